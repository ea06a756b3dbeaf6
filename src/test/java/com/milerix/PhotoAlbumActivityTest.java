/*
 * Tests the photo album against files written under a temporary external storage folder. The tests
 * cover listing and long-press deletion, opening the chosen photo in the viewer, the notice shown
 * for an empty folder, and the grid's select-all and delete. @Before points external storage there
 * and creates WiFiUFO/UFO_Photo, the folder the album screens list.
 */
package com.milerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.welterix.technology.pnj_sky.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File photos;

	@Before
	public void storage() throws Exception {
		File storage = tmp.newFolder("phone");
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		photos = new File(storage, "WiFiUFO/UFO_Photo");
		photos.mkdirs();
	}

	/**
	 * Writes a real 8 × 8 PNG so a decode gives a bitmap. The bytes are PNG whatever the name's
	 * extension, even for IMG_1.jpg.
	 */
	private File photo(String name) throws Exception {
		File f = new File(photos, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	@Test
	public void listsDeletesAndShowsThePhotoChosen() throws Exception {
		File a = photo("IMG_1.jpg"), b = photo("IMG_2.png");
		PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
		// Runs the tasks queued on the main thread so the list is filled before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView list = album.findViewById(R.id.LPhoto);
		// Both photos must fall in the first group.
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));

		// Child 0 is the group row, so child 1 and flat position 1 are its first photo.
		View row = list.getChildAt(1);
		// The long press opens a dialog whose neutral button deletes that photo.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
		// Which photo is listed first is not fixed here, so the test keeps whichever file
		// survived.
		File left = a.exists() ? a : b;
		assertFalse(a.exists() && b.exists());

		shadowOf(Looper.getMainLooper()).idle();
		// After the deletion, flat position 1 holds the remaining photo, and clicking it must send
		// that photo's path under SELECTED_IMAGE_PATH_FLAG.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent view = shadowOf(album).getNextStartedActivity();
		assertEquals(left.getPath(), view.getStringExtra("SELECTED_IMAGE_PATH_FLAG"));
		PictureViewActivity picture = Robolectric.buildActivity(PictureViewActivity.class, view).setup().get();
		// The viewer must decode that file into its image view.
		assertNotNull(((BitmapDrawable) ((ImageView) picture.findViewById(R.id.image)).getDrawable()).getBitmap());
	}

	@Test
	public void anEmptyFolderShowsTheNotice() {
		PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
		// With no photos in the folder the notice must be visible.
		assertEquals(View.VISIBLE, album.findViewById(R.id.pnotice).getVisibility());
	}

	@Test
	public void gridSelectsAllOnlyInSelectModeAndDeletes() throws Exception {
		File a = photo("IMG_1.jpg"), b = photo("IMG_2.jpg");
		// The grid is told which folder to show through FILE_PATH_FLAG.
		Intent intent = new Intent().putExtra(MediaAlbumGridViewActivity.FILE_PATH_FLAG, photos.getPath());
		MediaAlbumGridViewActivity grid = Robolectric.buildActivity(MediaAlbumGridViewActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// Outside select mode, the all button must start nothing and keep the grid open.
		grid.findViewById(R.id.ablum_all).performClick();
		assertNull(shadowOf(grid).getNextStartedActivity());
		assertFalse(grid.isFinishing());

		// Select mode, then all, then discard must delete both files and leave the grid empty.
		grid.findViewById(R.id.ablum_select).performClick();
		grid.findViewById(R.id.ablum_all).performClick();
		grid.findViewById(R.id.ablum_discard).performClick();
		assertFalse(a.exists() || b.exists());
		assertEquals(0, ((GridView) grid.findViewById(R.id.mGridView)).getAdapter().getCount());
	}
}
