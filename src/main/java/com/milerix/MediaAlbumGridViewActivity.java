/*
 * Shows the photos or videos of one folder as a grid of square thumbnails, and lets the user open,
 * select, delete or hand selected files to the system media scanner. onCreate reads the folder
 * from the intent into the static filePath, measures the screen, lists matching files into mData
 * and then wires the buttons. mData is the shared state: the adapter draws it, the select toggle
 * and select-all buttons flip each Bean's flag, discard removes entries and deletes their files,
 * and download scans the selected files while a Handler animates a progress bar.
 */
package com.milerix;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welterix.technology.pnj_sky.R;
import com.util.MyProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaAlbumGridViewActivity extends Activity {
	public static final String ACTIVITY_FLAG = "MediaAlbumGridViewActivity";

	private String testUrl = "http://upload-images.jianshu.io/upload_images/531570-eac4c042ab9aeef6.png?imageMogr2/auto-orient/strip%7CimageView2/2/w/1240/format/jpg";

	public static final String FILE_PATH_FLAG = "FILE_PATH_FLAG";
	/**
	 * Static, so it keeps the last folder across instances of this activity; onCreate replaces it
	 * only when the intent carries a non-empty path.
	 */
	public static String filePath = "";

	private int width, height, mPictureSize;
	private float density;
	private int densityDpi;

	private GridView mGridView;
	private Adapter mAdapter;
	private ImageButton mAblum_select;
	private List<Bean> mData;

	private ImageView albumsDownload;
	private MyProgressBar myProgressBar;
	private final int MAX_PROGRESS = 100;

	/**
	 * Tracks whether select-all is in its all-selected state; the select toggle resets it to
	 * false.
	 */
	private boolean selectedAll = false;

	int number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.media_scanner_gridview);
		String newfilePath = getIntent().getStringExtra(FILE_PATH_FLAG);
		if (newfilePath != null && !newfilePath.equals("")) {
			filePath = newfilePath;
		}
		initPixels();
		// Memory is cleared on this thread, and the disk cache on a new thread because Glide does
		// not allow clearing it on the main thread.
		glideClear();
		// Thumbnail side is one sixth of the screen width, e.g. a 1080 px wide screen gives 180
		// px, used as the decode size in the adapter.
		mPictureSize = width / 6;
		// mData must exist before initViewLogic, because the adapter set there reads it.
		initData();
		initViewLogic();

	}

	private void glideClear() {
		Glide.get(this).clearMemory();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Glide.get(MediaAlbumGridViewActivity.this).clearDiskCache();
			}
		}).start();

	}

	private void initViewLogic() {
		mGridView = (GridView) findViewById(R.id.mGridView);
		mAdapter = new Adapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bean bean = mData.get(position);

				// In select mode the click flips the bean flag and updates the clicked cell's tag
				// directly, without a full redraw; otherwise the file is opened.
				if (mAblum_select.isSelected()) {
					bean.setSelected(!bean.isSelected());
					ImageView select = (ImageView) view
							.findViewById(R.id.mIVselectedTag_gridView);
					select.setSelected(bean.isSelected());
				} else {
					String filePath = bean.getFilePath();
					playMedia(filePath);
				}

				number++;

			}
		});

		final ImageButton mAblum_all = (ImageButton) findViewById(R.id.ablum_all);
		mAblum_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mAblum_select.isSelected()) {
					return;
				}
				// Each press flips the state and sets every bean to match, then
				// notifyDataSetChanged redraws all tags from the bean flags.
				selectedAll = !selectedAll;
				if (selectedAll) {
					for (int i = 0; i < mData.size(); i++) {
						Bean bean = mData.get(i);
						if (mAblum_select.isSelected()) {
							bean.setSelected(true);
							ImageView select = (ImageView) findViewById(R.id.mIVselectedTag_gridView);
							select.setSelected(bean.isSelected());
						} else {
							String filePath = bean.getFilePath();
							playMedia(filePath);
						}
					}
					mAblum_all.setImageResource(R.drawable.allen);
				} else {
					mAblum_all.setImageResource(R.drawable.all);
					for (int i = 0; i < mData.size(); i++) {
						Bean bean = mData.get(i);
						if (mAblum_select.isSelected()) {
							bean.setSelected(false);
							ImageView select = (ImageView) findViewById(R.id.mIVselectedTag_gridView);
							select.setSelected(bean.isSelected());
						} else {
							String filePath = bean.getFilePath();
							playMedia(filePath);
						}
					}

				}

				mAdapter.notifyDataSetChanged();
			}
		});

		// The listeners above read this field only when clicked, which happens after onCreate has
		// assigned it.
		mAblum_select = (ImageButton) findViewById(R.id.ablum_select);
		mAblum_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isSelected is the state before the toggle, so leaving select mode hides
				// select-all and entering shows it; either way all flags are cleared.
				boolean isSelected = mAblum_select.isSelected();
				selectedAll = false;
				mAblum_all.setImageResource(R.drawable.all);
                if (isSelected) {
                    mAblum_all.setVisibility(View.INVISIBLE);
                } else {
                    mAblum_all.setVisibility(View.VISIBLE);
                }
				for (Bean bean : mData) {
					bean.setSelected(false);
				}
				mAblum_select.setSelected(!isSelected);
				mAdapter.notifyDataSetChanged();
			}
		});

		ImageButton ablum_takeAction_photo = (ImageButton) findViewById(R.id.ablum_takeAction_photo);
		// The folder path decides photo versus video album, which picks both the icon and the
		// progress step delay.
		if (filePath.contains("/WiFiUFO/UFO_Photo/")) {
			interval = ALBUM_TYPE_DOWNLOAD_INTERVAL.PHOTO;
			ablum_takeAction_photo.setImageResource(R.drawable.cameradis);
		} else {
			interval = ALBUM_TYPE_DOWNLOAD_INTERVAL.VIDEO;
			ablum_takeAction_photo.setImageResource(R.drawable.videodis);
		}

		ImageButton ablum_discard = (ImageButton) findViewById(R.id.ablum_discard);
		ablum_discard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isSelected = mAblum_select.isSelected();
				if (!isSelected) {
					return;
				}
				// Removing an item shifts the rest down, so i and size are both decremented to
				// re-check the same index. e.g. [a*, b, c*]: a is removed at 0, i returns to 0 for
				// b, then c is removed at 1, leaving [b].
				int size = mData.size();
				for (int i = 0; i < size; i++) {
					Bean bean = mData.get(i);
					if (bean.isSelected()) {
						String picturePath = bean.getFilePath();
						File file = new File(picturePath);
						// The entry leaves the grid even when file.delete fails; the outcome is
						// only logged.
						mData.remove(bean);
						boolean isDel = file.delete();
						if (isDel) {
							Log.e("test pic path", picturePath);
							Log.e("test del", "" + isDel);
						} else {
							Log.e("test del", "" + picturePath);
						}
						i--;
						size--;
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		});

		ImageButton back = (ImageButton) findViewById(R.id.ablum_backForward);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});

		albumsDownload = (ImageButton) findViewById(R.id.albums_download);
		albumsDownload.setOnClickListener(downloadOnClickListener);
		myProgressBar = (MyProgressBar) findViewById(R.id.progress_bar_download);
		myProgressBar.setMax(MAX_PROGRESS);

	}

	private View.OnClickListener downloadOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The button stays disabled until the progress handler finishes, or until a check
			// below finds nothing selected.
			albumsDownload.setClickable(false);
			if (mAblum_select.isSelected()) {
				int selectNumber = 0;
				for (Bean bean : mData) {
					if (bean.isSelected())
						selectNumber++;
				}

				if (selectNumber == 0) {
					Toast.makeText(MediaAlbumGridViewActivity.this, "Please select", Toast.LENGTH_SHORT).show();
					albumsDownload.setClickable(true);
					return;
				}

				// what carries the progress maximum, arg1 the number of selected files, arg2 the
				// step counter that starts at 0.
				Message msg = Message.obtain();
				msg.arg1 = selectNumber;
				msg.arg2 = 0;
				msg.what = MAX_PROGRESS;
				msg.obj = myProgressBar;

				// Created in a click callback on the main thread, so the handler runs on the main
				// looper and may touch views.
				new DownloadProgressHandler(interval.getInterval()).sendMessage(msg);
				// The scan runs alongside the progress animation and is not tied to its steps.
				new MediaScanThread().start();

				myProgressBar.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(MediaAlbumGridViewActivity.this, "Please select", Toast.LENGTH_SHORT).show();
				albumsDownload.setClickable(true);
			}
		}
	};

	private void initData() {
		mData = new ArrayList<>();

		// With no folder the grid stays empty.
		if (filePath == null || filePath.equals("")) {
			return;
		}

		File picDir = new File(filePath);
		// A missing folder is created, so the listing that follows is empty rather than failing.
		if (!picDir.isDirectory()) {
			picDir.mkdirs();
		}
		Log.e("test", filePath);
		File[] allFile = picDir.listFiles();
		// listFiles() returns null when the directory can't be read
		if (allFile == null) {
			return;
		}
		for (File file : allFile) {
			String name = file.getAbsolutePath();
			// Files are kept by name suffix only; nothing checks their content.
			if (name.endsWith(".jpg") || name.endsWith(".avi")
					|| name.endsWith(".mp4") || name.endsWith("png")) {
				mData.add(new Bean(name, false));
			}

		}
	}

	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New cells get a ViewHolder stored as their tag, and recycled cells reuse it to skip
			// repeated findViewById lookups.
			if (convertView == null) {
				convertView = View.inflate(MediaAlbumGridViewActivity.this, R.layout.media_scanner_gridview_item, null);
				holder = new ViewHolder();
				holder.mImageView = (ImageView) convertView.findViewById(R.id.mIV_gridview);
				holder.mSelectedTagView = (ImageView) convertView.findViewById(R.id.mIVselectedTag_gridView);
				holder.playVideoButton = (ImageView) convertView.findViewById(R.id.video_play_button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final Bean bean = mData.get(position);
			Log.e("testfdsfds", bean.getFilePath());

			// Each cell decodes its file at mPictureSize square and center-crops it to fill;
			// RESULT caches the resized image rather than the source.
			Glide.with(MediaAlbumGridViewActivity.this)
					.load(Uri.fromFile(new File(bean.getFilePath())))
					.placeholder(com.example.gx_ufo_universal.R.drawable.ic_launcher)
					.centerCrop()
					.crossFade()
					.override(mPictureSize, mPictureSize)// 指定ImageView宽高,这里实际处理加载的大小
					.diskCacheStrategy(DiskCacheStrategy.RESULT)
					.into(holder.mImageView);

			// Tags are shown only in select mode, but their selected state is always refreshed
			// from the bean, since cells are recycled.
			if (mAblum_select.isSelected()) {
				holder.mSelectedTagView.setVisibility(View.VISIBLE);

			} else {
				holder.mSelectedTagView.setVisibility(View.INVISIBLE);
			}
			holder.mSelectedTagView.setSelected(bean.isSelected());

			String name = bean.filePath;
			// The play overlay marks video files.
			if (name.endsWith(".avi") || name.endsWith(".mp4")) {
				holder.playVideoButton.setVisibility(View.VISIBLE);
			} else {
				holder.playVideoButton.setVisibility(View.GONE);
			}

			return convertView;
		}

	}


	class ViewHolder {
		public ImageView mImageView, mSelectedTagView, playVideoButton;
	}

	private void initPixels() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		height = metric.heightPixels; // 屏幕高度（像素）
		density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		densityDpi = metric.densityDpi; // 屏幕密度DPI（120 / 160 / 240）

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens the album selection screen before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		Intent intent = new Intent(this, AlbumSelectActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.enter_left_to_right,
				R.anim.exit_left_to_right);
		finish();
	}

	/**
	 * One listed file with its selection flag, which survives redraws because the adapter reads it
	 * on every getView.
	 */
	class Bean {
		private String filePath;
		private boolean isSelected;

		public String getFilePath() {
			return filePath;
		}

		public void setPicture(String picture) {
			this.filePath = picture;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		public Bean(String picture, boolean isSelected) {
			this.filePath = picture;
			this.isSelected = isSelected;
		}
	}

	private void playMedia(String filePath) {
		if (filePath.endsWith(".avi")) {
			String h264Path = filePath.replace(".avi", ".h264");
			File newh264File = new File(h264Path);
			if (newh264File.exists()) {
				Intent it = new Intent(this, gxSelectUFOActivity.class);
				gxSelectUFOActivity.apiInit(0);
				gxSelectUFOActivity.playRecFile = h264Path;
				gxSelectUFOActivity.isPlayBack = 1;
				startActivity(it);
			} else {
				Intent it = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse("file://" + filePath);
				it.setDataAndType(uri, "video/*");
				startActivity(it);
			}
		} else if (filePath.endsWith(".mp4")) {
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse("file://" + filePath);
			it.setDataAndType(uri, "video/*");
			startActivity(it);

		} else if (filePath.endsWith(".jpg") || filePath.endsWith(".png")) {
			Intent intent = new Intent(MediaAlbumGridViewActivity.this,
					PictureViewActivity.class);
			intent.putExtra("SELECTED_IMAGE_PATH_FLAG", filePath);
			intent.putExtra(PictureViewActivity.ACTIVITY_FLAG, ACTIVITY_FLAG);
			startActivity(intent);
			finish();

		}
	}

	/**
	 * Delay in milliseconds between progress steps for each album type.
	 */
	private enum ALBUM_TYPE_DOWNLOAD_INTERVAL {
		PHOTO(1000), VIDEO(2000);
		private long interval;
		ALBUM_TYPE_DOWNLOAD_INTERVAL(long interval) {
			this.interval = interval;
		}

		public long getInterval() {
			return this.interval;
		}
	}

	private ALBUM_TYPE_DOWNLOAD_INTERVAL interval;

	/**
	 * Animates progress by resending the same message to itself, counting arg2 from 0 up to arg1.
	 */
	private class DownloadProgressHandler extends Handler {
		long interval;
		public DownloadProgressHandler(long interval) {
			this.interval = interval;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof ProgressBar) {
				ProgressBar mProgressBar = (ProgressBar)msg.obj;
				if (msg.arg2 > msg.arg1) {
					mProgressBar.setVisibility(View.INVISIBLE);
					mProgressBar.setProgress(0);
					albumsDownload.setClickable(true);
				} else {
					// e.g. 3 files at 1000 ms: progress shows 0, 33, 66 and 100 a second apart;
					// after 100 the delay drops to 300 ms, and the next message hides the bar and
					// re-enables the button.
					int progress = msg.what * msg.arg2 / msg.arg1;
					mProgressBar.setProgress(progress);
					msg.arg2++;
					if (msg.arg2 > msg.arg1) {
						interval = 300;
					}
					// A copy is sent because the handled message is recycled once handleMessage
					// returns.
					sendMessageDelayed(Message.obtain(msg), interval);
				}
			}
		}
	}

	/**
	 * Passes each selected file to MediaScannerConnection so the system media store picks it up.
	 */
	private class MediaScanThread extends Thread {
		// Copied on the UI thread as the thread is made, so the grid may change mData meanwhile.
		private final List<Bean> beans = new ArrayList<>(mData);

		@Override
		public void run() {
			// Runs off the UI thread.
			for (Bean bean : beans) {
				if (bean.isSelected()) {
					MediaScannerConnection.scanFile(MediaAlbumGridViewActivity.this, new String[] { bean.getFilePath() }, null, null);
				}
			}
		}
	}
}
