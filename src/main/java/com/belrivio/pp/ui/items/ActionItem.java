package com.belrivio.pp.ui.items;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.belrivio.pp.ui.OsdItem;

public class ActionItem extends OsdItem {

	/**
	 * Kind 1 marks a list's title.
	 */
	public int action;
	/** 1: a list's title */
	public int kind;
	/** The row's colour, 0 for none */
	public int background;

	private boolean animation = false;
	private long animationStart, startDelay, endDelay;

	/**
	 * Text too long for its row scrolls to its end, waiting startDelay ms before and endDelay ms
	 * after each run.
	 */
	public void setAnimation(boolean enabled, long startDelay, long endDelay) {
		animation = enabled;
		this.startDelay = startDelay;
		this.endDelay = endDelay;
		// Restarts the scroll cycle from its start delay.
		animationStart = System.currentTimeMillis();
	}

	@Override
	public void draw(Canvas canvas, Paint paint, RectF row) {
		if (background != 0) {
			// Painted before the text so the text stays on top.
			paint.setColor(background);
			canvas.drawRect(row, paint);
		}
		super.draw(canvas, paint, row);
	}

	@Override
	protected float textOffset(float overflow, float textSize) {
		if (!animation || overflow <= 0) return 0f;
		// Scrolls five text heights a second
		long scrollTime = (long) (overflow * 200 / textSize);
		// With delays 1000 and 500 and a 1000 ms scroll, the cycle repeats every 2500 ms.
		long time = (System.currentTimeMillis() - animationStart) % (startDelay + scrollTime + endDelay);
		// At 1500 ms into that cycle the offset is 500 × 20 / 200 = 50; it holds at the full
		// overflow during endDelay.
		return Math.min(overflow, Math.max(0, time - startDelay) * textSize / 200);
	}
}
