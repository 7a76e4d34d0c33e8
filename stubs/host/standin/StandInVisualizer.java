/*
 * Stand-in for the device's audio effect capabilities under Robolectric: Robolectric's own
 * ShadowVisualizer, plus the capture size range and maximum capture rate that a device reports
 * (static natives that Robolectric leaves empty), and capture, which hands FFT data of the audio
 * playing to the visualizer in use. Named in src/test/resources/robolectric.properties.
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

	private static StandInVisualizer capturing;

	@Implementation
	@Override
	protected int setDataCaptureListener(Visualizer.OnDataCaptureListener listener, int rate, boolean waveform, boolean fft) {
		capturing = this;
		return super.setDataCaptureListener(listener, rate, waveform, fft);
	}

	/** One FFT capture (real and imaginary parts from bin 0) for the visualizer's listener. */
	public static void capture(byte[] fft) {
		capturing.setSource(new VisualizerSource() {
			@Override
			public int getFft(byte[] out) {
				System.arraycopy(fft, 0, out, 0, Math.min(fft.length, out.length));
				return Visualizer.SUCCESS;
			}
		});
		capturing.triggerDataCapture();
	}
}
