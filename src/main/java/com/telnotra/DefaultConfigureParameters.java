/*
 * Holds the app's build-time switches and defaults: on/off flags for screens, recording, storage,
 * control modes and serial input, plus numeric control and timing values, ARGB colors, media
 * folder paths and the supported-language list. Every field is public static final, and several
 * flags are computed from others, so editing a base flag such as IS_SET_HIGH or
 * IS_DEFAULT_TWO_SCREEN_INIT also changes its derived flags. The literal and expression-valued
 * fields are constants fixed at build time, so classes that read them must be rebuilt after an
 * edit. Only the language list gets filled, by the static block, when the class is first
 * initialized.
 */
package com.telnotra;

import com.util.serial.SerialReceiveCommandSetType;

import java.util.ArrayList;

/**
 * 控制默认界面显示、布局及操作的一些配置
 */

public class DefaultConfigureParameters {
	
	  //Feature：设置要控制的飞机
  // Functionality：设置隐藏的功能
  public static final boolean IS_W60_SET_KEY=false;
  public static final boolean IS_PHOTO_200W=false;
  public static final boolean IS_REMOTE_CONTROL_INIT =false;
  public static final boolean IS_BWDEV_VR_IN_ORIGINAL_RATIO =true;

  public static final boolean IS_LW_W60=false;
  public static final boolean IS_SYSTEM_SHARK=false;


  public static final boolean IS_CALIBRATE_RESET_TUNNING=false;

  public static final boolean IS_CALIBRATE_USELESS_WHILE_FLYING=false;


  public static final boolean IS_HD_SWITCH =false;
  public static final boolean IS_DEFAULT_720P=true;
  public static final boolean IS_FINE_TUNING_VOICE=true;
  /**
   * Three scale factors that step down by a quarter each: high keeps the full value (1.0), middle
   * keeps three quarters (0.75), low keeps half (0.5).
   */
  public static final float RUDDER_HIGH_PRECENTAGE_COEFFICEIENT=1.0f;
  public static final float RUDDER_MIDDLE_PRECENTAGE_COEFFICEIENT=0.75f;
  public static final float RUDDER_LOW_PRECENTAGE_COEFFICEIENT=0.5f;

  public static final int NORMAL_CONTROL_DATA_RANGE=160;
  public static final boolean IS_NORMAL_GTAVITY_CONTROL_DATA_RANGE=false;

  public static final boolean IS_CONTINUOUS_PHOTOGRAPH=false;


  public static final boolean IS_TAKE_OFF_MENU=false;

  public static final boolean IS_TUNING=true;
  public static final boolean IS_TUNNING_TEXT=false;

  public static final boolean IS_FH_RECORD=true;

  public static final boolean IS_LEFT_RIGHT_TWO_ROW_BUTTONS =false;//Adjust:调节按键是否分别显示在屏幕的两边,即上下并排显示
  /**
   * final fixes only the reference; the list itself is an ordinary mutable ArrayList that starts
   * empty and is filled by the static block below.
   */
  public static final ArrayList<Integer> SupportLanguageConfigureList =new ArrayList<Integer>();
  
  static{
	  // Runs once at class initialization, so the list holds exactly two codes in this order:
	  // English first, then Chinese.
	  SupportLanguageConfigureList.add(ConfigureUtil.LANGUAGE_ENGLISH);
	  SupportLanguageConfigureList.add(ConfigureUtil.LANGUAGE_CHINESE);
  }
  
  public static final boolean languageFollowSystem =false;//Settings：是否开机跟随系统语言
  public static final int START_PAUSE_TIME=2000;
  public static final boolean isStartActivity=true;
  public static final boolean isActivitiesSwitchAnimation=false;//StartActivity:启动跳转语言选择Activity，MainActivity与自拍模式切换是否需要动画
  public static final boolean IS_START_ANIMATION =false;
  
  public static final boolean isFHVideoPlayer=false;//Settings:开启FHVideoPlay解码，VideoPlayerActivity中是否具有解码角度、大小调节等操作
  
  public static final boolean IS_FH_VIDEO_PLAYER=true;//PlayActivity、VideoPlayerActivity、ImageViewerActivity、GalleryActivity播放Activity显示简易布局，仅供观看使用
  //VideoRecord：1080P/720P标示
  public static final boolean HD720_SWITCH=false;
  public static final boolean IS_GRID_SCAN_MEDIA=false;//Settings、Gallery：开启/关闭多张数据库图片显示，双屏图传录像的SlideVideoActivity开启播放
  public static final boolean IS_EYEVIEW=false;//RecordService：开启/关闭录制第一视角|防抖设置
  public static final boolean isEagleDisplay=false;//Constants:是否开启鹰眼
  public static final boolean IS_TURN_AROUND =true;//控制页面是否显示360度翻滚按钮
  public static final boolean IS_360_TURNAROUND=false;
  public static final boolean IS_EXPAND=false;
  public static final boolean IS_EXPANDS_BUTTON=false;
  public static final boolean IS_ON_DATA_INIT=true;
  public static final boolean IS_BOTH_LW_GX_W60=false;
  public static final boolean IS_SET_HIGH=false; 
  public static final boolean IS_ZERO_THROVALUE=false;
  public static final boolean IS_ASR=false;
  public static final boolean IS_INSTRUCTION_SETTING=false; 
  public static final boolean IS_IGNORE_START_ACTIVITY=false;//是否忽视StartActivity，直接跳转MainActivity
   
  public static final boolean IS_LISTEN_WIFI_SIGNAL_LEVEL=false;
  public static final boolean IS_FLY=false;
  public static final boolean IS_RIGHT_MODE_GRA=false;//是否右手重力模式，显示右边仪表盘，右手虚拟摇杆
  public static final boolean isRightHandMode=false;
  public static final boolean IS_HALF_RANGE_360_REVERSE=false;//是否翻滚之后控制数据处于半量程
  public static final boolean IS_A_KEY_TURN_AROUND_DEFAULT_INIT=false;

  public static final boolean IS_PRECENTAGE_SELECTOR=false;            //PercentRockerView:增加比例杆的CH7通道键值部分，并显示对应档位

  public static final boolean IS_ON_OFF_SELECTOR=false;                //PercentRockerView:上下摇杆双通道，底端显示百分比选择器
  public static final boolean IS_TRIMMING_BUOY_BELOW_BACKGROUND=false;
  public static final boolean IS_PITCH_TUNING_NO_HAND_MODE=false;
  public static final boolean IS_TRACK_HAND_EXCHANGE=false;
  public static final boolean IS_LIGHTEN=false;
  public static final boolean IS_MEDIA_IMAGE_BUTTON=false;
  public static final boolean IS_PHOTOGRAPH_SETTING=false;
  public static final boolean IS_BATTERY=false;
  public static final boolean IS_THROVALUE_TRRIGLE_GRAVITY=false;
  public static final boolean IS_TOUCH_TRRIGLE_GRAVITY_BUTTON=false;
  public static final boolean IS_DEFAULT_GEOMAGNETIC_CALIBRATE_INIT=false;
  public static final boolean IS_DEFAULT_CALIBRATE_INIT=false;
  
  public static final boolean IS_AUTODYNE=false; 
  //打开云台设置		：	事件为：进入、退出、还有其设置
  //定时拍照			：	定时拍时显示屏蔽按键
  public static final boolean IS_AUTODYNE_MODE＿SETTING=false;
  public static final boolean IS_DIFFERENT_STEERING_WHEEL =false;  //摇杆尺寸是否不同
  public static final boolean IS_PLAY_ACTIVITY_FOLLOW_LANGUAGE =false;//视频设置是否跟随语言调整布局
  public static final boolean IS_HELP_ACTIVITY_FOLLOW_LANGUAGE =false;
  public static final boolean IS_SETTING_ACTIVITY_LAYOUT_FOLLOW_LANGUAGE =false;
  public static final boolean IS_CAMERA_ADJUST_BUTTON_ =false;
  public static final boolean IS_START_LOADING_THROVALUE=false;
  public static final boolean IS_W30_SERIAL_ENCRYTION=false;
  
  //Feature：设置用W70的哪个通道控制飞行器
  public static final boolean IS_RECEIVE_SERIAL_DATA=false;
  public static final long SEND_SERIAL_INTERVAL=70;
  /**
   * Unlike the literal flags, this is an enum reference, so it is read at runtime rather than
   * fixed into reading classes at build time.
   */
  public static final SerialReceiveCommandSetType SERIAL_RECEIVE_COMMAND_SET_TYEP=SerialReceiveCommandSetType.REMOTE_CONTROLLER_TAKEPHOTO_RECORD;
  /**
   * Deprecated, so any code that still reads this field gets a deprecation warning when built.
   */
  @Deprecated
  public static final String W70_IP="192.168.1.1";

  
  //Efficiency：设置影响效率的操作，如内部自动存储、直接重映射上传视频数据库使其显示
  //程序内自动存储，无需用户手动选择二次保存的路径
  public static final boolean IS_TOGETHER_STORED=true;//存储录像时，手机和飞机同时进行存储，无需二次选择一遍
  public static final boolean IS_RECORD_SD_AND_PHONE =true;//开启选择录像至SD卡或手机操作
  public static final boolean IS_UPLOAD_MEDIA_DATABASE_IMMDIATELY=true;//是否将录制的视频或照片上传数据库使用（播放、删除等）
  public static final boolean IS_PHOTO_SD_AND_PHONE=true;

  public static final boolean IS_PHOTO_RECORD_SD_PROMPT =false;
  public static final boolean IS_BUTTON_INSTRUCTION=false;
  public static final boolean IS_REPLAY_TWO_SCREEN=false;
  public static final boolean IS_SD_AND_LOCAL_SELECT=false;
  public static final boolean IS_MULTIPLE_PHOTOGRAPH=false;
  public static final boolean IS_CAMERA_UP_DOWN=false;
  public static final boolean IS_CLOSE_CONTROL_VIEW_DEFAULT=false;
  public static final boolean IS_TWO_SCREEN_HIDE_BUTTONS=false;
  public static final boolean IS_TOUCH_HIDE_TOPPOS_BUTTONS=false;
  public static final boolean IS_TRACK_CONTROL_MODE_DEFAULT=false;
  public static final boolean IS_NO_PLAY_ACTIVITY=false;
  public static final boolean IS_TRACK_CONTROL_MODE_DEFAULT_INIT=false;
  /**
   * This and RECORD_PATH hold identical text, but they are separate constants; changing one leaves
   * the other as it is.
   */
  public static final String H264_RECORD_PATH ="/WiFiUFO/UFO_Video/";
  public static final String RECORD_PATH ="/WiFiUFO/UFO_Video/";
  /**
   * Differs from the video folders only in its last segment, so photos and videos share the same
   * parent folder.
   */
  public static final String PHOTO_PATH ="/WiFiUFO/UFO_Photo/";
  public static final boolean IS_PHOTO_GALLERY_FULL_SCREEN=false;
  public static final boolean IS_PHOTO_SHARE=false;
  public static final boolean IS_DEFAULT_HIDE_TUNNING=false;
  public static final boolean IS_SETTING_BUTTON_IN_CONTROL_ACTIVITY =false;
  public static final boolean IS_SETTING_ON_VIDEO_ACTIVITY =false;
  public static final boolean IS_SETTING_HAND_MODE_SWITCH =true;
  public static final boolean IS_MULTI_LANGUAGE_SWITCH=false;
  public static final boolean IS_SD_RECORDS_BUTTON_BY_SD_STATE=true;
  public static final boolean IS_AUDIO_BUTTON=false;
  public static final boolean IS_DEFAULT_TWO_SCREEN_INIT=false;
  public static final boolean IS_DEFAULT_LW_TWO_SCREEN_INIT=false;
  public static final boolean IS_TWO_SCREEN_IN_ORIGINAL_RATIO =false;//双屏显示是否保持原比例
  /**
   * Derived: true if either two-screen default is on; with both currently false, this is false.
   */
  public static final boolean IS_SETTING_TWO_SCREEN_SWITCH =IS_DEFAULT_TWO_SCREEN_INIT||IS_DEFAULT_LW_TWO_SCREEN_INIT;


  public static final boolean IS_IMAGE_FOLLOW_LANGUAGE=false;
  public static final boolean WIFI_SETTING =false;
  public static final boolean IS_REV_BUTTON_REVESAL_SCREEN=false;
  public static final boolean IS_SAFEY_PROMPT=false;
  
  public static final boolean IS_HELP_BUTTON_ON_CONTROL_ACTIVITY =false;
  
  
  public static final boolean IS_ALBUM_SELECT_ACTIVITY_SET_BACKGROUND=false;
  public static final boolean IS_ALBUM_SELECT_BASIC_CONNECTION=false;

  public static final boolean IS_DEFAULT_FREE_MODE_INIT = false;

  public static final boolean IS_TOAST_CUSTOM = false;

  public static final boolean IS_CONTROL_VIEWS_NEW_FRAME=true;

  
  //Feature：设置用于控制飞机的默认配置
  public static final boolean IS_DEFAULT_GRAVITY_MODE=false;
  public static final boolean IS_CALIBRATE_SETTING=false;
  /**
   * Same code as the first entry placed in SupportLanguageConfigureList.
   */
  public static final int DEFAULT_LANGUAGE =ConfigureUtil.LANGUAGE_ENGLISH;
  public static final int HELP_INFO_COUNT=3;
  public static final int IS_CONTINUOUS_PHOTOGRAPH_COUNT=1;
  public static final int CALIBRATE_TIME_MS=3000;//单位为毫秒
  public static final boolean IS_DEFAULT_KEEP_HIGH_MODE=false;//是否开启自稳模式，（用于不存在开启自稳液晶按键的飞机）
  /**
   * Derived: with IS_DEFAULT_KEEP_HIGH_MODE and IS_SET_HIGH both false, false || false gives
   * false, so turning on either base flag turns this on.
   */
  public static final boolean IS_SETTING_KEEP_HIGH =IS_DEFAULT_KEEP_HIGH_MODE||IS_SET_HIGH;//设置开启自稳操作按键 Setting:是否显示开启自稳操作按键
  public static final boolean IS_KEEP_HIGH_MODE_SWITCH=false;
  /**
   * Always the opposite of IS_KEEP_HIGH_MODE_SWITCH: currently !false, so true.
   */
  public static final boolean IS_KEEP_HIGH_BUTTONS_ON_OFF=!IS_KEEP_HIGH_MODE_SWITCH;//是否使Keep High按键失效
  public static final boolean IS_KEEP_HIGH_MODE_SWITCH_HIDE_BUTTONS=true;
  public static final boolean IS_SENSITIVITY_TWO_LEVEL=false;                 //Setting:上下摇杆双通道中窗口的灵敏度和比例都只有两档
  /**
   * Tied to IS_RECEIVE_SERIAL_DATA, so enabling serial reception also turns on this flag; it is
   * false now.
   */
  public static final boolean IS_YAW_PRECENTAGE_TWO_LEVEL=IS_RECEIVE_SERIAL_DATA;
  public static final boolean IS_KEEP_HIGH_INSTRUCTIONS=false;//Setting：是否存在开启自稳的说明
  public static final boolean IS_NO_KEY_HIDE_IMPORTTANT_FUNCTION=false;
  public static final boolean IS_HD720P_SWITCH_DISPLAY_BY_DEVICE_TYPE=false;//是否根据不同飞机显示720/1080P
  public static final int MIDDLE =128;
  /**
   * Android ARGB color ints: 0xffff0000 is fully opaque red.
   */
  public static final int TRACK_COLOR =0xffff0000;
  public static final int VIDEO_TIME_COLOR =0xffffffff;
  public static final int INSTRUCTION_INDICATOR_ACTIVE_COLOR =0xffffffff;
  /**
   * Same white as the active indicator, but with alpha 0x44 (68 of 255, about 27% opaque) instead
   * of 0xff.
   */
  public static final int INSTRUCTION_INDICATOR_INACTIVE_COLOR =0x44ffffff;
  /**
   * True if any one of the four listed flags is on; all four are false now, so this is false.
   * Writing ==true adds nothing to the result.
   */
  public static final boolean isDefaultCloseControl=(IS_TRACK_CONTROL_MODE_DEFAULT==true||IS_ON_OFF_SELECTOR==true||IS_REMOTE_CONTROL_INIT==true||IS_CONTINUOUS_PHOTOGRAPH==true);
  /**
   * Derived: the keep-high default also turns on when the gravity-mode default is on; with both
   * false it is false.
   */
  public static final boolean IS_DEFAULT_KEEP_HIGH_INIT =IS_DEFAULT_KEEP_HIGH_MODE||IS_DEFAULT_GRAVITY_MODE;

  public static final boolean isInnerImageBrowser=true;
  /**
   * Needs both IS_BUTTON_INSTRUCTION and IS_RIGHT_MODE_GRA to be true; with both currently false,
   * this is false.
   */
  public static final boolean isReverseByGravity=(IS_BUTTON_INSTRUCTION && IS_RIGHT_MODE_GRA);//Settings：是否开启通过陀螺仪来翻转视频画面功能
  public static final boolean isReverseVideoOriention=true;//VideoPlayerActivity:是否将视频翻转（与陀螺仪无关）
  public static final boolean isSDRecordOperate=false;//RemoteFileManageExpandableListAdapter:是否对SD卡的数据进行操作（下载、导入数据库等）,也包括Gallery界面SD选择后的操作
  public static final boolean isLocalRecordGXV=false;//RecordService:是否录制GXV格式	
  public static final boolean IS_HELP_START_VIDEO=false;//Setting:是否开机播放说明
}
