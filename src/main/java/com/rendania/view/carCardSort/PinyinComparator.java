/*
 * Compares brand items by sortLetters. The static compareLetters holds the rule shared with the
 * car system and car type comparators.
 */
package com.rendania.view.carCardSort;

import com.rendania.vo.CarCardInfo;

import java.util.Comparator;

/**
 * 品牌按拼音首字母（sortLetters）排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<CarCardInfo> {

	@Override
	public int compare(CarCardInfo o1, CarCardInfo o2) {
		return compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}

	/**
	 * 比较两个首字母：A-Z 按字母顺序，"#"（非字母开头）在所有字母之后
	 */
	static int compareLetters(String letters1, String letters2) {
		boolean other1 = "#".equals(letters1);
		boolean other2 = "#".equals(letters2);
		if (other1 || other2) {
			// Two "#" values are equal; otherwise the "#" side sorts after the other.
			return other1 == other2 ? 0 : (other1 ? 1 : -1);
		}
		// Case is ignored: "b" against "A" compares "B" with "A" and gives a positive result.
		return letters1.toUpperCase().compareTo(letters2.toUpperCase());
	}
}
