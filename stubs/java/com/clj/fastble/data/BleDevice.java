/*
 * 替身：FastBle（com.clj.fastble）扫描到的设备，包着手机蓝牙的 BluetoothDevice。
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
