/*
 * Holds the camera's reported settings and SD card sizes in plain fields filled through setters,
 * while only the free space, the flip orientation, the SD status and the toString text can be read
 * back. setSDcardDate copies just the three SD sizes from another instance, so a separate SD
 * report can refresh them without touching the settings.
 */
package com.tortador.mr100.model;

/** The camera's parameters and SD card as its SYS_PARAM_GET and SD reports give them. */
public class CameraInfo {
	/** The SD card's state; getStatus gives its ordinal. */
	public enum STS_SD {
		/**
		 * getStatus returns the ordinal, so PLUG_IN is 0 and PLUG_OUT is 1, and reordering these
		 * constants changes the numbers callers get.
		 */
		STS_SD_PLUG_IN, STS_SD_PLUG_OUT,
	}

	private int brightness;
	private int whiteBalance;
	private int flash;
	private int exposure;
	private int contrast;
	private int sdcardFreeSpace;
	private int sdcardUsedSpace;
	private int sdcardTotalSpace;
	private int flipOrientation;
	private String version;
	private String wifiName;
	private String wifiPassword;

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public void setWhiteBalance(int whiteBalance) {
		this.whiteBalance = whiteBalance;
	}

	public void setFlash(int flash) {
		this.flash = flash;
	}

	public void setExposure(int exposure) {
		this.exposure = exposure;
	}

	public void setContrast(int contrast) {
		this.contrast = contrast;
	}

	public void setSdcardFreeSpace(int sdcardFreeSpace) {
		this.sdcardFreeSpace = sdcardFreeSpace;
	}

	public int getSdcardFreeSpace() {
		return sdcardFreeSpace;
	}

	public void setSdcardUsedSpace(int sdcardUsedSpace) {
		this.sdcardUsedSpace = sdcardUsedSpace;
	}

	public void setSdcardTotalSpace(int sdcardTotalSpace) {
		this.sdcardTotalSpace = sdcardTotalSpace;
	}

	public void setFlipOrientation(int flipOrientation) {
		this.flipOrientation = flipOrientation;
	}

	public int getFlipOrientation() {
		return flipOrientation;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}

	public void setWifiPassword(String wifiPassword) {
		this.wifiPassword = wifiPassword;
	}

	/** Takes the SD card's sizes from another report. */
	public void setSDcardDate(CameraInfo info) {
		// Reads the other instance's private fields directly; info must not be null.
		sdcardFreeSpace = info.sdcardFreeSpace;
		sdcardUsedSpace = info.sdcardUsedSpace;
		sdcardTotalSpace = info.sdcardTotalSpace;
	}

	/** A card with a size is plugged in. */
	public int getStatus() {
		// A total of 0 or less counts as plugged out: total 0 gives 1, total 7600 gives 0.
		return (sdcardTotalSpace > 0 ? STS_SD.STS_SD_PLUG_IN : STS_SD.STS_SD_PLUG_OUT).ordinal();
	}

	@Override
	public String toString() {
		// The Wi-Fi password is kept out of this text.
		return "CameraInfo{brightness=" + brightness + ", whiteBalance=" + whiteBalance + ", flash=" + flash
				+ ", exposure=" + exposure + ", contrast=" + contrast + ", sd free/used/total=" + sdcardFreeSpace
				+ "/" + sdcardUsedSpace + "/" + sdcardTotalSpace + ", flip=" + flipOrientation + ", version="
				+ version + ", wifi=" + wifiName + "}";
	}
}
