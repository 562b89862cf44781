/*
 * Holds a user's data after registration: id, creation time, SMS code, user name, mobile number,
 * creator and head image URI. Each has a getter and a setter that store and return the value
 * unchanged, with no defaults.
 */
package com.rendania.entitys;

import java.io.Serializable;

/**
 * 用户注册后信息
 * 
 */
public class UserMessage implements Serializable {

	//用户id
	private int id;
	//创建时间
	private String createTime;
	//验证码
	private String smsCode;
	//用户名
	private String userName;
	//手机号
	private String mobile;
	//创建人
	private String creator;
	// 用户头像地址
	private String headUri;

	public String getHeadUri() {
		return headUri;
	}

	public void setHeadUri(String headUri) {
		this.headUri = headUri;
	}

	/**
	 * id is a primitive int, so an unset id reads as 0 rather than null.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreator() {
		return creator;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	@Override
	public String toString() {
		// Lists every field, smsCode and mobile included, and prints null for strings that were
		// never set.
		return "UserMessage [id=" + id + ", createTime=" + createTime + ", smsCode=" + smsCode + ", userName=" + userName + ", mobile=" + mobile
				+ ", creator=" + creator + ", headUri=" + headUri + "]";
	}
}
