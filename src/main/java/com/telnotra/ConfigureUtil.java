/*
 * Holds the shared constant tables: string tags naming app builds, integer device-model codes and
 * integer language codes. The string tags are plain values; ConfigureParameter.APP holds the
 * literal "HD_UFO", which equals HD_UFO here, so an equals comparison between them succeeds.
 * Device codes run without gaps from 0 to 14, so they serve directly as indexes into
 * ConfigureParameter.devAvailable, whose length of 15 is the highest code plus one. Language codes
 * run from 0 to 8 and feed ConfigureParameter's supported-language list and default language.
 */
package com.telnotra;

public class ConfigureUtil {
    /** App Name */
    public static final String AEROWING = "AEROWING";
    /**
     * Each tag value spells its constant name exactly, except GM_WIFIUFO below.
     */
    public static final String FLT_UFO = "FLT_UFO";
    public static final String MDL = "MDL";
    public static final String TOYLIBRC = "TOYLIBRC";
    public static final String RC_LEADING = "RC_LEADING";
    public static final String KY_UFO = "KY_UFO";
    public static final String HIMOTO = "HIMOTO";
    public static final String JJRC_UFO = "JJRC_UFO";
    public static final String HQ_FPV = "HQ_FPV";
    public static final String TW_UFO = "TW_UFO";
    public static final String CX_36 = "CX_36";
    public static final String CX_37 = "CX_37";
    public static final String ANYKA_WIFI_CAM = "ANYKA_WIFI_CAM";
    public static final String PNJ_DRONE = "PNJ_DRONE";
    public static final String QIMMIQ = "QIMMIQ";
    public static final String YXIANG_WIFI = "YXIANG_WIFI";
    public static final String GD_WIFIUFO = "GD_WIFIUFO";
    /**
     * The value "GX_WIFIUFO" differs from the constant's name, so comparisons against this
     * constant match the text GX_WIFIUFO, not GM_WIFIUFO.
     */
    public static final String GM_WIFIUFO = "GX_WIFIUFO";
    public static final String BP_TECH = "BP_TECH";
    public static final String QUAD_COPTER = "QUAD_COPTER";
    public static final String CAM_FPV = "CAM_FPV";
    public static final String XINAO_UFO = "XINAO_UFO";
    public static final String JET_JAT_LIVE_W = "JET_JAT_LIVE_W";
    public static final String JET_JAT_ULTRA = "JET_JAT_ULTRA";
    public static final String XINXUN_FPV = "XINXUN_FPV";

    public static final String WL_FPV = "WL_FPV";
    public static final String HYBRID = "HYBRID";
    public static final String PNJ_FLY = "PNJ_FLY";
    public static final String SJ_RC = "SJ_RC";
    public static final String ESCALADE = "ESCALADE";
    public static final String DARK_CAVALIER = "DARK_CAVALIER";
    public static final String PI_5000 = "PI_5000";
    public static final String SWIFT_STREAM = "SWIFT_STREAM";
    public static final String AVIER_ELITE_DRONE = "AVIER_ELITE_DRONE";
    public static final String TRND_LABS = "TRND_LABS";
    public static final String CX_70WIFI = "CX_70WIFI";
    public static final String JAMARA_F1_X = "JAMARA_F1_X";
    public static final String CX_10WIFI = "CX_10WIFI";    //CX-10 aircraft
    public static final String CX_17DS = "CX_17DS";    //CX_17DS aircraft
    public static final String REVELL_X_SPY = "REVELL_X_SPY";    //X-SPY aircraft
    public static final String E_DRONE = "E_DRONE";
    public static final String POLAROID_DRONE = "POLAROID_DRONE";
    public static final String VIVITAR_UFO = "VIVITAR_UFO";
    public static final String XK_INNOVATE =  "XK_INNOVATE";
    public static final String RASTAR_WIFIUFO =  "RASTAR_WIFIUFO";
    public static final String CX_10D = "CX_10D";
    public static final String ABE_UFO =  "ABE_UFO";
    public static final String ABE_720P_UFO =  "ABE_720P_UFO";
    public static final String CX_WiFiUFO = "CX_WiFiUFO";
    public static final String EXPLORATION_UFO = "EXPLORATION_UFO";
    public static final String MERLIN_UFO = "MERLIN_UFO";
    public static final String HISKY_FPV = "HISKY_FPV";
    public static final String HX_UFO = "HX_UFO";
    public static final String SM_UFO = "SM_UFO";
    public static final String YDL_UFO = "YDL_UFO";

    public static final String MINI_ORION = "MINI_ORION";


    // 定制APP
    public static final String GX_UFO = "GX_UFO";
    public static final String GX_FPV = "GX_FPV";
    public static final String GX_SD_UFO = "GX_SD_UFO";
    public static final String GX_SETTING = "GX_SETTING";
    /**
     * Same text as ConfigureParameter.APP, the tag of the build configured there.
     */
    public static final String HD_UFO = "HD_UFO";
    public static final String SPYFORCE1 = "SPYFORCE1";
    public static final String NERF_DRONE = "NERF_DRONE";
    public static final String SMARTFLY = "SMARTFLY";
    public static final String VISOR_VR = "VISOR_VR";
    public static final String LRP_UFO = "LRP_UFO";
    public static final String SKYLINE = "SKYLINE";
    public static final String LS_UFO = "LS_UFO";
    public static final String IND_FLY = "IND_FLY";
    /**
     * Unlike most tags this value keeps mixed case, and String.equals is case-sensitive, so only
     * this exact spelling matches.
     */
    public static final String Propel_HD_Video_WiFi = "Propel_HD_Video_WiFi";

    // 型号宏定义
    public static final int GX_INVALID_DEVICE = -1;
    /**
     * Codes run without gaps from 0 upward, and each is used directly as an index into
     * ConfigureParameter.devAvailable. A new model therefore needs the next free number and a
     * longer array there, and GX_INVALID_DEVICE (-1) must never reach that index.
     */
    public static final int GX_W60 = 0;
    public static final int GX_W10 = 1;
    public static final int CX_W10 = 2;
    public static final int CX_W60 = 3;
    public static final int MJX = 4;
    public static final int GX_ANYKA = 5;
    public static final int GX_8266 = 6;
    public static final int GX_BW = 7;
    public static final int GX_W90 = 8;
    public static final int GX_W60K = 9;
    public static final int GX_X60 = 10;
    public static final int GX_W70_NEW = 11;
    public static final int LW_W70 = 12;
    public static final int GX_8630 = 13;
    /**
     * This is the highest device code, so 14 + 1 = 15 is the minimum length for an array indexed
     * by these codes.
     */
    public static final int GX_X60_NEW = 14;

    // 语言宏定义
    public static final int LANGUAGE_CHINESE = 0;
    public static final int LANGUAGE_ENGLISH = 1;
    /**
     * Code 2 is ConfigureParameter.DEFAULT_LANGUAGE and the only entry ConfigureParameter adds to
     * its supported-language list.
     */
    public static final int LANGUAGE_FRENCH = 2;
    public static final int LANGUAGE_SPANISH = 3;
    public static final int LANGUAGE_POLSKI = 4;
    public static final int LANGUAGE_ITALIAN = 5;
    public static final int LANGUAGE_GERMAN = 6;
    public static final int LANGUAGE_PORTUGUESE = 7;
    /**
     * This is the highest language code; codes 0 to 8 give nine languages, of which
     * ConfigureParameter enables only French.
     */
    public static final int LANGUAGE_NEDERLANDS = 8;
}
