/*
 * Supplies FolioActivity instances and fills their injected fields for the dependency graph.
 * attach asks the linker for one binding per injected field, plus a members binding for
 * DpsActivity. getDependencies reports all of them so the graph can check for cycles. get builds a
 * FolioActivity and passes it to injectMembers, which copies each binding's value into the field
 * of the same name and then lets the DpsActivity binding fill the superclass fields. attach must
 * run before get or injectMembers, because every binding field is null until then.
 */
package com.talnonor.archeo.folioview;

import com.talnonor.archeo.content.ContentFactory;
import com.talnonor.archeo.content.MediaPlaybackManager;
import com.talnonor.archeo.content.RendererFactory;
import com.talnonor.archeo.foliomodel.parser.FolioXmlReader;
import com.talnonor.archeo.folioview.controller.NavigationController;
import com.talnonor.archeo.folioview.controller.ViewControllerFactory;
import com.talnonor.archeo.folioview.gesture.FolioViewGestureDetector;
import com.talnonor.archeo.folioview.gesture.FolioViewGestureListener;
import com.talnonor.archeo.folioview.model.FolioViewModel;
import com.talnonor.archeo.image.BitmapFactory;
import com.talnonor.archeo.image.BitmapPool;
import com.talnonor.archeo.library.model.LibraryModel;
import com.talnonor.archeo.library.operation.OperationFactory;
import com.talnonor.archeo.pdf.PdfManager;
import com.talnonor.archeo.persistence.PersistenceManager;
import com.talnonor.archeo.utils.DeviceUtils;
import com.talnonor.archeo.utils.DpsActivity;
import com.talnonor.archeo.utils.concurrent.BackgroundExecutor;
import com.talnonor.archeo.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.talnonor.archeo.folioview.FolioActivity}.
 */
public final class FolioActivity$$InjectAdapter
    extends Binding<FolioActivity>
    implements Provider<FolioActivity>, MembersInjector<FolioActivity>
{
  /**
   * Each of these holds the binding for the FolioActivity field with the same name; all stay null
   * until attach assigns them.
   */
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<NavigationController> _navigationController;
  private Binding<ContentFactory> _contentFactory;
  private Binding<FolioXmlReader> _folioXmlReader;
  private Binding<ViewControllerFactory> _controllerFactory;
  private Binding<LibraryModel> _libraryModel;
  private Binding<OperationFactory> _operationFactory;
  private Binding<BackgroundExecutor> _executor;
  private Binding<FolioViewModel> _viewModel;
  private Binding<RendererFactory> _rendererFactory;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<BitmapPool> _bitmapPool;
  private Binding<PdfManager> _pdfManager;
  private Binding<MediaPlaybackManager> _mediaPlaybackManager;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<FolioViewGestureDetector> _gestureDetector;
  private Binding<FolioViewGestureListener> _gestureListener;
  /**
   * Resolved through the "members/" key, so it injects the fields DpsActivity declares rather than
   * providing a DpsActivity instance.
   */
  private Binding<DpsActivity> supertype;

  public FolioActivity$$InjectAdapter() {
    // The provide key is the class name and the members key is the same name with a "members/"
    // prefix; the false flag marks the binding as not a singleton, so each get call builds a new
    // activity.
    super("com.talnonor.archeo.folioview.FolioActivity", "members/com.talnonor.archeo.folioview.FolioActivity", false, FolioActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each key is a fully qualified class name, and FolioActivity.class is passed as the requirer
    // so linker errors can say which class needed the missing binding.
    _deviceUtils = (Binding<DeviceUtils>)linker.requestBinding("com.talnonor.archeo.utils.DeviceUtils", FolioActivity.class);
    _navigationController = (Binding<NavigationController>)linker.requestBinding("com.talnonor.archeo.folioview.controller.NavigationController", FolioActivity.class);
    _contentFactory = (Binding<ContentFactory>)linker.requestBinding("com.talnonor.archeo.content.ContentFactory", FolioActivity.class);
    _folioXmlReader = (Binding<FolioXmlReader>)linker.requestBinding("com.talnonor.archeo.foliomodel.parser.FolioXmlReader", FolioActivity.class);
    _controllerFactory = (Binding<ViewControllerFactory>)linker.requestBinding("com.talnonor.archeo.folioview.controller.ViewControllerFactory", FolioActivity.class);
    _libraryModel = (Binding<LibraryModel>)linker.requestBinding("com.talnonor.archeo.library.model.LibraryModel", FolioActivity.class);
    _operationFactory = (Binding<OperationFactory>)linker.requestBinding("com.talnonor.archeo.library.operation.OperationFactory", FolioActivity.class);
    _executor = (Binding<BackgroundExecutor>)linker.requestBinding("com.talnonor.archeo.utils.concurrent.BackgroundExecutor", FolioActivity.class);
    _viewModel = (Binding<FolioViewModel>)linker.requestBinding("com.talnonor.archeo.folioview.model.FolioViewModel", FolioActivity.class);
    _rendererFactory = (Binding<RendererFactory>)linker.requestBinding("com.talnonor.archeo.content.RendererFactory", FolioActivity.class);
    _bitmapFactory = (Binding<BitmapFactory>)linker.requestBinding("com.talnonor.archeo.image.BitmapFactory", FolioActivity.class);
    _bitmapPool = (Binding<BitmapPool>)linker.requestBinding("com.talnonor.archeo.image.BitmapPool", FolioActivity.class);
    _pdfManager = (Binding<PdfManager>)linker.requestBinding("com.talnonor.archeo.pdf.PdfManager", FolioActivity.class);
    _mediaPlaybackManager = (Binding<MediaPlaybackManager>)linker.requestBinding("com.talnonor.archeo.content.MediaPlaybackManager", FolioActivity.class);
    _persistenceManager = (Binding<PersistenceManager>)linker.requestBinding("com.talnonor.archeo.persistence.PersistenceManager", FolioActivity.class);
    _threadUtils = (Binding<ThreadUtils>)linker.requestBinding("com.talnonor.archeo.utils.concurrent.ThreadUtils", FolioActivity.class);
    _gestureDetector = (Binding<FolioViewGestureDetector>)linker.requestBinding("com.talnonor.archeo.folioview.gesture.FolioViewGestureDetector", FolioActivity.class);
    _gestureListener = (Binding<FolioViewGestureListener>)linker.requestBinding("com.talnonor.archeo.folioview.gesture.FolioViewGestureListener", FolioActivity.class);
    // This uses the members key with extra flags, unlike the field bindings above, because it only
    // needs the superclass's injected fields.
    supertype = (Binding<DpsActivity>)linker.requestBinding("members/com.talnonor.archeo.utils.DpsActivity", FolioActivity.class, false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members-injection set and none into getBindings, because
    // FolioActivity's constructor takes no injected arguments; only field injection depends on
    // them.
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_navigationController);
    injectMembersBindings.add(_contentFactory);
    injectMembersBindings.add(_folioXmlReader);
    injectMembersBindings.add(_controllerFactory);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_viewModel);
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_bitmapPool);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_mediaPlaybackManager);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_gestureDetector);
    injectMembersBindings.add(_gestureListener);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<FolioActivity>}.
   */
  @Override public FolioActivity get() {
    // FolioActivity's constructor also passes itself to the application graph's inject before
    // injectMembers runs here.
    FolioActivity result = new FolioActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code MembersInjector<FolioActivity>}.
   */
  @Override public void injectMembers(FolioActivity object) {
    // Each get resolves its dependency through the linked binding at call time, and that binding's
    // scope decides whether the value is shared or new. The target fields are package-private, so
    // this class in the same package can assign them directly.
    object._deviceUtils = _deviceUtils.get();
    object._navigationController = _navigationController.get();
    object._contentFactory = _contentFactory.get();
    object._folioXmlReader = _folioXmlReader.get();
    object._controllerFactory = _controllerFactory.get();
    object._libraryModel = _libraryModel.get();
    object._operationFactory = _operationFactory.get();
    object._executor = _executor.get();
    object._viewModel = _viewModel.get();
    object._rendererFactory = _rendererFactory.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._bitmapPool = _bitmapPool.get();
    object._pdfManager = _pdfManager.get();
    object._mediaPlaybackManager = _mediaPlaybackManager.get();
    object._persistenceManager = _persistenceManager.get();
    object._threadUtils = _threadUtils.get();
    object._gestureDetector = _gestureDetector.get();
    object._gestureListener = _gestureListener.get();
    // The superclass fields are filled last, after all the FolioActivity fields.
    supertype.injectMembers(object);
  }

}
