/*
 * Drives the car list, the add and edit car form, device binding, QR sharing and the management of
 * joined users through Phone. Helpers register fresh users, or reuse AccountJobsTest to log an
 * owner in with a paid and bound car. Other helpers read back list plates, field texts and the QR
 * code on screen. State carries between steps only through AppRunner.BACKEND, so each test uses
 * its own mobile numbers, plates and VINs.
 */
package com.rendania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rendania.jvdian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import runner.AppRunner;
import runner.Phone;

/** The car and device jobs, used through the app's own screens against the backend stand-in. */
@RunWith(AppRunner.class)
public class CarJobsTest {

    private final Phone phone = new Phone();

    @Test
    public void carListChoosesShowsQrCodeDeletesRefreshesAndTheQrCodeAddsTheCarBack() throws Exception {
        // This ends on BindCarManage, where btn_cancel skips binding a device.
        newUserAddsCar("13900000500", "B50001", "LFV2A21K0G5000001");
        phone.tap("btn_cancel");
        // A car exists but none is chosen yet, so the main screen asks for one to be chosen.
        assertTrue(phone.screen().contains("未选中车辆，是否前往选中？"));
        phone.tap("立刻前往");
        phone.tap("add_car");
        AccountJobsTest.addCar(phone, "B50002", "LFS2E18K2O1825104");
        phone.tap("btn_cancel");
        // Both cars appear in the order they were added.
        assertEquals("京B50001 京B50002", plates());

        // Tapping a row opens its popup menu, and item_popupwindows_selected chooses the car.
        phone.tap("京B50002").tap("item_popupwindows_selected");
        assertEquals("选中成功", Phone.toast());
        phone.back();
        assertEquals("京B50002", phone.text("car_card"));
        // The chosen car has no device yet, so the prompt moves on to binding.
        assertTrue(phone.screen().contains("未绑定设备，是否前往绑定？"));

        // "容我等等" dismisses that prompt before the pull-up menu is used.
        phone.tap("容我等等").tap("pull_up_btn").tap("btn_bottom_carmanage");
        phone.tap("京B50002").tap("item_popupwindows_qrcode");
        String qr = qrText();
        // The QR code holds JSON with the car's ids and details. 1, 11 and 111 are the ids the
        // backend gives to the brand, series and model picked in addCar.
        JsonObject car = JsonParser.parseString(qr).getAsJsonObject();
        assertEquals("1 11 111 京B50002 LFS2E18K2O1825104 ENG123456", car.get("brand_id").getAsString() + " "
                + car.get("style_id").getAsString() + " " + car.get("model_id").getAsString() + " "
                + car.get("plateNumber").getAsString() + " " + car.get("vin").getAsString() + " "
                + car.get("engineNumber").getAsString());
        Calendar today = Calendar.getInstance(); // the purchase date picked, not the record's creation time
        // The field is year-month-day, with months from 1 and no zero padding. Calendar.MONTH
        // counts from 0, hence the +1.
        assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH),
                car.get("purchaseDate").getAsString());
        phone.back();
        phone.tap("京B50002").tap("item_popupwindows_del").tap("是");
        // Deleting the chosen car chooses the first car left, which brings the selection toast.
        assertEquals("选中成功", Phone.toast()); // the chosen car is gone: the first one left is chosen
        phone.type("list", "17"); // pulled down: the list comes again from the backend
        assertEquals("京B50001", plates());

        // On the add-car screen, TextView_title_right opens the scanner, and the text typed there
        // is the QR text read earlier.
        phone.tap("add_car").tap("TextView_title_right");
        phone.type("zxing_capture_text", qr).tap("zxing_capture_ok");
        assertEquals("BindCarManage", phone.topName());
        phone.tap("btn_cancel");
        // The deleted car is back in the list, yet the main screen still shows the car chosen
        // before.
        assertEquals("京B50001 京B50002", plates());
        phone.back();
        assertEquals("京B50001", phone.text("car_card"));
    }

    @Test
    public void carIsAddedWithThePickersAndChecksAndEditShowsTheSavedValues() {
        newUser("13900000510");
        phone.tap("立刻前往");
        phone.tap("btn_car_bind_save");
        // With the form empty, the VIN message comes first.
        assertEquals("请输入17位VIN码", Phone.toast());
        phone.tap("editText_car_system");
        // The series picker refuses to open before a brand is picked.
        assertEquals("请先选择车辆品牌", Phone.toast());
        // The filter narrows the brands by the start of their pinyin, so "bao" leaves 宝马.
        phone.tap("editText_car_brands").type("filter_edit", "bao").tap("宝马");
        phone.tap("editText_car_system").tap("宝马3系");
        phone.tap("editText_car_type").tap("2016款 2.0T 320Li 时尚型");
        phone.tap("tv_car_card_head").tap("沪");
        phone.type("edit_car_card_number", "B51001");
        phone.type("editText_car_bind_vin", "WBA8E1101GK510001");
        phone.type("editText_car_bind_engine_number", "E123");
        pickDate(2099, 0, 1);
        // A purchase date in the future is refused with a toast.
        assertEquals("购车日期要小于当前时间", Phone.toast());
        // pickDate takes months from 0, so 2 here shows as 3 in the field.
        pickDate(2019, 2, 5);
        phone.tap("btn_car_bind_save");
        // "E123" has 4 characters, below the 6-17 range, while "E5100001" has 8.
        assertEquals("请输入发动机号6-17位", Phone.toast());
        phone.type("editText_car_bind_engine_number", "E5100001");
        phone.tap("btn_car_bind_save");
        assertEquals("BindCarManage", phone.topName());

        phone.tap("btn_cancel").tap("立刻前往");
        phone.tap("沪B51001").tap("item_popupwindows_edit");
        // texts joins the values with single spaces, so the model field shows as two words: the
        // model name without its year and engine prefix.
        assertEquals("宝马 宝马3系 320Li 时尚型 沪 B51001 2019-3-5 WBA8E1101GK510001 E5100001 保存",
                texts("editText_car_brands", "editText_car_system", "editText_car_type", "tv_car_card_head",
                        "edit_car_card_number", "editText_car_shop_datetime", "editText_car_bind_vin",
                        "editText_car_bind_engine_number", "btn_car_bind_save"));
        // Only the date and the plate head change; the list then shows the car as 粤B51001.
        pickDate(2018, 5, 1);
        phone.tap("tv_car_card_head").tap("粤");
        phone.tap("btn_car_bind_save");
        assertEquals("修改成功", Phone.toast());
        phone.tap("立刻前往");
        phone.tap("粤B51001").tap("item_popupwindows_edit");
        assertEquals("粤 2018-6-1", texts("tv_car_card_head", "editText_car_shop_datetime"));
    }

    @Test
    public void pickersLoadingWhileTheAppIsAwayShowTheirListsOnReturn() {
        newUser("13900002402");
        phone.tap("立刻前往");
        awayWhileLoading("editText_car_brands");
        phone.tap("宝马");
        awayWhileLoading("editText_car_system");
        phone.tap("宝马3系");
        awayWhileLoading("editText_car_type");
        phone.tap("2016款 2.0T 320Li 时尚型");
        assertEquals("宝马 宝马3系 2016款 2.0T 320Li 时尚型", texts("editText_car_brands", "editText_car_system", "editText_car_type"));
    }

    /** Opens a picker and leaves the app before its list comes; back in the app, the list shows with no spinner. */
    private void awayWhileLoading(String field) {
        // While this thread holds the lock, the click and the move to the background both happen.
        // Leaving the block releases the lock, so the reply arrives while the app is away.
        synchronized (AppRunner.BACKEND) { // the backend answers only once the app is away
            phone.find(field).performClick();
            phone.settle();
            phone.top().moveTaskToBack(true);
            phone.settle();
        }
        phone.icon();
        assertFalse(phone.screen().contains("[dialog]"));
    }

    @Test
    public void deviceIsBoundAfterTheSimLookupAndAScanAndBadCodesGetTheAppsMessages() {
        newUserAddsCar("13900000520", "B52001", "LFV2A21K0G5200001");
        // 11 digits are too few for a device code.
        phone.type("car_edit_imei", "86000000000"); // too short to look up
        phone.type("car_edit_equipmentPhone", "14800000001");
        phone.tap("btn_activation");
        assertEquals("设备号错误或不存在，请确认后重新输入", Phone.toast());
        // An unknown 15-digit code gets its own message once the SIM field is entered.
        phone.type("car_edit_imei", "869999999999999").type("car_edit_equipmentPhone", "");
        assertEquals("设备号错误，请确认后重新输入", Phone.toast());
        // A known code with no SIM on record gets the SIM message.
        phone.type("car_edit_imei", "860000000000004").type("car_edit_equipmentPhone", "");
        assertEquals("没有找到对应的SIM卡号", Phone.toast());

        // later, from the main screen's prompt for the chosen car
        phone.tap("btn_cancel").tap("立刻前往");
        phone.tap("京B52001").tap("item_popupwindows_selected").back();
        phone.tap("立刻前往");
        assertEquals("BindCarManage", phone.topName());
        // A scanned text of 8 digits is rejected.
        phone.tap("scan_img").type("zxing_capture_text", "86000000").tap("zxing_capture_ok");
        assertEquals("扫描失败，请重新扫描", Phone.toast());
        phone.tap("scan_img").type("zxing_capture_text", "860000000000001").tap("zxing_capture_ok");
        phone.tap("car_edit_imei").tap("car_edit_equipmentPhone"); // leaving the code looks its SIM up
        assertEquals("14800000001", phone.text("car_edit_equipmentPhone"));
        phone.tap("btn_activation");
        assertEquals("绑定成功", Phone.toast());
        assertEquals("京B52001", phone.text("car_card"));
        // No service end was set for this device, unlike in loginWithPaidCar, and the main screen
        // shows the service as expired.
        assertTrue(phone.screen().contains("服务已过期"));
    }

    @Test
    public void secondAccountJoinsAnOwnersCarByScanningItsQrCodeAndTheOwnersSmsCode() throws Exception {
        newUserAddsCar("13900000530", "B53001", "LFV2A21K0G5300001");
        phone.tap("btn_cancel").tap("立刻前往");
        phone.tap("京B53001").tap("item_popupwindows_qrcode");
        // The owner's QR text is kept as the string the second user's scanner receives.
        String qr = qrText();
        phone.back();

        newUser("13900000531");
        phone.tap("立刻前往").tap("TextView_title_right");
        phone.type("zxing_capture_text", qr).tap("zxing_capture_ok");
        assertEquals("SmsBindUserCar", phone.topName());
        phone.type("editcar_user_phone", "13900000530").tap("btn_getcode");
        // A wrong code is refused first.
        phone.type("editcar_user_code", "000000").tap("btn_finish");
        assertEquals("验证码错误，请确认后重新输入", Phone.toast());
        // The owner's code is issued under tag "4".
        phone.type("editcar_user_code", AppRunner.BACKEND.smsCode("13900000530", "4"));
        // Even with the right code, finishing requires the owner's number in the phone field.
        phone.type("editcar_user_phone", "13900000531").tap("btn_finish");
        assertEquals("请输入车主的手机号码", Phone.toast());
        phone.type("editcar_user_phone", "13900000530").tap("btn_finish");
        assertEquals("京B53001", phone.text("car_card"));
        // The joined car becomes the chosen one. The owner bound no device, so the main screen
        // says so.
        assertTrue(phone.screen().contains("本车辆未绑定设备请联系车主前往绑定"));

        // the car list's bind button of a joined car without a device joins it by SMS too
        phone.tap("我知道了").tap("pull_up_btn").tap("btn_bottom_carmanage");
        // The car list marks the joined car as not owned.
        assertTrue(phone.screen().contains("非车主"));
        phone.tap("京B53001").tap("item_popupwindows_bind");
        phone.type("editcar_user_phone", "13900000530").tap("btn_getcode");
        phone.type("editcar_user_code", AppRunner.BACKEND.smsCode("13900000530", "4")).tap("btn_finish");
        assertEquals("MainActivity", phone.topName());
        assertEquals("京B53001", phone.text("car_card"));
    }

    @Test
    public void ownerAuthorisesRevokesAndDeletesAJoinedUserAndTheUsersLimitFollows() {
        // the second account joins the owner's car by typing its VIN
        ownerLogsIn();
        newUser("13900000541");
        phone.tap("立刻前往");
        // This is the owner's VIN: loginWithPaidCar built it from LFV2A21K0 plus the last eight
        // characters of 860000000000007. Adding a car with it leads to the SMS join screen instead
        // of a new car.
        AccountJobsTest.addCar(phone, "B54101", "LFU9W40N986197293");
        phone.type("editcar_user_phone", "13900000540").tap("btn_getcode");
        phone.type("editcar_user_code", AppRunner.BACKEND.smsCode("13900000540", "4")).tap("btn_finish");
        // The user has joined but is not authorised yet.
        assertTrue(phone.screen().contains("您选中的车辆未被车主授权使用"));

        ownerLogsIn();
        phone.tap("pull_up_btn").tap("btn_device_safety");
        // The device safety screen lists the joined user together with its switch.
        assertEquals("13900000541 [off]", phone.text("tvTitle") + (checked("empower_switch") ? " [on]" : " [off]"));
        phone.tap("empower_switch");
        assertEquals("授权成功", Phone.toast());
        secondLogsIn();
        // Once authorised, the second user's main screen shows no dialog.
        assertFalse(phone.screen().contains("[dialog]"));
        phone.tap("pull_up_btn").tap("btn_device_safety"); // past the limit, stopped as no owner
        assertEquals("您不是选中车辆的车主，不能使用此功能！", Phone.toast());

        ownerLogsIn();
        phone.tap("pull_up_btn").tap("btn_device_safety");
        assertTrue(checked("empower_switch"));
        phone.tap("empower_switch");
        assertEquals("取消授权成功", Phone.toast());
        secondLogsIn();
        assertTrue(phone.screen().contains("您选中的车辆未被车主授权使用"));

        ownerLogsIn();
        phone.tap("pull_up_btn").tap("btn_device_safety");
        // Tapping the user's row, then btnDelete, removes the user from the car.
        phone.tap("13900000541").tap("btnDelete");
        assertEquals("删除成功", Phone.toast());
        secondLogsIn();
        // A deleted user is back to having no car.
        assertTrue(phone.screen().contains("未增加车辆，是否前往增加？"));
    }

    private void ownerLogsIn() {
        // A fixed owner and device, used for all three owner logins in the test. The first call
        // registers the owner and binds the car; later calls only log in.
        AccountJobsTest.loginWithPaidCar(phone, "13900000540", "860000000000007", "14800000007");
    }

    private void secondLogsIn() {
        // The second user logs in on a fresh start, so the main screen reflects the owner's latest
        // change.
        phone.boot();
        AccountJobsTest.login(phone, "13900000541", "abc12345");
    }

    /** Registers and logs a new user in, on a freshly started app. */
    private void newUser(String mobile) {
        phone.boot();
        AccountJobsTest.register(phone, mobile, "abc12345");
        AccountJobsTest.login(phone, mobile, "abc12345");
    }

    /** A new user adds a car (京 + number) from the main screen's prompt; ends on BindCarManage. */
    private void newUserAddsCar(String mobile, String number, String vin) {
        newUser(mobile);
        phone.tap("立刻前往");
        AccountJobsTest.addCar(phone, number, vin);
    }

    /** Sets the purchase date in AddCar's date dialog (month from 0). */
    private void pickDate(int year, int month, int day) {
        phone.tap("editText_car_shop_datetime");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
        phone.tap("OK");
    }

    /** The plates of the car list's rows, top to bottom. */
    private String plates() {
        ListView list = (ListView) phone.find("list");
        StringBuilder sb = new StringBuilder();
        // Only the rows on screen are read, and rows without a plate view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View plate = list.getChildAt(i).findViewById(R.id.car_license_plate);
            if (plate != null) {
                sb.append(sb.length() > 0 ? " " : "").append(((TextView) plate).getText());
            }
        }
        return sb.toString();
    }

    /** What another phone's camera reads from the QR code shown. */
    private String qrText() throws Exception {
        // The bitmap is taken from the ImageView that shows the QR code.
        Bitmap qr = ((BitmapDrawable) ((ImageView) phone.find("iv_center")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // RGBLuminanceSource turns the ARGB pixels into brightness, and HybridBinarizer turns that
        // into black and white for the reader.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // PURE_BARCODE tells the reader the image holds only the code, with nothing around it to
        // search. UTF-8 keeps the plate's Chinese character.
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        return new QRCodeReader().decode(image, hints).getText();
    }

    private boolean checked(String id) {
        // The cast to Checkable covers both switches and checkboxes.
        return ((android.widget.Checkable) phone.find(id)).isChecked();
    }

    private String texts(String... ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            // Values are joined with single spaces, so a value that contains spaces reads as
            // several words.
            sb.append(sb.length() > 0 ? " " : "").append(phone.text(id));
        }
        return sb.toString();
    }
}
