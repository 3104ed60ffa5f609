/*
 * Wraps one audio overlay in a MediaPlayer created only when needed, tracks RESET, PLAYING and
 * PAUSED itself, and raises a signal on every change. The saved position carries playback across
 * player instances: release stores it, the next play seeks to it, and both completion and reset
 * set it back to zero.
 */
package com.talnonor.archeo.content.overlays;

import android.media.MediaPlayer;

import com.talnonor.archeo.content.IPlayableContent;
import com.talnonor.archeo.content.delegates.IPlayable;
import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.foliomodel.AudioOverlay;
import com.talnonor.archeo.signal.Signal;

import java.io.IOException;

/**
 * Plays the audio file of an AudioOverlay with a MediaPlayer, created on play and freed on
 * release or reset.
 */
public class AudioPlayable implements IPlayableContent, IPlayable {
	// ============================================================================================
	// Fields
	// ============================================================================================
	private final AudioOverlay _audioOverlay;
	private MediaPlayer _player = null;
	private PlayState _playState = PlayState.RESET;
	/**
	 * Milliseconds into the audio at which to resume when a new player is built.
	 */
	private int _position = 0;
	private final Signal<PlayState> _playStateChangedSignal = new Signal<PlayState>();

	public AudioPlayable(AudioOverlay audioOverlay) {
		_audioOverlay = audioOverlay;
	}

	public AudioOverlay getAudioOverlay() {
		return _audioOverlay;
	}

	@Override
	public IPlayable getPlayDelegate() {
		return this;
	}

	@Override
	public PlayState getPlayState() {
		return _playState;
	}

	/** Dispatches the new state whenever it changes, on the thread that changed it. */
	public Signal<PlayState> getPlayStateChangedSignal() {
		return _playStateChangedSignal;
	}

	private void setPlayState(PlayState playState) {
		// Setting a state equal to the current one dispatches nothing, so listeners see only real
		// transitions.
		if (_playState != playState) {
			_playState = playState;
			_playStateChangedSignal.dispatch(playState);
		}
	}

	@Override
	public void play() {
		// When already playing, play does not start the player again and sends no duplicate
		// signal.
		if (_playState == PlayState.PLAYING) {
			return;
		}
		try {
			if (_player == null) {
				_player = new MediaPlayer();
				_player.setDataSource(_audioOverlay.uri);
				// prepare is synchronous, so play blocks the calling thread until the file is
				// ready.
				_player.prepare();
				// After a release mid-track, for example at 42000 ms, the new player resumes at
				// 42000; after a reset or a completion it starts at 0.
				_player.seekTo(_position);
				_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						// The player is kept after it finishes. A later play calls start on it,
						// and a MediaPlayer restarts from the beginning after completion.
						_position = 0;
						setPlayState(PlayState.RESET);
					}
				});
			}
			_player.start();
			setPlayState(PlayState.PLAYING);
		} catch (IOException e) {
			DpsLog.e(DpsLogCategory.AUDIO, e, "Can't play audio %s", _audioOverlay.id);
			// Any partly built player is freed, so the next play tries again from scratch.
			release();
		}
	}

	@Override
	public void pause() {
		if (_playState == PlayState.PLAYING) {
			// pause is called only in the PLAYING state, which also guarantees that the player
			// exists here.
			_player.pause();
			setPlayState(PlayState.PAUSED);
		}
	}

	@Override
	public void release() {
		if (_player != null) {
			// In the RESET state, as after a completion, 0 is saved instead of the player's end
			// position.
			_position = _playState == PlayState.RESET ? 0 : _player.getCurrentPosition();
			_player.release();
			_player = null;
		}
		// Releasing while playing reports PAUSED, because the sound has stopped but the position
		// is kept.
		if (_playState == PlayState.PLAYING) {
			setPlayState(PlayState.PAUSED);
		}
	}

	@Override
	public void reset() {
		release();
		// The position is zeroed after release, because release may have just saved the current
		// one.
		_position = 0;
		setPlayState(PlayState.RESET);
	}
}
