/*
 * Extends PopupWindow with one lazily created shared window, sized MATCH_PARENT in both
 * directions, and a helper that fills and shows it. getInstance must run before
 * initialPopupWindow, because the helper reads the static instance directly and would throw
 * NullPointerException if it were still null. The helper sets the content, centres the window over
 * the parent view, and dismisses the window when the content view itself is tapped.
 */
package com.rendania.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

@SuppressWarnings("deprecation")
public class PoupWindowView extends PopupWindow {

	public PoupWindowView() {
	}

	public PoupWindowView(int width, int height) {
		super(width, height);
	}

	public PoupWindowView(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	private static PoupWindowView instance;

	@Deprecated
	public static synchronized PoupWindowView getInstance() {
		if (instance == null) {
			// The method is already synchronized, so this inner lock adds no further ordering.
			synchronized (PoupWindowView.class) {
				instance = new PoupWindowView(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			}

		}
		return instance;
	}

	@Deprecated
	public static PoupWindowView initialPopupWindow(Context context,
			View contentView, View parentView, ViewGroup pop_llyt_bg) {
		instance.setContentView(contentView);
		instance.setFocusable(false);
		instance.setOutsideTouchable(true);
		instance.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				instance.dismiss();
			}
		});
		return instance;
	}

}
