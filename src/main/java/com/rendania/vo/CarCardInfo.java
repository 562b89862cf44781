/*
 * Holds one brand entry for a list grouped by letter. The constructor fills only the name and its
 * sort letter, and id and icon URL stay null until their setters run.
 */
package com.rendania.vo;

/**
 * 车辆品牌信息（车牌选择列表的一项）
 */
public class CarCardInfo {
	private String id;
	private String car_card_name;
	private String car_card_icon_url;
	// 拼音首字母，A-Z 或 #
	private String sortLetters;

	public CarCardInfo(String sortLetters, String car_card_name) {
		super();
		// sortLetters has no setter, so the group letter is fixed once the object is built.
		this.sortLetters = sortLetters;
		this.car_card_name = car_card_name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCar_card_name() {
		return car_card_name;
	}

	public void setCar_card_name(String car_card_name) {
		this.car_card_name = car_card_name;
	}

	public String getCar_card_icon_url() {
		return car_card_icon_url;
	}

	public void setCar_card_icon_url(String car_card_icon_url) {
		this.car_card_icon_url = car_card_icon_url;
	}

	public String getSortLetters() {
		return sortLetters;
	}

}
