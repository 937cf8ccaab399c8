package com.belrivio.pp.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import java.util.Collections;
import java.util.List;

/**
 * A row of an OsdList: icons at the left, then the text.
 */
public class OsdItem {

	private static final Paint shadowPaint = new Paint();
	static {
		// SRC_IN keeps the icon's shape but paints it half-transparent black.
		shadowPaint.setColorFilter(new PorterDuffColorFilter(0x80000000, PorterDuff.Mode.SRC_IN));
	}

	public String text;
	public int color;
	/** Scales the text */
	public float scale = 1f;

	/**
	 * Empty by default, so a row without icons draws only its text.
	 */
	private List<Bitmap> icons = Collections.emptyList();
	private float[] shadowOffsets = null;

	/**
	 * The shadow offsets move the icon's left, top, right and bottom edges by fractions of the
	 * screen's width and height; null draws no shadow.
	 */
	public void setIcon(Bitmap icon, float[] shadowOffsets) {
		// Replaces any icons set before.
		icons = Collections.singletonList(icon);
		this.shadowOffsets = shadowOffsets;
	}

	public void setIcons(List<Bitmap> icons) {
		// Keeps the shadow offsets from the last setIcon call.
		this.icons = icons;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void draw(Canvas canvas, Paint paint, RectF row) {
		// For a 40 px row: 8 px padding, text size 20 at scale 1 and a 24 px square icon.
		float padding = row.height() * 0.2f;
		paint.setTextSize(row.height() * 0.5f * scale);
		// The state is drawn first because the text's right edge depends on where the state
		// begins.
		float textRight = drawState(canvas, paint, row) - padding;
		float x = row.left + padding;
		for (Bitmap icon : icons) {
			RectF iconRect = new RectF(x, row.top + padding, x + row.height() - 2 * padding, row.bottom - padding);
			if (shadowOffsets != null) {
				// Offsets scale with the whole canvas, not the row, so the shadow's shift is the
				// same on every row.
				canvas.drawBitmap(icon, null, new RectF(iconRect.left + shadowOffsets[0] * canvas.getWidth(), iconRect.top + shadowOffsets[1] * canvas.getHeight(), iconRect.right + shadowOffsets[2] * canvas.getWidth(), iconRect.bottom + shadowOffsets[3] * canvas.getHeight()), shadowPaint);
			}
			canvas.drawBitmap(icon, null, iconRect, null);
			x = iconRect.right + padding;
		}
		// Set after drawState, which may leave its own colour in the shared paint.
		paint.setColor(color);
		canvas.save();
		// The clip keeps long or shifted text off the icons and the state.
		canvas.clipRect(x, row.top, textRight, row.bottom);
		// The overflow is positive only when the text is wider than the room between icons and
		// state.
		canvas.drawText(text, x - textOffset(paint.measureText(text) - (textRight - x), paint.getTextSize()), baseline(paint, row), paint);
		canvas.restore();
	}

	/**
	 * Draws the item's state at the right end of the row, in the paint's text size, and returns
	 * where it begins.
	 */
	protected float drawState(Canvas canvas, Paint paint, RectF row) {
		return row.right;
	}

	/**
	 * How far the text is moved left, given how much wider it is than its room.
	 */
	protected float textOffset(float overflow, float textSize) {
		return 0f;
	}

	protected static float baseline(Paint paint, RectF row) {
		// Ascent is negative and descent positive, so this puts the middle of the glyphs on the
		// row's centre.
		return row.centerY() - (paint.ascent() + paint.descent()) / 2;
	}
}
