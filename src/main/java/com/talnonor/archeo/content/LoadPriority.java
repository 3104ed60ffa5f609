/*
 * Orders content loading, where compareTo returns a negative value when this item should load
 * before the other. A null other always ranks lower. TILE_BACKGROUND content wins first, then the
 * later lifecycle state, then the smaller sub priority, and finally the later content type.
 */
package com.talnonor.archeo.content;

import com.talnonor.archeo.content.delegates.IContentLifecycle;

public class LoadPriority implements Comparable<LoadPriority> {
	public LoadPriority(ContentType contentType, IContentLifecycle.LifecycleState lifecycleState, int subPriority) {		
		_contentType = contentType;
		_lifecycleState = lifecycleState;
		_subPriority = subPriority;
	}
	
	@Override
	public int compareTo(LoadPriority other) { 
		// negative value priority is greater than other
		// positive value priority is less than
		// 0 equal priority
		
		if (other == null) {
			//other is null (means it doesn't have a priority and does by default)
			return -1;
		}
		
		// content type takes precedence first 
		else {
            // TILE_BACKGROUND outranks every other type whatever its lifecycle state; two
            // TILE_BACKGROUND items fall through to the state comparison.
            if(_contentType == ContentType.TILE_BACKGROUND && other._contentType != ContentType.TILE_BACKGROUND) {
                return -1;
            }
            else if(_contentType != ContentType.TILE_BACKGROUND && other._contentType == ContentType.TILE_BACKGROUND) {
                return 1;
            }

			// A lifecycle state later in its enum outranks an earlier one.
			if (_lifecycleState.ordinal() > other._lifecycleState.ordinal()) {
				return -1;
			}
			else if (other._lifecycleState.ordinal() > _lifecycleState.ordinal()){
				return 1;
			} 
			else {
				//States Equal, checking sub priority
				int diff = _subPriority - other._subPriority;
				
				// The smaller sub priority ranks higher: 2 against 5 gives diff -3 and a result of
				// -1. On a tie the later content type wins, so TILE_FOREGROUND (ordinal 3) against
				// OVERLAY (ordinal 2) returns 2 - 3 = -1.
				if (diff > 0) {
					return 1;
				}
				else if (diff < 0)  {
					return -1;
				}
				else {
					// Priorities Equal
					return other._contentType.ordinal() - _contentType.ordinal();
				}
			}
		}
	}
	
	public ContentType getContentType() {
		return _contentType;
	}
	
	public IContentLifecycle.LifecycleState getLifecycleState() {
		return _lifecycleState;
	}
	
	public int getSubPriority() {
		return _subPriority;
	}
	
	@Override
	public String toString() {
		return "content type:" + _contentType +
			   ", lifecycle state:" + _lifecycleState +
			   ", sub priority:" + _subPriority;
	}
	
	/**
	 * Declaration order matters, because compareTo uses these ordinals as its final tie-break.
	 */
	public static enum ContentType {
		OVERLAY_VIEWPORT,
		TILE_VIEWPORT,
		OVERLAY,
		TILE_FOREGROUND,
		OVERLAY_BACKGROUND,
		TILE_BACKGROUND,
	}
	
	private final IContentLifecycle.LifecycleState _lifecycleState;
	private final ContentType _contentType;
	private final int _subPriority;
}
