/*
 * Sends the vehicle management and remote-control requests. Each method creates a fresh
 * VolleyRequest, builds its parameters from the AppContext token and its own arguments through
 * ParamsMapUtil, and sends them with the shared tag to a URL from Constants. Every call goes as a
 * GET except setControlCarStatus, which posts its parameters after packing the control fields into
 * a JSON string. unwrapCar and deleteUsers send to the same URL and differ only in the map they
 * build.
 */
package com.rendania.engine.http.task;

import com.rendania.app.AppContext;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

import org.json.JSONObject;

import java.util.Map;

public class VehicleControlTask {

    /**
     * Tag passed with every request this class sends.
     */
    private static final String HTTP_TAG = "VehicleControlTag";

    public void oneTouchCalling(HttpBackListener httpBackListener) {

        VolleyRequest volley = new VolleyRequest();
        Map<String, String> map = new ParamsMapUtil().getCommonTokenMap(AppContext.mToken);
        volley.sendRequestByGetWithNoHead(Constants.OneTouchCallingURL.toString(), HTTP_TAG, map, httpBackListener);

    }

    public void getProvinceAbbrs(HttpBackListener httpBackListener) {
        VolleyRequest volley = new VolleyRequest();
        Map<String, String> map = new ParamsMapUtil().getCommonTokenMap(AppContext.mToken);
        volley.sendRequestByGetWithNoHead(Constants.ProvinceAbbrURL.toString(), HTTP_TAG, map, httpBackListener);
    }

    /**
     * Sends only the token and the given vehicle id; AppContext.mUserChoicedCar is not changed
     * here.
     */
    public void choseCar(String vehicle_id, HttpBackListener httpBackListener) {

        VolleyRequest volley = new VolleyRequest();
        Map<String, String> map = new ParamsMapUtil().getChoseCarMap(AppContext.mToken, vehicle_id);
        volley.sendRequestByGetWithNoHead(Constants.ChoseCarURL.toString(), HTTP_TAG, map, httpBackListener);
    }

    /**
     * The only call in this class sent by POST. It uses two separate ParamsMapUtil instances, one
     * to gather the six control fields for JSONObject and one to build the final map.
     * String.valueOf turns the user id into text, and a null AppContext.mUser throws
     * NullPointerException.
     */
    public void setControlCarStatus(String mode, String type, String vehicle_id, String groupCode,
            String unFireTime, String order, HttpBackListener httpBackListener) {

        VolleyRequest volley = new VolleyRequest();
        // the control parameters travel as one JSON string next to the token and user id
        String controlJson = new JSONObject(new ParamsMapUtil().getControlCarMap(mode, type, vehicle_id,
                groupCode, unFireTime, order)).toString();
        Map<String, String> map = new ParamsMapUtil().getControlCarStrMap(AppContext.mToken, controlJson,
                String.valueOf(AppContext.mUser.getId()));
        volley.sendRequestByPostWithNoHead(Constants.MainCarcontrolsURL.toString(), HTTP_TAG, map, httpBackListener);

    }

    /**
     * Status_abstract and coordinate_type are passed through unchanged as map values next to the
     * token and vehicle id.
     */
    public void getCarPositionInfo(String vehicle_id, String Status_abstract, String coordinate_type,
            HttpBackListener httpBackListener) {
        VolleyRequest volley = new VolleyRequest();
        Map<String, String> map = new ParamsMapUtil().getCarPositionMap(AppContext.mToken, vehicle_id,
                Status_abstract, coordinate_type);
        volley.sendRequestByGetWithNoHead(Constants.CarPositionsURL.toString(), HTTP_TAG, map, httpBackListener);

    }

    public void deleteCar(String vehicle_id, HttpBackListener httpBackListener) {
        VolleyRequest volley = new VolleyRequest();
        Map<String, String> map = new ParamsMapUtil().getDeleteCarMap(AppContext.mToken, vehicle_id);
        volley.sendRequestByGetWithNoHead(Constants.DeleteCarURL.toString(), HTTP_TAG, map, httpBackListener);
    }

    public void unwrapCar(String vehicle_id, HttpBackListener httpBackListener) {
        VolleyRequest volley = new VolleyRequest();
        Map<String, String> map = new ParamsMapUtil().getunBindCarUserMap(AppContext.mToken, vehicle_id);
        volley.sendRequestByGetWithNoHead(Constants.UnwrapCarURL.toString(), HTTP_TAG, map, httpBackListener);
    }

    /**
     * Shares UnwrapCarURL with unwrapCar; its map comes from getunBindUsersMap and adds user_id to
     * the token and vehicle id.
     */
    public void deleteUsers(String vehicle_id, String user_id, HttpBackListener httpBackListener) {
        VolleyRequest volley = new VolleyRequest();
        Map<String, String> map = new ParamsMapUtil().getunBindUsersMap(AppContext.mToken, vehicle_id, user_id);
        volley.sendRequestByGetWithNoHead(Constants.UnwrapCarURL.toString(), HTTP_TAG, map, httpBackListener);

    }

}
