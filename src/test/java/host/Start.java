package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The host of the app on this machine: Robolectric plays the phone. It makes the manifest's Application, starts
 * the launcher activity (or -Dstart.activity), follows each activity that gets started, and after the start and
 * after each of the user's actions prints the screen shown and saves its picture under target/screens/.
 *
 * Options (system properties): start.ssid and start.gateway, the Wi-Fi network the phone is on;
 * start.storage, the folder that stands for the phone's storage; start.actions, the user's actions separated
 * by ';': tap:ID (ID#N: the N-th shown view with that id), type:ID=TEXT, drag:ID:X1,Y1,X2,Y2[,MS] (fractions of
 * the view, held MS ms), wait:MS, back, tilt:X,Y,Z (an accelerometer reading in m/s²).
 * The main thread's clock, and with it the frames that run animations, moves only as real time passes (wait: or a
 * drag, whose moves come a frame apart), so an animator takes its duration of the run; each frame draws, at its time,
 * the windows that asked to be drawn again. The screen in front has the window focus; a popup window
 * or dialog that shows is printed and drawn over it, and the user's actions find their view there first. A screen
 * that finished itself as it opened the next one is stopped and destroyed once that one shows. Services that the app
 * starts are created and started as the phone would; its media player plays any file as a 10-second clip.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class Start {
	private static final int WIDTH = 1280, HEIGHT = 720;
	/** A phone's frame time in ms. */
	private static final long FRAME = 16;
	private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
	private Application app;
	private Sensor accelerometer;
	private int screen, toasts;
	/** What a frame is drawn on; the pictures are drawn apart from it. */
	private final Canvas frame = new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888));
	/** The step being played ("start" or the user's action) and the activities whose screen was printed. */
	private String step = "start";
	private final Set<Activity> shown = Collections.newSetFromMap(new IdentityHashMap<>());

	@Test
	public void run() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ShadowChoreographer.setPaused(true);
		File storage = new File(System.getProperty("start.storage", "target/phone-storage")).getAbsoluteFile();
		storage.mkdirs();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage.getPath()));
		joinWifi(app, System.getProperty("start.ssid"), System.getProperty("start.gateway"));
		// The phone's accelerometer, which tilt: actions read.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));

		String name = System.getProperty("start.activity");
		Intent intent = new Intent(Intent.ACTION_MAIN);
		if (name == null || name.isEmpty()) {
			intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
			name = found.get(0).activityInfo.name;
		}
		intent.setComponent(new ComponentName(app, name));
		launch(intent);
		show("start");

		String actions = System.getProperty("start.actions", "");
		for (String action : actions.split(";")) {
			if (action.trim().isEmpty()) continue;
			step = action.trim();
			act(step);
			show(step);
		}
		while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
		for (ServiceController<? extends Service> service : services.values()) service.destroy();
	}

	/** Puts the phone on a Wi-Fi network with this SSID and gateway, as a phone announces it to the app. */
	public static void joinWifi(Application app, String ssid, String gateway) {
		if (gateway == null) {
			// A phone on no network answers getDhcpInfo with an empty DhcpInfo (gateway 0.0.0.0), not null.
			shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
			return;
		}
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		String[] b = gateway.split("\\.");
		int address = 0;
		for (int i = 3; i >= 0; i--) address = (address << 8) | Integer.parseInt(b[i]);
		String name = ssid == null ? "<unknown ssid>" : ssid;
		DhcpInfo was = wifi.getDhcpInfo();
		if (was != null && was.gateway != 0 && (was.gateway != address || !name.equals(wifi.getConnectionInfo().getSSID().replace("\"", "")))) {
			// a phone leaves the network it is on before it joins another
			app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
					ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)));
		}
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(name);
		shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
		shadowOf(wifi).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = address;
		dhcp.serverAddress = address;
		shadowOf(wifi).setDhcpInfo(dhcp);
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
		app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
	}

	private void launch(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		if (!stack.isEmpty()) stack.peek().windowFocusChanged(false).pause();
		ActivityController<? extends Activity> next = Robolectric.buildActivity(cls, intent);
		stack.push(next);
		next.setup();
		pass(FRAME);
		next.windowFocusChanged(true);
		settle();
	}

	/**
	 * Lets a frame pass (the main thread runs what it has queued and lays out), then follows started services and
	 * started and finished activities.
	 */
	private void settle() throws Exception {
		for (int round = 0; round < 50; round++) {
			pass(FRAME);
			Intent service = shadowOf(app).getNextStartedService();
			if (service != null) {
				startService(service);
				continue;
			}
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started != null && started.getComponent() != null) {
				ActivityController<? extends Activity> previous = stack.peek();
				// A screen that hands on at once (a start screen) is printed before the next one covers it.
				if (previous != null && !shown.contains(previous.get())) show(step);
				launch(started);
				// A screen that finished itself as it opened the next one is stopped and destroyed once that one shows.
				if (previous != null && previous.get().isFinishing()) {
					stack.remove(previous);
					previous.stop().destroy();
				} else if (previous != null) previous.stop();
				continue;
			}
			if (started != null) {
				System.out.println("(started outside the app: " + started + ")");
				continue;
			}
			if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
				ActivityController<? extends Activity> done = stack.pop();
				done.pause().stop().destroy();
				while (!stack.isEmpty() && stack.peek().get().isFinishing()) stack.pop().destroy();
				if (stack.isEmpty()) return;
				stack.peek().restart().resume().windowFocusChanged(true);
				continue;
			}
			return;
		}
	}

	/** Creates the service on its first start, then hands it each start as the phone does. */
	private void startService(Intent intent) throws Exception {
		String name = intent.getComponent().getClassName();
		ServiceController<? extends Service> service = services.get(name);
		if (service == null) {
			service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
			services.put(name, service);
		}
		service.withIntent(intent).startCommand(0, services.size());
	}

	private void act(String action) throws Exception {
		String[] parts = action.split(":", 2);
		String arg = parts.length > 1 ? parts[1] : "";
		switch (parts[0]) {
			case "tap": {
				View v = find(arg);
				if (v.hasOnClickListeners()) v.performClick();
				else touch(v, new float[] { 0.5f, 0.5f, 0.5f, 0.5f }, 0);
				break;
			}
			case "type": {
				String[] kv = arg.split("=", 2);
				((EditText) find(kv[0])).setText(kv.length > 1 ? kv[1] : "");
				break;
			}
			case "drag": {
				String[] d = arg.split(":", 2);
				String[] n = d[1].split(",");
				float[] f = new float[4];
				for (int i = 0; i < 4; i++) f[i] = Float.parseFloat(n[i]);
				touch(find(d[0]), f, n.length > 4 ? Long.parseLong(n[4]) : 0);
				break;
			}
			case "wait":
				pass(Long.parseLong(arg));
				break;
			case "tilt": {
				String[] n = arg.split(",");
				float[] values = new float[3];
				for (int i = 0; i < 3; i++) values[i] = Float.parseFloat(n[i]);
				shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
						SensorEventBuilder.newBuilder(accelerometer, values).setTimestamp(System.nanoTime()).build(),
						accelerometer);
				break;
			}
			case "back": {
				// As on a phone, Back goes to a popup or dialog that is showing before the screen under it.
				KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
				KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
				PopupWindow popup = popup();
				if (popup != null) {
					popup.getContentView().getRootView().dispatchKeyEvent(down);
					popup.getContentView().getRootView().dispatchKeyEvent(up);
					break;
				}
				Dialog dialog = ShadowDialog.getLatestDialog();
				Window.Callback a = dialog != null && dialog.isShowing() ? dialog : stack.peek().get();
				a.dispatchKeyEvent(down);
				a.dispatchKeyEvent(up);
				break;
			}
			default:
				throw new IllegalArgumentException("unknown action " + action);
		}
		settle();
	}

	/** Lets real time and the main thread's clock pass together; frames are drawn as the clock reaches them. */
	private void pass(long ms) throws Exception {
		long start = System.nanoTime();
		for (long t = 0, step; t < ms; t += step) {
			step = Math.min(FRAME, ms - t);
			long ahead = t + step - (System.nanoTime() - start) / 1000000;
			if (ahead > 0) Thread.sleep(ahead);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			// As a phone's display does each frame, the windows whose views asked to be drawn again are drawn at the
			// frame's time (which is also when a scrolling view moves on and comes to rest, and a view's animation runs).
			for (View root : windows()) {
				if (!root.isDirty() || !root.isAttachedToWindow()) continue;
				ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime",
						SystemClock.uptimeMillis());
				root.draw(frame);
			}
		}
	}

	private void touch(View v, float[] f, long holdMs) throws Exception {
		float w = v.getWidth(), h = v.getHeight();
		long down = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, f[0] * w, f[1] * h, 0));
		for (int i = 1; i <= 5; i++) {
			float x = (f[0] + (f[2] - f[0]) * i / 5) * w, y = (f[1] + (f[3] - f[1]) * i / 5) * h;
			// As a finger's on a phone, the moves come a frame apart.
			pass(FRAME);
			v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pass(holdMs);
		v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, f[2] * w, f[3] * h, 0));
	}

	/** The view with this id, or with ID#N the N-th shown one (from 1, e.g. in a list's rows): popup, dialog, screen. */
	private View find(String name) {
		String[] parts = name.split("#", 2);
		int id = app.getResources().getIdentifier(parts[0], "id", app.getPackageName());
		if (id == 0) throw new IllegalArgumentException("no id named " + parts[0]);
		int n = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
		for (View root : windows()) {
			List<View> found = new ArrayList<>();
			withId(root, id, found);
			if (found.size() >= n) return found.get(n - 1);
		}
		throw new IllegalArgumentException("no view " + name + " on this screen");
	}

	/** The windows that show, front first: popup, dialog, screen. */
	private List<View> windows() {
		List<View> roots = new ArrayList<>();
		PopupWindow popup = popup();
		if (popup != null) roots.add(popup.getContentView().getRootView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
		if (!stack.isEmpty()) roots.add(stack.peek().get().getWindow().getDecorView());
		return roots;
	}

	private void withId(View v, int id, List<View> found) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v.getId() == id) found.add(v);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) withId(g.getChildAt(i), id, found);
		}
	}

	private void show(String after) throws Exception {
		if (stack.isEmpty()) {
			System.out.println("== after " + after + ": no screen left");
			return;
		}
		Activity a = stack.peek().get();
		shown.add(a);
		screen++;
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, String.format("%02d-%s.png", screen, a.getClass().getSimpleName()));
		System.out.println("== screen " + screen + " after " + after + ": " + a.getClass().getName() + "  [" + png + "]");
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLACK);
		describe(a.getWindow().getDecorView(), canvas, WIDTH, HEIGHT);
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("   dialog:");
			describe(dialog.getWindow().getDecorView(), canvas, WIDTH * 2 / 3, HEIGHT * 2 / 3);
		}
		PopupWindow popup = popup();
		if (popup != null) {
			System.out.println("   popup:");
			describe(popup.getContentView().getRootView(), canvas, WIDTH * 2 / 3, HEIGHT * 2 / 3);
		}
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The popup window that shows, if any. */
	private PopupWindow popup() {
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	private void describe(View root, Canvas canvas, int w, int h) {
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		canvas.save();
		canvas.translate((WIDTH - w) / 2f, (HEIGHT - h) / 2f);
		root.draw(canvas);
		canvas.restore();
		List<String> texts = new ArrayList<>(), clickable = new ArrayList<>();
		walk(root, texts, clickable);
		System.out.println("   text: " + texts);
		System.out.println("   clickable: " + clickable);
	}

	private void walk(View v, List<String> texts, List<String> clickable) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
		if ((v.isClickable() || v.hasOnClickListeners()) && v.getId() > 0) {
			try {
				clickable.add(v.getResources().getResourceEntryName(v.getId()));
			} catch (RuntimeException e) {
				clickable.add("#" + Integer.toHexString(v.getId()));
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), texts, clickable);
		}
	}
}
