/*
 * Keeps the voice broadcast status list in shared preferences as one JSON string under the key
 * "VoiceStatusList". saveVoiceStatus serializes a list with Gson and writes it. getVoiceStatus
 * reads it back and, on first use when nothing is stored, writes and returns the built-in defaults
 * from initVoiceStatus. The value is always replaced as a whole string, so any change to a single
 * entry means saving the whole list again.
 */
package com.rendania.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendania.app.AppContext;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.parse.BaseResponseHandler;
import com.rendania.entitys.VoiceStatus;
import com.rendania.gesture.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音播报工具类
 * 
 */
public class VoiceStateUtil {

	/**
	 * 保存语音播报状态
	 * 
	 * @param mList 语音播报状态列表
	 */
	public static void saveVoiceStatus(List<VoiceStatus> mList) {
		// Gson writes the list as a JSON array of VoiceStatus objects, and each call overwrites
		// the stored value, so a shorter list drops the entries it no longer contains.
		Gson gson = new Gson();
		String voiceStatusJson = gson.toJson(mList);
		SPUtils.put(AppContext.context, "VoiceStatusList", voiceStatusJson);
	}

	/**
	 * 得到语音播报状态
	 * 
	 * @return 如果为空初始化
	 */
	public static List<VoiceStatus> getVoiceStatus() {
		// The default "" makes a missing key and a stored empty string take the same branch below.
		String voiceStatusJson = (String) SPUtils.get(AppContext.context,
				"VoiceStatusList", "");
		List<VoiceStatus> mList;
		if (StringUtils.isEmpty(voiceStatusJson)) {
			// Persists the defaults so later calls take the parse branch. The list returned is a
			// second, separate build of the same defaults, so edits to it are not stored until
			// saveVoiceStatus is called with it.
			saveVoiceStatus(initVoiceStatus());
			mList = initVoiceStatus();
		} else {
			// The anonymous TypeToken subclass carries the full List<VoiceStatus> type past
			// erasure, which the parser needs in order to build VoiceStatus elements; the stored
			// order is kept.
			mList = BaseResponseHandler.parseList(voiceStatusJson,
					new TypeToken<List<VoiceStatus>>() {
					});
		}
		return mList;
	}

	/**
	 * 初始化语音播报状态
	 * 
	 * @return 默认的语音播报状态列表
	 */
	public static List<VoiceStatus> initVoiceStatus() {
		// Builds the 29 default entries. Entries that share a second argument (8, 12 and 13) are
		// told apart by the third, which runs 0 to 4; every code with a single entry uses "-1"
		// there instead. The first argument rises by one per entry, from 54311 to 54339, and every
		// entry is created with "1" as its last argument.
		VoiceStatus mVoiceStatus1 = new VoiceStatus("54311", "1", "-1", "震动报警",
				"1");// 1,震动报警
		VoiceStatus mVoiceStatus2 = new VoiceStatus("54312", "3", "-1",
				"车辆未预约提醒", "1");// 3,车辆未预约提醒
		VoiceStatus mVoiceStatus3 = new VoiceStatus("54313", "8", "0",
				"车辆被盗报警（车门非法开启）", "1");// 8,车辆被盗报警
		VoiceStatus mVoiceStatus4 = new VoiceStatus("54314", "8", "1",
				"车辆被盗报警（左前门非法开启）", "1");// 8,车辆被盗报警
		VoiceStatus mVoiceStatus5 = new VoiceStatus("54315", "8", "2",
				"车辆被盗报警（右前门非法开启）", "1");// 8,车辆被盗报警
		VoiceStatus mVoiceStatus6 = new VoiceStatus("54316", "8", "3",
				"车辆被盗报警（左后门非法开启）", "1");// 8,车辆被盗报警
		VoiceStatus mVoiceStatus7 = new VoiceStatus("54317", "8", "4",
				"车辆被盗报警（右后门非法开启）", "1");// 8,车辆被盗报警
		VoiceStatus mVoiceStatus8 = new VoiceStatus("54318", "9", "-1",
				"车辆被盗报警（尾箱非法开启）", "1");// 9,车辆被盗报警
		VoiceStatus mVoiceStatus9 = new VoiceStatus("54319", "10", "-1",
				"设防成功（小灯未关提醒）", "1");// 10,设防成功（小灯未关提醒）
		VoiceStatus mVoiceStatus10 = new VoiceStatus("54320", "11", "-1",
				"设防失败（尾箱未关提醒）", "1");// 11,设防失败（尾箱未关提醒）
		VoiceStatus mVoiceStatus11 = new VoiceStatus("54321", "12", "0",
				"设防失败（车门未关）", "1");// 12,设防失败（xx门未关）
		VoiceStatus mVoiceStatus12 = new VoiceStatus("54322", "12", "1",
				"设防失败（左前门未关）", "1");// 12,设防失败（xx门未关）
		VoiceStatus mVoiceStatus13 = new VoiceStatus("54323", "12", "2",
				"设防失败（右前门未关）", "1");// 12,设防失败（xx门未关）
		VoiceStatus mVoiceStatus14 = new VoiceStatus("54324", "12", "3",
				"设防失败（左后门未关）", "1");// 12,设防失败（xx门未关）
		VoiceStatus mVoiceStatus15 = new VoiceStatus("54325", "12", "4",
				"设防失败（右后门未关）", "1");// 12,设防失败（xx门未关）
		VoiceStatus mVoiceStatus16 = new VoiceStatus("54326", "13", "0",
				"设防成功（车窗未关）", "1");// 13,设防成功（xx窗未关）
		VoiceStatus mVoiceStatus17 = new VoiceStatus("54327", "13", "1",
				"设防成功（左前窗未关）", "1");// 13,设防成功（xx窗未关）
		VoiceStatus mVoiceStatus18 = new VoiceStatus("54328", "13", "2",
				"设防成功（右前窗未关）", "1");// 13,设防成功（xx窗未关）
		VoiceStatus mVoiceStatus19 = new VoiceStatus("54329", "13", "3",
				"设防成功（左后窗未关）", "1");// 13,设防成功（xx窗未关）
		VoiceStatus mVoiceStatus20 = new VoiceStatus("54330", "13", "4",
				"设防成功（右后窗未关）", "1");// 13,设防成功（xx窗未关）
		VoiceStatus mVoiceStatus21 = new VoiceStatus("54331", "17", "-1",
				"设防成功提醒", "1");// 17,设防成功提醒
		VoiceStatus mVoiceStatus22 = new VoiceStatus("54332", "18", "-1",
				"撤防成功提醒", "1");// 18,撤防成功提醒
		VoiceStatus mVoiceStatus23 = new VoiceStatus("54333", "22", "-1",
				"剪线提醒", "1");// 22,剪线提醒
		VoiceStatus mVoiceStatus24 = new VoiceStatus("54334", "23", "-1",
				"低电压提醒", "1");// 23,低电压提醒
		VoiceStatus mVoiceStatus25 = new VoiceStatus("54335", "27", "-1",
				"怠速超时提醒", "1");// 27,怠速超时提醒
		VoiceStatus mVoiceStatus26 = new VoiceStatus("54336", "42", "-1",
				"启动成功提醒", "1");// 42,启动成功提醒
		VoiceStatus mVoiceStatus27 = new VoiceStatus("54337", "43", "-1",
				"点火失败提醒", "1");// 43,点火失败提醒
		VoiceStatus mVoiceStatus28 = new VoiceStatus("54338", "44", "-1",
				"熄火成功提醒", "1");// 44,熄火成功提醒
		VoiceStatus mVoiceStatus29= new VoiceStatus("54339", "45", "-1",
				"熄火失败提醒", "1");// 45,熄火失败提醒
		// Entries are added in the order they were built, so the stored JSON keeps this order.
		List<VoiceStatus> mList = new ArrayList<VoiceStatus>();
		mList.add(mVoiceStatus1);
		mList.add(mVoiceStatus2);
		mList.add(mVoiceStatus3);
		mList.add(mVoiceStatus4);
		mList.add(mVoiceStatus5);
		mList.add(mVoiceStatus6);
		mList.add(mVoiceStatus7);
		mList.add(mVoiceStatus8);
		mList.add(mVoiceStatus9);
		mList.add(mVoiceStatus10);
		mList.add(mVoiceStatus11);
		mList.add(mVoiceStatus12);
		mList.add(mVoiceStatus13);
		mList.add(mVoiceStatus14);
		mList.add(mVoiceStatus15);
		mList.add(mVoiceStatus16);
		mList.add(mVoiceStatus17);
		mList.add(mVoiceStatus18);
		mList.add(mVoiceStatus19);
		mList.add(mVoiceStatus20);
		mList.add(mVoiceStatus21);	
		mList.add(mVoiceStatus22);	
		mList.add(mVoiceStatus23);	
		mList.add(mVoiceStatus24);	
		mList.add(mVoiceStatus25);	
		mList.add(mVoiceStatus26);	
		mList.add(mVoiceStatus27);	
		mList.add(mVoiceStatus28);	
		mList.add(mVoiceStatus29);	
		return mList;
	}

}
