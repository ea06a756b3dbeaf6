/*
 * Full-screen activity that shows one image, decoded from the file path in the
 * "SELECTED_IMAGE_PATH_FLAG" extra. On Back it starts another screen and finishes itself. onCreate
 * reads two extras, and back() uses them in order: a return flag equal to
 * MediaAlbumGridViewActivity's flag opens the album grid, otherwise a caller flag from
 * gxSelectUFOActivity opens that activity, and otherwise PhotoAlbumActivity opens. initViews also
 * records the screen size in static fields.
 */
package com.milerix;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welterix.technology.pnj_sky.R;

public class PictureViewActivity extends FragmentActivity{

	/** 屏幕宽度 */  
    public static int screenWidth;  
    /** 屏幕高度 */  
    public static int screenHeight;  
    
    public boolean isFromVideoActivity = false;
    
    public String returnActivityFlag;
    
    //返回标识在Intent中的键
    public static final String ACTIVITY_FLAG = "PictureViewActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.picture_view_activity);
		
		// Null when the launching intent lacks this extra; back() checks for null before
		// comparing.
		returnActivityFlag = getIntent().getStringExtra(ACTIVITY_FLAG);
		
		initViews();
		
		String caller = getIntent().getStringExtra("CALL_FROM_ACTIVITY");
        // When the extra is absent, isFromVideoActivity keeps its initial false, so Back leads to
        // the photo list unless the return flag matches.
        if(caller != null){
        	if(caller.equals(gxSelectUFOActivity.ACTIVITY_FLAG)){
        		isFromVideoActivity = true;
        	}else{
        		isFromVideoActivity = false;
        	}
        }
		
	}
	
	private void initViews() {
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		// Static fields, so the size measured by the most recently created instance is visible to
		// the whole class.
		screenWidth = display.getWidth();  
		screenHeight = display.getHeight(); 
		((ImageView) findViewById(R.id.image)).setImageBitmap(
				BitmapFactory.decodeFile(getIntent().getStringExtra("SELECTED_IMAGE_PATH_FLAG")));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes entirely to back(), which always returns false, so the event is reported as
		// not consumed; other keys get the default handling.
		if(KeyEvent.KEYCODE_BACK == keyCode)
			return back();
		else
			return super.onKeyDown(keyCode,event);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	public boolean back() {
		// The return flag is checked first: if it matches, the album grid opens whatever
		// isFromVideoActivity holds.
		if(returnActivityFlag!=null && returnActivityFlag.equals(MediaAlbumGridViewActivity.ACTIVITY_FLAG)){
			Intent intent = new Intent(this, MediaAlbumGridViewActivity.class);
			startActivity(intent);
			finish();
		}else {
			//若是从视频界面跳转而来的，则返回到视频界面
			if(isFromVideoActivity){
				Log.e("", "后退到视频界面");
				Intent intent = new Intent(this, gxSelectUFOActivity.class);
				// Sets CALL_FROM_ACTIVITY to gxSelectUFOActivity's flag, the same extra this
				// activity reads in its own onCreate.
				intent.putExtra("CALL_FROM_ACTIVITY", gxSelectUFOActivity.ACTIVITY_FLAG); 
				startActivity(intent);
				// Called right after startActivity, so this switch uses the left-to-right
				// animation; the other two paths keep the default transition.
				overridePendingTransition(R.anim.enter_left_to_right, R.anim.exit_left_to_right);
				finish();
			}else{  //否则返回到图片列表界面
				Log.e("", "后退到图片列表界面");
				Intent intent = new Intent(this, PhotoAlbumActivity.class);
				startActivity(intent);
				finish();
			}
		}
		return false;
	}

}
