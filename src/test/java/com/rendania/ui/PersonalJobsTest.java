/*
 * Exercises the personal centre, order history, payment, settings menu and update prompt through
 * the Phone helper, checking screen text, toasts, intents leaving the app and values the test
 * backend holds. Most tests log in with a paid car via AccountJobsTest.loginWithPaidCar, open a
 * menu item with openMenu, then act on the screens. Some steer the app with a system property or
 * test switch (upload folder, reported app version, WeChat paid answer), each cleared in a finally
 * block so later tests start without it. Backend state is seeded and read through
 * AppRunner.BACKEND.
 */
package com.rendania.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.rendania.app.AppContext;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import runner.AppRunner;
import runner.Phone;

/** The personal centre, payment and other menu jobs, used through the app's own screens. */
@RunWith(AppRunner.class)
public class PersonalJobsTest {

    /**
     * Account and device used by the profile, history and settings tests.
     */
    private static final String OWNER = "13900000800";
    private static final String DEVICE = "860000000000011";
    /** The owner of the second car, whose service the pay tests let expire. */
    private static final String PAYER = "13900000801";
    private static final String PAYER_DEVICE = "860000000000012";

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Phone phone = new Phone();

    @Test
    public void personalCentreShowsTheProfileAndSavesAPickedAvatar() throws Exception {
        File uploads = folder.newFolder();
        // Sends uploads into a fresh temporary folder so the test can list exactly what was
        // stored; the finally block clears it again.
        System.setProperty("jvdian.upload.dir", uploads.getPath());
        try {
            AccountJobsTest.loginWithPaidCar(phone, OWNER, DEVICE, "14800000011");
            openMenu("btn_person_center");
            assertEquals(OWNER, phone.text("tv_person_phone"));
            assertEquals(OWNER, phone.text("tv_bind_phone_number"));
            assertEquals("当前版本     1.6.84", phone.text("tv_version_info"));

            phone.tap("iv_picture").tap("item_select_photo_album");
            assertEquals("上传成功", Phone.toast());
            File[] stored = uploads.listFiles();
            // Exactly one file: the single album pick stores one upload.
            assertEquals(1, stored.length);
            String key = stored[0].getName();
            // The stored name is the owner's number followed by seventeen digits and .png, and it
            // serves as the key in the avatar address checked below.
            assertTrue(key, key.matches(OWNER + "\\d{17}\\.png"));
            Bitmap shown = avatar();
            assertEquals(250, shown.getWidth());
            // Re-encodes the shown bitmap as PNG at quality 100 and compares its bytes with the
            // stored file, so the upload is the very 250-pixel-wide picture on screen.
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            shown.compress(Bitmap.CompressFormat.PNG, 100, png);
            assertArrayEquals(png.toByteArray(), Files.readAllBytes(stored[0].toPath()));

            // the backend keeps the address: the next login brings it, and the centre loads the picture from there
            phone.boot();
            AccountJobsTest.login(phone, OWNER, "abc12345");
            // After a fresh boot and login, the user's head URI is the upload host followed by the
            // stored key.
            assertEquals("http://avatars-uploads.example/" + key, AppContext.mUser.getHeadUri());
            openMenu("btn_person_center");
            // The picture arrives asynchronously from that address, so this polls every 0.1 s for
            // up to 10 s and stops early once the width is 250.
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                    && avatar().getWidth() != 250; ) {
                phone.waitSeconds(0.1);
            }
            assertEquals(250, avatar().getWidth());
        } finally {
            System.clearProperty("jvdian.upload.dir");
        }
    }

    private Bitmap avatar() {
        return ((BitmapDrawable) ((ImageView) phone.find("iv_picture")).getDrawable()).getBitmap();
    }

    @Test
    public void payHistoryListsTheServiceAndFlowOrdersTheBackendHolds() {
        AccountJobsTest.loginWithPaidCar(phone, OWNER, DEVICE, "14800000011");
        // The boolean picks the kind of order: false for a service order and true for a flow
        // order. Each call returns the order number that the group title must show.
        String service = AppRunner.BACKEND.addPaidOrder(DEVICE, false, "一年服务", "120", "2100-12-31 00:00:00");
        String flow = AppRunner.BACKEND.addPaidOrder(DEVICE, true, "流量半年包", "30", "2099-06-30 00:00:00");
        openMenu("btn_person_center");
        phone.tap("tv_pay_history");
        assertEquals("订单号：" + service, phone.text("widgets_pay_group_title"));
        assertEquals("一年服务    ￥120", phone.text("widgets_pay_child_name"));
        assertEquals("服务截止时间：2100-12-31 00:00:00", phone.text("widgets_pay_child_time"));

        phone.tap("rb_flux_pay_history");
        assertEquals("订单号：" + flow, phone.text("widgets_pay_group_title"));
        assertEquals("流量半年包    ￥30", phone.text("widgets_pay_child_name"));

        phone.top().recreate(); // the phone turned: the screen is made anew and shows the chosen tab's page alone
        phone.pause();
        // Exactly one child of the page frame is shown after recreation, and switching tabs keeps
        // it at one.
        assertEquals(1, pagesShown());
        assertEquals("订单号：" + flow, phone.text("widgets_pay_group_title"));
        phone.tap("rb_service_pay_history");
        assertEquals(1, pagesShown());
        assertEquals("订单号：" + service, phone.text("widgets_pay_group_title"));
    }

    /**
     * Counts the children of fl_pay_history that are currently shown.
     */
    private int pagesShown() {
        ViewGroup pages = (ViewGroup) phone.find("fl_pay_history");
        int shown = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            shown += pages.getChildAt(i).isShown() ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void expiredServiceIsOrderedButWeChatLeavesItUnpaid() {
        AccountJobsTest.loginWithPaidCar(phone, PAYER, PAYER_DEVICE, "14800000012");
        // Puts the service end in the past, then boots and logs in again so the app sees the car
        // as expired.
        AppRunner.BACKEND.setServiceEnd(PAYER_DEVICE, "2020-01-01 00:00:00");
        phone.boot();
        AccountJobsTest.login(phone, PAYER, "abc12345");
        phone.tap("前往充值");
        assertEquals("服务截止时间：2020-01-01 00:00:00", phone.text("pay_effective_time"));
        phone.tap("pay_weixin_btn");
        // Paying before a package is chosen only raises a toast.
        assertEquals("请选择充值套餐", Phone.toast());

        phone.tap("两年服务").tap("pay_weixin_btn");
        assertEquals("微信支付未完成", Phone.toast());
        phone.back();
        openMenu("btn_bottom_pay");
        // The unfinished WeChat payment leaves the end date where it was.
        assertEquals("服务截止时间：2020-01-01 00:00:00", phone.text("pay_effective_time"));
    }

    @Test
    public void paidWeChatAnswerTakesThePaidPath() {
        AccountJobsTest.loginWithPaidCar(phone, PAYER, PAYER_DEVICE, "14800000012");
        openMenu("btn_bottom_pay");
        phone.tap("一年服务");
        // Makes the WeChat stub answer as paid; it is reset in finally so a failing tap cannot
        // leave it on for later tests.
        WXAPIFactory.setPaidForTest(true);
        try {
            phone.tap("pay_weixin_btn");
        } finally {
            WXAPIFactory.setPaidForTest(false);
        }
        assertEquals("支付成功", Phone.toast());
        assertEquals("服务截止时间：2099-12-31 00:00:00", phone.text("pay_effective_time"));
    }

    @Test
    public void settingsAndMenuScreensCallFeedBackRateCheckTheVersionAndHelp() {
        AccountJobsTest.loginWithPaidCar(phone, OWNER, DEVICE, "14800000011");
        openMenu("btn_bottom_set");
        phone.tap("tv_customer_tell");
        assertEquals("4008001234", phone.text("after_sale_number"));
        // Snapshot of the intents sent out of the app. The first call tap only leads to the
        // permission prompt, so the count must stay the same.
        int sent = phone.outside.size();
        phone.tap("call_phone_btn").tap("是"); // the first time asks for the phone permission, which the user allows
        assertEquals(sent, phone.outside.size());
        assertEquals(PackageManager.PERMISSION_GRANTED, phone.top().checkSelfPermission(Manifest.permission.CALL_PHONE));
        phone.tap("call_phone_btn").tap("是");
        // The second tap, with permission held, sends a CALL intent for the after-sale number,
        // recorded in its URI form.
        assertEquals("tel:4008001234#Intent;action=android.intent.action.CALL;end",
                phone.outside.get(phone.outside.size() - 1));

        phone.back().tap("tv_feedback");
        phone.tap("ver_update_text");
        assertEquals("当前已是最新版本", Phone.toast());
        assertEquals("当前版本：1.6.84", phone.text("ver_update_text"));
        // Typed text with a space, a newline and a '#'. The backend later holds it as 车很好用, with
        // all three gone.
        phone.tap("feedback").type("feedback_content", "车 很好\n#用").tap("feedback_submit");
        assertEquals("提交成功", Phone.toast());
        phone.tap("grade").tap("quality");
        // The rating is read after the tap, so the expected pScore follows whatever the tap set;
        // sScore stays 5.0.
        float rating = ((RatingBar) phone.find("quality")).getRating();
        phone.tap("grade_btn");
        assertEquals("评分成功", Phone.toast());
        String held = AppRunner.BACKEND.feedbackOf(OWNER);
        assertTrue(held, held.contains("\"aContent\":\"车很好用\""));
        assertTrue(held, held.contains("\"pScore\":" + rating + ",\"sScore\":5.0"));

        phone.tap("helper_page");
        assertEquals("HelperPageActivity", phone.topName());
        assertTrue(phone.screen().contains("head_ad: ImageView"));
        // back on the main screen, whose menu is still open
        phone.back().back().back().tap("btn_bottom_about");
        assertEquals("版本号：1.6.84", phone.text("versions"));
    }

    @Test
    public void startOffersOnlyANewerVersionForDownload() {
        // Without the property, the start prompt for a newer version does not appear.
        phone.boot().pause();
        assertFalse(phone.screen().contains("有更新版本，请更新"));
        // The backend then reports 1.7.0, newer than the app's 1.6.84, so the prompt shows. Its
        // update button sends the backend's download address out of the app.
        System.setProperty("backend.appVersion", "1.7.0");
        try {
            phone.boot().pause();
            assertTrue(phone.screen().contains("有更新版本，请更新"));
            phone.tap("马上更新");
        } finally {
            System.clearProperty("backend.appVersion");
        }
        assertEquals(AppRunner.BACKEND.baseUrl() + "download/jvdian.apk", phone.outside.get(phone.outside.size() - 1));
    }

    /**
     * Every menu job starts from the pull-up button, which opens the bottom menu where the item is
     * tapped.
     */
    private void openMenu(String item) {
        phone.tap("pull_up_btn");
        phone.tap(item);
    }
}
