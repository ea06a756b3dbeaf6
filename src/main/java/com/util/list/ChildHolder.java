package com.util.list;

import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * One file row of an album list: the file, its selection state and the views of the row that shows it.
 */
public class ChildHolder {
	public File file;
	public boolean checked = false;
	public int checkBoxVisibility = android.view.View.GONE;
	public CheckBox checkBox;
	public ImageView imgView;
	public TextView Name;
	public TextView date;
	public TextView size;
	public Bitmap thumbnail;
}
