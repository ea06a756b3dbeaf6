/*
 * Checks navigation among the album menus with Robolectric. Each step builds a screen, clicks a
 * view or sends a key, and reads the intent the screen started. The first test follows the album
 * selection screen: its photo entry opens the photo list tagged with its origin, a volume key
 * leaves it open, and back goes home. Opened from the flight screen, back returns there instead.
 * The second test covers the local, SD and combined menus.
 */
package com.milerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.welterix.technology.pnj_sky.R;

import host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumMenusTest {
	/**
	 * The shadow hands out started intents one at a time, removing each one it returns.
	 */
	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void reviewOpensThePhotosAndBackReturnsWhereTheAlbumWasOpened() {
		Application app = RuntimeEnvironment.getApplication();
		Start.joinWifi(app, "HomeWiFi", "192.168.43.1");
		// HomeActivityTest sees this same value written when home opens this screen.
		app.getSharedPreferences("save", 0).edit().putInt("index", 2).commit();

		AlbumSelectActivity album = Robolectric.buildActivity(AlbumSelectActivity.class).setup().get();
		album.findViewById(R.id.lw_list_photo).performClick();
		Intent photos = next(album);
		assertEquals(PhotoAlbumActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals("AlbumSelectActivity", photos.getStringExtra("PhotoAlbumActivity"));

		// A fresh screen keeps the back key's intent apart from the click's intent above.
		album = Robolectric.buildActivity(AlbumSelectActivity.class).setup().get();
		// A key other than back must not close the screen.
		album.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(album.isFinishing());
		album.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("com.milerix.HomeActivity", next(album).getComponent().getClassName());
		assertTrue(album.isFinishing());

		gxSelectUFOActivity flight = Robolectric.buildActivity(gxSelectUFOActivity.class).setup().get();
		flight.findViewById(R.id.lw_ufo_review).performClick();
		// Building the album from the flight screen's own intent carries the origin extra that
		// chooses where back goes.
		album = Robolectric.buildActivity(AlbumSelectActivity.class, next(flight)).setup().get();
		album.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(gxSelectUFOActivity.class.getName(), next(album).getComponent().getClassName());
	}

	@Test
	public void subMenusOpenTheirListsAndGoBackToTheirParent() {
		LocalAlbumSelectActivity local = Robolectric.buildActivity(LocalAlbumSelectActivity.class).setup().get();
		local.findViewById(R.id.lw_list_media).performClick();
		Intent videos = next(local);
		assertEquals(VideoAlbumActivity.class.getName(), videos.getComponent().getClassName());
		assertEquals(LocalAlbumSelectActivity.ACTIVITY_FLAG, videos.getStringExtra(VideoAlbumActivity.ACTIVITY_FLAG));

		SDAlbumSelectActivity sd = Robolectric.buildActivity(SDAlbumSelectActivity.class).setup().get();
		sd.findViewById(R.id.back).performClick();
		assertEquals(SDAndLocalAlbumSelectActivity.class.getName(), next(sd).getComponent().getClassName());

		SDAndLocalAlbumSelectActivity both = Robolectric.buildActivity(SDAndLocalAlbumSelectActivity.class).setup().get();
		both.findViewById(R.id.sd_album).performClick();
		assertEquals(SDAlbumSelectActivity.class.getName(), next(both).getComponent().getClassName());
	}
}
