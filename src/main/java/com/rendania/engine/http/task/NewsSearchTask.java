/*
 * Looks up news lists and single news items with GET requests that carry the token, and results
 * reach the caller only through the listener.
 */
package com.rendania.engine.http.task;

import com.rendania.app.AppContext;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

public class NewsSearchTask {
	private final static String HTTP_TAG = "NewsSearchTag";

	/**
	 * 新闻搜索
	 */
	public void searchNews(String first_index, String max_result, String type, String orgCode,final HttpBackListener listener) {

		// first_index, max_result, type and orgCode pass through as strings, and orgCode is
		// supplied by the caller rather than fixed.
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.NewsSearchUrl.toString(), HTTP_TAG,
				new ParamsMapUtil().getNewsSearchMap(AppContext.mToken, first_index, max_result, type, orgCode),listener);

	}
	/**
	 * 新闻搜索详情
	 */
	public void searchNewsDetail(String news_id, final HttpBackListener listener) {

		new VolleyRequest().sendRequestByGetWithNoHead(Constants.NewsDetailSearchUrl.toString(), HTTP_TAG,
				new ParamsMapUtil().getNewsDetailSearchMap(AppContext.mToken, news_id),listener);

	}
}
