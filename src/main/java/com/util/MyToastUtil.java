/*
 * Shows a short toast placed 200 pixels above the bottom of the screen, with an empty ImageView
 * inserted ahead of its text.
 */
package com.util;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class MyToastUtil {
	public static void openToast(final Context context, final String str) {
		
		// new Handler() binds to the calling thread's Looper, so the caller must be on a thread
		// that has one; the toast then shows on a later pass of that loop.
		new Handler().post(new Runnable() {
		
			@Override
			public void run() {
				Toast toast = Toast.makeText(context,str, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM,0, 200);
				// The cast relies on the default toast view being a LinearLayout; index 0 puts the
				// image before the message.
				LinearLayout toastContentView = (LinearLayout) toast.getView();
				ImageView toastImageView = new ImageView(context);
				toastContentView.addView(toastImageView, 0);
				toast.show();
			}	
		});
	}
}
