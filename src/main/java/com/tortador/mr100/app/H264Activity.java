/*
 * Shows a live H.264 preview from a Wi-Fi camera and turns the camera's command replies into work
 * on the main thread. onCreate wires the static handler, TachControl and a PreviewHelper around
 * the SurfaceView; onResume registers this activity for replies and the helper as the Live555
 * preview listener. The first window focus after onResume starts an InitThread, which waits for
 * the socket and for focus, then either requests system parameters or posts preview-on directly.
 * Replies reach upData and become TachHandler messages, which chain when each RESULT is 0:
 * parameters are stored and the time is set, then the resolution is pushed and preview starts 700
 * ms later. The static activityState, written by the lifecycle callbacks and polled by the thread,
 * gates when the init thread sends.
 */
package com.tortador.mr100.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortador.mr100.TachApplication;
import com.tortador.mr100.contants.Config;
import com.tortador.mr100.contants.Constants;
import com.tortador.mr100.control.ClientController;
import com.tortador.mr100.control.TachControl;
import com.tortador.mr100.control.WifiHandle;
import com.tortador.mr100.jni.Live555Handler;
import com.tortador.mr100.model.CameraInfo;
import com.tortador.mr100.util.JsonUtil;
import com.tortador.mr100.util.Log;
import com.tortador.mr100.util.TimeUtil;
import com.tortador.mr100.util.WakeLockUtil;
import com.tortador.mr100_demo.R;
import com.tornerio.core.RecordThread;
import com.tornerio.fragments.ShowPictures;
import com.milerix.MySharedPreferences2;
import com.milerix.gxSelectUFOActivity;
import com.bellaRex.GXWiFiManager;
import com.util.VideoResolutionRatio;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation marks the class for API 18 to lint only; nothing here checks the device level at
 * run time. The activity is both the gallery button's click listener and the ClientController
 * whose upData TachControl calls with replies.
 */
@TargetApi(18)
public class H264Activity extends gxSelectUFOActivity implements View.OnClickListener, ClientController {
    /**
     * At most one is held; startInitThread ends the held one before making another, and
     * stopInitThread sets this back to null.
     */
    public InitThread initThread;
    /**
     * Values of activityState: resumed, focus gained, focus lost, paused. InitThread sends
     * commands only in ACTIVITY_FOCUS_TRUE.
     */
    public static final int ACTIVITY_ONRESUME = 0;
    public static final int ACTIVITY_FOCUS_TRUE = 1;
    public static final int ACTIVITY_FOCUS_FAUSE = 2;
    public static final int ACTIVITY_PAUSE = 3;
    /**
     * These are what codes for TachHandler; the public ones can be posted by other code through
     * sendHandlerMessage. Every code that has a case in the handler must stay distinct, or the
     * switch will not compile.
     */
    public static final int CHANGE_IMAGE = 8;
    public static final int UPDATE_RECORD_TIME = 16;
    public static final int MSG_TAKE_PICTURE_RESULT = 17;  //拍照结果
    public static final int MSG_SHOW_PICTURE_RESULT = 18;  //显示图片
    public static final int SET_BACKGROUND_BLACK = 32; //背景设置黑色
    public static final int BACKGROUND_RESTORE = 33;   //背景恢复
    public static final int MSG_IMAGE_ENABLE = 88;
    private static final int UPDATE_TEXT_VIEW = 19;
    public static final int MSG_STOP_RECORD = 48;
    public static final int SET_VIEW_VISIBLE = 9;
    private static final int MSG_LAYOUT_TOUCH = 71;
    protected static final int MSG_SURFACEVIEW_ALPHA = 72;
    /**
     * Milliseconds between a play success and the MSG_LAYOUT_TOUCH it schedules.
     */
    private static final int LAYOUT_TOUCH_TIME = 5000;
    static {
        // Runs once when the class is loaded, before onCreate, loading the libraries in the order
        // listed; if any one is absent, UnsatisfiedLinkError is thrown and the activity cannot be
        // created.
        System.loadLibrary("avutil-55");
        System.loadLibrary("swscale-4");
        System.loadLibrary("swresample-2");
        System.loadLibrary("avcodec-57");
        System.loadLibrary("avformat-57");
        System.loadLibrary("avfilter-6");
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("live555");
        System.loadLibrary("almain");
        // The state begins as ACTIVITY_ONRESUME at class load; onResume writes the same value
        // again each time it runs.
        activityState = ACTIVITY_ONRESUME;
    }

    /**
     * Newest created instance; onDestroy compares itself with it before clearing the shared
     * handler.
     */
    public static H264Activity h264Activity;
    /**
     * Written by the lifecycle callbacks on the main thread and polled by InitThread;
     * MSG_TCP_FAIL_RECEIVE is ignored while it is ACTIVITY_PAUSE.
     */
    public static int activityState;
    public static Context applicationContext;
    public static int flaps = 0;
    private static WifiHandle wifiHandle;
    /**
     * Recreated in each onCreate on the main thread, so its messages run there; being static,
     * background threads and every instance post to the newest one.
     */
    private static TachHandler tachHandler;
    /**
     * Hardware decoder shared by all instances: isPreviewing reports whether it exists,
     * previewStart creates it once, and previewStop releases it and sets it back to null.
     */
    private static MediaCodec mCodec;
    private static int mCount = 0;
    private static int TIME_INTERNAL = 30;
    private static final byte[] SPS = {0, 0, 1, 0x67, 0x4d, 0, 0x1f, (byte) 0xe5, 0x40, 0x28, 0x02, (byte) 0xd8, (byte) 0x80};
    private static final byte[] PPS = {0, 0, 1, 0x68, (byte) 0xee, 0x31, 0x12};
    /**
     * Posted with the boolean from tachControl.testCmd by startTcpThread and startTcpTimeThread,
     * and by InitThread for its parameter request; the success case stops the init thread.
     */
    private static final int MSG_CONNECT_SUCCESS = 0;
    private static final int MSG_CONNECT_FAIL = 1;
    protected static final int MSG_PLAY_SUCCESS = 2;
    protected static final int MSG_PLAY_FAIL = 3;
    protected static final int MSG_CMD_REQ_VID_ENC_PREVIEW_ON = 4;
    protected static final int MSG_CMD_REQ_VID_ENC_PREVIEW_ON_FAIL = 5;
    protected static final int MSG_CMD_REQ_VID_ENC_PREVIEW_OFF = 6;
    protected static final int MSG_CMD_REQ_VID_ENC_PREVIEW_OFF_FAIL = 7;

    protected static final int MSG_CMD_REQ_VID_ENC_START = 36;
    protected static final int MSG_CMD_REQ_VID_ENC_START_FAIL = 37;
    protected static final int MSG_CMD_REQ_VID_ENC_STOP = 38;
    protected static final int MSG_CMD_REQ_VID_ENC_STOP_FAIL = 39;
    /**
     * obj carries the String shown in a short toast.
     */
    private static final int SHOW_TOAST = 40;
    private static final int MSG_CMD_REQ_DATE_TIME_SET = 51;
    private static final int MSG_CMD_REQ_DATE_TIME_SET_FAIL = 52;
    private static final int MSG_CMD_REQ_ENC_CAPTURE_SET_NUM = 73;
    private static final int MSG_CMD_REQ_ENC_CAPTURE_SET_NUM_FAIL = 80;
    protected static final int MSG_CMD_REQ_VID_ENC_CAPTURE = 25;
    protected static final int MSG_CMD_REQ_SYS_PARAM_GET = 20;
    protected static final int MSG_CMD_REQ_SYS_PARAM_GET_FAIL = 21;
    protected static final int MSG_CMD_REQ_LED_IND_SET = 22;
    protected static final int MSG_CMD_REQ_LED_IND_SET_FAIL = 23;
    /**
     * Posted when upData receives the plain text tcp_fail_receive; MSG_CMD_IND_SD_STS_UPDATE below
     * is posted for sdcard_update.
     */
    protected static final int MSG_TCP_FAIL_RECEIVE = 24;
    private static final int SET_IMAGE_CHANGE = 69;
    private static final int UPDATA_LOCATION = 67;

    private static final String TAG = "H264Activity";
    private static final int MSG_BACEPRESSED = 99;
    private static final int MSG_CMD_IND_SD_STS_UPDATE = 54;
    private byte[] spsBuffer = null;
    private byte[] ppsBuffer = null;
    private int width;
    private int height;
    private TachApplication tachApp;

    /**
     * When true, previewStop releases the decoder without stopping it first; a successful release
     * resets it to false.
     */
    boolean isError = false;
    protected FrameLayout mainLayout;
    private TachControl tachControl;
    private SurfaceView mSurfaceView;
    /**
     * Built in onCreate around the SurfaceView and tachHandler, and set as the Live555 preview
     * listener in each onResume.
     */
    private PreviewHelper previewHelper;
    public int flipOrientation;
    private View recordView;
    /**
     * Set while the recording time runs: created by UPDATE_RECORD_TIME with arg1 0 and cleared by
     * MSG_STOP_RECORD.
     */
    private RecordThread recordThread;


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "onCreate():");
        super.onCreate(savedInstanceState);
        TachControl.getControl(this).entry();
        h264Activity = this;
        applicationContext = getApplicationContext();
        wifiHandle = WifiHandle.getInstance(this);
        tachApp = TachApplication.getInstance();
        tachApp.addActivity(this);
        tachControl = TachControl.getControl(this);
        tachHandler = new TachHandler();
        // initView must run before PreviewHelper is built, since the helper is handed mSurfaceView
        // together with the handler made just above.
        initView();

        previewHelper = new PreviewHelper(mSurfaceView, tachHandler);
        tachControl.setContext(this);
    }

    private void initView() {
        mainLayout = (FrameLayout) findViewById(R.id.main_layout);
        mSurfaceView = (SurfaceView) findViewById(com.welterix.technology.pnj_sky.R.id.surfaceView1);
        View gallery = findViewById(com.welterix.technology.pnj_sky.R.id.pic_gallery);
        // The gallery button is forced visible and routed to onClick, which opens GalleryActivity.
        gallery.setVisibility(View.VISIBLE);
        gallery.setOnClickListener(this);
        // The phone's recording time, shown while the phone records.
        recordView = getLayoutInflater().inflate(R.layout.record_video, mainLayout, false);
        // recordView stays in mainLayout for the activity's life; UPDATE_RECORD_TIME and
        // MSG_STOP_RECORD only toggle its visibility.
        mainLayout.addView(recordView);

    }

    @Override
    protected void onResume() {
        Log.v(TAG, "onResume():");
        Log.e("sharewc", "onResume()");
        super.onResume();
        // Resetting to ACTIVITY_ONRESUME is what lets the next focus gain start the init thread
        // again.
        activityState = ACTIVITY_ONRESUME;
        // Paired with the release in onPause.
        WakeLockUtil.acquire(this);
        // From here on, camera replies arrive in upData.
        tachControl.setClientController(this);
        Live555Handler.setPreviewListener(previewHelper);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d(TAG, "onWindowFocusChanged:" + hasFocus);
        // Only the first focus gain after onResume starts the thread. Example: onResume sets
        // ONRESUME, focus gained starts the thread and sets FOCUS_TRUE; a dialog takes focus
        // (FOCUS_FAUSE), and when it closes the state returns to FOCUS_TRUE with no new thread, so
        // a waiting InitThread just carries on.
        if (hasFocus) {
            if (activityState == ACTIVITY_ONRESUME) {
                startInitThread();
            }
            activityState = ACTIVITY_FOCUS_TRUE;
        } else {
            activityState = ACTIVITY_FOCUS_FAUSE;
        }
    }

    /**
     * Read from the current configuration; onPause uses it to decide whether to stop the preview.
     */
    public boolean isLandscape() {
        int orientation = getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs; neither the preview nor the init thread is touched here.
        Log.e(TAG, " onConfigurationChanged:" + newConfig.orientation);
    }

    @Override
    protected void onPause() {
        Log.v(TAG, "onPause()");
        Log.e("sharewc", "onPause()");
        super.onPause();

        WakeLockUtil.release();
        // In ACTIVITY_PAUSE a running InitThread keeps polling every 50 ms without sending, and
        // MSG_TCP_FAIL_RECEIVE is ignored.
        activityState = ACTIVITY_PAUSE;
        // Only a landscape pause stops the preview and the init thread; after a portrait pause
        // both keep going until onDestroy or a later landscape pause.
        if (isLandscape()) {
            previewHelper.previewStop();
            Log.e(TAG, "onPause stopInitThread");
            stopInitThread();
        }
        // Drops a pending MSG_LAYOUT_TOUCH scheduled by MSG_PLAY_SUCCESS.
        tachHandler.removeMessages(MSG_LAYOUT_TOUCH);
    }

    public void stopInitThread() {
        Log.e(TAG, "stopInitThread");
        if (initThread != null) {
            Log.e(TAG, "stopInitThread stopThread");
            // Clearing running ends the loop at its next check, and interrupt cuts a sleep short,
            // whose catch also ends the loop. The call does not wait for the thread to finish, so
            // a pass already under way can still post one message.
            initThread.setRunning(false);
            initThread.interrupt();
            initThread = null;
        }
    }

    /**
     * isInit is fixed when the thread is created. If not connected yet, the thread fetches system
     * parameters first. If already connected, it goes straight to preview. A thread still running
     * is ended first.
     */
    public void startInitThread() {
        stopInitThread();
        initThread = new InitThread(!tachControl.isConnect());
        initThread.start();
    }

    public class InitThread extends Thread {
        /**
         * volatile, so a false written by stopInitThread on the main thread is seen by the loop.
         */
        private volatile boolean running = true;
        private boolean isInit;

        public InitThread(boolean isInit) {
            this.isInit = isInit;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            while (running) {
                // Until the socket is up, the thread checks once a second.
                if (!tachControl.isConnectSocket()) {
                    Log.i(TAG, "Thread is alive! isConnectSocket");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        running = false;
                        break;
                    }
                } else {
                    Log.i(TAG, "Thread is alive! activityState:" + activityState);
                    // Commands go out only while the window has focus; in any other state the loop
                    // sleeps 50 ms and checks again.
                    if (activityState == ACTIVITY_FOCUS_TRUE) {
                        Log.i(TAG, "Thread is alive!");
                        if (isInit) {
                            //CMD_REQ_SYS_PARAM_GET - first check sdcard and value info;
                            String sendStr = JsonUtil.creatJson(Config.SEQ_CMD.CMD_REQ_SYS_PARAM_GET.ordinal(), -1);
                            // A failed send posts MSG_CONNECT_FAIL and loops straight back, trying
                            // again with no pause while focused and connected.
                            if (tachControl.testCmd(sendStr)) {
                                tachHandler.sendEmptyMessage(MSG_CONNECT_SUCCESS);
                                // The thread ends after one accepted send; the
                                // CMD_REQ_SYS_PARAM_GET reply is handled when it reaches upData.
                                running = false;
                            } else {
                                tachHandler.sendEmptyMessage(MSG_CONNECT_FAIL);
                            }
                        } else {
                            //CMD_REQ_VID_ENC_PREVIEW_ON - means: has checked before, you can preview directly ;
                            tachHandler.sendEmptyMessage(MSG_CMD_REQ_VID_ENC_PREVIEW_ON);
                            running = false;
                        }
                    } else {
                        Log.i(TAG, "Thread is alive! ACTIVITY_FOCUS_TRUE");
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            running = false;
                            break;
                        }
                    }

                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == com.welterix.technology.pnj_sky.R.id.pic_gallery) {
            startActivity(new Intent(this, GalleryActivity.class));
        }
    }

    /**
     * True exactly while the static decoder exists, whichever instance made it.
     */
    public static boolean isPreviewing() {
        Log.d(TAG, "mainLayout.getChildCount(): isPreviewing");
        return mCodec != null;
    }

    private void previewStart() {
        // Creates, configures and starts the decoder only once; a second call leaves the running
        // one alone. It decodes video/avc with Constants.Media_Format onto the SurfaceView's
        // surface, so that surface must be valid by then. Failures are logged, not thrown.
        if (mCodec == null) {
            try {
                Log.e(TAG, "tart");
                mCodec = MediaCodec.createDecoderByType("video/avc");
                mCodec.configure(Constants.Media_Format, mSurfaceView.getHolder().getSurface(), null, 0);
                mCodec.start();
                Log.e(TAG, "支持硬编码");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "不支持硬编码_error:" + e.getMessage());
            }
        } else {
            Log.e(TAG, "tart not null");
        }
    }

    private void previewStop() {

        if (mCodec != null) {
            Log.d(TAG, "SDL top recording");
            Live555Handler.shutDown();
            if (mCodec != null) {
                try {
                    mCount = 0;
                    // stop is skipped when isError is set, while release runs either way; nulling
                    // mCodec afterwards is what isPreviewing and previewStart check.
                    if (!isError) {
                        mCodec.stop();
                    }
                    mCodec.release();
                    mCodec = null;
                    isError = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "top:" + e.toString());
                }
            }
            Log.d(TAG, "SDL top end");
            // Alpha 0 hides the last decoded frame without changing visibility;
            // MSG_SURFACEVIEW_ALPHA sets it back to 1.
            mSurfaceView.setAlpha(0);
        }
    }


    @Override
    public void upData(String recevice) {
        Log.d(TAG, "upData:" + recevice);
        // Two plain-text markers are checked before any JSON parsing, each posting its own
        // message.
        if (recevice.equals("tcp_fail_receive")) {
            tachHandler.sendEmptyMessage(MSG_TCP_FAIL_RECEIVE);
        } else if (recevice.equals("sdcard_update")) {
            tachHandler.sendEmptyMessage(MSG_CMD_IND_SD_STS_UPDATE);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(recevice);
                // CMD is the SEQ_CMD ordinal, matching how requests are built with ordinal(); CMD
                // and RESULT both arrive as strings. A non-numeric one throws
                // NumberFormatException, which the JSONException catch below does not take.
                int cmd = Integer.valueOf(jsonObject.getString("CMD"));
                int result = Integer.valueOf(jsonObject.getString("RESULT"));
                Config.SEQ_CMD[] seqCmds = Config.SEQ_CMD.values();
                // Replies with a CMD outside the SEQ_CMD range, or with no case below, are dropped.
                if (cmd < 0 || cmd >= seqCmds.length) {
                    Log.d(TAG, "upData: unknown CMD " + cmd);
                    return;
                }
                Config.SEQ_CMD seq = seqCmds[cmd];
                // The message is sent only if a case below fills in what; the default returns
                // without sending it.
                Message msg = tachHandler.obtainMessage();
                switch (seq) {
                    case CMD_REQ_SYS_PARAM_GET: {
                        // PARAM and its nested M_CARD, Wifi_Param and Sensor_Param are JSON held
                        // as strings, so each is parsed again. A missing key throws JSONException
                        // and the whole reply is dropped.
                        JSONObject paramJson = new JSONObject(jsonObject.getString("PARAM"));
                        CameraInfo cameraInfo = new CameraInfo();
                        cameraInfo.setBrightness(Integer.valueOf(paramJson.getString("M_BHT")));
                        cameraInfo.setWhiteBalance(Integer.valueOf(paramJson.getString("M_AWB")));
                        cameraInfo.setFlash(Integer.valueOf(paramJson.getString("M_LED_MODE")));
                        cameraInfo.setExposure(Integer.valueOf(paramJson.getString("M_AE")));
                        cameraInfo.setContrast(Integer.valueOf(paramJson.getString("M_CTS")));
                        cameraInfo.setVersion(paramJson.getString("FirmWare"));
                        JSONObject sdcardJson = new JSONObject(paramJson.getString("M_CARD"));
                        // Card sizes are set only when online is 1; otherwise CameraInfo keeps
                        // whatever values it starts with.
                        if (Integer.valueOf(sdcardJson.getString("online")) == 1) {
                            cameraInfo.setSdcardFreeSpace(Integer.valueOf(sdcardJson.getString("freeSpace")));
                            cameraInfo.setSdcardUsedSpace(Integer.valueOf(sdcardJson.getString("usedSpace")));
                            cameraInfo.setSdcardTotalSpace(Integer.valueOf(sdcardJson.getString("totalSpace")));
                        }
                        JSONObject wifiJson = new JSONObject(paramJson.getString("Wifi_Param"));
                        cameraInfo.setWifiName(wifiJson.getString("ssid"));
                        cameraInfo.setWifiPassword(wifiJson.getString("pass_phrase"));
                        JSONObject sensorParam = new JSONObject(paramJson.getString("Sensor_Param"));
                        cameraInfo.setFlipOrientation(sensorParam.getInt("flip"));
                        Log.i(TAG, cameraInfo.toString());
                        msg.obj = cameraInfo;
                        // obj carries the CameraInfo whatever the result; only RESULT 0 picks the
                        // success code, whose case stores it.
                        msg.what = result == 0 ? MSG_CMD_REQ_SYS_PARAM_GET : MSG_CMD_REQ_SYS_PARAM_GET_FAIL;
                    }
                    break;
                    case CMD_REQ_VID_ENC_PREVIEW_ON:
                        // Each of these maps RESULT 0 to the success code and anything else to its
                        // _FAIL code; for example a CMD_REQ_VID_ENC_START reply with RESULT 3
                        // posts what 37 with arg1 3.
                        msg.what = result == 0 ? MSG_CMD_REQ_VID_ENC_PREVIEW_ON : MSG_CMD_REQ_VID_ENC_PREVIEW_ON_FAIL;
                        break;
                    case CMD_REQ_VID_ENC_PREVIEW_OFF:
                        msg.what = result == 0 ? MSG_CMD_REQ_VID_ENC_PREVIEW_OFF : MSG_CMD_REQ_VID_ENC_PREVIEW_OFF_FAIL;
                        break;
                    case CMD_REQ_VID_ENC_START:
                        msg.what = result == 0 ? MSG_CMD_REQ_VID_ENC_START : MSG_CMD_REQ_VID_ENC_START_FAIL;
                        break;
                    case CMD_REQ_VID_ENC_STOP:
                        msg.what = result == 0 ? MSG_CMD_REQ_VID_ENC_STOP : MSG_CMD_REQ_VID_ENC_STOP_FAIL;
                        break;
                    case CMD_REQ_VID_ENC_CAPTURE:
                        // Capture and LED replies post one code whatever RESULT is; the handler
                        // can still read RESULT from arg1.
                        msg.what = MSG_CMD_REQ_VID_ENC_CAPTURE;
                        break;
                    case CMD_REQ_DATE_TIME_SET:
                        msg.what = result == 0 ? MSG_CMD_REQ_DATE_TIME_SET : MSG_CMD_REQ_DATE_TIME_SET_FAIL;
                        break;
                    case CMD_REQ_LED_IND_SET:
                        msg.what = MSG_CMD_REQ_LED_IND_SET;
                        break;
                    case CMD_REQ_ENC_CAPTURE_SET_NUM:
                        msg.what = result == 0 ? MSG_CMD_REQ_ENC_CAPTURE_SET_NUM : MSG_CMD_REQ_ENC_CAPTURE_SET_NUM_FAIL;
                        break;
                    default:
                        return;
                }
                Log.d(TAG, "seq:" + seq.toString() + " " + seq.ordinal());
                // The raw RESULT travels in arg1, for example into the preview-off failure toast.
                msg.arg1 = result;
                tachHandler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d(TAG, "upData: JSONException " + e.toString());
            }
        }
    }

    /**
     * Created on the main thread, so every case runs there and may touch views directly. Codes
     * with no case reach the default and are dropped.
     */
    class TachHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // A successful request ends the init thread.
                case MSG_CONNECT_SUCCESS: {
                    stopInitThread();
                }
                break;
                case MSG_CONNECT_FAIL: {

                }
                break;
                case SHOW_TOAST:
                    Toast.makeText(H264Activity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_CMD_REQ_DATE_TIME_SET: {
                    // The resolution saved in preferences is sent from a worker thread, keeping
                    // that call off the main thread.
                    new Thread(){
                        @Override
                        public void run() {
                            VideoResolutionRatio vrr = MySharedPreferences2.getInstance().getVideoResolutionRatio();
                            GXWiFiManager.getInstance().getWiFiHandler().setResolutionRatio(vrr);
                        }
                    }.start();
                    // Preview starts 700 ms later on a fixed delay; nothing waits for the
                    // resolution thread to finish.
                    tachHandler.sendEmptyMessageDelayed(MSG_CMD_REQ_VID_ENC_PREVIEW_ON, 200 + 500);
                }
                break;
                case MSG_CMD_REQ_VID_ENC_PREVIEW_ON: {
                    Log.d(TAG, "MSG_CMD_REQ_VID_ENC_PREVIEW_ON_" + " tart");
                    // Starts decoding through the helper, ends any init thread, and swaps the
                    // inherited background image for the live surface.
                    previewHelper.previewStart();
                    stopInitThread();
                    mSurfaceView.setVisibility(View.VISIBLE);
                    imgBackground.setVisibility(View.INVISIBLE);
                }
                break;
                case MSG_PLAY_FAIL: {
                    Log.d(TAG, "MSG_PLAY_FAIL");
                    previewHelper.previewStop();
                    Toast.makeText(H264Activity.this, "Check the network setting", Toast.LENGTH_SHORT).show();
                }
                break;
                case MSG_PLAY_SUCCESS: {
                    // Removing first keeps a single pending MSG_LAYOUT_TOUCH, due
                    // LAYOUT_TOUCH_TIME (5000 ms) after the latest play success.
                    tachHandler.removeMessages(MSG_LAYOUT_TOUCH);
                    tachHandler.sendEmptyMessageDelayed(MSG_LAYOUT_TOUCH, LAYOUT_TOUCH_TIME);
                }
                break;
                case MSG_CMD_REQ_SYS_PARAM_GET: {
                    // Storing the parameters also launches the date and time request; a RESULT 0
                    // reply to it leads to MSG_CMD_REQ_DATE_TIME_SET and from there to preview. A
                    // failed parameter reply has no case, so no CameraInfo is stored.
                    startTcpTimeThread();
                    tachApp.setCameraInfo((CameraInfo) msg.obj);
                    Log.d(TAG, tachApp.getCameraInfo().toString());

                }
                break;
                case MSG_CMD_REQ_VID_ENC_PREVIEW_ON_FAIL: {

                }
                break;
                case MSG_CMD_REQ_VID_ENC_PREVIEW_OFF:
                    break;
                case MSG_CMD_REQ_VID_ENC_PREVIEW_OFF_FAIL: {
                    Toast.makeText(H264Activity.this, "Close the preview :fail" + msg.arg1, Toast.LENGTH_SHORT).show();
                }
                break;
                case MSG_TCP_FAIL_RECEIVE: {
                    // Ignored while paused. Otherwise the preview is torn down, the stored camera
                    // info is dropped and the init thread is restarted, with isInit taken from
                    // tachControl.isConnect() at that moment.
                    if (activityState != ACTIVITY_PAUSE) {
                        if (previewHelper.isPreviewing()) {
                            previewHelper.previewStop();
                            removeMessages(MSG_LAYOUT_TOUCH);
                        }
                        tachApp.setCameraInfo(null);
                        startInitThread();
                    }
                }
                break;
                case CHANGE_IMAGE: {
                    ImageView imageView = (ImageView) msg.obj;
                    // arg1 is a drawable resource id for the ImageView in obj, as
                    // sendHandlerMessage(CHANGE_IMAGE, resId, imageView) sends it.
                    imageView.setImageResource(msg.arg1);
                }
                break;
                case MSG_IMAGE_ENABLE: {
                    ImageView mImageView = (ImageView) msg.obj;
                    // arg1 1 enables the view; any other value disables it.
                    mImageView.setEnabled(msg.arg1 == 1);
                }
                break;
                case MSG_LAYOUT_TOUCH: {
                }
                break;
                // The phone started recording (arg1 0), or another second of it went by on the time view in msg.obj.
                case UPDATE_RECORD_TIME: {
                    // Only arg1 0 looks the TextView up in recordView, starts a RecordThread with
                    // it and shows recordView; later ticks must pass that TextView in obj.
                    TextView recordTime = (TextView) (msg.arg1 == 0 ? recordView.findViewById(R.id.tv_record_time) : msg.obj);
                    if (msg.arg1 == 0) {
                        recordThread = new RecordThread(H264Activity.this, recordTime, false);
                        recordThread.start();
                        recordView.setVisibility(View.VISIBLE);
                    }
                    recordTime.setText(TimeUtil.timeFormat(msg.arg1));
                }
                break;
                case MSG_STOP_RECORD: {
                    if (recordThread != null) {
                        // A repeated stop finds null and only hides recordView again.
                        recordThread.stop();
                        recordThread = null;
                    }
                    recordView.setVisibility(View.GONE);
                }
                break;
                // A photo was taken (msg.obj its path): the shutter sounds, then the photo's name shows.
                case MSG_TAKE_PICTURE_RESULT: {
                    final String path = (String) msg.obj;
                    // ShowPictures calls process once it is done, which posts the same path back
                    // as MSG_SHOW_PICTURE_RESULT.
                    new ShowPictures(H264Activity.this).show(path, new ShowPictures.DoAfterShowPic() {
                        @Override
                        public void process() {
                            sendHandlerMessage(MSG_SHOW_PICTURE_RESULT, 0, path);
                        }
                    });
                }
                break;
                case MSG_SHOW_PICTURE_RESULT:
                    // Only the file name is shown: a path of pics/img1.jpg shows img1.jpg.
                    Toast.makeText(H264Activity.this, new File((String) msg.obj).getName(), Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SURFACEVIEW_ALPHA: {
                    if (mSurfaceView != null) {
                        Log.d(TAG, "onFrame" + mSurfaceView.getVisibility());
                        // Undoes the alpha 0 that previewStop leaves on the surface.
                        mSurfaceView.setAlpha(1.0f);
                    } else {
                        Log.d(TAG, "onFrame null");
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends any command and parameter from a new thread; the outcome comes back only as
     * MSG_CONNECT_SUCCESS or MSG_CONNECT_FAIL, so a success also ends a running init thread.
     */
    public void startTcpThread(final int cmd, final int param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String sendStr = JsonUtil.creatJson(cmd, param);
                Log.d(TAG, "sendStr:" + sendStr);
                tachHandler.sendEmptyMessage(tachControl.testCmd(sendStr) ? MSG_CONNECT_SUCCESS : MSG_CONNECT_FAIL);
            }
        }).start();
    }

    public void startTcpTimeThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request carries CMD_REQ_DATE_TIME_SET's ordinal with the payload
                // creatTimeJson builds. The result posted here goes to the connect cases; the step
                // toward preview is driven by the DATE_TIME_SET reply that upData maps.
                String sendStr = JsonUtil.creatTimeJson(Config.SEQ_CMD.CMD_REQ_DATE_TIME_SET.ordinal());
                Log.d(TAG, "sendStr:" + sendStr);
                tachHandler.sendEmptyMessage(tachControl.testCmd(sendStr) ? MSG_CONNECT_SUCCESS : MSG_CONNECT_FAIL);
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "onDestroy()");
        // What a portrait pause leaves running ends with the screen, and so does what its handler
        // has yet to do, unless a newer screen has taken the handler over.
        stopInitThread();
        previewHelper.previewStop();
        if (h264Activity == this) {
            // A null token removes every pending message and callback of that handler, including a
            // delayed preview-on and the layout timer.
            tachHandler.removeCallbacksAndMessages(null);
        }
    }


    public void sendHandlerMessage(int id) {
        // Posts an empty message; it is handled later on the main thread, whatever thread calls
        // this.
        tachHandler.sendEmptyMessage(id);
    }

    /** The same, with a number and an object for the handler. */
    public void sendHandlerMessage(int id, int arg1, Object obj) {
        // arg2 is always 0; for example (MSG_IMAGE_ENABLE, 1, view) enables view once handled.
        tachHandler.obtainMessage(id, arg1, 0, obj).sendToTarget();
    }

}
