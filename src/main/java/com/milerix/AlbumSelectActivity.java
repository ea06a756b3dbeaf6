/*
 * Shows a screen where the user picks a photo album, a video album or, when the stored SD state
 * allows, a remote recording list. It then decides where Back leads. In onCreate it reads the SD
 * state into the static initSDState and looks up the views. It also resolves a WiFiHandler from
 * the current gateway and SSID. Both the Back key and the back button use the same choice: a
 * stored "save" index of 2 leads home; otherwise the handler and gateway pick between two screens.
 * For some APP values a Wi-Fi receiver runs once, updates isConnectionAvailable and then
 * unregisters itself.
 */
package com.milerix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortador.mr100.app.H264Activity;
import com.telnotra.ConfigureParameter;
import com.telnotra.WiFiDeviceRecognition;
import com.welterix.technology.pnj_sky.R;
import com.bellaRex.MyWiFiInfo;
import com.util.WiFiHandler;
import com.util.WiFiHandlerX60Dev;
import com.util.WiFiHandlerX60NDev;

public class AlbumSelectActivity extends Activity {
    public static final String ACTIVITY_FLAG = "AlbumSelectActivity";
    private ImageView lw_list_back_ll = null;
    private ImageView lw_list_back = null;
    private ImageView lw_list_photo = null;

    private ImageView lw_list_media = null;
    private ImageView SDRecordOperate = null;
    public static final String SD_STATU_FLAG = "SD_STATU_FLAG";
    /**
     * Static, so the value outlives this activity instance within the process. It starts at 4 and
     * is replaced in onCreate. Only a value of 2 makes the remote record button visible.
     */
    public static int initSDState = 4; //SD卡现在状态;

    private int index = 0;
    private int Width = 0;
    private int Height = 0;

    private LinearLayout AlbumSelect_Layout = null;



    /**
     * Sentinel for the stored SD status. If the preference read returns exactly 888, initSDState
     * keeps its previous value instead of being overwritten.
     */
    private final int NO_EXTRA_DATA_FLAG = 888;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //从SP中读取SD卡状态信息;
        int temp = MySharedPreferences2.getInstance().getSDStatus("SD_STATUS", 0);

        // Example: a stored 2 sets initSDState to 2 and shows the record button; a stored 888
        // leaves it at whatever it was, 4 on a first launch.
        if(temp != NO_EXTRA_DATA_FLAG) {
            initSDState = temp;
        }

        setContentView(R.layout.gx_select_list_sdll);

        if(ConfigureParameter.APP == "PNJ_DRONE" || ConfigureParameter.APP == "PNJ_FLY"){
            getWindow().setBackgroundDrawableResource(R.drawable.list_select_background);
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        Width = dm.widthPixels;
        Height = dm.heightPixels;

        MySharedPreferences mSharedPreferences =  new MySharedPreferences(getApplicationContext());
        language = mSharedPreferences.getLanguageSwitch();

        // init looks up the views that Lw_List_Listener attaches listeners to, so it must run
        // first.
        init();

        Lw_List_Listener();

        // Reads "index" from the "gx_car_toy" preferences, which yields -1 when the key is absent.
        index = ReadSharedPreferences();

        if(ConfigureParameter.APP == "CX_36" || ConfigureParameter.APP == "FLT_UFO") {
            IntentFilter mWifiStateFilter = new IntentFilter();
            mWifiStateFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            mWifiStateFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            mWifiStateFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
            mWifiStateFilter.addAction("connected");
            mWifiStateFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
            mWifiStateFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            mWifiStateFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            mWifiStateFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            // Registered only for these APP values. The receiver removes itself after the first
            // network-state broadcast that carries network info.
            registerReceiver(this.wifiBroadcastReceiver, mWifiStateFilter);
        }

        MyWiFiInfo mMyWiFiInfo = MyWiFiInfo.getInstance();
        // A non-null handler here makes Back look at the gateway; a null one always returns to
        // gxSelectUFOActivity.
        mWiFiHandler = WiFiDeviceRecognition.getWiFiHandler(getApplicationContext(), mMyWiFiInfo.getCurrentGateway(), mMyWiFiInfo.getCurrentWifiSsid());
    }

   @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
        AlbumSelect_Layout = null;
    }

    private int language = -1;

    /**
     * Any exception during the lookups is caught and printed, so fields assigned after the failing
     * step stay null.
     */
    private void init() {
        try {
            AlbumSelect_Layout = (LinearLayout) findViewById(R.id.ll_buju);
            AlbumSelect_Layout.setBackgroundResource(R.drawable.background);

            SDRecordOperate = (ImageView) findViewById(R.id.lw_list_media_anyka);

            // Any state other than 2, including the default 4, hides the remote record entry.
            if(initSDState == 2) {
                SDRecordOperate.setVisibility(View.VISIBLE);
            } else {
                SDRecordOperate.setVisibility(View.GONE);

            }

            lw_list_back_ll = (ImageView) findViewById(R.id.lw_list_back_ll);
            lw_list_photo = (ImageView) findViewById(R.id.lw_list_photo);
            lw_list_media = (ImageView) findViewById(R.id.lw_list_media);
            connectionPrompt = findViewById(R.id.connection_prompt);
            lw_list_photo.setImageResource(R.drawable.record_picture);
            lw_list_media.setImageResource(R.drawable.record_video);
            if(ConfigureParameter.APP == "EXPLORATION_UFO" || ConfigureParameter.APP == "MINI_ORION"){
                lw_list_back_ll.setImageResource(R.drawable.backing_icon1_selector);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Lw_List_Listener(){
        lw_list_back_ll.setOnClickListener(new List_Listener());
        lw_list_photo.setOnClickListener(new List_Listener());
        lw_list_media.setOnClickListener(new List_Listener());
        SDRecordOperate.setOnClickListener(remoteRecordOnClickListener);
    }

    /**
     * Opens the remote video list and closes this screen.
     */
    private View.OnClickListener remoteRecordOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent=new Intent(AlbumSelectActivity.this, RemoteVideoListActivity.class);
            AlbumSelectActivity.this.startActivity(intent);
            AlbumSelectActivity.this.finish();
        }
    };

    /**
     * Routes clicks by view id; ids not listed are ignored.
     */
    private class List_Listener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.lw_list_media:
                    Lw_List_Media();
                    break;
                case R.id.lw_list_photo:
                    Lw_List_Photo();
                    break;
                case R.id.lw_list_back_ll:
                    lw_list_back_ll();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Picks the back destination. If "save" index is 2, go to HomeActivity. Otherwise, with a
     * handler whose gateway contains either device IP, go to H264Activity. Any other case goes to
     * gxSelectUFOActivity. Example: index 0, handler present, gateway not matching either IP leads
     * to gxSelectUFOActivity.
     */
    private void lw_list_back_ll(){
        if(ReadSharedPreferences1() == 2)
        {
            StartIntent(AlbumSelectActivity.this, HomeActivity.class, null);
        }else {
            if(mWiFiHandler != null){
                if(!MyWiFiInfo.getInstance().getCurrentGateway().contains(WiFiHandlerX60Dev.getIPAddress())
                        && !MyWiFiInfo.getInstance().getCurrentGateway().contains(WiFiHandlerX60NDev.getIPAddress())){
                    StartIntent(AlbumSelectActivity.this, gxSelectUFOActivity.class, null);
                }else{
                    StartIntent(AlbumSelectActivity.this, H264Activity.class, null);
                }
            }else {
                StartIntent(AlbumSelectActivity.this, gxSelectUFOActivity.class, null);
            }
        }
        finish();
    }

    private void Lw_List_Media(){
        if(isAlbumsAvailable()){
            StartIntent(AlbumSelectActivity.this, VideoAlbumActivity.class, null);
        }
    }

    private void Lw_List_Photo(){
        if(isAlbumsAvailable()){
            Bundle bundle=new Bundle();//必须初始化
            // Puts this screen's ACTIVITY_FLAG under PhotoAlbumActivity's own key in the extras.
            bundle.putString(PhotoAlbumActivity.ACTIVITY_FLAG, ACTIVITY_FLAG);
            StartIntent(AlbumSelectActivity.this,PhotoAlbumActivity.class, bundle);
        }
    }

    /**
     * Always true, so both album buttons always navigate.
     */
    private boolean isAlbumsAvailable(){
        return true;
    }

    /**
     * Back follows the same routing as lw_list_back_ll; every other key goes straight to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only BACK chooses a destination and leaves this screen.
        if(KeyEvent.KEYCODE_BACK == keyCode)
        {
            if(ReadSharedPreferences1() == 2)
            {
                StartIntent(AlbumSelectActivity.this, HomeActivity.class, null);
            }else {
                if(mWiFiHandler != null){
                    if(!MyWiFiInfo.getInstance().getCurrentGateway().contains(WiFiHandlerX60Dev.getIPAddress())
                            && !MyWiFiInfo.getInstance().getCurrentGateway().contains(WiFiHandlerX60NDev.getIPAddress())){
                        StartIntent(AlbumSelectActivity.this, gxSelectUFOActivity.class, null);
                    }else{
                        StartIntent(AlbumSelectActivity.this, H264Activity.class, null);
                    }
                }else {
                    StartIntent(AlbumSelectActivity.this, gxSelectUFOActivity.class, null);
                }

            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Extras are attached only when non-null. The current activity is finished here, so every
     * navigation through this method closes this screen.
     */
    private void StartIntent(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }



    /**
     * 读取配置文件
     * */
    private int ReadSharedPreferences(){
        SharedPreferences sp = getSharedPreferences("gx_car_toy", MODE_PRIVATE);

        return sp.getInt("index", -1);
    }

    /**
     * Reads "index" from the "save" preferences, defaulting to 0. Only the value 2 sends Back to
     * HomeActivity.
     */
    private int ReadSharedPreferences1(){
        SharedPreferences sp = getSharedPreferences("save", MODE_PRIVATE);

        return sp.getInt("index", 0);
    }

    /***************************************************************
     * 网络管理相关类
     * ******************************************************************
     */
    private BroadcastReceiver wifiBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter lists several actions, but only network-state changes are acted on here.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    if(state==NetworkInfo.State.CONNECTED){
                        // This local handler shadows the field. Only isConnectionAvailable is
                        // updated, and the field mWiFiHandler keeps the value set in onCreate.
                        WiFiHandler mWiFiHandler = WiFiDeviceRecognition.getWiFiHandler(context, getCurrentGateway(), getCurrentWifiSsid());
                        isConnectionAvailable = mWiFiHandler != null;
                    }
                    // Unregisters after the first broadcast with network info, whether or not it
                    // reported CONNECTED. Later changes are not seen.
                    unregisterReceiver(AlbumSelectActivity.this.wifiBroadcastReceiver);
                }
            }
        }
    };

    /**
     * Stays false until a CONNECTED broadcast resolves a non-null handler.
     */
    private boolean isConnectionAvailable = false;
    private View connectionPrompt;

    public WiFiHandler mWiFiHandler = null;


    /**
     * Delegates to the MyWiFiInfo singleton, the same source onCreate uses.
     */
    private String getCurrentGateway() {
        return MyWiFiInfo.getInstance().getCurrentGateway();
    }

    /**
     * get current wifi SSID
     */
    public String getCurrentWifiSsid() {
        return MyWiFiInfo.getInstance().getCurrentWifiSsid();
    }
}
