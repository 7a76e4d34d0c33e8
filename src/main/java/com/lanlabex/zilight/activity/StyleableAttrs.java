/*
 * Holds attribute id arrays for three custom views, each followed by int constants that give an
 * attribute's index within its array. Each constant must match the position of its id in the
 * array, since code reading attributes by index depends on that order.
 */
package com.lanlabex.zilight.activity;

public final class StyleableAttrs {

    /**
     * Two ids, indexed by the two constants below.
     */
    public final static int[] CircleButton = {
        0x7f01000b, 0x7f01000c
    };
    public final static int CircleButton_cb_color = 0;
    public final static int CircleButton_cb_pressedRingWidth = 1;

    /**
     * Ten ids; the constants NumberPicker_solidColor through
     * NumberPicker_virtualButtonPressedDrawable run 0 to 9 in array order.
     */
    public final static int[] NumberPicker = {
        0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
        0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
        0x7f010009, 0x7f01000a
    };
    public final static int NumberPicker_solidColor = 0;
    public final static int NumberPicker_selectionDivider = 1;
    public final static int NumberPicker_selectionDividerHeight = 2;
    public final static int NumberPicker_selectionDividersDistance = 3;
    public final static int NumberPicker_internalMinHeight = 4;
    public final static int NumberPicker_internalMaxHeight = 5;
    public final static int NumberPicker_internalMinWidth = 6;
    public final static int NumberPicker_internalMaxWidth = 7;
    public final static int NumberPicker_internalLayout = 8;
    public final static int NumberPicker_virtualButtonPressedDrawable = 9;

    /**
     * Eight ids indexed 0 to 7; SegmentControl_android_textSize at 0 picks the first entry.
     */
    public final static int[] SegmentControl = {
        0x01010095, 0x7f01000d, 0x7f01000e, 0x7f01000f,
        0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013
    };
    public final static int SegmentControl_android_textSize = 0;
    public final static int SegmentControl_cornerRadius = 1;
    public final static int SegmentControl_colors = 2;
    public final static int SegmentControl_texts = 3;
    public final static int SegmentControl_direction = 4;
    public final static int SegmentControl_gaps = 5;
    public final static int SegmentControl_horizonGap = 6;
    public final static int SegmentControl_verticalGap = 7;
}
