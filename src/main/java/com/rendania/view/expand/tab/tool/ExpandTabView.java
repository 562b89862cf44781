/*
 * Builds a row of equal-width text tabs in setValue and shares one PopupWindow among them, filling
 * it with the filter view of the tapped tab. showPopup records mSelectPosition, highlights the tab
 * and calls showMenu on views that implement ViewBaseAction. Every dismissal goes through the
 * dismiss listener, whether it comes from onPressBack, a tab tap or a touch outside. The listener
 * calls hideMenu, resets the tab colour and clears mSelectPosition.
 */
package com.rendania.view.expand.tab.tool;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendania.jvdian.R;

import java.util.ArrayList;

/**
 * 一排筛选页签：点一个页签在它下方弹出对应的筛选视图，再点一次或 onPressBack 收起。
 * 页签的下标就是 setValue 时视图的下标。
 */
public class ExpandTabView extends LinearLayout {

	private ArrayList<TextView> mTabs = new ArrayList<TextView>();
	private ArrayList<View> mViews = new ArrayList<View>();
	private PopupWindow mPopup;
	/** 正在弹出的页签，-1 为没有 */
	private int mSelectPosition = -1;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(getResources().getColor(R.color.field_bg));
		mPopup = new PopupWindow(context);
		mPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.field_bg)));
		// Being focusable with a background lets the back key and outside touches close the popup.
		mPopup.setFocusable(true);
		mPopup.setOutsideTouchable(true);
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mSelectPosition >= 0) {
					View view = mViews.get(mSelectPosition);
					if (view instanceof ViewBaseAction) {
						((ViewBaseAction) view).hideMenu();
					}
					mTabs.get(mSelectPosition).setTextColor(getResources().getColor(R.color.text_dark));
				}
				mSelectPosition = -1;
			}
		});
	}

	/**
	 * 设置各页签的文字和对应的筛选视图
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		removeAllViews();
		mTabs.clear();
		mViews.clear();
		for (int i = 0; i < viewArray.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(textArray.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(15);
			tab.setSingleLine(true);
			tab.setTextColor(getResources().getColor(R.color.text_dark));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read before onPressBack, because the dismissal it causes resets
					// mSelectPosition. Tapping the open tab therefore only closes it, while
					// tapping another tab switches to it.
					boolean wasOpen = mSelectPosition == position;
					onPressBack();
					if (!wasOpen) {
						showPopup(position);
					}
				}
			});
			addView(tab, new LayoutParams(0, (int) (44 * getResources().getDisplayMetrics().density), 1));
			mTabs.add(tab);

			// Each filter view is wrapped in its own FrameLayout. No field keeps the wrapper;
			// showPopup reaches it later as the view's parent.
			FrameLayout container = new FrameLayout(getContext());
			container.addView(viewArray.get(i), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mViews.add(viewArray.get(i));
		}
	}

	private void showPopup(int position) {
		mSelectPosition = position;
		mTabs.get(position).setTextColor(getResources().getColor(R.color.title_bar_bg));
		View view = mViews.get(position);
		if (view instanceof ViewBaseAction) {
			((ViewBaseAction) view).showMenu();
		}
		// The wrapper created in setValue becomes the popup content.
		mPopup.setContentView((View) view.getParent());
		// Drops down below the whole tab row rather than below the tapped tab.
		mPopup.showAsDropDown(this);
	}

	public void setTitle(String title, int position) {
		// Positions past the last tab are ignored here, and getTitle returns an empty string for
		// them.
		if (position < mTabs.size()) {
			mTabs.get(position).setText(title);
		}
	}

	public String getTitle(int position) {
		if (position < mTabs.size()) {
			return mTabs.get(position).getText().toString();
		}
		return "";
	}

	/**
	 * 收起弹出的筛选视图；原来弹着返回 true
	 */
	public boolean onPressBack() {
		// Returns whether something was closed, so a caller can consume a back press.
		if (mPopup.isShowing()) {
			mPopup.dismiss();
			return true;
		}
		return false;
	}
}
