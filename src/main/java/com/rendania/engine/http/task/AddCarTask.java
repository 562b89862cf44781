/*
 * Sends the requests that add, edit and bind a user's vehicle. Each method builds its parameters
 * with a fresh ParamsMapUtil, adds the session token from AppContext.mToken, and passes URL, tag,
 * map and listener to a fresh VolleyRequest. The class keeps no state, and results arrive only
 * through the listener.
 */
package com.rendania.engine.http.task;

import com.rendania.app.AppContext;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

import org.json.JSONObject;

public class AddCarTask {
    public static final String HTTP_TAG = "AddCarTask";

    /**
     * 添加绑定车辆信息
     * @param plateName 车牌
     * @param purchaseDate 购车时间
     */
    public void addVehicleBoundInfo(String orgcode,String CarModelId,String BrandTypeId,String StyleId,
    		String vin,String engine_number,String plateName,String purchaseDate,final HttpBackListener listener) {

		// The eight vehicle fields become a JSON object, and addUserCarMap packs it with the
		// token. updateVehicleBoundInfo uses the same builder, so the two bodies carry the same
		// fields.
		JSONObject jsonObject = new JSONObject(new ParamsMapUtil().addUserCarjsonMap(orgcode, CarModelId, BrandTypeId, StyleId, vin, engine_number, plateName, purchaseDate));
		new VolleyRequest().sendRequestByPostWithNoHead(Constants.baseaddCarURL.toString(), HTTP_TAG,
		new ParamsMapUtil().addUserCarMap(AppContext.mToken,jsonObject),listener);
    }
    
    public void updateVehicleBoundInfo(String orgcode,String CarModelId,String BrandTypeId,String StyleId,
    		String vin,String engine_number,String plateName,String purchaseDate,String vehileId,final HttpBackListener listener) {

		// Differs from the add call only in the endpoint and in updateUserCarMap, which also
		// carries vehileId.
		JSONObject jsonObject = new JSONObject(new ParamsMapUtil().addUserCarjsonMap(orgcode, CarModelId, BrandTypeId, StyleId, vin, engine_number, plateName, purchaseDate));
		new VolleyRequest().sendRequestByPostWithNoHead(Constants.updateCarURL.toString(), HTTP_TAG,
		new ParamsMapUtil().updateUserCarMap(AppContext.mToken,jsonObject,vehileId),listener);
    }

    /**
     * Both binding calls go out as GET requests, unlike the two POST calls above.
     */
    public void bindingEquipment(String equipment_code,String vehicle_id,String equipment_phone,
    		final HttpBackListener listener) {
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.BingdingEquipmentURL.toString(), HTTP_TAG,
		new ParamsMapUtil().bindingEquipmentMap(AppContext.mToken, equipment_code,vehicle_id,equipment_phone),listener);
    }
    public void bindingCar(String mobile_phone,String code,String vehicle_id,final HttpBackListener listener) {
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.BingdingCarURL.toString(), HTTP_TAG,
		new ParamsMapUtil().bindingCarMap(AppContext.mToken, mobile_phone,code,vehicle_id),listener);
    }
}
