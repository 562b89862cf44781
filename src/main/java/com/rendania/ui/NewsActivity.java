/*
 * Shows two paged news lists in a swipeable view pager: an information list fetched with type "0"
 * and an offers list fetched with type "1". init builds both pages, wires refresh, load-more and
 * item taps, then loads page 0 of the information list behind a dialog; the first success of that
 * load starts the offers load, so the two first loads run one after the other. Each list has its
 * own page counter: refresh sets it to 0 and replaces the list, load-more raises it by one and
 * appends, and a failed request lowers it again. Tapping a row opens NewsDetailActivity with that
 * News item.
 */
package com.rendania.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rendania.adapter.BaseAbsListAdapter;
import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.parse.BaseResponseHandler;
import com.rendania.engine.http.task.NewsSearchTask;
import com.rendania.entitys.News;
import com.rendania.entitys.SYBViewPagerCotroller;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.DialogFactory;
import com.rendania.view.SYBViewPager;
import com.rendania.view.ViewPagerController;
import com.rendania.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity implements View.OnClickListener {
	private TextView back;

	private ViewPagerController consult, privilege;
	private List<News> newsList, newsPrivilegeList;

	/**
	 * Page size sent with every search request, as a string.
	 */
	private static final String MAXRESULT = "20";
	private TextView titleName;
	// 接口分页使用
	private int consultPage = 0, privalegePage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_news);
		init();
	}

	private Dialog dialog; // 请求数据的Dialog
	/**
	 * True until the first information-list success, which starts the first offers load and then
	 * clears it, so that chain runs once.
	 */
	boolean isFirstIn = true;

	private void init() {
		dialog = DialogFactory.creatRequestDialog(this, "请稍等。。。");

		newsList = new ArrayList<News>();
		newsPrivilegeList = new ArrayList<News>();
		back = (TextView) findViewById(R.id.TextView_title);
		back.setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.TextView_title_center);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText(R.string.news);
		SYBViewPager viewPager = (SYBViewPager) findViewById(R.id.myiewpager);
		// Each controller gets its own adapter over its own list; the fetch callbacks fill these
		// same lists.
		consult = new ViewPagerController(this, "资讯列表", getListAdapter(newsList));
		consult.init();

		privilege = new ViewPagerController(this, "最新优惠", getListAdapter(newsPrivilegeList));
		privilege.init();
		refreshListener();

		ArrayList<SYBViewPagerCotroller> views = new ArrayList<SYBViewPagerCotroller>();
		views.add(consult);
		views.add(privilege);
		viewPager.setViews(views, 0);

		// 请求信息列表数据
		dialog.show();
		// Only the information list is requested here; see isFirstIn.
		getNewsList(consult.getAdapter(), newsList, consultPage + "", "0");
	}

	/**
	 * 刷新监听函数
	 */
	private void refreshListener() {
		consult.getListView().setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at page 0, and parseList then clears the list before adding.
				consultPage = 0;
				getNewsList(consult.getAdapter(), newsList, consultPage + "", "0");
			}

			@Override
			public void onLoadMore() {
				// Load-more asks for the next page; onFail steps the counter back.
				consultPage++;
				getNewsList(consult.getAdapter(), newsList, consultPage + "", "0");
			}
		});

		consult.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is not a news row, so rows start at 1 and map to index position - 1;
				// e.g. tapping position 3 opens newsList.get(2).
				if (position != 0) {
					Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
					intent.putExtra("News", newsList.get(position - 1));
					startActivity(intent);
				}
			}
		});
		privilege.getListView().setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				privalegePage = 0;
				getNewsPrivilegeList(privilege.getAdapter(), newsPrivilegeList, privalegePage + "", "1");
			}

			@Override
			public void onLoadMore() {
				privalegePage++;
				getNewsPrivilegeList(privilege.getAdapter(), newsPrivilegeList, privalegePage + "", "1");
			}
		});

		privilege.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position != 0) {
					Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);
					intent.putExtra("News", newsPrivilegeList.get(position - 1));
					startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		privilege.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TextView_title:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Both pages share this row factory; rows are recycled through the ViewHolder tag, and an icon
	 * is loaded only when the item has one.
	 */
	private BaseAbsListAdapter getListAdapter(List<News> newsItems) {
		return new BaseAbsListAdapter(this, newsItems) {
			@Override
			public View inflate(int position, View convertView, ViewGroup parent) {
				News news = (News) this.list.get(position);
				ViewHolder holder;
				if (convertView == null) {
					convertView = LayoutInflater.from(NewsActivity.this).inflate(R.layout.news1_lv_item, null);
					holder = new ViewHolder();
					holder.findView(convertView);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				holder.title.setText(news.getMainTitle());
				holder.time.setText(news.getCreateTime());

				String imgURL = news.getNewsIcon();

				Log.d("加载图片", "-----------地址：" + imgURL);
				if (!StringUtils.isEmpty(news.getNewsIcon()))
					AppContext.loadImage(holder.img, imgURL);

				return convertView;
			}

		};
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 从整个服务器中把数据给拿回来
	 */
	private void getNewsList(final BaseAbsListAdapter adapter, final List<News> newsList,
			String firstIndex, String type) {
		// firstIndex receives the page counter, with MAXRESULT items per page.
		new NewsSearchTask().searchNews(firstIndex, MAXRESULT, type, "0526606", new HttpBackListener() {

			@Override
			public void onSuccess(String result) {
				// 销毁loading，滚动条停止
				consult.getListView().stopLoadMore();
				consult.getListView().stopRefresh();
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				parseList(result);

			}

			private void parseList(String result) {
				Log.d("最新咨询", "服务器返回内容：" + result);
				// The counter is read when the reply arrives: at page 0 the list is replaced,
				// otherwise the new page is appended.
				if (consultPage == 0) {
					newsList.clear();
				}
				newsList.addAll(BaseResponseHandler.parseList(result, new TypeToken<List<News>>() {
				}));
				adapter.notifyDataSetChanged();
				// Only on the first success is the offers load chained, using the offers page
				// counter.
				if (isFirstIn) {
					// 咨询列表加载完毕，开始请求优惠列表数据
					getNewsPrivilegeList(privilege.getAdapter(), newsPrivilegeList, privalegePage + "", "1");
					isFirstIn = !isFirstIn;
				}
			}

			@Override
			public void onFail(int statusCode, String data) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				consult.getListView().stopLoadMore();
				consult.getListView().stopRefresh();
				// a failed load-more is asked for again at the next one
				if (consultPage > 0)
					consultPage--;
			}
		});
	}

	/**
	 * 从整个服务器中把最新优惠的数据给拿回来
	 */
	private void getNewsPrivilegeList(final BaseAbsListAdapter adapter, final List<News> newsPrivilegeList,
			String firstIndex, String type) {
		new NewsSearchTask().searchNews(firstIndex, MAXRESULT, type, "0526606", new HttpBackListener() {

			@Override
			public void onSuccess(String result) {
				// 销毁loading，滚动条停止
				privilege.getListView().stopLoadMore();
				privilege.getListView().stopRefresh();
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// An empty reply leaves the offers list as it was; the scroll indicators are
				// already stopped.
				if (!StringUtils.isEmpty(result)) {
					parseList(result);
				}
			}

			private void parseList(String result) {
				if (privalegePage == 0) {
					newsPrivilegeList.clear();
				}
				newsPrivilegeList.addAll(BaseResponseHandler.parseList(result, new TypeToken<List<News>>() {
				}));
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFail(int statusCode, String data) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				privilege.getListView().stopLoadMore();
				privilege.getListView().stopRefresh();
				// A failed offers load-more steps back too, so the next load-more asks for the
				// same page.
				if (privalegePage > 0)
					privalegePage--;
			}
		});
	}

	/**
	 * Row views for news1_lv_item, looked up once per inflated row and stored as its tag.
	 */
	private class ViewHolder {
		ImageView img;
		TextView title, time;

		public void findView(View convertView) {
			title = (TextView) convertView.findViewById(R.id.textview_home_listview_title);
			time = (TextView) convertView.findViewById(R.id.textview_home_listview_time);
			img = (ImageView) convertView.findViewById(R.id.imageview_home_listview_thumb);
		}
	}
}
