/*
 * Holds the flight and camera state that a background sender polls through the getters near the
 * end. Each one-shot command is set true by a button and cleared by normalHandler after
 * ONE_SHOT_MS, while each toggle flips on every press and stays. The stick values come straight
 * from the gx_Rudder view's fields. Other threads reach the views only through the Handler fields
 * and the remote callbacks, which run their work on the main thread. onStart opens the connection;
 * onStop stops any recording, closes it and resets the static playback fields so the next launch
 * starts without them.
 */
package com.milerix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.opengles.EyeViewLayout;
import com.bellaRex.GXWiFiManager;
import com.ui.RudderXYWD;
import com.ui.RudderXYWDCustom;
import com.tornerio.utils.ControlerUtil;
import com.util.PhotographSettingPopupWindow;
import com.util.TrackControlPaintView;
import com.util.gx_Rudder;
import com.util.language.StringsFollowLanguage;
import com.util.serial.ControlParameterRange;
import com.welterix.technology.pnj_sky.R;

/**
 * The flight screen: the camera's live video, the sticks (gx_Rudder) and the flight and camera buttons. On start
 * it hands itself to GXWiFiManager, whose receiver recognises the camera, starts its video and the control sender
 * that reads the stick and flag getters below every 70 ms. The camera's SDK and player are the natives below.
 */
public class gxSelectUFOActivity extends FragmentActivity {

	static {
		// Runs once when the class is initialised, before any native method below can be called;
		// if the library cannot be loaded, an UnsatisfiedLinkError ends class initialisation.
		System.loadLibrary("gxSelectUFO");
	}

	public static final String ACTIVITY_FLAG = "gxSelectUFOActivity";
	/** How long a one-shot flight command (take off, landing, flip, calibration) stays set in the control frames. */
	private static final int ONE_SHOT_MS = 1000;

	/**
	 * Nothing in this class changes aKeyStartOrStop, so getAKeyStartOrStop returns A_KEY_STOP_FLAG
	 * here.
	 */
	public enum AKeyStartOrStop {
		A_KEY_START_FLAG, A_KEY_STOP_FLAG
	}

	/** The camera session; 0 means none. */
	public static int userID = 0;
	/**
	 * Set to the instance being created in onCreate, so it refers to the latest one.
	 */
	public static gxSelectUFOActivity context = null;
	public static int devType = -1;
	/**
	 * playRecFile, isPlayBack and isRemotePlayBack are public statics set from outside or from the
	 * launching intent and reset in onStop.
	 */
	public static String playRecFile = "";
	public static int isPlayBack = 0;
	public static int isRemotePlayBack = 0;
	public static int remotePlayBackIndex = 0;
	public static int isUDP = 0;

	/**
	 * Held while a tilt reading moves the stick, so code that synchronises on the same object does
	 * not run alongside that update.
	 */
	public final Object lock = new Object();
	public ImageView imgBackground;
	public TrackControlPaintView mTrackControlPaintView;
	private SurfaceView surfaceView;
	private gx_Rudder rudder;
	/**
	 * Keeps the player thread to one start until onStop clears it.
	 */
	private boolean isPlayerStarted = false;

	/**
	 * Screen coordinates and sizes filled by initButtonsCoordinatesArray; initControls reads them
	 * to place the wheels and trim bars.
	 */
	public int rollX1, rollX2, rollX3, rollX4, rollY1, rollY2, rollHeight, rollBackgroundWidth, rollTrimWidth;
	public int yawX1, yawX2, yawX3, yawX4, yawY1, yawY2, yawHeight, yawBackgroundWidth, yawTrimWidth;
	public int pitchX1, pitchX2, pitchX3, pitchX4, pitchY1, pitchY2, pitchY3, pitchY4, pitchWidth,
			pitchBackgroundHeight, pitchTrimHeight;
	public int leftWheelWidth, leftWheelX, leftWheelY, rightWheelX, rightWheelY;

	/**
	 * gxStart, gxLoading, calibration and turnaround360 are one-shots cleared after ONE_SHOT_MS;
	 * gxEmergencyStop, keepHigh and adFlag are toggles.
	 */
	private boolean gxStart, gxLoading, gxEmergencyStop, keepHigh, adFlag, calibration, turnaround360;
	private boolean rollArmed;
	/**
	 * Indexed by the direction onRoll receives; getRollFlag returns this same array, so its
	 * readers see every later change.
	 */
	private final boolean[] rollFlag = new boolean[4];
	/**
	 * takePhotoFlag is set by takePhoto and cleared only through setTakePhotoFlagDisable, so a
	 * reader sees it until it acknowledges it.
	 */
	private boolean takePhotoFlag, recordingFlag, sdRecording, twoScreen;
	private boolean serialKeepHighFlag, aKeyLaunchFlag, aKeyToReturnFlag;
	private AKeyStartOrStop aKeyStartOrStop = AKeyStartOrStop.A_KEY_STOP_FLAG;
	/** Time between the photos of a burst. */
	private static final int BURST_INTERVAL_MS = 500;
	private PhotographSettingPopupWindow photographSetting;
	private EyeViewLayout eyeView;
	private boolean gravityMode;

	/**
	 * Built when the activity is constructed on the main thread, so every delayed clear and remote
	 * callback posted to it runs there.
	 */
	public Handler normalHandler = new Handler();

	/** msg.obj is the text to show. */
	public Handler toastHandler = new Handler() {
		public void handleMessage(Message msg) {
			// String.valueOf turns a null obj into the text "null" rather than failing.
			Toast.makeText(gxSelectUFOActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
		}
	};

	/** msg.obj is a Boolean: show or hide the video surface. */
	public Handler setSurfaceViewVisiableHandler = new Handler() {
		public void handleMessage(Message msg) {
			setSurfaceViewVisiable((Boolean) msg.obj);
		}
	};

	/** msg.obj is a Boolean: show or hide the background picture shown while there is no video. */
	public Handler setBackgroundVisiableHandler = new Handler() {
		public void handleMessage(Message msg) {
			setBackgroundVisiable((Boolean) msg.obj);
		}
	};

	/** msg.obj is a Boolean: show or hide the track drawn by the track control. */
	public Handler displayControlRangeHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mTrackControlPaintView != null) {
				mTrackControlPaintView.setVisibility((Boolean) msg.obj ? View.VISIBLE : View.INVISIBLE);
			}
		}
	};

	/** what 1: msg.obj is a decoded video frame (Bitmap) to show. */
	public Handler wbDeviceDrawFrameHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what 1, the value SetBitmap sends, is handled; other messages are ignored.
			if (msg.what == 1) {
				imgBackground.setVisibility(View.VISIBLE);
				imgBackground.setImageBitmap((Bitmap) msg.obj);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Published before the layout is set, so code reaching the static field during the rest of
		// onCreate already finds this instance.
		context = this;
		setContentView(R.layout.gx_ufo_custom);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
		imgBackground = (ImageView) findViewById(R.id.lw_ufo_bg);
		mTrackControlPaintView = (TrackControlPaintView) findViewById(R.id.track_control_view);
		rudder = (gx_Rudder) findViewById(R.id.lw_ufo_rudder);
		// An odd stored hand flag selects the right-hand mode: 1 or 3 gives right, 0 or 2 left.
		rudder.setRightMode(new MySharedPreferences(this).Get_Hand_Flag() % 2 == 1);
		rudder.init(0);
		keepHigh = new MySharedPreferences(this).getKeepHighSwitch();
		rudder.setRudder(-1, -1, -1, -1);
		// The listener is in place before initControls, whose track-mode and type changes act on
		// the same rudder.
		rudder.setRudderActionListener(rudderActionListener);
		initControls();
		twoScreen = new MySharedPreferences(this).getTwoScreenSwitch();

		String remoteRecord = getIntent().getStringExtra(RemoteVideoListActivity.PLAY_REMOTE_RECORD);
		// A remote record takes priority; a local file is used only when playRecFile is still
		// empty.
		if (remoteRecord != null) {
			playRecFile = remoteRecord;
		}
		String localRecord = getIntent().getStringExtra(VideoAlbumActivity.FILE_NAME_FLAG);
		if (localRecord != null && (playRecFile == null || playRecFile.length() == 0)) {
			playRecFile = localRecord;
		}

		// Every button shares buttonListener, which tells them apart by view id.
		int[] buttons = { R.id.lw_ufo_photo, R.id.lw_ufo_video, R.id.record_sd, R.id.lw_ufo_turnround,
				R.id.two_screen, R.id.lw_ufo_review, R.id.setting, R.id.help_btn, R.id.lw_ufo_back, R.id.take_off,
				R.id.landing, R.id.emergency_stop, R.id.keep_high, R.id.ufo_ad, R.id.calibration, R.id.lw_ufo_360,
				R.id.turnround };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(buttonListener);
		}
		// The buttons' selected state starts in step with the stored switches.
		findViewById(R.id.keep_high).setSelected(keepHigh);
		findViewById(R.id.two_screen).setSelected(twoScreen);
		// A playback shows its video surface at once, which also starts the player thread.
		if (isPlayBack == 1) {
			setSurfaceViewVisiable(true);
			setBackgroundVisiable(false);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// gravityMode is true only if the user switched it on earlier; this re-registers the
		// sensor that onStop dropped.
		if (gravityMode) {
			setGravitySensor(true);
		}
		// The context must be set before getInstance and openConnection use it.
		GXWiFiManager.setContext(this);
		GXWiFiManager.getInstance().openConnection();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The sensor is dropped whatever the mode, so no tilt readings arrive while the screen is
		// hidden.
		setGravitySensor(false);
		// A running recording is stopped before the connection it depends on is closed.
		if (recordingFlag) {
			GXWiFiManager.getInstance().stopRecord();
			recordingFlag = false;
		}
		GXWiFiManager.getInstance().closeConnection();
		// Clearing this lets the player thread start again after the next onStart.
		isPlayerStarted = false;
		isPlayBack = 0;
		isRemotePlayBack = 0;
		playRecFile = "";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A playback goes back to its list under it; the flight screen goes Home.
			if (isPlayBack == 1) {
				finish();
			} else {
				open(HomeActivity.class, HomeActivity.ACTIVITY_FLAG);
			}
			// The back key is always consumed here, whichever screen it opens.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** The video player runs in its own thread (SDLMain), started once the video or a playback is to be shown. */
	private void startPlayer() {
		if (!isPlayerStarted) {
			// Set before the thread starts, so repeated calls before onStop start one player only.
			isPlayerStarted = true;
			new Thread(new SDLMain()).start();
		}
	}

	private final View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			GXWiFiManager manager = GXWiFiManager.getInstance();
			int id = v.getId();
			if (id == R.id.lw_ufo_photo) {
				takePhotoInMode();
			} else if (id == R.id.lw_ufo_video) {
				if (recordingFlag) {
					stopRecord();
				} else {
					startRecord();
				}
			} else if (id == R.id.record_sd) {
				// SD recording needs a connection and SD support; sdRecording flips only once a
				// command has been sent.
				if (!manager.connectingAvailable || !manager.isSupportSD()) {
					return;
				}
				if (sdRecording) {
					manager.stopSDRecord();
				} else {
					manager.startSDRecord();
				}
				sdRecording = !sdRecording;
				v.setSelected(sdRecording);
			} else if (id == R.id.lw_ufo_turnround) {
				if (manager.connectingAvailable) {
					manager.rotateScreen();
				}
			} else if (id == R.id.two_screen) {
				twoScreen = !twoScreen;
				v.setSelected(twoScreen);
				// Stored so the next onCreate restores the same two-screen choice.
				new MySharedPreferences(gxSelectUFOActivity.this).saveTwoScreenSwitch(twoScreen);
				if (manager.connectingAvailable) {
					manager.twoScreen(twoScreen, true);
				}
			} else if (id == R.id.lw_ufo_review) {
				getSharedPreferences("save", MODE_PRIVATE).edit().putInt("index", 1).commit();
				open(AlbumSelectActivity.class, "CALL_FROM_ACTIVITY");
			} else if (id == R.id.setting) {
				open(SettingActivity.class, SettingActivity.ACTIVITY_FLAG);
			} else if (id == R.id.help_btn) {
				open(InstructionActivity.class, InstructionActivity.ACTIVITY_FLAG);
			} else if (id == R.id.lw_ufo_back) {
				// A null event is enough because onKeyDown only reads the key code for the back
				// key.
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
			} else if (id == R.id.take_off) {
				// A second press within ONE_SHOT_MS posts another clear, but the first one still
				// clears the flag one second after the first press.
				gxStart = true;
				normalHandler.postDelayed(new Runnable() {
					public void run() {
						gxStart = false;
					}
				}, ONE_SHOT_MS);
			} else if (id == R.id.landing) {
				gxLoading = true;
				normalHandler.postDelayed(new Runnable() {
					public void run() {
						gxLoading = false;
					}
				}, ONE_SHOT_MS);
			} else if (id == R.id.emergency_stop) {
				// Unlike the one-shots, emergency stop stays set until pressed again.
				gxEmergencyStop = !gxEmergencyStop;
				v.setSelected(gxEmergencyStop);
			} else if (id == R.id.keep_high) {
				keepHigh = !keepHigh;
				v.setSelected(keepHigh);
				new MySharedPreferences(gxSelectUFOActivity.this).saveKeepHighSwitch(keepHigh);
			} else if (id == R.id.ufo_ad) {
				adFlag = !adFlag;
				v.setSelected(adFlag);
			} else if (id == R.id.calibration) {
				calibration = true;
				normalHandler.postDelayed(new Runnable() {
					public void run() {
						calibration = false;
					}
				}, ONE_SHOT_MS);
			} else if (id == R.id.lw_ufo_360) {
				// Arming only marks the button; onRoll consumes the arm on the next push to the
				// rim.
				rollArmed = !rollArmed;
				v.setSelected(rollArmed);
			} else if (id == R.id.turnround) {
				turnaround360 = true;
				normalHandler.postDelayed(new Runnable() {
					public void run() {
						turnaround360 = false;
					}
				}, ONE_SHOT_MS);
			}
		}
	};

	/** A flip armed with the flip button is flown by the next push of the right stick to its rim. */
	private final gx_Rudder.RudderActionListener rudderActionListener = new gx_Rudder.RudderActionListener() {
		public void onLeftRudderActionDown(int x, int y) {
		}

		public void onLeftRuddreActionUp() {
		}

		public void onRightRudderActionDown(int x, int y) {
		}

		public void onRightRuddreActionUp() {
		}

		public void onHubsanModeSet(boolean isHubsanControlMode) {
		}

		public void onRoll(final int direction) {
			if (!rollArmed) {
				return;
			}
			// The arm is consumed before the flag is set, so one push flies one flip; direction
			// indexes rollFlag and must be 0 to 3.
			rollArmed = false;
			findViewById(R.id.lw_ufo_360).setSelected(false);
			rollFlag[direction] = true;
			normalHandler.postDelayed(new Runnable() {
				public void run() {
					rollFlag[direction] = false;
				}
			}, ONE_SHOT_MS);
		}
	};

	/**
	 * The stick view's modes and the controls around it: the stick wheels and trim bars under it, the trim sound, track mode and its grade, gravity mode,
	 * the one-key moves of the control pad, the photo modes (a long press on the photo button) and the VR views.
	 */
	private void initControls() {
		ControlerUtil.setControlerSizeAndPosition(findViewById(R.id.lw_ufo_left), leftWheelX, leftWheelY, leftWheelWidth, leftWheelWidth);
		// The right wheel reuses leftWheelWidth for both sides, so both wheels are the same square
		// size.
		ControlerUtil.setControlerSizeAndPosition(findViewById(R.id.lw_ufo_right), rightWheelX, rightWheelY, leftWheelWidth, leftWheelWidth);
		ControlerUtil.setControlerSizeAndPosition(findViewById(R.id.lw_ufo_leftbottom_bg), yawX2, yawY1, yawBackgroundWidth, yawHeight);
		ControlerUtil.setControlerSizeAndPosition(findViewById(R.id.lw_ufo_middom_bg), rollX2, rollY1, rollBackgroundWidth, rollHeight);
		ControlerUtil.setControlerSizeAndPosition(findViewById(R.id.lw_ufo_wt_bg), pitchX3, pitchY2, pitchWidth, pitchBackgroundHeight);
		MySharedPreferences2 sp2 = MySharedPreferences2.getInstance();
		// A missing MySharedPreferences2 instance leaves the trim sound enabled.
		rudder.setAdjustAudioEnable(sp2 == null || sp2.getAudioButtonSwitch());
		if (new MySharedPreferences(this).getTrackControlModeSwitch()) {
			setTrackMode(true);
		}
		findViewById(R.id.track_control_switch).setOnClickListener(controlsListener);
		findViewById(R.id.track_control_grade).setOnClickListener(controlsListener);
		findViewById(R.id.lw_ufo_gra).setOnClickListener(controlsListener);
		findViewById(R.id.eyeviewMenu).setOnClickListener(controlsListener);
		ViewGroup pad = (ViewGroup) findViewById(R.id.control_pad);
		// Each child of the control pad gets moveListener, which picks the move from the child's
		// tag.
		for (int i = 0; i < pad.getChildCount(); i++) {
			pad.getChildAt(i).setOnClickListener(moveListener);
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// For a 1920 by 1080 screen the popup is 640 by 720 pixels.
		photographSetting = new PhotographSettingPopupWindow(this, dm.widthPixels / 3, dm.heightPixels * 2 / 3, true);
		findViewById(R.id.lw_ufo_photo).setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				photographSetting.showAtLocation(v, Gravity.CENTER, 0, 0);
				// Returning true consumes the long press, so releasing does not also take a photo.
				return true;
			}
		});
		eyeView = (EyeViewLayout) findViewById(R.id.eye_view);
		eyeView.setOnVisibleListen(new EyeViewLayout.OnSetVisibilityListen() {
			// Opening or closing the VR view switches the native eye-view rendering to match.
			public void onSetVisibility(int vis) {
				setEyeviewEnable(vis == View.VISIBLE);
			}
		});
	}

	/**
	 * Keeps the rudder's mode, the track drawing and the switch button in step.
	 */
	private void setTrackMode(boolean on) {
		rudder.setTrackControlMode(on);
		mTrackControlPaintView.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.track_control_switch).setSelected(on);
	}

	private final View.OnClickListener controlsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.track_control_switch) {
				// The current mode is read back from the rudder, not from a field here.
				boolean on = !rudder.isTrackControlMode();
				setTrackMode(on);
				new MySharedPreferences(gxSelectUFOActivity.this).saveTrackControlModeSwitch(on);
			} else if (id == R.id.track_control_grade) {
				TrackControlPaintView.TrackControlGrade[] grades = TrackControlPaintView.TrackControlGrade.values();
				// Grades cycle and wrap; with three grades, ordinal 2 gives (2 + 1) % 3 = 0 and
				// the label "Track 1".
				TrackControlPaintView.TrackControlGrade grade = grades[(rudder.getTrackControlGrade().ordinal() + 1) % grades.length];
				rudder.setTrackControlGrade(grade);
				((TextView) v).setText("Track " + (grade.ordinal() + 1));
			} else if (id == R.id.lw_ufo_gra) {
				gravityMode = !gravityMode;
				v.setSelected(gravityMode);
				rudder.SetType(gravityMode ? 2 : 0);
				setGravitySensor(gravityMode);
			} else if (id == R.id.eyeviewMenu) {
				eyeView.setVisibility(View.VISIBLE);
			}
		}
	};

	/** The control pad's buttons are told apart by their tags. */
	private final View.OnClickListener moveListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// String.valueOf makes an untagged child give "null", which matches no move.
			String move = String.valueOf(v.getTag());
			if (move.equals("rise")) {
				rudder.actionRise();
			} else if (move.equals("fall")) {
				rudder.actionFall();
			} else if (move.equals("forward")) {
				rudder.actionForward();
			} else if (move.equals("backward")) {
				rudder.actionBackward();
			} else if (move.equals("left")) {
				rudder.actionLeft();
			} else if (move.equals("right")) {
				rudder.actionRight();
			}
		}
	};

	/** In gravity mode the phone's tilt, in degrees, moves the right stick: sideways is roll, forward and back is pitch. */
	private final SensorEventListener tiltListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			synchronized (lock) {
				// The y-axis reading feeds the first position argument and the x-axis reading the
				// second.
				rudder.setPosition(degrees(event.values[1]), degrees(event.values[0]));
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	private static float degrees(float g) {
		// The reading is divided by g and clamped to [-1, 1] so asin stays defined when shaking
		// exceeds g; 4.9 gives about 0.5 and 30 degrees, while 12 clamps to 1 and 90 degrees.
		return (float) Math.toDegrees(Math.asin(Math.max(-1f, Math.min(1f, g / SensorManager.GRAVITY_EARTH))));
	}

	private void setGravitySensor(boolean on) {
		SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Unregistering first keeps repeated calls with true from registering the listener twice.
		sm.unregisterListener(tiltListener);
		if (on) {
			sm.registerListener(tiltListener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/** Single, burst or timer photo, as chosen in the photo-mode popup. */
	private void takePhotoInMode() {
		// Every mode takes its photos through this one Runnable.
		Runnable shot = new Runnable() {
			public void run() {
				takePhoto();
			}
		};
		PhotographSettingPopupWindow.PhotographMode mode = photographSetting.getPhotographMode();
		if (mode == PhotographSettingPopupWindow.PhotographMode.DELAY_PHOTOGRAPH) {
			normalHandler.postDelayed(shot, photographSetting.getDelay());
		} else if (mode == PhotographSettingPopupWindow.PhotographMode.MULTIPLE_PHOTOGRAPH) {
			for (int i = 0; i < photographSetting.getMultiplePhotographCount(); i++) {
				// Photos are posted at 0, 500, 1000 ms and so on; a count of 3 ends at 1000 ms.
				normalHandler.postDelayed(shot, i * BURST_INTERVAL_MS);
			}
		} else {
			takePhoto();
		}
	}

	/**
	 * The target reads this screen's flag under its own key; finishing leads to onStop, which
	 * closes the connection.
	 */
	private void open(Class<?> cls, String key) {
		Intent intent = new Intent(this, cls);
		intent.putExtra(key, ACTIVITY_FLAG);
		startActivity(intent);
		finish();
	}

	private void takePhoto() {
		GXWiFiManager manager = GXWiFiManager.getInstance();
		if (manager.connectingAvailable) {
			// Set only when connected, and set even when the camera reports a failed shot.
			takePhotoFlag = true;
			boolean taken = manager.takePhoto();
			Toast.makeText(this, StringsFollowLanguage.getString(taken ? R.string.take_photo_success
					: R.string.take_photo_fail), Toast.LENGTH_SHORT).show();
		}
	}

	private void startRecord() {
		GXWiFiManager manager = GXWiFiManager.getInstance();
		// Recording starts only when connected, while stopRecord sends its stop without that
		// check.
		if (manager.connectingAvailable) {
			manager.startRecord();
			recordingFlag = true;
			findViewById(R.id.lw_ufo_video).setSelected(true);
		}
	}

	private void stopRecord() {
		GXWiFiManager.getInstance().stopRecord();
		recordingFlag = false;
		findViewById(R.id.lw_ufo_video).setSelected(false);
	}

	/** Places the trim bars and stick wheels on this screen, from its size. */
	public void initButtonsCoordinatesArray() {
		// For a 1920-wide screen with yawX1 100, trim 40 and bar 400, the yaw bar spans 120 to 520
		// and the mirrored roll bar 1400 to 1800.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		int margin = RudderXYWD.margin1(height);

		leftWheelWidth = RudderXYWDCustom.leftWheelWidth(width);
		yawBackgroundWidth = RudderXYWD.yawBackgroundWidth(width);
		yawTrimWidth = RudderXYWD.yawTrimWidth(width);
		yawHeight = RudderXYWD.yawHeight(height);
		yawX1 = RudderXYWD.yawX1(width);
		yawX2 = yawX1 + yawTrimWidth / 2;
		yawX3 = yawX2 + yawBackgroundWidth;
		yawX4 = yawX3 + yawTrimWidth / 2;
		yawY2 = RudderXYWD.yawY2(height);
		yawY1 = yawY2 - yawHeight;

		rollBackgroundWidth = yawBackgroundWidth;
		rollTrimWidth = yawTrimWidth;
		rollHeight = yawHeight;
		// The roll bar mirrors the yaw bar across the screen's vertical centre line.
		rollX4 = width - yawX1;
		rollX3 = rollX4 - rollTrimWidth / 2;
		rollX2 = rollX3 - rollBackgroundWidth;
		rollX1 = rollX2 - rollTrimWidth / 2;
		rollY1 = yawY1;
		rollY2 = yawY2;

		// Each wheel is centred over its bar; a 300-pixel wheel over the bar above gets x = 120 +
		// 200 - 150 = 170.
		leftWheelX = yawX2 + yawBackgroundWidth / 2 - leftWheelWidth / 2;
		// Clamped at 0 so the wheels stay on screen when the bars sit high.
		leftWheelY = Math.max(0, yawY1 - leftWheelWidth - margin / 2);
		rightWheelX = rollX2 + rollBackgroundWidth / 2 - leftWheelWidth / 2;
		rightWheelY = leftWheelY;

		pitchWidth = yawHeight;
		pitchTrimHeight = yawTrimWidth;
		pitchBackgroundHeight = leftWheelWidth;
		pitchX1 = RudderXYWD.pitchX1(width);
		pitchX2 = pitchX1;
		// The pitch bar sits against the right edge of the screen.
		pitchX3 = width - pitchWidth;
		pitchX4 = width;
		pitchY2 = rightWheelY;
		pitchY1 = pitchY2 - pitchTrimHeight / 2;
		pitchY3 = pitchY2 + pitchBackgroundHeight;
		pitchY4 = pitchY3 + pitchTrimHeight / 2;
	}

	/**
	 * These return the gx_Rudder view's public fields as they are at the moment of the call.
	 */
	public int getRudderAilevalue() {
		return rudder.ailevalue;
	}

	public int getRudderElevvalue() {
		return rudder.elevvalue;
	}

	public int getRudderThrovalue() {
		return rudder.throvalue;
	}

	public int getRudderRudovalue() {
		return rudder.rudovalue;
	}

	public int getRudderLeavl() {
		return rudder.Leavl;
	}

	public int getRudderLLeavl() {
		return rudder.LLeavl;
	}

	public int getRudderVertical() {
		return rudder.Vertical;
	}

	public boolean isGXStart() {
		return gxStart;
	}

	public boolean isGXLoading() {
		return gxLoading;
	}

	public boolean isGXEmergencyStop() {
		return gxEmergencyStop;
	}

	/**
	 * Same value as isGXStart, as isGXLoadingEx is of isGXLoading.
	 */
	public boolean isGXStartEx() {
		return gxStart;
	}

	public boolean isGXLoadingEx() {
		return gxLoading;
	}

	public boolean isEmergencyStop() {
		return gxEmergencyStop;
	}

	public boolean isKeepHighFlag() {
		return keepHigh;
	}

	/**
	 * Always false on this screen, as are the zero-throttle and camera up and down flags below.
	 */
	public boolean isLockSwitch() {
		return false;
	}

	public boolean isZeroThrovalueFlag() {
		return false;
	}

	public boolean isCameraUpFlag() {
		return false;
	}

	public boolean isCameraDownFlag() {
		return false;
	}

	public boolean isSerialKeepHighFlag() {
		return serialKeepHighFlag;
	}

	public void setSerialKeepHighFlag(boolean flag) {
		serialKeepHighFlag = flag;
	}

	public boolean isaKeyLaunchFlag() {
		return aKeyLaunchFlag;
	}

	public void setaKeyLaunchFlag(boolean flag) {
		aKeyLaunchFlag = flag;
	}

	public boolean isAKeyStartAndStopPressing() {
		return false;
	}

	public AKeyStartOrStop getAKeyStartOrStop() {
		return aKeyStartOrStop;
	}

	public boolean getADFlag() {
		return adFlag;
	}

	public boolean getCalibrationFlag() {
		return calibration;
	}

	public boolean getTurnaround360Enable() {
		return turnaround360;
	}

	public boolean getAKeyToReturnFlag() {
		return aKeyToReturnFlag;
	}

	/**
	 * Only clears the flag; nothing in this class sets it true.
	 */
	public void setAKeyToReturnDisable() {
		aKeyToReturnFlag = false;
	}

	public boolean getTakePhotoFlag() {
		return takePhotoFlag;
	}

	public void setTakePhotoFlagDisable() {
		takePhotoFlag = false;
	}

	public boolean getRecordingFlag() {
		return recordingFlag;
	}

	public boolean getGxTakePhotoFlag() {
		return takePhotoFlag;
	}

	public boolean getGxRecordFlag() {
		return recordingFlag;
	}

	/** Left, right, back and front flips, in the order the control formats read them. */
	public boolean[] getRollFlag() {
		return rollFlag;
	}

	public ControlParameterRange getControlParameter() {
		return ControlParameterRange.HUNDRED;
	}

	public boolean isSMS6Error() {
		return false;
	}

	/** Without a camera the screen shows its background picture in place of the video. */
	public void displayScreenInBackground() {
		// Both changes go through handlers, so this may be called from any thread with a
		// Looper-free caller.
		setSurfaceViewVisiableHandler.sendMessage(setSurfaceViewVisiableHandler.obtainMessage(0, false));
		setBackgroundVisiableHandler.sendMessage(setBackgroundVisiableHandler.obtainMessage(0, true));
	}

	/** The photo and record buttons of the drone's remote controller, reported on the camera handler's thread. */
	public void remoteTakePhotoCallback() {
		// Posted to the main thread because takePhoto shows a Toast and the record methods change
		// button views.
		normalHandler.post(new Runnable() {
			public void run() {
				takePhoto();
			}
		});
	}

	public void remoteStartRecordCallback() {
		normalHandler.post(new Runnable() {
			public void run() {
				startRecord();
			}
		});
	}

	public void remoteStopRecordCallback() {
		normalHandler.post(new Runnable() {
			public void run() {
				stopRecord();
			}
		});
	}

	/** The photo and video buttons on the X60N camera. */
	public void Lw_Deal_Photo() {
		// Unlike the remote callbacks these do not post, so they must be called on the main
		// thread, where the Toast and views can be touched.
		takePhoto();
	}

	public void Lw_Deal_Video() {
		if (recordingFlag) {
			stopRecord();
		} else {
			startRecord();
		}
	}

	public void setSurfaceViewVisiable(boolean visible) {
		surfaceView.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) {
			// Showing the surface also starts the player once, through startPlayer's guard.
			startPlayer();
		}
	}

	public void setBackgroundVisiable(boolean visible) {
		imgBackground.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** The HTTP video of the W10 family is shown frame by frame on the background picture. */
	public void startVideoW10() {
		// The surface is hidden first so the background picture carries the frames that SetBitmap
		// sends.
		setSurfaceViewVisiable(false);
		setBackgroundVisiable(true);
	}

	public void SetBitmap(Bitmap bitmap) {
		// what 1 is the only value wbDeviceDrawFrameHandler handles.
		wbDeviceDrawFrameHandler.sendMessage(wbDeviceDrawFrameHandler.obtainMessage(1, bitmap));
	}

	public void setVideo(Bitmap bitmap) {
		SetBitmap(bitmap);
	}

	// The camera's SDK and video player (stand-in: stubs/c/gxSelectUFO.c).
	public static native int apiInit(int devType);
	public static native void apiCleanup();
	public static native int login(String ip, int port, String user, String password);
	public static native void logout(int userID);
	public static native void setTime(int userID);
	public static native void setFHDeviceType(int type);
	public static native void setW60Key(boolean isW60K);
	public static native int recognizeDeviceType();
	public static native boolean configSerial(int userID);
	public static native boolean startSerial(int userID, boolean isReceive, int commandSetType);
	public static native void stopSerial(int userID);
	public static native void sendSerial(byte[] data, int length);
	public static native void startDevRecord(int userID);
	public static native void stopDevRecord(int userID);
	public static native boolean startSdFormat(int userID);
	public static native boolean stopSdFormat(int userID);
	public static native int getSdFormatState(int userID);
	public static native int getSdState(int userID);
	public static native boolean devShot(int userID, boolean isLocal, String path);
	public static native String[] getSdPhotoList(int userID);
	public static native String[] getSdRecordList(int userID);
	public static native boolean downloadSdPhoto(int userID, int index, String path);
	public static native void reversalVideo(int userID);
	public static native void reversalVideoCasually(int userID);
	public static native int getVideoOrientation(int userID);
	public static native void setRealPlay720P(boolean is720P);
	public static native void setTwoScreenPlay(boolean isTwoScreen);
	public static native void setTwoScreenOriginalRatio(boolean isOriginalRatio);
	public static native void setEyeviewEnable(boolean enable);
	public static native void nativeInit(Object sdlInfo);
	public static native void nativeQuit();
	public static native void quitVideoPlay();
	public static native void sendFileName(String fileName);
	public static native boolean getShotOn();
	public static native void setShotPath(String path);
	public static native void setShotOn(int on);
	public static native void startLocalRecord(String path);
	public static native boolean stopLocalRecord();
	public static native boolean reversalH264ToAvi(String srcPath, String dstPath);
	public static native String getMACAddress(int userID);
	public static native String getWifiSSID(int userID);
	public static native boolean setWifiSSID(int userID, String ssid);
	public static native String getWifiPSK(int userID);
	public static native boolean setWifiPSK(int userID, String psk);
	public static native int getChannel(int userID);
	public static native void setChannel(int userID, int channel);
	public static native void setWiFiConfig2(int userID, String ssid, int channel, String password);
	public static native void restartDev(int userID);
	public static native void startCameraLed(int userID);
	public static native void startVideoLed(int userID);
	public static native void stopVideoLed(int userID);
}
