/*
 * Drives BLEActivity through Phone against a car module reached through BleManager. Each test
 * first brings the owner, with a paid and bound device, to the main screen. It then opens the
 * Bluetooth screen either logged in, from the main screen, or logged out, from Login. It connects
 * with a PIN and checks toasts, the state text and the module's lock state. Control while logged
 * out is limited by a use count. The PIN is changed over the Bluetooth link while logged out, and
 * through the server while logged in.
 */
package com.rendania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.clj.fastble.BleManager;
import com.clj.fastble.car.CarBleModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import runner.AppRunner;
import runner.Phone;

/** The Bluetooth jobs, used through the app's own screens against the simulated car module. */
@RunWith(AppRunner.class)
public class BluetoothJobsTest {

    private static final String OWNER = "13900000300";
    /**
     * The owner and device passed to AccountJobsTest.loginWithPaidCar; the car's plate and VIN are
     * made from this device id.
     */
    private static final String DEVICE = "860000000000003";
    /**
     * The exact text shown when the logged-out controls are used up. It is checked on both
     * BLEActivity and Login.
     */
    private static final String USED_UP = "蓝牙控车功能使用次数已达10次或初次安装APP暂未登录，请登录APP，APP将根据设备服务到期时间自动重置次数";

    private final Phone phone = new Phone();

    @Before
    public void moduleHasItsDefaultPin() {
        System.clearProperty(CarBleModule.PIN_PROPERTY);
    }

    @Test
    public void scannedModuleIsVerifiedWithItsPinAndAWrongPinDropsTheLink() {
        loginWithPaidCar();
        openFromMain();
        connect("111111");
        // A wrong PIN is refused, and the link is left down.
        assertEquals("蓝牙密码错误，连接失败!", Phone.toast());
        assertEquals("蓝牙未连接", phone.text("tv_ble_state"));
        connect("123456");
        assertEquals("验证成功", Phone.toast());
        assertEquals("蓝牙已连接", phone.text("tv_ble_state"));
    }

    @Test
    public void fiveWrongPinsLockTheModuleOutEvenForTheRightPin() {
        loginWithPaidCar();
        openFromMain();
        // Five wrong PINs in a row trigger a lock-out. The right PIN afterwards gets the same
        // lock-out message and no link.
        for (int i = 0; i < 5; i++) {
            connect("999999");
        }
        assertEquals("密码输入错误5次,冻结剩余时间10分钟", Phone.toast());
        connect("123456");
        assertEquals("密码输入错误5次,冻结剩余时间10分钟", Phone.toast());
        assertEquals("蓝牙未连接", phone.text("tv_ble_state"));
    }

    @Test
    public void carIsLockedAndUnlockedOverBluetooth() {
        loginWithPaidCar();
        openFromMain();
        connect("123456");
        // The 1.2 s wait gives each command time to reach the module and its reply to come back
        // before the module's state is read.
        phone.tap("iv_send_ble_lock").waitSeconds(1.2);
        assertTrue(BleManager.getInstance().getCarModule().isLocked());
        phone.tap("iv_send_ble_unlock").waitSeconds(1.2);
        assertFalse(BleManager.getInstance().getCarModule().isLocked());
        assertTrue(phone.text("tv_message").endsWith("收到：指令发送成功\n\n"));
    }

    @Test
    public void useCountRunsOutAfterTenControlsWhileLoggedOut() {
        loginWithPaidCar();
        openFromLogin();
        connect("123456");
        for (int i = 0; i < 10; i++) {
            // Ten controls alternate lock and unlock, starting with lock, so the tenth is an
            // unlock and the car ends unlocked. The eleventh, a lock, is refused and leaves it
            // unlocked.
            phone.tap(i % 2 == 0 ? "iv_send_ble_lock" : "iv_send_ble_unlock").waitSeconds(1.2);
        }
        phone.tap("iv_send_ble_lock").waitSeconds(1.2);
        assertTrue(phone.screen().contains(USED_UP));
        assertFalse(BleManager.getInstance().getCarModule().isLocked());
        // Back on Login, opening Bluetooth control again shows the same message, so the count is
        // kept across screens.
        phone.tap("确定").tap("tv_title_back");
        phone.tap("tv_ble_control");
        assertEquals("Login", phone.top().getClass().getSimpleName());
        assertTrue(phone.screen().contains(USED_UP));
    }

    @Test
    public void pinIsChangedOverBluetoothWhileLoggedOut() {
        loginWithPaidCar();
        openFromLogin();
        connect("123456");
        // tv_title_right opens the PIN change screen from BLEActivity.
        phone.tap("tv_title_right");
        enterNewPin("246810");
        assertEquals("密码修改成功", Phone.toast());
        // The new PIN is accepted on the very next connect.
        connect("246810");
        assertEquals("验证成功", Phone.toast());
    }

    @Test
    public void pinIsChangedThroughTheServerOnceThePushConfirmsIt() throws Exception {
        loginWithPaidCar();
        openFromMain();
        phone.tap("tv_title_right");
        enterNewPin("135790");
        // With no push arriving within 15 s, the change is reported as failed and
        // BlePasswordActivity stays on top.
        phone.waitSeconds(15);
        assertEquals("蓝牙密码设置失败", Phone.toast());
        assertEquals("BlePasswordActivity", phone.top().getClass().getSimpleName());
        // Submitting again and then receiving the push below completes the change and returns to
        // BLEActivity.
        phone.tap("btn_change_ble_password").pause();
        // what the server pushes once the car's device has the new PIN
        phone.push("cn.jpush.android.intent.MESSAGE_RECEIVED",
                "{\"cn.jpush.android.EXTRA\":{\"message\":{\"type\":\"1\",\"subType\":\"77\",\"content\":\"ff01\"}}}");
        assertEquals("蓝牙密码设置成功", Phone.toast());
        assertEquals("BLEActivity", phone.top().getClass().getSimpleName());
        connect("135790");
        assertEquals("验证成功", Phone.toast());
    }

    private void loginWithPaidCar() {
        AccountJobsTest.loginWithPaidCar(phone, OWNER, DEVICE, "14800000003");
    }

    /** BLEActivity from the main screen; the phone turns Bluetooth on when the app asks. */
    private void openFromMain() {
        phone.tap("showLeft_set_mean").tap("确定");
    }

    /** Logs out, then BLEActivity from Login's 蓝牙控车. */
    private void openFromLogin() {
        phone.tap("pull_up_btn").tap("btn_bottom_logout").tap("tv_logout_no");
        phone.tap("tv_ble_control").tap("确定");
    }

    private void connect(String pin) {
        // Scanning is confirmed and given 3.5 s before the module's name can be tapped. The 2 s
        // wait covers the PIN check.
        phone.tap("iv_scan_ble").tap("确定").waitSeconds(3.5);
        phone.tap(CarBleModule.NAME);
        phone.type("et_edit_dialog_input", pin).tap("tv_input_ok").waitSeconds(2);
    }

    private void enterNewPin(String pin) {
        phone.type("et_ble_password", pin).type("et_ble_password_again", pin);
        // A PIN is only accepted with both fields equal, so the same value goes into each.
        phone.tap("btn_change_ble_password").pause();
    }
}
