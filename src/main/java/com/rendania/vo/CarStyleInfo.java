/*
 * A mutable holder for one car series' id, name and sort letter, each null until its setter is
 * called.
 */
package com.rendania.vo;

/**
 * 车系信息
 */
public class CarStyleInfo {
	private String id;
	private String car_system_name;
	// 拼音首字母，A-Z 或 #
	private String sortLetters;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCar_system_name() {
		return car_system_name;
	}

	public void setCar_system_name(String car_system_name) {
		this.car_system_name = car_system_name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
