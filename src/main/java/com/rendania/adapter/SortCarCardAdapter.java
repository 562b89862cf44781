/*
 * Brand list with letter headers. A row's section is the first character of its uppercased sort
 * letters. getPositionForSection finds the first row with that character, and inflate shows the
 * header only on that row. The list must already be sorted by those letters, or the same letter
 * gets more than one header. Both lookups scan the list linearly.
 */
package com.rendania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendania.jvdian.R;
import com.rendania.vo.CarCardInfo;

import java.util.List;

/**
 * 按拼音首字母分组的品牌列表（列表须已按首字母排好序）：每组第一行上方显示该组的字母
 */
public class SortCarCardAdapter extends BaseAbsListAdapter {

	public SortCarCardAdapter(Context context, List<CarCardInfo> list) {
		super(context, list);
	}

	/**
	 * 换成过滤后的列表并刷新
	 */
	public void updateListView(List<CarCardInfo> list) {
		// Swaps in the given list reference without copying it, so later changes to that list
		// appear on the next refresh.
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * 某一行所在分组的字母（首字母的大写字符）
	 */
	private int getSectionForPosition(int position) {
		String letters = ((CarCardInfo) list.get(position)).getSortLetters();
		// Returns the character as an int, so "bmw" gives 'B'. Null or empty letters give -1,
		// which matches no real section.
		return (letters == null || letters.length() == 0) ? -1 : letters.toUpperCase().charAt(0);
	}

	/**
	 * 字母 section 第一次出现的位置，没有则为 -1
	 */
	public int getPositionForSection(int section) {
		// Returns the first matching row, or -1 for an empty list or a missing letter.
		for (int i = 0; i < getCount(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View inflate(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.widgets_sort_row, parent, false);
		}
		CarCardInfo carCardInfo = (CarCardInfo) list.get(position);
		TextView letter = (TextView) convertView.findViewById(R.id.widgets_sort_letter);
		// 本组第一行显示字母
		int section = getSectionForPosition(position);
		// For rows A, A, B, rows 0 and 2 show headers. Rows with no letters never show one.
		if (section != -1 && position == getPositionForSection(section)) {
			letter.setVisibility(View.VISIBLE);
			// The header shows the whole uppercased sort letters, not just their first character.
			letter.setText(carCardInfo.getSortLetters().toUpperCase());
		} else {
			letter.setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.widgets_sort_name)).setText(carCardInfo.getCar_card_name());
		return convertView;
	}
}
