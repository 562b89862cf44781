package com.rendania.entitys;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.rendania.common.StringUtils;
import com.rendania.ui.RegistActivity;
import com.rendania.ui.TermsServiceActivity;

/**
 * Bridge object whose annotated methods can be called from page script. setActivty must be called
 * before either callback runs.
 */
public class JavaScript implements JavaScriptInterface{

	private TermsServiceActivity activty;

	/**
	 * Closes the terms page and ticks the agreement box. Bridge calls arrive on a background
	 * thread, so the callbacks run this on the UI thread.
	 */
	private final Runnable agree = new Runnable() {
		@Override
		public void run() {
			activty.finish();
			RegistActivity.userAgreementCheckBox.setChecked(true);
		}
	};
	
	public Activity getActivty() {
		return activty;
	}

	public void setActivty(TermsServiceActivity activty) {
		this.activty = activty;
	}

	@Override
	@JavascriptInterface
	public void testObjcCallback(boolean close) {
		Log.d("JavaScript boolean", String.valueOf(close));
		
		// This overload closes the terms page and ticks the agreement box only when the flag is
		// true.
		if (close) {
			activty.runOnUiThread(agree);
		}
		
	}
	
	@Override
	@JavascriptInterface
	public void testObjcCallback(String close) {
		Log.d("JavaScript String", String.valueOf(close));
		// This overload acts only on the exact string "true", the same sense as the boolean
		// overload.
		if (StringUtils.isEquals(close,"true")) {
			activty.runOnUiThread(agree);
		}
	}

}
