/*
 * Drives a W10 camera. A client object streams video from the given IP and video port and handles
 * photos and recordings. Control bytes go as UDP packets to port 60034 on that IP, from a socket
 * bound locally to controlPort. SD recording is left empty.
 */
package com.util;

import android.content.Context;

import com.ralmerex.client;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class WiFiHandlerW10Dev extends WiFiHandler {
	private client show;
	private String iP;
	private int videoPort;
	private int controlPort;
	private DatagramSocket socket = null;
	private InetAddress Inetaddress = null;

	public WiFiHandlerW10Dev(Context context, String iP, String videoPort,
			String controlPort, int controlDataFormat) {
		super(controlDataFormat);
		this.iP = iP;
		this.videoPort = Integer.parseInt(videoPort);
		this.controlPort = Integer.parseInt(controlPort);
		this.show = new client(context);
		show.setIpAndPort(iP, this.videoPort);
	}

	public boolean startVideo(Object surfaceView) {
		show.Start();
		return true;
	}

	public void stopVideo(Object surfaceView) {
		// Closing the socket here also ends the control link; the field keeps the closed socket.
		show.StopVideo();
		if (socket != null) {
			socket.close();
		}
	}

	public void initSendControlData(Object obj) {

		try {
			socket = new DatagramSocket(controlPort);
			Inetaddress = InetAddress.getByName(iP);
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	public void sendControlData(byte[] cmd) {

		try {
			// Needs a successful initSendControlData first: without it the socket is null, and the
			// NullPointerException is not caught by the IOException handler.
			DatagramPacket send_packet = new DatagramPacket(cmd, cmd.length,
					Inetaddress, 60034);
			socket.send(send_packet);
		} catch (IOException e) {			
			e.printStackTrace();
		}
	}

	public boolean takePhoto(Object obj, String time) {

		show.Lw_Photo_Start();
		return true;
	}

	public void startRecord(Object obj) {
		show.Lw_Recording_Start();
	}

	public void stopRecord(Object obj) {
		show.Lw_Recording_Stop();
	}

	public void startSDRecord() {

	}

	public boolean isRecordingSD() {
		return false;
	}

	public void stopSDRecord() {

	}
}
