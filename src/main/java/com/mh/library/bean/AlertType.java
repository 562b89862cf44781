/*
 * Holds one alert type as an id and a display name. Each getter substitutes "" for any value
 * StringUtils.isEmpty accepts. AlertsHistoryUtil.getTypeName matches alertTypeId against a history
 * record's type to look up this name.
 */
package com.mh.library.bean;

import com.mh.library.utils.StringUtils;

public class AlertType {

	String alertTypeId;
	String alertTypeName;

	public String getAlertTypeId() {
		return StringUtils.isEmpty(alertTypeId) ? "" : alertTypeId;
	}

	public void setAlertTypeId(String alertTypeId) {
		this.alertTypeId = alertTypeId;
	}

	public String getAlertTypeName() {
		return StringUtils.isEmpty(alertTypeName) ? "" : alertTypeName;
	}

	public void setAlertTypeName(String alertTypeName) {
		this.alertTypeName = alertTypeName;
	}

	@Override
	public String toString() {
		return "AlertTypes [alertTypeId=" + alertTypeId + ", alertTypeName="
				+ alertTypeName + "]";
	}

}
