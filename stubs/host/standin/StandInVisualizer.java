/*
 * Stand-in for the device's audio effect capabilities under Robolectric: Robolectric's own
 * ShadowVisualizer, plus the capture size range and maximum capture rate that a device reports
 * (static natives that Robolectric leaves empty). Named in src/test/resources/robolectric.properties.
 */
package standin;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

@Implements(Visualizer.class)
public class StandInVisualizer extends ShadowVisualizer {
	@Implementation
	protected static int[] getCaptureSizeRange() {
		return new int[]{128, 1024};
	}

	@Implementation
	protected static int getMaxCaptureRate() {
		return 20000;
	}
}
