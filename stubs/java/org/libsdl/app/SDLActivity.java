// Stand-in for the camera maker's SDL player activity (org.libsdl.app.SDLActivity), which can't be had here:
// only whether one is running.
package org.libsdl.app;

import android.app.Activity;
import android.os.Bundle;

public class SDLActivity extends Activity {
	private static boolean running;

	public static boolean isRunning() {
		return running;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		running = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		running = false;
	}
}
