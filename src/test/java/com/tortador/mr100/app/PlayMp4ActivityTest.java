/*
 * Exercises the video player activity under Robolectric, using two one-byte temporary files and a
 * shadow media player whose reported duration each test sets. Every test opens the activity
 * through player(), which stores the gallery's list of paths in the application and passes the
 * opened path in the intent. Taps on the play, next and previous views, and seek bar events, are
 * then checked against the times, titles and icons shown. The main looper is idled so posted
 * updates reach the views, and shown() waits out the player's own polling thread. Each test ends
 * by pausing, stopping and destroying the controller.
 */
package com.tortador.mr100.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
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
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayMp4ActivityTest {

	@Test
	public void playsPausesAndGoesOnToTheNextVideo() throws Exception {
		File[] videos = videos();
		ActivityController<PlayMp4Activity> controller = player(videos[0], 75000, videos);
		PlayMp4Activity player = controller.get();
		ImageView play = (ImageView) player.findViewById(R.id.play_img);

		play.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// 75000 ms is 75 s, which is 1 minute 15 seconds, so the end time reads 01:15.
		assertEquals("01:15", ((TextView) player.findViewById(R.id.end_tv)).getText().toString());
		// The first tap starts playback and swaps the play icon for the suspend one; the second
		// tap swaps it back.
		assertEquals(R.drawable.suspend, shadowOf(play.getDrawable()).getCreatedFromResId());

		play.performClick();
		assertEquals(R.drawable.video_play, shadowOf(play.getDrawable()).getCreatedFromResId());

		player.findViewById(R.id.next_img).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Media_2", ((TextView) player.findViewById(R.id.title_tv)).getText().toString());
		controller.pause().stop().destroy();
		// After destroy, the most recent wake lock must no longer be held.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void dragAndPauseNearTheEndOfAHalfHourVideoKeepItsPlace() throws Exception {
		File[] videos = videos();
		ActivityController<PlayMp4Activity> controller = player(videos[0], 1800000, videos);
		TextView at = (TextView) controller.get().findViewById(R.id.start_tv);
		SeekBar bar = (SeekBar) controller.get().findViewById(R.id.progress_bar);
		controller.get().findViewById(R.id.play_img).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// the player's thread that polls its place may set the bar between the finger's last move and its lift, as on
		// a phone: then the finger drags again
		for (int drags = 0; drags < 3 && !"29:50".equals(at.getText().toString()); drags++) {
			// With the 1800 s video, progress 1790 is expected to read 29:50, since 29 × 60 + 50 =
			// 1790.
			bar.setProgress(1790);
			// setProgress does not reach onStopTrackingTouch, so the finger's lift is sent to the
			// listener directly.
			shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
			shown(at, "29:50");
		}
		assertEquals("29:50", at.getText().toString());

		controller.pause().resume();
		// Clearing the text means the next check passes only if the player writes its place again
		// after the pause and resume.
		at.setText("");
		controller.get().findViewById(R.id.play_img).performClick();
		assertEquals("29:50", shown(at, "29:50"));
		controller.pause().stop().destroy();
	}

	@Test
	public void previousFromAVideoOutsideTheListPlaysTheLast() throws Exception {
		File[] videos = videos();
		// The list holds only the second video, so the opened one is not in it; previous is
		// expected to go to the list's last entry, Media_2.
		ActivityController<PlayMp4Activity> controller = player(videos[0], 75000, videos[1]);
		controller.get().findViewById(R.id.pre_img).performClick();
		assertEquals("Media_2", ((TextView) controller.get().findViewById(R.id.title_tv)).getText().toString());
		controller.pause().stop().destroy();
	}

	private static File[] videos() throws Exception {
		File dir = Files.createTempDirectory("videos").toFile();
		File first = new File(dir, "Media_1.mp4"), second = new File(dir, "Media_2.mp4");
		// The content is irrelevant because the shadow player takes its duration from the info
		// provider.
		Files.write(first.toPath(), new byte[] { 1 });
		Files.write(second.toPath(), new byte[] { 1 });
		return new File[] { first, second };
	}

	/** The player opened on video, of the duration given, with the gallery's list of videos. */
	private static ActivityController<PlayMp4Activity> player(File video, int duration, File... list) {
		ArrayList<String> paths = new ArrayList<String>();
		for (File f : list) {
			paths.add(f.getPath());
		}
		TachApplication.getInstance().setVideoPath(paths);
		// Every data source the shadow player opens reports the given duration.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(duration, 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayMp4Activity.class).putExtra("path", video.getPath());
		return Robolectric.buildActivity(PlayMp4Activity.class, intent).setup();
	}

	/** The place shown once the player's position, polled each 500 ms, shows the one expected (at most 3 s). */
	private static String shown(TextView view, String expected) throws InterruptedException {
		// This polls up to 30 times, 100 ms apart, idling the main looper each time. It returns
		// whatever is shown at the end, so the caller's assert reports the actual text.
		for (int ms = 0; ms < 3000 && !view.getText().toString().equals(expected); ms += 100) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		return view.getText().toString();
	}
}
