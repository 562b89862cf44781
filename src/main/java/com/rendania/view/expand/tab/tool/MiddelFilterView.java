/*
 * Lists strings through TextAdapter inside the inflated view_distance layout and passes the tapped
 * one to a listener. Each constructor calls init, which hands the items list itself to the
 * adapter, so appending with addAll and then calling notifyDataSetChanged is enough to show new
 * rows. A tap stores the chosen string in showText and calls getValue with that string in both
 * text arguments plus its position. showMenu and hideMenu, required by ViewBaseAction, do nothing
 * here.
 */
package com.rendania.view.expand.tab.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rendania.jvdian.R;

import java.util.ArrayList;
import java.util.List;

public class MiddelFilterView extends RelativeLayout implements ViewBaseAction {

	/**
	 * Empty when the view is built from XML, until addAll fills it; the list constructor replaces it.
	 */
	private List<String> items = new ArrayList<String>();
	private String showText = "item1";

	private ListView mListView;
	private TextAdapter adapter;

	public String getShowText() {
		return showText;
	}

	/**
	 * Keeps this exact list rather than a copy, so edits the caller makes later also appear in the
	 * adapter, and addAll fails if the list cannot grow.
	 */
	public MiddelFilterView(Context context, List<String> items) {
		super(context);
		this.items = items;
		init(context);
	}

	public MiddelFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MiddelFilterView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		init(context);
	}

	private OnSelectListener mOnSelectListener;

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public void addAll(final List<String> dataList) {
		this.items.addAll(dataList);
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_distance, this, true);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.white));

		mListView = (ListView) findViewById(R.id.listView);
		adapter = new TextAdapter(context, items, R.drawable.choose_item_right,
				R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17.0F);
		mListView.setAdapter(adapter);

		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Without a listener, taps neither call back nor change showText, which then still
				// reads "item1" or the last choice.
				if (mOnSelectListener != null) {
					showText = items.get(position);
					mOnSelectListener.getValue(items.get(position),
							items.get(position), position);
				}
			}
		});

	}

	@Override
	public void showMenu() {

	}

	@Override
	public void hideMenu() {

	}

	public interface OnSelectListener {
		public void getValue(String showText, String distance, int position);
	}

}
