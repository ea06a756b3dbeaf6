/*
 * Persists app settings through Android SharedPreferences, with a save method and a get method for
 * each setting. Most settings live in a preferences file of their own named after their key; the
 * five-value group shares "mysave" and the hand flag uses "replacement". Every save writes through
 * commit(), which writes synchronously, so a get right after a save sees the new value. Every get
 * returns a fixed default while its key has never been saved. The Context given to the constructor
 * is the only state, and every call opens its file through it in mode 0 (private).
 */
package com.milerix;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferences {

	/**
	 * Every method opens its preferences file through this context, so it must be non-null before
	 * any save or get is called.
	 */
	private Context context;

	public MySharedPreferences(Context context) {
		this.context = context;
	}

	

	/**
	 * Parameter order here must match the index order of the array that Get_Date returns.
	 */
	public void Save_Date(int auto_save, int manual_rotate, int vertical_index, int level_index,int left_level_index) {
		
		// All five values go through one editor and one commit, so they are stored together; the
		// keys drop the "_index" suffix of the parameter names, e.g. vertical_index is stored
		// under "vertical".
		SharedPreferences preferenServer = context.getSharedPreferences("mysave", 0);
		SharedPreferences.Editor editor = preferenServer.edit();

		editor.putInt("auto_save", auto_save);
		editor.putInt("manual_rotate", manual_rotate);
		editor.putInt("vertical", vertical_index);
		editor.putInt("level", level_index);
		editor.putInt("left_level", left_level_index);
		editor.commit();
	}

	//保存左右手切换标识
	public void Save_Replacement_Date(int Flag) {
		
		SharedPreferences preferencesServer = context.getSharedPreferences("replacement", 0);
		SharedPreferences.Editor editor = preferencesServer.edit();

		// Kept in the "replacement" file, apart from the "mysave" group, so Save_Date never
		// touches it.
		editor.putInt("Hand_Flag", Flag);
		editor.commit();
	}
	
	//获取左右手切换标志
	public int Get_Hand_Flag() {
		SharedPreferences preferencesServer = context.getSharedPreferences("replacement", 0);
		// Returns 0 until Save_Replacement_Date has been called once.
		return preferencesServer.getInt("Hand_Flag",0);
	}
	
	
	public int[] Get_Date() {
		SharedPreferences preferenServer = context.getSharedPreferences("mysave", 0);
		// Defaults apply per key, so before any Save_Date the result is {1, 0, 0, 0, 0}: auto_save
		// reads as 1 and the other four as 0.
		return new int[] { preferenServer.getInt("auto_save", 1), preferenServer.getInt("manual_rotate", 0), 
				preferenServer.getInt("vertical", 0), preferenServer.getInt("level", 0), preferenServer.getInt("left_level", 0) };
	}

	/**
	 * Serves both as the preferences file name and as the key inside it; each String constant
	 * below follows the same pattern, one file per setting.
	 */
	public final String POSITION_PERCENTAGE = "POSITION_PERCENTAGE";
	public void savePositionControlPercentageFactor(int factor) {
		SharedPreferences preferencesServer = context.getSharedPreferences(POSITION_PERCENTAGE, 0);
		SharedPreferences.Editor editor = preferencesServer.edit();
		editor.putInt(POSITION_PERCENTAGE, factor);
		editor.commit();
	}

	public int getPositionControlPercentageFactor() {
		SharedPreferences preferencesServer = context.getSharedPreferences(POSITION_PERCENTAGE, 0);
		// 默认值为2
		return preferencesServer.getInt(POSITION_PERCENTAGE, 2);
	}
	
	
	
	public final String THROTTLE_BUTTON_SWITCH = "THROTTLE_BUTTON_SWITCH";
	
	/**
	 * Stored as an int rather than a boolean, so any int the caller passes is kept as it is.
	 */
	public void saveThrottleButtonSwitch(int factor) {
		SharedPreferences preferencesServer = context.getSharedPreferences(THROTTLE_BUTTON_SWITCH, 0);
		SharedPreferences.Editor editor = preferencesServer.edit();
		editor.putInt(THROTTLE_BUTTON_SWITCH, factor);
		editor.commit();
	}

	public int getThrottleButtonSwitch() {
		SharedPreferences preferencesServer = context.getSharedPreferences(THROTTLE_BUTTON_SWITCH, 0);
		// 默认值为0
		return preferencesServer.getInt(THROTTLE_BUTTON_SWITCH, 0);
	}
	
	
	
	public final String LANGUAGE_SWITCH = "LANGUAGE_SWITCH";
    public void saveLanguageSwitch(int languageSwitch){
    	SharedPreferences sharedPreferences = context.getSharedPreferences(LANGUAGE_SWITCH, 0);
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putInt(LANGUAGE_SWITCH, languageSwitch);
    	editor.commit();
    }
    
    // 默认值为2
    public int getLanguageSwitch(){
    	SharedPreferences sharedPreferences = context.getSharedPreferences(LANGUAGE_SWITCH, 0);
    	return sharedPreferences.getInt(LANGUAGE_SWITCH, 2);
    }
	
	
	
	public final String HD_PREVIEW_SWITCH = "HD_PREVIEW_SWITCH";
	
	public void saveHD720PreviewSwitch(boolean HDPreviewSwitch){
		SharedPreferences sharedPreferences = context.getSharedPreferences(HD_PREVIEW_SWITCH, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(HD_PREVIEW_SWITCH, HDPreviewSwitch);
		editor.commit();
	}
	
	//这里写默认值
	public boolean getHD720Preview(){
		SharedPreferences sharedPreferences = context.getSharedPreferences(HD_PREVIEW_SWITCH, 0);
		// An unset value reads as true, unlike KEEP_HIGH_SWITCH and TWO_SCREEN_SWITCH, which read
		// as false.
		return sharedPreferences.getBoolean(HD_PREVIEW_SWITCH, true);
		
	}
	
	
	
	public final String KEEP_HIGH_SWITCH = "KEEP_HIGH_SWITCH";
	
	public void saveKeepHighSwitch(boolean keepHighSwitch){
		SharedPreferences sharedPreferences = context.getSharedPreferences(KEEP_HIGH_SWITCH, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(KEEP_HIGH_SWITCH, keepHighSwitch);
		editor.commit();
	}
	
	//这里写默认值
	public boolean getKeepHighSwitch(){
		SharedPreferences sharedPreferences = context.getSharedPreferences(KEEP_HIGH_SWITCH, 0);
		return sharedPreferences.getBoolean(KEEP_HIGH_SWITCH, false);
		
	}

	
	
	public final String TWO_SCREEN_SWITCH = "TWO_SCREEN_SWITCH";
	
	public void saveTwoScreenSwitch(boolean twoScreenSwitch){
		SharedPreferences sharedPreferences = context.getSharedPreferences(TWO_SCREEN_SWITCH, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(TWO_SCREEN_SWITCH, twoScreenSwitch);
		editor.commit();
	}
	
	//这里写默认值
	private final boolean DEFAULT_TWO_SCREEN_SWITCH = false;
	/**
	 * The default comes from DEFAULT_TWO_SCREEN_SWITCH, so changing that constant changes what an
	 * unset switch reads as.
	 */
	public boolean getTwoScreenSwitch(){
		SharedPreferences sharedPreferences = context.getSharedPreferences(TWO_SCREEN_SWITCH, 0);
		return sharedPreferences.getBoolean(TWO_SCREEN_SWITCH, DEFAULT_TWO_SCREEN_SWITCH);
		
	}
	
	
	
	private final String REVERSAL_VIDEO = "REVERSAL_VIDEO";
	/**
	 * Takes no argument and always writes true; no method in this class writes false, so once this
	 * has run getReversalVideo keeps returning true.
	 */
	public void saveReversalVideo(){
		SharedPreferences sharedPreferences = context.getSharedPreferences(REVERSAL_VIDEO, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(REVERSAL_VIDEO, true);
		editor.commit();
	}
	
	public boolean getReversalVideo(){
		SharedPreferences sharedPreferences = context.getSharedPreferences(REVERSAL_VIDEO, 0);
		// Returns false until saveReversalVideo has been called once.
		return sharedPreferences.getBoolean(REVERSAL_VIDEO, false);
		
	}
	
	
	
	private final String TRACK_CONTROL_MODE = "TRACK_CONTROL_MODE";
	public void saveTrackControlModeSwitch(boolean b){
		SharedPreferences sharedPreferences = context.getSharedPreferences(TRACK_CONTROL_MODE, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(TRACK_CONTROL_MODE, b);
		editor.commit();
	}
	
	public boolean getTrackControlModeSwitch(){
		SharedPreferences sharedPreferences = context.getSharedPreferences(TRACK_CONTROL_MODE, 0);
		return sharedPreferences.getBoolean(TRACK_CONTROL_MODE, false);
		
	}
	
	/**
	 * Same one-file-per-key pattern as TRACK_CONTROL_MODE; an unset value reads as false.
	 */
	private final String AUTODYNE_MODE = "AUTODYNE_MODE";
	public void saveAutodyneControlModeSwitch(boolean b){
		SharedPreferences sharedPreferences = context.getSharedPreferences(AUTODYNE_MODE, 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(AUTODYNE_MODE, b);
		editor.commit();
	}

	public boolean getAutodyneControlModeSwitch(){
		SharedPreferences sharedPreferences = context.getSharedPreferences(AUTODYNE_MODE, 0);
		return sharedPreferences.getBoolean(AUTODYNE_MODE, false);

	}
	
}
