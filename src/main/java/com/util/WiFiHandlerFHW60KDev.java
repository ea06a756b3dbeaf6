/*
 * Same W60 handler, with the parent's clientW60 replaced by a clientW60K through setClient right
 * after the parent constructor runs.
 */
package com.util;

import android.content.Context;

import com.ralmerex.clientW60K;

public class WiFiHandlerFHW60KDev extends WiFiHandlerFHW60Dev {

	public WiFiHandlerFHW60KDev(Context context, int controlDataFormat) {
		super(context, controlDataFormat);
		this.setClient(new clientW60K(context));
	}
}
