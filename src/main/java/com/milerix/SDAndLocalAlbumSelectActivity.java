/*
 * Lets the user choose between the phone's local album and the device's SD card album, opening
 * LocalAlbumSelectActivity or SDAlbumSelectActivity and finishing itself. Back, by key or image,
 * returns to gxSelectUFOActivity, and no extras are passed to any target.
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

public class SDAndLocalAlbumSelectActivity extends Activity{
	
	private ImageView btnBack;
    private ImageView btnLocalAlbum;
    private ImageView btnSDAlbum;
    private TextView textPlaybackPath;
    private TextView textTcardPlayback;
    private TextView textLocalPlayback;
    
    /**
     * RemotePhotoListActivity compares its incoming flag with this value to return here directly;
     * this screen itself never sends it.
     */
    public static final String ACTIVITY_FLAG = "SDAndLocalAlbumSelectActivity";
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);    
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);    
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.gx_select_sd_local_list);
        
    	initView();
    }
	
	/**
	 * super finishes this activity first; back() then starts gxSelectUFOActivity and calls finish
	 * again.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		back();
	}
	
	private void initView()
	{
		btnBack = (ImageView) findViewById(R.id.back);
        btnBack.setOnClickListener(backOnClickListener);
        
        btnLocalAlbum = (ImageView) findViewById(R.id.local_album);
        btnLocalAlbum.setOnClickListener(localAlbumOnClickListener);
        
        btnSDAlbum = (ImageView) findViewById(R.id.sd_album);
        btnSDAlbum.setOnClickListener(sdAlbumOnClickListener);
        
        textPlaybackPath = (TextView) findViewById(R.id.playback_path);
        textPlaybackPath.setText(StringsFollowLanguage.getString(R.string.playback_path));
        
        textTcardPlayback = (TextView) findViewById(R.id.tcard_playback);
        textTcardPlayback.setText(StringsFollowLanguage.getString(R.string.tcar_playback));
        
        textLocalPlayback = (TextView) findViewById(R.id.local_playback);
        textLocalPlayback.setText(StringsFollowLanguage.getString(R.string.local_playback));
	}

	private View.OnClickListener backOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			back();
		}
	};
    
    private View.OnClickListener localAlbumOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			StartIntent(SDAndLocalAlbumSelectActivity.this, LocalAlbumSelectActivity.class, null );
		}
	};
	
	private View.OnClickListener sdAlbumOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Opens the SD menu without extras; the photo and video lists it opens later carry
			// that menu's flag, not this one.
			StartIntent(SDAndLocalAlbumSelectActivity.this, SDAlbumSelectActivity.class , null);
		}
	};
	
	private void back()
	{
		StartIntent(SDAndLocalAlbumSelectActivity.this , gxSelectUFOActivity.class , null );
	}
	
	/**
	 * Starts the target and finishes this screen, adding extras only for a non-null bundle; every
	 * call here passes null.
	 */
	private void StartIntent(Context packageContext , Class<?> cls , Bundle bundle)
	{
		Intent intent = new Intent(packageContext , cls);
		if(bundle!=null)
        	intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
}
