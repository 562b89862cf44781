/*
 * Holds the client's server addresses and a set of shared string keys as public static fields.
 * Every endpoint field is a StringBuffer made by appending a fixed path to SERVER_URL, once when
 * the class initializes and again whenever resetUrl runs. setBaseUrl is the entry point for
 * switching servers: it sets IMG_URL to the new base, derives SERVER_URL from it, then calls
 * resetUrl so each endpoint is rebuilt against the new prefix. The fields are reassigned rather
 * than edited, so code that read a field before a switch keeps the old buffer, while code that
 * reads it afterward sees the new address.
 */
package com.rendania.util;

/**
 * 常量定义
 */
public class Constants {
    /**
     * Point state codes: normal 0, selected 1, wrong 2. These three are final, unlike every other
     * field in this class, so neither setBaseUrl nor resetUrl can touch them.
     */
    public static final int POINT_STATE_NORMAL = 0;
    /**
     * Selected differs from normal only by its value, so any added state needs a value other than
     * 0, 1 and 2 to stay distinguishable in comparisons.
     */
    public static final int POINT_STATE_SELECTED = 1;
    /**
     * Wrong is the third code, 2; nothing in this class maps the codes to anything further.
     */
    public static final int POINT_STATE_WRONG = 2;
    // LoginWsseHead
    public static StringBuffer LoginWsseHeadURL = new StringBuffer("/api/login");
    // 基础URL
    public static String SERVER_URL = "https://www.vehicle-portal.example/web/api/";
    /**
     * IMG_URL is the bare root and SERVER_URL is that root plus web/api/, the same split
     * setBaseUrl produces. Only setBaseUrl assigns IMG_URL, so calling resetUrl alone leaves it as
     * it is. Static fields initialize in textual order, so SERVER_URL must stay declared above
     * every endpoint field; moved below them, each would be built from null and begin with the
     * text null.
     */
    public static String IMG_URL = "https://www.vehicle-portal.example/";
    // 1.用户名验证
    public static  StringBuffer baseUserURL = new StringBuffer(SERVER_URL + "verifyUsername");
    // 2.手机号验证
    public  static StringBuffer basePhoneNumberURL = new StringBuffer(SERVER_URL + "verifyPhoneNumber");
    // 3.邮箱号验证
    public static  StringBuffer baseEmailNumberURL = new StringBuffer(SERVER_URL + "verifyEmail");
    // 4.发送短信验证码
    public static StringBuffer basereqSmsCodeURL = new StringBuffer(SERVER_URL + "reqSmsCode");
    // 5.注册
    public static StringBuffer baseRegistURL = new StringBuffer(SERVER_URL + "register");
    // 6.服务条款
    public static StringBuffer TermsOfService = new StringBuffer(SERVER_URL + "register/termsOfService");
    //登录
    public static StringBuffer baseLoginURL = new StringBuffer(SERVER_URL + "login");
    // 品牌
    public  static StringBuffer baseBrandsURL = new StringBuffer(SERVER_URL + "brands");
    // 车型
    public static StringBuffer baseStylesURL = new StringBuffer(SERVER_URL + "styles");
    // 车款
    public static StringBuffer basemodelsURL = new StringBuffer(SERVER_URL + "models");
    // 添加车辆
    public static StringBuffer baseaddCarURL = new StringBuffer(SERVER_URL + "vehicles/addVehicleBoundInfo");
    // 车辆认证信息更新
    public static StringBuffer updateCarURL = new StringBuffer(SERVER_URL + "vehicles/updateVehicleBoundInfo");
    // 车辆控制
    public static StringBuffer MainCarcontrolsURL = new StringBuffer(SERVER_URL + "vehicle/controls");
    // 我的车辆绑定查询
    public static StringBuffer CarBindingQueryURL = new StringBuffer(SERVER_URL + "vehicles/searchVehicleByUser");
    // 告警类型查询
    public static StringBuffer AlertsTypeQueryURL = new StringBuffer(SERVER_URL + "vehicle/alerts/types");
    // 报警类型过滤
    public static StringBuffer FilterAlertsTypeQueryURL = new StringBuffer(SERVER_URL + "vehicle/alerts/filterAlertsTypes");
    // 车辆告警历史查询
    public static StringBuffer AlertsHistoryQueryURL = new StringBuffer(SERVER_URL + "vehicle/alerts");
    // 告警历史事件过滤查询
    public static StringBuffer FilterAlertsHistoryQueryURL = new StringBuffer(SERVER_URL + "vehicle/filterAlerts");
    // 一键呼叫
    public static StringBuffer OneTouchCallingURL = new StringBuffer(SERVER_URL + "contacts");
    // 服务条款
    public static StringBuffer ClauseURL = new StringBuffer(SERVER_URL + "register/termsOfService");
    // 省份简称
    public static StringBuffer ProvinceAbbrURL = new StringBuffer(SERVER_URL + "vehicle/provinceAbbreviation");
    // 终端绑定
    public static StringBuffer BingdingEquipmentURL = new StringBuffer(SERVER_URL + "vehicles/boundEq");
    // 车辆行程历史查询历史
    public static StringBuffer CarRouteQueryURL = new StringBuffer(SERVER_URL + "vehicles/");// 车辆编号
    // 绑定车辆
    public static StringBuffer BingdingCarURL = new StringBuffer(SERVER_URL + "vehicles/boundVehicle");
    // 我的车辆设备码查询绑定用户
    public static StringBuffer UserBindingQueryURL = new StringBuffer(SERVER_URL + "vehicles/searchBoundUsers");
    // 车辆控制权授权
    public static StringBuffer authorizeControl = new StringBuffer(SERVER_URL + "vehicles/authorizeControl");
    // 选择自己车或车组的车（无论有车无车都要调该接口）
    public static StringBuffer ChoseCarURL = new StringBuffer(SERVER_URL + "vehicles/choseVehicle");
    // 查询B2B4设置
    public static StringBuffer QueryCarParamsURL = new StringBuffer(SERVER_URL + "vehicle/searchSetting");
    // 设置B2B4
    public static StringBuffer SettingCarParamsUrl = new StringBuffer(SERVER_URL + "vehicles/setting");
    // 车辆定位
    public static StringBuffer CarPositionsURL = new StringBuffer(SERVER_URL + "vehicle/positions");
    // 车辆行程历史查询
    public static StringBuffer CarRoutesURL = new StringBuffer(SERVER_URL + "vehicle/trips");
    // 隐藏轨迹界面
    public static StringBuffer HideTracesURL = new StringBuffer(SERVER_URL + "vehicle/hideTraces");
    // 单次历史查询
    public static StringBuffer CarSingleRouteURL = new StringBuffer(SERVER_URL + "vehicle/traces");
    // 版本更新
    public static StringBuffer UpdateVersionURL = new StringBuffer(SERVER_URL + "appVersion");
    // 删除车辆
    public static StringBuffer DeleteCarURL = new StringBuffer(SERVER_URL + "vehicles/delBoundVehicle");
    // 车辆解绑
    public static StringBuffer UnwrapCarURL = new StringBuffer(SERVER_URL + "vehicles/delBoundUser");
    // 车辆实时状态
    public static StringBuffer CarStatusUrl = new StringBuffer(SERVER_URL + "vehicle/status");
    // 注销
    public static StringBuffer LogoutUrl = new StringBuffer(SERVER_URL + "logout");
    // 新闻资讯
    public static StringBuffer NewsSearchUrl = new StringBuffer(SERVER_URL + "news");
    // 新闻详情查询接口
    public static StringBuffer NewsDetailSearchUrl = new StringBuffer(SERVER_URL + "news/searchNewsById");
    // 设备码匹配查询
    public static StringBuffer QueryEquipmentCodeUrl = new StringBuffer(SERVER_URL + "vehicles/matchEq");
    // 修改密码
    public static StringBuffer ChangePasswordUrl = new StringBuffer(SERVER_URL + "changePassword");
    // 语音开关列表
    public static StringBuffer VoiceStatusSwitchUrl = new StringBuffer(SERVER_URL + "voiceList");
    // 修改语音状态
    public static StringBuffer ChangeVoiceStatusSwitchUrl = new StringBuffer(SERVER_URL + "voice/updateVoiceFlag");
    // 开关状态列表
    public static StringBuffer TerminalStatusSwitchUrl = new StringBuffer(SERVER_URL + "vehicle/newSwitchList");
    // 一键设置终端状态
    public static StringBuffer SetTerminalStatusSwitchUrl = new StringBuffer(SERVER_URL + "vehicle/updateSwitch");
    // 提交反馈意见
    public static StringBuffer FeedBackUrl = new StringBuffer(SERVER_URL + "advice/addAdvice");
    // 给APP打分
    public static StringBuffer GradeUrl = new StringBuffer(SERVER_URL + "advice/addScore");
    // 流量列表
    public static StringBuffer kRequestUrlPackageList = new StringBuffer(SERVER_URL + "package/packageList");
    // 流量套餐列表
    public static StringBuffer getPackageFlowList = new StringBuffer(SERVER_URL + "packageflow/packageFlowList");
    // 微信支付
    public static StringBuffer getPayOrderFlow = new StringBuffer(SERVER_URL + "weixin/payOrderFlow");
    // 返回支付订单
    public static StringBuffer getOrderFlowHistory = new StringBuffer(SERVER_URL + "packageflow/orderFlowHistory");
    // 获取绑定流量设备有效期
    public static StringBuffer kRequestUrlVehicleSearchEffectiveTime = new StringBuffer(SERVER_URL + "vehicles/searchEffectiveTime");
    // 微信支付下单流量套餐
    public static StringBuffer kRequestUrlWeixinPayOrder = new StringBuffer(SERVER_URL + "weixin/payOrder");
    // 查询城市id
    public static StringBuffer kRequestCityId = new StringBuffer(SERVER_URL + "vehicle/getVehicleLicenseConfig");
    // 找回密码或用户名获取验证码
    public static StringBuffer kRequestFindSmsCode = new StringBuffer(SERVER_URL + "sendFindPassWordOrUserSmsCode");
    // 找回密码或用户名鉴权验证接口
    public static StringBuffer kRequestValFindPassWordOrUser = new StringBuffer(SERVER_URL + "valFindPassWordOrUser");
    // 清除登录状态
    public static StringBuffer kRequestClearLoginFlag = new StringBuffer(SERVER_URL + "clearLoginFlag");
    // app设置的内部密码
    public static StringBuffer kRequestFactoryPwd = new StringBuffer(SERVER_URL + "vehicle/factoryValPwd");
    /**
     * These five endpoints carry no label. Like the others, each is SERVER_URL plus a fixed path,
     * and each must also be reassigned in resetUrl or it keeps the start-up base after setBaseUrl.
     */
    public static StringBuffer kRequestFactoryVersion = new StringBuffer(SERVER_URL + "vehicles/getFactoryVersion");
    /**
     * Same path, vehicle/searchSetting, as QueryCarParamsURL and requestDoorPassword: three
     * separate buffers for one endpoint, so changing the path means editing all three here and
     * again in resetUrl.
     */
    public static StringBuffer kRequestSearchSetting = new StringBuffer(SERVER_URL + "vehicle/searchSetting");
    /**
     * Sits under vehicle/ rather than vehicles/; both prefixes occur in this list, and each path
     * is appended exactly as written.
     */
    public static StringBuffer kRequestQueryConfigByType = new StringBuffer(SERVER_URL + "vehicle/queryConfigByType");
    /**
     * The path settingsB8 differs from the vehicles/setting of SettingCarParamsUrl and the
     * vehicles/settings of saveDoorPassword, so these three fields are not interchangeable.
     */
    public static StringBuffer kRequestSettingsB8 = new StringBuffer(SERVER_URL + "vehicles/settingsB8");
    /**
     * The path keeps its capital D and is appended exactly as written, so changing its case
     * changes the address built.
     */
    public static StringBuffer kRequestDialAllList = new StringBuffer(SERVER_URL + "vehicle/DialAllList");
    // 设置holder开关
    public static StringBuffer kRequestVehicleSwitchSettings = new StringBuffer(SERVER_URL+"vehicle/updateSwitch");
    // 获取holder安装指南图片
    public static StringBuffer kRequestInstallPicList = new StringBuffer(SERVER_URL + "sysmgr/installPicList");
    // 违章记录列表
    public static StringBuffer searchPeccancied = new StringBuffer(SERVER_URL + "vehicles/searchPeccancied");
    // 车辆查询违章规则
    public static StringBuffer kRequestVehiclePeccancyInfo = new StringBuffer(SERVER_URL + "vehicles/getPeccancyInfo");
    // 查询违章代办费规则
    public static StringBuffer kRequestInputOrdersRules = new StringBuffer(SERVER_URL + "vehicles/inputOrdersRules");
    // 提交用户ID给服务器
    public static StringBuffer saveTeafficIdToService = new StringBuffer(SERVER_URL + "vehicles/uploadDrivingId");
    // 保存订单
    public static StringBuffer savePeccancyOrder = new StringBuffer(SERVER_URL + "vehicles/savePeccancyOrder");
    // 车行易支付
    public static StringBuffer payOrder = new StringBuffer(SERVER_URL + "chexingyi/payOrder");
    // 查询违章代办订单状态
    public static StringBuffer sarchPeccancyOrder = new StringBuffer(SERVER_URL + "vehicles/searchPeccancyOrder");
    // 获取APP配置信息
    public static StringBuffer getAppConfigure = new StringBuffer(SERVER_URL + "vehicles/getAppMessage");
    // 获取图片空间的上传凭证
    public static StringBuffer UpLoadPicture = new StringBuffer(SERVER_URL + "get7niuToken");
    // 保存上传的图片
    public static StringBuffer savePictureUrl = new StringBuffer(SERVER_URL + "save7niu");
    // 服务支付订单
    public static StringBuffer kRequestUrlServicePayHistory = new StringBuffer(SERVER_URL +"package/orderHistory");
    // 查询所有FAQ的方法
    public static StringBuffer KRequestUrlAllFAQ = new StringBuffer(SERVER_URL + "document/obtainAppFaqHelpDocument");
    // 设置定时启动
    public static StringBuffer vehicleTimeStart = new StringBuffer(SERVER_URL +"vehicleControl/vehicleTimeStart");
    // 查询定时启动列表
    public static StringBuffer vehicleTimeStartSearch = new StringBuffer(SERVER_URL +"vehicleControl/vehicleTimeStartSearch");
    // 删除某一条定时操作
    public static StringBuffer vehicleTimeStartDelete = new StringBuffer(SERVER_URL + "vehicleControl/vehicleTimeStartDelete");
    // 查询试用账户的剩余权限
    public static StringBuffer experienceRightSerach = new StringBuffer(SERVER_URL + "appExperience/experienceRightSerach");
    // 保存B8车门底密码
    public static StringBuffer saveDoorPassword = new StringBuffer(SERVER_URL + "vehicles/settings");
    // 查询B8车门底密码接口
    public static StringBuffer requestDoorPassword = new StringBuffer(SERVER_URL + "vehicle/searchSetting");
    // 获取蓝牙mac地址
    public static StringBuffer getBluetoothMAC = new StringBuffer(SERVER_URL + "getBluetooth");
    /**
     * 重置 BaseUrl
     */
    public static void setBaseUrl(String baseUrl) {
        // The base is used unchanged, so it should end in a slash: base R/ gives image root R/ and
        // SERVER_URL R/web/api/, while base R without one gives Rweb/api/.
        IMG_URL = baseUrl;
        // SERVER_URL must be assigned before resetUrl runs, because resetUrl reads it for every
        // endpoint; with these two steps reversed, everything would be rebuilt against the
        // previous server.
        SERVER_URL = baseUrl + "web/api/";
        // Rebuilds every endpoint; with base R/ the login endpoint becomes R/web/api/login.
        // LoginWsseHeadURL and the string keys further down are not part of this rebuild.
        resetUrl();
    }

    /**
     * 按当前 SERVER_URL 重新生成所有接口地址
     */
    public static void resetUrl() {
        // 1.用户名验证
        baseUserURL = new StringBuffer(SERVER_URL + "verifyUsername");
        // 2.手机号验证
        basePhoneNumberURL = new StringBuffer(SERVER_URL + "verifyPhoneNumber");
        // 3.邮箱号验证
        baseEmailNumberURL = new StringBuffer(SERVER_URL + "verifyEmail");
        // 4.发送短信验证码
        basereqSmsCodeURL = new StringBuffer(SERVER_URL + "reqSmsCode");
        // 5.注册
        baseRegistURL = new StringBuffer(SERVER_URL + "register");
        // 6.服务条款
        TermsOfService = new StringBuffer(SERVER_URL + "register/termsOfService");
        //登录
        baseLoginURL = new StringBuffer(SERVER_URL + "login");
        // 品牌
        baseBrandsURL = new StringBuffer(SERVER_URL + "brands");
        // 车型
        baseStylesURL = new StringBuffer(SERVER_URL + "styles");
        // 车款
        basemodelsURL = new StringBuffer(SERVER_URL + "models");
        // 添加车辆
        baseaddCarURL = new StringBuffer(SERVER_URL + "vehicles/addVehicleBoundInfo");
        // 车辆认证信息更新
        updateCarURL = new StringBuffer(SERVER_URL + "vehicles/updateVehicleBoundInfo");
        // 车辆控制
        MainCarcontrolsURL = new StringBuffer(SERVER_URL + "vehicle/controls");
        // 我的车辆绑定查询
        CarBindingQueryURL = new StringBuffer(SERVER_URL + "vehicles/searchVehicleByUser");
        // 告警类型查询
        AlertsTypeQueryURL = new StringBuffer(SERVER_URL + "vehicle/alerts/types");
        // 报警类型过滤
        FilterAlertsTypeQueryURL = new StringBuffer(SERVER_URL + "vehicle/alerts/filterAlertsTypes");
        // 车辆告警历史查询
        AlertsHistoryQueryURL = new StringBuffer(SERVER_URL + "vehicle/alerts");
        // 告警历史事件过滤查询
        FilterAlertsHistoryQueryURL = new StringBuffer(SERVER_URL + "vehicle/filterAlerts");
        // 一键呼叫
        OneTouchCallingURL = new StringBuffer(SERVER_URL + "contacts");
        // 服务条款
        ClauseURL = new StringBuffer(SERVER_URL + "register/termsOfService");
        // 省份简称
        ProvinceAbbrURL = new StringBuffer(SERVER_URL + "vehicle/provinceAbbreviation");
        // 终端绑定
        BingdingEquipmentURL = new StringBuffer(SERVER_URL+"vehicles/boundEq");
        // 车辆行程历史查询历史
        CarRouteQueryURL = new StringBuffer(SERVER_URL + "vehicles/");
        // 绑定车辆
        BingdingCarURL = new StringBuffer(SERVER_URL + "vehicles/boundVehicle");
        // 我的车辆设备码查询绑定用户
        UserBindingQueryURL = new StringBuffer(SERVER_URL + "vehicles/searchBoundUsers");
        // 车辆控制权授权
        authorizeControl = new StringBuffer(SERVER_URL + "vehicles/authorizeControl");
        // 选择自己车或车组的车（无论有车无车都要调该接口）
        ChoseCarURL = new StringBuffer(SERVER_URL + "vehicles/choseVehicle");
        // 查询B2B4设置
        QueryCarParamsURL = new StringBuffer(SERVER_URL + "vehicle/searchSetting");
        // 设置B2B4
        SettingCarParamsUrl = new StringBuffer(SERVER_URL + "vehicles/setting");
        // 车辆定位
        CarPositionsURL = new StringBuffer(SERVER_URL + "vehicle/positions");
        // 车辆行程历史查询
        CarRoutesURL = new StringBuffer(SERVER_URL + "vehicle/trips");
        // 隐藏轨迹界面
        HideTracesURL = new StringBuffer(SERVER_URL + "vehicle/hideTraces");
        // 单次历史查询
        CarSingleRouteURL = new StringBuffer(SERVER_URL + "vehicle/traces");
        // 版本更新
        UpdateVersionURL = new StringBuffer(SERVER_URL + "appVersion");
        // 删除车辆
        DeleteCarURL = new StringBuffer(SERVER_URL + "vehicles/delBoundVehicle");
        // 车辆解绑
        UnwrapCarURL = new StringBuffer(SERVER_URL + "vehicles/delBoundUser");
        // 车辆实时状态
        CarStatusUrl = new StringBuffer(SERVER_URL + "vehicle/status");
        // 注销
        LogoutUrl = new StringBuffer(SERVER_URL + "logout");
        // 新闻资讯
        NewsSearchUrl = new StringBuffer(SERVER_URL + "news");
        // 新闻详情查询接口
        NewsDetailSearchUrl = new StringBuffer(SERVER_URL + "news/searchNewsById");
        // 设备码匹配查询
        QueryEquipmentCodeUrl = new StringBuffer(SERVER_URL + "vehicles/matchEq");
        // 修改密码
        ChangePasswordUrl = new StringBuffer(SERVER_URL + "changePassword");
        // 语音开关列表
        VoiceStatusSwitchUrl = new StringBuffer(SERVER_URL + "voiceList");
        // 修改语音状态
        ChangeVoiceStatusSwitchUrl = new StringBuffer(SERVER_URL + "voice/updateVoiceFlag");
        // 开关状态列表
        TerminalStatusSwitchUrl = new StringBuffer(SERVER_URL + "vehicle/newSwitchList");
        // 一键设置终端状态
        SetTerminalStatusSwitchUrl = new StringBuffer(SERVER_URL + "vehicle/updateSwitch");
        // 提交反馈意见
        FeedBackUrl = new StringBuffer(SERVER_URL + "advice/addAdvice");
        // 给APP打分
        GradeUrl = new StringBuffer(SERVER_URL + "advice/addScore");
        // 流量列表
        kRequestUrlPackageList = new StringBuffer(SERVER_URL + "package/packageList");
        // 流量套餐列表
        getPackageFlowList = new StringBuffer(SERVER_URL + "packageflow/packageFlowList");
        // 微信支付
        getPayOrderFlow = new StringBuffer(SERVER_URL + "weixin/payOrderFlow");
        // 返回支付订单
        getOrderFlowHistory = new StringBuffer(SERVER_URL + "packageflow/orderFlowHistory");
        // 获取绑定流量设备有效期
        kRequestUrlVehicleSearchEffectiveTime = new StringBuffer(SERVER_URL + "vehicles/searchEffectiveTime");
        // 微信支付下单流量套餐
        kRequestUrlWeixinPayOrder = new StringBuffer(SERVER_URL + "weixin/payOrder");
        // 查询城市id
        kRequestCityId = new StringBuffer(SERVER_URL + "vehicle/getVehicleLicenseConfig");
        // 找回密码或用户名获取验证码
        kRequestFindSmsCode = new StringBuffer(SERVER_URL + "sendFindPassWordOrUserSmsCode");
        // 找回密码或用户名鉴权验证接口
        kRequestValFindPassWordOrUser = new StringBuffer(SERVER_URL + "valFindPassWordOrUser");
        // 清除登录状态
        kRequestClearLoginFlag = new StringBuffer(SERVER_URL + "clearLoginFlag");
        // app设置的内部密码
        kRequestFactoryPwd = new StringBuffer(SERVER_URL + "vehicle/factoryValPwd");
        // The same five unlabelled endpoints as in the declarations. Each assignment replaces the
        // buffer object, so a reference taken before this call still holds the old address.
        kRequestFactoryVersion = new StringBuffer(SERVER_URL + "vehicles/getFactoryVersion");
        // Third buffer for vehicle/searchSetting, rebuilt alongside QueryCarParamsURL and
        // requestDoorPassword so all three keep pointing at the same server.
        kRequestSearchSetting = new StringBuffer(SERVER_URL + "vehicle/searchSetting");
        // The path must match its declaration exactly; a difference would make the address change
        // after the first setBaseUrl call even with an unchanged base.
        kRequestQueryConfigByType = new StringBuffer(SERVER_URL + "vehicle/queryConfigByType");
        // Rebuilt with the same settingsB8 path as its declaration. If only one of the two is
        // edited, the new path appears only after setBaseUrl or resetUrl runs.
        kRequestSettingsB8 = new StringBuffer(SERVER_URL + "vehicles/settingsB8");
        // Last of the unlabelled group; the rebuild then continues with the labelled endpoints,
        // each of which also needs its declaration and its rebuild kept in step.
        kRequestDialAllList = new StringBuffer(SERVER_URL + "vehicle/DialAllList");
        // 设置holder开关
        kRequestVehicleSwitchSettings = new StringBuffer(SERVER_URL + "vehicle/updateSwitch");
        // 获取holder安装指南图片
        kRequestInstallPicList = new StringBuffer(SERVER_URL + "sysmgr/installPicList");
        // 违章记录列表
        searchPeccancied = new StringBuffer(SERVER_URL + "vehicles/searchPeccancied");
        // 车辆查询违章规则
        kRequestVehiclePeccancyInfo = new StringBuffer(SERVER_URL + "vehicles/getPeccancyInfo");
        // 查询违章代办费规则
        kRequestInputOrdersRules = new StringBuffer(SERVER_URL + "vehicles/inputOrdersRules");
        // 提交用户ID给服务器
        saveTeafficIdToService = new StringBuffer(SERVER_URL + "vehicles/uploadDrivingId");
        // 保存订单
        savePeccancyOrder = new StringBuffer(SERVER_URL + "vehicles/savePeccancyOrder");
        // 车行易支付
        payOrder = new StringBuffer(SERVER_URL + "chexingyi/payOrder");
        // 查询违章代办订单状态
        sarchPeccancyOrder = new StringBuffer(SERVER_URL + "vehicles/searchPeccancyOrder");
        // 获取APP配置信息
        getAppConfigure = new StringBuffer(SERVER_URL + "vehicles/getAppMessage");
        // 获取图片空间的上传凭证
        UpLoadPicture = new StringBuffer(SERVER_URL + "get7niuToken");
        // 保存上传的图片
        savePictureUrl = new StringBuffer(SERVER_URL + "save7niu");
        // 服务支付订单
        kRequestUrlServicePayHistory = new StringBuffer(SERVER_URL +"package/orderHistory");
        // 查询所有FAQ的方法
        KRequestUrlAllFAQ = new StringBuffer(SERVER_URL + "document/obtainAppFaqHelpDocument");
        // 设置定时启动
        vehicleTimeStart = new StringBuffer(SERVER_URL +"vehicleControl/vehicleTimeStart");
        // 查询定时启动列表
        vehicleTimeStartSearch = new StringBuffer(SERVER_URL +"vehicleControl/vehicleTimeStartSearch");
        // 删除某一条定时操作
        vehicleTimeStartDelete = new StringBuffer(SERVER_URL + "vehicleControl/vehicleTimeStartDelete");
        // 查询试用账户的剩余权限
        experienceRightSerach = new StringBuffer(SERVER_URL + "appExperience/experienceRightSerach");
        // 保存B8车门底密码
        saveDoorPassword = new StringBuffer(SERVER_URL + "vehicles/settings");
        // 查询B8车门底密码接口
        requestDoorPassword = new StringBuffer(SERVER_URL + "vehicle/searchSetting");
        // 获取蓝牙mac地址
        getBluetoothMAC = new StringBuffer(SERVER_URL + "getBluetooth");
    }

    /**
     * From here on the fields are plain string keys, not addresses. Nothing derives them from
     * SERVER_URL, and neither setBaseUrl nor resetUrl assigns them.
     */
    public static String REFRESHCARSTATUS = "RefreshCarStatus";// 车辆安防状态
    /**
     * This value differs from REFRESHCARSTATUS only by the inserted Tyre, so the two are told
     * apart only by whole-string comparison, not by a prefix such as RefreshCar.
     */
    public static String REFRESHCARSTYRETATUS = "RefreshCarTyreStatus";// 车辆胎压状态
    /**
     * Contains neither of the two values above in full, so whole-string comparison keeps all three
     * apart even though all three begin with RefreshCar.
     */
    public static String REFRESHCARSEXCEPTTYRETATUS = "RefreshCarExceptTyreStatus";// 除胎压外的车辆状态
    /**
     * Like the other keys it is non-final, so an assignment anywhere changes the key for every
     * later reader.
     */
    public static String REFRESHAUTHENTICATIONFAILURE = "RefreshAuthenticationFailure";// 车辆鉴权
    /**
     * The only key in this group that does not begin with Refresh; its value is the string exactly
     * as written.
     */
    public static String CARSTATUSMESSAGE = "CarStatusMessage";// 车辆实时状态
    /**
     * Begins with Send rather than Refresh; as with every key here, the value is matched as the
     * full string.
     */
    public static String SENDALERTTAG = "SendAlertTag";// 刷新未读消息数量
    /**
     * Unlike the keys above, this value begins with a lower-case letter; String.equals
     * distinguishes case, so changeStartTime and ChangeStartTime would be different keys.
     */
    public static String CHANGESTARTTIME = "changeStartTime";// 修改起始时间
    /**
     * Also lower-case at the start, like changeStartTime just above; its value is fixed text that
     * nothing in this class derives or changes.
     */
    public static String CENTERTASTE = "centerTaste";// 购买成功关闭流量购买界面

    /**
     * Set apart from the refresh keys above; its value QueryCarStatus shares no prefix with them.
     */
    public static String QUERY_CAR_STATUS = "QueryCarStatus"; // 查询车辆状态
    /**
     * The last three keys carry no label; each value is lower-case text used exactly as written.
     */
    public static String PINSETSUCCESS = "pinSetSuccess";
    /**
     * blepassword and bleusecount share the prefix ble, so any lookup must use the whole string to
     * tell them apart.
     */
    public static String BLEPASSWORD = "blepassword";
    public static String BLEUSECOUNT = "bleusecount";
}
