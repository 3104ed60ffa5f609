/*
 * Contract for content whose view can be scaled by a factor within a viewport; the default scaling
 * factor is 1.
 */
package com.talnonor.archeo.content;

import android.graphics.Rect;
import android.view.View;

public interface IScalableContent {
	float DEFAULT_SCALING_FACTOR = 1;

    View getView();
    void setScalingFactor(float scalingFactor, float baseScalingFactor, Rect viewport, boolean animated);
    void setViewportWhenScaled(Rect viewportWhenScaled, boolean clearBounds);
}
