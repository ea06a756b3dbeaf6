/*
 * Checks the home screen. Each button must open its screen. The Play target depends on the joined
 * network. The language button cycles languages, and an accelerometer tilt turns screens once
 * auto-rotate is on. tap builds a fresh HomeActivity for each click so intents from earlier taps
 * cannot be read by mistake. The @After step resets the language to 2 so a switch made here does
 * not reach other tests.
 */
package com.milerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gx_ufo_universal.activity.OverturnActivity;
import com.tortador.mr100.app.H264Activity;
import com.util.language.StringsFollowLanguage;
import com.welterix.technology.pnj_sky.R;

import host.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private String tap(int id) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(id).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@After
	public void backToFrench() {
		StringsFollowLanguage.setLanguage(app, 2);
	}

	@Test
	public void eachButtonOpensItsScreen() {
		// No network name or gateway is given for these home screen checks.
		Start.joinWifi(app, null, null);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi starts off; the check after the help tap requires that opening help turns it back
		// on.
		wifi.setWifiEnabled(false);
		assertEquals(InstructionActivity.class.getName(), tap(R.id.help_view));
		assertTrue(wifi.isWifiEnabled());
		assertEquals(SettingActivity.class.getName(), tap(R.id.setting_view));
		assertEquals(gxSelectUFOActivity.class.getName(), tap(R.id.start_view));
		assertEquals(AlbumSelectActivity.class.getName(), tap(R.id.review_ufo_id));
		// The review button must store 2 under index in the save preferences, as well as opening
		// the album.
		assertEquals(2, app.getSharedPreferences("save", Activity.MODE_PRIVATE).getInt("index", 0));
		// The game button starts no screen and shows a dialog instead; its first child must read
		// Coming soon !.
		assertEquals(null, tap(R.id.game_ufo_id));
		AlertDialog comingSoon = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(comingSoon.isShowing());
		assertEquals("Coming soon !", ((TextView) ((ViewGroup) shadowOf(comingSoon).getView()).getChildAt(0)).getText().toString());
	}

	@Test
	public void playOnAnX60NNetworkOpensTheH264Screen() {
		// On this network name and gateway, Play must open H264Activity rather than
		// gxSelectUFOActivity.
		Start.joinWifi(app, "X60N_CAM", "192.168.201.1");
		assertEquals(H264Activity.class.getName(), tap(R.id.start_view));
	}

	@Test
	public void languageSwitchGoesToEnglishThenChinese() {
		Start.joinWifi(app, null, null);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.language_switch).performClick();
		// Starting from French, the first tap must give English and the second Chinese.
		assertEquals("Flight parameters", StringsFollowLanguage.getString(R.string.flight_text));
		home.findViewById(R.id.language_switch).performClick();
		assertEquals("飞行参数", StringsFollowLanguage.getString(R.string.flight_text));
		// Switching language keeps home open.
		assertFalse(home.isFinishing());
	}

	@Test
	public void tiltTurnsTheScreenOnceAutoRotateIsOnUntilItCloses() {
		Start.joinWifi(app, null, null);
		// This settings click comes first; the test name says it turns auto-rotate on, which the
		// tilt below needs.
		Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.lw_manual_image).performClick();
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		// The accelerometer is added before the screens start, so it exists when they look for it.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		ActivityController<OverturnActivity> overturn = Robolectric.buildActivity(OverturnActivity.class).setup();
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { -8, 0, 9 }).build());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, home.get().getRequestedOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, overturn.get().getRequestedOrientation());
		home.pause().stop().destroy();
		overturn.pause().stop().destroy();
		// Destroying both screens must unregister every sensor listener they added.
		assertTrue(sensors.getListeners().isEmpty());
	}
}
