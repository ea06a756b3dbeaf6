/*
 * Works out which camera device is connected from the Wi-Fi gateway and SSID strings, then builds
 * the matching WiFiHandler subclass for that type if ConfigureParameter.devAvailable enables it.
 * getWiFiHandler stores the detected type in a static field; getCurrentDevType reads it and
 * disconnect resets it, so the field keeps the last detection even when no handler was built. Some
 * constructors get their host through deviceHost, which lets the device.host system property
 * replace the built-in address. isDevAvailable repeats the same bounds-checked availability lookup
 * that the factory uses.
 */
package com.telnotra;

import android.content.Context;
import android.util.Log;

import com.util.WiFiHandler;
import com.util.WiFiHandler8266Dev;
import com.util.WiFiHandlerAnyka;
import com.util.WiFiHandlerBWDev;
import com.util.WiFiHandlerFHW60Dev;
import com.util.WiFiHandlerFHW60KDev;
import com.util.WiFiHandlerFHW90Dev;
import com.util.WiFiHandlerMJXDev;
import com.util.WiFiHandlerW10Dev;
import com.util.WiFiHandlerX60Dev;
import com.util.WiFiHandlerX60NDev;

/**
 * 用于在WiFiCommunicationService中识别当前已连接的WiFi设备
 */
public class WiFiDeviceRecognition {

  /**
   * Shared by all callers; only getWiFiHandler and disconnect write it.
   */
  private static int currentDeviceType=ConfigureUtil.GX_INVALID_DEVICE;

  /**
   * 按网关和SSID识别当前的WiFi设备，并返回初始化后的WiFi处理器
   * @param mContext
   * @param Gateway
   * @param SSIDName
   * @return WiFiHandler，设备不可用或无法识别时为null
   */
  public static WiFiHandler getWiFiHandler(Context mContext,String Gateway,String SSIDName){
	WiFiHandler wifiHandler =null;
    currentDeviceType=ConfigureUtil.GX_INVALID_DEVICE;
    // Stored before the availability check, so a recognized but disabled type is still reported by
    // getCurrentDevType while the returned handler is null.
    currentDeviceType=getDevTpye(Gateway, SSIDName);
    // Keeps the array index in range: a code below zero or past the end of devAvailable skips
    // construction and returns null.
    if(currentDeviceType>=0&&currentDeviceType<devAvailable.length){

    	if(devAvailable[currentDeviceType]){
			switch (currentDeviceType){
			case ConfigureUtil.GX_W60://0:FHW60Dev
				// For the listed APP values this device type gets constructor argument 2, and
				// every other app gets 0; a new app that needs the 2 variant must be added to this
				// list.
				if(ConfigureParameter.APP=="GX_UFO"||ConfigureParameter.APP=="GX_WIFIUFO"||
						ConfigureParameter.APP=="PNJ_DRONE"||ConfigureParameter.APP=="LRP_UFO"||
						ConfigureParameter.APP=="EXPLORATION_UFO"||ConfigureParameter.APP=="ANYKA_WIFI_CAM"||
						ConfigureParameter.APP=="HD_UFO"||ConfigureParameter.APP=="JAMARA_F1_X"||
						ConfigureParameter.APP=="HQ_FPV"||ConfigureParameter.APP=="HISKY_FPV"||
						ConfigureParameter.APP=="ESCALADE"||ConfigureParameter.APP=="MINI_ORION"||
						ConfigureParameter.APP=="SJ_RC")
				{
					wifiHandler =new WiFiHandlerFHW60Dev(mContext,2);
				}else{
					wifiHandler =new WiFiHandlerFHW60Dev(mContext,0);
				}
				break;
			case ConfigureUtil.GX_W10://1:WX_W10
				wifiHandler =new WiFiHandlerW10Dev(mContext,deviceHost("192.168.10.99"),"7060","60034",1);
				break;
			case ConfigureUtil.CX_W10://2:AT_W10
				wifiHandler =new WiFiHandlerW10Dev(mContext,deviceHost("192.168.10.123"),"7060","60034",1);
				break;
			case ConfigureUtil.CX_W60://3:FHW60Dev_LS
				// Only the single listed APP value gets argument 2 here; every other app gets 0.
				if(ConfigureParameter.APP=="GX_WIFIUFO"){
					wifiHandler =new WiFiHandlerFHW60Dev(mContext,2);
				}else{
					wifiHandler =new WiFiHandlerFHW60Dev(mContext,0);
				}
				break;
			case ConfigureUtil.MJX://4:MJXDev
				// Uses the detected gateway rather than a fixed address, so the handler follows
				// whichever gateway matched, unless device.host overrides it.
				wifiHandler =new WiFiHandlerMJXDev(mContext,deviceHost(Gateway),"80","0",0);
				break;
			case ConfigureUtil.GX_ANYKA://5:Anyka
				wifiHandler =new WiFiHandlerAnyka(mContext,2);
				break;
			case ConfigureUtil.GX_8266://6:WiFiHandler8266
				wifiHandler =new WiFiHandler8266Dev(mContext,deviceHost("192.168.4.1"),"8033",0);
				break;
				case ConfigureUtil.GX_BW://7:BWDev
					wifiHandler =new WiFiHandlerBWDev(mContext,0);
					break;
				case ConfigureUtil.GX_W90://8:GatewayFHW90
					wifiHandler =new WiFiHandlerFHW90Dev(mContext,0);
					break;
				case ConfigureUtil.GX_W60K://9:FHW60KDev
					wifiHandler =new WiFiHandlerFHW60KDev(mContext,0);
					break;
				case ConfigureUtil.GX_X60://10:WiFiHandlerX60
					wifiHandler =new WiFiHandlerX60Dev(mContext,0);
					break;
				case ConfigureUtil.GX_X60_NEW://14:WiFiHandlerX60N
					wifiHandler =new WiFiHandlerX60NDev(mContext,0);
					break;
			// A code that is in range and marked available but has no case above still yields
			// null.
			default:
				wifiHandler =null;
				break;
			}
		}

    }
  	return wifiHandler;
  }

	/**
	 * Holds a reference to ConfigureParameter's array, not a copy, so its length sets the valid
	 * range of type codes and any change to that array is seen here.
	 */
	private static final boolean devAvailable[]=ConfigureParameter.devAvailable;

	/**
	 * DeviceType:
		 * 0:FHW60Dev UFO/UFO_Camera/CRANE_UFO/CX17
		 * 1:WX_W10
		 * 2:AT_W10
		 * 3:FHW60Dev LS
		 * 4:MJXDev
		 * 5:Anyka
		 * 6:WiFiHandler8266
		 * 7:BWDev
		 * 8:FHW90Dev
		 * 9:FHW60KDev
		 * 10:X60Dev
		 * 14:X60NDev
	 * @param Gateway
	 * @param SSIDName
	 * @return 设备类型，无法识别时为-1
	 */
	private static int getDevTpye(String Gateway,String SSIDName){
		int devTpye=ConfigureUtil.GX_INVALID_DEVICE;
		// A null or empty SSID gives the invalid type whatever the gateway is, and the gateway is
		// never examined.
		if(SSIDName==null|| SSIDName.equals("")){
		}else if(Gateway.indexOf("192.168.10.123")!=-1){//AT_W10
			devTpye=ConfigureUtil.CX_W10;
		}else if(Gateway.indexOf("192.168.10.99")!=-1){
			devTpye=ConfigureUtil.GX_W10;
		}else if(Gateway.indexOf("172.16.10.1")!=-1){
			// The SSID is lowercased before each test, so for example "MyLS-Cam" becomes
			// "myls-cam", contains "ls" and selects CX_W60; any SSID without one of these
			// substrings selects GX_W60.
			if(	SSIDName.toLowerCase().indexOf("cx")!=-1||SSIDName.toLowerCase().indexOf("x-spy")!=-1
					||SSIDName.toLowerCase().indexOf("spyforce")!=-1
					||SSIDName.toLowerCase().indexOf("ls")!=-1
					||SSIDName.toLowerCase().indexOf("smartfly")!=-1){
				devTpye=ConfigureUtil.CX_W60;
			}else{
				devTpye=ConfigureUtil.GX_W60;
			}
		}else if(Gateway.indexOf("192.168.1.1")!=-1&&SSIDName.toLowerCase().indexOf("mjx")!=-1){
			devTpye=ConfigureUtil.MJX;
		}else if(Gateway.indexOf("192.168.0.1")!=-1){
			devTpye=ConfigureUtil.GX_ANYKA;
		}else if(Gateway.indexOf("192.168.4.1")!=-1){
			devTpye=ConfigureUtil.GX_8266;
		}else if(Gateway.indexOf("192.168.1.1")!=-1){
			devTpye=ConfigureUtil.GX_BW;
		}else if(Gateway.indexOf("172.17.10.1")!=-1){
			devTpye=ConfigureUtil.GX_W90;
		}else if(Gateway.indexOf("172.18.10.1")!=-1){
			devTpye=ConfigureUtil.GX_W60K;
		}else if(Gateway.indexOf("192.168.101.1")!=-1){
			devTpye=ConfigureUtil.GX_X60;
		}else if(Gateway.indexOf("192.168.201.1")!=-1){
			devTpye=ConfigureUtil.GX_X60_NEW;
		}
		return devTpye;
	}
	
	/**
	 * The address a camera is reached at: the system property device.host when set, else the given one.
	 */
	public static String deviceHost(String address){
		return System.getProperty("device.host", address);
	}

	/**
	 * get Current Device Type.
	 * @return
	 */
	public static int getCurrentDevType(){
		return currentDeviceType;
	}
	
	/**
	 * disconnect wifi device.
	 */
	public static void disconnect(){
		Log.e("", "disconnect()");
		// Only clears the recorded type; it does not touch any handler that was built earlier.
		currentDeviceType=ConfigureUtil.GX_INVALID_DEVICE;
	}
	
	/**
	 * check available wifi device.
	 * @param devTpye
	 * @return
	 */
	public static boolean isDevAvailable(int devTpye){
		// An out-of-range code, including a negative one, returns false instead of throwing an
		// index exception.
		if(devTpye>=0&&devTpye<devAvailable.length){
			return devAvailable[devTpye];
		}else{
			return false;
		}
	}
}
