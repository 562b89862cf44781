/*
 * A Bluetooth LE screen scans for nearby devices, connects to the one the user picks, checks a
 * six-character password, and then sends lock and unlock commands, logging each step with a
 * timestamp in a scrolling text view. Nearly all work goes through one main-thread Handler keyed
 * by msg.what. Code 0 logs, 1 writes bytes, 2 re-enables notifications, 3 closes the progress
 * dialog, 5 and 8 update the UI on connect and disconnect, 6 handles the password timeout, and 9
 * parses a reply. The connection moves through step 0, 1 and 2 in order: scan, connect, enable
 * notifications (step 1), ask for the password, and on a 0xB6/0x01 reply mark the device verified
 * (step 2). Lock and unlock are accepted only at step 2 and only while a stored use counter is at
 * least 1; each 0xA3 key reply lowers that counter unless AppContext.isMainRun is set.
 */
package com.rendania.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.rendania.adapter.ResultAdapter;
import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.gesture.util.L;
import com.rendania.gesture.util.SPUtils;
import com.rendania.jvdian.R;
import com.rendania.util.BleByteUtil;
import com.rendania.util.Constants;
import com.rendania.util.EditDialogUtils;
import com.rendania.util.HintDialogUtils;
import com.rendania.util.ListUtils;
import com.rendania.util.PlaySoundPool;
import com.rendania.util.ToastUtil;
import com.rendania.util.Toasttool;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BLEActivity extends BaseActivity implements OnClickListener{
    public static final int ChangePassword = 100;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
    /**
     * Set in onConnectSuccess from whichever of the two recognised GATT services the device
     * exposes; addNotify, bleSendMessage and stopNotify all address the device through these three
     * values.
     */
    private String UUID_SERVICE;
    private String UUID_NOTIFY;
    private String UUID_WRITE;
    /**
     * 0 means not connected or reset by closeBluetooth, 1 means notifications are on and the
     * password is pending, and 2 means the password was accepted; lock, unlock and the settings
     * button all test for 2.
     */
    private int step;//连接状态
    /**
     * 1 selects the lock command and 2 the unlock command; checkValue reads it when the 0xA3 key
     * reply arrives, so it must be set before sendControlOrder.
     */
    private int orderType;//申请操作类型
    private List<BleDevice> bleDeviceList;
    private ResultAdapter mResultAdapter;
    private View popView;
    private ProgressDialog progressDialog;
    private EditDialogUtils editDialogUtils;
    private AlphaAnimation alphaAnimation;
    private ImageView ble_flash;
    private Animation operatingAnim;
    private ImageView iv_ble_bottom_car;
    private PopupWindow scanPop = null;
    private TextView tv_title_center,tv_title_back,tv_title_right,tv_ble_state,tv_ble_name;
    private LinearLayout ll_connection_state;
    private ScrollView sc_message;
    private TextView tv_message;
    private PlaySoundPool playSoundPool;
    private static final int REQUEST_OPEN_BT = 200;
    private static final int REQUEST_SCAN_BT = 300;
    /**
     * Holds the last password the user entered, or the new one returned by the password screen;
     * the 0xB3 reply handling sends it only when it is exactly 6 characters.
     */
    private String blePassword ="";
    /**
     * The device chosen from the scan list; every connect, notify, write and unbond call uses it,
     * and it stays null until the user picks a device.
     */
    private BleDevice bleDevice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble);
        initView();
    }
    private void initView(){
        tv_title_center=(TextView)findViewById(R.id.tv_title_center);
        tv_title_center.setText("蓝牙控车");
        tv_title_center.setVisibility(View.VISIBLE);

        tv_title_back=(TextView)findViewById(R.id.tv_title_back);
        tv_title_back.setVisibility(View.VISIBLE);
        tv_title_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title_right=(TextView)findViewById(R.id.tv_title_right);
        tv_title_right.setText("设置");
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password screen opens only when a device is verified or AppContext.isMainRun
                // is set; the literal extra is sent only in the verified case, and an empty string
                // is sent otherwise.
                if(step== 2 || AppContext.isMainRun){
                    Intent intent1 = new Intent(BLEActivity.this, BlePasswordActivity.class);
                    intent1.putExtra(Constants.BLEPASSWORD,step== 2?"111111":"");
                    BLEActivity.this.startActivityForResult(intent1, ChangePassword);
                }else {
                    ToastUtil.showCustomMessage(BLEActivity.this,"请先连接设备或登录账号");
                }

            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        //扫描
        ImageView iv_scan_ble = (ImageView) findViewById(R.id.iv_scan_ble);
        iv_scan_ble.setOnClickListener(this);
        ll_connection_state = (LinearLayout) findViewById(R.id.ll_connection_state);
        iv_ble_bottom_car = (ImageView) findViewById(R.id.iv_ble_bottom_car);
        tv_ble_state = (TextView) findViewById(R.id.tv_ble_state);
        tv_ble_name = (TextView) findViewById(R.id.tv_ble_name);
        //上锁
        ImageView iv_send_ble_lock = (ImageView) findViewById(R.id.iv_send_ble_lock);
        iv_send_ble_lock.setOnClickListener(this);
        //开锁
        ImageView iv_send_ble_unlock = (ImageView) findViewById(R.id.iv_send_ble_unlock);
        iv_send_ble_unlock.setOnClickListener(this);

        playSoundPool = new PlaySoundPool(this);
        playSoundPool.loadSfx(R.raw.carlocked, 2);
        playSoundPool.loadSfx(R.raw.unlocked, 3);
        playSoundPool.loadSfx(R.raw.send_out61,61);
        playSoundPool.loadSfx(R.raw.send_out62,62);
        editDialogUtils = new EditDialogUtils();
        ble_flash = (ImageView) findViewById(R.id.ble_flash);
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        alphaAnimation = new AlphaAnimation(1, 0.1f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setInterpolator(lin);
        //扫描规则
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(3000)
                .build();
        // Each scan ends by itself after 3000 ms, and that timeout is what triggers onScanFinished
        // and the device popup.
        BleManager.getInstance().initScanRule(scanRuleConfig);
        //打开蓝牙
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            // Asks for Bluetooth at startup; the result comes back under REQUEST_OPEN_BT, which
            // only shows a toast on failure and does not start a scan.
            HintDialogUtils.showDialog(this,"开启蓝牙","本功能需要开启手机蓝牙,是否允许","取消", null, "确定", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HintDialogUtils.dissmissDialog();
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    BLEActivity.this.startActivityForResult(enableIntent, REQUEST_OPEN_BT);
                }
            });
        }
        sc_message = (ScrollView)findViewById(R.id.sc_message);
        tv_message = (TextView)findViewById(R.id.tv_message);
        /**
         * 单击标题->清空数据
         */
        tv_title_center.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_message.setText("");
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case REQUEST_OPEN_BT:
                if(resultCode!=RESULT_OK){
                    ToastUtil.showCustomMessage(this,"蓝牙打开失败");
                }
                break;
            case REQUEST_SCAN_BT:
                // REQUEST_SCAN_BT comes from the scan button when Bluetooth was off, so a
                // successful enable goes straight on to scanning.
                if(resultCode==RESULT_OK){
                    startScanBle();
                }else {//取消
                    ToastUtil.showCustomMessage(this,"蓝牙打开失败");
                }
                break;
            case ChangePassword:
                switch (resultCode){
                    case RESULT_SUCCESS:
                        progressDialog.setMessage("正在修改密码");
                        progressDialog.show();
                        // The new password is kept in blePassword and written as a change-password
                        // packet; the device's 0xB6 reply with status 0x04 or 0x05 reports the
                        // outcome in checkValue.
                        blePassword= data.getStringExtra(Constants.BLEPASSWORD);
                        handler.sendMessage(handler.obtainMessage(0,"修改密码"));
                        handler.sendMessage(handler.obtainMessage(1, BleByteUtil.getChangePasswordByte(blePassword)));
                        break;
                    case RESULT_FAILED:
                        break;
                }
                break;
        }
    }
    /**
     * @description: 开始扫描
     */
    private void startScanBle() {
        ble_flash.setVisibility(View.VISIBLE);
        ble_flash.setAnimation(operatingAnim);
        ll_connection_state.setBackgroundResource(R.drawable.ll_connection_state_connected);
        if (scanPop == null)
            iniScanPop();
        tv_ble_state.setText("蓝牙扫描中");
        // iniScanPop creates bleDeviceList, so the lazy popup set-up just above must run before
        // this clear.
        bleDeviceList.clear();
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }
            @Override
            public void onScanning(BleDevice result) {
                // Devices whose name is empty after spaces are removed are skipped, and a device
                // is added only if no listed device has the same name, so two units with the same
                // name show as one entry.
                if (!StringUtils.isEquals("", StringUtils.removeAllSpace(result.getDevice().getName()))) {
                    int i = 0;
                    for (BleDevice bleDevice : bleDeviceList) {
                        if (StringUtils.isEquals(bleDevice.getDevice().getName(), result.getDevice().getName()))
                            i++;
                    }
                    if (i == 0) {
                        bleDeviceList.add(result);
                        mResultAdapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                ble_flash.setVisibility(View.GONE);
                ll_connection_state.setBackgroundResource(R.drawable.ll_connection_state_unconnect);
                ble_flash.clearAnimation();
                tv_ble_state.setText("扫描完成");
                // The popup opens only when the library's final result list is non-empty, while
                // the adapter shows the name-filtered bleDeviceList; the two lists can differ.
                if (!ListUtils.isEmpty(scanResultList)) {
                    showPop();
                    mResultAdapter.notifyDataSetChanged();
                }else {
                    ToastUtil.showCustomMessage(BLEActivity.this,"未发现可连接的蓝牙设备，请重试");
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // The remaining-use counter is read from shared preferences with a default of 0, so on a
        // fresh install lock and unlock are refused until something else stores a positive value.
        int count = (int) SPUtils.get(AppContext.context,Constants.BLEUSECOUNT,0);
        handler.sendMessage(handler.obtainMessage(0,"count="+count));
        switch (v.getId()) {
            case R.id.iv_send_ble_lock://上锁
                if (count < 1){
                    new AlertDialog.Builder(BLEActivity.this).
                            setMessage("蓝牙控车功能使用次数已达10次或初次安装APP暂未登录，请登录APP，APP将根据设备服务到期时间自动重置次数")
                            .setPositiveButton("确定",null).show();
                    return;
                }
                // When the counter check passes but the device is not yet verified (step is not
                // 2), the tap does nothing.
                if (step == 2) {
                    orderType = 1;//上锁
                    playSoundPool.play(2);
                    sendControlOrder();//申请控制
                }
                break;
            case R.id.iv_send_ble_unlock://开锁
                if (count < 1){
                    new AlertDialog.Builder(BLEActivity.this).
                            setMessage("蓝牙控车功能使用次数已达10次或初次安装APP暂未登录，请登录APP，APP将根据设备服务到期时间自动重置次数")
                            .setPositiveButton("确定",null).show();
                    return;
                }
                if (step == 2) {
                    orderType = 2;
                    playSoundPool.play(3);
                    sendControlOrder();
                }
                break;
            case R.id.iv_scan_ble:
                /**
                 * 判断蓝牙是否开启
                 */
                if(!BluetoothAdapter.getDefaultAdapter().isEnabled()){
                    HintDialogUtils.showDialog(this,"开启蓝牙","本功能需要开启手机蓝牙,是否允许","取消", null, "确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HintDialogUtils.dissmissDialog();
                            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            BLEActivity.this.startActivityForResult(enableIntent, REQUEST_SCAN_BT);
                        }
                    });
                }else {
                    HintDialogUtils.showDialog(this, "扫描蓝牙", "", "取消", null, "确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HintDialogUtils.dissmissDialog();
                            startScanBle();
                        }
                    });
                }
                break;
        }
    }
    private void showPop(){
        // Shows the device list centred on the whole window and dims the activity to 70% alpha;
        // the dismiss listener set in iniScanPop restores full alpha.
        scanPop.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER,0,0);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha= 0.7f;
        this.getWindow().setAttributes(lp);
    }
    private void iniScanPop() {
        scanPop = new PopupWindow(this);
        popView = getLayoutInflater().inflate(R.layout.pop_scan_ble, null);
        scanPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        scanPop.setHeight(metrics.heightPixels * 7 / 10);
        scanPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        scanPop.setBackgroundDrawable(new BitmapDrawable());
        scanPop.setFocusable(true);
        scanPop.setOutsideTouchable(true);
        scanPop.setContentView(popView);
        // Whether the user picked a device or tapped outside, dismissing restores the window alpha
        // and resets the status text to match step; after a pick, message 5 then sets it to the
        // connecting state.
        scanPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = BLEActivity.this.getWindow().getAttributes();
                lp.alpha= 1f;
                BLEActivity.this.getWindow().setAttributes(lp);
                if (step== 2) {
                    tv_ble_state.setText("蓝牙已连接");
                    ll_connection_state.setBackgroundResource(R.drawable.ll_connection_state_connected);
                } else {
                    tv_ble_state.setText("蓝牙未连接");
                }
            }
        });
        ListView list_device = (ListView) popView.findViewById(R.id.list_device);
        // The list and adapter are created here, once, together with the popup, and startScanBle
        // reuses them on later scans.
        bleDeviceList = new ArrayList<>();
        mResultAdapter = new ResultAdapter(this, bleDeviceList);
        list_device.setAdapter(mResultAdapter);
        list_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //连接前停止搜索设备
                BleManager.getInstance().destroy();
                // BleManager.destroy is called before connecting to stop the running scan, and the
                // device is taken from the same list the adapter shows so the position lines up.
                bleDevice = bleDeviceList.get(position);
                scanPop.dismiss();
                //连接设备
                connectDevice();
            }
        });
    }
    /**
     * 申请控制
     */
    private void sendControlOrder() {
        //发送控制
        handler.sendMessage(handler.obtainMessage(0, orderType == 1 ? "申请上锁控制" : "申请开锁控制"));
        // The control request is a wake-up packet followed one second later by a random-challenge
        // packet; the device answers the challenge with 0xA3, and only then is the lock or unlock
        // packet sent.
        handler.sendMessage(handler.obtainMessage(1, BleByteUtil.getWakeupHostByte()));
        handler.sendMessageDelayed(handler.obtainMessage(1, BleByteUtil.getRandomByte()), 1000);
    }
    /**
     * The handler is created with the no-argument constructor while the activity is built, so it
     * runs on the main thread; BLE callbacks post here instead of touching views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Code 0 appends a timestamped line to the on-screen log and scrolls it to the bottom;
            // an empty text is only sent to L.d.
            switch (msg.what) {
                case 0:
                    if(!StringUtils.isEmpty((String)msg.obj)){
                        tv_message.append(getDate());
                        tv_message.append("\n");
                        tv_message.append((String)msg.obj);
                        tv_message.append("\n");
                        sc_message.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                    L.d("BleActivity",(String)msg.obj);
                    break;
                case 1://发出
                    bleSendMessage((byte[])msg.obj);
                    break;
                case 2://打开通知
                    addNotify();
                    break;
                case 3://关闭进度
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                case 4://重置连接
                    // Code 4 comes from connect failure and disconnect, and it is simply passed on
                    // to code 8 so that one path does the reset.
                    handler.sendEmptyMessage(8);
                    break;
                case 5://连接时间相应的操作
                    tv_ble_state.setText("蓝牙连接中");
                    ll_connection_state.setBackgroundResource(R.drawable.ll_connection_state_connected);
                    ll_connection_state.startAnimation(alphaAnimation);
                    tv_ble_name.setText(bleDevice.getDevice().getName());
                    tv_ble_name.setVisibility(View.VISIBLE);
                    break;
                case 6://验证密码超时
                    handler.sendMessage(handler.obtainMessage(0,"验证蓝牙密码超时\n"));
                    progressDialog.dismiss();
                    // closeBluetooth sets step to 0, so a timeout that arrives after a reset only
                    // logs and hides the dialog without asking for the password again.
                    if(step!=0){
                        ToastUtil.showCustomMessage(BLEActivity.this,"验证蓝牙密码超时");
                        showPasswordDialog();
                    }
                    break;
                case 8://断开连接时间相应的操作
                    handler.sendMessage(handler.obtainMessage(0,"关闭蓝牙连接界面重置\n"));
                    closeBluetooth();
                    break;
                case 9:
                    checkValue((byte[])msg.obj);
                    break;
            }
        }
    };
    /**
     * 重新打开通知
     */
    private Runnable openNotify = new Runnable() {
        public void run() {
            handler.sendEmptyMessage(2);
        }
    };
    /**
     * 监听指令发送超时
     */
    private Runnable orderTimeOut = new Runnable() {
        // Logs the timeout, cancels any other pending run of itself, and closes the progress
        // dialog through code 3.
        public void run() {
            handler.sendMessage(handler.obtainMessage(0, "指令发出超时"));
            handler.removeCallbacks(orderTimeOut);
            handler.sendEmptyMessage(3);
        }
    };
    /**
     * 连接设备
     */
    private void connectDevice() {
        // Code 5 reads bleDevice's name, so bleDevice must already be set before this runs.
        handler.sendEmptyMessage(5);
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                progressDialog.show();
            }
            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                handler.sendEmptyMessage(4);
                handler.sendMessage(handler.obtainMessage(0, "连接失败"));
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                handler.sendMessage(handler.obtainMessage(0, "连接成功---------->" + getDate()));
                // The first service UUID is tried first and the 0000ffe0 service second; if
                // neither exists, the link is reset through code 8 and notifications are never
                // enabled.
                BluetoothGattService gattServiceBaiTai = gatt.getService(UUID.fromString("2f2dfff0-2e85-649d-3545-3586428f5da3"));
                BluetoothGattService gattServiceFfe0 = gatt.getService(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
                if (gattServiceBaiTai != null) {
                    UUID_SERVICE = gattServiceBaiTai.getUuid().toString();
                    UUID_NOTIFY = gattServiceBaiTai.getCharacteristic(UUID.fromString("2f2dfff4-2e85-649d-3545-3586428f5da3")).getUuid().toString();
                    UUID_WRITE = gattServiceBaiTai.getCharacteristic(UUID.fromString("2f2dfff5-2e85-649d-3545-3586428f5da3")).getUuid().toString();
                } else if (gattServiceFfe0 != null) {
                    UUID_SERVICE = gattServiceFfe0.getUuid().toString();
                    UUID_NOTIFY = gattServiceFfe0.getCharacteristic(UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb")).getUuid().toString();
                    UUID_WRITE = gattServiceFfe0.getCharacteristic(UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb")).getUuid().toString();
                } else {
                    handler.sendMessage(handler.obtainMessage(0, "未找到对应的蓝牙读写服务UUID"));
                    handler.sendEmptyMessage(8);
                    return;
                }
                // Called directly here; the handler's code 2 and the openNotify runnable call it
                // again after a notify failure.
                addNotify();
            }
            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                handler.sendEmptyMessage(4);
                handler.sendMessage(handler.obtainMessage(0, "连接断开---------->" + getDate()));
            }
        });
    }
    /**
     * @description: 获取时间
     */
    private String getDate(){
        // Formats the current time with milliseconds for log lines, for example 14:05:09:042.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS");
        return sdf.format(new Date());//获取当前时间
    }
    /**
     * @description: 添加监听
     */
    private void addNotify() {
        // Enabling notifications sets step to 1 and opens the password dialog; from then on, every
        // packet the device sends arrives in onCharacteristicChanged.
        BleManager.getInstance().notify(bleDevice, UUID_SERVICE, UUID_NOTIFY, new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                //通知已打开，输入密码验证
                step = 1;
                handler.sendMessage(handler.obtainMessage(0, "验证密码"));
                progressDialog.dismiss();
                showPasswordDialog();
            }
            // A failed notify is retried one second later through openNotify, and it keeps
            // retrying until a packet arrives or closeBluetooth removes the runnable.
            @Override
            public void onNotifyFailure(BleException exception) {
                //打开通知失败,重试
                handler.postDelayed(openNotify, 1000);
            }
            @Override
            public void onCharacteristicChanged(byte[] data) {
                handler.sendMessage(handler.obtainMessage(0, "收到：" + String.valueOf(HexUtil.encodeHex(data))));
                // Any incoming packet cancels the pending notify retry and the order timeout,
                // because it shows the link is working.
                handler.removeCallbacks(openNotify);
                handler.removeCallbacks(orderTimeOut);
                // Only 20-byte packets are parsed: byte 2 is the reply type, byte 3 the status,
                // and bytes 3 to 18 the key data; shorter or longer packets are only logged.
                if (data.length == 20) {
                    handler.sendMessage(handler.obtainMessage(9, data));
                }
            }
        });
    }
    /**
     * @params [value] 响应的包
     * @description: 对应指令的状态码
     */
    private void checkValue(byte[] value) {
        // The byte cases need a cast because Java bytes are signed; for example (byte) 0xA3 is
        // -93, which is the value value[2] holds for that reply.
        switch (value[2]) {
            case (byte) 0xA3://1密钥处理
                // copyOfRange(value, 3, 19) takes the 16 bytes at indexes 3 through 18, leaving
                // out the last byte of the 20-byte packet.
                BleByteUtil.Key1Decryption(
                        Arrays.copyOfRange(value, 3, 19));
                int count = (int) SPUtils.get(AppContext.context,Constants.BLEUSECOUNT,0);
                // The counter is lowered at the key reply, not at the button press; with a stored
                // count of 1, one lock sets it to 0 and the next tap shows the refusal dialog.
                if(!AppContext.isMainRun){
                    SPUtils.put(AppContext.context,Constants.BLEUSECOUNT,count-1);
                    handler.sendMessage(handler.obtainMessage(0,"count-1="+(count-1)));
                }
                switch (orderType){
                    case 1:
                        // The command goes out 50 ms after the key is processed, while the log
                        // line and the sound run at once.
                        handler.sendMessageDelayed(handler.obtainMessage(1, BleByteUtil.getLockByte()), 50);
                        handler.sendMessage(handler.obtainMessage(0, "上锁指令已发出"));
                        playSoundPool.play(61);//上锁
                        break;
                    case 2:
                        handler.sendMessageDelayed(handler.obtainMessage(1, BleByteUtil.getUnlockByte()), 50);
                        handler.sendMessage(handler.obtainMessage(0, "开锁指令已发出"));
                        playSoundPool.play(62);//开锁
                        break;
                }
                break;
            case (byte) 0xA6://控车指令发送判断
                switch (value[3]) {
                    case 0x01:
                        handler.sendMessage(handler.obtainMessage(0, "收到：指令发送成功\n"));
                        break;
                    case 0x02:
                        handler.sendMessage(handler.obtainMessage(0, "收到：控制指令超时\n"));
                        break;
                    case 0x03:
                        handler.sendMessage(handler.obtainMessage(0, "收到：当前产品总线无数据\n"));
                        break;
                }
                // Whatever the status byte says, including values not listed, the progress dialog
                // is closed.
                handler.sendEmptyMessage(3);
                break;
            case (byte) 0xB3://2密钥处理
                // This is the second key exchange in the password path, the answer to the
                // apply-verify packet sent by sendVerifyPasswordOrder.
                BleByteUtil.Key4Decryption(Arrays.copyOfRange(value, 3, 19));
                handler.sendMessage(handler.obtainMessage(0, "验证密码\n"));
                // If the password is not exactly 6 characters, no verify packet is sent, and the
                // 5-second message 6 timeout will fire later.
                if(blePassword.length()==6)
                handler.sendMessageDelayed(handler.obtainMessage(1, BleByteUtil.getVerifyPasswordByte(blePassword)), 50);
                break;
            case (byte) 0xB6://密码验证应答
                handler.sendMessage(handler.obtainMessage(0, "修改或者验证密码的应答  value[3]=" + (int) value[3]));
                // Any 0xB6 reply cancels the pending password timeout, whether it answers a verify
                // or a password change.
                handler.removeMessages(6);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                switch (value[3]) {
                    case 0x01:
                        handler.sendMessage(handler.obtainMessage(0, "密码正确\n"));
                        tv_ble_state.setText("蓝牙已连接");
                        ll_connection_state.setBackgroundResource(R.drawable.ll_connection_state_connected);
                        ll_connection_state.clearAnimation();
                        iv_ble_bottom_car.setBackgroundResource(R.drawable.iv_ble_bottom_connected);
                        // Setting step to 2 is what enables lock, unlock and the settings screen.
                        step = 2;
                        ToastUtil.showCustomMessage(this, "验证成功");
                        break;
                    case 0x02:
                        // A wrong password, a lockout (0x06) and any unknown status all reset the
                        // link through code 8, so the user must rescan and reconnect.
                        handler.sendEmptyMessage(8);
                        handler.sendMessage(handler.obtainMessage(0, "密码错误\n"));
                        ToastUtil.showCustomMessage(this, "蓝牙密码错误，连接失败!");
                        break;
                    case 0x03:
                        handler.sendMessage(handler.obtainMessage(0, "需验证密码\n"));
                        showPasswordDialog();
                        break;
                    case 0x04:
                        handler.sendMessage(handler.obtainMessage(0, "修改密码成功\n"));
                        ToastUtil.showCustomMessage(this, "密码修改成功");
                        break;
                    case 0x05:
                        handler.sendMessage(handler.obtainMessage(0, "修改密码失败\n"));
                        ToastUtil.showCustomMessage(this, "密码修改失败");
                        break;
                    case 0x06:
                        handler.sendEmptyMessage(8);
                        // value[4] is a signed byte, so the minutes shown are correct only for
                        // values up to 127.
                        ToastUtil.showCustomMessage(this, "密码输入错误5次,冻结剩余时间" + value[4] + "分钟");
                        handler.sendMessage(handler.obtainMessage(0, "密码错误\n"));
                        break;
                    default:
                        handler.sendEmptyMessage(8);
                        ToastUtil.showCustomMessage(this, "密码验证错误，未知错误码" + value[3]);
                }
                break;
        }
    }
    /**
     * @description: 关闭蓝牙
     */
    private void closeBluetooth() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cancels pending notify retries and order timeouts so that none of them runs against a
        // link that has been reset.
        handler.removeCallbacks(openNotify);
        handler.removeCallbacks(orderTimeOut);
        //停止搜索设备
        BleManager.getInstance().destroy();
        iv_ble_bottom_car.setBackgroundResource(R.drawable.iv_ble_bottom_unconnect);
        ll_connection_state.clearAnimation();
        ll_connection_state.setBackgroundResource(R.drawable.ll_connection_state_unconnect);
        tv_ble_state.setText("蓝牙未连接");
        tv_ble_name.setVisibility(View.GONE);
        // Resets the state checks: a pending password timeout will now skip the dialog, and lock
        // or unlock taps are ignored.
        step = 0;
        // Unpairing runs last and only when bleDevice is set; before any device is picked it does
        // nothing.
        removeBond();
    }
    /**
     * 停止监听
     */
    private void stopNotify() {
        BleManager.getInstance().stopNotify(
                bleDevice,
                UUID_SERVICE,
                UUID_NOTIFY);
    }
    /**
     * 发出控车指令
     */
    private void bleSendMessage(byte[] msg) {
        // Every outgoing packet goes through here by way of handler code 1; a failed write only
        // logs and closes the progress dialog, with no retry.
        BleManager.getInstance().write(
                bleDevice,
                UUID_SERVICE,
                UUID_WRITE,
                msg, new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        handler.sendMessage(handler.obtainMessage(0, "发出：" + Arrays.toString(justWrite)));
                    }
                    @Override
                    public void onWriteFailure(BleException exception) {
                        handler.sendMessage(handler.obtainMessage(0, "发出失败，请重试"));
                        handler.sendEmptyMessage(3);
                    }
                });
    }
    private void sendVerifyPasswordOrder() {
        progressDialog.setMessage("正在验证密码");
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // The timeout is set before anything is sent: if no 0xB6 reply arrives within 5 seconds,
        // code 6 closes the dialog and asks for the password again.
        handler.sendEmptyMessageDelayed(6, 5000);
        //发送验证密码
        handler.sendMessage(handler.obtainMessage(1, BleByteUtil.getHandshakeByte()));
        // The handshake is sent twice, at 0 ms and 500 ms, and the apply-verify packet follows at
        // 1500 ms; the device's 0xB3 reply then leads to the actual password packet.
        handler.sendMessageDelayed(handler.obtainMessage(1, BleByteUtil.getHandshakeByte()), 500);
        handler.sendMessageDelayed(handler.obtainMessage(1, BleByteUtil.getApplyVerifyByte()), 1500);
    }
    /**
     * 输入密码
     */
    private void showPasswordDialog() {
        // No dialog is shown when no device is picked or its name is empty, so a password request
        // in that case is silently skipped.
        if (bleDevice!=null && !StringUtils.isEmpty(bleDevice.getDevice().getName()))
            editDialogUtils.showDialog(this, "", "蓝牙设备号:" + bleDevice.getDevice().getName(), "取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    editDialogUtils.dismissDialog();
                    handler.sendEmptyMessage(8);
                }
            }, "确定", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Input shorter than 6 characters is refused here, but longer input is
                    // accepted and stored; checkValue then sends it only if it is exactly 6.
                    if (editDialogUtils.getInput().length() < 6) {
                        Toasttool.showToast(BLEActivity.this, "请输入6位蓝牙密码");
                    } else {
                        blePassword = editDialogUtils.getInput();
                        editDialogUtils.dismissDialog();
                        sendVerifyPasswordOrder();
                    }
                }
            });
    }
    private void removeBond() {
        Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        // Paired devices are matched by MAC address with the chosen device, and removeBond is
        // found by reflection because it is not part of the public BluetoothDevice API.
        if (pairedDevices.size() > 0 && bleDevice != null) {
            for (BluetoothDevice bluetoothDevice : pairedDevices) {
                if (bluetoothDevice.getAddress().equals(bleDevice.getDevice().getAddress())) {
                    try {
                        Method removeBondMethod = bluetoothDevice.getClass().getMethod("removeBond");
                        removeBondMethod.invoke(bluetoothDevice);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The password dialog is closed when state is saved so that it is not left on screen
        // across the activity being saved.
        editDialogUtils.dismissDialog();
    }
    @Override
    protected void onDestroy() {
        // The reset is posted, not run directly, so closeBluetooth runs on the handler after
        // onDestroy has returned.
        handler.sendEmptyMessage(8);
        super.onDestroy();
    }
}
