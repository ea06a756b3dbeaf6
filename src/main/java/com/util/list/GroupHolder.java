package com.util.list;

import android.widget.TextView;

/** The views of a date row of an album list. */
public class GroupHolder {
	public TextView gdate;
	public TextView count;
}
