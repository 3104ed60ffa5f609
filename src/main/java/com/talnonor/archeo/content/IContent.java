/*
 * Contract for content that exposes its view, lifecycle delegate, memory estimate per lifecycle
 * state and a layer type setter.
 */
package com.talnonor.archeo.content;

import android.view.View;

import com.talnonor.archeo.content.delegates.IContentLifecycle;

public interface IContent {
	IContentLifecycle getLifecycleDelegate();
	View getView();
	int getMemoryEstimate(IContentLifecycle.LifecycleState lifecycleState);
	boolean setLayerType(int layerType);
}
