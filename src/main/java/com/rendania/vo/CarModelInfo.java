/*
 * A mutable holder for one car model's id, display name and sort letter. All three start null and
 * are set only through the setters.
 */
package com.rendania.vo;

/**
 * 车型信息，名称为 "年款 排量 车型名"
 */
public class CarModelInfo {
	private String id;
	private String car_type_name;
	// 拼音首字母，A-Z 或 #
	private String sortLetters;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getcar_type_name() {
		return car_type_name;
	}

	public void setcar_type_name(String car_type_name) {
		this.car_type_name = car_type_name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
