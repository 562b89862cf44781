/*
 * Push message payload with a type, two subtypes and text content. Getters give "" for null or
 * empty fields, so a check like getType().equals("1") needs no null test.
 */
package com.rendania.entitys;

import com.rendania.common.StringUtils;

/**
 * 推送消息：JPush 附加字段 "message" 中的 JSON
 */
public class PushMessage {
	// "1" 车辆状态消息
	String type;
	String subType;
	String subItemType;
	String content;

	public String getType() {
		return StringUtils.isEmpty(type) ? "" : type;
	}

	public String getSubType() {
		return StringUtils.isEmpty(subType) ? "" : subType;
	}

	public String getSubItemType() {
		return StringUtils.isEmpty(subItemType) ? "" : subItemType;
	}

	public String getContent() {
		return StringUtils.isEmpty(content) ? "" : content;
	}

}
