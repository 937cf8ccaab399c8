/*
 * Drives MainActivity under Robolectric and checks the menu it creates. The tests cover the
 * entries each build method produces for a channel, a group, a list or a title, and how keys
 * routed through the activity move the selection, step spinners and flip toggles. They also check
 * what the panel draws onto a bitmap and what the menu remembers about the last item, filter and
 * programme. Each test starts a fresh activity and sets state by writing the shared preferences
 * before building a menu.
 */
package com.belrivio.pp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;

import com.belrivio.pp.media.MediaItem;
import com.belrivio.pp.osd.MediaListMenu;
import com.belrivio.pp.reminders.ProgrammeReminder;
import com.belrivio.pp.settings.SettingsKeys;
import com.belrivio.pp.ui.OsdItem;
import com.belrivio.pp.ui.items.SpinnerItem;
import com.belrivio.pp.ui.items.ToggleItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Native graphics mode lets the drawn pixels be read back from a bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaListMenuTest {

	private MainActivity activity;
	private MediaListMenu menu;

	@Before
	public void startActivity() {
		// setup() runs onCreate, so the static context and prefs are set and the menu exists
		// before any test uses them.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		menu = activity.mediaListMenu;
	}

	private void press(int keyCode) {
		// Dispatching through the activity sends keys down the same path as real presses,
		// including MainActivity's menu and back handling.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	/** The menu's entries, read by moving the selection down through them and back. */
	private List<OsdItem> entries() {
		List<OsdItem> entries = new ArrayList<OsdItem>();
		// Stops when a DOWN press no longer moves the selection: at the last entry the index is
		// clamped, so the same item comes back and is already collected. With entries A, B, C this
		// collects all three and then stops on C; with no entries the first item is null.
		for (OsdItem item = menu.getSelectedItem(); item != null && !entries.contains(item); item = menu.getSelectedItem()) {
			entries.add(item);
			menu.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		// Moving up one less than the count returns the selection to where it started.
		for (int i = 1; i < entries.size(); i++) menu.onKeyDown(KeyEvent.KEYCODE_DPAD_UP);
		return entries;
	}

	private List<String> labels() {
		List<String> labels = new ArrayList<String>();
		for (OsdItem item : entries()) labels.add(item.text);
		return labels;
	}

	private static MediaItem channel(String name, String group) {
		MediaItem channel = new MediaItem();
		channel.name = name;
		// The URL is derived from the name, so two channels with the same name also share a URL.
		channel.url = "http://localhost/" + name;
		channel.group = group;
		return channel;
	}

	@Test
	public void menuKeyShowsTheMenuForNoChannelAndBackHidesIt() {
		press(KeyEvent.KEYCODE_MENU);
		assertTrue(menu.isVisible());
		assertEquals(Arrays.asList("Main menu", "Show EPG", "View", "Preview", "Adaptive sorting"), labels());
		press(KeyEvent.KEYCODE_BACK);
		assertFalse(menu.isVisible());
	}

	@Test
	public void keysMoveTheSelectionStepSpinnersAndFlipToggles() {
		press(KeyEvent.KEYCODE_MENU);
		assertEquals(1, menu.getSelectedId());
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(2, menu.getSelectedId());
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(-1, menu.getSelectedId());
		SpinnerItem view = (SpinnerItem) menu.getSelectedItem();
		// Right raises the index to 1, and the second left is clamped at 0.
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, view.selected);
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, view.selected);
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(27, menu.getSelectedId());
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(((ToggleItem) menu.getSelectedItem()).isChecked());
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(15, menu.getSelectedId());
		// Even with no entries the menu still reports id 1.
		menu.setItems(new ArrayList<OsdItem>());
		assertEquals(1, menu.getSelectedId());
	}

	@Test
	public void drawsThePanelAndShadowedIconsOverAScreenThatDimsIn() throws InterruptedException {
		// Set before drawing, because ThemeManager reads this flag on every call.
		MainActivity.prefs.edit().putBoolean("pref_key_split_theme", true).commit();
		press(KeyEvent.KEYCODE_MENU);
		Bitmap screen = Bitmap.createBitmap(activity.host.getWidth(), activity.host.getHeight(), Bitmap.Config.ARGB_8888);
		screen.eraseColor(Color.WHITE);
		menu.draw(new Canvas(screen));
		// Right after showing, the corner is still light, since the dimming has barely started.
		assertTrue(Color.red(screen.getPixel(0, 0)) > 128);

		// Waits long enough for the dimming to finish.
		Thread.sleep(450);
		screen.eraseColor(Color.WHITE);
		int[] panel = menu.draw(new Canvas(screen));
		// The corner outside the panel is now dimmed to a red level of about 64, with a tolerance
		// of 2.
		assertEquals(64, Color.red(screen.getPixel(0, 0)), 2);
		assertTrue(Color.red(screen.getPixel(panel[0] + 1, panel[3] - 1)) < 60);
		int iconX = -1, iconBottom = -1;
		// Because x is the outer loop, the last match is in the rightmost column of the icon
		// colour, at its lowest pixel.
		for (int x = panel[0]; x < panel[2]; x++) {
			for (int y = panel[1]; y < panel[3]; y++) {
				if (screen.getPixel(x, y) == 0xFFF23030) {
					iconX = x;
					iconBottom = y;
				}
			}
		}
		assertTrue(iconX >= 0);
		// The pixel just below the icon is darkened, showing that the shadow is drawn offset from
		// the icon.
		assertTrue(Color.blue(screen.getPixel(iconX, iconBottom + 1)) < 0x80);

		press(KeyEvent.KEYCODE_BACK);
		// Once the menu is hidden, draw returns null.
		assertNull(menu.draw(new Canvas(screen)));
	}

	@Test
	public void channelMenuShowsTheChannelsStoredState() {
		MediaItem channel = channel("News", "Info");
		channel.favorite = true;
		channel.locked = true;
		channel.archiveDays = 3;
		String key = SettingsKeys.forItem(channel);
		ProgrammeReminder programme = new ProgrammeReminder();
		programme.channelId = "news";
		programme.startTime = System.currentTimeMillis() + 3600000;
		// The keys are built the way SettingsKeys and ReminderUtils build theirs, so the stored
		// decoder, EPG shift and reminder match this channel and programme.
		MainActivity.prefs.edit().putString("pref_key_decoder_" + key, "sw").putInt("pref_key_epg_shift_" + key, 3)
				.putStringSet("pref_key_reminders", Collections.singleton("news|" + programme.startTime + "|" + key)).commit();

		// The returned count equals the number of entries shown.
		int count = menu.buildChannelMenu(channel, false, false, false, 1, 1, true, false, programme, false);
		assertEquals(Arrays.asList("Main menu", "Hide EPG", "Cancel notification of the programme", "Archive", "Search channel", "Decoder", "View", "Preview", "Adaptive sorting", "Remove from favorites", "Unlock channel"), labels());
		assertEquals(11, count);
		assertEquals(4, ((SpinnerItem) entries().get(5)).selected);

		count = menu.buildChannelMenu(channel, false, false, false, 1, 2, false, false, null, false);
		assertEquals(Arrays.asList("Main menu", "Show EPG list", "EPG shift", "Archive", "Search channel", "Decoder", "Adaptive sorting", "Remove from favorites", "Unlock channel"), labels());
		assertEquals(9, count);
		// The EPG shift spinner's index follows the stored shift, as the rebuild after storing 11
		// checks.
		assertEquals(13, ((SpinnerItem) entries().get(2)).selected);
		MainActivity.prefs.edit().putInt("pref_key_epg_shift_" + key, 11).commit();
		menu.buildChannelMenu(channel, false, false, false, 1, 2, false, false, null, false);
		assertEquals(10, ((SpinnerItem) entries().get(2)).selected);

		MediaItem group = channel("Sports", null);
		group.isGroup = true;
		// A group is checked by its own name and a channel by its group name, so Sports hides the
		// group itself and its channel Match, but not Weather in Info.
		MainActivity.prefs.edit().putStringSet("pref_key_hidden_groups", Collections.singleton("Sports")).commit();
		count = menu.buildChannelMenu(group, false, false, false, 1, 5, false, false, null, false);
		assertEquals(Arrays.asList("Main menu", "Show groups", "Search channel", "Adaptive sorting", "Lock group", "Show group"), labels());
		assertEquals(6, count);
		menu.buildChannelMenu(channel("Match", "Sports"), false, false, false, 1, 5, false, false, null, false);
		assertEquals("Show group", entries().get(7).text);
		menu.buildChannelMenu(channel("Weather", "Info"), false, false, false, 1, 5, false, false, null, false);
		assertEquals("Hide group", entries().get(7).text);

		// Different numeric arguments on a null item give 4 entries, then just 2.
		assertEquals(4, menu.buildChannelMenu(null, false, false, false, 1, 3, false, false, null, false));
		assertEquals(Arrays.asList("Main menu", "Show logos list", "Logos folder", "Adaptive sorting"), labels());
		assertEquals(2, menu.buildChannelMenu(null, false, false, false, 3, 3, false, false, null, false));
		assertEquals(2, entries().size());
	}

	@Test
	public void togglesReadTheirPreferencesAndPreviewIsOffOnLowRamDevices() {
		MainActivity.prefs.edit().putBoolean("pref_key_preview", true).putBoolean("pref_key_channels_list_adaptive_sorting", true).commit();
		menu.buildChannelMenu(null, false, false, false, 1, 1, false, false, null, false);
		assertTrue(((ToggleItem) entries().get(3)).isChecked());
		assertTrue(((ToggleItem) entries().get(4)).isChecked());

		// Once the device reports low RAM, isPreviewSupported turns false, so the preview toggle
		// is unchecked and shown in the disabled colour.
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setIsLowRamDevice(true);
		menu.buildChannelMenu(null, false, false, false, 1, 1, false, false, null, false);
		ToggleItem preview = (ToggleItem) entries().get(3);
		assertFalse(preview.isChecked());
		assertEquals(ThemeManager.windowItemDisabled, preview.color);
	}

	@Test
	public void titleMenuReadsTheDecoderUnderBothTitlesJoined() {
		// The decoder key joins both titles with nothing between them.
		MainActivity.prefs.edit().putString("pref_key_decoder_SportsHD", "hw").commit();
		assertEquals(2, menu.buildTitleMenu("Sports", "HD"));
		List<OsdItem> entries = entries();
		assertEquals(2, entries.size());
		assertEquals(3, ((SpinnerItem) entries.get(1)).selected);
		assertEquals("SportsHD", menu.getFilter());

		// An empty first title builds nothing and leaves the entries and the filter as they were.
		assertEquals(0, menu.buildTitleMenu("", "HD"));
		assertEquals(entries, entries());
		assertEquals("SportsHD", menu.getFilter());
	}

	@Test
	public void listMenuAddsAnEntryForEachFlag() {
		MainActivity.prefs.edit().putString("pref_key_decoder_movies", "auto").commit();
		// With every flag set, all 8 entries appear; 834 clears them all and leaves 3.
		assertEquals(8, menu.buildListMenu("Movies", "movies", true, true, true, 2, true, true, true));
		assertEquals(Arrays.asList("Main menu", "Hide additional info", "Search", "Decoder", "View", "Remove from favorites", "Show all", "Set proxy"), labels());
		assertEquals(1, ((SpinnerItem) entries().get(3)).selected);
		assertEquals(1, ((SpinnerItem) entries().get(4)).selected);
		assertEquals("movies", menu.getFilter());

		assertEquals(3, menu.buildListMenu(null, "", false, false, false, 1, false, false, false));
		assertEquals(Arrays.asList("Main menu", "Show additional info", "View"), labels());
	}

	@Test
	public void identityFollowsTheLastBuiltMenu() {
		MediaItem channel = channel("News", "Info");
		ProgrammeReminder programme = new ProgrammeReminder();
		programme.channelId = "news";
		programme.startTime = 1000L;
		menu.buildChannelMenu(channel, false, false, false, 1, 1, true, false, programme, false);
		assertSame(channel, menu.getCurrentItem());
		assertNull(menu.getFilter());
		MediaItem other = channel("News", "Other");
		// Only the group differs, and isSameAs ignores groups, so this counts as the same item.
		assertTrue(menu.isSameItem(other));
		other.isGroup = true;
		assertFalse(menu.isSameItem(other));
		assertFalse(menu.isSameItem(channel("News2", "Info")));

		ProgrammeReminder same = new ProgrammeReminder();
		same.channelId = "news";
		same.startTime = 1000L;
		assertTrue(menu.isSameProgramme(same));
		same.startTime = 2000L;
		assertFalse(menu.isSameProgramme(same));
		// With both channel ids null, the programmes are not the same, even with equal start
		// times.
		programme.channelId = null;
		same.channelId = null;
		same.startTime = 1000L;
		assertFalse(menu.isSameProgramme(same));

		// Building a list menu clears the current item and sets the filter.
		menu.buildListMenu("News", "news", false, false, false, 1, false, false, false);
		assertEquals("news", menu.getFilter());
		assertNull(menu.getCurrentItem());
		assertFalse(menu.isSameItem(channel));
	}
}
