/*
 * 替身：FastBle（com.clj.fastble）的扫描回调。FastBle 不在可用的仓库中，按本应用的调用写成，
 * 由 stubs 中的 BleManager 在主线程调用。
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /** 每发现一台设备回调一次 */
    public abstract void onScanning(BleDevice bleDevice);

    /** 扫描超时结束，列出本次发现的全部设备 */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
