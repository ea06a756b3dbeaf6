/*
 * Shows one row per string of the given list, each inflated from child_remote_video_list with the
 * string in its file_name text. The list is kept, not copied, so getCount and each row read its
 * current contents.
 */
package com.util.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welterix.technology.pnj_sky.R;

import java.util.List;

/**
 * One row per record name of the device's SD card, as the device lists them.
 */
public class MyBaseAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<String> list;

	public MyBaseAdapter(Context context, List<String> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/** The record name of row position. */
	public String get(int position) {
		return list.get(position);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it changes whenever entries move.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is recycled. The text below is set every time because a
		// recycled row still shows its previous string.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.child_remote_video_list, parent, false);
		}
		((TextView) convertView.findViewById(R.id.file_name)).setText(get(position));
		return convertView;
	}
}
