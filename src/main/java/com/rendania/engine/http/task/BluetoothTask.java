/*
 * Sends two GET requests without a token: one reads the Bluetooth MAC using a map built without
 * arguments, and the other sends a PIN.
 */
package com.rendania.engine.http.task;

import com.rendania.net.HttpBackListener;
import com.rendania.util.Constants;
import com.rendania.util.ParamsMapUtil;
import com.rendania.util.VolleyRequest;

public class BluetoothTask {
	public static final String HTTP_TAG = "BluetoothTask";

	/**
	 * 蓝牙MAC
	 */
    public void getBluetoothMAC(final HttpBackListener listener) {
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.getBluetoothMAC.toString(), HTTP_TAG,
			new ParamsMapUtil().getBluetoothMap(),listener);
    }
    

	/**
	 * 设置蓝牙Pin码
	 * 
	 * @param pin
	 */
	public void setBluetoothPin(String pin, final HttpBackListener listener) {

		// The PIN goes to the same kRequestSettingsB8 endpoint that FactorySettingTask uses for
		// its B8 reads and writes, but with a different map.
		new VolleyRequest().sendRequestByGetWithNoHead(Constants.kRequestSettingsB8.toString(), HTTP_TAG,
					new ParamsMapUtil().setBluetoothPinMap(pin),
					listener);
    }
    
}
