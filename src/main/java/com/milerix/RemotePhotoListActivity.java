/*
 * Lists the photos on a connected camera device's SD card and downloads one on tap to show it full
 * screen. Loading starts only when the Wi-Fi receiver sees a connected network. A worker thread
 * then recognizes the device, initializes the API and fills listData through initData. It then
 * messages updateListDataHandler, which builds the adapter on the UI thread. A tap runs the
 * download on another worker thread and posts the decoding and popup back through mHandler.
 * Leaving, by the back key or the back image, ends the device session and opens the screen named
 * by the incoming flag.
 */
package com.milerix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telnotra.ConfigureUtil;
import com.telnotra.WiFiDeviceRecognition;
import com.ralmerex.clientAnyka;
import com.welterix.technology.pnj_sky.R;
import com.bellaRex.MyWiFiInfo;
import com.util.language.StringsFollowLanguage;
import com.util.list.RemotePhotoBaseAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SdCardPath")
public class RemotePhotoListActivity extends Activity {
	
	//fh定义界面类型为8620
	private final int FHNPEN_DTYPE_8620 = 8;
	
    public static final String ACTIVITY_FLAG = "RemotePhotoListActivity";
	/**
	 * Name of the screen that opened this one, read from the intent extra keyed by ACTIVITY_FLAG;
	 * back() compares it to pick where to return, and the empty default leads to
	 * AlbumSelectActivity.
	 */
	private String returnActivityFlag = "";
	
	public final static String FILE_NAME_FLAG = "FILE_NAME_FLAG";
	public final static String PLAY_REMOTE_RECORD = "PLAY_REMOTE_RECORD";
	
	private ListView listView = null;
	/**
	 * Photo names from the device, rebuilt by initData on a worker thread and read by
	 * updateListDataHandler on the UI thread once its message arrives.
	 */
	private List<String> listData = null;
	private RemotePhotoBaseAdapter adapter = null;
	
	private TextView titleText;
	private MyWiFiInfo mMyWiFiInfo;
	
	/**
	 * Display size in pixels, set in initTop; the photo popup and its image take exactly this
	 * size.
	 */
	private int Width=0 , Height=0 ;
	private ViewGroup topVG;
	
	/**
	 * Created with the activity on the main thread, so Runnables posted to it from the download
	 * thread run on the UI thread.
	 */
	private Handler mHandler = new Handler();
	
	public Handler toastHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a String or the cast throws.
			Toast.makeText(RemotePhotoListActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
		}
	};

	private BroadcastReceiver wifiBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// 当网络状态改变时的
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				Parcelable parcelableExtra = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (null != parcelableExtra) {
					NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
					NetworkInfo.State state = networkInfo.getState();
					boolean isConnected = state == NetworkInfo.State.CONNECTED;
							
					// Each change to CONNECTED reloads the list, so reconnecting refreshes it;
					// device recognition runs here on the main thread, while the API init and list
					// fetch go to a worker thread.
					if(isConnected )
					{
						WiFiDeviceRecognition.getWiFiHandler(context, mMyWiFiInfo.getCurrentGateway(), mMyWiFiInfo.getCurrentWifiSsid() );//get current device type
						new Thread(){
							public void run()
							{
								// apiInit runs before initData, which for the W90 type logs in and
								// reads the list through gxSelectUFOActivity.
								gxSelectUFOActivity.apiInit(WiFiDeviceRecognition.getCurrentDevType());
								gxSelectUFOActivity.devType = WiFiDeviceRecognition.getCurrentDevType();
								initData();
								// The empty message only signals that listData is ready; the
								// handler reads nothing from it.
								updateListDataHandler.sendMessage(Message.obtain());
							}
						}.start();	
					}
				}
			}
		}
		
	};
	
	/**
	 * Runs on the UI thread because it is created there; each message builds a fresh adapter from
	 * the current listData, then hides the progress bar and shows the list.
	 */
	private Handler updateListDataHandler = new Handler(){
		  @Override
	      public void handleMessage(Message msg) {
			    adapter = new RemotePhotoBaseAdapter(RemotePhotoListActivity.this, listData);
		        listView.setAdapter(adapter);
		        
				ProgressBar pbar = (ProgressBar) findViewById(com.tortador.mr100_demo.R.id.progress_bar);
				pbar.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
		    }
	};
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		private ProgressBar mProgressBar;
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Anchor view for the popup's showAsDropDown.
			ImageView v = (ImageView) findViewById(R.id.temp);

			String fileName = ((RemotePhotoBaseAdapter) parent.getAdapter()).get(position);
			// Position in the device's list, passed to downloadSdPhoto; it is looked up by name
			// through getIndex rather than taken from position.
			final int index = ((RemotePhotoBaseAdapter) parent.getAdapter()).getIndex(fileName);
			
			// Photos are saved under WiFiUFO/UFO_Photo_SD on external storage, created on first
			// use; the saved name is the list entry plus .jpg.
			String parentDirectoryPath  = Environment.getExternalStorageDirectory() + "/WiFiUFO/UFO_Photo_SD/";
			
        	File parentPath = new File(parentDirectoryPath);
    		if(!parentPath.exists())
    			parentPath.mkdirs();
    		final String saveFilePath = parentPath + "/" + fileName + ".jpg";
    		// A list name holding path parts such as ../ would resolve outside the photo folder;
    		// such an item is ignored, with no message and no progress bar.
    		if(!isInsideFolder(parentPath, new File(saveFilePath)))
    			return;
      
			mProgressBar = (ProgressBar) findViewById(com.tortador.mr100_demo.R.id.progress_bar);
			mProgressBar.setVisibility(View.VISIBLE);
			
			// The download blocks, so it runs off the UI thread; views are touched only inside the
			// Runnable posted to mHandler.
			new Thread(){
				public void run() {
					gxSelectUFOActivity.downloadSdPhoto(gxSelectUFOActivity.userID, index, saveFilePath);
					mHandler.post(new Runnable() {
						public void run() {
							// decodeFile returns null when the file is missing or not an image,
							// and the popup then shows an empty view.
							Bitmap bitmap = BitmapFactory.decodeFile(saveFilePath);  
							//加载一个ImageView  
							ImageView iv = new ImageView(RemotePhotoListActivity.this);    
							iv.setImageBitmap(bitmap); 
							ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(Width, Height);
							iv.setScaleType(ImageView.ScaleType.FIT_XY);
							iv.setLayoutParams(lp);  
							
							// The empty BitmapDrawable background lets setOutsideTouchable dismiss
							// the popup on touches outside it; a tap on the image also dismisses
							// it.
							final PopupWindow mPopupWindow = new PopupWindow(iv, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							mPopupWindow.setWidth(Width);
						    mPopupWindow.setHeight(Height);
						    mPopupWindow.setTouchable(true);
						    mPopupWindow.setOutsideTouchable(true);
						    mPopupWindow.setFocusable(false);
						    mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources() , (Bitmap) null));
						    mPopupWindow.showAsDropDown(v);  
						    // mProgressBar is a field of this listener, set before the thread
						    // starts, so it is hidden here once the popup shows.
						    mProgressBar.setVisibility(View.GONE);
						    iv.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if (mPopupWindow.isShowing()) {
										    mPopupWindow.dismiss();
										}
									}
							  });
						}
					});
				};
			}.start();
			
		  }
	};

	/**
	 * Resolves both paths to canonical form and checks that the file lies under the base; the
	 * added separator stops a sibling such as UFO_Photo_SD2 from matching the prefix. Example: a
	 * name of ../x gives .../WiFiUFO/x.jpg, which lacks the base prefix, so the result is false.
	 * An IOException also gives false.
	 */
	private static boolean isInsideFolder(File base, File file)
	{
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Fills listData by the current device type, giving an empty list when the type is not
	 * handled, login returns 0 or the W90 list is null. Runs on the receiver's worker thread and
	 * assigns a new list rather than editing the old one.
	 */
	public void initData()
	{
		String[] recordList = null;

		switch( WiFiDeviceRecognition.getCurrentDevType())
		{
			case ConfigureUtil.GX_ANYKA:
			      recordList = clientAnyka.getRecordListANYKA();  
			       break; 
	
			case ConfigureUtil.GX_W90:	
				gxSelectUFOActivity.setFHDeviceType( FHNPEN_DTYPE_8620 );
			    // The session id is kept in the static userID, which downloadSdPhoto in the item
			    // click and logout in back() reuse; a result of 0 is treated as a failed login.
			    gxSelectUFOActivity.userID = gxSelectUFOActivity.login(WiFiDeviceRecognition.deviceHost("172.17.10.1"),8888,"DEVICE_USER","DEVICE_PASSWORD");
			    gxSelectUFOActivity.setTime(gxSelectUFOActivity.userID);
				
			    if(gxSelectUFOActivity.userID == 0)
			    {
			    	recordList = new String[] {};
				}
				else
				{
					recordList = gxSelectUFOActivity.getSdPhotoList(gxSelectUFOActivity.userID);
				}
			    
			     if( recordList==null )
			    	 recordList = new String[] {};
			     break;
			     
			default:	
				recordList = new String[] {};
				break;
		}
		
        // Copies in device order, so list position i holds recordList[i].
        listData = new ArrayList<String>();
        for(int i=0 ; i<recordList.length ; i++)
        {
        	listData.add(i, recordList[i]);
        }
        
	}
	
    @Override 
    public void onCreate(Bundle savedInstanceState){
    	Log.e("RemotePhotoListActivity" , "onCreate");
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);    
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);    
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.gx_list_remote_video);
        
        String temp = getIntent().getStringExtra(RemotePhotoListActivity.ACTIVITY_FLAG);
		// A missing extra keeps the empty default.
		returnActivityFlag = temp==null ? returnActivityFlag : temp;
		
        listView = (ListView) findViewById(R.id.video_list);
        
        listView.setOnItemClickListener(onItemClickListener);
        
        titleText = ((TextView) findViewById(R.id.title));
        titleText.setText(StringsFollowLanguage.getString(R.string.photo_text));
        
        mMyWiFiInfo = MyWiFiInfo.getInstance();
        
        //wifi 获取广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
        intentFilter.addAction("connected");
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Registered here and unregistered in onDestroy; the list is filled only after this
        // receiver sees a connected network.
        registerReceiver(wifiBroadcastReceiver, intentFilter);
        initTop();
    }

	/**
	 * Stores the display size for the photo popup, wires the back image and hides the top bar.
	 */
	private void initTop()
	{
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Width=dm.widthPixels;
		Height=dm.heightPixels;
		
		((ImageView) findViewById(R.id.back)).setOnClickListener(backOnClickListener);
		
		topVG = ((ViewGroup) findViewById(R.id.top));
		
		topVG.setVisibility(View.GONE);
	}

	/**
	 * The back key runs back(), which starts the next screen and finishes this one, then passes
	 * the key to the superclass; every other key returns true and is consumed here.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean flag = true;
    	
		if(keyCode == KeyEvent.KEYCODE_BACK){
			back();
			flag = super.onKeyDown(keyCode, event);
    	}
		
		return flag ;
    }
    
    private View.OnClickListener backOnClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			back();
		}
	};
	
	/**
	 * Ends the device session before leaving: the W60, CX_W60 and W90 types log out, clean up the
	 * API and reset userID to 0, while the ANYKA type closes its network. The return screen
	 * follows returnActivityFlag; any other value, the empty default included, opens
	 * AlbumSelectActivity with SD_STATU_FLAG set to 2.
	 */
	private void back()
	{
		  switch(WiFiDeviceRecognition.getCurrentDevType())
			 {
			  	case ConfigureUtil.GX_W60:
			  	case ConfigureUtil.CX_W60:
			  	case ConfigureUtil.GX_W90:	
			  		gxSelectUFOActivity.logout(gxSelectUFOActivity.userID);
			  		gxSelectUFOActivity.apiCleanup();
			  		gxSelectUFOActivity.userID = 0;
			  		break;
	
			  	case ConfigureUtil.GX_ANYKA:
			  		clientAnyka.closeNetworkANYKA();
			  		break; 

			  	default:
			  		break;
			 }
		
		if(returnActivityFlag.equals(SDAndLocalAlbumSelectActivity.ACTIVITY_FLAG))
			StartIntent(RemotePhotoListActivity.this, SDAndLocalAlbumSelectActivity.class);
		else if(returnActivityFlag.equals(SDAlbumSelectActivity.ACTIVITY_FLAG))
			StartIntent(RemotePhotoListActivity.this, SDAlbumSelectActivity.class , null );
		else
		{
			Bundle bundle = new Bundle();
			bundle.putInt(AlbumSelectActivity.SD_STATU_FLAG, 2);
			StartIntent(RemotePhotoListActivity.this, AlbumSelectActivity.class , bundle );
		}
	}

	/**
	 * Starts the target and finishes this activity so it leaves the back stack; the three-argument
	 * form adds extras only for a non-null bundle.
	 */
	private void StartIntent(Context packageContext , Class<?> cls)
	{
		Intent intent = new Intent(packageContext , cls);
		startActivity(intent);
		finish();
	}
	
	private void StartIntent(Context packageContext , Class<?> cls , Bundle bundle)
	{
		Intent intent = new Intent(packageContext , cls);
		if(bundle!=null)
        	intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
	  
    /**
     * Unregisters the receiver registered in onCreate; the two calls must stay paired, since
     * unregistering a receiver that is not registered throws.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();         
    	Log.e("RemotePhotoListActivity","onDestroy()");
	 	unregisterReceiver(wifiBroadcastReceiver); 
    }
    
}
