/*
 * Stand-in for the drone's camera on the network, on loopback. It receives the UDP control frames
 * that the app sends to the camera (port 7777: the BW camera's commands and its player's RTCP
 * commands; port 50000: the X60 cameras) and prints each as hex. Being the BW camera, it answers
 * its handler the way that handler expects: the camera's photo and record keys go to the phone's
 * UDP port 1024, at the address that sent the last frame to 7777. Type photo, record or stop
 * (one a line) to press a key. It also starts the X60N camera's control link (X60NCamera, TCP 6699),
 * whose keys are typed as "x60n photo", "x60n video", "x60n sd out", "x60n sd in".
 *
 * Run after a build: java -cp target/classes stub.net.CameraNetStandIn
 */
package stub.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;

public class CameraNetStandIn {
	public static final int BW_PORT = 7777, X60_PORT = 50000, BW_KEY_PORT = 1024;
	/** Each frame heard, as printed: "port hex...". */
	public static final LinkedBlockingQueue<String> heard = new LinkedBlockingQueue<String>();
	private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
	private static volatile InetAddress phone = LOOPBACK;
	private static boolean started;

	public static void main(String[] args) throws IOException {
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			if (!line.trim().isEmpty()) {
				key(line.trim());
			}
		}
		while (true) {
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Opens each listener once. */
	public static synchronized void start() throws IOException {
		if (started) {
			return;
		}
		udp(BW_PORT);
		udp(X60_PORT);
		X60NCamera.start();
		started = true;
		System.out.println("camera net: listening on " + LOOPBACK.getHostAddress() + " UDP " + BW_PORT + ", " + X60_PORT);
	}

	private static void udp(final int port) throws IOException {
		final DatagramSocket socket = new DatagramSocket(new InetSocketAddress(LOOPBACK, port));
		Thread t = new Thread("udp " + port) {
			public void run() {
				byte[] buf = new byte[2048];
				while (true) {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					try {
						socket.receive(p);
					} catch (IOException e) {
						return;
					}
					if (port == BW_PORT) {
						phone = p.getAddress();
					}
					StringBuilder sb = new StringBuilder().append(port);
					for (int i = 0; i < p.getLength(); i++) {
						sb.append(String.format(" %02x", buf[i] & 0xff));
					}
					System.out.println("camera net: " + sb);
					heard.add(sb.toString());
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/** The BW camera's key: photo, record or stop; each is the frames the camera sends for it. */
	public static void key(String name) throws IOException {
		int[][] frames;
		if (name.startsWith("x60n ") && X60NCamera.key(name.substring(5))) {
			return;
		} else if (name.equals("photo")) {
			frames = new int[][] { { 0xcc, 0x01, 0x01, 0x00, 0x00, 0x33 }, { 0xcc, 0x01, 0x00, 0x00, 0x01, 0x33 } };
		} else if (name.equals("record")) {
			frames = new int[][] { { 0xcc, 0x02, 0x01, 0x00, 0x03, 0x33 } };
		} else if (name.equals("stop")) {
			frames = new int[][] { { 0xcc, 0x02, 0x00, 0x00, 0x02, 0x33 } };
		} else {
			System.out.println("camera net: keys are photo, record, stop");
			return;
		}
		DatagramSocket s = new DatagramSocket();
		for (int[] f : frames) {
			byte[] b = new byte[f.length];
			for (int i = 0; i < f.length; i++) {
				b[i] = (byte) f[i];
			}
			s.send(new DatagramPacket(b, b.length, phone, BW_KEY_PORT));
		}
		s.close();
		System.out.println("camera net: key " + name + " sent to " + phone.getHostAddress() + ":" + BW_KEY_PORT);
	}
}
