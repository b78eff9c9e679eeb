/*
 * Unlike the library view, this reads no XML attributes, ignores touch, draws no thumb and fixes
 * the arc at 270 degrees from 135.
 */
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small replacement for the SeekArc view library: setProgress(progress) sets a progress from 0 to 100,
 * drawn as an arc over a grey track.
 */
public class SeekArc extends View {

	private int progress;
	private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public SeekArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		track.setStyle(Paint.Style.STROKE);
		track.setStrokeWidth(12);
		track.setColor(Color.LTGRAY);
		arc.setStyle(Paint.Style.STROKE);
		arc.setStrokeWidth(12);
		arc.setColor(Color.rgb(0xE6, 0x7E, 0x22));
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float side = Math.min(getWidth(), getHeight()) - 12;
		bounds.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
		canvas.drawArc(bounds, 135, 270, false, track);
		canvas.drawArc(bounds, 135, 270 * progress / 100f, false, arc);
	}
}
