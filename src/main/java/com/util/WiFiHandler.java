/*
 * Defines the common interface for the device handlers: control-data sending, live video, photos
 * and recording are abstract, while SD, format, WiFi-config and display methods have fixed
 * defaults. These defaults include true, SD_NO_FOUND, FORMAT_SUCCESS, false and -1, so a subclass
 * overrides only what its device supports. SD initialisation status is a static field shared by
 * every handler. The two-screen flag is per instance and is read back through isTwoScreen.
 */
package com.util;

public abstract  class WiFiHandler {

	public static final int SD_FOUND = 0;  // 寻找到SD卡
	public static final int SD_LOADED = 1;  // 加载SD卡信息
	public static final int SD_NORMALLY = 2;  // SD卡正常
	public static final int SD_FOTMATTING = 3; // SD卡在格式化过程中
	public static final int SD_NO_FOUND = 4; // 没有SD卡

	public static final int FORMAT_SUCCESS = 1;  // SD格式化完毕
	public static final int FORMAT_ING = 2;  // SD正在格式化中
	public static final int FORMAT_FAIL = 3;  // SD格式化失败

	/**
	 * Static, so one value is shared across all handler instances and classes; it stays
	 * SD_NO_FOUND until setInitSDStatus assigns another of the SD_ constants.
	 */
	public static int SDInitStatus = SD_NO_FOUND;
	public static final String photoPath = "/WiFiUFO/UFO_Photo/";
	public static final String videoPath = "/WiFiUFO/UFO_Video/";

	/**
	 * Written only by twoScreen; the isOriginalRatio argument of that call is not stored here.
	 */
	private boolean isTwoScreen = false;
	// 数据传输通信格式
	public int controlDataFormat;

	public WiFiHandler(int controlDataFormat) {

		this.controlDataFormat = controlDataFormat;
	}

	public boolean initConnection() {
		return true;
	}

	/**
	 * 初始化发送控制数据
     */
	public abstract void initSendControlData(Object obj);

	/**
	 * 发送控制数据
     */
	public abstract void sendControlData(byte[] data);

	// 释放控制数据连接资源
	public void closeConnection() {

	}

	public abstract boolean startVideo(Object obj);

	public abstract void stopVideo(Object obj);

	public boolean SDshot() {
		return true;
	}

	public abstract boolean takePhoto(Object obj, String path);

	public abstract void startRecord(Object obj);

	public abstract void stopRecord(Object obj);

	public abstract void startSDRecord();

	public abstract void stopSDRecord();

    /**
	 * 判断是否正在录制
     */
	public abstract boolean isRecordingSD();

	public static void setInitSDStatus(int status) {
		SDInitStatus = status;
	}

	public static int getInitSDStatus() {
		return SDInitStatus;
	}

	/**
	 * Base value reports no card, matching isSupportSD returning false; handlers with SD support
	 * override both.
	 */
	public int getSDState() {
		return SD_NO_FOUND;
	}

	/*
	 * 开启格式化SD卡
	 */
	public boolean startSDFormat() {
		return true;
	}

	public boolean stopSDFormat() {
		return true;
	}

	/**
	 * Reports FORMAT_SUCCESS even though no format ran, alongside startSDFormat and stopSDFormat
	 * returning true.
	 */
	public int getSDFormatState() {
		return FORMAT_SUCCESS;
	}

	// 修改WiFi名称
	public boolean modifyWiFiSsid(String ssid) {

		return true;
	}

	// 修改WiFi频道
	public boolean modifyWiFiChannel(int channel) {

		return true;
	}

	public boolean modifyWiFiConfig(String ssid, int channel, String pwd) {

		return true;
	}

	public void setResolutionRatio(VideoResolutionRatio vrr) {

	}

	public void twoScreen(boolean isTwoScreen, boolean isOriginalRatio) {
		this.isTwoScreen = isTwoScreen;
	}

	public boolean isTwoScreen() {
		return isTwoScreen;
	}

	/**
	 * 旋转屏幕
	 */
	public void rotateScreen() {}

	public boolean isSupportSD() {
		return false;
	}

	public int getFPS() {
		return -1;
	}

	public boolean isSupportVideoDefinitionSwitch() {
		return false;
	}

	public enum SDState {
		SD_READY, SD_FORMATTING, SD_NO_READY
	}
}
