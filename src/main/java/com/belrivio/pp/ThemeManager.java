/*
 * Holds the theme's colours, decodes numbered drawable icons on demand and caches them by id, and
 * reads the split-theme flag from the preferences MainActivity sets up.
 */
package com.belrivio.pp;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

public class ThemeManager {

	public static int windowItem = 0xFFFFFFFF;
	public static int windowItemDisabled = 0xFF808080;
	/** Title text */
	public static int infoBarBg = 0xFFFFFFFF;
	/** Title row */
	public static int windowTitleBg = 0xFF1E4A8C;

	/**
	 * A null decode is stored too, so the next call for that id decodes again.
	 */
	private static final SparseArray<Bitmap> icons = new SparseArray<Bitmap>();

	/**
	 * Decodes the drawable icon_<id> on first use and keeps it.
	 */
	public static Bitmap getIcon(int id) {
		Bitmap icon = icons.get(id);
		if (icon == null) {
			Resources res = MainActivity.appContext.getResources();
			icon = BitmapFactory.decodeResource(res, res.getIdentifier("icon_" + id, "drawable", MainActivity.appContext.getPackageName()));
			icons.put(id, icon);
		}
		return icon;
	}

	public static boolean isSplitTheme() {
		// Read on every call, not cached.
		return MainActivity.prefs.getBoolean("pref_key_split_theme", false);
	}
}
