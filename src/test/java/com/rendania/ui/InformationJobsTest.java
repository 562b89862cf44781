/*
 * Drives the alert list, trip records, news and traffic-violation screens through a Phone that
 * taps, types and reads views by id or visible text. It checks what those screens show against the
 * data in AppRunner.BACKEND. Every test starts with loginWithCar, which registers and binds a car
 * only when the login fails, so later tests reuse the same account. The helpers count list rows,
 * pick dates, read pager tabs and map overlays. seeds swaps the backend's reference data and
 * returns the old text, which the tests put back in finally blocks because the backend outlives
 * each test.
 */
package com.rendania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import runner.AppRunner;
import runner.Phone;

/** The information jobs (alerts, trips, news, traffic violations) through the app's own screens. */
@RunWith(AppRunner.class)
public class InformationJobsTest {

    /**
     * Distinct from MainScreenJobsTest's OWNER and DEVICE, so the two classes use separate
     * accounts and devices in the one static backend.
     */
    private static final String OWNER = "13900000700";
    private static final String DEVICE = "860000000000010";

    /**
     * JUnit builds a new instance for each test method, so each test gets its own Phone, while
     * backend data carries over between tests.
     */
    private final Phone phone = new Phone();

    /**
     * Logs the owner in with the device's service paid. While the owner is unknown, registers them
     * and adds their car by scanning its QR code, which gives no VIN and no engine number, then
     * binds the device to it.
     */
    private void loginWithCar() {
        // Runs on every call, before boot, so the login below always meets a paid service, even
        // for a car bound by an earlier test.
        AppRunner.BACKEND.setServiceEnd(DEVICE, "2099-12-31 00:00:00");
        phone.boot();
        AccountJobsTest.login(phone, OWNER, "abc12345");
        // Login still on top after the attempt means the login failed, which is taken here as the
        // account not existing yet.
        if (phone.top() instanceof Login) {
            AccountJobsTest.register(phone, OWNER, "abc12345");
            AccountJobsTest.login(phone, OWNER, "abc12345");
            phone.tap("立刻前往").tap("TextView_title_right");
            // The QR text leaves vin and engineNumber empty. The violation test depends on this
            // when the query screen asks for both.
            phone.type("zxing_capture_text", "{\"model_id\":\"111\",\"brand_id\":\"1\",\"style_id\":\"11\",\"vin\":\"\","
                    + "\"engineNumber\":\"\",\"plateNumber\":\"京A70010\",\"purchaseDate\":\"2016-05-01\"}");
            phone.tap("zxing_capture_ok");
            phone.type("car_edit_imei", DEVICE);
            phone.type("car_edit_equipmentPhone", "14800000010");
            phone.tap("btn_activation");
            // Booting and logging in again lets the first-time path end in the same state as the
            // path where the account already existed.
            phone.boot();
            AccountJobsTest.login(phone, OWNER, "abc12345");
        }
    }

    @Test
    public void alertsAreFilteredByTypeAndCarSortedAndPaged() {
        loginWithCar();
        // Locking first makes the newest alert a 上锁 one, which the first row's type shows below.
        phone.tap("btn_fortification");
        phone.tap("pull_up_btn").tap("btn_car_info_search");
        assertEquals("上锁", phone.text("alert_type_tv"));
        // The first page holds 40 alerts of all types. The full 47 only appear after 查看更多 loads
        // the rest.
        assertEquals(40, rows("list_2_2"));

        // Each dropdown is opened by tapping its current label and closed by tapping the chosen
        // item.
        phone.tap("全部信息").tap("低电压提醒");
        assertEquals(30, rows("list_2_2"));
        assertEquals("低电压提醒，电压：11.6V", phone.text("alert_type_tv"));
        // The first row's time under the default sort is saved, so that after reversing the sort
        // the first row must hold a smaller time string.
        String newest = phone.text("time_tv");
        phone.tap("默认排序").tap("时间从旧到新");
        assertTrue(phone.text("time_tv").compareTo(newest) < 0);
        // Picking the only car in the car filter leaves the filtered count at 30.
        phone.tap("京A70010").tap("京A70010");
        assertEquals(30, rows("list_2_2"));

        // Back to all types, then scrolled until the footer shows, so that 查看更多 can be tapped.
        // That adds 7 rows to the first 40, giving 47.
        phone.tap("低电压提醒").tap("全部信息");
        scrollToEnd("list_2_2");
        phone.tap("查看更多");
        assertEquals(47, rows("list_2_2"));
    }

    @Test
    public void tripsOfADateRangeAreQueriedHiddenAndTracedOnTheMap() throws Exception {
        loginWithCar();
        // The location screen's 行车记录 item opens the trip records. 查询 with the default range totals
        // 39 km.
        phone.tap("showRight_location_mean").tap("行车记录");
        phone.tap("查询");
        assertEquals("总里程：39公里", phone.text("total_distance"));

        // Moving the start three days back takes in an older trip, raising the total to 85 km.
        pickDate("start_time", -3);
        phone.tap("查询");
        assertEquals("总里程：85公里", phone.text("total_distance"));

        // Long-pressing the row showing 46 and confirming hides that trip: 85 − 46 = 39. A fresh
        // 查询 still gives 39, so the hiding holds beyond the current screen.
        phone.longTap("46").tap("确定");
        assertEquals("总里程：39公里", phone.text("total_distance"));
        phone.tap("查询");
        assertEquals("总里程：39公里", phone.text("total_distance"));

        // Tapping the 21 km trip draws its track. The map holds two overlays with a position
        // (start and end), then one with a 9-point line running from the first position to the
        // second.
        phone.tap("21");
        List<Object> drawn = overlays((MapView) phone.find("car_driving_track_bmapView"));
        assertEquals(3, drawn.size());
        List<?> line = (List<?>) field(drawn.get(2), "points");
        assertEquals(9, line.size());
        assertEquals("39.99,116.31", at(line.get(0)));
        assertEquals("39.915,116.404", at(line.get(8)));
        assertEquals("39.99,116.31", at(field(drawn.get(0), "position")));
        assertEquals("39.915,116.404", at(field(drawn.get(1), "position")));
    }

    @Test
    public void tripsWithEmptyOrDecimalMileageAreSummed() throws Exception {
        // A null json only reads the trips seed. The copy stored next gives the 18 km trip an
        // empty mileage and writes the 21 km trip as 21.0.
        String trips = seeds("trips", null);
        seeds("trips", trips.replace("\"totalMileage\":\"18\"", "\"totalMileage\":\"\"")
                .replace("\"totalMileage\":\"21\"", "\"totalMileage\":\"21.0\""));
        try {
            loginWithCar();
            phone.tap("showRight_location_mean").tap("行车记录");
            phone.tap("查询");
            // The empty mileage adds nothing and 21.0 counts as 21, so the total is 21 km.
            assertEquals("总里程：21公里", phone.text("total_distance"));
        } finally {
            seeds("trips", trips);
        }
    }

    @Test
    public void tripDateRangeStaysInThePastAndWithinSevenDays() throws Exception {
        loginWithCar();
        phone.tap("showRight_location_mean").tap("行车记录");
        // A start one day ahead is refused with a toast and leaves the fields unchanged.
        pickDate("start_time", 1);
        assertEquals("起始时间不能大于当前时间！", Phone.toast());
        // A start ten days back is accepted, and the end is then set seven days after it: 7 × 24 ×
        // 3600000 = 604800000 ms, as checked next.
        String start = pickDate("start_time", -10);
        assertTrue(phone.text("route_start_time").startsWith(start));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals(f.parse(phone.text("route_start_time")).getTime() + 7 * 24 * 3600000L, f.parse(phone.text("route_end_time")).getTime());
        // An end one day ahead is refused as well.
        pickDate("end_time", 1);
        assertEquals("结束时间不能大于当前时间", Phone.toast());
        // The range from ten to three days ago holds no trips, so the toast shows and the total
        // falls to 0 km.
        phone.tap("查询");
        assertEquals("暂无行车记录", Phone.toast());
        assertEquals("总里程：0公里", phone.text("total_distance"));
    }

    @Test
    public void newsListPagesRefreshesAndOpensADetail() {
        loginWithCar();
        phone.tap("pull_up_btn").tap("btn_bottom_news");
        assertEquals("资讯列表", pagerTab(0));
        assertEquals("最新优惠", pagerTab(1));
        // Pages hold 20 news items. 查看更多 adds 2, and a pull-down refresh goes back to the first
        // page's 20.
        assertEquals(20, rows("news_listview"));
        scrollToEnd("news_listview");
        phone.tap("查看更多");
        assertEquals(22, rows("news_listview"));
        pullDown("news_listview");
        assertEquals(20, rows("news_listview"));
        phone.tap("冬季用车保养指南");
        assertEquals("资讯详情", phone.text("TextView_title_center"));
        // The detail goes into the WebView as data with a base URL, and that HTML holds the title
        // as an h3 heading.
        assertTrue(shadowOf((WebView) phone.find("web_news_detail_content_show")).getLastLoadDataWithBaseURL().data
                .contains("<h3>冬季用车保养指南</h3>"));
    }

    @Test
    public void violationsAskForTheMissingVinAndEngineNumberThenList() throws Exception {
        loginWithCar();
        // The QR-added car has no VIN or engine number, so the query screen first shows its error
        // prompt with both fields.
        phone.tap("pull_up_btn").tap("btn_bottom_query");
        assertTrue(phone.screen().contains("车辆信息有误，请重新输入"));
        phone.type("et_peccancy_hint_vin", "LFV2A21K0G3000010");
        phone.type("et_peccancy_hint_engineNum", "ENG70010");
        phone.tap("确定");
        assertEquals(2, rows("lv_traffic_violation_message_show"));
        assertEquals("机动车违反禁止标线指示的", phone.text("tv_traffic_violation_message_info"));
        assertEquals("东三环中路国贸桥北", phone.text("tv_traffic_violation_message_occur_area"));

        // With the peccancies seed emptied, the refresh asks for the VIN and engine number again
        // and the same query finds nothing.
        String records = seeds("peccancies", "[]");
        try {
            pullDown("lv_traffic_violation_message_show");
            phone.type("et_peccancy_hint_vin", "LFV2A21K0G3000010");
            phone.type("et_peccancy_hint_engineNum", "ENG70010");
            phone.tap("确定");
            assertEquals("没有查询到违章记录！", Phone.toast());
            assertEquals(0, rows("lv_traffic_violation_message_show"));
        } finally {
            seeds("peccancies", records);
        }
    }

    /** Picks the day that many days from today in the date dialog that the view opens; returns it as yyyy-MM-dd. */
    private String pickDate(String view, int days) {
        // Tapping the view opens a DatePickerDialog. The date is set on its picker and confirmed
        // with OK, so the app receives it through the dialog's own callback.
        phone.tap(view);
        Calendar day = Calendar.getInstance();
        // Calendar rolls over month and year ends. For example, −10 from 5 March gives 23 February
        // in a non-leap year. Calendar.MONTH is zero-based, as updateDate expects.
        day.add(Calendar.DAY_OF_MONTH, days);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker()
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        phone.tap("OK");
        // The returned yyyy-MM-dd text is the prefix the caller checks the start field against.
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** Drags the list upwards until its last row shows. */
    private void scrollToEnd(String id) {
        ListView list = (ListView) phone.find(id);
        // Stops once the last row is visible, and after 20 drags at most, so a list that never
        // reaches its end cannot loop forever.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            phone.type(id, "71");
        }
    }

    /** Drags the list downwards to its top, then pulls it down once more to refresh it. */
    private void pullDown(String id) {
        ListView list = (ListView) phone.find(id);
        for (int i = 0; i < 20 && list.getFirstVisiblePosition() > 0; i++) {
            phone.type(id, "17");
        }
        // The extra drag at the top is the pull that starts the refresh. The loop above only
        // scrolls.
        phone.type(id, "17");
    }

    /**
     * Reads the index-th child of the pager container's first child, which holds the tab titles.
     */
    private String pagerTab(int index) {
        return ((TextView) ((ViewGroup) ((ViewGroup) phone.find("myiewpager")).getChildAt(0)).getChildAt(index)).getText().toString();
    }

    /** What the map stand-in holds to draw: each overlay's options, in the order they were added. */
    private static List<Object> overlays(MapView map) throws Exception {
        List<Object> out = new ArrayList<Object>();
        // The map's overlays list and each overlay's options are private, so both are read through
        // field.
        for (Object overlay : (List<?>) field(map.getMap(), "overlays")) {
            out.add(field(overlay, "options"));
        }
        return out;
    }

    private static Object field(Object o, String name) throws Exception {
        // Walks up from the runtime class so that fields declared in superclasses are found. The
        // nearest declaration wins, and if none is found, NoSuchFieldException is thrown.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Replaces the backend stand-in's reference data of that name (its answers are made from it)
     * by the JSON text given, unless null; returns the text it had. The stand-in's JSON classes are
     * outside Robolectric's class loader, so they are reached by reflection.
     */
    private static String seeds(String name, String json) throws Exception {
        Object data = field(AppRunner.BACKEND, "data");
        ClassLoader loader = data.getClass().getClassLoader();
        // String.valueOf gives the text "null" when the entry is missing, instead of failing.
        String old = String.valueOf(data.getClass().getMethod("get", String.class).invoke(data, name));
        if (json != null) {
            // add takes a JsonElement from the backend's loader, so the text is parsed with that
            // loader's JsonParser. A JsonElement from the test's loader would not match the
            // parameter type.
            data.getClass().getMethod("add", String.class, loader.loadClass("com.google.gson.JsonElement")).invoke(data, name,
                    loader.loadClass("com.google.gson.JsonParser").getMethod("parseString", String.class).invoke(null, json));
        }
        return old;
    }

    private static String at(Object latLng) {
        LatLng p = (LatLng) latLng;
        // Uses the doubles' default text, so 39.915 and 116.404 give "39.915,116.404".
        return p.latitude + "," + p.longitude;
    }

    /** The rows of a list's data, without its header and footer rows. */
    private int rows(String id) {
        ListView list = (ListView) phone.find(id);
        // For example, 42 entries with one header and one footer give 40.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
