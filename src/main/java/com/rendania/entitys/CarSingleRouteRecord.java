/*
 * Holds one sampled point of a trip as text: lat, lon, rpm, sp, status and time. It implements
 * Serializable, so instances can go through Java serialization. Getters swap any value
 * StringUtils.isEmpty flags for an empty string, while toString prints the raw fields, so a null
 * shows as null there.
 */
package com.rendania.entitys;

import com.rendania.common.StringUtils;

import java.io.Serializable;


public class CarSingleRouteRecord implements Serializable {
	String lat;
	String lon;
	String rpm;
	String sp;
	String status;
	String time;
	
	
	public String getLat() {
		return StringUtils.isEmpty(lat)?"":lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return StringUtils.isEmpty(lon)?"":lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getRpm() {
		return StringUtils.isEmpty(rpm)?"":rpm;
	}

	public void setRpm(String rpm) {
		this.rpm = rpm;
	}

	public String getSp() {
		return StringUtils.isEmpty(sp)?"":sp;
	}

	public void setSp(String sp) {
		this.sp = sp;
	}

	public String getStatus() {
		return StringUtils.isEmpty(status)?"":status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return StringUtils.isEmpty(time)?"":time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "CarSingleRouteRecord [lat=" + lat + ", lon=" + lon + ", rpm="
				+ rpm + ", sp=" + sp + ", status=" + status + ", time=" + time
				+ "]";
	}

}
