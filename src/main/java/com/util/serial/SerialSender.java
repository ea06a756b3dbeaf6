/*
 * Runs a background thread that repeatedly sleeps for a configured interval and then sends one
 * control packet through the WiFi handler. On each tick it copies stick positions and mode flags
 * from the activity into the shared SerialOutputData singleton. A custom formatter then tries to
 * build the packet from that singleton. If it yields nothing, formatControlData builds one
 * instead, choosing a layout by ConfigureParameter.APP. Pause and stop are volatile flags that
 * other threads set and the loop reads, and startSender may be called only once per instance.
 */
package com.util.serial;

import android.content.Context;

import com.telnotra.ConfigureParameter;
import com.milerix.gxSelectUFOActivity;
import com.util.WiFiHandler;

/**
 * 周期性地通过WiFi发送控制数据
 */

public class SerialSender extends Thread {
	/**
	 * The constructor casts the given Context to gxSelectUFOActivity, so passing any other Context
	 * type fails with ClassCastException at construction time.
	 */
	private gxSelectUFOActivity mContext;
	/**
	 * When null, sendData does nothing on every tick, but the loop keeps running until stopped.
	 */
	private WiFiHandler mWiFiHandler = null;
	/**
	 * Shared singleton that the custom formatter reads; updateData overwrites its fields on each
	 * tick before formatting.
	 */
	private SerialOutputData mSerialOutputData = null;
	/**
	 * Volatile so that a write from another thread, such as the UI, is seen by the loop on its
	 * next check without locking.
	 */
	private volatile boolean isStop = false;
	private volatile boolean isPause = false;

	public SerialSender(Context mContext, WiFiHandler mWiFiHandler) {
		this.mContext = (gxSelectUFOActivity) mContext;
		this.mWiFiHandler = mWiFiHandler;
		mSerialOutputData = SerialOutputData.getInstance();
	}

	/**
	 * Thread.start can run only once, so a second call, even after stopSender, throws
	 * IllegalThreadStateException; restarting needs a new SerialSender.
	 */
	public void startSender() {
		isStop = false;
		this.start();
	}

	/**
	 * Takes effect at the loop's next wake-up; a send that is already running still finishes.
	 */
	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	/**
	 * Only sets the flag and does not interrupt the thread, so the loop ends after its current
	 * sleep, up to one interval later.
	 */
	public void stopSender() {
		this.isStop = true;
	}

	@Override
	public void run() {
		while (!isStop) {
			try {
				// An interrupt only cuts the sleep short and is printed; the loop then goes on, so
				// only isStop ends the thread.
				Thread.sleep(ConfigureParameter.SEND_SERIAL_INTERVAL);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// While paused the thread keeps waking every 70 ms but builds and sends nothing; once
			// stopped in its sleep it sends nothing either, as the handler's socket may be closed.
			if (!isPause && !isStop) {
				sendData();
			}
		}
	}

	/**
	 * 发送数据
	 */
	private void sendData() {
		// With no handler nothing is formatted or sent, and updateData is skipped too.
		if (mWiFiHandler != null) {
			// Must run before dataFormat, because the custom formatter sees only what is copied
			// into the singleton here.
			updateData();
			// The custom formatter is tried first, and formatControlData is used only when it returns null.
			// If both give null, this tick sends nothing.
			byte[] data = SerialOutputDataProtocolUtilCustom.dataFormat(mSerialOutputData);
			if (data == null) {
				data = formatControlData();
			}
			if (data != null) {
				mWiFiHandler.sendControlData(data);
			}
		}
	}

	/**
	 *  更新要传输到协议中的数据
	 */
	private void updateData() {
		// Each value comes from its own getter with no lock held, so one tick may mix values from
		// before and after a UI update.
		mSerialOutputData.setAilevalue(mContext.getRudderAilevalue());
		mSerialOutputData.setElevvalue(mContext.getRudderElevvalue());
		mSerialOutputData.setThrovalue(mContext.getRudderThrovalue());
		mSerialOutputData.setRudovalue(mContext.getRudderRudovalue());
		mSerialOutputData.setLeavl(mContext.getRudderLeavl()); // 获取左边标志位
		mSerialOutputData.setLLeavl(mContext.getRudderLLeavl()); // 获取左边标志位
		mSerialOutputData.setVertical(mContext.getRudderVertical());

		mSerialOutputData.setGXLoading(mContext.isGXLoading());
		mSerialOutputData.setGXEmergencyStop(mContext.isGXEmergencyStop());
		mSerialOutputData.setADFlag(mContext.getADFlag());
		mSerialOutputData.setCalibrationFlag(mContext.getCalibrationFlag());
		mSerialOutputData.setTurnaround360Enable(mContext.getTurnaround360Enable());
		mSerialOutputData.setCameraUpFlag(mContext.isCameraUpFlag());
		mSerialOutputData.setCameraDownFlag(mContext.isCameraDownFlag());
		// The activity's control parameter is copied through unchanged for the formatter to use.
		mSerialOutputData.setmControlParameterRange(mContext.getControlParameter());
		mSerialOutputData.setZeroThrovalueFlag(mContext.isZeroThrovalueFlag());
	}

	/**
	 * 获取协议包
	 */
	private byte[] formatControlData() {
		// Stays null when APP matches no branch, or in the format-gated branches when
		// controlDataFormat is neither 0 nor 2; sendData then sends nothing this tick.
		byte[] SBuf = null;
		int Ailevalue = 0;
		int Elevvalue = 0;
		int Throvalue = 0;
		int Rudovalue = 0;
		// Never changed below, so every formatter that takes a flag value gets 0.
		int Flagvalue = 0;

		
		// The four stick values are read together under the activity's lock so they come from one
		// update; every flag getter below is called outside the lock.
		synchronized (mContext.lock) {
			Ailevalue = mContext.getRudderAilevalue();
			Elevvalue = mContext.getRudderElevvalue();
			Throvalue = mContext.getRudderThrovalue();
			Rudovalue = mContext.getRudderRudovalue();
			mContext.getRudderLeavl();
			mContext.getRudderLLeavl();
			mContext.getRudderVertical();
		}
		
		// The branches are tested in order and only the first match builds SBuf, so an APP value
		// listed twice uses the earlier branch.
		if (ConfigureParameter.APP == "GX_WIFIUFO") {
			// Only formats 0 and 2 produce a GX_WIFIUFO packet; any other format leaves SBuf null.
			if (mWiFiHandler.controlDataFormat == 0||mWiFiHandler.controlDataFormat == 2) {
				SBuf = ControlDataFormatUtil.format6699GM(
						Ailevalue, Elevvalue, Throvalue, Rudovalue, Flagvalue,
						mContext.getTurnaround360Enable(),
						mContext.isGXStart(),
						mContext.isGXLoading(),
						mContext.isGXEmergencyStop(),
						mContext.isZeroThrovalueFlag(),
						mContext.getRollFlag());
			}
		}else if(ConfigureParameter.APP == "KY_UFO" || ConfigureParameter.APP == "NERF_DRONE" ||
				ConfigureParameter.APP == "VIVITAR_UFO"	|| ConfigureParameter.APP == "VISOR_VR") {
			SBuf = ControlDataFormatUtil.formatCC33XINXUN(Ailevalue, Elevvalue, Throvalue, Rudovalue,
					mContext.getADFlag(),
					mContext.getAKeyToReturnFlag(),
					mContext.isGXStart(),
					mContext.isGXLoading(),
					mContext.isGXEmergencyStop());
		}else if(ConfigureParameter.APP == "XINXUN_FPV"){
			SBuf = ControlDataFormatUtil.formatCC33XINXUN_FPV(
					Ailevalue, Elevvalue, Throvalue, Rudovalue,
					mContext.getADFlag(), mContext.getAKeyToReturnFlag(),
					mContext.isGXStart(),
					mContext.isGXLoading(),
					mContext.isGXEmergencyStop(),
					mContext.getTurnaround360Enable(),
					mContext.getRollFlag());
		} else if (ConfigureParameter.APP == "FLT_UFO" || ConfigureParameter.APP == "IND_FLY" || ConfigureParameter.APP == "POLAROID_DRONE" ||
				ConfigureParameter.APP == "TOYLIBRC" || ConfigureParameter.APP == "QUAD_COPTER") {
			SBuf = ControlDataFormatUtil.format6699FLT(
					Ailevalue, Elevvalue, Throvalue, Rudovalue,
					mContext.isGXStart(),
					mContext.isGXLoading(),
					mContext.isGXEmergencyStop(),
					mContext.getRollFlag(), mContext.getADFlag(),
					mContext.getCalibrationFlag(),
					mContext.getTurnaround360Enable());
		}else if (ConfigureParameter.APP == "GX_SD_UFO") {
			// The flags are read into locals once, so the values packed are the same ones that the
			// resets below act on.
			boolean isTakePhoto = mContext.getTakePhotoFlag();
			boolean isRecording = mContext.getRecordingFlag();
			boolean isKeepHighFlag = mContext.isSerialKeepHighFlag();
			boolean isAKeyLaunchFlag = mContext.isaKeyLaunchFlag();
			SBuf = ControlDataFormatUtil.format6699GX_SD_UFO(
					Ailevalue, Elevvalue, Throvalue, Rudovalue,
					isTakePhoto,
					isRecording,
					isKeepHighFlag,
					isAKeyLaunchFlag);
			// Take-photo, keep-high and one-key-launch act as one-shot flags: they are cleared
			// once the packet is built, so each press goes out in a single packet. The recording
			// flag is not reset and stays in every packet while set.
			mContext.setTakePhotoFlagDisable();
			mContext.setSerialKeepHighFlag(false);
			mContext.setaKeyLaunchFlag(false);
		}else if (ConfigureParameter.APP == "EXPLORATION_UFO" && (mWiFiHandler.controlDataFormat == 0||mWiFiHandler.controlDataFormat == 2)){
			boolean isAKeyStartFlag = false;
			boolean isAKeyStopFlag = false;
			// The start and stop bits are set only while the key is held, and then just one of
			// them is set. For example, holding with A_KEY_START_FLAG gives start true and stop
			// false, and not holding gives both false.
			if(mContext.isAKeyStartAndStopPressing()) {
				if (mContext.getAKeyStartOrStop() == gxSelectUFOActivity.AKeyStartOrStop.A_KEY_START_FLAG) {
					isAKeyStartFlag = true;
				} else {
					isAKeyStopFlag = true;
				}
			}
			SBuf = ControlDataFormatUtil.format6699Exploration_UFO(
							Ailevalue,
							Elevvalue,
							Throvalue,
							Rudovalue,
							mContext.getADFlag(),
							mContext.getTurnaround360Enable(),
							isAKeyStopFlag,
							isAKeyStartFlag,
							mContext.isEmergencyStop(),
							mContext.isCameraUpFlag(),
							mContext.isCameraDownFlag());
		} else if (ConfigureParameter.APP == "MINI_ORION"){
			// MINI_ORION builds the same packet as EXPLORATION_UFO, but without the
			// controlDataFormat check.
			boolean isAKeyStartFlag = false;
			boolean isAKeyStopFlag = false;
			if(mContext.isAKeyStartAndStopPressing()) {
				if (mContext.getAKeyStartOrStop() == gxSelectUFOActivity.AKeyStartOrStop.A_KEY_START_FLAG) {
					isAKeyStartFlag = true;
				} else {
					isAKeyStopFlag = true;
				}
			}
			SBuf = ControlDataFormatUtil.format6699Exploration_UFO(
					Ailevalue,
					Elevvalue,
					Throvalue,
					Rudovalue,
					mContext.getADFlag(),
					mContext.getTurnaround360Enable(),
					isAKeyStopFlag,
					isAKeyStartFlag,
					mContext.isEmergencyStop(),
					mContext.isCameraUpFlag(),
					mContext.isCameraDownFlag());
		} else if (ConfigureParameter.APP == "CX_10WIFI") {
			SBuf = ControlDataFormatUtil.formatCC33CX_10WIFI(Ailevalue,
					Elevvalue,
					Throvalue,
					Rudovalue,
					mContext.getCalibrationFlag(),
					mContext.isGXStart(),
					mContext.isGXLoading(),
					mContext.getTurnaround360Enable(),
					mContext.isZeroThrovalueFlag());
		}else if (ConfigureParameter.APP == "JAMARA_F1_X") {
			SBuf = ControlDataFormatUtil.format6699Jamara_F1_X(
					Ailevalue,
					Elevvalue,
					Throvalue,
					Rudovalue,
					mContext.isGXStart(),
					mContext.isGXLoading(),
					mContext.isZeroThrovalueFlag());
		} else if (ConfigureParameter.APP == "HD_UFO") {
			SBuf = ControlDataFormatUtil.format6699HD_UFO(
					Ailevalue, Elevvalue, Throvalue, Rudovalue,
					mContext.isKeepHighFlag(),
					mContext.isGXStart(),
					mContext.isGXLoading(),
					mContext.isGXEmergencyStop(),
					mContext.getRollFlag(),
					mContext.getADFlag(),
					mContext.getCalibrationFlag(),
					mContext.getTurnaround360Enable());
		} else if (ConfigureParameter.APP == "LS_UFO"
				|| ConfigureParameter.APP == "BP_TECH"
				|| ConfigureParameter.APP == "HYBRID" 
				|| ConfigureParameter.APP == "HIMOTO") 
		{
			SBuf = ControlDataFormatUtil.formatCC33_LS(Ailevalue, Elevvalue,
					Throvalue, Rudovalue,
					mContext.isGXStart(),
					mContext.isGXLoading(),
					mContext.getControlParameter(),
					mContext.isZeroThrovalueFlag(),
					mContext.isCameraUpFlag(),
					mContext.isCameraDownFlag(),
					mContext.getCalibrationFlag());
		} else if (ConfigureParameter.APP == "QIMMIQ"){
			SBuf = ControlDataFormatUtil.format6699_QIMMIQ_NINJA(
					Ailevalue, Elevvalue, Throvalue, Rudovalue,
					mContext.isGXStart(),
					mContext.isGXLoading(),
					mContext.getControlParameter(),
				    mContext.isZeroThrovalueFlag(),
                    mContext.isCameraUpFlag(),
                    mContext.isCameraDownFlag(),
					mContext.getCalibrationFlag());
		} else if (ConfigureParameter.APP == "JJRC_UFO"
				|| ConfigureParameter.APP == "XINAO_UFO") {
			SBuf = ControlDataFormatUtil.format6699_JJRC(
					Ailevalue, Elevvalue, Throvalue, Rudovalue,
					mContext.isGXStart(),
					mContext.isGXLoading(),
					mContext.getControlParameter(),
					mContext.isZeroThrovalueFlag(),
					mContext.getADFlag(),
					mContext.getAKeyToReturnFlag(),
					mContext.getTurnaround360Enable(),
					mContext.getRollFlag());
		} else if (ConfigureParameter.APP == "CX_36") {
			SBuf = ControlDataFormatUtil.formatCC33_CX36(
					Ailevalue,
					Elevvalue,
					Throvalue,
					Rudovalue,
					mContext.isGXStart(),
					mContext.isGXLoading(),
					mContext.getTurnaround360Enable(),
					mContext.getCalibrationFlag(),
					mContext.isZeroThrovalueFlag(),
					mContext.getGxTakePhotoFlag(),
					mContext.getGxRecordFlag());
		} else if (ConfigureParameter.APP == "CX_10D"
				|| ConfigureParameter.APP == "CX_17DS") {
			// CX_10D and CX_17DS reuse the CX_36 formatter with the same arguments, so their
			// packets match CX_36 for the same inputs.
			SBuf = ControlDataFormatUtil.formatCC33_CX36(
					Ailevalue,
					Elevvalue,
					Throvalue,
					Rudovalue,
					mContext.isGXStart(),
					mContext.isGXLoading(),
					mContext.getTurnaround360Enable(),
					mContext.getCalibrationFlag(),
					mContext.isZeroThrovalueFlag(),
					mContext.getGxTakePhotoFlag(),
					mContext.getGxRecordFlag());
		} else if (ConfigureParameter.APP == "CX_37"
				|| ConfigureParameter.APP == "DARK_CAVALIER") {
			SBuf = ControlDataFormatUtil.formatCC33_CX37(
					Ailevalue,
					Elevvalue,
					Throvalue,
					Rudovalue,
					mContext.isGXStart(),
					mContext.isGXLoading(),
					mContext.getTurnaround360Enable(),
					mContext.getCalibrationFlag(),
					mContext.isZeroThrovalueFlag());
		} else if (ConfigureParameter.APP == "TRND_LABS" ) {
			SBuf = ControlDataFormatUtil.formatCC33_TRNDLABS(
					Ailevalue, Elevvalue, Throvalue, Rudovalue,
					mContext.getCalibrationFlag(),
					mContext.isGXStart(),
					mContext.isGXLoading(),
					mContext.getTurnaround360Enable());
		} else if (ConfigureParameter.APP == "GX_UFO" ) {
			SBuf = ControlDataFormatUtil.format6699GX_UFO(Ailevalue, Elevvalue,
					Throvalue, Rudovalue,
					mContext.isGXStart(), mContext.isGXLoading(), mContext.isZeroThrovalueFlag());
		} else if (ConfigureParameter.APP == "ANYKA_WIFI_CAM" ||
				   ConfigureParameter.APP == "ESCALADE" ||
				   ConfigureParameter.APP == "MDL"
						) {
			SBuf = ControlDataFormatUtil.format6699Video_Copter(
					Ailevalue, Elevvalue, Throvalue, Rudovalue,
					mContext.isGXStart(),
					mContext.isGXLoading(),
					mContext.isGXEmergencyStop());
		} else if (ConfigureParameter.APP == "PI_5000" ) {
			// PI_5000 differs from the other formats by using the Ex variants of the start and
			// loading state.
			SBuf = ControlDataFormatUtil.formatPI_5000(Ailevalue, Elevvalue,
					Throvalue, Rudovalue,
					mContext.isGXStartEx(), mContext.isGXLoadingEx(), mContext.isGXEmergencyStop());
		} else if (ConfigureParameter.APP == "HQ_FPV" ) {
			// HQ_FPV always passes format 2, regardless of the handler's controlDataFormat.
			SBuf = ControlDataFormatUtil.packageControlData(Ailevalue, Elevvalue,
					Throvalue, Rudovalue, Flagvalue, 2);
		} else if (ConfigureParameter.APP == "JET_JAT_ULTRA" ) {
			SBuf = ControlDataFormatUtil.formatCC33_JETJAT_ULTRA(Ailevalue,
					Elevvalue, Throvalue, Rudovalue,
					mContext.isGXStart(),
					mContext.isGXLoading(),
					mContext.getCalibrationFlag(),
					mContext.getTurnaround360Enable());
		}else if (ConfigureParameter.APP == "YDL_UFO" ) {
			SBuf = ControlDataFormatUtil.format6699YXiang_wifi(
					Ailevalue, Elevvalue, Throvalue, Rudovalue,
					mContext.isGXStart(), mContext.isGXLoading(), mContext.isGXEmergencyStop(),
					mContext.getRollFlag(),
					mContext.getADFlag(), 
					mContext.getCalibrationFlag(),
					mContext.getTurnaround360Enable());
		}else if (ConfigureParameter.APP == "XK_INNOVATE" || ConfigureParameter.APP == "WL_FPV" ) {
			SBuf = ControlDataFormatUtil.format6699XK_INNOVATE(
					Ailevalue, Elevvalue, Throvalue, Rudovalue,
					mContext.isGXStart(), mContext.isGXLoading(), mContext.isGXEmergencyStop(),
					mContext.getRollFlag(),
					mContext.getADFlag(), 
					mContext.getCalibrationFlag(),
					mContext.getTurnaround360Enable());
		}else if (ConfigureParameter.APP == "CX_WiFiUFO" || ConfigureParameter.APP == "PNJ_DRONE"||
				  ConfigureParameter.APP == "LRP_UFO" || ConfigureParameter.APP == "SJ_RC"   ||
				  ConfigureParameter.APP == "REVELL_X_SPY" || ConfigureParameter.APP == "SKYLINE" ||
				  ConfigureParameter.APP == "SJ_RC") {
			// Unlike HQ_FPV, this group passes the handler's current controlDataFormat, so the
			// packet layout follows the handler's setting.
			SBuf = ControlDataFormatUtil.packageControlData(Ailevalue, Elevvalue, 
					Throvalue, Rudovalue, Flagvalue, mWiFiHandler.controlDataFormat);
		}
		
		// A null result here is not an error; sendData simply skips sending on this tick.
		return SBuf;
	}

}
