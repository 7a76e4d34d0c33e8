/*
 * A square color wheel view: hue is the angle around the center and saturation the distance from
 * it, while value keeps whatever setColor last gave it. The current color lives in hsv, which
 * onTouchEvent writes, onDraw reads to place the selector, and the instance-state methods save and
 * restore. onSizeChanged must run before onDraw, since it sets radius and builds the wheel bitmap.
 * While a finger is down, ColorPickerRepeater reports the color every 100 ms, and release reports
 * it once more and stops the repeats.
 */
package com.lanlabex.zilight.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.listener.ColorEventHandler;

import java.io.IOException;
import java.io.InputStream;

public class ColorPicker extends View {
	
    private static final int shadowRadius = 10;
    private static final int tapThreshold = 5;
    private static final int markerRadius = 10;
    private static final int strokeInset = 4;
    private static final int hueSteps = 10;
    
	private Paint wheelPaint;
	private Paint plainPaint;
	private Paint outlinePaint;
	private Paint indicatorPaint;
	private Paint secondaryPaint;
	private Paint highlightPaint;

	/**
	 * Hue in degrees, then saturation and value, in the form Color.HSVToColor takes; it starts as
	 * white, so saturation 0 and value 1.
	 */
	private float[] hsv;
	/**
	 * Wheel radius in pixels; it is 0 until onSizeChanged sets it to 40% of the width.
	 */
	private int radius;
	private int innerRadius;
	private int wheelRadius;
	private int borderWidth;
	private Bitmap wheelBitmap;
	private Bitmap selectorBitmap;
	
	private Path clipPath;
	private Path fillPath;
	private Path outlinePath;
	
	private RectF circleBounds;
	private RectF selectorBounds;
	private RectF wheelBounds;
		
	private Matrix rotationMatrix;
	
	ColorEventHandler eventHandler;

	Handler handler;
	Runnable repeatRunnable;

	public ColorPicker(Context context) {
		super(context);
		
		eventHandler = null;
		hsv = new float[]{0f, 0f, 1f};
		handler = new Handler();
		repeatRunnable = new ColorPickerRepeater(this);

		initPaints();
	}

	public ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		eventHandler = null;
		hsv = new float[]{0f, 0f, 1f};
		handler = new Handler();
		repeatRunnable = new ColorPickerRepeater(this);

		initPaints();
	}

	public ColorPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		eventHandler = null;
		hsv = new float[]{0f, 0f, 1f};
		handler = new Handler();
		repeatRunnable = new ColorPickerRepeater(this);

		initPaints();
	}

	/**
	 * Builds the wheel from a sweep of 13 hues, starting with hue 180 on the right and going
	 * clockwise in 30-degree steps. A radial fade from opaque white at the center to transparent
	 * at radius is drawn over it. It reads radius, so radius must be set first.
	 */
	private Bitmap createWheelBitmap(int width, int height) {
		Bitmap bitmap;
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		// Generate the rainbow gradient
		int[] colors = new int[13];
		float[] hsv = new float[]{0f, 1f, 1f};
		for (int i = 0; i < colors.length; i++) {
			hsv[0] = (i * 30  + 180) % 360;
			colors[i] = Color.HSVToColor(hsv);
		}
		// Keeps the last stop equal to the first so the sweep closes without a seam.
		colors[colors.length - 1] = colors[0];

		SweepGradient sweepGradient = new SweepGradient(width / 2, height / 2, colors, null);
		RadialGradient radialGradient = new RadialGradient(width / 2, height / 2, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
		ComposeShader composeShader = new ComposeShader(sweepGradient, radialGradient, PorterDuff.Mode.SRC_OVER);

		wheelPaint.setShader(composeShader);

		Canvas canvas = new Canvas(bitmap);
		canvas.drawCircle(width / 2, height / 2, radius, wheelPaint);

		return bitmap;
	}

	private void initPaints() {
		Color.colorToHSV(Color.WHITE, hsv);

		indicatorPaint = new Paint();
		indicatorPaint.setStyle(Paint.Style.STROKE);
		indicatorPaint.setStrokeWidth(2);
		indicatorPaint.setARGB(128, 0, 0, 0);

		outlinePaint = new Paint();
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2);

		plainPaint = new Paint();

		wheelPaint = new Paint();
		wheelPaint.setAntiAlias(true);
		wheelPaint.setDither(true);

		secondaryPaint = new Paint();
		secondaryPaint.setAntiAlias(true);
		secondaryPaint.setDither(true);

		highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);

		outlinePath = new Path();
		fillPath = new Path();
		clipPath = new Path();

		circleBounds = new RectF();
		selectorBounds = new RectF();
		wheelBounds = new RectF();

		// The selector image is decoded once here and reused by every onDraw.
		InputStream is = getResources().openRawResource(R.drawable.select_circle);
		selectorBitmap = BitmapFactory.decodeStream(is);
		try { is.close(); } catch (IOException e) { }
	}

	/**
	 * Schedules the first report 100 ms after a press; ColorPickerRepeater then reposts itself at
	 * the same interval until stopRepeat removes it.
	 */
	private void startRepeat() {
		handler.postDelayed(repeatRunnable, 100);
	}

	private void stopRepeat() {
		handler.removeCallbacks(repeatRunnable);
	}

	public int getColor() {
		return Color.HSVToColor(hsv);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		int cx = getWidth() / 2;
		int cy = getHeight() / 2;

		canvas.drawBitmap(wheelBitmap, cx - radius, cy - radius, null);

		// Inverts the touch mapping: hue 180 at full saturation lands radius pixels right of the
		// center, and saturation 0 lands on the center.
		float angle = (float) Math.toRadians(hsv[0]);
		int x0 = cx + (int) (-Math.cos(angle) * hsv[1] * radius);
		int y0 = cy + (int) (-Math.sin(angle) * hsv[1] * radius);
		// Integer division halves the width before it becomes a float; the bitmap is centred on
		// the point, taking its width as its height.
		float halfWidth = selectorBitmap.getWidth() / 2;
		canvas.drawBitmap(selectorBitmap, (int)(x0 - halfWidth), (int)(y0 - halfWidth), indicatorPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the smaller offered size whatever the spec modes, so the view is square, which
		// onSizeChanged relies on by using only the width.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		if (widthSize < heightSize) {
			setMeasuredDimension(widthSize, widthSize);
		} else {
			setMeasuredDimension(heightSize, heightSize);
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			hsv = bundle.getFloatArray("color");
			super.onRestoreInstanceState(bundle.getParcelable("super"));
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putFloatArray("color", hsv);
		bundle.putParcelable("super", super.onSaveInstanceState());
		return bundle;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// For a 500-pixel width: border 50, radius 200, and a 400-by-400 wheel bitmap that onDraw
		// centres in the view.
		borderWidth = w * 10 / 100;
		wheelRadius = w / 2 - borderWidth;
		innerRadius = wheelRadius;
		radius = innerRadius;
		wheelBitmap = createWheelBitmap(radius * 2, radius * 2);
		rotationMatrix = new Matrix();
		rotationMatrix.preRotate(270, w / 2, h / 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res = true;
		
		// ACTION_DOWN falls through into ACTION_MOVE so the first touch also picks a color, and
		// ACTION_UP falls through into default after reporting.
		switch (event.getAction()) {
			// First touch down, then possibly moves
			case MotionEvent.ACTION_DOWN:
				startRepeat();
				
			case MotionEvent.ACTION_MOVE:
				int x = (int) event.getX();
				int y = (int) event.getY();
				
				// Compute the distance from the center
				int cx = x - getWidth() / 2;
				int cy = y - getHeight() / 2;
				double d = Math.sqrt(cx * cx + cy * cy);
				
				// Touches outside the wheel only redraw and leave hsv unchanged.
				if (d <= radius) {
					// Update the selected color, and redraw
					hsv[0] = (float) (Math.toDegrees(Math.atan2(cy, cx)) + 180f);
					hsv[1] = Math.max(0f, Math.min(1f, (float) (d / radius)));
					invalidate();
				} else {
					invalidate();
				}
				
				break;
				
			case MotionEvent.ACTION_UP:
				// Release reports the final color once, besides the periodic reports.
				if (eventHandler != null) {
					eventHandler.onColorChanged(getColor());
				}
				
				stopRepeat();
			default:
				res = super.onTouchEvent(event);
		}
		
		return res;
	}

	/**
	 * Sets all three components, including the value that touches never change.
	 */
	public void setColor(int color) {
		Color.colorToHSV(color, hsv);
		invalidate();
	}
	
	public void setEventHandler(ColorEventHandler eventHandler) {
		this.eventHandler = eventHandler;
	}	
}
