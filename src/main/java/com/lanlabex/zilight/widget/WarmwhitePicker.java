/*
 * A round slider view: the thumb image is held on a circle three quarters the background's radius,
 * and its horizontal position maps linearly to an integer from minValue at the left end to
 * maxValue at the right. onMeasure sizes the background bitmap, onSizeChanged places the thumb
 * from value, and touches move the thumb and recompute value from it. The repeat runnable is
 * posted 100 ms after a press. On release the value goes to the listener and the runnable is
 * removed.
 */
package com.lanlabex.zilight.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanlabex.zilight.activity.R;

import java.io.IOException;
import java.io.InputStream;

public class WarmwhitePicker extends View {

	private Bitmap background = null;
	private Bitmap thumb = null;
	private Paint paint = null;
	
	/**
	 * Half the scaled background width, 0 until onMeasure loads it; every track position uses 0.75
	 * times this.
	 */
	private float backgroundRadius = 0;
	private float thumbRadius = 0;
	/**
	 * The current reading, truncated to an int; with the default bounds it runs from 1 to 255.
	 */
	private int value = 0;
	private float thumbX = 0;
	private float thumbY = 0;
	private int minValue = 0;
	private int maxValue = 0;
	
	WarmwhitePickerListener eventHandler = null;
	Handler handler = new Handler();
	Runnable repeatRunnable = new WarmwhitePickerRepeater(this);
	
	public WarmwhitePicker(Context context) {
		super(context);
		
		initThumb();
	}

	public WarmwhitePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initThumb();
	}

	public WarmwhitePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initThumb();
	}

	private float squaredDistance(float x, float y) {
		return x * x + y * y;
	}

	/**
	 * Projects a touch onto the track circle along the line from the center, then takes value from
	 * the projected x. In a 400-pixel view the track radius is 150, so a touch 30 right and 40
	 * below the center, 50 away, is scaled by 3 to 90 right and 120 below.
	 */
	private void moveThumb(float newX, float newY) {
		float cx = getWidth() / 2;
		float cy = getHeight() / 2;

		float dx = newX - cx;
		float dy = newY - cy;
		float radius = 0.75f * backgroundRadius;
		
		// The exact center has no direction to project along, so the thumb stays where it is.
		if (dx == 0 && dy == 0) {
			return;
		}
		if (Math.sqrt(squaredDistance(dx, dy)) != radius) {
			newX = (float) (radius / Math.sqrt(dx * dx + dy * dy) * dx + cx);
			newY = (float) (cy + dy * (radius / Math.sqrt(dx * dx + dy * dy)));
		}
		
		thumbX = newX;
		thumbY = newY;
		
		invalidate();
		updateValue();
	}
	
	private void initThumb() {
		// load bitmap
		InputStream is = getResources().openRawResource(R.drawable.select_circle);
		if ( is != null ) {
			thumb = BitmapFactory.decodeStream(is);
			thumbRadius = thumb.getWidth() / 2;
			try { is.close(); } catch (IOException e) { }
		}

		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setARGB(128, 0, 0, 0);
		
		this.minValue = 1;
		this.maxValue = 255;
		
		// This runs before layout, when the width and backgroundRadius are 0 and no listener is
		// set, so onSizeChanged places the thumb again from the value.
		moveToMax();
	}	

	/**
	 * Measures thumbX from the track's left end, offset, across its width of 1.5 times
	 * backgroundRadius. With backgroundRadius 200, offset is 50, and a thumb at the top, x 200,
	 * gives 150/300 of 254 plus 1, truncated to 128. Only x counts, so mirror points above and
	 * below the center read the same.
	 */
	private void updateValue() {
		float offset = getWidth() / 2 - 0.75f * backgroundRadius;
		value = (int) ( (thumbX - offset) / (0.75f * backgroundRadius * 2) * (maxValue - minValue) + minValue );
	}
	
	private void startRepeat() {
		handler.postDelayed(repeatRunnable, 100);
	}

	private void stopRepeat() {
		handler.removeCallbacks(repeatRunnable);
	}
	
	/**
	 * Puts the thumb at the track's right end and reports the maximum to the listener, if one is
	 * set.
	 */
	public void moveToMax() {
		thumbX = getWidth() / 2 + 0.75f * backgroundRadius;
		thumbY = getHeight() / 2;
		value = maxValue;
		
		invalidate();
		
		if (eventHandler != null) {
			eventHandler.onValueChanged(getValue());
		}		
	}
	
	/**
	 * Same as moveToMax, but at the left end with the minimum.
	 */
	public void moveToMin() {
		thumbX = getWidth() / 2 - 0.75f * backgroundRadius;
		thumbY = getHeight() / 2;
		value = minValue;
		
		invalidate();
		
		if (eventHandler != null) {
			eventHandler.onValueChanged(getValue());
		}		
	}
	
	public int getValue() {
		return value;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2;
		float cy = getHeight() / 2;
		
		// Nothing is drawn until onMeasure has loaded the background at a positive size.
		if ( background != null ) {

			// draw the background bitmap
			canvas.drawBitmap(background, cx - backgroundRadius, cy - backgroundRadius, null);

			// draw the thumb bitmap
			canvas.drawBitmap(thumb, thumbX - thumbRadius, thumbY - thumbRadius, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Square of the smaller offered size, whatever the spec modes.
		int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		setMeasuredDimension(size, size);

		// load background bitmap, again whenever the measured size changes
		if ( size > 0 && (background == null || background.getWidth() != size) ) {
			InputStream is = getResources().openRawResource(R.drawable.nuanbai);
			
			if ( is != null ) {
			
				Bitmap decoded = BitmapFactory.decodeStream(is);
				try { is.close(); } catch (IOException e) { }
				Matrix resize = new Matrix();
				
				// Scales each axis separately to exactly size pixels, so a non-square source is
				// stretched to a square.
				resize.postScale( (float) size / decoded.getWidth(), (float) size / decoded.getHeight() );
				background  = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), resize, true);
				
				backgroundRadius = background.getWidth() / 2; // assume width == height
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// Only the value is restored; the next size change (the first layout) places the thumb
			// from it.
			value = bundle.getInt("wwValue");
			super.onRestoreInstanceState(bundle.getParcelable("super"));
		} else {
			super.onRestoreInstanceState(state);
		}
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putInt("wwValue", getValue());
		bundle.putParcelable("super", super.onSaveInstanceState());
		return bundle;
	}	

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// onMeasure runs before this, so backgroundRadius already matches the new size. The thumb
		// is placed from the value, the inverse of updateValue: the maximum at the right end.
		thumbX = getWidth() / 2 - 0.75f * backgroundRadius + (value - minValue) * 1.5f * backgroundRadius / (maxValue - minValue);
		thumbY = getHeight() / 2;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean moved = false;

		// ACTION_DOWN falls through into ACTION_MOVE so the press itself moves the thumb, and
		// ACTION_UP falls through into default after reporting.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRepeat();

		case MotionEvent.ACTION_MOVE:
			float x = event.getX();
			float y = event.getY();

			moveThumb(x, y);
			// Down and move events return true, so the view keeps receiving the gesture.
			moved = true;
			break;

		case MotionEvent.ACTION_UP:
			if (eventHandler != null) {
				eventHandler.onValueChanged(getValue());
			}

			stopRepeat();
		default:
			moved = super.onTouchEvent(event);
			break;
		}

		return moved;
	}
	
	public void setEventHandler(WarmwhitePickerListener eventHandler) {
		this.eventHandler = eventHandler;
	}

	/**
	 * Only stores the bound; value and the thumb change on the next touch or size change, and the
	 * bounds must differ because onSizeChanged divides by their difference.
	 */
	public void setMaxValue(int value) {
		this.maxValue = value;
	}

	public void setMinValue(int value) {
		this.minValue = value;
	}
}
