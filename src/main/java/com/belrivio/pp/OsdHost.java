package com.belrivio.pp;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import com.belrivio.pp.ui.OsdList;

import java.util.ArrayList;

/**
 * The view the on-screen lists are drawn on.
 */
public class OsdHost extends View {

	public static boolean isLargeScreen = false;

	/**
	 * Lists are drawn in the order added, so later ones paint over earlier ones.
	 */
	private final ArrayList<OsdList> lists = new ArrayList<OsdList>();

	public OsdHost(Context context) {
		super(context);
	}

	public void addList(OsdList list) {
		lists.add(list);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean visible = false;
		for (OsdList list : lists) {
			if (list.draw(canvas) != null) visible = true;
		}
		// Fades and scrolling titles need the next frame while a list is shown
		if (visible) postInvalidateOnAnimation();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		for (OsdList list : lists) {
			// The first visible list owns the key even when it declines it, so later visible lists
			// never see it.
			if (list.isVisible()) return list.onKeyDown(keyCode);
		}
		return false;
	}
}
