/*
 * Shows one news article. Only the id of the News object passed in the launching intent is used:
 * it is sent in a detail request, and the article content from the JSON reply is shown as HTML in
 * a WebView. The header's left text closes the screen. onCreate must run its steps in order: the
 * no-title feature is requested before setContentView, and setHead and init both look views up in
 * the layout that setContentView inflates.
 */
package com.rendania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rendania.app.BaseActivity;
import com.rendania.engine.http.task.NewsSearchTask;
import com.rendania.entitys.News;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;

public class NewsDetailActivity extends BaseActivity {

    TextView title;
    TextView subtitle;
    TextView time;
    TextView content;
    WebView news_detatil_content_show;
    private TextView back;
    private TextView headTv;
    ViewGroup head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news_detail_activity);
        setHead();
        init();
    }

    private void setHead() {
        head = (ViewGroup) findViewById(R.id.head);
        back = (TextView) head.findViewById(R.id.TextView_title);
        headTv = (TextView) head.findViewById(R.id.TextView_title_center);
        headTv.setText("资讯详情");
        headTv.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        news_detatil_content_show = (WebView) findViewById(R.id.web_news_detail_content_show);
        fillData();
    }

    private void fillData() {
        Intent intent = getIntent();
        // The "News" extra must be present; without it newsitem is null, the getId call below
        // throws and onCreate stops there.
        News newsitem = (News) intent.getSerializableExtra("News");
        Log.d("ID:", newsitem.getId());

        requestNewsItemData(newsitem.getId());
    }

    private void requestNewsItemData(String id) {

        Log.d("执行查询", "----");
        // The callback writes into the WebView looked up in init, which is why init finds that
        // view before fillData starts the request.
        new NewsSearchTask().searchNewsDetail(id, new HttpBackListener() {

            private News news;

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The reply body must be a single News JSON object; a body that does not parse
                // makes fromJson throw inside the callback.
                news = gson.fromJson(result, News.class);

                String customHtml = news.getNewsContent();
                // Loaded as it is, with no URL decoding, so '%' and '#' in the markup stay text.
                // The UTF-8 encoding keeps non-ASCII text readable.
                news_detatil_content_show.loadDataWithBaseURL(null, customHtml, "text/html", "UTF-8", null);

            }

            @Override
            public void onFail(int statusCode, String data) {
                // On failure only the status code is logged, so the WebView stays blank and the
                // user sees no message.
                Log.d("最新咨询内容", "错误代码:" + statusCode);
            }
        });
    }
}
