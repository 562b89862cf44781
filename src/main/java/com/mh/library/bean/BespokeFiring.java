/*
 * Holds one serializable schedule entry of seven string fields, all set together through the only
 * constructor. Getters return "" wherever StringUtils.isEmpty accepts the stored value.
 * getStartTime also reformats the stored time, while toString prints every field raw, so its
 * startTime can differ from the getter's.
 */
package com.mh.library.bean;

import com.mh.library.utils.StringUtils;

import java.io.Serializable;

public class BespokeFiring implements Serializable {

	String id;
	String startTime;
	String weeks;
	String type;
	String switchFlag;
	String milliSecond;
	String createTime;

	/**
	 * Arguments are assigned in declaration order, so swapping two string arguments at a call site
	 * compiles but stores them in the wrong fields. With no no-arg constructor, any code that
	 * builds instances must pass all seven values.
	 */
	public BespokeFiring(String id, String startTime, String weeks,
			String type, String switchFlag, String milliSecond, String createTime) {
		super();
		this.id = id;
		this.startTime = startTime;
		this.weeks = weeks;
		this.type = type;
		this.switchFlag = switchFlag;
		this.milliSecond = milliSecond;
		this.createTime = createTime;
	}

	public String getId() {
		return StringUtils.isEmpty(id) ? "" : id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * A value longer than one character must contain a colon, otherwise reading parts[1] throws
	 * ArrayIndexOutOfBoundsException. Each part is zero-padded to two digits, so "9:5" gives
	 * "09:05" and "12:30" is unchanged. A one-character value is returned as is, and null or empty
	 * gives "".
	 */
	public String getStartTime() {
		// The formatting runs on every call and never touches the field, so the stored value keeps
		// whatever shape was set.
		String st = "";
		if (StringUtils.isEmpty(startTime)) {
			st = "";
		} else if (startTime.length() > 1) {
			// pad hour and minute to two digits
			String[] parts = startTime.split(":");
			// A part that already has two or more characters is kept as is, so "123:4" gives
			// "123:04". Anything after a second colon is dropped, so "9:5:0" gives "09:05".
			String hour = parts[0].length() > 1 ? parts[0] : "0" + parts[0];
			String minute = parts[1].length() > 1 ? parts[1] : "0" + parts[1];
			st = hour + ":" + minute;
		} else {
			// Only a one-character value gets here, and it passed the emptiness check above, so it
			// is returned unchanged, e.g. "7" stays "7".
			st = StringUtils.isEmpty(startTime) ? "" : startTime;
		}
		return st;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getWeeks() {
		return StringUtils.isEmpty(weeks) ? "" : weeks;
	}

	public void setWeeks(String weeks) {
		this.weeks = weeks;
	}

	public String getType() {
		return StringUtils.isEmpty(type) ? "" : type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSwitchFlag() {
		return StringUtils.isEmpty(switchFlag) ? "" : switchFlag;
	}

	public void setSwitchFlag(String switchFlag) {
		this.switchFlag = switchFlag;
	}

	public String getMilliSecond() {
		return StringUtils.isEmpty(milliSecond) ? "" : milliSecond;
	}

	public void setMilliSecond(String milliSecond) {
		this.milliSecond = milliSecond;
	}

	public String getCreateTime() {
		return StringUtils.isEmpty(createTime) ? "" : createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Fields are printed as stored, so this shows null and an unpadded start time where the
	 * getters would give "" and "HH:mm".
	 */
	@Override
	public String toString() {
		return "BespokeFiring{" +
				"id='" + id + '\'' +
				", startTime='" + startTime + '\'' +
				", weeks='" + weeks + '\'' +
				", type='" + type + '\'' +
				", switchFlag='" + switchFlag + '\'' +
				", milliSecond='" + milliSecond + '\'' +
				", createTime='" + createTime + '\'' +
				'}';
	}
}
