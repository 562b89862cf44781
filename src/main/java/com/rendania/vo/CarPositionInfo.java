/*
 * Holds one vehicle status report as strings: position, speeds, fuel figures, mileage, lamp,
 * guard, GPS and online states, time, id and voltage. Setters store values unchanged. Every getter
 * replaces a value that StringUtils.isEmpty treats as empty with "0", so readers never get null
 * back but also cannot tell a missing value from a reported "0". toString, by contrast, prints the
 * raw fields.
 */
package com.rendania.vo;

import com.rendania.common.StringUtils;

import java.io.Serializable;

//车辆位置信息
public class CarPositionInfo implements Serializable
{
	/**
	 * The class uses default Java serialization, so these field names make up the serialized form;
	 * renaming one breaks the mapping for data written earlier.
	 */
	private String al;//大灯
	private String enduranceMile;//续航里程
	/**
	 * The field name is upper case, but it is reached through getFcph and setFcph and printed as
	 * fcph by toString.
	 */
	private String FCPH;//百公里耗油量
	private String gpsSpeed;//gps速度
	private String gpsState;//gps状态
	private String hd;//灯状态
	private String isInDefend;//保防状态
	private String lat;
	private String lon;
	private String onlineState;//在线状态
	private String reportTime;//上报时间
	private String residualOil;//剩余油量
	private String rpm;//转速
	private String speed;//车辆速度
	private String temperature;//车外温度
	private String totalMileage;//总里程
	private String vehicleId;//序列号
	private String voltage;//电压
	
	@Override
	public String toString() {
		// Reads the fields directly, so unset values print as "null" rather than the "0" the
		// getters give.
		return "CarPositionInfo [al=" + al + ", enduranceMile=" + enduranceMile + ", fcph=" + FCPH + ", gpsSpeed="
				+ gpsSpeed + ", gpsState=" + gpsState + ", hd=" + hd + ", isInDefend=" + isInDefend + ", lat=" + lat
				+ ", lon=" + lon + ", onlineState=" + onlineState + ", reportTime=" + reportTime + ", residualOil="
				+ residualOil + ", rpm=" + rpm + ", speed=" + speed + ", temperature=" + temperature + ", totalMileage="
				+ totalMileage + ", vehicleId=" + vehicleId + ", voltage=" + voltage + "]";
	}

	public String getAl() {
		// For example, al set to null or empty returns "0", while al set to "1" returns "1"
		// unchanged.
		return StringUtils.isEmpty(al)?"0":al;
	}

	public void setAl(String al) {
		this.al = al;
	}

	public String getEnduranceMile() {
		return StringUtils.isEmpty(enduranceMile)?"0":enduranceMile;
	}

	public void setEnduranceMile(String enduranceMile) {
		this.enduranceMile = enduranceMile;
	}

	public String getFcph() {
		return StringUtils.isEmpty(FCPH)?"0":FCPH;
	}

	public void setFcph(String fCPH) {
		FCPH = fCPH;
	}

	public String getGpsSpeed() {
		return StringUtils.isEmpty(gpsSpeed)?"0":gpsSpeed;
	}

	public void setGpsSpeed(String gpsSpeed) {
		this.gpsSpeed = gpsSpeed;
	}

	public String getGpsState() {
		return StringUtils.isEmpty(gpsState)?"0":gpsState;
	}

	public void setGpsState(String gpsState) {
		this.gpsState = gpsState;
	}

	public String getHd() {
		return StringUtils.isEmpty(hd)?"0":hd;
	}

	public void setHd(String hd) {
		this.hd = hd;
	}

	public String getIsInDefend() {
		return StringUtils.isEmpty(isInDefend)?"0":isInDefend;
	}

	public void setIsInDefend(String isInDefend) {
		this.isInDefend = isInDefend;
	}

	public String getLat() {
		// Latitude and longitude also fall back to "0", so a missing position parses as 0, 0
		// instead of failing on null.
		return StringUtils.isEmpty(lat)?"0":lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return StringUtils.isEmpty(lon)?"0":lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getOnlineState() {
		return StringUtils.isEmpty(onlineState)?"0":onlineState;
	}

	public void setOnlineState(String onlineState) {
		this.onlineState = onlineState;
	}

	public String getReportTime() {
		// The time falls back to "0" as well, so code that formats this value receives "0" when no
		// time was reported.
		return StringUtils.isEmpty(reportTime)?"0":reportTime;
	}

	public void setReportTime(String reportTime) {
		this.reportTime = reportTime;
	}

	public String getResidualOil() {
		return StringUtils.isEmpty(residualOil)?"0":residualOil;
	}

	public void setResidualOil(String residualOil) {
		this.residualOil = residualOil;
	}

	public String getRpm() {
		return StringUtils.isEmpty(rpm)?"0":rpm;
	}

	public void setRpm(String rpm) {
		this.rpm = rpm;
	}

	public String getSpeed() {
		return StringUtils.isEmpty(speed)?"0":speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getTemperature() {
		return StringUtils.isEmpty(temperature)?"0":temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getTotalMileage() {
		return StringUtils.isEmpty(totalMileage)?"0":totalMileage;
	}

	public void setTotalMileage(String totalMileage) {
		this.totalMileage = totalMileage;
	}

	public String getVehicleId() {
		// Even the identifier defaults to "0", so two objects with no id return equal ids.
		return StringUtils.isEmpty(vehicleId)?"0":vehicleId;
	}

	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getVoltage() {
		return StringUtils.isEmpty(voltage)?"0":voltage;
	}

	public void setVoltage(String voltage) {
		this.voltage = voltage;
	}
}
