/*
 * Edits a repeating scheduled vehicle start held in a BespokeFiring passed in the "bespokeFiring"
 * extra. The schedule is a time of day, picked on a morning/afternoon, hour and minute wheel, plus
 * a set of weekdays numbered 1 (Monday) to 7 (Sunday). initView fills the wheel, moves it to the
 * stored time, and shows the weekday summary and the text from TimeUtil.getListTodayDiff. That
 * text is rebuilt whenever the wheel moves or a new weekday set comes back from
 * TimingStartSelWeekActivity. Saving writes the chosen time into the same object and sends it with
 * TimeFiringTask, closing the screen on success.
 */
package com.rendania.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.task.TimeFiringTask;
import com.rendania.gesture.util.L;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.DialogFactory;
import com.rendania.util.Toasttool;
import com.rendania.view.timingStart.TimingStartAgainView;
import com.mh.library.bean.BespokeFiring;
import com.mh.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimingStartAgainActivity extends BaseActivity {
    private TextView tv_title_back;
    private TextView tv_title_center;
    private TextView tv_add_timing_start_again;
    private TimingStartAgainView timing_start_again_view;
    private TextView tv_again_start_time;
    private TextView tv_sel_start_week;
    private LinearLayout ll_sel_start_week;

    /**
     * Request code for the weekday picker; onActivityResult matches it.
     */
    private final int SELWEEKS = 100;

    private BespokeFiring bespokeFiring;
    private Dialog dialog;

    /*
     * 提交结果 1 代表成功
     */
    public final static int RESULT_SUCCESS = 1;
    /*
     * 提交结果 2 代表失败
     */
    public final static int RESULT_FAILED = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_timing_start_again);
        // initTitleView runs first because it creates the dialog that addBespokeFiring shows.
        initTitleView();
        initView();
    }

    private void initView() {
        bespokeFiring = (BespokeFiring) getIntent().getSerializableExtra("bespokeFiring");
        // An empty weekday list defaults to today. Calendar numbers Sunday 1 to Saturday 7, so
        // Sunday becomes "7" and every other day drops by one: Monday (2) becomes "1" and Saturday
        // (7) becomes "6".
        if (StringUtils.isEmpty(bespokeFiring.getWeeks())){
            if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                bespokeFiring.setWeeks("7");
            }else {
                bespokeFiring.setWeeks(""+(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1));
            }
        }

        tv_add_timing_start_again = (TextView) findViewById(R.id.tv_add_timing_start_again);
        tv_add_timing_start_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBespokeFiring();
            }
        });
        tv_again_start_time = (TextView) findViewById(R.id.tv_again_start_time);
        tv_sel_start_week = (TextView) findViewById(R.id.tv_sel_start_week);
        ll_sel_start_week = (LinearLayout) findViewById(R.id.ll_sel_start_week);
        ll_sel_start_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TimingStartAgainActivity.this, TimingStartSelWeekActivity.class);
                intent.putExtra("weeks", bespokeFiring.getWeeks());
                startActivityForResult(intent, SELWEEKS);
            }
        });
        timing_start_again_view = (TimingStartAgainView) findViewById(R.id.timing_start_again_view);
        ArrayList<String> heads = new ArrayList<>();
        heads.add("上午");
        heads.add("下午");
        ArrayList<String> hours = new ArrayList<>();
        // Hours run "00" to "11" and minutes "00" to "59", so each wheel index equals the value it
        // shows; getSetTime and the save code use the indices directly as numbers.
        for (int i = 0; i < 12; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add("" + i);
            }
        }
        ArrayList<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add("" + i);
            }
        }
        timing_start_again_view.setData(heads, hours, minutes);
        // Every wheel change refreshes the next-start text; the weekday summary does not depend on
        // the time.
        timing_start_again_view.setOnItemSelListener(new TimingStartAgainView.OnItemSelListener() {
            @Override
            public void onItemSelected(int headIndex, int hourIndex, int minuteIndex) {
                UpdateStartTime();
            }
        });

        // milliSecond counts from midnight, and from 43,200,000 (12 h) on it is PM. For
        // example, 15:30 is 55,800,000. Subtracting 12 h gives 03:30 with head 1. time[1] and
        // time[2] are used as the hour and minute indices.
        if (Long.parseLong(bespokeFiring.getMilliSecond()) >= 12 * 60 * 60 * 1000) {
            String[] time = TimeUtil.LongToTime(Long.parseLong(bespokeFiring.getMilliSecond()) - 12 * 60 * 60 * 1000);
            timing_start_again_view.setCurrentItem(1, Integer.parseInt(time[1]), Integer.parseInt(time[2]));
        } else {
            String[] time = TimeUtil.LongToTime(Long.parseLong(bespokeFiring.getMilliSecond()));
            timing_start_again_view.setCurrentItem(0, Integer.parseInt(time[1]), Integer.parseInt(time[2]));
        }


        // Both run after the weekday default above, so a blank stored list shows as today in the
        // summary and the start text.
        setWeeksUI();
        UpdateStartTime();
    }

    private void initTitleView() {
        dialog = DialogFactory.creatRequestDialog(this, "");
        tv_title_back = (TextView) findViewById(R.id.TextView_title);
        tv_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_center = (TextView) findViewById(R.id.TextView_title_center);
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_center.setText("重复启动");
    }

    /**
     * 添加预约启动
     */
    private void addBespokeFiring() {
        Calendar calendar = Calendar.getInstance();
        // The stored time is pushed one more minute when the chosen hour is the current hour and
        // the chosen minute is exactly one minute ahead (difference above 0 and below 2). For
        // example, at 15:29 a choice of 15:30 is saved as 15:31. Any other choice is saved as
        // picked.
        if (calendar.get(Calendar.HOUR_OF_DAY) == getSetTime() &&
                timing_start_again_view.getMinuteIndex() - calendar.get(Calendar.MINUTE) > 0 &&
                timing_start_again_view.getMinuteIndex() - calendar.get(Calendar.MINUTE) < 2) {
            bespokeFiring.setMilliSecond("" + TimeUtil.TimeToLong(0L, getSetTime(), timing_start_again_view.getMinuteIndex() + 1));
        } else {
            bespokeFiring.setMilliSecond("" + TimeUtil.TimeToLong(0L, getSetTime(), timing_start_again_view.getMinuteIndex()));
        }
        // The time fields are written into bespokeFiring before the weekday check, so they change
        // even when saving is refused for an empty weekday list. startTime joins the raw numbers,
        // so 15:05 becomes "15:5".
        bespokeFiring.setCreateTime("" + Calendar.getInstance().getTimeInMillis());
        bespokeFiring.setStartTime(getSetTime() + ":" + timing_start_again_view.getMinuteIndex());
        L.d(bespokeFiring.toString());
        // Nothing is sent without at least one weekday; the dialog is shown only on the sending
        // path, and both callbacks close it.
        if (StringUtils.isEmpty(bespokeFiring.getWeeks())) {
            Toasttool.showToast(this, "请至少选择一天");
        } else {
            dialog.show();
            TimeFiringTask mTimeFiringTask = new TimeFiringTask();
            mTimeFiringTask.vehicleTimeStart(
                    bespokeFiring.getId(),
                    bespokeFiring.getMilliSecond(),
                    bespokeFiring.getWeeks(),
                    bespokeFiring.getSwitchFlag(),
                    bespokeFiring.getType(),
                    new HttpBackListener() {
                        @Override
                        public void onSuccess(
                                String result) {
                            dialog.dismiss();
                            Toasttool.showToast(AppContext.context,"保存成功");
                            finish();
                        }

                        @Override
                        public void onFail(int statusCode, String data) {
                            // On failure the dialog closes and the screen stays open with the
                            // edits kept; no message is shown here.
                            dialog.dismiss();
                        }
                    });
        }

    }

    /**
     * 设置星期的UI
     */
    private void setWeeksUI() {
        // Java's split turns an empty string into one empty element, so the length check catches
        // an empty list. A week.length of 0 happens only for text made of commas alone, such as
        // ",".
        String[] week = bespokeFiring.getWeeks().split(",");
        if (week.length == 0 || bespokeFiring.getWeeks().length() == 0) {
            tv_sel_start_week.setText("至少选择一天");
        } else {
            // Named sets are matched by count plus substring checks on the raw text: "6,7" gives
            // 周末, "1,2,3,4,5" in any order gives 工作日, and any seven entries give 每天.
            if (week.length == 7) {
                tv_sel_start_week.setText("每天");
            } else if (week.length == 2 && (bespokeFiring.getWeeks().contains("6") && bespokeFiring.getWeeks().contains("7"))) {
                tv_sel_start_week.setText("周末");
            } else if (week.length == 5 &&
                    (bespokeFiring.getWeeks().contains("1") &&
                            bespokeFiring.getWeeks().contains("2") &&
                            bespokeFiring.getWeeks().contains("3") &&
                            bespokeFiring.getWeeks().contains("4") &&
                            bespokeFiring.getWeeks().contains("5"))) {
                tv_sel_start_week.setText("工作日");
            } else {
                StringBuffer sb = new StringBuffer();
                // Other sets list each day's short name in stored order, so "1,3" gives "周一 周三 ".
                // Numbers outside 1 to 7 add nothing.
                for (String aWeek : week) {
                    switch (Integer.parseInt(aWeek)) {
                        case 1:
                            sb.append("周一 ");
                            break;
                        case 2:
                            sb.append("周二 ");
                            break;
                        case 3:
                            sb.append("周三 ");
                            break;
                        case 4:
                            sb.append("周四 ");
                            break;
                        case 5:
                            sb.append("周五 ");
                            break;
                        case 6:
                            sb.append("周六 ");
                            break;
                        case 7:
                            sb.append("周日 ");
                            break;
                    }
                }
                tv_sel_start_week.setText(sb.toString());
            }
        }
    }

    /**
     * 更新预约时间面板
     */
    private void UpdateStartTime() {
        // With no weekdays the start text is left as it was. Otherwise the days become integers
        // and go, with the 24-hour hour and the minute index, to TimeUtil.getListTodayDiff, whose
        // result is shown.
        if (!StringUtils.isEmpty(bespokeFiring.getWeeks())) {
            List<Integer> choose_weeks = new ArrayList<>();
            String[] week = bespokeFiring.getWeeks().split(",");
            for (String aWeek : week) {
                choose_weeks.add(Integer.valueOf(aWeek));
            }
            tv_again_start_time.setText(
                    TimeUtil.getListTodayDiff(choose_weeks, getSetTime(),
                            timing_start_again_view.getMinuteIndex()
                    ));
        }

    }

    /**
     * 获取设置时间的小时
     */
    private int getSetTime() {
        // Converts the wheel to a 24-hour value: morning keeps the hour index and afternoon adds
        // 12, so head 1 with hour 3 gives 15.
        return timing_start_again_view.getHeadIndex() == 0 ?
                timing_start_again_view.getHourIndex() :
                timing_start_again_view.getHourIndex() + 12;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELWEEKS:
                // Only result code 1 (RESULT_SUCCESS) is accepted, not Activity.RESULT_OK. The
                // returned "weeks" text replaces the current list, and both texts are refreshed.
                if (resultCode == RESULT_SUCCESS) {
                    bespokeFiring.setWeeks(data.getStringExtra("weeks"));
                    setWeeksUI();
                    UpdateStartTime();
                }
                break;
        }
    }
}
