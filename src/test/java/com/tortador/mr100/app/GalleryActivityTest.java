package com.tortador.mr100.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.welterix.technology.pnj_sky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

	@Test
	public void listsPhotosAndVideosDeletesTheSelectedAndOpensAPhoto() throws Exception {
		File storage = Files.createTempDirectory("phone").toFile();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		File photo = file(storage, "WiFiUFO/UFO_Photo/IMG_1.jpg", 1000);
		File video = file(storage, "WiFiUFO/UFO_Video/Media_1.mp4", 2000);

		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		GridView grid = (GridView) gallery.findViewById(R.id.gridview);
		for (int i = 0; i < 200 && grid.getAdapter().getCount() < 2; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, grid.getAdapter().getCount());

		// long press, select the newest (the video), delete
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		gallery.findViewById(R.id.trash_layout).performClick();
		assertFalse(video.exists());
		assertTrue(photo.exists());
		assertEquals(1, grid.getAdapter().getCount());

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent viewer = shadowOf(gallery).getNextStartedActivity();
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, viewer).setup().get();
		assertEquals("1 of 1", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
	}

	private static File file(File dir, String path, long modified) throws Exception {
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), new byte[] { 1 });
		f.setLastModified(modified);
		return f;
	}
}
