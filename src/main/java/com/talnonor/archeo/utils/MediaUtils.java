/*
 * Registers receivers on the injected Context, so each registration is dynamic and lasts until it
 * is unregistered.
 */
package com.talnonor.archeo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Registers receivers for the system's audio broadcasts.
 */
@Singleton
public class MediaUtils {
	private final Context _context;

	@Inject
	public MediaUtils(Context context) {
		_context = context;
	}

	public void registerAudioBecomingNoisyReceiver(BroadcastReceiver receiver) {
		_context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
	}

	/**
	 * Media-button broadcasts reach the receiver instance that asked for them, not a new one built from the manifest.
	 */
	public void registerMediaButtonEventReceiver(BroadcastReceiver receiver) {
		_context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
	}

	/**
	 * unregisterReceiver drops every filter of the receiver, so its becoming-noisy filter is registered again.
	 */
	public void unregisterMediaButtonEventReceiver(BroadcastReceiver receiver) {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so this call must follow a registration.
		_context.unregisterReceiver(receiver);
		registerAudioBecomingNoisyReceiver(receiver);
	}
}
