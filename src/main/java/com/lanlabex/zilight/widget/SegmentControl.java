/*
 * Draws equal-width segments inside one rounded outline, fills the selected one and centres each
 * label in its cell. onDraw and onTouchEvent both take a segment's width as the view width divided
 * by the text count, so drawing and hit testing agree. setSelectedIndex only redraws, while a
 * touch both redraws and calls the listener.
 */
package com.lanlabex.zilight.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanlabex.zilight.activity.StyleableAttrs;

/**
 * A row of segments, one of them selected. The texts come from the texts attribute, split at '|'.
 * A tap selects the segment under the finger and tells the listener its index.
 */
public class SegmentControl extends View {

	private String[] texts = new String[0];
	private int selectedIndex = 0;
	/**
	 * Used when the colors attribute is missing; it paints the outline, the selected fill and the
	 * unselected labels.
	 */
	private int color = 0xFF1565C0;
	/**
	 * This is 0 when the attribute is absent, which gives square corners.
	 */
	private float cornerRadius;
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused for the outline and for the selected cell, so onDraw allocates nothing.
	 */
	private final RectF bounds = new RectF();
	private SegmentChangeListener listener;

	public SegmentControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SegmentControl);
		// Defaults to 14 sp, turned into pixels with scaledDensity.
		textPaint.setTextSize(a.getDimension(StyleableAttrs.SegmentControl_android_textSize, 14 * getResources().getDisplayMetrics().scaledDensity));
		cornerRadius = a.getDimension(StyleableAttrs.SegmentControl_cornerRadius, 0);
		color = a.getColor(StyleableAttrs.SegmentControl_colors, color);
		String text = a.getString(StyleableAttrs.SegmentControl_texts);
		if (text != null) {
			// split takes a regex, so '|' is escaped; "On|Off" gives two segments, and trailing
			// empty pieces are dropped.
			texts = text.split("\\|");
		}
		a.recycle();
		fillPaint.setColor(color);
		strokePaint.setColor(color);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(2);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnSegmentControlClickListener(SegmentChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * There is no range check: an index outside 0 to texts.length - 1 leaves every segment
	 * unfilled.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (texts.length == 0) {
			return;
		}
		float width = (float) getWidth() / texts.length;
		// Inset by 1 px so the 2 px stroke, centred on the rectangle's edge, stays inside the
		// view.
		bounds.set(1, 1, getWidth() - 1, getHeight() - 1);
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
		// ascent is negative, so this centres the text vertically: with height 40, ascent -11 and
		// descent 3, baseline = (40 + 11 - 3) / 2 = 24.
		float baseline = (getHeight() - textPaint.ascent() - textPaint.descent()) / 2;
		for (int i = 0; i < texts.length; i++) {
			if (i == selectedIndex) {
				bounds.set(i * width + 1, 1, (i + 1) * width - 1, getHeight() - 1);
				canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
			}
			textPaint.setColor(i == selectedIndex ? Color.WHITE : color);
			canvas.drawText(texts[i], i * width + width / 2, baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && texts.length > 0 && getWidth() > 0) {
			// For example, width 400, four texts and x 300 give 300 * 4 / 400 = 3.
			int index = (int) (event.getX() * texts.length / getWidth());
			// An up event can land outside the view after a drag: x 400 gives 4, which is clamped
			// to 3.
			setSelectedIndex(Math.max(0, Math.min(texts.length - 1, index)));
			if (listener != null) {
				listener.onSegmentChanged(selectedIndex);
			}
			performClick();
		}
		// Returns true for every action so the view keeps receiving events after ACTION_DOWN,
		// including the up that selects.
		return true;
	}
}
