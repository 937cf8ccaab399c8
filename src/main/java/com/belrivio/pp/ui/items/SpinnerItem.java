package com.belrivio.pp.ui.items;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.belrivio.pp.ui.OsdItem;

/**
 * An entry showing one of its options at its right end; left and right step through them.
 */
public class SpinnerItem extends OsdItem {

	public String[] options;
	public int optionColor;
	public int selected = 0;
	public int action;

	@Override
	protected float drawState(Canvas canvas, Paint paint, RectF row) {
		// Needs a non-empty options array and an index within it, or this throws.
		String option = "< " + options[selected] + " >";
		// Right-aligned with the same 0.2 row-height padding OsdItem uses.
		float x = row.right - row.height() * 0.2f - paint.measureText(option);
		paint.setColor(optionColor);
		canvas.drawText(option, x, baseline(paint, row), paint);
		// The text is clipped before this x, so a long label never runs under the option.
		return x;
	}
}
