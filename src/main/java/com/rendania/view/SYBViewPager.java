/*
 * Builds a vertical layout with a row of text tabs above a ViewPager; setViews fills both from a
 * list of page controllers. A tab click moves the pager, and a pager move arrives through
 * onPageSelected. Both paths end in showPage, which recolours the tabs and calls the chosen
 * controller's onshow.
 */
package com.rendania.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendania.entitys.SYBViewPagerCotroller;
import com.rendania.jvdian.R;

import java.util.ArrayList;

/**
 * 带页签的 ViewPager：上面一排页签（各页的 getTitle），下面左右滑动的页面（各页的 getView）。
 * 点页签或滑动都会切页，切到的页签高亮，并调用那一页的 onshow。
 */
public class SYBViewPager extends LinearLayout {

	private LinearLayout tabs;
	private ViewPager pager;
	private ArrayList<SYBViewPagerCotroller> views;

	public SYBViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabs = new LinearLayout(context);
		tabs.setBackgroundColor(getResources().getColor(R.color.field_bg));
		// The 44 dp height is converted to pixels with the screen density, e.g. 88 px at density
		// 2.
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * getResources().getDisplayMetrics().density)));
		pager = new ViewPager(context);
		pager.setId(View.generateViewId());
		// Height 0 with weight 1 lets the pager take all the height left under the tabs.
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/**
	 * 设置各页并显示第 index 页
	 */
	public void setViews(ArrayList<SYBViewPagerCotroller> views, int index) {
		this.views = views;
		tabs.removeAllViews();
		for (int i = 0; i < views.size(); i++) {
			// Copied into a final local so each click listener keeps its own index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(views.get(i).getTitle());
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(16);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// Reads the outer field, so the adapter always sees the list from the latest
				// setViews.
				return SYBViewPager.this.views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page view comes from its controller; it is added to the container here and
				// removed in destroyItem. The view itself serves as the key object, which
				// isViewFromObject compares by identity.
				View page = SYBViewPager.this.views.get(position).getView();
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		pager.setCurrentItem(index);
		// Called directly as well, because selecting the page the pager is already on does not go
		// through onPageSelected.
		showPage(index);
	}

	private void showPage(int position) {
		// Tab i and page i share an index, so only the tab at position gets the highlight colour.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			((TextView) tabs.getChildAt(i)).setTextColor(getResources().getColor(
					i == position ? R.color.title_bar_bg : R.color.text_gray));
		}
		views.get(position).onshow();
	}
}
