package com.fendedor.javafiles;

import android.util.Log;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Reads My Radio Station's RSS feed: each item is a song. */
public class Parser {

	/** The feed's item elements, or null when the feed cannot be read. */
	public NodeList getRSSFeedItems(String url) {
		// Any failure, whether network or parse, is logged and gives null, so callers must check
		// for null.
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(url).getElementsByTagName("item");
		} catch (Exception e) {
			Log.e("Parser", "Cannot read the feed " + url, e);
			return null;
		}
	}

	/** The song of item i: its title, and its address from its enclosure or else its link. */
	public RadioSongs getResult(NodeList items, int i) {
		Element item = (Element) items.item(i);
		NodeList enclosure = item.getElementsByTagName("enclosure");
		// Only the first enclosure counts; an enclosure without a url attribute gives "", not the
		// link.
		String url = enclosure.getLength() > 0 ? ((Element) enclosure.item(0))
				.getAttribute("url") : text(item, "link");
		return new RadioSongs(text(item, "title"), url);
	}

	private static String text(Element item, String tag) {
		NodeList nodes = item.getElementsByTagName(tag);
		// A missing tag gives "", never null.
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : "";
	}
}
