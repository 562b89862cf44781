/*
 * Gathers the selected car's plate, the user name, the time, the app name, and device and network
 * details into one map. It adds the caller's text and reports the whole map as a JSON error string
 * to Umeng analytics, through a lazily created singleton.
 */
package com.rendania.util;

import android.os.Build;
import android.support.v4.util.ArrayMap;

import com.rendania.app.AppContext;
import com.mh.library.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

/**
 * 数据收集类，目前使用友盟APP只上传重要错误
 */
public class MLogCollectionUtil {

	private static MLogCollectionUtil instance = null;

	private MLogCollectionUtil() {
		// No instances.
	}

	/**
	 * Gets the instance of MLogCollectionUtil.
	 *
	 * @return instance of MLogCollectionUtil
	 */
	public synchronized static MLogCollectionUtil getInstance() {
		// Created on the first call; the method is synchronized so concurrent first calls share
		// one instance.
		if (instance == null) {
			instance = new MLogCollectionUtil();
		}
		return instance;
	}

	/**
	 * 向友盟平台发送错误
	 *
	 * @param data 数据内容
	 */
	public void uploadDataToYM(String data) {
		// Requires AppContext.mUserChoicedCar and AppContext.mUser to be set, since their getters
		// are called directly.
		Map<String, String> logMap = new ArrayMap<>();
		// 车牌号
		logMap.put("车牌号", AppContext.mUserChoicedCar.getLicensePlate());
		// 时间
		logMap.put("时间", MyDate.getDateEN());
		// 用户账号
		logMap.put("用户名", AppContext.mUser.getUserName());
		// 应用名称
		logMap.put("应用名字", AppContext.context.getString(R.string.app_name));
		// 设备厂商
		logMap.put("设备厂商", Build.MANUFACTURER);
		// 设备型号
		logMap.put("设备型号", Build.MODEL);
		// 系统版本
		logMap.put("系统版本", Build.VERSION.RELEASE);
		// SDK版本
		logMap.put("SDK版本", String.valueOf(Build.VERSION.SDK_INT));
		// 运营商
		logMap.put("运营商", MNetworkUtils.getNetworkOperatorName(AppContext.context));
		// 网络状态
		logMap.put("网络状态", String.valueOf(MNetworkUtils.isConnected(AppContext.context)));
		// 网络类型
		logMap.put("网络类型", String.valueOf(MNetworkUtils.getNetworkType(AppContext.context)));
		// 上传内容
		logMap.put("内容", data);
		// The whole map becomes a single JSON string, so each upload shows up as one error record.
		MobclickAgent.reportError(AppContext.context, new JSONObject(logMap).toString());
	}
}
