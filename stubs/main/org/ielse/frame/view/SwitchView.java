/*
 * Stand-in for the org.ielse SwitchView library view, which no registry serves. Written from its
 * callers: a two-state switch whose tap toggles it and tells the listener (toggleToOn or toggleToOff).
 */
package org.ielse.frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View implements View.OnClickListener {

	private boolean state;
	private OnStateChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}

	public void setState(boolean on) {
		state = on;
		invalidate();
	}

	@Override
	public void onClick(View view) {
		setState(!state);
		if (listener != null) {
			if (state) {
				listener.toggleToOn(this);
			} else {
				listener.toggleToOff(this);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		bounds.set(0, 0, getWidth(), h);
		paint.setColor(state ? 0xFF2E7D32 : 0xFF9E9E9E);
		canvas.drawRoundRect(bounds, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(state ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
	}
}
