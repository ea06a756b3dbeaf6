/*
 * Stand-in for the BW camera's player SDK view (com.bwin.airtoplay.RTSPPlayerView), which plays the
 * camera's RTSP video on a surface and sends the flight controls to the camera as RTCP commands.
 *
 * It plays no video. It keeps its state as the SDK would: initPlaying makes it INITIALIZING and then
 * tells its callbacks 1 (stream ready), startPlaying makes it DECODING, startRecordingVideo
 * RECORDING, stopPlaying STOPPED. This host makes no surfaces, so becoming visible stands for the
 * surface's creation and starts initPlaying. Each RTCP command goes as one UDP datagram (its ints
 * as bytes) to the system property device.host (else the camera's 192.168.1.1), port 7777.
 * saveScreenshot writes a small grey JPEG, startRecordingVideo a plain placeholder file. Each call
 * but sendRTCPCommand is printed ("bw player: ...").
 */
package com.bwin.airtoplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceView;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class RTSPPlayerView extends SurfaceView {
	public enum RTSPPlayerStatus {
		STOPPED, INITIALIZING, DECODING, RECORDING
	}

	public interface Callback {
		void rtspPlayerStatusChanged(int status);
	}

	public RTSPPlayerStatus status = RTSPPlayerStatus.STOPPED;
	private final List<Callback> callbacks = new ArrayList<Callback>();
	private boolean threeD;
	private DatagramSocket rtcp;

	public RTSPPlayerView(Context context) {
		super(context);
	}

	private static void say(String s) {
		System.out.println("bw player: " + s);
	}

	public void addCallback(Callback callback) {
		callbacks.add(callback);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (getVisibility() == VISIBLE && status == RTSPPlayerStatus.STOPPED) {
			initPlaying();
		}
	}

	public void initPlaying() {
		say("initPlaying");
		status = RTSPPlayerStatus.INITIALIZING;
		post(new Runnable() {
			public void run() {
				for (Callback c : new ArrayList<Callback>(callbacks)) {
					c.rtspPlayerStatusChanged(1);
				}
			}
		});
	}

	public void startPlaying() {
		say("startPlaying");
		status = RTSPPlayerStatus.DECODING;
	}

	public void stopPlaying() {
		say("stopPlaying");
		status = RTSPPlayerStatus.STOPPED;
	}

	public void setVideoPause(boolean pause) {
		say("setVideoPause " + pause);
	}

	public synchronized void sendRTCPCommand(int[] data) {
		byte[] b = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			b[i] = (byte) data[i];
		}
		try {
			if (rtcp == null) {
				rtcp = new DatagramSocket();
			}
			rtcp.send(new DatagramPacket(b, b.length,
					InetAddress.getByName(System.getProperty("device.host", "192.168.1.1")), 7777));
		} catch (IOException e) {
			say("sendRTCPCommand: " + e);
		}
	}

	public int saveScreenshot(String path) {
		say("saveScreenshot " + path);
		Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.GRAY);
		try (FileOutputStream out = new FileOutputStream(path)) {
			frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	public void startRecordingVideo(String path) {
		say("startRecordingVideo " + path);
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write("placeholder recording of the BW camera\n".getBytes());
		} catch (IOException e) {
			say("startRecordingVideo: " + e);
		}
		status = RTSPPlayerStatus.RECORDING;
	}

	public void stopRecodingVideo() {
		say("stopRecodingVideo");
		status = RTSPPlayerStatus.DECODING;
	}

	public boolean is3DView() {
		return threeD;
	}

	public void set3DView(boolean threeD) {
		say("set3DView " + threeD);
		this.threeD = threeD;
	}

	public int getFPS() {
		return status == RTSPPlayerStatus.DECODING || status == RTSPPlayerStatus.RECORDING ? 30 : 0;
	}
}
