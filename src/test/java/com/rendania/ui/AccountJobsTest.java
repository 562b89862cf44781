/*
 * Drives the login, registration, password and gesture-lock screens through Phone. It taps and
 * types by view id or visible text, and reads toasts, screen text and the top activity. Its static
 * helpers register, login, addCar and loginWithPaidCar are also called by the Bluetooth and car
 * tests to bring a phone to a known state, so the screen each helper ends on matters to those
 * callers. Each test uses its own mobile number, because AppRunner.BACKEND is a single static
 * object.
 */
package com.rendania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.rendania.entitys.JavaScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import runner.AppRunner;
import runner.Phone;

/** The account jobs, used through the app's own screens against the backend stand-in. */
@RunWith(AppRunner.class)
public class AccountJobsTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets a fresh Phone.
     */
    private final Phone phone = new Phone();

    /** Registers through the register screen; ends on Login. */
    static void register(Phone phone, String mobile, String password) {
        phone.tap("registbtn");
        phone.type("register_name", mobile);
        // The code field is emptied before the code is requested. The code is then read back from
        // AppRunner.BACKEND, as issued for this mobile with tag "1".
        phone.type("register_code", "");
        phone.tap("register_getcode").pause();
        phone.type("register_code", AppRunner.BACKEND.smsCode(mobile, "1"));
        phone.type("register_password", password);
        phone.type("register_password_again", password);
        // Every submitting tap in these tests is followed by pause() before its outcome is read,
        // and callers read it right after this helper returns.
        phone.tap("registerbtn").pause();
    }

    static void login(Phone phone, String name, String password) {
        phone.type("UserName", name);
        phone.type("textPasswd", password);
        phone.tap("btnLogin").pause();
    }

    /** Fills AddCar with a 奥迪 A4L (plate 京 + number, purchased today) and saves it. */
    static void addCar(Phone phone, String number, String vin) {
        // Each picker is opened by its field's id and closed by tapping a row's visible text, so
        // these names must match what the backend lists.
        phone.tap("editText_car_brands").tap("奥迪");
        phone.tap("editText_car_system").tap("奥迪A4L");
        phone.tap("editText_car_type").tap("2016款 2.0T 舒适型");
        phone.type("edit_car_card_number", number);
        // "OK" accepts the date dialog unchanged, so the purchase date is today.
        phone.tap("editText_car_shop_datetime").tap("OK");
        phone.type("editText_car_bind_vin", vin);
        phone.type("editText_car_bind_engine_number", "ENG123456");
        phone.tap("btn_car_bind_save").pause();
    }

    /**
     * Logs the car's owner in (password abc12345) with the device's service paid, so the main
     * screen has no limit; while the owner is unknown, registers them and adds a car (奥迪 A4L,
     * plate and VIN made from the device's code, as each VIN and plate is one car's) with the
     * device first.
     */
    static void loginWithPaidCar(Phone phone, String owner, String device, String sim) {
        // The service end is set before boot, so the screens reached after login already see the
        // device as paid.
        AppRunner.BACKEND.setServiceEnd(device, "2099-12-31 00:00:00");
        phone.boot();
        login(phone, owner, "abc12345");
        // Login stays on top only when the login fails, which here means the owner is not yet
        // registered. A later call with the same owner skips this block.
        if (phone.top() instanceof Login) {
            register(phone, owner, "abc12345");
            login(phone, owner, "abc12345");
            phone.tap("立刻前往");
            // Example: device 860000000000003 gives plate A00003 from its last five characters,
            // and VIN LFV2A21K000000003 from its last eight, 17 characters in all.
            addCar(phone, "A" + device.substring(10), "LFV2A21K0" + device.substring(7));
            phone.type("car_edit_imei", device);
            phone.type("car_edit_equipmentPhone", sim);
            phone.tap("btn_activation").pause();
            // Restarting and logging in again leaves the caller on the screen a fresh login gives,
            // now with the car and device bound.
            phone.boot();
            login(phone, owner, "abc12345");
        }
    }

    @Test
    public void startShowsLoginThenRegisteredUserLogsIn() throws Exception {
        phone.boot();
        assertEquals("Login", phone.topName());
        // the terms page's script agrees through the bridge, which calls in on its own thread
        phone.tap("registbtn").tap("checkBox1").tap("register_textview_protocol");
        // The page content is the text handed to loadDataWithBaseURL, read back from the WebView
        // shadow.
        assertTrue(shadowOf((WebView) phone.find("terms_service_web")).getLastLoadDataWithBaseURL().data.contains("用户服务协议"));
        final JavaScript bridge = (JavaScript) shadowOf((WebView) phone.find("terms_service_web")).getJavascriptInterface("JavaScript");
        Thread script = new Thread(new Runnable() {
            @Override
            public void run() {
                bridge.testObjcCallback(true);
            }
        });
        script.start();
        // join waits only for the bridge call itself. The pause after it lets the app act on that
        // call before the checks.
        script.join();
        phone.pause();
        assertEquals("RegistActivity", phone.topName());
        assertTrue(((CheckBox) phone.find("checkBox1")).isChecked());
        // Back leaves the register screen for Login, where register() starts by tapping registbtn.
        phone.back();
        register(phone, "13900000001", "abc12345");
        assertEquals("恭喜你注册成功", Phone.toast());
        assertEquals("Login", phone.topName());
        // After registering, Login already has the new number filled in.
        assertEquals("13900000001", phone.text("UserName"));

        login(phone, "13900000001", "abc12345");
        assertEquals("MainActivity", phone.topName());
        // A fresh account has no car, so the main screen shows the add-car prompt.
        assertTrue(phone.screen().contains("未增加车辆，是否前往增加？"));
    }

    @Test
    public void registerWithoutNetworkSaysSoAndLeavesTheFormToTryAgain() {
        phone.boot().tap("registbtn");
        phone.type("register_name", "13900002401").type("register_code", "");
        phone.tap("register_getcode");
        phone.type("register_code", AppRunner.BACKEND.smsCode("13900002401", "1"));
        phone.type("register_password", "abc12345").type("register_password_again", "abc12345");
        // The connected NetworkInfo is kept so it can be restored after the offline attempt.
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo connected = net.getActiveNetworkInfo();
        // getActiveNetworkInfo returning null means there is no network, which the app reports
        // with the toast below.
        shadowOf(net).setActiveNetworkInfo(null);
        phone.tap("registerbtn");
        assertEquals("当前网络无连接", Phone.toast());
        // No dialog may be left open, so the filled form can be sent again.
        assertFalse(phone.screen().contains("[dialog]"));
        shadowOf(net).setActiveNetworkInfo(connected);
        // The same form is sent again without retyping anything.
        phone.tap("registerbtn");
        assertEquals("恭喜你注册成功", Phone.toast());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        phone.boot();
        // The empty password is refused even before the account exists.
        login(phone, "13900000002", "");
        assertEquals("亲！帐号或密码不能为空哦", Phone.toast());
        register(phone, "13900000002", "abc12345");
        // With a wrong password, Login stays on top.
        login(phone, "13900000002", "wrong123");
        assertEquals("登陆账号或密码错误", Phone.toast());
        assertEquals("Login", phone.topName());
    }

    @Test
    public void accountOnAnotherPhoneIsClearedBySms() {
        // The device id is set before each boot. The second id below makes the same account look
        // as if it were on another phone.
        setDeviceId("860000000000111");
        phone.boot();
        register(phone, "13900000003", "abc12345");
        login(phone, "13900000003", "abc12345");
        assertEquals("MainActivity", phone.topName());

        // the same account on a second phone
        setDeviceId("860000000000222");
        phone.boot();
        login(phone, "13900000003", "abc12345");
        assertTrue(phone.screen().contains("该用户被其他手机登录"));
        // "清除登录" is the text of the dialog's button.
        phone.tap("清除登录");
        assertEquals("ClearLoginStatus", phone.topName());
        phone.type("et_clear_login_status_phone_number", "13900000003");
        phone.tap("btn_login_clear_login_status_get_code").pause();
        // A wrong code comes first: the screen stays open for another try.
        phone.type("et_clear_login_status_code", "000000");
        phone.tap("btn_login_clear_login_status_confirm").pause();
        assertEquals("验证码错误，请确认后重新输入", Phone.toast());
        // The code for clearing the login comes from the backend under tag "7".
        phone.type("et_clear_login_status_code", AppRunner.BACKEND.smsCode("13900000003", "7"));
        phone.tap("btn_login_clear_login_status_confirm").pause();
        assertEquals("清除登录状态成功", Phone.toast());
        assertEquals("Login", phone.topName());

        // Once cleared, the second phone can log in.
        login(phone, "13900000003", "abc12345");
        assertEquals("MainActivity", phone.topName());
    }

    @Test
    public void forgottenPasswordIsReplacedWithSmsCode() {
        phone.boot();
        register(phone, "13900000004", "abc12345");
        phone.tap("updatepassbtn");
        phone.type("et_forget_user_pws_or_name_phone_number_or_email", "13900000004");
        // The code field is emptied before the code is requested, as in register.
        phone.type("et_forget_user_pws_or_name_verification_code", "");
        phone.tap("btn_forget_user_pws_or_name_register_code").pause();
        // The reset code is issued under tag "find".
        phone.type("et_forget_user_pws_or_name_verification_code", AppRunner.BACKEND.smsCode("13900000004", "find"));
        phone.type("et_forget_user_pws_or_name_pws", "newpass1");
        phone.type("et_forget_user_pws_or_name_again_pws", "newpass1");
        phone.tap("btn_forget_user_pws_or_name_done").pause();
        assertEquals("Login", phone.topName());
        assertEquals("13900000004", phone.text("UserName"));

        // After the reset the old password is refused.
        login(phone, "13900000004", "abc12345");
        assertEquals("登陆账号或密码错误", Phone.toast());
        login(phone, "13900000004", "newpass1");
        assertEquals("MainActivity", phone.topName());
    }

    @Test
    public void changePasswordThenLogOut() {
        phone.boot();
        register(phone, "13900000005", "abc12345");
        login(phone, "13900000005", "abc12345");
        // The settings screen is reached through the bottom pull-up menu.
        openMenu("btn_bottom_set");
        phone.tap("tv_change_pwd");
        assertEquals("ChangePasswordActivity", phone.topName());
        // A wrong old password is refused first.
        phone.type("old_password", "wrong123");
        phone.type("new_password", "newpass2");
        phone.type("confirm_password", "newpass2");
        phone.tap("confirm_change").pause();
        assertEquals("原密码输入错误", Phone.toast());
        // The request log is marked before the change that succeeds, so the checks below cover
        // only that change's requests.
        int sent = phone.requested.size();
        phone.type("old_password", "abc12345");
        phone.tap("confirm_change").pause();
        assertEquals("密码修改成功，下次登录请使用新密码", Phone.toast());
        assertTrue(phone.requested.size() > sent);
        // No URL sent for the change may contain either password in plain text.
        for (String url : phone.requested.subList(sent, phone.requested.size())) {
            assertFalse(url, url.contains("abc12345") || url.contains("newpass2"));
        }

        // Two backs return from the change-password screen to the main screen, where the pull-up
        // menu offers logout.
        phone.back();
        phone.back();
        openMenu("btn_bottom_logout");
        // tv_logout_no is the option that ends on Login here.
        phone.tap("tv_logout_no").pause();
        assertEquals("Login", phone.topName());
        login(phone, "13900000005", "abc12345");
        // The old password is refused after the change, and the new one works.
        assertEquals("登陆账号或密码错误", Phone.toast());
        login(phone, "13900000005", "newpass2");
        assertEquals("MainActivity", phone.topName());
    }

    @Test
    public void gestureLockIsCreatedVerifiedSwitchedOffModifiedAndForgotten() {
        phone.boot();
        register(phone, "13900000006", "abc12345");
        login(phone, "13900000006", "abc12345");
        openMenu("btn_bottom_set");
        phone.tap("gesture_password");
        // A new account starts with no gesture set.
        assertEquals("未设置", phone.text("tv_safe_set_gesture_password"));
        phone.tap("tv_safe_set_gesture_password");
        phone.tap("gesture_pwd_create_btn");
        // A gesture is typed as a string of cell indices. Entering the same one twice confirms it.
        phone.type("gesture_lock_view", "0124");
        phone.type("gesture_lock_view", "0124");
        assertEquals("GesturePassWord", phone.topName());
        // Creating the gesture does not turn the lock on; this switch does, as the toast shows.
        phone.tap("sb_gexture_password_switch");
        assertEquals("已开启  手势密码锁定", Phone.toast());

        // the next start asks for the gesture: a wrong one is refused
        phone.boot();
        assertEquals("GestureVerifyActivity", phone.topName());
        // A wrong gesture keeps the verify screen and shows an error hint. The right gesture moves
        // on to Login.
        phone.type("gesture_lock_view", "8765");
        assertEquals("手势密码错误，请重新绘制", phone.text("gesture_hint"));
        phone.type("gesture_lock_view", "0124");
        assertEquals("Login", phone.topName());

        // modify, then switch off: both ask for the gesture first
        login(phone, "13900000006", "abc12345");
        openMenu("btn_bottom_set");
        phone.tap("gesture_password");
        assertEquals("已打开", phone.text("tv_safe_set_gesture_password"));
        phone.tap("tv_safe_set_gesture_password");
        // Modifying asks for the current gesture before the edit screen opens.
        phone.tap("tv_safe_modification_gesture_password");
        phone.type("gesture_lock_view", "0124");
        assertEquals("GestureEditActivity", phone.topName());
        // The new gesture is entered twice, as when creating one.
        phone.type("gesture_lock_view", "2468");
        phone.type("gesture_lock_view", "2468");
        // Switching the lock off also asks for the gesture first. Afterwards the next boot goes
        // straight to Login.
        phone.tap("sb_gexture_password_switch");
        assertEquals("GestureVerifyActivity", phone.topName());
        phone.type("gesture_lock_view", "2468");
        assertEquals("GesturePassWord", phone.topName());
        assertEquals("已关闭  手势密码锁定", Phone.toast());
        phone.back();
        phone.boot();
        assertEquals("Login", phone.topName());

        // forgotten: the name is locked and the gesture is dropped after the next login
        login(phone, "13900000006", "abc12345");
        openMenu("btn_bottom_set");
        phone.tap("gesture_password");
        phone.tap("tv_safe_set_gesture_password");
        // The lock is switched on again with gesture 2468, so the next boot asks for it.
        phone.tap("sb_gexture_password_switch");
        phone.boot();
        assertEquals("GestureVerifyActivity", phone.topName());
        // The forget link returns to Login with the user name field disabled.
        phone.tap("gesture_forget");
        assertEquals("Login", phone.topName());
        assertFalse(phone.find("UserName").isEnabled());
        login(phone, "13900000006", "abc12345");
        assertEquals("MainActivity", phone.topName());
        // After that login the gesture is gone, so a boot goes straight to Login.
        phone.boot();
        assertEquals("Login", phone.topName());
    }

    private void openMenu(String item) {
        // Opens the bottom pull-up menu, then taps the item by its id.
        phone.tap("pull_up_btn");
        phone.tap(item);
    }

    static void setDeviceId(String id) {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the id that the TelephonyManager shadow reports. Callers boot after this so the app
        // starts with the new id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
    }
}
