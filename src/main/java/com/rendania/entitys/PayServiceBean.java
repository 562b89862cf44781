/*
 * One recharge package as parsed from JSON; each getter turns a null or empty field into "", so
 * screens can show it without null checks.
 */
package com.rendania.entitys;

import com.rendania.common.StringUtils;

/**
 * 服务充值套餐（package/packageList 返回的一项）
 */
public class PayServiceBean {
	String id;
	String packName;
	String price;

	public String getId() {
		return StringUtils.isEmpty(id) ? "" : id;
	}

	public String getPackName() {
		return StringUtils.isEmpty(packName) ? "" : packName;
	}

	public String getPrice() {
		return StringUtils.isEmpty(price) ? "" : price;
	}

}
