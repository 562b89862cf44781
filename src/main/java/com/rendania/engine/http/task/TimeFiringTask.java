/*
 * Creates, lists and deletes timed start entries for the car currently chosen in AppContext, each
 * through a GET whose parameters ParamsMapUtil builds and which carries the shared tag. Create and
 * search read the chosen car's hardware id, so a car must be chosen first; a null mUserChoicedCar
 * throws NullPointerException.
 */
package com.rendania.engine.http.task;

import com.rendania.app.AppContext;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

import java.util.Map;

public class TimeFiringTask {
	public static final String HTTP_TAG = "TimeFiringTask";

	public void vehicleTimeStart(String timePointId, String time,
			String dateScope, String switchingState, String type,
			HttpBackListener httpBackListener) {

		VolleyRequest volley = new VolleyRequest();
		// Besides the token and the caller's arguments, the map gets a fixed string literal, the
		// chosen car's hardware id and the user id, which is turned into text by concatenating it
		// with an empty string.
		Map<String, String> map = new ParamsMapUtil().getVehicleTimeStartMap(
				AppContext.mToken, "0526606",
				AppContext.mUserChoicedCar.getVehicleHWId(), timePointId, time,
				dateScope, switchingState, type, AppContext.mUser
						.getId() + "");
		volley.sendRequestByGetWithNoHead(
				Constants.vehicleTimeStart.toString(), HTTP_TAG, map,
				httpBackListener);

	}

	public void vehicleTimeStartSearch(HttpBackListener httpBackListener) {

		VolleyRequest volley = new VolleyRequest();
		Map<String, String> map = new ParamsMapUtil()
				.getvehicleTimeStartSearchMap(AppContext.mToken,
						AppContext.mUserChoicedCar.getVehicleHWId());
		volley.sendRequestByGetWithNoHead(
				Constants.vehicleTimeStartSearch.toString(), HTTP_TAG, map,
				httpBackListener);

	}

	public void vehicleTimeStartDelete(String timePointId,
			HttpBackListener httpBackListener) {

		VolleyRequest volley = new VolleyRequest();
		Map<String, String> map = new ParamsMapUtil()
				.getvehicleTimeStartDeleteMap(AppContext.mToken, timePointId);
		volley.sendRequestByGetWithNoHead(
				Constants.vehicleTimeStartDelete.toString(), HTTP_TAG, map,
				httpBackListener);

	}
}
