/*
 * Lists car models, showing each CarModelInfo's type name in the shared one-text row layout and
 * reusing recycled rows.
 */
package com.rendania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendania.jvdian.R;
import com.rendania.vo.CarModelInfo;

import java.util.List;

/**
 * 车型列表：每行显示车型名称（年款 排量 型号）
 */
public class SortModelAdapter extends BaseAbsListAdapter {

	public SortModelAdapter(Context context, List<CarModelInfo> list) {
		super(context, list);
	}

	@Override
	public View inflate(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a null convertView is inflated; recycled rows just get new text.
			convertView = LayoutInflater.from(context).inflate(R.layout.widgets_text_row, parent, false);
		}
		((TextView) convertView.findViewById(R.id.widgets_row_text))
				.setText(((CarModelInfo) list.get(position)).getcar_type_name());
		return convertView;
	}
}
