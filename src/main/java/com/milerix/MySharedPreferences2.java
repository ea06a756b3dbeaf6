/*
 * Lazily created singleton that persists settings through SharedPreferences, using a Context kept
 * in a static field. setContext must run before getInstance: while no context is set getInstance
 * returns null, and otherwise it creates the instance once and hands the same one back afterwards.
 * The audio switch and the resolution each use a file named after their key, while SD card values
 * share the "config" file under caller-chosen keys. The resolution is stored as its enum's int
 * value and mapped back to the enum on read.
 */
package com.milerix;

import android.content.Context;
import android.content.SharedPreferences;

import com.util.VideoResolutionRatio;

public class MySharedPreferences2 {

	private final String AUDIO_BUTTON = "AUDIO_BUTTON";
	
	/**
	 * Static, so every instance and every call use whichever Context was last passed to
	 * setContext.
	 */
	private static Context context;
	
	public MySharedPreferences2(){}
	
	public static void setContext(Context mContext){
		context = mContext;
	}
	
	private static MySharedPreferences2 sp = null;
	public static MySharedPreferences2 getInstance(){
		if(null != context){
			if(null == sp){
				sp = new MySharedPreferences2();
			}
		}
		return sp;
	}

	public void saveAudioButtonSwitch(boolean b){
		SharedPreferences sharedPreferences = context.getSharedPreferences(AUDIO_BUTTON, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(AUDIO_BUTTON, b);
		editor.commit();
	}
	
	public boolean getAudioButtonSwitch(){
		SharedPreferences sharedPreferences = context.getSharedPreferences(AUDIO_BUTTON, 0);
		// An unset value reads as true.
		return sharedPreferences.getBoolean(AUDIO_BUTTON, true);
	}

	private static final String SP_NAME = "config";
	/**
	 * 保存SD卡信息
	 * @param key
	 * @param size
	 */
	public void setSDStatus(String key, int size){
		// All SD keys share the "config" file, so saving under a key that is already present
		// overwrites its earlier value.
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, size);
		editor.commit();
	}
	
	public int getSDStatus(String key, int defValue){
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, 0);
		return sharedPreferences.getInt(key, defValue);
	}

	
	
	
	private final String RESOLUTION_RATIO = "RESOLUTION_RATIO";
	
	public void saveVideoResolutionRatio(VideoResolutionRatio vrr){
		SharedPreferences sharedPreferences = context.getSharedPreferences(RESOLUTION_RATIO, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(RESOLUTION_RATIO, vrr.getValue());
		editor.commit();
	}
	
	public VideoResolutionRatio getVideoResolutionRatio(){
		SharedPreferences sharedPreferences = context.getSharedPreferences(RESOLUTION_RATIO, 0);
		// A never-saved file yields the 720P value here, so the first read returns VIDEO_720P.
		int i = sharedPreferences.getInt(RESOLUTION_RATIO, VideoResolutionRatio.VIDEO_720P.getValue());
		// Any stored int that matches none of the three values falls through to VIDEO_VGA, the
		// value set before the checks.
		VideoResolutionRatio vrr = VideoResolutionRatio.VIDEO_VGA;
		if(i == VideoResolutionRatio.VIDEO_VGA.getValue()){
			vrr = VideoResolutionRatio.VIDEO_VGA;
		}else if(i == VideoResolutionRatio.VIDEO_720P.getValue()){
			vrr = VideoResolutionRatio.VIDEO_720P;
		}else if(i == VideoResolutionRatio.VIDEO_1080P.getValue()){
			vrr = VideoResolutionRatio.VIDEO_1080P;
		}
		return vrr;
	}
}
