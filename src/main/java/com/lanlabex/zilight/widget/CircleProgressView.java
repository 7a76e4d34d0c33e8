/*
 * Draws a ring that shows progress as a clockwise arc from the top, with a round thumb at the
 * arc's end. onMeasure forces a square and insets the arc bounds by 20px. onDraw draws the full
 * grey ring, then the coloured arc, then the thumb. Each setter stores its value and calls
 * postInvalidate, which can be called from off the UI thread.
 */
package com.lanlabex.zilight.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circle progress view.
 * 
 */
public class CircleProgressView extends View {
	private int width;
	private int height;
	private float centerX;
	private float centerY;
	private int max = 100;
	private int progress = 50;
	private float thumbRadius = 15F;

	private Paint emptyPaint;
	private Paint togglePaint;
	private Paint loadedPaint;
	private RectF arcBounds;

	private int emptyColor;
	private int toggleColor;
	private int loadedColor;

	public CircleProgressView(Context context) {
		super(context);
		initPaints();
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private int getProgressAngle() {
		// Integer maths. Example: progress 50 of 100 gives 180 degrees; 1 of 3 gives 120.
		return progress * 360 / max;
	}

	public void initPaints() {
		emptyColor = 0xAA9F9FAC;
		loadedColor = 0xFF5050FA;
		toggleColor = Color.WHITE;
		emptyPaint = new Paint();
		emptyPaint.setAntiAlias(true);
		emptyPaint.setColor(emptyColor);
		emptyPaint.setStyle(Paint.Style.STROKE);
		emptyPaint.setStrokeWidth(10f);

		loadedPaint = new Paint();
		loadedPaint.setAntiAlias(true);
		loadedPaint.setColor(loadedColor);
		loadedPaint.setStyle(Paint.Style.STROKE);
		loadedPaint.setStrokeWidth(10f);

		togglePaint = new Paint();
		togglePaint.setAntiAlias(true);
		togglePaint.setColor(toggleColor);
		togglePaint.setStyle(Paint.Style.FILL);

		arcBounds = new RectF();
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 画背景圆弧和进度圆弧
		canvas.drawArc(arcBounds, 0f, 360f, false, emptyPaint);
		// Android measures angles clockwise from three o'clock, so 270 is the top, and a positive
		// sweep runs clockwise.
		canvas.drawArc(arcBounds, 270f, getProgressAngle(), false, loadedPaint);

		// 在进度末端画滑块圆点
		canvas.drawCircle( (float) (centerX + (centerX - 20f)	* Math.cos(Math.toRadians(getProgressAngle() - 90))),
						   (float) (centerY + (centerX - 20f)	* Math.sin(Math.toRadians(getProgressAngle() - 90))), 
						   thumbRadius,
						   togglePaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		// Both sides become the smaller one, so centerX can also serve as the radius in onDraw.
		width = height = Math.min(width, height);
		setMeasuredDimension(width, height);
		centerX = width / 2.0f;
		centerY = height / 2.0f;

		// A 20px inset on each side keeps the stroke and the thumb inside the view.
		arcBounds.set(20f, 20f, width - 20f, height - 20f);
	}

	public void setMax(int max) {
		this.max = max;
		postInvalidate();
	}

	/**
	 * Update progress value.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	public void setProgressEmptyColor(int parseColor) {
		this.emptyColor = parseColor;
		emptyPaint.setColor(emptyColor);
		postInvalidate();
	}

	public void setProgressLoadedColor(int parseColor) {
		this.loadedColor = parseColor;
		loadedPaint.setColor(loadedColor);
		postInvalidate();
	}

	public void setProgressToggleColor(int parseColor) {
		this.toggleColor = parseColor;
		togglePaint.setColor(toggleColor);
		postInvalidate();
	}
}
