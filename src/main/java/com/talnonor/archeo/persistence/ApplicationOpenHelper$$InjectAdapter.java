/*
 * Dagger binding that builds ApplicationOpenHelper in two stages. The Context goes to the
 * constructor, then injectMembers sets the UpgradeHelper field and runs members injection for the
 * OrmLiteSqliteOpenHelper superclass. getDependencies splits the three bindings the same way, with
 * the constructor dependency in one set and the member dependencies in the other.
 */
package com.talnonor.archeo.persistence;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ApplicationOpenHelper$$InjectAdapter extends Binding<ApplicationOpenHelper> implements Provider<ApplicationOpenHelper>, MembersInjector<ApplicationOpenHelper> {
  private Binding<Context> context;
  private Binding<UpgradeHelper> _upgradeHelper;
  private Binding<OrmLiteSqliteOpenHelper> supertype;

  public ApplicationOpenHelper$$InjectAdapter() {
    super("com.talnonor.archeo.persistence.ApplicationOpenHelper", "members/com.talnonor.archeo.persistence.ApplicationOpenHelper", true, ApplicationOpenHelper.class);
  }

  @Override public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationOpenHelper.class);
    _upgradeHelper = (Binding<UpgradeHelper>) linker.requestBinding("com.talnonor.archeo.persistence.UpgradeHelper", ApplicationOpenHelper.class);
    // The members/ key asks for field injection into an existing object, not for a new instance.
    supertype = (Binding<OrmLiteSqliteOpenHelper>) linker.requestBinding("members/com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper", ApplicationOpenHelper.class, false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    injectMembersBindings.add(_upgradeHelper);
    injectMembersBindings.add(supertype);
  }

  @Override public ApplicationOpenHelper get() {
    ApplicationOpenHelper result = new ApplicationOpenHelper(context.get());
    // Required because _upgradeHelper is a field, not a constructor argument; skipping this would
    // leave onUpgrade calling upgradeDatabase on null.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ApplicationOpenHelper object) {
    object._upgradeHelper = _upgradeHelper.get();
    supertype.injectMembers(object);
  }
}
