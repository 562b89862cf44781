/*
 * Lists BLE scan results, with one row per BleDevice showing the name from its underlying device.
 * The list is the caller's own, so adding a device and calling notifyDataSetChanged shows the new
 * row.
 */
package com.rendania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.rendania.jvdian.R;

import java.util.List;

/**
 * 蓝牙扫描结果列表：每行显示一个设备的名称
 */
public class ResultAdapter extends BaseAbsListAdapter {

	public ResultAdapter(Context context, List<BleDevice> bleDeviceList) {
		super(context, bleDeviceList);
	}

	@Override
	public View inflate(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates the shared one-text row layout only when there is no recycled row.
			convertView = LayoutInflater.from(context).inflate(R.layout.widgets_text_row, parent, false);
		}
		BleDevice bleDevice = (BleDevice) list.get(position);
		((TextView) convertView.findViewById(R.id.widgets_row_text)).setText(bleDevice.getDevice().getName());
		return convertView;
	}
}
