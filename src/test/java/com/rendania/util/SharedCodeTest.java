/*
 * Exercises two shared pieces under AppRunner: the GET request wrapper must turn an answer that is
 * not JSON into an onFail call with code 233, and strings added to the left and middle filter
 * views must show up as rows of each view's listView adapter.
 */
package com.rendania.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.AttributeSet;

import com.rendania.net.HttpBackListener;
import com.rendania.view.expand.tab.tool.LeftFilterView;
import com.rendania.view.expand.tab.tool.MiddelFilterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import runner.AppRunner;
import runner.Phone;

/** The shared pieces the jobs rest on: the request wrapper and the filter lists. */
@RunWith(AppRunner.class)
public class SharedCodeTest {

    private final Phone phone = new Phone();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void answerThatIsNotJsonReachesTheCallerAsAFailure() {
        // A one-element array is used because the anonymous listener can only capture effectively
        // final locals, and this lets the callback hand its outcome back to the test.
        final String[] answer = new String[1];
        // BackendServer answers any path ending in .png with image bytes rather than a JSON
        // envelope, so the wrapper receives an answer it cannot read as JSON.
        new VolleyRequest().sendRequestByGetWithNoHead(AppRunner.BACKEND.baseUrl() + "web/api/logo.png", "test", null,
                new HttpBackListener() {
                    @Override
                    public void onSuccess(String data) {
                        answer[0] = "success";
                    }

                    @Override
                    public void onFail(int errorNo, String strMsg) {
                        answer[0] = "fail " + errorNo;
                    }
                });
        // The assertion runs only after phone.pause(), so the listener's result has to be
        // delivered by then; otherwise answer[0] stays null and the check fails.
        phone.pause();
        assertEquals("fail 233", answer[0]);
    }

    @Test
    public void filterListsBuiltFromLayoutTakeEntries() {
        // Casting null to AttributeSet selects the constructor that takes a Context and an
        // AttributeSet.
        LeftFilterView left = new LeftFilterView(app, (AttributeSet) null);
        left.addAll(Arrays.asList("上锁", "解锁"));
        MiddelFilterView middle = new MiddelFilterView(app, (AttributeSet) null);
        middle.addAll(Arrays.asList("京A70010"));
        // Two strings added should give two adapter rows here, and one string gives one row for
        // the middle view below, so each added entry must become exactly one row.
        assertEquals(2, ((android.widget.ListView) left.findViewById(com.rendania.jvdian.R.id.listView)).getAdapter().getCount());
        assertEquals(1, ((android.widget.ListView) middle.findViewById(com.rendania.jvdian.R.id.listView)).getAdapter().getCount());
    }
}
