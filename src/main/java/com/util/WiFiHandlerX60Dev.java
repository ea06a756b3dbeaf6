/*
 * Drives an X60 camera. Phone-side photos and recordings go through the static Live555Handler.
 * Device-side commands such as SD recording, capture, flip and resolution are JSON strings sent
 * through TachControl, and control bytes go as UDP packets to CMD_PORT on the camera host.
 * Finished photos and videos are added to the media store and, when the context is an
 * H264Activity, reported to that screen. Flip and SD free space are read from TachApplication's
 * camera info.
 */
package com.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;

import com.tortador.mr100.TachApplication;
import com.tortador.mr100.app.H264Activity;
import com.tortador.mr100.contants.Config;
import com.tortador.mr100.control.TachControl;
import com.tortador.mr100.jni.Live555Handler;
import com.tortador.mr100.util.JsonUtil;
import com.bwin.airtoplay.RTSPPlayerView;
import com.telnotra.WiFiDeviceRecognition;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class WiFiHandlerX60Dev extends WiFiHandler {
	private String videoPath = null;
	private Context context;
	public DatagramSocket datagramSocket;
	public InetAddress udpServerAddress;
	public static int TCP_PORT=4646;
	public String photoFilePath;  

	/**
	 * Static, so calls inside this class always bind to this address, even in a subclass that
	 * declares its own getIPAddress; the value passes through WiFiDeviceRecognition.deviceHost
	 * before use.
	 */
	public static String getIPAddress() {
		return "192.168.101.1";
	}

	private final int CMD_PORT = 50000;
    private static RTSPPlayerView mRTSPPlayerView;
	public static RTSPPlayerView getRTSPPlayerView() {
		return mRTSPPlayerView;
	}

	public WiFiHandlerX60Dev(Context context, int controlDataFormat) {
		super(controlDataFormat);
		this.context = context;
	}

	@Override
	public boolean initConnection() {
		return true;
	}

	@Override
	public boolean startVideo(Object surfaceView) {
		return true;
	}

	@Override
	public void stopVideo(Object surfaceView) {
	}

	@Override
	public void closeConnection() {
		if (datagramSocket != null) {
			datagramSocket.close();
		}
	}

	@Override
	public void initSendControlData(Object obj) {
		// Releases any earlier socket before opening a new one on a free local port, so repeated
		// calls don't leave sockets open. If creation or lookup fails, the error is only printed
		// and the fields keep their earlier values.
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

	@Override
	public void sendControlData(byte[] cmd) {
		// Relies on initSendControlData having set both fields; a send on a closed socket fails
		// with an IOException that is printed.
		DatagramPacket packet = new DatagramPacket(cmd, cmd.length,
				udpServerAddress, CMD_PORT);
		try {
			datagramSocket.send(packet);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getImageFilePath() {
		String path;
		String boot_user;
		int id;
		File file;
		boot_user = Environment.getExternalStorageDirectory().getAbsolutePath();
		id = 1;
		path = boot_user + "/WiFiUFO/UFO_Photo/";
		file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		while (new File(boot_user + "/WiFiUFO/UFO_Photo/", "IMG_" + id
				+ ".jpg").exists()) {
			id++;
		}
		path = path + "IMG_" + id + ".jpg";
		return path;
	}

	@Override
	public boolean takePhoto(Object obj, String timeStamp) {
		String path = getImageFilePath();
		// getImageFilePath runs a second time; nothing is written in between, so it returns the
		// same path as above. Success means takePictrue returned 1.
		boolean result= Live555Handler.takePictrue(getImageFilePath())==1?true:false;
		if (result) {
			mediaScan(path);
			tellScreen(H264Activity.MSG_TAKE_PICTURE_RESULT, path);
		}
		return result;
	}
	
	private void mediaScan(String path) {
		File file = new File(path);
		MediaScannerConnection.scanFile(context,
				new String[] { file.getAbsolutePath() }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
						Log.v("MediaScanWork", "file " + path
								+ " was scanned seccessfully: " + uri);
					}
				});
	}

	public String getVideoFilePath() {
		String path;
		String boot_user;
		int id;
		File file;
		boot_user = Environment.getExternalStorageDirectory().getAbsolutePath();
		id = 1;
		path = boot_user + "/WiFiUFO/UFO_Video/";
		file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		while (new File(boot_user + "/WiFiUFO/UFO_Video/", "Media_" + id
				+ ".mp4").exists()) {
			id++;
		}
		path = path + "Media_" + id + ".mp4";
		return path;

	}

	@Override
	public void startRecord(Object obj) {
		// Kept so stopRecord can scan the finished file; it is not cleared afterwards, so a second
		// stopRecord scans and reports the same file again.
		videoPath = getVideoFilePath();
		Live555Handler.recordStart(videoPath);
		tellScreen(H264Activity.UPDATE_RECORD_TIME, videoPath);
	}

	@Override
	public void stopRecord(Object obj) {
		// videoPath is null before any startRecord: then there is nothing to scan.
		Live555Handler.recordStop();
		if (videoPath != null) {
			mediaScan(videoPath);
		}
		tellScreen(H264Activity.MSG_STOP_RECORD, videoPath);
	}

	/** Tells the X60 camera screen, when it is the screen in use, of the phone's photo or recording at path. */
	private void tellScreen(int what, String path) {
		if (context instanceof H264Activity) {
			((H264Activity) context).sendHandlerMessage(what, 0, path);
		}
	}

	@Override
	public void startSDRecord() {
		// Lifts StrictMode checks for the calling thread before testCmd runs on it; the permissive
		// policy stays in force for that thread afterwards.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		TachControl.getControl(null).testCmd(
				JsonUtil.creatJson(Config.SEQ_CMD.CMD_REQ_VID_ENC_START
						.ordinal(), -1));

	}

	@Override
	public void stopSDRecord() {
		TachControl.getControl(null).testCmd(
				JsonUtil.creatJson(Config.SEQ_CMD.CMD_REQ_VID_ENC_STOP
						.ordinal(), -1));
	}

	@Override
	public boolean isRecordingSD() {

		return false;
	}

	@Override
	public void twoScreen(boolean flag, boolean originalRatio) {
	}

	@Override
	public void rotateScreen() {
		// No camera info while the link is lost: there is no camera to turn.
		if (TachApplication.getInstance().getCameraInfo() == null) {
			return;
		}
		// Read before the thread starts. The thread sends the opposite value: a flip of 1 sends 0,
		// and anything else sends 1. It then stores that value in the camera info whatever testCmd
		// returned.
		final int flip = TachApplication.getInstance().getCameraInfo()
				.getFlipOrientation();
		new Thread(new Runnable() {
			@Override
			public void run() {
				int v = 1;
				if (flip == 1) {
					v = 0;
				}
				String str = JsonUtil.creatJson(
						Config.SEQ_CMD.CMD_REQ_FLIP_SET.ordinal(), v);
				TachControl.getControl(context).testCmd(str);
				TachApplication.getInstance().getCameraInfo()
						.setFlipOrientation(v);
			}
		}).start();
	}

	@Override
	public int getFPS() {
		return 0;
	}

	@Override
	public boolean modifyWiFiSsid(String deviceID) {
		return true;
	}

	@Override
	public boolean modifyWiFiChannel(int currentChannel) {
		return true;
	}

	@Override
	public boolean isSupportSD() {
		return true;
	}

	@Override
	public int getSDState() {
		int statue = 1;
		// Unlike rotateScreen, this needs camera info to be present. Any free space above zero
		// counts as a working card, and zero or less is reported as no card; either result also
		// goes to setInitSDStatus.
		int freeSpace = TachApplication.getInstance().getCameraInfo()
				.getSdcardFreeSpace();
		// 2: card ready, 4: bad card
		if (freeSpace > 0) {
			statue = SD_NORMALLY;
			setInitSDStatus(statue);
			return statue;
		} else {
			statue = SD_NO_FOUND;
			setInitSDStatus(statue);
			return statue;
		}
	}

	@Override
	public boolean SDshot() {
		return TachControl
				.getControl(null)
				.testCmd(
						JsonUtil.creatTakePicJson(
								Config.SEQ_CMD.CMD_REQ_VID_ENC_CAPTURE
										.ordinal(), 1, 0));
	}
	
	@Override
	public void setResolutionRatio(VideoResolutionRatio vrr) {
		// The base class is updated first. Then the matching width and height go to the camera
		// with command 0x49; VIDEO_720P sends 1280 and 720, and any ratio not listed gets 640 by
		// 480.
		super.setResolutionRatio(vrr);
		String str;
		if (vrr == VideoResolutionRatio.VIDEO_VGA) {
			str = JsonUtil.createJson(0x49, 640, 480);
		} else if(vrr == VideoResolutionRatio.VIDEO_720P){
			str = JsonUtil.createJson(0x49, 1280, 720);
		}else if (vrr == VideoResolutionRatio.VIDEO_1080P) {
			str = JsonUtil.createJson(0x49, 1920, 1080);
		}
		else{
			str = JsonUtil.createJson(0x49, 640, 480);
		}
		TachControl.getControl(context).testCmd(str);
	}

	
	
}
