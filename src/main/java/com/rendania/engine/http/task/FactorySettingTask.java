/*
 * Sends the engineering-setting requests: password check, model and version lookup, terminal
 * queries, B8 reads and writes, dial-code search and switch commands. All go out as GET requests
 * through a fresh VolleyRequest, and none touch fields of this class. Inputs come from shared
 * state in AppContext: the token, plus either mUserChoicedCar or mCarStatusMessage. The matching
 * object must be non-null before the call, or a NullPointerException is thrown before anything is
 * sent.
 */
package com.rendania.engine.http.task;

import com.rendania.app.AppContext;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

/**
 * 工程设置功能
 */
public class FactorySettingTask {
    public static final String HTTP_TAG = "FactorySettingTask";

    /* 工程密码的验证 */
    public void factoryValPwdRequest(String aFactoryPwd,final HttpBackListener listener){
    	new VolleyRequest().sendRequestByGetWithNoHead(Constants.kRequestFactoryPwd.toString(), HTTP_TAG,
				new ParamsMapUtil().getFactoryPwdMap(AppContext.mUserChoicedCar.getOrgCode(), aFactoryPwd,AppContext.mToken),
				listener);

	}

	/* 车型、版本号查询 */
    public void factoryVersionRequest(final HttpBackListener listener){
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.kRequestFactoryVersion.toString(), HTTP_TAG,
		new ParamsMapUtil().getFactoryVersionMap(AppContext.mUserChoicedCar.getVehicleHWId(),AppContext.mToken),
		listener);
    }
    
    /* 查询终端信息 */
    public void searchSettingRequest(String params,final HttpBackListener listener){
		// Uses the selected car's hardware id, while the B8 and dial-code requests below take the
		// vehicle id from mCarStatusMessage.
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.kRequestSearchSetting.toString(), HTTP_TAG,
		new ParamsMapUtil().getACCMap(AppContext.mUserChoicedCar.getVehicleHWId(), params,AppContext.mToken),
		listener);
    }
    /* 查询CAN未识别功能配置 */
    public void queryConfigByTypeRequest(final HttpBackListener listener){
    	new VolleyRequest().sendRequestByGetWithNoHead(Constants.kRequestQueryConfigByType.toString(), HTTP_TAG,
    			new ParamsMapUtil().queryConfigByTypeMap(AppContext.mToken.toString()),
    			listener);
    }
	/* 查询B8设置 */
    public void searchB8Request(final HttpBackListener listener){
		// Reads B8 settings by sending the fixed string "B40BFFFF" to the same endpoint that
		// settingsB8Request writes to.
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.kRequestSettingsB8.toString(), HTTP_TAG,
		new ParamsMapUtil().settingsB8Map(AppContext.mCarStatusMessage.getVehicleId(), "B40BFFFF",AppContext.mToken.toString()),
		listener);
    }
    /* 设置B8设置 */
    public void settingsB8Request(final HttpBackListener listener,String configName){
    	// Builds the write string from "B300FF" plus characters 2 and 3 of configName, so "ab12"
    	// sends "B300FF12". A name shorter than four characters throws
    	// StringIndexOutOfBoundsException, and a null name throws NullPointerException.
    	new VolleyRequest().sendRequestByGetWithNoHead(Constants.kRequestSettingsB8.toString(), HTTP_TAG,
		new ParamsMapUtil().settingsB8Map(AppContext.mCarStatusMessage.getVehicleId(), "B300FF"+configName.substring(2, 4),AppContext.mToken.toString()),
		listener);
    }

   /* 搜索当前CAN第一次的设置拨码 */
   	public void searchDialAllListRequest(final HttpBackListener listener){
	 	new VolleyRequest().sendRequestByGetWithNoHead(Constants.kRequestDialAllList.toString(), HTTP_TAG,
		new ParamsMapUtil().getFactoryDialCodeMap(AppContext.mCarStatusMessage.getVehicleId(),AppContext.mToken),
		listener);
   	}
	/**
	 * 下发车辆开关指令
	 * @param updateId
	 * @param vehicleId
	 * @param paramString
	 * @param firmwareFlag
	 * @param listener
	 */
	public void vehicleSwitchSettingsRequest(String updateId,String vehicleId,String paramString,String firmwareFlag, final HttpBackListener listener) {
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.kRequestVehicleSwitchSettings.toString(), HTTP_TAG,
				new ParamsMapUtil().getSetTerminalStatusMap(AppContext.mToken, updateId, vehicleId, paramString,
						firmwareFlag), listener);
	}
}
