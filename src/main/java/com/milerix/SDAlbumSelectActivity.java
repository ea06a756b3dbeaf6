/*
 * Shows a menu for the device's SD card, with one button for the video list and one for the photo
 * list. Each button opens its screen with an extra holding this screen's ACTIVITY_FLAG, so that
 * screen's back action can return here, and finishes this one. Back, by key or image, opens
 * SDAndLocalAlbumSelectActivity.
 */
package com.milerix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welterix.technology.pnj_sky.R;
import com.util.language.StringsFollowLanguage;

public class SDAlbumSelectActivity extends Activity{
	
	private ImageView btnBack;
    private ImageView btnVideoAlbum;
    private ImageView btnPhotoAlbum;
    private TextView textLocalPlayback;
    private TextView textPhoto;
    private TextView textVideo;
    
    /**
     * Its value differs from SDAndLocalAlbumSelectActivity.ACTIVITY_FLAG, which lets
     * RemotePhotoListActivity.back() tell the two callers apart; making them equal would send the
     * photo list back to the other screen.
     */
    public static final String ACTIVITY_FLAG = "LocalAlbumSelectActivity";
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);    
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);    
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.gx_select_local_list);
        
        
    	initView();
    }
	
	private void initView()
	{
		btnBack = (ImageView) findViewById(R.id.back);
        btnBack.setOnClickListener(backOnClickListener);
        
        btnVideoAlbum = (ImageView) findViewById(R.id.lw_list_media);
        btnVideoAlbum.setOnClickListener(videoAlbumOnClickListener);
        
        btnPhotoAlbum= (ImageView) findViewById(R.id.lw_list_photo);
        btnPhotoAlbum.setOnClickListener(photoAlbumOnClickListener);
        
        textLocalPlayback= (TextView) findViewById(R.id.local_playback);
        textLocalPlayback.setText(StringsFollowLanguage.getString(R.string.tcar_playback));
        
        textPhoto= (TextView) findViewById(R.id.photo_text);
        textPhoto.setText(StringsFollowLanguage.getString(R.string.photo));
        
        textVideo= (TextView) findViewById(R.id.video_text);
        textVideo.setText(StringsFollowLanguage.getString(R.string.video));
	}

	/**
	 * super finishes this activity first; back() then starts the parent screen and calls finish
	 * again.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		back();
	}

	private View.OnClickListener backOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			back();
		}
	};
    
    private View.OnClickListener videoAlbumOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Bundle bundle = new Bundle();
			bundle.putString(RemoteVideoListActivity.ACTIVITY_FLAG , ACTIVITY_FLAG);
			StartIntent(SDAlbumSelectActivity.this, RemoteVideoListActivity.class , bundle);
		}
	};
	
	private View.OnClickListener photoAlbumOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Bundle bundle = new Bundle();
			// RemotePhotoListActivity reads this extra in onCreate under its own ACTIVITY_FLAG key
			// and returns here when the value matches.
			bundle.putString(RemotePhotoListActivity.ACTIVITY_FLAG , ACTIVITY_FLAG);
			StartIntent(SDAlbumSelectActivity.this, RemotePhotoListActivity.class , bundle);
		}
	};
	
	/**
	 * Starts the target, adding extras only if bundle is non-null, and finishes this activity so
	 * it leaves the back stack.
	 */
	private void StartIntent(Context packageContext , Class<?> cls ,Bundle bundle)
	{
		Intent intent = new Intent(packageContext , cls);
		if(bundle!=null)
        	intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
	
	private void back()
	{
		StartIntent(SDAlbumSelectActivity.this , SDAndLocalAlbumSelectActivity.class , null );
	}
}
