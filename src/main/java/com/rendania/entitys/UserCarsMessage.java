/*
 * Holds one vehicle bound to a user: identifiers, brand and model, plate and engine data, dates
 * and several flags, all stored as strings. Setters store values exactly as given, and the
 * defaults are applied only on read. Most getters turn a value that StringUtils.isEmpty reports as
 * empty into "". getControlFlag instead falls back to "1", while getPeccancyPrice,
 * getEffectiveEndTime and getOwnerFlag return the raw field. toString prints the raw fields, so it
 * can show null where a getter would return "".
 */
package com.rendania.entitys;

import com.rendania.common.StringUtils;

import java.io.Serializable;

/**
 * 用户车辆信息
 */
public class UserCarsMessage implements Serializable {
	/**
	 * Fields have package access, so classes in com.rendania.entitys can read them directly and
	 * bypass the getter defaults.
	 */
	String vehicleId;
	String vehicleHWId;
	String styleId;
	String styleName;
	String brandId;
	String brandName;
	String bandDate;
	String vehicleLogo;
	String simId;
	String equipmentId;
	String modelId;
	String modelName;
	String licensePlate;
	String engineNumber;
	String insuranceTime;
	String annualTime;
	String createTime;
	String creator;
	String orgCode;
	String vin;
	String purchaseTime;
	String choseFlag;
	String ownerFlag;
	String effectiveEndTime;
	String licenseConfigId;
	String peccancyPrice;
	String controlFlag;


	//控制标志，为空时为1
	public String getControlFlag() {
		// A value StringUtils.isEmpty reports as empty reads as "1". Any other value, such as "0",
		// is returned unchanged.
		return StringUtils.isEmpty(controlFlag)?"1":controlFlag;
	}

	public void setControlFlag(String controlFlag) {
		this.controlFlag = controlFlag;
	}

	/**
	 * Unlike most getters here, this returns the field untouched, so callers may receive null.
	 */
	public String getPeccancyPrice() {
		return peccancyPrice;
	}

	public void setPeccancyPrice(String peccancyPrice) {
		this.peccancyPrice = peccancyPrice;
	}

	/**
	 * Returned raw, like getPeccancyPrice, so null passes straight through.
	 */
	public String getEffectiveEndTime() {
		return effectiveEndTime;
	}

	public void setEffectiveEndTime(String effectiveEndTime) {
		this.effectiveEndTime = effectiveEndTime;
	}

	public String getLicenseConfigId() {
		// Empty values read as "", so callers never see null for this id.
		return StringUtils.isEmpty(licenseConfigId)?"":licenseConfigId;
	}

	public void setLicenseConfigId(String licenseConfigId) {
		this.licenseConfigId = licenseConfigId;
	}

	/**
	 * Returned raw, so an unset owner flag reaches callers as null.
	 */
	public String getOwnerFlag() {
		return ownerFlag;
	}

	public void setOwnerFlag(String ownerFlag) {
		this.ownerFlag = ownerFlag;
	}

	// 车辆id
	public String getVehicleId() {
		// Empty values read as "", so callers can compare or concatenate the id without a null
		// check.
		return StringUtils.isEmpty(vehicleId)?"":vehicleId;
	}

	/**
	 * Stores the argument as given, null included; the "" default exists only when reading through
	 * getVehicleId.
	 */
	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	// 车辆硬件id
	public String getVehicleHWId() {
		return StringUtils.isEmpty(vehicleHWId)?"":vehicleHWId;
	}

	public void setVehicleHWId(String vehicleHWId) {
		this.vehicleHWId = vehicleHWId;
	}
	// 车系ID
	public String getStyleId() {
		return StringUtils.isEmpty(styleId)?"":styleId;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}
	// 车系名称
	public String getStyleName() {
		return StringUtils.isEmpty(styleName)?"":styleName;
	}

	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}
	// 品牌id
	public String getBrandId() {
		return StringUtils.isEmpty(brandId)?"":brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}
	// 品牌名称
	public String getBrandName() {
		return StringUtils.isEmpty(brandName)?"":brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	// 绑定日期
	public String getBandDate() {
		return StringUtils.isEmpty(bandDate)?"":bandDate;
	}

	public void setBandDate(String bandDate) {
		this.bandDate = bandDate;
	}
	// 车辆Logo
	public String getVehicleLogo() {
		return StringUtils.isEmpty(vehicleLogo)?"":vehicleLogo;
	}

	public void setVehicleLogo(String vehicleLogo) {
		this.vehicleLogo = vehicleLogo;
	}
	// 卡号
	public String getSimId() {
		return StringUtils.isEmpty(simId)?"":simId;
	}

	public void setSimId(String simId) {
		this.simId = simId;
	}
	// 设备Id
	public String getEquipmentId() {
		return StringUtils.isEmpty(equipmentId)?"":equipmentId;
	}

	public void setEquipmentId(String equipmentId) {
		this.equipmentId = equipmentId;
	}
	// 车型Id
	public String getModelId() {
		return StringUtils.isEmpty(modelId)?"":modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}
	// 车型名称
	public String getModelName() {
		return StringUtils.isEmpty(modelName)?"":modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	// 车牌号
	public String getLicensePlate() {
		return StringUtils.isEmpty(licensePlate)?"":licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}
	// 发动机编号
	public String getEngineNumber() {
		return StringUtils.isEmpty(engineNumber)?"":engineNumber;
	}

	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}
	// 保险日期
	public String getInsuranceTime() {
		return StringUtils.isEmpty(insuranceTime)?"":insuranceTime;
	}

	public void setInsuranceTime(String insuranceTime) {
		this.insuranceTime = insuranceTime;
	}
	//年检日期
	public String getAnnualTime() {
		return StringUtils.isEmpty(annualTime)?"":annualTime;
	}

	public void setAnnualTime(String annualTime) {
		this.annualTime = annualTime;
	}
	// 创建时间
	public String getCreateTime() {
		return StringUtils.isEmpty(createTime)?"":createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	// 创建人
	public String getCreator() {
		return StringUtils.isEmpty(creator)?"":creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}
	// 组织CODE
	public String getOrgCode() {
		return StringUtils.isEmpty(orgCode)?"":orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	// vin车架号
	public String getVin() {
		return StringUtils.isEmpty(vin)?"":vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}
	// 入手日期
	public String getPurchaseTime() {
		return StringUtils.isEmpty(purchaseTime)?"":purchaseTime;
	}

	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	//是否是当前选择车辆
	public String getChoseFlag() {
		// Empty reads as "", not as a default value the way getControlFlag does, so callers must
		// treat "" as its own case.
		return StringUtils.isEmpty(choseFlag)?"":choseFlag;
	}

	public void setChoseFlag(String choseFlag) {
		this.choseFlag = choseFlag;
	}

	@Override
	public String toString() {
		// Concatenates the fields directly rather than calling the getters, so an unset field
		// prints as null here.
		return "UserCarsMessage [vehicleId=" + vehicleId + ", vehicleHWId=" + vehicleHWId + ", styleId=" + styleId + ", styleName="
				+ styleName + ", brandId=" + brandId + ", brandName=" + brandName + ", bandDate=" + bandDate + ", vehicleLogo=" + vehicleLogo
				+ ", simId=" + simId + ", equipmentId=" + equipmentId + ", modelId=" + modelId + ", modelName=" + modelName + ", licensePlate="
				+ licensePlate + ", engineNumber=" + engineNumber + ", insuranceTime=" + insuranceTime + ", annualTime=" + annualTime
				+ ", createTime=" + createTime + ", creator=" + creator + ", orgCode=" + orgCode + ", vin=" + vin + ", purchaseTime=" + purchaseTime
				+ ", choseFlag=" + choseFlag + ", ownerFlag=" + ownerFlag+ ", effectiveEndTime=" + effectiveEndTime+ ", licenseConfigId=" + licenseConfigId+ ", peccancyPrice=" + peccancyPrice
				+ ", controlFlag=" + controlFlag
				+ "]";
	}

}
