/*
 * 替身：FastBle（com.clj.fastble）的写入回调，由 stubs 中的 BleManager 在主线程调用。
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    /** current/total：分包写入时的第几包/共几包，justWrite 为刚写出的数据 */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
