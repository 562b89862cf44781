/*
 * Holds one trip's summary as text: start and end coordinates and times, average speed, mileage,
 * driving-event counts, fcph and carbon emission. Each getter returns an empty string when
 * StringUtils.isEmpty flags the stored value, and otherwise the value itself. Setters store their
 * input as is. The fields have no access modifier, so other classes in com.rendania.entitys can
 * read the raw values directly, without that substitution.
 */
package com.rendania.entitys;

import com.rendania.common.StringUtils;

public class CarRoute {
	/**
	 * All eighteen fields are Strings, counts and speeds included; nothing here parses, converts
	 * or range-checks them.
	 */
	String startLat;
	String startLon;
	String endLat;
	String endLon;
	String startTime;
	String endTime;
	String avgSpeed;
	String tripId;
	String expNum;
	String totalMileage;
	String speedingCount;
	String rapidAccelerationCount;
	String rapidBrakeCount;
	String turnUnlightCount;
	String sharpTurnCount;
	String unbeltCount;
	String fcph;
	String carbonEmission;
	
	
	/**
	 * The getter pattern used throughout: after setCarbonEmission("12.5") this returns "12.5"
	 * unchanged, and after a value that StringUtils.isEmpty flags it returns "".
	 */
	public String getCarbonEmission() {
		return StringUtils.isEmpty(carbonEmission)?"":carbonEmission;
	}
	public void setCarbonEmission(String carbonEmission) {
		this.carbonEmission = carbonEmission;
	}
	public String getEndLat() {
		return StringUtils.isEmpty(endLat)?"":endLat;
	}
	public void setEndLat(String endLat) {
		this.endLat = endLat;
	}
	public String getEndLon() {
		return StringUtils.isEmpty(endLon)?"":endLon;
	}
	public void setEndLon(String endLon) {
		this.endLon = endLon;
	}
	public String getFcph() {
		return StringUtils.isEmpty(fcph)?"":fcph;
	}
	public void setFcph(String fcph) {
		this.fcph = fcph;
	}
	
	
	/**
	 * Start and end coordinates are kept as the text they were set to; no conversion or range
	 * check happens here.
	 */
	public String getStartLat() {
		return StringUtils.isEmpty(startLat)?"":startLat;
	}
	public void setStartLat(String startLat) {
		this.startLat = startLat;
	}
	public String getStartLon() {
		return StringUtils.isEmpty(startLon)?"":startLon;
	}
	public void setStartLon(String startLon) {
		this.startLon = startLon;
	}
	public String getStartTime() {
		return StringUtils.isEmpty(startTime)?"":startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return StringUtils.isEmpty(endTime)?"":endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getRapidBrakeCount() {
		return StringUtils.isEmpty(rapidBrakeCount)?"":rapidBrakeCount;
	}
	public void setRapidBrakeCount(String rapidBrakeCount) {
		this.rapidBrakeCount = rapidBrakeCount;
	}
	public String getAvgSpeed() {
		return StringUtils.isEmpty(avgSpeed)?"":avgSpeed;
	}
	public void setAvgSpeed(String avgSpeed) {
		this.avgSpeed = avgSpeed;
	}
	public String getTurnUnlightCount() {
		return StringUtils.isEmpty(turnUnlightCount)?"":turnUnlightCount;
	}
	public void setTurnUnlightCount(String turnUnlightCount) {
		this.turnUnlightCount = turnUnlightCount;
	}
	public String getRapidAccelerationCount() {
		return StringUtils.isEmpty(rapidAccelerationCount)?"":rapidAccelerationCount;
	}
	public void setRapidAccelerationCount(String rapidAccelerationCount) {
		this.rapidAccelerationCount = rapidAccelerationCount;
	}
	public String getTripId() {
		return StringUtils.isEmpty(tripId)?"":tripId;
	}
	public void setTripId(String tripId) {
		this.tripId = tripId;
	}
	public String getSharpTurnCount() {
		return StringUtils.isEmpty(sharpTurnCount)?"":sharpTurnCount;
	}
	public void setSharpTurnCount(String sharpTurnCount) {
		this.sharpTurnCount = sharpTurnCount;
	}
	public String getExpNum() {
		return StringUtils.isEmpty(expNum)?"":expNum;
	}
	public void setExpNum(String expNum) {
		this.expNum = expNum;
	}
	public String getSpeedingCount() {
		return StringUtils.isEmpty(speedingCount)?"":speedingCount;
	}
	public void setSpeedingCount(String speedingCount) {
		this.speedingCount = speedingCount;
	}
	public String getTotalMileage() {
		return StringUtils.isEmpty(totalMileage)?"":totalMileage;
	}
	public void setTotalMileage(String totalMileage) {
		this.totalMileage = totalMileage;
	}
	public String getUnbeltCount() {
		return StringUtils.isEmpty(unbeltCount)?"":unbeltCount;
	}
	public void setUnbeltCount(String unbeltCount) {
		this.unbeltCount = unbeltCount;
	}
	/**
	 * Builds a debug string from the raw fields rather than the getters, so a null field prints as
	 * null. The coordinates, fcph and carbonEmission are left out. For example, with only tripId
	 * set to "7", it reads CarRoute [startTime=null, endTime=null, ... tripId=7, ...].
	 */
	@Override
	public String toString() {
		return "CarRoute [startTime=" + startTime + ", endTime=" + endTime
				+ ", rapidBrakeCount=" + rapidBrakeCount + ", avgSpeed="
				+ avgSpeed + ", turnUnlightCount=" + turnUnlightCount
				+ ", rapidAccelerationCount=" + rapidAccelerationCount
				+ ", tripId=" + tripId + ", sharpTurnCount=" + sharpTurnCount
				+ ", expNum=" + expNum + ", speedingCount=" + speedingCount
				+ ", totalMileage=" + totalMileage + ", unbeltCount="
				+ unbeltCount + "]";
	}
	
	
}
