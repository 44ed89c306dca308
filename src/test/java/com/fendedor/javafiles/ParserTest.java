/*
 * StationServer answers this path with 404, so parsing fails, and getRSSFeedItems logs the failure
 * and returns null instead of throwing.
 */
package com.fendedor.javafiles;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	@Test
	public void anUnreadableFeedGivesNoItems() {
		assertNull(new Parser().getRSSFeedItems("http://localhost:8765/no-such-feed"));
	}
}
