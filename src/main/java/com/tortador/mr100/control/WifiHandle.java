package com.tortador.mr100.control;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** The phone's Wi-Fi as the camera screens read it. */
public class WifiHandle {
	private static WifiHandle instance;
	private final WifiManager wifiManager;

	private WifiHandle(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public static synchronized WifiHandle getInstance(Context context) {
		if (instance == null) {
			instance = new WifiHandle(context);
		}
		return instance;
	}

	/** The access point's MAC address, e.g. "aa:bb:cc:dd:ee:ff", or null when not connected. */
	public String getBSSID() {
		WifiInfo info = wifiManager.getConnectionInfo();
		return info == null ? null : info.getBSSID();
	}
}
