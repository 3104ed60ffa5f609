/*
 * Marks content that can be played, by handing out its play delegate.
 */
package com.talnonor.archeo.content;

import com.talnonor.archeo.content.delegates.IPlayable;

public interface IPlayableContent {
	IPlayable getPlayDelegate();
}
