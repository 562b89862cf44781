/*
 * Shows a chosen vehicle's trips between a start and an end time and lets the user browse, open
 * and hide them. The two time TextViews hold "yyyy-MM-dd HH:mm:ss" text that the date-picker
 * listeners rewrite to keep a window of at most seven days ending no later than now. The query
 * button or refresh image sends that text to CarMessageQueryTask, whose callback refills
 * routeList, the total mileage label and the list. Each row reverse-geocodes its start and end
 * coordinates on its own. Tapping a row opens CarDricingTrackActivity with its TripId, and a long
 * press hides the trip on the server and then removes it locally.
 */
package com.rendania.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.reflect.TypeToken;
import com.rendania.adapter.BaseAbsListAdapter;
import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.parse.BaseResponseHandler;
import com.rendania.engine.http.task.CarMessageQueryTask;
import com.rendania.entitys.CarRoute;
import com.rendania.gesture.util.L;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.DateUtils;
import com.rendania.util.DialogFactory;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.Toasttool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CarRouteRecordActivity extends BaseActivity implements
		OnClickListener, OnGetGeoCoderResultListener {
	private TextView back, titleName, routeStartTime, routeEndTime, totalDistance;
	private Button startQuerybtn;
	private List<CarRoute> routeList;
	private List<String> startNameList,endNameList;
	private ListView listView;
	private BaseAbsListAdapter adapter;
	private ImageView refreshImg;
	private ViewGroup screenQuery, startTimeLayout, endTimeLayout;
	/**
	 * Progress dialog from DialogFactory. Only the query button shows it, and both query callbacks
	 * dismiss it, so it must be created in onCreate before any click can reach it.
	 */
	private Dialog dialog = null;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog to choose which listener the picker
	 * gets.
	 */
	protected static final int START_DATE_DIALOG_ID = 0;
	protected static final int END_DATE_DIALOG_ID = 1;
	/**
	 * Millisecond values shared by both date listeners. Each pick resets them to 0 and then parses
	 * them again, so a failed parse leaves 0 in the comparisons.
	 */
	private long currentTime, startTime, endTime;
	/**
	 * Picker's initial date, set to today in init. The start listener overwrites it with each
	 * picked start date, and updateDisplay reads it.
	 */
	private Integer mYear;
	private Integer mMonth;
	private Integer mDay;
	private SimpleDateFormat sdf;
	private GeoCoder mSearch = null;
	private String city, province, formatted_address;
	private String Url = null;
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the window feature to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.test_activity);
		init();
		dialog = DialogFactory.creatRequestDialog(this, "正在查询");
		// Seeds the range as one day ago to now. No query runs here, so the list stays empty until
		// the query button or the refresh image is pressed.
		fillData(getDayAgo(), DateUtils.getFomatDateYear() + " " + DateUtils.getFomatDateHour());
	}

	private void init() {
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		totalDistance = (TextView) findViewById(R.id.total_distance);
		refreshImg = (ImageView) findViewById(R.id.refresh_img);
		back = (TextView) findViewById(R.id.TextView_title);
		back.setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.TextView_title_center);
		titleName.setText(R.string.mh_driving_record);
		titleName.setVisibility(View.VISIBLE);
		
		screenQuery = (ViewGroup) findViewById(R.id.screen_query);
		routeStartTime = (TextView) screenQuery
				.findViewById(R.id.route_start_time);
		routeEndTime = (TextView) screenQuery.findViewById(R.id.route_end_time);
		startTimeLayout = (ViewGroup) screenQuery.findViewById(R.id.start_time);
		endTimeLayout = (ViewGroup) screenQuery.findViewById(R.id.end_time);
		startQuerybtn = (Button) screenQuery.findViewById(R.id.start_query_btn);
		listView = (ListView) findViewById(R.id.car_route_list);

		// Activity-wide GeoCoder released in onDestroy. Its result callbacks on this activity are
		// empty, so row addresses come from the per-call GeoCoders in AddressShow.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		initList();
		setClickListener();
		refreshData();
	}

	private void initList() {
		startNameList = new ArrayList<String>();
		endNameList = new ArrayList<String>();
		routeList = new ArrayList<CarRoute>();
		adapter = getAdapter(routeList);
		listView.setAdapter(adapter);
	}

	/**
	 * Builds the same "date time" text as the end field, but for the moment one period back via
	 * getPeriodDate(-1).
	 */
	private String getDayAgo() {
		return DateUtils.getFomatDateYear(DateUtils.getPeriodDate(-1)) + " " + DateUtils.getFomatDateHour(DateUtils.getPeriodDate(-1));
	}

	/**
	 * The refresh image queries without showing the progress dialog; the query button does show
	 * it.
	 */
	private void refreshData() {
		refreshImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getCarRoutesListData();
			}
		});
	}

	private void fillData(String startTime,String endTime) {
		routeStartTime.setText(startTime);
		routeEndTime.setText(endTime);
	}
	

	private BaseAbsListAdapter getAdapter(List<CarRoute> routeList) {
		return new BaseAbsListAdapter(this, routeList) {
			@Override
			public View inflate(int position, View convertView, ViewGroup parent) {
				// Rows are shown in reverse list order: with 5 trips, position 0 binds index 4 and
				// position 4 binds index 0. The click, long-click and delete handlers use the same
				// size-(position+1) mapping.
				CarRoute carRoute = (CarRoute) list.get(list.size()-(position+1));
				Holder holder;
				if (convertView == null) {
					holder = new Holder();
					convertView = LayoutInflater.from(
							CarRouteRecordActivity.this).inflate(
							R.layout.route_record_list_adapter, null);
					// Holder pattern: views are looked up once per inflated row and reused through
					// the tag when convertView is recycled.
					holder.findView(convertView);
					convertView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}
				// Called on every bind, including for recycled rows, so each bind starts new
				// geocode requests. The tag that AddressShow sets is what drops answers for the
				// row's previous trip.
				AddressShow(holder.startAddressName, holder.startDetailedAddressName, carRoute.getStartLat(), carRoute.getStartLon());
				AddressShow(holder.endAddressName, holder.endDetailedAddressName, carRoute.getEndLat(), carRoute.getEndLon());
				holder.startDriveTime.setText(getTimeStr(carRoute.getStartTime()));
				holder.endDriveTime.setText(getTimeStr(carRoute.getEndTime()));
				holder.mileage.setText(carRoute.getTotalMileage());
				count++;
				return convertView;
			}
		};
	}

	/**
	 * Converts the server's time text for display. It replaces "T" with a space, drops the final
	 * character so the text fits "yyyy-MM-dd HH:mm:ss", then passes the date through
	 * DateUtils.getHourAgoDate with 8 and formats it back. Empty or null text is returned
	 * unchanged.
	 */
	private String getTimeStr(String timeStr) {
		if (!StringUtils.isEmpty(timeStr)) {
			String s = timeStr.replace("T", " ");
			Date date = DateUtils.strToDate(s.substring(0, s.length()-1), "yyyy-MM-dd HH:mm:ss");
			Date afterDate = DateUtils.getHourAgoDate(date, 8);
			return DateUtils.dateToStr(afterDate, "yyyy-MM-dd HH:mm:ss");
		}
		return timeStr;
	}

	private void reverseGeo(CarRoute carRoute) {
		if (!StringUtils.isEmpty(carRoute.getStartLat())
				&& !StringUtils.isEmpty(carRoute.getStartLon())) {
			ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
			reverseGeoCodeOption.location(
					new LatLng(Double.parseDouble(carRoute.getStartLat()),
							Double.parseDouble(carRoute.getStartLon())))
					.location(
							new LatLng(Double.parseDouble(carRoute.getEndLat()),
									Double.parseDouble(carRoute.getEndLon())));
			mSearch.reverseGeoCode(reverseGeoCodeOption);

			ReverseGeoCodeOption reverseGeoCodeOption2 = new ReverseGeoCodeOption();
			reverseGeoCodeOption2.location(
					new LatLng(Double.parseDouble(carRoute.getStartLat()),
							Double.parseDouble(carRoute.getStartLon())))
					.location(
							new LatLng(Double.parseDouble(carRoute.getEndLat()),
									Double.parseDouble(carRoute.getEndLon())));
			mSearch.reverseGeoCode(reverseGeoCodeOption2);
		}
	}
	
	private void setClickListener() {
		startTimeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(START_DATE_DIALOG_ID);
			}
		});
		endTimeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(END_DATE_DIALOG_ID);
			}
		});
		// 按条件查询
		startQuerybtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows progress before the request; onSuccess and onFail both close it.
				dialog.show();
				getCarRoutesListData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String tripId = routeList.get(routeList.size()-(position+1)).getTripId();
				// A mileage of exactly "0" or an empty one gives a toast instead of opening the
				// track screen.
				if(StringUtils.isEquals(routeList.get(routeList.size()-(position+1)).getTotalMileage(), "0") || StringUtils.isEmpty(routeList.get(routeList.size()-(position+1)).getTotalMileage())){
					Toasttool.showToast(AppContext.context, "该条行驶里程为0km");
					return;
				}
				Intent intent = new Intent(CarRouteRecordActivity.this,
						CarDricingTrackActivity.class);
				// The trip id is the only extra the track screen receives.
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.putExtra("TripId", tripId);
				startActivity(intent);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
										   long id) {
				new AlertDialog.Builder(CarRouteRecordActivity.this)
						.setTitle("删除行车记录？")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Position is captured when the long press happens, and the same
								// reversed index picks both the trip sent to hideTraces and the
								// element removed on success.
								String tripId = routeList.get(routeList.size()-(position+1)).getTripId();
								CarMessageQueryTask carMessageQueryTask = new CarMessageQueryTask();
								carMessageQueryTask.hideTraces(AppContext.mUserChoicedCar.getVehicleHWId(), tripId , new HttpBackListener() {
									@Override
									public void onSuccess(String result) {
										// Local removal happens only after the server call
										// succeeds. The total is then summed again over the
										// remaining trips.
										routeList.remove(routeList.size()-(position+1));
										adapter.notifyDataSetChanged();
										fillTotalMileage();
									}

									@Override
									public void onFail(int statusCode, String data) {
										Toasttool.showToast(CarRouteRecordActivity.this, "删除失败");
									}
								});
							}
						}).create().show();

				return true;
			}
		});
	}

	/**
	 * Sums the mileages, which may be decimal; an empty mileage counts as 0, as the item click
	 * handler takes it. The total is shown rounded to whole kilometres.
	 */
	private void fillTotalMileage(){
		double totalCarRouteMileage = 0;
		for(CarRoute carRoute :routeList){
			if(!StringUtils.isEmpty(carRoute.getTotalMileage()))
				totalCarRouteMileage += Double.parseDouble(carRoute.getTotalMileage());
		}
		totalDistance.setText("总里程：" + Math.round(totalCarRouteMileage) + "公里");
	}

	private void getCarRoutesListData() {
		L.d("routeStartTime", "routeStartTime=" + routeStartTime.getText().toString().replace(" ", "T") + "+08:00");
		L.d("routeEndTime", "routeEndTime=" + routeEndTime.getText().toString().replace(" ", "T") + "+08:00");
		Toasttool.cancelToast();
		// The display text is turned into ISO form by replacing the space with "T" and appending
		// "+08:00". The third argument "1" is passed as given, and the vehicle comes from
		// AppContext.mUserChoicedCar.
		new CarMessageQueryTask().queryCarRoutes(routeStartTime.getText().toString().replace(" ", "T") + "+08:00",
				routeEndTime.getText().toString().replace(" ", "T") + "+08:00", "1",
				AppContext.mUserChoicedCar.getVehicleHWId(), new HttpBackListener() {
					@Override
					public void onSuccess(String result) {
						Log.d("查询结果", result);
							// The refresh image never shows the dialog, so it is dismissed only
							// when visible.
							if(dialog.isShowing()){
								dialog.dismiss();
							}
							JSONObject jsonResult = null;
							try {
								if(count >= routeList.size()-1){
									count = 0;
								}
								jsonResult = new JSONObject(result);
								// The new "trips" array replaces the list contents rather than
								// adding to them. The total and the adapter are both updated from
								// the replaced list.
								routeList.clear();
								routeList.addAll(BaseResponseHandler.parseList(jsonResult.getString("trips"), new TypeToken<List<CarRoute>>() {}));
								if(routeList.isEmpty()){
									Toasttool.showToast(AppContext.context, "暂无行车记录");
								}
								Log.d("查询结果  routeList", routeList.toString());
								fillTotalMileage();
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
								// On malformed JSON the error is only logged. The empty-records
								// toast still appears if the list holds nothing.
								if(routeList.isEmpty()){
									Toasttool.showToast(AppContext.context, "暂无行车记录");
								}
							}
					}

					@Override
					public void onFail(int statusCode, String data) {
						// Error text comes from ErrorHintUtil with category 9 and the server's
						// status and body.
						dialog.dismiss();
						ErrorHintUtil.hintEnter(9, CarRouteRecordActivity.this, statusCode, data);
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Releases the shared GeoCoder before the activity is torn down.
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.TextView_title/* 返回按钮 */) {
			finish();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity.showDialog calls this only the first time for each id and reuses the dialog
		// afterwards, so the picker starts at the date held when it was first opened.
		Dialog dialog = null;
		switch (id) {
		case START_DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mStartDateSetListener, mYear, mMonth,
					mDay);
			break;
		case END_DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mEndDateSetListener, mYear,
					mMonth, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * Applies a picked start date, using the current time-of-day text from DateUtils as the time
	 * part. The seven-day window is 7*24*60*60*1000 = 604,800,000 ms.
	 */
	private DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			startTime = 0;
			endTime = 0;
			currentTime = 0;
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			try {
				// The end time is read from the displayed text, so the new start is checked
				// against the range currently on screen.
				startTime = sdf.parse(mYear + "-" + coveredLength(mMonth + 1)+ "-" + coveredLength(mDay)+" "+DateUtils.getFomatDateHour()).getTime();
				endTime = sdf.parse((String) routeEndTime.getText()).getTime();
				currentTime = sdf.parse(DateUtils.getFomatDateYear() + " " + DateUtils.getFomatDateHour()).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// A start later than now only shows a toast and leaves both fields unchanged.
			if(currentTime - startTime <=0){
				Toasttool.showToast(CarRouteRecordActivity.this, "起始时间不能大于当前时间！");
			}else if(currentTime - startTime <= 7*24*60*60*1000L){
				// A start within the last seven days keeps the end when the end is after the start
				// and not in the future. Otherwise the end is reset to now.
				if(endTime-startTime >0 && currentTime - endTime >= 0) {
					updateDisplay();
				}else {
					fillData(mYear + "-" + coveredLength(mMonth + 1) + "-" + coveredLength(mDay) + " " + DateUtils.getFomatDateHour(), DateUtils.getFomatDateYear() + " " + DateUtils.getFomatDateHour());
				}
			}else if(endTime-startTime > 0&&endTime-startTime <= 7*24*60*60*1000L) {
				updateDisplay();
			}else {
				// Otherwise the end is clamped to start plus seven days. For example, a start ten
				// days ago with the end at now gives end-start = 10 days, so the end becomes three
				// days ago.
				endTime = startTime + 7*24*60*60*1000L;
				String endTimeText = DateUtils.setTimeDateClock(endTime);
				fillData(mYear + "-" + coveredLength(mMonth + 1) + "-" + coveredLength(mDay) + " " + DateUtils.getFomatDateHour(), endTimeText);
			}
		}
	};

	/**
	 * Applies a picked end date, with the same time-of-day source and the same 604,800,000 ms
	 * window as the start listener.
	 */
	private DatePickerDialog.OnDateSetListener mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			startTime = 0;
			endTime = 0;
			currentTime = 0;
			try {
				// The start time is read from the displayed text.
				startTime = sdf.parse((String) routeStartTime.getText()).getTime();
				endTime = sdf.parse(year + "-" + coveredLength(monthOfYear + 1)
						+ "-" + coveredLength(dayOfMonth)+" "+DateUtils.getFomatDateHour()).getTime();
				currentTime = sdf.parse(DateUtils.getFomatDateYear() + " " + DateUtils.getFomatDateHour()).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// An end that is not after the start, or more than seven days after it, moves the
			// start instead. If the end lies in the future, only a toast is shown.
			if(!(endTime-startTime <= 7*24*60*60*1000L && endTime-startTime > 0)) {
				if(endTime> currentTime){
					Toasttool.showToast(CarRouteRecordActivity.this, "结束时间不能大于当前时间");
					return;
				}
				// The start becomes exactly seven days before the picked end, and both fields are
				// rewritten. For example, an end one day before the current start moves the start
				// to eight days before the current start.
				startTime = endTime - 7*24*60*60*1000L;
				String startTimeText = DateUtils.setTimeDateClock(startTime);
				fillData(startTimeText, year + "-" + coveredLength(monthOfYear + 1) + "-" + coveredLength(dayOfMonth) + " " + DateUtils.getFomatDateHour());
				return;
			}
			// Inside the window, the end still must not be later than now.
			if(endTime> currentTime){
				Toasttool.showToast(CarRouteRecordActivity.this, "结束时间不能大于当前时间");
			}else {
				routeEndTime.setText(year + "-" + coveredLength(monthOfYear + 1) + "-" + coveredLength(dayOfMonth) + " " + DateUtils.getFomatDateHour());
			}
		}
	};

	/**
	 * Writes the start field from mYear, mMonth and mDay. mMonth is zero-based like Calendar,
	 * hence +1.
	 */
	private void updateDisplay() {
		routeStartTime.setText(mYear + "-" + coveredLength(mMonth + 1) + "-"
				+ coveredLength(mDay)+" "+DateUtils.getFomatDateHour());
	}

	/**
	 * Zero-pads to two digits: 3 gives "03" and 12 gives "12". Longer numbers are returned as they
	 * are.
	 */
	private String coveredLength(Integer number) {
		String padded;
		if (number.toString().length() == 1) {
			padded = "0" + number;
		} else {
			padded = number + "";
		}
		return padded;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

	}

	public void setUrl(String Lat, String Lon) {
		this.Url = "http://api.map.baidu.com/geocoder?output=json&location="
				+ Lat + "," + Lon + "&key=YOUR_BAIDU_MAP_KEY";
	}

	/**
	 * Each call makes its own GeoCoder, whose listener writes into the two TextViews passed in.
	 * The first view is tagged with the coordinates asked for, so an answer that comes after the
	 * row was reused for another trip is dropped. Missing coordinates show the fallback texts at
	 * once.
	 */
	public void AddressShow(final TextView AddressName,
			final TextView DetailedAddressName, final String lat, final String lon) {
		AddressName.setTag(lat + "," + lon);
		if (!StringUtils.isEmpty(lat) && !StringUtils.isEmpty(lon)) {
			GeoCoder geoCoder = GeoCoder.newInstance();
			ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
			reverseGeoCodeOption.location(new LatLng(Double.parseDouble(lat), Double
					.parseDouble(lon)));
			OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
				public void onGetGeoCodeResult(GeoCodeResult result) {

				}

				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					try {
						L.d("反向地址查询结果:", result.getAddress());
					// If the result has no address detail, this concat throws. The catch below
					// still destroys the GeoCoder, and the views keep whatever text they had.
					String provinceCity = result.getAddressDetail().province.concat(" ".concat(result.getAddressDetail().city));
						String fullAddress = result.getAddress();
						if ((lat + "," + lon).equals(AddressName.getTag())) {
							AddressName.setText(StringUtils.isEmpty(provinceCity) ? "GPS设备未打开":provinceCity);
							DetailedAddressName.setText(StringUtils.isEmpty(fullAddress) ? "定位失败":fullAddress);
						}
						// Each GeoCoder from AddressShow is destroyed after its single answer, on
						// success and on failure.
						geoCoder.destroy();
					} catch (Exception e) {
						geoCoder.destroy();
					}
				}
			};
			geoCoder.setOnGetGeoCodeResultListener(listener);
			geoCoder.reverseGeoCode(reverseGeoCodeOption);
		}else {
			AddressName.setText("GPS设备未打开");
			DetailedAddressName.setText("定位失败");
		}
	}

	/**
	 * Parses date_str with the given pattern and returns whole seconds since the epoch as text,
	 * with the milliseconds divided away. Any parse or pattern failure returns "".
	 */
	public static String date2TimeStamp(String date_str, String format) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return String.valueOf(sdf.parse(date_str).getTime() / 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * View references for one list row, filled once by findView and stored as the row view's tag.
	 */
	class Holder {
		TextView startAddressName;
		TextView startDetailedAddressName;
		TextView endAddressName;
		TextView endDetailedAddressName;
		TextView startDriveTime;
		TextView endDriveTime;
		TextView mileage;

		public void findView(View convertView) {
			startAddressName = (TextView) convertView
					.findViewById(R.id.start_address_name);
			startDetailedAddressName = (TextView) convertView
					.findViewById(R.id.start_detailed_address_name);
			startDriveTime = (TextView) convertView
					.findViewById(R.id.start_drive_time);
			endAddressName = (TextView) convertView
					.findViewById(R.id.end_address_name);
			endDetailedAddressName = (TextView) convertView
					.findViewById(R.id.end_detailed_address_name);
			endDriveTime = (TextView) convertView
					.findViewById(R.id.end_drive_time);
			mileage = (TextView) convertView.findViewById(R.id.mileage);
		}
	}

}
