/*
 * Checks SetFHWiFiActivity against the camera Wi-Fi name and password that gxSelectUFOActivity
 * stores per session id, read through getWifiSSID and getWifiPSK with userID. One test checks that
 * the fields open filled with the stored values and that a saved name is stored and confirmed with
 * a toast. The other checks the password length rule.
 */
package com.milerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.welterix.technology.pnj_sky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetFHWiFiActivityTest {
	@Test
	public void showsTheCamerasNameAndPasswordAndSavesANewName() {
		SetFHWiFiActivity screen = Robolectric.buildActivity(SetFHWiFiActivity.class).setup().get();
		int session = gxSelectUFOActivity.userID;
		// Setup must have left a session id above zero for the lookups below to mean anything.
		assertTrue(session > 0);
		EditText name = screen.findViewById(R.id.edit_wifi_name);
		assertEquals(gxSelectUFOActivity.getWifiSSID(session), name.getText().toString());
		assertEquals(gxSelectUFOActivity.getWifiPSK(session), ((EditText) screen.findViewById(R.id.edit_wifi_password)).getText().toString());
		name.setText("MY-W60");
		screen.findViewById(R.id.save_wifi_name).performClick();
		assertEquals("MY-W60", gxSelectUFOActivity.getWifiSSID(session));
		assertEquals("Nom du Wi-Fi enregistré", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPasswordOfOneToSevenCharactersIsRefused() {
		SetFHWiFiActivity screen = Robolectric.buildActivity(SetFHWiFiActivity.class).setup().get();
		int session = gxSelectUFOActivity.userID;
		EditText password = screen.findViewById(R.id.edit_wifi_password);
		// Seven characters, one short of the minimum, is refused with a toast. Eight characters,
		// the shortest length accepted, is stored.
		password.setText("abc1234");
		screen.findViewById(R.id.save_wifi_password).performClick();
		assertEquals("Le mot de passe doit compter au moins 8 caractères", ShadowToast.getTextOfLatestToast());
		password.setText("abcd1234");
		screen.findViewById(R.id.save_wifi_password).performClick();
		assertEquals("abcd1234", gxSelectUFOActivity.getWifiPSK(session));
	}
}
