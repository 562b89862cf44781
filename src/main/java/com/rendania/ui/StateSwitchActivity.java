/*
 * Shows the voice reminder switches and saves each change both locally and to the server. onCreate
 * loads the shared list AppContext.mVoiceStatusList from local storage. Entries with typeId "1"
 * drive the single switch1 at the top, and every other entry becomes a row of the list with its
 * own switch. Each switch gets a listener bound to its entry, which sets that entry's flag to "1"
 * or "0", rewrites the whole list to storage and sends the new flag to the server. initView must
 * find switch1 before building the rows, because building them configures it.
 */
package com.rendania.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.rendania.adapter.BaseAbsListAdapter;
import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.task.StatusTask;
import com.rendania.entitys.VoiceStatus;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.DialogFactory;
import com.rendania.util.Toasttool;
import com.rendania.util.VoiceStateUtil;
import com.rendania.view.SwitchButton;

import java.util.ArrayList;

public class StateSwitchActivity extends BaseActivity {
    /**
     * Rows for the list: every entry of the shared list whose typeId is not "1", kept in the same
     * order.
     */
    ArrayList<VoiceStatus> voiceStatusRows;
    ListView lv_remind_state;
    private BaseAbsListAdapter adapter;
    SwitchButton switch1;
    private TextView back;
    private TextView titleName;
    private Dialog dialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.status_switch_ui);
        // Loaded before initView, since getTypeNameData reads this list to build the rows.
        AppContext.mVoiceStatusList = VoiceStateUtil.getVoiceStatus();
        initView();
        initDialog("");
    }

    private void initView() {
        switch1 = (SwitchButton) findViewById(R.id.switch1);
        voiceStatusRows = new ArrayList<>();
        back = (TextView) findViewById(R.id.TextView_title);
        titleName = (TextView) findViewById(R.id.TextView_title_center);
        titleName.setText(R.string.mh_state_switch);
        titleName.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_remind_state = (ListView) findViewById(R.id.lv_remind_state);
        voiceStatusRows = getTypeNameData();
        adapter = getAdapter();
        lv_remind_state.setAdapter(adapter);
    }

    private BaseAbsListAdapter getAdapter() {
        return new BaseAbsListAdapter(this, voiceStatusRows) {
            // A new row view is inflated on every call and convertView is not reused; the row's
            // switch is checked only when the entry's voiceFlag is "1".
            public View inflate(int position, View convertView, ViewGroup parent) {
                View view;
                final VoiceStatus voiceStatus = voiceStatusRows.get(position);
                TextView title;
                SwitchButton viewBtn;
                view = LayoutInflater.from(context).inflate(R.layout.remind_state_item, null);
                title = (TextView) view.findViewById(R.id.remind_switch_title);
                viewBtn = (SwitchButton) view.findViewById(R.id.remind_switch);
                title.setText(voiceStatus.getVoiceContent());
                boolean isCheck = false;
                if (StringUtils.isEquals(voiceStatus.getVoiceFlag(), "1")) {
                    if (isCheck == false) {
                        isCheck = true;
                    } else {
                        isCheck = false;
                    }
                }
                viewBtn.setChecked(isCheck);
                // The listener is attached after setChecked, so setting the initial state does not
                // trigger a save or a server request.
                viewBtn.setOnCheckedChangeListener(setClickListener(voiceStatus));
                return view;
            }
        };
    }

    // 获得数据
    private ArrayList<VoiceStatus> getTypeNameData() {
        ArrayList<VoiceStatus> list = new ArrayList<VoiceStatus>();
        for (int i = 0; i < AppContext.mVoiceStatusList.size(); i++) {
            // An entry with typeId "1" is not listed; it sets switch1 instead, state first and
            // listener second. If several entries have that typeId, the last one leaves its state
            // and listener on switch1.
            if (!StringUtils.isEquals(AppContext.mVoiceStatusList.get(i).getTypeId(), "1")) {
                list.add(AppContext.mVoiceStatusList.get(i));
            } else {
                switch1.setChecked(StringUtils.isEquals(AppContext.mVoiceStatusList.get(i).getVoiceFlag(), "1"));
                switch1.setOnCheckedChangeListener(setClickListener(AppContext.mVoiceStatusList.get(i)));
            }
        }
        return list;
    }

    private android.widget.CompoundButton.OnCheckedChangeListener setClickListener(final VoiceStatus voiceStatus) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to flag "1" and unchecked to "0", for the top switch and the rows
                // alike.
                if (isChecked) {
                    changeSwitchStatusRequest(voiceStatus, "1");

                } else {
                    changeSwitchStatusRequest(voiceStatus, "0");
                }
            }
        };
    }

    // 本地保存语音提醒开关状态
    private void changeSwitchStatusRequest(VoiceStatus voiceStatus, String flag) {
        // The entry is located in the shared list by indexOf and replaced there, then the full
        // list is saved, so the stored copy matches what the screen shows.
        int index = AppContext.mVoiceStatusList.indexOf(voiceStatus);
        voiceStatus.setVoiceFlag(flag);
        AppContext.mVoiceStatusList.set(index, voiceStatus);
        VoiceStateUtil.saveVoiceStatus(AppContext.mVoiceStatusList);
        // The server keeps the flag too: the main screen reloads its voice list from there.
        new StatusTask().changeVoiceStatusSwitch(voiceStatus.getId(), flag, new HttpBackListener() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(int statusCode, String data) {
            }
        });
        // The toast is shown right after the local save and the request being sent, without
        // waiting for the server's reply; both callbacks above are empty.
        Toasttool.showToast(AppContext.context, "修改成功");
    }

    /**
     * Builds the request dialog with the given tip text; onCreate calls it once with an empty tip.
     */
    private void initDialog(String tip) {
        dialog = DialogFactory.creatRequestDialog(this, tip);
    }
}
