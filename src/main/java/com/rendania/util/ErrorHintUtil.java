/*
 * Turns a failed network request into user feedback: a toast, an alert dialog, an activity launch,
 * or only a log line. The caller passes a request number, a status code and the raw response data
 * to hintEnter. It logs them, then handles timeouts the same way for every request. Otherwise it
 * picks a branch by request number and, inside many branches, a message by status code. It reads
 * the static CarManageUI.isEditStatus flag, writes AppContext.limitCode, and in two login outcomes
 * blanks the user stored under the "UserAccount" preferences.
 */
package com.rendania.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rendania.app.AppContext;
import com.rendania.gesture.util.L;
import com.rendania.ui.CarManageUI;
import com.rendania.ui.ClearLoginStatus;
import com.rendania.ui.PayActivity;
import com.rendania.ui.SmsBindUserCar;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorHintUtil {

	/**
	 * Rewritten on every call from the calling context's class, so each log line in a call carries
	 * that caller's class name; since the field is static, all callers share it.
	 */
	private static String TAG;

	/**
	 * 提示输入错误码对应的文字
	 * 
	 * @param networkNo
	 *            :请求对应码
	 * @param context
	 *            :上下文
	 * @param statusCode
	 *            :错误码
	 * @param data
	 *            :返回的数据
	 */
	public static void hintEnter(int networkNo, Context context,
			int statusCode, String data) {
		// Concatenating the Class with "" yields text such as "class com.example.SomeActivity". A
		// null context throws here, before anything is shown.
		TAG = context.getClass()+"";
		Log.d(TAG, "networkNo="+networkNo +",statusCode="+statusCode+",data="+data);
		// Timeouts are checked before the request number. So networkNo 32 with statusCode 408 gets
		// the timeout toast, not the expiry dialog, and no branch below sees 408.
		if (statusCode == -2 || statusCode == 408) {
			Toasttool.showToast(context, "网络请求响应超时,请稍后重试");
			return;
		}
		// Request numbers 0 to 61 have branches. Any other number reaches the empty default and
		// the call returns silently.
		switch (networkNo) {
		// Most inner cases here return. Falling out of the inner switch is the only way to reach
		// the notice below it.
		case 0:
			// only codes 2 and 3 go on to the binding notice below the inner switch
			switch (statusCode) {
			case -2:
				Toasttool.showToast(context, "请求响应超时,请检查你的数据连接或者WIFI连接");
				return;
			case -1:
				Toasttool.showToast(context, "登陆账号或密码错误");
				return;
			case 1:
				// Shows the server-supplied text itself. Encoding and decoding through UTF-8
				// returns the same characters. A null data throws from getBytes, and only the
				// encoding exception is caught.
				try {
					Toasttool.showToast(context,
							new String(data.getBytes("utf-8"), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return;
			case 2:
				Toasttool.showToast(context, "请重新登录");
				break;
			case 3:
				break;
			// The saved user is blanked before the dialog opens, so the stored account is gone
			// whatever button is chosen. ClearLoginStatus is the activity class handed to the
			// dialog.
			case 5: // 账号在其他地方登陆
				new SheredPreferencesUtils("UserAccount")
						.setSharedPreferencesUser("");
				HintAlertDialog.showAlertDialog(context, "提示", "该用户被其他手机登录（此账户需在之前登录的手机上做“注销-<登出>”操作方可在其他手机设备上登录）",
						"清除登录", "我知道了", null, ClearLoginStatus.class);
				return;
			case 7:
				Toasttool.showToast(context, "APP版本号为空");
				return;
			case 8: // 上传的版本号过低
				new UpdatePop()
						.updataExamine(context, "您目前使用的版本过低，请更新到最新版本");
				return;
			case 401:
				Toasttool.showToast(context, "登录失败 请重试");
				return;
			default:
				Toasttool.showToast(context, "登陆失败，请稍后重试");
				return;
			}
			// Runs only for codes 2 and 3. Code 2 gives the re-login toast followed by this
			// dialog, and code 3 gives the dialog alone. It clears the saved user the same way as
			// code 5.
			new SheredPreferencesUtils("UserAccount")
					.setSharedPreferencesUser("");
			HintAlertDialog.showAlertDialog(context, "提示", "账号被手机绑定", "清除绑定",
					"我知道了", null, ClearLoginStatus.class);
			break;

		case 1:
			// only codes 2 and 3 go on to the notice below the inner switch
			switch (statusCode) {
			case -1: // 账号或密码错误
				Toasttool.showToast(context, "登陆账号或密码错误");
				return;
			case 1: // 账号不存在
				Toasttool.showToast(context, "用户名不存在，请确认后重新输入");
				return;
			case 2:
				Toasttool.showToast(context, "获取登录信息失败，请关闭应用重新打开");
				break;
			case 3:
				break;
			case 5: // 该账号已在其他手机上登录
				Toasttool.showToast(context, "当前用户名已在其他手机上登录");
				return;
			case 6: // 获取登录信息失败
				Toasttool.showToast(context, "获取登录信息失败，请关闭应用重新打开");
				return;
			case 7:// 未上传应用版本号
				Toasttool.showToast(context, "无法获取应用版本号，请关闭应用重新打开");
				return;
			case 8: // 上传的版本号过低
				new UpdatePop()
						.updataExamine(context, "您目前使用的版本过低，请更新到最新版本");
				return;
			default:
				Toasttool.showToast(context, "登录失败，请稍后重新尝试");
				return;
			}
			// Reached only for codes 2 and 3. Code 2 shows two toasts in a row, the first about
			// login information and then this one.
			Toasttool.showToast(context, "该账户已被其它手机绑定");
			break;

		// The messages depend on the static CarManageUI.isEditStatus, so that flag must already
		// reflect edit or add mode when the result arrives. For example, code 1 reads "修改失败" in
		// edit mode and "车辆已存在" when adding.
		case 2:
			switch (statusCode) {
			case 1:
				Toasttool.showToast(context, CarManageUI.isEditStatus ? "车辆信息修改失败"
						: "添加失败,此车辆已存在");
				break;
			case 2:

				if (CarManageUI.isEditStatus) {
					Toasttool.showToast(context, "您无法修改不是车主的车辆信息");
				} else {
					// In add mode, code 2 treats data as the vehicle id. It is passed to
					// SmsBindUserCar under the extra key "vehicleId" instead of showing a message.
					Intent intent = new Intent(context, SmsBindUserCar.class);
					intent.putExtra("vehicleId", data);
					context.startActivity(intent);

				}

				break;
			case 7:// 车牌已被占用
				Toasttool.showToast(context, "车牌已被使用");
				break;

			default:
				Toasttool.showToast(context,
						CarManageUI.isEditStatus ? "车辆信息修改失败" : "车辆信息添加失败");

				break;
			}
			break;
		case 3:
			switch (statusCode) {
			case 1:
				Toasttool.showToast(context, "设备绑定失败");
				break;
			case 2:
				Toasttool.showToast(context, "设备号错误或不存在，请确认后重新输入");
				break;
			case 3:
				Toasttool.showToast(context, "该设备已经被其他车辆绑定，请换个设备重试");
				break;
			case 4:
				// Code 4 uses a dialog with only a positive label "确定" and CarManageUI as its
				// target class.
				HintAlertDialog.showAlertDialog(context, "提示",
						"    设备绑定失败,请重新添加车辆",
						"确定", null, null,
						CarManageUI.class);
				break;
			default:
				Toasttool.showToast(context, "绑定设备失败，请稍后重新尝试");
				break;
			}
			break;
		case 4:
			Toasttool.showToast(context, "选中车辆失败，请稍后重新尝试");
			break;
		case 5:
			switch (statusCode) {
			case 1:
				Toasttool.showToast(context, "没有找到对应的SIM卡号");
				break;
			case 2:
				Toasttool.showToast(context, "设备号错误，请确认后重新输入");
				break;
			default:
				Toasttool.showToast(context, "获取设备号对应SIM卡号失败");

				break;
			}
			break;
		case 6:
			Toasttool.showToast(context, "查询行车轨迹失败，请稍后重新尝试");
			break;
		case 7: // 删除车辆
			Toasttool.showToast(context, "删除车辆失败");
			break;
		case 8:
			// L.d uses the TAG set at the top of this call, so the line is tagged with the
			// caller's class.
			L.d(TAG, "车辆状态信息---" + "错误代码 ：" + statusCode + "     " + data);
			Toasttool.showToast(context, "获取用户车辆列表失败");
			break;
		case 9:
			Toasttool.showToast(context, "查询行程失败，请稍后重试");
			break;
		case 10: // 修改密码
			switch (statusCode) {
			case 1:
				Toasttool.showToast(context, "原密码输入错误");
				break;
			default:
				Toasttool.showToast(context, "密码修改失败，请稍后重试");
				break;
			}
			break;
		case 11:
			Toasttool.showToast(context, "请求服务器错误，请重试");
			break;
		case 12:
			switch (statusCode) {
			case 1:
				Toasttool.showToast(context, "短信验证码发送失败");
				break;
			case 2:
				Toasttool.showToast(context, "短信验证码已超时，请重新获取");
				break;
			case 3:
				Toasttool.showToast(context, "验证码错误，请确认后重新输入");
				break;
			default:
				Toasttool.showToast(context, "清除登录状态失败");
				break;
			}
			break;
		case 13:
			Toasttool.showToast(context, "获取App最新版本失败");
			break;
		case 14:
			Toasttool.showToast(context, "获取工厂设置车型拨码开关失败");
			break;
		case 15:
			Toasttool.showToast(context, "修改设置车型拨码开关败");
			break;
		case 16:
			Toasttool.showToast(context, "车型设置下发失败");
			break;
		case 17:// ACC码获取失败
			Toasttool.showToast(context, "获取ACC码失败");
			break;
		case 18:
			Toasttool.showToast(context, "获取设置车型 失败");
			break;
		case 19:
			switch (statusCode) {
			case 1:
				Toasttool.showToast(context, "硬件版本号获取失败");
				break;
			default:
				Toasttool.showToast(context, "获取硬件版本失败");
				break;
			}
			break;
		case 20: // 反馈信息提交失败
			Toasttool.showToast(context, "反馈信息提交失败");
			break;
		case 21:
			switch (statusCode) {
			case 1:
				Toasttool.showToast(context, "获取验证码失败, 请稍后重试");
				break;
			case 2:
				Toasttool.showToast(context, "当前用户发送短信验证码次数已达10次，当天不能在发送了");
				break;
			case 3:
				Toasttool.showToast(context, "手机号不存在，请使用注册时填写的手机号");
				break;
			case 4:
				Toasttool.showToast(context, "邮箱不存在，请使用注册时填写的邮箱地址");
				break;
			default:
				Toasttool.showToast(context, "获取验证码失败");
				break;
			}
			break;
		case 22:
			switch (statusCode) {
			case 1:
				Toasttool.showToast(context, "短信验证码发送失败");
				break;
			case 2:
				Toasttool.showToast(context, "验证码已超时，请重新获取");
				break;
			case 3:
				Toasttool.showToast(context, "验证码错误，请确认后重新输入");
				break;

			default:
				Toasttool.showToast(context, "找回用户名或密码失败");
				break;
			}
			break;
		case 23:
			Toasttool.showToast(context, "数据获取失败,请稍后重试");
			break;
		case 24:
			Toasttool.showToast(context, "评分失败");
			break;
		case 25:
			Toasttool.showToast(context, "查询失败");
			break;
		case 26: // 无历史数据
			Toasttool.showToast(context, "暂无历史数据");
			break;
		case 27:
			Toasttool.showToast(context, "获取车辆信息数据失败");
			L.d(TAG, "车身定位（仪表盘）---" + "错误代码 ：" + statusCode + "     " + data);
			break;
		case 28: // 车辆状态
			Toasttool.showToast(context, "获取车辆状态失败");
			L.d(TAG, "车身状态信息---" + "错误代码 ：" + statusCode + "     " + data);
			break;
		case 29: // 车辆控制
			// Request 29 only logs and shows the user nothing. Requests 33 and 55 do the same.
			L.d("requestCarControl", "请求车辆控制  失败" + data + statusCode);
			break;
		case 30:
			Toasttool.showToast(context, "获取推送语音开关状态失败");
			L.d(TAG, "语音状态    错误码：" + statusCode + "错误提示：" + data);
			break;
		case 31:
			Toasttool.showToast(context, "获取GPS设备开关状态失败，请稍后重试");
			break;
		case 32: // 服务到期查询
			// The status is logged before the switch, so every code leaves a log line, including
			// the ones that show nothing.
			L.d("服务到期查询成功结果：", "错误代码：" + statusCode + "   " + data);
			switch (statusCode) {
			case 1:
				try {
					// Code 1 expects data to be a JSON object with a "remainTime" field. For
					// {"remainTime":"5"} the dialog reads "服务还有5天到期". If parsing fails or the key
					// is missing, the exception is printed and no dialog appears.
					JSONObject object = new JSONObject(data);
					HintAlertDialog.showAlertDialog(context, "提示", "服务还有"
							+ object.getString("remainTime") + "天到期", "前往充值",
							null, "容我等等", PayActivity.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				// The shared limit code is set to 3 before the dialog is shown. Any other status
				// in this branch does nothing beyond the log.
				AppContext.limitCode = 3;
				HintAlertDialog.informUserAlertDialog(context);
				break;
			default:
				break;
			}
			break;
		case 33:
			L.d("getAppConfigure", "statusCode=" + statusCode + "data=" + data);
			break;
		case 34:
			// Only code 1 gets the not-owner message. Every other code, including 0, gets the
			// generic failure toast.
			if (statusCode == 1) {
				Toasttool
						.showToast(context, "您不是车主，无权查看该车下绑定的用户");
			} else {
				Toasttool.showToast(context, "获取该车辆下绑定的用户失败");

			}

			break;
		case 35:
			Toasttool.showToast(context, "删除失败");
			break;
		case 36:
			Toasttool.showToast(context, "授权失败");
			break;
		case 37:
			Toasttool.showToast(context, "最新资讯获取失败");
			break;
		case 38:
			Toasttool.showToast(context, "最新优惠获取失败");
			break;
		case 39:
			Toasttool.showToast(context, "最新咨询内容获取失败");
			L.d("最新咨询内容", "错误代码:" + statusCode);
			break;
		case 40:
			Toasttool.showToast(context, "头像上传失败，请稍后重试");
			L.d("保存图片失败", "statusCode=" + statusCode + "data=" + data);
			break;
		case 41:
			Toasttool.showToast(context, "头像上传失败，请稍后重试");
			L.d("获取上传Token失败", "statusCode=" + statusCode + "data=" + data);
			break;
		case 42:
			// This log line runs for every status code, not only code 1.
			L.i(TAG, statusCode + "此账号已被注册");
			switch (statusCode) {
			case 1:
				Toasttool.showToast(context, "用户名已被使用");
				break;
			default:
				Toasttool.showToast(context, "验证用户名失败");
				break;
			}
			break;
		case 43:
			switch (statusCode) {
			case 1:
				Toasttool.showToast(context, "邮箱地址已被使用");
				break;
			default:
				Toasttool.showToast(context, "邮箱地址验证失败");
				break;

			}
			break;
		case 44:
			switch (statusCode) {
			case 1:
				Toasttool.showToast(context, "手机号码已被使用");
				break;
			default:
				Toasttool.showToast(context, "验证手机号码失败");
				break;

			}
			break;
		case 45:
			switch (statusCode) {
			case 1:
				Toasttool.showToast(context, "当前用户发送短信验证次数已达10次，当天不能再发送了");
				break;
			default:
				Toasttool.showToast(context, "获取验证码失败");
				break;
			}
			break;
		case 46:
			switch (statusCode) {
			case 1:
				Toasttool.showToast(context, "短信验证码发送失败，请重新获取");
				break;
			case 2:
				Toasttool.showToast(context, "短信验证码超时");
				break;
			case 3: // 短信验证码不匹配
				Toasttool.showToast(context, "短信验证码不匹配");
				break;
			case 4: // 用户名或手机号已被使用
				Toasttool.showToast(context, "用户名或手机号已被使用");
				break;
			default:
				Toasttool.showToast(context, "用户名注册失败");
				break;
			}
			break;
		case 47: // 绑定车辆
			switch (statusCode) {
			case 1:
				Toasttool.showToast(context, "短信验证码发送失败");
				break;
			case 2: // 短信验证码失效 请重新获取
				Toasttool.showToast(context, "验证码已失效，请重新发送验证码！");
				break;
			case 3:
				Toasttool.showToast(context, "验证码错误，请确认后重新输入");
				break;
			case 5: // 请输入车主的手机号
				Toasttool.showToast(context, "请输入车主的手机号码");
				break;
			default:
				Toasttool.showToast(context, "绑定车辆失败");
				break;
			}
			break;
		case 48:
			Toasttool.showToast(context, "设置推送语音状态开关失败");
			break;
		case 49:// 终端设置开关更新
			Toasttool.showToast(context, "终端设置开关更新失败");
			break;
		case 50:
			Toasttool.showToast(context, "修改指令下发失败");
			break;
		case 51:// 密码
			switch (statusCode) {
			case 1:
				Toasttool.showToast(context, "密码错误，请确认后重新输入");
				break;
			default:
				Toasttool.showToast(context, "密码错误");
				break;
			}
			break;
		case 52:

			Toasttool.showToast(context, "获取违章代办城市信息失败，请返回重试！");

			break;
		case 53:
			switch (statusCode) {
			case 1:
				Toasttool.showToast(context, "需要完整的行驶证");
				break;
			case 2:
				Toasttool.showToast(context, "需要完整的驾驶证");
				break;
			case 233:
				Toasttool.showToast(context, "上传违章代办订单失败，请稍后重试!");
				break;
			case 500:
				Toasttool.showToast(context, "生成订单异常");
				break;
			// Codes 233, 500 and 10106 have fixed texts. Any other code shows data verbatim as the
			// toast, so the server's own message reaches the user.
			case 10106:
				Toasttool.showToast(context, "生成订单失败");
				break;
			default:
				Toasttool.showToast(context, data);
				L.d("上传违章代办订单失败", statusCode + "," + data);
				break;
			}
			break;
		case 54:
			switch (statusCode) {
			case 233:
				Toasttool.showToast(context, "服务器繁忙，请稍后重试");
				break;
			default:
				// Every code except 233 shows the server text. The log line after the switch runs
				// for all codes.
				Toasttool.showToast(context, data);
				break;
			}
			L.d("获取微信支付订单失败", "statusCode=" + statusCode + ",data=" + data);
			break;
		case 55:
			L.d("上传证件失败", "statusCode=" + statusCode + ",data=" + data);
			break;
		case 56:
			switch (statusCode) {
			// This branch is the only one that matches negative codes besides -2 and -1 at the
			// top. Code -5 reports an unsupported city, and -3 reports a traffic-office server
			// error.
			case -5:
				Toasttool.showToast(context, "该城市车管所暂不支持违章查询");
				break;
			case -3:
				Toasttool.showToast(context, "车管所服务器错误（超时，数据获取异常等），请重试");
				break;
			case 233:
				Toasttool.showToast(context, "获取违章查询信息失败，请稍后重试");
				break;
			default:
				Toasttool.showToast(context, "车管所服务器正在维护，请耐心等待");
				break;
			}
			break;
		case 57://套餐访问
			Toasttool.showToast(context, "获取套餐列表失败");
			L.d("套餐访问失败：", statusCode+"  " + data);
			break;
		case 58:
			switch(statusCode)
			{
			case 1:
				Toasttool.showToast(context, "生成订单失败");
				break;
			default:
				Toasttool.showToast(context, "订单生成失败");
				break;
			}
			// Both code paths show a toast first and then log the status with the data.
			L.d("微信支付测试失败", statusCode + "    " + data);
			break;
		case 59:
			Toasttool.showToast(context, "服务充值历史查询失败，请稍后重试");
			break;
		case 60:
			Toasttool.showToast(context, "获取已保存车辆违章信息失败");
			break;
		case 61:
			// Only status 3 produces any feedback here. Every other code for request 61 returns
			// without a toast or log line beyond the one at the start.
			if (statusCode == 3) {
				Toasttool.showToast(context, "网络信号差、请等待一分钟");
			}
			break;
		default:
			break;
		}

	}
}
