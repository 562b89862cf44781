/*
 * Adapter for the recharge history list. Each group is a PayServiceHistory showing its order
 * number, pay time and total, and its children are Content items showing pack name, price and
 * service end time. groups and children are matched by index. getChildrenCount reports 0 for
 * groups past the end of children. Ids are plain positions and children cannot be selected.
 */
package com.rendania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rendania.entitys.PayServiceHistory;
import com.rendania.jvdian.R;

import java.util.List;

/**
 * 服务充值记录：每笔订单一组，组下是该订单购买的各个套餐。
 * 组与子项列表由调用方原地填写，下标一一对应。
 */
public class MyexpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<PayServiceHistory> groups;
	private List<List<PayServiceHistory.Content>> children;

	public MyexpandableListAdapter(Context context, List<PayServiceHistory> groups,
			List<List<PayServiceHistory.Content>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// With three groups but only two child lists, the third group expands to nothing.
		return groupPosition < children.size() ? children.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only child positions, so children in different groups share ids; hasStableIds
		// returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled views are reused, but the text views are looked up again on each call.
			convertView = LayoutInflater.from(context).inflate(R.layout.widgets_pay_group, parent, false);
		}
		PayServiceHistory history = groups.get(groupPosition);
		((TextView) convertView.findViewById(R.id.widgets_pay_group_title)).setText("订单号：" + history.getOrderNo());
		((TextView) convertView.findViewById(R.id.widgets_pay_group_detail))
				.setText(history.getPayTime() + "    ￥" + history.getTotalPrice());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.widgets_pay_child, parent, false);
		}
		PayServiceHistory.Content content = children.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.widgets_pay_child_name))
				.setText(content.getPackName() + "    ￥" + content.getPrice());
		((TextView) convertView.findViewById(R.id.widgets_pay_child_time))
				.setText("服务截止时间：" + content.getEffectiveEndTime());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false makes taps on a package row do nothing.
		return false;
	}
}
