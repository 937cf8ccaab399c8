/*
 * Draws an on/off switch at a row's right end and animates its knob from the moment the state is
 * set.
 */
package com.belrivio.pp.ui.items;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * An entry with a switch at its right end; its knob slides over 200 ms when animated.
 */
public class ToggleItem extends ActionItem {

	private static final int onColor = 0xFF2E8B3E;
	private static final int offColor = 0xFF505050;

	private boolean checked = false;
	private long switchStart = 0L;

	public void setChecked(boolean checked, boolean animate) {
		this.checked = checked;
		// A zero start makes the elapsed time huge, so the knob is drawn at its end position at
		// once.
		switchStart = animate ? System.currentTimeMillis() : 0L;
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	protected float drawState(Canvas canvas, Paint paint, RectF row) {
		float height = row.height() * 0.4f;
		RectF track = new RectF(row.right - height * 2.5f, row.centerY() - height / 2, row.right - height / 2, row.centerY() + height / 2);
		// For example, 100 ms after switching on, position is 0.5 and the knob's centre sits half
		// a height right of its leftmost point.
		float position = Math.min(1f, (System.currentTimeMillis() - switchStart) / 200f);
		if (!checked) position = 1f - position;
		paint.setColor(checked ? onColor : offColor);
		canvas.drawRoundRect(track, height / 2, height / 2, paint);
		paint.setColor(color);
		canvas.drawCircle(track.left + height / 2 + position * height, track.centerY(), height * 0.4f, paint);
		return track.left;
	}
}
