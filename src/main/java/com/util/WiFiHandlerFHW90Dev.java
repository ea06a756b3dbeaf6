/*
 * Drives a W90 camera the same way as the W60 handler. A clientW90 handles the connection, live
 * video, phone photos, recording and SD state. Static gxSelectUFOActivity calls keyed by userID
 * handle the serial control link, SD recording, device shots, flip and split-screen play. SDshot
 * sets isSdTakePhoto so that the following takePhoto just clears it and reports success.
 */
package com.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import com.telnotra.ConfigureParameter;
import com.milerix.gxSelectUFOActivity;
import com.ralmerex.clientW90;

import java.io.File;

public class WiFiHandlerFHW90Dev extends WiFiHandlerFH {
	private clientW90 show;

	private Context context;
	protected boolean isSdTakePhoto = false;
	


	public WiFiHandlerFHW90Dev(Context context, int controlDataFormat) {
		super(controlDataFormat);
		// The client is fixed here; no setter exists to replace it.
		this.show = new clientW90(context);
		this.context = context;
		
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

		// The warning appears only when configuring the serial port succeeds and starting it
		// fails; context must be a gxSelectUFOActivity, or the cast throws ClassCastException.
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
		gxSelectUFOActivity.sendSerial(cmd, cmd.length);
	}

	public boolean takePhoto(Object obj, String time) {
		boolean flag = true;
// 判断是不是先插入SD卡时的拍照
		if (isSdTakePhoto) {
			// Consumes the flag set by SDshot: true is returned without calling the client.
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
	public boolean SDshot() {
		isSdTakePhoto = true;
		// Picked before devShot; the path is handed to the media scanner whatever devShot returns.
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
		// Counts up from 1 to the first unused name, e.g. IMG_4.jpg when IMG_1 to IMG_3 exist; the
		// file itself is not created, so repeated calls before a write return the same path.
		while (new File(boot_user + "/WiFiUFO/UFO_Photo/", "IMG_" + id
				+ ".jpg").exists()) {
			id++;
		}
		path = path + "IMG_" + id + ".jpg";
		return path;
	}
	public boolean isSupportSD(){
		return true;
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
	@Override
	public boolean isSupportVideoDefinitionSwitch() {
		
		return true;
	}
}
