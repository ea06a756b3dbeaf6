/*
 * Feeds a list or gallery widget: the count is the number of ids, each item is its drawable id and
 * each item id is its position.
 */
package com.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** The help pages: one full-size ImageView for each drawable id. */
public class ImageAdapter extends BaseAdapter {
	private final Context context;
	private final int[] drawableIds;

	public ImageAdapter(Context context, int[] drawableIds) {
		this.context = context;
		this.drawableIds = drawableIds;
	}

	@Override
	public int getCount() {
		return drawableIds.length;
	}

	@Override
	public Object getItem(int position) {
		return drawableIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is an ImageView; otherwise a new one is made with
		// the adapter's context.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// FIT_XY stretches each picture to fill the view, without keeping its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(drawableIds[position]);
		return imageView;
	}
}
