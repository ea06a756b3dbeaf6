/*
 * Drives a camera through the GX720P_Net native library: taking photos, starting and stopping live
 * view, and recording to files under WiFiUFO on external storage. takePhoto and startRecord choose
 * the first unused numbered file name, pass its path to native calls, and have the media scanner
 * index the result. A recording is written to an .h264 path whose number is chosen by probing .mp4
 * names. stopRecord, on a background thread, stops native recording, deletes the .h264 file and
 * scans both it and the .mp4 path. startVideo casts the constructor's Context to
 * gxSelectUFOActivity.
 */
package com.ralmerex;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.milerix.MySharedPreferences;
import com.milerix.gxSelectUFOActivity;
import com.telnotra.ConfigureUtil;

import java.io.File;

public class clientAnyka {
	private Context context = null;
	private final String TEMP_FILE_POSTFIX="h264";
	private final String FINAL_FILE_POSTFIX="mp4";
	private String videoPath = null;

	public clientAnyka(Context context)
	{
		this.context = context;
	}

	/**
	 * 构造保存图片的文件名（序号自增）
	 * @param bootname 存储根目录
	 * @return 图片文件名
     */
	public String imageFilePath(String bootname)
	{
		long i = 1;
		String path = bootname + "/WiFiUFO/UFO_Photo/";
		File destDir = new File(path);
		if (!destDir.exists())
			destDir.mkdirs();

		// Probes IMG_1.jpg upward and returns the first missing name. With IMG_1.jpg and IMG_2.jpg
		// present, it returns IMG_3.jpg.
		for (i = 1; (new File(bootname + "/WiFiUFO/UFO_Photo/", "IMG_" + i + ".jpg")).exists(); i++)   ;
		return "IMG_" + i + ".jpg";
	}

	public boolean takePhoto(){
		boolean ret = false;
		try
		{

			File sdCardDir = Environment.getExternalStorageDirectory();
			String name = imageFilePath(sdCardDir.getAbsolutePath());
			File saveFile = new File(sdCardDir+"/WiFiUFO/UFO_Photo/",name );
			final String path = saveFile.getAbsolutePath();
			Log.e("takephoto",path);
			// The native result becomes the return value. It stays false if an exception is thrown
			// before this call completes.
			ret = takePhotoANYKA(path);
			new Thread() {
				@Override
				public void run() {
					try {
						// The scan starts 1500 ms after the native call, on its own thread, so
						// takePhoto returns without waiting.
						Thread.sleep(1500);
						MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	public boolean startVideo()
	{
		boolean ret = false;
		int initResult = gxSelectUFOActivity.apiInit(ConfigureUtil.GX_ANYKA);
		Log.e("", "apiInit return " + initResult);
		// Only an apiInit result of 1 continues. Any other value returns false with no resolution
		// change and no UI messages.
		if(initResult == 1) {
			MySharedPreferences preferenServer = new MySharedPreferences(context);
			// The HD 720 preview preference selects ratio 1, and otherwise 0.
			if (preferenServer.getHD720Preview()) {
				setVideoResolutionRatioANYKA(1);
			} else {
				setVideoResolutionRatioANYKA(0);
			}

			// Each send needs its own Message from obtain, since one Message cannot be queued
			// twice. The surface is hidden and then shown, and the handler runs both in order.
			Message trueMsg = Message.obtain();
			trueMsg.obj = new Boolean(true);
			Message falseMsg = Message.obtain();
			falseMsg.obj = new Boolean(false);
			((gxSelectUFOActivity) context).setSurfaceViewVisiableHandler.sendMessage(falseMsg);
			((gxSelectUFOActivity) context).setSurfaceViewVisiableHandler.sendMessage(trueMsg);

			falseMsg = Message.obtain();
			falseMsg.obj = new Boolean(false);
			((gxSelectUFOActivity) context).setBackgroundVisiableHandler.sendMessageDelayed(falseMsg,300);

			ret = true;
		}
		return ret;
	}

	/**
	 * 停止视频
	 */
	public void stopVideo()
	{
		// The native network link is closed before the activity's native quit and video-play
		// shutdown.
		closeNetworkANYKA();
		gxSelectUFOActivity.nativeQuit();
		gxSelectUFOActivity.quitVideoPlay();
	}
	/**
	 * 构建一个视频文件名（录制时为h264，完成后转为mp4）
	 * @param bootname 存储根目录
	 * @return 视频文件名
     */
	public String videoFilePath(String bootname)
	{
		long i = 1;
		String path = bootname + "/WiFiUFO/UFO_Video/";
		File destDir = new File(path);

		if (!destDir.exists())
			destDir.mkdirs();

		// Numbers are chosen by the finished .mp4 files, but the .h264 name is returned. If
		// Media_1.mp4 exists, the result is Media_2.h264.
		for (i = 1; (new File(bootname + "/WiFiUFO/UFO_Video/", "Media_" + i + ".mp4")).exists(); i++)   ;
		return "Media_" + i + ".h264";
	}

	/**
	 * 开始录像
	 */
	public void startRecord(){
		try {

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				File sdCardDir = Environment.getExternalStorageDirectory();
				String maps = sdCardDir.getParent();
				String sdPath = maps+"/storage/sdcard1";
				File f1 = new File(sdPath);
				f1.exists();
			}
			File sdCardDir = Environment.getExternalStorageDirectory();
			String name = videoFilePath(sdCardDir.getAbsolutePath());
			File saveFile = new File(sdCardDir+"/WiFiUFO/UFO_Video/",name );

			if (!saveFile.exists()) {
				saveFile.createNewFile();
			}

			String tempPath = saveFile.getAbsolutePath();
			videoPath = tempPath;
			// Recording writes to the .h264 path, whose file was just created if missing.
			// videoPath is stored for stopRecord.
			startLocalRecordANYKA(tempPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * 停止录像
	 */
	public void stopRecord(){
		// Requires an earlier startRecord to have set videoPath. Otherwise videoPath is null and
		// the replace call in the thread throws.
		new Thread() {
			@Override
			public void run() {
				stopLocalRecordANYKA();

				// replace changes every "h264" in the path. For example,
				// ".../UFO_Video/Media_2.h264" becomes ".../UFO_Video/Media_2.mp4".
				String dstRecFilePath = videoPath.replace("h264", "mp4");
				File f = new File(videoPath);
				if(f.exists())
				{
					f.delete();
				}
				Log.e("", "" + videoPath);
				Log.e("", "" + dstRecFilePath);
				// Scanning the deleted .h264 path as well as the .mp4 path lets the media index
				// handle both the removed file and the new one.
				MediaScannerConnection.scanFile(gxSelectUFOActivity.context, new String[]{videoPath, dstRecFilePath}, null, null);
			}
		}.start();
	}


	static
	{
		// Loaded once, at class initialization, before any of the native methods below can be
		// called.
		System.loadLibrary("GX720P_Net");
	}

	public static native boolean initSerialANYKA();
	public static native boolean closeSerialANYKA();
	public static native boolean sendDataANYKA(byte[] data, int length);
	public static native boolean closeNetworkANYKA();
	public static native boolean getSdCardStateANYKA();
	public static native String[] getRecordListANYKA();
	public static native boolean deleteRecordANYKA(String fileName);
	public static native boolean playRecordANYKA(String fileName);
	public static native boolean stopPlayRecordANYKA();
	public static native boolean startLocalRecordANYKA(String fileName);
	public static native boolean stopLocalRecordANYKA();

	public static native int getLocalRecordProgressANYKA();
	public static native boolean pauseLocalRecordPlayANYKA();
	public static native boolean restartLocalRecordPlayANYKA();
	public static native boolean playLocalRecordANYKA(String fileName);
	public static native boolean downloadRecordANYKA(String remoteFileName,String localPath);
	public static native boolean cancelDownloadANYKA();
	public static native boolean startRealPlayANYKA();
	public static native boolean start720PRealPlayANYKA();
	public static native boolean switchVideoResolutionRatioANYKA(int resolutionRatio);
	public static native boolean startRecordANYKA();
	public static native boolean stopRecordANYKA();
	public static native boolean setTimeANYKA();
	public static native boolean takePhotoANYKA(String fileName);
	public static native boolean setVideoOrientionANYKA(int orientation);
	public static native int getVideoOrientionANYKA();
	public static native boolean getRecordStateANYKA();
	public static native boolean setVideoResolutionRatioANYKA(int resolutionRatio);
}
