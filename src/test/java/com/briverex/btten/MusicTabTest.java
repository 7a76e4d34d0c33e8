/*
 * Drives the music tab (index 3) for a group of two lamps and for one lamp. Tracks come from a
 * media store the test fills with small zero-filled files; MusicListActivity picks them, and the
 * panel shows names, a play/pause icon and a circle progress. Sound arrives as a visualizer
 * capture or a microphone level. The test reads byte 1 of each lamp's latest 0x56 frame and counts
 * the level meter's drawn pixels, which needs the NATIVE graphics mode so views really draw into
 * bitmaps.
 */
package com.briverex.btten;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanlabex.zilight.activity.MusicListActivity;
import com.lanlabex.zilight.activity.R;
import com.lanlabex.zilight.manager.MediaPlayerService;
import com.lanlabex.zilight.widget.CircleProgressView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.AndroidHost;
import standin.StandInLamp;
import standin.StandInMediaStore;
import standin.StandInMicrophone;
import standin.StandInVisualizer;

/** The music player and its effect, and the microphone effect, both for a group of two. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicTabTest extends PanelTestBase {

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static int icon(View page, int id) {
		// Returns the resource id the ImageView's drawable was created from, to compare with
		// R.drawable values.
		return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static int red(StandInLamp lamp) {
		// Returns byte 1 of the latest 0x56 frame as an unsigned value from 0 to 255.
		return lamp.lastFrame(0x56)[1] & 0xFF;
	}

	private File track(String name) throws Exception {
		File file = new File(app.getFilesDir(), name);
		// The file only needs to exist; the second test deletes such files so they cannot be
		// opened.
		Files.write(file.toPath(), new byte[64]);
		return file;
	}

	@Test
	public void pickedTracksPlayAndTheirSoundDrivesTheLamps() throws Exception {
		StandInMediaStore store = StandInMediaStore.install();
		File alpha = track("alpha.mp3"), beta = track("beta.mp3");
		// Beta is added before Alpha, and the 3 s entry is added with false for music.
		store.addAudio(beta, "Beta", "Bob", "Two", 2, 200_000, true);
		store.addAudio(track("ring.ogg"), "Ring", "Phone", "Tones", 1, 3_000, false);
		store.addAudio(alpha, "Alpha", "Ann", "One", 1, 200_000, true);
		// Each MediaPlayer reports a 200 000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200_000, 0));
		StandInLamp[] lamps = {lamp(1, true), lamp(2, true)};
		BttenActivity activity = openGroupPanel(lamps);
		// The file list button, tapped before the player service has connected, opens the list.
		activity.findViewById(TabConfig.getInstance().tabLayoutIds[3]).performClick();
		View page = activity.tabController.getCurrentPage().view;
		page.findViewById(R.id.player_file_list).performClick();
		assertEquals(MusicListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		idle();

		page.findViewById(R.id.player_play).performClick();
		MusicListActivity music = Robolectric.buildActivity(MusicListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		ListView tracks = (ListView) music.findViewById(R.id.music_list_view);
		// There are two rows: the entry added with false is absent, and Beta sits at row 1
		// although it was added first, so the rows follow title order.
		assertEquals(2, tracks.getAdapter().getCount());
		assertEquals("Beta", text(tracks.getAdapter().getView(1, null, tracks), R.id.title));
		assertEquals("Bob", text(tracks.getAdapter().getView(1, null, tracks), R.id.artist));
		// Clicking rows 0 and 1 ticks both tracks, and row 1's tick_on icon confirms it.
		tracks.performItemClick(null, 0, 0);
		tracks.performItemClick(null, 1, 1);
		assertEquals(R.drawable.tick_on, icon(tracks.getAdapter().getView(1, null, tracks), R.id.music_check_view));
		// Confirming the choice starts playback with Alpha, and the play button turns into pause.
		tapOn(music, R.id.title_right_text);
		idle();
		assertEquals("Alpha", text(page, R.id.player_music_name));
		assertEquals("Ann", text(page, R.id.player_artist_name));
		assertEquals(R.drawable.selector_player_pause, icon(page, R.id.player_play));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		CircleProgressView progress = (CircleProgressView) page.findViewById(R.id.player_progress);
		// Progress counts seconds: 3 s of looper time gives 3, and the 200 000 ms duration gives a
		// private max of 200, read by reflection.
		assertEquals(3, progress.getProgress());
		java.lang.reflect.Field max = CircleProgressView.class.getDeclaredField("max");
		max.setAccessible(true);
		assertEquals(200, max.getInt(progress));

		page.findViewById(R.id.player_play).performClick();
		assertEquals(R.drawable.selector_player_play, icon(page, R.id.player_play));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// While paused for 3 s, progress stays at 3.
		assertEquals(3, progress.getProgress());
		page.findViewById(R.id.player_play).performClick();
		assertEquals(R.drawable.selector_player_pause, icon(page, R.id.player_play));

		page.findViewById(R.id.player_next).performClick();
		idle();
		assertEquals("Beta", text(page, R.id.player_music_name));
		page.findViewById(R.id.player_next).performClick();
		idle();
		// With two tracks, next wraps from Beta back to Alpha, and prev returns to Beta, shown by
		// artist Bob.
		assertEquals("Alpha", text(page, R.id.player_music_name));
		page.findViewById(R.id.player_prev).performClick();
		idle();
		assertEquals("Bob", text(page, R.id.player_artist_name));
		// One progress broadcast a second, however many tracks were started.
		long sent = progressBroadcasts();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(sent + 3, progressBroadcasts());

		// A capture with 54 in its third byte drives byte 1 of both lamps to about 128.
		StandInVisualizer.capture(new byte[]{0, 0, 54, 0});
		assertEquals(128, red(lamps[0]), 1);
		assertEquals(128, red(lamps[1]), 1);
		View segments = page.findViewById(R.id.segment_control);
		// A tap near the right end of the segment control comes first; after it, a capture with 72
		// gives the full 255.
		touch(segments, segments.getWidth() * 0.9f, segments.getHeight() / 2f);
		StandInVisualizer.capture(new byte[]{0, 0, 72, 0});
		assertEquals(255, red(lamps[0]));
		assertEquals(255, red(lamps[1]));
	}

	private long progressBroadcasts() {
		// Counts every broadcast the app has sent with the progress action, across the whole test.
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(intent -> "com.lanlabex.zilight.manager.MediaPlayerService.UPDATE_PROGRESS".equals(intent.getAction())).count();
	}

	@Test
	public void tracksThatCantBeOpenedStopPlayback() throws Exception {
		// Players that fail in a wrong state as a device's do, in a player service built with them.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		AndroidHost.registerService(app, MediaPlayerService.class, Robolectric.buildService(MediaPlayerService.class).create().get().onBind(null));
		StandInMediaStore store = StandInMediaStore.install();
		File alpha = track("alpha.mp3"), beta = track("beta.mp3");
		store.addAudio(alpha, "Alpha", "Ann", "One", 1, 200_000, true);
		store.addAudio(beta, "Beta", "Bob", "Two", 2, 200_000, true);
		View page = tab(openLampPanel(lamp(1, true)), 3).view;
		page.findViewById(R.id.player_play).performClick();
		MusicListActivity music = Robolectric.buildActivity(MusicListActivity.class,
				shadowOf((BttenActivity) page.getContext()).getNextStartedActivity()).setup().get();
		ListView tracks = (ListView) music.findViewById(R.id.music_list_view);
		tracks.performItemClick(null, 0, 0);
		tracks.performItemClick(null, 1, 1);
		// Both files are deleted after being picked, so neither can be opened when playback
		// starts.
		alpha.delete();
		beta.delete();
		tapOn(music, R.id.title_right_text);
		idle();
		assertEquals("Alpha", text(page, R.id.player_music_name));
		// Alpha's name still shows, but no progress broadcast is ever sent.
		assertEquals(0, progressBroadcasts());
	}

	/** The filled height of the level meter, in pixels of its volume colour. */
	private static int meter(View page) {
		View meter = page.findViewById(R.id.mic_record_volume);
		Bitmap bitmap = Bitmap.createBitmap(meter.getWidth(), meter.getHeight(), Bitmap.Config.ARGB_8888);
		meter.draw(new Canvas(bitmap));
		int filled = 0;
		for (int y = 0; y < bitmap.getHeight(); y++) {
			// Only exact matches of the colour count, which the callers allow for with a tolerance
			// of 2.
			filled += bitmap.getPixel(bitmap.getWidth() / 2, y) == 0xFF43A047 ? 1 : 0;
		}
		return filled;
	}

	/** Lets the service's 70 ms sampling timer run until the lamps show a sample (2 s at most). */
	private static void sample(java.util.function.BooleanSupplier seen) throws InterruptedException {
		// Stops early once seen holds; after 40 rounds it returns anyway, and the asserts that
		// follow fail on the last values.
		for (int i = 0; i < 40 && !seen.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	@Test
	public void microphoneLevelDrivesTheLampsAndTheMeterScaledByTheBar() throws Exception {
		StandInLamp[] lamps = {lamp(1, true), lamp(2, true)};
		BttenActivity activity = openGroupPanel(lamps);
		View page = tab(activity, 3).view;
		// Switches the tab from the player to microphone mode.
		page.findViewById(R.id.switch_music_mode_btn).performClick();
		idle();
		assertEquals(View.VISIBLE, page.findViewById(R.id.mic_control_view).getVisibility());

		StandInMicrophone.setLevel(2460);
		sample(() -> lamps[1].lastFrame(0x56) != null);
		assertEquals(51, red(lamps[0]), 1);
		assertEquals(51, red(lamps[1]), 1);
		// A level of 2460 gives byte 1 about 51 and a meter 60 px high.
		assertEquals(60, meter(page), 2);

		((SeekBar) page.findViewById(R.id.recorder_seekbar_vol)).setProgress(6);
		sample(() -> red(lamps[1]) > 100);
		assertEquals(128, red(lamps[0]), 1);
		assertEquals(128, red(lamps[1]), 1);
		assertEquals(120, meter(page), 2);

		// Back on the player the microphone no longer drives the lamps: a loud level held for 150
		// ms, more than two 70 ms samples, adds no frame.
		page.findViewById(R.id.switch_music_mode_btn).performClick();
		idle();
		int frames = lamps[0].frames.size();
		StandInMicrophone.setLevel(20000);
		Thread.sleep(150);
		idle();
		assertEquals(frames, lamps[0].frames.size());
	}
}
