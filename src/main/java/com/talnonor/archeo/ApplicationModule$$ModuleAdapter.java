/*
 * Maps the module's provider methods to string-keyed bindings that the dependency-injection graph
 * looks up at runtime, and declares which classes the graph may inject. The graph creates this
 * adapter, obtains the module instance through newModule, and calls getBindings to fill its
 * key-to-binding map. Each nested adapter pairs one type key with one provider method on the
 * shared module instance. Adapters that take arguments resolve them in attach through the Linker,
 * report them in getDependencies for graph validation, and then pass the resolved values to the
 * module in get. Adapters with no arguments skip those two steps and call the module directly.
 */
package com.talnonor.archeo;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger adapter that registers the bindings provided by {@link ApplicationModule}.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Member-injection keys, one per class the graph is allowed to inject through
   * ObjectGraph.inject. They follow the module annotation's injects list in the same order. The
   * "members/" prefix separates them from provision keys, and nested classes use binary names with
   * '$', as in OverlayActionTasks$OpenLinkActionTask. An object whose class has no entry here
   * cannot be member-injected through this module.
   */
  private static final String[] INJECTS = { "members/com.talnonor.archeo.utils.ActivityLifecycleService", "members/com.talnonor.archeo.utils.AlertUtils", "members/com.talnonor.archeo.analytics.AnalyticsAppStartCloseMonitor", "members/com.talnonor.archeo.jsapi.AnalyticsApi", "members/com.talnonor.archeo.analytics.AnalyticsFolioController", "members/com.talnonor.archeo.analytics.AnalyticsOverlayTrackingMonitor", "members/com.talnonor.archeo.persistence.ApplicationOpenHelper", "members/com.talnonor.archeo.model.Article", "members/com.talnonor.archeo.folioview.cache.ArticleCacheUtilities", "members/com.talnonor.archeo.folioview.controller.ArticleContentViewController", "members/com.talnonor.archeo.folioview.view.ArticleInfoView", "members/com.talnonor.archeo.library.operation.ArticleParse", "members/com.talnonor.archeo.folioview.controller.ArticleViewController", "members/com.talnonor.archeo.content.AssetView", "members/com.talnonor.archeo.auth.AuthenticationHandler", "members/com.talnonor.archeo.auth.AuthenticationHandlerFactory", "members/com.talnonor.archeo.auth.AuthProgressDialogFactory", "members/com.talnonor.archeo.utils.concurrent.BackgroundExecutor", "members/com.talnonor.archeo.image.BitmapFactory", "members/com.talnonor.archeo.image.BitmapPool", "members/com.talnonor.archeo.utils.BitmapUtils", "members/com.talnonor.archeo.content.overlays.ButtonOverlayView", "members/com.talnonor.archeo.configuration.SettingsService", "members/com.talnonor.archeo.utils.ConnectivityBroadcastReceiver", "members/com.talnonor.archeo.content.ContentFactory", "members/com.talnonor.archeo.content.delegates.ContentLifecycleDelegateFactory", "members/com.talnonor.archeo.folioview.model.ContentViewModel", "members/com.talnonor.archeo.library.CoverGridView", "members/com.talnonor.archeo.library.CoverView", "members/com.talnonor.archeo.content.CrossfadeView", "members/com.talnonor.archeo.content.overlays.CustomVideoControls", "members/com.talnonor.archeo.content.overlays.CustomVideoView", "members/com.talnonor.archeo.jsapi.DeviceApi", "members/com.talnonor.archeo.jsapi.ConfigurationApi", "members/com.talnonor.archeo.utils.DeviceUtils", "members/com.talnonor.archeo.jsapi.DialogApi", "members/com.talnonor.archeo.entitlement.DirectEntitlementParser", "members/com.talnonor.archeo.entitlement.DirectEntitlementService", "members/com.talnonor.archeo.distribution.DistributionService", "members/com.talnonor.archeo.webview.DpsAbstractWebView", "members/com.talnonor.archeo.webview.DpsWebViewClient", "members/com.talnonor.archeo.webview.DpsWebViewGestureListener", "members/com.talnonor.archeo.webview.DpsWebViewJavascriptInterface", "members/com.talnonor.archeo.library.EntitlementBannerView", "members/com.talnonor.archeo.entitlement.EntitlementService", "members/com.talnonor.archeo.entitlement.EntitlementXmlParser", "members/com.talnonor.archeo.utils.ExternalIntentHandler", "members/com.talnonor.archeo.utils.FileUtils", "members/com.talnonor.archeo.model.Folio", "members/com.talnonor.archeo.folioview.FolioActivity", "members/com.talnonor.archeo.library.operation.FolioArchive", "members/com.talnonor.archeo.utils.FolioDescriptorUtils", "members/com.talnonor.archeo.model.FolioFactory", "members/com.talnonor.archeo.jsapi.FolioDataApi", "members/com.talnonor.archeo.library.operation.FolioDownload", "members/com.talnonor.archeo.library.FolioOpenController", "members/com.talnonor.archeo.library.operation.FolioParse", "members/com.talnonor.archeo.library.preview.FolioPreviewProvider", "members/com.talnonor.archeo.library.preview.FolioPreviewProviderDependencyFactory", "members/com.talnonor.archeo.library.operation.FolioPurchase", "members/com.talnonor.archeo.library.operation.FolioUpdate", "members/com.talnonor.archeo.folioview.controller.FolioViewController", "members/com.talnonor.archeo.folioview.model.FolioViewModel", "members/com.talnonor.archeo.folioview.controller.FolioViewUtils", "members/com.talnonor.archeo.foliomodel.parser.FolioXmlReader", "members/com.talnonor.archeo.library.operation.GetFolioInfo", "members/com.talnonor.archeo.content.overlays.FullscreenVideoActivity", "members/com.talnonor.archeo.HtmlLibraryFragment", "members/com.talnonor.archeo.library.HtmlLibraryView", "members/com.talnonor.archeo.content.HtmlAssetView", "members/com.talnonor.archeo.net.HttpUrlConnectionFactory", "members/com.talnonor.archeo.utils.HttpUtils", "members/com.talnonor.archeo.content.overlays.ImageOverlayView", "members/com.talnonor.archeo.content.overlays.ImagePanOverlayView", "members/com.talnonor.archeo.content.overlays.ImageSequenceOverlayView", "members/com.talnonor.archeo.webview.JavascriptEventToViewerGesture", "members/com.talnonor.archeo.jsapi.JsApiMediator", "members/com.talnonor.archeo.utils.JsonUtils", "members/com.talnonor.archeo.LibraryActivity", "members/com.talnonor.archeo.jsapi.LibraryApi", "members/com.talnonor.archeo.jsapi.LibraryApiMediator", "members/com.talnonor.archeo.library.model.LibraryModel", "members/com.talnonor.archeo.library.operation.LibraryUpdate", "members/com.talnonor.archeo.library.model.LibraryViewModel", "members/com.talnonor.archeo.library.operation.LoadPreview", "members/com.talnonor.archeo.content.MediaPlaybackManager", "members/com.talnonor.archeo.utils.MediaUtils", "members/com.talnonor.archeo.content.MemoryManager", "members/com.talnonor.archeo.persistence.ModelObjectCache", "members/com.talnonor.archeo.content.overlays.MultiStateOverlayView", "members/com.talnonor.archeo.NativeLibraryFragment", "members/com.talnonor.archeo.folioview.controller.NavigationController", "members/com.talnonor.archeo.utils.NetworkUtils", "members/com.talnonor.archeo.utils.NotificationHelper", "members/com.talnonor.archeo.analytics.OmnitureTracker", "members/com.talnonor.archeo.library.operation.OperationFactory", "members/com.talnonor.archeo.library.operation.OperationManager", "members/com.talnonor.archeo.model.OtherFolioPart", "members/com.talnonor.archeo.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask", "members/com.talnonor.archeo.content.overlays.binding.OverlayActionTasks$ParallelActionTask", "members/com.talnonor.archeo.content.overlays.binding.OverlayBindingActionService", "members/com.talnonor.archeo.analytics.overlays.OverlayStartTracker", "members/com.talnonor.archeo.analytics.overlays.OverlayTracker", "members/com.talnonor.archeo.library.operation.PartDownload", "members/com.talnonor.archeo.pdf.PdfManager", "members/com.talnonor.archeo.persistence.PersistenceManager", "members/com.talnonor.archeo.library.operation.PersistenceUtils", "members/com.talnonor.archeo.library.PreviewCachingStrategyFactory", "members/com.talnonor.archeo.purchasing.PurchasingServiceFactory", "members/com.talnonor.archeo.jsapi.ReadingApi", "members/com.talnonor.archeo.jsapi.ReadingApiMediator", "members/com.talnonor.archeo.library.operation.RegisterReceipt", "members/com.talnonor.archeo.content.RendererFactory", "members/com.talnonor.archeo.utils.RenditionUtils", "members/com.talnonor.archeo.content.overlays.ScrollableFrameOverlayView", "members/com.talnonor.archeo.utils.factories.ScrollerFactory", "members/com.talnonor.archeo.folioview.view.ScrollView2D", "members/com.talnonor.archeo.placeholder.SdcardBrowserActivity", "members/com.adobe.dps.sdk.ViewerSdkService$SdkBinder", "members/com.talnonor.archeo.model.Section", "members/com.talnonor.archeo.library.operation.SectionDownload", "members/com.talnonor.archeo.library.operation.SectionUpdate", "members/com.talnonor.archeo.utils.SharedPreferencesFactory", "members/com.talnonor.archeo.signal.SignalFactory", "members/com.talnonor.archeo.library.operation.SignIn", "members/com.talnonor.archeo.library.operation.SignOut", "members/com.talnonor.archeo.instantviewing.InstantDownloadUtils", "members/com.talnonor.archeo.instantviewing.InstantViewingUtils", "members/com.talnonor.archeo.library.operation.StackDownloadManager", "members/com.talnonor.archeo.utils.factories.StreamFactory", "members/com.talnonor.archeo.model.Subscription", "members/com.talnonor.archeo.library.operation.Subscribe", "members/com.talnonor.archeo.jsapi.TransactionApi", "members/com.talnonor.archeo.utils.concurrent.ThreadUtils", "members/com.talnonor.archeo.folioview.toc.TocListAdapter", "members/com.talnonor.archeo.folioview.toc.TocListView", "members/com.talnonor.archeo.folioview.toc.TocListItemView", "members/com.talnonor.archeo.analytics.TrackerService", "members/android.support.v4.util.TimeUtils", "members/com.talnonor.archeo.persistence.UpgradeHelper", "members/com.talnonor.archeo.analytics.overlays.VideoOverlayTracker", "members/com.talnonor.archeo.content.overlays.VideoOverlayView", "members/com.talnonor.archeo.folioview.model.VideoOverlayViewModel", "members/com.talnonor.archeo.folioview.controller.ViewControllerFactory", "members/com.adobe.dps.sdk.ViewerSdkService", "members/com.talnonor.archeo.utils.factories.ViewFactory", "members/com.talnonor.archeo.library.operation.ViewFolio", "members/com.talnonor.archeo.content.overlays.web.WebOverlayView", "members/com.talnonor.archeo.WebViewActivity", "members/com.talnonor.archeo.web.WebViewUtils" };
  /**
   * Classes whose static fields are filled when the graph's static injection runs. This matches
   * the module's staticInjections list, and some classes, such as Article and Folio, also appear
   * in the injects keys.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { com.talnonor.archeo.image.BitmapFactory.class, com.talnonor.archeo.folioview.controller.FolioViewUtils.class, com.talnonor.archeo.library.operation.BaseFolioDownload.class, com.talnonor.archeo.library.operation.BaseSectionDownload.class, com.talnonor.archeo.library.operation.FolioArchive.class, com.talnonor.archeo.model.Article.class, com.talnonor.archeo.model.Folio.class, com.talnonor.archeo.model.OtherFolioPart.class, com.talnonor.archeo.model.Section.class, com.talnonor.archeo.signal.collection.SignalingHashMap.class, com.talnonor.archeo.signal.collection.SignalingArrayList.class, com.talnonor.archeo.model.Subscription.class, com.adobe.reader.ARApp.class };
  /**
   * Empty: this module pulls no other modules into the graph, so every key it asks for must be
   * bound here or by a module added alongside it.
   */
  private static final Class<?>[] INCLUDES = {  };

  /**
   * Argument order follows the ModuleAdapter constructor. overrides=false means these bindings may
   * not replace bindings of the same key from other modules. complete=true means every dependency
   * must be resolvable when the graph is validated. library=true means bindings that nothing
   * consumes are not reported as errors.
   */
  public ApplicationModule$$ModuleAdapter() {
    super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  protected com.talnonor.archeo.ApplicationModule newModule() {
    return new com.talnonor.archeo.ApplicationModule();
  }

  @Override
  public void getBindings(Map<String, dagger.internal.Binding<?>> map) {
    map.put("android.app.Application", new com.talnonor.archeo.ApplicationModule$$ModuleAdapter.ProvideApplicationProvidesAdapter(module));
    map.put("com.talnonor.archeo.MainApplication", new com.talnonor.archeo.ApplicationModule$$ModuleAdapter.ProvideMainApplicationProvidesAdapter(module));
    map.put("android.content.Context", new com.talnonor.archeo.ApplicationModule$$ModuleAdapter.ProvideContextProvidesAdapter(module));
    map.put("dagger.ObjectGraph", new com.talnonor.archeo.ApplicationModule$$ModuleAdapter.ProvideGraphProvidesAdapter(module));
    map.put("android.content.res.Resources", new com.talnonor.archeo.ApplicationModule$$ModuleAdapter.ProvideResourcesProvidesAdapter(module));
    map.put("com.talnonor.archeo.persistence.ApplicationOpenHelper", new com.talnonor.archeo.ApplicationModule$$ModuleAdapter.ProvidesApplicationOpenHelperProvidesAdapter(module));
    map.put("com.talnonor.archeo.library.operation.DownloadManager", new com.talnonor.archeo.ApplicationModule$$ModuleAdapter.ProvideDownloadManagerProvidesAdapter(module));
    map.put("android.net.ConnectivityManager", new com.talnonor.archeo.ApplicationModule$$ModuleAdapter.ProvideConnectivityManagerProvidesAdapter(module));
    map.put("com.talnonor.archeo.auth.AuthenticationProvider", new com.talnonor.archeo.ApplicationModule$$ModuleAdapter.ProvideAuthenticationProviderProvidesAdapter(module));
    map.put("com.nostra13.universalimageloader.core.ImageLoader", new com.talnonor.archeo.ApplicationModule$$ModuleAdapter.ProvideImageLoaderProvidesAdapter(module));
  }

  /**
   * Binding for the image loader. It has no injected arguments, so it skips attach and
   * getDependencies and goes straight to the module in get.
   */
  public static final class ProvideImageLoaderProvidesAdapter extends Binding<com.nostra13.universalimageloader.core.ImageLoader> implements Provider<com.nostra13.universalimageloader.core.ImageLoader> {
    private final com.talnonor.archeo.ApplicationModule module;

    public ProvideImageLoaderProvidesAdapter(com.talnonor.archeo.ApplicationModule module) {
      // Arguments, in order: the provision key, a null members key because the result is not
      // member-injected, the singleton flag, and the provider description used in error messages.
      // Because singleton is true, the linker wraps this binding so provideImageLoader runs at
      // most once per graph.
      super("com.nostra13.universalimageloader.core.ImageLoader", null, true, "com.talnonor.archeo.ApplicationModule.provideImageLoader()");
      this.module = module;
      // Marks the binding as library so that graph validation tolerates it when no injection site
      // requests an ImageLoader.
      setLibrary(true);
    }

    @Override
    public com.nostra13.universalimageloader.core.ImageLoader get() {
      // Delegates to the module, which configures and returns the shared loader.
      return module.provideImageLoader();
    }
  }

  /**
   * Binding for AuthenticationProvider. It is the one adapter here that depends on
   * SettingsService, and the module uses that service to choose which implementation to return.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends Binding<com.talnonor.archeo.auth.AuthenticationProvider> implements Provider<com.talnonor.archeo.auth.AuthenticationProvider> {
    private final com.talnonor.archeo.ApplicationModule module;
    /**
     * Stays null until attach runs, so get must not be called before linking finishes.
     */
    private Binding<com.talnonor.archeo.configuration.SettingsService> settingsService;

    public ProvideAuthenticationProviderProvidesAdapter(com.talnonor.archeo.ApplicationModule module) {
      super("com.talnonor.archeo.auth.AuthenticationProvider", null, true, "com.talnonor.archeo.ApplicationModule.provideAuthenticationProvider()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      settingsService = (Binding<com.talnonor.archeo.configuration.SettingsService>) linker.requestBinding("com.talnonor.archeo.configuration.SettingsService", com.talnonor.archeo.ApplicationModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(settingsService);
    }

    @Override
    public com.talnonor.archeo.auth.AuthenticationProvider get() {
      // Resolves SettingsService first and passes it to the module. The binding is singleton, so
      // this runs once, and the implementation chosen then stays fixed for the life of the graph.
      return module.provideAuthenticationProvider(settingsService.get());
    }
  }

  /**
   * Singleton binding with no dependencies. The module reads the system service itself, so nothing
   * is requested from the linker.
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends Binding<android.net.ConnectivityManager> implements Provider<android.net.ConnectivityManager> {
    private final com.talnonor.archeo.ApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(com.talnonor.archeo.ApplicationModule module) {
      super("android.net.ConnectivityManager", null, true, "com.talnonor.archeo.ApplicationModule.provideConnectivityManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public android.net.ConnectivityManager get() {
      return module.provideConnectivityManager();
    }
  }

  /**
   * Singleton binding for the DownloadManager interface. The concrete type is chosen inside the
   * module method, so injection sites see only the interface key.
   */
  public static final class ProvideDownloadManagerProvidesAdapter extends Binding<com.talnonor.archeo.library.operation.DownloadManager> implements Provider<com.talnonor.archeo.library.operation.DownloadManager> {
    private final com.talnonor.archeo.ApplicationModule module;

    public ProvideDownloadManagerProvidesAdapter(com.talnonor.archeo.ApplicationModule module) {
      super("com.talnonor.archeo.library.operation.DownloadManager", null, true, "com.talnonor.archeo.ApplicationModule.provideDownloadManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public com.talnonor.archeo.library.operation.DownloadManager get() {
      return module.provideDownloadManager();
    }
  }

  /**
   * Singleton binding for the database helper. Its single dependency, Context, is resolved through
   * the graph instead of being read from the module field.
   */
  public static final class ProvidesApplicationOpenHelperProvidesAdapter extends Binding<com.talnonor.archeo.persistence.ApplicationOpenHelper> implements Provider<com.talnonor.archeo.persistence.ApplicationOpenHelper> {
    private final com.talnonor.archeo.ApplicationModule module;
    /**
     * Filled in attach with the Context binding registered in getBindings, which in turn returns
     * the module's application object.
     */
    private Binding<android.content.Context> appContext;

    public ProvidesApplicationOpenHelperProvidesAdapter(com.talnonor.archeo.ApplicationModule module) {
      super("com.talnonor.archeo.persistence.ApplicationOpenHelper", null, true, "com.talnonor.archeo.ApplicationModule.providesApplicationOpenHelper()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests "android.content.Context" by its exact key. A binding under
      // android.app.Application would not satisfy it, because keys match by string.
      appContext = (Binding<android.content.Context>) linker.requestBinding("android.content.Context", com.talnonor.archeo.ApplicationModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declares Context as a provision dependency so validation confirms it can be supplied
      // before the helper is built.
      getBindings.add(appContext);
    }

    @Override
    public com.talnonor.archeo.persistence.ApplicationOpenHelper get() {
      // Passes the resolved Context to the module. The singleton wrapper keeps the returned helper
      // for later requests.
      return module.providesApplicationOpenHelper(appContext.get());
    }
  }

  /**
   * Binding for Resources. This one is not singleton.
   */
  public static final class ProvideResourcesProvidesAdapter extends Binding<android.content.res.Resources> implements Provider<android.content.res.Resources> {
    private final com.talnonor.archeo.ApplicationModule module;

    public ProvideResourcesProvidesAdapter(com.talnonor.archeo.ApplicationModule module) {
      // Singleton is false, so provideResources runs on every request instead of returning a
      // cached instance.
      super("android.content.res.Resources", null, false, "com.talnonor.archeo.ApplicationModule.provideResources()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public android.content.res.Resources get() {
      return module.provideResources();
    }
  }

  /**
   * Binding that exposes the graph itself. It is not singleton, so each request asks the
   * application for its graph again.
   */
  public static final class ProvideGraphProvidesAdapter extends Binding<dagger.ObjectGraph> implements Provider<dagger.ObjectGraph> {
    private final com.talnonor.archeo.ApplicationModule module;

    public ProvideGraphProvidesAdapter(com.talnonor.archeo.ApplicationModule module) {
      super("dagger.ObjectGraph", null, false, "com.talnonor.archeo.ApplicationModule.provideGraph()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public dagger.ObjectGraph get() {
      return module.provideGraph();
    }
  }

  /**
   * Context binding. It is not singleton, and each request returns the module's application
   * object, which is the same object every time.
   */
  public static final class ProvideContextProvidesAdapter extends Binding<android.content.Context> implements Provider<android.content.Context> {
    private final com.talnonor.archeo.ApplicationModule module;

    public ProvideContextProvidesAdapter(com.talnonor.archeo.ApplicationModule module) {
      super("android.content.Context", null, false, "com.talnonor.archeo.ApplicationModule.provideContext()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public android.content.Context get() {
      return module.provideContext();
    }
  }

  /**
   * Binding for the concrete application type. It returns the same object as the Context and
   * Application bindings, under a different key.
   */
  public static final class ProvideMainApplicationProvidesAdapter extends Binding<com.talnonor.archeo.MainApplication> implements Provider<com.talnonor.archeo.MainApplication> {
    private final com.talnonor.archeo.ApplicationModule module;

    public ProvideMainApplicationProvidesAdapter(com.talnonor.archeo.ApplicationModule module) {
      super("com.talnonor.archeo.MainApplication", null, false, "com.talnonor.archeo.ApplicationModule.provideMainApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public com.talnonor.archeo.MainApplication get() {
      return module.provideMainApplication();
    }
  }

  /**
   * Binding for the platform Application type. This key is separate from
   * "android.content.Context", so a request for one key is not satisfied by the other.
   */
  public static final class ProvideApplicationProvidesAdapter extends Binding<android.app.Application> implements Provider<android.app.Application> {
    private final com.talnonor.archeo.ApplicationModule module;

    public ProvideApplicationProvidesAdapter(com.talnonor.archeo.ApplicationModule module) {
      super("android.app.Application", null, false, "com.talnonor.archeo.ApplicationModule.provideApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public android.app.Application get() {
      return module.provideApplication();
    }
  }
}
