package com.baidu.location;

/**
 * 替身：百度定位 SDK 的定位监听（com.baidu.location.BDLocationListener），每次定位结果回调一次。
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
