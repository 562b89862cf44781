/*
 * Shows help pages as a swipeable pager of images, one image per page. The page count and base
 * path come from the app-wide configuration bean in AppContext. If that bean reports zero pages,
 * the configuration is first fetched and parsed into AppContext.mAppConfigureBean, and the pager
 * is built in the success callback; otherwise the pager is built at once. The adapter serves views
 * inflated up front, adding them to and removing them from the pager container as pages come and
 * go.
 */
package com.rendania.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.engine.http.parse.BaseResponseHandler;
import com.rendania.engine.http.task.AppConfigureTask;
import com.rendania.entitys.AppConfigureBean;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.Toasttool;
import com.rendania.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class HelperPageActivity extends BaseActivity {

	private TextView back, titleName;
	private ViewPager viewPager;
	private List<View> views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.helper_page_activity);

		initTitle();

		// A zero count is taken to mean the configuration has not been loaded yet.
		if (AppContext.mAppConfigureBean.getHelpWebCount() == 0) {
			getAppConfigure();
		} else {
			initViewPager();
		}

	}

	private void initTitle() {
		back = (TextView) findViewById(R.id.TextView_title);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleName = (TextView) findViewById(R.id.TextView_title_center);
		titleName.setText("操作指南");
		titleName.setVisibility(View.VISIBLE);

	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		views = new ArrayList<View>();
		Log.i("initViewPager", AppContext.mAppConfigureBean.getHelp());
		 // The network check only warns; the pages are still built and their images still
		 // requested.
		 if(!Tools.isNetworkAvailable(HelperPageActivity.this)){
			 Toasttool.showToast(HelperPageActivity.this, "当前网络无连接");
		 }
		int helpWebCount = AppContext.mAppConfigureBean.getHelpWebCount();

		// i runs from 1 to helpWebCount inclusive, so a count of 3 loads getHelp() + "/1.png",
		// "/2.png" and "/3.png".
		for (int i = 1; i < helpWebCount + 1; i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.helper_viewpager, null);
			ImageView iv = (ImageView) view.findViewById(R.id.head_ad);
			AppContext.loadImage(iv, AppContext.mAppConfigureBean.getHelp()
					+ "/" + i + ".png");
			views.add(view);
		}

		viewPager.setAdapter(createPagerAdapter());
	}

	private PagerAdapter createPagerAdapter() {
		return new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its own View, returned by instantiateItem, so an
				// identity check matches it.
				return view == object;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// The view stays in the list, so the same instance can be added again when the
				// user swipes back.
				container.removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}
		};
	}

	private void getAppConfigure() {
		new AppConfigureTask()
				.getAppConfigure(new HttpBackListener() {
					@Override
					public void onSuccess(String data) {
						// Replacing the shared bean lets later visits to this screen skip the
						// fetch when the count is non-zero.
						AppContext.mAppConfigureBean = BaseResponseHandler
								.parseObject(data, AppConfigureBean.class);
						initViewPager();
					}

					@Override
					public void onFail(int errorType, String errorHit) {
						// On failure the pager is never built, so the screen shows only its title
						// bar.
						ErrorHintUtil
								.hintEnter(
										33,
										HelperPageActivity.this, errorType,
										errorHit);
					}
				});
	}
}
