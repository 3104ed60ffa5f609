package com.talnonor.archeo.content.overlays;

import android.media.MediaPlayer;

import com.talnonor.archeo.content.IPlayableContent;
import com.talnonor.archeo.content.delegates.IPlayable;
import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.foliomodel.AudioOverlay;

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
	private int _position = 0;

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

	@Override
	public void play() {
		if (_playState == PlayState.PLAYING) {
			return;
		}
		try {
			if (_player == null) {
				_player = new MediaPlayer();
				_player.setDataSource(_audioOverlay.uri);
				_player.prepare();
				_player.seekTo(_position);
				_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						_position = 0;
						_playState = PlayState.RESET;
					}
				});
			}
			_player.start();
			_playState = PlayState.PLAYING;
		} catch (IOException e) {
			DpsLog.e(DpsLogCategory.AUDIO, e, "Can't play audio %s", _audioOverlay.id);
			release();
		}
	}

	@Override
	public void pause() {
		if (_playState == PlayState.PLAYING) {
			_player.pause();
			_playState = PlayState.PAUSED;
		}
	}

	@Override
	public void release() {
		if (_player != null) {
			_position = _playState == PlayState.RESET ? 0 : _player.getCurrentPosition();
			_player.release();
			_player = null;
		}
		if (_playState == PlayState.PLAYING) {
			_playState = PlayState.PAUSED;
		}
	}

	@Override
	public void reset() {
		release();
		_position = 0;
		_playState = PlayState.RESET;
	}
}
