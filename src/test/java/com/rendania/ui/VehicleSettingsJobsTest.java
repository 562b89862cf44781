package com.rendania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import com.mh.library.view.fpickerview.WheelAdapter;
import com.mh.library.view.fpickerview.WheelView;
import com.rendania.app.AppContext;
import com.rendania.jvdian.R;
import com.rendania.util.PlaySoundPool;
import com.rendania.view.timingStart.TimingStartOnceView;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import runner.AppRunner;
import runner.Phone;

/** The vehicle settings and timed start jobs, used through the app's own screens against the backend stand-in. */
@RunWith(AppRunner.class)
public class VehicleSettingsJobsTest {

    private static final String OWNER = "13900000600";
    private static final String DEVICE = "860000000000008";
    private static final String OWNER2 = "13900000601";
    private static final String DEVICE2 = "860000000000009";

    private final Phone phone = new Phone();

    @Test
    public void voiceReminderSwitchIsKeptByTheServerAndDecidesThePushSound() throws Exception {
        AccountJobsTest.loginWithPaidCar(phone, OWNER, DEVICE, "14800000008");
        phone.tap("pull_up_btn").tap("btn_bottom_set").tap("tv_state_switch");
        phone.tap("switch1");
        assertEquals("修改成功", Phone.toast());
        phone.back().back();
        assertFalse(pushPlays("1", R.raw.call_back1));
        assertTrue(pushPlays("3", R.raw.call_back3));

        // started again, the main screen takes the switches from the server
        phone.boot();
        AccountJobsTest.login(phone, OWNER, "abc12345");
        assertFalse(pushPlays("1", R.raw.call_back1));
        phone.tap("pull_up_btn").tap("btn_bottom_set").tap("tv_state_switch");
        assertFalse(((Checkable) phone.find("switch1")).isChecked());
    }

    @Test
    public void terminalSettingsAreSavedOnTheUnitAndLoadAgain() {
        AccountJobsTest.loginWithPaidCar(phone, OWNER, DEVICE, "14800000008");
        openTerminalSettings();
        assertTrue(checked(phone.find("gps_switch"), R.id.tv1_on));
        assertTrue(checked(phone.find("lock_car_switch"), R.id.tv1_on));
        assertTrue(((Checkable) phone.find("check3_on")).isChecked());
        assertFalse(checked(row("熄火自动落锁"), R.id.tv1_on));
        // a tap on the off box that is already checked keeps the switch off
        tapIn(row("熄火自动落锁"), R.id.tv1_off);
        assertEquals("设置成功", Phone.toast());
        assertTrue(checked(row("熄火自动落锁"), R.id.tv1_off));
        assertTrue(AppRunner.BACKEND.deviceValue(DEVICE, "dialSwitch").startsWith("0,"));

        tapIn(phone.find("gps_switch"), R.id.tv1_off);
        assertEquals("设置成功", Phone.toast());
        tapIn(phone.find("lock_car_switch"), R.id.tv1_off);
        assertEquals("设置成功", Phone.toast());
        phone.tap("check1_on");
        assertEquals("设置成功", Phone.toast());
        tapIn(row("熄火自动落锁"), R.id.tv1_on);
        assertEquals("设置成功", Phone.toast());
        assertEquals("0", AppRunner.BACKEND.deviceValue(DEVICE, "gpsFlag"));
        assertEquals("0", AppRunner.BACKEND.deviceValue(DEVICE, "autoLock"));
        assertEquals("0", AppRunner.BACKEND.deviceValue(DEVICE, "sensitivity"));
        assertTrue(AppRunner.BACKEND.deviceValue(DEVICE, "dialSwitch").startsWith("1,"));

        phone.boot();
        AccountJobsTest.login(phone, OWNER, "abc12345");
        openTerminalSettings();
        assertTrue(checked(phone.find("gps_switch"), R.id.tv1_off));
        assertTrue(checked(phone.find("lock_car_switch"), R.id.tv1_off));
        assertTrue(((Checkable) phone.find("check1_on")).isChecked());
        assertFalse(((Checkable) phone.find("check3_on")).isChecked());
        assertTrue(checked(row("熄火自动落锁"), R.id.tv1_on));
    }

    @Test
    public void factorySettingsNeedThePasswordThenSetTheCarModelAndDialSwitches() throws Exception {
        AccountJobsTest.loginWithPaidCar(phone, OWNER2, DEVICE2, "14800000009");
        openTerminalSettings();
        enterFactoryPassword("123456");
        assertEquals("密码错误，请确认后重新输入", Phone.toast());
        assertEquals("TerminalSettingsActivity", phone.topName());
        // the right password, and the car-model field tapped twice while the screen still loads
        for (int i = 0; i < 4; i++) {
            phone.tap("TextView_title_right");
        }
        phone.type("etName", "888888").find("完成").performClick();
        for (int i = 0; i < 500 && !phone.topName().equals("FactorySettingsActivity"); i++) {
            phone.settle();
            Thread.sleep(10);
        }
        phone.find("tv_factory_choice_car_models").performClick();
        phone.find("tv_factory_choice_car_models").performClick();
        phone.pause();
        assertEquals("FactorySettingsActivity", phone.topName());
        assertEquals("ACC-01", phone.text("tv_factory_acc"));
        assertEquals("HW-2.3.1", phone.text("tv_factory_hardware_version"));

        phone.tap("tv_factory_choice_car_models");
        phone.type("widgets_picker_options1", "14"); // B类 down to A类
        assertEquals(2, wheelItems("widgets_picker_options2")); // each once
        phone.type("widgets_picker_options2", "71"); // A-01 up to A-02
        phone.tap("widgets_picker_submit");
        assertEquals("车型设置下发成功", Phone.toast());
        assertEquals("A-02 大众", phone.text("tv_factory_choice_car_models"));
        assertEquals("02", AppRunner.BACKEND.deviceValue(DEVICE2, "carModelCode"));

        phone.tap("ll_factory_set_dial_switch");
        tapIn(row("锁车自动升窗"), R.id.tv1_on);
        assertEquals("修改指令下发成功", Phone.toast());
        assertEquals("1", AppRunner.BACKEND.deviceValue(DEVICE2, "dialSwitch").split(",")[2]);
        phone.back().tap("ll_factory_set_dial_switch");
        assertTrue(checked(row("锁车自动升窗"), R.id.tv1_on));
        // a tap on the off box that is already checked keeps the switch off
        tapIn(row("熄火自动落锁"), R.id.tv1_off);
        assertEquals("修改指令下发成功", Phone.toast());
        assertEquals("0", AppRunner.BACKEND.deviceValue(DEVICE2, "dialSwitch").split(",")[0]);
        assertTrue(checked(row("熄火自动落锁"), R.id.tv1_off));
    }

    @Test
    public void timedStartsComeBackWithTheirDaysAndTimes() {
        AccountJobsTest.loginWithPaidCar(phone, OWNER2, DEVICE2, "14800000009");
        phone.tap("pull_up_btn").tap("btn_timing_start");

        phone.tap("iv_add_once_timing_start");
        phone.type("wv_once_hour", "71");
        TimingStartOnceView once = (TimingStartOnceView) phone.find("timing_start_once_view");
        int hour = once.getHourIndex();
        Calendar now = Calendar.getInstance();
        // the screen adds a minute to a time exactly one minute ahead (TimingStartOnceActivity)
        int minute = once.getMinuteIndex() + (now.get(Calendar.HOUR_OF_DAY) == hour && once.getMinuteIndex() - now.get(Calendar.MINUTE) == 1 ? 1 : 0);
        phone.tap("tv_add_timing_start_once");
        assertEquals("保存成功", Phone.toast());
        assertEquals(String.format("%02d:%02d", hour, minute), phone.text("activity_boning_firing_tv_time"));
        assertStartsIn(hour, minute, Collections.<Integer>emptyList(), phone.text("activity_boning_firing_tv_start_time"));

        // repeating, on Mondays and Sundays at 12:00 (下午 00:00)
        phone.tap("iv_add_again_timing_start");
        assertEquals(LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.CHINA) + " ", phone.text("tv_sel_start_week"));
        phone.tap("ll_sel_start_week");
        for (String day : new String[] {"每周日", "每周一", "每周二", "每周三", "每周四", "每周五", "每周六"}) {
            if (checked(row(day), R.id.cb_item_week) != (day.equals("每周一") || day.equals("每周日"))) {
                tapIn(row(day), R.id.cb_item_week);
            }
        }
        phone.tap("tv_sel_weeks");
        assertEquals("周一 周日 ", phone.text("tv_sel_start_week"));
        phone.type("wv_again_head", "71");
        phone.tap("tv_add_timing_start_again");
        assertEquals("保存成功", Phone.toast());
        assertEquals("12:00", phone.text("bespoke_firing_item_tv_time1"));
        assertEquals("周一 周日 ", phone.text("bespoke_firing_item_tv_week"));
        assertStartsIn(12, 0, Arrays.asList(1, 7), phone.text("bespoke_firing_item_tv_time3"));
        assertTrue(AppRunner.BACKEND.timedStarts(DEVICE2).contains("\"weeks\":\"1,7\",\"type\":\"1\",\"switchFlag\":\"1\",\"milliSecond\":\"43200000\""));

        // opened again, the wheels show what was saved
        phone.tap("12:00");
        assertEquals(Arrays.asList(1, 0, 0), Arrays.asList(wheel("wv_again_head"), wheel("wv_again_hour"), wheel("wv_again_minute")));
        assertEquals("周一 周日 ", phone.text("tv_sel_start_week"));
        phone.back();

        phone.find("bespoke_firing_item_sb").performClick();
        phone.pause();
        assertEquals("设置成功", Phone.toast());
        assertTrue(AppRunner.BACKEND.timedStarts(DEVICE2).contains("\"weeks\":\"1,7\",\"type\":\"1\",\"switchFlag\":\"0\""));
        // a switch request that fails (the service has run out meanwhile) leaves the next one working
        AppRunner.BACKEND.setServiceEnd(DEVICE2, "2020-01-01 00:00:00");
        phone.find("bespoke_firing_item_sb").performClick();
        phone.pause();
        AppRunner.BACKEND.setServiceEnd(DEVICE2, "2099-12-31 00:00:00");
        phone.find("bespoke_firing_item_sb").performClick();
        phone.pause();
        assertTrue(AppRunner.BACKEND.timedStarts(DEVICE2).contains("\"weeks\":\"1,7\",\"type\":\"1\",\"switchFlag\":\"1\""));

        phone.longTap("12:00").tap("确定");
        assertEquals("删除成功", Phone.toast());
        assertFalse(AppRunner.BACKEND.timedStarts(DEVICE2).contains("1,7"));
        phone.longTap("ll_bespoke_firing_once").tap("确定");
        assertEquals("删除成功", Phone.toast());
        assertEquals("[]", AppRunner.BACKEND.timedStarts(DEVICE2));
        assertTrue(phone.find("iv_add_once_timing_start").isShown());
    }

    private void openTerminalSettings() {
        phone.tap("pull_up_btn").tap("btn_bottom_set").tap("tv_finally_equipment");
    }

    /** Four quick taps on the title's right end, then the password into the dialog. */
    private void enterFactoryPassword(String password) {
        for (int i = 0; i < 4; i++) {
            phone.tap("TextView_title_right");
        }
        phone.type("etName", password).tap("完成");
    }

    /** Plays a type-1 push of the given subtype, as the push service delivers it; true if the sound was heard. */
    private boolean pushPlays(String subType, int sound) throws Exception {
        Field field = PlaySoundPool.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        SoundPool pool = (SoundPool) field.get(AppContext.getSoundPool());
        shadowOf(pool).clearPlayed();
        phone.push("cn.jpush.android.intent.MESSAGE_RECEIVED",
                "{\"cn.jpush.android.EXTRA\":{\"message\":{\"type\":\"1\",\"subType\":\"" + subType + "\",\"content\":\"1\"}}}");
        return shadowOf(pool).wasResourcePlayed(sound);
    }

    /** "1天2小时5分钟后启动" as the screens write it is within a minute of the next h:m on the days (none: once). */
    private static void assertStartsIn(int hour, int minute, List<Integer> days, String shown) {
        Matcher parts = Pattern.compile("^(?:(\\d+)天)?(?:(\\d+)小时)?(\\d+)分钟后启动$").matcher(shown);
        assertTrue(shown, parts.find());
        long minutes = Long.parseLong(parts.group(3)) + 60 * Long.parseLong(parts.group(2) == null ? "0" : parts.group(2))
                + 1440 * Long.parseLong(parts.group(1) == null ? "0" : parts.group(1));
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        LocalDateTime at = now.withHour(hour).withMinute(minute);
        while (at.isBefore(now) || !days.isEmpty() && !days.contains(at.getDayOfWeek().getValue())) {
            at = at.plusDays(1);
        }
        assertTrue(shown, Math.abs(minutes - Duration.between(now, at).toMinutes()) <= 1);
    }

    /** The list row that shows the text. */
    private View row(String text) {
        View v = phone.find(text);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private void tapIn(View parent, int id) {
        parent.findViewById(id).performClick();
        phone.pause();
    }

    private static boolean checked(View parent, int id) {
        return ((Checkable) parent.findViewById(id)).isChecked();
    }

    private int wheel(String id) {
        return ((WheelView) phone.find(id)).getCurrentItem();
    }

    /** How many items the wheel offers. */
    private int wheelItems(String id) throws Exception {
        Field adapter = WheelView.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        return ((WheelAdapter<?>) adapter.get(phone.find(id))).getItemsCount();
    }
}
