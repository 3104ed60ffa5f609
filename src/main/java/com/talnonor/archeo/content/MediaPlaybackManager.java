/*
 * Holds the one playable content that has media focus and turns media-button and
 * audio-becoming-noisy broadcasts into play and pause calls on its play delegate. The constructor
 * injects itself, registers for the noisy broadcast and subscribes to activity resume, pause and
 * destroy signals. While a FolioActivity is resumed the manager receives media-button events. When
 * that activity pauses, the focus content is paused and released, and it is dropped only if the
 * activity is finishing. Callers change focus through setFocusContent, reset and
 * onFocusArticleChanged.
 */
package com.talnonor.archeo.content;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.talnonor.archeo.MainApplication;
import com.talnonor.archeo.content.delegates.IPlayable;
import com.talnonor.archeo.content.overlays.AudioPlayable;
import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.foliomodel.AudioOverlay;
import com.talnonor.archeo.folioview.FolioActivity;
import com.talnonor.archeo.signal.Signal;
import com.talnonor.archeo.utils.ActivityLifecycleService;
import com.talnonor.archeo.utils.MediaUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.jcip.annotations.GuardedBy;

@Singleton
public class MediaPlaybackManager extends BroadcastReceiver {
	
	@Inject
    public MediaPlaybackManager() {	
		// Without an application object nothing is injected here, so the fields stay null, no
		// receiver is registered and the signal subscriptions below are skipped.
		if (MainApplication.getApplication() != null) {
			MainApplication.getApplication().getApplicationGraph().inject(this);
			_mediaUtils.registerAudioBecomingNoisyReceiver(this);
		}
		
		if (_activityLifecycleService != null) {
			if (_activityLifecycleService.getActivityResumedSignal() != null) {
				// Field initializers run before this constructor body, so the handlers added here
				// are never null.
				_activityLifecycleService.getActivityResumedSignal().add(_activityResumedHandler); 
			}
			
			if (_activityLifecycleService.getActivityPausedSignal() != null) {
				_activityLifecycleService.getActivityPausedSignal().add(_activityPausedHandler); 
			}
			
			if (_activityLifecycleService.getActivityDestroyedSignal() != null) {
				_activityLifecycleService.getActivityDestroyedSignal().add(_activityDestroyedHandler);
			}
		}
	}
	
	/**
	 * Setting the same content does nothing. Replacing content pauses and releases the old one, and
	 * resets it too when reset is true.
	 */
	public void setFocusContent(IPlayableContent focusContent, boolean reset) {
		// Content is compared by identity; passing null pauses and releases the old content and
		// leaves no focus.
		if (_focusContent != focusContent) {
			if (_focusContent != null) {
				_focusContent.getPlayDelegate().pause();
				_focusContent.getPlayDelegate().release();
				if (reset) {
					_focusContent.getPlayDelegate().reset();
				}
			}
			
			_focusContent = focusContent;
		}
	}
	
	public void setFocusContent(IPlayableContent focusContent) {
		setFocusContent(focusContent, false);
	}
	
	/**
	 * Resets the focused delegate without pausing or releasing it first, then clears focus.
	 */
	void reset() {
		if (_focusContent != null) {
			_focusContent.getPlayDelegate().reset();
			_focusContent = null;
		}
	}
	
	/**
	 * Unlike reset, this pauses and releases the delegate but never calls reset on it.
	 */
	public void onFocusArticleChanged() {
        if(_focusContent != null) {
            _focusContent.getPlayDelegate().pause();
            _focusContent.getPlayDelegate().release();
            _focusContent = null;
        }
	}
	
	public IPlayableContent getFocusContent() {
		return _focusContent;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts are ignored unless the focus content is an AudioPlayable, whose overlay id
		// goes into each log line.
		if (_focusContent != null && _focusContent instanceof AudioPlayable) {
			IPlayable playDelegate = _focusContent.getPlayDelegate();
			AudioOverlay audioOverlay = ((AudioPlayable)_focusContent).getAudioOverlay();
		
			String action = intent.getAction();
			
			if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
				KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
				
				// Key-up events map to KEYCODE_UNKNOWN, which matches no case, so each press acts
				// only once, on key-down.
				switch(keyEvent.getAction() == KeyEvent.ACTION_DOWN ? keyEvent.getKeyCode() : KeyEvent.KEYCODE_UNKNOWN) {
					case KeyEvent.KEYCODE_MEDIA_PLAY:
						DpsLog.d(DpsLogCategory.AUDIO, "Received PLAY key event. Playing audio. %s", audioOverlay.id);
						playDelegate.play();
						
					break;
					
					case KeyEvent.KEYCODE_MEDIA_PAUSE:
						DpsLog.d(DpsLogCategory.AUDIO, "Received PAUSE key event. Pausing audio. %s", audioOverlay.id);
						playDelegate.pause();
						
					break;
					
					case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
						// Toggles playback: PAUSED or RESET starts it, PLAYING pauses it, and any
						// other state is left alone.
						switch(playDelegate.getPlayState()) {
							case PAUSED:
								/* fall through */
							case RESET:
								DpsLog.d(DpsLogCategory.AUDIO, "Received PLAY_PAUSE key event while audio was paused or reset. Playing audio. %s", audioOverlay.id);
								playDelegate.play();
								
							break;
							
							case PLAYING:
								DpsLog.d(DpsLogCategory.AUDIO, "Received PLAY_PAUSE key event while audio was playing. Pausing audio. %s", audioOverlay.id);
								playDelegate.pause();
								
							break;
							
							default:
								
							break;
						}
						
					break;
				}
			}
			else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
				// The platform sends this when audio output may move to the speaker, for example
				// when headphones are unplugged, so playback pauses.
				DpsLog.d(DpsLogCategory.AUDIO, "Received ACTION_AUDIO_BECOMING_NOISY event. Audio output may have changed. Pausing audio. %s", audioOverlay.id);
				playDelegate.pause();
			}				
		}
	}
	
	@Inject ActivityLifecycleService _activityLifecycleService;
    @Inject MediaUtils _mediaUtils;
	
	/**
	 * Set by setFocusContent, and cleared by reset, onFocusArticleChanged and a finishing activity
	 * pause.
	 */
	@GuardedBy("this") private IPlayableContent _focusContent = null;
	
	/**
	 * Media-button events are routed here only while a FolioActivity is in the foreground; other
	 * activities are ignored.
	 */
	private final Signal.Handler<Activity> _activityResumedHandler = new Signal.Handler<Activity>() {
		@Override
		public void onDispatch(Activity activity) {
			if (activity instanceof FolioActivity) {
				_mediaUtils.registerMediaButtonEventReceiver(MediaPlaybackManager.this);
			}
		}
	};
	
	private final Signal.Handler<Activity> _activityPausedHandler = new Signal.Handler<Activity>() {
		@Override
		public void onDispatch(Activity activity) {
			if (activity instanceof FolioActivity) {
                _mediaUtils.unregisterMediaButtonEventReceiver(MediaPlaybackManager.this);

				// After a pause that is not finishing, the content stays focused, now paused and
				// released, so it is still the focus when the activity returns.
				if (_focusContent != null) {
					_focusContent.getPlayDelegate().pause();
					_focusContent.getPlayDelegate().release();
					
					if (activity.isFinishing()) {
						_focusContent = null;	
					}				
				}				
			}
		}
	};
	
	private final Signal.Handler<Activity> _activityDestroyedHandler = new Signal.Handler<Activity>() {
		@Override
		public void onDispatch(Activity activity) {
			if (activity instanceof FolioActivity) {
				if (activity.isFinishing()) {
				}
			}
		}
	};
}
