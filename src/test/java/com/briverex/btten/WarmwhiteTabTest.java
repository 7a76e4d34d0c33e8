/*
 * Checks the warm white tab of a single-lamp panel: the min and max buttons and a touch on the
 * ring each send a 0x56 frame with the level, and the sample's drawn centre pixel changes with it.
 * A second test saves the ring's view state, restores it into a new picker before any layout, and
 * draws that picker at two sizes. Native graphics mode makes draw() really paint into the bitmaps
 * read back.
 */
package com.briverex.btten;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.widget.WarmwhitePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInLamp;

/** The ring picker and the min / max buttons send warm white levels; the sample follows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarmwhiteTabTest extends PanelTestBase {

	/**
	 * Draws the sample into a bitmap of the view's own size and reads the centre pixel. The view
	 * must already be laid out, because a zero width or height makes createBitmap throw.
	 */
	private static int sampleColour(BttenActivity activity) {
		View sample = activity.findViewById(R.id.sampleBtn);
		Bitmap bitmap = Bitmap.createBitmap(sample.getWidth(), sample.getHeight(), Bitmap.Config.ARGB_8888);
		sample.draw(new Canvas(bitmap));
		return bitmap.getPixel(sample.getWidth() / 2, sample.getHeight() / 2);
	}

	@Test
	public void ringAndButtonsSendTheLevelAndTheSampleShowsIt() {
		StandInLamp lamp = lamp(1, true);
		BttenActivity activity = openLampPanel(lamp);
		tab(activity, 1);
		activity.findViewById(R.id.minWarmwhite).performClick();
		// The fifth frame byte carries the level: 01 for min, FF for max, and 80 after the ring
		// touch, which the lamp also records as 128.
		assertEquals("56 00 00 00 01 0F AA", hex(lamp.lastFrame(0x56)));
		assertEquals(0xFF1E1D05, sampleColour(activity));
		activity.findViewById(R.id.maxWarmwhite).performClick();
		assertEquals("56 00 00 00 FF 0F AA", hex(lamp.lastFrame(0x56)));
		assertEquals(0xFFF8F429, sampleColour(activity));

		WarmwhitePicker ring = (WarmwhitePicker) activity.findViewById(R.id.warmwhite_picker);
		// A touch straight above centre by 0.375 of the width hits the ring there and sends 0x80.
		touch(ring, ring.getWidth() / 2f, ring.getHeight() / 2f - ring.getWidth() * 0.375f);
		assertEquals("56 00 00 00 80 0F AA", hex(lamp.lastFrame(0x56)));
		assertEquals(128, lamp.warmWhite);
	}

	private static Bitmap laidOut(WarmwhitePicker ring, int size) {
		// EXACTLY specs force a size × size measure, and layout places it at the origin, so the
		// same picker can be laid out again at another size before each draw.
		ring.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
		ring.layout(0, 0, size, size);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		ring.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void ringKeepsARestoredLevelAndRedrawsAtANewSize() {
		BttenActivity activity = openLampPanel(lamp(1, true));
		tab(activity, 1);
		WarmwhitePicker ring = (WarmwhitePicker) activity.findViewById(R.id.warmwhite_picker);
		touch(ring, ring.getWidth() / 2f, ring.getHeight() / 2f - ring.getWidth() * 0.375f);
		SparseArray<Parcelable> state = new SparseArray<>();
		// saveHierarchyState stores the ring's state under its view id.
		ring.saveHierarchyState(state);

		// Restored before its first layout, as a recreated screen does.
		WarmwhitePicker restored = new WarmwhitePicker(activity);
		// restoreHierarchyState looks state up by id, so without the same id the saved level would
		// not be found.
		restored.setId(R.id.warmwhite_picker);
		restored.restoreHierarchyState(state);
		laidOut(restored, 400);
		// The level survives a restore that happens before the first layout.
		assertEquals(128, restored.getValue());
		// Measured again smaller: the ring shrinks with the view, its corner stays clear.
		assertEquals(0, laidOut(restored, 200).getPixel(2, 2));
	}
}
