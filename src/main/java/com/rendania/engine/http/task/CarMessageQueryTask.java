/*
 * Wraps the vehicle-data queries: binding state, alert types and history, bound users, terminal
 * settings, routes, status, equipment codes, authorization, settings search and trace hiding. Each
 * method builds its parameters with a new ParamsMapUtil that includes AppContext.mToken, then
 * fires one request through a new VolleyRequest, so the session token must be set before any call.
 * The class keeps no state, and callers get results only through the HttpBackListener they pass.
 * All values, page numbers and dates included, travel as strings.
 */
package com.rendania.engine.http.task;

import com.rendania.app.AppContext;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

public class CarMessageQueryTask {
	private final static String HTTP_TAG = "CarMessageQueryTag";

	/**
	 * 用户车辆绑定解绑查询
	 */
	public void queryBinding(final HttpBackListener listener) {

		new VolleyRequest().sendRequestByGetWithNoHead(Constants.CarBindingQueryURL.toString(), HTTP_TAG,
				new ParamsMapUtil().getCommonTokenMap(AppContext.mToken),
				listener);
	}

	/**
	 * 告警类型查询
	 */
	public void queryAlertsType(final HttpBackListener listener) {

		new VolleyRequest().sendRequestByGetWithNoHead(Constants.FilterAlertsTypeQueryURL.toString(), HTTP_TAG,
				new ParamsMapUtil().getCommonTokenMap(AppContext.mToken),
				listener);
	}

	/**
	 * 告警历史查询
	 */
	public void queryAlertsHistory(String page, String page_size, String date_from, String date_to, String vehicle_id,
								   String order, String alertType, String coordinate, final HttpBackListener listener) {

		// Besides queryCarRoutes, this is the only POST here. The page, page_size, date range,
		// order, alertType and coordinate values pass through unchanged as strings.
		new VolleyRequest().sendRequestByPostWithNoHead(Constants.FilterAlertsHistoryQueryURL.toString(), HTTP_TAG,
				new ParamsMapUtil().getAlertsHistory(AppContext.mToken, page, page_size, date_from, date_to, vehicle_id, order, alertType, coordinate),
				listener);
	}


	/**
	 * 用户车辆绑定查询
	 */
	public void queryUserBinding(String vehicle_id, final HttpBackListener listener) {

		new VolleyRequest().sendRequestByGetWithNoHead(Constants.UserBindingQueryURL.toString(), HTTP_TAG,
				new ParamsMapUtil().getBingdingUsersMap(AppContext.mToken,vehicle_id),
				listener);
	}
	/**
	 * 车辆终端状态设置查询
	 */

	public void queryCarSettingParams(String vehicle_id, String paramas, final HttpBackListener listener) {

		// Sends vehicle_id and paramas to TerminalStatusSwitchUrl. searchSetting sends the same
		// pair to QueryCarParamsURL through a different map builder, so the two methods must not
		// be swapped.
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.TerminalStatusSwitchUrl.toString(), HTTP_TAG,
				new ParamsMapUtil().getCarParamsMap(AppContext.mToken, vehicle_id, paramas),
				listener);
	}

	/**
	 * 车辆行驶路线查询
	 */

	public void queryCarRoutes(String date_from, String date_to, String coordinate, String vehicle_id, final HttpBackListener listener) {

		new VolleyRequest().sendRequestByPostWithNoHead(Constants.CarRoutesURL.toString(), HTTP_TAG,
				new ParamsMapUtil().getCarRoutesMap(AppContext.mToken, date_from, date_to, coordinate, vehicle_id),
				listener);
	}

	public void queryCarSingleRoute(String vehicle_id, String type, String trip_id, String coordinate, final HttpBackListener listener) {

		// Asks for one trip, identified by trip_id and type, whereas queryCarRoutes sends a date
		// range instead.
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.CarSingleRouteURL.toString(), HTTP_TAG,
				new ParamsMapUtil().getCarSingleRouteMap(AppContext.mToken, vehicle_id, type, trip_id, coordinate),
				listener);
	}
	/**
	 * 车辆行驶状态查询
	 */

	public void queryCarStatus(String vehicle_id, String mode, String type, String coordinate, final HttpBackListener listener) {

		new VolleyRequest().sendRequestByGetWithNoHead(Constants.CarStatusUrl.toString(), HTTP_TAG,
				new ParamsMapUtil().getCarStatusMap(AppContext.mToken, vehicle_id, mode, type, coordinate),
				listener);
	}

	/**
	 * 设备码查询
	 */
	public void queryEquipmentCode(String equipment_code, String vehicle_id, final HttpBackListener listener) {
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.QueryEquipmentCodeUrl.toString(), HTTP_TAG,
				new ParamsMapUtil().getEquipmentMap(AppContext.mToken, equipment_code, vehicle_id),
				listener);

	}

	/**
	 * 授权控制
	 */
	public void authorizeControl(String bound_user_id, String vehicle_id, String is_authorized, final HttpBackListener listener) {

		// The map builder takes vehicle_id before bound_user_id, the reverse of this method's
		// parameter order. Reordering either side silently swaps the two ids.
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.authorizeControl.toString(), HTTP_TAG,
				new ParamsMapUtil().getAuthorizeControlMap(AppContext.mToken, vehicle_id, bound_user_id, is_authorized),
				listener);
	}

	/**
	 * 搜索设置
	 */
	public void searchSetting(String vehicle_id, String paramas, final HttpBackListener listener) {

		new VolleyRequest().sendRequestByGetWithNoHead(Constants.QueryCarParamsURL.toString(), HTTP_TAG,
				new ParamsMapUtil().getSearchSettingMap(AppContext.mToken, vehicle_id, paramas),
				listener);
	}

	/**
	 * 隐藏轨迹
	 */
	public void hideTraces(String vehicle_id, String trace_ids, final HttpBackListener listener) {

		// trace_ids is a single string, so any joining of several ids is left to the caller.
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.HideTracesURL.toString(), HTTP_TAG,
				new ParamsMapUtil().getHideTracesMap(AppContext.mToken, vehicle_id, trace_ids),
				listener);
	}
}
