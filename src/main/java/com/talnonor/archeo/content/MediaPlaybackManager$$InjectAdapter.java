/*
 * Lets Dagger build and fill MediaPlaybackManager. attach resolves the activity lifecycle and
 * media utility bindings, get constructs a manager and then injects both fields, and injectMembers
 * assigns those fields from the bindings.
 */
package com.talnonor.archeo.content;

import com.talnonor.archeo.utils.ActivityLifecycleService;
import com.talnonor.archeo.utils.MediaUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MediaPlaybackManager$$InjectAdapter extends Binding<MediaPlaybackManager> implements Provider<MediaPlaybackManager>, MembersInjector<MediaPlaybackManager> {
  private Binding<ActivityLifecycleService> _activityLifecycleService;
  private Binding<MediaUtils> _mediaUtils;

  public MediaPlaybackManager$$InjectAdapter() {
    // The provide key allows construction through get, and true registers the binding as a
    // singleton, so the graph hands out one shared instance.
    super("com.talnonor.archeo.content.MediaPlaybackManager", "members/com.talnonor.archeo.content.MediaPlaybackManager", true, MediaPlaybackManager.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("com.talnonor.archeo.utils.ActivityLifecycleService", MediaPlaybackManager.class);
    _mediaUtils = (Binding<MediaUtils>) linker.requestBinding("com.talnonor.archeo.utils.MediaUtils", MediaPlaybackManager.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_activityLifecycleService);
    injectMembersBindings.add(_mediaUtils);
  }

  @Override public MediaPlaybackManager get() {
    // The constructor may already have injected itself from the application graph; in that case
    // the call below sets both fields again.
    MediaPlaybackManager result = new MediaPlaybackManager();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(MediaPlaybackManager object) {
    object._activityLifecycleService = _activityLifecycleService.get();
    object._mediaUtils = _mediaUtils.get();
  }
}
