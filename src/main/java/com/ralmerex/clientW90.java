/*
 * Controls a camera device through static calls on gxSelectUFOActivity, with the login handle
 * stored in the shared static userID. The photo, video, SD-card and logout calls pass that handle
 * back or check it. Photos and recordings are stored under the external storage directory in
 * WiFiUFO/UFO_Photo and WiFiUFO/UFO_Video with the lowest free counter in their names. startRecord
 * sets videoPath, and a later stopRecord reads it on a worker thread to drop short clips or
 * convert them to avi. SD formatting shows a modal dialog and polls once a second through a
 * Handler.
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

import com.telnotra.WiFiDeviceRecognition;
import com.milerix.MySharedPreferences;
import com.milerix.gxSelectUFOActivity;
import com.welterix.technology.pnj_sky.R;
import com.util.language.StringsFollowLanguage;

import java.io.File;

public class clientW90{
	private gxSelectUFOActivity context = null;
	private static final int SD_FOUND = 0;
	private static final int SD_LOADED = 1;
	private static final int SD_NORMALLY = 2;
	private static final int SD_FOTMATTING = 3;
	
	private static final int FORMAT_SUCCESS = 1;
	private static final int FORMAT_ING = 2;
	private static final int FORMAT_FAIL = 3;

	/**
	 * stopRecord deletes an existing recording under 61440 bytes instead of converting it.
	 */
	private final int MIN_LENGTH_OF_RECORD = 60 * 1024;
	/**
	 * Set by startRecord and read by the stopRecord thread. If startRecord throws, this is null and
	 * stopRecord only stops the native recorder.
	 */
	private String videoPath = null;
	
	/**
	 * context is set only for a gxSelectUFOActivity, which startVideo, stopRecord and sdFormat
	 * rely on.
	 */
	public clientW90(Context context){
		super();
		if (context instanceof gxSelectUFOActivity) {
			this.context = (gxSelectUFOActivity) context;
		}
  	}
	
	/**
	 * Logs in only when userID is 0. The device type is set to FHNPEN_DTYPE_8620 before login, and
	 * any nonzero handle counts as success and triggers setTime.
	 */
	public boolean initConnection(){
		if(gxSelectUFOActivity.userID==0)
		{
			gxSelectUFOActivity.apiInit(WiFiDeviceRecognition.getCurrentDevType());	//W90初始化
			gxSelectUFOActivity.userID = 0;
			gxSelectUFOActivity.setFHDeviceType(FHNPEN_DTYPE_8620);
			
			gxSelectUFOActivity.userID = gxSelectUFOActivity.login( WiFiDeviceRecognition.deviceHost("172.17.10.1"), 8888, "DEVICE_USER", "DEVICE_PASSWORD");
		}
		if(gxSelectUFOActivity.userID!=0)
		{
			gxSelectUFOActivity.setTime(gxSelectUFOActivity.userID);
		}
		return gxSelectUFOActivity.userID!=0;
	}
	
	/**
	 * Clearing userID makes the next initConnection log in again.
	 */
	public void closeConnection(){
		gxSelectUFOActivity.logout(gxSelectUFOActivity.userID);
		gxSelectUFOActivity.userID = 0;
	}
	
	/**
	 * 文件路径处理
	 */
	public String imageFilePath(String bootname){
	    // Counts up from 1 until a name is free, so with IMG_1.jpg present it returns IMG_2.jpg.
	    // The folder is created first when it is missing.
	    long i = 1;		
		String filepath = bootname+"/WiFiUFO/UFO_Photo/";
		File filedir = new File(filepath);
		if(!filedir.exists()) filedir.mkdirs();
		//先查看是否有重复的文件名，不允许重复
		while(new File(filepath,"IMG_"+i+".jpg").exists()){
			i++;
		}
		return "IMG_"+i+".jpg";
    }
	
	/**
	 * Always returns true, even when an exception is caught or no capture starts.
	 */
	public boolean takePhoto(){
		try{
			File storageDir = Environment.getExternalStorageDirectory();
			String photoFileName = imageFilePath(storageDir.getAbsolutePath());
			File photoFile = new File(storageDir+"/WiFiUFO/UFO_Photo/",photoFileName);
			String photoPath = photoFile.getAbsolutePath();
			Log.e("takephoto",photoPath);
			// Skips the capture while a shot is in progress, and sets the target path before
			// setShotOn runs on its own thread.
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
 	public boolean startVideo(){
		// The 720P live-view choice is read from saved preferences on every call, before the
		// session check, so it applies to the next playback.
		MySharedPreferences preferenServer = new MySharedPreferences(context);
		if (preferenServer.getHD720Preview()) {
			gxSelectUFOActivity.setRealPlay720P(true);
		}else {
			gxSelectUFOActivity.setRealPlay720P(false);
		}
		
		Message trueMsg = Message.obtain();
		trueMsg.obj=new Boolean(true);
		Message falseMsg = Message.obtain();
		falseMsg.obj=new Boolean(false);
		// Without a session, the background stays shown and the surface hidden, and the method
		// returns false.
		if(gxSelectUFOActivity.userID == 0){
			context.setSurfaceViewVisiableHandler.sendMessage(falseMsg);
			context.setBackgroundVisiableHandler.sendMessage(trueMsg);
			return false;
		}
		context.setSurfaceViewVisiableHandler.sendMessage(trueMsg);
		// Here the background is hidden at the same moment the surface is shown.
		context.setBackgroundVisiableHandler.sendMessage(falseMsg);
		return true;
	}	
	public void stopVideo(){
		gxSelectUFOActivity.stopSerial(gxSelectUFOActivity.userID);
		gxSelectUFOActivity.nativeQuit();
		gxSelectUFOActivity.quitVideoPlay();
	}

	/**存储视频的路径处理*/
	public  String videoFilePath(String bootname){
		// With Media_1.h264 and Media_2.h264 present, this returns Media_3.h264.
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
		Log.e("", "startRecord");
		try{
			//存储在SD卡里
			if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
				String cdcard_path=Environment.getExternalStorageDirectory().getParent()+"/storage/sdcard1";
				File cdcard = new File(cdcard_path);
				cdcard.exists();
			}
			// The file is created empty before recording starts. Any exception leaves videoPath
			// null, which makes stopRecord return right after stopping the recorder.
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
		Log.e("", "stopRecord()");
		// Stops the recorder before the worker thread measures the file.
		gxSelectUFOActivity.stopLocalRecord();		
		if (videoPath == null) return;
		new Thread(){
			@Override
			public void run() {
				File srcPathFile=new File(videoPath);
				// The toast is posted through toastHandler because this code runs on a worker
				// thread without a Looper.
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
				// Swapping h264 for avi gives the output path, so a path ending in Media_2.h264
				// becomes one ending in Media_2.avi.
				String dstRecFilePath = videoPath.replace("h264", "avi").replace("H264", "avi").replace("/WiFiUFO/UFO_Video/", "/WiFiUFO/UFO_Video/");
				// A failed conversion is only logged. Both files are still passed to the media
				// scanner.
				boolean result = gxSelectUFOActivity.reversalH264ToAvi(videoPath, dstRecFilePath);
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
	 * formatRunnable dismisses formatDialog once polling ends.
	 */
	AlertDialog.Builder builder = null;
	AlertDialog formatDialog = null;
	/**
	 * The dialog cannot be cancelled. Polling starts after one second only when startSdFormat
	 * returns true.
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
	 * Bound to the Looper of the thread constructing this object.
	 */
	private Handler formatHandler = new Handler();
	private final int DELAY_MILLISE = 1000;
	private boolean isSDFormatting = false;
	/**
	 * State 1 stops the format and closes the dialog, state 2 polls again after 1000 ms, and any
	 * other value shows a failure toast and closes the dialog.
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

	
	//W90 SDK 函数添加
	private final int FHNPEN_DTYPE_8610 = 1;     //8610
	private final int FHNPEN_DTYPE_8620 = 8;     //8620
}
