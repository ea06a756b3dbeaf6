/*
 * Tests VideoAlbumActivity over a temporary folder made the phone's external storage, with files
 * under WiFiUFO/UFO_Video given chosen modification times. The album groups files by day into
 * album.group, whose entries are day strings, and album.child, the rows of each day. Tests tap
 * rows through click, the same path a user's tap takes, switch to delete mode with delete_button
 * and confirm with the dialog's neutral button. They then check the files on disk, the rows left
 * and the paths handed to the media scanner.
 */
package com.milerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.welterix.technology.pnj_sky.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.sql.Date;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VideoAlbumActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File video(File dir, String name, long time) throws Exception {
		File f = new File(dir, name);
		f.createNewFile();
		// The modification time decides which day group the file falls in; the file itself stays
		// empty.
		f.setLastModified(time);
		return f;
	}

	/** The phone's storage in a folder of that name, and its video folder. */
	private File videoFolder(String storageName) throws Exception {
		File storage = tmp.newFolder(storageName);
		// Each call points the storage at a new folder, so tests never see each other's files.
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		File dir = new File(storage, "WiFiUFO/UFO_Video");
		dir.mkdirs();
		return dir;
	}

	/** Clicks the row of group g, child c as a user's tap does. */
	private static void click(ExpandableListView list, int g, int c) {
		// Child rows sit at flat positions that count the group headers before them, and
		// getChildAt counts only visible views, so the first visible position is subtracted. For
		// example, with group 0 expanded over two children, child (1, 0) is at flat 4 (header, two
		// rows, header), which is view 4 when the list starts at 0.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
		list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
	}

	@Test
	public void groupsByDayDeletesWithSiblingsAndPlaysTheH264Sibling() throws Exception {
		// A storage path holding "avi" elsewhere than in the extension.
		File dir = videoFolder("davis");
		// The two times are 172,800,000 ms apart, so the files fall into two day groups.
		long day1 = 1714557600000L, day2 = day1 + 2 * 86400000L;
		File v1 = video(dir, "V1.avi", day1), h1 = video(dir, "V1.h264", day1);
		// Day 2 holds three files but only two rows: the .avi and .mp4 are listed and the .h264
		// sibling is not.
		File v2 = video(dir, "V2.avi", day2), h2 = video(dir, "V2.h264", day2), v3 = video(dir, "V3.mp4", day2);

		VideoAlbumActivity album = Robolectric.buildActivity(VideoAlbumActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView list = album.findViewById(R.id.LMedia);
		assertEquals(2, album.group.size());
		// Groups are looked up by their java.sql.Date text rather than by position, so their order
		// is not assumed.
		int g1 = album.group.indexOf(new Date(day1).toString()), g2 = album.group.indexOf(new Date(day2).toString());
		assertEquals(2, album.child.get(g2).size());

		click(list, g1, 0);
		Intent play = shadowOf(album).getNextStartedActivity();
		assertEquals(gxSelectUFOActivity.class.getName(), play.getComponent().getClassName());
		// Tapping V1.avi plays its .h264 sibling, whose path is left in the static playRecFile.
		assertEquals(h1.getPath(), gxSelectUFOActivity.playRecFile);
		// played back with no camera on the network: the video surface shows
		ActivityController<gxSelectUFOActivity> player = Robolectric.buildActivity(gxSelectUFOActivity.class, play).setup();
		assertEquals(View.VISIBLE, player.get().findViewById(R.id.surfaceView1).getVisibility());
		// Back returns to the album under it
		player.get().findViewById(R.id.lw_ufo_back).performClick();
		// Back finishes the player without starting anything, which leaves the album showing.
		assertTrue(player.get().isFinishing() && shadowOf(player.get()).getNextStartedActivity() == null);
		player.pause().stop();

		// The first tap only switches to selection mode. The second tap, after a row is picked,
		// asks for confirmation.
		album.findViewById(R.id.delete_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The row order within a day is not assumed, so V2's row is found first.
		int v2Row = album.child.get(g2).get(0).file.equals(v2) ? 0 : 1;
		click(list, g2, v2Row);
		shadowOf(Looper.getMainLooper()).idle();
		album.findViewById(R.id.delete_button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(v2.exists());
		assertFalse(h2.exists());
		// Deleting V2.avi takes V2.h264 with it and nothing else. The day keeps V3.mp4, dropping
		// from 2 rows to 1.
		assertTrue(v1.exists() && h1.exists() && v3.exists());
		assertEquals(1, album.child.get(g2).size());
	}

	@Test
	public void backEndsCheckAllAndAHeldPressScansAfterItsDelete() throws Exception {
		File dir = videoFolder("phone");
		File v1 = video(dir, "V1.mp4", 1714557600000L);
		VideoAlbumActivity album = Robolectric.buildActivity(VideoAlbumActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		album.findViewById(R.id.delete_button).performClick();
		// check_button selects everything; the back key then ends that mode, hiding the button.
		album.findViewById(R.id.check_button).performClick();
		album.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.INVISIBLE, album.findViewById(R.id.check_button).getVisibility());

		ExpandableListView list = album.findViewById(R.id.LMedia);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
		// The long-press listener is called directly with the row's view and flat position.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
		// No scan runs before the delete is confirmed; afterwards the video folder is scanned
		// exactly once.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(v1.exists());
		assertEquals(Collections.singleton(dir.getPath()), ShadowMediaScannerConnection.getSavedPaths());
	}
}
