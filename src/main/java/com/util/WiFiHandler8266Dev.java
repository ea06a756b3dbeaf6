package com.util;

import android.content.Context;

import com.util.serial.SerialEncryptionUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class WiFiHandler8266Dev extends WiFiHandler {

    private SerialEncryptionUtil mSerialEncryptionUtil;
	private DatagramSocket socket = null;
	private InetAddress inetAddress = null;
	
	private int controlPort;
	private String iP;
	
	private boolean Master_Control_Flag = true;
	private boolean Master_Control_Time_OUT = true;

	/**
	 * A non-numeric port string throws NumberFormatException while the handler is being
	 * constructed.
	 */
	public WiFiHandler8266Dev(Context context, String iP, String controlPort, int controlDataFormat) {
		super(controlDataFormat);
		this.iP = iP;
		this.controlPort = Integer.parseInt(controlPort);
	}

	@Override
	public boolean initConnection() {

		return true;
	}

	@Override
	public boolean startVideo(Object surface) {

		return true;
	}

	@Override
	public void stopVideo(Object obj) {

	}

	@Override
	public void closeConnection() {
		if (socket != null) {
			socket.close();
		}
	}

	@Override
	public void initSendControlData(Object obj) {
		closeConnection();
		try {
			// The local socket binds to the same port number that packets are sent to. Failures
			// are only printed, and sends then fail or are skipped.
			socket = new DatagramSocket(controlPort);
			inetAddress = InetAddress.getByName(iP);
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sendControlData(byte[] data) {
		// Packets go out only once initSendControlData has set the address (after its socket), and
		// while both flags are true.
		if (Master_Control_Flag && Master_Control_Time_OUT && inetAddress != null) {
			try {
				DatagramPacket send_packet = new DatagramPacket(data, data.length, inetAddress, controlPort);
				socket.send(send_packet);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean takePhoto(Object obj, String path) {

		return true;
	}

	@Override
	public void startRecord(Object obj) {

	}

	@Override
	public void stopRecord(Object obj) {

	}

	@Override
	public void startSDRecord() {

	}

	@Override
	public void stopSDRecord() {

	}

    @Override
    public boolean isRecordingSD() {
        return false;
    }

}
