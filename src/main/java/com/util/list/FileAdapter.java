/*
 * Feeds an expandable list of media files, with one header row per entry of group and one row per
 * ChildHolder in the matching inner list of child. Each child row shows the file's name,
 * modification day, size and thumbnail, plus a check box whose state lives in the ChildHolder.
 * Toggling it stores the state and broadcasts CHECKED_AMOUNT_CHANGED_ACTION tagged with the host
 * activity's media type. Missing thumbnails are built on a background thread and shown through
 * thumbnailHandler, which looks the item up again by position. Rows carry their group and child
 * positions as view tags, read back by Lw_Get_Group and Lw_Get_Child.
 */
package com.util.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milerix.PhotoAlbumActivity;
import com.milerix.VideoAlbumActivity;
import com.welterix.technology.pnj_sky.R;

import java.io.File;
import java.sql.Date;
import java.text.DecimalFormat;
import java.util.List;

public class FileAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater_c = null;
	private Context context = null;
	private ChildHolder childHolder = null;
	private GroupHolder groupHolder = null;
	private Date date = null;
	/**
	 * Chooses how getImageThumbnail builds thumbnails: 2 treats files as video, any other value
	 * decodes them as images.
	 */
	private int index = 0;

	/**
	 * Action and extra keys of the broadcast sent when a check box changes; ITEM_TYPE carries
	 * MEDIA_TYPE or PHOTO_TYPE.
	 */
	public static final String CHECKED_AMOUNT_CHANGED_ACTION = "CHECKED_AMOUNT_CHANGED_ACTION";
	public static final String CHECKED_CHANGED = "CHECKED_CHANGED";
	public static final String ITEM_TYPE = "ITEM_TYPE";
	public static final String MEDIA_TYPE = "MEDIA_TYPE";
	public static final String PHOTO_TYPE = "PHOTO_TYPE";

	/**
	 * Screen width in pixels, read once in the constructor; check boxes get one eleventh of it.
	 */
	private int Width = 0;

	public FileAdapter(Context context, List<String> group, List<List<ChildHolder>> child,
			int index) {
		this.context = context;
		this.group = group;
		this.child = child;
		this.index = index;

		mInflater_c = LayoutInflater.from(context);

		Width = context.getResources().getDisplayMetrics().widthPixels;
	}

	List<String> group;
	List<List<ChildHolder>> child;

	/**
	 * Reads the child position stored under R.id.name; header rows store -1 there, so -1 marks a
	 * group header.
	 */
	public int Lw_Get_Child(View v) {
		return (Integer) v.getTag(R.id.name);
	}

	/**
	 * Works for header and child rows alike, since both store their group position under
	 * R.id.date.
	 */
	public int Lw_Get_Group(View v) {
		return (Integer) v.getTag(R.id.date);
	}

	public int getCheckBox(View v) {
		return (Integer) v.getTag(R.id.check_box);
	}

	/**
	 * Returns null rather than throwing when a position is past the end. The thumbnail handler
	 * relies on this when the lists shrink in the meantime.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		if (child.size() - 1 < groupPosition)
			return null;
		if (child.get(groupPosition).size() - 1 < childPosition)
			return null;
		else
			return child.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public List<ChildHolder> GetTmp(int groupPostion) {
		return child.get(groupPostion);
	}

	public int getChildrenCount(int groupPosition) {
		return child.get(groupPosition).size();
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			childHolder = new ChildHolder();
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}

		// The row view is always inflated anew; the holder comes from the data list
		childHolder = child.get(groupPosition).get(childPosition);
		// A new row is inflated on every call, so convertView is never reused and each visible row
		// owns its own views.
		convertView = mInflater_c.inflate(R.layout.child, null);

		// The views are stored in the data item's holder, so the item points at the row most
		// recently bound for it, which thumbnailHandler later updates.
		childHolder.imgView = (ImageView) convertView
				.findViewById(R.id.imgView);
		childHolder.Name = (TextView) convertView.findViewById(R.id.name);
		childHolder.date = (TextView) convertView.findViewById(R.id.date);
		childHolder.size = (TextView) convertView.findViewById(R.id.size);

		childHolder.checkBox = (CheckBox) convertView
				.findViewById(R.id.check_box);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) childHolder.checkBox
				.getLayoutParams();
		// For example, a 1080-pixel-wide screen gives check boxes 98 pixels, by integer division.
		lp.width = Width / 11;
		childHolder.checkBox.setLayoutParams(lp);

		// State is applied before the listener is attached, so restoring it sends no broadcast.
		childHolder.checkBox.setChecked(childHolder.checked);
		childHolder.checkBox.setVisibility(childHolder.checkBoxVisibility);
		childHolder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						// The data item is updated, not only the view, so the state survives
						// rebinding.
						child.get(groupPosition).get(childPosition).checked = isChecked;
						Intent intent = new Intent(CHECKED_AMOUNT_CHANGED_ACTION);
						intent.putExtra(CHECKED_CHANGED, isChecked);
						// The item type follows the class of the context the adapter was built
						// with; any other context still broadcasts, but without ITEM_TYPE.
						if (context instanceof VideoAlbumActivity) {
							intent.putExtra(ITEM_TYPE, MEDIA_TYPE);
						} else if (context instanceof PhotoAlbumActivity) {
							intent.putExtra(ITEM_TYPE, PHOTO_TYPE);
						} else {
							Log.e("FileAdapter", "error FileAdapter");
						}
						context.sendBroadcast(intent);
					}
				});
		convertView.setTag(childHolder);

		final File file = child.get(groupPosition).get(childPosition).file;
		childHolder.Name.setText(file.getName());

		long ts = file.lastModified();
		// java.sql.Date prints only the day, in yyyy-mm-dd form, so the time of day is dropped.
		date = new Date(ts);
		childHolder.date.setText(date.toString());

		// Position tags let click handlers map a row view back to its item.
		convertView.setTag(R.id.date, Integer.valueOf(groupPosition));
		convertView.setTag(R.id.name, Integer.valueOf(childPosition));

		Log.e("", "file name  = " + file.getName());

		// A cached thumbnail is reused; otherwise a placeholder shows until the background thread
		// fills it in.
		if (childHolder.thumbnail != null) {
			childHolder.imgView.setImageBitmap(childHolder.thumbnail);
		} else {
			childHolder.imgView.setImageResource(R.drawable.mediabg);
			// Looked up on the UI thread, which alone changes the lists; the thread keeps this
			// item's holder.
			final ChildHolder mCHolder = (ChildHolder) getChild(groupPosition, childPosition);
			// Build the thumbnail off the UI thread, then let the handler show it
			new Thread() {
				public void run() {

					// A null holder means the position was already past the end when looked up.
					if (mCHolder != null) {
						// Stores the 72x72 bitmap in the holder so later binds reuse it through
						// the cache check above.
						mCHolder.thumbnail = getImageThumbnail(
								h264ToAvi(file.getPath()), 72, 72);

						// The positions travel in arg1 and arg2 so handleMessage can find the item
						// and its current image view.
						Message msg = Message.obtain();
						msg.arg1 = groupPosition;
						msg.arg2 = childPosition;
						thumbnailHandler.sendMessage(msg);
					}
				}
			}.start();
		}

		// Size text, for example: 1572864 bytes give "1.50MB", 2048 give "2.00KB", and 512 give
		// "512.0B" because fileSize is a float.
		float fileSize = file.length();
		if (fileSize >= 1024 * 1024) {
			float size = fileSize / 1024 / 1024;
			childHolder.size.setText(String.valueOf(new DecimalFormat("#.00")
					.format(size)) + "MB");
		} else if (fileSize >= 1024) {
			float size = fileSize / 1024;
			childHolder.size.setText(String.valueOf(new DecimalFormat("#.00")
					.format(size)) + "KB");
		} else {
			childHolder.size.setText(fileSize + "B");
		}
		return convertView;
	}

	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public int getGroupCount() {
		return group.size();
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			groupHolder = new GroupHolder();

			convertView = mInflater_c.inflate(R.layout.group, null);
			groupHolder.gdate = (TextView) convertView.findViewById(R.id.gdate);
			groupHolder.count = (TextView) convertView
					.findViewById(R.id.gcount);

			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}

		convertView.setTag(R.id.date, Integer.valueOf(groupPosition));
		// Marks a header row, so readers of R.id.name see -1 instead of a child position.
		convertView.setTag(R.id.name, -1);
		groupHolder.gdate.setText(group.get(groupPosition));

		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Computes a sample size from the bounds alone: the smaller of the width and height ratios, at
	 * least 1. A 1920x1080 image at 72x72 gives ratios 26 and 15, so 15 is used before cropping to
	 * 72x72.
	 */
	private Bitmap getImageThumbnail(String imagePath, int width, int height) {
		Bitmap bitmap = null;
		android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
		// pixels.
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false;
		int h = options.outHeight;
		int w = options.outWidth;
		int beWidth = w / width;
		int beHeight = h / height;
		int be = 1;
		if (beWidth < beHeight) {
			be = beWidth;
		} else {
			be = beHeight;
		}
		// An image smaller than the target in a dimension gives a ratio of 0, raised to 1 so it
		// decodes at full size.
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be;
		if (index == 1) {

			bitmap = BitmapFactory.decodeFile(imagePath, options);

			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		} else if (index == 2) {

			// Video thumbnails ignore the sample size; the platform extracts a frame, which is
			// then center-cropped to the target size.
			bitmap = ThumbnailUtils.createVideoThumbnail(imagePath,
					MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);

		} else {
			bitmap = BitmapFactory.decodeFile(imagePath, options);
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

		}
		return bitmap;
	}

	private String h264ToAvi(String path) {
		// Swaps a .h264 extension for .avi, so the thumbnail is built from the .avi file; paths
		// without .h264 pass through unchanged.
		String removeOldExtract = path.replace(".h264", ".avi");
		String removeOldDirectory = removeOldExtract.replace("/WiFiUFO/UFO_Video/","/WiFiUFO/UFO_Video/");
		

		return removeOldDirectory;
	}

	/**
	 * Built with the default constructor, so messages run on the looper of the thread that creates
	 * the adapter, where the image views are changed.
	 */
	private Handler thumbnailHandler = new Handler() {
		public void handleMessage(Message message) {
			int groupLocation = message.arg1;
			int childLocation = message.arg2;
			ChildHolder mCHolder = (ChildHolder) getChild(groupLocation, childLocation);

			// Skips items that are gone, whose decoding produced no bitmap, or that were never
			// bound to a row.
			if (mCHolder != null && mCHolder.thumbnail != null
					&& mCHolder.imgView != null) {

				mCHolder.imgView.setImageBitmap(mCHolder.thumbnail);
			}
		}
	};

}
