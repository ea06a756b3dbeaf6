/*
 * Entry screen: it goes full screen with the screen kept on, shows the home layout, may reveal a
 * logo depending on ConfigureParameter.APP, then opens HomeActivity at once and finishes itself.
 * Pressing Back here ends the whole process.
 */
package com.milerix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.telnotra.ConfigureParameter;
import com.welterix.technology.pnj_sky.R;
import com.util.GifView;

public class StartActivity extends Activity {
	private GifView mGifView = null;
	
	private ViewGroup topParentVG;

	private final int START_TIME = 2000;
	public final int EMPTY_MSG = 1;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.home);
		if (ConfigureParameter.APP == "TRND_LABS")
			findViewById(R.id.trndlabs_logo).setVisibility(View.VISIBLE);
		// The switch to HomeActivity happens directly in onCreate, so this layout is up only until
		// the next screen starts.
		StartIntent(this, HomeActivity.class);
	}
    
    private void init() {
    	topParentVG = (ViewGroup)findViewById(R.id.top_parent);
    	topParentVG.setOnClickListener(forceToNextPageOnClickListener);
    	toNextPageHandler.sendEmptyMessageDelayed(EMPTY_MSG, START_TIME);
    }

    /**
     * Finishing after the start removes this screen from the back stack.
     */
    private void StartIntent(Context context, Class<?> cls) {
		Intent myIntent = new Intent(context, cls);
		startActivity(myIntent);
		finish();
	}
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	finish();
    	// After finish, killing its own process ends the whole app, not just this screen.
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    private Handler toNextPageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mGifView != null)
				mGifView.setPaused(true);
	        StartIntent(StartActivity.this, HomeActivity.class);
		}
    };
    
    private OnClickListener forceToNextPageOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			toNextPageHandler.removeMessages(EMPTY_MSG);
			toNextPageHandler.sendEmptyMessage(EMPTY_MSG);
		}
    };
}
