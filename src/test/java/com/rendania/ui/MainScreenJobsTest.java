package com.rendania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.jvdian.R;
import com.rendania.util.PlaySoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.time.Duration;

import runner.AppRunner;
import runner.Phone;

/** The main screen and remote control jobs, used through the app's own screens against the backend stand-in. */
@RunWith(AppRunner.class)
public class MainScreenJobsTest {

    private static final String OWNER = "13900000400";
    private static final String DEVICE = "860000000000005";

    private final Phone phone = new Phone();

    @Test
    public void lockAndUnlockReachTheCarAndShowAfterThePollWithARepeatGuard() throws Exception {
        loginWithPaidCar();
        phone.tap("btn_fortification");
        assertEquals("1", AppRunner.BACKEND.deviceState(DEVICE, "lock"));
        assertTrue(played(R.raw.send_out61));
        // a second command within 3 s is held back
        phone.tap("btn_disarm");
        assertEquals("1", AppRunner.BACKEND.deviceState(DEVICE, "lock"));
        poll(30);
        assertEquals("home_btn_fortification_on_sel", image("btn_fortification"));
        assertEquals("home_btn_disarm_sel", image("btn_disarm"));

        guardPasses();
        phone.tap("btn_disarm");
        assertEquals("0", AppRunner.BACKEND.deviceState(DEVICE, "lock"));
        assertTrue(played(R.raw.send_out62));
        poll(30);
        assertEquals("home_btn_fortification_sel", image("btn_fortification"));
        assertEquals("home_btn_disarm_on_sel", image("btn_disarm"));
    }

    @Test
    public void trunkOpensAfterItsDialogAndTheEngineStartsWithItsStopTimeAndStops() throws Exception {
        loginWithPaidCar();
        phone.tap("btn_trunk").tap("tv_trunk_dialog_ok");
        assertEquals("1", AppRunner.BACKEND.deviceState(DEVICE, "trunk"));
        assertTrue(played(R.raw.send_out63));
        poll(30);
        assertEquals("home_btn_trunk_open_sel", image("btn_trunk"));
        assertEquals("trunk_open", background("trunk"));

        guardPasses();
        phone.tap("btn_start");
        ((SeekBar) phone.find("seekbar_send_time")).setProgress(2);
        assertEquals("15分钟", text("tv_car_misfire_time"));
        phone.tap("tv_start_off_ensure");
        assertEquals("1", AppRunner.BACKEND.deviceState(DEVICE, "engine"));
        assertEquals("2", AppRunner.BACKEND.deviceState(DEVICE, "unFireTime"));
        assertTrue(played(R.raw.send_out64));
        poll(5);
        assertEquals("btn_car_start_on_sel", image("btn_start"));

        guardPasses();
        phone.tap("btn_start");
        assertTrue(phone.screen().contains("tv_car_off_hint"));
        phone.tap("tv_start_off_ensure");
        assertEquals("0", AppRunner.BACKEND.deviceState(DEVICE, "engine"));
        assertTrue(played(R.raw.send_out65));
        poll(5);
        assertEquals("btn_car_start_sel", image("btn_start"));
    }

    private void loginWithPaidCar() {
        AccountJobsTest.loginWithPaidCar(phone, OWNER, DEVICE, "14800000005");
    }

    /** Lets the phone's clock run on by the given seconds, then lets the backend answer. */
    private void poll(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        phone.pause();
    }

    /**
     * The repeat guard counts the phone's wall-clock time (System.currentTimeMillis, which the
     * phone stand-in does not fake): lets 3 s of it pass.
     */
    private static void guardPasses() throws InterruptedException {
        Thread.sleep(3000);
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    private String image(String id) {
        return name(((ImageView) phone.find(id)).getDrawable());
    }

    private String background(String id) {
        return name(phone.find(id).getBackground());
    }

    private String name(Drawable d) {
        int res = d == null ? 0 : shadowOf(d).getCreatedFromResId();
        return res <= 0 ? null : phone.top().getResources().getResourceEntryName(res);
    }

    /** Whether the app's result sounds (AppContext's pool) have played this sound. */
    private static boolean played(int raw) throws Exception {
        Field pool = PlaySoundPool.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(AppContext.getSoundPool())).wasResourcePlayed(raw);
    }
}
