/*
 * Drives the main screen, its pull-up menu and the remote controls through the Phone, checking
 * views, played sounds, notifications and the device values held by AppRunner.BACKEND. Most tests
 * begin with loginWithPaidCar. Car state is changed with BACKEND.reportDeviceState and reaches the
 * screen either through poll, which advances the main looper's clock, or through push, which
 * delivers a status message shaped like the server's. Tests that change device state put it back
 * in finally blocks, because the backend is shared. image, background and name turn drawables back
 * into resource names, and soundPool reaches the shadow of the app's SoundPool by reflection.
 */
package com.rendania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.rendania.app.AppContext;
import com.rendania.jvdian.R;
import com.rendania.util.PlaySoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;

import runner.AppRunner;
import runner.Phone;

/** The main screen and remote control jobs, used through the app's own screens against the backend stand-in. */
@RunWith(AppRunner.class)
public class MainScreenJobsTest {

    /**
     * Distinct from InformationJobsTest's account and device, so this device's reported states
     * never reach those tests.
     */
    private static final String OWNER = "13900000400";
    private static final String DEVICE = "860000000000005";
    /** The phones' own IMEIs, which an account is bound to at login. */
    private static final String THIS_PHONE = "860000000004001";
    /**
     * Swapped in with setDeviceId to act as a second phone on the same account.
     */
    private static final String OTHER_PHONE = "860000000004002";

    private final Phone phone = new Phone();

    @Test
    public void limitStatesShowTheirDialogsAndLeadToTheirScreens() throws Exception {
        phone.boot();
        // A fresh account with no car meets each limit dialog in turn: no car, then no car
        // selected, then no device bound.
        AccountJobsTest.register(phone, "13900000401", "abc12345");
        AccountJobsTest.login(phone, "13900000401", "abc12345");
        assertTrue(phone.screen().contains("未增加车辆，是否前往增加？"));
        phone.tap("立刻前往");
        assertEquals("AddCar", phone.topName());
        // Adding the car lands on BindCarManage without selecting it, so backing out meets the
        // not-selected dialog.
        AccountJobsTest.addCar(phone, "A00401", "LFT2J45P5Q2020238");
        assertEquals("BindCarManage", phone.topName());
        phone.back();
        assertTrue(phone.screen().contains("未选中车辆，是否前往选中？"));
        phone.tap("立刻前往");
        phone.tap("京A00401").tap("选择该车辆").back();
        assertTrue(phone.screen().contains("未绑定设备，是否前往绑定？"));
        phone.tap("立刻前往");
        assertEquals("BindCarManage", phone.topName());
        phone.back();
        // a limited car opens no function, only its dialog again
        phone.tap("btn_fortification");
        assertTrue(phone.screen().contains("未绑定设备，是否前往绑定？"));
        phone.tap("容我等等");
        phone.tap("pull_up_btn").tap("btn_bottom_carmanage");
        phone.tap("京A00401").tap("绑定设备");
        // The service for this device ended on the date that PayActivity shows below, so binding
        // it leads to the expired dialog.
        phone.type("car_edit_imei", "860000000000006");
        phone.type("car_edit_equipmentPhone", "14800000006");
        phone.tap("btn_activation");
        assertTrue(phone.screen().contains("服务已过期   (服务已暂停使用)"));
        phone.tap("前往充值");
        assertEquals("PayActivity", phone.topName());
        assertEquals("服务截止时间：2020-01-01 00:00:00", phone.text("pay_effective_time"));
        // behind the expiry the menu's car functions give the same dialog; renewal is still open
        phone.back();
        phone.tap("pull_up_btn").tap("btn_car_info_search");
        assertEquals("MainActivity", phone.topName());
        assertTrue(phone.screen().contains("服务已过期   (服务已暂停使用)"));
        phone.tap("容我等等").tap("btn_bottom_pay");
        assertEquals("PayActivity", phone.topName());

        // another user joins the car with the owner's SMS code: not authorised until the owner allows it
        phone.boot();
        // A second account adds the same VIN and is sent to SmsBindUserCar, where the owner's
        // number and the code sent to it join the car.
        AccountJobsTest.register(phone, "13900000402", "abc12345");
        AccountJobsTest.login(phone, "13900000402", "abc12345");
        phone.tap("立刻前往");
        AccountJobsTest.addCar(phone, "A00402", "LFT2J45P5Q2020238");
        assertEquals("SmsBindUserCar", phone.topName());
        phone.type("editcar_user_phone", "13900000401");
        // Empties the code field before asking for a code.
        phone.type("editcar_user_code", "");
        phone.tap("btn_getcode");
        phone.type("editcar_user_code", AppRunner.BACKEND.smsCode("13900000401", "4"));
        phone.tap("btn_finish");
        assertEquals("MainActivity", phone.topName());
        assertTrue(phone.screen().contains("您选中的车辆未被车主授权使用"));
    }

    @Test
    public void statusBarBodyImagesAndDashboardFollowTheCarsReport() throws Exception {
        loginWithPaidCar();
        // Each pair is a state key and the value reported. The finally block resets them: voltage
        // to 12.6 and the rest to 0.
        String[][] report = {{"leftFrontDoor", "1"}, {"rightFrontWin", "1"}, {"smallLight", "1"}, {"voltage", "11.2"}};
        try {
            for (String[] r : report) {
                AppRunner.BACKEND.reportDeviceState(DEVICE, r[0], r[1]);
            }
            // 30 s of looper time lets the main screen's poll fetch the reported state.
            poll(30);
            assertEquals("京A00005", phone.text("car_card"));
            assertEquals("Online", phone.text("tv_online"));
            assertEquals("gps_online", image("gps"));
            // At 11.2 V the voltage shows red. The window reported as 1 shows its image, while the
            // other front window stays on touming_bg.
            assertEquals("voltage_red", background("voltage"));
            assertEquals("11.2V", phone.text("tv_voltage"));
            assertEquals("left_front_door_open", background("left_front_door"));
            assertEquals("right_front_door_close", background("right_front_door"));
            assertEquals("right_car_front_window", background("right_car_front_window"));
            assertEquals("touming_bg", background("left_car_front_window"));
            assertEquals("car_light", background("car_light"));

            // Offline turns the voltage gray and shows the left door closed, although
            // leftFrontDoor is still reported as 1.
            AppRunner.BACKEND.reportDeviceState(DEVICE, "onlineState", "0");
            poll(30);
            assertEquals("Offline", phone.text("tv_online"));
            assertEquals("voltage_gray", background("voltage"));
            assertEquals("left_front_door_close", background("left_front_door"));
        } finally {
            AppRunner.BACKEND.reportDeviceState(DEVICE, "onlineState", "1");
            for (String[] r : report) {
                AppRunner.BACKEND.reportDeviceState(DEVICE, r[0], r[0].equals("voltage") ? "12.6" : "0");
            }
        }

        // nothing in the app opens the dashboard: it is started as its own screen
        phone.top().startActivity(new Intent(phone.top(), DashBoardActivity.class));
        // Lets the started screen come up and have its requests answered. 3 s more of looper time
        // then fills the dashboard.
        phone.pause();
        poll(3);
        assertEquals("8.5L/100km", phone.text("tv_average_oil_icon"));
        assertEquals("420.0km", phone.text("tv_mileage_icon"));
        assertEquals("35.0L", phone.text("tv_oil_mass"));
        assertEquals("0", phone.text("tv_rev_speed"));
    }

    @Test
    public void anEmptyModelCodeFromTheCarIsAskedForOnce() throws Exception {
        loginWithPaidCar();
        // Saved so the finally block can restore it. trimCode is set back to A01 there.
        String defend = AppRunner.BACKEND.deviceValue(DEVICE, "isInDefend");
        AppRunner.BACKEND.reportDeviceState(DEVICE, "trimCode", "");
        AppRunner.BACKEND.reportDeviceState(DEVICE, "isInDefend", "1");
        // Requests made before this point are skipped, so only this login's requests are counted.
        int sent = phone.requested.size();
        try {
            phone.boot();
            AccountJobsTest.login(phone, OWNER, "abc12345");
            int asked = 0;
            for (String url : phone.requested.subList(sent, phone.requested.size())) {
                asked += url.contains("params=trimCode") ? 1 : 0;
            }
            // Exactly one trimCode request after the login, so the empty value does not make the
            // app ask again and again.
            assertEquals(1, asked);
        } finally {
            AppRunner.BACKEND.reportDeviceState(DEVICE, "trimCode", "A01");
            AppRunner.BACKEND.reportDeviceState(DEVICE, "isInDefend", defend);
        }
    }

    @Test
    public void lockAndUnlockReachTheCarAndShowAfterThePollWithARepeatGuard() throws Exception {
        loginWithPaidCar();
        phone.tap("btn_fortification");
        // The lock command has reached the backend before any poll, and its send sound has played.
        assertEquals("1", AppRunner.BACKEND.deviceValue(DEVICE, "lock"));
        assertTrue(played(R.raw.send_out61));
        // a second command within 3 s is held back: it only replays the unlock's last result sound
        phone.tap("btn_disarm");
        assertEquals("1", AppRunner.BACKEND.deviceValue(DEVICE, "lock"));
        assertTrue(played(R.raw.send_out62));
        // Cleared so that later played checks see only new sounds.
        soundPool().clearPlayed();
        poll(30);
        // The buttons change only after the poll reads the backend's lock state.
        assertEquals("home_btn_fortification_on_sel", image("btn_fortification"));
        assertEquals("home_btn_disarm_sel", image("btn_disarm"));

        guardPasses();
        phone.tap("btn_disarm");
        assertEquals("0", AppRunner.BACKEND.deviceValue(DEVICE, "lock"));
        assertTrue(played(R.raw.send_out62));
        poll(30);
        assertEquals("home_btn_fortification_sel", image("btn_fortification"));
        assertEquals("home_btn_disarm_on_sel", image("btn_disarm"));
    }

    @Test
    public void trunkOpensAfterItsDialogAndTheEngineStartsWithItsStopTimeAndStops() throws Exception {
        loginWithPaidCar();
        // The trunk command is sent only after the dialog's OK.
        phone.tap("btn_trunk").tap("tv_trunk_dialog_ok");
        assertEquals("1", AppRunner.BACKEND.deviceValue(DEVICE, "trunk"));
        assertTrue(played(R.raw.send_out63));
        poll(30);
        assertEquals("home_btn_trunk_open_sel", image("btn_trunk"));
        assertEquals("trunk_open", background("trunk"));

        guardPasses();
        phone.tap("btn_start");
        ((SeekBar) phone.find("seekbar_send_time")).setProgress(2);
        assertEquals("15分钟", phone.text("tv_car_misfire_time"));
        phone.tap("tv_start_off_ensure");
        assertEquals("1", AppRunner.BACKEND.deviceValue(DEVICE, "engine"));
        assertEquals("2", AppRunner.BACKEND.deviceValue(DEVICE, "unFireTime"));
        assertTrue(played(R.raw.send_out64));
        poll(5);
        assertEquals("btn_car_start_on_sel", image("btn_start"));

        guardPasses();
        phone.tap("btn_start");
        // With the engine on, the same button opens the stop dialog, identified by its hint view.
        assertTrue(phone.screen().contains("tv_car_off_hint"));
        phone.tap("tv_start_off_ensure");
        assertEquals("0", AppRunner.BACKEND.deviceValue(DEVICE, "engine"));
        assertTrue(played(R.raw.send_out65));
        poll(5);
        assertEquals("btn_car_start_sel", image("btn_start"));
        // the follow-up polls end with the main screen: none runs on after logging out
        phone.tap("pull_up_btn").tap("btn_bottom_logout").tap("tv_logout_no");
        // Any poll still running after logout would leave the failure toast that the last check
        // rules out.
        poll(15);
        assertEquals("Login", phone.topName());
        assertNotEquals("获取车辆信息数据失败", Phone.toast());
    }

    @Test
    public void menuItemsAndTopButtonsOpenTheirScreensAndLogOutAnswersBothWays() throws Exception {
        // Set before the login, so the account becomes bound to this phone's IMEI.
        AccountJobsTest.setDeviceId(THIS_PHONE);
        loginWithPaidCar();
        // Each pair is a menu item id and the name of the screen it must open.
        String[][] items = {{"btn_car_info_search", "InfoActivity"}, {"btn_timing_start", "TimingStartListActivity"},
            {"btn_bottom_carmanage", "CarManageUI"}, {"btn_bottom_news", "NewsActivity"},
            {"btn_bottom_query", "TrafficViolationSelectActivity"}, {"btn_bottom_pay", "PayActivity"},
            {"btn_device_safety", "MoreSetSafeActivity"}, {"btn_help", "HelperPageActivity"},
            {"btn_person_center", "PersonalCenterActivity"}, {"btn_bottom_about", "AboutActivity"},
            {"btn_bottom_set", "SettingActivity"}};
        // the menu stays up while its screens come and go
        phone.tap("pull_up_btn");
        for (String[] item : items) {
            phone.tap(item[0]);
            assertEquals(item[1], phone.topName());
            phone.back();
            assertEquals("MainActivity", phone.topName());
        }
        // Closes the menu before the top buttons are tried.
        phone.back();
        // The left top button asks first. 确定 then opens BLEActivity.
        phone.tap("showLeft_set_mean").tap("确定");
        assertEquals("BLEActivity", phone.topName());
        phone.back();
        phone.tap("showRight_location_mean");
        assertEquals("LocationSourceActivity", phone.topName());
        phone.back();

        // tv_logout_cancel keeps the user logged in with the menu still open, so btn_bottom_logout
        // is tapped again directly.
        phone.tap("pull_up_btn").tap("btn_bottom_logout").tap("tv_logout_cancel");
        assertEquals("MainActivity", phone.topName());
        // 仅退出登录: the account stays bound to this phone, so another phone is refused
        phone.tap("btn_bottom_logout").tap("tv_logout_no");
        assertEquals("Login", phone.topName());
        AccountJobsTest.setDeviceId(OTHER_PHONE);
        phone.boot();
        AccountJobsTest.login(phone, OWNER, "abc12345");
        assertTrue(phone.screen().contains("该用户被其他手机登录"));
        // 注销并解除本机绑定: then another phone may log in
        AccountJobsTest.setDeviceId(THIS_PHONE);
        phone.boot();
        AccountJobsTest.login(phone, OWNER, "abc12345");
        phone.tap("pull_up_btn").tap("btn_bottom_logout").tap("tv_logout_yes");
        assertEquals("Login", phone.topName());
        AccountJobsTest.setDeviceId(OTHER_PHONE);
        phone.boot();
        AccountJobsTest.login(phone, OWNER, "abc12345");
        assertEquals("MainActivity", phone.topName());
    }

    @Test
    public void mapShowsTheCarWhereTheBackendHasItAndThePhoneWhereItIs() throws Exception {
        loginWithPaidCar();
        phone.tap("showRight_location_mean");
        LocationSourceActivity map = (LocationSourceActivity) phone.top();
        // The car marker is a private field of LocationSourceActivity, so it is read by
        // reflection.
        Field marker = LocationSourceActivity.class.getDeclaredField("marker");
        marker.setAccessible(true);
        LatLng car = ((Marker) marker.get(map)).getPosition();
        // With a 1e-9 tolerance, the marker holds exactly the position the backend reports for the
        // car.
        assertEquals(22.543, car.latitude, 1e-9);
        assertEquals(114.058, car.longitude, 1e-9);
        // the phone's own GPS fix (the phone stand-in's default)
        assertEquals(22.5333, map.mBaiduMap.getLocationData().latitude, 1e-9);
        assertEquals(114.0550, map.mBaiduMap.getLocationData().longitude, 1e-9);
        assertTrue(phone.find("car_park_search_car").isShown());
    }

    @Test
    public void statusPushesRefreshTheScreenWithTheSoundsTheVoiceSwitchesAllow() throws Exception {
        loginWithPaidCar();
        // the server's push after a lock shows it at once, without waiting for the poll
        phone.tap("btn_fortification");
        // Without any poll, this push turns the lock button on and plays call_back17.
        push("17", "");
        assertEquals("home_btn_fortification_on_sel", image("btn_fortification"));
        assertTrue(played(R.raw.call_back17));
        // the car unlocked by its own key
        AppRunner.BACKEND.reportDeviceState(DEVICE, "lock", "0");
        AppRunner.BACKEND.reportDeviceState(DEVICE, "isInDefend", "0");
        // The backend already holds the unlocked state when these two pushes arrive. After them
        // the unlock button shows on and call_back18 plays.
        push("30", "0");
        push("18", "");
        assertEquals("home_btn_disarm_on_sel", image("btn_disarm"));
        assertTrue(played(R.raw.call_back18));

        // 震动报警 plays until its voice switch is turned off
        push("1", "");
        assertTrue(played(R.raw.call_back1));
        // switch1 under the state switches silences this push's sound. The three backs return to
        // the main screen.
        phone.tap("pull_up_btn").tap("btn_bottom_set").tap("tv_state_switch");
        phone.tap("switch1");
        phone.back().back().back();
        soundPool().clearPlayed();
        push("1", "");
        assertFalse(played(R.raw.call_back1));
    }

    @Test
    public void lowVoltageRemindsByLocalNotificationAndNotificationTapsOpenTheirScreens() throws Exception {
        loginWithPaidCar();
        // a notice without a payload shows its text on the main screen
        phone.push("cn.jpush.android.intent.NOTIFICATION_OPENED",
                "{\"cn.jpush.android.EXTRA\":\"{}\",\"cn.jpush.android.ALERT\":\"系统维护通知\"}");
        assertEquals("MainActivity", phone.topName());
        assertTrue(phone.screen().contains("系统维护通知"));
        phone.tap("我知道了");

        // Notifications are read from the Robolectric shadow of this NotificationManager.
        NotificationManager notifications = (NotificationManager) phone.top().getSystemService(Context.NOTIFICATION_SERVICE);
        AppRunner.BACKEND.reportDeviceState(DEVICE, "voltage", "11.2");
        try {
            push("23", "");
            // After this much looper time at 11.2 V, exactly one local notification has been
            // posted, along with the call_back23 sound.
            poll(301);
            assertEquals(1, shadowOf(notifications).getAllNotifications().size());
            assertTrue(played(R.raw.call_back23));
            // tapping the reminder opens the alert history
            shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
            phone.pause();
            assertEquals("InfoActivity", phone.topName());
        } finally {
            AppRunner.BACKEND.reportDeviceState(DEVICE, "voltage", "12.6");
        }
        // Leaves the alert history, so the main screen's poll runs again with the voltage back at
        // 12.6.
        phone.back();
        // back at 12.6 V the next poll clears the reminders
        poll(30);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void backPutsTheAppInTheBackgroundAndTheIconBringsItBackAskingForTheStatusAtOnce() throws Exception {
        loginWithPaidCar();
        // Kept to check that the icon brings back this same instance rather than a new one.
        Activity main = phone.top();
        phone.back();
        // Back on the main screen only moves the app to the background. The activity survives and
        // AppContext.isMainRun stays true.
        assertTrue(phone.screen().startsWith("== (no screen: the app is in the background)"));
        assertFalse(main.isDestroyed());
        assertTrue(AppContext.isMainRun);
        // a door opened while the app was away shows as it comes back, before the 30 s poll
        AppRunner.BACKEND.reportDeviceState(DEVICE, "leftFrontDoor", "1");
        try {
            // Bringing the app back asks for the status at once, so the door shows open with no
            // poll in between.
            phone.icon();
            assertEquals(main, phone.top());
            assertEquals("left_front_door_open", background("left_front_door"));
        } finally {
            AppRunner.BACKEND.reportDeviceState(DEVICE, "leftFrontDoor", "0");
        }

        // with the gesture lock on, the app closed and opened from the icon asks for the gesture
        phone.tap("pull_up_btn").tap("btn_bottom_set").tap("gesture_password").tap("tv_safe_set_gesture_password");
        // The same gesture is drawn twice to create it, then the switch turns the gesture lock on.
        phone.tap("gesture_pwd_create_btn").type("gesture_lock_view", "0124").type("gesture_lock_view", "0124");
        phone.tap("sb_gexture_password_switch");
        // After logging out, back from Login closes the app, unlike the earlier back from the main
        // screen.
        phone.back().back().tap("btn_bottom_logout").tap("tv_logout_no");
        phone.back();
        assertTrue(phone.screen().startsWith("== (no screen: the app has closed)"));
        phone.icon();
        assertEquals("GestureVerifyActivity", phone.topName());
    }

    private void loginWithPaidCar() {
        // Logs OWNER in through AccountJobsTest, with DEVICE bound and its service paid.
        AccountJobsTest.loginWithPaidCar(phone, OWNER, DEVICE, "14800000005");
    }

    /** A car status push as the server sends it: status type and sub-item. */
    private void push(String type, String item) throws Exception {
        // EXTRA holds a nested JSON object whose message has type 1, the given subType and
        // subItemType, and an empty content.
        phone.push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"cn.jpush.android.EXTRA\":{\"message\":{\"type\":\"1\",\"subType\":\""
                + type + "\",\"subItemType\":\"" + item + "\",\"content\":\"\"}}}");
    }

    /** Lets the phone's clock run on by the given seconds, then lets the backend answer. */
    private void poll(int seconds) {
        // idleFor runs every main-looper task that falls due within those seconds, the main
        // screen's polls among them. pause then lets the backend's answers be handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        phone.pause();
    }

    /**
     * The repeat guard counts the phone's wall-clock time (System.currentTimeMillis, which the
     * phone stand-in does not fake): lets 3 s of it pass.
     */
    private static void guardPasses() throws InterruptedException {
        // A real sleep, so each call adds 3 s to the run time.
        Thread.sleep(3000);
    }

    private String image(String id) {
        return name(((ImageView) phone.find(id)).getDrawable());
    }

    private String background(String id) {
        return name(phone.find(id).getBackground());
    }

    private String name(Drawable d) {
        // A missing drawable, or one not created from a resource, gives null instead of a name.
        int res = d == null ? 0 : shadowOf(d).getCreatedFromResId();
        return res <= 0 ? null : phone.top().getResources().getResourceEntryName(res);
    }

    /** Whether the app's result and push sounds (AppContext's pool) have played this sound. */
    private static boolean played(int raw) throws Exception {
        return soundPool().wasResourcePlayed(raw);
    }

    private static ShadowSoundPool soundPool() throws Exception {
        // PlaySoundPool keeps its SoundPool in a private field. The shadow wrapping it records
        // which resources have been played.
        Field pool = PlaySoundPool.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(AppContext.getSoundPool()));
    }
}
