/*
 * Shows a device's dial switches as a list, where each row has an on box, an off box and a help
 * icon. onCreate builds the list and both progress dialogs, then loads the switches into
 * dialCodeSwitchs, which the adapter reads directly. A tap on either box turns the on box's state
 * into a flag. That flag is sent, with the row's type, as a setting request for the chosen car,
 * and a success writes it back into the cached item. The help icon opens an alert with the item's
 * description.
 */
package com.rendania.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rendania.adapter.BaseAbsListAdapter;
import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.parse.BaseResponseHandler;
import com.rendania.engine.http.task.FactorySettingTask;
import com.rendania.entitys.DialCodeSwitch;
import com.rendania.entitys.TerminalStatus;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.DialogFactory;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.ListUtils;
import com.rendania.util.Toasttool;
import com.mh.library.view.alertview.AlertView;
import com.mh.library.view.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DialCodeSwitchSettingsActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

    private TextView titleName;
    private TerminalStatus noTerminalSwitch;
    private List<TerminalStatus> terminalSwitchs;
    /**
     * Backing list of the adapter. It is filled in place and never replaced, so the adapter
     * created in initView always sees the current items.
     */
    private List<DialCodeSwitch> dialCodeSwitchs;
    private ListView terminalSettingsList;
    private BaseAbsListAdapter adapter;
    /**
     * Progress dialog for loading the list; mDialog below is the one shown while a change is being
     * sent.
     */
    private Dialog dialog;
    private Dialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dial_code_switch_set_activity);
        initView();
        initRequestDialog();
        // initData must run before queryDialAllList, because the query shows dialog at once and
        // dialog is only created in initData.
        initData();
        queryDialAllList();
    }


    private void queryDialAllList() {
        dialog.show();
        new FactorySettingTask().searchDialAllListRequest(new HttpBackListener() {

            @Override
            public void onSuccess(String result) {
                Log.d("拨码开关列表", result);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Parsing runs after the dismiss, so the dialog is closed even when parsing finds
                // no items.
                parseResult(result);
            }

            private void parseResult(String result) {
                List<DialCodeSwitch> mDialCodeSwitchList = BaseResponseHandler.parseList(result, new TypeToken<List<DialCodeSwitch>>() {
                    //默认构造方法
                });
                // An empty or unparsable response leaves the current items and rows as they were;
                // only a non-empty result clears and replaces them.
                if (!ListUtils.isEmpty(mDialCodeSwitchList)) {
                    dialCodeSwitchs.clear();
                    for (DialCodeSwitch dialCodeStatus : mDialCodeSwitchList) {
                        dialCodeSwitchs.add(dialCodeStatus);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(int statusCode, String data) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // On failure the list keeps its previous items and the message is left to
                // ErrorHintUtil.
                ErrorHintUtil.hintEnter(14, DialCodeSwitchSettingsActivity.this, statusCode, data);
            }
        });
    }

    private void initData() {
        dialog = DialogFactory.creatRequestDialog(this, "正在获取数据");
    }


    private void initView() {

        noTerminalSwitch = new TerminalStatus();
        terminalSwitchs = new ArrayList<TerminalStatus>();
        dialCodeSwitchs = new ArrayList<DialCodeSwitch>();


        titleName = (TextView) findViewById(R.id.TextView_title);
        titleName.setText("拨码");
        // The title view works as the back button: onClick finishes the activity when it is
        // tapped.
        titleName.setOnClickListener(this);
        initListView();
    }

    /*
    终端开关列表
     */
    private void initListView() {
        terminalSettingsList = (ListView) findViewById(R.id.terminal_settings_list);
        adapter = getAdapter();
        terminalSettingsList.setAdapter(adapter);
    }

    private BaseAbsListAdapter getAdapter() {
        // The adapter gets the same list object that queryDialAllList refills, so a notify is
        // enough to show new items.
        return new BaseAbsListAdapter(this, dialCodeSwitchs) {

            @Override
            public View inflate(final int position, View convertView, ViewGroup parent) {
                final DialCodeSwitch dialCodeSwitch = (DialCodeSwitch) list.get(position);
                Holder holder;
                // Rows are recycled: a view is inflated only when none is offered, and its Holder
                // is kept in the tag so later binds skip the view lookups.
                if (convertView == null) {
                    holder = new Holder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.dial_code_settings_lsit_item, null);
                    holder.findView(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (Holder) convertView.getTag();
                }
                holder.typeName.setText(dialCodeSwitch.getSwitchName());
                holder.onCheck.setText(dialCodeSwitch.getSwitchOn());
                holder.offCheck.setText(dialCodeSwitch.getSwitchOff());
                // Listeners are set again on each bind, so a recycled row reports its current
                // position and not that of the item it showed before.
                setOnCheckListener(holder.onCheck, holder.offCheck, holder.ask_selector, position);
                // A flag of "1" checks the on box, and any other value checks the off box.
                // setChecked does not fire click listeners, so drawing a row sends no request.
                if (StringUtils.isEquals(dialCodeSwitch.getSwitchFlag(), "1")) {
                    holder.onCheck.setChecked(true);
                    holder.offCheck.setChecked(false);
                } else {
                    holder.onCheck.setChecked(false);
                    holder.offCheck.setChecked(true);
                }
                return convertView;
            }
        };
    }


    /**
     * Makes the two checkboxes behave as an exclusive pair. A CheckBox has already toggled itself
     * when its click listener runs, so each handler checks the tapped box again (a tap on a box
     * already checked leaves it checked) and unchecks the other. Both handlers then send a request.
     */
    private void setOnCheckListener(final CheckBox onCheck, final CheckBox offCheck, TextView ask, final int position) {
        onCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheck.setChecked(true);
                offCheck.setChecked(false);
                clickRequest(onCheck, position);
            }
        });
        offCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                offCheck.setChecked(true);
                onCheck.setChecked(false);
                // onCheck is passed here too, because clickRequest reads the flag from the on box,
                // which was just unchecked.
                clickRequest(onCheck, position);
            }
        });
        ask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alert shows the description of the item at this row's position with a single
                // confirm button, and the activity receives its button click.
                AlertView mAlertViewExt = new AlertView("提示", dialCodeSwitchs.get(position).switchDesc, null, new String[]{"确定"}, null, DialCodeSwitchSettingsActivity.this, AlertView.Style.Alert, DialCodeSwitchSettingsActivity.this);
                mAlertViewExt.show();
            }
        });
    }


    /**
     * Caches the four views of a row so each bind only sets texts, checked states and listeners.
     */
    class Holder {
        TextView ask_selector;
        TextView typeName;
        CheckBox onCheck;
        CheckBox offCheck;

        public void findView(View view) {
            typeName = (TextView) view.findViewById(R.id.type_name);
            onCheck = (CheckBox) view.findViewById(R.id.tv1_on);
            offCheck = (CheckBox) view.findViewById(R.id.tv1_off);
            ask_selector = (TextView) view.findViewById(R.id.ask_selector);
        }
    }


    /**
     * Both box handlers pass the on box, so the flag is "1" when the on box ends up checked and
     * "0" otherwise.
     */
    private void clickRequest(final CheckBox onCheck, final int position) {
        String flag = "0";
        if (onCheck.isChecked()) {
            //打开位置
            flag = "1";
        } else {
            //关闭位置
            flag = "0";
        }
        setDialCodeSwitch(position, flag);
    }

    private void setDialCodeSwitch(int position, String flag) {
        // Builds the value sent to the device from the item's type and the flag.
        DialCodeSwitch mDialCodeStatus = dialCodeSwitchs.get(position);
        String dialSwitchValue;
        // When the type text is not empty, the index sent is the type minus one; for type 3 and
        // flag "1" the request body becomes {"dialSwitch":"[2,1]"}.
        if (!StringUtils.isEmpty(String.valueOf(mDialCodeStatus.getType()))) {
            Integer typeInt = mDialCodeStatus.getType() - 1;
            dialSwitchValue = "[" + typeInt + "," + flag + "]";
        } else {
            dialSwitchValue = "[" + mDialCodeStatus.getType() + "," + flag + "]";
        }
        Map<String, String> map = new HashMap<>();
        map.put("dialSwitch", dialSwitchValue);
        //拨码开关设置
        setDialCodeStatus(String.valueOf(mDialCodeStatus.getId()), new JSONObject(map).toString(), flag);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.TextView_title:
                DialCodeSwitchSettingsActivity.this.finish();
                break;
        }
    }

    /**
     * Requires AppContext.mUserChoicedCar to be set, since its hardware id goes into the request.
     * The progress dialog is dismissed on both success and failure. On success the row's cached
     * switchFlag takes the sent flag, so a redrawn row shows the new position.
     */
    private void setDialCodeStatus(String updateId, String jsonStr, final String flag) {
        mDialog.show();
        new FactorySettingTask().vehicleSwitchSettingsRequest(updateId, AppContext.mUserChoicedCar.getVehicleHWId(), jsonStr, flag, new HttpBackListener() {
            @Override
            public void onSuccess(String result) {
                mDialog.dismiss();
                // Every cached item with the matching id takes the flag. The adapter is not
                // notified: the visible boxes already show the tapped state, and later binds read
                // the stored flag.
                for (DialCodeSwitch dialCodeSwitch : dialCodeSwitchs) {
                    if (StringUtils.isEquals(String.valueOf(dialCodeSwitch.getId()), updateId)) {
                        dialCodeSwitch.setSwitchFlag(flag);
                    }
                }
                Toasttool.showToast(AppContext.context, "修改指令下发成功");
            }

            @Override
            public void onFail(int statusCode, String data) {
                mDialog.dismiss();
                // On failure the cached flag keeps its old value, so the next bind of that row
                // draws the old position again.
                Toasttool.showToast(AppContext.context, "修改指令下发失败");
            }
        });
    }

    private void initRequestDialog() {
        // onCreate creates this dialog before the list loads, so it exists by the time any box can
        // be tapped.
        mDialog = DialogFactory.creatRequestDialog(this, "正在修改");
    }

    @Override
    public void onItemClick(Object o, int position) {


    }
}
