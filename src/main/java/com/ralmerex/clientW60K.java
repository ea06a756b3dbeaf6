/*
 * Keeps all of clientW60's photo, video, recording and SD-card handling and replaces only the
 * login. When no session exists, it sets the W60 key flag to true and logs in with the device
 * credentials at its own host, then sets the device clock as the parent does.
 */
package com.ralmerex;

import android.content.Context;

import com.telnotra.WiFiDeviceRecognition;
import com.milerix.gxSelectUFOActivity;

public class clientW60K extends clientW60{

	public clientW60K(Context context) {
		super(context);
	}
	
	@Override
	public boolean initConnection(){

		//如果已经登录成功，就不在登陆
		if(gxSelectUFOActivity.userID==0)
		{
			gxSelectUFOActivity.apiInit(WiFiDeviceRecognition.getCurrentDevType());	//W60初始化
			
			gxSelectUFOActivity.userID = 0;
			//将设备的参数而不是函数传入
			gxSelectUFOActivity.setFHDeviceType(FHNPEN_DTYPE_8610);
			
		    gxSelectUFOActivity.setW60Key(true);		
			gxSelectUFOActivity.userID = gxSelectUFOActivity.login( WiFiDeviceRecognition.deviceHost("172.18.10.1"), 8888, "DEVICE_USER", "DEVICE_PASSWORD");
		}
		if(gxSelectUFOActivity.userID!=0)
		{
			gxSelectUFOActivity.setTime(gxSelectUFOActivity.userID);
		}
		return gxSelectUFOActivity.userID!=0;
	}


}
