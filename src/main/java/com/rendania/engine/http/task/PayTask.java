/*
 * Requests recharge packages, places a purchase order, and queries a device's service expiry and
 * payment history. Every call reads the token and the selected car from AppContext, so
 * mUserChoicedCar must be set first, or a NullPointerException is thrown before sending. All four
 * requests use GET through a fresh VolleyRequest.
 */
package com.rendania.engine.http.task;

import android.util.Log;

import com.rendania.app.AppContext;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

public class PayTask {
    public static final String HTTP_TAG = "PayPackTask";

    //充值包请求
    public void packRequest(final HttpBackListener listener){
    	Log.d("PayTask","1");
		// The package query sends the selected car's org code and brand id, while the other three
		// requests send its equipment id.
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.kRequestUrlPackageList.toString(), HTTP_TAG,new ParamsMapUtil().getPackMap(AppContext.mToken,AppContext.mUserChoicedCar.getOrgCode(),AppContext.mUserChoicedCar.getBrandId()),listener);
    }
    
  //充值包购买请求
    public void weiXinPayRequest(String aReChargePackId,String aPrice,final HttpBackListener listener){
		// The order carries the fixed code "0526606" with the package id and price strings, which
		// are passed on unchecked.
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.kRequestUrlWeixinPayOrder.toString(), HTTP_TAG,new ParamsMapUtil().getWeiXinPayMap(AppContext.mToken,"0526606",aReChargePackId,aPrice,AppContext.mUserChoicedCar.getEquipmentId()),listener);
    }
    
  //查询设备充值包有效期
    public void searchEffectiveTimeRequest(final HttpBackListener listener){
		Log.d("设备到期查询地址",Constants.kRequestUrlVehicleSearchEffectiveTime.toString());
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.kRequestUrlVehicleSearchEffectiveTime.toString(), HTTP_TAG,
		new ParamsMapUtil().getSearchEffectiveTimeMap(AppContext.mToken,AppContext.mUserChoicedCar.getEquipmentId()),
		listener);
    }

  //查询设备服务充值历史
    public void searchServicePayHistoryRequest(final HttpBackListener listener){
		Log.d("查询设备服务充值历史",Constants.kRequestUrlServicePayHistory.toString());
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.kRequestUrlServicePayHistory.toString(), HTTP_TAG,
		new ParamsMapUtil().getSearchServicePayHistoryMap(AppContext.mToken,AppContext.mUserChoicedCar.getEquipmentId()),
		listener);
    }

}
