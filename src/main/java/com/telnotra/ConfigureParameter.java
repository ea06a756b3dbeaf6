/*
 * Fixes the build-time settings of one app variant: which languages it supports and starts in, its
 * app tag, which device models it enables, and a set of on/off feature switches. The language list
 * and the device table are filled by static initializer blocks. Those blocks run in textual order
 * when the class is first initialized, so each field is declared before the block that writes it.
 * Both structures use the integer language and device codes defined in ConfigureUtil.
 */
package com.telnotra;

import java.util.ArrayList;

public class ConfigureParameter extends DefaultConfigureParameters{
	//----------------- ## 多语言相关配置 ## ----------------------

	//已支持的语言列表，对应ConfigureUtil中LANGUAGE_CHINESE等
	public static final ArrayList<Integer> SupportLanguageConfigureList = new ArrayList<Integer>();

	//与系统语言保持同步
	public static final boolean languageFollowSystem = true;

	//默认使用某种语言
	public static final int DEFAULT_LANGUAGE = ConfigureUtil.LANGUAGE_FRENCH;

	//添加法文
	static {
		// The list reference is final but the ArrayList itself stays mutable. Class initialization
		// leaves it with one entry, LANGUAGE_FRENCH (2), the same code as DEFAULT_LANGUAGE.
		SupportLanguageConfigureList.add(ConfigureUtil.LANGUAGE_FRENCH);
	}

	/**
	 * Not final, so it can be reassigned at runtime. Its text equals ConfigureUtil.HD_UFO, so an
	 * equals comparison against that tag succeeds.
	 */
	public static String APP = "HD_UFO";
	//各设备类型是否可用
	protected static final boolean devAvailable[] = new boolean[15];
	static {
		// devAvailable is indexed by ConfigureUtil device codes 0 to 14, so its length of 15
		// covers every code. GX_INVALID_DEVICE (-1), or any new code of 15 or more, would throw
		// ArrayIndexOutOfBoundsException, so the length must grow with the code list. This block
		// writes all 15 slots, and each false entry only repeats the array's default value.
		devAvailable[ConfigureUtil.GX_W60] = true;
		devAvailable[ConfigureUtil.GX_W10] = false;
		devAvailable[ConfigureUtil.CX_W10] = false;
		devAvailable[ConfigureUtil.CX_W60] = true;
		devAvailable[ConfigureUtil.MJX] = false;
		devAvailable[ConfigureUtil.GX_ANYKA] = true;
		devAvailable[ConfigureUtil.GX_8266] = false;
		devAvailable[ConfigureUtil.GX_BW] = true;
		devAvailable[ConfigureUtil.GX_W90] = true;
		devAvailable[ConfigureUtil.GX_W60K] = false;
		devAvailable[ConfigureUtil.GX_X60] = false;
		devAvailable[ConfigureUtil.GX_W70_NEW] = false;
		devAvailable[ConfigureUtil.LW_W70] = false;
		devAvailable[ConfigureUtil.GX_8630] = false;
		devAvailable[ConfigureUtil.GX_X60_NEW] = true;
	}


	/**------------------------------------- 特定厂家定制功能 --------------------------------------**/
	public static final boolean isSD = true;
	public static final boolean isSDRecordOperate = true;
	public static final boolean isFHVideoPlayer = true;
	public static final boolean IS_TRACK_CONTROL_MODE_DEFAULT_INIT = true;
	public static final boolean isReverseByGravity = false;      //重力感应反转需求
	public static final boolean WIFI_SETTING = false;       //WiFi设置选项
	public static final boolean isDefaultCloseControl = true;     //是否默认关闭控制界面
	public static final boolean IS_RECEIVE_SERIAL_DATA = true;  // 是否接收串口数据
	public static final boolean IS_DEFAULT_KEEP_HIGH_INIT = true;  //是否默认打开自动定高
	public static final int HELP_INFO_COUNT = 5;

	public final static boolean IS_CLOSE_CONTROL_VIEW_DEFAULT = true;
	public final static boolean IS_DEFAULT_HIDE_TUNNING = false;   //是否默认隐藏微调

	//设置页面语言切换
	public final static boolean IS_MULTI_LANGUAGE_SWITCH = true;

	public final static boolean IS_EXPANDS_BUTTON = true;
	public final static boolean IS_DEFAULT_TWO_SCREEN_INIT = true;
	public final static boolean IS_TWO_SCREEN_HIDE_BUTTONS = true;
	public final static boolean IS_TWO_SCREEN_IN_ORIGINAL_RATIO = true;
	public final static boolean IS_DEFAULT_LW_TWO_SCREEN_INIT = true;
	public final static boolean IS_A_KEY_RETURN = false;

	public final static boolean IS_AD_MODE  = false;//广告模式
	public final static boolean IS_360_TURNAROUND  = true;

//------------------- 航模连接功能 ----------------
	public final static boolean IS_IGNORE_START_ACTIVITY = true;
	public final static boolean HD720_SWITCH = true;		//720P分辨率切换功能
	public final static boolean isPhoto100W = false; 			//is Photo 100W
	public final static boolean isPhoto30W = false;  		//is Photo 30W
	public final static boolean isHalfThrovalueStart = true; //是否半油门起飞功能
	//------------------ 航模连接功能 ----------------
}
