package com.tortador.mr100.control;

import android.content.Context;
import android.content.Intent;

import com.tortador.mr100.app.H264Activity;
import com.tortador.mr100.service.TcpService;

/**
 * The one link between the camera screen, the TCP service that talks to the camera and the device
 * handler: the screen starts the service through entry(), the service registers itself here, and
 * requests and replies pass through it.
 */
public class TachControl {
	private static TachControl control;
	private final Context appContext;
	private H264Activity context;
	private ClientController clientController;
	private TcpService tcpClient;

	private TachControl(Context context) {
		appContext = context == null ? null : context.getApplicationContext();
	}

	/**
	 * The one instance, made with the first caller's context; later callers, with any context or
	 * null, get the same instance.
	 */
	public static synchronized TachControl getControl(Context context) {
		if (control == null) {
			control = new TachControl(context);
		}
		return control;
	}

	/** Starts the TCP service that keeps the link to the camera. */
	public void entry() {
		appContext.startService(new Intent(appContext, TcpService.class));
	}

	public void setContext(H264Activity context) {
		this.context = context;
	}

	public H264Activity getContext() {
		return context;
	}

	public void setClientController(ClientController clientController) {
		this.clientController = clientController;
	}

	public ClientController getClientController() {
		return clientController;
	}

	public void setTcpClient(TcpService tcpClient) {
		this.tcpClient = tcpClient;
	}

	/** Whether the service holds a connected socket; false before the service has started. */
	public boolean isConnect() {
		return tcpClient != null && tcpClient.isConnect();
	}

	/** Connects to the camera when not connected yet; blocks, so not on the main thread. */
	public boolean isConnectSocket() {
		return tcpClient != null && tcpClient.isConnetSocket();
	}

	/** Sends one JSON request to the camera; blocks, so not on the main thread. */
	public boolean testCmd(String json) {
		return tcpClient != null && tcpClient.sendTCP(json);
	}
}
