/*
 * Stand-in for the outside image host that the cache test screens read (MainActivity.testACache,
 * test.testACache): an HTTP proxy on the loopback. With the JVM's http.proxyHost/http.proxyPort
 * pointed at it (use()), every http address of an outside host comes here, and it answers each
 * GET with a PNG image of WIDTH x HEIGHT; the address in the code stays as it is.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

public class ImageHost {
	public static final int WIDTH = 24;
	public static final int HEIGHT = 16;

	/** The addresses asked for, as the proxy received them. */
	public final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
	private final ServerSocket socket;

	public ImageHost() throws IOException {
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread("image host") {
			public void run() {
				while (!socket.isClosed()) {
					try {
						Socket c = socket.accept();
						serve(c);
						c.close();
					} catch (IOException e) {
						// closed by stop(), or one client went away
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/** Points the JVM's HTTP proxy setting at this stand-in. */
	public void use() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
	}

	/** Clears the proxy setting and closes the stand-in. */
	public void stop() throws IOException {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		socket.close();
	}

	private void serve(Socket c) throws IOException {
		InputStream in = c.getInputStream();
		String first = readLine(in);
		while (!readLine(in).isEmpty()) {
			// headers: not needed
		}
		String[] parts = first.split(" ");
		asked.add(parts.length > 1 ? parts[1] : first);
		sendPng(c.getOutputStream());
	}

	/** Answers with a PNG image of WIDTH x HEIGHT, its left half blue, its right half yellow (StubServer's images too). */
	static void sendPng(OutputStream os) throws IOException {
		BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < WIDTH; x++) {
			for (int y = 0; y < HEIGHT; y++) {
				img.setRGB(x, y, x < WIDTH / 2 ? 0x2266cc : 0xffcc00);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		os.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.size()
				+ "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		png.writeTo(os);
		os.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int b; (b = in.read()) != -1 && b != '\n';) {
			if (b != '\r') {
				sb.append((char) b);
			}
		}
		return sb.toString();
	}
}
