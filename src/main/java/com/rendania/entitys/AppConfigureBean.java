package com.rendania.entitys;

import com.rendania.common.StringUtils;

/**
 * APP 配置（vehicles/getAppMessage）：操作指南图片地址前缀与图片张数，
 * 图片为 help + "/1.png" … help + "/" + helpWebCount + ".png"
 */
public class AppConfigureBean {
	String help;
	// 0 表示尚未获取配置
	int helpWebCount;

	public String getHelp() {
		return StringUtils.isEmpty(help) ? "" : help;
	}

	public int getHelpWebCount() {
		return helpWebCount;
	}

}
