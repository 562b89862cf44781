/*
 * 替身：FastBle（com.clj.fastble，BLE 蓝牙库，不在可用的仓库中）的 BleManager，只含本应用调用的成员，
 * 按调用方（ui/BLEActivity、app/AppContext）写成。手机蓝牙由 Robolectric 充当，范围内的设备是
 * 模拟的车载蓝牙模块 car/CarBleModule：扫描发现它，连接后从 BluetoothGatt 取它的服务，
 * 写入的帧交给它，它的应答经通知回调送回。回调与真库一样经主线程 Looper 送达。
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.car.CarBleModule;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleManager {
    private static final int ERROR_CONNECT = 101;
    private static final int ERROR_OTHER = 102;
    private static BleManager instance;

    private Application context;
    private Handler mainHandler;
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();
    private CarBleModule carModule;
    private BleDevice connectedDevice;
    private BluetoothGatt gatt;
    private BleNotifyCallback notifyCallback;

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    /** 应用启动时调用；车载模块随之就位（密码取自 ble.module.pin） */
    public void init(Application application) {
        context = application;
        mainHandler = new Handler(Looper.getMainLooper());
        carModule = new CarBleModule();
        connectedDevice = null;
        gatt = null;
        notifyCallback = null;
    }

    /** 模拟的车载蓝牙模块 */
    public CarBleModule getCarModule() {
        return carModule;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRuleConfig = config;
    }

    /** 扫描：蓝牙开启时发现车载模块，到扫描时长结束 */
    public void scan(final BleScanCallback callback) {
        final boolean enabled = BluetoothAdapter.getDefaultAdapter().isEnabled();
        final List<BleDevice> found = new ArrayList<>();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onScanStarted(enabled);
                if (enabled) {
                    // The stub ignores the scan rules set through initScanRule, except the
                    // timeout. The car module is reported on every scan whatever filters are set.
                    // FastBle only reports devices that match the configured service UUIDs, names
                    // or MAC address.
                    BleDevice device = carModule.advertise();
                    found.add(device);
                    callback.onScanning(device);
                }
            }
        });
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onScanFinished(found);
            }
        }, enabled ? scanRuleConfig.getScanTimeOut() : 0);
    }

    public void connect(final BleDevice bleDevice, final BleGattCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStartConnect();
            }
        });
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()
                || !CarBleModule.ADDRESS.equals(bleDevice.getDevice().getAddress())) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectFail(bleDevice, new BleException(ERROR_CONNECT, "连接失败"));
                }
            });
            return;
        }
        final BluetoothGatt newGatt = bleDevice.getDevice().connectGatt(context, false,
                new BluetoothGattCallback() {
                });
        carModule.offerServices(newGatt);
        newGatt.discoverServices();
        connectedDevice = bleDevice;
        gatt = newGatt;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnectSuccess(bleDevice, newGatt, BluetoothGatt.GATT_SUCCESS);
            }
        });
    }

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify,
                       final BleNotifyCallback callback) {
        if (findCharacteristic(bleDevice, uuidService, uuidNotify,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY) == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onNotifyFailure(new BleException(ERROR_OTHER, "该特征不支持通知"));
                }
            });
            return;
        }
        notifyCallback = callback;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onNotifySuccess();
            }
        });
    }

    public void stopNotify(BleDevice bleDevice, String uuidService, String uuidNotify) {
        if (findCharacteristic(bleDevice, uuidService, uuidNotify,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY) != null) {
            notifyCallback = null;
        }
    }

    /** 写入设备；设备的应答（若有）经已打开的通知送回 */
    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, final byte[] data,
                      final BleWriteCallback callback) {
        if (findCharacteristic(bleDevice, uuidService, uuidWrite,
                BluetoothGattCharacteristic.PROPERTY_WRITE) == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onWriteFailure(new BleException(ERROR_OTHER, "该特征不支持写入"));
                }
            });
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The whole frame is reported as packet 1 of 1, whatever its length. FastBle by
                // default splits data longer than 20 bytes into packets and calls this once per
                // packet with the current and total counts.
                callback.onWriteSuccess(1, 1, data);
            }
        });
        final byte[] answer = carModule.receive(data);
        final BleNotifyCallback listener = notifyCallback;
        if (answer != null && listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCharacteristicChanged(answer);
                }
            });
        }
    }

    /** 停止扫描、断开连接，未送达的回调作废 */
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            carModule.disconnect();
        }
        connectedDevice = null;
        gatt = null;
        notifyCallback = null;
    }

    private BluetoothGattCharacteristic findCharacteristic(BleDevice bleDevice, String uuidService,
                                                           String uuidCharacteristic, int property) {
        if (gatt == null || bleDevice != connectedDevice) {
            return null;
        }
        BluetoothGattService service = gatt.getService(UUID.fromString(uuidService));
        if (service == null) {
            return null;
        }
        BluetoothGattCharacteristic characteristic =
                service.getCharacteristic(UUID.fromString(uuidCharacteristic));
        if (characteristic == null || (characteristic.getProperties() & property) == 0) {
            return null;
        }
        return characteristic;
    }
}
