/*
 * Draws a car diagram and repaints its door, window, small-light and trunk images each time a
 * car-status broadcast arrives. onCreateView inflates the layout, init collects the ImageViews
 * into lists, and then the receiver is registered on the host activity. On each broadcast the
 * receiver copies AppContext.mCarStatusMessage into carStatus and calls fillData. Each fill step
 * builds a status list from carStatus in the order left-front, left-back, right-front, right-back
 * and pairs it by index with a view list and a drawable array. A status of "1" selects the open or
 * visible image. Other values mostly fall back to the closed or blank image.
 */
package com.rendania.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rendania.app.AppContext;
import com.rendania.common.StringUtils;
import com.rendania.entitys.CarStatusMessage;
import com.rendania.jvdian.R;
import com.rendania.util.Constants;
import com.rendania.util.HintAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment {

	private View view;
	private List<ImageView> doorImgList;
	private List<ImageView> tireImgList;
	private List<ImageView> windowList;
	private List<ImageView> LightImgList;

	/**
	 * Scratch field that init reuses in every lookup loop; it ends up holding the last view found
	 * and carries no state between calls.
	 */
	private ImageView iv;
	private ImageView trunk;

	
	/**
	 * Always non-null after onCreateView, but the receiver replaces it with whatever
	 * AppContext.mCarStatusMessage holds at broadcast time.
	 */
	private CarStatusMessage carStatus;
	/**
	 * Order must match the getter order in getDoorStatusArray, because fillDoorData pairs the two
	 * by index.
	 */
	private int[] doorId = new int[] { R.id.left_front_door, R.id.left_behind_door, R.id.right_front_door,
			R.id.right_behind_door };
	/**
	 * Two entries per door, open then closed, so door i uses indices 2*i and 2*i+1. For example,
	 * the right front door (i = 2) uses entries 4 and 5.
	 */
	private int[] doorDrawable = new int[] { R.drawable.left_front_door_open, R.drawable.left_front_door_close,
			R.drawable.left_behind_door_open, R.drawable.left_behind_door_close, R.drawable.right_front_door_open,
			R.drawable.right_front_door_close, R.drawable.right_behind_door_open, R.drawable.right_behind_door_close };

	private int[] windowId = new int[] { R.id.left_car_front_window, R.id.left_car_behind_window,
			R.id.right_car_front_window, R.id.right_car_behind_window };

	private int[] windowDrawable = new int[] { R.drawable.left_car_front_window, R.drawable.left_car_behind_window,
			R.drawable.right_car_front_window, R.drawable.right_car_behind_window };

	private int[] tireImgId = new int[] { R.id.left_tire_red1, R.id.left_tire_red2, R.id.right_tire_red1,
			R.id.right_tire_red2 };

	private int[] tireDrawable = new int[] { R.drawable.left_tire_red1, R.drawable.left_tire_red2,
			R.drawable.right_tire_red1, R.drawable.right_tire_red2 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout1, container, false);
		// Gives the fill methods an object to read before any broadcast has supplied real status.
		carStatus = new CarStatusMessage();
		init();
		registerBoradcastReceiver();
		return view;
	}

	private void init() {
		// 车尾后备箱
		trunk = (ImageView) view.findViewById(R.id.trunk);
		// Holds a single id, so LightImgList has exactly one view, matching the one status that
		// getLightStatusList returns.
		int[] smallLightId = new int[] { R.id.car_light };
		doorImgList = new ArrayList<ImageView>();

		for (int i = 0; i < doorId.length; i++) {
			iv = (ImageView) view.findViewById(doorId[i]);
			doorImgList.add(iv);
		}

		tireImgList = new ArrayList<ImageView>();

		for (int j = 0; j < tireImgId.length; j++) {
			iv = (ImageView) view.findViewById(tireImgId[j]);
			tireImgList.add(iv);
		}

		windowList = new ArrayList<ImageView>();
		for (int k = 0; k < windowId.length; k++) {
			iv = (ImageView) view.findViewById(windowId[k]);
			windowList.add(iv);
		}
		LightImgList = new ArrayList<ImageView>();

		for (int m = 0; m < smallLightId.length; m++) {
			LightImgList.add((ImageView) view.findViewById(smallLightId[m]));
		}

	}

	/**
	 * 填充数据
	 */
	private void fillData() {
		// 当车辆状态有新数据时，填充数据
		if (!HintAlertDialog.functionLimit(getActivity())) {
			// When functionLimit returns false, the broadcast data is discarded and the views are
			// painted from a freshly constructed CarStatusMessage.
			carStatus = new CarStatusMessage();
		}
		Log.i("Fragment收到广播", "3333");
		fillDoorData();
		fillWindowsData();
		fillLightData();
		fillTrunk();

	}

	/**
	 * 填充灯光数据
	 */
	private void fillLightData() {
		List<String> LightStatusList = getLightStatusList();
		// Loops over the status list and indexes the view list with it, so both lists must keep
		// the same length and order.
		for (int j = 0; j < LightStatusList.size(); j++) {
			setLightImgVisible(LightImgList.get(j), LightStatusList.get(j));
		}
	}

	/**
	 * 填充车门数据
	 */
	private void fillDoorData() {
		List<String> doorStatusList = getDoorStatusArray();

		for (int i = 0; i < doorStatusList.size(); i++) {
			// For door i, picks that door's open/closed drawable pair from doorDrawable.
			setDoorImgVisible(doorImgList.get(i), doorStatusList.get(i), doorDrawable[2 * i], doorDrawable[2 * i + 1]);
		}

	}

	private void fillTireData() {
		List<String> status = getTireData();
		// Unlike the other fill methods, this loop is bounded by the view list, so getTireData
		// must return at least four entries.
		for (int i = 0; i < tireImgList.size(); i++) {
			setTireImgVisible(tireImgList.get(i), status.get(i), tireDrawable[i]);
		}
	}

	private void fillWindowsData() {
		List<String> windowsStatusList = getWindowStatus();
		for (int i = 0; i < windowsStatusList.size(); i++) {
			setWindowVisible(windowList.get(i), windowsStatusList.get(i), windowDrawable[i]);
		}
	}

	/**
	 * 填充后备箱
	 */
	private void fillTrunk() {
		String status = carStatus.getTrunk();
		// Only "1" shows the open trunk; "0", null or any other value shows the closed image.
		if (StringUtils.isEquals(status, "1")) {
			trunk.setBackgroundResource(R.drawable.trunk_open);
		} else if (StringUtils.isEquals(status, "0")) {
			trunk.setBackgroundResource(R.drawable.trunk);

		} else {
			trunk.setBackgroundResource(R.drawable.trunk);
		}
	}

	/**
	 * 灯光状态码
	 * 
	 * @return
	 */
	private List<String> getLightStatusList() {
		List<String> lightStatusList = new ArrayList<String>();
		lightStatusList.add(carStatus.getSmallLight());
		return lightStatusList;
	}

	/**
	 * 车门状态码
	 * 
	 * @return
	 */
	private List<String> getDoorStatusArray() {
		List<String> doorStatusList = new ArrayList<String>();
		doorStatusList.add(carStatus.getLeftFrontDoor());
		doorStatusList.add(carStatus.getLeftBackDoor());
		doorStatusList.add(carStatus.getRightFrontDoor());
		doorStatusList.add(carStatus.getRightBackDoor());
		return doorStatusList;
	}

	/**
	 * 车窗状态
	 * 
	 * @return
	 */
	private List<String> getWindowStatus() {
		List<String> windowStatusList = new ArrayList<String>();
		windowStatusList.add(carStatus.getLeftFrontWin());
		windowStatusList.add(carStatus.getLeftBackWin());
		windowStatusList.add(carStatus.getRightFrontWin());
		windowStatusList.add(carStatus.getRightBackWin());
		return windowStatusList;
	}

	private List<String> getTireData() {
		List<String> tireStatus = new ArrayList<String>();
		tireStatus.add(carStatus.getLeftFrontTyre());
		tireStatus.add(carStatus.getLeftBackTyre());
		tireStatus.add(carStatus.getRightFrontTyre());
		tireStatus.add(carStatus.getRightBackTyre());
		return tireStatus;
	}

	/**
	 * 根据状态码更换灯光图片
	 * 
	 * @param iv
	 * @param status
	 */
	private void setLightImgVisible(ImageView iv, String status) {
		if (StringUtils.isEquals(status, "1")) {
			iv.setBackgroundResource(R.drawable.car_light);
		} else if (StringUtils.isEquals(status, "0")) {
			// A resource id of 0 removes the background, hiding the light when it is off or its
			// status is unknown.
			iv.setBackgroundResource(0);
		} else {
			iv.setBackgroundResource(0);
		}
	}

	/**
	 * 根据状态吗更换门图片
	 * 
	 * @param doorView
	 * @param openSrc
	 * @param closeSrc
	 */
	private void setDoorImgVisible(ImageView doorView, String status, int openSrc, int closeSrc) {
		// Unknown or null status is treated like "0" and shows the closed door.
		if (StringUtils.isEquals(status, "1")) {
			doorView.setBackgroundResource(openSrc);
		} else if (StringUtils.isEquals(status, "0")) {
			doorView.setBackgroundResource(closeSrc);
		} else {
			doorView.setBackgroundResource(closeSrc);
		}

	}

	/**
	 * 根据状态更换车窗图片
	 * 
	 * @param windowView
	 * @param status
	 * @param src
	 */
	private void setWindowVisible(ImageView windowView, String status, int src) {
		if (StringUtils.isEquals(status, "1")) {
			windowView.setBackgroundResource(src);
		} else if (StringUtils.isEquals(status, "0")) {
			// Status "0" or anything other than "1" shows touming_bg instead of the window image.
			windowView.setBackgroundResource(R.drawable.touming_bg);
		} else {
			windowView.setBackgroundResource(R.drawable.touming_bg);

		}

	}

	private void setTireImgVisible(ImageView iv, String status, int src) {
		// Only "1" and "0" change the image; any other value leaves the previously set background
		// in place.
		if (StringUtils.isEquals(status, "1")) {
			iv.setBackgroundResource(src);
		} else if (StringUtils.isEquals(status, "0")) {
			iv.setBackgroundResource(R.drawable.touming_bg);
		}

	}

	/**
	 * 注册广播
	 * 
	 */
	private void registerBoradcastReceiver() {
		// Any of the three actions triggers the same full repaint; the receiver does not check
		// which one arrived.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Constants.REFRESHCARSEXCEPTTYRETATUS);
		myIntentFilter.addAction(Constants.REFRESHCARSTATUS);
		myIntentFilter.addAction(Constants.CARSTATUSMESSAGE);
		// 注册广播
		getActivity().registerReceiver(broadcastReceiver, myIntentFilter);
	}

	/**
	 * Created by the field initializer, so it exists before onCreateView registers it. onDestroy
	 * must unregister this same instance.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 接收到广播后，获取车辆状态，并且填充数据
			carStatus = AppContext.mCarStatusMessage;
			fillData();
		}

	};

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView. It runs before super.onDestroy while
		// getActivity() still returns the host.
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
