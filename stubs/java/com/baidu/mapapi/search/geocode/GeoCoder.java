package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * 替身：百度地图 SDK 的地理编码查询（com.baidu.mapapi.search.geocode.GeoCoder）。地理编码服务器
 * 不可得：反向查询的地址由所给坐标写成（省一栏为纬度，市一栏为经度，完整地址为两者），
 * 像真的查询一样稍后在主线程回调监听。
 */
public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** 发出反向查询；没有查询点时返回 false */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng point = option.location;
		if (point == null) {
			return false;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
				detail.province = String.format(Locale.US, "%s%.2f°",
						point.latitude >= 0 ? "北纬" : "南纬", Math.abs(point.latitude));
				detail.city = String.format(Locale.US, "%s%.2f°",
						point.longitude >= 0 ? "东经" : "西经", Math.abs(point.longitude));
				String address = String.format(Locale.US, "%s%.6f°，%s%.6f°",
						point.latitude >= 0 ? "北纬" : "南纬", Math.abs(point.latitude),
						point.longitude >= 0 ? "东经" : "西经", Math.abs(point.longitude));
				listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(address, detail));
			}
		});
		return true;
	}

	/** 释放：之后不再回调 */
	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
