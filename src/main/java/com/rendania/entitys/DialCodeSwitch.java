/*
 * Describes one dial-code switch setting through public fields and matching accessors. toString
 * builds its text by reflecting over the public fields rather than naming each one.
 */
package com.rendania.entitys;

import java.lang.reflect.Field;

/**
 * 设置实体类
 */
public class DialCodeSwitch {
	public int id; // 自增长主键id
	public String switchOff; //拨码开关关闭时的说明
	public String switchFlag; 
	public String switchOn; //拨码开关打开时的说明
	public String switchName; //拨码开关名称 
	public int type; // 开关类型
	public String switchDesc; //开关说明
	public DialCodeSwitch()
	{
		
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public void setSwitchOff(String switchOff) {
		this.switchOff = switchOff;
	}
	public String getSwitchOff() {
		return switchOff;
	}
	public void setSwitchFlag(String switchFlag) {
		this.switchFlag = switchFlag;
	}
	public String getSwitchFlag() {
		return switchFlag;
	}
	public void setSwitchOn(String switchOn) {
		this.switchOn = switchOn;
	}
	public String getSwitchOn() {
		return switchOn;
	}
	public void setSwitchName(String switchName) {
		this.switchName = switchName;
	}
	public String getSwitchName() {
		return switchName;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
	public void setSwitchDesc(String switchDesc) {
		this.switchDesc = switchDesc;
	}
	public String getSwitchDesc() {
		return switchDesc;
	}
	@Override
	public String toString() {
		String json = "";
		Field[] fa = getClass().getFields();
		// getFields returns only public fields, including inherited public ones. Each is appended
		// as name=value followed by "\n,", and a field whose read throws is skipped.
		for (Field field : getClass().getFields()) {
			try {
				json = json + field.getName() + "=" + field.get(this) + "\n,";
			} catch (Exception e) {
				continue;
			}
		}
		// The substring removes only the final comma, so the text ends with a newline before "]",
		// e.g. "...switchDesc=x\n]". The length check avoids calling substring(0, -1) when there
		// are no public fields.
		return getClass().getSimpleName() + "["
				+ (fa.length == 0 ? json : json.substring(0, json.length() - 1)) + "]";
	}
	
}
