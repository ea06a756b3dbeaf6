/*
 * Loads the gx_video native library and exposes the same static native calls, file naming, photo
 * and recording methods as client. Start has an empty body, so nothing in this class pulls or
 * decodes frames, and snapshots and recordings rest on the native calls alone. StopVideo still
 * sets isStop, shows the background drawable and calls Close.
 */
package com.ralmerex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.milerix.gxSelectUFOActivity;
import com.welterix.technology.pnj_sky.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

public class client8266 {
	private FileOutputStream outStream;
	private gxSelectUFOActivity mContext = null;

	private Boolean isStop = true;
	private String conStr = "http://192.168.10.123:7060";
	private String cmdPid = "";
	private Bitmap image = null;
	private Bitmap buf = null;

	private Handler messageHandler = null;
	private Looper looper = null;
	private boolean show_start = false;
	private boolean photo_flag = false;
	private boolean video_flag = false;

	private int flag = 1;

	private Socket server = null;
	private int frames = 0;


	public volatile Bitmap bitmap = null;
	private Bitmap bm = null;
	private Bitmap temp = null;
	private String videoPath = null;

	/**
	 * Runs once, when the class is first initialized, so the library is loaded before the
	 * constructor's Open call. If the library cannot be found, UnsatisfiedLinkError is thrown.
	 */
	static
	{
		System.loadLibrary("gx_video");
	}

	public client8266(Context context)
	{
		// Throws ClassCastException for any Context that is not a gxSelectUFOActivity.
		mContext = (gxSelectUFOActivity) context;
		Open();
	}

	public void setIpAndPort(String ip,int port) {
		conStr = "http://" + ip + ":" + Integer.toString(port);
	}

	/**
	 * Intentionally empty here, so calling Start neither changes isStop nor shows the surface.
	 */
	public void Start() {
	}

	public void Lw_Recording_Start()
	{
		try {

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				File sdCardDir = Environment.getExternalStorageDirectory();
				String maps = sdCardDir.getParent();
				String sdPath = maps+"/storage/sdcard1";
				new File(sdPath);
			}
			File sdCardDir = Environment.getExternalStorageDirectory();
			// Lw_Get_Video makes the directory and returns the first unused Media_N.avi name.
			File saveFile = new File(sdCardDir+"/WiFiUFO/UFO_Video/", Lw_Get_Video(sdCardDir.getAbsolutePath()));
			if (!saveFile.exists()) {
				saveFile.createNewFile();
			}

			String tempPath = saveFile.getAbsolutePath();
			videoPath = tempPath;
			// The AVI name is handed to native code before on(). The flag is set first so that
			// Lw_Recording_Stop will act later.
			SetAviFileName(tempPath);
			video_flag = true;
			on();
		} catch (Exception e) {
			e.printStackTrace();
			video_flag = false;
		}
	}

	public boolean Lw_Recording_Stop(){
		// Only acts if a recording was started successfully, and returns true either way.
		if(video_flag)
		{
			video_flag = false;
			Stop();
			off();
			MediaScannerConnection.scanFile(gxSelectUFOActivity.context, new String[]{videoPath}, null,
										new MediaScannerConnection.OnScanCompletedListener() {
											public void onScanCompleted(String path, Uri uri) {
											}
									});

		}

		return true;
	}


	public String Lw_Get_Photo(String bootname)
	{
		long i = 1;
		String path = bootname + "/WiFiUFO/UFO_Photo/";
		File destDir = new File(path);
			if (!destDir.exists())
				destDir.mkdirs();

		// Returns the first free IMG_N.png, counting from 1. With IMG_1.png present, it returns
		// IMG_2.png.
		for (i = 1; (new File(bootname + "/WiFiUFO/UFO_Photo/", "IMG_" + i + ".png")).exists(); i++)   ;
		return "IMG_" + i + ".png";
	}
	public String Lw_Get_Video(String bootname)
	{
		long i = 1;
		String path = bootname + "/WiFiUFO/UFO_Video/";
		File destDir = new File(path);

		if (!destDir.exists())
			destDir.mkdirs();

		// Returns the first free Media_N.avi, counting from 1.
		for (i = 1; (new File(bootname + "/WiFiUFO/UFO_Video/", "Media_" + i + ".avi")).exists(); i++)   ;
		return "Media_" + i + ".avi";
	}


	public void Lw_Photo_Start()
	{
		long t1 = System.currentTimeMillis();
		try {
			File sdCardDir = Environment.getExternalStorageDirectory();
			File saveFile = new File(sdCardDir+"/WiFiUFO/UFO_Photo/", Lw_Get_Photo(sdCardDir.getAbsolutePath()));

			if (!saveFile.exists()) {
				saveFile.createNewFile();
			}
			String tempPath = saveFile.getAbsolutePath();
			SetImaFileName(tempPath);
			// Truncates the newly created file to zero bytes and closes it, leaving an empty file
			// at the path passed to SetImaFileName.
			outStream = new FileOutputStream(saveFile);
			outStream.close();

			Snapshot();
			MediaScannerConnection.scanFile(gxSelectUFOActivity.context, new String[]{tempPath}, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
						}
					});
			// Only written here and in the catch block below.
			photo_flag = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			photo_flag = false;
		}
		Log.e("", "take one photo time"+(System.currentTimeMillis()-t1));
	}

	public void StopVideo()
	{
		show_start = false;
		// Sets isStop to true, then shows the background image in place of video before Close.
		isStop = true;
		Bitmap bitm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.background);
		mContext.SetBitmap(bitm);
		Close();
	}

	public static native void Open();
	public static native void Close();
	public static native void StartRec(String path);
	public static native void Stop();
	public static native void End();
	public static native void SetVideoParam(int width,int height,int framerate);
	public static native void InsertData(byte[]imagebuf,int len);
	public static native byte[] GetImage();
	public static native void on();
	public static native void off();
	public static native void SetAviFileName(String name);
	public static native void SetImaFileName(String name);	
	public static native void Run(byte[]imagebuf,int len);
	public static native void Snapshot();
	public static native void doSnapshot(byte[]imagebuf,int len);
	public static native void HttpStart();
	public static native void HttpStop();

}
