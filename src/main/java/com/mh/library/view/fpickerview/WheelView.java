/*
 * Custom view that draws up to seven rows of adapter items, centred on the selected index, with
 * divider lines around the middle row. Drag movement builds up in offsetY; each time it passes
 * half a row, the selection shifts by one and a row's height is taken off. Drawing is therefore
 * the selected index plus a sub-row shift. On release a fling adds whole rows, offsetY returns to
 * zero, and the listener fires only if the index differs from the one at touch down. currentItem
 * stays within 0..count-1, through clamp or by wrapping modulo count when cyclic.
 */
package com.mh.library.view.fpickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.mh.library.R;

/**
 * 滚轮：竖排显示 adapter 的若干项，中间一行为选中项。
 * 上下拖动按行滚动，快速甩动多滚几行；手指抬起后停在整行上，选中项变了就回调
 * OnItemSelectedListener。cyclic（默认开）时首尾相接。setCurrentItem 不回调。
 */
public class WheelView extends View {

	/** 显示的行数（奇数，中间一行是选中项） */
	private static final int VISIBLE_ITEMS = 7;

	private WheelAdapter adapter;
	private OnItemSelectedListener onItemSelectedListener;
	private boolean isLoop = true;
	private int gravity = Gravity.CENTER;
	private int currentItem = 0;
	/** 拖动中未满一行的偏移（像素，向下为正） */
	private float offsetY = 0;
	private float lastY;
	/**
	 * Index at touch down, compared on release so that only a real change is reported.
	 */
	private int selectedAtDown;
	private VelocityTracker velocityTracker;

	private final int itemHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Rows are 36dp, so at density 2 a row is 72px and the measured height is 7 × 72 = 504px.
		itemHeight = (int) (36 * density);
		paint.setTextSize(18 * density);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Re-clamping keeps the old index valid for a shorter list; for example, 8 becomes 4 with
		// five items.
		currentItem = clamp(currentItem);
		offsetY = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		isLoop = cyclic;
	}

	/**
	 * 文字在滚轮里的对齐：Gravity.LEFT、RIGHT 或 CENTER
	 */
	public void setGravity(int gravity) {
		this.gravity = gravity;
		invalidate();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	public void setCurrentItem(int currentItem) {
		this.currentItem = clamp(currentItem);
		offsetY = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** 把下标放进 [0, count-1]，无数据时为 0 */
	private int clamp(int index) {
		int count = getCount();
		if (count == 0) {
			return 0;
		}
		return Math.max(0, Math.min(index, count - 1));
	}

	/**
	 * 选中项移动 steps 行（正为往后），cyclic 时绕回，否则停在两端
	 */
	private void moveBy(int steps) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		if (isLoop) {
			// The double modulo wraps negatives: currentItem 1, steps -3 and count 5 give -2 % 5 =
			// -2, then (-2 + 5) % 5 = 3.
			currentItem = ((currentItem + steps) % count + count) % count;
		} else {
			currentItem = clamp(currentItem + steps);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 80dp width and seven rows of height; resolveSize lets the parent's measure spec
		// override either.
		setMeasuredDimension(resolveSize((int) (80 * getResources().getDisplayMetrics().density), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			selectedAtDown = currentItem;
			// Stops scrolling parents from intercepting the rest of the gesture, so vertical drags
			// stay with the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offsetY += event.getY() - lastY;
			lastY = event.getY();
			// 每拖过一行，选中项往前或往后挪一项
			while (offsetY > itemHeight / 2) {
				// In non-cyclic mode the first item is a hard stop, and the leftover offset is
				// discarded so the rows do not slide past the end.
				if (!isLoop && currentItem == 0) {
					offsetY = 0;
					break;
				}
				moveBy(-1);
				offsetY -= itemHeight;
			}
			while (offsetY < -itemHeight / 2) {
				// Same hard stop at the last item when dragging up.
				if (!isLoop && currentItem >= getCount() - 1) {
					offsetY = 0;
					break;
				}
				moveBy(1);
				offsetY += itemHeight;
			}
			invalidate();
			break;
		// Every action other than down and move ends the gesture here, including up and cancel,
		// and recycles the tracker.
		default:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// 甩动：每秒速度按 1/10 秒的惯性折算成行数
			int flingSteps = (int) (-velocity / 10 / itemHeight);
			// Upward flings have negative velocity and move forward. At -1500px/s with 72px rows,
			// 1500 / 10 / 72 ≈ 2.08, which truncates to 2 rows. Flings worth under one row add
			// nothing.
			moveBy(flingSteps);
			offsetY = 0;
			invalidate();
			// Fires at most once per gesture. A drag that returns to its starting item reports
			// nothing.
			if (currentItem != selectedAtDown && onItemSelectedListener != null) {
				onItemSelectedListener.onItemSelected(currentItem);
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getCount();
		float centerY = getHeight() / 2f;
		paint.setColor(getResources().getColor(R.color.divider));
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		if (count == 0) {
			return;
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		// With seven rows, half is 3 and rows -3..3 are drawn around the selection.
		int half = VISIBLE_ITEMS / 2;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isLoop) {
				// When cyclic, out-of-range rows wrap to the other end; otherwise they are left
				// blank.
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = String.valueOf(adapter.getItem(index));
			paint.setColor(getResources().getColor(i == 0 ? R.color.text_dark : R.color.text_gray));
			float textWidth = paint.measureText(text);
			float x;
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
				// Left and right alignment keep an 8px inset inside the padding.
				x = getPaddingLeft() + 8;
			} else if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
				x = getWidth() - getPaddingRight() - 8 - textWidth;
			} else {
				x = (getWidth() - textWidth) / 2;
			}
			// Subtracting half of ascent plus descent centres the glyphs on the row's middle;
			// offsetY shifts every row along with the finger.
			float y = centerY + i * itemHeight + offsetY - (fm.ascent + fm.descent) / 2;
			canvas.drawText(text, x, y, paint);
		}
	}
}
