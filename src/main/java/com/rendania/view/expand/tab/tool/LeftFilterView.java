/*
 * Shows a list of strings in a ListView through TextAdapter and reports the tapped entry to a
 * listener. Every constructor inflates view_distance into this layout and builds the adapter over
 * the items field, so this view and the adapter share one list object. addAll appends to that list
 * and then refreshes the adapter. On a tap, the chosen string becomes showText and is passed twice
 * to getValue, with its position. The ViewBaseAction methods have empty bodies.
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

public class LeftFilterView extends RelativeLayout implements ViewBaseAction {

	/**
	 * Only the list constructor sets this. The XML constructors leave it empty until addAll.
	 */
	private List<String> items = new ArrayList<String>();
	private String showText = "item1";

	private ListView mListView;
	private TextAdapter adapter;

	public String getShowText() {
		return showText;
	}

	/**
	 * The caller's list is kept itself, not copied, so the caller's later edits also reach the
	 * adapter, and addAll needs the list to accept additions.
	 */
	public LeftFilterView(Context context, List<String> items) {
		super(context);
		this.items = items;
		init(context);
	}

	public LeftFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LeftFilterView(Context context, AttributeSet attrs, int defaultStyle) {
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
				// With no listener set, a tap leaves showText unchanged, so getShowText keeps
				// returning its earlier value, "item1" at first.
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
