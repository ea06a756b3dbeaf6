package com.milerix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telnotra.ConfigureUtil;
import com.telnotra.WiFiDeviceRecognition;
import com.welterix.technology.pnj_sky.R;
import com.bellaRex.MyWiFiInfo;
import com.util.WiFiHandler;

/**
 * Screen for renaming the Wi-Fi access point of the device the phone is connected to. Only the
 * name group is shown. The form and buttons are wired only after a CONNECTED network event finds a
 * matching WiFiHandler.
 */
public class SetWiFiActivity extends Activity {
	private ImageView backImage;
	private final boolean isApSetting = true;
	private final boolean isPasswordSetting = false;
	private final boolean isChannelSetting = false;
	private ProgressBar mProgressBar;
	private Handler handler = new Handler();
	private MyWiFiInfo mMyWiFiInfo;
	public String currentWiFiAP = "";

	private WiFiHandler mWiFiHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, // 设置全屏
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.set_wifi);
		init();

		// receive a broadcast message whenever the WiFi connection's state is changed
		mMyWiFiInfo = MyWiFiInfo.getInstance();
		IntentFilter wifiComingFilter = new IntentFilter();
		wifiComingFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		wifiComingFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		wifiComingFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
		// onReceive acts only on NETWORK_STATE_CHANGED_ACTION. The other actions here reach it but
		// are ignored.
		wifiComingFilter.addAction("connected");
		wifiComingFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		wifiComingFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		wifiComingFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		wifiComingFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		// Registered here and unregistered in onDestroy; these two calls must stay paired.
		registerReceiver(wifiBroadcastReceiver, wifiComingFilter);
	}

	private void init() {
		LinearLayout channelSettingLinearLayout = (LinearLayout) findViewById(R.id.channel_setting_group);
		channelSettingLinearLayout.setVisibility(View.GONE);
		LinearLayout passwordSettingLinearLayout = (LinearLayout) findViewById(R.id.password_setting_group);
		passwordSettingLinearLayout.setVisibility(View.GONE);

		backImage = (ImageView) findViewById(R.id.back_button);
		backImage.setOnClickListener(backOnClickListener);
		// Stays visible until a connection is recognised and the form is filled.
		mProgressBar = (ProgressBar)findViewById(com.tortador.mr100_demo.R.id.progress_bar);
		mProgressBar.setVisibility(View.VISIBLE);
	}

	private OnClickListener backOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Logs out and closes; no other screen is started.
			gxSelectUFOActivity.logout(gxSelectUFOActivity.userID);
			SetWiFiActivity.this.finish();
		}
	};

	private EditText editWiFiName;
	private EditText editPassword;
	private EditText editChannel;

	private Button reset;
	// Button to save the name and password
	private Button saveWiFiNameNPassword;

	private String oldSsid;
	private String oldPassword;
	private int oldChannel;
	
	private OnClickListener resetOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Restart the device
			gxSelectUFOActivity.restartDev(gxSelectUFOActivity.userID);
			Toast.makeText(SetWiFiActivity.this,"设备重启中......，如果没有发现设备WiFi AP名字，则需重新上电！",
					Toast.LENGTH_LONG).show();
		}
	};
	
	
	/**
	 * Only the name is taken from the form. The password is always "" and the channel 0.
	 */
	private OnClickListener saveWiFiNameNPasswordClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			String newPassword = "";
			int newChannel = 0;
			
			String newWiFiName = editWiFiName.getText().toString();
			
			// For device type 7, a trailing six-character suffix equal to the old SSID's is stripped before saving
			if (newWiFiName != null && !newWiFiName.equals("")) {
				
				// Device type 7: if the new name is longer than 6 characters and ends with the
				// same 6 characters as the old SSID, that suffix is removed. For example, old
				// "CAM_A1B2C3" and new "MyCar_A1B2C3" save "MyCar_". An old SSID shorter than 6
				// characters strips nothing.
				if( WiFiDeviceRecognition.getCurrentDevType() == ConfigureUtil.GX_BW ){
					int length = newWiFiName.length();
					int oldLength = oldSsid.length();
					if (length > 6 && oldLength >= 6) {
						String endStr = newWiFiName.substring(length - 6, length);
						String oldEndStr = oldSsid.substring(oldLength - 6,oldLength);
						if (endStr.equals(oldEndStr)) {
							newWiFiName = newWiFiName.substring(0, length - 6);
						}
					}
				}
					
				// For type 8 the && skips modifyWiFiSsid, and setWiFiConfig2 sends the name with
				// channel 0 and an empty password. Other types must get true from modifyWiFiSsid,
				// and fail when the network now on has no handler. Every path that does not fail
				// restarts the device.
				if( WiFiDeviceRecognition.getCurrentDevType() != ConfigureUtil.GX_W90 && 
						(mWiFiHandler == null || !mWiFiHandler.modifyWiFiSsid(newWiFiName))){
							Toast.makeText(SetWiFiActivity.this,"设置WiFi密码失败，请检查网络",  
				              Toast.LENGTH_SHORT).show(); 
				}else {
					
					if(WiFiDeviceRecognition.getCurrentDevType() == ConfigureUtil.GX_W90){
						gxSelectUFOActivity.setWiFiConfig2(gxSelectUFOActivity.userID, newWiFiName, newChannel, newPassword);
					}
					//设置成功后重启设备
					gxSelectUFOActivity.restartDev(gxSelectUFOActivity.userID);
					Toast.makeText(SetWiFiActivity.this,"成功！请断电重启设备",  
						              Toast.LENGTH_SHORT).show(); 
				}
				
				
			} else {
                  Toast.makeText(SetWiFiActivity.this,"WiFi名不能为空",  
		              Toast.LENGTH_SHORT).show();   
		          }
		}
		
};


//注销WiFi状态监听
@Override
protected void onDestroy() {
	super.onDestroy();
	unregisterReceiver( wifiBroadcastReceiver );
}

public boolean connectingAvailable = false;

	/**
	 * Only a CONNECTED state leads to work. The first such event of a connection starts a thread
	 * and wires the buttons; the system sends CONNECTED more than once for one connection, and the
	 * others leave the screen and what the user typed alone. DISCONNECTED ends the connection.
	 */
	private BroadcastReceiver wifiBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				
				Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);			
				if (null != parcelableExtra) {
					NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
					NetworkInfo.State state = networkInfo.getState();
					
					boolean isConnected = (state == NetworkInfo.State.CONNECTED);
					if (isConnected && !connectingAvailable) {
						currentWiFiAP = mMyWiFiInfo.getCurrentWifiSsid();
						
						// The handler is chosen from the gateway and SSID. A null result leaves
						// the buttons unwired and the progress bar showing.
						mWiFiHandler = WiFiDeviceRecognition.getWiFiHandler(context, mMyWiFiInfo.getCurrentGateway(), mMyWiFiInfo.getCurrentWifiSsid()); 
						
						if (mWiFiHandler == null) {
							connectingAvailable = false;
						} else {
							connectingAvailable = true;
							// initConnection runs off the main thread. Looper.prepare lets code on
							// this thread create Handlers.
							new Thread() {
								@Override
								public void run() {
									Looper.prepare();
									mWiFiHandler
											.initConnection();
									


									// 保存wifi名字和密码按钮
									saveWiFiNameNPassword = (Button) findViewById(R.id.save_name_password);
									saveWiFiNameNPassword
											.setOnClickListener(saveWiFiNameNPasswordClickListener);
									
									// 重启设备
									reset = (Button) findViewById(R.id.reset);
									reset
											.setOnClickListener(resetOnClickListener);
										
									editWiFiName = (EditText) findViewById(R.id.edit_wifi_name);
									editPassword = (EditText) findViewById(R.id.edit_wifi_password);
									editChannel = (EditText) findViewById(R.id.edit_channel);

									// 从当前WiFi信息获取的数据
									oldSsid = mMyWiFiInfo
											.getCurrentWifiSsid();
								
									oldPassword = "";
									oldChannel = mMyWiFiInfo.getCurrentChannel();

									// Views are updated through handler, which was created on the
									// main thread, because this worker thread must not touch them.
									handler.post(new Runnable() {
										@Override
										public void run() {
											editWiFiName.setText(oldSsid);
											editPassword
													.setText(oldPassword);
											editChannel.setText(""
													+ oldChannel);
											
											mProgressBar.setVisibility(View.GONE);
										}
									});
								}
							}.start();
						}
					} else if (state == NetworkInfo.State.DISCONNECTED) {
						connectingAvailable = false;
					}
				}
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Logs out and closes, like the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gxSelectUFOActivity.logout(gxSelectUFOActivity.userID);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
