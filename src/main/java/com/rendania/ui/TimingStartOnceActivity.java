/*
 * Lets the user pick an hour and minute for the one-shot start and saves it to the server. The
 * entry comes from the intent, or a default is built when none is given. The picker gets two-digit
 * labels, and a label under it tracks the selection. On the save tap, addBespokeFiring writes
 * milliseconds, create time and start time into that entry, sends it, and closes on success so the
 * list screen reloads on resume.
 */
package com.rendania.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.engine.http.task.TimeFiringTask;
import com.rendania.gesture.util.L;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.DialogFactory;
import com.rendania.util.Toasttool;
import com.rendania.view.timingStart.TimingStartOnceView;
import com.mh.library.bean.BespokeFiring;
import com.mh.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class TimingStartOnceActivity extends BaseActivity {

	private TextView tv_once_start_time;
	private TimingStartOnceView timing_start_once_view;
	private TextView tv_add_timing_start_once;
	private BespokeFiring bespokeFiring;
	private Dialog dialog;
	private TextView tv_title_back, tv_title_center;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_timing_start_once);
		initTitleView();
		initView();
	}

	private void initView() {
		// The list screen passes null until its first search succeeds, so a default entry is built
		// in that case.
		bespokeFiring = (BespokeFiring) getIntent().getSerializableExtra("bespokeFiring");
		if(bespokeFiring == null) {
		    bespokeFiring = new BespokeFiring("", "0", "", "", "1", "300000", "");  //默认单次启动时间
		}
		tv_once_start_time = (TextView) findViewById(R.id.tv_once_start_time);
		timing_start_once_view = (TimingStartOnceView) findViewById(R.id.timing_start_once_view);
		// Labels run "00" to "23" and "00" to "59", so each index equals the number it shows.
		ArrayList<String> hours = new ArrayList<String>();
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				hours.add("0" + i);
				continue;
			}
			hours.add("" + i);
		}
		ArrayList<String> minutes = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				minutes.add("0" + i);
				continue;
			}
			minutes.add("" + i);
		}
		timing_start_once_view.setData(hours, minutes);
		// The picker starts at index 0 and index 5, showing 00 and 05.
		timing_start_once_view.setCurrentItem(0, 5);
		timing_start_once_view.setOnItemSelListener(new TimingStartOnceView.OnItemSelListener() {
			@Override
			public void onItemSelected(int hourIndex, int minuteIndex) {
				// With hour 0 only minutes are shown, as "5分钟"; otherwise the text reads like
				// "2小时5分钟".
				if (hourIndex == 0) {
					tv_once_start_time.setText("" + minuteIndex + "分钟");
				} else {
					tv_once_start_time.setText("" + hourIndex + "小时" + minuteIndex + "分钟");
				}
			}
		});

		tv_add_timing_start_once = (TextView) findViewById(R.id.tv_add_timing_start_once);
		tv_add_timing_start_once.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addBespokeFiring();
			}
		});
	}

	private void initTitleView() {
		dialog = DialogFactory.creatRequestDialog(this, "");
        tv_title_back = (TextView)findViewById(R.id.TextView_title);
        tv_title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TimingStartOnceActivity.this.finish();
            }
        });
        tv_title_center = (TextView)findViewById(R.id.TextView_title_center);
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_center.setText("单次启动");
	}

	private void addBespokeFiring() {
		// When the picked hour equals the current hour and the picked minute is exactly one past
		// the current minute, the stored time moves one minute later. At 14:30, a pick of 14:31 is
		// saved as TimeToLong(0, 14, 32).
		if ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == timing_start_once_view.getHourIndex())
				&& ((timing_start_once_view.getMinuteIndex() - Calendar.getInstance().get(Calendar.MINUTE)) > 0 && (timing_start_once_view.getMinuteIndex()
						- Calendar.getInstance().get(Calendar.MINUTE)) < 2)) {
			bespokeFiring.setMilliSecond(TimeUtil.TimeToLong(0L, timing_start_once_view.getHourIndex(), timing_start_once_view.getMinuteIndex() + 1) + "");
		} else {
			bespokeFiring.setMilliSecond(TimeUtil.TimeToLong(0L, timing_start_once_view.getHourIndex(), timing_start_once_view.getMinuteIndex()) + "");
		}
		// A non-empty create time is what makes the list screen show the one-shot card.
		bespokeFiring.setCreateTime(Calendar.getInstance().getTimeInMillis()+"");
		// Saved unpadded, such as "9:5"; the list screen pads it to "09:05".
		bespokeFiring.setStartTime(timing_start_once_view.getHourIndex() + ":" + timing_start_once_view.getMinuteIndex());
		L.d(bespokeFiring.toString());
		dialog.show();
		new TimeFiringTask().vehicleTimeStart(bespokeFiring.getId(), bespokeFiring.getMilliSecond(), bespokeFiring.getWeeks(), bespokeFiring.getSwitchFlag(),
				bespokeFiring.getType(), new HttpBackListener() {
					@Override
					public void onSuccess(String result) {
						dialog.dismiss();
						Toasttool.showToast(AppContext.context, "保存成功");
						// Closing returns to the list screen, whose onResume fetches the saved
						// entry.
						finish();
					}

					@Override
					public void onFail(int statusCode, String data) {
						dialog.dismiss();
						// On failure the screen stays open, and the entry object keeps the values
						// just written into it.
						Toasttool.showToast(AppContext.context, "保存失败，请重试");
					}
				});
	}

}
