/*
 * Requests traffic-violation data for the car chosen in AppContext. The city lookup sends that
 * car's license config id. The violation query sends its vehicle id together with the plate,
 * chassis and engine numbers the caller supplies.
 */
package com.rendania.engine.http.task;

import com.rendania.app.AppContext;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

import java.util.Map;

public class TrafficViolationTask {
	public static final String HTTP_TAG = "TrafficViolationTask";

	public void cityIDRequest(HttpBackListener httpBackListener) {

		VolleyRequest volley = new VolleyRequest();
		Map<String, String> map = new ParamsMapUtil()
				.getVehicleLicenseConfigMap(AppContext.mToken,
						AppContext.mUserChoicedCar.getLicenseConfigId());
		volley.sendRequestByGetWithNoHead(
				Constants.kRequestCityId.toString(), HTTP_TAG, map,
				httpBackListener);

	}

	public void queryVehiclePeccancyInfo(String carNum,String chassisNum,String engineNum,HttpBackListener httpBackListener) {

		VolleyRequest volley = new VolleyRequest();
		// engineNum is handed to the map builder before chassisNum, the reverse of this method's
		// parameter order.
		Map<String, String> map = new ParamsMapUtil()
		.getVehiclePeccancyInfoMap(AppContext.mToken,AppContext.mUserChoicedCar.getVehicleId(),carNum,engineNum,chassisNum);
		volley.sendRequestByGetWithNoHead(
				Constants.kRequestVehiclePeccancyInfo.toString(), HTTP_TAG, map,
				httpBackListener);

	}

}
