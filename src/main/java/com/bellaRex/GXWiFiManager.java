/*
 * Keeps one lazily created instance that turns Wi-Fi on, listens for network-state broadcasts and,
 * on the first CONNECTED state, asks WiFiDeviceRecognition for a device-specific WiFiHandler
 * chosen from the current gateway and SSID. setContext must run before the first getInstance,
 * because the constructor reads the static context. openConnection registers the receiver. A
 * worker thread then initializes the link, optionally starts video and starts a SerialSender for
 * control data. A DISCONNECTED state or closeConnection tears these down. The camera, SD-card and
 * display methods forward to the current handler, and only some of them check it for null.
 */
package com.bellaRex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Parcelable;

import com.telnotra.ConfigureParameter;
import com.telnotra.ConfigureUtil;
import com.telnotra.WiFiDeviceRecognition;
import com.milerix.MySharedPreferences;
import com.milerix.MySharedPreferences2;
import com.milerix.gxSelectUFOActivity;
import com.util.WiFiHandler;
import com.util.serial.SerialSender;

public class GXWiFiManager {
	private static GXWiFiManager mGXWiFiManager;
	
	/**
	 * Used for system services, receiver registration and preferences, so it must be set before
	 * getInstance is first called.
	 */
	private static gxSelectUFOActivity mContext = null;
	private WifiManager mWifiManager = null;
	private MyWiFiInfo mMyWiFiInfo;
	
	/**
	 * Stays null until recognition succeeds. Each new connection replaces it, and a failed
	 * recognition sets it back to null.
	 */
	private WiFiHandler mWiFiHandler = null;
	
	private SerialSender mSerialSender = null;
	/**
	 * Set once a handler exists for the current network, so repeated CONNECTED broadcasts do not
	 * rebuild the link. It is cleared by openConnection, by DISCONNECTED and by failed
	 * recognition.
	 */
	public boolean connectingAvailable = false;
	public boolean isControlPause = false;
	
	public boolean isStartVideo = true;
	
	private IntentFilter intentFilter;
	/**
	 * Lets unregisterWiFiStateReceiver skip the call when nothing is registered, since
	 * Context.unregisterReceiver throws for a receiver that is not registered.
	 */
	private boolean isReceiverRegister = false;
	
	private AvailableConnectionOnConnectedListener mAvailableConnectionOnConnectedListener;
	
	public interface AvailableConnectionOnConnectedListener {
		public void onAvailableConnected();
		
		public void onUnavailableConnected();
		
		public void onDisconnected();
	}
	
	/**
	 * The listener gets onAvailableConnected once a handler is found and onDisconnected on a
	 * DISCONNECTED state. It may be null.
	 */
	public void setAvailableConnectionOnConnectedListener(AvailableConnectionOnConnectedListener l) {
		mAvailableConnectionOnConnectedListener = l;
	}
	
	public static void setContext(gxSelectUFOActivity context) {
		mContext = context;
	}
	
	public static GXWiFiManager getInstance() {
		if (mGXWiFiManager == null)
			mGXWiFiManager = new GXWiFiManager();
		return mGXWiFiManager;
	}
	
	private  GXWiFiManager() {
		mWifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);

		// 自动打开WIFI
		if (!mWifiManager.isWifiEnabled()) {
			// The enable request is not awaited. The connection is reported later through the
			// broadcasts in the filter below.
			mWifiManager.setWifiEnabled(true);
		}

		
		mMyWiFiInfo = MyWiFiInfo.getInstance();
		
		intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
		intentFilter.addAction("connected");
		intentFilter
				.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
	}
	
	public WiFiHandler getWiFiHandler() {
		return mWiFiHandler;
	}
	
	public void setStartVideo(boolean isStartVideo) {
		this.isStartVideo = isStartVideo;
	}
	
	/**
	 * Unlike rotateScreen or getFPS, this method and the SD and recording methods below use the
	 * handler without a null check, so they assume a connection has already produced one.
	 */
	public void startSDRecord() {
		mWiFiHandler.startSDRecord();
	}
	
	/**
	 * 停止SD卡录像
	 */
	public void stopSDRecord() {
		mWiFiHandler.stopSDRecord();
	}
	
	/**
	 * 是否正在进行SD卡录像
	 * 
	 * @return 是否正在进行SD卡录像
	 */
	public boolean isRecordingSD() {
		return mWiFiHandler.isRecordingSD();
	}
	
	/**
	 * 开始SD卡格式化
	 * 
	 * @return 结果
	 */
	public boolean startSDFormat() {
		return mWiFiHandler.startSDFormat();
	}
	
	/**
	 * 停止SD卡格式化
	 * 
	 * @return 结果
	 */
	public boolean stopSDFormat() {
		return mWiFiHandler.stopSDFormat();
	}
	
	public int getSDFormatState() {
		return mWiFiHandler.getSDFormatState();
	}
	
	public int gxGetSDState() {
		return mWiFiHandler.getSDState();
	}
	
	/**
	 * SD卡拍照
	 * 
	 * @return 结果
	 */
	public  boolean SDTakePhoto() {
		return mWiFiHandler.SDshot();
	}
	
	/**
	 * 拍照
	 * 
	 * @return 结果
	 */
	public boolean takePhoto() {
		//这两个机型拍照时控制大灯
		if(ConfigureParameter.APP=="E_DRONE" || ConfigureParameter.APP=="GD_WIFIUFO"){
			gxSelectUFOActivity.startCameraLed(gxSelectUFOActivity.userID);
		}
		
		return mWiFiHandler.takePhoto(null, null);
	}
	
	/**
	 * 开始录像
	 */
	public void startRecord() {
		mWiFiHandler.startRecord(null);
		// Recording starts before the LED command here, and in stopRecord it stops before the LED
		// is switched off.
		if(ConfigureParameter.APP=="E_DRONE" || ConfigureParameter.APP=="GD_WIFIUFO"){
			gxSelectUFOActivity.startVideoLed(gxSelectUFOActivity.userID);
		}
	}
	
	/**
	 * 停止录像
	 */
	public void stopRecord() {
		mWiFiHandler.stopRecord(null);
		if(ConfigureParameter.APP=="E_DRONE" || ConfigureParameter.APP=="GD_WIFIUFO"){
			gxSelectUFOActivity.stopVideoLed(gxSelectUFOActivity.userID);
		}
	}
	
	/**
	 * 翻转屏幕
	 */
	public void rotateScreen() {
		if (mWiFiHandler != null) {
			mWiFiHandler.rotateScreen();
		}
	}
	
	public int getFPS() {
		return mWiFiHandler != null ? mWiFiHandler.getFPS() : 0;
	}
	
	/**
	 * 显示双屏
	 * 
	 * @param isTwoScreen
	 * @param isOriginalRatio
	 */
	public void twoScreen(final boolean isTwoScreen, final boolean isOriginalRatio) {
		if (mWiFiHandler != null) {
			mWiFiHandler.twoScreen(isTwoScreen, isOriginalRatio);
		}
	}
	
	/**
	 * 是否支持SD卡
	 * 
	 * @return 是否支持SD卡
	 */
	public boolean isSupportSD() {
		return mWiFiHandler != null ? mWiFiHandler.isSupportSD() : false;
	}
	
	/**
	 * 是否支持清晰视频
	 * 
	 * @return true--支持清晰视频
	 */
	public boolean isSupportVideoDefinitionSwitch() {
		return mWiFiHandler != null ? mWiFiHandler.isSupportVideoDefinitionSwitch() : false;
	}
	
	private void registerWiFiStateReceiver() {
		mContext.registerReceiver(wifiStateListener, intentFilter);
		isReceiverRegister = true;
	}
	
	private void unregisterWiFiStateReceiver() {
		if (isReceiverRegister) {
			mContext.unregisterReceiver(wifiStateListener);
			isReceiverRegister = false;
		}
	}

	/**
	 * Only starts listening. The handler and control sender are created later, when the first
	 * CONNECTED broadcast arrives.
	 */
	public void openConnection() {
		// Clearing the flag lets the next CONNECTED state build a fresh handler.
		// NETWORK_STATE_CHANGED_ACTION is sticky, so if the phone is already on a network, its
		// CONNECTED state arrives right after registration.
		connectingAvailable = false;
		// 监听网络
		registerWiFiStateReceiver();
	}

	/**
	 * The sender is stopped first so no more control data goes to the handler. The receiver is
	 * removed next so a later CONNECTED state cannot rebuild the link. The handler reference and
	 * connectingAvailable are left as they are.
	 */
	public void closeConnection() {
		// 停止发送遥控数据
		if(mSerialSender != null){
			mSerialSender.stopSender();
			mSerialSender = null;
		}
		
		// 取消注册监听网络
		
		unregisterWiFiStateReceiver();
		
		if (mWiFiHandler != null) {
			mWiFiHandler.closeConnection();
			mWiFiHandler.stopVideo(null);
		}
	}
	
	
	private BroadcastReceiver wifiStateListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action is acted on, and within it only the CONNECTED and DISCONNECTED
			// states. Other states, such as CONNECTING, are ignored.
			String action = intent.getAction();
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				Parcelable parcelableExtra = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (null != parcelableExtra) {
					NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
					NetworkInfo.State state = networkInfo.getState();
					// The system sends CONNECTED more than once for one connection: the link is set
					// up for the first and kept for the others.
					if (state == NetworkInfo.State.CONNECTED && !connectingAvailable) {
						// Gateway and SSID are read from MyWiFiInfo at the moment of the
						// broadcast. A null result takes the unusable-network branch below.
						mWiFiHandler = WiFiDeviceRecognition.getWiFiHandler(mContext, 
								mMyWiFiInfo.getCurrentGateway(), mMyWiFiInfo.getCurrentWifiSsid());
						
						if (mWiFiHandler == null) {
							// Leaving the flag false means the next CONNECTED broadcast retries
							// recognition.
							GXWiFiManager.this.connectingAvailable = false;
							
							if(mContext.isSMS6Error()){
								mContext.displayScreenInBackground();
							}
						} else {
							GXWiFiManager.this.connectingAvailable = true;
							gxSelectUFOActivity.devType = WiFiDeviceRecognition.getCurrentDevType();
							
							if (mAvailableConnectionOnConnectedListener != null) {
								// The receiver runs on the main thread and this call comes before
								// the setup thread starts, so the link is not yet initialized when
								// onAvailableConnected runs.
								mAvailableConnectionOnConnectedListener.onAvailableConnected();
							}
							
							// Setup runs off the broadcast thread. Looper.prepare lets code on this
							// thread create Handlers.
							new Thread() {
								public void run() {
									Looper.prepare();
									// Each step needs the previous one to succeed: initConnection,
									// then the saved two-screen setting, then startVideo if
									// isStartVideo is set, then the post-connect steps. For
									// example, with isStartVideo false and a successful init,
									// isSuccess stays true, so control data is still sent without
									// video.
									boolean isSuccess = mWiFiHandler.initConnection();
									if(isSuccess){
										boolean isTwoScreen = new MySharedPreferences(mContext).getTwoScreenSwitch();
										mWiFiHandler.twoScreen(isTwoScreen, true);
									}
									
									if (isSuccess && isStartVideo) {
										isSuccess = mWiFiHandler.startVideo(null);
									}
									if(isSuccess) {
										
										if(ConfigureParameter.APP == "CX_10WIFI" 
												|| ConfigureParameter.APP == "JET_JAT_ULTRA"
												|| ConfigureParameter.APP == "YXIANG_WIFI"){
											int flags = gxSelectUFOActivity.getVideoOrientation(gxSelectUFOActivity.userID);
											// For the three APP values tested above, a stored
											// orientation value of 3 for the current user triggers
											// reversalVideoCasually.
											if(3 == flags){
												gxSelectUFOActivity.reversalVideoCasually(gxSelectUFOActivity.userID);
											}
										}
										
										// 除4号机型外，初始化并发送遥控数据
										if (WiFiDeviceRecognition.getCurrentDevType() != ConfigureUtil.MJX) {
											// Devices of type ConfigureUtil.MJX get no
											// SerialSender, so for them setControlPause only
											// stores the flag.
											mWiFiHandler.initSendControlData(null);
											sendControlData();
										}
										
										// SSID含mdl的机型，首次连接时翻转视频
										if(mMyWiFiInfo.getCurrentWifiSsid().toLowerCase().contains("mdl")){
											MySharedPreferences sp = new MySharedPreferences(mContext);
											boolean isReversalVideo = sp.getReversalVideo();
											if(!isReversalVideo){
											gxSelectUFOActivity.reversalVideo(gxSelectUFOActivity.userID);
											sp.saveReversalVideo();
											}
										}
										
										// 上报SD卡初始状态
										WiFiHandler.setInitSDStatus(mWiFiHandler.getSDState());
										// The SD state is read once per successful setup and
										// stored under the key "SD_STATUS", as the value then held
										// in WiFiHandler.SDInitStatus.
										MySharedPreferences2.getInstance().setSDStatus("SD_STATUS", WiFiHandler.SDInitStatus);
									}
								}
							}.start();
						}
					} else if (state == NetworkInfo.State.DISCONNECTED) {
						if (mAvailableConnectionOnConnectedListener != null) {
							mAvailableConnectionOnConnectedListener.onDisconnected();
						}
						
						// Clearing the flag lets the next CONNECTED state rebuild the link. Here
						// video stops before the connection closes, the reverse of the order in
						// closeConnection.
						GXWiFiManager.this.connectingAvailable = false;
						
						if (mWiFiHandler != null) {
							mWiFiHandler.stopVideo(null);
							mWiFiHandler.closeConnection();
						}
						if (mSerialSender != null) {
							mSerialSender.stopSender();
							mSerialSender = null;
						}
						
						if(mContext.isSMS6Error()){
							mContext.displayScreenInBackground();
						}
					}
				}
			}
		}
	};
	
	/**
	 * Any running sender is stopped before the new one is made, so at most one sends at a time.
	 * The pause state is set before startSender so it holds from the start.
	 */
	private void sendControlData() {
		if ((mSerialSender != null)) {
			mSerialSender.stopSender();
		}
		
		mSerialSender = new SerialSender(mContext, mWiFiHandler);
		mSerialSender.setPause(isControlPause);
		mSerialSender.startSender();
	}
	
	public void setControlPause(boolean isControlPause) {
		// Stored even when there is no sender, so the next sendControlData applies it.
		this.isControlPause = isControlPause;
		if (mSerialSender != null) {
			mSerialSender.setPause(isControlPause);
		}
	} 
}
