/*
 * Draws an image button over a filled circle with a white outline, sized to the view's shorter
 * side. Layout attributes can set the fill colour and the outline width. onSizeChanged computes
 * the centre and radius. onDraw paints the circle first, then lets ImageView draw its image
 * centred on top.
 */
package com.lanlabex.zilight.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.lanlabex.zilight.activity.StyleableAttrs;

public class CircleButton extends ImageView {

	private Paint fillPaint; // circle fill with color
	private Paint strokePaint; // circle outline
	private int color = Color.BLACK;
	private int radius;
	private int centerX, centerY;
	private int strokeWidth; // outline stroke width
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is reduced by the full stroke width, and the stroke is centred on the path.
		// Example: radius 50 and stroke 4 give a circle of radius 46 whose outline spans 44 to 48.
		canvas.drawCircle(centerX, centerY, radius - strokeWidth, fillPaint);
		canvas.drawCircle(centerX, centerY, radius - strokeWidth, strokePaint);
		super.onDraw(canvas);
	}
	
	private void initAttributes(Context context, AttributeSet attrs) {
		setFocusable(true);
		setScaleType(ScaleType.CENTER_INSIDE);
		setClickable(true);
		
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.WHITE);
		
		// The default outline is 2dp in pixels, e.g. 4px at density 2.0. The cb_pressedRingWidth
		// attribute overrides it.
		strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CircleButton);
			color = a.getColor(StyleableAttrs.CircleButton_cb_color, Color.BLACK);
			// getDimension returns pixels, converted from any unit; the cast drops the fraction.
			strokeWidth = (int) a.getDimension(StyleableAttrs.CircleButton_cb_pressedRingWidth, strokeWidth);
			a.recycle();
		}
		
		// Pushes the final colour into fillPaint, whether it came from an attribute or is the
		// default black.
		setColor(color);
		strokePaint.setStrokeWidth(strokeWidth);
	}
	
	public CircleButton(Context context) {
		super(context);
		initAttributes(context, null);
	}
	
	public CircleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public CircleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		centerX = w / 2;
		centerY = h / 2;
		// Example: w=120 and h=80 give a centre of (60,40) and a radius of 40.
		radius = Math.min(w, h) / 2;
	}
	
	public void setColor(int color) {
		this.color = color;
		fillPaint.setColor(this.color);
		this.invalidate();
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
	}
}
