/*
 * Shows a paged list of vehicle alert history for the user's cars. Three filter views in an
 * ExpandTabView narrow the list by alert type, car and sort order. onCreate first loads the alert
 * types, and their callback sends the first history query. After that, each filter pick or
 * pull-down refresh resets pageIndex to 1 and queries again, while pull-up loading raises
 * pageIndex so that the next page is appended. The checked-index fields are shared state: they
 * index alertTypeList, the parallel car lists and the sort list when a query is built, and one
 * request dialog is shown during queries.
 */
package com.rendania.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rendania.adapter.BaseAbsListAdapter;
import com.rendania.app.AppContext;
import com.rendania.app.BaseActivity;
import com.rendania.common.StringUtils;
import com.rendania.engine.http.parse.BaseResponseHandler;
import com.rendania.engine.http.task.CarMessageQueryTask;
import com.rendania.engine.http.task.VehicleControlTask;
import com.rendania.entitys.UserCarsMessage;
import com.rendania.jvdian.R;
import com.rendania.net.HttpBackListener;
import com.rendania.util.DateUtils;
import com.rendania.util.DialogFactory;
import com.rendania.util.ErrorHintUtil;
import com.rendania.util.ListUtils;
import com.rendania.util.Toasttool;
import com.rendania.view.XListView;
import com.rendania.view.expand.tab.tool.ExpandTabView;
import com.rendania.view.expand.tab.tool.FilterDataSource;
import com.rendania.view.expand.tab.tool.LeftFilterView;
import com.rendania.view.expand.tab.tool.MiddelFilterView;
import com.rendania.view.expand.tab.tool.RightFilterView;
import com.mh.library.bean.AlertType;
import com.mh.library.bean.AlertsHistory;
import com.mh.library.utils.AlertsHistoryUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoActivity extends BaseActivity implements View.OnClickListener {
	private TextView back, titleName, titleNameRight;
	private ExpandTabView expandTabView;
	private ArrayList<View> mViewArray;
	private XListView historyListView;
	private BaseAbsListAdapter adapter;

	private String carLicensePlate;
	/**
	 * 1-based page number sent to the server; while it is 1, the next parsed result replaces the
	 * rows instead of appending to them.
	 */
	private int pageIndex = 1;

	private Dialog dialog;

	/**
	 * After loading, index 0 is a synthetic "全部信息" entry with an empty id, so
	 * alertTypeCheckedIndex 0 queries all types; alertTypeStrList mirrors this list by index for
	 * the left filter.
	 */
	private List<AlertType> alertTypeList;
	private List<AlertsHistory> alertsHistoryList;
	/**
	 * alertVehicleIdList and alertCarIdStrList are filled together in fillCarIdList, so one index
	 * gives both a car's hardware id and its plate; alertCarIdCheckedIndex indexes both lists.
	 */
	private List<String> alertVehicleIdList;
	private List<String> alertTypeStrList;
	private List<String> alertCarIdStrList;
	private LeftFilterView viewLeft;
	private MiddelFilterView viewMiddle;
	private RightFilterView viewRight;
	/**
	 * All three start at 0; the sort index is sent as the order parameter in text form, e.g.
	 * position 2 is sent as "2".
	 */
	private int alertTypeCheckedIndex;
	private int alertCarIdCheckedIndex;
	private int alertSortCheckedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_activity);
		init();
		initVaule();
		initListener();
		getAlertsType();
	}

	private void init() {
		// AppContext.mUserChoicedCar must already be set; its plate is the middle tab title and
		// the plate shown on every row.
		carLicensePlate = AppContext.mUserChoicedCar.getLicensePlate();
		dialog = DialogFactory.creatRequestDialog(this, "正在查询");
		alertVehicleIdList = new ArrayList<String>();
		alertTypeStrList = new ArrayList<String>();
		alertCarIdStrList = new ArrayList<String>();
		fillCarIdList();
		mViewArray = new ArrayList<View>();
		alertsHistoryList = new ArrayList<AlertsHistory>();
		alertTypeList = new ArrayList<AlertType>();

		back = (TextView) findViewById(R.id.TextView_title);
		titleName = (TextView) findViewById(R.id.TextView_title_center);
		titleNameRight = (TextView) findViewById(R.id.TextView_title_right);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText(R.string.car_info_serach);
		titleNameRight.setVisibility(View.VISIBLE);
		titleNameRight.setText(R.string.del_all_car_info);
		titleNameRight.setOnClickListener(this);
		titleNameRight.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);

		// The adapter holds alertsHistoryList itself, which is only cleared or appended in place
		// and never reassigned, so notifyDataSetChanged is enough to redraw.
		adapter = getListAdapter(alertsHistoryList);
		historyListView = (XListView) findViewById(R.id.list_2_2);
		historyListView.setAdapter(adapter);
		setLoadRefreshListener(historyListView);

		viewLeft = new LeftFilterView(this, alertTypeStrList);
		viewMiddle = new MiddelFilterView(this, alertCarIdStrList);
		viewRight = new RightFilterView(this, FilterDataSource.createSortFilterItems());
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
	}

	/**
	 * 下拉刷新与上拉加载监听
	 * 
	 * @param xListView
	 */
	private void setLoadRefreshListener(XListView xListView) {
		// Both callbacks only query once at least one car with a hardware id and the alert types
		// are loaded; the current type, car and sort indexes are read at call time.
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				if (!ListUtils.isEmpty(alertVehicleIdList) && !ListUtils.isEmpty(alertTypeList)) {
					// Page size is 40, and the range runs from 182 days ago to now, each written
					// as date + "T" + hour + "+08:00".
					getAlertsHistory(pageIndex + "", "40", gethalfYearAgo(),
							DateUtils.getFomatDateYear() + "T" + DateUtils.getFomatDateHour() + "+08:00",
							alertVehicleIdList.get(alertCarIdCheckedIndex), alertSortCheckedIndex + "",
							alertTypeList.get(alertTypeCheckedIndex).getAlertTypeId());
				}
			}

			@Override
			public void onLoadMore() {
				pageIndex++;
				if (!ListUtils.isEmpty(alertVehicleIdList) && !ListUtils.isEmpty(alertTypeList)) {
					getAlertsHistory(pageIndex + "", "40", gethalfYearAgo(),
							DateUtils.getFomatDateYear() + "T" + DateUtils.getFomatDateHour() + "+08:00",
							alertVehicleIdList.get(alertCarIdCheckedIndex), alertSortCheckedIndex + "",
							alertTypeList.get(alertTypeCheckedIndex).getAlertTypeId());
				}
			}
		});
	}

	/**
	 * Cars with no hardware id are skipped, so these indexes can differ from
	 * AppContext.mCarMessageList: cars A (id), B (no id), C (id) give plates [A, C].
	 */
	private void fillCarIdList() {
		for (UserCarsMessage userCarsMessage : AppContext.mCarMessageList) {
			if (!StringUtils.isEmpty(userCarsMessage.getVehicleHWId())) {
				alertCarIdStrList.add(userCarsMessage.getLicensePlate());
				alertVehicleIdList.add(userCarsMessage.getVehicleHWId());
			}
		}
	}

	private void initVaule() {
		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);

		// The titles must be in the same order as mViewArray, because getPositon turns a view's
		// index there into the tab position whose title is replaced.
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("全部信息");
		mTextArray.add(carLicensePlate);
		mTextArray.add("默认排序");

		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle("全部信息", 0);
		expandTabView.setTitle(carLicensePlate, 1);
		expandTabView.setTitle("默认排序", 2);
	}

	private BaseAbsListAdapter getListAdapter(List<AlertsHistory> alertsHistoryList) {
		return new BaseAbsListAdapter(InfoActivity.this, alertsHistoryList) {
			@Override
			public View inflate(int position, View convertView, ViewGroup parent) {
				// A recycled row reuses the Holder stored in its tag, so findViewById runs only
				// once per inflated row.
				Holder holder;
				if (convertView == null) {
					holder = new Holder();
					convertView = LayoutInflater.from(InfoActivity.this).inflate(R.layout.alerts_history_list_item,
							null);
					holder.findView(convertView);
					convertView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}
				AlertsHistory alertsHistory = (AlertsHistory) list.get(position);
				holder.alertTv.setText(AlertsHistoryUtil.getTypeName(alertTypeList, alertsHistory));
				holder.alertTime.setText(getTimeStr(alertsHistory.getBeginTime()));
				// Every row shows the currently selected plate, which the middle filter updates,
				// rather than a plate taken from the alert itself.
				holder.alertCarId.setText(carLicensePlate);
				return convertView;
			}
		};
	}

	/**
	 * Strings that are empty or at most 6 characters are returned unchanged; otherwise a value
	 * shaped like yyyy-MM-ddTHH:mm:ssZ has "T" turned into a space and "Z" dropped, is parsed,
	 * passed with 8 to DateUtils.getHourAgoDate, and is formatted back in the same pattern.
	 */
	private String getTimeStr(String timeStr) {
		if (StringUtils.isEmpty(timeStr) || timeStr.length() <= 6) {
			return timeStr;
		} else {
			return DateUtils.dateToStr(
					DateUtils.getHourAgoDate(
							DateUtils.strToDate(timeStr.replace("T", " ").replace("Z", ""), "yyyy-MM-dd HH:mm:ss"), 8),
					"yyyy-MM-dd HH:mm:ss");
		}
	}

	private void getAlertsType() {
		// On success the dialog stays open, because getAlertsHistory only shows it if it is not
		// already showing, and its own callbacks dismiss it.
		dialog.show();
		(new CarMessageQueryTask()).queryAlertsType(new HttpBackListener() {
			@Override
			public void onSuccess(String result) {
				parseObject(result);
			}

			@Override
			public void onFail(int statusCode, String data) {
				dialog.dismiss();
				ErrorHintUtil.hintEnter(25, InfoActivity.this, statusCode, data);
			}

			// getAlertsType runs once, from onCreate, so the synthetic entry is added once; an
			// empty result leaves both type lists empty, which makes later refreshes and filter
			// picks send no query.
			private void parseObject(String result) {
				if (!StringUtils.isEmpty(result)) {
					AlertType alertType = new AlertType();
					alertType.setAlertTypeName("全部信息");
					alertType.setAlertTypeId("");
					alertTypeList.add(alertType);
					alertTypeList.addAll(BaseResponseHandler.parseList(result,
							new TypeToken<List<AlertType>>() {
							}));
					for (int index = 0; index < alertTypeList.size(); index++)
						alertTypeStrList.add(alertTypeList.get(index).getAlertTypeName());
				}
				// The first query uses the chosen car's hardware id and sort "0" directly, and with
				// no types loaded, no type. The checked car index is found only afterwards, and it
				// stays 0 if no plate matches.
				getAlertsHistory(pageIndex + "", "40", gethalfYearAgo(),
						DateUtils.getFomatDateYear() + "T" + DateUtils.getFomatDateHour() + "+08:00",
						AppContext.mUserChoicedCar.getVehicleHWId(), "0",
						alertTypeList.isEmpty() ? "" : alertTypeList.get(0).getAlertTypeId());
				// If several cars share the chosen plate, the last match wins.
				for (int index = 0; index < alertCarIdStrList.size(); index++) {
					if (StringUtils.isEquals(alertCarIdStrList.get(index), AppContext.mUserChoicedCar.getLicensePlate()))
						alertCarIdCheckedIndex = index;
				}
			}
		});
	}

	/**
	 * Uses the same format as the end of the range, so date_from lies 182 days before date_to.
	 */
	private String gethalfYearAgo() {
		return DateUtils.getFomatDateYear(DateUtils.getPeriodDate(-182)) + "T"
				+ DateUtils.getFomatDateHour(DateUtils.getPeriodDate(-182)) + "+08:00";
	}

	private void getAlertsHistory(String page, String page_size, String date_from, String date_to, String vehicle_id,
			String order, String alertType) {
		// This check avoids showing the dialog a second time when the call comes from
		// getAlertsType's success callback, which left it open.
		if (!dialog.isShowing()) {
			dialog.show();
		}

		(new CarMessageQueryTask()).queryAlertsHistory(page, page_size, date_from, date_to, vehicle_id, order,
				alertType, "1", new HttpBackListener() {
					@Override
					public void onSuccess(String result) {
						dialog.dismiss();
						historyListView.stopRefresh();
						parseObject(result);
						// The pull-down header then reads "今天 " followed by the current time as
						// HH:mm.
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
						Date date = new Date(System.currentTimeMillis());
						String str = sdf.format(date);
						historyListView.setRefreshTime("今天 " + str);
					}

					@Override
					public void onFail(int statusCode, String data) {
						dialog.dismiss();
						historyListView.stopRefresh();
						historyListView.stopLoadMore();
						// A 202 status is taken as an empty result and clears the rows of the
						// first page; an empty later page keeps the rows loaded. Other failures
						// keep what is shown.
						if (statusCode == 202) {
							if (pageIndex == 1)
								alertsHistoryList.clear();
							adapter.notifyDataSetChanged();
							Toasttool.showToast(InfoActivity.this, "暂无历史数据");
						}
					}

					private void parseObject(String result) {
						// Page 1 replaces the rows, also when it can't be read, and later pages
						// append. pageIndex must therefore be 1 before any query with new filters
						// or a refresh.
						if (pageIndex == 1)
							alertsHistoryList.clear();
						try {
							// The result must be a JSON object whose "alerts" field holds the
							// list; bad JSON or a missing field throws JSONException, which leaves
							// the rows as they were after the page-1 clear.
							JSONObject obj = new JSONObject(result);
							if (!StringUtils.isEmpty(result)) {
								alertsHistoryList.addAll(AlertsHistoryUtil.removeType(BaseResponseHandler.parseList(obj.getString("alerts"), new TypeToken<List<AlertsHistory>>() {}))); 
								whetherPullUp(alertsHistoryList);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * 是否需要上拉加载更多
	 * 
	 * @param datalist
	 */
	private void whetherPullUp(List<AlertsHistory> datalist) {
		// Pull-up stays enabled while at least one row is loaded across all pages, not only when
		// the last page came back full.
		if (datalist.size() >= 1) {
			historyListView.setPullLoadEnable(true);
		} else {
			historyListView.setPullLoadEnable(false);
		}
	}

	private void initListener() {
		viewLeft.setOnSelectListener(new LeftFilterView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText, int position) {
				// Each listener stores its index before onRefresh, which reads that index when it
				// builds the query.
				alertTypeCheckedIndex = position;
				onRefresh(viewLeft, showText);
			}
		});

		viewMiddle.setOnSelectListener(new MiddelFilterView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText, int position) {
				// The position indexes both car lists, because fillCarIdList filled them in the
				// same order.
				carLicensePlate = alertCarIdStrList.get(position);
				alertCarIdCheckedIndex = position;
				onRefresh(viewMiddle, showText);
			}
		});

		viewRight.setOnSelectListener(new RightFilterView.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText, int position) {
				alertSortCheckedIndex = position;
				onRefresh(viewRight, showText);
			}
		});
	}

	/**
	 * onPressBack is called on the tab view first; the title of the tab that raised the pick is
	 * replaced only if the text changed, and a view not in mViewArray gives -1, so no title
	 * changes.
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		// a changed filter starts again from the first page
		pageIndex = 1;
		if (!ListUtils.isEmpty(alertVehicleIdList) && !ListUtils.isEmpty(alertTypeList)) {
			getAlertsHistory(pageIndex + "", "40", gethalfYearAgo(),
					DateUtils.getFomatDateYear() + "T" + DateUtils.getFomatDateHour() + "+08:00",
					alertVehicleIdList.get(alertCarIdCheckedIndex), alertSortCheckedIndex + "",
					alertTypeList.get(alertTypeCheckedIndex).getAlertTypeId());
		}
	}

	private String getCarIdsStr() {
		String vehicleIds = "";
		for (int index = 0; index < alertVehicleIdList.size(); index++) {
			if (index == 0)
				vehicleIds += alertVehicleIdList.get(index);
			else {
				if (!StringUtils.isEmpty(alertVehicleIdList.get(index)))
					vehicleIds += "," + alertVehicleIdList.get(index);
			}
		}
		return vehicleIds;
	}

	/**
	 * Compares by identity and returns the view's index, which is also its tab position; -1 means
	 * it was not found.
	 */
	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.TextView_title:
			this.finish();
			break;
		case R.id.TextView_title_right:
			alertsHistoryList.clear();
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	/**
	 * Caches the three TextViews of one list row: type name, start time and plate.
	 */
	class Holder {
		TextView alertTv, alertTime, alertCarId;

		public void findView(View view) {
			alertTv = (TextView) view.findViewById(R.id.alert_type_tv);
			alertTime = (TextView) view.findViewById(R.id.time_tv);
			alertCarId = (TextView) view.findViewById(R.id.car_id);
		}
	}

	private void test() {
		(new VehicleControlTask()).oneTouchCalling(new HttpBackListener() {

			@Override
			public void onSuccess(String result) {
				Toasttool.showToast(InfoActivity.this, result);
			}

			@Override
			public void onFail(int statusCode, String data) {
				Toasttool.showToast(InfoActivity.this, data);
			}

		});
	}

	private void getBindingCar() {
		(new CarMessageQueryTask()).queryBinding(new HttpBackListener() {
			@Override
			public void onSuccess(String result) {

			}

			@Override
			public void onFail(int statusCode, String data) {
				Toasttool.showToast(InfoActivity.this, data);
			}
		});
	}

}
