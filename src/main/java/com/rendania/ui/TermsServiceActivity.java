/*
 * Terms screen: a WebView with JavaScript on and a JavaScript object bound under the name
 * "JavaScript", filled with the HTML that RegistTask fetches. The object is given this activity so
 * that page calls can act on it.
 */
package com.rendania.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.rendania.app.BaseActivity;
import com.rendania.engine.http.task.RegistTask;
import com.rendania.entitys.JavaScript;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.Toasttool;

/**
 * 服务条款：显示服务器返回的条款 HTML。页面通过 window.JavaScript.testObjcCallback(...)
 * 关闭本页并勾选注册页的同意框
 */
public class TermsServiceActivity extends BaseActivity {

	private TextView mReturn;
	private WebView webView;

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screens_terms_service);

		mReturn = (TextView) findViewById(R.id.TextView_title);
		mReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.terms_service_web);
		// Needed for the page's scripts to run at all, including the call that closes this screen.
		webView.getSettings().setJavaScriptEnabled(true);
		JavaScript javaScript = new JavaScript();
		javaScript.setActivty(this);
		// Bound before any content loads, so the HTML loaded later in onSuccess finds
		// window.JavaScript.
		webView.addJavascriptInterface(javaScript, "JavaScript");

		new RegistTask().getTermsOfService(new HttpBackListener() {
			@Override
			public void onSuccess(String result) {
				// Using Constants.IMG_URL as the base lets relative image and link paths in the
				// HTML resolve against that server.
				webView.loadDataWithBaseURL(Constants.IMG_URL, result, "text/html", "UTF-8", null);
			}

			@Override
			public void onFail(int statusCode, String data) {
				// On failure the WebView stays blank and the screen stays open; the back title
				// closes it.
				Toasttool.showToast(TermsServiceActivity.this, "获取服务条款失败，请稍后重试");
			}
		});
	}

}
