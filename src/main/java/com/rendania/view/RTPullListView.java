/*
 * Adapts XListView to a refresh-only list. The constructor turns off load-more, a one-method
 * listener is wrapped as the full XListView listener, and onRefreshComplete collapses the header
 * and stamps the time.
 */
package com.rendania.view;

import android.content.Context;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 只能下拉刷新的列表（没有加载更多）。头部同 XListView，是真正的 header 行，
 * 所以 onItemClick 的 position 比数据下标大 1。
 */
public class RTPullListView extends XListView {

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// XListView's setup enables load-more, so it is switched off here after super returns.
		setPullLoadEnable(false);
	}

	public void setonRefreshListener(final OnRefreshListener refreshListener) {
		setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshListener.onRefresh();
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	/**
	 * 刷新完成：收起头部，记下刷新时间
	 */
	public void onRefreshComplete() {
		stopRefresh();
		// Formats the current hour and minute, e.g. "14:05", which the header shows after its
		// prefix.
		setRefreshTime(new SimpleDateFormat("HH:mm").format(new Date()));
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}
}
