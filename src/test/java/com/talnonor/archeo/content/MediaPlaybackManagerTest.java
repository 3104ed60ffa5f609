/*
 * Drives the sample folio's audio overlay through its Play button, media-key broadcasts, the
 * audio-becoming-noisy broadcast, navigation and activity pause/resume. tapPlay registers the
 * audio file with ShadowMediaPlayer and opens the folio. It then taps Play and checks that the
 * overlay has the manager's focus and is playing. Every created player shadow goes into _players
 * in creation order: index 0 is the first player, and index 1 is the one rebuilt after a release.
 */
package com.talnonor.archeo.content;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.Button;

import com.talnonor.archeo.MainApplication;
import com.talnonor.archeo.R;
import com.talnonor.archeo.content.delegates.IPlayable.PlayState;
import com.talnonor.archeo.content.overlays.AudioPlayable;
import com.talnonor.archeo.folioview.FolioActivity;
import com.talnonor.archeo.folioview.FolioTestSupport;
import com.talnonor.archeo.folioview.controller.NavigationController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The sample folio's first article has an audio overlay; its Play button gives that audio the manager's focus.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackManagerTest {
	private final MainApplication _app = MainApplication.getApplication();
	private final MediaPlaybackManager _manager = _app.getApplicationGraph().get(MediaPlaybackManager.class);
	private final List<ShadowMediaPlayer> _players = new ArrayList<ShadowMediaPlayer>();
	private FolioActivity _activity;
	private Button _button;
	private AudioPlayable _audio;

	/** Opens the sample folio and taps the Play button of its first article. */
	private void tapPlay() throws InterruptedException {
		String uri = Uri.fromFile(new File("src/test/resources/sample-folio/intro/welcome.wav").getAbsoluteFile()).toString();
		// Registers the file as a known source, lasting 100 ms with no preparation delay, so the
		// shadow player can be prepared and started.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> _players.add(shadow));
		_activity = FolioTestSupport.open("Folio.xml");
		_button = FolioTestSupport.find(_activity, Button.class);
		assertEquals(_activity.getString(R.string.audio_play), _button.getText().toString());
		_button.performClick();
		// The focus content is read from the manager rather than the view, so these checks test
		// that the tap gave the overlay focus.
		_audio = (AudioPlayable) _manager.getFocusContent();
		assertEquals("welcome", _audio.getAudioOverlay().id);
		assertEquals(PlayState.PLAYING, _audio.getPlayState());
		assertEquals(ShadowMediaPlayer.State.STARTED, _players.get(0).getState());
		assertEquals(_activity.getString(R.string.audio_pause), _button.getText().toString());
	}

	/** One press: its key-down and its key-up. */
	private void press(int keyCode) {
		// Each key is sent as a down broadcast followed by an up broadcast. The main looper is
		// idled once, after both.
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			_app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
		}
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theButtonFocusesTheAudioWhichMediaKeysAndNoiseDriveUntilTheArticleChanges() throws Exception {
		tapPlay();
		int[] keys = { KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PAUSE,
				KeyEvent.KEYCODE_MEDIA_PLAY };
		// Expected state after each key in turn: PLAYING becomes PAUSED, then PLAYING again, then
		// PAUSED by an explicit pause, then PLAYING by an explicit play.
		PlayState[] states = { PlayState.PAUSED, PlayState.PLAYING, PlayState.PAUSED, PlayState.PLAYING };
		for (int i = 0; i < keys.length; i++) {
			press(keys[i]);
			assertEquals("press " + i, states[i], _audio.getPlayState());
		}
		press(KeyEvent.KEYCODE_MEDIA_PAUSE);
		// The button label follows a pause from a media key, not only its own clicks.
		assertEquals(_activity.getString(R.string.audio_play), _button.getText().toString());
		// Playback is resumed so that the noisy broadcast below has a playing audio to pause.
		press(KeyEvent.KEYCODE_MEDIA_PLAY);

		_app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		ShadowLooper.idleMainLooper();
		assertEquals(PlayState.PAUSED, _audio.getPlayState());
		assertEquals(ShadowMediaPlayer.State.PAUSED, _players.get(0).getState());

		// the button plays a paused audio and pauses a playing one
		_button.performClick();
		_button.performClick();
		assertEquals(PlayState.PAUSED, _audio.getPlayState());
		assertEquals(_activity.getString(R.string.audio_play), _button.getText().toString());

		// The audio is played again, so navigation is shown to pause and release an audio that is
		// playing.
		_button.performClick();
		// moving to another article releases the audio and takes its button away
		_app.getApplicationGraph().get(NavigationController.class).setFolioPosition(1);
		ShadowLooper.idleMainLooper();
		assertNull(_manager.getFocusContent());
		assertEquals(PlayState.PAUSED, _audio.getPlayState());
		assertEquals(ShadowMediaPlayer.State.END, _players.get(0).getState());
		assertNull(FolioTestSupport.find(_activity, Button.class));
	}

	@Test
	public void pausingTheActivityReleasesTheAudioAndMediaKeysReachItOnlyWhileResumed() throws Exception {
		tapPlay();
		// Advances the clock by 50 ms while the audio plays, so the player's position is 50 when
		// it is released.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		FolioTestSupport.controller.pause();
		assertEquals(PlayState.PAUSED, _audio.getPlayState());
		assertEquals(ShadowMediaPlayer.State.END, _players.get(0).getState());
		// A pause releases the player but keeps the audio as the focus content.
		assertEquals(_audio, _manager.getFocusContent());

		// While the activity is paused, a play key does not change the state.
		press(KeyEvent.KEYCODE_MEDIA_PLAY);
		assertEquals(PlayState.PAUSED, _audio.getPlayState());
		FolioTestSupport.controller.resume();
		// a released player is built again, where it stopped
		press(KeyEvent.KEYCODE_MEDIA_PLAY);
		assertEquals(PlayState.PLAYING, _audio.getPlayState());
		assertEquals(ShadowMediaPlayer.State.STARTED, _players.get(1).getState());
		// The rebuilt player resumes at the 50 ms reached before the pause.
		assertEquals(50, _players.get(1).getCurrentPositionRaw());
	}
}
