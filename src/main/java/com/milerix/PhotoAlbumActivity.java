/*
 * Lists the photos of one external-storage folder in an expandable list with one always-open group
 * per day, and lets the user open one, delete one with a long press, or enter a selection mode to
 * delete many. initData fills the parallel lists group and child once in onCreate, and FileAdapter
 * draws from those same lists, so each change to them is followed by notifyDataSetChanged. While
 * selecting, deleteFlag is true, each ChildHolder carries its own checkbox visibility and checked
 * state, and checkedAmount follows broadcasts of FileAdapter.CHECKED_AMOUNT_CHANGED_ACTION. Each
 * deletion removes the file, then the days left empty, then asks the media scanner to rescan the
 * folder.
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
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welterix.technology.pnj_sky.R;
import com.util.language.StringsFollowLanguage;
import com.util.list.ChildHolder;
import com.util.list.FileAdapter;

import java.io.File;
import java.io.FileFilter;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The phone's photos (.jpg and .png of /WiFiUFO/UFO_Photo/) grouped by the day they were taken, with a
 * selection mode for deleting several at once. A tap opens the photo in PictureViewActivity.
 * group.get(i) is the day whose photos are child.get(i).
 */
public class PhotoAlbumActivity extends Activity {

	/**
	 * Extra key under which the calling screen puts its own flag; back() compares that value with
	 * LocalAlbumSelectActivity.ACTIVITY_FLAG to choose where to return.
	 */
	public static final String ACTIVITY_FLAG = "PhotoAlbumActivity";
	/** The screen to go back to; static so that coming back from PictureViewActivity keeps it. */
	private static String returnActivityFlag = "";

	private ExpandableListView expandList;
	/**
	 * Day keys in first-seen order; index i here always pairs with child.get(i), so the two lists
	 * are added to and removed from together.
	 */
	private List<String> group = new ArrayList<String>();
	private List<List<ChildHolder>> child = new ArrayList<List<ChildHolder>>();
	private FileAdapter adapter;
	private TextView notice;
	private TextView cancleTextView;
	private TextView deleteTextView;
	private TextView checkAllTextView;
	/**
	 * deleteFlag marks selection mode, allCheckFlag the state of the select-all toggle, and
	 * checkedAmount the count shown in the delete label.
	 */
	private boolean deleteFlag = false;
	private boolean allCheckFlag = false;
	private int checkedAmount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gx_list_photo);

		// Only a present extra overwrites the static value, so coming back from
		// PictureViewActivity without it keeps the earlier way back.
		String temp = getIntent().getStringExtra(ACTIVITY_FLAG);
		if (temp != null) {
			returnActivityFlag = temp;
		}

		notice = (TextView) findViewById(R.id.pnotice);
		expandList = (ExpandableListView) findViewById(R.id.LPhoto);
		expandList.setGroupIndicator(null);
		// Returning true consumes the tap so a day can never collapse; every group is expanded
		// once the adapter is set.
		expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		expandList.setOnChildClickListener(childClickListener);
		expandList.setOnItemLongClickListener(itemLongClickListener);

		cancleTextView = (TextView) findViewById(R.id.cancle_button);
		deleteTextView = (TextView) findViewById(R.id.delete_button);
		checkAllTextView = (TextView) findViewById(R.id.check_button);
		cancleTextView.setText(StringsFollowLanguage.getString(R.string.back_string));
		deleteTextView.setText(StringsFollowLanguage.getString(R.string.select_string));
		checkAllTextView.setText(StringsFollowLanguage.getString(R.string.select_all));
		cancleTextView.setOnClickListener(cancleOnClickListener);
		deleteTextView.setOnClickListener(deleteOnClickListener);
		checkAllTextView.setOnClickListener(checkAllOnClickListener);

		// notice is already looked up at this point because initData ends with showNoticeIfEmpty;
		// the lists are filled before the adapter is built from them.
		initData(new File(getPhotoPath()));
		adapter = new FileAdapter(this, group, child, 1);
		expandList.setAdapter(adapter);
		for (int i = 0; i < group.size(); i++) {
			expandList.expandGroup(i);
		}

		// Registered here and unregistered in onDestroy, so the count updates for the whole life
		// of the activity.
		registerReceiver(checkAmountChangedReceiver, new IntentFilter(FileAdapter.CHECKED_AMOUNT_CHANGED_ACTION));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(checkAmountChangedReceiver);
	}

	private String getPhotoPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/WiFiUFO/UFO_Photo";
	}

	/** Puts each photo of folder under the day it was last changed; shows the notice when there is none. */
	private void initData(File folder) {
		File[] files = folder.listFiles(new FileFilter() {
			public boolean accept(File file) {
				String name = file.getName().toLowerCase();
				// Only plain files pass, and the lowercase check makes "A.JPG" match as well as
				// "a.jpg"; subfolders are skipped.
				return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".png"));
			}
		});
		// listFiles returns null when the folder is missing or unreadable; the lists then stay
		// empty and the notice shows.
		if (files != null) {
			for (File file : files) {
				// java.sql.Date.toString gives the yyyy-mm-dd form in the default time zone, so
				// photos last changed at 09:00 and at 21:00 of the same day get the same key and
				// one group.
				String date = new Date(file.lastModified()).toString();
				// A new day is appended with an empty list, so group order follows the order
				// listFiles returns, which the platform does not sort.
				int i = group.indexOf(date);
				if (i == -1) {
					group.add(date);
					child.add(new ArrayList<ChildHolder>());
					i = group.size() - 1;
				}
				ChildHolder holder = new ChildHolder();
				holder.file = file;
				child.get(i).add(holder);
			}
		}
		showNoticeIfEmpty();
	}

	private void showNoticeIfEmpty() {
		notice.setVisibility(group.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			ChildHolder holder = child.get(groupPosition).get(childPosition);
			// In selection mode a tap only flips the box; everything else follows from its
			// listener.
			if (deleteFlag) {
				// The checkbox's listener keeps holder.checked and the count.
				holder.checkBox.setChecked(!holder.checked);
			} else {
				// The viewer replaces this screen; the static returnActivityFlag keeps the way
				// back for when it returns.
				Intent intent = new Intent(PhotoAlbumActivity.this, PictureViewActivity.class);
				intent.putExtra("SELECTED_IMAGE_PATH_FLAG", holder.file.getPath());
				startActivity(intent);
				finish();
			}
			return true;
		}
	};

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// A -1 from Lw_Get_Child makes the long press do nothing; it is also ignored during
			// selection mode.
			int childlocation = adapter.Lw_Get_Child(view);
			final int grouplocation = adapter.Lw_Get_Group(view);
			if (!deleteFlag && childlocation != -1) {
				final ChildHolder holder = child.get(grouplocation).get(childlocation);
				new AlertDialog.Builder(PhotoAlbumActivity.this).setTitle("Prompt!")
						.setMessage(StringsFollowLanguage.getString(R.string.delete_file))
						.setNeutralButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The holder is removed from its day by identity, and the emptied
								// day, if any, is dropped right after.
								holder.file.delete();
								child.get(grouplocation).remove(holder);
								removeEmptyGroups();
							}
						}).setNegativeButton(StringsFollowLanguage.getString(R.string.cancel_string), null).create().show();
			}
			return true;
		}
	};

	private View.OnClickListener cancleOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The left button is Back normally and Cancel during selection mode; its label is
			// swapped where the mode starts and ends.
			if (deleteFlag) {
				endSelectMode();
			} else {
				back();
			}
		}
	};

	private View.OnClickListener deleteOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The first tap enters selection mode: select-all appears, the label turns red with
			// the count, and every box is shown unchecked.
			if (!deleteFlag) {
				deleteFlag = true;
				checkAllTextView.setVisibility(View.VISIBLE);
				deleteTextView.setTextColor(0xffff0000);
				deleteTextView.setText(getDeleteText());
				cancleTextView.setText(StringsFollowLanguage.getString(R.string.cancel_string));
				setAll(View.VISIBLE, false);
			} else if (checkedAmount == 0) {
				Toast.makeText(getApplicationContext(), "Please select photo!", Toast.LENGTH_SHORT).show();
			} else {
				new AlertDialog.Builder(PhotoAlbumActivity.this).setTitle("Prompt!")
						.setMessage(StringsFollowLanguage.getString(R.string.delete_file))
						.setNeutralButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								deleteChecked();
							}
						}).setNegativeButton(StringsFollowLanguage.getString(R.string.cancel_string), null).create().show();
			}
		}
	};

	private View.OnClickListener checkAllOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Toggles every box at once and recomputes the count as 0 or the total; for days of 3
			// and 2 photos it becomes 5, then 0 on the next tap.
			allCheckFlag = !allCheckFlag;
			setAll(View.VISIBLE, allCheckFlag);
			checkedAmount = 0;
			if (allCheckFlag) {
				for (List<ChildHolder> list : child) {
					checkedAmount += list.size();
				}
			}
			deleteTextView.setText(getDeleteText());
		}
	};

	/**
	 * Only the holders change; notifyDataSetChanged makes the row views redraw from them.
	 */
	private void setAll(int checkBoxVisibility, boolean checked) {
		for (List<ChildHolder> list : child) {
			for (ChildHolder holder : list) {
				holder.checkBoxVisibility = checkBoxVisibility;
				holder.checked = checked;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Resets every selection field and the button labels, then hides and unchecks all boxes.
	 */
	private void endSelectMode() {
		deleteFlag = false;
		allCheckFlag = false;
		checkedAmount = 0;
		deleteTextView.setTextColor(0xff0000ff);
		deleteTextView.setText(StringsFollowLanguage.getString(R.string.select_string));
		cancleTextView.setText(StringsFollowLanguage.getString(R.string.back_string));
		checkAllTextView.setVisibility(View.INVISIBLE);
		setAll(View.GONE, false);
	}

	private void deleteChecked() {
		for (List<ChildHolder> list : child) {
			// Iterator.remove drops checked items while walking each day's list without a
			// ConcurrentModificationException.
			Iterator<ChildHolder> itr = list.iterator();
			while (itr.hasNext()) {
				ChildHolder holder = itr.next();
				if (holder.checked) {
					holder.file.delete();
					itr.remove();
				}
			}
		}
		// endSelectMode resets the labels and boxes first; removeEmptyGroups then drops the
		// emptied days and redraws again.
		endSelectMode();
		removeEmptyGroups();
	}

	/** Drops the days left with no photo, then tells the media scanner the folder changed. */
	private void removeEmptyGroups() {
		// Walking backward keeps the indices still to check from shifting when one is removed, and
		// both lists lose the same index.
		for (int i = group.size() - 1; i >= 0; i--) {
			if (child.get(i).isEmpty()) {
				group.remove(i);
				child.remove(i);
			}
		}
		adapter.notifyDataSetChanged();
		showNoticeIfEmpty();
		MediaScannerConnection.scanFile(this, new String[] { getPhotoPath() }, null, null);
	}

	private String getDeleteText() {
		// For example the delete label plus "(3)" when three photos are checked.
		return StringsFollowLanguage.getString(R.string.delete_string) + "(" + checkedAmount + ")";
	}

	private BroadcastReceiver checkAmountChangedReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Only photo items count: CHECKED_CHANGED true adds one, false or absent subtracts
			// one.
			if (FileAdapter.PHOTO_TYPE.equals(intent.getStringExtra(FileAdapter.ITEM_TYPE))) {
				checkedAmount += intent.getBooleanExtra(FileAdapter.CHECKED_CHANGED, false) ? 1 : -1;
				deleteTextView.setText(getDeleteText());
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key behaves like the Back/Cancel button and is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (deleteFlag) {
				endSelectMode();
			} else {
				back();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		// returnActivityFlag is never null, since only non-null extras are stored; anything other
		// than LocalAlbumSelectActivity's flag, including the initial empty string, returns to
		// AlbumSelectActivity.
		if (returnActivityFlag.equals(LocalAlbumSelectActivity.ACTIVITY_FLAG)) {
			startActivity(new Intent(this, LocalAlbumSelectActivity.class));
		} else {
			startActivity(new Intent(this, AlbumSelectActivity.class));
		}
		finish();
	}
}
