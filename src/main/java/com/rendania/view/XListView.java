/*
 * Turns vertical drags at the list's ends into a growing header or footer gap, and on release
 * decides whether to start a refresh or a load. onTouchEvent tracks the finger in mLastY, resizes
 * through setHeaderHeight and setFooterPull, and calls startRefresh or startLoadMore; those set
 * the busy flags and call the listener. The caller ends each operation with stopRefresh or
 * stopLoadMore, and until then the busy flag keeps the header open or blocks another load.
 */
package com.rendania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rendania.jvdian.R;

/**
 * 可下拉刷新、上拉加载更多的 ListView。
 * 头部是 ListView 真正的 header 行（不可点），所以 onItemClick 里第 n 项数据的位置是 n+1；
 * 底部是 footer 行，默认显示（setPullLoadEnable(false) 关掉），上拉或点击它加载更多。
 */
public class XListView extends ListView {

	/** 手指移动距离与头部/底部变化距离之比 */
	private final static float OFFSET_RATIO = 1.8f;

	/**
	 * Last raw Y of the finger, or -1 when no gesture is being tracked.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	// 头部
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/** 刷新时头部的高度，下拉超过它松手即刷新 */
	private int mHeaderHeight;
	private boolean mPullRefreshing = false;

	// 底部
	private View mFooterView;
	private TextView mFooterHint;
	/** 上拉超过它松手即加载更多 */
	private int mPullLoadDelta;
	/**
	 * Current extra bottom padding of the footer in pixels, never negative.
	 */
	private int mFooterPull;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// At density 2 the refresh threshold is 120 px and the load threshold is 100 px.
		mHeaderHeight = (int) (60 * density);
		mPullLoadDelta = (int) (50 * density);

		View header = LayoutInflater.from(context).inflate(R.layout.widgets_xlistview_header, this, false);
		mHeaderContent = header.findViewById(R.id.widgets_xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.widgets_xlistview_header_hint);
		mHeaderTime = (TextView) header.findViewById(R.id.widgets_xlistview_header_time);
		addHeaderView(header, null, false);

		mFooterView = LayoutInflater.from(context).inflate(R.layout.widgets_xlistview_footer, this, false);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.widgets_xlistview_footer_hint);
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setPullLoadEnable(true);
		addFooterView(mFooterView, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 打开或关闭上拉加载更多（关闭时底部不显示）
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			mFooterHint.setText("查看更多");
			mFooterHint.setVisibility(View.VISIBLE);
		} else {
			mFooterHint.setVisibility(View.GONE);
			// Also drops any footer padding left over from a pull in progress.
			setFooterPull(0);
		}
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void stopRefresh() {
		// Acts only while a refresh is running, so repeated calls do nothing.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	/**
	 * 加载更多结束
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText("查看更多");
		}
	}

	/**
	 * 头部显示的最近刷新时间
	 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新：" + time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			// Seeds the position if no event has set it since the last reset.
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// deltaY is positive when the finger moves down. After dividing by OFFSET_RATIO, a 90
			// px drag changes the header or footer by 50 px.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header is resized only when the first row is in view, and only when pulling down
			// or when shrinking a header that is already open.
			if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：头部跟着变高
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RATIO));
				if (!mPullRefreshing) {
					mHeaderHint.setText(getHeaderHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				}
				// Keeps the list pinned to its first row while the header grows.
				setSelection(0);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				// 在底部上拉：底部留白变大
				setFooterPull((int) (mFooterPull - deltaY / OFFSET_RATIO));
				// getCount includes the header and footer rows, so this branch needs the footer on
				// screen. At density 2, an upward drag of about 190 px gives 105 px of pull, which
				// passes 100 and shows the release prompt.
				if (!mPullLoading) {
					mFooterHint.setText(mFooterPull > mPullLoadDelta ? "松开载入更多" : "查看更多");
				}
			}
			break;
		default:
			// Up, cancel and every other action end the gesture, and the next event reseeds
			// mLastY.
			mLastY = -1;
			if (getHeaderHeight() > 0) {
				// A release past the full header height starts one refresh. The header then
				// settles at that height while refreshing, or collapses to 0.
				if (!mPullRefreshing && getHeaderHeight() > mHeaderHeight) {
					startRefresh();
				}
				setHeaderHeight(mPullRefreshing ? mHeaderHeight : 0);
			}
			if (mFooterPull > 0) {
				// The footer gap always springs back to 0; a pull beyond mPullLoadDelta starts a
				// load first.
				if (mEnablePullLoad && mFooterPull > mPullLoadDelta) {
					startLoadMore();
				}
				setFooterPull(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderHint.setText("正在刷新...");
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Ignores footer clicks and pulls while load-more is disabled or a load is already
		// running.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Clamped at 0 so an upward drag cannot produce a negative height.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	private void setFooterPull(int pull) {
		mFooterPull = Math.max(pull, 0);
		mFooterView.setPadding(0, 0, 0, mFooterPull);
	}

	/**
	 * 下拉刷新与上拉加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
