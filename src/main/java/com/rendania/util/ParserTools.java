/*
 * Parses JSON response strings into lists of value objects for bound vehicles, car brands, styles,
 * models and state switches. Three parsers read the array at "data"."vehicles" inside a top-level
 * object; the other three expect the whole string to be a bare JSON array. Each parser fills a new
 * list entry by entry, and on any JSONException (malformed text, a missing key, a value of the
 * wrong type) it prints the stack trace and returns null rather than a partial list. Callers must
 * therefore tell null (parse failure) apart from an empty list (no entries).
 */
package com.rendania.util;

import android.util.Log;

import com.rendania.vo.CarCardInfo;
import com.rendania.vo.CarModelInfo;
import com.rendania.vo.CarStyleInfo;
import com.rendania.vo.StateSwitchInfo;
import com.rendania.vo.UserBandCarInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserTools {
    private static final String TAG = "ParserTools================";

    /**
     * Private constructor, so the class is only used through its static methods.
     */
    private ParserTools() {

    }

    /**
     * 解析所有的车牌号
     */

    public static ArrayList<UserBandCarInfo> getBindCards(String json) {
        ArrayList<UserBandCarInfo> carList = new ArrayList<>();

        try {
            // Expects {"data":{"vehicles":[...]}}. A missing "data" or "vehicles" key throws, and
            // the method returns null.
            JSONArray jarray = (new JSONObject(json)).getJSONObject("data")
                    .getJSONArray("vehicles");

            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jsonObj = jarray.getJSONObject(i);
                UserBandCarInfo userBandCarInfo = new UserBandCarInfo();

                // All four keys are required in every entry. One missing key in any entry discards
                // the whole list, not just that entry.
                userBandCarInfo.setCar_card(jsonObj.getString("carcard"));
                userBandCarInfo.setCar_card_name(jsonObj.getString("title"));
                userBandCarInfo.setCar_card_info(jsonObj.getString("content"));
                userBandCarInfo.setCanRemove(jsonObj
                        .getBoolean("canRemove"));
                carList.add(userBandCarInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Null replaces entries already parsed, so a caller never gets a partial list.
            carList = null;
        }
        return carList;

    }

    /**
     * Reads a bare array of brand objects and needs brandName, brandId, initials and
     * vehicleLogoUrl in each.
     */
    public static ArrayList<CarCardInfo> getCarCards(String jsonStr) {
        ArrayList<CarCardInfo> carList = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(jsonStr);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);

                String car_Card_name = jsonObj.getString("brandName");
                String id = jsonObj.getString("brandId");
                String sortLetters = jsonObj.getString("initials");
                String car_card_icon_url = jsonObj
                        .getString("vehicleLogoUrl");

                Log.i(TAG, car_Card_name + id + sortLetters
                        + car_card_icon_url);

                // The constructor gets the initials first and the brand name second; the id and
                // the logo URL are set afterwards.
                CarCardInfo carCardInfo = new CarCardInfo(sortLetters, car_Card_name
                );
                carCardInfo.setCar_card_name(car_Card_name);
                carCardInfo.setId(id);
                carCardInfo.setCar_card_icon_url(car_card_icon_url);
                carList.add(carCardInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            carList = null;
        }

        return carList;
    }

    /**
     * Reads a bare array of style objects and keeps only styleId and styleName from each.
     */
    public static ArrayList<CarStyleInfo> loadCarSystemDate(String json) {
        ArrayList<CarStyleInfo> carSystemList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                CarStyleInfo carSystemInfo = new CarStyleInfo();

                String id = jsonObj.getString("styleId");
                String car_system_name = jsonObj
                        .getString("styleName");
                Log.i(TAG, id + car_system_name);
                carSystemInfo.setId(id);
                carSystemInfo.setCar_system_name(car_system_name);
                carSystemList.add(carSystemInfo);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            carSystemList = null;

        }
        return carSystemList;

    }

    /**
     * Reads a bare array of model objects and builds one display name per model from three fields.
     */
    public static ArrayList<CarModelInfo> loadCarModelDate(String json) {

        ArrayList<CarModelInfo> carSystemList = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                CarModelInfo carSystemInfo = new CarModelInfo();

                String id = jsonObj.getString("modelId");
                carSystemInfo.setId(id);
                // Joins year, displacement and modelName with single spaces, e.g. "2015", "1.6L",
                // "Deluxe" give "2015 1.6L Deluxe". All three keys must be present.
                String carName = jsonObj.getString("year") + " "
                        + jsonObj.getString("displacement") + " "
                        + jsonObj.getString("modelName");
                carSystemInfo.setcar_type_name(carName);
                carSystemList.add(carSystemInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            carSystemList = null;
        }
        return carSystemList;
    }


    /**
     * Copies the list into a String array of the same length. Any element that is not a String
     * makes toArray throw ArrayStoreException, and an empty list gives an empty array.
     */
    public static String[] toStringArray(List<Object> strList) {
        int size = strList.size();
        return strList.toArray(new String[size]);
    }

    /**
     * 解析json数据，每辆车生成一个空的map
     */

    public static ArrayList<Object> getNews1Date(String json) {
        // Produces one new empty HashMap per vehicle entry, so the list size equals the vehicles
        // array length.
        ArrayList<Object> carList = new ArrayList<>();
        HashMap<String, String> map;
        try {
            JSONArray jarray = (new JSONObject(json)).getJSONObject("data")
                    .getJSONArray("vehicles");
            for (int i = 0; i < jarray.length(); i++) {

                // The result is unused, but the call still throws if an element is not an object,
                // which makes the method return null.
                jarray.getJSONObject(i);
                map = new HashMap<>();
                carList.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            carList = null;
        }
        return carList;

    }

    /**
     * 解析状态列表
     */
    public static ArrayList<StateSwitchInfo> getStates(String json) {
        // Reads the same "data"."vehicles" array but keeps only each entry's title.
        ArrayList<StateSwitchInfo> carList = new ArrayList<>();
        try {
            JSONArray jarray = (new JSONObject(json)).getJSONObject("data")
                    .getJSONArray("vehicles");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jsonObj = jarray.getJSONObject(i);
                StateSwitchInfo carCardInfo = new StateSwitchInfo();
                carCardInfo.setTitle(jsonObj.getString("title"));
                carList.add(carCardInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            carList = null;
        }
        return carList;
    }

}
