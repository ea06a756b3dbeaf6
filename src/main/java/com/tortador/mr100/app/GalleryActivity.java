/*
 * Shows a grid of the photos and videos found in a media folder on internal and external storage,
 * rebuilt by a background scan (FileTask) each time the screen resumes, which hands its picture,
 * video and combined lists over on the UI thread. Tapping an item opens a picture in
 * ImagePagerActivity at its index in the picture list, or a video in PlayMp4Activity. A long press
 * toggles selection mode, where taps mark items and the trash button deletes the marked files,
 * tells the media scanner, and drops them from the picture, video and adapter lists. The adapter
 * keeps its own GalleryInfo items built from the combined path list, plus a running selection
 * count that gates deletion.
 */
package com.tortador.mr100.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortador.mr100.TachApplication;
import com.tortador.mr100.model.DevMountInfo;
import com.tortador.mr100.model.GalleryInfo;
import com.tortador.mr100.util.Log;
import com.tortador.mr100_demo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

public class GalleryActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "GalleryActivity";
	private TachApplication tachApp;
	private LinearLayout backLayout,trashLayout,cancelLayout,searchLayout;
	private GridView gridView;
	private TextView nothingTv;
	/**
	 * True while selection mode is on; only longClickVisible flips it, and it is copied into the
	 * adapter so cells show their marks.
	 */
	private boolean isLongClick;
	/**
	 * These three lists are not refilled in place: FileTask.onPostExecute replaces each with the
	 * task's own list.
	 */
	private ArrayList<String> jpgList;
	private List<String> videoList;
	private List<String> arrayList;
	private ListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_gallery);
		
		 Glide.get(this).setMemoryCategory(MemoryCategory.NORMAL);
		 
		tachApp = TachApplication.getInstance();
		tachApp.addActivity(this);
		arrayList = new ArrayList<String>();
		jpgList = new ArrayList<String>();
		videoList = new ArrayList<String>();
		
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Glide requests paused in onPause are resumed, and a fresh scan runs on every resume so
		// files added or removed while away are picked up.
		Glide.with(this).resumeRequests();
		new FileTask().execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Glide.with(this).pauseRequests();
		// The application receives whatever video list the last finished scan produced, minus any
		// deletions made since.
		tachApp.setVideoPath(videoList);
	}
	
	private void initView() {
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		
		trashLayout = (LinearLayout) findViewById(R.id.trash_layout);
		trashLayout.setOnClickListener(this);
		
		cancelLayout = (LinearLayout) findViewById(R.id.cancel_layout);
		cancelLayout.setOnClickListener(this);
		
		nothingTv = (TextView) findViewById(R.id.nothing_tv);
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		
		gridView = (GridView) findViewById(R.id.gridview);
		listAdapter = new ListAdapter(getApplicationContext());
		gridView.setAdapter(listAdapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In selection mode a tap flips the item's mark, moves the adapter's count up or
				// down by one to match, and redraws only the tapped cell's mark rather than the
				// whole grid.
				if (isLongClick) {
					GalleryInfo photoInfo = listAdapter.getItem(position);
					photoInfo.setSelect();
					listAdapter.setSelectCount(listAdapter.getItem(position).isSelect());
					ImageView seletImg = (ImageView) view.findViewById(R.id.selet_img);
					seletImg.setImageResource(photoInfo.isSelect() ? R.drawable.select_true : R.drawable.select_false);
				}else{
					// jpgList and the grid's list are sorted with the same stable newest-first
					// comparator from the same starting order, so a picture's index in jpgList
					// matches its order among the grid's pictures and the pager swipes through
					// pictures only. Any other path is treated as a video.
					if (listAdapter.getItem(position).getPath().contains(".jpg")) {	
						Log.d(TAG, "position:"+listAdapter.getItem(position).getPath()+" indexOf"+jpgList.indexOf(listAdapter.getItem(position).getPath()));
						imageBrower(jpgList.indexOf(listAdapter.getItem(position).getPath()), jpgList);
					}else{
						Intent intent = new Intent(GalleryActivity.this, PlayMp4Activity.class);
						intent.putExtra("path", listAdapter.getItem(position).getPath());
						startActivity(intent);
					}	
				}				
			}
		});
		
		// Returning true consumes the long press, so the item click listener does not also run for
		// it. A second long press leaves selection mode.
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int position, long id) {
				Log.d(TAG, "onItemLongClick:");
				longClickVisible();			
				return true;
			}
		});	
	}
	
	/**
	 * The whole picture list and the start index travel in the intent under the pager's
	 * EXTRA_IMAGE_URLS and EXTRA_IMAGE_INDEX keys.
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		Log.d(TAG, "position:"+position);
		Intent intent = new Intent(GalleryActivity.this, ImagePagerActivity.class);
		intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, urls);
		intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
		startActivity(intent);
	}
	
	/**
	 * Entering or leaving selection mode always clears every mark and zeroes the count, so each
	 * session starts with nothing selected. Called on long press, on cancel and after a delete.
	 */
	public void longClickVisible(){
		isLongClick = !isLongClick;
		trashLayout.setVisibility(isLongClick ? View.VISIBLE : View.INVISIBLE);
		cancelLayout.setVisibility(isLongClick ? View.VISIBLE : View.INVISIBLE);
		listAdapter.setSelectAll(false);
		listAdapter.setLongClick(isLongClick);
		listAdapter.setSelectCount(0);
		listAdapter.notifyDataSetChanged();	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			onBackPressed();
			break;
		case R.id.trash_layout:
			// The loop walks the adapter by index; after removing item i it steps i back so the
			// item that slid into slot i is checked next. With b and c marked in [a, b, c, d]:
			// removing b at i=1 moves c to slot 1, i-- then i++ revisits slot 1 and removes c,
			// leaving [a, d]. A marked file no longer on disk stays in the grid.
			if (listAdapter.getSelectCount() > 0) {		
				for (int i = 0; i < listAdapter.getCount(); i++) {
					if (listAdapter.getItem(i).isSelect()) {				
						File file = new File(listAdapter.getItem(i).getPath());
						if (file.exists()) {
							file.delete();
							// The scan broadcast lets the system's media index notice that the
							// file is gone.
							mediaScanner(file);
							// Paths are removed by value from both lists; removing from the list
							// that never held the path changes nothing.
							jpgList.remove(listAdapter.getItem(i).getPath());
							videoList.remove(listAdapter.getItem(i).getPath());
							listAdapter.remove(i);
							i--;
						}
					}
				}				
				listAdapter.notifyDataSetChanged();
				// Leaving selection mode here also clears marks left on items that were not
				// removed and resets the count to zero.
				longClickVisible();
				if (listAdapter.getCount() < 1) {
					nothingTv.setVisibility(View.VISIBLE);
				}
			}

			break;
		case R.id.cancel_layout:
			longClickVisible();
			break;
		default:
			break;
		}
		
	}

	/**
	 * Backs the grid with one GalleryInfo per path, the selection-mode flag passed to each cell,
	 * and a selection count kept by callers.
	 */
	class ListAdapter extends BaseAdapter{
		private Context context;
		private List<GalleryInfo> arrayList = new ArrayList<GalleryInfo>();
		private boolean mIsLongCLick;
		/**
		 * Not recomputed from the items: setSelectCount(boolean) adds or subtracts one per tap and
		 * setSelectCount(int) overwrites it.
		 */
		private int selectCount = 0;
		
		public ListAdapter(Context context) {
			this.context = context;
		}

		public void setLongClick(boolean isLongClick){
			this.mIsLongCLick = isLongClick;
		}
		
		public void setArrayList(List<GalleryInfo> arrayList) {
			this.arrayList = arrayList;
		}
		
		public void setSelectAll(boolean isAll){
			for (int i = 0; i < arrayList.size(); i++) {
				arrayList.get(i).setSelect(isAll);
			}
		}

		/**
		 * Each path gets a fresh GalleryInfo, so marks from before a rescan are not carried over.
		 * Only the paths are copied, so removing items from the adapter later leaves the source
		 * list untouched.
		 */
		public void setPathList(List<String> mArrayList) {
			arrayList.clear();
			for (int i = 0; i < mArrayList.size(); i++) {
				GalleryInfo galleryInfo = new GalleryInfo();
				galleryInfo.setPath(mArrayList.get(i));
				arrayList.add(galleryInfo);
			}					
		}
		
		public int getSelectCount() {
			return selectCount;
		}
		
		public void setSelectCount(int selectCount) {
			this.selectCount = selectCount;
		}
		
		public void setSelectCount(boolean isSelectCount) {
			if (isSelectCount) {				
				this.selectCount++;
			}else{
				this.selectCount--;
			}
		}
		
		public List<GalleryInfo> getArrayList() {
			return arrayList;
		}
		
		public void remove(int index){
			arrayList.remove(index);
		}
		
		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public GalleryInfo getItem(int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * A recycled cell view is rebound through its ViewHolder; a new one is inflated only when
		 * the grid has none to reuse.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {			
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_gallery_list, parent, false);
				viewHolder = new ViewHolder(convertView);
			} else {
				viewHolder = ViewHolder.getFromView(convertView);
			}
			viewHolder.render(context, getItem(position), mIsLongCLick);
			
			return convertView;
		}			
	}

	/**
	 * Caches a cell's child views and a duration formatter set up once per holder.
	 */
	private static class ViewHolder {
		RelativeLayout bottomLayout;
		ImageView photoView;
        TextView timeTv;
        ImageView seletImg;
        private SimpleDateFormat sdf;

        public ViewHolder(View view) {
			bottomLayout = (RelativeLayout) view.findViewById(R.id.bottom_layout);
			timeTv = (TextView) view.findViewById(R.id.time_tv);
			photoView = (ImageView) view.findViewById(R.id.title_img);
			seletImg = (ImageView) view.findViewById(R.id.selet_img);
			
			// Formats a duration in milliseconds as minutes and seconds, in UTC so that no time
			// zone's offset moves them. 75000 ms shows "01:15", and 3675000 ms also shows "01:15"
			// because hours are not printed.
			sdf=new SimpleDateFormat("mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		}

		/**
		 * Returns the holder stored as the view's tag, or builds a new one from the view when the
		 * tag is null or of another type.
		 */
		public static ViewHolder getFromView(View view) {
			Object tag = view.getTag();
			if (!(tag instanceof ViewHolder)) {
				return new ViewHolder(view);
			} else {
				return (ViewHolder) tag;
			}
		}

		/**
		 * Glide loads the file's thumbnail with a placeholder while it loads. These tests use
		 * endsWith, while the scan sorted paths with contains.
		 */
		public void render(Context context, GalleryInfo photoInfo, boolean mIsLongCLick) {		
			Glide
			.with(context)
			.load(Uri.fromFile(new File(photoInfo.getPath())))
			.placeholder(R.drawable.wait_for)
			.into(photoView);
			
			if (photoInfo.getPath().endsWith("jpg")) {
				bottomLayout.setVisibility(View.INVISIBLE);
			}else if (photoInfo.getPath().endsWith("mp4")) {
				Log.d(TAG, "photoInfo.getPath()):"+photoInfo.getPath());
				// The duration is read from the file each time the cell is bound; a failed read
				// gives 0, shown as "00:00".
				timeTv.setText(sdf.format(getFileDuration(photoInfo.getPath())));

				bottomLayout.setVisibility(View.VISIBLE);
			}
			
			seletImg.setImageResource(photoInfo.isSelect() ? R.drawable.select_true : R.drawable.select_false);
			// The mark icon always reflects the item's state but is visible only in selection
			// mode.
			seletImg.setVisibility(mIsLongCLick ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	private void mediaScanner(File refreshFile) {
		// 最后通知图库更新
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(Uri.fromFile(refreshFile));
		sendBroadcast(scanIntent);
	}

	/**
	 * Hands the opened file's descriptor to MediaMetadataRetriever and parses its duration
	 * metadata as milliseconds. It returns 0 when the file is missing or unreadable, or when the
	 * metadata is absent or not a number: parseLong on null throws a NumberFormatException, which
	 * the RuntimeException clause catches.
	 */
	public static long getFileDuration(String path){
        long mediaLength = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try (FileInputStream inputStream = new FileInputStream(path)) {
            retriever.setDataSource(inputStream.getFD());
            mediaLength = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // The file is closed by the try, and the retriever's native side is let go here.
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mediaLength;
    }
	
	/**
	 * onPreExecute shows the search indicator, doInBackground scans and sorts on a worker thread,
	 * and onPostExecute publishes the results; these fields shadow the activity's lists of the
	 * same names.
	 */
	class FileTask extends AsyncTask<Void, Integer, Integer>{
		// The scan fills lists of its own, apart from those the screen reads, and hands them over
		// on the UI thread in onPostExecute.
		private ArrayList<String> jpgList = new ArrayList<String>();
		private List<String> videoList = new ArrayList<String>();
		private List<String> arrayList = new ArrayList<String>();

		@Override
		protected Integer doInBackground(Void... params) {
			//遍历存储目录下的文件
			Log.d(TAG, "doInBackground");
			
			DevMountInfo devMountInfo = DevMountInfo.getInstance(GalleryActivity.this);
			// These lists are rebuilt from scratch on each scan. The adapter copies arrayList into
			// its own items in onPostExecute.
			arrayList.clear();
			jpgList.clear();
			videoList.clear();
			if (DevMountInfo.internalAvailable() || DevMountInfo.externalAvailable()) {
				if (DevMountInfo.internalAvailable()) {//获取内置存储目录下的文件夹
					File internalfile = new File(devMountInfo.getInternalPath()+File.separator+devMountInfo.getDirFile());
					// The folder must exist and be listable, which mediaFiles relies on when it
					// loops over the folder's entries.
					if (internalfile != null && internalfile.exists() && internalfile.listFiles() != null) {
						// Files inside the directory and inside its subfolders (photos and videos
						// are kept in two) are listed. A path counts as a picture or a video if
						// ".jpg" or ".mp4" appears anywhere in it. ".jpg" is tested first, and any
						// other file is skipped.
						File[] files = mediaFiles(internalfile);
						int i = 0;
						while (i < files.length) {
							Log.d(TAG, "internalAvailable:"+files[i].getAbsolutePath());
							if (files[i].getAbsolutePath().contains(".jpg")) {
								jpgList.add(files[i].getAbsolutePath());
							}else if (files[i].getAbsolutePath().contains(".mp4")) {
								videoList.add(files[i].getAbsolutePath());
							}
							i++;
						} 
					}
				}	
//////////////////////////////////外部存储目录////////////////////////////////////				
				if (DevMountInfo.externalAvailable()) {//获取外接存储目录下的文件夹
					File externalFile = new File(devMountInfo.getExternalPath()+File.separator+devMountInfo.getDirFile());
					if (externalFile != null && externalFile.exists() && externalFile.listFiles() != null) {
						// The same rules as for internal storage apply; files from both storages
						// go into the same lists, internal ones first, before sorting.
						File[] files = mediaFiles(externalFile);
						Log.e(TAG, "externalAvailable:"+files.length);
						int i = 0;
						while (i < files.length) {
							if (files[i].getAbsolutePath().contains(".jpg")) {
								jpgList.add(files[i].getAbsolutePath());
							}else if (files[i].getAbsolutePath().contains(".mp4")) {
								videoList.add(files[i].getAbsolutePath());
							}
							i++;
						} 
					}
				}
			}
			
			// Before sorting, the combined list holds every picture followed by every video.
			for (int i = 0; i < jpgList.size(); i++) {
				arrayList.add(jpgList.get(i));
			}
			for (int i = 0; i < videoList.size(); i++) {
				arrayList.add(videoList.get(i));
			}
			// All three lists are then sorted newest first by file modification time, so a file
			// changed at 10:05 comes before one changed at 09:30; files of the same time compare
			// equal.
			Log.e(TAG, "clear:"+arrayList.size());
			//按照文件修改时间倒序排序
			Comparator<String> newestFirst = new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					// Comparing rhs to lhs reverses the order. File.lastModified returns 0 for a
					// file that no longer exists, so such a path sorts last.
					return Long.compare(lastModified(rhs), lastModified(lhs));
				}
			};
			Collections.sort(jpgList, newestFirst);
			Collections.sort(videoList, newestFirst);
			Collections.sort(arrayList, newestFirst);
			// The combined count selects the branch in onPostExecute.
			return arrayList.size();
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The lists are swapped in on the UI thread, after the scan has finished writing them.
			GalleryActivity.this.jpgList = jpgList;
			GalleryActivity.this.videoList = videoList;
			GalleryActivity.this.arrayList = arrayList;
			// The search indicator shown in onPreExecute is hidden in both branches. With no
			// files, the grid empties and the empty message is shown.
			if (result > 0) {
				Log.e(TAG, "listAdapter");
				listAdapter.setPathList(arrayList);
				listAdapter.notifyDataSetChanged();
				nothingTv.setVisibility(View.INVISIBLE);
				searchLayout.setVisibility(View.INVISIBLE);
			}else{
				Log.e(TAG, "nothingTv setVisibility");
				listAdapter.setPathList(arrayList);
				listAdapter.notifyDataSetChanged();
				nothingTv.setVisibility(View.VISIBLE);
				searchLayout.setVisibility(View.INVISIBLE);
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the scan starts, hiding any earlier empty message while
			// the search indicator shows.
			nothingTv.setVisibility(View.INVISIBLE);
			searchLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/** The folder's files and those of its subfolders, one level down. */
	private static File[] mediaFiles(File dir) {
		// Each folder entry contributes its own entries (files and folders alike, with no deeper
		// descent), each file contributes itself, and an unlistable entry contributes nothing. A
		// folder holding a.jpg and a subfolder v with b.mp4 gives [a.jpg, b.mp4]. The order
		// follows listFiles.
		List<File> files = new ArrayList<File>();
		for (File f : dir.listFiles()) {
			File[] inner = f.isDirectory() ? f.listFiles() : new File[] { f };
			if (inner != null) {
				Collections.addAll(files, inner);
			}
		}
		return files.toArray(new File[0]);
	}

	/**
	 * The result is in milliseconds, or 0 when the file does not exist.
	 */
	public long lastModified(String path)
    {
        File f = new File(path);
        return f.lastModified();
    }
	
	/**
     * 分享文本、图片或视频文件</br>
     * @param activityTitle 选择器的标题
     * @param msgText 消息内容
     * @param imgPath 文件路径，不分享文件则传null
     */
    public void shareMsg(String activityTitle, String msgText,
                         String imgPath) {
        // With no path the chooser offers plain text. Otherwise only an existing file with a
        // picture or mp4 suffix is attached as a stream, and any other path attaches nothing. The
        // message text is added in every case.
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (imgPath == null || imgPath.equals("")) 
        {
            intent.setType("text/plain"); // 纯文本
        } 
        else 
        {
            File f = new File(imgPath);
            
            Log.i("testaaa", imgPath);
            Log.i("testaaa", "low:" + imgPath.toLowerCase());
            // The suffix is the lowercased text after the last dot: "/d/IMG.Photo.JPG" gives
            // "jpg". A path with no dot yields the whole path, which matches no suffix.
            String parts[] = imgPath.toLowerCase().split("\\.");
            String suffix = parts[parts.length - 1];
            Log.i("testaaa", "suffix:" + suffix);
            
            if (f != null && f.exists() && f.isFile() && isPic(suffix)) 
            {
                intent.setType("image/jpg");
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
         
            else if (f != null && f.exists() && f.isFile() && suffix.equals("mp4"))
            {
                intent.setType("video/*"); 
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }       
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
		startActivity(Intent.createChooser(intent, activityTitle)); 
    }
    
    /**
     * Requires an exact match, so the caller lowercases the suffix first.
     */
    private boolean isPic(String suffix){      
    	if(suffix.equals("jpg") || suffix.equals("jpeg") || suffix.equals("png"))
    		return true;
    	
    	return false;
    }
}
