/*
 * Lets the user choose between the photo album and the video album screens, and sets the labels
 * through StringsFollowLanguage. Each choice starts the album with a Bundle whose extra, keyed by
 * that album's ACTIVITY_FLAG, holds this screen's flag, and then finishes this screen. Back, from
 * either the on-screen button or the system key, goes to SDAndLocalAlbumSelectActivity.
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

public class LocalAlbumSelectActivity extends Activity {

    /**
     * Value put into the album intents to identify this screen as the one that launched them.
     */
    public static final String ACTIVITY_FLAG="LocalAlbumSelectActivity";

    private ImageView btnBack;
    private ImageView btnVideoAlbum;
    private ImageView btnPhotoAlbum;

    private TextView textLocalPlayback;
    private TextView textPhoto;
    private TextView textVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //设置界面
        setContentView(R.layout.gx_select_local_list);

        // Must follow setContentView, because initView looks up views in that layout.
        initView();
    }

    private void initView() {
        btnBack = (ImageView) findViewById(R.id.back);
        btnBack.setOnClickListener(backOnClickListener);

        btnVideoAlbum = (ImageView)findViewById(R.id.lw_list_media);
        btnVideoAlbum.setOnClickListener(videoAlbumOnClickListener);

        btnPhotoAlbum = (ImageView)findViewById(R.id.lw_list_photo);
        btnPhotoAlbum.setOnClickListener(photoAlbumOnClickListener);

        textLocalPlayback = (TextView)findViewById(R.id.local_playback);
        // Label texts come from StringsFollowLanguage rather than from the layout's own strings.
        textLocalPlayback.setText(StringsFollowLanguage.getString(R.string.local_playback2));

        textPhoto = (TextView)findViewById(R.id.photo_text);
        textPhoto.setText(StringsFollowLanguage.getString(R.string.photo));

        textVideo = (TextView)findViewById(R.id.video_text);
        textVideo.setText(StringsFollowLanguage.getString(R.string.video));
    }

    /**
     * 重写系统返回按钮
     */
    @Override
    public void onBackPressed() {
        // The default handling runs first, then back() starts the album-source screen and finishes
        // this one.
        super.onBackPressed();
        back();
    }

    private View.OnClickListener backOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    private View.OnClickListener videoAlbumOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The extra's key is the target album's own ACTIVITY_FLAG, and its value is this
            // screen's flag.
            bundle.putString(VideoAlbumActivity.ACTIVITY_FLAG, LocalAlbumSelectActivity.ACTIVITY_FLAG);
            StartIntent(LocalAlbumSelectActivity.this, VideoAlbumActivity.class, bundle);
        }
    };


    private View.OnClickListener photoAlbumOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString(PhotoAlbumActivity.ACTIVITY_FLAG, LocalAlbumSelectActivity.ACTIVITY_FLAG);
            StartIntent(LocalAlbumSelectActivity.this, PhotoAlbumActivity.class, bundle);
        }
    };



    /**
     * A null bundle means no extras are added; in every case this screen is finished after the
     * target starts.
     */
    private void StartIntent(Context activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        this.finish();
    }
    /**
     * Always goes to SDAndLocalAlbumSelectActivity with no extras.
     */
    private void back() {
        StartIntent(this, SDAndLocalAlbumSelectActivity.class, null);
    }
}
