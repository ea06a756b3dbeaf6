package com.tortador.mr100.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortador.mr100.TachApplication;
import com.welterix.technology.pnj_sky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayMp4ActivityTest {

	@Test
	public void playsPausesAndGoesOnToTheNextVideo() throws Exception {
		File dir = Files.createTempDirectory("videos").toFile();
		File first = new File(dir, "Media_1.mp4"), second = new File(dir, "Media_2.mp4");
		Files.write(first.toPath(), new byte[] { 1 });
		Files.write(second.toPath(), new byte[] { 1 });
		TachApplication.getInstance().setVideoPath(new ArrayList<String>(Arrays.asList(first.getPath(), second.getPath())));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(75000, 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayMp4Activity.class).putExtra("path", first.getPath());
		ActivityController<PlayMp4Activity> controller = Robolectric.buildActivity(PlayMp4Activity.class, intent).setup();
		PlayMp4Activity player = controller.get();
		ImageView play = (ImageView) player.findViewById(R.id.play_img);

		play.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("01:15", ((TextView) player.findViewById(R.id.end_tv)).getText().toString());
		assertEquals(R.drawable.suspend, shadowOf(play.getDrawable()).getCreatedFromResId());

		play.performClick();
		assertEquals(R.drawable.video_play, shadowOf(play.getDrawable()).getCreatedFromResId());

		player.findViewById(R.id.next_img).performClick();
		assertEquals("Media_2", ((TextView) player.findViewById(R.id.title_tv)).getText().toString());
		controller.pause().stop().destroy();
	}
}
