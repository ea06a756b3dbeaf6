/*
 * Controls a camera device through static calls on gxSelectUFOActivity. initConnection logs in
 * once and stores the session handle in the shared static userID, which the photo, video, SD-card
 * and logout calls pass back or check. Photos and recordings go under the external storage
 * directory in WiFiUFO/UFO_Photo and WiFiUFO/UFO_Video, each with the lowest free counter in its
 * name. startRecord has to run before stopRecord, because it sets videoPath, which stopRecord's
 * worker thread reads to drop short clips or convert the h264 file to avi. SD formatting shows a
 * modal dialog and polls the device once a second through a Handler.
 */
package com.ralmerex;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.telnotra.ConfigureParameter;
import com.telnotra.WiFiDeviceRecognition;
import com.milerix.gxSelectUFOActivity;
import com.welterix.technology.pnj_sky.R;
import com.util.language.StringsFollowLanguage;

import java.io.File;

public class clientW60{
	private gxSelectUFOActivity context = null;
	private static final int SD_FOUND = 0;
	private static final int SD_LOADED = 1;
	private static final int SD_NORMALLY = 2;
	private static final int SD_FOTMATTING = 3;
	
	private static final int FORMAT_SUCCESS = 1;
	private static final int FORMAT_ING = 2;
	private static final int FORMAT_FAIL = 3;
	
	/**
	 * stopRecord shows a toast and deletes an existing recording shorter than 60 * 1024 = 61440
	 * bytes instead of converting it.
	 */
	private final int MIN_LENGTH_OF_RECORD = 60 * 1024;
	/**
	 * Set by startRecord and read later by the stopRecord thread. If startRecord throws, this is
	 * null and stopRecord only stops the native recorder.
	 */
	private String videoPath = null;
	/**
	 * context stays null unless the given Context is a gxSelectUFOActivity, so callers of
	 * startVideo, stopRecord or sdFormat must pass that activity.
	 */
	public clientW60(Context context){
		super();
		if (context instanceof gxSelectUFOActivity) {
			this.context = (gxSelectUFOActivity) context;
		}
  	}
	/**
	 * 文件路径处理
	 */	
	public String imageFilePath(String bootname){
	    // Creates the photo folder if needed, then counts up from 1 until a name is free: with
	    // IMG_1.jpg and IMG_2.jpg present it returns IMG_3.jpg. Only the bare file name is
	    // returned, so callers add the folder again.
	    long i = 1;		
		String filepath = bootname+"/WiFiUFO/UFO_Photo/";
		File filedir = new File(filepath);
		if(!filedir.exists()) filedir.mkdirs();
		//先查看是否有重复的文件名，不允许重复
		while(new File(bootname + "/WiFiUFO/UFO_Photo/","IMG_"+i+".jpg").exists()){
			i++;
		}
		return "IMG_"+i+".jpg";
    }
	
	/**
	 * A userID of 0 means no session, so the login block runs only then and a second call reuses
	 * the open session.
	 */
	public boolean initConnection(){

		//如果已经登录成功，就不在登陆
		if(gxSelectUFOActivity.userID==0)
		{
			// The API is initialised for the recognised device type before the device type is set
			// and login is tried.
			gxSelectUFOActivity.apiInit(WiFiDeviceRecognition.getCurrentDevType());	//W60初始化
			
			gxSelectUFOActivity.userID = 0;
			//将设备的参数而不是函数传入
			gxSelectUFOActivity.setFHDeviceType(FHNPEN_DTYPE_8610);
			
			//特定APP使用不同的登陆名称和密码
			if(ConfigureParameter.APP == "CX_10WIFI" ||
					ConfigureParameter.APP == "CX_37" || 
					ConfigureParameter.APP == "TRND_LABS")
			{
				// These three app builds use the partner credentials without touching the W60 key
				// flag, while every other build clears that flag before logging in with the device
				// credentials.
				gxSelectUFOActivity.userID = gxSelectUFOActivity.login( WiFiDeviceRecognition.deviceHost("172.16.10.1"), 8888, "PARTNER_USER", "PARTNER_PASSWORD");
			}
			else 
			{
			    gxSelectUFOActivity.setW60Key(false);		
				gxSelectUFOActivity.userID = gxSelectUFOActivity.login( WiFiDeviceRecognition.deviceHost("172.16.10.1"), 8888, "DEVICE_USER", "DEVICE_PASSWORD");			
			}
		}
		// The device clock is set on every successful call, including calls that reuse an existing
		// session.
		if(gxSelectUFOActivity.userID!=0)
		{
			gxSelectUFOActivity.setTime(gxSelectUFOActivity.userID);
		}
		return gxSelectUFOActivity.userID!=0;
	}
	
	/**
	 * Resetting userID to 0 makes the next initConnection log in again.
	 */
	public void closeConnection(){
		gxSelectUFOActivity.logout(gxSelectUFOActivity.userID);
		gxSelectUFOActivity.userID = 0;
	}
	
	/**
	 * Returns true even when an exception is caught or no shot is started.
	 */
	public boolean takePhoto(){
		try{
			File storageDir = Environment.getExternalStorageDirectory();
			String photoFileName = imageFilePath(storageDir.getAbsolutePath());
			File photoFile = new File(storageDir+"/WiFiUFO/UFO_Photo/",photoFileName);
			String photoPath = photoFile.getAbsolutePath();
			Log.e("takephoto",photoPath);
			// No new capture starts while getShotOn reports true. setShotOn receives only the
			// session handle, so the target file has to be handed over first through setShotPath.
			if(!gxSelectUFOActivity.getShotOn()){
				gxSelectUFOActivity.setShotPath(photoPath);
				new Thread(new Runnable() {	
					public void run() {
						gxSelectUFOActivity.setShotOn(gxSelectUFOActivity.userID);
					}
				}).start();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	/*点击直播*/
	public boolean startVideo(){
			// Both messages carry a Boolean that the activity handlers use to show or hide their
			// view.
			Message trueMsg = Message.obtain();
			trueMsg.obj=new Boolean(true);
			Message falseMsg = Message.obtain();
			falseMsg.obj=new Boolean(false);
			// Without a session, the background stays visible, the surface is hidden and the
			// method returns false.
			if(gxSelectUFOActivity.userID == 0){
				context.setSurfaceViewVisiableHandler.sendMessage(falseMsg);
				context.setBackgroundVisiableHandler.sendMessage(trueMsg);
				return false;
			}
			context.setSurfaceViewVisiableHandler.sendMessage(trueMsg);
			// The surface is shown at once, and the background is hidden only 300 ms later.
			context.setBackgroundVisiableHandler.sendMessageDelayed(falseMsg, 300);
		return true;
	}	
	public void stopVideo(){
		gxSelectUFOActivity.stopSerial(gxSelectUFOActivity.userID);
		gxSelectUFOActivity.quitVideoPlay();
		gxSelectUFOActivity.nativeQuit();
	}

	/**存储视频的路径处理*/
	public  String videoFilePath(String bootname){
		// Uses the same counting as imageFilePath: with Media_1.h264 present it returns
		// Media_2.h264.
		long i = 1;		
		String filepath = bootname+"/WiFiUFO/UFO_Video/";
		File filedir = new File(filepath);
		if(!filedir.exists()) filedir.mkdirs();
		//先查看是否有重复的文件名，不允许重复
		while(new File(filepath,"Media_"+i+".h264").exists()){
			i++;
		}
        return "Media_"+i+".h264";
	}
	public void startRecord(){
		try{
			//存储在SD卡里
			if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
				String cdcard_path=Environment.getExternalStorageDirectory().getParent()+"/storage/sdcard1";
				File cdcard = new File(cdcard_path);
				cdcard.exists();
			}
			// The empty file is created before recording starts. videoPath is set only after that
			// succeeds, and any exception resets it to null so stopRecord skips the
			// post-processing.
			File storageDir = Environment.getExternalStorageDirectory();
			String videoFileName = videoFilePath(storageDir.getAbsolutePath());	
			File videoFile=new File(storageDir+"/WiFiUFO/UFO_Video/",videoFileName);
			if (!videoFile.exists()) videoFile.createNewFile();
			videoPath = videoFile.getAbsolutePath();
			gxSelectUFOActivity.startLocalRecord(videoPath);
		}catch(Exception e){
			e.printStackTrace();
			videoPath = null;
		}
	}

	public void stopRecord(){
		// The native recorder is stopped first so the file is finished before the worker thread
		// reads its size.
		boolean a = gxSelectUFOActivity.stopLocalRecord();	
		Log.e("", "a = " + a);	
		if (videoPath == null) return;
		new Thread(){
			@Override
			public void run() {
				File srcPathFile=new File(videoPath);
				// The toast is posted to the activity's toastHandler, since Toast.makeText needs a
				// Looper thread rather than this worker thread.
				if (srcPathFile.length()<MIN_LENGTH_OF_RECORD) {
					context.toastHandler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(context, StringsFollowLanguage.getString(R.string.record_too_short), Toast.LENGTH_SHORT).show();
						}
					});
					
					if(srcPathFile.exists()) {
						srcPathFile.delete();
						return;
					}
				}
				// The avi path comes from replacing h264 with avi, so a path ending in
				// Media_3.h264 becomes one ending in Media_3.avi.
				String dstRecFilePath = videoPath.replace("h264", "avi").replace("H264", "avi").replace("/WiFiUFO/UFO_Video/", "/WiFiUFO/UFO_Video/");
				boolean result = gxSelectUFOActivity.reversalH264ToAvi(videoPath, dstRecFilePath);
				// A failed conversion is only logged, and both paths are still handed to the media
				// scanner.
				if (!result) {
					Log.e("", "H264 reversal to AVI failed !");
				}
				MediaScannerConnection.scanFile(gxSelectUFOActivity.context, new String[]{videoPath,dstRecFilePath}, null,new MediaScannerConnection.OnScanCompletedListener() {
					
					@Override
					public void onScanCompleted(String path, Uri uri) {
					}
				});
				super.run();
			}
		}.start();
	}

	/**
	 * Shared with formatRunnable, which dismisses formatDialog when polling ends.
	 */
	AlertDialog.Builder builder = null;
	AlertDialog formatDialog = null;
	/**
	 * The non-cancelable dialog appears before the format request. Polling starts one second later
	 * only if startSdFormat returns true.
	 */
	private void sdFormat(){
		builder =  new AlertDialog.Builder(context);
		builder.setMessage( "格式化SD卡中，请勿退出。。。"); 					
		builder.setTitle("格式化");
		builder.setCancelable(false);
		formatDialog=builder.create();
		formatDialog.show();
		boolean start_result = gxSelectUFOActivity.startSdFormat(gxSelectUFOActivity.userID);
		if(start_result){
			formatHandler.postDelayed(formatRunnable, DELAY_MILLISE);
		}
	}
	
	/**
	 * Created with no arguments, so it is bound to the Looper of the thread that constructs this
	 * object, and formatRunnable runs there.
	 */
	private Handler formatHandler = new Handler();
	private final int DELAY_MILLISE = 1000;
	private boolean isSDFormatting = false;
	/**
	 * State 1 stops the format and closes the dialog, state 2 reschedules the poll after
	 * DELAY_MILLISE, and any other value shows a failure toast and closes the dialog.
	 */
	private Runnable formatRunnable = new Runnable() {
		
		@Override
		public void run() {
			int result = gxSelectUFOActivity.getSdFormatState(gxSelectUFOActivity.userID);
			switch (result) {
			case FORMAT_SUCCESS:
				gxSelectUFOActivity.stopSdFormat(gxSelectUFOActivity.userID);
				isSDFormatting = false;
				formatDialog.dismiss();
				break;
			case FORMAT_ING:
				isSDFormatting = true;
				formatHandler.postDelayed(formatRunnable, DELAY_MILLISE);
				break;
			case FORMAT_FAIL:
			default:
				isSDFormatting = false;
				Toast.makeText(context, "Format failed! Please restart device and check the sd card installing. ", Toast.LENGTH_LONG).show();
				formatDialog.dismiss();
				break;
			}
		}
	};
	public int getSDState(){
		return gxSelectUFOActivity.getSdState(gxSelectUFOActivity.userID);
	}

	
	//W60 SDK 函数添加
	public final int FHNPEN_DTYPE_8610 = 1;     //8610
	public final int FHNPEN_DTYPE_8620 = 8;     //8620
	private int fhDeviceType = -1;
	private void recognizeDeviceType()
	{
		fhDeviceType = gxSelectUFOActivity.recognizeDeviceType();
	}
}
