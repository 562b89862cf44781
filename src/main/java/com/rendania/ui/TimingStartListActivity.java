/*
 * Shows a vehicle's scheduled start entries from the server: one optional one-shot entry in a
 * card, above a list of repeating entries. Each onResume requests the entries. The success
 * callback clears and refills the shared list, moves each entry with empty weeks out into
 * bespokeFiring, and redraws. Taps open TimingStartOnceActivity or TimingStartAgainActivity with
 * an entry in the intent. Long presses confirm and send a delete, and row switches send an update
 * carrying the new flag.
 */
package com.rendania.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rendania.adapter.BaseAbsListAdapter;
import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.parse.BaseResponseHandler;
import com.rendania.engine.http.task.TimeFiringTask;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.DialogFactory;
import com.rendania.util.ListUtils;
import com.rendania.util.Toasttool;
import com.rendania.view.SwitchView;
import com.mh.library.bean.BespokeFiring;
import com.mh.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 定时启动主界面（显示定时启动列表）
 */
public class TimingStartListActivity extends BaseActivity {

	/**
	 * Holds repeating entries only and is shared with the adapter, which reads it by position;
	 * callbacks change it in place and then call notifyDataSetChanged.
	 */
	private List<BespokeFiring> bespokeFiringList;
	private BaseAbsListAdapter adapter;
	private TextView activity_boning_firing_tv_time, activity_boning_firing_tv_start_time;
	/**
	 * A single progress dialog is reused for delete and switch requests; its tip text is set
	 * before each show.
	 */
	private Dialog dialog;
	private ImageView iv_add_once_timing_start, iv_add_again_timing_start;
	/**
	 * The one-shot entry: null until the first successful search, then either the entry found or a
	 * default built in initOnceTimingStart or after a delete.
	 */
	private BespokeFiring bespokeFiring;
	private LinearLayout ll_bespoke_firing_once;
	private TextView tv_title_back, tv_title_center;
	
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_timing_start_list);
        // Both run before onResume, whose search callback needs the views found in initView and
        // the list created in initListView.
        initView();
        initListView();
        
    }


    @Override
    protected void onResume() {
        super.onResume();
    	// Runs on every return from the edit screens as well as on first show, so entries saved
    	// there appear here.
    	vehicleTimeStartSearch();
    }

    private void initView() {
        dialog = DialogFactory.creatRequestDialog(this, "");
        tv_title_back = (TextView)findViewById(R.id.TextView_title);
        tv_title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TimingStartListActivity.this.finish();
            }
        });
        tv_title_center = (TextView)findViewById(R.id.TextView_title_center);
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_center.setText("定时启动");
        iv_add_once_timing_start = (ImageView)findViewById(R.id.iv_add_once_timing_start);
        iv_add_once_timing_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TimingStartListActivity.this, TimingStartOnceActivity.class);
                // This may pass null before the first search succeeds; the once screen then builds
                // its own default entry.
                intent.putExtra("bespokeFiring", bespokeFiring);
                startActivity(intent);
            }
        });
        iv_add_again_timing_start = (ImageView)findViewById(R.id.iv_add_again_timing_start);
        iv_add_again_timing_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                Intent intent = new Intent(TimingStartListActivity.this, TimingStartAgainActivity.class);
                // DAY_OF_WEEK counts Sunday as 1; weeks numbers Monday "1" to Saturday "6" and
                // Sunday "7". Today's number becomes the weeks string of the new repeating entry.
                intent.putExtra("bespokeFiring", new BespokeFiring("", "", "" + ((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1), "1", "1", "0", ""));
                startActivity(intent);
            }
        });
        
        ll_bespoke_firing_once = (LinearLayout)findViewById(R.id.ll_bespoke_firing_once);
        ll_bespoke_firing_once.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TimingStartListActivity.this, TimingStartOnceActivity.class);
                intent.putExtra("bespokeFiring", bespokeFiring);
                startActivity(intent);
            }
        });
        ll_bespoke_firing_once.setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View view) {
                // Delete is offered only when the one-shot entry has a create time; returning
                // false leaves the long press unconsumed.
                if(bespokeFiring != null && !StringUtils.isEmpty(bespokeFiring.getCreateTime())) {
                    showAlertDialog(true, bespokeFiring);
                    return true;
                } else {
                    return false;
                }
            }
        });
        
        activity_boning_firing_tv_time = (TextView)findViewById(R.id.activity_boning_firing_tv_time);
        activity_boning_firing_tv_start_time = (TextView)findViewById(R.id.activity_boning_firing_tv_start_time);
    }


    private void vehicleTimeStartSearch() {
        new TimeFiringTask().vehicleTimeStartSearch(new HttpBackListener() {
            
            @Override
            public void onSuccess(String result) {
                // The list is cleared before it is refilled, so no stale rows remain; if parsing
                // yields an empty list, every row disappears.
                List<BespokeFiring> parseList = BaseResponseHandler.parseList(result, new TypeToken<List<BespokeFiring>>() {});
                bespokeFiringList.clear();
                if(ListUtils.isNotEmpty(parseList)) {
                    bespokeFiringList.addAll(parseList);
                }
                // This must come before the redraw so one-shot entries leave the list before rows
                // are drawn; a row splits weeks, and an empty weeks string would reach
                // Integer.parseInt("") and throw NumberFormatException.
                initOnceTimingStart();
                adapter.notifyDataSetChanged();
            }
            
            @Override
            public void onFail(int statusCode, String data) {
            }
        });
    }
    /**
     * 处理单次启动
     */
    private void initOnceTimingStart() {
        bespokeFiring = new BespokeFiring("", "0", "", "", "1", "300000", "");  //默认单次启动时间
        if(ListUtils.isNotEmpty(bespokeFiringList)) {
            for(int i = 0; i < bespokeFiringList.size(); i++) {
                // An entry with empty weeks is one-shot, so it is moved out of the list. The i--
                // stops the entry that shifts into slot i from being skipped. If several exist,
                // the last one found is kept.
                if(StringUtils.isEmpty(bespokeFiringList.get(i).getWeeks())) {
                    bespokeFiring = bespokeFiringList.get(i);
                    bespokeFiringList.remove(i);
                    i--;
                }
            }
        }
        // Without a create time there is no saved one-shot entry, so the add button is shown
        // instead of the card.
        if(StringUtils.isEmpty(bespokeFiring.getCreateTime())) {
            ll_bespoke_firing_once.setVisibility(View.GONE);
            iv_add_once_timing_start.setVisibility(View.VISIBLE);
        } else {
            ll_bespoke_firing_once.setVisibility(View.VISIBLE);
            iv_add_once_timing_start.setVisibility(View.GONE);
            String[] time = bespokeFiring.getStartTime().split(":");
            // The start time is stored as unpadded "H:M", and each part is padded to two digits:
            // "7:5" becomes "07:05".
            activity_boning_firing_tv_time.setText((time[0].length() > 1 ? time[0] : "0" + time[0]) + ":" + (time[1].length() > 1 ? time[1] : "0" + time[1]));
            // The same hour and minute, after a leading 0, give the countdown text, which is
            // followed by the 后启动 suffix.
            activity_boning_firing_tv_start_time.setText(TimeUtil.getDifferTime(0, Integer.parseInt(time[0]), Integer.parseInt(time[1])) + "后启动");
        }
    }
    /**
     * 绑定启动列表视图并添加事件
     */
    private void initListView() {
        // Created once here; later code only clears and refills it, so the adapter keeps pointing
        // at the same list.
        bespokeFiringList = new ArrayList<BespokeFiring>();
        ListView lv_bespoke_firing = (ListView)findViewById(R.id.lv_bespoke_firing);
        adapter = getAdapter(bespokeFiringList);
        lv_bespoke_firing.setAdapter(adapter);
        lv_bespoke_firing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(TimingStartListActivity.this, TimingStartAgainActivity.class);
                // Row positions index the same list the adapter draws, so the tapped entry is the
                // one passed to the repeat editor.
                intent.putExtra("bespokeFiring", bespokeFiringList.get(position));
                startActivity(intent);
            }
        });
        lv_bespoke_firing.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                showAlertDialog(false, bespokeFiringList.get(position));
                return true;
            }
        });
    }

    /**
     * once selects which of the two delete outcomes deleteTimeFiring applies; the message shows
     * the entry's start time.
     */
    private void showAlertDialog(final boolean once, final BespokeFiring bf) {
        new AlertDialog.Builder(this).setMessage("是否删除" + bf.getStartTime() + "的定时启动")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        deleteTimeFiring(once, bf);
                                    }
                                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).show();
    }
    /**
     * When set, the next toggle callback from a row only clears it and sends no request. A failed
     * switch request sets it only while it redraws the rows.
     */
    boolean switchFailed;
    private void deleteTimeFiring(final boolean once, final BespokeFiring bf) {
        DialogFactory.setTip("正在删除", dialog);
        // The shared dialog shows the deleting tip, and both callbacks dismiss it.
        dialog.show();
        new TimeFiringTask().vehicleTimeStartDelete(bf.getId(), new HttpBackListener() {
            
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                Toasttool.showToast(TimingStartListActivity.this, "删除成功");
                // A deleted one-shot entry is replaced by a default and its card is hidden; no new
                // search is made.
                if(once) {
                    ll_bespoke_firing_once.setVisibility(View.GONE);
                    iv_add_once_timing_start.setVisibility(View.VISIBLE);
                    bespokeFiring = new BespokeFiring("", "0", "", "", "1", "300000", "");
                } else {
                    // List.remove(Object) drops the first element equal to bf, and then the rows
                    // are redrawn.
                    bespokeFiringList.remove(bf);
                    adapter.notifyDataSetChanged();
                }
            }
            
            @Override
            public void onFail(int statusCode, String data) {
                dialog.dismiss();
                // On failure the entry and the views are left unchanged.
                Toasttool.showToast(TimingStartListActivity.this, "删除失败");
            }
        });
    }

    /**
     * 根据从服务器获取的列表（bespokeFiringList）获取启动列表适配器
     * @param bespokeFiringList 启动列表
     * @return 启动列表适配器
     */
    private BaseAbsListAdapter getAdapter(final List<BespokeFiring> bespokeFiringList) {
        return new BaseAbsListAdapter(TimingStartListActivity.this, bespokeFiringList) {

            @Override
            public View inflate(int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated on each call, and convertView is not reused.
                View view = LayoutInflater.from(context).inflate(R.layout.bespoke_firing_item, null);
                final BespokeFiring bespokeFiring = bespokeFiringList.get(position);
                TextView bespoke_firing_item_tv_time1 = (TextView)view.findViewById(R.id.bespoke_firing_item_tv_time1);
                // milliSecond holds the start as a long. Elements 1 and 2 of the array from
                // TimeUtil.LongToTime are shown joined by a colon and are parsed again below as
                // ints for the countdown.
                long hourAndMillisecond = Long.parseLong(bespokeFiring.getMilliSecond());
                String[] time = TimeUtil.LongToTime(hourAndMillisecond);
                bespoke_firing_item_tv_time1.setText(time[1] + ":" + time[2]);
                TextView bespoke_firing_item_tv_week = (TextView)view.findViewById(R.id.bespoke_firing_item_tv_week);
                List<Integer> weeks = new ArrayList<Integer>();
                // weeks is a comma list: "1,3,5" becomes [1,3,5]. A part that is not a number
                // throws NumberFormatException.
                for(int i = 0; i < bespokeFiring.getWeeks().split(",").length; i++) {
                    weeks.add(Integer.parseInt(bespokeFiring.getWeeks().split(",")[i]));
                }
                bespoke_firing_item_tv_week.setText(getStartDay(weeks));
                TextView bespoke_firing_item_tv_time3 = (TextView)view.findViewById(R.id.bespoke_firing_item_tv_time3);
                bespoke_firing_item_tv_time3.setText(TimeUtil.getListTodayDiff(weeks, Integer.parseInt(TimeUtil.LongToTime(hourAndMillisecond)[1]), Integer.parseInt(TimeUtil.LongToTime(hourAndMillisecond)[2]))
                        + "后启动");
                SwitchView bespoke_firing_item_sb = (SwitchView)view.findViewById(R.id.bespoke_firing_item_sb);
                // Only the flag "0" shows the switch off; any other value shows it on.
                if(StringUtils.isEquals(bespokeFiring.getSwitchFlag(), "0")) {
                    bespoke_firing_item_sb.setOpened(false);
                } else {
                    bespoke_firing_item_sb.setOpened(true);
                }
                // The id tag lets the listener check that the switch still belongs to this entry
                // before it acts.
                bespoke_firing_item_sb.setTag(bespokeFiring.getId());
                bespoke_firing_item_sb.setOnStateChangedListener(setCheckedListener(bespokeFiring, position));
                return view;
            }

        };
    }
    /**
     * 根据从服务器获取的启动时间（weeks）获取启动时间
     * @param weeks 启动时间
     * @return 启动时间(星期)
     */
    private String getStartDay(List<Integer> weeks) {
        // A named group needs the exact size. Seven values give 一周 without checking that they
        // differ, two must be 6 and 7, and five must be 1 to 5. Anything else falls through: [1,3]
        // becomes "周一 周三 " with a trailing space, and values outside 1 to 7 add nothing.
        if(weeks.size() == 7) {
            return "一周";
        } else if(weeks.size() == 2) {
            if(weeks.contains(6) && weeks.contains(7)) {
                return "周末";
            }
        } else if(weeks.size() == 5) {
            if(weeks.contains(1) && weeks.contains(2) && weeks.contains(3) && weeks.contains(4) && weeks.contains(5)) {
                return "工作日";
            }
        }
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < weeks.size(); i++) {
            switch (weeks.get(i)) {
                case 1:
                    builder.append("周一 ");
                    break;
                case 2:
                    builder.append("周二 ");
                    break;
                case 3:
                    builder.append("周三 ");
                    break;
                case 4:
                    builder.append("周四 ");
                    break;
                case 5:
                    builder.append("周五 ");
                    break;
                case 6:
                    builder.append("周六 ");
                    break;
                case 7:
                    builder.append("周日 ");
                    break;
            }
        }
        return builder.toString();
    }
    /**
     * 获取监听器
     * @param bespokeFiring 定时启动
     * @param position 列表位置
     * @return 监听器
     */
    private SwitchView.OnStateChangedListener setCheckedListener(final BespokeFiring bespokeFiring, final int position) {
        // position and bespokeFiring are fixed when the row is drawn; both callbacks ignore the
        // event when the switch tag no longer equals the entry's id.
        return new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                if(view.getTag().equals(bespokeFiring.getId())) {
                    if(switchFailed) {
                        switchFailed = false;
                    } else {
                        changeBespokeFiring("1", position);
                    }
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                if(view.getTag().equals(bespokeFiring.getId())) {
                    if(switchFailed) {
                        switchFailed = false;
                    } else {
                        changeBespokeFiring("0", position);
                    }
                }
            }
        };
    }

    /**
     * Sends the row's id, milliSecond, weeks and type unchanged, together with the new flag: "1"
     * for on and "0" for off.
     */
    private void changeBespokeFiring(final String flag, final int position) {
        DialogFactory.setTip("正在设置", dialog);
        dialog.show();
        new TimeFiringTask().vehicleTimeStart(bespokeFiringList.get(position).getId(), bespokeFiringList.get(position).getMilliSecond(),
                bespokeFiringList.get(position).getWeeks(), flag, bespokeFiringList.get(position).getType(), new HttpBackListener() {
                    @Override
                    public void onSuccess(String result) {
                        if(dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toasttool.showToast(AppContext.context, "设置成功");
                        // The new flag is stored only after the server accepts it, so later
                        // redraws keep the switch where the user left it.
                        if(StringUtils.isEquals(flag, "1")) {
                            bespokeFiringList.get(position).setSwitchFlag("1");
                        } else {
                            bespokeFiringList.get(position).setSwitchFlag("0");
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(int statusCode, String data) {
                        if(dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Set while the rows are redrawn, so a toggle callback from the redraw
                        // would send no request.
                        switchFailed = true;
                        // The stored flag is set opposite to the requested one, so the redraw
                        // turns the switch back.
                        if(StringUtils.isEquals(flag, "1")) {
                            bespokeFiringList.get(position).setSwitchFlag("0");
                        } else {
                            bespokeFiringList.get(position).setSwitchFlag("1");
                        }
                        adapter.notifyDataSetChanged();
                        // The redraw sets the switches with setOpened, which fires no toggle
                        // callback, so the flag is not used up there; cleared, the user's next
                        // toggle is sent.
                        switchFailed = false;
                    }
                });
    }
}
