/*
 * Tells whether a reminder for a programme on a channel is stored in the shared preferences.
 */
package com.belrivio.pp.reminders;

import com.belrivio.pp.MainActivity;
import com.belrivio.pp.media.MediaItem;
import com.belrivio.pp.settings.SettingsKeys;

import java.util.Collections;

public class ReminderUtils {

	/**
	 * Reminders are stored as "channel id|start time|channel settings key".
	 */
	public static boolean isReminderSet(ProgrammeReminder programme, MediaItem channel) {
		// A null channel answers false before the preferences are read.
		return channel != null && MainActivity.prefs.getStringSet("pref_key_reminders", Collections.<String>emptySet()).contains(programme.channelId + "|" + programme.startTime + "|" + SettingsKeys.forItem(channel));
	}
}
