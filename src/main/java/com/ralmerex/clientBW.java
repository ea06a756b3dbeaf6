package com.ralmerex;

import android.content.Context;

/**
 * The BW camera's client. The BW handler drives the camera through the player view and UDP, so
 * nothing is left for this to do.
 */
public class clientBW {

	public clientBW(Context context) {
	}
}
