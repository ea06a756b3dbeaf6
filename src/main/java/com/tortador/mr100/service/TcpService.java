/*
 * Keeps one TCP link from the app to a Wi-Fi camera and turns the camera's replies into updates
 * for the client controller. sendTCP calls isConnetSocket, which connects on demand to the DHCP
 * server of the current network on a port chosen by camera type and starts a ReceiveThread; the
 * text then goes out as one newline-ended line. The thread buffers incoming bytes, cuts whole JSON
 * objects off the front with replyEnd, reads a number from each into results and hands the object
 * to receviceJson, whose returned string goes to upData. A send or receive failure reports a
 * tcp_fail string and calls close, which resets the shared static socket and thread so the next
 * send reconnects.
 */
package com.tortador.mr100.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.tortador.mr100.TachApplication;
import com.tortador.mr100.contants.Config;
import com.tortador.mr100.control.TachControl;
import com.tortador.mr100.model.CameraInfo;
import com.telnotra.ConfigureUtil;
import com.telnotra.WiFiDeviceRecognition;
import com.util.WiFiHandlerX60Dev;
import com.util.WiFiHandlerX60NDev;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class TcpService extends Service
{

    private final static String TAG = "TcpService";

	protected static int TCP_PORT = 4646;
	protected static int UDP_PORT = 6565;
	protected static int UDP_SERVER_PORT = 6767;

	protected static final int MSG_SHOW_SDCARD = 0;


	private static Context context;
	private TachControl tachControl;

	private static boolean isTest = false;
	private String testIP = "172.20.11.16";

	private BufferedReader input = null;
	private BufferedWriter writer = null;

	private static SocketAddress address;
	private static Socket socket = null;
	private static WifiManager manager;
	private static String socketServerAddress;

	private boolean isConnect = false;
	private static WifiManager.MulticastLock lock;
	private static ReceiveThread receiveThread;
	private static InetAddress udpServerAddress = null;
	private static DatagramSocket datagramSocket;

	/**
	 * Receives MSG_SHOW_SDCARD from receviceJson with arg1 holding CameraInfo.getStatus(),
	 * compared against the STS_SD plug-in and plug-out ordinals; other message codes are ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SHOW_SDCARD:
					if(msg.arg1 == CameraInfo.STS_SD.STS_SD_PLUG_IN.ordinal()){
					}else if(msg.arg1 == CameraInfo.STS_SD.STS_SD_PLUG_OUT.ordinal()){

					}
					break;

				default:
					break;
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Registers this service with TachControl so its controller can route sends here; context
		// is stored statically because isConnetSocket needs it to reach the Wi-Fi system service.
		tachControl = TachControl.getControl(this);
		tachControl.setTcpClient(this);
		this.context = this;
		Log.d(TAG,"onCreate");
	}

	@Override
	public IBinder onBind(Intent arg0) {

		// Returning null means clients cannot bind to this service.
		return null;
	}

	/**
	 * Does nothing when socket is null. Clearing isConnect first makes the next isConnetSocket
	 * open a new link; closing the socket also makes a read blocked in the receive thread throw,
	 * and the stop flag keeps that thread from reading again.
	 */
	public synchronized void close(){
		Log.d(TAG,"\tclose" );
		if(socket != null){
			try {
				isConnect = false;
				Log.d(TAG,"socket.close()" );
				if(input != null){
					input.close();
					input =null;
				}

				if(writer != null){
					// Its close flushes what a failed send left, which fails too; the socket is
					// closed all the same.
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					writer = null;
				}

				socket.close();
				// Nulling receiveThread lets isConnetSocket start a new one and tells the old
				// thread, in its catch block, whether it has been replaced.
				socket = null;
				if(receiveThread !=null){
					receiveThread.setStopped(true);
					receiveThread = null;
				}
			}catch (IOException e){
				e.printStackTrace();
				Log.d(TAG,"e"+e.toString());
			}
		}
	}

	/**
	 * Creates a fresh unconnected socket only when none is held; it does not connect it.
	 */
	public  Socket getSocketInstance(){
		if (socket == null) {
			socket = new Socket();
		}

		return socket;
	}

	/**
	 * Returns true at once while isConnect is set, without checking the socket. Otherwise it
	 * returns false with no change when Wi-Fi is not enabled, and false after close() when the
	 * camera type has no known port or connecting fails; on success it starts a receive thread
	 * unless one exists.
	 */
	public synchronized boolean isConnetSocket(){
		Log.d(TAG,"isConnetSocket:  "+isConnect);
		if (!isConnect) {
			try {

				manager = (WifiManager) context.getSystemService(WIFI_SERVICE);
				if (manager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
					return false;
				}
				socket = new Socket();

				// The camera host is taken as the DHCP server of the current Wi-Fi network unless
				// isTest is set; device.host, when set, takes the place of either.
				socketServerAddress = WiFiDeviceRecognition.deviceHost(isTest ? testIP : intToIp(manager.getDhcpInfo().serverAddress));
				Log.d(TAG,"socketServerAddress:"+socketServerAddress );
				address = null;
				if (WiFiDeviceRecognition.getCurrentDevType() == ConfigureUtil.GX_X60) {
					address = new InetSocketAddress(socketServerAddress, WiFiHandlerX60Dev.TCP_PORT);
				}else if(WiFiDeviceRecognition.getCurrentDevType() == ConfigureUtil.GX_X60_NEW){
					address = new InetSocketAddress(socketServerAddress, WiFiHandlerX60NDev.TCP_PORT);
				}
				if(address==null){
					close();
					return false;
				}

				if (socket!=null&&!socket.isConnected()) {
					// Waits at most 3000 ms for the camera to accept; a timeout throws and is
					// handled as a failed connect.
					socket.connect(address, 3000);
				}
			} catch (IOException e) {
				e.printStackTrace();
				Log.d(TAG,"e:"+e.toString());
				close();
				return false;
			}
			Log.d(TAG,"sendTCP Socket  " );
			isConnect = true;
			if (receiveThread ==null) {
				receiveThread = new ReceiveThread();
				receiveThread.start();
			}
		}
		return  isConnect;
	}

	/**
	 * Returns false when no link could be made, true after the line is written and flushed, and
	 * false after a write failure, which also reports tcp_fail_send and closes the link.
	 */
	public synchronized boolean sendTCP(String socketData){
		if(isConnetSocket()){
			try {
				Log.d(TAG,"BufferedWriter: " );
				if (writer==null) {
					writer=new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
				}
				// Each message is sent as exactly one line: text with a line break between a and b
				// goes out as "a b" followed by a single newline.
				String content=socketData.replace("\n", " ")+"\n";
				Log.i(TAG, "content:"+content);

				writer.write(content);
				writer.flush();
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, "connet fail:"+e.toString());
				tachControl.getClientController().upData("tcp_fail_send");
				close();
				return false;
			}
		}
		Log.d(TAG,"sendTCP end");
		return  isConnect;
	}


	class ReceiveThread extends Thread {
		/**
		 * Set by close() or by this thread itself; the loop checks it only between reads.
		 */
		private boolean stopped = false;
		// What has come on this link and is not yet a whole reply.
		private StringBuffer sb = new StringBuffer();

		public  boolean isStopped() {
			return stopped;
		}

		public void setStopped(boolean stopped) {
			this.stopped = stopped;
		}

		@Override
		public void run() {

			while (!stopped) {
				int index = 0;
				DataInputStream dinput = null;
				int len = 0;
				String result = null;
				try {
					// A new DataInputStream is wrapped around the socket stream on each pass; with
					// no socket the thread stops and closes at once.
					if(index==0){
						if ( socket == null || socket.getInputStream() == null){
							stopped = true;
							close();
							return;
						}else{
							dinput = new DataInputStream(socket.getInputStream());
						}
					}
					len = 0;
					byte[] bytes = new byte[1024];
					// Reads up to 1024 bytes, blocking until some arrive; the chunk may hold part
					// of a reply or several.
					len = dinput.read(bytes);
					if(len != (-1)){
						sb.append(new String(bytes, 0, len));
						Log.d(TAG," append: " + len);
					}else{
						// The camera closed the link: a lost link, as a failed read is.
						throw new EOFException();
					}

					if(len > 0){
						// length counts every byte received by this service and is only logged.
						length += len;
						Log.d(TAG," length: "+ length + " len " +len);
						// Each whole reply is taken from the front of what has come, and the part
						// of one that has come so far waits for the next read.
						for (int end = replyEnd(sb); end > 0; end = replyEnd(sb)) {
							Log.d(TAG," result1: "+ sb.toString());
							// Text before the object, such as whitespace between replies, comes
							// along with it and is trimmed; for a buffer {"a":"}"}{"b replyEnd
							// gives 9, so the first object is taken and {"b waits.
							result = sb.substring(0, end).trim();
							sb.delete(0, end);
							Log.d(TAG," result2: "+ result);
							// The number sits from index 9 up to the first comma; a comma before
							// index 9, or an empty or non-numeric span (as when the comma is at
							// 9), skips the reply without reporting it. For a first comma at 12,
							// characters 9 to 11 are parsed.
							int comma = result.indexOf(",");
							if (comma < 9) {
								Log.d(TAG," unexpected message: " + result);
								continue;
							}
							try {
								results = Integer.parseInt(result.substring(9, comma));
							} catch (NumberFormatException e) {
								Log.d(TAG," unexpected message: " + result);
								continue;
							}
							Log.d(TAG,"results" + results);
							// results must be set before this call, since receviceJson reads the
							// field rather than a parameter.
							tachControl.getClientController().upData(receviceJson(result));
						}
					}

				} catch (IOException e) {
					e.printStackTrace();
					stopped = true;
					Log.d(TAG,"ReceiveThread e.printStackTrace()");
					// Any read error or the link's end ends the thread, reports "tcp_fail_receive"
					// and closes the connection, unless a newer link's thread has taken over
					// since close() let this one go.
					synchronized (TcpService.this) {
						if (receiveThread != null && receiveThread != this) {
							return;
						}
						tachControl.getClientController().upData("tcp_fail_receive");
						close();
					}
				}
			}
		}
	}

	/**
	 * Number parsed from the current reply by the receive thread; receviceJson chooses between its
	 * photo, video and command paths by it.
	 */
	int results;
	int length=0;

	/**
	 * Returns the string passed to upData: the reply itself for results of 90 or more,
	 * out-of-range commands, or unparsable JSON and numbers, and "sdcard_update" for an SD status
	 * reply. At 90 it posts Lw_Deal_Photo and above 90 Lw_Deal_Video to the context's
	 * normalHandler, so they run on that handler's thread rather than the receive thread.
	 */
	private String receviceJson(String recevice){

		final CameraInfo cInfo;
		final TachApplication tachApplication;
		try {
			JSONObject recevicRoot = new JSONObject(recevice);
			// CMD arrives as a string and is parsed; PARAM is itself a JSON string, parsed again
			// below, and is only needed below 90.
			int cmd = Integer.valueOf(recevicRoot.getString("CMD"));

			Log.d(TAG, "cmd1" + cmd);

			if(results >= 90){
				if(results == 90){
					tachControl.getContext().normalHandler.post(new Runnable(){
						public void run(){
							tachControl.getContext().Lw_Deal_Photo();
						}
					});
				}

				if(results > 90){
					tachControl.getContext().normalHandler.post(new Runnable(){
						public void run(){
							tachControl.getContext().Lw_Deal_Video();
						}
					});
				}
				return recevice;
			}

			JSONObject recevicDatas = new JSONObject(recevicRoot.getString("PARAM"));

			cInfo = new CameraInfo();
			tachApplication = TachApplication.getInstance();
			Config.SEQ_CMD[] seqCmds = Config.SEQ_CMD.values();
			// CMD is used as an ordinal of SEQ_CMD, so an out-of-range value returns the raw reply
			// rather than throwing.
			if (cmd < 0 || cmd >= seqCmds.length) {
				return recevice;
			}
			Config.SEQ_CMD seq_cmd = seqCmds[cmd];
			switch (seq_cmd) {

				case CMD_IND_SD_STS_UPDATE:

					int online = Integer.valueOf(recevicDatas.getString("online"));
					// Only online 1 updates the stored sizes, creating the application's
					// CameraInfo if it has none, and notifies the handler; any other value still
					// returns sdcard_update.
					if(online==1){
						cInfo.setSdcardFreeSpace(Integer.valueOf(recevicDatas.getString("freeSpace")));
						cInfo.setSdcardUsedSpace(Integer.valueOf(recevicDatas.getString("usedSpace")));
						cInfo.setSdcardTotalSpace(Integer.valueOf(recevicDatas.getString("totalSpace")));
						if(tachApplication.getCameraInfo()==null){
							tachApplication.setCameraInfo(new CameraInfo());
						}
						tachApplication.getCameraInfo().setSDcardDate(cInfo);

						Message msg = handler.obtainMessage();
						msg.what = MSG_SHOW_SDCARD;
						msg.arg1 = cInfo.getStatus();
						handler.sendMessage(msg);
					}
					return "sdcard_update";

				default:

					break;
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return recevice;
	}

	/**
	 * The length of the first whole JSON object in text, braces inside strings aside, or 0 while
	 * it has not all come; a '}' outside any object ends what is before it.
	 */
	private static int replyEnd(CharSequence text) {
		// depth counts open braces outside strings; inside a string a backslash skips the next
		// character, so an escaped quote does not end the string.
		int depth = 0;
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quoted) {
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					quoted = false;
				}
			} else if (c == '"') {
				quoted = true;
			} else if (c == '{') {
				depth++;
			} else if (c == '}' && --depth <= 0) {
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * 将整型 IP 地址转成点分十进制字符串
	 */
	private static String intToIp(int i) {
		// DhcpInfo stores the address with the first octet in the low byte, so 0x0100A8C0 gives
		// 192.168.0.1.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}
	public boolean isConnect() {
		return isConnect;
	}

	/**
	 * Changes only the flag, not the socket, yet it decides whether isConnetSocket reconnects or
	 * returns true at once.
	 */
	public void setConnect(boolean isConnect) {
		this.isConnect = isConnect;
	}

}
