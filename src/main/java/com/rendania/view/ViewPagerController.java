/*
 * Supplies one page for the pager base class: a list view bound to the adapter given at
 * construction, titled by the type string. init must run before getView or getListView. It
 * inflates item_view1 and attaches the adapter, and until then both return null.
 */
package com.rendania.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.rendania.adapter.BaseAbsListAdapter;
import com.rendania.entitys.SYBViewPagerCotroller;
import com.rendania.jvdian.R;

/*** 
 * 自定义viewpager 对应的fragment 
 */
public class ViewPagerController extends SYBViewPagerCotroller {
	private View mview;
	private XListView listView;
	private BaseAbsListAdapter adapter;
	private Activity activity;
	private String type;

	public ViewPagerController(Activity activity, String type,
			BaseAbsListAdapter adapter) {
		super(activity);
		this.activity = activity;
		this.type = type;
		this.adapter = adapter;

	}

	public void init() {
		mview = LayoutInflater.from(activity).inflate(R.layout.item_view1, null);
		listView = (XListView) mview.findViewById(R.id.news_listview);
		listView.setAdapter(adapter);

	}

	public XListView getListView() {
		return listView;
	}

	public BaseAbsListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public View getView() {

		return mview;
	}

	/**
	 * The type string from the constructor serves as the page title unchanged.
	 */
	@Override
	public String getTitle() {

		return type;
	}

	@Override
	public void onshow() {

	}

	public void destroy() {

	}

}
