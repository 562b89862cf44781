/*
 * Orders CarModelInfo items by sortLetters through the shared PinyinComparator.compareLetters
 * rule, which puts "#" last.
 */
package com.rendania.view.carCardSort;

import com.rendania.vo.CarModelInfo;

import java.util.Comparator;

/**
 * 车型按拼音首字母（sortLetters）排序，"#" 排在最后
 */
public class CarTypePinyinComparator implements Comparator<CarModelInfo> {

	@Override
	public int compare(CarModelInfo o1, CarModelInfo o2) {
		return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}
}
