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
 * One row per photo of the device's SD card, by name; the device knows a photo by its place in its list.
 */
public class RemotePhotoBaseAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<String> list;

	public RemotePhotoBaseAdapter(Context context, List<String> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/** The photo's name of row position, as the device lists it. */
	public String get(int position) {
		return list.get(position);
	}

	/** The device's index of the photo named name, or -1. */
	public int getIndex(String name) {
		return list.indexOf(name);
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
