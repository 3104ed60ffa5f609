package com.talnonor.archeo.content;

import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.talnonor.archeo.MainApplication;
import com.talnonor.archeo.content.delegates.IPlayable.PlayState;
import com.talnonor.archeo.content.overlays.AudioPlayable;
import com.talnonor.archeo.foliomodel.AudioOverlay;
import com.talnonor.archeo.folioview.FolioActivity;
import com.talnonor.archeo.utils.ActivityLifecycleService;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackManagerTest {
	private final MainApplication _app = MainApplication.getApplication();
	private final ObjectGraph _graph = _app.getApplicationGraph();
	private final MediaPlaybackManager _manager = _graph.get(MediaPlaybackManager.class);

	private void press(int keyCode) {
		_app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void mediaKeysNoiseAndActivityPauseDriveTheFocusedAudio() {
		String uri = "file:///sdcard/sound.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		AudioPlayable audio = new AudioPlayable(new AudioOverlay("sound", uri));
		_manager.setFocusContent(audio);
		assertEquals(PlayState.RESET, audio.getPlayState());
		FolioActivity activity = Robolectric.buildActivity(FolioActivity.class).get();
		ActivityLifecycleService lifecycle = _graph.get(ActivityLifecycleService.class);
		// media keys reach the manager while a FolioActivity is resumed
		lifecycle.getActivityResumedSignal().dispatch(activity);

		int[] keys = { KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
				KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY };
		PlayState[] states = { PlayState.PLAYING, PlayState.PAUSED, PlayState.PLAYING, PlayState.PAUSED, PlayState.PLAYING };
		for (int i = 0; i < keys.length; i++) {
			press(keys[i]);
			assertEquals("key " + i, states[i], audio.getPlayState());
		}
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		// the receiver MediaUtils registered hears the system's broadcast
		_app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		ShadowLooper.idleMainLooper();
		assertEquals(PlayState.PAUSED, audio.getPlayState());
		assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());

		press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertEquals(PlayState.PLAYING, audio.getPlayState());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		lifecycle.getActivityPausedSignal().dispatch(activity);
		assertEquals(PlayState.PAUSED, audio.getPlayState());
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertEquals(audio, _manager.getFocusContent());

		// paused, the manager no longer hears media keys but still hears the noisy broadcast
		press(KeyEvent.KEYCODE_MEDIA_PLAY);
		assertEquals(PlayState.PAUSED, audio.getPlayState());
		lifecycle.getActivityResumedSignal().dispatch(activity);
		// a released player is built again, where it stopped
		press(KeyEvent.KEYCODE_MEDIA_PLAY);
		assertEquals(PlayState.PLAYING, audio.getPlayState());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
		ShadowLooper.idleMainLooper();
		assertEquals(5000, players.get(1).getCurrentPositionRaw());
	}
}
