// Stand-in for the BW camera maker's video player activity (cn.com.buildwin.videoplayer), which can't be had
// here: it shows the name of the file it was given under "VideoFilePath" and plays nothing.
package cn.com.buildwin.videoplayer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class VideoPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView name = new TextView(this);
		name.setText(new File(String.valueOf(getIntent().getStringExtra("VideoFilePath"))).getName());
		setContentView(name);
	}
}
