/*
 * Shared base for handlers whose Wi-Fi settings are written and read through static methods of the
 * flight activity, keyed by its userID. The SSID and config setters build the SSID from a prefix
 * plus the MAC address, then read the settings back and report success only if they match.
 */
package com.util;

import com.milerix.gxSelectUFOActivity;

public abstract class WiFiHandlerFH extends WiFiHandler {
	/**
	 * Same folder fragment that WiFiHandlerBWDev uses for its video files.
	 */
	public static final String TEMP_VIDEO_PATH = "/WiFiUFO/UFO_Video/";

	public WiFiHandlerFH(int controlDataFormat) {
		super(controlDataFormat);
	}

	@Override
	public boolean modifyWiFiSsid(String ssidPrefix) {
		boolean status = false;
		String mac = gxSelectUFOActivity
				.getMACAddress(gxSelectUFOActivity.userID);
		if (mac != null) {
			// For a colon-separated MAC, the three substrings are the last three octets without
			// colons, appended to the prefix.
			String ssid = ssidPrefix + mac.substring(9, 11)
					+ mac.substring(12, 14) + mac.substring(15, 17);
			status = gxSelectUFOActivity.setWifiSSID(
					gxSelectUFOActivity.userID, ssid);
			// A failed write returns false at once; without a MAC nothing is written and only the
			// read-back decides.
			if (!status) {
				return status;
			}
		}
		String ssidActual = gxSelectUFOActivity
				.getWifiSSID(gxSelectUFOActivity.userID);
		status = (ssidActual != null && ssidActual.contains(ssidPrefix));
		return status;
	}

	public interface YUVDataCallBackInterface {
		public void update(byte[] data);

		public void update(byte[] data, byte[] data2, byte[] data3);

		public void update(int width, int height);
	}

	@Override
	public boolean modifyWiFiConfig(String ssidPrefix, int channel,
			String password) {
		String mac = gxSelectUFOActivity
				.getMACAddress(gxSelectUFOActivity.userID);
		if (mac != null) {
			String ssid = ssidPrefix + mac.substring(9, 11)
					+ mac.substring(12, 14) + mac.substring(15, 17);
			// Unlike modifyWiFiSsid, the write result is ignored; success is judged only by the
			// SSID containing the prefix and the channel reading back equal.
			gxSelectUFOActivity.setWiFiConfig2(gxSelectUFOActivity.userID,
					ssid, channel, password);
		}
		String ssidActual = gxSelectUFOActivity
				.getWifiSSID(gxSelectUFOActivity.userID);
		int channelActual = gxSelectUFOActivity
				.getChannel(gxSelectUFOActivity.userID);
		return (ssidActual != null && ssidActual.contains(ssidPrefix) && channel == channelActual);
	}

	@Override
	public boolean modifyWiFiChannel(int channel) {
		// Success means the channel read back after the write equals the requested one.
		gxSelectUFOActivity.setChannel(gxSelectUFOActivity.userID, channel);
		int channelActual = gxSelectUFOActivity
				.getChannel(gxSelectUFOActivity.userID);
		return channel == channelActual;
	}

}
