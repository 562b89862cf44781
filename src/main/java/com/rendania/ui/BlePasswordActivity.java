/*
 * Lets the user enter a Bluetooth PIN twice, then either sends it to the device or hands it back
 * to the calling activity. When AppContext.isMainRun is set, the digits are padded and sent
 * through BluetoothTask. A successful send only starts a 15-second timer, and real success is
 * signalled by a PINSETSUCCESS broadcast, which cancels that timer, closes the progress dialog and
 * finishes the activity. If the timer fires first, it closes the dialog and posts message 1 to the
 * handler, which shows a failure toast. The receiver is registered in onCreate and unregistered in
 * onDestroy, where any pending timeout is also removed.
 */
package com.rendania.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.task.BluetoothTask;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.Toasttool;

public class BlePasswordActivity extends BaseActivity {
    private EditText et_ble_password;
    private EditText et_ble_password_again;
    private TextView tv_title_back;
    private TextView tv_title_center;
    private ProgressDialog progressDialog;


    /**
     * Handles the device's confirmation. It removes pinTimeOut before anything else, so a timer
     * still pending cannot report failure after the PIN has been set.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constants.PINSETSUCCESS)) {
                handler.removeCallbacks(pinTimeOut);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toasttool.showToast(BlePasswordActivity.this, "蓝牙密码设置成功");
                finish();

            }
        }
    };

    /**
     * Message 1 is the only case handled, and only pinTimeOut sends it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toasttool.showToast(BlePasswordActivity.this, "蓝牙密码设置失败");
                    break;
            }
        }
    };
    /**
     * Posted only from the send's onSuccess, after setBluetoothPin has created progressDialog, so
     * the dialog exists by the time this runs.
     */
    private Runnable pinTimeOut = new Runnable() {

        @Override
        public void run() {
            progressDialog.dismiss();
            handler.sendEmptyMessage(1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or the platform rejects them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_password);
        initView();
        registerPairReceiver();
    }

    private void initView() {

        tv_title_center = (TextView) findViewById(R.id.TextView_title_center);
        tv_title_center.setText("蓝牙密码");
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_back = (TextView) findViewById(R.id.TextView_title);
        tv_title_back.setVisibility(View.VISIBLE);
        tv_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_ble_password = (EditText) findViewById(R.id.et_ble_password);
        et_ble_password_again = (EditText) findViewById(R.id.et_ble_password_again);

        TextView btn_change_ble_password = (TextView) findViewById(R.id.btn_change_ble_password);
        btn_change_ble_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = et_ble_password.getText().toString();
                // Only a lower bound is checked, so seven or more characters also pass. The two
                // fields must then match exactly.
                if (pin.length() < 6) {
                    Toasttool.showToast(BlePasswordActivity.this, "请输入六位蓝牙密码");
                } else if (StringUtils.isEquals(pin, et_ble_password_again.getText().toString())) {
                    // With isMainRun set, the PIN is sent now. Otherwise it is returned to the
                    // caller under Constants.BLEPASSWORD with BLEActivity.RESULT_SUCCESS.
                    if (AppContext.isMainRun) {
                        setBluetoothPin(pin);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(Constants.BLEPASSWORD, pin);
                        setResult(BLEActivity.RESULT_SUCCESS, intent);
                        finish();
                    }
                } else {
                    Toasttool.showToast(BlePasswordActivity.this, "两次输入的密码不一致");
                }

            }
        });
    }

    private void setBluetoothPin(String pin) {
        // 每位数字前补 "0" 后发送
        String paddedPin = "";
        // Doubles the length: "123456" becomes "010203040506".
        for (int i = 0; i < pin.length(); i++)
            paddedPin += "0" + pin.substring(i, i + 1);
        // Indeterminate and cancelable, so the user can close it while the send or the wait is
        // still running.
        progressDialog = ProgressDialog.show(this, null, "正在设置蓝牙密码", true, true);
        BluetoothTask bluetoothTask = new BluetoothTask();
        bluetoothTask.setBluetoothPin(paddedPin, new HttpBackListener() {
            @Override
            public void onSuccess(String result) {
                // A successful request does not mean the PIN is set. Wait up to 15000 ms for the
                // PINSETSUCCESS broadcast, otherwise report failure.
                handler.postDelayed(pinTimeOut, 15000);
            }

            @Override
            public void onFail(int statusCode, String data) {
                // No timer is posted on this path, so the receiver and handler stay idle.
                Toasttool.showToast(BlePasswordActivity.this, "蓝牙密码设置失败");
                progressDialog.dismiss();
            }
        });
    }

    private void registerPairReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.PINSETSUCCESS);
        registerReceiver(broadcastReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerPairReceiver in onCreate. Removing pinTimeOut stops it firing against
        // a destroyed activity.
        unregisterReceiver(broadcastReceiver);
        handler.removeCallbacks(pinTimeOut);
        // Hides the soft keyboard using the second PIN field's window token.
        InputMethodManager imm = (InputMethodManager) et_ble_password_again.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_ble_password_again.getWindowToken(), 0);
    }
}
