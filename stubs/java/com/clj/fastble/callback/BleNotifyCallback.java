/*
 * 替身：FastBle（com.clj.fastble）的通知回调，由 stubs 中的 BleManager 在主线程调用。
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    /** 设备经通知特征发来的数据 */
    public abstract void onCharacteristicChanged(byte[] data);
}
