/*
 * Lists car series, showing each CarStyleInfo's series name in the shared one-text row layout and
 * reusing recycled rows.
 */
package com.rendania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendania.jvdian.R;
import com.rendania.vo.CarStyleInfo;

import java.util.List;

/**
 * 车系列表：每行显示车系名称
 */
public class SortStyleAdapter extends BaseAbsListAdapter {

	public SortStyleAdapter(Context context, List<CarStyleInfo> list) {
		super(context, list);
	}

	@Override
	public View inflate(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a null convertView is inflated; recycled rows just get new text.
			convertView = LayoutInflater.from(context).inflate(R.layout.widgets_text_row, parent, false);
		}
		((TextView) convertView.findViewById(R.id.widgets_row_text))
				.setText(((CarStyleInfo) list.get(position)).getCar_system_name());
		return convertView;
	}
}
