/*
 * Holds one user bound to a vehicle. Every field is read-only to callers except controlFlag, which
 * has the class's only setter.
 */
package com.rendania.vo;

/**
 * 车辆下绑定的用户（vehicles/searchBoundUsers 返回的一项）
 */
public class CarBindingUserInfo {
	private String id;
	private String userName;
	private String createTime;
	// false 时不能删除该用户
	private boolean canRemove;
	// "1" 已授权控车
	private String controlFlag;

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public boolean isCanRemove() {
		return canRemove;
	}

	public String getControlFlag() {
		return controlFlag;
	}

	public void setControlFlag(String controlFlag) {
		this.controlFlag = controlFlag;
	}

}
