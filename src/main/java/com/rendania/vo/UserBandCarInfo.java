/*
 * Plain holder for one car entry: an id, a card name, a card value, an icon URL, free-text info
 * and a canRemove flag, all read and written through accessors.
 */
package com.rendania.vo;

/**
 * 车的信息
 *
 */
public class UserBandCarInfo {
    private String id;
    private String car_card_name;
    private String car_card;
    private String car_card_icon_url;

    /**
     * Defaults to true, so objects built with the no-argument constructor stay removable unless
     * setCanRemove(false) is called.
     */
    private boolean canRemove = true;
    
    private String car_card_info;

	public String getCar_card_info() {
		return car_card_info;
	}

	public void setCar_card_info(String car_card_info) {
		this.car_card_info = car_card_info;
	}

	public UserBandCarInfo() {
        super();
    }

    /**
     * Sets only the name and the flag; id, car_card, the icon URL and the info field stay null.
     */
    public UserBandCarInfo(String name, boolean canRemove) {
        super();
        this.car_card_name = name;
        this.canRemove = canRemove;
    }

    /**
     * @return the canRemove
     */
    public boolean isCanRemove() {
        return canRemove;
    }

    /**
     * @param canRemove the canRemove to set
     */
    public void setCanRemove(boolean canRemove) {
        this.canRemove = canRemove;
    }

    /**
     * Getters return stored values unchanged, so unset fields come back as null.
     */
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

    public String getCar_card() {
        return car_card;
    }

    public void setCar_card(String car_card) {
        this.car_card = car_card;
    }

    public String getCar_card_icon_url() {
        return car_card_icon_url;
    }

    public void setCar_card_icon_url(String car_card_icon_url) {
        this.car_card_icon_url = car_card_icon_url;
    }

}
