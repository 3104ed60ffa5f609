/*
 * Builds article views for the current orientation. An article with an HTML asset gets an asset
 * view; otherwise it gets a scrolling strip of tile images. Audio buttons can be laid over a
 * parent view, and each one drives its own player through the shared MediaPlaybackManager.
 * scrollContentTo only acts on the scroll views that createArticleView returns for tiled articles.
 */
package com.talnonor.archeo.content;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talnonor.archeo.R;
import com.talnonor.archeo.content.delegates.IPlayable.PlayState;
import com.talnonor.archeo.content.overlays.AudioPlayable;
import com.talnonor.archeo.foliomodel.ArticleLayout;
import com.talnonor.archeo.foliomodel.Asset;
import com.talnonor.archeo.foliomodel.AudioOverlay;
import com.talnonor.archeo.foliomodel.LayoutType;
import com.talnonor.archeo.foliomodel.Tile;
import com.talnonor.archeo.folioview.controller.FolioViewUtils;
import com.talnonor.archeo.image.BitmapFactory;
import com.talnonor.archeo.model.Article;
import com.talnonor.archeo.signal.Signal;
import com.talnonor.archeo.utils.DeviceUtils;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the view of an article in the device's current orientation.
 */
@Singleton
public class ContentFactory {
	private final DeviceUtils _deviceUtils;
	private final FolioViewUtils _folioViewUtils;
	private final BitmapFactory _bitmapFactory;
	private final MediaPlaybackManager _mediaPlaybackManager;

	@Inject
	public ContentFactory(DeviceUtils deviceUtils, FolioViewUtils folioViewUtils, BitmapFactory bitmapFactory, MediaPlaybackManager mediaPlaybackManager) {
		_deviceUtils = deviceUtils;
		_folioViewUtils = folioViewUtils;
		_bitmapFactory = bitmapFactory;
		_mediaPlaybackManager = mediaPlaybackManager;
	}

	/**
	 * An HTML article gives an HtmlAssetView, already loading its asset (at the article's named anchor, if any). A
	 * tiled article gives a scroll view (horizontal for a HORIZONTAL layout) of its tiles in order, each at its own
	 * size so offsets are in tile coordinates; scroll it with scrollContentTo.
	 */
	public View createArticleView(Context context, Article article) {
		// A null asset means the article has no HTML form in this orientation, so the tiled path
		// below runs instead.
		Asset asset = article.getHtmlAsset(_deviceUtils.getCurrentOrientation());
		if (asset != null) {
			HtmlAssetView view = new HtmlAssetView(context, asset, LoadPriority.ContentType.TILE_FOREGROUND, article.getNamedAnchor(), true);
			// Loading starts before the view is attached, so the caller gets back a view that is
			// already fetching its content.
			view.getLifecycleDelegate().load();
			return view;
		}
		// Any layout other than HORIZONTAL, including a null result, gives a vertical strip.
		boolean horizontal = _folioViewUtils.getCurrentArticleLayoutPolicy(article, null) == LayoutType.HORIZONTAL;
		LinearLayout strip = new LinearLayout(context);
		strip.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		List<Tile> tiles = _folioViewUtils.getCurrentArticleTiles(article, null);
		// A null tile list yields an empty strip inside the scroller instead of a failure.
		if (tiles != null) {
			for (Tile tile : tiles) {
				ImageView image = new ImageView(context);
				// FIT_XY stretches each bitmap to its tile's bounds, so the layout size sets the
				// on-screen size, not the bitmap size.
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setImageBitmap(_bitmapFactory.getBitmap(tile.uri));
				// Each tile is sized by its bounds. For example, two 768×1024 tiles in a vertical
				// strip make it 2048 pixels tall, and an offset of 1024 lands on the top of the
				// second tile.
				strip.addView(image, new LinearLayout.LayoutParams(tile.bounds.width(), tile.bounds.height()));
			}
		}
		// Both scroll types are FrameLayouts, so one variable can hold either; the strip is its
		// only child.
		FrameLayout scroller = horizontal ? new HorizontalScrollView(context) : new ScrollView(context);
		scroller.addView(strip);
		return scroller;
	}

	/**
	 * Adds to parent a column of buttons, one per audio overlay of the article's current layout. A tap gives that
	 * audio the playback focus, then plays or pauses it; the button reads Play, or Pause while it plays.
	 */
	public void addAudioButtons(ViewGroup parent, Article article) {
		ArticleLayout layout = article.getLayout(_deviceUtils.getCurrentOrientation());
		// With no layout or no audio overlays, no column is added at all.
		if (layout == null || layout.audio.isEmpty()) {
			return;
		}
		LinearLayout column = new LinearLayout(parent.getContext());
		column.setOrientation(LinearLayout.VERTICAL);
		for (AudioOverlay overlay : layout.audio) {
			// Each overlay gets a new AudioPlayable, which the click listener and the label
			// handler share through these final locals.
			final AudioPlayable audio = new AudioPlayable(overlay);
			final Button button = new Button(parent.getContext());
			button.setText(R.string.audio_play);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Focus is handed to this audio on every tap, whether the tap pauses it or
					// plays it.
					_mediaPlaybackManager.setFocusContent(audio);
					if (audio.getPlayState() == PlayState.PLAYING) {
						audio.pause();
					} else {
						audio.play();
					}
				}
			});
			// Media keys, noise and the end of the audio change its state too; all run on the UI thread.
			audio.getPlayStateChangedSignal().add(new Signal.Handler<PlayState>() {
				@Override
				public void onDispatch(PlayState playState) {
					// PAUSED and RESET both show Play; only PLAYING shows Pause.
					button.setText(playState == PlayState.PLAYING ? R.string.audio_pause : R.string.audio_play);
				}
			});
			column.addView(button);
		}
		// The column takes only the room its buttons need.
		parent.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Scrolls a tiled article's view to offset along its axis, once it is laid out. Other views are left alone.
	 */
	public void scrollContentTo(final View view, final int offset) {
		if (view instanceof ScrollView || view instanceof HorizontalScrollView) {
			// Posting defers the scroll until after the pending layout pass. Scrolling at once
			// would be limited by a strip that has not been measured yet, and could end at 0.
			view.post(new Runnable() {
				@Override
				public void run() {
					if (view instanceof ScrollView) {
						view.scrollTo(0, offset);
					} else {
						view.scrollTo(offset, 0);
					}
				}
			});
		}
	}
}
