/*
 * Orders CarStyleInfo items by sortLetters through the shared PinyinComparator.compareLetters
 * rule, which puts "#" last.
 */
package com.rendania.view.carCardSort;

import com.rendania.vo.CarStyleInfo;

import java.util.Comparator;

/**
 * 车系按拼音首字母（sortLetters）排序，"#" 排在最后
 */
public class CarSystemPinyinComparator implements Comparator<CarStyleInfo> {

	@Override
	public int compare(CarStyleInfo o1, CarStyleInfo o2) {
		return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}
}
