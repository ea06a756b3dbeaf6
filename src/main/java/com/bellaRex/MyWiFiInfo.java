package com.bellaRex;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's current Wi-Fi network: gateway, SSID and channel, read through the application context that
 * MyApplication hands in.
 */
public class MyWiFiInfo {
	private static Context context;
	private static MyWiFiInfo instance;

	public static void setContext(Context context) {
		MyWiFiInfo.context = context;
	}

	public static synchronized MyWiFiInfo getInstance() {
		if (instance == null) {
			instance = new MyWiFiInfo();
		}
		return instance;
	}

	private WifiManager getWifiManager() {
		return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	/** The gateway address in dotted form, e.g. "172.17.10.1". */
	public String getCurrentGateway() {
		DhcpInfo di = getWifiManager().getDhcpInfo();
		long gatewayIp = di.gateway;

		StringBuffer sb = new StringBuffer();
		sb.append(String.valueOf((int) (gatewayIp & 0xff))).append('.');
		sb.append(String.valueOf((int) ((gatewayIp >> 8) & 0xff))).append('.');
		sb.append(String.valueOf((int) ((gatewayIp >> 16) & 0xff))).append('.');
		sb.append(String.valueOf((int) ((gatewayIp >> 24) & 0xff)));
		return sb.toString();
	}

	public String getCurrentWifiSsid() {
		// When no network is connected, Android may report "<unknown ssid>" here.
		return getWifiManager().getConnectionInfo().getSSID();
	}

	/** The Wi-Fi channel of the current network, from its frequency; 0 when unknown. */
	public int getCurrentChannel() {
		WifiInfo wifiInfo = getWifiManager().getConnectionInfo();
		int frequency = wifiInfo.getFrequency();
		if (frequency == 2484) {
			return 14;
		} else if (frequency >= 2412 && frequency <= 2472) {
			return (frequency - 2407) / 5;
		} else if (frequency >= 5000) {
			return (frequency - 5000) / 5;
		}
		return 0;
	}
}
