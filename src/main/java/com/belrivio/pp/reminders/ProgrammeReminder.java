package com.belrivio.pp.reminders;

public class ProgrammeReminder {

	/**
	 * Joined as text into the stored reminder string.
	 */
	public String channelId;
	/** Start of the programme, in ms */
	public long startTime;
}
