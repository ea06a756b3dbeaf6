/*
 * Shows the app's home screen and sends the user on to the instruction, settings, album or
 * device-selection screens. onCreate reads stored preferences and binds whichever buttons the
 * layout holds. It also computes touch zones from the screen size, registers sensor listeners,
 * switches Wi-Fi on and, for two builds, registers a Wi-Fi state receiver. For several builds,
 * lifting a finger on the root view opens a screen chosen by the touch position, with each build
 * using its own proportions of the screen. Navigation goes through StartIntent, which finishes
 * this activity. Sensor listeners are released in onDestroy, and the receiver in onDestroy or
 * onKeyDown under the same build check that registered it.
 */
package com.milerix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortador.mr100.app.H264Activity;
import com.telnotra.ConfigureParameter;
import com.telnotra.WiFiDeviceRecognition;
import com.welterix.technology.pnj_sky.R;
import com.bellaRex.MyWiFiInfo;
import com.util.WiFiHandler;
import com.util.WiFiHandlerX60Dev;
import com.util.WiFiHandlerX60NDev;
import com.util.language.StringsFollowLanguage;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends Activity implements SensorEventListener {
	public static final String ACTIVITY_FLAG = "HOME_ACTIVITY";

	private ImageView altitudeHoldPlay ;
	private ImageView normalPlay ;
	private ImageView languageSwitch ;
	private ImageView titleLogo;


	private ImageView gx_play_id = null;
	private ImageView gx_help_id = null;
	private ImageView gx_review_id = null;
	private ImageView gx_updata_id = null;
	private ImageView gx_game_id = null;
	private ImageView gx_user_id = null;
	private SensorManager sensormanager = null;// 定义Sensor管理器
	private ImageView gx_info_id = null;
	private ImageView gx_gif_id = null;
	private ViewGroup home = null;
	List<ImageView> list = new ArrayList<ImageView>();
	private int i = 1;
	private WifiManager wifi = null;
	/**
	 * Replaced in onCreate by the array from MySharedPreferences.Get_Date; only element 1 is read
	 * here, to set Flag_Sensor.
	 */
	private int[] buf = new int[10];
	private MySharedPreferences preferenServer = null;
	/**
	 * Width and Height hold the full display size in pixels and scale the per-build touch zones;
	 * minHeight and maxHeight bound the vertical band used by the zone-edge build.
	 */
	private int Width = 0, Height = 0,maxHeight,minHeight;
	/**
	 * Horizontal zone edges set by initCoordinate; neighbouring zones share one edge value.
	 */
	private int playLeft,playRight,helpLeft,helpRight,settingLeft,settingRight;
	/**
	 * Copied from buf[1]; only odd values let the accelerometer turn the screen.
	 */
	private int Flag_Sensor = 0;
	private boolean isStop = false;
	private ImageView pb;
	/**
	 * Starts as an empty drawable so the animation helpers have an object before init swaps in the
	 * layout's animation.
	 */
	private AnimationDrawable animDown = new AnimationDrawable();
	/**
	 * Created with the activity on the main thread, so runnables posted from the animation
	 * helpers' worker threads run there.
	 */
	private Handler handler = new Handler();
	private ViewGroup homeRelativeLayout = null;
	private int language = -1;
	public  WiFiHandler mWiFiHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout must be set before init looks up its views.
		setContentView(R.layout.main_custom);
		DisplayMetrics outMetrics = getResources().getDisplayMetrics();
		Width = outMetrics.widthPixels;
		Height = outMetrics.heightPixels;
		preferenServer = new MySharedPreferences(this);
		buf = preferenServer.Get_Date();
		language = preferenServer.getLanguageSwitch();
		init();
		initCoordinate();
		// Set before the listeners are registered, so the first sensor event already sees the
		// stored setting.
		Flag_Sensor = buf[1];
		Init_Sensor();
		wifi = (WifiManager) getSystemService(WIFI_SERVICE);
		// Asks for Wi-Fi to be switched on when it is off; the call returns before the radio is
		// actually up.
		if (!wifi.isWifiEnabled()) {
			wifi.setWifiEnabled(true);
		}
		homeRelativeLayout  = (ViewGroup) findViewById(R.id.home);
		homeRelativeLayout.setOnTouchListener(homeOnTouchListener);


		// Only these two builds register the receiver. onDestroy and onKeyDown unregister under
		// the same condition, so all three checks must stay in step. unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		if(ConfigureParameter.APP == "CX_10WIFI" || ConfigureParameter.APP == "CX_36")
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			filter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
			filter.addAction("connected");
			filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
			filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

			registerReceiver(wifiBroadcastReceiver, filter);
		}
		// Picks a device handler from the current gateway and SSID; playClickListener treats a
		// null handler as no recognised device and opens device selection.
		MyWiFiInfo mMyWiFiInfo = MyWiFiInfo.getInstance();
		this.mWiFiHandler =	WiFiDeviceRecognition.getWiFiHandler(this.getApplicationContext(), mMyWiFiInfo.getCurrentGateway(), mMyWiFiInfo.getCurrentWifiSsid());
	}

	// 初始化触摸按钮区域的坐标
	private void initCoordinate() {
		// Scales an 854x480 reference layout to the display with truncating integer division: for
		// 1920x1080, minHeight=877, maxHeight=1012, help spans 899–1259, setting 1259–1573 and
		// play 1573 to the right edge.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		minHeight =  (height * 390) / 480;
		maxHeight =  (height * 450) / 480;
		helpLeft =  (width * 400) / 854;
		helpRight =  (width * 560) / 854;
		settingLeft = helpRight;
		settingRight =  (width * 700)/854;
		playLeft = settingRight;
		playRight = width;
	}

	/**
	 * Restarts the frame animation in a loop; the worker thread only posts to handler, so the
	 * drawable itself is changed on the main thread.
	 */
	private void starAnim_Lalian() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Stopping first makes start replay from the first frame when the
						// animation was already running.
						if(animDown.isRunning()){
							animDown.stop();
						}
						animDown.start();
						animDown.setOneShot(false);
					}
				});
			}
		}.start();
	}


	/**
	 * Stops the loop and clears any view animation on pb, which init must have found in the
	 * layout.
	 */
	private void stopAnim_Lalian() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				handler.post(new Runnable() {
					@Override
					public void run() {
						animDown.stop();
						pb.clearAnimation();
						pb.destroyDrawingCache();
					}
				});
			}
		}.start();
	}

	/**
	 * 初始化加速度传感器
	 */
	private void Init_Sensor() {
		sensormanager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = sensormanager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		// Without an accelerometer no listener is registered at all, orientation included, so
		// onSensorChanged never runs.
		if (sensors == null || sensors.size() == 0) {
			return;
		} else {
			for (Sensor sensor : sensors) {
				sensormanager.registerListener(this,
						sensormanager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_GAME);
			}
			// Orientation events reach onSensorChanged but fall through its switch, which handles
			// only the accelerometer.
			sensors = sensormanager.getSensorList(Sensor.TYPE_ORIENTATION);
			if (sensors == null || sensors.size() == 0) {
				return;
			} else {
				for (Sensor sensor : sensors) {
					sensormanager.registerListener(this,
							sensormanager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
							SensorManager.SENSOR_DELAY_NORMAL);
				}
			}
		}
	}

	private void languageInit(){

	}


	@SuppressLint("NewApi")
	private void init() {
		// Each view gets its listener only when the layout contains it, so layouts lacking some
		// buttons still load.
		homeRelativeLayout  = (ViewGroup) findViewById(R.id.home);
		homeRelativeLayout.setOnTouchListener(homeOnTouchListener);
		gx_play_id = (ImageView) findViewById(R.id.start_view);
		gx_help_id = (ImageView) findViewById(R.id.help_view);
		gx_user_id = (ImageView) findViewById(R.id.setting_view);// 用户设置
		if (gx_help_id != null) {
			gx_help_id.setOnClickListener(helpClickListener);
		}
		if (gx_play_id != null) {
			gx_play_id.setOnClickListener(playClickListener);
		}
		if (gx_user_id != null) {
			gx_user_id.setOnClickListener(userClickListener);
		}

		gx_review_id = (ImageView) findViewById(R.id.review_ufo_id);// 回看
		gx_updata_id = (ImageView) findViewById(R.id.updata_ufo_id);// 升级
		gx_game_id = (ImageView) findViewById(R.id.game_ufo_id);// 游戏
		if (gx_review_id != null) {
			gx_review_id.setOnClickListener(reviewClickListener);
		}
		if (gx_updata_id != null) {
			gx_updata_id.setOnClickListener(updateClickListener);
		}
		if (gx_game_id != null) {
			gx_game_id.setOnClickListener(gameClickListener);
		}
		altitudeHoldPlay = (ImageView) findViewById(R.id.alt_hold_play);
		if(altitudeHoldPlay != null){
			altitudeHoldPlay.setOnClickListener(altHoldPlayOnClickListener);
		}
		normalPlay = (ImageView) findViewById(R.id.normal_play);
		if(normalPlay != null){
			normalPlay.setOnClickListener(normalPlayOnClickListener);
		}
		languageSwitch = (ImageView)findViewById(R.id.language_switch);
		if(languageSwitch != null){
			languageSwitch.setOnClickListener(languageSwitchOnClickListener);
		}
		titleLogo = (ImageView)findViewById(R.id.home_info_id);

		languageInit();

		// Only this build wires the setting text, and its layout must contain that view or
		// setOnClickListener throws.
		if (ConfigureParameter.APP == "GX_SETTING") {
			TextView textView = (TextView) findViewById(R.id.setting);
			textView.setOnClickListener(settingOnClickListener);
		}
		pb = (ImageView) findViewById(R.id.ProgressBar01);
		if (pb != null) {
			// The animation resource becomes pb's background, and the drawable read back is the
			// one the animation helpers drive.
			pb.setBackgroundResource(R.anim.gx_gif);
			animDown = (AnimationDrawable) pb.getBackground();
		}

		String app = ConfigureParameter.APP;

		if (pb != null) {
			// The progress animation view starts hidden in every build.
			pb.setVisibility(View.GONE);
		}
		// These builds hide the three buttons and rely on the homeOnTouchListener zones instead;
		// their layouts must contain the buttons or setVisibility throws.
		if (app == "SKYLINE"
				|| app == "RASTAR_WIFIUFO"
				|| app == "POLAROID_DRONE"
				|| app == "SWIFT_STREAM") {// 隐藏帮助、开始、设置按钮，改用触摸区域
			gx_help_id.setVisibility(View.GONE);
			gx_play_id.setVisibility(View.GONE);
			gx_user_id.setVisibility(View.GONE);
		}
		if (app == "SM_UFO") {
			// This build adds a link image that opens the shop page in a browser through an
			// ACTION_VIEW intent.
			ImageView shopLink = (ImageView)findViewById(R.id.shop_link);
			shopLink.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Uri uri = Uri.parse("https://shop.example/Quadrocopter-Video-Next-Ersatzteile/");
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					HomeActivity.this.startActivity(it);
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Finishing here keeps Back from returning to this screen. The receiver is released in
	 * onDestroy.
	 */
	private void StartIntent(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		startActivity(intent);
		this.finish();
	}

	/**
	 * Stores i under "index" in the private "save" file; commit writes synchronously, so the value
	 * is stored before the next screen starts.
	 */
	private void WriteSharedPreferences(int i) {
		// 实例化SharedPreferences对象
		SharedPreferences mySharePreferences = getSharedPreferences("save",
				Activity.MODE_PRIVATE);
		// 实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor = mySharePreferences.edit();
		// 用putInt的方法保存数据
		editor.putInt("index", i);
		// 提交当前数据
		editor.commit();
	}

	/**
	 * Returns 0 when no index has been saved.
	 */
	private int ReadSharedPreferences() {
		// 实例化SharedPreferences对象
		SharedPreferences mySharePreferences = getSharedPreferences("save",
				Activity.MODE_PRIVATE);
		// 用getInt的方法获取值
		return mySharePreferences.getInt("index", 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Home or Back unregisters the receiver where one exists, finishes and ends the whole
		// process, so these keys leave the app rather than just this screen; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
			if(ConfigureParameter.APP == "CX_10WIFI" || ConfigureParameter.APP == "CX_36")
			{
				unregisterReceiver(wifiBroadcastReceiver);
			}
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		return super.onKeyDown(keyCode, event);
	}

	private OnTouchListener homeOnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
            float y = event.getY();
			// Only a finger release picks a screen. Returning true below for every action,
			// ACTION_DOWN included, is what lets this view receive the later ACTION_UP.
			if(event.getAction() == MotionEvent.ACTION_UP){
				// At the 854x480 reference size, with y at 370 or more (the bottom strip): x up to
				// 95 opens settings, 95–200 instructions, 500 or more device selection. Releases
				// with x between 200 and 500 do nothing.
				if(ConfigureParameter.APP == "RASTAR_WIFIUFO"){
                    if(x <=  (Width * 95) / 854 && y >= (Height * 370) / 480){
                        StartIntent(HomeActivity.this, SettingActivity.class);
                    }else if(x >  (Width * 95) / 854 && x <= (Width * 200) / 854
                            && y >= (Height * 370) / 480){
                        StartIntent(HomeActivity.this, InstructionActivity.class);
                    }else if(x >= (Width * 500) / 854 && y >= (Height * 370) / 480){
                        StartIntent(HomeActivity.this, gxSelectUFOActivity.class);
                    }
                }else if(ConfigureParameter.APP == "SKYLINE"){
                	// Uses the edges from initCoordinate. The comparisons are strict, so a release
                	// exactly on a shared edge such as helpRight opens nothing.
                	if(y > minHeight && y < maxHeight){
                		if(x > helpLeft && x < helpRight){
                			StartIntent(HomeActivity.this, InstructionActivity.class);
                		}else if(x > settingLeft && x < settingRight){
                			StartIntent(HomeActivity.this, SettingActivity.class);
                		}else if(x > playLeft && x <playRight ){
                			StartIntent(HomeActivity.this, gxSelectUFOActivity.class);
                		}
                	}
                }else if(ConfigureParameter.APP == "SJ_RC"){
                	// A release anywhere on the screen opens device selection.
                	StartIntent(HomeActivity.this, gxSelectUFOActivity.class);
                }else if(ConfigureParameter.APP == "SWIFT_STREAM"){
                	// Local zones on a 1920x1080 reference: the band is y 800–1000, and help,
                	// setting and play span x 300–700, 700–1250 and 1250–1650. These locals hide
                	// the fields of the same names.
                	int buttonUpperLimit = (Height * 800) / 1080;
                	int buttonLowerLimit = (Height * 1000) / 1080;
                	int helpLeft = (Width * 300) / 1920;
                	int helpRight = (Width * 700) / 1920;
                	int settingLeft = helpRight;
                	int settingRight = (Width * 1250) / 1920;
                	int playLeft = settingRight;
                	int playRight = (Width * 1650) / 1920;
                	if(y > buttonUpperLimit && y < buttonLowerLimit){
                		if(x > helpLeft && x < helpRight){
                			StartIntent(HomeActivity.this, InstructionActivity.class);
                		}else if(x > settingLeft && x < settingRight){
                			StartIntent(HomeActivity.this, SettingActivity.class);
                		}else if(x > playLeft && x < playRight){
                			StartIntent(HomeActivity.this, gxSelectUFOActivity.class);
                		}
                	}
                }else if(ConfigureParameter.APP == "POLAROID_DRONE"){
                	// A column at x 650–1250 on a 1920x1080 reference, split into rows at y
                	// 450–600, 600–750 and 750–900 for settings, instructions and device
                	// selection. The rows don't overlap, so at most one of the three ifs fires.
                	int left = (Width * 650) / 1920;
                	int right = (Width * 1250) / 1920;
                	int first = (Height * 450) / 1080;
                	int second = (Height * 600) / 1080;
                	int third = (Height * 750) / 1080;
                	int fourth = (Height * 900) / 1080;
                	if(x > left && x < right){
                		if(y > first && y < second){
                			StartIntent(HomeActivity.this, SettingActivity.class);
                		}
                		if(y > second && y < third){
                			StartIntent(HomeActivity.this, InstructionActivity.class);
                		}
                		if(y > third && y < fourth){
                			StartIntent(HomeActivity.this, gxSelectUFOActivity.class);
                		}
                	}
                }
			}
			return true;
		}
	};

	private OnClickListener helpClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			StartIntent(HomeActivity.this, InstructionActivity.class);
		}
	};
	private OnClickListener playClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// When a handler exists and the gateway contains either handler class's IP address,
			// the video screen opens directly; contains is a substring test. Every other case goes
			// to device selection.
			if(mWiFiHandler != null) {
				if(MyWiFiInfo.getInstance().getCurrentGateway().contains(WiFiHandlerX60Dev.getIPAddress())
						|| MyWiFiInfo.getInstance().getCurrentGateway().contains(WiFiHandlerX60NDev.getIPAddress())){
					StartIntent(HomeActivity.this, H264Activity.class);
				} else {
					StartIntent(HomeActivity.this, gxSelectUFOActivity.class);
				}
			}else {
				StartIntent(HomeActivity.this, gxSelectUFOActivity.class);
			}
		}
	};
	private OnClickListener userClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			StartIntent(HomeActivity.this, SettingActivity.class);
		}
	};
	/**
	 * The update and game buttons only show the placeholder dialog.
	 */
	private OnClickListener updateClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Prompt_Message();
		}
	};
	private OnClickListener gameClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Prompt_Message();
		}
	};
	private OnClickListener reviewClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Saves index 2 to the "save" file before opening the album screen.
			WriteSharedPreferences(2);
			StartIntent(HomeActivity.this, AlbumSelectActivity.class);
		}
	};

	private OnClickListener languageSwitchOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Flips between the two language values: a stored 1 becomes 0 and any other stored
			// value becomes 1, with a toast naming the new language.
			int i = new MySharedPreferences(HomeActivity.this).getLanguageSwitch();
			if(i == 1){
				StringsFollowLanguage.setLanguage(HomeActivity.this, 0);
				Toast.makeText(getApplicationContext(), "中文", Toast.LENGTH_SHORT).show();
			}else{
				StringsFollowLanguage.setLanguage(HomeActivity.this, 1);
				Toast.makeText(getApplicationContext(), "English", Toast.LENGTH_SHORT).show();
			}
		}
	};
	private OnClickListener settingOnClickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			// Unlike StartIntent, this leaves HomeActivity open beneath the Wi-Fi setup screen.
			startActivity(new Intent(HomeActivity.this,SetWiFiActivity.class));
		}
	};
	/**
	 * The two play buttons differ only in the keep-high setting saved before device selection:
	 * false here, true for altitude hold.
	 */
	private OnClickListener normalPlayOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			new MySharedPreferences(HomeActivity.this).saveKeepHighSwitch(false);
			StartIntent(HomeActivity.this, gxSelectUFOActivity.class);
		}

	};
	private OnClickListener altHoldPlayOnClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			new MySharedPreferences(HomeActivity.this).saveKeepHighSwitch(true);
			StartIntent(HomeActivity.this, gxSelectUFOActivity.class);
		}
	};
	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			// Only odd Flag_Sensor values enable rotation. An x acceleration above 5 m/s² picks
			// landscape and one below -5 picks reverse landscape; readings in between leave the
			// orientation as it is.
			if(Flag_Sensor % 2 == 1){
				if(event.values[0] > 5){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
				}else if(event.values[0] < -5){
					 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);//逆横屏
				}
			}
			break;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	protected void onDestroy() {
		// One call releases every sensor registration made in Init_Sensor.
		sensormanager.unregisterListener(this);
		if(ConfigureParameter.APP == "CX_10WIFI" || ConfigureParameter.APP == "CX_36")
		{
			unregisterReceiver(wifiBroadcastReceiver);
		}
		System.gc();
		super.onDestroy();
	}



	/**
	 * Builds a dialog holding one centred text view and an OK button that only dismisses it.
	 */
	private void Prompt_Message() {
		// 创建一个线性布局
		LinearLayout layout = new LinearLayout(this);
		// 创建一个TextView
		TextView tv = new TextView(this);
		tv.setText("Coming soon !");
		tv.setTextSize(20);
		// 创建一个布局参数
		LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 给布局添加一个视图
		layout.addView(tv, pm);
		// 居中显示
		layout.setGravity(Gravity.CENTER);
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		// 给对话框设置一个视图
		alertBuilder
				.setView(layout)
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

					}
				});
		alertBuilder.show();
	}

	private BroadcastReceiver wifiBroadcastReceiver = new  BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only network-state changes are acted on; the other registered actions arrive and are
			// ignored.
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				Parcelable parcelableExtra = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (null != parcelableExtra) {
					NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
					NetworkInfo.State state = networkInfo.getState();
					boolean isConnected = state == NetworkInfo.State.CONNECTED;
					if (isConnected) {
						// Device recognition reruns on every connect, using the fresh gateway and
						// SSID.
						WiFiDeviceRecognition.getWiFiHandler(context, getCurrentGateway(), getCurrentWifiSsid());

						// For this build, an SSID containing either of the two prefixes turns the
						// keep-high setting off; any other connected network turns it on.
						if(ConfigureParameter.APP == "CX_10WIFI"){
							if((getCurrentWifiSsid().contains("CX-10W-")
									|| getCurrentWifiSsid().contains("CX-10W_"))){
								new MySharedPreferences(HomeActivity.this).saveKeepHighSwitch(false);
							}else{
								new MySharedPreferences(HomeActivity.this).saveKeepHighSwitch(true);
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Reads from the shared MyWiFiInfo instance, the same source onCreate uses for device
	 * recognition.
	 */
	public String getCurrentWifiSsid() {
		return MyWiFiInfo.getInstance().getCurrentWifiSsid();
	}

	private String getCurrentGateway() {
		return MyWiFiInfo.getInstance().getCurrentGateway();
	}
}
