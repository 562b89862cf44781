/*
 * Tracks a finger over a 3x3 grid of dots, collects the indices it passes in order, and reports
 * them as a digit string when the finger lifts. Each touch event calls hit(), which appends dots
 * to selected and marks them in pointStates. onDraw reads both lists to draw the connecting lines,
 * the trailing line to the finger and each dot's colour. setWrong recolours the current pattern,
 * and the next ACTION_DOWN calls clear() to start over.
 */
package com.rendania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rendania.jvdian.R;
import com.rendania.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 手势图案：手指按下、滑过、抬起画出图案，抬起时把经过的点的序号（0-8，左上起逐行）
 * 按顺序拼成字符串（如 "0124"）交给 OnCompleteListener。
 * 点的状态为 Constants.POINT_STATE_NORMAL / SELECTED / WRONG。
 */
public class GestureLockView extends View {

	public interface OnCompleteListener {
		void onComplete(String code);
	}

	private final int[] pointStates = new int[9];
	/**
	 * Dot indices in the order they were touched; hit() checks contains first, so an index never
	 * appears twice.
	 */
	private final List<Integer> selected = new ArrayList<Integer>();
	private OnCompleteListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * True between down and up, so the line to the finger is drawn only while touching.
	 */
	private boolean drawing;
	private float touchX, touchY;

	public GestureLockView(Context context) {
		this(context, null);
	}

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(6);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	/**
	 * 清除图案，所有点回到普通状态
	 */
	public void clear() {
		selected.clear();
		for (int i = 0; i < 9; i++) {
			pointStates[i] = Constants.POINT_STATE_NORMAL;
		}
		invalidate();
	}

	/**
	 * 把已画的点标为错误（红色），下次按下时清除
	 */
	public void setWrong() {
		for (int i : selected) {
			pointStates[i] = Constants.POINT_STATE_WRONG;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forces a square so that cells have equal width and height. If one side measured 0, the
		// other side is used instead.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		if (size == 0) {
			size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		}
		setMeasuredDimension(size, size);
	}

	private float cell() {
		return getWidth() / 3f;
	}

	private float centerX(int i) {
		// Column is i % 3 and row is i / 3: in a 300 px view the cells are 100 px, so index 5 is
		// centred at (250, 150).
		return cell() * (i % 3 + 0.5f);
	}

	private float centerY(int i) {
		return cell() * (i / 3 + 0.5f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new gesture wipes the previous pattern, including one marked wrong.
			clear();
			drawing = true;
			hit();
			break;
		case MotionEvent.ACTION_MOVE:
			hit();
			break;
		case MotionEvent.ACTION_UP:
			// The lift point is tested too, so a dot reached on the final event still counts.
			hit();
			drawing = false;
			if (!selected.isEmpty() && listener != null) {
				StringBuilder code = new StringBuilder();
				for (int i : selected) {
					code.append(i);
				}
				listener.onComplete(code.toString());
			}
			break;
		default:
			break;
		}
		invalidate();
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}

	// 手指落在某个未选中的点的圆内时选中它
	private void hit() {
		// The hit radius is 30% of a cell (30 px for 100 px cells). Centres are a full cell apart,
		// so the circles never overlap and one event selects at most one dot. Only sampled touch
		// points are tested, so a dot between two selected dots is added only if some event lands
		// inside it.
		float radius = cell() * 0.3f;
		for (int i = 0; i < 9; i++) {
			float dx = touchX - centerX(i);
			float dy = touchY - centerY(i);
			if (!selected.contains(i) && dx * dx + dy * dy <= radius * radius) {
				selected.add(i);
				pointStates[i] = Constants.POINT_STATE_SELECTED;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// All lines turn red when the first dot is wrong; setWrong marks every selected dot that
		// way.
		boolean wrong = !selected.isEmpty()
				&& pointStates[selected.get(0)] == Constants.POINT_STATE_WRONG;
		paint.setColor(getResources().getColor(wrong ? R.color.accent_red : R.color.button_bg));
		for (int k = 1; k < selected.size(); k++) {
			canvas.drawLine(centerX(selected.get(k - 1)), centerY(selected.get(k - 1)),
					centerX(selected.get(k)), centerY(selected.get(k)), paint);
		}
		if (drawing && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
		}
		// Dots are drawn at half the hit radius, which is 15% of a cell.
		float radius = cell() * 0.15f;
		for (int i = 0; i < 9; i++) {
			switch (pointStates[i]) {
			case Constants.POINT_STATE_SELECTED:
				paint.setColor(getResources().getColor(R.color.button_bg));
				break;
			case Constants.POINT_STATE_WRONG:
				paint.setColor(getResources().getColor(R.color.accent_red));
				break;
			default:
				paint.setColor(getResources().getColor(R.color.text_gray));
				break;
			}
			canvas.drawCircle(centerX(i), centerY(i), radius, paint);
		}
	}

}
