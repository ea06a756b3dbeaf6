/*
 * Lists the .avi and .mp4 recordings in the WiFiUFO/UFO_Video folder on external storage, grouped
 * by the day each file was last modified, and lets the user play or delete them. The parallel
 * lists group (day labels) and child (the files of each day) are given to FileAdapter and must
 * stay index-aligned, so each removal drops both entries at the same position. A shared deleteFlag
 * switches the screen between browse mode, where a tap opens a player, and selection mode, where a
 * tap toggles a check and the toolbar deletes the checked files. checkedAmount tracks the
 * selection; it is updated here and by FileAdapter broadcasts, whose receiver is registered in
 * onCreate and released in onDestroy.
 */
package com.milerix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.buildwin.videoplayer.VideoPlayerActivity;

import com.telnotra.ConfigureParameter;
import com.welterix.technology.pnj_sky.R;
import com.util.language.StringsFollowLanguage;
import com.util.list.ChildHolder;
import com.util.list.FileAdapter;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.libsdl.app.SDLActivity;

public class VideoAlbumActivity extends Activity {

	/**
	 * Intent extra key that onCreate reads to learn which screen started this one; back() compares
	 * its value with LocalAlbumSelectActivity.ACTIVITY_FLAG.
	 */
	public static final String ACTIVITY_FLAG = "VideoAlbumActivity";
	/**
	 * Extra key under which openFile passes the chosen file path to gxSelectUFOActivity.
	 */
	public static final String FILE_NAME_FLAG = "FILE_NAME_FLAG";
	public static final String LOCAL_RECORD_PATH = "LOCAL_RECORD_PATH";
	public static final int MENU_ADD = Menu.FIRST;
	public static final int MENU_DELETE = Menu.FIRST + 1;
	/**
	 * Static, so the caller recorded by one instance carries over to a later instance started
	 * without the ACTIVITY_FLAG extra.
	 */
	private static String returnActivityFlag = "";
	Activity activity;
	ExpandableListView expandList;
	/**
	 * Day labels; entry i names the file list at child index i.
	 */
	List<String> group;
	/**
	 * One list of file holders per day label, in the same order as group.
	 */
	List<List<ChildHolder>> child;
	/**
	 * Scratch reference, reassigned by ChildAdd and ChildDelete to the list the adapter returns
	 * for a group.
	 */
	List<ChildHolder> temp;
	FileAdapter adapter = null;
	private Date DT;

	private RelativeLayout topRelativeLayout = null;
	private TextView borderTextView = null;
	private TextView cancleTextView = null;
	private TextView deleteTextView = null;
	private TextView checkAllTextView = null;
	private ImageView cancleImageView = null;
	private ImageView deleteImageView = null;
	private TextView selectedAmountTextView = null;
	private int Width = 0;
	private int Height = 0;
	private int switchLanguage;
	private TextView notice = null;
	/**
	 * True while in selection mode; the click, long-click and back-key handlers all branch on it.
	 */
	private boolean deleteFlag = false;
	/**
	 * Number of checked holders, shown in the delete label; set back to 0 whenever selection mode
	 * ends or a delete completes.
	 */
	private int checkedAmount = 0;
	private MySharedPreferences preferenceServer = null;
	/**
	 * record the selected all state
	 */
	private boolean allCheckFlag = false;
	/**
	 * Image-toolbar cancel: in selection mode it hides every checkbox and clears every check so
	 * none carry into the next selection; otherwise it leaves the screen.
	 */
	private View.OnClickListener cancleImageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (deleteFlag) {
				deleteFlag = false;
				selectedAmountTextView.setVisibility(View.INVISIBLE);
				deleteImageView.setImageResource(R.drawable.remove);
				for (int i = 0; i < child.size(); i++) {
					List<ChildHolder> list = child.get(i);
					for (int j = 0; j < list.size(); j++) {
						list.get(j).checkBoxVisibility = View.GONE;
						list.get(j).checked = false;
					}
				}
				checkedAmount = 0;
				adapter.notifyDataSetChanged();
			} else {
				back();
			}
		}
	};

	/**
	 * The first tap enters selection mode and shows the boxes with the current count; later taps
	 * open the delete confirmation, but only if something is checked.
	 */
	private View.OnClickListener deleteImageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (!deleteFlag) {
				deleteFlag = true;
				selectedAmountTextView.setText(checkedAmount + "");
				selectedAmountTextView.setVisibility(View.VISIBLE);
				deleteImageView.setImageResource(R.drawable.removeen);
				for (int i = 0; i < child.size(); i++) {
					List<ChildHolder> list = child.get(i);
					for (int j = 0; j < list.size(); j++) {
						list.get(j).checkBoxVisibility = View.VISIBLE;
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				if (checkedAmount == 0) {
					Toast.makeText(getApplicationContext(), "Please select media!", Toast.LENGTH_SHORT).show();
				} else {
					removeMutilDialog();
				}
			}
		}
	};

	/**
	 * Text-toolbar cancel: in addition to clearing the selection, it restores the button labels
	 * and colours and resets allCheckFlag so the next select-all tap checks everything.
	 */
	private View.OnClickListener cancleOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (deleteFlag) {
				deleteFlag = false;
				// TRND_LABS builds keep the white text set in onCreate; other builds go back to
				// blue.
				if (ConfigureParameter.APP == "TRND_LABS") {
					deleteTextView.setTextColor(0xffffffff);
				} else {
					deleteTextView.setTextColor(0xff0000ff);
				}
				deleteTextView.setText(StringsFollowLanguage.getString(R.string.select_string));
				cancleTextView.setText(StringsFollowLanguage.getString(R.string.back_string));
				checkAllTextView.setVisibility(View.INVISIBLE);
				allCheckFlag = false;
				for (int i = 0; i < child.size(); i++) {
					List<ChildHolder> list = child.get(i);
					for (int j = 0; j < list.size(); j++) {
						list.get(j).checkBoxVisibility = View.GONE;
						list.get(j).checked = false;
					}
				}
				checkedAmount = 0;
				adapter.notifyDataSetChanged();
			} else {
				back();
			}
		}
	};

	/**
	 * Text-toolbar delete: the first tap shows select-all and enters selection mode with the count
	 * in the label; later taps open the confirmation when at least one item is checked.
	 */
	private View.OnClickListener deleteOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			checkAllTextView.setVisibility(View.VISIBLE);
			if (!deleteFlag) {
				deleteFlag = true;
				deleteTextView.setTextColor(0xffff0000);
				deleteTextView.setText(getDeleteText());
				cancleTextView.setText(StringsFollowLanguage.getString(R.string.cancel_string));
				for (int i = 0; i < child.size(); i++) {
					List<ChildHolder> list = child.get(i);
					for (int j = 0; j < list.size(); j++) {
						list.get(j).checkBoxVisibility = View.VISIBLE;
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				if (checkedAmount == 0) {
					Toast.makeText(getApplicationContext(), "Please select video!", Toast.LENGTH_SHORT).show();
				} else {
					removeMutilDialog();
					// allCheckFlag is reset as soon as the dialog opens, even if the user then
					// cancels it.
					allCheckFlag = false;
				}
			}
		}
	};

	/**
	 * Toggles select-all and rebuilds the count from zero: checking all counts every holder, so
	 * days holding 2 and 3 files give 5; unchecking leaves the count at 0.
	 */
	private View.OnClickListener checkAllOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			checkedAmount = 0;
			allCheckFlag = !allCheckFlag;
			if (allCheckFlag) {
				for (int i = 0; i < child.size(); i++) {
					List<ChildHolder> list = child.get(i);
					for (int j = 0; j < list.size(); j++) {						
						list.get(j).checked = true;
						checkedAmount ++;
					}
					deleteTextView.setText(getDeleteText());
					adapter.notifyDataSetChanged();
				}
			} else {
				for (int i = 0; i < child.size(); i++) {
					List<ChildHolder> list = child.get(i);
					for (int j = 0; j < list.size(); j++) {						
						list.get(j).checked = false;						
					}
					deleteTextView.setText(getDeleteText());
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Must run before the FileAdapter in onCreate is built, because the adapter is handed these
	 * list objects.
	 */
	public void initialData() {
		group = new ArrayList<String>();
		child = new ArrayList<List<ChildHolder>>();
	}

	/**
	 * Adds a day label with an empty file list at the same index; the holder argument is not
	 * stored, and the second pass of initData fills the list.
	 */
	public void addInfo(String gInfo, ChildHolder mCHolder) {
		group.add(gInfo);

		List<ChildHolder> item = new ArrayList<ChildHolder>();
		child.add(item);
	}

	/**
	 * Appends only when indexOf finds no equal holder, so a duplicate is skipped.
	 */
	public void addInfo(ChildHolder mCHolder, List<ChildHolder> temp) {
		if (temp.indexOf(mCHolder) == -1)
			temp.add(mCHolder);
	}

	/**
	 * Places a holder in the list the adapter returns for group index location, using the
	 * de-duplicating addInfo.
	 */
	private void ChildAdd(int location, ChildHolder mCHolder) {
		temp = adapter.GetTmp(location);
		group.set(location, group.get(location));
		addInfo(mCHolder, temp);
	}

	/**
	 * Removes one file row; when its day becomes empty, the label and list at that index are
	 * removed together, and when no days remain the empty-folder notice is shown.
	 */
	private void ChildDelete(int grouplocation, int childlocation) {
		temp = adapter.GetTmp(grouplocation);
		group.set(grouplocation, group.get(grouplocation));
		temp.remove(childlocation);
		if (temp.size() == 0) {
			group.remove(grouplocation);
			child.remove(grouplocation);
			if (group.size() == 0 && child.size() == 0) {
				Toast.makeText(getApplicationContext(), "No File!", 2000).show();
				notice.setVisibility(View.VISIBLE);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sets up a full-screen window that keeps the screen on, restores the caller flag, wires the
	 * list listeners, loads the files, then sizes the toolbar and registers the checked-count
	 * receiver.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		setContentView(R.layout.gx_list_media);
		// Local variable, separate from the temp field.
		String temp = getIntent().getStringExtra(ACTIVITY_FLAG); 
		if(temp == null) {
			temp = returnActivityFlag;
		}
		returnActivityFlag = temp;
		preferenceServer = new MySharedPreferences(this);
		switchLanguage = preferenceServer.getLanguageSwitch();

		activity = this;
		notice = (TextView) findViewById(R.id.mnotice);
		expandList = (ExpandableListView) findViewById(R.id.LMedia);
		expandList.setGroupIndicator(null);
		expandList.setOnGroupClickListener(new GroupClicked());
		expandList.setOnChildClickListener(new ChildClicked());
		expandList.setOnItemLongClickListener(new ItemLongClicked());
		initialData();

		// The adapter is first built over the empty lists; initView replaces it when files are
		// found.
		adapter = new FileAdapter(this, group, child, 2);
		expandList.setAdapter(adapter);
		initView();
		// All groups are still collapsed here, so the count equals the number of groups; every day
		// starts expanded, and GroupClicked keeps it that way.
		int groupCount = expandList.getCount();
		for (int i = 0; i < groupCount; i++) {
			expandList.expandGroup(i);
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();

		Width = dm.widthPixels;
		Height = dm.heightPixels;
		topRelativeLayout = (RelativeLayout) findViewById(R.id.top);
		borderTextView = (TextView) findViewById(R.id.border1);
		cancleTextView = (TextView) findViewById(R.id.cancle_button);
		deleteTextView = (TextView) findViewById(R.id.delete_button);
		
		checkAllTextView = (TextView) findViewById(R.id.check_button);
		checkAllTextView.setText(StringsFollowLanguage.getString(R.string.select_all));
		cancleTextView.setOnClickListener(cancleOnClickListener);
		deleteTextView.setOnClickListener(deleteOnClickListener);
		checkAllTextView.setOnClickListener(checkAllOnClickListener);
		
		cancleTextView.setText(StringsFollowLanguage.getString(R.string.back_string));
		deleteTextView.setText(StringsFollowLanguage.getString(R.string.select_string));
		// Margins scale with the screen: at 1920x1080 pixels, margin1 is 1920/60 = 32 and margin2
		// is 1080/100 = 10, and select-all gets 64 on its right.
		int margin1 = Width / 60;
		int margin2 = Height / 100;
		int textSize = 25;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cancleTextView.getLayoutParams();
		lp.setMargins(margin1, margin2, 0, margin2);
		cancleTextView.setLayoutParams(lp);
		cancleTextView.setTextSize(textSize);
		
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) deleteTextView.getLayoutParams();
		lp1.setMargins(0, margin2, margin1, margin2);
		deleteTextView.setLayoutParams(lp1);
		deleteTextView.setTextSize(textSize);
		
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) checkAllTextView.getLayoutParams();
		lp2.setMargins(0, margin2, margin1 * 2, margin2);
		checkAllTextView.setLayoutParams(lp2);
		checkAllTextView.setTextSize(textSize);
		
		if (ConfigureParameter.APP == "TRND_LABS") {
			cancleTextView.setTextColor(0xffffffff);
			deleteTextView.setTextColor(0xffffffff);
			checkAllTextView.setTextColor(0xffffffff);
		}		
		// Receives FileAdapter's count changes; the matching unregisterReceiver is in onDestroy.
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(FileAdapter.CHECKED_AMOUNT_CHANGED_ACTION);
		registerReceiver(CheckAmountChangedBoardcastReceiver, mIntentFilter);
	}

	

	/**
	 * Returns to LocalAlbumSelectActivity when it was the recorded caller, otherwise to
	 * AlbumSelectActivity; StartIntent also finishes this screen.
	 */
	private void back() {
		if (returnActivityFlag.equals(LocalAlbumSelectActivity.ACTIVITY_FLAG)) {
			StartIntent(this, LocalAlbumSelectActivity.class);
		} else {
			StartIntent(this, AlbumSelectActivity.class);
		}
	}

	private void Delete_Dialog(final int childlocation, final int grouplocation) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle("Prompt!").setMessage(StringsFollowLanguage.getString(R.string.delete_file))
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The file is read before ChildDelete, because the removal shifts
						// positions and the indexes would then no longer point at this file.
						File file = ((ChildHolder) adapter.getChild(grouplocation, childlocation)).file;
						ChildDelete(grouplocation, childlocation);
						// Removes every extension variant of the recording, not just the file
						// shown in the list.
						deleteAllTypeVideoFile(file.getAbsolutePath());
						adapter.notifyDataSetChanged();
						// Rescans the folder so the media store sees the deletion.
						updateMediaFile();
					}
				}).setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertBuilder.create().show();
	}

	private void removeMutilDialog() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle("Prompt!").setMessage(StringsFollowLanguage.getString(R.string.delete_file))
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Iterators let entries be removed while walking without a
						// ConcurrentModificationException; the group index is looked up before any
						// removal so group.remove hits the matching label.
						Iterator<List<ChildHolder>> itr = child.iterator();
						while (itr.hasNext()) {
							List<ChildHolder> gs = itr.next();							
							int grouplocation = child.indexOf(gs);
							Iterator<ChildHolder> itr1 = gs.iterator();
							while (itr1.hasNext()) {
								ChildHolder c = itr1.next();
								if (c.checked) {									
									deleteAllTypeVideoFile(c.file.getAbsolutePath());
									itr1.remove();
								}
							}
							if (gs.isEmpty()) {
								group.remove(grouplocation);
								// Removing the list through the iterator right after its label
								// keeps child aligned with group.
								itr.remove();
							}
						}
						// show the notice once every group has been removed
						if(group.size() == 0 && child.size() == 0) {
							Toast.makeText(getApplicationContext(), "No File!", 2000).show();
							notice.setVisibility(View.VISIBLE);
						}
						// The checked holders are gone, so the count restarts at 0 and
						// setAmountText refreshes the delete label.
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

	private void updateMediaFile() {
		// Asks the media scanner to rescan the recordings folder path.
		MediaScannerConnection.scanFile(this, new String[] { getMediaAbsolutePath() }, null, null);
	}

	/**
	 * Loads the video files of the storage folder into the list
	 */
	private void initView() {
		// The folder is fixed under the external storage root; getMediaAbsolutePath builds the
		// same path.
		File sdcardDir  = Environment.getExternalStorageDirectory();
				
		File folder = new File(sdcardDir.getPath() + "/WiFiUFO/UFO_Video/");

		initData(folder);
	}
	
	private String getMediaAbsolutePath() {
		File sdcardDir  = Environment.getExternalStorageDirectory();
		File folder = new File(sdcardDir.getPath() + "/WiFiUFO/UFO_Video/");		
		return folder.getPath();
	}

	/**
	 * Runs a command in a su shell by writing it followed by exit and waiting for the shell;
	 * returns false if any step throws, otherwise true whatever the command's exit status.
	 */
	public static boolean RootCommand(String command) {
		Process process = null;
		DataOutputStream os = null;
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command + "\n");
			os.writeBytes("exit\n");
			os.flush();
			process.waitFor();
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Works in two passes: the first creates one label per distinct modification day, and after
	 * the adapter is rebuilt the second puts each file into its day's list.
	 */
	private void initData(File folder) {
		FileFilter filter = new FileFilter() {
			@Override
			public boolean accept(File file) {
				// Accepts regular files only, matching the extension case-insensitively, so both
				// clip.MP4 and clip.mp4 are listed.
				return file.isFile() && (file.getAbsolutePath().toLowerCase().endsWith(".avi") || file.getAbsolutePath().toLowerCase().endsWith(".mp4"));
			}
		};
		// listFiles returns null when the folder cannot be listed, which leads straight to the
		// empty notice.
		File[] filterFiles = folder.listFiles(filter);		
		if (null != filterFiles && filterFiles.length > 0) {
			for (File file : filterFiles) {
				// java.sql.Date prints as yyyy-mm-dd, so all files modified on the same day share
				// one label.
				String date = new Date(file.lastModified()).toString();
				if (group.indexOf(date) == -1) {
					ChildHolder mCHolder = new ChildHolder();
					mCHolder.file = file;
					addInfo(date, mCHolder);
				}
			}
			// The adapter is rebuilt so it sees the new groups before ChildAdd asks it for their
			// lists.
			adapter = new FileAdapter(this, group, child, 2);
			expandList.setAdapter(adapter);

			for (File file : filterFiles) {
				String date = new Date(file.lastModified()).toString();
				// Labels are unique, so the loop stops at the first match.
				for (int i = 0; i < group.size(); i++) {
					if (date.equals(group.get(i))) {
						ChildHolder mCHolder = new ChildHolder();
						mCHolder.file = file;
						ChildAdd(i, mCHolder);
						break;
					}
				}
			}
		}

		// Shows the empty-folder notice when no day was added.
		if (group.size() == 0 && child.size() == 0) {
			notice.setVisibility(View.VISIBLE);
		}
	}

	private void openFile(File file) {
		String absolutePath = file.getAbsolutePath();
		if (absolutePath.toLowerCase().endsWith(".avi")) {
			// Swaps the extension for a sibling stream: /x/clip.avi becomes /x/clip.h264.
			String dstRecFilePath = absolutePath.substring(0, absolutePath.lastIndexOf('.') + 1) + "h264";
			if (new File(dstRecFilePath).exists()) {
				Intent it = new Intent(this, gxSelectUFOActivity.class);
				it.putExtra(FILE_NAME_FLAG, file.getPath());
				// Playback settings are set as static fields on gxSelectUFOActivity before it
				// starts.
				gxSelectUFOActivity.apiInit(0);
				gxSelectUFOActivity.playRecFile = dstRecFilePath;
				gxSelectUFOActivity.isPlayBack = 1;
				startActivity(it);
			} else {
				Intent intent = new Intent();
				intent.putExtra("VideoFilePath", absolutePath);
				intent.setClass(this, VideoPlayerActivity.class);
				// The built-in player is started only when no SDLActivity is running.
				if(!SDLActivity.isRunning()) {
					startActivity(intent);
				}
			}
		} else {
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse("file://" + file.getPath());
			it.setDataAndType(uri, "video/*");
			startActivity(it);
		}
	}

	private class ChildClicked implements ExpandableListView.OnChildClickListener {
		/**
		 * In browse mode a tap opens the file, or shows a prompt if it can't be read; in selection
		 * mode it flips both the holder flag and the row's checkbox.
		 */
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			if (!deleteFlag) {
				File file = ((ChildHolder) adapter.getChild(groupPosition, childPosition)).file;
				if (!file.canRead()) {
					new AlertDialog.Builder(VideoAlbumActivity.this).setTitle("Prompt").setMessage("No right").setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).show();
				} else if (file.isDirectory()) {
					initData(file);
				} else {
					openFile(file);
				}
			} else {
				boolean isChecked = child.get(groupPosition).get(childPosition).checked;
				child.get(groupPosition).get(childPosition).checked = !isChecked;
				child.get(groupPosition).get(childPosition).checkBox.setChecked(!isChecked);
			}

			return false;
		}
	}

	private class GroupClicked implements ExpandableListView.OnGroupClickListener {
		/**
		 * Returning true consumes the header tap, so days can never be collapsed.
		 */
		public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
			return true;
		}
	}

	private class ItemLongClicked implements AdapterView.OnItemLongClickListener {
		/**
		 * A long press opens the single-file delete dialog only in browse mode.
		 */
		public boolean onItemLongClick(AdapterView<?> a, View view, int position, long id) {
			if (!deleteFlag) {
				int childlocation = adapter.Lw_Get_Child(view);
				int grouplocation = adapter.Lw_Get_Group(view);
				// A -1 child index means the pressed row is not a file row, so nothing happens.
				if (childlocation != -1) {
					Delete_Dialog(childlocation, grouplocation);
				}
			}
			// Returning true consumes the long press so no click follows it.
			return true;
		}
	}

	/**
	 * Back in selection mode does the same reset as the text cancel button; in browse mode it
	 * returns to the caller. Every key is reported handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (deleteFlag) {
				deleteFlag = false;
				if (ConfigureParameter.APP == "TRND_LABS") {
					deleteTextView.setTextColor(0xffffffff);
				} else {
					deleteTextView.setTextColor(0xff0000ff);
				}
				deleteTextView.setText(StringsFollowLanguage.getString(R.string.select_string));
				cancleTextView.setText(StringsFollowLanguage.getString(R.string.back_string));
				checkAllTextView.setVisibility(View.INVISIBLE);
				allCheckFlag = false;
				for (int i = 0; i < child.size(); i++) {
					List<ChildHolder> list = child.get(i);
					for (int j = 0; j < list.size(); j++) {
						list.get(j).checkBoxVisibility = View.GONE;
						list.get(j).checked = false;
					}
				}
				checkedAmount = 0;
				adapter.notifyDataSetChanged();
			} else {
				back();
			}
		}
		return true;
	}

	/**
	 * Starts the target and finishes this activity, so it does not stay behind in the back stack.
	 */
	private void StartIntent(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Appends the count to the localized label, so 3 checked files give the label followed by
	 * "(3)".
	 */
	private String getDeleteText() {
		String str = StringsFollowLanguage.getString(R.string.delete_string);
		return str + "(" + checkedAmount + ")";
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(CheckAmountChangedBoardcastReceiver);
	}
	
	public void scanDirAsync(Context ctx, String dir) {
        // Sends a media-scanner broadcast for the given path.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(dir)));
        ctx.sendBroadcast(scanIntent);
    }
	public boolean getDeleteFlag() {
		return deleteFlag;
	}
	/**
	 * Keeps checkedAmount in step with checkbox changes reported by FileAdapter.
	 */
	public BroadcastReceiver CheckAmountChangedBoardcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(intent.getAction().equals(FileAdapter.CHECKED_AMOUNT_CHANGED_ACTION)) {
				// Only MEDIA_TYPE items change the count, up for checked and down for unchecked;
				// the label is refreshed on every broadcast received.
				if(intent.getStringExtra(FileAdapter.ITEM_TYPE).equals(FileAdapter.MEDIA_TYPE)) {
					if(intent.getBooleanExtra(FileAdapter.CHECKED_CHANGED, false)) {
						checkedAmount ++;
					} else {
						checkedAmount --;
					}
				}
			}			
			setAmountText();
		}
	};

	private void setAmountText() {
		deleteTextView.setText(getDeleteText());
	}
	
	private void deleteAllTypeVideoFile(String fileAbsolutePath) {
		// Keeps the path up to and including the last dot, so /x/clip.avi gives /x/clip. and the
		// MP4, mp4, AVI, avi, H264 and h264 variants are each deleted if present.
		String subFilePath = fileAbsolutePath.substring(0, fileAbsolutePath.lastIndexOf(".") + 1);
		File f1 = new File(subFilePath + "MP4");
        if(f1.exists()) {
        	f1.delete();
        }   
        
        File f2 = new File(subFilePath + "mp4");
        if(f2.exists()) {
        	f2.delete();
        }
        
        File f3 = new File(subFilePath + "AVI");
        if(f3.exists()) {
        	f3.delete();
        }
        
        File f4 = new File(subFilePath + "avi");
        if(f4.exists()) {
        	f4.delete();
        }
        
        File f5 = new File(subFilePath + "H264");
        if(f5.exists()) {
        	f5.delete();
        }
        
        File f6 = new File(subFilePath + "h264");
        if(f6.exists()) {
        	f6.delete();
        }
	}
}
