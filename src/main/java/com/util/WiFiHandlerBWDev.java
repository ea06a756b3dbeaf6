/*
 * Runs one drone camera model: an RTSP player view shows the video stream and carries encrypted
 * control bytes as RTCP commands, while two UDP channels carry everything else. Outgoing
 * configuration commands (rotate, SSID, channel) are framed and checksummed by a sender bound to
 * port 7777, and a receiver thread on port 1024 turns button packets from the camera into photo
 * and record callbacks on the flight activity. initConnection must run before sendControlData,
 * rotateScreen or the modify methods, since it creates the sender and wires the player callbacks.
 * The player view is static, so every instance shares the one most recently built.
 */
package com.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bwin.airtoplay.RTSPPlayerView;
import com.bwin.airtoplay.Utilities;
import com.milerix.gxSelectUFOActivity;
import com.telnotra.WiFiDeviceRecognition;
import com.ralmerex.clientBW;
import com.welterix.technology.pnj_sky.R;
import com.gx_toy.media.Media;
import com.util.serial.SerialEncryptionUtil;
import com.util.serial.StringTransformer;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.PortUnreachableException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class WiFiHandlerBWDev extends WiFiHandler {
	private static RTSPPlayerView mRTSPPlayerView;

	private String videoPath = null;
	private boolean isPlayThread = false;
	private Bitmap bitmap;
	private Media media = null;
	public String photoFilePath;
	private String videoFilePath;
	private SerialEncryptionUtil mSerialEncryptionUtil = new SerialEncryptionUtil();
	private BWCommandUDPSender mBWCommandUDPSender;
	private BWCommandUDPReceiver mBWCommandUDPReceiver;
	private PingThread mPingThread;
	private clientBW show;
	private Context context;

	public static RTSPPlayerView getRTSPPlayerView() {
		return mRTSPPlayerView;
	}

	/**
	 * The player view is only built when the context is the flight activity; it starts hidden and
	 * is inserted at child index 0 of the screen layout so it sits behind the other controls.
	 */
	public WiFiHandlerBWDev(Context context, int controlDataFormat) {
		super(controlDataFormat);
		show = new clientBW(context);
		this.context = context;
		if (context instanceof gxSelectUFOActivity) {
			mRTSPPlayerView = new RTSPPlayerView(context);
			mRTSPPlayerView.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			((ViewGroup) ((Activity) context).findViewById(R.id.screen))
					.addView(mRTSPPlayerView, 0, layoutParams);
		}
	}

	@Override
	public boolean initConnection() {
		if (mRTSPPlayerView != null) {
			// Status 1 starts playback and the keep-alive ping only while the view is on screen,
			// otherwise it stops both; status 3 re-initialises the player; other codes are
			// ignored.
			mRTSPPlayerView.addCallback(new RTSPPlayerView.Callback() {
				@Override
				public void rtspPlayerStatusChanged(int status) {
					switch (status) {
					case 1:
						if (mRTSPPlayerView.isShown()) {
							mRTSPPlayerView.startPlaying();
							Message falseMsg = Message.obtain();
							// A false Boolean sent to the activity's background handler with no
							// delay.
							falseMsg.obj = new Boolean(false);
							((gxSelectUFOActivity) context).setBackgroundVisiableHandler
									.sendMessageDelayed(falseMsg, 0);
							// A new ping thread is created on each status-1 event; the previous
							// one is not interrupted here.
							mPingThread = new PingThread();
							mPingThread.start();
						}else {
							mRTSPPlayerView.stopPlaying();
							if (mPingThread != null) {
								mPingThread.interrupt();
								mPingThread = null;
							}
						}

						break;
					case 3:
						mRTSPPlayerView.initPlaying();

						break;
					default:
						break;
					}
				}
			});

			// Surface lifetime drives playback: a new surface re-initialises the player, and
			// losing it stops playback and the keep-alive ping so no commands are sent to a dead
			// view.
			mRTSPPlayerView.getHolder().addCallback(new SurfaceHolder.Callback() {

				@Override
				public void surfaceCreated(SurfaceHolder arg0) {
					Log.e("", "BW surfaceCreated");
					mRTSPPlayerView.initPlaying();
				}

				@Override
				public void surfaceChanged(SurfaceHolder arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void surfaceDestroyed(SurfaceHolder arg0) {
					Log.e("", "BW surfaceDestroyed");
					mRTSPPlayerView.stopPlaying();
					if (mPingThread != null) {
						mPingThread.interrupt();
						mPingThread = null;
					}
				}
			});
		}

		// The camera's keys act on the flight screen only: elsewhere nothing listens for them.
		if (context instanceof gxSelectUFOActivity) {
			((gxSelectUFOActivity) context).toastHandler.post(new Runnable() {

				@Override
				public void run() {
					Log.e("", "mRTSPPlayerView VISIBLE");
					mRTSPPlayerView.setVisibility(View.VISIBLE);
				}
			});
			mBWCommandUDPReceiver = new BWCommandUDPReceiver();
			mBWCommandUDPReceiver.start();
		}

		// Closes the socket of any sender left from an earlier call before replacing it; on the
		// first call there is none and nothing happens.
		closeConnection();
		mBWCommandUDPSender = new BWCommandUDPSender();
		return true;
	}

	@Override
	public void closeConnection() {
		if (mBWCommandUDPSender != null && mBWCommandUDPSender.datagramSocket != null) {
			mBWCommandUDPSender.datagramSocket.close();
		}
	}

	@Override
	public boolean startVideo(Object object) {
		// Dereferences the static view, so it needs a context that built the player.
		mRTSPPlayerView.setVideoPause(false);
		return true;
	}

	@Override
	public void stopVideo(Object object) {
		// Only raises the receiver's stop flag; the loop notices it within one 2000 ms receive
		// timeout and then closes its socket.
		if (mBWCommandUDPReceiver != null) {
			mBWCommandUDPReceiver.stopRun();
		}
	}

	@Override
	public void initSendControlData(Object object) {
		// Replaces the encryptor with a fresh instance, discarding any state the previous one
		// held.
		mSerialEncryptionUtil = new SerialEncryptionUtil();
		return;
	}

	// 当控制命令发送时，回调函数
	@Override
	public void sendControlData(byte[] actionArray) {
		if (actionArray != null) {
			int[] tempActionArray = new int[actionArray.length];
			for (int i = 0; i < actionArray.length; i++) {
				// Bytes are sign-extended, so 0xFF becomes -1 in the int array.
				tempActionArray[i] = actionArray[i];
			}
			// Encrypted control bytes go out over the player's RTCP channel rather than the UDP
			// command socket.
			int[] data = mSerialEncryptionUtil.encrypt(tempActionArray);
			mRTSPPlayerView.sendRTCPCommand(data);
		}
		return;
	}

	/**
	 * Scans upward from 1 and returns only the first unused file name, not the full path; with
	 * IMG_1.jpg and IMG_2.jpg present it returns "IMG_3.jpg". The folder is created first if
	 * missing.
	 */
	public String imageFilePath(String bootname) {
		String path = bootname + "/WiFiUFO/UFO_Photo/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		long i = 1;
		while (true) {
			String pathA = bootname + "/WiFiUFO/UFO_Photo/";
			File fileA = new File(pathA, "IMG_" + i + ".jpg");
			if (fileA.exists()) {
				i++;
			} else {
				return "IMG_" + i + ".jpg";
			}

		}
	}

	@Override
	public boolean takePhoto(Object object, String photoFilePathA) {
		// Returns false only while the player is stopped or initialising; otherwise it returns
		// true even when no path was obtained or the screenshot failed.
		if (mRTSPPlayerView.status == RTSPPlayerView.RTSPPlayerStatus.STOPPED
				|| mRTSPPlayerView.status == RTSPPlayerView.RTSPPlayerStatus.INITIALIZING) {
			return false;
		}
		photoFilePath = Utilities.getRandomPhotoFilePath();
		if (photoFilePath != null) {
			int retVal = mRTSPPlayerView.saveScreenshot(photoFilePath);
			// A negative result from saveScreenshot skips the media scan, so a failed capture is
			// not added to the gallery.
			if (retVal >= 0) {
				mediaScan(photoFilePath);
			}
		}
		return true;
	}

	private void mediaScan(String photoFilePath) {
		File file = new File(photoFilePath);
		MediaScannerConnection.scanFile(context,
				new String[] { file.getAbsolutePath() }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
						Log.v("MediaScanWork", "file " + path
								+ " was scanned seccessfully: " + uri);
					}
				});
	}

	/**
	 * Same scan as imageFilePath but for "Media_<n>.mp4" in the video folder.
	 */
	public String videoFilePath(String bootname) {
		String path = bootname + "/WiFiUFO/UFO_Video/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		long i = 1;
		while (true) {
			String pathA = bootname + "/WiFiUFO/UFO_Video/";
			File fileA = new File(pathA, "Media_" + i + ".mp4");
			if (fileA.exists()) {
				i++;
			} else {
				return "Media_" + i + ".mp4";
			}

		}
	}

	/* 开始录像 */
	@Override
	public void startRecord(Object object) {
		// Recording can start only from the DECODING state; any other state makes this a silent
		// no-op.
		if (mRTSPPlayerView.status == RTSPPlayerView.RTSPPlayerStatus.DECODING) {
			videoFilePath = Utilities.getRandomVideoFilePath();

			if (videoFilePath != null) {
				mRTSPPlayerView.startRecordingVideo(videoFilePath);
			}
		}
		return;
	}

	// 结束录像
	@Override
	public void stopRecord(Object object) {
		if (mRTSPPlayerView.status == RTSPPlayerView.RTSPPlayerStatus.RECORDING) {
			mRTSPPlayerView.stopRecodingVideo();
		}
		// The scan uses the last videoFilePath whether or not a recording was stopped by this
		// call; before any recording there is none to scan.
		if (videoFilePath != null) {
			MediaScannerConnection.scanFile(context,
					new String[] { videoFilePath },
					null, null);
		}

		return;

	}

	// 开始SD卡录像
	@Override
	public void startSDRecord() {
	};

	// 停止SD卡录像
	@Override
	public void stopSDRecord() {
	};

	@Override
	public boolean isRecordingSD() {
		return false;
	}

	/**
	 * Builds a 32-bit ARGB frame buffer of the given size, which jniMessage later hands to the
	 * activity.
	 */
	private void setBitmapSize(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	public void jniMessage() {
		// Sends the shared bitmap as message 1 to the activity's frame-drawing handler when that
		// handler exists.
		Handler handler = ((gxSelectUFOActivity) context).wbDeviceDrawFrameHandler;
		if (handler != null) {
			Message message = new Message();
			message.what = 1;
			message.obj = bitmap;
			((gxSelectUFOActivity) context).wbDeviceDrawFrameHandler
					.sendMessage(message);
		}
	}

	@Override
	public void twoScreen(boolean isTwoScreen, boolean originalRatio) {
		if (mRTSPPlayerView != null) {
			boolean b3DMode = mRTSPPlayerView.is3DView();
			// The view is only told to switch when the requested two-screen mode differs from its
			// current 3D state.
			if (isTwoScreen != b3DMode) {
				mRTSPPlayerView.set3DView(isTwoScreen);
			}
		}
	}

	/**
	 * Keep-alive: sends a one-byte zero command through sendControlData every 10 seconds; an
	 * interrupt during the sleep ends the thread.
	 */
	private class PingThread extends Thread {
		@Override
		public void run() {
			while (true) {
				try {
					byte[] data = new byte[1];
					sendControlData(data);
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}

	@Override
	public void rotateScreen() {
		mBWCommandUDPSender.sendCommand(BWCommand.ROTATE_SCREEN, null);
	}

	@Override
	public int getFPS() {
		return mRTSPPlayerView.getFPS();
	}

	private enum BWCommand {
		ROTATE_SCREEN(1), MODIFY_SSID(2), MODIFY_CHANNEL(3);

		private int value = 0;

		private BWCommand(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private class BWCommandUDPSender {
		private DatagramSocket datagramSocket;
		private InetAddress udpServerAddress;
		private byte[] command;
		private int commandNum = 1;

		/**
		 * Socket or address failures are only printed, leaving the matching field null for later
		 * sends.
		 */
		BWCommandUDPSender() {
			try {
				datagramSocket = new DatagramSocket();
				udpServerAddress = InetAddress.getByName(WiFiDeviceRecognition.deviceHost("192.168.1.1"));
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Each call sends from its own new thread, and locking on the sender keeps the shared
		 * command buffer and sequence counter from interleaving between calls.
		 */
		public void sendCommand(final BWCommand mBWCommand, final byte[] data) {
			new Thread() {
				@Override
				public void run() {
					synchronized (BWCommandUDPSender.this) {
						byte[] payload = data;
						if (data == null) {
							// A null payload becomes the single byte 0x01.
							payload = new byte[] { 0x01 };
						}
						// Frame is 5 header bytes, the payload and 1 checksum byte; rotate with
						// the default payload and sequence 1 gives length 7, length byte 2 and
						// checksum 0x01^0x01^0x02^0x01 = 0x03.
						final int COMMAND_LENGTH = 5 + payload.length + 1;
						command = new byte[COMMAND_LENGTH];
						command[0] = (byte) 0xcc;
						command[1] = 0x5a;// 'Z'
						// Only the low 8 bits of the sequence counter are written into the frame.
						command[2] = (byte) commandNum;
						command[3] = (byte) mBWCommand.getValue();
						command[4] = (byte) (payload.length + 1);
						// last byte is the XOR checksum over bytes 2..n-2
						command[COMMAND_LENGTH - 1] = (byte) (command[2]
								^ command[3] ^ command[4]);
						for (int i = 0; i < payload.length; i++) {
							command[i + 5] = payload[i];
							command[COMMAND_LENGTH - 1] ^= command[i + 5];
						}
						send();
						// The counter advances after the send, so the next frame carries a new
						// sequence number.
						commandNum++;
						if (commandNum == 0) {
							commandNum = 1;
						}
					}
				}
			}.start();
		}

		private void send() {
			// Each frame is sent three times to port 7777; the first IOException stops the
			// remaining repeats.
			DatagramPacket dataPacket = new DatagramPacket(command,
					command.length, udpServerAddress, 7777);
			int i = 0;
			while (i < 3) {
				try {
					datagramSocket.send(dataPacket);
					i++;
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}

	@Override
	public boolean modifyWiFiSsid(String ssidPrefix) {
		// Uses the platform default charset and returns true once the send thread is started,
		// without any reply from the camera.
		byte[] ssid = ssidPrefix.getBytes();
		mBWCommandUDPSender.sendCommand(BWCommand.MODIFY_SSID, ssid);
		return true;
	}

	@Override
	public boolean modifyWiFiChannel(int channel) {
		boolean status = false;
		// Only the low 8 bits of the channel are sent, e.g. channel 11 becomes byte 0x0B.
		byte[] c = new byte[] { (byte) channel };
		mBWCommandUDPSender.sendCommand(BWCommand.MODIFY_CHANNEL, c);
		status = true;
		return status;
	}

	private class BWCommandUDPReceiver extends Thread {
		private final byte[] COMMAND_START_TAKE_PHOTO = { (byte) 0xcc, 0x01,
				0x01, 0x00, 0x00, 0x33 };
		private final byte[] COMMAND_STOP_TAKE_PHOTO = { (byte) 0xcc, 0x01,
				0x00, 0x00, 0x01, 0x33 };
		private final byte[] COMMAND_START_RECORD = { (byte) 0xcc, 0x02, 0x01,
				0x00, 0x03, 0x33 };
		private final byte[] COMMAND_STOP_RECORD = { (byte) 0xcc, 0x02, 0x00,
				0x00, 0x02, 0x33 };

		/**
		 * Binds the fixed local port 1024; a bind failure leaves socket null.
		 */
		private final int PORT = 1024;
		/**
		 * The timeout bounds how long a receive blocks, so the stop flag is checked at least every
		 * 2 seconds.
		 */
		private final int RECEIVE_TIMEOUT = 2000;
		private final int DATA_MAX_LENGTH = 6;

		private DatagramSocket socket;
		/**
		 * Datagrams longer than six bytes are truncated to this buffer, so only their first six
		 * bytes are matched.
		 */
		private byte[] buf = new byte[DATA_MAX_LENGTH];
		private byte[] lastCommand = null;
		private boolean isStop = false;

		public BWCommandUDPReceiver() {
			try {
				socket = new DatagramSocket(PORT);
				socket.setSoTimeout(RECEIVE_TIMEOUT);
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}

		public void stopRun() {
			isStop = true;
		}

		@Override
		public void run() {
			while (true) {
				if (isStop) {
					break;
				}
				// Zeroing the buffer keeps bytes from an earlier, longer packet out of a shorter
				// one.
				cleanBuf();
				DatagramPacket dataPacket = new DatagramPacket(buf, buf.length);
				try {
					socket.receive(dataPacket);
					Log.e("", ""
							+ StringTransformer.byteToHex(dataPacket.getData()));
					parseCommand(dataPacket.getData(), dataPacket.getLength());
				} catch (PortUnreachableException e) {
					Log.e("", e.toString());
					break;
				} catch (SocketTimeoutException e) {
					continue;
				} catch (IOException e) {
					e.printStackTrace();
					continue;
				}
			}
			socket.close();
		}

		private void cleanBuf() {
			for (int i = 0; i < buf.length; i++) {
				buf[i] = 0;
			}
		}

		/**
		 * Each recognised packet is stored by reference in lastCommand, so a packet repeated
		 * back-to-back fires its callback only once. The start-photo packet only arms the state;
		 * the stop-photo packet fires the photo callback, unless the previous packet was also
		 * stop-photo.
		 */
		private void parseCommand(byte[] data, int length) {
			if (length >= COMMAND_START_TAKE_PHOTO.length
					&& byteArrayCompare(data, COMMAND_START_TAKE_PHOTO,
							COMMAND_START_TAKE_PHOTO.length)) {
				lastCommand = COMMAND_START_TAKE_PHOTO;
			} else if (length >= COMMAND_STOP_TAKE_PHOTO.length
					&& byteArrayCompare(data, COMMAND_STOP_TAKE_PHOTO,
							COMMAND_STOP_TAKE_PHOTO.length)) {
				if (lastCommand != COMMAND_STOP_TAKE_PHOTO) {
					Log.e("", "TakePhoto");
					((gxSelectUFOActivity) context).remoteTakePhotoCallback();
				}
				lastCommand = COMMAND_STOP_TAKE_PHOTO;
			} else if (length >= COMMAND_START_RECORD.length
					&& byteArrayCompare(data, COMMAND_START_RECORD,
							COMMAND_START_RECORD.length)) {
				if (lastCommand != COMMAND_START_RECORD) {
					Log.e("", "StartRecord");
					((gxSelectUFOActivity) context)
							.remoteStartRecordCallback();
				}
				lastCommand = COMMAND_START_RECORD;
			} else if (length >= COMMAND_STOP_RECORD.length
					&& byteArrayCompare(data, COMMAND_STOP_RECORD,
							COMMAND_STOP_RECORD.length)) {
				if (lastCommand != COMMAND_STOP_RECORD) {
					Log.e("", "stopRecord");
					((gxSelectUFOActivity) context)
							.remoteStopRecordCallback();
				}
				lastCommand = COMMAND_STOP_RECORD;
			}
		}

		private boolean byteArrayCompare(byte[] src, byte[] dst, int length) {
			// Returns false when either array is shorter than the requested length instead of
			// reading past its end.
			if (src.length < length || dst.length < length) {
				return false;
			}
			boolean flag = true;
			for (int i = 0; i < length; i++) {
				if (src[i] != dst[i]) {
					flag = false;
					break;
				}
			}
			return flag;
		}
	}

	// JNI Methods
	public native int initDecode(String path); // 初始化路径

	public native void decode(Bitmap bitmap);

	public native void closeSession(); // 关闭视频流

	public native void startRecord(String path); // 开始视频录像

	public native void stopRecord(); // 关闭视频录像

	public native void sendRtcp(int[] controlDirection, int controlLength);

	private class PlayThread extends Thread {

		@Override
		public void run() {

			// Runs decode then closeSession back to back for as long as isPlayThread stays true.
			while (isPlayThread) {
				decode(bitmap);
				closeSession();
				Log.e("", "after closeSession()");

			}
		}
	}

}
