/*
 * 后台接口替身（stand-in for the app's HTTP backend）：品牌车型目录、用户的车辆与绑定、设备（终端）
 * 和服务套餐订单。设备及其服务截止时间是 backend-data.json 里的数据；微信支付替身总是未支付，
 * 所以这里的订单不会延长服务。
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

abstract class Cars extends Accounts {

	/** 车辆：vehicleId（库里的 id）、vehicleHWId（绑定的设备号）、车主、品牌车型、车牌等 */
	final List<JsonObject> cars = new ArrayList<JsonObject>();
	/** 用户与车：userId、vehicleId、ownerFlag、controlFlag、choseFlag、createTime */
	final List<JsonObject> bindings = new ArrayList<JsonObject>();
	int nextVehicleId = 101;
	/** 已支付的订单：equipmentId、flow（流量套餐）和充值记录显示的各项；只有测试的 addPaidOrder 记入 */
	final List<JsonObject> orders = new ArrayList<JsonObject>();

	JsonObject device(String code) {
		for (JsonElement d : list("devices")) {
			if (s(d.getAsJsonObject(), "equipmentId").equals(code)) {
				return d.getAsJsonObject();
			}
		}
		return null;
	}

	/** 按任一种 id 找车：库里的 vehicleId 或设备号 vehicleHWId */
	JsonObject car(String id) {
		for (JsonObject car : cars) {
			if (!id.isEmpty() && (id.equals(s(car, "vehicleId")) || id.equals(s(car, "vehicleHWId")))) {
				return car;
			}
		}
		return null;
	}

	JsonObject binding(String userId, JsonObject car) {
		for (JsonObject b : bindings) {
			if (car != null && s(b, "userId").equals(userId) && s(b, "vehicleId").equals(s(car, "vehicleId"))) {
				return b;
			}
		}
		return null;
	}

	/** 调用里的车（各接口的参数名不同），须是令牌用户绑定的车 */
	JsonObject myCar(Call call, JsonObject user) {
		String id = call.p("vehicle_id");
		for (String name : new String[] { "vehicleId", "vehicleHwId", "vehicleHw_id" }) {
			id = id.isEmpty() ? call.p(name) : id;
		}
		JsonObject car = car(id);
		if (binding(s(user, "id"), car) == null) {
			throw fail(1, "车辆不存在或未绑定");
		}
		return car;
	}

	boolean isOwner(JsonObject user, JsonObject car) {
		return s(user, "id").equals(s(car, "ownerUserId"));
	}

	/** 品牌 -> 车系 -> 车款目录里的一项；kind 为 brand、style 或 model */
	JsonObject catalog(String kind, String id) {
		for (JsonElement b : list("brands")) {
			if (kind.equals("brand") && s(b.getAsJsonObject(), "brandId").equals(id)) {
				return b.getAsJsonObject();
			}
			for (JsonElement st : b.getAsJsonObject().getAsJsonArray("styles")) {
				if (kind.equals("style") && s(st.getAsJsonObject(), "styleId").equals(id)) {
					return st.getAsJsonObject();
				}
				for (JsonElement m : st.getAsJsonObject().getAsJsonArray("models")) {
					if (kind.equals("model") && s(m.getAsJsonObject(), "modelId").equals(id)) {
						return m.getAsJsonObject();
					}
				}
			}
		}
		return null;
	}

	Object brands(Call call) {
		me(call);
		JsonArray out = new JsonArray();
		for (JsonElement b : list("brands")) {
			out.add(pick(b.getAsJsonObject(), "brandId", "brandName", "initials", "vehicleLogoUrl"));
		}
		return out;
	}

	Object styles(Call call) {
		me(call);
		JsonObject brand = catalog("brand", call.p("brandId"));
		if (brand == null) {
			throw fail(1, "品牌不存在");
		}
		JsonArray out = new JsonArray();
		for (JsonElement st : brand.getAsJsonArray("styles")) {
			out.add(pick(st.getAsJsonObject(), "styleId", "styleName"));
		}
		return out;
	}

	Object models(Call call) {
		me(call);
		JsonObject style = catalog("style", call.p("styleId"));
		if (style == null) {
			throw fail(1, "车系不存在");
		}
		return style.getAsJsonArray("models");
	}

	/** 表单里的品牌、车系、车款须在目录里且互相对应 */
	void setCarFields(JsonObject car, JsonObject in, int errno) {
		JsonObject brand = catalog("brand", s(in, "brand_id"));
		JsonObject style = catalog("style", s(in, "style_id"));
		if (brand == null || style == null || !brand.getAsJsonArray("styles").contains(style)
				|| !style.getAsJsonArray("models").contains(catalog("model", s(in, "model_id")))) {
			throw fail(errno, "车辆品牌车型不对");
		}
		for (JsonObject other : cars) {
			if (other != car && !s(in, "vin").isEmpty() && s(other, "vin").equalsIgnoreCase(s(in, "vin"))) {
				throw s(other, "ownerUserId").equals(s(car, "ownerUserId"))
						? fail(1, "此车辆已存在") : fail(2, s(other, "vehicleId"));
			}
			if (other != car && s(other, "licensePlate").equals(s(in, "plateNumber"))) {
				throw fail(7, "车牌已被使用");
			}
		}
		car.addProperty("brandId", s(in, "brand_id"));
		car.addProperty("styleId", s(in, "style_id"));
		car.addProperty("modelId", s(in, "model_id"));
		car.addProperty("vin", s(in, "vin"));
		car.addProperty("engineNumber", s(in, "engineNumber"));
		car.addProperty("licensePlate", s(in, "plateNumber"));
		car.addProperty("purchaseTime", s(in, "purchaseDate"));
	}

	/** 同一车主再加同一 VIN 回 1；VIN 属于别的车主回 2，data 是那辆车的 vehicleId（应用转去短信绑车） */
	Object addVehicleBoundInfo(Call call) {
		JsonObject user = me(call);
		JsonObject car = obj("vehicleId", String.valueOf(nextVehicleId), "vehicleHWId", "", "ownerUserId", s(user, "id"),
				"equipmentId", "", "simId", "", "orgCode", "0526606", "creator", s(user, "userName"), "bandDate", "",
				"createTime", now());
		setCarFields(car, parse(call.p("jsonStr")), 6);
		nextVehicleId++;
		cars.add(car);
		bindings.add(obj("userId", s(user, "id"), "vehicleId", s(car, "vehicleId"), "ownerFlag", "1",
				"controlFlag", "1", "choseFlag", "0", "createTime", now()));
		return s(car, "vehicleId");
	}

	Object updateVehicleBoundInfo(Call call) {
		JsonObject user = me(call);
		JsonObject car = myCar(call, user);
		if (!isOwner(user, car)) {
			throw fail(2, "您无法修改不是车主的车辆信息");
		}
		setCarFields(car, parse(call.p("jsonStr")), 1);
		return "";
	}

	Object searchVehicleByUser(Call call) {
		JsonObject user = me(call);
		JsonArray out = new JsonArray();
		for (JsonObject b : bindings) {
			if (!s(b, "userId").equals(s(user, "id"))) {
				continue;
			}
			JsonObject car = car(s(b, "vehicleId"));
			JsonObject row = pick(car, "vehicleId", "vehicleHWId", "brandId", "styleId", "modelId", "licensePlate", "vin",
					"engineNumber", "createTime", "purchaseTime", "equipmentId", "simId", "orgCode", "creator", "bandDate");
			row.addProperty("effectiveEndTime", s(device(s(car, "equipmentId")), "effectiveEndTime"));
			row.addProperty("brandName", s(catalog("brand", s(car, "brandId")), "brandName"));
			row.addProperty("vehicleLogo", s(catalog("brand", s(car, "brandId")), "vehicleLogoUrl"));
			row.addProperty("styleName", s(catalog("style", s(car, "styleId")), "styleName"));
			row.addProperty("modelName", s(catalog("model", s(car, "modelId")), "modelName"));
			for (String flag : new String[] { "choseFlag", "ownerFlag", "controlFlag" }) {
				row.addProperty(flag, s(b, flag));
			}
			out.add(row);
		}
		return out;
	}

	Object choseVehicle(Call call) {
		JsonObject user = me(call);
		JsonObject chosen = binding(s(user, "id"), myCar(call, user));
		for (JsonObject b : bindings) {
			if (s(b, "userId").equals(s(user, "id"))) {
				b.addProperty("choseFlag", b == chosen ? "1" : "0");
			}
		}
		return "";
	}

	/** 绑定设备：设备须在数据里、没装在别的车上；服务截止时间随设备 */
	Object boundEq(Call call) {
		JsonObject user = me(call);
		JsonObject car = car(call.p("vehicleId"));
		if (binding(s(user, "id"), car) == null) {
			throw fail(4, "设备绑定失败,请重新添加车辆");
		}
		if (!isOwner(user, car)) {
			throw fail(1, "设备绑定失败");
		}
		String code = call.p("equipmentCode");
		JsonObject device = device(code);
		if (device == null) {
			throw fail(2, "设备号错误或不存在");
		}
		JsonObject other = car(code);
		if (other != null && other != car) {
			throw fail(3, "该设备已经被其他车辆绑定");
		}
		car.addProperty("equipmentId", code);
		car.addProperty("vehicleHWId", code);
		car.addProperty("simId", call.p("sim_isdn").isEmpty() ? s(device, "simId") : call.p("sim_isdn"));
		car.addProperty("bandDate", now());
		return "";
	}

	Object matchEq(Call call) {
		me(call);
		JsonObject device = device(call.p("equipmentCode"));
		if (device == null) {
			throw fail(2, "设备号错误");
		}
		if (s(device, "simId").isEmpty()) {
			throw fail(1, "没有找到对应的SIM卡号");
		}
		return s(device, "simId");
	}

	/** 凭车主手机收到的验证码（类型 4）加入别人的车；车主授权前不能控车 */
	Object boundVehicle(Call call) {
		JsonObject user = me(call);
		JsonObject car = car(call.p("vehicleId"));
		if (car == null) {
			throw fail(4, "车辆不存在");
		}
		if (!call.p("mobile").equals(s(userById(s(car, "ownerUserId")), "mobile"))) {
			throw fail(5, "请输入车主的手机号码");
		}
		checkCode(call.p("mobile"), "4", call.p("smsCode"));
		if (binding(s(user, "id"), car) == null) {
			bindings.add(obj("userId", s(user, "id"), "vehicleId", s(car, "vehicleId"), "ownerFlag", "0",
					"controlFlag", "0", "choseFlag", "0", "createTime", now()));
		}
		return "";
	}

	/** 车主删车连同所有绑定；非车主只解除自己的绑定 */
	Object delBoundVehicle(Call call) {
		JsonObject user = me(call);
		JsonObject car = myCar(call, user);
		boolean owner = isOwner(user, car);
		for (Iterator<JsonObject> it = bindings.iterator(); it.hasNext();) {
			JsonObject b = it.next();
			if (s(b, "vehicleId").equals(s(car, "vehicleId")) && (owner || s(b, "userId").equals(s(user, "id")))) {
				it.remove();
			}
		}
		if (owner) {
			cars.remove(car);
		}
		return "";
	}

	JsonObject ownCar(Call call, JsonObject user) {
		JsonObject car = myCar(call, user);
		if (!isOwner(user, car)) {
			throw fail(1, "您不是车主，无权查看该车下绑定的用户");
		}
		return car;
	}

	Object searchBoundUsers(Call call) {
		JsonObject car = ownCar(call, me(call));
		JsonArray out = new JsonArray();
		for (JsonObject b : bindings) {
			if (s(b, "vehicleId").equals(s(car, "vehicleId")) && "0".equals(s(b, "ownerFlag"))) {
				out.add(obj("id", s(b, "userId"), "userName", s(userById(s(b, "userId")), "userName"),
						"createTime", s(b, "createTime"), "canRemove", true, "controlFlag", s(b, "controlFlag")));
			}
		}
		return out;
	}

	Object delBoundUser(Call call) {
		JsonObject car = ownCar(call, me(call));
		List<String> ids = Arrays.asList(call.p("user_ids").split(","));
		for (Iterator<JsonObject> it = bindings.iterator(); it.hasNext();) {
			JsonObject b = it.next();
			if (s(b, "vehicleId").equals(s(car, "vehicleId")) && "0".equals(s(b, "ownerFlag")) && ids.contains(s(b, "userId"))) {
				it.remove();
			}
		}
		return "";
	}

	Object authorizeControl(Call call) {
		JsonObject binding = binding(call.p("userId"), ownCar(call, me(call)));
		if (binding == null || "1".equals(s(binding, "ownerFlag"))) {
			throw fail(2, "授权失败");
		}
		binding.addProperty("controlFlag", "1".equals(call.p("flag")) ? "1" : "0");
		return "";
	}

	/** 令牌用户车上的设备 */
	JsonObject myDevice(JsonObject user, String code) {
		JsonObject device = device(code);
		if (device == null || binding(s(user, "id"), car(code)) == null) {
			throw fail(1, "设备不存在");
		}
		return device;
	}

	Object packageList(Call call) {
		me(call);
		JsonArray out = new JsonArray();
		for (JsonElement pack : list("packages")) {
			out.add(pick(pack.getAsJsonObject(), "id", "packName", "price"));
		}
		return out;
	}

	/** 下单：给出调起微信支付的参数（套餐须在数据里、价格相符）；支付结果不会回到这里 */
	Object payOrder(Call call) {
		myDevice(me(call), call.p("equipCode"));
		JsonObject pack = null;
		for (JsonElement p : list("packages")) {
			pack = s(p.getAsJsonObject(), "id").equals(call.p("packId")) ? p.getAsJsonObject() : pack;
		}
		if (pack == null || !s(pack, "price").equals(call.p("price"))) {
			throw fail(2, "套餐不存在或价格不符");
		}
		// The prepay id, nonce and sign are random hex. A real backend gets the prepay id from
		// WeChat Pay and signs the other fields, so this sign matches none of them.
		return obj("appid", s(data, "wechatAppId"), "partnerid", "1900000109", "prepayid", "wx" + hex(12),
				"package", "Sign=WXPay", "noncestr", hex(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
				"sign", hex(16).toUpperCase());
	}

	Object searchEffectiveTime(Call call) {
		return s(myDevice(me(call), call.p("equipmentCode")), "effectiveEndTime");
	}

	/** 设备的服务（flow 为 false）或流量充值记录：只列已支付的订单；微信支付替身从不支付 */
	Object orderHistory(Call call, boolean flow) {
		me(call);
		JsonArray out = new JsonArray();
		for (JsonObject order : orders) {
			if (s(order, "equipmentId").equals(call.p("equipmentId")) && order.get("flow").getAsBoolean() == flow) {
				out.add(order);
			}
		}
		return out;
	}
}
