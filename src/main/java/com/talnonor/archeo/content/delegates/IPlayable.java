/*
 * Contract for playing, pausing and freeing a player, with getPlayState reporting one of three
 * states.
 */
package com.talnonor.archeo.content.delegates;

/**
 * Playback of one piece of content, driven by MediaPlaybackManager.
 */
public interface IPlayable {
	enum PlayState { RESET, PLAYING, PAUSED }

	void play();
	void pause();
	/** Frees the player; a later play() continues from the same position. */
	void release();
	/** Frees the player and goes back to the start. */
	void reset();
	PlayState getPlayState();
}
