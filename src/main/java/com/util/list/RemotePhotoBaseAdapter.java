package com.util.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welterix.technology.pnj_sky.R;

import java.util.List;

/**
 * One row per photo of the device's SD card. A row shows the photo's name without its extension; the device
 * knows the photo by its place in the device's list.
 */
public class RemotePhotoBaseAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<String> list;

	public RemotePhotoBaseAdapter(Context context, List<String> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/** The photo's name of row position, e.g. "IMG_0001" for the device's "IMG_0001.jpg". */
	public String get(int position) {
		String name = list.get(position);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** The device's index of the photo named name (as get gives it), or -1. */
	public int getIndex(String name) {
		for (int i = 0; i < list.size(); i++) {
			if (get(i).equals(name)) {
				return i;
			}
		}
		return -1;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.child_remote_video_list, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.thumbnail)).setImageResource(R.drawable.photo);
		((TextView) convertView.findViewById(R.id.file_name)).setText(get(position));
		return convertView;
	}
}
