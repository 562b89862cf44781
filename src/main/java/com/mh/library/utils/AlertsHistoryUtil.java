/*
 * Turns an alert record into a readable label. getTypeName branches on the numeric type. Some
 * types map the numeric content to a fixed label, some append the content to a prefix, and any
 * other type falls back to a name looked up in the supplied AlertType list.
 */
package com.mh.library.utils;

import com.mh.library.bean.AlertType;
import com.mh.library.bean.AlertsHistory;

import java.util.List;

public class AlertsHistoryUtil {

	public static List<AlertsHistory> removeType(List<AlertsHistory> list) {
        return list;
	}

	/**
	 * Each branch calls Integer.valueOf on getType() again, so the chain tests the codes in order
	 * until one matches. For example, type "16" with content "2" fails the tests for 0 and 15,
	 * then picks the third label in the 16 group. Only the final fallback reads alertTypeList, so
	 * the list may be empty or null whenever the type hits an earlier branch.
	 */
	public static String getTypeName(List<AlertType> alertTypeList,
			AlertsHistory alertsHistory) {

		// This stays null when a listed type gets a content code outside its group, for example
		// type 0 with content 5. Callers can receive null.
		String typeName = null;
		// getType() gives "" for an empty type, and Integer.valueOf("") throws
		// NumberFormatException. The same applies to getContent() inside the code-mapped groups,
		// so a blank or non-numeric value throws instead of returning.
		if (Integer.valueOf(alertsHistory.getType()) == 0) {
			if (Integer.valueOf(alertsHistory.getContent()) == 0) {
				typeName = "尾箱关闭";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 1) {
				typeName = "尾箱开启";
			}
		} else if (Integer.valueOf(alertsHistory.getType()) == 15) {
			if (Integer.valueOf(alertsHistory.getContent()) == 0) {
				typeName = "左前轮胎压正常";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 1) {
				typeName = "右前轮胎压正常";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 2) {
				typeName = "左后轮胎压正常";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 3) {
				typeName = "右后轮轮胎压正常";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 4) {
				typeName = "左前轮胎压不正常";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 5) {
				typeName = "右前轮胎压不正常";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 6) {
				typeName = "左后轮胎压不正常";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 7) {
				typeName = "右后轮胎压不正常";
			}
		} else if (Integer.valueOf(alertsHistory.getType()) == 16) {
			if (Integer.valueOf(alertsHistory.getContent()) == 0) {
				typeName = "左前门开";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 1) {
				typeName = "右前门开";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 2) {
				typeName = "左后门开";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 3) {
				typeName = "右后门开";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 4) {
				typeName = "左前门关";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 5) {
				typeName = "右前门关";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 6) {
				typeName = "左后门关";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 7) {
				typeName = "右后门关";
			}
		} else if (Integer.valueOf(alertsHistory.getType()) == 21) {
			// Here the content is appended as text and never parsed, so any string, numeric or
			// not, ends up in the label.
			typeName = "超速提醒，车速：" + alertsHistory.getContent();
		} else if (Integer.valueOf(alertsHistory.getType()) == 23) {
			typeName = "低电压提醒，电压：" + alertsHistory.getContent();
		} else if (Integer.valueOf(alertsHistory.getType()) == 25) {
			if (Integer.valueOf(alertsHistory.getContent()) == 0) {
				typeName = "左前窗开";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 1) {
				typeName = "右前窗开";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 2) {
				typeName = "左后窗开";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 3) {
				typeName = "右后窗开";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 4) {
				typeName = "左前窗关";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 5) {
				typeName = "右前窗关";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 6) {
				typeName = "左后窗关";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 7) {
				typeName = "右后窗关";
			}
		} else if (Integer.valueOf(alertsHistory.getType()) == 26) {
			// As with the other appended forms, the content text is used verbatim. No unit or
			// formatting is added beyond the fixed prefix.
			typeName = "疲劳驾驶通知，驾驶时长：" + alertsHistory.getContent();
		} else if (Integer.valueOf(alertsHistory.getType()) == 27) {
			typeName = "怠速超时提醒，怠速时长：" + alertsHistory.getContent();
		} else if (Integer.valueOf(alertsHistory.getType()) == 28) {
			if (Integer.valueOf(alertsHistory.getContent()) == 0) {
				typeName = "左转向灯开";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 1) {
				typeName = "右转向灯开";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 2) {
				typeName = "左转向灯关";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 3) {
				typeName = "右转向灯关";
			}
		} else if (Integer.valueOf(alertsHistory.getType()) == 29) {
			if (Integer.valueOf(alertsHistory.getContent()) == 0) {
				typeName = "小灯关";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 1) {
				typeName = "小灯开";
			}
		} else if (Integer.valueOf(alertsHistory.getType()) == 30) {
			if (Integer.valueOf(alertsHistory.getContent()) == 0) {
				typeName = "开锁";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 1) {
				typeName = "上锁";
			}
		} else if (Integer.valueOf(alertsHistory.getType()) == 32) {
			if (Integer.valueOf(alertsHistory.getContent()) == 0) {
				typeName = "点火开关关闭";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 1) {
				typeName = "点火开关开启";
			}
		} else if (Integer.valueOf(alertsHistory.getType()) == 33) {
			if (Integer.valueOf(alertsHistory.getContent()) == 0) {
				typeName = "车门已关好";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 1) {
				typeName = "门未关提醒，门未关";
			}
		} else if (Integer.valueOf(alertsHistory.getType()) == 34) {
			if (Integer.valueOf(alertsHistory.getContent()) == 0) {
				typeName = "路况：严重拥堵(车速小于5)";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 1) {
				typeName = "路况：车辆缓行";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 2) {
				typeName = "路况：畅通";
			}
		} else if (Integer.valueOf(alertsHistory.getType()) == 46) {
			if (Integer.valueOf(alertsHistory.getContent()) == 0) {
				typeName = "车辆变道：正常";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 1) {
				typeName = "车辆变道：连续变道";
			}
		} else if (Integer.valueOf(alertsHistory.getType()) == 47) {
			if (Integer.valueOf(alertsHistory.getContent()) == 0) {
				typeName = "车辆碰撞：未产生碰撞";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 1) {
				typeName = "车辆碰撞：轻微碰撞";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 2) {
				typeName = "车辆碰撞：严重碰撞";
			}
		} else if (Integer.valueOf(alertsHistory.getType()) == 75) {
			// The two string comparisons must come before Integer.valueOf, because "ff00" and
			// "ff01" are not decimal numbers and would throw there. Any other non-numeric content
			// still reaches Integer.valueOf and throws.
			if (StringUtils.isEquals("ff00", alertsHistory.getContent())) {
				typeName = "引擎盖关";
			} else if (StringUtils.isEquals("ff01", alertsHistory.getContent())) {
				typeName = "引擎盖开";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 0) {
				typeName = "引擎盖关";
			} else if (Integer.valueOf(alertsHistory.getContent()) == 1) {
				typeName = "引擎盖开";
			}
		} else {
			// fall back to the type id, replaced by its name when known
			typeName = alertsHistory.getType();
			// This branch is reached only for a numeric type that matches none of the codes above.
			// A non-numeric type throws in the first comparison and never gets here.
			if (!ListUtils.isEmpty(alertTypeList)) {
				// The loop does not break on a match, so if the list holds duplicate ids the last
				// matching entry's name wins. With no match, typeName keeps the raw type string.
				for (AlertType alertType : alertTypeList) {
					if (StringUtils.isEquals(alertType.getAlertTypeId(),
							alertsHistory.getType())) {
						typeName = alertType.getAlertTypeName();
					}
				}
			}
		}
		// The result is a label, the raw type string, an appended value, or null from an unmatched
		// code within a known type.
		return typeName;
	}
}
