/*
 * Holds one terminal switch entry as strings: id, name, type, on and off descriptions, and a flag.
 * Every getter replaces a value that StringUtils.isEmpty reports empty with "". toString prints
 * the raw fields, so an unset value appears there as "null".
 */
package com.rendania.entitys;

import com.rendania.common.StringUtils;

public class TerminalStatus {
	String switchOn;
	String id;
	String switchName;
	String type;
	String switchOff;
	String switchFlag;
	public String getSwitchOn() {
		return StringUtils.isEmpty(switchOn)?"":switchOn;
	}
	public void setSwitchOn(String switchOn) {
		this.switchOn = switchOn;
	}
	public String getId() {
		return StringUtils.isEmpty(id)?"":id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSwitchName() {
		return StringUtils.isEmpty(switchName)?"":switchName;
	}
	public void setSwitchName(String switchName) {
		this.switchName = switchName;
	}
	public String getType() {
		// type and id are strings here, whereas DialCodeSwitch keeps them as ints, so moving
		// values between the two classes needs parsing.
		return StringUtils.isEmpty(type)?"":type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSwitchOff() {
		return StringUtils.isEmpty(switchOff)?"":switchOff;
	}
	public void setSwitchOff(String switchOff) {
		this.switchOff = switchOff;
	}
	public String getSwitchFlag() {
		return StringUtils.isEmpty(switchFlag)?"":switchFlag;
	}
	public void setSwitchFlag(String switchFlag) {
		this.switchFlag = switchFlag;
	}
	@Override
	public String toString() {
		return "TerminalStatus [switchOn=" + switchOn + ", id=" + id
				+ ", switchName=" + switchName + ", type=" + type
				+ ", switchOff=" + switchOff + ", switchFlag=" + switchFlag
				+ "]";
	}
}
