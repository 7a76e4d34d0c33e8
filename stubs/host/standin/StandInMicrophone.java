/*
 * Stand-in for the microphone's level under Robolectric, whose MediaRecorder reports no
 * amplitude: Robolectric's own ShadowMediaRecorder, plus getMaxAmplitude answering the sound
 * level that setLevel feeds. Named in src/test/resources/robolectric.properties.
 */
package standin;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class StandInMicrophone extends ShadowMediaRecorder {
	private static volatile int level;

	/** The sound reaching the microphone, as the recorder's amplitude (0 to 32767). */
	public static void setLevel(int amplitude) {
		level = amplitude;
	}

	@Implementation
	protected int getMaxAmplitude() {
		return getState() == STATE_RECORDING ? level : 0;
	}
}
