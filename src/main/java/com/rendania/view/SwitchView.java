/*
 * Draws the same switch as SwitchButton, based on its own opened flag. With no listener, a click
 * flips the flag directly. With a listener, the click hands the decision over, and the listener
 * must call setOpened to change what is shown.
 */
package com.rendania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：setOpened 只设显示状态，不回调。
 * 用户点击时不自己翻转，而是回调监听者 toggleToOn（当前关）或 toggleToOff（当前开），
 * 由监听者决定是否 setOpened（例如请求成功后刷新列表）。没有监听者时直接翻转。
 */
public class SwitchView extends View {

	private boolean opened;
	private OnStateChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
		invalidate();
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		// super runs first so any click listener and click feedback still happen; its result is
		// returned unchanged.
		boolean handled = super.performClick();
		if (listener == null) {
			setOpened(!opened);
		} else if (opened) {
			listener.toggleToOff(this);
		} else {
			listener.toggleToOn(this);
		}
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Uses the same 52x30 dp default size as SwitchButton.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		SwitchButton.drawSwitch(canvas, this, paint, rect, opened);
	}

	public interface OnStateChangedListener {
		void toggleToOn(SwitchView view);

		void toggleToOff(SwitchView view);
	}
}
