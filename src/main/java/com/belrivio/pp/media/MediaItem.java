package com.belrivio.pp.media;

import android.text.TextUtils;

/**
 * A channel, or a group of channels.
 */
public class MediaItem {

	public String name;
	public String url;
	/** A channel's group */
	public String group;
	public boolean isGroup;
	public boolean favorite;
	public boolean locked;
	public int archiveDays;

	public boolean isSameAs(MediaItem other) {
		// Group and flags are ignored, so a channel moved to another group still counts as the
		// same.
		return isGroup == other.isGroup && TextUtils.equals(name, other.name) && TextUtils.equals(url, other.url);
	}
}
