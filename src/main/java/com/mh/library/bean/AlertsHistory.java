/*
 * Holds one alert record as eight strings: id, begin and end time, content, coordinates, type and
 * vehicle id. Setters store values as given, and getters return "" wherever StringUtils.isEmpty
 * accepts the stored value. toString prints the raw fields, so it can show null where a getter
 * would give "". AlertsHistoryUtil.getTypeName reads type and content together to build a label.
 */
package com.mh.library.bean;

import com.mh.library.utils.StringUtils;

public class AlertsHistory {

	String alertId;
	String beginTime;
	String content;
	String endTime;
	/**
	 * Latitude and longitude are kept as text, and nothing here parses or range-checks them.
	 */
	String lat;
	String lon;
	/**
	 * getTypeName parses this with Integer.valueOf, so a blank or non-numeric type makes that call
	 * throw NumberFormatException.
	 */
	String type;
	String vehicleId;

	public String getAlertId() {
		return StringUtils.isEmpty(alertId) ? "" : alertId;
	}

	public void setAlertId(String alertId) {
		this.alertId = alertId;
	}

	public String getBeginTime() {
		return StringUtils.isEmpty(beginTime) ? "" : beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getContent() {
		return StringUtils.isEmpty(content) ? "" : content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEndTime() {
		return StringUtils.isEmpty(endTime) ? "" : endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getLat() {
		return StringUtils.isEmpty(lat) ? "" : lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return StringUtils.isEmpty(lon) ? "" : lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getType() {
		return StringUtils.isEmpty(type) ? "" : type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVehicleId() {
		return StringUtils.isEmpty(vehicleId) ? "" : vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	@Override
	public String toString() {
		return "AlertsHistory [alertId=" + alertId + ", beginTime="
				+ beginTime + ", content=" + content + ", endTime=" + endTime
				+ ", lat=" + lat + ", lon=" + lon + ", type=" + type
				+ ", vehicleId=" + vehicleId + "]";
	}

}
