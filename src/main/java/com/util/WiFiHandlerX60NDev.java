/*
 * X60 handler for the X60N variant, which declares its own host address and TCP port.
 */
package com.util;

import android.content.Context;

import com.telnotra.WiFiDeviceRecognition;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class WiFiHandlerX60NDev extends WiFiHandlerX60Dev {
	private Context context;
	
	public WiFiHandlerX60NDev(Context context, int controlDataFormat) {
		super(context, controlDataFormat);
		this.context = context;
	}

	

	public static String getIPAddress() {
		return "192.168.201.1";
	}

	public static int TCP_PORT=6699;
	
	
	@Override
	public void initSendControlData(Object obj) {
		// Repeats the parent body because the parent's static getIPAddress call is bound to the
		// parent class; only here does the call resolve to this class's address.
		closeConnection();
		try {
			datagramSocket = new DatagramSocket();
			udpServerAddress = InetAddress.getByName(WiFiDeviceRecognition.deviceHost(getIPAddress()));
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
}
