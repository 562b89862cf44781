/*
 * A popup body that lists the given strings in one ListView through TextAdapter and passes a
 * tapped row's text and position on to the registered OnSelectListener.
 */
package com.rendania.view.expand.tab.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rendania.jvdian.R;

import java.util.List;

/**
 * 右边的筛选弹层（排序方式），与 LeftFilterView、MiddelFilterView 同样是一列文字，
 * 点一项回调 OnSelectListener。
 */
public class RightFilterView extends RelativeLayout implements ViewBaseAction {

	private List<String> items;
	private OnSelectListener mOnSelectListener;

	public RightFilterView(Context context, List<String> items) {
		super(context);
		// items must be assigned before init runs, because init hands this same list to the
		// adapter, and the click handler reads it by position.
		this.items = items;
		init(context);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	private void init(Context context) {
		// attachToRoot is true, so the inflated layout becomes this view's child, and findViewById
		// below can reach its listView.
		LayoutInflater.from(context).inflate(R.layout.view_distance, this, true);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.white));

		ListView mListView = (ListView) findViewById(R.id.listView);
		TextAdapter adapter = new TextAdapter(context, items, R.drawable.choose_item_right,
				R.drawable.choose_eara_item_selector);
		// TextAdapter applies this through TextView.setTextSize(float), which takes sp, so the
		// rows are 17sp instead of the row layout's own size.
		adapter.setTextSize(17.0F);
		mListView.setAdapter(adapter);

		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The listener is looked up at click time, so setOnSelectListener may be called
				// after construction. With no listener set, a tap only moves the highlight.
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(items.get(position), items.get(position), position);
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
