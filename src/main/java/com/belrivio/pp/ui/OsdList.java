package com.belrivio.pp.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.KeyEvent;

import com.belrivio.pp.OsdHost;
import com.belrivio.pp.ui.items.ActionItem;
import com.belrivio.pp.ui.items.SpinnerItem;
import com.belrivio.pp.ui.items.ToggleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of entries drawn in a panel over its OsdHost, under a title row.
 */
public class OsdList {

	/**
	 * A mostly opaque panel; the alpha byte is E0.
	 */
	private static final int panelColor = 0xE0202428;
	private static final int selectionColor = 0xFF3A6EA5;

	private final OsdHost host;
	private final float left, top, right, bottom;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private ActionItem title = null;
	/**
	 * Kept as given, so later changes by the caller show on the next draw.
	 */
	private List<OsdItem> items = new ArrayList<OsdItem>();
	private int selected = 0;
	private boolean visible = false;

	/**
	 * The bounds are fractions of the host's width and height.
	 */
	public OsdList(OsdHost host, float left, float top, float right, float bottom) {
		this.host = host;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		// Every list registers itself for drawing and keys for the host's whole life.
		host.addList(this);
	}

	public void setTitle(ActionItem title) {
		this.title = title;
		host.invalidate();
	}

	public void setItems(List<OsdItem> items) {
		this.items = items;
		// Reset so the selection can never point past the end of the new list.
		selected = 0;
		host.invalidate();
	}

	public boolean isVisible() {
		return visible;
	}

	public void show() {
		visible = true;
		host.invalidate();
	}

	public void hide() {
		visible = false;
		host.invalidate();
	}

	public OsdItem getSelectedItem() {
		return items.isEmpty() ? null : items.get(selected);
	}

	/**
	 * Up and down move the selection, left and right step a spinner, OK flips a toggle. Returns
	 * whether the key was used.
	 */
	public boolean onKeyDown(int keyCode) {
		OsdItem item = getSelectedItem();
		// An empty list uses no key, so Back and the rest reach the activity.
		if (item == null) return false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Clamped at both ends; the selection never wraps.
			selected = Math.max(0, selected - 1);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			selected = Math.min(items.size() - 1, selected + 1);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (!(item instanceof SpinnerItem)) return false;
			SpinnerItem spinner = (SpinnerItem) item;
			// Clamped too: with 3 options at index 2, right stays at 2.
			spinner.selected = Math.max(0, Math.min(spinner.options.length - 1, spinner.selected + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1)));
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (!(item instanceof ToggleItem)) return false;
			ToggleItem toggle = (ToggleItem) item;
			toggle.setChecked(!toggle.isChecked(), true);
			break;
		default:
			return false;
		}
		// Redrawn only when a key changed something.
		host.invalidate();
		return true;
	}

	/**
	 * Draws the panel, the title row and the entries, the selected one marked. Returns the
	 * rectangle drawn in pixels, {left, top, right, bottom}, or null when hidden.
	 */
	public int[] draw(Canvas canvas) {
		if (!visible) return null;
		// E.g. left 0.3 on a 1920 px canvas gives 576.
		int[] bounds = { Math.round(left * canvas.getWidth()), Math.round(top * canvas.getHeight()), Math.round(right * canvas.getWidth()), Math.round(bottom * canvas.getHeight()) };
		paint.setColor(panelColor);
		canvas.drawRect(bounds[0], bounds[1], bounds[2], bounds[3], paint);
		// The title and the entries share the panel's height, none taller than a twelfth of the screen
		float rowHeight = Math.min((bounds[3] - bounds[1]) / (items.size() + 1f), canvas.getHeight() / 12f);
		// The first row is the title's even when there is no title, so entries always start one
		// row down.
		RectF row = new RectF(bounds[0], bounds[1], bounds[2], bounds[1] + rowHeight);
		if (title != null) title.draw(canvas, paint, row);
		for (int i = 0; i < items.size(); i++) {
			row.offset(0, rowHeight);
			if (i == selected) {
				// The highlight goes under the entry so its text stays on top.
				paint.setColor(selectionColor);
				canvas.drawRect(row, paint);
			}
			items.get(i).draw(canvas, paint, row);
		}
		return bounds;
	}
}
