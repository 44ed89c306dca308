/*
 * Needs StationServer on port 8765. /song/1 sends no icy-metaint header, so refreshMeta sets the
 * title to an empty string without reading any audio.
 */
package com.fendedor.javafiles;

import static org.junit.Assert.assertEquals;

import java.net.URL;

import org.junit.Test;

/** Against the stand-in station server of stubs/. */
public class IcyStreamMetaTest {

	@Test
	public void aStreamWithoutMetadataHasAnEmptyTitle() throws Exception {
		IcyStreamMeta meta = new IcyStreamMeta();
		meta.setStreamUrl(new URL("http://localhost:8765/song/1"));
		meta.refreshMeta();
		assertEquals("", meta.getStreamTitle());
	}
}
