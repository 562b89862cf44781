/*
 * 后台接口替身（stand-in for the app's HTTP backend）：账号、令牌和短信验证码。
 * 没有短信网关：验证码随机生成，打印在标准输出上，之后的调用只认这个码。
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class Accounts extends Api {

	/** 以 31 个字符为前缀的头像地址（个人中心截掉前 31 位当作旧文件名） */
	static final String AVATAR_PREFIX = "http://avatars-uploads.example/";

	final List<JsonObject> users = new ArrayList<JsonObject>();
	final Map<String, JsonObject> tokens = new HashMap<String, JsonObject>();
	/** 号码/类型 -> {验证码, 过期时刻} */
	final Map<String, String[]> codes = new HashMap<String, String[]>();
	/** 号码/日期 -> 当天已发条数 */
	final Map<String, Integer> sentToday = new HashMap<String, Integer>();

	/** 令牌对应的用户；没有或不认识的令牌回 HTTP 401（应用随后自动重新登录） */
	JsonObject me(Call call) {
		JsonObject user = tokens.get(call.p("token"));
		if (user == null) {
			throw new Fail(401, "token invalid", 401);
		}
		return user;
	}

	JsonObject userBy(String key, String value) {
		for (JsonObject user : users) {
			if (!value.isEmpty() && value.equals(s(user, key))) {
				return user;
			}
		}
		return null;
	}

	JsonObject userById(String id) {
		return userBy("id", id);
	}

	void sendCode(String to, String type, int limitErrno) {
		String day = to + "/" + now().substring(0, 10);
		int count = sentToday.containsKey(day) ? sentToday.get(day) : 0;
		if (count >= 10) {
			throw fail(limitErrno, "当前用户发送短信验证次数已达10次");
		}
		sentToday.put(day, count + 1);
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(to + "/" + type, new String[] { code, String.valueOf(System.currentTimeMillis() + 5 * 60 * 1000) });
		System.out.println("[backend] SMS code " + code + " to " + to + " (type " + type + ")");
	}

	/** 验证码核对：1 没有发过，2 已超时，3 不对；对了就用掉 */
	void checkCode(String to, String type, String code) {
		String[] sent = codes.get(to + "/" + type);
		if (sent == null) {
			throw fail(1, "短信验证码发送失败，请重新获取");
		}
		if (Long.parseLong(sent[1]) < System.currentTimeMillis()) {
			codes.remove(to + "/" + type);
			throw fail(2, "短信验证码已超时，请重新获取");
		}
		if (!sent[0].equals(code)) {
			throw fail(3, "验证码错误，请确认后重新输入");
		}
		codes.remove(to + "/" + type);
	}

	Object verifyUsername(Call call) {
		if (userBy("userName", call.p("userName")) != null || userBy("mobile", call.p("userName")) != null) {
			throw fail(1, "用户名已被使用");
		}
		return "";
	}

	Object verifyPhoneNumber(Call call) {
		String phone = call.p("mobilePhoneNumber");
		if (userBy("mobile", phone) != null || userBy("userName", phone) != null) {
			throw fail(1, "手机号码已被使用");
		}
		return "";
	}

	Object verifyEmail(Call call) {
		if (userBy("email", call.p("email")) != null) {
			throw fail(1, "邮箱地址已被使用");
		}
		return "";
	}

	Object reqSmsCode(Call call) {
		if (call.p("mobilePhoneNumber").isEmpty()) {
			throw fail(2, "手机号为空");
		}
		sendCode(call.p("mobilePhoneNumber"), call.p("type"), 1);
		return "";
	}

	/** 服务条款页：页上的“同意”经页面脚本的 JavaScript 桥回到注册页 */
	Object termsOfService(Call call) {
		return "<h3>用户服务协议</h3><p>注册即表示您同意按本协议使用本应用及其车辆远程控制服务。</p>"
				+ "<button onclick=\"JavaScript.testObjcCallback(true)\">同意</button>";
	}

	Object register(Call call) {
		String name = call.p("userName");
		String mobile = call.p("mobile");
		if (name.isEmpty() || call.p("password").isEmpty()) {
			throw fail(5, "用户名注册失败");
		}
		if (userBy("userName", name) != null || userBy("mobile", mobile) != null || userBy("userName", mobile) != null) {
			throw fail(4, "用户名或手机号已被使用");
		}
		checkCode(mobile, "1", call.p("smsCode"));
		users.add(obj("id", users.size() + 1, "userName", name, "mobile", mobile, "password", call.p("password"),
				"email", "noEmail".equals(call.p("email")) ? "" : call.p("email"), "headUri", "",
				"createTime", now(), "creator", name, "smsCode", "", "loginUdid", ""));
		return "";
	}

	/**
	 * 用户名只在 X-WSSE 头里：PasswordDigest = Base64(SHA-1(Nonce + Created + 密码))，
	 * 用存着的密码重算比对。账号或密码不对回 errno -1（登录从不回 401）。
	 */
	Object login(Call call) {
		String wsse = call.headers.get("x-wsse");
		String name = wsseField(wsse, "Username");
		JsonObject user = userBy("userName", name);
		if (user == null) {
			user = userBy("mobile", name);
		}
		if (user == null || !digest(wsseField(wsse, "Nonce") + wsseField(wsse, "Created") + s(user, "password"))
				.equals(wsseField(wsse, "PasswordDigest"))) {
			throw fail(-1, "登陆账号或密码错误");
		}
		if (call.p("version").isEmpty()) {
			throw fail(7, "APP版本号为空");
		}
		// 账号记住最后登录的手机（udid）；换一部手机登录要先注销或清除登录状态
		String udid = call.p("udid");
		if (!udid.isEmpty() && !s(user, "loginUdid").isEmpty() && !udid.equals(s(user, "loginUdid"))) {
			throw fail(5, "该用户被其他手机登录");
		}
		if (!udid.isEmpty()) {
			user.addProperty("loginUdid", udid);
		}
		String token = hex(16);
		tokens.put(token, user);
		JsonObject shown = pick(user, "userName", "mobile", "headUri", "createTime", "creator", "smsCode");
		shown.add("id", user.get("id"));
		call.envelope.add("user", array(shown));
		return token;
	}

	static String wsseField(String header, String field) {
		Matcher m = Pattern.compile(field + "=\"([^\"]*)\"").matcher(header == null ? "" : header);
		return m.find() ? m.group(1) : "";
	}

	static String digest(String text) {
		try {
			return Base64.getEncoder().encodeToString(
					MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	Object logout(Call call) {
		JsonObject user = me(call);
		tokens.remove(call.p("token"));
		if ("1".equals(call.p("clearBind"))) {
			user.addProperty("loginUdid", "");
		}
		return "";
	}

	Object changePassword(Call call) {
		JsonObject user = me(call);
		if (!s(user, "password").equals(call.p("oldPassword"))) {
			throw fail(1, "原密码输入错误");
		}
		if (call.p("newPassword").isEmpty()) {
			throw fail(2, "密码修改失败");
		}
		user.addProperty("password", call.p("newPassword"));
		return "";
	}

	Object clearLoginFlag(Call call) {
		JsonObject user = userBy("mobile", call.p("mobile"));
		checkCode(call.p("mobile"), "7", call.p("smsCode"));
		if (user == null) {
			throw fail(4, "清除登录状态失败");
		}
		user.addProperty("loginUdid", "");
		return "";
	}

	/** 找回密码的验证码：type 0 发到手机，1 发到邮箱 */
	Object sendFindCode(Call call) {
		boolean email = "1".equals(call.p("type"));
		if (userBy(email ? "email" : "mobile", call.p("findWay")) == null) {
			throw email ? fail(4, "邮箱不存在，请使用注册时填写的邮箱地址") : fail(3, "手机号不存在，请使用注册时填写的手机号");
		}
		sendCode(call.p("findWay"), "find", 2);
		return "";
	}

	Object valFindPassWordOrUser(Call call) {
		JsonObject user = userBy("1".equals(call.p("type")) ? "email" : "mobile", call.p("findWay"));
		checkCode(call.p("findWay"), "find", call.p("smsCode"));
		if (user == null) {
			throw fail(4, "找回用户名或密码失败");
		}
		if (call.p("passWord").length() < 6 || call.p("passWord").length() > 16) {
			throw fail(4, "密码长度应为6-16位");
		}
		user.addProperty("password", call.p("passWord"));
		return "";
	}

	/**
	 * Returns two colon-separated parts of random hex. A Qiniu upload token from a real backend is
	 * an access key, a signature and an encoded upload policy, so this value carries no policy and
	 * no valid signature.
	 */
	Object get7niuToken(Call call) {
		me(call);
		return hex(12) + ":" + hex(8);
	}

	Object save7niu(Call call) {
		JsonObject user = me(call);
		if (!s(user, "id").equals(call.p("userId")) || !call.p("fileUri").startsWith(AVATAR_PREFIX)) {
			throw fail(1, "头像上传失败");
		}
		user.addProperty("headUri", call.p("fileUri"));
		return "";
	}
}
