/*
 * Carries one news item as strings: titles, content, icon, type, and audit fields such as creator
 * and modification time. The getters up to getNewsIcon replace any value that StringUtils.isEmpty
 * reports empty with "". The getters from getNewsType onward return the raw field, which may be
 * null. toString prints every raw field.
 */
package com.rendania.entitys;

import com.rendania.common.StringUtils;

import java.io.Serializable;

public class News implements Serializable{
	String createTime;
	String creator;
	String id;
	String mainTitle;
	String modifier;
	String modifyTime;
	String newsContent;
	String newsIcon;
	String newsType;
	String primaryKey;
	String remark;
	String subTitle;
	String tableName;
	public String getCreateTime() {
		// Example: if createTime counts as empty for StringUtils.isEmpty, this yields "", so a
		// text view can be filled without a null check.
		return StringUtils.isEmpty(createTime)?"":createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCreator() {
		return StringUtils.isEmpty(creator)?"":creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getId() {
		return StringUtils.isEmpty(id)?"":id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMainTitle() {
		return StringUtils.isEmpty(mainTitle)?"":mainTitle;
	}
	public void setMainTitle(String mainTitle) {
		this.mainTitle = mainTitle;
	}
	public String getModifier() {
		return StringUtils.isEmpty(modifier)?"":modifier;
	}
	public void setModifier(String modifier) {
		this.modifier = modifier;
	}
	public String getModifyTime() {
		return StringUtils.isEmpty(modifyTime)?"":modifyTime;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	public String getNewsContent() {
		return StringUtils.isEmpty(newsContent)?"":newsContent;
	}
	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}
	public String getNewsIcon() {
		return StringUtils.isEmpty(newsIcon)?"":newsIcon;
	}
	public void setNewsIcon(String newsIcon) {
		this.newsIcon = newsIcon;
	}
	/**
	 * From here on the getters apply no default. Callers must handle null for newsType,
	 * primaryKey, remark, subTitle and tableName.
	 */
	public String getNewsType() {
		return newsType;
	}
	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}
	public String getPrimaryKey() {
		return primaryKey;
	}
	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	@Override
	public String toString() {
		// Uses the raw fields rather than the getters, so unset values print as "null" even where
		// a getter would return "".
		return "News [createTime=" + createTime + ", creator=" + creator
				+ ", id=" + id + ", mainTitle=" + mainTitle + ", modifier="
				+ modifier + ", modifyTime=" + modifyTime + ", newsContent="
				+ newsContent + ", newsIcon=" + newsIcon + ", newsType="
				+ newsType + ", primaryKey=" + primaryKey + ", remark="
				+ remark + ", subTitle=" + subTitle + ", tableName="
				+ tableName + "]";
	}
}
