/*
 * Shows a Baidu map with the phone user's position and a marker for the chosen car. It keeps the
 * two in step by polling. The location client delivers a fix every 10 s to MyLocationListenner,
 * which updates the my-location layer and then asks the server for the car's position through
 * getBCarPosition; parseObject replaces the car marker, rotated to the reported heading. On the
 * first car fix, parseObject frames both points. Separately, refreshLocationData and handle form a
 * self-repeating 10 s loop that recentres on the last car coordinates; onResume and the car button
 * start it, while onPause, onDestroy and the person button cancel it. The car and person
 * coordinates, isFirstLoc and marker are shared between these paths.
 */
package com.rendania.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.reflect.TypeToken;
import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.parse.BaseResponseHandler;
import com.rendania.engine.http.task.VehicleControlTask;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.view.ZoomControlView;
import com.rendania.vo.CarPositionInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationSourceActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private static final String TAG = "LocationSourceActivity================";

	private TextView titleName;

	private TextView titleNameRight;
	private ToggleButton road_conditions;

	private ImageButton car_park_search_preson;

	private double people_latitude;
	private double people_longitude;
	private double car_latitude;
	private double car_longitude;

	private ImageButton car_park_search_car;

	// 定位相关参数
	LocationClient mLocClient;
	private BitmapDescriptor bitmap;

	public MyLocationListenner myListener = new MyLocationListenner();

	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	MapView mMapView;

	BaiduMap mBaiduMap;

	private TextView back;
	GeoCoder mSearch = null; // 搜索模块

	boolean isFirstLoc = true; // 是否首次定位
	private Bitmap carBitmap;
	private float carIconRotateAngle;

	private Marker marker;
	private Bitmap rotateFinishCarBitmap;
	private CarPositionInfo mcarPositionInfo;
	private Marker carMarker = null;
	LatLng carPoint;
	private ZoomControlView mZoomControlView;

	private String carAddress = "车的位置";

	/**
	 * Recentres on the shared car coordinates, which are 0.0 until parseObject first stores a car
	 * fix. It then schedules refreshLocationData again, so once started the loop repeats every
	 * 10000 ms until removeCallbacks cancels it.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LatLng carPoint = new LatLng(car_latitude, car_longitude);
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(carPoint);
			mBaiduMap.animateMapStatus(msu);
			handle.postDelayed(refreshLocationData, 10000);
		}
	};

	/**
	 * Sends a message rather than moving the map directly, so the recentre always runs in
	 * handleMessage on the handler's thread.
	 */
	Runnable refreshLocationData = new Runnable() {

		@Override
		public void run() {
			Message msg = handle.obtainMessage();
			msg.arg1 = 0;
			handle.sendMessage(msg);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SDKInitializer.initialize(AppContext.context);
		setContentView(R.layout.locationsource_activity);
		handle.removeCallbacks(refreshLocationData);
		initView();
		initLocation();
		initListener();
	}

	private void initView() {

		back = (TextView) findViewById(R.id.TextView_title);
		back.setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.TextView_title_center);
		titleName.setText(R.string.car_park_serach);
		titleName.setVisibility(View.VISIBLE);

		titleNameRight = (TextView) findViewById(R.id.TextView_title_right);
		titleNameRight.setOnClickListener(this);
		titleNameRight.setVisibility(View.VISIBLE);
		titleNameRight.setText(R.string.mh_driving_record);

		road_conditions = (ToggleButton) findViewById(R.id.road_conditions);

		car_park_search_car = (ImageButton) findViewById(R.id.car_park_search_car);

		car_park_search_preson = (ImageButton) findViewById(R.id.car_park_search_preson);
	}

	private void initListener() {
		road_conditions.setOnCheckedChangeListener(this);
		car_park_search_preson.setOnClickListener(this);
		car_park_search_car.setOnClickListener(this);
	}

	private void initLocation() {
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mMapView.removeViewAt(1); // 移除地图自带的子视图
		mMapView.showScaleControl(true); // 设置是否显示比例尺
		mMapView.showZoomControls(false);// 设置是否显示缩放控件

		mZoomControlView = (ZoomControlView) findViewById(R.id.ZoomControlView);
		mZoomControlView.setMapView(mMapView);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap.setMyLocationEnabled(true); // 开启定位图层

		// Plain bitmap kept so rotateBitmap can produce a turned copy for each car fix; the
		// descriptor below is only the initial icon and is replaced in parseObject.
		carBitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.drawable.car_position);
		// 构造定位数据
		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.car_position);

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 10000 ms. Because each fix calls getBCarPosition, the car position
		// is polled at the same rate.
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.people_position);
		// Configures the my-location layer in NORMAL mode with direction enabled, drawing the
		// person icon instead of the default dot.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
	}

	// 定位监听
	class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is set to null in onDestroy, so a fix arriving after destruction is ignored
			// here.
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					.direction(100)
					.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			people_latitude = location.getLatitude();
			people_longitude = location.getLongitude();
			LatLng latlng = new LatLng(people_latitude, people_longitude);
			// isFirstLoc is cleared only in parseObject once a usable car entry arrives, so until
			// then every fix pans the map to the person.
			if (isFirstLoc) {
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
				mBaiduMap.animateMapStatus(u);
			}
			// Passes the person's point along so the first car fix can build bounds containing
			// both.
			getBCarPosition(latlng);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	// 获取车的定位信息
	private void getBCarPosition(final LatLng latlng) {
		final VehicleControlTask vet = new VehicleControlTask();
		// Asks for the position of the car currently chosen in AppContext, identified by its
		// hardware id.
		vet.getCarPositionInfo(AppContext.mUserChoicedCar.getVehicleHWId(), "1", "1", new HttpBackListener() {

			@Override
			public void onSuccess(String result) {
				Log.i(TAG, result);
				try {
					JSONObject object = new JSONObject(result);
					// getString throws JSONException when "positions" is absent; the catch below
					// then leaves the previous marker on the map.
					String positions = object.getString("positions");
					// The old marker goes only once a reply with positions is in hand.
					if (marker != null) {
						marker.remove();
					}
					parseObject(positions, latlng);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(int statusCode, String data) {
				// A failed request is only logged; the map keeps the last car marker and
				// coordinates.
				Log.i(TAG, statusCode + "");
			}
		});
	}

	private void parseObject(String result, LatLng latlng) {
		// The anonymous TypeToken subclass carries the generic List<CarPositionInfo> type into the
		// parser.
		List<CarPositionInfo> carPositionInfolist = BaseResponseHandler
				.parseList(result, new TypeToken<List<CarPositionInfo>>() {
				});
		// Only the entry whose vehicle id matches the chosen car is used; entries for other
		// vehicles fall through both branches untouched.
		for (CarPositionInfo carPositionInfo : carPositionInfolist) {
			if (StringUtils.isEquals(carPositionInfo.getVehicleId(), AppContext.mUserChoicedCar.getVehicleHWId())
					&& !StringUtils.isEmpty(carPositionInfo.getLat())
					&& !StringUtils.isEmpty(carPositionInfo.getLon())) {
				car_park_search_car.setVisibility(View.VISIBLE);
				mcarPositionInfo = carPositionInfo;
				String lat = mcarPositionInfo.getLat();
				String lon = mcarPositionInfo.getLon();
				// 经纬度为0或缺失时使用默认坐标
				if (StringUtils.isEquals("0", lat) && StringUtils.isEquals("0", lon)) {
					// Both fields must be exactly "0" to take the fixed default point; a value
					// like "0.0" fails this test and is parsed as 0.0 in the last branch.
					car_latitude = Double.valueOf("22.588635");
					car_longitude = Double.valueOf("113.865321");

				} else if (StringUtils.isEmpty(lat) || StringUtils.isEmpty(lon)) {

					car_latitude = Double.valueOf("22.588635");
					car_longitude = Double.valueOf("113.865321");

				} else {
					car_latitude = Double.valueOf(lat);
					car_longitude = Double.valueOf(lon);
				}

				// Kept as a field; handleMessage and toCarLocation rebuild their own point from
				// car_latitude and car_longitude instead of reading it.
				carPoint = new LatLng(car_latitude, car_longitude);
				Log.d("百度地图", "旋转角度      最终：" + Float.valueOf(mcarPositionInfo.getHd()) + "旋转角度      服务器："
						+ mcarPositionInfo.getHd());
				// The heading string is read as degrees. For example, "90" makes rotateBitmap turn
				// the icon 90° clockwise on screen.
				carIconRotateAngle = Float.valueOf(mcarPositionInfo.getHd());
				Log.d("百度地图", "旋转角度      最终：" + carIconRotateAngle + "旋转角度      服务器："
						+ mcarPositionInfo.getHd());
				rotateFinishCarBitmap = rotateBitmap(carIconRotateAngle, carBitmap);
				bitmap = BitmapDescriptorFactory.fromBitmap(rotateFinishCarBitmap);
				OverlayOptions option1 = new MarkerOptions().position(carPoint).icon(bitmap);
				Log.d("百度地图", "在地图上添加Marker，并显示");
				// The reference is kept so the next successful reply in getBCarPosition can remove
				// this marker before adding a new one.
				marker = (Marker) mBaiduMap.addOverlay(option1);
				if (isFirstLoc) { // 设置边界
					// Flips the flag on the first car fix only, so later fixes neither pan to the
					// person nor reframe the map.
					isFirstLoc = !isFirstLoc;
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					LatLngBounds bounds = builder.include(latlng).include(carPoint).build();

					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
					// Jumps without animation to the smallest view containing both the person's
					// point and the car.
					mBaiduMap.setMapStatus(u);

				}
			} else if (StringUtils.isEquals(carPositionInfo.getVehicleId(), AppContext.mUserChoicedCar.getVehicleHWId())) {
				// Only the chosen car's own entry without a position hides the button.
				car_park_search_car.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onPause() {
		// Cancels the pending recentre so the loop does not run while the screen is hidden.
		handle.removeCallbacks(refreshLocationData);
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		// 在需要定时更新的地方启动定时器
		handle.postDelayed(refreshLocationData, 1000);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops fixes before the map is torn down; mMapView is then nulled, so any late callback
		// returns early in onReceiveLocation.
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		handle.removeCallbacks(refreshLocationData);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TextView_title:
			finish();
			break;
		case R.id.TextView_title_right:
			// Closes this screen before opening the route record, so Back from there does not
			// return here.
			finish();
			Intent intent = new Intent(this, CarRouteRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.car_park_search_preson:
			// Cancels the car recentre loop, so the view stays on the person rather than being
			// pulled back to the car.
			handle.removeCallbacks(refreshLocationData);
			toPeopleLocation();
			break;
		case R.id.car_park_search_car:
			// Restarts automatic recentring; the first repeat comes 10 s after the immediate pan
			// below.
			handle.postDelayed(refreshLocationData, 10000);
			toCarLocation();
			break;

		default:
			break;
		}

	}

	private void toPeopleLocation() {
		car_park_search_preson.setBackgroundResource(R.drawable.car_park_search_preson_on);
		car_park_search_car.setBackgroundResource(R.drawable.car_park_search_car);
		// Re-enables the location layer in case it was turned off, so the person icon is drawn at
		// the target.
		mBaiduMap.setMyLocationEnabled(true);
		LatLng people_ll = new LatLng(people_latitude, people_longitude);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(people_ll);
		mBaiduMap.animateMapStatus(msu);
	}

	private void toCarLocation() {
		car_park_search_car.setBackgroundResource(R.drawable.car_park_search_car_on);
		car_park_search_preson.setBackgroundResource(R.drawable.car_park_search_preson);
		Log.d("车的坐标", car_latitude + "" + car_longitude + "人的坐标" + people_latitude + "   " + people_longitude);
		LatLng carPoint = new LatLng(car_latitude, car_longitude);
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(carPoint);
		mBaiduMap.animateMapStatus(msu);

	}

	/**
	 * Straight-line distance in metres between the stored car and person coordinates, computed by
	 * DistanceUtil.
	 */
	private double getDistance() {
		LatLng car_ll = new LatLng(car_latitude, car_longitude);
		LatLng people_ll = new LatLng(people_latitude, people_longitude);
		return DistanceUtil.getDistance(car_ll, people_ll);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.road_conditions:
			disPlayTrafficState(isChecked);
			break;

		default:
			break;
		}

	}

	private void disPlayTrafficState(boolean isChecked) {
		if (isChecked) {
			mBaiduMap.setTrafficEnabled(true);
		} else {
			mBaiduMap.setTrafficEnabled(false);
		}
	}

	/**
	 * Rotates about the origin and lets createBitmap size the result to the rotated bounds. For
	 * example, a 40×40 icon at 45° comes back about 57×57; with filtering on, the edges are
	 * smoothed.
	 */
	public static Bitmap rotateBitmap(float degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

	}
}
