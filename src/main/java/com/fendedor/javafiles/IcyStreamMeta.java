package com.fendedor.javafiles;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a stream's now-playing title from its ICY (SHOUTcast/Icecast) metadata: the first
 * metadata block, which follows icy-metaint bytes of audio.
 */
public class IcyStreamMeta {

	/**
	 * The match is lazy, so a title ends at the first "';" after StreamTitle='.
	 */
	private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");
	private URL streamUrl;
	private String streamTitle;

	public void setStreamUrl(URL streamUrl) {
		this.streamUrl = streamUrl;
		// A new address drops the old title, so the next getStreamTitle reads the new stream.
		streamTitle = null;
	}

	/** The title of the last read metadata, or "" when the stream gives none. */
	public String getStreamTitle() throws IOException {
		if (streamTitle == null) {
			refreshMeta();
		}
		return streamTitle;
	}

	public void refreshMeta() throws IOException {
		URLConnection con = streamUrl.openConnection();
		con.setRequestProperty("Icy-MetaData", "1");
		DataInputStream stream = new DataInputStream(con.getInputStream());
		try {
			// A missing or non-numeric header gives 0, which means the stream has no metadata and
			// the title is "".
			int metaInt = con.getHeaderFieldInt("icy-metaint", 0);
			if (metaInt <= 0) {
				streamTitle = "";
				return;
			}
			stream.readFully(new byte[metaInt]);
			// The length byte counts 16-byte units: 3 gives 48 bytes, and 0 gives an empty block
			// and so an empty title.
			byte[] block = new byte[stream.readUnsignedByte() * 16];
			stream.readFully(block);
			Matcher matcher = STREAM_TITLE.matcher(new String(block, "UTF-8"));
			streamTitle = matcher.find() ? matcher.group(1) : "";
		} catch (EOFException e) {
			throw new IOException("The stream ended before its metadata", e);
		} finally {
			stream.close();
		}
	}
}
