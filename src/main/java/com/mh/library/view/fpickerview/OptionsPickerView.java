/*
 * Bottom-sheet picker of up to three WheelView columns, attached to the activity's decor view and
 * animated through show(), dismiss() and a delayed removeRunnable. setPicker stores the nested
 * lists and wires the listeners for columns 1 and 2. With linkage on, choosing in a column resets
 * the next column to 0, and linkOption2 and linkOption3 refill it with the sublist picked by the
 * current indexes. shownItems1–3 record what each wheel shows, so submit can skip the callback
 * when a visible column is empty. setSelectOptions only takes effect after setPicker, since each
 * index is clamped to the wheel's current item count.
 */
package com.mh.library.view.fpickerview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mh.library.R;

import java.util.ArrayList;

/**
 * 从屏幕底部弹出的一到三列选项选择器，盖在当前 Activity 内容之上。
 * 联动（linkage）时第二列显示第一列选中项下的列表，第三列同理。
 * 点“确定”收起并回调 OnOptionsSelectListener（各列选中的下标），点“取消”或遮罩只收起。
 */
public class OptionsPickerView<T> {

	private final Context context;
	private final int gravity = Gravity.BOTTOM;
	private final FrameLayout rootView;
	private final View contentContainer;
	private final TextView titleView;
	private final WheelView wvOption1, wvOption2, wvOption3;
	private ViewGroup decorView;
	private boolean showing = false;

	/** 各列正在显示的列表 */
	private ArrayList<T> shownItems1, shownItems2, shownItems3;
	private ArrayList<ArrayList<T>> mOptions2Items;
	private ArrayList<ArrayList<ArrayList<T>>> mOptions3Items;
	private boolean linkage;
	private OnOptionsSelectListener optionsSelectListener;

	public OptionsPickerView(Context context) {
		this.context = context;
		rootView = new FrameLayout(context);
		rootView.setBackgroundColor(0x80000000);
		LayoutInflater.from(context).inflate(R.layout.widgets_options_picker, rootView, true);
		contentContainer = rootView.findViewById(R.id.widgets_picker_content);
		titleView = (TextView) rootView.findViewById(R.id.widgets_picker_title);
		wvOption1 = (WheelView) rootView.findViewById(R.id.widgets_picker_options1);
		wvOption2 = (WheelView) rootView.findViewById(R.id.widgets_picker_options2);
		wvOption3 = (WheelView) rootView.findViewById(R.id.widgets_picker_options3);

		// Tapping the dim overlay only dismisses and reports no selection.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		rootView.findViewById(R.id.widgets_picker_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		rootView.findViewById(R.id.widgets_picker_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// 有一列没有可选的项时不回调
				if (optionsSelectListener != null && hasItem(shownItems1)
						&& (mOptions2Items == null || hasItem(shownItems2))
						&& (mOptions3Items == null || hasItem(shownItems3))) {
					// A hidden column has no adapter, and WheelView clamps to 0 on empty data, so
					// a hidden column always reports index 0.
					optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(), wvOption2.getCurrentItem(),
							wvOption3.getCurrentItem());
				}
			}
		});
	}

	/**
	 * Takes a raw ArrayList so one helper serves the lists of all three column types.
	 */
	private static boolean hasItem(ArrayList items) {
		return items != null && !items.isEmpty();
	}

	private static <E> ArrayList<E> setWheelItems(WheelView wheelView, ArrayList<E> items) {
		// A null list gives the wheel an empty adapter, but null is returned, so the caller's
		// shownItems stays null.
		wheelView.setAdapter(new ArrayWheelAdapter<E>(items == null ? new ArrayList<E>() : items));
		return items;
	}

	/**
	 * 设置各列数据；options2Items/options3Items 为 null 时不显示那一列
	 */
	public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
			ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
		this.mOptions2Items = options2Items;
		this.mOptions3Items = options3Items;
		this.linkage = linkage;
		shownItems1 = setWheelItems(wvOption1, options1Items);
		// Visibility depends only on null: an empty outer list keeps the column visible but empty.
		wvOption2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
		wvOption3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
		wvOption1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				if (OptionsPickerView.this.linkage) {
					// Resetting to 0 before the refill makes the new sublist open at its first
					// entry. setCurrentItem fires no listener, so no further callbacks chain from
					// it.
					wvOption2.setCurrentItem(0);
					linkOption2();
				}
			}
		});
		wvOption2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				if (OptionsPickerView.this.linkage) {
					wvOption3.setCurrentItem(0);
					linkOption3();
				}
			}
		});
		// Fills columns 2 and 3 for the initial column 1 position.
		linkOption2();
	}

	/** 第二列换成第一列选中项（不联动时为第一项）下的列表 */
	private void linkOption2() {
		if (mOptions2Items != null) {
			// With linkage on, options1 {A, B} and options2 {{a1, a2}, {b1}}, selecting B shows
			// {b1}. Without linkage the first sublist is always shown, whatever column 1 holds.
			shownItems2 = setWheelItems(wvOption2, itemAt(mOptions2Items, linkage ? wvOption1.getCurrentItem() : 0));
		}
		// Column 3 depends on column 2's position, so it is refilled after column 2 every time.
		linkOption3();
	}

	/** 第三列换成第一、二列选中项下的列表 */
	private void linkOption3() {
		if (mOptions3Items != null) {
			ArrayList<ArrayList<T>> lists = itemAt(mOptions3Items, linkage ? wvOption1.getCurrentItem() : 0);
			// If the column 1 index has no entry, lists is null and column 3 gets an empty wheel.
			shownItems3 = setWheelItems(wvOption3, lists == null ? null : itemAt(lists, linkage ? wvOption2.getCurrentItem() : 0));
		}
	}

	private static <E> E itemAt(ArrayList<E> list, int index) {
		// An index past the end gives null instead of throwing. The indexes passed come from
		// WheelView, which keeps currentItem at 0 or above.
		return index < list.size() ? list.get(index) : null;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * 各列是否首尾相接
	 */
	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		wvOption1.setCyclic(cyclic1);
		wvOption2.setCyclic(cyclic2);
		wvOption3.setCyclic(cyclic3);
	}

	/**
	 * 设置各列默认选中的下标（超出范围的取最近的一项）
	 */
	public void setSelectOptions(int option1, int option2, int option3) {
		// Order matters: column 2 is refilled before its index is set, so option2 is clamped
		// against the right sublist. For example, 5 on a three-item sublist becomes 2. Column 3
		// follows the same pattern.
		wvOption1.setCurrentItem(option1);
		linkOption2();
		wvOption2.setCurrentItem(option2);
		linkOption3();
		wvOption3.setCurrentItem(option3);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
		this.optionsSelectListener = optionsSelectListener;
	}

	public void show() {
		if (showing) {
			return;
		}
		showing = true;
		// Cancels a removal pending from an earlier dismiss, so showing again mid-animation keeps
		// the overlay attached.
		rootView.removeCallbacks(removeRunnable);
		if (rootView.getParent() == null) {
			decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
			decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		contentContainer.startAnimation(AnimationUtils.loadAnimation(context,
				PickerViewAnimateUtil.getAnimationResource(gravity, true)));
	}

	/**
	 * 播放收起动画，动画结束后从界面移除
	 */
	public void dismiss() {
		if (!showing) {
			return;
		}
		showing = false;
		Animation out = AnimationUtils.loadAnimation(context,
				PickerViewAnimateUtil.getAnimationResource(gravity, false));
		contentContainer.startAnimation(out);
		// Removes the overlay only after the exit animation's duration has passed.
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

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}
}
