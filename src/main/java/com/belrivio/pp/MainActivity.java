/*
 * Sets up the application context and preferences that other classes read statically, then puts an
 * OsdHost on screen with a MediaListMenu on it. onCreate must run before any of those static
 * readers, since appContext and prefs stay null until then. The menu and back keys are handled
 * here, and any other key goes to the host, which passes it to the first visible list.
 */
package com.belrivio.pp;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.belrivio.pp.osd.MediaListMenu;

public class MainActivity extends Activity {

	public static Context appContext;
	public static SharedPreferences prefs;
	public static boolean useAltIcons = false;

	OsdHost host;
	MediaListMenu mediaListMenu;

	/**
	 * Channel previews are offered everywhere but on low-RAM devices.
	 */
	public static boolean isPreviewSupported() {
		return !((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		useAltIcons = prefs.getBoolean("pref_key_alt_icons", false);
		// Large and extra-large layouts both count, since the masked size is compared with >=.
		OsdHost.isLargeScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

		host = new OsdHost(this);
		setContentView(host);
		// The bounds are fractions of the host: 30% to 70% across, 10% to 90% down.
		mediaListMenu = new MediaListMenu(host, 0.3f, 0.1f, 0.7f, 0.9f);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// No channel list is loaded, so the menu is built for no channel
			mediaListMenu.buildChannelMenu(null, false, false, false, 1, 1, false, false, null, false);
			mediaListMenu.show();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && mediaListMenu.isVisible()) {
			mediaListMenu.hide();
			return true;
		}
		return host.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
}
