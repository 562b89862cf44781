/*
 * One recharge order with its bought packages as nested Content items. Every getter replaces a
 * missing value, strings with "" and the list with an empty one, so list screens can read fields
 * directly.
 */
package com.rendania.entitys;

import com.rendania.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值订单（package/orderHistory、packageflow/orderFlowHistory 返回的一项），
 * 其下每个购买的套餐是一个 Content
 */
public class PayServiceHistory {
	String orderNo;
	String payTime;
	String totalPrice;
	List<Content> payServiceHistoryList;

	public String getOrderNo() {
		return StringUtils.isEmpty(orderNo) ? "" : orderNo;
	}

	public String getPayTime() {
		return StringUtils.isEmpty(payTime) ? "" : payTime;
	}

	public String getTotalPrice() {
		return StringUtils.isEmpty(totalPrice) ? "" : totalPrice;
	}

	public List<Content> getPayServiceHistoryList() {
		// A missing list yields a new empty list on each call, so anything added to that result is
		// not kept in the order.
		return payServiceHistoryList == null ? new ArrayList<Content>() : payServiceHistoryList;
	}

	/**
	 * 订单中的一个套餐
	 */
	public static class Content {
		String packName;
		String price;
		String effectiveEndTime;

		public String getPackName() {
			return StringUtils.isEmpty(packName) ? "" : packName;
		}

		public String getPrice() {
			return StringUtils.isEmpty(price) ? "" : price;
		}

		public String getEffectiveEndTime() {
			return StringUtils.isEmpty(effectiveEndTime) ? "" : effectiveEndTime;
		}
	}

}
