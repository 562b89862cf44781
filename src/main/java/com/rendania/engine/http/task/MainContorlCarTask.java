/*
 * Groups a car-control call that takes mode, type, vehicle id and lock values plus a result
 * listener.
 */
package com.rendania.engine.http.task;

import com.rendania.net.HttpBackListener;

public class MainContorlCarTask {
	private final static String HTTP_TAG = "MainContorlCarTask";

	/**
	 * 车辆控制
	 */
	public void ContorlCar(String mode, String type, String vehicle_id, String lock, final HttpBackListener listener) {
	}

}
