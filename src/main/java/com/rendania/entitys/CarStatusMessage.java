/*
 * Holds one vehicle status report as strings: a field for each monitored part (windows, tyres,
 * doors, lights, brakes, locks and so on), plus the vehicle id and the report time. Setters store
 * values exactly as given. Getters substitute a default whenever StringUtils.isEmpty reports the
 * stored value empty: "0" for most fields, and "" for lock and isInDefend. toString bypasses the
 * getters and prints the raw fields, so the two views of an unset object differ. The class is
 * Serializable, so instances can travel wherever Java serialization is used.
 */
package com.rendania.entitys;

import com.rendania.common.StringUtils;

import java.io.Serializable;

public class CarStatusMessage implements Serializable {
    /**
     * Fields have package access, so code in com.rendania.entitys can read them directly. It then
     * sees the raw value, possibly null, instead of the getter default.
     */
    String vehicleId;
    String leftFrontWin;
    String leftBackWin;
    String rightFrontWin;
    String rightBackWin;
    String leftFrontTyre;
    String leftBackTyre;
    String rightFrontTyre;
    String rightBackTyre;
    String leftFrontDoor;
    String leftBackDoor;
    String rightFrontDoor;
    String rightBackDoor;
    String leftLight;
    String rightLight;
    String smallLight;
    String lock;
    String trunk;
    String hood;
    String handBrake;
    String engine;
    String isInDefend;
    String wiper;
    String ignitionSwitch;
    String driverSeatBelt;
    /**
     * reportTime is a plain string like every other field, and nothing here parses it. Its getter
     * also falls back to "0", so an unset time reads as "0" rather than as a date.
     */
    String reportTime;
    String footBrake;

    public String getLeftFrontWin() {
        // Example: if StringUtils.isEmpty reports the field empty, this returns "0"; after
        // setLeftFrontWin("1") it returns "1". The other "0"-defaulting getters below follow the
        // same pattern.
        return StringUtils.isEmpty(leftFrontWin) ? "0" : leftFrontWin;
    }

    public void setLeftFrontWin(String leftFrontWin) {
        // Stores the argument unchanged. The "0" default is applied only on read, so toString
        // still shows exactly what was set.
        this.leftFrontWin = leftFrontWin;
    }

    public String getLeftBackWin() {
        return StringUtils.isEmpty(leftBackWin) ? "0" : leftBackWin;
    }

    public void setLeftBackWin(String leftBackWin) {
        this.leftBackWin = leftBackWin;
    }

    public String getRightFrontWin() {
        return StringUtils.isEmpty(rightFrontWin) ? "0" : rightFrontWin;
    }

    public void setRightFrontWin(String rightFrontWin) {
        this.rightFrontWin = rightFrontWin;
    }

    public String getRightBackWin() {
        return StringUtils.isEmpty(rightBackWin) ? "0" : rightBackWin;
    }

    public void setRightBackWin(String rightBackWin) {
        this.rightBackWin = rightBackWin;
    }

    public String getLeftFrontTyre() {
        return StringUtils.isEmpty(leftFrontTyre) ? "0" : leftFrontTyre;
    }

    public void setLeftFrontTyre(String leftFrontTyre) {
        this.leftFrontTyre = leftFrontTyre;
    }

    public String getLeftBackTyre() {
        return StringUtils.isEmpty(leftBackTyre) ? "0" : leftBackTyre;
    }

    public void setLeftBackTyre(String leftBackTyre) {
        this.leftBackTyre = leftBackTyre;
    }

    public String getRightFrontTyre() {
        return StringUtils.isEmpty(rightFrontTyre) ? "0" : rightFrontTyre;
    }

    public void setRightFrontTyre(String rightFrontTyre) {
        this.rightFrontTyre = rightFrontTyre;
    }

    public String getRightBackTyre() {
        return StringUtils.isEmpty(rightBackTyre) ? "0" : rightBackTyre;
    }

    public void setRightBackTyre(String rightBackTyre) {
        this.rightBackTyre = rightBackTyre;
    }

    public String getVehicleId() {
        // vehicleId also falls back to "0". Through this getter, a missing id cannot be told apart
        // from an id that really is "0".
        return StringUtils.isEmpty(vehicleId)?"0":vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getRightLight() {
        return StringUtils.isEmpty(rightLight) ? "0" : rightLight;
    }

    public void setRightLight(String rightLight) {
        this.rightLight = rightLight;
    }

    public String getHandBrake() {
        return StringUtils.isEmpty(handBrake) ? "0" : handBrake;
    }

    public void setHandBrake(String handBrake) {
        this.handBrake = handBrake;
    }

    public String getEngine() {
        return StringUtils.isEmpty(engine) ? "0" : engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getWiper() {
        return StringUtils.isEmpty(wiper) ? "0" : wiper;
    }

    public void setWiper(String wiper) {
        this.wiper = wiper;
    }

    public String getLock() {
        // Unlike most getters here, lock falls back to an empty string rather than "0". A caller
        // comparing against "0" will not match an unset lock.
        return StringUtils.isEmpty(lock) ? "" : lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public String getDriverSeatBelt() {
        return StringUtils.isEmpty(driverSeatBelt) ? "0" : driverSeatBelt;
    }

    public void setDriverSeatBelt(String driverSeatBelt) {
        this.driverSeatBelt = driverSeatBelt;
    }

    public String getRightBackDoor() {
        return StringUtils.isEmpty(rightBackDoor) ? "0" : rightBackDoor;
    }

    public void setRightBackDoor(String rightBackDoor) {
        this.rightBackDoor = rightBackDoor;
    }

    public String getReportTime() {
        return StringUtils.isEmpty(reportTime)?"0":reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public String getIsInDefend() {
        // isInDefend likewise falls back to "" rather than "0", so code reading it should not
        // expect "0" for an unset value.
        return StringUtils.isEmpty(isInDefend) ? "" : isInDefend;
    }

    public void setIsInDefend(String isInDefend) {
        this.isInDefend = isInDefend;
    }

    public String getSmallLight() {
        return StringUtils.isEmpty(smallLight) ? "0" : smallLight;
    }

    public void setSmallLight(String smallLight) {
        this.smallLight = smallLight;
    }

    public String getTrunk() {
        return StringUtils.isEmpty(trunk) ? "0" : trunk;
    }

    public void setTrunk(String trunk) {
        this.trunk = trunk;
    }

    public String getRightFrontDoor() {
        return StringUtils.isEmpty(rightFrontDoor) ? "0" :rightFrontDoor ;
    }

    public void setRightFrontDoor(String rightFrontDoor) {
        this.rightFrontDoor = rightFrontDoor;
    }

    public String getIgnitionSwitch() {
        return StringUtils.isEmpty(ignitionSwitch) ? "0" : ignitionSwitch;
    }

    public void setIgnitionSwitch(String ignitionSwitch) {
        this.ignitionSwitch = ignitionSwitch;
    }

    public String getFootBrake() {
        return StringUtils.isEmpty(footBrake) ? "0" : footBrake;

    }

    public void setFootBrake(String footBrake) {
        this.footBrake = footBrake;
    }

    public String getLeftBackDoor() {
        return StringUtils.isEmpty(leftBackDoor) ? "0" : leftBackDoor;
    }

    public void setLeftBackDoor(String leftBackDoor) {
        this.leftBackDoor = leftBackDoor;
    }

    public String getLeftFrontDoor() {
        return StringUtils.isEmpty(leftFrontDoor) ? "0" : leftFrontDoor;
    }

    public void setLeftFrontDoor(String leftFrontDoor) {
        this.leftFrontDoor = leftFrontDoor;
    }

    public String getLeftLight() {
        return StringUtils.isEmpty(leftLight) ? "0" : leftLight;
    }

    public void setLeftLight(String leftLight) {
        this.leftLight = leftLight;
    }

    public String getHood() {
        return StringUtils.isEmpty(hood) ? "0" : hood;
    }

    public void setHood(String hood) {
        this.hood = hood;
    }
    @Override
    public String toString() {
        // Concatenates the raw fields, not the getters, so a field that was never set prints as
        // "null" here while its getter returns "0" or "". Fields appear in a different order from
        // their declarations.
        return "CarStatusMessage [vehicleId=" + vehicleId
                + ", leftFrontDoor=" + leftFrontDoor + ", rightFrontDoor="
                + rightFrontDoor + ", leftBackDoor=" + leftBackDoor
                + ", rightBackDoor=" + rightBackDoor + ", footBrake="
                + footBrake + ", engine=" + engine + ", leftLight=" + leftLight
                + ", rightLight=" + rightLight + ", smallLight=" + smallLight
                + ", lock=" + lock + ", trunk=" + trunk + ", hood=" + hood
                + ", handBrake=" + handBrake + ", isInDefend=" + isInDefend
                + ", ignitionSwitch=" + ignitionSwitch + ", wiper=" + wiper
                + ", driverSeatBelt=" + driverSeatBelt + ", reportTime="
                + reportTime + ", leftFrontTyre=" + leftFrontTyre
                + ", leftBackTyre=" + leftBackTyre + ", rightFrontTyre="
                + rightFrontTyre + ", rightBackTyre=" + rightBackTyre
                + ", leftFrontWin=" + leftFrontWin + ", leftBackWin="
                + leftBackWin + ", rightFrontWin=" + rightFrontWin
                + ", rightBackWin=" + rightBackWin + "]";
    }
}
