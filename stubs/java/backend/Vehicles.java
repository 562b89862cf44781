/*
 * 后台接口替身（stand-in for the app's HTTP backend, which also commands the cars）：车机状态与控车、
 * 语音提醒开关、终端/拨码/工厂设置、定时启动、报警、行程轨迹、资讯、违章、帮助、反馈和版本。
 * 控车指令立即改动车机状态，之后的定位/状态查询照实报出；服务过期或未授权的车不接受指令。
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class Vehicles extends Cars {

	static final String[] POSITION_KEYS = { "onlineState", "gpsState", "lat", "lon", "hd", "voltage", "speed", "rpm",
			"FCPH", "enduranceMile", "residualOil", "totalMileage", "temperature", "isInDefend", "al", "gpsSpeed" };
	static final String[] STATUS_KEYS = { "engine", "ignitionSwitch", "lock", "isInDefend", "trunk", "hood",
			"leftFrontDoor", "leftBackDoor", "rightFrontDoor", "rightBackDoor", "leftFrontWin", "leftBackWin",
			"rightFrontWin", "rightBackWin", "smallLight" };
	static final String[] SETTING_KEYS = { "gpsFlag", "autoLock", "sensitivity" };

	final long startedAt = System.currentTimeMillis();
	/** 设备号 -> 车机状态与设置（数据里的 deviceState 加设备位置） */
	final Map<String, JsonObject> states = new HashMap<String, JsonObject>();
	final Map<String, List<JsonObject>> alerts = new HashMap<String, List<JsonObject>>();
	final Map<String, Set<String>> hiddenTrips = new HashMap<String, Set<String>>();
	final List<JsonObject> timers = new ArrayList<JsonObject>();
	final List<JsonObject> feedback = new ArrayList<JsonObject>();
	int nextAlertId = 1;
	int nextTimerId = 1;

	JsonObject state(JsonObject car) {
		String hw = s(car, "vehicleHWId");
		if (hw.isEmpty()) {
			throw fail(1, "未绑定设备");
		}
		if (!states.containsKey(hw)) {
			JsonObject st = data.getAsJsonObject("deviceState").deepCopy();
			st.addProperty("lat", s(device(hw), "lat"));
			st.addProperty("lon", s(device(hw), "lon"));
			states.put(hw, st);
			alerts.put(hw, seededAlerts(hw));
			hiddenTrips.put(hw, new HashSet<String>());
		}
		return states.get(hw);
	}

	/** 数据里的报警：每条从 hoursAgo 小时前起每 everyHours 小时一次、共 count 次（时间相对本替身启动时刻），从旧到新 */
	List<JsonObject> seededAlerts(String hw) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : list("alerts")) {
			JsonObject a = e.getAsJsonObject();
			for (int k = 0; k < a.get("count").getAsInt(); k++) {
				long time = startedAt - (a.get("hoursAgo").getAsLong() + k * a.get("everyHours").getAsLong()) * 3600000;
				out.add(obj("alertId", String.valueOf(nextAlertId++), "time", time, "type", s(a, "type"), "content",
						s(a, "content"), "lat", s(device(hw), "lat"), "lon", s(device(hw), "lon"), "vehicleId", hw));
			}
		}
		out.sort((x, y) -> Long.compare(x.get("time").getAsLong(), y.get("time").getAsLong()));
		return out;
	}

	/** 下发指令前：须经车主授权、服务未过期 */
	JsonObject commanded(JsonObject user, JsonObject car) {
		if ("0".equals(s(binding(s(user, "id"), car), "controlFlag"))) {
			throw fail(5, "您选中的车辆未被车主授权使用");
		}
		if (parseTime(s(device(s(car, "vehicleHWId")), "effectiveEndTime"), 0) <= System.currentTimeMillis()) {
			throw fail(4, "服务已过期");
		}
		return state(car);
	}

	static JsonObject inner(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : parse(s(o, key));
	}

	void alert(JsonObject car, JsonObject st, String type, String content) {
		alerts.get(s(car, "vehicleHWId")).add(obj("alertId", String.valueOf(nextAlertId++), "time", System.currentTimeMillis(),
				"type", type, "content", content, "lat", s(st, "lat"), "lon", s(st, "lon"), "vehicleId", s(car, "vehicleHWId")));
	}

	/** order：lock "0" 设防上锁、"1" 撤防开锁；trunk "1" 开尾箱；fire "1"/"0" 启动/熄火（记下自动熄火时间档 unFireTime）；requestData 只是查询 */
	Object controls(Call call) {
		JsonObject user = me(call);
		JsonObject in = parse(call.p("jsonStr"));
		JsonObject car = car(s(in, "vehicle_id"));
		if (binding(s(user, "id"), car) == null) {
			throw fail(1, "车辆不存在或未绑定");
		}
		JsonObject st = commanded(user, car);
		JsonObject order = inner(in, "order");
		if (order.has("lock")) {
			String locked = "0".equals(s(order, "lock")) ? "1" : "0";
			st.addProperty("lock", locked);
			st.addProperty("isInDefend", locked);
			alert(car, st, "30", locked);
		} else if (order.has("trunk")) {
			st.addProperty("trunk", s(order, "trunk"));
			alert(car, st, "0", s(order, "trunk"));
		} else if (order.has("fire")) {
			String on = "1".equals(s(order, "fire")) ? "1" : "0";
			st.addProperty("engine", on);
			st.addProperty("ignitionSwitch", on);
			st.addProperty("unFireTime", s(in, "unFireTime"));
			st.addProperty("rpm", on.equals("1") ? "800" : "0");
			alert(car, st, "32", on);
		} else if (!order.has("requestData")) {
			throw fail(1, "未知指令");
		}
		return "";
	}

	JsonObject carOrNull(Call call, JsonObject user) {
		return call.p("vehicle_id").isEmpty() ? null : myCar(call, user);
	}

	Object positions(Call call) {
		JsonObject car = carOrNull(call, me(call));
		if (car == null) {
			return obj("positions", new JsonArray());
		}
		JsonObject p = pick(state(car), POSITION_KEYS);
		p.addProperty("vehicleId", s(car, "vehicleHWId"));
		p.addProperty("reportTime", now());
		return obj("positions", array(p));
	}

	Object status(Call call) {
		JsonObject car = myCar(call, me(call));
		JsonObject st = pick(state(car), STATUS_KEYS);
		st.addProperty("vehicleId", s(car, "vehicleHWId"));
		st.addProperty("reportTime", now());
		return array(st);
	}

	/** 语音提醒开关：数据里的 voices，voiceFlag 是该用户改过的值（存在用户的 voiceFlags 里） */
	Object voiceList(Call call) {
		JsonObject user = me(call);
		JsonArray out = new JsonArray();
		for (JsonElement e : list("voices")) {
			JsonObject voice = e.getAsJsonObject().deepCopy();
			if (user.has("voiceFlags") && user.getAsJsonObject("voiceFlags").has(s(voice, "id"))) {
				voice.addProperty("voiceFlag", s(user.getAsJsonObject("voiceFlags"), s(voice, "id")));
			}
			out.add(voice);
		}
		return out;
	}

	/** voiceId 是 voices 里的 id，flag "1" 播报、"0" 不播报 */
	Object updateVoiceFlag(Call call) {
		JsonObject user = me(call);
		String flag = call.p("flag");
		for (JsonElement e : list("voices")) {
			if (s(e.getAsJsonObject(), "id").equals(call.p("voiceId")) && (flag.equals("0") || flag.equals("1"))) {
				if (!user.has("voiceFlags")) {
					user.add("voiceFlags", new JsonObject());
				}
				user.getAsJsonObject("voiceFlags").addProperty(call.p("voiceId"), flag);
				return "";
			}
		}
		throw fail(1, "语音提醒开关修改失败");
	}

	/** 开关的值：100 GPS、101 自动锁车、102 灵敏度，其余是拨码向量 dialSwitch 的第 type-1 位 */
	static String switchFlag(JsonObject st, int type) {
		if (type >= 100) {
			return s(st, SETTING_KEYS[type - 100]);
		}
		String[] dial = s(st, "dialSwitch").split(",");
		return type - 1 < dial.length ? dial[type - 1] : "0";
	}

	Object newSwitchList(Call call) {
		JsonObject st = state(myCar(call, me(call)));
		String params = call.p("params");
		if (!"all".equals(params)) {
			return searchKey(st, params);
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : list("switches")) {
			JsonObject row = pick(e.getAsJsonObject(), "id", "type", "switchName", "switchOn", "switchOff");
			row.addProperty("switchFlag", switchFlag(st, e.getAsJsonObject().get("type").getAsInt()));
			out.add(row);
		}
		return out;
	}

	static JsonArray searchKey(JsonObject st, String key) {
		if (!st.has(key)) {
			throw fail(1, "没有该设置项");
		}
		return array(obj(key, s(st, key)));
	}

	/** jsonStr：{"gpsFlag":"1"}、{"autoLock":"0"}、{"sensitivity":"2"} 或 {"dialSwitch":"[下标,值]"} */
	Object updateSwitch(Call call) {
		JsonObject user = me(call);
		JsonObject st = commanded(user, myCar(call, user));
		JsonObject in = parse(call.p("jsonStr"));
		for (String key : in.keySet()) {
			if (key.equals("dialSwitch")) {
				JsonArray set = parse("{\"a\":" + s(in, key) + "}").getAsJsonArray("a");
				List<String> dial = new ArrayList<String>();
				Collections.addAll(dial, s(st, key).split(","));
				while (dial.size() <= set.get(0).getAsInt()) {
					dial.add("0");
				}
				dial.set(set.get(0).getAsInt(), set.get(1).getAsString());
				st.addProperty(key, String.join(",", dial));
			} else if (java.util.Arrays.asList(SETTING_KEYS).contains(key)) {
				st.addProperty(key, s(in, key));
			} else {
				throw fail(1, "修改指令下发失败");
			}
		}
		return "";
	}

	Object searchSetting(Call call) {
		return searchKey(state(myCar(call, me(call))), call.p("params"));
	}

	Object factoryValPwd(Call call) {
		me(call);
		if (!s(data, "factoryPassword").equals(call.p("pwd"))) {
			throw fail(1, "密码错误，请确认后重新输入");
		}
		return "";
	}

	Object getFactoryVersion(Call call) {
		return s(state(myCar(call, me(call))), "hardwareVersion");
	}

	Object queryConfigByType(Call call) {
		me(call);
		return list("factoryConfigs");
	}

	/** B40B… 查询；B300FF+两位车型码 设置车型；B31606+每位前补 0 的六位蓝牙密码+0000 设置蓝牙密码 */
	Object settingsB8(Call call) {
		JsonObject user = me(call);
		JsonObject st = commanded(user, myCar(call, user));
		String order = call.p("jsonStr");
		if (order.startsWith("B300FF") && order.length() == 8) {
			st.addProperty("carModelCode", order.substring(6));
		} else if (order.matches("B31606(0\\d){6}0000")) {
			StringBuilder pin = new StringBuilder();
			for (int i = 7; i < 18; i += 2) {
				pin.append(order.charAt(i));
			}
			st.addProperty("blePin", pin.toString());
			// 服务器把新密码下发给车上的设备：模拟的蓝牙模块（FastBle 替身）验证时读这个 JVM 属性
			System.setProperty("ble.module.pin", pin.toString());
		} else if (!order.startsWith("B40B")) {
			throw fail(1, "指令错误");
		}
		return "";
	}

	Object dialAllList(Call call) {
		JsonObject st = state(myCar(call, me(call)));
		JsonArray out = new JsonArray();
		for (JsonElement e : list("switches")) {
			JsonObject row = e.getAsJsonObject().deepCopy();
			if (row.get("type").getAsInt() < 100) {
				row.addProperty("switchFlag", switchFlag(st, row.get("type").getAsInt()));
				out.add(row);
			}
		}
		return out;
	}

	Object vehicleTimeStartSearch(Call call) {
		return timersOf(s(myCar(call, me(call)), "vehicleHWId"));
	}

	JsonArray timersOf(String hw) {
		JsonArray out = new JsonArray();
		for (JsonObject t : timers) {
			if (s(t, "vehicleHWId").equals(hw)) {
				out.add(pick(t, "id", "startTime", "weeks", "type", "switchFlag", "milliSecond", "createTime"));
			}
		}
		return out;
	}

	/** id 为空时新建（单次的只留一条）；startTime 是零点起的毫秒数，存成 "时:分" */
	Object vehicleTimeStart(Call call) {
		JsonObject user = me(call);
		JsonObject car = myCar(call, user);
		if (!isOwner(user, car)) {
			throw fail(1, "只有车主可以设置定时启动");
		}
		commanded(user, car);
		long ms;
		try {
			ms = Long.parseLong(call.p("startTime"));
		} catch (NumberFormatException e) {
			throw fail(1, "启动时间错误");
		}
		String id = call.p("id");
		JsonObject timer = null;
		for (JsonObject t : timers) {
			boolean oneOff = id.isEmpty() && call.p("weeks").isEmpty() && s(t, "weeks").isEmpty();
			if (s(t, "vehicleHWId").equals(s(car, "vehicleHWId")) && (oneOff || s(t, "id").equals(id))) {
				timer = t;
			}
		}
		if (timer == null && !id.isEmpty()) {
			throw fail(2, "定时启动不存在");
		}
		if (id.isEmpty()) {
			timers.remove(timer);
			timer = obj("id", String.valueOf(nextTimerId++), "vehicleHWId", s(car, "vehicleHWId"), "createTime", now());
			timers.add(timer);
		}
		timer.addProperty("startTime", ms / 3600000 + ":" + ms % 3600000 / 60000);
		timer.addProperty("milliSecond", String.valueOf(ms));
		timer.addProperty("weeks", call.p("weeks"));
		timer.addProperty("switchFlag", call.p("switchFlag"));
		timer.addProperty("type", call.p("type"));
		return "";
	}

	Object vehicleTimeStartDelete(Call call) {
		JsonObject user = me(call);
		for (JsonObject t : timers) {
			if (s(t, "id").equals(call.p("id")) && binding(s(user, "id"), car(s(t, "vehicleHWId"))) != null) {
				timers.remove(t);
				return "";
			}
		}
		throw fail(1, "删除失败");
	}

	Object filterAlertsTypes(Call call) {
		me(call);
		return list("alertTypes");
	}

	/** 按类型和时间过滤；order "1" 从旧到新，否则从新到旧；第 1 页没有记录回 202 */
	Object filterAlerts(Call call) {
		JsonObject car = myCar(call, me(call));
		state(car);
		long from = parseTime(call.p("date_from"), 0);
		long to = parseTime(call.p("date_to"), Long.MAX_VALUE - 1000) + 1000;
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject a : alerts.get(s(car, "vehicleHWId"))) {
			long time = a.get("time").getAsLong();
			if ((call.p("alertType").isEmpty() || call.p("alertType").equals(s(a, "type"))) && time >= from && time < to) {
				found.add(a);
			}
		}
		if (!"1".equals(call.p("order"))) {
			Collections.reverse(found);
		}
		int page = Math.max(1, number(call.p("page"), 1));
		int size = Math.max(1, number(call.p("pageSize"), 40));
		if (found.isEmpty() && page == 1) {
			throw fail(202, "暂无历史数据");
		}
		JsonArray rows = new JsonArray();
		for (JsonObject a : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
			JsonObject row = pick(a, "alertId", "content", "type", "lat", "lon", "vehicleId");
			row.addProperty("beginTime", utc(a.get("time").getAsLong()));
			row.addProperty("endTime", utc(a.get("time").getAsLong()));
			rows.add(row);
		}
		return obj("alerts", rows);
	}

	static int number(String text, int fallback) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** 设备的行程：数据里的行程，时间相对本替身启动时刻；不含已隐藏的 */
	List<JsonObject> trips(JsonObject car) {
		state(car);
		List<JsonObject> out = new ArrayList<JsonObject>();
		JsonArray seeds = list("trips");
		for (int i = 0; i < seeds.size(); i++) {
			JsonObject t = seeds.get(i).getAsJsonObject();
			long end = startedAt - t.get("hoursAgo").getAsLong() * 3600000;
			JsonObject trip = pick(t, "totalMileage", "avgSpeed", "fcph", "startLat", "startLon", "endLat", "endLon");
			trip.addProperty("tripId", String.valueOf(i + 1));
			trip.addProperty("begin", end - t.get("minutes").getAsLong() * 60000);
			trip.addProperty("end", end);
			if (!hiddenTrips.get(s(car, "vehicleHWId")).contains(s(trip, "tripId"))) {
				out.add(trip);
			}
		}
		return out;
	}

	Object trips(Call call) {
		JsonObject car = myCar(call, me(call));
		long from = parseTime(call.p("date_from"), 0);
		long to = parseTime(call.p("date_to"), Long.MAX_VALUE - 1000) + 1000;
		JsonArray rows = new JsonArray();
		for (JsonObject trip : trips(car)) {
			long begin = trip.get("begin").getAsLong();
			if (begin >= from && begin < to) {
				trip.addProperty("startTime", utc(begin));
				trip.addProperty("endTime", utc(trip.get("end").getAsLong()));
				trip.remove("begin");
				trip.remove("end");
				rows.add(trip);
			}
		}
		return obj("trips", rows);
	}

	/** 一次行程的轨迹：起点到终点之间均匀的 9 个点 */
	Object traces(Call call) {
		JsonObject car = myCar(call, me(call));
		for (JsonObject trip : trips(car)) {
			if (s(trip, "tripId").equals(call.p("trip_id"))) {
				JsonArray points = new JsonArray();
				long begin = trip.get("begin").getAsLong();
				long end = trip.get("end").getAsLong();
				for (int k = 0; k <= 8; k++) {
					points.add(obj("lat", between(trip, "Lat", k), "lon", between(trip, "Lon", k), "rpm", "1800",
							"sp", s(trip, "avgSpeed"), "status", "1", "time", utc(begin + (end - begin) * k / 8)));
				}
				return obj("trace", points);
			}
		}
		throw fail(1, "行程不存在");
	}

	static String between(JsonObject trip, String axis, int k) {
		double a = Double.parseDouble(s(trip, "start" + axis));
		double b = Double.parseDouble(s(trip, "end" + axis));
		return String.format(java.util.Locale.ROOT, "%.6f", a + (b - a) * k / 8);
	}

	Object hideTraces(Call call) {
		JsonObject car = myCar(call, me(call));
		state(car);
		Collections.addAll(hiddenTrips.get(s(car, "vehicleHWId")), call.p("trace_ids").split(","));
		return "";
	}

	JsonObject newsItem(Call call, JsonObject news) {
		JsonObject item = news.deepCopy();
		item.addProperty("newsIcon", "http://" + call.host + "/" + s(news, "newsIcon"));
		return item;
	}

	/** firstIndex 是页号（0 起），每页 maxResult 条 */
	Object news(Call call) {
		me(call);
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : list("news")) {
			if (s(e.getAsJsonObject(), "newsType").equals(call.p("type"))) {
				found.add(newsItem(call, e.getAsJsonObject()));
			}
		}
		int size = Math.max(1, number(call.p("maxResult"), 20));
		int first = Math.max(0, number(call.p("firstIndex"), 0)) * size;
		JsonArray out = new JsonArray();
		for (JsonObject item : found.subList(Math.min(found.size(), first), Math.min(found.size(), first + size))) {
			out.add(item);
		}
		return out;
	}

	Object searchNewsById(Call call) {
		me(call);
		for (JsonElement e : list("news")) {
			if (s(e.getAsJsonObject(), "id").equals(call.p("newsId"))) {
				return newsItem(call, e.getAsJsonObject());
			}
		}
		throw fail(1, "资讯不存在");
	}

	/**
	 * 车管所按车架号和发动机号查违章：sign 1/3 用用户填的车架号、2/3 用填的发动机号，否则用车辆登记的；
	 * 车辆登记了的须一致。缺了或不对的回 1 车架号、2 发动机号、3 两者；查到的是数据里的违章记录。
	 */
	Object getPeccancyInfo(Call call) {
		JsonObject car = myCar(call, me(call));
		String sign = call.p("sign");
		String vin = sign.equals("1") || sign.equals("3") ? call.p("vin") : s(car, "vin");
		String engine = sign.equals("2") || sign.equals("3") ? call.p("engineNum") : s(car, "engineNumber");
		boolean badVin = vin.isEmpty() || !s(car, "vin").isEmpty() && !vin.equalsIgnoreCase(s(car, "vin"));
		boolean badEngine = engine.isEmpty()
				|| !s(car, "engineNumber").isEmpty() && !engine.equalsIgnoreCase(s(car, "engineNumber"));
		if (badVin && badEngine) {
			throw fail(3, "车架号和发动机号不正确");
		}
		if (badVin || badEngine) {
			throw badVin ? fail(1, "车架号不正确") : fail(2, "发动机号不正确");
		}
		JsonArray records = list("peccancies");
		return obj("ErrorCode", 0, "ErrMessage", "", "Success", true, "HasData", records.size() > 0, "Records", records);
	}

	Object getAppMessage(Call call) {
		return obj("help", "http://" + call.host + "/help", "helpWebCount", data.get("helpWebCount"));
	}

	Object contacts(Call call) {
		me(call);
		return obj("configContent", s(data, "afterSalePhone"));
	}

	Object addAdvice(Call call) {
		JsonObject user = me(call);
		if (call.p("aContent").trim().isEmpty()) {
			throw fail(1, "内容为空");
		}
		feedback.add(obj("userId", s(user, "id"), "aType", call.p("aType"), "aContent", call.p("aContent"), "time", now()));
		return "";
	}

	Object addScore(Call call) {
		JsonObject user = me(call);
		try {
			feedback.add(obj("userId", s(user, "id"), "pScore", Float.parseFloat(call.p("pScore")),
					"sScore", Float.parseFloat(call.p("sScore")), "time", now()));
		} catch (NumberFormatException e) {
			throw fail(1, "评分失败");
		}
		return "";
	}

	/** 发布的版本：JVM 属性 backend.appVersion，否则数据里的（与应用相同） */
	Object appVersion(Call call) {
		return obj("appVersion", System.getProperty("backend.appVersion", s(data, "appVersion")),
				"appUrl", "http://" + call.host + "/" + s(data, "appUrl"));
	}
}
