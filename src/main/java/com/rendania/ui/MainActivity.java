/*
 * Home screen for a remotely controlled car. When a login token exists, it loads the user's bound
 * cars, picks the chosen one and keeps its position, online state, voltage and body status on
 * screen through server queries and broadcasts. Status flows from queryRealTimeCarStatus
 * (position) to queryCarStatusRequest (body status) to openVoltageQuery (sleep and chip checks).
 * Each step stores its result in shared AppContext fields and sends broadcasts that this
 * activity's own receiver turns into icon updates. Lock, unlock, trunk and engine buttons pass a
 * 3-second gate in functionAstrict, send a command and play a result sound recorded in
 * speechContent. Three Handlers run the delayed and repeating tasks, and onPause, onStop and
 * onDestroy remove them; a bottom popup menu opens the other screens.
 */
package com.rendania.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.parse.BaseResponseHandler;
import com.rendania.engine.http.task.CarMessageQueryTask;
import com.rendania.engine.http.task.LoginTask;
import com.rendania.engine.http.task.StatusTask;
import com.rendania.engine.http.task.VehicleControlTask;
import com.rendania.entitys.CarStatusMessage;
import com.rendania.entitys.UserCarsMessage;
import com.rendania.entitys.VoiceStatus;
import com.rendania.fragment.MainFragment;
import com.rendania.gesture.util.L;
import com.rendania.gesture.util.SPUtils;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.DialogFactory;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.ExampleUtil;
import com.rendania.util.HintAlertDialog;
import com.rendania.util.ListUtils;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.PlaySoundPool;
import com.rendania.util.SheredPreferencesUtils;
import com.rendania.util.StartOtherAPP;
import com.rendania.util.Toasttool;
import com.rendania.util.Tools;
import com.rendania.util.UpdatePop;
import com.rendania.vo.CarPositionInfo;
import com.mh.library.utils.AppManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener {

    private static final String TAG = "MainActivity";
    // 弹出菜单
    private View parentView, view;
    /**
     * Bottom menu popup, built once in initBottomPopupWindow. The pull-up button or an upward
     * fling opens it; the back key and onDestroy dismiss it.
     */
    private PopupWindow pop = null;
    private LinearLayout parent;
    /**
     * Hidden while the popup is open; the popup's dismiss listener makes it visible again.
     */
    private RelativeLayout pullUpBtn;
    private TextView carInfoSearch, btn_timing_start, manage, newsInfo, search, pay, about, setting, logout, btn_device_safety, btn_help, btn_person_center;
    private ImageView btn_trunk, engineStatus, btn_fortification, btn_disarm;
    // 上拉动画
    private Animation translateAnim;
    private ImageView pull_up_btn_animation;
    private ImageButton showLeft, showRight;
    /**
     * Time in ms of the last control command that functionAstrict accepted. 0 means no command
     * yet, so the next one passes without a gap check; the REFRESHCARSEXCEPTTYRETATUS broadcast
     * sets it back to 0.
     */
    private long lastClickTime = 0;
    /**
     * Set when onResume sees skipGesturePassword. The next onResume that finds a loaded car list
     * then re-queries status once even when isReturn is false, and clears the flag again.
     */
    private boolean refreshFlag = false;
    /**
     * Holds "1" from the logout yes-button or "0" from the no-button, and is passed to
     * requestLogout as clearBind.
     */
    private String logoutType;
    //gps状态图片，在线状态图片
    private ImageView gpsImg, onlineImg, voltage;
    private TextView line, licensePlateNumber, tv_voltage;
    // 声音播放
    private PlaySoundPool playSoundPool;
    //bottomFragment
    private FragmentManager manager;
    private FragmentTransaction transaction;
    /**
     * Latest position record of the chosen car. It is replaced by a blank record when the car list
     * reloads or the car goes offline. Its online state decides whether body status is fetched,
     * whether openVoltageQuery starts and which icons fillStatusValue shows.
     */
    private CarPositionInfo carPositionInfo;
    /**
     * Progress dialog created by showRequestDialog in onCreate. onResume, the queries and logout
     * show it and their callbacks dismiss it, so it must exist before the first onResume runs.
     */
    private Dialog mDialog = null;
    /**
     * Seek bar of the most recent engine dialog; its progress when the user confirms becomes the
     * unFireTime value sent with a start command.
     */
    private SeekBar sbar;
    /**
     * Engine start/stop dialog currently open; dismissDialog closes it and sets it to null.
     */
    private AlertDialog alertDialog;
    /**
     * Time of the command being checked, compared with lastClickTime in functionAstrict.
     */
    private long newestClickTime;
    private Dialog dialog;
    /**
     * Lets a successful body-status parse call openVoltageQuery only once until the flag is reset.
     * getBindingCar and the status re-query in onResume set it back to false.
     */
    private boolean openVoltageQuery;
    /**
     * Number of extra polling rounds run by CarControlHandle case 2 after an engine command; each
     * new engine command sets it back to 0.
     */
    private int queryCarStatusCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, which is why it comes right
        // after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        parentView = getLayoutInflater().inflate(R.layout.activity_main, null);
        setContentView(parentView);
        // The activity is its own gesture listener; onTouchEvent feeds touches to this detector so
        // onFling can open the menu.
        detector = new GestureDetector(this, this);
        AppContext.isMainRun = true;
        // Cleared so that the first onResume takes the branch that reloads the bound cars from the
        // server.
        AppContext.upDateCarList = false;
        // With no token, the app's launch intent is started and the process exits. None of the
        // views, dialogs, handlers or receivers below are set up in that case.
        if (StringUtils.isEmpty(AppContext.mToken)) {
            StartOtherAPP.doStartApplicationWithPackageName(this, getPackageName());
            System.exit(0);
        } else {
            init();
            // mDialog must be created here because the first onResume shows it before
            // getBindingCar runs.
            showRequestDialog();
            initStartCar();
            initContorlCar();
            // The update check runs only while AppContext.isUpdataExamine is false.
            if (!AppContext.isUpdataExamine) {
                new UpdatePop().updataExamine(this, null);
            }
            // The receiver handles broadcasts that this activity mostly sends to itself; onDestroy
            // unregisters it.
            registerBoradcastReceiver();
            initTestView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Three exclusive branches: a gesture-password skip only arms refreshFlag; an unloaded car
        // list triggers a full reload; otherwise, with a chosen car, the 30 s refresh loop
        // restarts and status may be re-queried.
        if (AppContext.skipGesturePassword) {
            refreshFlag = true;
        } else if (!AppContext.upDateCarList) {
            refreshFlag = false;
            // Clearing the cached trim code makes openVoltageQuery fetch it again for whatever car
            // the reload selects.
            SPUtils.put(AppContext.context, "CarModels", "");
            mDialog.show();
            getBindingCar();
        } else if (!StringUtils.isEmpty(AppContext.mUserChoicedCar.getVehicleId())) {

            // Restarts the 30 s position loop that onPause removed; handle case 0 then keeps
            // re-posting it.
            handle.postDelayed(refreshLocationData, 30000);
            // isReturn is set by the back key and by onDestroy. Either it or refreshFlag causes
            // one immediate status query, after which both are cleared.
            if ((boolean) SPUtils.get(AppContext.context, "isReturn", false) || refreshFlag) {
                refreshFlag = false;
                SPUtils.put(AppContext.context, "isReturn", false);
                if (HintAlertDialog.functionLimit(this)) {
                    // Reset so that the body-status parse following this query can start
                    // openVoltageQuery again.
                    openVoltageQuery = false;
                    queryRealTimeCarStatus(AppContext.mUserChoicedCar);
                } else {
                    HintAlertDialog.informUserAlertDialog(this);
                }
            }
        }
        // A pending maintenance message is shown once and then cleared, so later resumes do not
        // repeat it.
        if (null != AppContext.maintenanceMessage) {
            showDialog(AppContext.maintenanceMessage);
            AppContext.maintenanceMessage = null;
        }
    }


    private void getBindingCar() {
        // Every shared car field and the chosen car are reset to empty objects first, so views
        // that read them during the request show defaults.
        carPositionInfo = new CarPositionInfo();
        AppContext.mCarMessageList.clear();
        AppContext.mUserChoicedCar = new UserCarsMessage();
        AppContext.mCarStatusMessage = new CarStatusMessage();
        AppContext.terminalSwitchList.clear();
        AppContext.gpsFlag = "";
        openVoltageQuery = false;
        Intent intent = new Intent();
        // Broadcasting the blank position and a status refresh clears the screen; the receiver
        // runs fillStatusValue and the icon setters on these empty values.
        intent.putExtra("CarPositionInfo", carPositionInfo);
        intent.setAction(Constants.REFRESHCARSTATUS);
        sendBroadcast(intent);
        Intent i = new Intent();
        i.setAction(Constants.REFRESHCARSEXCEPTTYRETATUS);
        sendBroadcast(i);
        // The sleep check and the 30 s loop are stopped before the query; the success path
        // restarts the loop only for a car whose service is still running.
        CarControlHandle.removeCallbacks(CarSleepStatus);
        handle.removeCallbacks(refreshLocationData);
        new CarMessageQueryTask().queryBinding(new HttpBackListener() {
            @Override
            public void onSuccess(String result) {
                // Marks the list as loaded, so later onResume calls take the refresh branch
                // instead of reloading.
                AppContext.upDateCarList = true;
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // limitCode ends as 1 with no cars, and 4 with cars but none flagged chosen. For
                // the chosen car it ends as 2 (no equipment id), 5 (control flag "0"), 0 (service
                // still running, which also starts the 30 s loop) or 3 (service ended); the pay
                // menu opens only for 0 or 3.
                AppContext.limitCode = 1;
                List<UserCarsMessage> parseList = BaseResponseHandler.parseList(result,
                        new TypeToken<List<UserCarsMessage>>() {
                        });
                if (!ListUtils.isEmpty(parseList)) {
                    // 查询自定义铃声和开关
                    queryVoiceStatus();
                    AppContext.mCarMessageList.addAll(parseList);
                    AppContext.limitCode = 4;
                    // Every car whose choseFlag is "1" is processed in turn. With two such cars
                    // the later one ends as mUserChoicedCar, and each triggers its own status
                    // query.
                    for (UserCarsMessage carsmessage : parseList) {
                        if (StringUtils.isEquals(carsmessage.getChoseFlag(), "1")) {
                            AppContext.mUserChoicedCar = carsmessage;
                            //判断设备ID
                            if (StringUtils.isEmpty(AppContext.mUserChoicedCar.getEquipmentId())) {
                                //没有设备ID，不显示车机位置信息
                                AppContext.limitCode = 2;
                                carPositionInfo = new CarPositionInfo();
                                AppContext.mCarStatusMessage = new CarStatusMessage();
                                Intent intent = new Intent();
                                intent.setAction(Constants.REFRESHCARSTATUS);
                                // The second setAction replaces the first, so this broadcast goes
                                // out as CARSTATUSMESSAGE, which the receiver turns into engine,
                                // lock and trunk icon updates.
                                intent.setAction(Constants.CARSTATUSMESSAGE);
                                intent.putExtra("CarPositionInfo", carPositionInfo);
                                sendBroadcast(intent);
                            } else {
                                if (StringUtils.isEquals(AppContext.mUserChoicedCar.getControlFlag(), "0")) {
                                    AppContext.limitCode = 5;
                                } else if (!serviceEnd(AppContext.mUserChoicedCar.getEffectiveEndTime())) {
                                    SPUtils.put(AppContext.context, Constants.BLEUSECOUNT, 10);
                                    AppContext.limitCode = 0;
                                    handle.postDelayed(refreshLocationData, 30000);
                                } else {
                                    // 服务过期
                                    AppContext.limitCode = 3;
                                }
                            }
                            //改变车机状态
                            Intent intent = new Intent();
                            // Sent for the chosen car on every path, so the receiver's
                            // fillStatusValue shows its plate and the current position state.
                            intent.setAction(Constants.REFRESHCARSTATUS);
                            sendBroadcast(intent);
                            // The position query runs whatever limitCode was chosen; body status
                            // follows only if the reply says the car is online.
                            queryRealTimeCarStatus(AppContext.mUserChoicedCar);
                        }
                    }
                }
                // Runs after every successful reply, including an empty list, so the limit notice
                // is decided from the limitCode just set.
                HintAlertDialog.informUserAlertDialog(MainActivity.this);
            }


            @Override
            public void onFail(int statusCode, String data) {
                // On failure the shared fields keep the blank values set above and upDateCarList
                // stays false, so the next onResume tries the reload again.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                ErrorHintUtil.hintEnter(8, MainActivity.this,
                        statusCode, data);
            }
        });
    }


    //服务到期
    private boolean serviceEnd(String effectiveEndTime) {
        // 异常状态三:服务到期
        long millionSeconds = 0;
        // If the text does not parse as yyyy-MM-dd HH:mm:ss, millionSeconds stays 0 and the method
        // reports the service as ended, which gives limitCode 3.
        try {
            millionSeconds = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(effectiveEndTime).getTime();//毫秒
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An end time equal to now or in the past counts as ended.
        if (millionSeconds <= Calendar.getInstance().getTimeInMillis()) {
            return true;
        } else {
            // Whole days left, using integer division plus one. With 2.5 days left the division
            // gives 2 and remainingDay is 3; 7 or fewer days shows a reminder linking to
            // PayActivity, but the method still returns false.
            int remainingDay = (int) ((millionSeconds - Calendar.getInstance().getTimeInMillis()) / (1000 * 60 * 60 * 24)) + 1;
            if (remainingDay <= 7) {
                HintAlertDialog.showAlertDialog(
                        MainActivity.this,
                        "服务到期提醒",
                        "您的服务还有" + remainingDay
                                + "天到期", "前往充值", null, "容我等等", PayActivity.class);
            }
            return false;
        }
    }

    /**
     * 车身状态参数
     *
     * @param chosedCar
     */
    private void queryCarStatusRequest(final UserCarsMessage chosedCar) {
        // Called only from queryRealTimeCarStatus after a position reply says online. The offline
        // check below reads the carPositionInfo stored just before this call, which a later
        // position reply may already have replaced.
        new CarMessageQueryTask().queryCarStatus(chosedCar.getVehicleHWId(),
                "1", "1",
                "1",
                new HttpBackListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The progress dialog is closed on both outcomes, since onResume may have
                        // opened it for this chain.
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // With the stored position offline, the body status is replaced by a blank
                        // record and the engine and lock icons show their defaults, whatever the
                        // reply contained.
                        if (StringUtils.isEquals(carPositionInfo.getOnlineState(), "0")) {
                            // 车机不在线
                            AppContext.mCarStatusMessage = new CarStatusMessage();
                            setEngineImgStatus();
                            setLockImgStatus();
                            Intent intent = new Intent();
                            intent.setAction(Constants.CARSTATUSMESSAGE);
                            sendBroadcast(intent);
                        } else {
                            parseResult(result);
                        }

                    }

                    private void parseResult(String result) {
                        Log.d("MainActivity  汽车 车身状态数据" + result, AppContext.mCarStatusMessage.toString());
                        // Only the first element of the list is used; an empty list leaves the
                        // previous body status and sends nothing.
                        List<CarStatusMessage> carStatusList = BaseResponseHandler.parseList(
                                result, new TypeToken<List<CarStatusMessage>>() {
                                });
                        if (!ListUtils.isEmpty(carStatusList)) {
                            AppContext.mCarStatusMessage = carStatusList.get(0);
                            Log.d("p层不更新数据", "AppContext.mCarStatusMessage.getEngine()="+AppContext.mCarStatusMessage.getEngine() + "AppContext.mCarStatusMessage.getIgnitionSwitch()"+AppContext.mCarStatusMessage.getIgnitionSwitch());
                            // Engine stays "1" only when both engine and ignition are "1". For
                            // example, engine "1" with ignition "0" becomes "0", so
                            // setFireStatusRequest then offers a start.
                            if (StringUtils.isEquals(AppContext.mCarStatusMessage.getEngine(), "1") && StringUtils.isEquals(AppContext.mCarStatusMessage.getIgnitionSwitch(), "1")) {
                                // 引擎开关状态和点火开关状态改成一致
                                AppContext.mCarStatusMessage.setEngine("1");
                            } else {
                                AppContext.mCarStatusMessage.setEngine("0");
                            }
                            Intent intent = new Intent();
                            intent.setAction(Constants.CARSTATUSMESSAGE);
                            sendBroadcast(intent);
                            // openVoltageQuery runs after the first successful parse only; later
                            // 30 s refreshes skip it until the flag is reset.
                            if (!openVoltageQuery) {
                                openVoltageQuery = true;
                                openVoltageQuery();
                            }
                        }
                    }

                    @Override
                    public void onFail(int statusCode, String data) {
                        // A failed body-status request leaves the previous
                        // AppContext.mCarStatusMessage and icons unchanged.
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 车机车身状态
     *
     * @param chosedCar
     */

    private void queryRealTimeCarStatus(final UserCarsMessage chosedCar) {
        Log.d("queryRealTimeCarStatus", "每 3 秒执行一次状态    方法");
        // The reply's "positions" field is read as a JSON string and parsed as a list of
        // CarPositionInfo. A missing field or bad JSON is only logged, and nothing is broadcast.
        new VehicleControlTask().getCarPositionInfo(chosedCar.getVehicleHWId(), "1", "1",
                new HttpBackListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String position = object.getString("positions");
                            parseObject(position);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    private void parseObject(String result) {
                        Log.d("Main车辆仪表盘信息数据：", result);
                        List<CarPositionInfo> carPositionInfolist = BaseResponseHandler.parseList(
                                result, new TypeToken<List<CarPositionInfo>>() {
                                });
                        // An empty list leaves carPositionInfo untouched and sends no broadcast.
                        if (!ListUtils.isEmpty(carPositionInfolist)) {
                            Intent intent = new Intent();
                            intent.setAction(Constants.REFRESHCARSTATUS);
                            // There are three cases on the first record. A stored "1" with a new
                            // "0" blanks position and body status and broadcasts that; a new "1"
                            // stores it and fetches body status; any other value is just stored.
                            if (StringUtils.isEquals(carPositionInfo.getOnlineState(),
                                    "1") && StringUtils.isEquals(carPositionInfolist.get(0).getOnlineState(),
                                    "0")) {
                                carPositionInfo = new CarPositionInfo();
                                AppContext.mCarStatusMessage = new CarStatusMessage();
                                setEngineImgStatus();
                                Intent intent1 = new Intent();
                                intent1.setAction(Constants.REFRESHCARSTATUS);
                                sendBroadcast(intent1);
                            } else if (StringUtils.isEquals(
                                    carPositionInfolist.get(0).getOnlineState(),
                                    "1")) {
                                carPositionInfo = carPositionInfolist.get(0);
                                queryCarStatusRequest(AppContext.mUserChoicedCar);
                            } else {
                                carPositionInfo = carPositionInfolist.get(0);
                            }
                            // A pending low-voltage notification count is cleared, together with
                            // JPush local notifications, once the reported voltage is at least
                            // 11.7. For example, 12.1 clears them and 11.5 keeps them.
                            if (AppContext.notificationCount > 0) {
                                if (Float.valueOf(carPositionInfo.getVoltage()) >= 11.7) {
                                    //电量正常清除低电量通知
                                    AppContext.notificationCount = 0;
                                    JPushInterface.clearLocalNotifications(getApplicationContext());
                                }
                            }
                            // Broadcasts the stored position so the receiver's fillStatusValue
                            // redraws GPS, online and voltage. In the online-to-offline case this
                            // is the blank record.
                            if (carPositionInfo != null) {
                                intent.putExtra("CarPositionInfo", carPositionInfo);
                                sendBroadcast(intent);
                            }
                        }
                    }


                    @Override
                    public void onFail(int statusCode, String data) {
                        ErrorHintUtil.hintEnter(27, MainActivity.this, statusCode, data);
                    }
                });
    }

    /**
     * 车辆状态,车辆控制
     */
    private void initContorlCar() {
        // All three buttons route to this activity's onClick, which switches on the view id.
        btn_fortification = (ImageView) findViewById(R.id.btn_fortification);
        btn_disarm = (ImageView) findViewById(R.id.btn_disarm);
        btn_trunk = (ImageView) findViewById(R.id.btn_trunk);
        btn_fortification.setOnClickListener(this);
        btn_disarm.setOnClickListener(this);
        btn_trunk.setOnClickListener(this);
    }

    private void initStartCar() {
        engineStatus = (ImageView) findViewById(R.id.btn_start);
        engineStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action offered follows the engine state: "1" (start) when the engine is "0"
                // or unknown, "0" (stop) when it is "1".
                String fireStatusRequest = setFireStatusRequest();
                if (StringUtils.isEquals(fireStatusRequest, "1")) {
                    startEngineAction("1");
                } else if (StringUtils.isEquals(fireStatusRequest, "0")) {
                    startEngineAction("0");
                }
            }
        });
    }

    private void startEngineAction(final String fireType) {
        // Builds a fresh dialog on each call; one layout serves both actions, with visibility
        // toggled by fireType.
        View myStartView = LayoutInflater.from(this).inflate(R.layout.ui_car_control_dialog, null);
        sbar = (SeekBar) myStartView.findViewById(R.id.seekbar_send_time);
        final TextView tv_car_misfire_time = (TextView) myStartView.findViewById(R.id.tv_car_misfire_time);
        sbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress p shows 5·(p+1) minutes, so p = 3 shows 20分钟. Only 0 to 7 have labels,
                // and the value later sent is the raw progress, "3" in that case, not the minutes.
                switch (progress) {
                    case 0:
                        tv_car_misfire_time.setText("5分钟");
                        break;
                    case 1:
                        tv_car_misfire_time.setText("10分钟");
                        break;
                    case 2:
                        tv_car_misfire_time.setText("15分钟");
                        break;
                    case 3:
                        tv_car_misfire_time.setText("20分钟");
                        break;
                    case 4:
                        tv_car_misfire_time.setText("25分钟");
                        break;
                    case 5:
                        tv_car_misfire_time.setText("30分钟");
                        break;
                    case 6:
                        tv_car_misfire_time.setText("35分钟");
                        break;
                    case 7:
                        tv_car_misfire_time.setText("40分钟");
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        LinearLayout startLl = (LinearLayout) myStartView.findViewById(R.id.ll_car_start_hint);
        TextView offTv = (TextView) myStartView.findViewById(R.id.tv_car_off_hint);
        TextView cancelTv = (TextView) myStartView.findViewById(R.id.tv_start_off_cancel);
        TextView ensureTv = (TextView) myStartView.findViewById(R.id.tv_start_off_ensure);
        // The dialog is shown before its window is styled and given myStartView, because
        // AlertDialog installs its own content when first shown and would replace a view set
        // earlier.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.start_off_dialog);
        alertDialog = builder.create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            // 使Dialog的背景色为透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Alpha 0.7 makes the whole dialog window partly transparent on top of the transparent
            // background.
            layoutParams.alpha = 0.7f;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;


            // A start shows the time picker area and hides the stop text; a stop shows only the
            // stop text.
            if (StringUtils.isEquals(fireType, "1")) {
                startLl.setVisibility(View.VISIBLE);
                offTv.setVisibility(View.GONE);
            } else {
                startLl.setVisibility(View.GONE);
                offTv.setVisibility(View.VISIBLE);
            }
            window.setContentView(myStartView);
            // The attributes are applied after the content view so width and height wrap
            // myStartView.
            window.setAttributes(layoutParams);
        }
        ensureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                // Command type 2 means start and 3 means stop. They are also the speechContent
                // slots that functionAstrict replays and setSpeekStr overwrites.
                String commandType = "";
                if (StringUtils.isEquals(fireType, "1")) {
                    commandType = "2";
                } else {
                    commandType = "3";
                }
                // The gate runs first; a refused command sends nothing and starts no polling.
                if (functionAstrict(Integer.parseInt(commandType))) {
                    // Any earlier chain is cancelled (and its count reset) before new ones are
                    // posted, so only one full chain runs: control status at 3 s, body status at 5 s.
                    CarControlHandle.removeCallbacks(isCarStatusData);
                    CarControlHandle.removeCallbacks(CarStatusData);
                    queryCarStatusCount = 0;
                    CarControlHandle.postDelayed(isCarStatusData, 5 * 1000);
                    CarControlHandle.postDelayed(CarStatusData, 3 * 1000);
                    if (StringUtils.isEquals(fireType, "1")) {
                        // A start sends the seek bar progress and plays sound id 1, which init
                        // loaded from R.raw.start; a stop sends no time.
                        startOffCarRequest(sbar.getProgress() + "", fireType);
                        playSoundPool.play(1);
                    } else {
                        startOffCarRequest(null, fireType);
                    }
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
    }

    /**
     * Setting the field to null makes a second call do nothing, and both dialog buttons rely on
     * that.
     */
    private void dismissDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
    }

    private void startOffCarRequest(String unFireTime, final String fireType) {
        // The fire-status map built from fireType is sent as a JSON string; unFireTime is null for
        // a stop.
        new VehicleControlTask().setControlCarStatus("1", "1",
                AppContext.mUserChoicedCar.getVehicleHWId(), "0526606", unFireTime, new JSONObject(
                        new ParamsMapUtil().getFireStatusMap(fireType)).toString(),
                new HttpBackListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The engine result sound is chosen in setSpeekStr on both outcomes;
                        // failure also shows the error hint.
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        setSpeekStr("0");
                    }

                    @Override
                    public void onFail(int statusCode, String data) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // 语音播放控制信息
                        setSpeekStr("1");
                        ErrorHintUtil.hintEnter(61, MainActivity.this,
                                statusCode, data);
                    }

                    // Picks the speechContent slot from setFireStatusRequest when the reply
                    // arrives, not from the fireType sent. With the engine still "0" it is slot 2,
                    // with "1" slot 3; success stores and plays 64 or 65, failure 70 or 71, so a
                    // refused repeat replays the last outcome.
                    private void setSpeekStr(String type) {
                        if (StringUtils.isEquals(setFireStatusRequest(), "1")) {
                            if (StringUtils.isEquals(type, "0")) {
                                speechContent.set(2, 64);
                                AppContext.getSoundPool().play(64);
                            } else {
                                speechContent.set(2, 70);
                                AppContext.getSoundPool().play(70);
                            }
                        } else if (StringUtils.isEquals(setFireStatusRequest(), "0")) {
                            if (StringUtils.isEquals(type, "0")) {
                                speechContent.set(3, 65);
                                AppContext.getSoundPool().play(65);
                            } else {
                                speechContent.set(3, 71);
                                AppContext.getSoundPool().play(71);
                            }
                        }
                    }
                });
    }

    /**
     * 设置后备箱状态
     */
    private void setTrunkStatus() {
        // Only trunk "1" shows the open image; "0", null or any other value shows the closed one.
        if (StringUtils.isEquals(AppContext.mCarStatusMessage.getTrunk(), "1")) {
            // 后备箱打开状态
            btn_trunk.setImageResource(R.drawable.home_btn_trunk_open_sel);
        } else {
            btn_trunk.setImageResource(R.drawable.home_btn_trunk_close_sel);
        }
    }

    /**
     * 发动机启动图片变化 0代表已经熄火 1代表已经启动
     */
    private void setEngineImgStatus() {
        // Only engine "1" shows the running image; "0", null and other values all show the stopped
        // one.
        if (StringUtils.isEquals(AppContext.mCarStatusMessage.getEngine(), "0")) {
            engineStatus.setImageResource(R.drawable.btn_car_start_sel);
        } else if (StringUtils.isEquals(AppContext.mCarStatusMessage.getEngine(), "1")) {
            engineStatus.setImageResource(R.drawable.btn_car_start_on_sel);
        } else {
            engineStatus.setImageResource(R.drawable.btn_car_start_sel);
        }
    }

    /**
     * 车辆锁车状态
     */
    private void setLockImgStatus() {
        // The unlocked pair is shown only when isInDefend and lock are both "0" and the chosen car
        // has an equipment id. Every other combination, including null values, shows the locked
        // pair.
        String isIndefend = AppContext.mCarStatusMessage.getIsInDefend();// 设防状态
        String lock = AppContext.mCarStatusMessage.getLock();
        if (StringUtils.isEquals(isIndefend, "1")) {
            btn_fortification.setImageResource(R.drawable.home_btn_fortification_on_sel);
            btn_disarm.setImageResource(R.drawable.home_btn_disarm_sel);
        } else if (StringUtils.isEquals(isIndefend, "0")
                && StringUtils.isEquals(lock, "0")) {
            if (StringUtils.isEmpty(AppContext.mUserChoicedCar.getEquipmentId())) {
                btn_fortification.setImageResource(R.drawable.home_btn_fortification_on_sel);
                btn_disarm.setImageResource(R.drawable.home_btn_disarm_sel);
            } else {
                // 显示未锁车状态
                btn_fortification.setImageResource(R.drawable.home_btn_fortification_sel);
                btn_disarm.setImageResource(R.drawable.home_btn_disarm_on_sel);
            }
        } else if (StringUtils.isEquals(isIndefend, "0") && StringUtils.isEquals(lock, "1")) {
            btn_fortification.setImageResource(R.drawable.home_btn_fortification_on_sel);
            btn_disarm.setImageResource(R.drawable.home_btn_disarm_sel);
        } else {
            btn_fortification.setImageResource(R.drawable.home_btn_fortification_on_sel);
            btn_disarm.setImageResource(R.drawable.home_btn_disarm_sel);
        }
    }

    /**
     * 设置远程启动与熄火
     */
    private String setFireStatusRequest() {
        // The value is the action to offer, the opposite of the current state. Engine "1" gives
        // "0", while "0", null or anything else gives "1".
        String fireStatus = "";
        if (StringUtils.isEquals(AppContext.mCarStatusMessage.getEngine(), "0")) {
            //启动
            fireStatus = "1";
        } else if (StringUtils.isEquals(AppContext.mCarStatusMessage.getEngine(), "1")) {
            //熄火
            fireStatus = "0";
        } else {
            fireStatus = "1";
        }
        return fireStatus;
    }

    /**
     * 界面初始化
     */
    private void init() {
        // Created before any query, so getOnlineState and getVoltage calls in the receiver always
        // have an object to read.
        carPositionInfo = new CarPositionInfo();
        showLeft = (ImageButton) findViewById(R.id.showLeft_set_mean);
        showRight = (ImageButton) findViewById(R.id.showRight_location_mean);
        pullUpBtn = (RelativeLayout) findViewById(R.id.pull_up_btn);
        licensePlateNumber = (TextView) findViewById(R.id.car_card);
        // This first click target is replaced in fillStatusValue, which removes it once a plate is
        // known.
        licensePlateNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddCar.class);
            }
        });
        //初始化BottomFragment
        manager = getSupportFragmentManager();
        // MainFragment is added once here; the transaction commits during onCreate.
        transaction = manager.beginTransaction();
        transaction.add(R.id.fl_main, new MainFragment());
        transaction.commit();

        initListener();
        initBottomPopupWindow();
        translateAnim = AnimationUtils.loadAnimation(this,
                R.anim.translate_animation);
        pull_up_btn_animation = (ImageView) findViewById(R.id.pull_up_btn_animation);
        // The pull-up hint animation starts at creation and is not stopped anywhere in this
        // activity.
        pull_up_btn_animation.startAnimation(translateAnim);

        // 语音播放
        playSoundPool = new PlaySoundPool(this);
        playSoundPool.loadSfx(R.raw.start, 1);
        playSoundPool.loadSfx(R.raw.carlocked, 2);
        playSoundPool.loadSfx(R.raw.unlocked, 3);
    }

    /**
     * 弹出框封装
     */
    private void initBottomPopupWindow() {
        // Built once; pullUpBtn and onFling only show it, and the listeners below stay attached
        // for the activity's lifetime.
        pop = new PopupWindow(this);
        view = getLayoutInflater().inflate(R.layout.item_bottomw_popuwindows,
                null);

        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets outside touches dismiss the popup on older Android versions,
        // where a PopupWindow without one ignores them.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.setAnimationStyle(R.style.PopupWindowAnimation2);
        // Every dismissal, by item, outside touch or back key, restores the pull-up button hidden
        // when the popup opened.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                pullUpBtn.setVisibility(View.VISIBLE);
            }
        });
        // A tap on the popup's root layout outside the items closes it.
        parent = (LinearLayout) view.findViewById(R.id.parent);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        carInfoSearch = (TextView) view.findViewById(R.id.btn_car_info_search);
        carInfoSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Screens that need a usable car are gated by HintAlertDialog.functionLimit; when
                // it refuses, the notice is shown instead.
                if (!HintAlertDialog.functionLimit(MainActivity.this)) {
                    HintAlertDialog.informUserAlertDialog(MainActivity.this);
                } else {
                    Intent intent = new Intent(MainActivity.this, InfoActivity.class);
                    startActivity(intent);
                }
            }
        });
        btn_timing_start = (TextView) view.findViewById(R.id.btn_timing_start);
        btn_timing_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HintAlertDialog.functionLimit(MainActivity.this)) {
                    HintAlertDialog.informUserAlertDialog(MainActivity.this);
                } else {
                    // Timed start and device safety also require ownerFlag "1" on the chosen car;
                    // other users get a toast.
                    if (StringUtils.isEquals(AppContext.mUserChoicedCar.getOwnerFlag(), "1")) {
                        Intent intent = new Intent(MainActivity.this, TimingStartListActivity.class);
                        startActivity(intent);
                    } else {
                        Toasttool.showToast(MainActivity.this, "您不是选中车辆的车主，不能使用此功能！");
                    }
                }
            }
        });
        manage = (TextView) view.findViewById(R.id.btn_bottom_carmanage);
        manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,
                        CarManageUI.class);
                // The current shared car list goes to CarManageUI as an extra.
                intent.putExtra("CarMessageList", AppContext.mCarMessageList);
                startActivity(intent);
            }
        });
        newsInfo = (TextView) view.findViewById(R.id.btn_bottom_news);
        newsInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, NewsActivity.class);
                startActivity(intent);
            }
        });
        search = (TextView) view.findViewById(R.id.btn_bottom_query);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到违章车辆列表界面
                if (!HintAlertDialog.functionLimit(MainActivity.this)) {
                    HintAlertDialog.informUserAlertDialog(MainActivity.this);
                } else {
                    Intent intent = new Intent(MainActivity.this, TrafficViolationSelectActivity.class);
                    startActivity(intent);
                }
            }
        });
        pay = (TextView) view.findViewById(R.id.btn_bottom_pay);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment is gated on limitCode alone, so it opens for an active (0) or ended (3)
                // service but not for the other states set in getBindingCar.
                if (AppContext.limitCode == 0
                        || AppContext.limitCode == 3) {
                    Intent intent = new Intent(MainActivity.this, PayActivity.class);
                    startActivity(intent);
                } else {
                    HintAlertDialog.informUserAlertDialog(MainActivity.this);
                }
            }

        });
        btn_device_safety = (TextView) view.findViewById(R.id.btn_device_safety);
        btn_device_safety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HintAlertDialog.functionLimit(MainActivity.this)) {
                    HintAlertDialog.informUserAlertDialog(MainActivity.this);
                } else {
                    if (StringUtils.isEquals(AppContext.mUserChoicedCar.getOwnerFlag(), "1")) {
                        Intent intent = new Intent(MainActivity.this, MoreSetSafeActivity.class);
                        startActivity(intent);
                    } else {
                        Toasttool.showToast(MainActivity.this, "您不是选中车辆的车主，不能使用此功能！");
                    }

                }
            }
        });
        btn_help = (TextView) view.findViewById(R.id.btn_help);
        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HelperPageActivity.class);
            }
        });
        btn_person_center = (TextView) view.findViewById(R.id.btn_person_center);
        btn_person_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PersonalCenterActivity.class);
            }
        });
        about = (TextView) view.findViewById(R.id.btn_bottom_about);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
        setting = (TextView) view.findViewById(R.id.btn_bottom_set);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
        logout = (TextView) view.findViewById(R.id.btn_bottom_logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout dialog is built on first use and reused afterwards.
                if (LogoutDialog != null) {
                    LogoutDialog.show();
                } else {
                    showLogoutDialog();
                }
            }
        });

    }

    private AlertDialog LogoutDialog;

    private void showLogoutDialog() {
        // Built once and kept in LogoutDialog. It is shown before its window content is replaced
        // with logout_layout, and the button lookups run afterwards, so they find views in the
        // content set last.
        LogoutDialog = new AlertDialog.Builder(this).create();
        LogoutDialog.show();
        LogoutDialog.setContentView(R.layout.alert_dialog_layout);
        Window alertDialogWindow = LogoutDialog.getWindow();
        if (alertDialogWindow != null) {
            // 使Dialog的背景色为透明
            alertDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = alertDialogWindow.getAttributes();
            // Same translucent wrap-content styling as the engine dialog.
            layoutParams.alpha = 0.7f;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            alertDialogWindow.setContentView(R.layout.logout_layout);
            alertDialogWindow.setAttributes(layoutParams);
        }
        LogoutDialog.findViewById(R.id.tv_logout_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogoutDialog.dismiss();
                //注销
                logoutType = "1";
                // Both choices log out and differ only in the clearBind value sent, "1" here and
                // "0" below.
                requestLogout(logoutType);
            }
        });
        LogoutDialog.findViewById(R.id.tv_logout_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogoutDialog.dismiss();
                logoutType = "0";
                requestLogout(logoutType);
            }
        });
        LogoutDialog.findViewById(R.id.tv_logout_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogoutDialog.dismiss();
            }
        });
    }


    /**
     * 退出登录接口
     */
    public void requestLogout(String clearBind) {
        // Reuses the shared progress dialog with a logout message; both callbacks dismiss it.
        DialogFactory.setTip("注销登录...", mDialog);
        mDialog.show();
        new LoginTask().logout(clearBind,
                ExampleUtil.getImei(this, ""),
                new HttpBackListener() {

                    @Override
                    public void onSuccess(String result) {
                        // On success the saved account is cleared, every activity is finished, the
                        // launch intent is started again and the app exits.
                        mDialog.dismiss();
                        // 清空本地资料
                        SheredPreferencesUtils utils = new SheredPreferencesUtils(
                                "UserAccount");
                        utils.setSharedPreferencesUser("");
                        AppManager.finishAllActivity();
                        StartOtherAPP.doStartApplicationWithPackageName(MainActivity.this, getPackageName());
                        AppManager.AppExit(AppContext.context);
                    }

                    @Override
                    public void onFail(int statusCode, String data) {
                        mDialog.dismiss();
                        // A 401 response opens Login and clears the saved account; any other
                        // failure only shows a toast, and the user stays logged in.
                        if (statusCode == 401) {
                            // token失效
                            startActivity(Login.class);
                            // 清空本地资料
                            SheredPreferencesUtils utils = new SheredPreferencesUtils(
                                    "UserAccount");
                            utils.setSharedPreferencesUser("");
                        } else {
                            Toasttool.showToast(MainActivity.this, "登出失败");
                        }
                    }
                });
    }

    /**
     * 监听事件
     */
    private void initListener() {
        // Opening the popup hides the pull-up button until the popup's dismiss listener shows it
        // again.
        pullUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                pullUpBtn.setVisibility(View.INVISIBLE);
            }
        });
        showLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HintAlertDialog.functionLimit(MainActivity.this)) {
                    HintAlertDialog.informUserAlertDialog(MainActivity.this);
                } else {
                    Intent intent = new Intent(MainActivity.this, BLEActivity.class);
                    startActivity(intent);
                }
            }
        });
        showRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HintAlertDialog.functionLimit(MainActivity.this)) {
                    HintAlertDialog.informUserAlertDialog(MainActivity.this);
                } else {
                    if (StringUtils.isEquals(AppContext.mUserChoicedCar.getOwnerFlag(), "1")) {
                        // gpsFlag is cleared on every car reload, so the first tap after a reload
                        // queries it, and later taps use the cached value: "1" opens the map,
                        // anything else shows a toast.
                        if (StringUtils.isEmpty(AppContext.gpsFlag)) {
                            queryTerminalStatus();
                        } else if (StringUtils.isEquals(AppContext.gpsFlag, "1")) {
                            Intent intent = new Intent(MainActivity.this, LocationSourceActivity.class);
                            intent.putExtra("VehicleId", AppContext.mUserChoicedCar.getVehicleId());
                            startActivity(intent);
                        } else {
                            Toasttool.showToast(AppContext.context, "设备GPS开关已关闭    请开启");
                        }
                    } else {
                        Toasttool.showToast(MainActivity.this, "您不是您所选中的车的车主，无法查看车辆定位");
                    }
                }
            }
        });
    }


    /**
     * 回退键事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back closes the popup if it is open. Otherwise the task moves to the background instead
        // of finishing, and isReturn makes the next onResume re-query status.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 关闭弹窗
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                Toasttool.cancelToast();
                Log.d("返回键", "赋值isReturn");
                SPUtils.put(AppContext.context, "isReturn", true);
                moveTaskToBack(true);
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // 菜单键不做处理
        } else {
            // Menu falls through with result still true, so it is consumed; every other key gets
            // the default handling.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 显示请求对话框
     */
    private void showRequestDialog() {
        // Called once in onCreate before the first onResume; every later show/dismiss uses this
        // instance.
        mDialog = DialogFactory.creatRequestDialog(this, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_fortification:
                // Each click sound plays before the gate, so it plays even when functionAstrict
                // refuses. Type 1 is lock and 0 is unlock, matching speechContent slots 1 and 0.
                playSoundPool.play(2);
                //锁车
                if (functionAstrict(1)) {
                    lockCarControl();
                }
                break;
            case R.id.btn_disarm:
                playSoundPool.play(3);
                //解锁
                if (functionAstrict(0)) {
                    unlockCarControl();
                }
                break;
            case R.id.btn_trunk:
                // The trunk asks for confirmation first; its gate check runs only after OK.
                showTrunkDialog();
                break;
            default:
                break;
        }
    }


    /**
     * 显示开启后备箱
     */
    private void showTrunkDialog() {
        // A new dialog is created on every tap and not kept; its content is set after show for the
        // same reason as the engine dialog.
        final AlertDialog trunkDialog = new AlertDialog.Builder(this).create();
        trunkDialog.show();
        trunkDialog.setContentView(R.layout.trunk_dialog_layout);
        trunkDialog.findViewById(R.id.tv_trunk_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trunkDialog.dismiss();
            }
        });
        trunkDialog.findViewById(R.id.tv_trunk_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trunkDialog.dismiss();
                if (functionAstrict(4)) {
                    openTrunkControl();
                }
            }
        });
    }

    /**
     * 开启后备箱
     */
    private void openTrunkControl() {
        // Sends the trunk map for "1". Success stores and plays 63 in slot 4, failure 68. No
        // polling chain follows, unlike an engine command.
        new VehicleControlTask().setControlCarStatus("1", "1",
                AppContext.mUserChoicedCar.getVehicleHWId(),
                "0526606",
                null,
                new JSONObject(new ParamsMapUtil().getTrunkStatusMap("1")).toString(),
                new HttpBackListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        AppContext.getSoundPool().play(63);
                        speechContent.set(4, 63);

                    }

                    @Override
                    public void onFail(int statusCode, String data) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        AppContext.getSoundPool().play(68);
                        speechContent.set(4, 68);
                        ErrorHintUtil.hintEnter(61, MainActivity.this,
                                statusCode, data);
                    }
                });

    }

    /***
     * 车辆解锁
     */
    private void unlockCarControl() {
        // Sends the lock map for "1" and records the result in slot 0: 62 on success, 67 on
        // failure. The test cycle also calls it, without the gate.
        new VehicleControlTask().setControlCarStatus("1", "1",
                AppContext.mUserChoicedCar.getVehicleHWId(),
                "0526606",
                null,
                new JSONObject(new ParamsMapUtil().getLockStatusMap("1")).toString(),
                new HttpBackListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        AppContext.getSoundPool().play(62);
                        speechContent.set(0, 62);

                    }

                    @Override
                    public void onFail(int statusCode, String data) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        AppContext.getSoundPool().play(67);
                        speechContent.set(0, 67);
                        ErrorHintUtil.hintEnter(61, MainActivity.this,
                                statusCode, data);
                    }
                });
    }

    /**
     * 车辆锁车
     */
    private void lockCarControl() {
        // Sends the lock map for "0" and records the result in slot 1: 61 on success, 66 on
        // failure.
        new VehicleControlTask().setControlCarStatus("1", "1",
                AppContext.mUserChoicedCar.getVehicleHWId(),
                "0526606",
                null,
                new JSONObject(new ParamsMapUtil()
                        .getLockStatusMap("0")).toString(),
                new HttpBackListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        AppContext.getSoundPool().play(61);
                        speechContent.set(1, 61);
                    }

                    @Override
                    public void onFail(int statusCode, String data) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        AppContext.getSoundPool().play(66);
                        speechContent.set(1, 66);
                        ErrorHintUtil.hintEnter(61, MainActivity.this,
                                statusCode, data);
                    }
                });
    }

    /**
     * 定时刷新车辆位置
     */
    Runnable refreshLocationData = new Runnable() {
        // Each runnable below only sends a message tagged by arg1, and the handler's switch does
        // the work. This one drives case 0 of handle.
        public void run() {
            Log.d("定时任务", "refreshLocationData");
            Message msg = handle.obtainMessage();
            msg.arg1 = 0;
            handle.sendMessage(msg);
        }
    };

    /**
     * 查询车辆状态
     */
    Runnable queryRealTimeCarStatusData = new Runnable() {
        // Drives case 0 of queryRealTimeCarStatusHandle, a single status query with no re-post.
        public void run() {
            Message msg = queryRealTimeCarStatusHandle.obtainMessage();
            msg.arg1 = 0;
            queryRealTimeCarStatusHandle.sendMessage(msg);
        }
    };
    /**
     * 请求车机控制状态
     */
    Runnable CarControlData = new Runnable() {
        // Drives case 0 of CarControlHandle, which re-posts this runnable every 3 s until it is
        // removed.
        public void run() {
            Log.d("CarControlData", "获取车辆实时控制状态 线程任");
            Message msg = CarControlHandle.obtainMessage();
            msg.arg1 = 0;
            CarControlHandle.sendMessage(msg);
        }
    };

    /**
     * 正在控制中 轮询查询车辆状态
     */

    Runnable isCarStatusData = new Runnable() {
        // Drives case 2 of CarControlHandle, the counted status re-query after an engine command.
        public void run() {
            Log.d("CarControlData", "获取车辆实时  15s 控制状态 线程任");
            Message msg = CarControlHandle.obtainMessage();
            msg.arg1 = 2;
            CarControlHandle.sendMessage(msg);
        }
    };
    /**
     * 操作后请求车机控制状态
     */
    Runnable CarStatusData = new Runnable() {
        // Drives case 3, a single control-status request.
        public void run() {
            Log.d("CarControlData", "获取车辆实时  7s 控制状态 线程任");
            Message msg = CarControlHandle.obtainMessage();
            msg.arg1 = 3;
            CarControlHandle.sendMessage(msg);
        }
    };

    /**
     * 查询车机是否是工作状态
     */
    Runnable CarSleepStatus = new Runnable() {
        // Drives case 4, a single sleep-status check; openVoltageQuery posts it.
        @Override
        public void run() {
            L.d("CarVoltageData", "设防状态下，30分钟查询一次芯片是否休眠");
            Message msg = CarControlHandle.obtainMessage();
            msg.arg1 = 4;
            CarControlHandle.sendMessage(msg);
        }
    };

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity, the
     * main thread, and all its cases may touch views and fields directly.
     */
    Handler CarControlHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    //每 3 秒执行一次
                    Log.d("CarControlHandle", "每 3 秒执行一次  调用车辆控制接口");
                    // Case 0 repeats every 3 s: a control request, a status query, then a re-post,
                    // until CarControlData is removed.
                    requestCarControl();
                    queryRealTimeCarStatus(AppContext.mUserChoicedCar);
                    CarControlHandle.postDelayed(CarControlData, 3000);
                    break;
                case 2:
                    queryRealTimeCarStatus(AppContext.mUserChoicedCar);
                    // After an engine command, CarStatusData fires at 3 s and this case at 5 s
                    // with the count at 0. It re-posts both and counts 1, then 2, and stops at 15
                    // s. That gives control requests at 3, 8 and 13 s and status queries at 5, 10
                    // and 15 s.
                    if (queryCarStatusCount == 2) {
                        queryCarStatusCount = 0;
                    } else {
                        CarControlHandle.postDelayed(CarStatusData, 3000);
                        CarControlHandle.postDelayed(isCarStatusData, 5000);
                        queryCarStatusCount++;
                    }
                    break;
                case 3:
                    requestCarControl();
                    break;
                case 4:
                    // 查询芯片是否休眠
                    getSleepStatus("sleepStatus");
                    break;
            }

        }
    };

    Handler handle = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.arg1) {
                case 0:
                    // 30s 刷新车辆位置
                    queryRealTimeCarStatus(AppContext.mUserChoicedCar);
                    handle.postDelayed(refreshLocationData, 30000);
                    break;
                default:
                    break;
            }
        }
    };

    Handler queryRealTimeCarStatusHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    // 刷新车辆状态
                    queryRealTimeCarStatus(AppContext.mUserChoicedCar);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 暂停的时候移除所有的action
     */
    protected void onPause() {
        super.onPause();
        // Only the repeating loops stop here. The engine polling chain and the sleep check are
        // left pending until onDestroy.
        handle.removeCallbacks(refreshLocationData);
        CarControlHandle.removeCallbacks(CarControlData);
        queryRealTimeCarStatusHandle.removeCallbacks(queryRealTimeCarStatusData);
    }

    @Override
    protected void onStop() {
        super.onStop();
        queryRealTimeCarStatusHandle.removeCallbacks(CarControlData);
        queryRealTimeCarStatusHandle.removeCallbacks(CarStatusData);
        handle.removeCallbacks(refreshLocationData);
        queryRealTimeCarStatusHandle.removeCallbacks(queryRealTimeCarStatusData);
        // Requests queued under the tag "abcGet" are cancelled when the screen is no longer
        // visible.
        AppContext.getHttpQueues().cancelAll("abcGet");

    }

    /**
     * 退出的时候移除广播接收器
     */
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so other code reading AppContext.isMainRun sees the home screen as gone.
        AppContext.isMainRun = false;
        pop.dismiss();
        // isReturn is stored as true, the same flag the back key sets for the next onResume.
        SPUtils.put(AppContext.context, "isReturn", true);
        CarControlHandle.removeCallbacks(CarSleepStatus);
        handle.removeCallbacks(refreshLocationData);
        CarControlHandle.removeCallbacks(CarControlData);
        queryRealTimeCarStatusHandle.removeCallbacks(queryRealTimeCarStatusData);
        // Pairs with registerBoradcastReceiver in onCreate.
        unregisterReceiver(broadcastReceiver);
        CarControlHandle.removeCallbacks(isCarStatusData);
        CarControlHandle.removeCallbacks(CarStatusData);
        if (AppContext.notificationCount > 0) {
            // Local JPush notifications are cleared only when a low-voltage count is pending.
            JPushInterface.clearLocalNotifications(getApplicationContext());
        }

        //移除测试Handle
        testHandler.removeCallbacks(disarmRunnable);
        testHandler.removeCallbacks(startRunnable);
        testHandler.removeCallbacks(misfireRunnable);
        testHandler.removeCallbacks(fortificationRunnable);
    }

    /**
     * 注册广播接收器
     */
    private void registerBoradcastReceiver() {
        // Five actions are registered; the receiver treats any action other than the first four it
        // checks as CARSTATUSMESSAGE.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Constants.REFRESHCARSEXCEPTTYRETATUS);
        myIntentFilter.addAction(Constants.REFRESHCARSTATUS);
        myIntentFilter.addAction(Constants.REFRESHAUTHENTICATIONFAILURE);
        myIntentFilter.addAction(Constants.CARSTATUSMESSAGE);
        myIntentFilter.addAction(Constants.QUERY_CAR_STATUS);
        // 注册广播
        registerReceiver(broadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When functionLimit refuses, the shared body status is blanked before any action is
            // handled, so icon updates below show defaults.
            if (!HintAlertDialog.functionLimit(MainActivity.this)) {
                AppContext.mCarStatusMessage = new CarStatusMessage();
            }
            if (StringUtils.isEquals(intent.getAction(), Constants.QUERY_CAR_STATUS)) {
                // 查询车辆状态
                queryRealTimeCarStatus(AppContext.mUserChoicedCar);
            } else if (StringUtils.isEquals(intent.getAction(), Constants.REFRESHCARSTATUS)) {
                // 车机状态
                fillStatusValue();
            } else if (StringUtils.isEquals(intent.getAction(), Constants.REFRESHAUTHENTICATIONFAILURE)) {
                // 授权失败跳转登录
                boolean isAuthenticationFailure = (boolean) SPUtils.get(AppContext.context, "isAuthenticationFailure", false);
                // Login opens only if the isAuthenticationFailure preference is true; otherwise
                // the broadcast has no effect.
                if (isAuthenticationFailure) {
                    startActivity(Login.class);
                }
            } else if (StringUtils.isEquals(intent.getAction(), Constants.REFRESHCARSEXCEPTTYRETATUS)) {
                // This action also sets lastClickTime back to 0, so the next control command skips
                // the 3 s gap check.
                lastClickTime = 0;
                setEngineImgStatus();
                // 控制车门状态
                setLockImgStatus();
                // 控制车尾箱状态
                setTrunkStatus();
            } else {
                // Reached for CARSTATUSMESSAGE, the remaining registered action; it redraws the
                // same three icons without touching lastClickTime.
                setEngineImgStatus();
                // 控制车门状态
                setLockImgStatus();
                // 控制车尾箱状态
                setTrunkStatus();
            }
        }

    };

    /**
     * 车身状态
     */
    private void fillStatusValue() {
        // Views are looked up again on each call; they are the same views each time.
        gpsImg = (ImageView) findViewById(R.id.gps);
        onlineImg = (ImageView) findViewById(R.id.online);
        line = (TextView) findViewById(R.id.tv_online);
        // An offline position is replaced by a blank one, so the GPS and voltage shown below fall
        // back to defaults.
        if (StringUtils.isEquals(carPositionInfo.getOnlineState(), "0")) {
            carPositionInfo = new CarPositionInfo();
        }
        setGpsImg(carPositionInfo.getGpsState(), gpsImg);
        setOnlineImg(carPositionInfo.getOnlineState(), "网络", onlineImg);
        licensePlateNumber = (TextView) findViewById(R.id.car_card);
        // With a plate, it is shown and the add-car click is removed; without one, tapping the
        // plate area opens AddCar.
        if (!StringUtils.isEmpty(AppContext.mUserChoicedCar.getLicensePlate())) {
            licensePlateNumber.setText(AppContext.mUserChoicedCar.getLicensePlate());
            licensePlateNumber.setOnClickListener(null);
        } else {
            licensePlateNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(AddCar.class);
                }
            });
        }
        voltage = (ImageView) findViewById(R.id.voltage);
        tv_voltage = (TextView) findViewById(R.id.tv_voltage);
        // getVoltage must return a numeric string, since Double.valueOf throws on anything else. 0
        // shows the gray icon, below 11.7 the red one (e.g. 11.2), and 11.7 or more the normal one
        // (e.g. 12.4).
        voltageValue = Double.valueOf(carPositionInfo.getVoltage()).doubleValue();
        if (voltageValue == 0) {
            voltage.setBackgroundResource(R.drawable.voltage_gray);
        } else if (voltageValue < 11.7) {
            voltage.setBackgroundResource(R.drawable.voltage_red);
        } else {
            voltage.setBackgroundResource(R.drawable.voltage);
        }
        tv_voltage.setText(carPositionInfo.getVoltage() + "V");
    }

    /**
     * Last voltage drawn; only fillStatusValue writes it.
     */
    double voltageValue;

    /**
     * 判断GPS状态设置
     *
     * @param status
     * @param imgStatus
     */
    private void setGpsImg(String status, ImageView imgStatus) {
        // GPS shows as on when its state is "1", or when the car is online ("1") and isInDefend is
        // "1" or "2"; every other case shows it as off.
        if (StringUtils.isEquals(status, "1")) {
            imgStatus.setImageResource(R.drawable.gps_online);
        } else {
            if ((StringUtils.isEquals(AppContext.mCarStatusMessage.getIsInDefend(),
                    "1") || StringUtils.isEquals(AppContext.mCarStatusMessage.getIsInDefend(),
                    "2"))
                    && StringUtils.isEquals(carPositionInfo.getOnlineState(), "1")) {
                imgStatus.setImageResource(R.drawable.gps_online);
            } else {
                imgStatus.setImageResource(R.drawable.gps_online_off);
            }
        }
    }


    /**
     * 设置在线状态状态
     *
     * @param status
     * @param type
     * @param imgStatus
     */
    private void setOnlineImg(String status, String type, ImageView imgStatus) {
        // Only "1" counts as online; null, "0" and any other value show Offline in the shared line
        // text view.
        if (StringUtils.isEquals(status, "1")) {
            imgStatus.setImageResource(R.drawable.online);
            line.setText("Online");
        } else {
            imgStatus.setImageResource(R.drawable.online_off);
            line.setText("Offline");
        }
    }

    /**
     * 请求车机控制状态
     */
    private void requestCarControl() {
        // Sends the control-request map for "1". CarControlHandle cases 0 and 3 and the
        // chip-version reply all call it; success is only logged.
        new VehicleControlTask().setControlCarStatus("1", "1",
                AppContext.mUserChoicedCar.getVehicleHWId(), "0526606", null, new JSONObject(new ParamsMapUtil()
                        .getRequestCarControlMap("1")).toString(), new HttpBackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("requestCarControl", "请求车辆控制  成功" + result);
                    }

                    @Override
                    public void onFail(int statusCode, String data) {
                        ErrorHintUtil.hintEnter(29, MainActivity.this,
                                statusCode, data);
                    }
                });
    }

    /**
     * 查询自定义铃声和开关
     */
    private void queryVoiceStatus() {
        new StatusTask().queryVoiceStatusSwitch(new HttpBackListener() {
            @Override
            public void onSuccess(String result) {
                // The list is replaced only on success; a failure keeps whatever was loaded
                // before.
                AppContext.mVoiceStatusList.clear();
                AppContext.mVoiceStatusList.addAll(BaseResponseHandler.parseList
                        (result, new TypeToken<List<VoiceStatus>>() {
                        }));
            }

            @Override
            public void onFail(int statusCode, String data) {

            }
        });
    }

    // 上滑手势识别
    GestureDetector detector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach the activity, so flings start over empty
        // areas of the layout.
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    // e1识屏幕按下触点 e2当前触点
    // velocityX手指在屏幕上每秒移动X距离
    // velocityY手指在屏幕上每秒移动Y距离
    @Override
    public boolean onFling(MotionEvent e1,
                           MotionEvent e2, float velocityX, float velocityY) {
        float minMove = 120;
        float minVelocity = 0;      //滑动速度
        float beginY = e1.getY();
        float endY = e2.getY();
        // An upward fling longer than 120 px opens the menu; with minVelocity 0, any nonzero
        // vertical speed counts. For example, starting at y 900 and ending at 700 gives 200 > 120,
        // so the menu opens.
        if (beginY - endY > minMove && Math.abs(velocityY) > minVelocity) {
            pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0); //底部
            pullUpBtn.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }


    private void queryTerminalStatus() {
        // Asks for the gpsFlag setting and caches it from the first array element. A parse failure
        // leaves the cached value as it was, so an empty flag leads to the toast.
        mDialog.show();
        new CarMessageQueryTask().queryCarSettingParams(AppContext.mUserChoicedCar.getVehicleHWId(), "gpsFlag",
                new HttpBackListener() {
                    @Override
                    public void onSuccess(String result) {
                        L.d("GPS查询成功", result);
                        mDialog.dismiss();
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            AppContext.gpsFlag = jsonArray.getJSONObject(0).getString("gpsFlag");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (StringUtils.isEquals(AppContext.gpsFlag, "1")) {
                            Intent intent = new Intent(MainActivity.this, LocationSourceActivity.class);
                            intent.putExtra("VehicleId", AppContext.mUserChoicedCar.getVehicleId());
                            startActivity(intent);
                        } else {
                            Toasttool.showToast(AppContext.context, "设备GPS开关已关闭    请开启");
                        }
                    }

                    @Override
                    public void onFail(int statusCode, String data) {
                        L.d("GPS查询失败", statusCode + data);
                        mDialog.dismiss();
                    }
                });
    }

    private void showDialog(String message) {
        // After the message is acknowledged, the activity finishes only if no user name or
        // password is saved.
        dialog = new AlertDialog.Builder(MainActivity.this)
                .setTitle("系统消息")
                .setMessage(message)
                .setPositiveButton("我知道了",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                SheredPreferencesUtils utis = new SheredPreferencesUtils("UserAccount");
                                String userName = utis.getSharedPreferencesString("userName");
                                String password = utis.getSharedPreferencesString("password");
                                if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(password)) {
                                    MainActivity.this.finish();
                                }
                            }
                        }
                ).show();
    }

    /**
     * True while the test cycle is running; the test button toggles it.
     */
    private boolean testStart;
    /**
     * Sound id per command type for functionAstrict: index 0 unlock, 1 lock, 2 start, 3 stop, 4
     * trunk. Control replies overwrite slots 0 to 4 with their latest result; index 5 is never
     * played, because type 5 broadcasts instead.
     */
    private List<Integer> speechContent = new ArrayList<Integer>() {
        {
            add(62);
            add(61);
            add(64);
            add(65);
            add(63);
            add(69);
        }
    };

    /**
     * 测试用的
     */
    private void initTestView() {
        Button testBtn = (Button) findViewById(R.id.btn_test);
        testBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting posts the unlock step at once; stopping removes every pending step, and
                // the text shows the action the next tap will take.
                if (!testStart) {
                    //开始测试
                    testHandler.postDelayed(disarmRunnable, 0);
                    testBtn.setText("停止测试");
                } else {
                    testBtn.setText("开始测试");
                    testHandler.removeCallbacks(disarmRunnable);
                    testHandler.removeCallbacks(startRunnable);
                    testHandler.removeCallbacks(misfireRunnable);
                    testHandler.removeCallbacks(fortificationRunnable);
                }
                testStart = !testStart;
            }
        });
    }

    private Handler testHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each step tags its message with the next step, giving unlock, start after 20 s, stop
            // after 20 s, lock after 20 s, and unlock again after 2 min. Started at 0 s, start
            // fires at 20 s, stop at 40 s, lock at 60 s and unlock at 180 s.
            switch (msg.arg1) {
                case 1:
                    testHandler.postDelayed(startRunnable, 20 * 1000);
                    break;
                case 2:
                    testHandler.postDelayed(misfireRunnable, 20 * 1000);
                    break;
                case 3:
                    //设防
                    testHandler.postDelayed(fortificationRunnable, 20 * 1000);
                    break;
                case 4:
                    //撤防
                    testHandler.postDelayed(disarmRunnable, 2 * 60 * 1000);
                    break;
            }
        }
    };
    Runnable disarmRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("测试线程", "撤防");
            AppContext.getSoundPool().play(74);
            // Test steps call the commands directly, so functionAstrict's gap check and limit
            // notice do not apply.
            unlockCarControl();
            Message msg = testHandler.obtainMessage();
            msg.arg1 = 1;
            testHandler.sendMessage(msg);
        }
    };
    Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("测试线程", "启动");
            // Sends progress "3", the seek position that the engine dialog labels 20分钟.
            startOffCarRequest("3", "1");
            AppContext.getSoundPool().play(72);
            Message msg = testHandler.obtainMessage();
            msg.arg1 = 2;
            testHandler.sendMessage(msg);
        }
    };
    Runnable misfireRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("测试线程", "熄火");
            startOffCarRequest(null, "0");//熄火
            Message msg = testHandler.obtainMessage();
            msg.arg1 = 3;
            testHandler.sendMessage(msg);
        }
    };
    Runnable fortificationRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("测试线程", "设防");
            AppContext.getSoundPool().play(73);
            lockCarControl();
            Message msg = testHandler.obtainMessage();
            msg.arg1 = 4;
            testHandler.sendMessage(msg);
        }
    };

    /**
     * Caches the trim code, then re-runs openVoltageQuery, which now finds it. An empty code is
     * not asked for again until the next openVoltageQuery.
     */
    private void searchSetting(String flag) {
        new CarMessageQueryTask().searchSetting(AppContext.mUserChoicedCar.getVehicleHWId(), flag, new HttpBackListener() {
            @Override
            public void onSuccess(String result) {
                L.d("MainActivity", "获取车型代号：".concat(result));
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    // Reads trimCode from the first array element; an empty array or missing key
                    // throws JSONException and nothing is stored.
                    String trimCode = jsonArray.getJSONObject(0).getString("trimCode");
                    SPUtils.put(AppContext.context, "CarModels", trimCode);
                    if (!StringUtils.isEmpty(trimCode)) {
                        openVoltageQuery();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    L.e("MainActivity", "车型代号解析失败");
                }
            }

            @Override
            public void onFail(int statusCode, String data) {
                L.e("MainActivity", "查询" + flag + "失败");

            }
        });
    }

    private void getSleepStatus(String flag) {
        new CarMessageQueryTask().searchSetting(AppContext.mUserChoicedCar.getVehicleHWId(), flag, new HttpBackListener() {
            @Override
            public void onSuccess(String result) {
                L.d("MainActivity", "芯片休眠状态：".concat(result));
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    String sleepStaus = jsonArray.getJSONObject(0).getString("sleepStatus");
                    // Only sleepStatus "0" continues to the chip-version query; any other value
                    // ends the chain.
                    if (StringUtils.isEquals("0", sleepStaus)) {
                        // sleepStatus为0时查询芯片版本
                        getChipVersions();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int statusCode, String data) {
                L.e("MainActivity", "查询" + flag + "失败");

            }
        });
    }

    private void getChipVersions() {
        new CarMessageQueryTask().searchSetting(AppContext.mUserChoicedCar.getVehicleHWId(), "chipVersion", new HttpBackListener() {
            @Override
            public void onSuccess(String result) {
                L.d("MainActivity", "芯片版本号：".concat(result));
                // The version reply is only logged; its success is what triggers a control-status
                // request.
                requestCarControl();
            }

            @Override
            public void onFail(int statusCode, String data) {
                L.e("MainActivity", "芯片版本查询失败");

            }
        });
    }

    private boolean functionAstrict(int commandType) {
        // Returns true when the command may be sent. A refusal from functionLimit shows the
        // notice; a command within 3000 ms of the last accepted one is refused and replays that
        // type's last result sound.
        boolean conform = true;
        newestClickTime = System.currentTimeMillis();
        if (!HintAlertDialog.functionLimit(MainActivity.this)) {
            HintAlertDialog.informUserAlertDialog(MainActivity.this);
            conform = false;
        } else {
            // The first command after a reset only records its time and is accepted.
            if (lastClickTime == 0) {
                lastClickTime = System.currentTimeMillis();
            } else {
                // 当两次命令控制时间小于3000毫秒
                if ((newestClickTime - lastClickTime) < 3000) {
                    // Types outside speechContent's six slots are refused without a sound.
                    if (commandType >= speechContent.size()) {
                        conform = false;
                        return conform;
                    }
                    if (commandType == 5) {
                        Intent intent = new Intent();
                        intent.putExtra("isNeedFlash", true);
                        intent.setAction(Constants.REFRESHCARSTATUS);
                        sendBroadcast(intent);
                    } else {
                        AppContext.getSoundPool().
                                play(speechContent.get(commandType));
                    }
                    conform = false;
                    return conform;
                } else {
                    lastClickTime = System.currentTimeMillis();
                }
            }
        }
        return conform;
    }

    /**
     * 未处于不设防状态且车机在线时，启动芯片休眠查询；BMW车型不启动
     */
    private void openVoltageQuery() {
        // 不设防或车辆离线时，不启动查询
        if (StringUtils.isEquals(AppContext.mCarStatusMessage.getIsInDefend(), "0")
                || !StringUtils.isEquals(carPositionInfo.getOnlineState(), "1")) return;

        // The trim code is cached in preferences; onResume clears it before each car-list reload.
        String codeName = (String) SPUtils.get(AppContext.context, "CarModels", "");
        if (StringUtils.isEmpty(codeName)) {
            // 查询型号代号
            searchSetting("trimCode");
        } else {
            if (!Tools.isBMWCarModels(codeName)) {
                // Removing before posting leaves only one CarSleepStatus pending, however often
                // this runs.
                CarControlHandle.removeCallbacks(CarSleepStatus);
                CarControlHandle.post(CarSleepStatus);
            }
        }
    }
}
