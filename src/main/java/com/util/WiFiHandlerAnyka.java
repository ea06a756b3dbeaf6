/*
 * Adapts WiFiHandler to clientAnyka. Live video, photos and phone-side recording go through the
 * show instance built from the Context. Control data, SD recording, SD state and orientation use
 * static clientAnyka calls instead. The Object and path arguments are ignored throughout.
 * Two-screen settings are kept in the base class and also passed to gxSelectUFOActivity.
 */
package com.util;

import android.content.Context;
import android.util.Log;

import com.milerix.gxSelectUFOActivity;
import com.ralmerex.clientAnyka;

public class WiFiHandlerAnyka extends WiFiHandler {

	private clientAnyka show;

	public WiFiHandlerAnyka(Context context, int controlDataFormat) {
		super(controlDataFormat);

		show = new clientAnyka(context);
	}

	@Override
	public boolean startVideo(Object obj) {

		return show.startVideo();
	}

	@Override
	public void stopVideo(Object obj) {

		show.stopVideo();
	}

	@Override
	public void initSendControlData(Object obj) {
		// The result is only logged; sendControlData does not check it and sends regardless.
		if (clientAnyka.initSerialANYKA()) {
			Log.e("gxSelectUFOActivity", "Initialize serial successfully!");
		}else {
			Log.e("gxSelectUFOActivity", "Initialize serial failed!");
		}
	}

	@Override
	public void sendControlData(byte[] data) {
		// Passes the whole array length, so data must be non-null.
		clientAnyka.sendDataANYKA(data, data.length);
	}

	@Override
	public boolean takePhoto(Object obj, String path) {

		return show.takePhoto();
	}

	@Override
	public void startRecord(Object obj) {

		show.startRecord();
	}

	@Override
	public void stopRecord(Object obj) {

		show.stopRecord();
	}

	@Override
	public void startSDRecord() {
		clientAnyka.startRecordANYKA();
	}

	@Override
	public void stopSDRecord() {
		clientAnyka.stopRecordANYKA();
	}

    @Override
    public int getSDState() {

		// Blocks the caller for half a second before querying; if interrupted, the trace is
		// printed and the query still runs.
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
		boolean state = clientAnyka.getSdCardStateANYKA();
		int mState = WiFiHandler.SD_NO_FOUND;
		// Maps the boolean onto two base states, true to SD_NORMALLY and false to SD_NO_FOUND, so
		// SD_FOTMATTING or SD_LOADED are never returned here.
		if (state) {
			mState = WiFiHandler.SD_NORMALLY;
		}

		return mState;
	}

	@Override
	public boolean isRecordingSD() {
        return clientAnyka.getRecordStateANYKA();
	}

	@Override
	public boolean isSupportSD() {
		return true;
	}

	@Override
	public void rotateScreen() {
		int oriention = clientAnyka.getVideoOrientionANYKA();
		// 在方向 0 与 3 之间切换
		switch (oriention) {
			case 0:
				clientAnyka.setVideoOrientionANYKA(3);
				break;
			case 3:
				clientAnyka.setVideoOrientionANYKA(0);
				break;
			// Any orientation other than 0 or 3 (for example 1) is left unchanged.
			default:
				break;
		}
	}

	@Override
	public void twoScreen(boolean isTwoScreen, boolean isOriginalRatio) {
		// Calling super keeps isTwoScreen() consistent with the values handed to the activity.
		super.twoScreen(isTwoScreen, isOriginalRatio);

		gxSelectUFOActivity.setTwoScreenPlay(isTwoScreen);
		gxSelectUFOActivity.setTwoScreenOriginalRatio(isOriginalRatio);
	}

	@Override
	public boolean isSupportVideoDefinitionSwitch() {
		return true;
	}

}
