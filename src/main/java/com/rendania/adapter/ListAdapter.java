/*
 * Recycling adapter base: a new row is inflated from getItemViewId, its controls are found once in
 * createViewHolder, and the holder is kept in the row's tag. A recycled row gets its holder back
 * from the tag, and fillView then binds the data. getItem returns null here, so fillView receives
 * a null item unless a subclass overrides getItem.
 */
package com.rendania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 带 ViewHolder 的列表适配器基类：子类给出行布局 getItemViewId、在 createViewHolder 里找控件、
 * 在 fillView 里填数据；行视图按 tag 里的 ViewHolder 复用。子类自己给出 getCount。
 */
public abstract class ListAdapter extends BaseAdapter {

	protected Context context;

	public ListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with the parent for layout params but not attached, because the list view
			// adds rows itself.
			convertView = LayoutInflater.from(context).inflate(getItemViewId(), parent, false);
			holder = createViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// Depends on every row having been created by this method; a view with another tag
			// would fail the cast.
			holder = (ViewHolder) convertView.getTag();
		}
		fillView(convertView, getItem(position), holder, position);
		return convertView;
	}

	/** 行布局 */
	protected abstract int getItemViewId();

	/** 在新生成的行视图里找控件 */
	protected abstract ViewHolder createViewHolder(View rootView);

	/** 把第 position 项的数据填进行视图 */
	protected abstract void fillView(View rootView, Object item, ViewHolder holder, int position);

	/**
	 * 行控件的持有者，子类继承它加上自己的控件
	 */
	public static class ViewHolder {
	}
}
