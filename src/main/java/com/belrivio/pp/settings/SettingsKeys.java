package com.belrivio.pp.settings;

import com.belrivio.pp.media.MediaItem;

public class SettingsKeys {

	/**
	 * The key a channel's or a group's settings are stored under.
	 */
	public static String forItem(MediaItem item) {
		// The prefixes keep a group and a channel of the same name apart, e.g. "group:News" and
		// "channel:News:<url>".
		return item.isGroup ? "group:" + item.name : "channel:" + item.name + ":" + item.url;
	}
}
