package com.fendedor.javafiles;

/** One song of My Radio Station's feed. */
public class RadioSongs {

	/**
	 * Both fields are set once and never change after construction.
	 */
	private final String title;
	private final String url;

	public RadioSongs(String title, String url) {
		this.title = title;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
