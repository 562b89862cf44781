package com.rendania.entitys;

import android.app.Activity;
import android.view.View;

/**
 * SYBViewPager 的一页：getTitle 是页签文字，getView 是页面内容，
 * 切到这一页时 SYBViewPager 调用 onshow。
 */
public abstract class SYBViewPagerCotroller {

	public SYBViewPagerCotroller(Activity activity) {
	}

	public abstract View getView();

	public abstract String getTitle();

	public abstract void onshow();
}
