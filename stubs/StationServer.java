/*
 * Stand-in for the radio stations and My Radio Station's feed server, which cannot be reached
 * from here. Run: java stubs/StationServer.java [port]   (port 8765 by default, as in strings.xml)
 *
 * /radio1 ... /radio10  an endless MP3 stream (silent frames) paced at 128 kbit/s; asked with
 *                       "Icy-MetaData: 1" it sends icy-metaint and, after every metaint bytes of
 *                       audio, a metadata block StreamTitle='Station N - Song K';, where K counts
 *                       the songs played since the server started, one a minute.
 * /radio10 (plain GET)  also My Radio Station's feed: an RSS 2.0 feed whose items are /song/1..3.
 * /song/K               one song: a few seconds of silent MP3 frames.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StationServer {

	static final int META_INT = 8192;
	static final int SONG_SECONDS = 60;
	static final int SONGS = 3;
	/* One MPEG-1 Layer III frame, 128 kbit/s, 44.1 kHz: the header, then zeros (silence). */
	static final byte[] FRAME = new byte[417];
	static final long START = System.currentTimeMillis();

	public static void main(String[] args) throws IOException {
		FRAME[0] = (byte) 0xFF;
		FRAME[1] = (byte) 0xFB;
		FRAME[2] = (byte) 0x90;
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		ServerSocket server = new ServerSocket(port);
		System.out.println("StationServer listening on port " + port);
		while (true) {
			Socket socket = server.accept();
			Thread thread = new Thread(() -> serve(socket));
			thread.setDaemon(true);
			thread.start();
		}
	}

	static void serve(Socket socket) {
		try (Socket s = socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(),
					StandardCharsets.ISO_8859_1));
			String[] request = String.valueOf(in.readLine()).split(" ");
			String path = request.length > 1 ? request[1] : "";
			boolean icy = false;
			String host = "localhost:" + s.getLocalPort();
			for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
				String[] header = line.split(":", 2);
				if (header.length < 2) {
					continue;
				}
				if (header[0].trim().equalsIgnoreCase("Icy-MetaData")) {
					icy = header[1].trim().equals("1");
				} else if (header[0].trim().equalsIgnoreCase("Host")) {
					host = header[1].trim();
				}
			}
			OutputStream out = s.getOutputStream();
			Matcher station = Pattern.compile("/radio(10|[1-9])").matcher(path);
			Matcher song = Pattern.compile("/song/([1-9][0-9]*)").matcher(path);
			if (station.matches() && station.group(1).equals("10") && !icy) {
				reply(out, "application/rss+xml", feed(host).getBytes(StandardCharsets.UTF_8));
			} else if (station.matches()) {
				stream(out, Integer.parseInt(station.group(1)), icy);
			} else if (song.matches() && Integer.parseInt(song.group(1)) <= SONGS) {
				byte[] body = new byte[FRAME.length * 192];
				for (int i = 0; i < body.length; i += FRAME.length) {
					System.arraycopy(FRAME, 0, body, i, FRAME.length);
				}
				reply(out, "audio/mpeg", body);
			} else {
				out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n"
						.getBytes(StandardCharsets.ISO_8859_1));
			}
			out.flush();
		} catch (IOException | InterruptedException e) {
			// the listener went away
		}
	}

	static void reply(OutputStream out, String type, byte[] body) throws IOException {
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: "
				+ body.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
	}

	static String feed(String host) {
		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rss version=\"2.0\"><channel><title>My Radio Station</title>"
				+ "<link>http://" + host + "/radio10</link><description>Songs</description>");
		for (int k = 1; k <= SONGS; k++) {
			rss.append("<item><title>Song ").append(k).append("</title><enclosure url=\"http://")
					.append(host).append("/song/").append(k)
					.append("\" type=\"audio/mpeg\" length=\"").append(FRAME.length * 192)
					.append("\"/></item>");
		}
		return rss.append("</channel></rss>\n").toString();
	}

	/* Endless: audio in blocks of META_INT bytes, each followed by a metadata block when icy. */
	static void stream(OutputStream out, int station, boolean icy)
			throws IOException, InterruptedException {
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\nicy-name: Station " + station
				+ "\r\nicy-br: 128\r\n" + (icy ? "icy-metaint: " + META_INT + "\r\n" : "") + "\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		byte[] audio = new byte[META_INT];
		int offset = 0;
		while (true) {
			for (int i = 0; i < audio.length; i++, offset = (offset + 1) % FRAME.length) {
				audio[i] = FRAME[offset];
			}
			out.write(audio);
			if (icy) {
				long song = (System.currentTimeMillis() - START) / 1000 / SONG_SECONDS + 1;
				byte[] text = ("StreamTitle='Station " + station + " - Song " + song + "';")
						.getBytes(StandardCharsets.UTF_8);
				byte[] block = new byte[(text.length + 15) / 16 * 16];
				System.arraycopy(text, 0, block, 0, text.length);
				out.write(block.length / 16);
				out.write(block);
			}
			out.flush();
			Thread.sleep(META_INT * 1000L / 16000);
		}
	}
}
