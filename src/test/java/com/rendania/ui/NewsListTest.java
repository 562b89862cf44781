/*
 * Drives the app through the Phone helper. It boots, registers and logs in an account, taps a
 * prompt and opens the news screen from the pull-up menu. It then taps one item in each of two
 * tabs and checks that the detail WebView's HTML carries that item's title as an h3 heading.
 */
package com.rendania.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;

import runner.AppRunner;
import runner.Phone;

/** The news lists (XListView, whose header row comes before the first item) open the tapped item. */
@RunWith(AppRunner.class)
public class NewsListTest {

    private final Phone phone = new Phone();

    /**
     * Reads, through the Robolectric shadow, the HTML last given to the detail WebView by
     * loadDataWithBaseURL.
     */
    private String detail() {
        return shadowOf((WebView) phone.find("web_news_detail_content_show")).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aTappedRowOpensThatNewsInBothTabs() {
        phone.boot();
        AccountJobsTest.register(phone, "13911110003", "abc12345");
        AccountJobsTest.login(phone, "13911110003", "abc12345");
        phone.tap("容我等等");
        phone.tap("pull_up_btn");
        phone.tap("btn_bottom_news");
        phone.tap("远程启动使用说明");
        assertTrue(detail().contains("<h3>远程启动使用说明</h3>"));
        phone.back();
        phone.tap("最新优惠");
        phone.tap("续费服务九折优惠");
        assertTrue(detail().contains("<h3>续费服务九折优惠</h3>"));
    }
}
