/*
 * Adapter base that holds the caller's list by reference, reports its size (0 when it is null) and
 * uses positions as ids. Every row is built by the subclass's inflate. Subclasses read elements
 * through the protected raw list and cast them themselves.
 */
package com.rendania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：数据就是传进来的那个 List（调用方原地改它再 notifyDataSetChanged），
 * 每一行交给子类的 inflate 生成。
 */
public abstract class BaseAbsListAdapter extends BaseAdapter {

	protected Context context;
	protected List list;

	public BaseAbsListAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Passes straight to List.get, so an out-of-range position throws.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return inflate(position, convertView, parent);
	}

	/**
	 * 生成（或复用 convertView）第 position 行的视图
	 */
	public abstract View inflate(int position, View convertView, ViewGroup parent);
}
