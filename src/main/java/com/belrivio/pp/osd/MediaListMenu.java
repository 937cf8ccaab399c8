/*
 * Builds the entries of an on-screen pop-up menu for a media list, in one of three forms: per
 * channel, a title-and-decoder pair, or a whole list. It also dims the screen behind the menu
 * while it is shown. Each build method replaces the title and items through the parent list,
 * records the item, programme or settings key the menu was opened for, and restarts the fade timer
 * that draw reads. Callers act on a choice through getSelectedId, which returns the action ids set
 * on each entry here, and use isSameItem, isSameProgramme, getCurrentItem and getFilter to tell
 * which target the open menu belongs to.
 */
package com.belrivio.pp.osd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.belrivio.pp.MainActivity;
import com.belrivio.pp.OsdHost;
import com.belrivio.pp.ThemeManager;
import com.belrivio.pp.archive.ArchiveUtils;
import com.belrivio.pp.media.MediaItem;
import com.belrivio.pp.media.MediaItemUtils;
import com.belrivio.pp.reminders.ProgrammeReminder;
import com.belrivio.pp.reminders.ReminderUtils;
import com.belrivio.pp.settings.ChannelSettings;
import com.belrivio.pp.settings.SettingsKeys;
import com.belrivio.pp.ui.OsdItem;
import com.belrivio.pp.ui.OsdList;
import com.belrivio.pp.ui.items.ActionItem;
import com.belrivio.pp.ui.items.SpinnerItem;
import com.belrivio.pp.ui.items.ToggleItem;
import com.perfect.player.pro.R;

import java.util.ArrayList;

public class MediaListMenu extends OsdList {

	/**
	 * Shadow offsets passed to setIcon only when the split theme is active; other themes pass
	 * null.
	 */
	private static final float[] shadowOffsets = { 0.002f, 0.004f, 0.002f, 0.004f };

	/**
	 * Start of the background fade in milliseconds. Each build sets it to the current time, and
	 * draw resets it to 0 once the fade completes, after which the dim is drawn at full strength.
	 */
	private long animStartTime = 0L;	

	/**
	 * The channel the menu was built for; null after buildTitleMenu or buildListMenu.
	 */
	private MediaItem currentItem = null;
	/**
	 * Programme passed to buildChannelMenu and compared by isSameProgramme; the other builders
	 * clear it.
	 */
	private ProgrammeReminder currentProgramme = null;
	/**
	 * Settings key for the decoder entry: null for channel menus, filterTitle joined with
	 * decoderTitle for title menus, and the list filter for list menus.
	 */
	private String filter = null;

	public MediaListMenu(OsdHost host, float left, float top, float right, float bottom) {
		super(host, left, top, right, bottom);
	}

	/**
	 * Builds the decoder spinner with six options, the first being the default, and preselects the
	 * one matching the decoder stored in ChannelSettings under filter; the caller sets the action
	 * id. A null filter, no stored entry or an unrecognised value all select index 0. For example,
	 * a stored value equal to the hardware-decoder value string selects index 3.
	 */
	private SpinnerItem createDecoderItem(String filter) {
		final SpinnerItem decoderItem = new SpinnerItem();
		decoderItem.text = MainActivity.appContext.getString(R.string.pref_playback_title_decoder);
		decoderItem.color = ThemeManager.windowItem;
		decoderItem.setIcon(ThemeManager.getIcon(2016), ThemeManager.isSplitTheme() ? shadowOffsets : null);
		decoderItem.options = new String[] { MainActivity.appContext.getString(R.string.text_default), MainActivity.appContext.getString(R.string.array_decoder_auto), MainActivity.appContext.getString(R.string.array_decoder_native), MainActivity.appContext.getString(R.string.array_decoder_hw), MainActivity.appContext.getString(R.string.array_decoder_sw), MainActivity.appContext.getString(R.string.array_decoder_hw_plus) };
		decoderItem.optionColor = ThemeManager.windowItem;

		String decoder = null;
		if (filter != null) {
			ChannelSettings.Entry settings = ChannelSettings.find(filter);
			if (settings != null) decoder = settings.decoder;
		}

		// Calling equals on the resource string keeps a null decoder from throwing; the comparison
		// just returns false.
		if (MainActivity.appContext.getString(R.string.array_decoder_value_auto).equals(decoder)) {
			decoderItem.selected = 1;
		} else if (MainActivity.appContext.getString(R.string.array_decoder_value_native).equals(decoder)) {
			decoderItem.selected = 2;
		} else if (MainActivity.appContext.getString(R.string.array_decoder_value_hw).equals(decoder)) {
			decoderItem.selected = 3;
		} else if (MainActivity.appContext.getString(R.string.array_decoder_value_sw).equals(decoder)) {
			decoderItem.selected = 4;
		} else if (MainActivity.appContext.getString(R.string.array_decoder_value_hw_plus).equals(decoder)) {
			decoderItem.selected = 5;
		} else {
			decoderItem.selected = 0;
		}

		return decoderItem;
	}

	/**
	 * Builds the context menu for one channel or group, with mediaType and viewMode deciding which
	 * entries appear. channel may be null, which drops the archive, search, decoder, favourite,
	 * lock and group entries and falls back to the generic window title. The reminder entry is
	 * offered only for mediaType 1 with EPG shown and a programme whose start is still in the
	 * future.
	 */
	public int buildChannelMenu(MediaItem channel, boolean filterShown, boolean favorites, boolean groupLocked, int viewMode, int mediaType, boolean epgShown, boolean playlistSupported, ProgrammeReminder programme, boolean saveShown) {
		// Targets are stored first so isSameItem and isSameProgramme match this menu; filter is
		// cleared because channel menus take the decoder key from the channel itself.
		currentItem = channel;
		currentProgramme = programme;
		filter = null;		

		ActionItem titleItem = new ActionItem();
		titleItem.color = ThemeManager.infoBarBg;
		titleItem.kind = 1;
		titleItem.background = ThemeManager.windowTitleBg;
		titleItem.text = channel == null || TextUtils.isEmpty(channel.name) ? MainActivity.appContext.getString(R.string.osd_media_list_menu_window_title) : channel.name;
		titleItem.setAnimation(true, 2000, 2000);
		setTitle(titleItem);

		// Count the items up front; the count sizes the list and is returned to the caller
		int itemCount = 2;
		// Deciding this once means the count and the later add rely on one clock reading, so a
		// programme starting in between cannot make them disagree.
		boolean tvSetReminder = false;
		if (viewMode == 1 || viewMode == 2) {
			// Save appears only when saveShown is set and mediaType is 5 or 6, matching the add
			// below.
			if (saveShown && (mediaType == 6 || mediaType == 5)) {
				itemCount++;
			}
			if (mediaType != 6) itemCount++;
			if (mediaType == 1 && epgShown && programme != null && programme.startTime > System.currentTimeMillis()) {
				itemCount++;
				tvSetReminder = true;
			} else if (mediaType == 2) itemCount++;
			if (mediaType == 3 || mediaType == 4) itemCount++;
		}

		// Two entries for mediaType 1: the view spinner and the preview toggle.
		if (mediaType == 1) {
			itemCount += 2;
		}
		if (playlistSupported) itemCount++;

		// archive stays false when channel is null or mediaType is 6; otherwise it is set when the
		// channel has any archive entries.
		boolean archive = false;
		if (channel != null) {
			if (mediaType != 6 && ArchiveUtils.getArchiveCount(channel) != 0) {
				archive = true;
			}
			if (archive) itemCount++;
			// Counts the search entry, which is added for every non-null channel.
			itemCount++;
			// A channel adds decoder, favourites and lock, plus hide/show group when its group is
			// not locked and mediaType is 5. A named group adds lock and, for mediaType 5,
			// hide/show group; an unnamed group adds neither.
			if (!channel.isGroup) {
				itemCount += 3;
				if (!groupLocked && mediaType == 5) itemCount++;
			} else if (channel.name != null) {
				itemCount++;
				if (mediaType == 5) itemCount++;
			}
		}
		if (filterShown) itemCount++;

		// The tally above mirrors each add condition below, so an entry added or dropped in one
		// place must be matched in the other to keep the returned count right.
		ArrayList<OsdItem> items = new ArrayList<OsdItem>(itemCount);
		ActionItem actionItem;

		actionItem = new ActionItem();
		actionItem.setIcon(ThemeManager.getIcon(2001), ThemeManager.isSplitTheme() ? shadowOffsets : null);
		actionItem.text = MainActivity.appContext.getString(R.string.osd_media_list_menu_window_main_menu);
		actionItem.color = ThemeManager.windowItem;
		actionItem.action = 1;
		items.add(actionItem);

		if (viewMode == 1 || viewMode == 2) {

			if (saveShown && (mediaType == 6 || mediaType == 5)) {
				ActionItem saveItem = new ActionItem();
				saveItem.action = 25;
				saveItem.text = MainActivity.appContext.getString(R.string.text_save);
				saveItem.color = ThemeManager.windowItem;
				saveItem.setIcon(ThemeManager.getIcon(2028), ThemeManager.isSplitTheme() ? shadowOffsets : null);
				items.add(saveItem);
			}

			// Created only for mediaType 3 or 4, and added after the shift spinner so it follows
			// the show/hide logos entry.
			ToggleItem logosItem = null;
			if (mediaType != 6) {
				actionItem = new ActionItem();
				StringBuilder text = new StringBuilder();
				// With EPG shown the entry offers to hide it (action 3), otherwise to show it
				// (action 2). The noun appended depends on mediaType; values outside 1 to 5 leave
				// only the verb and set no icon.
				if (epgShown) {
					text.append(MainActivity.appContext.getString(R.string.osd_media_list_menu_window_hide));
					text.append(' ');
					actionItem.action = 3;
				} else {
					text.append(MainActivity.appContext.getString(R.string.osd_media_list_menu_window_show));
					text.append(' ');
					actionItem.action = 2;
				}
				if (mediaType == 1) {
					text.append(MainActivity.appContext.getString(R.string.osd_media_list_menu_window_epg));
					actionItem.setIcon(ThemeManager.getIcon(2002), ThemeManager.isSplitTheme() ? shadowOffsets : null);
				} else if (mediaType == 2) {
					text.append(MainActivity.appContext.getString(R.string.osd_media_list_menu_window_epg_list));
					actionItem.setIcon(ThemeManager.getIcon(2002), ThemeManager.isSplitTheme() ? shadowOffsets : null);
				} else if (mediaType == 3 || mediaType == 4) {
					text.append(MainActivity.appContext.getString(R.string.osd_media_list_menu_window_logos_list));
					actionItem.setIcon(ThemeManager.getIcon(2003), ThemeManager.isSplitTheme() ? shadowOffsets : null);
					logosItem = new ToggleItem();
					logosItem.text = MainActivity.appContext.getString(R.string.pref_general_title_logos_dir);
					logosItem.color = ThemeManager.windowItem;
					logosItem.action = 18;
					logosItem.setChecked(MainActivity.prefs.getBoolean("pref_key_local_logos_assign_mode", false), false);
				} else if (mediaType == 5) {
					text.append(MainActivity.appContext.getString(R.string.osd_channels_window_groups).toLowerCase());
					actionItem.setIcon(ThemeManager.getIcon(2004), ThemeManager.isSplitTheme() ? shadowOffsets : null);
				}
				actionItem.text = text.toString();
				actionItem.color = ThemeManager.windowItem;
				items.add(actionItem);
			}

			if (mediaType == 2) {
				SpinnerItem shiftItem = new SpinnerItem();
				shiftItem.text = MainActivity.appContext.getString(R.string.text_epg_shift).replace(":", "");
				shiftItem.color = ThemeManager.windowItem;
				shiftItem.setIcon(ThemeManager.getIcon(2005), ThemeManager.isSplitTheme() ? shadowOffsets : null);
				// 21 options for shifts from -10 to +10, with index = shift + 10, so "-10" is at
				// 0, "0" at 10 and "+3" at 13. Positive values get a plus sign; zero and negatives
				// get none.
				String[] shiftOptions = new String[21];
				for (int i = -10; i < 11; i++) {
					shiftOptions[i + 10] = (i > 0 ? "+" : "") + i;
				}
				shiftItem.options = shiftOptions;
				shiftItem.optionColor = ThemeManager.windowItem;

				int epgShift = MediaItemUtils.getEpgShift(channel);
				// A stored shift outside the range would index past the options, so it is shown as
				// 0, selecting index 10.
				if (epgShift < -10 || epgShift > 10) epgShift = 0;
				shiftItem.selected = epgShift + 10;

				shiftItem.setScale(0.7f);
				shiftItem.action = 21;
				items.add(shiftItem);
			}

			if (logosItem != null) {
				items.add(logosItem);
			}

			if (tvSetReminder) {
				actionItem = new ActionItem();
				actionItem.setIcon(ThemeManager.getIcon(2006), ThemeManager.isSplitTheme() ? shadowOffsets : null);
				// The label switches between cancel and set depending on whether a reminder for
				// this programme and channel already exists; both use action 16.
				actionItem.text = MainActivity.appContext.getString(ReminderUtils.isReminderSet(programme, channel) ? R.string.osd_media_list_menu_window_cancel_notify_of_a_programme : R.string.osd_media_list_menu_window_set_notify_of_a_programme);
				actionItem.color = ThemeManager.windowItem;
				actionItem.action = 16;
				items.add(actionItem);
			}
		}

		if (channel != null) {

			if (archive) {
				actionItem = new ActionItem();
				actionItem.setIcon(ThemeManager.getIcon(2007), ThemeManager.isSplitTheme() ? shadowOffsets : null);
				actionItem.text = MainActivity.appContext.getString(R.string.osd_media_list_menu_window_archive);
				actionItem.color = ThemeManager.windowItem;
				actionItem.action = 24;
				items.add(actionItem);
			}

			actionItem = new ActionItem();
			actionItem.setIcon(ThemeManager.getIcon(2008), ThemeManager.isSplitTheme() ? shadowOffsets : null);
			actionItem.text = MainActivity.appContext.getString(R.string.osd_media_list_menu_window_search_channel);
			actionItem.color = ThemeManager.windowItem;
			ArrayList<Bitmap> searchIcons = new ArrayList<Bitmap>();
			// The search icon is chosen by screen size and the alternative-icon flag, and is
			// applied through setIcons with scale 1 rather than through setIcon with shadow
			// offsets.
			searchIcons.add(ThemeManager.getIcon(OsdHost.isLargeScreen ? (MainActivity.useAltIcons ? 2035 : 2037) : (MainActivity.useAltIcons ? 2034 : 2036)));
			actionItem.scale = 1f;
			actionItem.setIcons(searchIcons);
			actionItem.action = 17;
			items.add(actionItem);

		}

		if (channel != null && !channel.isGroup) {
			// A channel's decoder settings are keyed by SettingsKeys.forItem. Action 19 separates
			// this entry from the list-level decoder entry, which uses 20.
			SpinnerItem decoderItem = createDecoderItem(SettingsKeys.forItem(channel));
			decoderItem.action = 19;
			items.add(decoderItem);
		}

		if (mediaType == 1) {
			SpinnerItem viewItem = new SpinnerItem();
			viewItem.text = MainActivity.appContext.getString(R.string.osd_media_list_menu_window_view);
			viewItem.color = ThemeManager.windowItem;
			viewItem.setIcon(ThemeManager.getIcon(2009), ThemeManager.isSplitTheme() ? shadowOffsets : null);
			viewItem.options = new String[] { MainActivity.appContext.getString(R.string.osd_media_list_menu_window_view_list), MainActivity.appContext.getString(R.string.osd_media_list_menu_window_view_details), MainActivity.appContext.getString(R.string.osd_media_list_menu_window_view_table) };
			viewItem.optionColor = ThemeManager.windowItem;
			// Options are list, details and table: viewMode 3 selects table and 2 selects details.
			// Any other mode keeps the spinner's initial selection.
			if (viewMode == 3) {
				viewItem.selected = 2;
			}
			if (viewMode == 2) {
				viewItem.selected = 1;
			}
			viewItem.action = 13;
			items.add(viewItem);
		}

		if (mediaType == 1) {
			boolean previewSupported = MainActivity.isPreviewSupported();
			ToggleItem previewItem = new ToggleItem();
			previewItem.text = MainActivity.appContext.getString(R.string.text_preview);
			// Where preview is unsupported, the toggle is drawn in the disabled colour and shown
			// unchecked whatever the stored preference.
			previewItem.color = previewSupported ? ThemeManager.windowItem : ThemeManager.windowItemDisabled;
			previewItem.action = 27;
			previewItem.setChecked(previewSupported && MainActivity.prefs.getBoolean("pref_key_preview", false), false);
			items.add(previewItem);
		}

		ToggleItem toggleItem = new ToggleItem();
		// mediaType 6 swaps adaptive sorting (action 15) for sort-by-name (action 26), each
		// reading its own preference.
		if (mediaType != 6) {
			toggleItem.text = MainActivity.appContext.getString(R.string.osd_media_list_menu_window_adaptive_sorting);
			toggleItem.color = ThemeManager.windowItem;
			toggleItem.action = 15;
			toggleItem.setChecked(MainActivity.prefs.getBoolean("pref_key_channels_list_adaptive_sorting", false), false);
		} else {
			toggleItem.text = MainActivity.appContext.getString(R.string.osd_media_list_menu_window_sort_by_name);
			toggleItem.color = ThemeManager.windowItem;
			toggleItem.action = 26;
			toggleItem.setChecked(MainActivity.prefs.getBoolean("pref_key_channels_list_sort_by_name", false), false);
		}
		items.add(toggleItem);

		if (channel != null) {

			if (!channel.isGroup) {
				actionItem = new ActionItem();
				actionItem.setIcon(ThemeManager.getIcon(2010), ThemeManager.isSplitTheme() ? shadowOffsets : null);
				// The favourite flag picks the remove or add label; both use action 4.
				actionItem.text = MainActivity.appContext.getString(channel.favorite ? R.string.osd_media_list_menu_window_remove_from_favorites : R.string.osd_media_list_menu_window_add_to_favorites);
				actionItem.color = ThemeManager.windowItem;
				actionItem.action = 4;
				items.add(actionItem);
			}

			// Unnamed groups get no lock entry. The label picks among four strings by
			// group-or-channel and locked state.
			if (!channel.isGroup || channel.name != null) {
				actionItem = new ActionItem();
				actionItem.setIcon(ThemeManager.getIcon(2011), ThemeManager.isSplitTheme() ? shadowOffsets : null);
				actionItem.text = MainActivity.appContext.getString(channel.isGroup ? (channel.locked ? R.string.osd_media_list_menu_window_unlock_group : R.string.osd_media_list_menu_window_lock_group) : (channel.locked ? R.string.osd_media_list_menu_window_unlock_channel : R.string.osd_media_list_menu_window_lock_channel));
				actionItem.color = ThemeManager.windowItem;
				actionItem.action = 5;
				items.add(actionItem);
			}

			// Offered only for mediaType 5, to a channel whose group is not locked or to a named
			// group.
			if ((!channel.isGroup && !groupLocked || channel.isGroup && channel.name != null) && mediaType == 5) {
				actionItem = new ActionItem();
				actionItem.setIcon(ThemeManager.getIcon(2033), ThemeManager.isSplitTheme() ? shadowOffsets : null);
				StringBuilder text = new StringBuilder();
				// A visible group is offered "hide" and a hidden one "show".
				if (MediaItemUtils.isGroupVisible(channel)) text.append(MainActivity.appContext.getString(R.string.osd_media_list_menu_window_hide));
				else text.append(MainActivity.appContext.getString(R.string.osd_media_list_menu_window_show));
				text.append(' ');
				text.append(MainActivity.appContext.getString(R.string.osd_media_list_menu_window_group));
				actionItem.text = text.toString();
				actionItem.color = ThemeManager.windowItem;
				actionItem.action = 6;
				items.add(actionItem);
			}

		}

		if (filterShown) {
			actionItem = new ActionItem();
			actionItem.setIcon(ThemeManager.getIcon(2012), ThemeManager.isSplitTheme() ? shadowOffsets : null);
			StringBuilder text = new StringBuilder(MainActivity.appContext.getString(R.string.osd_media_list_menu_window_show)).append(' ');
			// With favorites set the entry reads show all, otherwise show favourites. It uses
			// action 11 here and 12 in the list menu.
			if (favorites) {
				text.append(MainActivity.appContext.getString(R.string.text_all));
			} else {
				text.append(MainActivity.appContext.getString(R.string.text_favorites));
			}
			actionItem.text = text.toString();
			actionItem.color = ThemeManager.windowItem;
			actionItem.action = 11;
			items.add(actionItem);
		}

		if (playlistSupported) {
			actionItem = new ActionItem();
			actionItem.setIcon(ThemeManager.getIcon(2013), ThemeManager.isSplitTheme() ? shadowOffsets : null);
			actionItem.text = MainActivity.appContext.getString(R.string.osd_media_list_menu_window_select_playlists);
			actionItem.color = ThemeManager.windowItem;
			actionItem.action = 7;
			items.add(actionItem);
		}

		// setItems replaces the previous entries, and the fade timer is restarted afterwards so
		// draw begins dimming from this moment.
		setItems(items);

		animStartTime = System.currentTimeMillis();
		return itemCount;
	}

	/**
	 * Builds a two-entry menu: main menu and a decoder spinner for the settings key formed by
	 * joining filterTitle and decoderTitle. If either argument is null or empty, it returns 0 and
	 * leaves the title, items and targets from the previous build unchanged. For example,
	 * filterTitle "A" and decoderTitle "B" look up settings under "AB", and the title shows "B".
	 */
	public int buildTitleMenu(String filterTitle, String decoderTitle) {
		if (TextUtils.isEmpty(filterTitle) || TextUtils.isEmpty(decoderTitle)) {
			return 0;
		}

		currentItem = null;
		currentProgramme = null;
		filter = filterTitle + decoderTitle;

		ActionItem titleItem = new ActionItem();
		titleItem.color = ThemeManager.infoBarBg;
		titleItem.kind = 1;
		titleItem.background = ThemeManager.windowTitleBg;
		titleItem.text = decoderTitle;
		titleItem.setAnimation(true, 2000, 2000);
		setTitle(titleItem);

		int itemCount = 2;
		ArrayList<OsdItem> items = new ArrayList<OsdItem>(itemCount);
		ActionItem actionItem;

		actionItem = new ActionItem();
		actionItem.setIcon(ThemeManager.getIcon(2001), ThemeManager.isSplitTheme() ? shadowOffsets : null);
		actionItem.text = MainActivity.appContext.getString(R.string.osd_media_list_menu_window_main_menu);
		actionItem.color = ThemeManager.windowItem;
		actionItem.action = 1;
		items.add(actionItem);

		SpinnerItem decoderItem = createDecoderItem(filter);
		// Action 20 is shared with the list menu's decoder spinner; in both cases the settings key
		// is held in filter.
		decoderItem.action = 20;
		items.add(decoderItem);

		setItems(items);

		animStartTime = System.currentTimeMillis();
		return itemCount;
	}

	/**
	 * Builds the menu for a whole list rather than one channel. A null title means the generic
	 * window title and no favourite entry, and a null or empty listFilter drops the decoder
	 * spinner. The fixed entries are main menu, show/hide additional info and the view spinner.
	 */
	public int buildListMenu(String title, String listFilter, boolean favorite, boolean filterShown, boolean favorites, int viewMode, boolean epg, boolean searchShown, boolean proxyShown) {
		currentItem = null;
		currentProgramme = null;
		filter = listFilter;

		ActionItem titleItem = new ActionItem();
		titleItem.color = ThemeManager.infoBarBg;
		titleItem.kind = 1;
		titleItem.background = ThemeManager.windowTitleBg;
		if (title == null) {
			titleItem.text = MainActivity.appContext.getString(R.string.osd_media_list_menu_window_title);
		} else {
			titleItem.text = title;
		}
		titleItem.setAnimation(true, 2000, 2000);
		setTitle(titleItem);

		// Starts at 3 for those fixed entries; each flag below adds the one entry it gates.
		int itemCount = 3;
		if (searchShown) itemCount++;

		if (!TextUtils.isEmpty(listFilter)) itemCount++;
		if (title != null) itemCount++;
		if (filterShown) itemCount++;
		if (proxyShown) itemCount++;

		ArrayList<OsdItem> items = new ArrayList<OsdItem>(itemCount);
		ActionItem actionItem;

		actionItem = new ActionItem();
		actionItem.setIcon(ThemeManager.getIcon(2001), ThemeManager.isSplitTheme() ? shadowOffsets : null);
		actionItem.text = MainActivity.appContext.getString(R.string.osd_media_list_menu_window_main_menu);
		actionItem.color = ThemeManager.windowItem;
		actionItem.action = 1;
		items.add(actionItem);

		actionItem = new ActionItem();
		StringBuilder text = new StringBuilder();
		// Actions 9 and 8 for hide and show, distinct from the channel menu's 3 and 2.
		if (epg) {
			text.append(MainActivity.appContext.getString(R.string.osd_media_list_menu_window_hide));
			text.append(' ');
			actionItem.action = 9;
		} else {
			text.append(MainActivity.appContext.getString(R.string.osd_media_list_menu_window_show));
			text.append(' ');
			actionItem.action = 8;
		}
		text.append(MainActivity.appContext.getString(R.string.osd_media_list_menu_window_additional_info));
		actionItem.setIcon(ThemeManager.getIcon(2318), ThemeManager.isSplitTheme() ? shadowOffsets : null);
		actionItem.text = text.toString();
		actionItem.color = ThemeManager.windowItem;
		items.add(actionItem);

		if (searchShown) {
			actionItem = new ActionItem();
			actionItem.setIcon(ThemeManager.getIcon(2008), ThemeManager.isSplitTheme() ? shadowOffsets : null);
			actionItem.text = MainActivity.appContext.getString(R.string.text_search);
			actionItem.color = ThemeManager.windowItem;
			actionItem.action = 22;
			items.add(actionItem);
		}

		if (!TextUtils.isEmpty(listFilter)) {
			SpinnerItem decoderItem = createDecoderItem(listFilter);
			decoderItem.action = 20;
			items.add(decoderItem);
		}

		SpinnerItem viewItem = new SpinnerItem();
		viewItem.text = MainActivity.appContext.getString(R.string.osd_media_list_menu_window_view);
		viewItem.color = ThemeManager.windowItem;
		viewItem.setIcon(ThemeManager.getIcon(2009), ThemeManager.isSplitTheme() ? shadowOffsets : null);
		// Only list and table are offered here, so viewMode 2 selects table at index 1, unlike the
		// channel menu where 2 selects details. Other modes keep the initial selection.
		viewItem.options = new String[] { MainActivity.appContext.getString(R.string.osd_media_list_menu_window_view_list), MainActivity.appContext.getString(R.string.osd_media_list_menu_window_view_table) };
		viewItem.optionColor = ThemeManager.windowItem;
		if (viewMode == 2) {
			viewItem.selected = 1;
		}
		viewItem.action = 14;
		items.add(viewItem);

		// The favourite toggle uses the favorite argument and action 10, distinct from a channel's
		// action 4.
		if (title != null) {
			actionItem = new ActionItem();
			actionItem.setIcon(ThemeManager.getIcon(2010), ThemeManager.isSplitTheme() ? shadowOffsets : null);
			actionItem.text = MainActivity.appContext.getString(favorite ? R.string.osd_media_list_menu_window_remove_from_favorites : R.string.osd_media_list_menu_window_add_to_favorites);
			actionItem.color = ThemeManager.windowItem;
			actionItem.action = 10;
			items.add(actionItem);
		}

		if (filterShown) {
			actionItem = new ActionItem();
			actionItem.setIcon(ThemeManager.getIcon(2012), ThemeManager.isSplitTheme() ? shadowOffsets : null);
			text = new StringBuilder(MainActivity.appContext.getString(R.string.osd_media_list_menu_window_show)).append(' ');
			if (favorites) {
				text.append(MainActivity.appContext.getString(R.string.text_all));
			} else {
				text.append(MainActivity.appContext.getString(R.string.text_favorites));
			}
			actionItem.text = text.toString();
			actionItem.color = ThemeManager.windowItem;
			actionItem.action = 12;
			items.add(actionItem);
		}

		if (proxyShown) {
			actionItem = new ActionItem();
			actionItem.setIcon(ThemeManager.getIcon(2015), ThemeManager.isSplitTheme() ? shadowOffsets : null);
			actionItem.text = MainActivity.appContext.getString(R.string.text_set_proxy);
			actionItem.color = ThemeManager.windowItem;
			actionItem.action = 23;
			items.add(actionItem);
		}

		setItems(items);

		animStartTime = System.currentTimeMillis();
		return itemCount;
	}

	/**
	 * Programmes match on equal start times and equal non-null channel ids; a null on either side,
	 * or a null id, gives false.
	 */
	public boolean isSameProgramme(ProgrammeReminder programme) {
		return programme != null && currentProgramme != null && programme.channelId != null && currentProgramme.channelId != null && programme.startTime == currentProgramme.startTime && programme.channelId.equals(currentProgramme.channelId);
	}

	/**
	 * False when either item is null; otherwise isSameAs decides.
	 */
	public boolean isSameItem(MediaItem item) {
		return item != null && currentItem != null && item.isSameAs(currentItem);
	}

	/**
	 * Paints a black dim over the canvas before the list draws on top. While animStartTime is
	 * positive, opacity is elapsed milliseconds over 400, clamped to 0..1, and alpha is
	 * round(opacity × 0.75 × 255). So 200 ms gives opacity 0.5 and alpha 96, and full opacity
	 * gives 191. Once opacity passes 1 the timer is set to 0, and every later frame draws alpha
	 * 191 without reading the clock.
	 */
	@Override
	public int[] draw(Canvas canvas) {
		if (isVisible() && animStartTime >= 0) {
			// Fade the dimmed background in over 400 ms
			float opacity = animStartTime > 0 ? ((System.currentTimeMillis() - animStartTime) / 400f) : 1f;
			// A clock set back can make elapsed time negative, which clamps to fully transparent.
			if (opacity < 0) opacity = 0f;
			else if (opacity > 1) {
				opacity = 1f;
				animStartTime = 0L;
			}

			canvas.drawColor(Color.argb(Math.round(opacity * 0.75f * 255f), 0, 0, 0));
		}

		return super.draw(canvas);
	}

	public MediaItem getCurrentItem() {
		return currentItem;
	}

	public String getFilter() {
		return filter;
	}

	/**
	 * Returns the action id of the highlighted entry. With nothing selected it returns 1, the main
	 * menu's id, and a selected item that is not an ActionItem gives -1.
	 */
	public int getSelectedId() {
		OsdItem item = getSelectedItem();
		if (item == null) return 1;
		return item instanceof ActionItem ? ((ActionItem) item).action : -1;
	}
}
