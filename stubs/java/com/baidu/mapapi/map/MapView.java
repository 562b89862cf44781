package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

/**
 * 替身：百度地图 SDK 的地图控件（com.baidu.mapapi.map.MapView）。没有地图瓦片：在纯色底上
 * 按 BaiduMap 的中心和级别（墨卡托比例，每级放大一倍）画出折线、标注和“我的位置”。
 * 子视图 0 是比例尺，子视图 1 是地图标志（调用方用 removeViewAt(1) 移除它）。
 */
public class MapView extends FrameLayout {

	private static final double EARTH_CIRCUMFERENCE = 40075016.686;

	private final BaiduMap map;
	private final TextView scaleView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		map = new BaiduMap(this);
		scaleView = new TextView(context);
		scaleView.setTextColor(0xFF424242);
		scaleView.setVisibility(GONE);
		addView(scaleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.LEFT));
		TextView mark = new TextView(context);
		mark.setTextColor(0xFF424242);
		mark.setText("地图");
		addView(mark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
		onMapStatusChanged();
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showScaleControl(boolean show) {
		scaleView.setVisibility(show ? VISIBLE : GONE);
	}

	/** 替身没有自带的缩放按钮，无事可做 */
	public void showZoomControls(boolean show) {
	}

	/**
	 * The lifecycle methods onResume, onPause and onDestroy have empty bodies here. Baidu's
	 * MapView needs them, called from the activity's lifecycle, to pause, resume and release its
	 * rendering.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	/** 在给定像素宽度内正好放下 degrees 经度的级别 */
	static double zoomForSpan(double pixels, double degrees) {
		return Math.log(pixels * 360 / (256 * degrees)) / Math.log(2);
	}

	/** 状态变了：比例尺改为 100 像素对应的地面距离，重画 */
	void onMapStatusChanged() {
		LatLng center = center();
		double latitude = center == null ? 0 : center.latitude;
		long meters = Math.round(100 * EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(latitude))
				/ (256 * Math.pow(2, map.zoom)));
		scaleView.setText("|—| " + (meters >= 1000 ? meters / 1000 + "公里" : meters + "米"));
		invalidate();
	}

	/** 地图中心；没设置过时取“我的位置”或第一个标注 */
	private LatLng center() {
		if (map.center != null) {
			return map.center;
		}
		if (map.myLocationData != null) {
			return new LatLng(map.myLocationData.latitude, map.myLocationData.longitude);
		}
		for (Overlay overlay : map.overlays) {
			if (overlay.options instanceof MarkerOptions) {
				return ((MarkerOptions) overlay.options).position;
			}
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEDEAE2);
		LatLng center = center();
		if (center == null) {
			return;
		}
		double pixelsPerDegree = 256 * Math.pow(2, map.zoom) / 360;
		double cos = Math.cos(Math.toRadians(center.latitude));
		float[] xy = new float[2];
		for (Overlay overlay : map.overlays) {
			if (overlay.options instanceof PolylineOptions) {
				PolylineOptions line = (PolylineOptions) overlay.options;
				Path path = new Path();
				for (int i = 0; i < line.points.size(); i++) {
					project(line.points.get(i), center, pixelsPerDegree, cos, xy);
					if (i == 0) {
						path.moveTo(xy[0], xy[1]);
					} else {
						path.lineTo(xy[0], xy[1]);
					}
				}
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(line.width);
				paint.setColor(line.color);
				canvas.drawPath(path, paint);
			}
		}
		for (Overlay overlay : map.overlays) {
			if (overlay.options instanceof MarkerOptions) {
				MarkerOptions marker = (MarkerOptions) overlay.options;
				project(marker.position, center, pixelsPerDegree, cos, xy);
				drawIcon(canvas, marker.icon, xy, 0xFFD32F2F);
			}
		}
		MyLocationData data = map.myLocationData;
		if (map.myLocationEnabled && data != null) {
			project(new LatLng(data.latitude, data.longitude), center, pixelsPerDegree, cos, xy);
			double metersPerPixel = EARTH_CIRCUMFERENCE * cos / (256 * Math.pow(2, map.zoom));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0x301E88E5);
			canvas.drawCircle(xy[0], xy[1], (float) (data.accuracy / metersPerPixel), paint);
			MyLocationConfiguration configuration = map.myLocationConfiguration;
			// The stub never reads MyLocationData.direction or the configuration's enableDirection
			// and locationMode. So the location marker never shows a heading or follows the user.
			// Baidu's layer can show direction and has following and compass modes.
			drawIcon(canvas, configuration == null ? null : configuration.customMarker, xy, 0xFF1E88E5);
		}
	}

	private void project(LatLng point, LatLng center, double pixelsPerDegree, double cos, float[] xy) {
		xy[0] = (float) (getWidth() / 2.0 + (point.longitude - center.longitude) * pixelsPerDegree);
		xy[1] = (float) (getHeight() / 2.0 - (point.latitude - center.latitude) * pixelsPerDegree / cos);
	}

	/** 图标以该点为中心画出；没有图标时画一个圆点 */
	private void drawIcon(Canvas canvas, BitmapDescriptor icon, float[] xy, int dotColor) {
		if (icon == null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(dotColor);
			canvas.drawCircle(xy[0], xy[1], 10, paint);
			return;
		}
		Drawable drawable = icon.getDrawable(getResources());
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
		int x = Math.round(xy[0]), y = Math.round(xy[1]);
		drawable.setBounds(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
		drawable.draw(canvas);
	}
}
