/*
 * Keeps CompoundButton's toggle-on-click behaviour but draws a rounded track with a round knob.
 * The drawing routine is static so SwitchView can share it.
 */
package com.rendania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换选中状态（CompoundButton 的行为），画成圆角滑轨加圆形滑块，
 * 开为绿色滑块在右，关为灰色滑块在左。
 */
public class SwitchButton extends CompoundButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 52x30 dp unless the parent's measure spec says otherwise.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawSwitch(canvas, this, paint, rect, isChecked());
	}

	/**
	 * 画开关：SwitchView 也用它
	 */
	static void drawSwitch(Canvas canvas, android.view.View view, Paint paint, RectF rect, boolean on) {
		float w = view.getWidth(), h = view.getHeight();
		// r is half the height, so the track ends are semicircles and the knob sits r in from the
		// active end. With h = 60, the knob radius is 30 - 6 = 24.
		float r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(on ? 0xFF2E7D32 : 0xFFBDBDBD);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(on ? w - r : r, r, r - h / 10, paint);
	}
}
