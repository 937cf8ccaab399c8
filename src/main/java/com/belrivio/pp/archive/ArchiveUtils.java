package com.belrivio.pp.archive;

import com.belrivio.pp.media.MediaItem;

public class ArchiveUtils {

	/**
	 * The number of days of archive the channel offers.
	 */
	public static int getArchiveCount(MediaItem channel) {
		// A null channel throws here.
		return channel.archiveDays;
	}
}
