/*
 * Builds the string-keyed parameter and header maps that the app's network requests are sent with.
 * Nearly every method takes a fresh HashMap from getMap, puts fixed key names against its
 * arguments and returns it, so each result belongs to its caller and shares nothing with other
 * calls. Most builders depend only on their arguments. getCommonTokenMap, getLoginMap,
 * getBluetoothMap and setBluetoothPinMap also read fields on AppContext, and getLoginHeardMap
 * calls AppContext.wsseHead, so that state has to be set up before these run. The same value
 * appears under different keys across requests (vehicle_id, vehicleId, vehicleHw_id), so a map
 * must go to the request it was built for.
 */
package com.rendania.util;

import android.content.pm.PackageManager;
import android.util.Log;

import com.rendania.app.AppContext;
import com.rendania.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 封装进去的参数
 * */
public class ParamsMapUtil {
    /**
     * Returns a new empty HashMap on every call, with K and V inferred from the assignment target,
     * so the builders get a Map<String, String> without casts. Nothing is cached, so a caller may
     * add or remove entries without affecting any other map. HashMap keeps no insertion order, so
     * the order of the put calls below has no effect on the result.
     */
    public <K, V>Map<K ,V> getMap(){
        return  new HashMap<K, V>();
    }


    /**
     * Puts the session token plus an orgCode taken from the car chosen in AppContext.
     * AppContext.mUserChoicedCar must be non-null here, because getOrgCode is called on it before
     * any check.
     */
    public Map<String, String> getCommonTokenMap(String token){
        Map<String, String>		request_map = getMap();
        request_map.put("token", token);
        // orgCode is present in both branches: it is the chosen car's code when
        // StringUtils.isEmpty reports it as non-empty, and otherwise the fixed literal in the else
        // branch.
        if(!StringUtils.isEmpty(AppContext.mUserChoicedCar.getOrgCode())){
            request_map.put("orgCode", AppContext.mUserChoicedCar.getOrgCode());
        }else{
            request_map.put("orgCode", "0526606");
        }
        return request_map;
    }

    /**
     * Stores each argument under its own key. page_size goes out as pageSize, while the date and
     * vehicle keys keep their underscores. A null argument is still stored, because HashMap
     * accepts null values.
     */
    public Map<String, String> getAlertsHistory(String token,String page, String page_size, String date_from, String date_to,
            String vehicle_id, String order, String alertType, String coordinate){
        Map<String, String>		request_map = getMap();
        request_map.put("token", token);
        request_map.put("page", page);
        request_map.put("pageSize", page_size);
        request_map.put("date_from", date_from);
        request_map.put("date_to", date_to);
        request_map.put("vehicle_id", vehicle_id);
        request_map.put("order", order);
        request_map.put("alertType", alertType);
        request_map.put("coordinate", coordinate);
        return request_map;
    }

    /**
     * Serializes the JSONObject twice, once into the map and once for the debug log. jsonStr must
     * be non-null, or toString throws a NullPointerException before anything is returned.
     */
    public Map<String, String> addUserCarMap(String token, JSONObject jsonStr){
        Map<String, String>		request_map = getMap();
        request_map.put("token", token);
        request_map.put("jsonStr", jsonStr.toString());
        Log.d("添加车辆最终参数",jsonStr.toString());
        return request_map;
    }
    /**
     * Matches addUserCarMap and adds vehicle_id to name the car being changed. The same non-null
     * requirement applies to jsonStr.
     */
    public Map<String, String> updateUserCarMap(String token, JSONObject jsonStr, String vehicle_id){
        Map<String, String>		request_map = getMap();
        request_map.put("token", token);
        request_map.put("jsonStr", jsonStr.toString());
        request_map.put("vehicle_id", vehicle_id);
        Log.d("修改车辆最终参数",jsonStr.toString());
        return request_map;
    }
    /**
     * No token is added here, unlike addUserCarMap. CarModelId, carCardId and carSystemId go out
     * as model_id, brand_id and style_id, engine_number as engineNumber and plateName as
     * plateNumber.
     */
    public Map<String, String> addUserCarjsonMap(String groupCode, String CarModelId, String carCardId, String carSystemId, String vin, String engine_number, String plateName,
                                             String purchaseDate) {
        Map<String, String> request_map = getMap();
        request_map.put("groupCode", groupCode);
        request_map.put("model_id",CarModelId);
        request_map.put("brand_id", carCardId);
        request_map.put("style_id", carSystemId);
        request_map.put("vin", vin);
        request_map.put("engineNumber", engine_number);
        request_map.put("plateNumber", plateName);
        request_map.put("purchaseDate", purchaseDate);
        return request_map;
    }

    /**
     * The vehicle key here is camel-case vehicleId, not the vehicle_id used by most other
     * builders.
     */
    public Map<String, String> bindingEquipmentMap(String token,String equipmentCode, String vehicleId, String sim_isdn){
        Map<String, String>		request_map = getMap();
        request_map.put("token", token);
        request_map.put("sim_isdn", sim_isdn);
        request_map.put("equipmentCode", equipmentCode);
        request_map.put("vehicleId", vehicleId);
        return request_map;
    }

    /**
     * Carries the mobile number and the SMS code that the server checks before binding the user to
     * vehicleId.
     */
    public Map<String, String> bindingCarMap(String token,String mobile, String smsCode, String vehicleId){
        Map<String, String>		request_map = getMap();
        request_map.put("token", token);
        request_map.put("mobile", mobile);
        request_map.put("smsCode", smsCode);
        request_map.put("vehicleId", vehicleId);
        return request_map;
    }

    /**
     * Sends the number under mobilePhoneNumber. clearLoginFlagMap sends the same kind of value
     * under mobile.
     */
    public Map<String,String> getSmsCodeMap(String mobilePhoneNumber,String type){
        Map<String,String> map=getMap();
        map.put("mobilePhoneNumber", mobilePhoneNumber);
        map.put("type", type);
        return map;
    }
    /**
     * type is fixed to the literal "7", so callers cannot choose it, unlike getSmsCodeMap, where
     * type is a parameter.
     */
    public Map<String,String> clearLoginFlagMap(String mobilePhoneNumber,String code){
        Map<String,String> map=getMap();
        map.put("mobile", mobilePhoneNumber);
        map.put("smsCode", code);
        map.put("type", "7");
        return map;
    }
    public Map<String,String> getPhoneNumberMap(String mobilePhoneNumber){
        Map<String,String> map=getMap();
        map.put("mobilePhoneNumber", mobilePhoneNumber);
        return map;
    }
    /**
     * The version entry comes from the installed package's versionName. If the PackageManager
     * throws NameNotFoundException for the app's own package name, the stack trace is printed and
     * the map is returned without a version key. AppContext.context must be non-null.
     */
    public Map<String,String> getLoginMap(String udid,String orgCode){
        Map<String,String> request_map=getMap();
        request_map.put("udid",udid);
        request_map.put("orgCode",orgCode);
        // The key is mobilType as written. It differs from the mobileType key that getVersionMap
        // uses.
        request_map.put("mobilType", "android");
        // AppContext.registerId is stored as is, and a null is kept as a null value.
        request_map.put("register", AppContext.registerId);
        try {
            request_map.put("version", AppContext.context.getPackageManager().getPackageInfo(AppContext.context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return request_map;
    }
    /**
     * Builds HTTP header entries rather than body parameters. Authorization holds a fixed WSSE
     * descriptor string, and X-WSSE holds whatever AppContext.wsseHead returns for the credentials
     * and Constants.LoginWsseHeadURL. The username and password themselves are passed only to
     * wsseHead and are never put into the map.
     */
    public Map<String,String> getLoginHeardMap(String username,String password){
        Map<String, String> header = getMap();
        header.put("Authorization", "WSSE realm=mhcs,profile=UsernameToken,type=Username");
        header.put("X-WSSE",  AppContext.wsseHead(username,password, Constants.LoginWsseHeadURL.toString()));
        return header;
    }
    public Map<String,String> getUserUsedMap(String userName){
        Map<String, String> login_params = getMap();
        login_params.put("userName", userName);
        return login_params;
    }
    public Map<String,String> getUserEmailMap(String email){
        Map<String, String> map = getMap();
        map.put("email", email);
        return map;
    }
    /**
     * Stores all eight arguments, including null ones. orgcode goes out as orgCode and
     * register_phone_code as smsCode.
     */
    public Map<String,String> getRegistUserrMap(String register_username,String str_phone,String email,String passwd,String register_phone_code,String orgcode,String type, String udid){
        Map<String, String> load_params = getMap();
        load_params.put("userName", register_username);
        load_params.put("mobile", str_phone);
        load_params.put("password",passwd);
        load_params.put("smsCode", register_phone_code);
        load_params.put("type",type);
        load_params.put("orgCode", orgcode);
        load_params.put("udid", udid);
        load_params.put("email", email);
        return load_params;
    }
    /**
     * Covers a date range by date_from and date_to with no vehicle. getCarRoutesMap builds the
     * same keys plus vehicle_id.
     */
    public Map<String,String> getCarRouteMap(String token, String from, String to, String coordinate){
        Map<String, String> last_params = getMap();
        last_params.put("token", token);
        last_params.put("date_from", from);
        last_params.put("date_to", to);
        last_params.put("coordinate", coordinate);
        return last_params;
    }
    /**
     * Produces the same two keys (token and vehicle_id) as getChoseCarMap, getDeleteCarMap,
     * getunBindCarUserMap and getFactoryVersionMap, so these maps differ only in the values passed
     * in.
     */
    public Map<String,String> getBingdingUsersMap(String token,String vehicleId){
        Map<String, String> param = getMap();
        param.put("token", token);
        param.put("vehicle_id", vehicleId);
        return param;
    }
    public Map<String,String> getChoseCarMap(String token,String vehicleId){
        Map<String, String> param = getMap();
        param.put("token", token);
        param.put("vehicle_id", vehicleId);
        return param;
    }
    /**
     * The status argument is sent under the key type.
     */
    public Map<String,String> getCarPositionMap(String token,String vehicleId,String status,String coordinate){
        Map<String, String> cPoistionParams = getMap();
        cPoistionParams.put("token", token);
        cPoistionParams.put("vehicle_id", vehicleId);
        cPoistionParams.put("type", status);
        cPoistionParams.put("coordinate", coordinate);
        return cPoistionParams;
    }
    /**
     * Takes the payload as an already serialized string under jsonStr, and adds userId next to the
     * token.
     */
    public  Map<String,String> getControlCarStrMap(String token,String str,String userId){
        Map<String, String> control_params = getMap();
        control_params.put("token", token);
        control_params.put("jsonStr", str);
        control_params.put("userId", userId);
        return control_params;
    }
    /**
     * No token is added. vehicleId goes out as vehicle_id and unfiretime as unFireTime.
     */
    public Map<String,String> getControlCarMap(String mode,String type,String vehicleId,String groupCode,String unfiretime,String order){
        Map<String, String> control_param = getMap();
        control_param.put("mode", mode);
        control_param.put("type", type);
        control_param.put("vehicle_id", vehicleId);
        control_param.put("groupCode", groupCode);
        control_param.put("unFireTime", unfiretime);
        control_param.put("order", order);
        return control_param;
    }
    /**
     * Wraps a single string under requestData.
     */
    public Map<String,String> getRequestCarControlMap(String Str){
        Map<String, String> map = getMap();
        map.put("requestData",Str);
        return map;
    }
    /**
     * This builder and the next three each return one entry that differs only in its key (trunk,
     * fire, findCar, lock). The status string is stored unchanged.
     */
    public Map<String,String> getTrunkStatusMap(String status){
        Map<String, String> request_params = getMap();
        request_params.put("trunk",status);
        return request_params;
    }
    public Map<String,String> getFireStatusMap(String status){
        Map<String, String> request_params = getMap();
        request_params.put("fire",status);
        return request_params;
    }
    public Map<String,String> getFindCarStatusMap(String status){
        Map<String, String> request_params = getMap();
        request_params.put("findCar",status);
        return request_params;
    }
    public Map<String,String> getLockStatusMap(String status){
        Map<String, String> request_params = getMap();
        request_params.put("lock",status);
        return request_params;
    }
    /**
     * Uses camel-case vehicleId and puts the params string under params.
     */
    public Map<String,String> getCarParamsMap(String token,String vehicleId,String params){
        Map<String, String> param = getMap();
        param.put("token", token);
        param.put("vehicleId", vehicleId);
        param.put("params", params);
        return param;
    }
    /**
     * The params argument is sent as group_id, not as params, and the vehicle key is vehicle_id.
     */
    public Map<String,String> getSetCarParamsMap(String token,String vehicleId,String type,String params){
        Map<String , String> param = getMap();
        param.put("token", token);
        param.put("vehicle_id", vehicleId);
        param.put("type", type);
        param.put("group_id", params);
        return param;
    }
    /**
     * selectDay is sent as type and everyDayJouneyId as trip_id.
     */
    public Map<String,String> getCarSingleRouteMap(String token,String vehicleId,String selectDay,String everyDayJouneyId,
                                                   String coordinate){
        Map<String, String> route_params = getMap();
        route_params.put("token", token);
        route_params.put("vehicle_id", vehicleId);
        route_params.put("type", selectDay);
        route_params.put("trip_id", everyDayJouneyId);
        route_params.put("coordinate", coordinate);
        return route_params;
    }
    /**
     * Same keys as getCarRouteMap plus vehicle_id. Here the vehicle id is the last argument.
     */
    public Map<String,String> getCarRoutesMap(String token,String startTime,String lastTtime,String coordinate,String vehicleId){
        Map<String, String> params = getMap();
        params.put("token", token);
        params.put("date_from", startTime);
        params.put("date_to", lastTtime);
        params.put("coordinate", coordinate);
        params.put("vehicle_id", vehicleId);
        return params;
    }
    public Map<String,String> getDeleteCarMap(String token,String id){
        Map<String, String> params = getMap();
        params.put("token", token);
        params.put("vehicle_id", id);
        return params;
    }
    /**
     * mids is stored as one string under user_ids. Nothing is split or joined here.
     */
    public Map<String,String> getunBindUsersMap(String token,String vehicleId,String mids){
        Map<String, String> params = getMap();
        params.put("token", token);
        params.put("vehicle_id", vehicleId);
        params.put("user_ids", mids);
        return params;
    }

    public Map<String,String> getunBindCarUserMap(String token,String vehicleId){
        Map<String, String> param = getMap();
        param.put("token", token);
        param.put("vehicle_id", vehicleId);
        return param;
    }
    /**
     * partType is sent as type.
     */
    public Map<String,String> getCarStatusMap(String token,String vehicleId,String mode,String partType,String coordinate){
        Map<String, String> params = getMap();
        params.put("token", token);
        params.put("vehicle_id", vehicleId);
        params.put("mode", mode);
        params.put("type", partType);
        params.put("coordinate", coordinate);
        return params;
    }
    /**
     * clearBind and udid are passed through as given, next to the token.
     */
    public Map<String,String> getLogoutMap(String token,String clearBind,String udid){
        Map<String, String> params = getMap();
        params.put("token", token);
        params.put("clearBind", clearBind);
        params.put("udid", udid);
        return params;
    }
    /**
     * Pages results by firstIndex and maxResult, filtered by type and orgId.
     */
    public Map<String,String> getNewsSearchMap(String token,String firstIndex,String maxResult,String type,String orgId){
        Map<String, String> params = getMap();
        params.put("token", token);
        params.put("firstIndex", firstIndex);
        params.put("maxResult", maxResult);
        params.put("type",  type);
        params.put("orgId",  orgId);
        return params;
    }
    /**
     * The id argument goes out as newsId.
     */
    public Map<String,String> getNewsDetailSearchMap(String token,String id){
        Map<String, String> params = getMap();
        params.put("token", token);
        params.put("newsId", id);
        return params;
    }
    /**
     * Same keys as bindingEquipmentMap without sim_isdn. idNum is sent as equipmentCode.
     */
    public Map<String,String> getEquipmentMap(String token,String idNum,String vehicleId){
        Map<String, String> map = getMap();
        map.put("token",token);
        map.put("equipmentCode", idNum);
        map.put("vehicleId", vehicleId);
        return  map;
    }
    /**
     * Creates the HashMap directly instead of through getMap. The result is the same kind of fresh
     * map.
     */
    public Map<String,String> getVersionMap(String type,String orgcode){
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobileType", type);
        map.put("orgCode", orgcode);
        return  map;
    }
    /**
     * pw is sent as oldPassword and npw as newPassword.
     */
    public Map<String,String> getChangePasswordMap(String token,String pw,String npw,String userName){
        Map<String, String>		request_map = getMap();
        request_map.put("token", token);
        request_map.put("oldPassword", pw);
        request_map.put("newPassword", npw);
        request_map.put("userName", userName);
        return request_map;
    }
    /**
     * id is sent as voiceId.
     */
    public Map<String,String> getChangeSwitchStatusMap(String token, String id, String flag){
        Map<String, String> request_map = getMap();
        request_map.put("token",token);
        request_map.put("voiceId", id);
        request_map.put("flag", flag);
        return request_map;
    }
    public Map<String,String> getTerminalStatusMap(String token,String vehicleId){
        Map<String, String> params = getMap();
        params.put("token", token);
        params.put("vehicleId", vehicleId);
        return params;
    }
    /**
     * id is sent as updateId, and the vehicle key is camel-case vehicleId.
     */
    public Map<String,String> getSetTerminalStatusMap(String token,String id,String vehicleID,String jsonStr,String flag){
        Map<String, String> params = getMap();
        params.put("token", token);
        params.put("updateId", id);
        params.put("vehicleId", vehicleID);
        params.put("jsonStr", jsonStr);
        params.put("flag", flag);
        return params;
    }
    /**
     * classType goes out as aType and descript as aContent.
     */
    public Map<String,String> getFeedBackMap(String token,String orgcode,String classType,String descript){
        Map<String, String> maps = getMap();
        maps.put("token", token);
        maps.put("orgCode", orgcode);
        maps.put("aType", classType);
        maps.put("aContent", descript);
        return maps;
    }
    
    /**
     * The argument order (orgcode, pwd, token) differs from most builders, which take the token
     * first, so callers must pass arguments by this order.
     */
    public Map<String,String> getFactoryPwdMap(String orgcode,String pwd,String token){
        Map<String, String> maps = getMap();
        maps.put("token", token);
        maps.put("orgCode", orgcode);
        maps.put("pwd", pwd);
        return maps;
    }
    /**
     * jsonStr is stored under params, not jsonStr.
     */
    public Map<String,String> getACCMap(String vehicle_id,String jsonStr,String token){
        Map<String, String> request_map = getMap();
        request_map.put("token", token);
        request_map.put("vehicle_id", vehicle_id);
        request_map.put("params", jsonStr);
        return request_map;
    }
    
    public Map<String,String> getFactoryVersionMap(String vehicleId,String token){
        Map<String, String> request_map = getMap();
        request_map.put("token", token);
        request_map.put("vehicle_id", vehicleId);
        return request_map;
    }
    /**
     * The vehicleId argument is sent as vehicleHwId.
     */
    public Map<String,String> getFactoryDialCodeMap(String vehicleId,String token){
        Map<String, String> request_map = getMap();
        request_map.put("token", token);
        request_map.put("vehicleHwId", vehicleId);
        return request_map;
    }
    /**
     * type is fixed to the literal "0".
     */
    public Map<String,String> queryConfigByTypeMap(String token){
        Map<String, String> map = getMap();
        map.put("type", "0");
        map.put("token", token);
        return map;
    }

    /**
     * jsonStr is taken as an already serialized string.
     */
    public Map<String,String> settingsB8Map(String vehicleId,String jsonStr,String token){
        Map<String, String> request_map = getMap();
        request_map.put("vehicle_id", vehicleId);
        request_map.put("token", token);
        request_map.put("jsonStr", jsonStr);
        return request_map;
    }

    /**
     * The VehicleHwId argument is sent under vehicle_id, and the JSONObject is serialized here, so
     * it must be non-null.
     */
    public Map<String,String> settingsDialCodeMap(String VehicleHwId,JSONObject jsonStr,String token){
        Map<String, String> request_map = getMap();
        request_map.put("vehicle_id", VehicleHwId);
        request_map.put("token", token);
        request_map.put("jsonStr", jsonStr.toString());
        return request_map;
    }

    /**
     * No token is added. B52304 goes out as updateId, B52305 as flag, and the serialized
     * JSONObject as jsonStr.
     */
    public Map<String,String> vehicleSettingsMap(String vehicleId,String B52304,String B52305,JSONObject array){
        Map<String, String> map = getMap();
        map.put("vehicleId", vehicleId);
        map.put("updateId", B52304);
        map.put("flag", B52305);
        map.put("jsonStr", array.toString());
        return map;
    }
    /**
     * The scores are passed as strings with no parsing or range checks.
     */
    public Map<String,String> getGradeMap(String token,String orgcode,String pScore,String sScore){
        Map<String, String>		request_map = getMap();
        request_map.put("token", token);
        request_map.put("orgCode", orgcode);
        request_map.put("pScore", pScore);
        request_map.put("sScore", sScore);
        return request_map;
    }
    /**
     * id is sent as brandId.
     */
    public Map<String,String> getPackMap(String token,String orgcode,String id){
        Map<String, String>		request_map = getMap();
        request_map.put("token", token);
        request_map.put("orgCode", orgcode);
        request_map.put("brandId", id);
        return request_map;
    }
    /**
     * orderPrice is sent as price and code as equipCode. The price string is not formatted or
     * checked here.
     */
    public Map<String,String> getWeiXinPayMap(String token,String orgcode,String packId,String orderPrice,String code){
        Map<String, String>		request_map = getMap();
        request_map.put("token", token);
        request_map.put("orgCode", orgcode);
        request_map.put("packId", packId);
        request_map.put("price", orderPrice);
        request_map.put("equipCode", code);
        return request_map;
    }
    /**
     * id is sent as equipmentCode.
     */
    public Map<String,String> getSearchEffectiveTimeMap(String token,String id){
        Map<String, String>		request_map = getMap();
        request_map.put("token", token);
        request_map.put("equipmentCode", id);
        return request_map;
    }
    /**
     * id is sent as licenseConfigId.
     */
    public Map<String,String> getVehicleLicenseConfigMap(String token,String id){
        Map<String, String>		request_map = getMap();
        request_map.put("token", token);
        request_map.put("licenseConfigId", id);
        return request_map;
    }
    /**
     * carNum goes out as sign, and the engine number and VIN under their own keys.
     */
    public Map<String,String> getVehiclePeccancyInfoMap(String token,String vehicleId,String carNum,String engineNum,String vin){
        Map<String, String>		request_map = getMap();
        request_map.put("token", token);
        request_map.put("vehicle_id", vehicleId);
        request_map.put("sign", carNum);
        request_map.put("engineNum",engineNum);
        request_map.put("vin", vin);
        return request_map;
    }
    /**
     * fillContent is sent as findWay and findWayType as type.
     */
    public Map<String,String> getFindSmsCode(String fillContent,String findWayType){
        Map<String, String>		request_map = getMap();
        request_map.put("findWay", fillContent);
        request_map.put("type", findWayType);
        return request_map;
    }


    /**
     * findWayType is sent as type, as on getFindSmsCode.
     */
    public Map<String,String> getValFindPassWordOrUser(String fillContent,String findWayType,String verify_code,String pwd,String findType){
        Map<String, String>		request_map = getMap();
        request_map.put("findWay", fillContent);
        request_map.put("type", findWayType);
        request_map.put("smsCode", verify_code);
        request_map.put("passWord", pwd);
        request_map.put("findType", findType);
        return request_map;
    }
    /**
     * Takes the characters at index 2 and 3 of jsonId, so "ab12cd" yields "12". A jsonId shorter
     * than 4 characters throws StringIndexOutOfBoundsException.
     */
    public  Map<String,String> settingsB8JsonMap(String jsonId){
        Map<String, String> jsonStr = getMap();
        jsonStr.put("B400FF",jsonId.substring(2, 4));
        return jsonStr;
    }
    /**
     * Stores the array's JSON text under dialSwitch. For example, an array holding "x" and "5"
     * becomes ["x","5"].
     */
    public Map<String,String> vehicleSettingsJsonMap(JSONArray array){
        Map<String , String> map = getMap();
        map.put("dialSwitch", array.toString());
        return  map;
    }
    /**
     * Returns a JSON array rather than a map, with dialCode at index 0 and time at index 1. The
     * result has the type that vehicleSettingsJsonMap accepts.
     */
    public JSONArray  vehicleSettingsJsonArrayMap(String dialCode,String time){
       JSONArray array = new JSONArray();
        array.put(dialCode);
        array.put(time);
        return  array;
    }
    /**
     * details is sent as appCode.
     */
    public Map<String,String> getAppConfigureMap(String details){
        Map<String, String>		request_map = getMap();
        request_map.put("appCode", details);
        return request_map;
    }
    /**
     * equipId is sent as equipmentId.
     */
    public Map<String,String>  getSearchServicePayHistoryMap(String token,String equipId){
        Map<String, String>		request_map = getMap();
        request_map.put("token", token);
        request_map.put("equipmentId", equipId);
        return request_map;
    }
    /**
     * Records an uploaded picture by its key and its address, under fileName and fileUri.
     */
    public Map<String,String>  getSave7NiuPictureMap(String token,String userId,String Key,String url){
        Map<String, String>		request_map = getMap();

        request_map.put("token",token);
        request_map.put("userId", userId);
        request_map.put("fileName", Key);//图片key
        request_map.put("fileUri",url);//url
        return request_map;
    }
    /**
     * orgCode goes out as appCode and query as problem. Paging uses firstIndex and maxResults.
     */
    public Map<String,String>  getFQAListMap(String orgCode,String first,String max,String faqId,String query){
        Map<String, String>		request_map = getMap();
        request_map.put("appCode", orgCode);
        request_map.put("faqId", faqId);
        request_map.put("firstIndex", first);
        request_map.put("maxResults",max);
        request_map.put("problem",query);
        return request_map;
    }
    /**
     * vId is sent as vehicleId.
     */
    public Map<String,String>  getCityListMap(String token,String vId){
        Map<String, String>		request_map = getMap();
        request_map.put("token",token);
        request_map.put("vehicleId", vId);
        return request_map;
    }
    /**
     * Uses the same fileName and fileUri keys as getSave7NiuPictureMap, filled from carNum and
     * teafficID, plus picType from mode.
     */
    public Map<String,String>  getSaveTeafficIdListMap(String token,String vId,String userId,String carNum,String teafficID,String mode){
        Map<String, String>		request_map = getMap();
        request_map.put("token",token);
        request_map.put("vehicleId", vId);//车辆ID
        request_map.put("userId", userId);//用户ID
        request_map.put("fileName",carNum);
        request_map.put("fileUri",teafficID);
        request_map.put("picType",mode);
       return request_map;
    }
    /**
     * Maps arguments by position: cityID to uniqueCode, carNum to name, VIN to phone, and type to
     * jsonStr.
     */
    public Map<String,String>  getSavePeccancyOrderMap(String token,String vId,String userId,
                                                       String cityID,String carNum,String VIN,String order,String type){
        Map<String, String>		request_map = getMap();
        request_map.put("token",token);
        request_map.put("vehicleId", vId);//车辆ID
        request_map.put("saveUserId", userId);//用户ID
        request_map.put("uniqueCode",cityID);
        request_map.put("name",carNum);
        request_map.put("phone",VIN);
        // Replaces every space with an underscore, so "x y z" becomes "x_y_z". order must be
        // non-null.
        request_map.put("violationTime",order.replace(" ", "_"));
        request_map.put("jsonStr",type);
        return request_map;
    }
    /**
     * userId is sent as payUserId and fees as totalPrice, unformatted.
     */
    public Map<String,String>  getPayOrderMap(String token,String orgcode,String userId,String orderId,String fees){
        Map<String, String>		request_map = getMap();
        request_map.put("token",token);
        request_map.put("orgCode", orgcode);
        request_map.put("payUserId", userId);
        request_map.put("orderId", orderId);
        request_map.put("totalPrice", fees);
        return request_map;
    }
    /**
     * toString on a String returns that same string, so carNum passes through unchanged but must
     * be non-null. Spaces in type become underscores, as in getSavePeccancyOrderMap.
     */
    public Map<String,String>  getSarchPeccancyOrderMap(String token,String carNum,String type){
        Map<String, String>		request_map = getMap();
        request_map.put("token",token);
        request_map.put("licensePlate", carNum.toString());
        request_map.put("violationTime",type.replace(" ", "_"));
        return request_map;
    }
    /**
     * type is sent as flag.
     */
    public Map<String,String>  getAuthorizeControlMap(String token,String vehicle_id,String userId,String type){
        Map<String, String>		request_map = getMap();
        request_map.put("token",token);
        request_map.put("userId", userId);//用户ID
        request_map.put("vehicleId", vehicle_id);//车辆ID
        request_map.put("flag",type);
        return request_map;
    }
    /**
     * carNum is sent as licensePlate.
     */
    public Map<String,String>  getServicePeccancyInfoMap(String token,String carNum){
        Map<String, String>		request_map = getMap();
        request_map.put("token",token);
        request_map.put("licensePlate",carNum);
        return request_map;
    }
    /**
     * Needs no token, only orgCode.
     */
    public Map<String,String>  getTermsOfService(String orgcode){
        Map<String, String>		request_map = getMap();
        request_map.put("orgCode",orgcode);
        return request_map;
    }
    /**
     * Same content as getCarParamsMap, except that the vehicle key here is vehicle_id rather than
     * vehicleId.
     */
    public Map<String,String>  getSearchSettingMap(String token,String vehicle_id,String params){
        Map<String, String>	request_map=getMap();
        request_map.put("token",token);
        request_map.put("vehicle_id", vehicle_id);
        request_map.put("params", params);
        return request_map;
    }
    /**
     * Takes no arguments: it reads the token and the chosen car's hardware id from AppContext.
     * Both must be set up, and mUserChoicedCar must be non-null.
     */
    public Map<String,String>  getBluetoothMap(){
        Map<String, String>	request_map=getMap();
        request_map.put("token",AppContext.mToken);
        request_map.put("vehicleHWId", AppContext.mUserChoicedCar.getVehicleHWId());
        return request_map;
    }

    /**
     * Sends the same hardware id as getBluetoothMap, but under vehicle_id. jsonStr is a plain
     * concatenation, so pin "1234" gives "B3160612340000". pin must be non-null, or concat throws.
     */
    public Map<String,String>  setBluetoothPinMap(String pin){
        Map<String, String>	request_map=getMap();
        request_map.put("token",AppContext.mToken);
        request_map.put("vehicle_id", AppContext.mUserChoicedCar.getVehicleHWId());
        request_map.put("jsonStr", "B31606".concat(pin).concat("0000"));
        return request_map;
    }

    /**
     * flag is sent as switchFlag. The hardware id key is vehicleHw_id.
     */
    public Map<String,String> getVehicleTimeStartMap(String token,String orgcode,String vehicleHWId,String id,String StartTime,String weekDay,String flag,String type,String user_id){
        Map<String, String> map=getMap();
        map.put("token",token);
        map.put("orgCode",orgcode);
        map.put("vehicleHw_id",vehicleHWId);
        map.put("id", id);
        map.put("startTime", StartTime);
        map.put("weeks",weekDay);
        map.put("switchFlag",flag);
        map.put("type",type);
        map.put("user_id",user_id);
        return map;
    }

    /**
     * Uses the same vehicleHw_id key as getVehicleTimeStartMap.
     */
    public Map<String,String> getvehicleTimeStartSearchMap(String token,String vehiecleHwId){
        Map<String, String> map=getMap();
        map.put("token",token);
        map.put("vehicleHw_id",vehiecleHwId);
        return map;
    }

    /**
     * Identifies the entry by id alone, with no vehicle key.
     */
    public Map<String,String> getvehicleTimeStartDeleteMap(String token,String id){
        Map<String, String> map=getMap();
        map.put("token",token);
        map.put("id",id);
        return map;
    }
    /**
     * type is fixed to the literal "1".
     */
    public Map<String,String> getSaveDoorPassword(String token,String vehicleId,String jsonStr){
        Map<String, String> map=getMap();
        map.put("token",token);
        map.put("type","1");
        map.put("vehicle_id",vehicleId);
        map.put("jsonStr",jsonStr);
        return map;
    }
    /**
     * params is fixed to the literal "keyboardPassword".
     */
    public Map<String,String> getRequestDoorPasswordMap(String token,String vehicleId){
        Map<String, String> map=getMap();
        map.put("token",token);
        map.put("vehicle_id",vehicleId);
        map.put("params","keyboardPassword");
        return map;
    }
    /**
     * The trip_id argument is sent as trace_ids.
     */
    public Map<String,String> getHideTracesMap(String token,String vehicleId,String trip_id){
        Map<String, String> map=getMap();
        map.put("token",token);
        map.put("vehicle_id",vehicleId);
        map.put("trace_ids",trip_id);
        return map;
    }
}
