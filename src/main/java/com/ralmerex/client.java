/*
 * Pulls video frames through static native calls, shows each decoded frame in the activity, and
 * saves snapshots and AVI recordings. Start toggles a worker thread that calls HttpStart and then
 * loops over GetImage. Each non-empty byte array is decoded into a Bitmap for the activity and,
 * while photo_flag or video_flag is set, also passed to doSnapshot or Run. Lw_Photo_Start and
 * Lw_Recording_Start pick a numbered file under WiFiUFO on external storage, give its path to
 * native code and raise the flag that the loop reads. StopVideo sets isStop, which ends the loop.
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
import android.os.Message;
import android.util.Log;

import com.milerix.gxSelectUFOActivity;
import com.welterix.technology.pnj_sky.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

public class client {
	private FileOutputStream outStream;//文件输出流
	private gxSelectUFOActivity mContext = null;//显示视频的界面

	/**
	 * Start uses this as a toggle, and it is also the worker thread's loop condition, so setting
	 * it true from any thread ends streaming after the current pass.
	 */
	private Boolean isStop = true;//是否已停止
	private String conStr = "http://192.168.10.123:7060";//连接地址
	private String cmdPid = "";  //暂时无用
	private Bitmap image = null;
	private Bitmap buf = null;

	private Handler messageHandler = null;//消息处理
	private Looper looper = null;
	private boolean show_start = false;//开始显示
	private boolean photo_flag = false;//拍照标志
	private boolean video_flag = false; // 录像标志

	private int flag = 1;

	private Socket server = null;
	private int frames = 0;  //帧计数


	/**
	 * Holds the most recently decoded frame. It is written on the worker thread, and volatile lets
	 * other threads see the latest reference.
	 */
	public volatile Bitmap bitmap = null; //实际的图片


	/**
	 * The cast throws ClassCastException unless the context is a gxSelectUFOActivity. Open runs
	 * here, before any other native call from this object.
	 */
	public client(Context context)
	{
		mContext = (gxSelectUFOActivity) context;
		Open();
	}

	/*
	 * 设置连接IP地址与端口号，便于连接
	 * */
	public void setIpAndPort(String ip,int port) {
		conStr = "http://" + ip + ":" + Integer.toString(port);
	}

	/*
	 * 开始连接
	 * */
	public void Start() {
		// The handler is bound to the calling thread's Looper, so Start must run on a thread that
		// has one. It is made before the worker starts, whose error path uses it.
		looper = Looper.myLooper();
		messageHandler = new MessageHandler(looper);

        //如果已停止则开始，否则置为停止
		if (isStop){
			isStop = false;
			mContext.setSurfaceViewVisiable(true);
			mContext.setBackgroundVisiable(false);
			mContext.startVideoW10();
			/*
			 * 开始线程
			 * */
			new Thread() {
				public void run() {
					try {
						// HttpStart blocks this worker thread, not the caller. If isStop became
						// true meanwhile, the loop is skipped entirely.
						HttpStart();
						if(!isStop)
						{
							do {
                                //获得图片数据的数组
								byte[] imagebuf =GetImage();
								//如果数据不为空
								if(imagebuf!=null && (imagebuf.length!=0))
								{
									frames++;
									bitmap=BitmapFactory.decodeByteArray(imagebuf,0,imagebuf.length);
									mContext.SetBitmap(bitmap);
								}
                                //数据为空
								else if (isStop) {
									//停止HTTP
									HttpStop();
									if (server != null)
										server.close();
								}
								else {
									// In a do-while, continue jumps to the while test, so an empty
									// poll re-reads isStop and then polls GetImage again.
									continue;
								}
								// Clearing the flag before doSnapshot means one request saves
								// exactly one frame, the next non-empty one.
								if(photo_flag) {
									photo_flag = false;
									doSnapshot(imagebuf,imagebuf.length);
								}
								if (video_flag){
									// While recording, every delivered frame is appended through
									// Run with its full length.
									Run(imagebuf,imagebuf.length);
								}
							} while (!isStop);
							if (server != null)
								server.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception here posts arg1 = 1, which MessageHandler's case 1
						// ignores. The thread then ends, with isStop still false.
						Message m = Message.obtain();
						m.arg1 = 1;
						messageHandler.sendMessage(m);
					}
				}
			}.start();
		} else {
			isStop = true;
		}
	}

    /*
     * 开始录像
     * */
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
			// Lw_Get_Video also creates the UFO_Video directory, so createNewFile below has a
			// parent to write into.
			File saveFile = new File(sdCardDir+"/WiFiUFO/UFO_Video/", Lw_Get_Video(sdCardDir.getAbsolutePath()));
			if (!saveFile.exists()) {
				saveFile.createNewFile();
			}

			String tempPath = saveFile.getAbsolutePath();
			videoPath = tempPath;
			// The file name is set before on() and video_flag is raised first, so the next frame
			// reaching the loop goes to Run.
			SetAviFileName(tempPath);
			video_flag = true;
			on();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the flag is reset so that the frame loop never calls Run.
			video_flag = false;
		}
	}

    /*
     * 停止录像
     * */
	public boolean Lw_Recording_Stop(){
		if(video_flag)
		{
			// The flag is cleared before Stop and off, so the worker stops passing frames to Run.
			// The method returns true whether or not recording was active.
			video_flag = false;
			Stop();
			off();
			MediaScannerConnection.scanFile(gxSelectUFOActivity.context, new String[]{videoPath}, null,
										new MediaScannerConnection.OnScanCompletedListener() {
											/*
											 *
											 * 媒体库更新完成回调
											 */
											public void onScanCompleted(String path, Uri uri) {
												/*
												 *扫描路径:path 扫描URI：uri
												 *
												 */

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

		// Probes IMG_1.png, IMG_2.png and so on, and returns the first name that does not exist.
		// If IMG_1 and IMG_2 exist, it returns IMG_3.png; if only IMG_2 exists, it returns
		// IMG_1.png.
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

		// Same probing for Media_N.avi. If Media_1.avi exists, it returns Media_2.avi.
		for (i = 1; (new File(bootname + "/WiFiUFO/UFO_Video/", "Media_" + i + ".avi")).exists(); i++)   ;
		return "Media_" + i + ".avi";
	}


	/*
	 * 开始拍照
	 * */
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
			// Opening a FileOutputStream on the file truncates it to zero length, and closing it
			// right away leaves an empty file.
			outStream = new FileOutputStream(saveFile);
			outStream.close();

			Snapshot();
			MediaScannerConnection.scanFile(gxSelectUFOActivity.context, new String[]{tempPath}, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						/*
                         *
                         * 媒体库更新完成回调
                         */
						public void onScanCompleted(String path, Uri uri) {
                            /*
                             *扫描路径:path 扫描URI：uri
                             *
                             */

						}
					});
			// Set last, after the native setup, so the worker's next non-empty frame goes to
			// doSnapshot.
			photo_flag = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			photo_flag = false;
		}
		Log.e("", "take one photo time"+(System.currentTimeMillis()-t1));
	}

	/*
	 * 停止视频
	 * */
	public void StopVideo()
	{
		show_start = false;
		isStop = true;
		// Replaces the last live frame on screen with the background drawable before the native
		// Close.
		Bitmap bitm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.background);
		mContext.SetBitmap(bitm);
		Close();
	}


	/*
	 * 消息处理
	 * */
	class MessageHandler extends Handler {
		private Bitmap bitmap = null;

		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
				case 0:
					// For arg1 0, msg.obj must be a JPEG or other decodable byte array. The
					// previous bm is kept in temp before the new frame replaces it and goes to
					// setVideo.
					temp = bm;
					bm = BitmapFactory.decodeByteArray(
							(byte[])(msg.obj), 0,((byte[])msg.obj).length);
					mContext.setVideo(bm);
					break;
				case 1:
					break;
			}
		}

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


	private Bitmap bm = null;
	private Bitmap temp = null;
	private String videoPath = null;
}
