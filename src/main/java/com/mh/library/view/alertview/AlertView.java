/*
 * Builds a modal message box by inflating a layout into a full-screen overlay, which show()
 * attaches to the activity window's decor view. The constructor fills in the title and message,
 * hiding either one when it is null. It then adds one equal-width button per label, and each
 * button dismisses the box before reporting its position. show() and dismiss() share the showing
 * flag and removeRunnable. dismiss plays the exit animation and schedules removal after it, and a
 * show() during that wait cancels the removal, so the same overlay is reused.
 */
package com.mh.library.view.alertview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mh.library.R;

/**
 * 盖在当前 Activity 内容之上的提示框：标题、内容、可加的扩展视图（如输入框）和按钮。
 * 点按钮先收起，再回调 onItemClick(this, position)：取消为 -1，
 * destructive 按钮从 0 起，其后是 others 按钮。
 */
public class AlertView {

	public enum Style {
		Alert
	}

	private final Context context;
	private final OnItemClickListener onItemClickListener;
	/**
	 * Fixed to CENTER and used only to pick the enter and exit animations from AlertAnimateUtil.
	 */
	private final int gravity = Gravity.CENTER;
	private final FrameLayout rootView;
	private final View contentContainer;
	private final LinearLayout extContainer;
	/**
	 * Set by the first show() that attaches the overlay; removeRunnable detaches the overlay from
	 * this same parent.
	 */
	private ViewGroup decorView;
	private boolean showing = false;

	public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
			Context context, Style style, OnItemClickListener onItemClickListener) {
		this.context = context;
		this.onItemClickListener = onItemClickListener;

		// 半透明遮罩，挡住下面界面的点击
		rootView = new FrameLayout(context);
		rootView.setBackgroundColor(0x80000000);
		// A clickable overlay consumes taps so they never reach the screen beneath; unlike the
		// options picker, tapping it does not dismiss.
		rootView.setClickable(true);
		LayoutInflater.from(context).inflate(R.layout.widgets_alertview, rootView, true);
		contentContainer = rootView.findViewById(R.id.widgets_alert_content);
		extContainer = (LinearLayout) rootView.findViewById(R.id.widgets_alert_ext);

		TextView titleView = (TextView) rootView.findViewById(R.id.widgets_alert_title);
		TextView msgView = (TextView) rootView.findViewById(R.id.widgets_alert_message);
		titleView.setText(title);
		titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
		msgView.setText(msg);
		msgView.setVisibility(msg == null ? View.GONE : View.VISIBLE);

		LinearLayout buttons = (LinearLayout) rootView.findViewById(R.id.widgets_alert_buttons);
		if (cancel != null) {
			// Cancel is fixed at -1 and takes no number, so with cancel "No", destructive
			// {"Delete"} and others {"Share", "Copy"} the positions are -1, 0, 1 and 2.
			addButton(buttons, cancel, -1, R.color.text_gray);
		}
		int position = 0;
		if (destructive != null) {
			for (String text : destructive) {
				addButton(buttons, text, position++, R.color.accent_red);
			}
		}
		if (others != null) {
			for (String text : others) {
				addButton(buttons, text, position++, R.color.button_bg);
			}
		}
	}

	private void addButton(LinearLayout buttons, String text, final int position, int colorRes) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(17);
		button.setTextColor(context.getResources().getColor(colorRes));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means isShowing() is already false when the listener runs.
				dismiss();
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(AlertView.this, position);
				}
			}
		});
		// Width 0 with weight 1 makes all buttons share the row equally; three buttons each get a
		// third.
		buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	/**
	 * 在标题、内容下方加入自定义视图
	 */
	public void addExtView(View extView) {
		extContainer.addView(extView);
	}

	/**
	 * 对话框离屏幕中心往上抬的距离（像素），如给软键盘让位
	 */
	public void setMarginBottom(int marginBottom) {
		// Only bottomMargin changes, and the other layout params from the inflated layout are
		// kept.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
		params.bottomMargin = marginBottom;
		contentContainer.setLayoutParams(params);
	}

	public void show() {
		if (showing) {
			return;
		}
		showing = true;
		// Cancels a removal still pending from an earlier dismiss, so showing again during the
		// exit animation keeps the overlay attached.
		rootView.removeCallbacks(removeRunnable);
		// Attaches only when the overlay has no parent, because adding a view that already has one
		// throws. The context must be an Activity for the cast.
		if (rootView.getParent() == null) {
			decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
			decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		contentContainer.startAnimation(AnimationUtils.loadAnimation(context,
				AlertAnimateUtil.getAnimationResource(gravity, true)));
	}

	public boolean isShowing() {
		return showing;
	}

	/**
	 * 播放收起动画，动画结束后从界面移除
	 */
	public void dismiss() {
		if (!showing) {
			return;
		}
		showing = false;
		Animation out = AnimationUtils.loadAnimation(context, AlertAnimateUtil.getAnimationResource(gravity, false));
		contentContainer.startAnimation(out);
		// Removal waits for the animation's own duration, so the exit animation finishes before
		// the view leaves the window.
		rootView.postDelayed(removeRunnable, out.getDuration());
	}

	private final Runnable removeRunnable = new Runnable() {
		@Override
		public void run() {
			if (decorView != null) {
				decorView.removeView(rootView);
			}
		}
	};
}
