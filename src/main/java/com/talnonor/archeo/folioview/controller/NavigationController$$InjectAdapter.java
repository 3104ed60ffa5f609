/*
 * Supplies NavigationController instances to a Dagger 1 object graph. attach asks the Linker for
 * the three dependency bindings by key, and getDependencies reports them so the graph can link
 * them. get builds an instance with the no-argument constructor, then fills its fields through
 * injectMembers. attach must run before get or injectMembers, since both read the bindings it
 * stores.
 */
package com.talnonor.archeo.folioview.controller;

import com.talnonor.archeo.folioview.model.FolioViewModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<NavigationController>} implementation which constructs
 * a NavigationController and injects its fields.
 */
public final class NavigationController$$InjectAdapter extends Binding<NavigationController>
    implements Provider<NavigationController>, MembersInjector<NavigationController>
{
	// ===========================================================
	// Fields
	// ===========================================================

	private Binding<FolioViewUtils> _folioViewUtils;
	private Binding<FolioViewModel> _folioViewModel;
	private Binding<ViewControllerFactory> _controllerFactory;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	public NavigationController$$InjectAdapter()
	{
		// The strings are the provide key and the members-injection key, and true marks the
		// binding as a singleton, matching the @Singleton on NavigationController.
		super("com.talnonor.archeo.folioview.controller.NavigationController", 
			  "members/com.talnonor.archeo.folioview.controller.NavigationController", 
			  true, 
			  NavigationController.class);
	}
	
	// ===========================================================
	// Override/Implement
	// ===========================================================
	
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker)
	{
		_folioViewUtils = 
				(Binding<FolioViewUtils>) linker.requestBinding("com.talnonor.archeo.folioview.controller.FolioViewUtils", 
																NavigationController.class);
		_folioViewModel = 
				(Binding<FolioViewModel>)linker.requestBinding("com.talnonor.archeo.folioview.model.FolioViewModel", 
															   NavigationController.class);
		_controllerFactory = 
				(Binding<ViewControllerFactory>)linker.requestBinding("com.talnonor.archeo.folioview.controller.ViewControllerFactory", 
																	  NavigationController.class);
	}
	
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
	{
		// All three go in the members-injection set only, because the constructor takes no
		// arguments and every dependency arrives through field injection.
		injectMembersBindings.add(_folioViewUtils);
		injectMembersBindings.add(_folioViewModel);
		injectMembersBindings.add(_controllerFactory);
	}
	
	@Override
	public NavigationController get()
	{
		NavigationController result = new NavigationController();
		injectMembers(result);
		return result;
	}
	
	@Override
	public void injectMembers(NavigationController object)
	{
		// Direct assignment works because the target fields are package-private and this adapter
		// is in the same package.
		object._folioViewUtils = _folioViewUtils.get();
		object._folioViewModel = _folioViewModel.get();
		object._controllerFactory = _controllerFactory.get();
	}
}
