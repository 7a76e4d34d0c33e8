/*
 * Draws a microphone image with a volume column whose filled part rises from the bottom as the
 * level grows. onMeasure sizes the view to the background drawable, centres the volume drawables
 * and sets clipBounds. setLevel turns a level between 0 and maxLevel into a filled pixel height.
 * setProgress then turns that height into levelBounds, the unfilled top strip that onDraw clips
 * away.
 */
package com.lanlabex.zilight.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lanlabex.zilight.activity.R;

/**
 * 麦克风录制View，按max个等级显示音量。
 * 
 */
public class AudioRecordMicView extends View {

	private Drawable backgroundDrawable; // 麦克风背景drawable
	private Drawable volumeBackgroundDrawable; // 音量背景
	private Drawable volumeDrawable; 
	private Rect fullBounds = new Rect(); 
	private Rect volumeBounds = new Rect(); 
	private Rect clipBounds = new Rect(); 
	private Rect levelBounds = new Rect();
	/**
	 * setLevel divides by this, so levels are scaled against it.
	 */
	private int maxLevel = 5;
	
	public AudioRecordMicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadDrawables();
	}
	
	public AudioRecordMicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDrawables();
	}

	public AudioRecordMicView(Context context) {
		super(context);
		loadDrawables();
	}
	
	/**
	 * Load drawables.
	 */
	private void loadDrawables() {
		backgroundDrawable = getResources().getDrawable(R.drawable.mic_record_bkgnd);
		volumeBackgroundDrawable = getResources().getDrawable(R.drawable.mic_record_vol_bkgnd);
		volumeDrawable = getResources().getDrawable(R.drawable.mic_record_vol);
	}
	
	private void setProgress(int amount) {
		// 未填充部分的高度，从顶部算起
		int remaining = amount > clipBounds.height() ? 0 : clipBounds.height() - amount;
		levelBounds.set(clipBounds.left, clipBounds.top, clipBounds.right, clipBounds.top + remaining);
		invalidate();
	}
	
	public int getMaxLevel() {
		return maxLevel;
	} 

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		backgroundDrawable.draw(canvas);
		volumeBackgroundDrawable.draw(canvas);
		
		// 只在levelBounds以外绘制音量drawable
		canvas.save();
		canvas.clipRect(clipBounds);
		// DIFFERENCE removes the empty top strip from the column clip, so only the filled bottom
		// part is drawn.
		canvas.clipRect(levelBounds, Region.Op.DIFFERENCE);
		volumeDrawable.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored; the size always comes from the background drawable's
		// intrinsic size.
		setMeasuredDimension(backgroundDrawable.getIntrinsicWidth(), backgroundDrawable.getIntrinsicHeight());
		// 重新设置Drawable的范围
		fullBounds.set(0, 0, backgroundDrawable.getIntrinsicWidth(), backgroundDrawable.getIntrinsicHeight());
		backgroundDrawable.setBounds(fullBounds);
		
		// Centres the column. Example: background width 100 and column width 40 give left = 30.
		int volDrawableLeft = (getMeasuredWidth() - volumeBackgroundDrawable.getIntrinsicWidth()) / 2;
		int volDrawableTop = (getMeasuredHeight() - volumeBackgroundDrawable.getIntrinsicHeight()) / 2;
		volumeBounds.set(volDrawableLeft, volDrawableTop, volDrawableLeft + volumeBackgroundDrawable.getIntrinsicWidth(), volDrawableTop + volumeBackgroundDrawable.getIntrinsicHeight());
		volumeBackgroundDrawable.setBounds(volumeBounds);
		
		clipBounds.set(volumeBounds);
		volumeDrawable.setBounds(clipBounds);
		
		// levelBounds starts as the whole column, so no volume shows until setLevel is called.
		levelBounds.set(volumeBounds);
	}

	/**
	 * Set volume current level, 小于等于Max的值。
	 */
	public void setLevel(int level) {
		// Multiplying before dividing keeps precision. Example: height 100, level 3, max 5 gives
		// 300/5 = 60px filled.
		setProgress(clipBounds.height() * level / maxLevel);
	}
	
	public void setMaxLevel(int max) {
		// Does not redraw; the new maximum takes effect on the next setLevel.
		maxLevel = max;
	}
	
}
