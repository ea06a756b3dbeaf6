/*
 * Lists the recordings stored on the connected camera device and opens a chosen one for playback.
 * onCreate builds the screen and starts a worker thread that initializes the device API and calls
 * initData to fetch record names. The worker then messages updateListDataHandler, which wraps
 * listData in a MyBaseAdapter on the main thread. A Wi-Fi receiver repeats that fetch each time
 * the network reports CONNECTED. Selection mode lives in deleteFlag and checkedAmount, which the
 * cancel and delete listeners, the back key and a checked-count broadcast receiver read and reset
 * together; leaving through the back button or key closes the device session before back() starts
 * the return screen and finishes.
 */
package com.milerix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welterix.technology.pnj_sky.R;
import com.telnotra.ConfigureParameter;
import com.telnotra.ConfigureUtil;
import com.telnotra.WiFiDeviceRecognition;
import com.bellaRex.MyWiFiInfo;
import com.ralmerex.clientAnyka;
import com.util.language.StringsFollowLanguage;
import com.util.list.ChildHolder;
import com.util.list.MyBaseAdapter;

import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemoteVideoListActivity extends Activity {
	Activity activity;
	/**
	 * Per-group item lists, kept index-aligned with group: group.get(n) names child.get(n), so
	 * both lists must be added to and removed from at the same index, as addInfo and
	 * removeMutilDialog do.
	 */
	List<List<ChildHolder>> child;
	List<String> group;
	List<ChildHolder> temp;
	
	public static final String ACTIVITY_FLAG = "RemoteVideoListActivity";
	public static final int MENU_ADD = 1;
	public static final int MENU_DELETE = 2;

	/**
	 * Read by back() to pick the screen to return to; the empty default matches neither known flag
	 * and falls through to AlbumSelectActivity.
	 */
	private String returnActivityFlag = "";
	
	static public final String FILE_NAME_FLAG = "FILE_NAME_FLAG";
	private TextView titleText;
	
	private ListView listView = null;
	private List<String> listData = null;
	MyBaseAdapter adapter = null;
	
	private RelativeLayout topRelativeLayout = null;
	private TextView borderTextView = null;
    private TextView cancleTextView = null;
    private TextView deleteTextView = null;
    private ImageView cancleImageView = null;
    private ImageView deleteImageView = null;
    private TextView selectedAmountTextView = null;
    
    
	
	/**
	 * Screen size in pixels, filled by initTop and used only to derive the top-bar margins there.
	 */
	private int Width = 0;
	private int Height = 0;
	private TextView notice = null;
	
	
	/**
	 * True while the list is in selection mode; every exit path sets it false and also zeroes
	 * checkedAmount and unchecks every ChildHolder, so the two stay consistent.
	 */
	private boolean deleteFlag = false;
    /**
     * Raised or lowered by one per CHECKED_AMOUNT_CHANGED_ACTION broadcast and shown through
     * setAmountText.
     */
    private int checkedAmount = 0;
	
	private final int FHNPEN_DTYPE_8610 = 1;
    /**
     * Passed to setFHDeviceType before login in the GX_W90 branch of initData.
     */
    private final int FHNPEN_DTYPE_8620 = 8;
	
	public static final String PLAY_REMOTE_RECORD = "PLAY_REMOTE_RECORD";

	/**
	 * Lets a non-UI thread show a toast by sending a Message whose obj is the String to display.
	 */
	public Handler toastHandler = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(RemoteVideoListActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	};

		/**
		 * Runs on the worker threads started by onCreate and the Wi-Fi receiver, so it must not
		 * touch views; its result reaches the screen only through the updateListDataHandler
		 * message sent after it. The source of record names depends on the detected device type,
		 * and unknown types yield an empty list.
		 */
		public void initData() {
			String lines[] = null;
			switch(WiFiDeviceRecognition.getCurrentDevType()){
			case ConfigureUtil.GX_ANYKA:
				lines = clientAnyka.getRecordListANYKA();
				break;
			case ConfigureUtil.GX_W90:
				
				gxSelectUFOActivity.setFHDeviceType(FHNPEN_DTYPE_8620);
				// The returned userID is kept in a shared static field, which the back button and
				// back key later pass to logout and then reset to 0.
				gxSelectUFOActivity.userID = gxSelectUFOActivity.login(WiFiDeviceRecognition.deviceHost("172.17.10.1"),8888,"DEVICE_USER","DEVICE_PASSWORD");
				gxSelectUFOActivity.setTime(gxSelectUFOActivity.userID);
				// A userID of 0 is treated as a failed login, so no list is requested and the
				// screen shows an empty list.
				if(gxSelectUFOActivity.userID == 0){
					lines = new String[0];
				}else{
					lines = gxSelectUFOActivity.getSdRecordList(gxSelectUFOActivity.userID);
				}
				// A null reply is turned into an empty array so the copy loop below can run
				// unchanged.
				if(lines == null){
					lines = new String[0];
				}
				break;
			default:
				lines = new String[0];
				break;
			}
	    	// A new list is built on every call rather than cleared, so an adapter built from an
	    	// earlier fetch keeps its own list until the handler replaces the adapter.
	    	listData = new ArrayList<String>();
	    	
			for (int i = 0; i < lines.length; i++) {
				listData.add(i, lines[i]);
			}
			
			
	    }
		private Date DT;
		
		/**
		 * Appends the name to group and a fresh empty list to child in the same call, keeping both
		 * lists the same length.
		 */
		public void addInfo(String name, ChildHolder mCHolder) {
			group.add(name);
			List<ChildHolder> item = new ArrayList<ChildHolder>();
			
			child.add(item);
		}
		
		/**
		 * Adds the holder only when temp1 does not already contain an equal one (indexOf uses
		 * equals), so repeated calls with the same holder leave one entry.
		 */
		public void addInfo(ChildHolder mCHolder, List<ChildHolder> temp1) {
			if (temp1.indexOf(mCHolder) == -1)
			temp1.add(mCHolder);
			
		}
		
		
		
		
	public void onCreate(Bundle savedInstanceState) {
		Log.e("Remo", "onCreate RemoteActivity");
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android rejects it once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.gx_list_remote_video);
		String temp = getIntent().getStringExtra(RemoteVideoListActivity.ACTIVITY_FLAG);
		
		// When the extra is absent the empty default is kept, so back() takes its default branch.
		returnActivityFlag = temp == null ? returnActivityFlag:temp;
		
		notice = (TextView) findViewById(R.id.mnotice);
		// Created before the list listeners are attached, since those listeners and receivers
		// iterate these lists.
		group = new ArrayList<String>();
		child = new ArrayList<List<ChildHolder>>();
		
		
		
		listView = (ListView) findViewById(R.id.video_list);
		listView.setOnItemClickListener(onItemClickListener);
		
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(StringsFollowLanguage
				.getString(R.string.video_text));
		
		

		
		// The API is initialized for GX_ANYKA here, while initData itself branches on
		// WiFiDeviceRecognition.getCurrentDevType(), which may differ.
		new Thread() {
			public void run() {
		    	gxSelectUFOActivity.apiInit(ConfigureUtil.GX_ANYKA);
		    	gxSelectUFOActivity.devType = ConfigureUtil.GX_ANYKA;
				initData();// 初始化列表信息		
			    // The handler was created on the main thread, so this message hands the freshly
			    // built listData to the UI thread.
			    updateListDataHandler.sendMessage(Message.obtain());// 初始化完成
			};
		}.start();
		// 无线WiFi变化消息接收取
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
		intentFilter.addAction("connected");
		intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		// Unregistered in onDestroy; both receivers registered in onCreate are paired with an
		// unregister there.
		registerReceiver(wifiBroadcastReceiver, intentFilter);
		
		//顶部按键设置
		initTop();
		
		((RelativeLayout)findViewById(R.id.top)).setVisibility(View.GONE);
		
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("CHECKED_AMOUNT_CHANGED_ACTION");
		registerReceiver(CheckAmountChangedBoardcastReceiver,mIntentFilter);
		
		
	}
	public String getCurrentWifiSsid(){
		return MyWiFiInfo.getInstance().getCurrentWifiSsid();
	}
	private String getCurrentGateway(){
		return MyWiFiInfo.getInstance().getCurrentGateway();
	}
	/**
	 * Margins come from integer division of the screen size; on a 1080 by 1920 screen the side
	 * margin is 1080/60 = 18 px and the vertical margin 1920/100 = 19 px.
	 */
	private void initTop(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Width = dm.widthPixels;
		Height = dm.heightPixels;
		
		topRelativeLayout = (RelativeLayout)findViewById(R.id.top);
		borderTextView = (TextView)findViewById(R.id.border1);
		cancleTextView = (TextView)findViewById(R.id.cancle_button);
		deleteTextView = (TextView)findViewById(R.id.delete_button);
		
		cancleTextView.setOnClickListener(cancleOnClickListener);
		deleteTextView.setOnClickListener(deleteOnClickListener);
		
		
		cancleTextView.setText(StringsFollowLanguage.getString(R.string.back_string));
		deleteTextView.setText(StringsFollowLanguage.getString(R.string.select_string));
		
		RelativeLayout.LayoutParams lp = null;
		lp = (RelativeLayout.LayoutParams)cancleTextView.getLayoutParams();
		lp.setMargins(Width/60,Height/100, 0, Height/100);
		cancleTextView.setLayoutParams(lp);
		cancleTextView.setTextSize(25);
		
		lp = (RelativeLayout.LayoutParams)deleteTextView.getLayoutParams();
		lp.setMargins(0, Height/100, Width/60, Height/100);
		deleteTextView.setLayoutParams(lp);
		deleteTextView.setTextSize(25);
		
		((ImageView)findViewById(R.id.back)).setOnClickListener(backOnClickListener);
	}
	/**
	 * The player screen reads shared static fields of gxSelectUFOActivity, so they are set before
	 * startActivity. GX_ANYKA passes the clicked file name as the PLAY_REMOTE_RECORD extra with
	 * isRemotePlayBack 0; every other type clears playRecFile and passes the row position through
	 * remotePlayBackIndex with isRemotePlayBack 1.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MyBaseAdapter mMyBaseAdapter = (MyBaseAdapter) parent.getAdapter();
			String fileName = mMyBaseAdapter.get(position);// 查询点击的文件夹名
			Intent intent = new Intent(RemoteVideoListActivity.this,gxSelectUFOActivity.class);
			switch(WiFiDeviceRecognition.getCurrentDevType()){
			case ConfigureUtil.GX_ANYKA:
				Log.e("", "onItemClickListener   GX_ANYKA");
				gxSelectUFOActivity.isPlayBack = 1;
				gxSelectUFOActivity.isRemotePlayBack = 0;
				intent.putExtra(PLAY_REMOTE_RECORD,fileName);
				startActivity(intent);
				break;
			default:
				Log.e("", "onItemClickListener   GX_W60");
				gxSelectUFOActivity.playRecFile = "";
				gxSelectUFOActivity.remotePlayBackIndex = position;
				gxSelectUFOActivity.isPlayBack = 1;
				gxSelectUFOActivity.isRemotePlayBack = 1;
				startActivity(intent);
				break;
			}
			
		}
	};
	/**
	 * Each message builds a new adapter over the current listData, hides the progress bar and
	 * shows the list, so a later Wi-Fi reconnect fully replaces the earlier list.
	 */
	private Handler updateListDataHandler = new Handler() {

		// 读取时间耗时的操作完成之后由线程发送消息调用该方法
		public void handleMessage(Message msg) {
			// 将 listData 传递给 adapter
			adapter = new MyBaseAdapter(RemoteVideoListActivity.this, listData);
			// 给listView设置适配器
			listView.setAdapter(adapter);
			((ProgressBar)findViewById(R.id.progress_bar)).setVisibility(View.GONE);// 进度条消失

			listView.setVisibility(View.VISIBLE);
		}
	};
	/**
	 * Closes the device session for the detected type before navigating: the W60 and W90 types log
	 * out, clean up the API and clear userID, while GX_ANYKA closes its network link; any other
	 * type goes straight to back().
	 */
	private View.OnClickListener backOnClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {		
			switch(WiFiDeviceRecognition.getCurrentDevType()){
            case ConfigureUtil.GX_W60:
            case ConfigureUtil.CX_W60:
            case ConfigureUtil.GX_W90:
				gxSelectUFOActivity.logout(gxSelectUFOActivity.userID);
				gxSelectUFOActivity.apiCleanup();
				gxSelectUFOActivity.userID = 0;
				break;
            case ConfigureUtil.GX_ANYKA:
            	clientAnyka.closeNetworkANYKA();// 关闭后端服务
                break;
            }
			back();
		}
	};
	/**
	 * In selection mode, leaves it by hiding every checkbox, unchecking every item and zeroing the
	 * count; otherwise it starts AlbumSelectActivity and finishes this one.
	 */
	private View.OnClickListener cancleImageClickListener = new View.OnClickListener() {
		
		public void onClick(View arg0) {
			if(deleteFlag){
				deleteFlag = false;
				selectedAmountTextView.setVisibility(View.GONE);
				deleteImageView.setImageResource(R.drawable.remove);
				for(int i=0;i<child.size();i++){
					List<ChildHolder> l = child.get(i);
					for(int j=0;j<l.size();j++){
						l.get(j).checkBoxVisibility = View.GONE;
						l.get(j).checked = false;
					}
				}
				checkedAmount = 0;
				adapter.notifyDataSetChanged();
 			}else{
 				StartIntent(RemoteVideoListActivity.this,AlbumSelectActivity.class);
 			}
		}
	};
	
	/**
	 * First tap enters selection mode and shows the checkboxes with the current count; a later tap
	 * either warns that nothing is selected or asks to confirm deletion.
	 */
	private View.OnClickListener deleteImageClickListener = new View.OnClickListener() {
		
		public void onClick(View arg0) {
			if(!deleteFlag){
				deleteFlag = true;
				selectedAmountTextView.setText(String.valueOf(checkedAmount));
				selectedAmountTextView.setVisibility(View.VISIBLE);
				deleteImageView.setImageResource(R.drawable.removeen);
				for(int i=0;i<child.size();i++){
					List<ChildHolder> l = child.get(i);
					for(int j=0;j<l.size();j++){
						l.get(j).checkBoxVisibility = View.VISIBLE;
					}
				}
				adapter.notifyDataSetChanged();
			}else{
				if(checkedAmount == 0)Toast.makeText(getApplicationContext(), "Please select media!", Toast.LENGTH_SHORT).show();
				else removeMutilDialog();
			}
		}
	};
	
	/**
	 * Text-button form of leaving selection mode: restores the blue Select label and the Back
	 * label, then clears all checks; outside selection mode it navigates back.
	 */
	private View.OnClickListener cancleOnClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			if(deleteFlag){
				deleteFlag = false;
				deleteTextView.setTextColor(Color.BLUE);
				deleteTextView.setText(StringsFollowLanguage.getString(R.string.select_string));
				cancleTextView.setText(StringsFollowLanguage.getString(R.string.back_string));
				for(int i=0;i<child.size();i++){
					List<ChildHolder> l = child.get(i);
					for(int j=0;j<l.size();j++){
						l.get(j).checkBoxVisibility = View.GONE;
						l.get(j).checked = false;
					}
				}
				checkedAmount = 0;
				adapter.notifyDataSetChanged();
			}else{
				back();
			}
		}
	};
	
	
	/**
	 * Entering selection mode turns the delete label red and shows the count, for example the
	 * delete label followed by (0).
	 */
	private View.OnClickListener deleteOnClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			if(!deleteFlag){
				deleteFlag = true;
				deleteTextView.setTextColor(Color.RED);
				deleteTextView.setText(getDeleteText());
				cancleTextView.setText(StringsFollowLanguage.getString(R.string.cancel_string));
				for(int i=0;i<child.size();i++){
					List<ChildHolder> l = child.get(i);
					for(int j=0;j<l.size();j++){
						l.get(j).checkBoxVisibility = View.VISIBLE;
					}
				}
				adapter.notifyDataSetChanged();
			}else{
				if(checkedAmount == 0)Toast.makeText(getApplicationContext(), "Please select video!", Toast.LENGTH_SHORT).show();
				else
					removeMutilDialog();
			}
		}
	};
	
	
	
	  /**
	   * Each matching broadcast moves the count by one: CHECKED_CHANGED true adds one, false or
	   * absent subtracts one, so two checks then one uncheck leave 1. The label is refreshed after
	   * every broadcast, matching or not.
	   */
	  public BroadcastReceiver CheckAmountChangedBoardcastReceiver = new BroadcastReceiver(){

			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals("CHECKED_AMOUNT_CHANGED_ACTION")){
					if(intent.getStringExtra("ITEM_TYPE").equals("MEDIA_TYPE")){
						if(intent.getBooleanExtra("CHECKED_CHANGED", false)){
							checkedAmount++;
						}else{
							checkedAmount--;
						}
					}
				}
				setAmountText();
			}
	    	
	    };
	    /**
	     * Of the registered actions only NETWORK_STATE_CHANGED_ACTION with a CONNECTED state does
	     * anything; the device is re-identified from the current gateway and SSID, then the record
	     * list is fetched again on a worker thread for the newly detected type.
	     */
	    private BroadcastReceiver wifiBroadcastReceiver = new BroadcastReceiver(){
			
			public void onReceive(Context context, Intent intent) {
				if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent
						.getAction())) {
					//接到无线网状态变化时，首先检查是否连接成功
					Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
					if (null != parcelableExtra) {
						NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
						NetworkInfo.State state = networkInfo.getState();
						if(state == NetworkInfo.State.CONNECTED){
							WiFiDeviceRecognition.getWiFiHandler(context, getCurrentGateway(), getCurrentWifiSsid());
							
							new Thread() {
								public void run() {
									gxSelectUFOActivity.apiInit(WiFiDeviceRecognition.getCurrentDevType());
							    	gxSelectUFOActivity.devType = WiFiDeviceRecognition.getCurrentDevType();
									initData();// 初始化列表信息
									updateListDataHandler.sendMessage(Message.obtain());
								}
							}.start();
						}
					}
				}				
			}
		};
	/**
	 * Confirmation prompt whose OK button refreshes the list and whose cancel button just
	 * dismisses the dialog.
	 */
	private void Delete_Dialog(final int childlocation, final int grouplocation) {
		
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle("Prompt!")
				.setMessage(StringsFollowLanguage.getString(R.string.delete_file))
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						adapter.notifyDataSetChanged();
					}
				})
				.setNegativeButton( StringsFollowLanguage.getString(R.string.cancel_string),
						new DialogInterface.OnClickListener() {

							
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}

						});
		alertBuilder.create().show();

	}
	
	/**
	 * On OK, walks every group, deletes the file of each checked holder from storage and drops the
	 * holder, then drops groups left empty. Removal goes through the iterators so the lists can
	 * shrink while being walked without a ConcurrentModificationException.
	 */
	private void removeMutilDialog() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle("Prompt!")
				.setMessage("Delete files ?")
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {

					
					public void onClick(DialogInterface dialog, int which) {

						Iterator<List<ChildHolder>> i = child.iterator();
						while (i.hasNext()) {// 得到子项
							List<ChildHolder> temp1 = i.next();
							// The index is read before this group's holders are removed, and
							// earlier empty groups were already removed from both lists, so it
							// still points at the matching name in group.
							int grouplocation = child.indexOf(temp1);
							Iterator<ChildHolder> k = temp1.iterator();
							while (k.hasNext()) {// 得到文件
								ChildHolder temp2 = k.next();
								if (temp2.checked) {
									temp2.file.delete();
									k.remove();
								}
							}
							if (temp1.isEmpty()) {
								group.remove(grouplocation);
								i.remove();
							}
						}
						// With no groups left, the notice view is shown in place of the list.
						if(group.size() == 0 && child.size() == 0){
							Toast.makeText(getApplicationContext(), "No File!", Toast.LENGTH_SHORT).show();
							notice.setVisibility(View.VISIBLE);
						}

						checkedAmount = 0;
						
						adapter.notifyDataSetChanged();	
						updateMediaFile();
						setAmountText();
					}
				}).setNegativeButton("Cancle", new DialogInterface.OnClickListener() {

					
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		alertBuilder.create().show();
	}
	/**
	 * Asks the media scanner to rescan the video folder so files deleted above drop out of the
	 * device media index.
	 */
	private void updateMediaFile(){
		MediaScannerConnection.scanFile(this,new String[]{getMediaAbsolutePath()}, null, null);
	}
	/**
	 * File normalizes the trailing separator away, so the result is the external storage path
	 * followed by /WiFiUFO/UFO_Video with no slash at the end.
	 */
	private String getMediaAbsolutePath(){
		File sdcardDir =Environment.getExternalStorageDirectory();        
		File folder = new File(sdcardDir.getPath() + "/WiFiUFO/UFO_Video/");
		return folder.getPath();
	}
	private void initData(File folder) {
	}

	
	private void openFile(File file) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(file.getPath());
		it.setDataAndType(uri, "video/*");
		startActivity(it);
	}

	
	/**
	 * Back in selection mode only leaves that mode and consumes the key. Back outside it closes
	 * the device session by type, as the back button does, then navigates. Every other key is
	 * consumed without reaching super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode  == KeyEvent.KEYCODE_BACK){
			if(deleteFlag){
				deleteFlag = false;
				if(ConfigureParameter.APP == "SM_UFO"){
					selectedAmountTextView.setVisibility(View.INVISIBLE);
					deleteImageView.setImageResource(R.drawable.remove);
				}else{
					deleteTextView.setTextColor(Color.BLUE);
					deleteTextView.setText(StringsFollowLanguage.getString(R.string.select_string));
					cancleTextView.setText(StringsFollowLanguage.getString(R.string.back_string));
				}
				for(int i=0;i<child.size();i++){
					List<ChildHolder> l = child.get(i);
					for(int j=0;j<l.size();j++){
						l.get(j).checkBoxVisibility = View.GONE;
						l.get(j).checked = false;
					}
				}
				checkedAmount = 0;
				adapter.notifyDataSetChanged();
				return true;
			}else{
				switch(WiFiDeviceRecognition.getCurrentDevType()){
                case ConfigureUtil.GX_W60:
                case ConfigureUtil.CX_W60:
                case ConfigureUtil.GX_W90:
					gxSelectUFOActivity.logout(gxSelectUFOActivity.userID);
					gxSelectUFOActivity.apiCleanup();
					gxSelectUFOActivity.userID = 0;
					break;
                case ConfigureUtil.GX_ANYKA:
                	clientAnyka.closeNetworkANYKA();// 关闭后端服务
                    break;
                }
				back();
			}	
			return super.onKeyDown(keyCode, event);
			   }else		
		return true;
	}


	/**
	 * Picks the return screen from returnActivityFlag; the default AlbumSelectActivity receives
	 * SD_STATU_FLAG set to 2. Each branch also finishes this activity through StartIntent.
	 */
	private void back(){
		if(returnActivityFlag.equals(SDAndLocalAlbumSelectActivity.ACTIVITY_FLAG)){
			StartIntent(RemoteVideoListActivity.this, SDAndLocalAlbumSelectActivity.class);
		}else if(returnActivityFlag.equals(SDAlbumSelectActivity.ACTIVITY_FLAG)){
			StartIntent(RemoteVideoListActivity.this, SDAlbumSelectActivity.class,null);
		}else{
			Bundle extras = new Bundle();
			extras.putInt(AlbumSelectActivity.SD_STATU_FLAG, 2);
			StartIntent(RemoteVideoListActivity.this, AlbumSelectActivity.class,extras);
		}
	}
	/**
	 * Finishing right after starting the target removes this screen from the back stack.
	 */
	private void StartIntent(Context packageContext,Class<?> cls){
		Intent intent = new Intent(packageContext,cls);
		startActivity(intent);
		finish();
	}
	private void StartIntent(Context packageContext,Class<?> cls,Bundle extras){
		Intent intent = new Intent(packageContext,cls);
		// A null bundle skips putExtras, so the target receives a plain intent.
		if(extras != null)intent.putExtras(extras);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Builds the delete label with the count in brackets; with three items checked it reads as the
	 * delete word followed by (3).
	 */
	private String getDeleteText(){
		String deleteStr = StringsFollowLanguage.getString(R.string.delete_string);
		return deleteStr + "(" + checkedAmount + ")";
	}
	
	/**
	 * Both receivers from onCreate are removed here; unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered, so each is registered once
	 * in onCreate.
	 */
	protected void onDestroy() {
		super.onDestroy();
		Log.e("", "onDestroy RemoteVideoListActivity");
		unregisterReceiver(wifiBroadcastReceiver);
		unregisterReceiver(CheckAmountChangedBoardcastReceiver);
	}

	
	/**
	 * Requests a scan by broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri for dir, so
	 * the scan runs after this method returns.
	 */
	public void scanDirAsync(Context ctx, String dir) {
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(Uri.fromFile(new File(dir)));
		ctx.sendBroadcast(scanIntent);
	}
	
	public boolean getDeleteFlag() {
		return deleteFlag;
	}
	
	/**
	 * The count goes to the separate amount view when the app setting is SM_UFO; otherwise the
	 * delete label is rewritten with the count in brackets.
	 */
	private void setAmountText(){
		if(ConfigureParameter.APP == "SM_UFO")selectedAmountTextView.setText(String.valueOf(checkedAmount));
		else deleteTextView.setText(getDeleteText());
	}
}
