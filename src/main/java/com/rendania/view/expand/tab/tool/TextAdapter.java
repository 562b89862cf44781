/*
 * Shows a list of strings as TextView rows and remembers one tapped row. A tap stores its position
 * and rebinds the list, so only that row gets the selected background, and then it notifies the
 * listener.
 */
package com.rendania.view.expand.tab.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendania.jvdian.R;

import java.util.List;

/**
 * 筛选弹层里的文字列表：点中的一行用 selectedDrawable 作背景，其余用 normalDrawable，
 * 并回调 OnItemClickListener。
 */
public class TextAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mListData;
	private int selectedDrawable;
	private int normalDrawable;
	private float textSize;
	/** 选中的行，-1 为还没选 */
	private int selectedPos = -1;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * The list is kept by reference. textSize stays 0 until it is set, and 0 leaves the row
	 * layout's own text size in place.
	 */
	public TextAdapter(Context context, List<String> listData, int selectedDrawable, int normalDrawable) {
		mContext = context;
		mListData = listData;
		this.selectedDrawable = selectedDrawable;
		this.normalDrawable = normalDrawable;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the ListView never asks getView for one.
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old text, background and listener, so all of them are set again
		// below. The new click listener carries this row's current position.
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.widgets_text_row, parent, false);
		}
		view.setText(mListData.get(position));
		if (textSize > 0) {
			view.setTextSize(textSize);
		}
		// Example: after row 2 is tapped, selectedPos is 2 and only row 2 draws selectedDrawable.
		// While selectedPos is -1, every row draws normalDrawable.
		view.setBackgroundResource(position == selectedPos ? selectedDrawable : normalDrawable);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPos = position;
				// Rebinding every visible row is what takes the highlight off the row that was
				// selected before.
				notifyDataSetChanged();
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
		return view;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
