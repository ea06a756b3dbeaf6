/*
 * Drives a W60 camera through two channels. A clientW60 handles the connection, live video, phone
 * photos, recording and SD state. Static gxSelectUFOActivity calls keyed by its userID handle the
 * serial control link, SD recording and formatting, device shots, flip and split-screen play.
 * SDshot sets isSdTakePhoto, and the next takePhoto then only clears it and reports success.
 */
package com.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import com.telnotra.ConfigureParameter;
import com.milerix.gxSelectUFOActivity;
import com.ralmerex.clientW60;

import java.io.File;

public class WiFiHandlerFHW60Dev extends WiFiHandlerFH {
	private clientW60 show;
	/**
	 * Set by SDshot and cleared by the next takePhoto.
	 */
	protected boolean isSdTakePhoto = false;
	private Context context;

	public WiFiHandlerFHW60Dev(Context context, int controlDataFormat) {
		super(controlDataFormat);
		// Goes through setClient, so a subclass constructor can replace this client by calling
		// setClient again afterwards.
		this.setClient(new clientW60(context));
		this.context = context;
	}

	public void setClient(clientW60 show) {
		this.show = show;
	}

	public boolean initConnection() {
		return show.initConnection();
	}

	public void closeConnection() {
		show.closeConnection();
	}

	public boolean startVideo(Object surfaceView) {
		return show.startVideo();
	}

	public void stopVideo(Object surfaceView) {
		show.stopVideo();
	}

	public void initSendControlData(Object obj) {

		// The warning appears only when configuring the serial port succeeds but starting it
		// fails; the context must be a gxSelectUFOActivity, or the cast throws ClassCastException.
		if (gxSelectUFOActivity.configSerial(gxSelectUFOActivity.userID)) {
			if (!gxSelectUFOActivity.startSerial(gxSelectUFOActivity.userID,
					true, ConfigureParameter.SERIAL_RECEIVE_COMMAND_SET_TYEP
							.getValue())) {
				((gxSelectUFOActivity) context).normalHandler
						.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context,
										"Some one is controlling, you can't control!",
										Toast.LENGTH_LONG).show();

							}

						});

			}
		}
	}

	public void sendControlData(byte[] cmd) {
		// The whole array is sent; a null cmd throws NullPointerException at cmd.length.
		gxSelectUFOActivity.sendSerial(cmd, cmd.length);
	}

	public boolean takePhoto(Object obj, String time) {
		boolean flag = true;
		//判断是不是先插入SD卡时的拍照
		if (isSdTakePhoto) {
			// A takePhoto straight after SDshot returns true without asking the client.
			isSdTakePhoto = false;
			flag = true;
		} else {
			flag = show.takePhoto();
		}
		return flag;
	}

	public void startRecord(Object obj) {
		show.startRecord();
	}

	public void stopRecord(Object obj) {
		show.stopRecord();
	}

	public void startSDRecord() {
		gxSelectUFOActivity.startDevRecord(gxSelectUFOActivity.userID);
	}

	public void stopSDRecord() {
		gxSelectUFOActivity.stopDevRecord(gxSelectUFOActivity.userID);
	}
	public int getSDState(){
		return show.getSDState();
	}

	@Override
	public boolean isRecordingSD() {
		return false;
	}

	@Override
	public boolean startSDFormat() {

		return gxSelectUFOActivity.startSdFormat(gxSelectUFOActivity.userID);
	}

	@Override
	public boolean stopSDFormat() {

		return gxSelectUFOActivity.stopSdFormat(gxSelectUFOActivity.userID);
	}

	@Override
	public int getSDFormatState() {

		return gxSelectUFOActivity.getSdFormatState(gxSelectUFOActivity.userID);
	}

	@Override
	public boolean SDshot() {
		isSdTakePhoto = true;
		// The path is picked before devShot and is handed to the media scanner whatever devShot
		// returns.
		String path = getImageFilePath();
		boolean result = gxSelectUFOActivity.devShot(gxSelectUFOActivity.userID,
				true, path);
		MediaScannerConnection.scanFile(gxSelectUFOActivity.context,
				new String[] { path }, null, null);
		return result;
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
		// Counts up from 1 to the first free name: with IMG_1.jpg and IMG_2.jpg present the result
		// ends in IMG_3.jpg. Nothing is created here, so two calls before a file is written give
		// the same path.
		while (new File(boot_user + "/WiFiUFO/UFO_Photo/", "IMG_" + id
				+ ".jpg").exists()) {
			id++;
		}
		path = path + "IMG_" + id + ".jpg";
		return path;
	}

	@Override
	public void rotateScreen() {
		gxSelectUFOActivity.reversalVideo(gxSelectUFOActivity.userID);
	}

	@Override
	public void twoScreen(boolean flag, boolean originalRatio) {
		super.twoScreen(flag, originalRatio);
		gxSelectUFOActivity.setTwoScreenPlay(flag);
		gxSelectUFOActivity.setTwoScreenOriginalRatio(originalRatio);
	}
}
