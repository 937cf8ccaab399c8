package com.belrivio.pp.media;

import com.belrivio.pp.MainActivity;
import com.belrivio.pp.settings.ChannelSettings;
import com.belrivio.pp.settings.SettingsKeys;

import java.util.Collections;

public class MediaItemUtils {

	/**
	 * The EPG shift in hours stored in the item's channel settings, 0 for none or a null item.
	 */
	public static int getEpgShift(MediaItem item) {
		if (item == null) return 0;
		// The key is built from name and url, so renaming a channel loses its stored shift.
		ChannelSettings.Entry settings = ChannelSettings.find(SettingsKeys.forItem(item));
		return settings == null ? 0 : settings.epgShift;
	}

	/**
	 * False when the group, the item itself or a channel's group, is hidden.
	 */
	public static boolean isGroupVisible(MediaItem item) {
		// The hidden set holds group names, so every group with that name is hidden together.
		return !MainActivity.prefs.getStringSet("pref_key_hidden_groups", Collections.<String>emptySet()).contains(item.isGroup ? item.name : item.group);
	}
}
