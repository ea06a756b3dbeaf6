/*
 * Tests GalleryActivity, which shows the phone's photos and videos from WiFiUFO/UFO_Photo and
 * WiFiUFO/UFO_Video in one grid, newest first. It also tests ImagePagerActivity, which pages
 * through photos. storage makes a new temporary folder the mounted external storage, and file
 * writes one-byte files with a chosen modification time. listed runs the main looper until the
 * gallery's scan reaches the expected count. The tests cover deleting a selection, many equal
 * times, files removed while paused, a video's time label in a half-hour zone and the viewer's
 * page after a rebuild.
 */
package com.tortador.mr100.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.welterix.technology.pnj_sky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

	@Test
	public void listsPhotosAndVideosDeletesTheSelectedAndOpensAPhoto() throws Exception {
		File storage = storage();
		File photo = file(storage, "WiFiUFO/UFO_Photo/IMG_1.jpg", 1000);
		// The video is the newer of the two (2000 ms against 1000 ms), so it is row 0.
		File video = file(storage, "WiFiUFO/UFO_Video/Media_1.mp4", 2000);

		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		GridView grid = listed(gallery, 2);

		// long press, select the newest (the video), delete
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		// After the long press, a tap selects the row. The row's view is built from the adapter so
		// the click has a real view.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		gallery.findViewById(R.id.trash_layout).performClick();
		assertFalse(video.exists());
		assertTrue(photo.exists());
		// Only the selected video is gone, from both disk and grid.
		assertEquals(1, grid.getAdapter().getCount());

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent viewer = shadowOf(gallery).getNextStartedActivity();
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, viewer).setup().get();
		// One photo is left, shown as page 1 of 1.
		assertEquals("1 of 1", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
	}

	@Test
	public void manyPhotosOfTheSameTimesAreListed() throws Exception {
		File storage = storage();
		for (int i = 0; i < 50; i++) {
			// Fifty photos share just three times, 1000, 2000 and 3000 ms from i % 3 + 1 (IMG_4
			// gets 2000). The sort therefore meets many ties and must still list every file.
			file(storage, "WiFiUFO/UFO_Photo/IMG_" + i + ".jpg", 1000 * (i % 3 + 1));
		}
		listed(Robolectric.buildActivity(GalleryActivity.class).setup().get(), 50);
	}

	@Test
	public void filesRemovedElsewhereLeaveTheGridOnReturn() throws Exception {
		File photo = file(storage(), "WiFiUFO/UFO_Photo/IMG_1.jpg", 1000);
		ActivityController<GalleryActivity> screen = Robolectric.buildActivity(GalleryActivity.class).setup();
		listed(screen.get(), 1);
		screen.pause();
		photo.delete();
		// The photo was deleted while the screen was paused; resume scans again and the grid
		// empties.
		screen.resume();
		listed(screen.get(), 0);
		assertEquals(View.VISIBLE, screen.get().findViewById(R.id.nothing_tv).getVisibility());
	}

	@Test
	public void videoTimeShowsTheSameInAHalfHourTimeZone() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Asia/Kolkata is five and a half hours ahead of UTC, an offset that whole-hour handling
		// would not cancel; the label must still read 00:00.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			file(storage(), "WiFiUFO/UFO_Video/Media_1.mp4", 1000);
			GridView grid = listed(Robolectric.buildActivity(GalleryActivity.class).setup().get(), 1);
			View row = grid.getAdapter().getView(0, null, grid);
			assertEquals("00:00", ((TextView) row.findViewById(R.id.time_tv)).getText().toString());
		} finally {
			// Restores the default zone so later tests run in the one they started with.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void viewerKeepsItsPageWhenMadeAgain() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
				.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, new ArrayList<String>(Arrays.asList("/a.jpg", "/b.jpg")));
		ActivityController<ImagePagerActivity> viewer = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup();
		((ViewPager) viewer.get().findViewById(R.id.hacky_view_pager)).setCurrentItem(1);
		// recreate destroys the screen and builds a new one from saved state; "2 of 2" shows that
		// the second page, chosen above, survived.
		viewer.recreate();
		assertEquals("2 of 2", ((TextView) viewer.get().findViewById(R.id.indicator)).getText().toString());
	}

	private static File storage() throws Exception {
		File storage = Files.createTempDirectory("phone").toFile();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		return storage;
	}

	/** Runs the main thread until the gallery's scan has listed n items (at most 4 s). */
	private static GridView listed(GalleryActivity gallery, int n) throws InterruptedException {
		GridView grid = (GridView) gallery.findViewById(R.id.gridview);
		for (int i = 0; i < 200 && grid.getAdapter().getCount() != n; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(n, grid.getAdapter().getCount());
		return grid;
	}

	private static File file(File dir, String path, long modified) throws Exception {
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[] { 1 });
		// Set after the write, since writing the file would otherwise leave the time at now.
		f.setLastModified(modified);
		return f;
	}
}
