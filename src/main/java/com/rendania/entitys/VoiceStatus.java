/*
 * Describes one voice interaction state: an id, a type id, a sub type, the spoken content and a
 * flag. The single constructor sets all five together, and setters can change them later. Getters
 * for id, typeId, voiceContent and voiceFlag return "" when StringUtils.isEmpty reports the value
 * as empty. getSubType returns the raw value, which may be null.
 */
package com.rendania.entitys;

import com.rendania.common.StringUtils;

/**
 * 语音交互状态
 * 
 */
public class VoiceStatus {
	String id;
	String typeId;
	String subType;
	String voiceContent;
	String voiceFlag;
	
	/**
	 * There is no no-argument constructor, so every instance needs all five values up front, null
	 * allowed.
	 */
	public VoiceStatus(String id, String typeId, String subType,
			String voiceContent, String voiceFlag) {
		super();
		this.id = id;
		this.typeId = typeId;
		this.subType = subType;
		this.voiceContent = voiceContent;
		this.voiceFlag = voiceFlag;

	}

	/**
	 * Unlike the other getters, this applies no empty check.
	 */
	public String getSubType() {
		return subType;
	}
	

	public void setSubType(String subType) {
		this.subType = subType;
	}

	// 唯一识别id
	public String getId() {
		return StringUtils.isEmpty(id) ? "" : id;
	}

	public void setId(String id) {
		this.id = id;
	}

	// 类型id
	public String getTypeId() {
		return StringUtils.isEmpty(typeId) ? "" : typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	// 语音内容
	public String getVoiceContent() {
		return StringUtils.isEmpty(voiceContent) ? "" : voiceContent;
	}

	public void setVoiceContent(String voiceContent) {
		this.voiceContent = voiceContent;
	}

	// 语音状态
	public String getVoiceFlag() {
		return StringUtils.isEmpty(voiceFlag) ? "" : voiceFlag;
	}

	public void setVoiceFlag(String voiceFlag) {
		this.voiceFlag = voiceFlag;
	}

	@Override
	public String toString() {
		// Uses the raw fields, so unset values print as null even though most getters would return
		// "".
		return "VoiceStatus [id=" + id + ", typeId=" + typeId + ", subType="
				+ subType + ", voiceContent=" + voiceContent + ", voiceFlag="
				+ voiceFlag + "]";
	}

}
