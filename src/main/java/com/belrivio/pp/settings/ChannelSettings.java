package com.belrivio.pp.settings;

import com.belrivio.pp.MainActivity;

/**
 * Settings stored per key: a channel's, a group's or a list's.
 */
public class ChannelSettings {

	public static class Entry {
		public String decoder;
		/** In hours */
		public int epgShift;
	}

	/**
	 * The settings stored under the key, null when nothing is stored.
	 */
	public static Entry find(String key) {
		String decoderKey = "pref_key_decoder_" + key;
		String epgShiftKey = "pref_key_epg_shift_" + key;
		// An entry exists when either key is stored; the missing one reads as a null decoder or a
		// shift of 0.
		if (!MainActivity.prefs.contains(decoderKey) && !MainActivity.prefs.contains(epgShiftKey)) return null;
		Entry entry = new Entry();
		entry.decoder = MainActivity.prefs.getString(decoderKey, null);
		entry.epgShift = MainActivity.prefs.getInt(epgShiftKey, 0);
		return entry;
	}
}
