package com.rendania.entitys;

/**
 * 工厂设置车型配置（vehicle/queryConfigByType 返回的一项）。
 * configName 如 "A-01 奥迪"，第 3、4 个字符是下发的车型码
 */
public class ConfigByCarModels {
	public String configName;
}
