/*
 * Keeps the control values in one process-wide instance that callers reach through getInstance and
 * fill through setters. The setters store whatever they are given, with no range check. The range
 * field only records which range the stick values are meant to use.
 */
package com.util.serial;

/** The stick, trim and flag values of the latest control tick, as SerialSender copies them from the flight screen. */
public class SerialOutputData {
	/**
	 * The instance is built when the class loads, so getInstance never returns null.
	 */
	private static final SerialOutputData instance = new SerialOutputData();

	/**
	 * Each int stays 0 until its setter is called.
	 */
	private int ailevalue;
	private int elevvalue;
	private int throvalue;
	private int rudovalue;
	private int leavl;
	private int lLeavl;
	private int vertical;
	/**
	 * Each flag stays false until it is set.
	 */
	private boolean gxLoading;
	private boolean gxEmergencyStop;
	private boolean adFlag;
	private boolean calibrationFlag;
	private boolean turnaround360Enable;
	private boolean cameraUpFlag;
	private boolean cameraDownFlag;
	private boolean zeroThrovalueFlag;
	/**
	 * This stays null until setmControlParameterRange is called.
	 */
	private ControlParameterRange mControlParameterRange;

	/**
	 * The private constructor keeps the shared instance the only one.
	 */
	private SerialOutputData() {
	}

	public static SerialOutputData getInstance() {
		return instance;
	}

	public void setAilevalue(int ailevalue) {
		this.ailevalue = ailevalue;
	}

	public void setElevvalue(int elevvalue) {
		this.elevvalue = elevvalue;
	}

	public void setThrovalue(int throvalue) {
		this.throvalue = throvalue;
	}

	public void setRudovalue(int rudovalue) {
		this.rudovalue = rudovalue;
	}

	public void setLeavl(int leavl) {
		this.leavl = leavl;
	}

	public void setLLeavl(int lLeavl) {
		this.lLeavl = lLeavl;
	}

	public void setVertical(int vertical) {
		this.vertical = vertical;
	}

	public void setGXLoading(boolean gxLoading) {
		this.gxLoading = gxLoading;
	}

	public void setGXEmergencyStop(boolean gxEmergencyStop) {
		this.gxEmergencyStop = gxEmergencyStop;
	}

	public void setADFlag(boolean adFlag) {
		this.adFlag = adFlag;
	}

	public void setCalibrationFlag(boolean calibrationFlag) {
		this.calibrationFlag = calibrationFlag;
	}

	public void setTurnaround360Enable(boolean turnaround360Enable) {
		this.turnaround360Enable = turnaround360Enable;
	}

	public void setCameraUpFlag(boolean cameraUpFlag) {
		this.cameraUpFlag = cameraUpFlag;
	}

	public void setCameraDownFlag(boolean cameraDownFlag) {
		this.cameraDownFlag = cameraDownFlag;
	}

	public void setZeroThrovalueFlag(boolean zeroThrovalueFlag) {
		this.zeroThrovalueFlag = zeroThrovalueFlag;
	}

	public void setmControlParameterRange(ControlParameterRange mControlParameterRange) {
		this.mControlParameterRange = mControlParameterRange;
	}
}
