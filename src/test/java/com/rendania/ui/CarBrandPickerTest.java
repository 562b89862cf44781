package com.rendania.ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.rendania.jvdian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import runner.AppRunner;
import runner.Phone;

/** The brand picker of AddCar: letter groups and their order, the letter bar, the pinyin filter. */
@RunWith(AppRunner.class)
public class CarBrandPickerTest {

    private final Phone phone = new Phone();

    private void openPicker(String mobile) {
        phone.boot();
        AccountJobsTest.register(phone, mobile, "abc12345");
        AccountJobsTest.login(phone, mobile, "abc12345");
        phone.tap("立刻前往");
        phone.tap("editText_car_brands");
    }

    /** The rows on screen, top to bottom, as "letter name" where the row shows its group's letter. */
    private String rows() {
        ListView list = (ListView) phone.find("country_lvcountry");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View letter = list.getChildAt(i).findViewById(R.id.widgets_sort_letter);
            View name = list.getChildAt(i).findViewById(R.id.widgets_sort_name);
            sb.append(i > 0 ? ", " : "").append(letter.isShown() ? text(letter) + " " : "").append(text(name));
        }
        return sb.toString();
    }

    private static String text(View v) {
        return ((android.widget.TextView) v).getText().toString();
    }

    /** A finger put on the letter bar at the letter (A-Z, then #) and lifted. */
    private void touchLetter(char letter) {
        View bar = phone.find("sidrbar");
        float y = bar.getHeight() * ((letter == '#' ? 26 : letter - 'A') + 0.5f) / 27;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        phone.pause();
    }

    @Test
    public void brandsAreGroupedByLetterWithHashLastAndTheLetterBarJumpsToAGroup() {
        RuntimeEnvironment.setQualifiers("h320dp"); // a short screen, so that the list scrolls
        openPicker("13911110001");
        // the backend sends 7座房车 (#) first and 本田 (B) last
        assertEquals("A 奥迪, B 宝马, 本田", rows());
        touchLetter('D');
        assertEquals("D 大众, F 丰田, # 7座房车", rows());
        touchLetter('C'); // no brand under C: the list stays
        assertEquals("D 大众, F 丰田, # 7座房车", rows());
        touchLetter('B');
        assertEquals("B 宝马, 本田, D 大众", rows());
    }

    @Test
    public void filterMatchesThePinyinStartAndThePickedRowIsTheFilteredOne() {
        openPicker("13911110002");
        phone.type("filter_edit", "da");
        assertEquals("D 大众", rows());
        phone.tap("大众");
        assertEquals("AddCar", phone.top().getClass().getSimpleName());
        assertEquals("大众", text(phone.find("editText_car_brands")));
    }
}
