/*
 * 后台接口替身（stand-in for the app's HTTP backend, which can't be had and also commands the cars）。
 * JDK 的 com.sun.net.httpserver 在 127.0.0.1 上应答 <base>/web/api/ 下应用调用的接口，状态都在内存里；
 * 应答信封 {"errno":0,"data":…}（登录另带 "user":[…]），失败 {"errno":N,"data":…,"error":…}，
 * UTF-8 字节、Content-Type 不带 charset。从不回 403；只有缺少或不认识的 token 回 401。
 * 其余 .png 路径（品牌标志、资讯图、帮助页）回一张纯色占位图。
 * 也替七牛的图片域名（头像地址 AVATAR_PREFIX 的主机，手机替身把它代理到这里）应答：
 * 回七牛上传替身存下的文件（jvdian.upload.dir 目录下以 key 为名的文件）。
 */
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class BackendServer extends Vehicles {

	private final HttpServer server;

	private BackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
	}

	/** 在 port 上启动（0 = 任一空闲端口），只绑 127.0.0.1 */
	public static BackendServer start(int port) {
		try {
			BackendServer backend = new BackendServer(port);
			backend.server.start();
			return backend;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** 应用的 base（JVM 属性 jvdian.server），应用自己再加 "web/api/" */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * 只有测试调用：设置设备的已付服务期截止时间（"yyyy-MM-dd HH:mm:ss"，本机时区）。
	 * 数据里的设备都已过期，应用里也没有能延长服务的路径（微信支付替身总是未支付）。
	 */
	public synchronized void setServiceEnd(String equipmentId, String effectiveEndTime) {
		JsonObject device = device(equipmentId);
		if (device == null) {
			throw new IllegalArgumentException("unknown device " + equipmentId);
		}
		device.addProperty("effectiveEndTime", effectiveEndTime);
	}

	/** 只有测试调用：车机上报一项状态（车门、车窗、灯、电压……），之后的定位/状态查询照此报出。 */
	public synchronized void reportDeviceState(String equipmentId, String key, String value) {
		JsonObject car = car(equipmentId);
		if (car == null) {
			throw new IllegalArgumentException("device not on a car " + equipmentId);
		}
		state(car).addProperty(key, value);
	}

	/** 只有测试调用：读出发给该号码的验证码（控制台上打印的那一个），没有则为 null。 */
	public synchronized String smsCode(String to, String type) {
		String[] sent = codes.get(to + "/" + type);
		return sent == null ? null : sent[0];
	}

	/**
	 * 只有测试调用：记下设备的一笔已付订单（flow 为 true 是流量套餐），充值记录里列出它；返回订单号。
	 * 应用里没有能付款的路径（微信支付替身总是未支付），订单也不延长服务。
	 */
	public synchronized String addPaidOrder(String equipmentId, boolean flow, String packName, String price,
			String effectiveEndTime) {
		String orderNo = String.valueOf(10001 + orders.size());
		orders.add(obj("equipmentId", equipmentId, "flow", flow, "orderNo", orderNo, "payTime", now(), "totalPrice", price,
				"payServiceHistoryList", array(obj("packName", packName, "price", price, "effectiveEndTime", effectiveEndTime))));
		return orderNo;
	}

	/** 只有测试调用：该用户名的用户提交的意见和评分（JSON 数组文本）。 */
	public synchronized String feedbackOf(String userName) {
		JsonArray out = new JsonArray();
		for (JsonObject f : feedback) {
			if (s(f, "userId").equals(s(userBy("userName", userName), "id"))) {
				out.add(f);
			}
		}
		return out.toString();
	}

	/** 只有测试调用：设备的一项状态或设置（如 autoLock、dialSwitch、carModelCode），没有则为 ""。 */
	public synchronized String deviceValue(String equipmentId, String key) {
		return s(states.get(equipmentId), key);
	}

	/** 只有测试调用：设备的定时启动（JSON 数组，同 vehicleTimeStartSearch 的 data）。 */
	public synchronized String timedStarts(String equipmentId) {
		return timersOf(equipmentId).toString();
	}

	public static void main(String[] args) {
		BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("[backend] listening on " + backend.baseUrl());
	}

	private synchronized void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (AVATAR_PREFIX.equals("http://" + exchange.getRequestHeaders().getFirst("Host") + "/")) {
			File stored = new File(System.getProperty("jvdian.upload.dir",
					new File(System.getProperty("java.io.tmpdir"), "qiniu").getPath()), path.substring(1));
			if (stored.isFile()) {
				send(exchange, 200, "image/png", Files.readAllBytes(stored.toPath()));
			} else {
				send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
			}
			return;
		}
		if (path.endsWith(".png")) {
			send(exchange, 200, "image/png", placeholder(path));
			return;
		}
		Call call = new Call();
		call.params = new HashMap<String, String>();
		readParams(exchange.getRequestURI().getRawQuery(), call.params);
		readParams(new String(readAll(exchange), StandardCharsets.UTF_8), call.params);
		call.headers = new HashMap<String, String>();
		for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
			call.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
		}
		call.host = call.headers.containsKey("host") ? call.headers.get("host") : "127.0.0.1:" + port();
		JsonObject envelope = call.envelope;
		int status = 200;
		try {
			Object data = route(path.startsWith("/web/api/") ? path.substring(9) : path, call);
			if (data == null) {
				throw new Fail(404, "no such call: " + path, 404);
			}
			envelope.addProperty("errno", 0);
			envelope.add("data", json(data));
		} catch (Fail fail) {
			status = fail.status;
			envelope.addProperty("errno", fail.errno);
			envelope.add("data", fail.data);
			envelope.addProperty("error", fail.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			envelope.addProperty("errno", 500);
			envelope.addProperty("data", String.valueOf(e));
			envelope.addProperty("error", String.valueOf(e));
		}
		send(exchange, status, "application/json",
				new GsonBuilder().disableHtmlEscaping().create().toJson(envelope).getBytes(StandardCharsets.UTF_8));
	}

	private Object route(String path, Call call) {
		switch (path) {
		case "verifyUsername": return verifyUsername(call);
		case "verifyPhoneNumber": return verifyPhoneNumber(call);
		case "verifyEmail": return verifyEmail(call);
		case "reqSmsCode": return reqSmsCode(call);
		case "register": return register(call);
		case "register/termsOfService": return termsOfService(call);
		case "login": return login(call);
		case "logout": return logout(call);
		case "changePassword": return changePassword(call);
		case "clearLoginFlag": return clearLoginFlag(call);
		case "sendFindPassWordOrUserSmsCode": return sendFindCode(call);
		case "valFindPassWordOrUser": return valFindPassWordOrUser(call);
		case "get7niuToken": return get7niuToken(call);
		case "save7niu": return save7niu(call);
		case "brands": return brands(call);
		case "styles": return styles(call);
		case "models": return models(call);
		case "vehicles/addVehicleBoundInfo": return addVehicleBoundInfo(call);
		case "vehicles/updateVehicleBoundInfo": return updateVehicleBoundInfo(call);
		case "vehicles/searchVehicleByUser": return searchVehicleByUser(call);
		case "vehicles/choseVehicle": return choseVehicle(call);
		case "vehicles/boundEq": return boundEq(call);
		case "vehicles/matchEq": return matchEq(call);
		case "vehicles/boundVehicle": return boundVehicle(call);
		case "vehicles/delBoundVehicle": return delBoundVehicle(call);
		case "vehicles/searchBoundUsers": return searchBoundUsers(call);
		case "vehicles/delBoundUser": return delBoundUser(call);
		case "vehicles/authorizeControl": return authorizeControl(call);
		case "package/packageList": return packageList(call);
		case "weixin/payOrder": return payOrder(call);
		case "vehicles/searchEffectiveTime": return searchEffectiveTime(call);
		case "package/orderHistory": return orderHistory(call, false);
		case "packageflow/orderFlowHistory": return orderHistory(call, true);
		case "vehicle/controls": return controls(call);
		case "vehicle/positions": return positions(call);
		case "vehicle/status": return status(call);
		case "voiceList": return voiceList(call);
		case "voice/updateVoiceFlag": return updateVoiceFlag(call);
		case "vehicle/newSwitchList": return newSwitchList(call);
		case "vehicle/updateSwitch": return updateSwitch(call);
		case "vehicle/searchSetting": return searchSetting(call);
		case "vehicle/factoryValPwd": return factoryValPwd(call);
		case "vehicles/getFactoryVersion": return getFactoryVersion(call);
		case "vehicle/queryConfigByType": return queryConfigByType(call);
		case "vehicles/settingsB8": return settingsB8(call);
		case "vehicle/DialAllList": return dialAllList(call);
		case "vehicleControl/vehicleTimeStartSearch": return vehicleTimeStartSearch(call);
		case "vehicleControl/vehicleTimeStart": return vehicleTimeStart(call);
		case "vehicleControl/vehicleTimeStartDelete": return vehicleTimeStartDelete(call);
		case "vehicle/alerts/filterAlertsTypes": return filterAlertsTypes(call);
		case "vehicle/filterAlerts": return filterAlerts(call);
		case "vehicle/trips": return trips(call);
		case "vehicle/traces": return traces(call);
		case "vehicle/hideTraces": return hideTraces(call);
		case "news": return news(call);
		case "news/searchNewsById": return searchNewsById(call);
		case "vehicles/getPeccancyInfo": return getPeccancyInfo(call);
		case "vehicles/getAppMessage": return getAppMessage(call);
		case "contacts": return contacts(call);
		case "advice/addAdvice": return addAdvice(call);
		case "advice/addScore": return addScore(call);
		case "appVersion": return appVersion(call);
		default: return null;
		}
	}

	/** k=v&k=v：按第一个 = 拆开，能解码就按 UTF-8 解码，否则原样 */
	static void readParams(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String part : text.split("&")) {
			int eq = part.indexOf('=');
			into.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
		}
	}

	static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	static byte[] readAll(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = exchange.getRequestBody().read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** 一张 64×64 的纯色 PNG，颜色随路径不同 */
	static byte[] placeholder(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
