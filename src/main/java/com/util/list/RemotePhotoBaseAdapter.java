package com.util.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welterix.technology.pnj_sky.R;

import java.util.List;

/**
 * One row per photo of the device's SD card, by name; the device knows a photo by its place in its list.
 */
public class RemotePhotoBaseAdapter extends MyBaseAdapter {
	private final List<String> list;

	public RemotePhotoBaseAdapter(Context context, List<String> list) {
		super(context, list);
		this.list = list;
	}

	/** The device's index of the photo named name, or -1. */
	public int getIndex(String name) {
		return list.indexOf(name);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		((ImageView) convertView.findViewById(R.id.thumbnail)).setImageResource(R.drawable.photo);
		return convertView;
	}
}
