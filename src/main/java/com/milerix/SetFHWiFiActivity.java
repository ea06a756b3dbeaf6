/*
 * Logs into the device, reads its current WiFi name and password into two text fields, and lets
 * the user save the name, the password, or both. Every device call uses the session id kept in the
 * static gxSelectUFOActivity.userID, which init sets and both exit paths log out and reset to 0.
 * The API must be initialised, then logged into, before the name and password are read. Each save
 * shows a toast for invalid input, success or failure.
 */
package com.milerix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.welterix.technology.pnj_sky.R;
import com.telnotra.WiFiDeviceRecognition;
import com.util.language.StringsFollowLanguage;

public class SetFHWiFiActivity extends Activity {
	private ImageView backImage;
	private Button savePassword;
	private Button saveWiFiName;
	// 同时设置名字与密码
	private Button saveWiFiNameNPassword;
	/**
	 * Holds the password read from the device in init and only fills the password field; the save
	 * listeners read the field into local variables of the same name.
	 */
	private String newPassword;
	private EditText editPassword;
	private EditText editWiFiName;
	/**
	 * Holds the SSID read from the device in init, used only to fill the name field.
	 */
	private String newSsid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, // 设置全屏
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.set_wifi_dialog_view);

		init();
	}

	private void init() {
		// apiInit runs before login, and login runs before any get or set call, because those
		// calls all pass the userID this login stores.
		gxSelectUFOActivity.apiInit(0); // 初始化
		gxSelectUFOActivity.userID = gxSelectUFOActivity.login(WiFiDeviceRecognition.deviceHost("172.16.10.1"),
				8888, "device_user", "PASSWORD_PLACEHOLDER");

		saveWiFiName = (Button) findViewById(R.id.save_wifi_name);
		savePassword = (Button) findViewById(R.id.save_wifi_password);
		saveWiFiNameNPassword = (Button) findViewById(R.id.save_name_password);
		saveWiFiName.setOnClickListener(saveWiFiNameOnClickListener);
		savePassword.setOnClickListener(savePasswordOnClickListener);
		saveWiFiNameNPassword
				.setOnClickListener(saveWiFiNameNPasswordClickListener);

		editWiFiName = (EditText) findViewById(R.id.edit_wifi_name);
		editPassword = (EditText) findViewById(R.id.edit_wifi_password);

		// 从设备获取数据
		newSsid = gxSelectUFOActivity.getWifiSSID(gxSelectUFOActivity.userID);
		newPassword = gxSelectUFOActivity
				.getWifiPSK(gxSelectUFOActivity.userID);

		editWiFiName.setText(newSsid);
		editPassword.setText(newPassword);

		backImage = (ImageView) findViewById(R.id.back_button);
		backImage.setOnClickListener(backOnClickListener);
	}

	private OnClickListener backOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// logout gets the current userID first, so the reset to 0 must come after it; a later
			// screen then sees no open session.
			gxSelectUFOActivity.logout(gxSelectUFOActivity.userID);
			gxSelectUFOActivity.userID = 0;
			SetFHWiFiActivity.this.finish();
			Intent intent = new Intent(SetFHWiFiActivity.this,
					HomeActivity.class);
			startActivity(intent);
		}
	};

	private OnClickListener savePasswordOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String newPassword = editPassword.getText().toString();
			// Only lengths 1 to 7 are rejected. For example, "abc" (3) shows the too-short toast,
			// while "" (0) and "abcdefgh" (8) are both sent to setWifiPSK.
			if (newPassword.length() < 8 && newPassword.length() > 0) { // 密码不为空但少于8位
				Toast.makeText(
						SetFHWiFiActivity.this,
						StringsFollowLanguage
								.getString(R.string.password_too_less_char),
						Toast.LENGTH_SHORT).show();
			} else {
				boolean saved = gxSelectUFOActivity.setWifiPSK(
						gxSelectUFOActivity.userID, newPassword);
				if (saved) {
					if (newPassword.length() == 0) {
						Toast.makeText(
								SetFHWiFiActivity.this,
								StringsFollowLanguage
										.getString(R.string.save_wifi_password_success),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								SetFHWiFiActivity.this,
								StringsFollowLanguage
										.getString(R.string.save_wifi_password_success),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							SetFHWiFiActivity.this,
							StringsFollowLanguage
									.getString(R.string.save_wifi_password_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	private OnClickListener saveWiFiNameOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String newWiFiName = editWiFiName.getText().toString();
			// An empty name is rejected and nothing is sent to the device.
			if (newWiFiName == null || newWiFiName.equals("")) {
				Toast.makeText(
						SetFHWiFiActivity.this,
						StringsFollowLanguage
								.getString(R.string.wifi_name_no_empty),
						Toast.LENGTH_SHORT).show();
			} else {
				// The result of setWifiSSID picks the toast, and nothing else is retried or rolled
				// back.
				boolean saved = gxSelectUFOActivity.setWifiSSID(
						gxSelectUFOActivity.userID, newWiFiName);
				if (saved) {
					Toast.makeText(
							SetFHWiFiActivity.this,
							StringsFollowLanguage
									.getString(R.string.save_wifi_name_success),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							SetFHWiFiActivity.this,
							StringsFollowLanguage
									.getString(R.string.save_wifi_name_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	private OnClickListener saveWiFiNameNPasswordClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String newWiFiName = editWiFiName.getText().toString();
			if (newWiFiName == null || newWiFiName.equals("")) {
				Toast.makeText(
						SetFHWiFiActivity.this,
						StringsFollowLanguage
								.getString(R.string.wifi_name_no_empty),
						Toast.LENGTH_SHORT).show();
			} else {
				// The name is saved first. The password step below runs whether or not this call
				// succeeded, so a failed name can still be followed by a saved password, with a
				// toast for each.
				boolean saved = gxSelectUFOActivity.setWifiSSID(
						gxSelectUFOActivity.userID, newWiFiName);
				if (saved) {
					Toast.makeText(
							SetFHWiFiActivity.this,
							StringsFollowLanguage
									.getString(R.string.save_wifi_name_success),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							SetFHWiFiActivity.this,
							StringsFollowLanguage
									.getString(R.string.save_wifi_name_failed),
							Toast.LENGTH_SHORT).show();
				}
				// 开始设置密码
				String newPassword = editPassword.getText().toString();
				// The password follows the same 1-to-7 rejection rule as the password-only button,
				// and it is reached only when the name was non-empty.
				if (newPassword.length() < 8 && newPassword.length() > 0) { // 密码不为空但少于8位
					Toast.makeText(
							SetFHWiFiActivity.this,
							StringsFollowLanguage
									.getString(R.string.password_too_less_char),
							Toast.LENGTH_SHORT).show();
				} else {
					boolean passwordSaved = gxSelectUFOActivity.setWifiPSK(
							gxSelectUFOActivity.userID, newPassword);
					if (passwordSaved) {
						if (newPassword.length() == 0) {
							Toast.makeText(
									SetFHWiFiActivity.this,
									StringsFollowLanguage
											.getString(R.string.save_wifi_password_success),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									SetFHWiFiActivity.this,
									StringsFollowLanguage
											.getString(R.string.save_wifi_password_success),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(
								SetFHWiFiActivity.this,
								StringsFollowLanguage
										.getString(R.string.save_wifi_password_failed),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key repeats the back image's steps: log out, clear userID, finish and open
		// HomeActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gxSelectUFOActivity.logout(gxSelectUFOActivity.userID);
			gxSelectUFOActivity.userID = 0;
			this.finish();
			Intent intent = new Intent(SetFHWiFiActivity.this,
					HomeActivity.class);
			startActivity(intent);
			
		}
		// The key event is still passed to the superclass for every key, including back after the
		// steps above.
		return super.onKeyDown(keyCode, event);
	}
}
