/*
 * Stand-in for the X60N camera's control link, on loopback: the TCP JSON server on port 6699 that
 * the app's TcpService talks to (see CameraNetStandIn, which starts it). Each request is one line
 * of JSON whose CMD is the request's number; each is printed and answered as one JSON object of the
 * form { "CMD": n, "RESULT": r, "PARAM": {...} } (the spaces matter: the app reads CMD at a fixed
 * offset). It keeps what the app sets (clock, flip, resolution, SD recording) and answers
 * SYS_PARAM_GET with it. Its own keys (typed to CameraNetStandIn, one a line): "x60n photo" and
 * "x60n video" send the camera's photo and video button events (CMD 90 and 91), "x60n sd out" and
 * "x60n sd in" its SD card report (CMD 74).
 */
package stub.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class X60NCamera {
	public static final int PORT = 6699;
	/** The requests heard, one line each, as received. */
	public static final LinkedBlockingQueue<String> heard = new LinkedBlockingQueue<String>();
	// Request numbers (the app's Config.SEQ_CMD ordinals) and the camera's own reports.
	private static final int SYS_PARAM_GET = 0, VID_ENC_START = 4, VID_ENC_STOP = 5, VID_ENC_CAPTURE = 11,
			FLIP_SET = 26, DATE_TIME_SET = 29, RESOLUTION_SET = 73, SD_STS_UPDATE = 74, KEY_PHOTO = 90, KEY_VIDEO = 91;
	// Results: success, and SD card plugged out.
	private static final int OK = 0, SD_OUT = 7;
	private static final Pattern CMD = Pattern.compile("\"CMD\"\\s*:\\s*(-?\\d+)");
	private static final Pattern PARAM_INT = Pattern.compile("\"PARAM\"\\s*:\\s*(-?\\d+)");
	private static final Pattern PARAM_STR = Pattern.compile("\"PARAM\"\\s*:\\s*\"([^\"]*)\"");
	private static final Pattern SIZE = Pattern.compile("\"width\"\\s*:\\s*(\\d+).*\"height\"\\s*:\\s*(\\d+)");

	private static boolean started;
	private static ServerSocket server;
	private static volatile OutputStream phone;
	private static volatile Socket phoneSocket;
	private static boolean sdOnline = true, recording;
	private static int flip, width = 1280, height = 720, photos;
	private static String clock = "";

	/** Opens the listener once. */
	public static synchronized void start() throws IOException {
		if (started) {
			return;
		}
		server = new ServerSocket();
		server.setReuseAddress(true);
		try {
			server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
		} catch (BindException e) {
			System.out.println("x60n camera: TCP " + PORT + " is taken (another stand-in answers there)");
			server.close();
			return;
		}
		started = true;
		Thread t = new Thread("x60n tcp " + PORT) {
			public void run() {
				while (true) {
					try {
						serve(server.accept());
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		System.out.println("x60n camera: listening on TCP " + PORT);
	}

	private static void serve(final Socket socket) {
		Thread t = new Thread("x60n client") {
			public void run() {
				try {
					socket.setTcpNoDelay(true);
					OutputStream out = socket.getOutputStream();
					phone = out;
					phoneSocket = socket;
					System.out.println("x60n camera: phone connected from " + socket.getInetAddress().getHostAddress());
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
					for (String line; (line = in.readLine()) != null;) {
						if (!line.trim().isEmpty()) {
							heard.add(line);
							System.out.println("x60n camera: <- " + line);
							send(out, answer(line));
						}
					}
				} catch (IOException e) {
					// the phone went away
				}
				System.out.println("x60n camera: phone disconnected");
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/** The reply to one request. */
	static synchronized String answer(String request) {
		Matcher m = CMD.matcher(request);
		if (!m.find()) {
			return reply(-1, 1, null);
		}
		int cmd = Integer.parseInt(m.group(1));
		Matcher p = PARAM_INT.matcher(request);
		switch (cmd) {
		case SYS_PARAM_GET:
			return reply(cmd, OK, "{ \"M_BHT\": 50, \"M_AWB\": 0, \"M_LED_MODE\": 0, \"M_AE\": 3, \"M_CTS\": 50, "
					+ "\"FirmWare\": \"X60N-STANDIN-1.0\", \"M_CARD\": " + card() + ", "
					+ "\"Wifi_Param\": { \"ssid\": \"X60N-CAMERA\", \"pass_phrase\": \"12345678\" }, "
					+ "\"Sensor_Param\": { \"flip\": " + flip + " } }");
		case VID_ENC_START:
		case VID_ENC_STOP:
			if (!sdOnline) {
				return reply(cmd, SD_OUT, null);
			}
			recording = cmd == VID_ENC_START;
			return reply(cmd, OK, null);
		case VID_ENC_CAPTURE:
			if (!sdOnline) {
				return reply(cmd, SD_OUT, null);
			}
			photos++;
			return reply(cmd, OK, null);
		case FLIP_SET:
			if (p.find()) {
				flip = Integer.parseInt(p.group(1));
			}
			return reply(cmd, OK, null);
		case DATE_TIME_SET: {
			Matcher s = PARAM_STR.matcher(request);
			clock = s.find() ? s.group(1) : clock;
			return reply(cmd, OK, null);
		}
		case RESOLUTION_SET: {
			Matcher s = SIZE.matcher(request);
			if (s.find()) {
				width = Integer.parseInt(s.group(1));
				height = Integer.parseInt(s.group(2));
			}
			return reply(cmd, OK, null);
		}
		default:
			return reply(cmd, OK, null);
		}
	}

	private static String card() {
		return sdOnline ? "{ \"online\": 1, \"freeSpace\": 7000, \"usedSpace\": 1000, \"totalSpace\": 8000 }"
				: "{ \"online\": 0 }";
	}

	private static String reply(int cmd, int result, String param) {
		return "{ \"CMD\": " + cmd + ", \"RESULT\": " + result + ", \"PARAM\": " + (param == null ? "{}" : param) + " }";
	}

	/** One reply per write, with a pause after it, so that the phone reads each on its own. */
	private static synchronized void send(OutputStream out, String json) throws IOException {
		System.out.println("x60n camera: -> " + json);
		out.write((json + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
		try {
			Thread.sleep(30);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The camera's keys: "photo", "video", "sd out", "sd in"; false for any other name. */
	public static boolean key(String name) throws IOException {
		String json;
		synchronized (X60NCamera.class) {
			if (name.equals("photo")) {
				json = reply(KEY_PHOTO, OK, null);
			} else if (name.equals("video")) {
				json = reply(KEY_VIDEO, OK, null);
			} else if (name.equals("sd out") || name.equals("sd in")) {
				sdOnline = name.equals("sd in");
				json = reply(SD_STS_UPDATE, OK, card());
			} else {
				return false;
			}
		}
		OutputStream out = phone;
		if (out == null) {
			System.out.println("x60n camera: no phone connected");
		} else {
			send(out, json);
		}
		return true;
	}

	/** Stops listening and closes the link to the phone, as a camera that is switched off does; start() opens it again. */
	public static synchronized void stop() throws IOException {
		started = false;
		server.close();
		phoneSocket.close();
	}

	/** What the app has set, for a look at the camera's state. */
	public static synchronized String state() {
		return "clock=" + clock + " flip=" + flip + " resolution=" + width + "x" + height + " sdRecording=" + recording
				+ " sdPhotos=" + photos + " sd=" + (sdOnline ? "in" : "out");
	}
}
