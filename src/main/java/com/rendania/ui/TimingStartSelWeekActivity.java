/*
 * Lets the user choose which weekdays a timed start repeats on, and returns the choice to the
 * calling screen. It reads the comma-separated "weeks" extra into a per-row checked map, then
 * shows that map as a list of seven checkbox rows. Tapping a row updates the map. Tapping the
 * confirm text turns the map back into a comma-separated string in which Sunday is written as 7
 * and placed last. That string is sent back with TimingStartAgainActivity.RESULT_SUCCESS, and the
 * screen closes.
 */
package com.rendania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendania.adapter.BaseAbsListAdapter;
import com.rendania.app.BaseActivity;
import com.rendania.gesture.util.StringUtil;
import com.rendania.jvdian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：星期选择
 */
public class TimingStartSelWeekActivity extends BaseActivity {
    private TextView tv_title_back, tv_title_center;
    private ListView lv_sel_week;
    private List<String> weeks;
    private BaseAbsListAdapter adapter;
    /**
     * Keyed by list position 0–6 in the order of weeks, so key 0 is Sunday and 1–6 are Monday to
     * Saturday; it is the single source of checkbox state for both the rows and the result.
     */
    private Map<Integer, Boolean> isCheckMap;
    private TextView tv_sel_weeks;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_timing_start_sel_week);
        initView();
    }
    private void initView() {
        tv_title_back = (TextView) findViewById(R.id.TextView_title);
        tv_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_center = (TextView) findViewById(R.id.TextView_title_center);
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_center.setText("重复");
        weeks = new ArrayList<>();
        weeks.add("每周日");
        weeks.add("每周一");
        weeks.add("每周二");
        weeks.add("每周三");
        weeks.add("每周四");
        weeks.add("每周五");
        weeks.add("每周六");
        isCheckMap=new HashMap<>();


        boolean isContain=false;
        // The incoming value is a comma-separated list of day numbers, for example "1,3,7"; each
        // list position is marked checked if its index appears in it.
        String[] week=getIntent().getStringExtra("weeks").split(",");
        for (int i = 0; i < weeks.size(); i++) {
            isContain=false;
            // Skips parsing when the extra is empty, because splitting an empty string yields one
            // empty element that Integer.parseInt would reject.
            if (!StringUtil.isEmpty(getIntent().getStringExtra("weeks"))){
                for (String aWeek : week) {
                    // Values 1–6 match Monday to Saturday directly; 7 never matches here because i
                    // stops at 6, so Sunday is handled separately below.
                    if (i == Integer.parseInt(aWeek)) {
                        isContain = true;
                    }
                }
            }
            isCheckMap.put(i,isContain);
        }
        // 7 表示星期日
        if (getIntent().getStringExtra("weeks").contains("7")){
            isCheckMap.put(0,true);
        }
        lv_sel_week= (ListView) findViewById(R.id.lv_sel_week);
        adapter=getAdapter(weeks);
        lv_sel_week.setAdapter(adapter);
        tv_sel_weeks= (TextView) findViewById(R.id.tv_sel_weeks);
        tv_sel_weeks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String weeks="";
                // Starting at 1 leaves Sunday out of this pass so it can be appended as 7
                // afterwards; with Sunday, Monday and Wednesday checked, this loop builds "1,3"
                // and the next block makes it "1,3,7".
                for (int i = 1; i < isCheckMap.size(); i++) {
                    if (isCheckMap.get(i)){
                        if (StringUtil.isEmpty(weeks)){
                            weeks=""+i;
                        }else{
                            weeks+=","+i;
                        }
                    }
                }
                //把星期日判断放到最后，作为最后的序列
                if (isCheckMap.get(0)){
                    if (StringUtil.isEmpty(weeks)){
                        weeks="7";
                    }else{
                        weeks+=","+7;
                    }
                }
                Intent mIntent = new Intent();
                mIntent.putExtra("weeks", weeks);
                // 设置结果，并进行传送
                setResult(TimingStartAgainActivity.RESULT_SUCCESS, mIntent);
                finish();
            }
        });
    }



    private BaseAbsListAdapter getAdapter(final List<String> weeks) {
        return new BaseAbsListAdapter(TimingStartSelWeekActivity.this, weeks) {
            @Override
            public View inflate(final int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated on every call rather than reusing convertView, so each
                // row's checkbox is always reset from isCheckMap and never carries another
                // position's state.
                View view=LayoutInflater.from(context).inflate(R.layout.pop_sel_week_item,null);
                TextView tv_item_week= (TextView) view.findViewById(R.id.tv_item_week);
                tv_item_week.setText(weeks.get(position));
                final CheckBox cb_item_week= (CheckBox) view.findViewById(R.id.cb_item_week);
                cb_item_week.setChecked(isCheckMap.get(position));
                cb_item_week.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Writes the new state back by position, which keeps isCheckMap in step
                        // with the screen while rows scroll in and out.
                        isCheckMap.put(position,isChecked);
                    }
                });
                LinearLayout ll_item_check_week= (LinearLayout) view.findViewById(R.id.ll_item_check_week);
                ll_item_check_week.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping anywhere on the row flips the checkbox, and that flip reaches
                        // isCheckMap through the change listener above.
                        cb_item_week.toggle();
                    }
                });
                return view;
            }
        };
    }
}
