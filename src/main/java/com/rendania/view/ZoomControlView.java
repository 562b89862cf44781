/*
 * Stacks a "+" and a "-" button vertically and turns their clicks into animated zoom steps on a
 * Baidu MapView supplied through setMapView.
 */
package com.rendania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.rendania.jvdian.R;

/**
 * 地图缩放控件：放大、缩小两个按钮，代替地图自带的缩放按钮，通过 setMapView 绑定地图。
 */
public class ZoomControlView extends LinearLayout implements View.OnClickListener {

	/**
	 * Only the zoom-in button is kept; a click from any other source is treated as zoom-out.
	 */
	private final Button zoomIn;
	private MapView mapView;

	public ZoomControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		zoomIn = addButton(context, "+");
		addButton(context, "-");
	}

	private Button addButton(Context context, String text) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextColor(getResources().getColor(R.color.button_text));
		button.setBackgroundColor(getResources().getColor(R.color.button_bg));
		button.setOnClickListener(this);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// This margin is 2 pixels, not 2 dp.
		params.bottomMargin = 2;
		addView(button, params);
		return button;
	}

	public void setMapView(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void onClick(View v) {
		// Clicks before setMapView do nothing.
		if (mapView == null) {
			return;
		}
		mapView.getMap().animateMapStatus(v == zoomIn
				? MapStatusUpdateFactory.zoomIn() : MapStatusUpdateFactory.zoomOut());
	}
}
