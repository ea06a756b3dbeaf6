package com.milerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.welterix.technology.pnj_sky.R;

import host.Start;
import stub.net.CameraNetStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetWiFiActivityTest {
	private SetWiFiActivity screen;
	private EditText name;

	/** Opens the screen on a camera's network and waits for the name that the connection fills in. */
	private void open(String ssid, String gateway) throws Exception {
		Start.joinWifi(RuntimeEnvironment.getApplication(), ssid, gateway);
		screen = Robolectric.buildActivity(SetWiFiActivity.class).setup().get();
		name = screen.findViewById(R.id.edit_wifi_name);
		for (int i = 0; i < 100 && name.getText().length() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void showsTheCamerasNameAndSavesANewOne() throws Exception {
		open("W90_DRONE", "172.17.10.1");
		// Android reports the network's SSID in quotes, and the screen shows it as reported.
		assertEquals("\"W90_DRONE\"", name.getText().toString());
		name.setText("MY-W90");
		// the system tells of the connection again: the name typed stays
		Start.joinWifi(RuntimeEnvironment.getApplication(), "W90_DRONE", "172.17.10.1");
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("MY-W90", name.getText().toString());
		screen.findViewById(R.id.save_name_password).performClick();
		assertEquals("MY-W90", gxSelectUFOActivity.getWifiSSID(gxSelectUFOActivity.userID));
		assertEquals("成功！请断电重启设备", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyNameIsRefusedAndANameFailsOnceThePhoneLeftTheCamera() throws Exception {
		open("W90_DRONE", "172.17.10.1");
		String before = gxSelectUFOActivity.getWifiSSID(gxSelectUFOActivity.userID);
		name.setText("");
		screen.findViewById(R.id.save_name_password).performClick();
		assertEquals("WiFi名不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(before, gxSelectUFOActivity.getWifiSSID(gxSelectUFOActivity.userID));
		Start.joinWifi(RuntimeEnvironment.getApplication(), "HomeWiFi", "192.168.43.1");
		shadowOf(Looper.getMainLooper()).idle();
		name.setText("MY-W90");
		screen.findViewById(R.id.save_name_password).performClick();
		assertEquals("设置WiFi密码失败，请检查网络", ShadowToast.getTextOfLatestToast());
	}

	/** On a BW camera's network (a name shorter than six letters) the new name goes to the camera over UDP, as its stand-in hears it. */
	@Test
	public void savesANewNameOnABWCamera() throws Exception {
		CameraNetStandIn.start();
		open("BW1", "192.168.1.1");
		name.setText("MYDRONE");
		screen.findViewById(R.id.save_name_password).performClick();
		assertEquals("成功！请断电重启设备", ShadowToast.getTextOfLatestToast());
		String sent = "4d 59 44 52 4f 4e 45";
		for (int i = 0; i < 100 && !CameraNetStandIn.heard.toString().contains(sent); i++) {
			Thread.sleep(20);
		}
		assertTrue(CameraNetStandIn.heard.toString().contains(sent));
		// the camera's keys act on the flight screen only: here they crash nothing
		Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		for (String key : new String[] { "photo", "record", "stop" }) {
			CameraNetStandIn.key(key);
		}
		Thread.sleep(300);
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertNull(crash[0]);
	}
}
