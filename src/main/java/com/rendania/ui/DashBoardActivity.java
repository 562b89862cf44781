/*
 * Dashboard showing the chosen car's average fuel use, mileage, engine speed, speed and remaining
 * fuel, polled every three seconds while the screen is in the foreground. onResume schedules
 * refreshLocationData, whose message makes the handler query the position of
 * AppContext.mUserChoicedCar and schedule the next run. onPause removes the pending runnable and
 * unregisters the receiver. Replies are not drawn directly: parseObject broadcasts the first
 * position inside the app package. The receiver registered here stores that position in
 * carPositionInfo and calls fillData. The receiver accepts the same payload under a second action
 * as well.
 */
package com.rendania.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.parse.BaseResponseHandler;
import com.rendania.engine.http.task.VehicleControlTask;
import com.rendania.entitys.UserCarsMessage;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ListUtils;
import com.rendania.vo.CarPositionInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仪表盘
 * 
 * @ClassName: DashBoardActivity
 */
public class DashBoardActivity extends BaseActivity {

	// 平均燃油消耗量
	private TextView averageFuelConsumption;

	// 行驶里程数
	private TextView drivingMileage;

	// 转速
	private TextView engineSpeed;

	// 时速
	private TextView speedPerHour;

	// 剩余油量
	private TextView residualFuel;

	// 返回
	private LinearLayout goBack;

	/**
	 * Last position shown on screen; it starts as an empty object and is reset to empty when the
	 * car goes from online to offline.
	 */
	private CarPositionInfo carPositionInfo;

	/**
	 * Each message triggers one query and schedules the next run 3000 ms later, so polling
	 * continues until onPause removes refreshLocationData.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			queryRealTimeCarStatus(AppContext.mUserChoicedCar);
			handle.postDelayed(refreshLocationData, 3000L);
		};
	};

	Runnable refreshLocationData = new Runnable() {
		public void run() {
			// The runnable only sends a message; the query itself runs in handleMessage.
			Message msg = handle.obtainMessage();
			handle.sendMessage(msg);
		}
	};
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (StringUtils.isEquals(intent.getAction(), Constants.REFRESHCARSEXCEPTTYRETATUS)
					|| StringUtils.isEquals(intent.getAction(), Constants.REFRESHCARSTATUS)) {
				CarPositionInfo carPositionInfo = (CarPositionInfo) intent.getSerializableExtra("CarPositionInfo");
				// Intents without this extra are ignored and the screen keeps its last values;
				// this includes the bare offline broadcast sent by parseObject.
				if (carPositionInfo != null) {
					DashBoardActivity.this.carPositionInfo = (CarPositionInfo) intent.getSerializableExtra("CarPositionInfo");
					Log.i("第二个activity收到广播", "11111111111");
					fillData();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dashboard);
		// Seeded with an empty object so parseObject can read its online state before the first
		// reply arrives.
		carPositionInfo = new CarPositionInfo();
		init();
	}

	private void init() {
		averageFuelConsumption = (TextView) findViewById(R.id.tv_average_oil_icon);
		drivingMileage = (TextView) findViewById(R.id.tv_mileage_icon);
		engineSpeed = (TextView) findViewById(R.id.tv_rev_speed);
		speedPerHour = (TextView) findViewById(R.id.tv_hour_speed);
		residualFuel = (TextView) findViewById(R.id.tv_oil_mass);
		goBack = (LinearLayout) findViewById(R.id.ll_back);
		goBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DashBoardActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		handle.postDelayed(refreshLocationData, 3000L);
		// Registered on every resume and balanced by the unregister in onPause.
		registerBoradcastReceiver();
	}

	/**
	 * 实时获取车状态
	 * 
	 * @Title: queryRealTimeCarStatus
	 */
	private void queryRealTimeCarStatus(UserCarsMessage chosedCar) {
		Log.d("queryRealTimeCarStatus", "每 3 秒执行一次状态    方法");
		new VehicleControlTask().getCarPositionInfo(chosedCar.getVehicleHWId(), "1", "1", new HttpBackListener() {
			@Override
			public void onSuccess(String result) {
				// The reply's positions field holds a list parsed by parseObject; a JSONException
				// only drops this poll, and the next scheduled poll still runs.
				try {
					JSONObject object = new JSONObject(result);
					String positions = object.getString("positions");
					parseObject(positions);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			private void parseObject(String result) {
				List<CarPositionInfo> carPositionInfolist = BaseResponseHandler.parseList(result,
						new TypeToken<List<CarPositionInfo>>() {
				});
				// An empty or missing list sends nothing, so the screen keeps showing the previous
				// reading.
				if (!ListUtils.isEmpty(carPositionInfolist)) {
					Intent intent = new Intent();
					intent.setAction(Constants.REFRESHCARSTATUS);
					// Online-to-offline case: the stored state is "1" and the first new entry
					// reports "0". The stored info is reset to empty, and a bare REFRESHCARSTATUS
					// is sent first. The empty info is then broadcast in place of the offline
					// reading. Example: stored "1", new "0" resets; stored "0", new "1" takes the
					// new entry.
					if (StringUtils.isEquals(carPositionInfo.getOnlineState(), "1")
							&& StringUtils.isEquals(carPositionInfolist.get(0).getOnlineState(), "0")) {
						carPositionInfo = new CarPositionInfo();
						Intent intent1 = new Intent();
						intent1.setAction(Constants.REFRESHCARSTATUS);
						intent1.setPackage(getPackageName());
						DashBoardActivity.this.sendBroadcast(intent1);
					} else if (!StringUtils.isEquals(carPositionInfo.getOnlineState(), "1")
							&& StringUtils.isEquals(carPositionInfolist.get(0).getOnlineState(), "1")) {
						// This branch and the next both adopt the first entry; only the
						// online-to-offline transition is handled differently.
						carPositionInfo = carPositionInfolist.get(0);
					} else {
						carPositionInfo = carPositionInfolist.get(0);
					}
					intent.putExtra("CarPositionInfo", carPositionInfo);
					// Restricting the broadcast to this package keeps the position data inside the
					// app.
					intent.setPackage(getPackageName());
					DashBoardActivity.this.sendBroadcast(intent);
				}
			}

			@Override
			public void onFail(int statusCode, String data) {
			}
		});
	}

	/**
	 * 每3秒执行一次ui变化
	 * 
	 * @Title: fillData
	 */
	private void fillData() {
		Log.d("fillData", "实时更新ui界面");
		Log.d("车身状态", carPositionInfo.toString());
		// Empty values show a bare "0" with no unit; other values are parsed as doubles, so "7.5"
		// shows "7.5L/100km" and "8" shows "8.0L/100km". Non-numeric text makes parseDouble throw
		// NumberFormatException.
		averageFuelConsumption.setText(StringUtils.isEmpty(carPositionInfo.getFcph()) ? "0" : Double.parseDouble(carPositionInfo.getFcph()) + "L/100km");

		drivingMileage.setText(StringUtils.isEmpty(carPositionInfo.getEnduranceMile()) ? "0" : Double.parseDouble(carPositionInfo.getEnduranceMile()) + "km");
		// Engine speed and speed are shown exactly as the getters return them, without units or
		// parsing.
		engineSpeed.setText(carPositionInfo.getRpm() + "");
		speedPerHour.setText(carPositionInfo.getSpeed() + "");
		residualFuel.setText(StringUtils.isEmpty(carPositionInfo.getResidualOil()) ? "0" : Double.parseDouble(carPositionInfo.getResidualOil()) + "L");
	}

	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Constants.REFRESHCARSEXCEPTTYRETATUS);
		myIntentFilter.addAction(Constants.REFRESHCARSTATUS);
		// From API 33 the receiver is registered as not exported, so only this app's broadcasts
		// reach it; older versions use the two-argument call, which has no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, myIntentFilter);
		}
	}

	protected void onPause() {
		super.onPause();
		// Stops the polling loop and the receiver while the screen is hidden; onResume starts both
		// again.
		handle.removeCallbacks(refreshLocationData);
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
