/*
 * Tests SettingActivity with three helpers. open starts the screen with an optional ACTIVITY_FLAG
 * extra naming the screen it came from. back taps the back button and returns the class of the
 * screen it started, and icon reads the drawable resource an ImageView was made from. The tests
 * check that switches are stored in MySharedPreferences and read back by a new instance, where
 * back leads, and that the trims are reset only when the dialog is confirmed.
 */
package com.milerix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.welterix.technology.pnj_sky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private SettingActivity open(String from) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
		// With null the extra is left out, the case in which back leads to HomeActivity.
		if (from != null) intent.putExtra(SettingActivity.ACTIVITY_FLAG, from);
		return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
	}

	private String back(SettingActivity setting) {
		setting.findViewById(R.id.lw_setting_back).performClick();
		return shadowOf(setting).getNextStartedActivity().getComponent().getClassName();
	}

	private int icon(SettingActivity setting, int id) {
		// Comparing the resource id avoids comparing bitmaps.
		return shadowOf(((ImageView) setting.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aSwitchChangedIsStillSetAfterLeavingAndComingBack() {
		SettingActivity setting = open(null);
		assertEquals(R.drawable.open_icon, icon(setting, R.id.hd_preview_switch));
		setting.findViewById(R.id.hd_preview_switch).performClick();
		setting.findViewById(R.id.lw_replacement_hand_image).performClick();
		assertEquals(HomeActivity.class.getName(), back(setting));

		// A new instance has only the stored preferences to go by, so the icons here prove the
		// changes were saved: HD preview off, and the hand switch on with flag 1.
		SettingActivity again = open(null);
		assertEquals(R.drawable.close_icon, icon(again, R.id.hd_preview_switch));
		assertEquals(R.drawable.open_icon, icon(again, R.id.lw_replacement_hand_image));
		assertFalse(new MySharedPreferences(again).getHD720Preview());
		assertEquals(1, new MySharedPreferences(again).Get_Hand_Flag());
	}

	@Test
	public void backLeadsToTheFlightScreenOnEveryVisitFromIt() {
		assertEquals(gxSelectUFOActivity.class.getName(), back(open("gxSelectUFOActivity")));
		// Opened twice to show the flag is honoured on each visit, not just the first.
		assertEquals(gxSelectUFOActivity.class.getName(), back(open("gxSelectUFOActivity")));
		assertEquals(HomeActivity.class.getName(), back(open(null)));
	}

	@Test
	public void resetTrimsClearsTheTrimsOnlyOnOk() {
		MySharedPreferences preferences = new MySharedPreferences(RuntimeEnvironment.getApplication());
		// Five stored values. The reset keeps the first two and zeroes the last three, so {1, 0,
		// 5, -3, 7} becomes {1, 0, 0, 0, 0}.
		preferences.Save_Date(1, 0, 5, -3, 7);
		SettingActivity setting = open(null);
		setting.findViewById(R.id.lw_clean_parameters).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the dialog's posted work before the values are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new int[] { 1, 0, 5, -3, 7 }, preferences.Get_Date());
		setting.findViewById(R.id.lw_clean_parameters).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new int[] { 1, 0, 0, 0, 0 }, preferences.Get_Date());
	}
}
