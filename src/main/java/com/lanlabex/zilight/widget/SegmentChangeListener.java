package com.lanlabex.zilight.widget;

/**
 * Told the index of the segment a tap on a SegmentControl selected.
 */
public interface SegmentChangeListener {
	public void onSegmentChanged(int index);
}
