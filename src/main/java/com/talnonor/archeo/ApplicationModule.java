/*
 * Supplies application-wide objects to the dependency-injection graph: the application object
 * under three type keys, the graph itself, resources, and singleton services. These services are a
 * database helper, a download manager, a connectivity manager, an authentication provider, and a
 * configured image loader. Several provider methods call back into the application's graph, either
 * to fetch other bound types or to member-inject objects created outside it, so they need the
 * graph to be set up first. The annotation lists every class the graph may member-inject and every
 * class whose static fields it fills.
 */
package com.talnonor.archeo;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.support.v4.util.TimeUtils;

import com.adobe.dps.sdk.ViewerSdkService;
import com.adobe.reader.ARApp;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.talnonor.archeo.analytics.AnalyticsAppStartCloseMonitor;
import com.talnonor.archeo.analytics.AnalyticsFolioController;
import com.talnonor.archeo.analytics.AnalyticsOverlayTrackingMonitor;
import com.talnonor.archeo.analytics.OmnitureTracker;
import com.talnonor.archeo.analytics.TrackerService;
import com.talnonor.archeo.analytics.overlays.OverlayStartTracker;
import com.talnonor.archeo.analytics.overlays.OverlayTracker;
import com.talnonor.archeo.analytics.overlays.VideoOverlayTracker;
import com.talnonor.archeo.auth.AuthProgressDialogFactory;
import com.talnonor.archeo.auth.AuthenticationHandler;
import com.talnonor.archeo.auth.AuthenticationHandlerFactory;
import com.talnonor.archeo.auth.AuthenticationProvider;
import com.talnonor.archeo.configuration.SettingsService;
import com.talnonor.archeo.content.AssetView;
import com.talnonor.archeo.content.ContentFactory;
import com.talnonor.archeo.content.CrossfadeView;
import com.talnonor.archeo.content.HtmlAssetView;
import com.talnonor.archeo.content.MediaPlaybackManager;
import com.talnonor.archeo.content.MemoryManager;
import com.talnonor.archeo.content.RendererFactory;
import com.talnonor.archeo.content.delegates.ContentLifecycleDelegateFactory;
import com.talnonor.archeo.content.overlays.ButtonOverlayView;
import com.talnonor.archeo.content.overlays.CustomVideoControls;
import com.talnonor.archeo.content.overlays.CustomVideoView;
import com.talnonor.archeo.content.overlays.FullscreenVideoActivity;
import com.talnonor.archeo.content.overlays.ImageOverlayView;
import com.talnonor.archeo.content.overlays.ImagePanOverlayView;
import com.talnonor.archeo.content.overlays.ImageSequenceOverlayView;
import com.talnonor.archeo.content.overlays.MultiStateOverlayView;
import com.talnonor.archeo.content.overlays.ScrollableFrameOverlayView;
import com.talnonor.archeo.content.overlays.VideoOverlayView;
import com.talnonor.archeo.content.overlays.binding.OverlayActionTasks;
import com.talnonor.archeo.content.overlays.binding.OverlayBindingActionService;
import com.talnonor.archeo.content.overlays.web.WebOverlayView;
import com.talnonor.archeo.distribution.DistributionService;
import com.talnonor.archeo.entitlement.DirectEntitlementParser;
import com.talnonor.archeo.entitlement.DirectEntitlementService;
import com.talnonor.archeo.entitlement.EntitlementService;
import com.talnonor.archeo.entitlement.EntitlementXmlParser;
import com.talnonor.archeo.foliomodel.parser.FolioXmlReader;
import com.talnonor.archeo.folioview.FolioActivity;
import com.talnonor.archeo.folioview.cache.ArticleCacheUtilities;
import com.talnonor.archeo.folioview.controller.ArticleContentViewController;
import com.talnonor.archeo.folioview.controller.ArticleViewController;
import com.talnonor.archeo.folioview.controller.FolioViewController;
import com.talnonor.archeo.folioview.controller.FolioViewUtils;
import com.talnonor.archeo.folioview.controller.NavigationController;
import com.talnonor.archeo.folioview.controller.ViewControllerFactory;
import com.talnonor.archeo.folioview.model.ContentViewModel;
import com.talnonor.archeo.folioview.model.FolioViewModel;
import com.talnonor.archeo.folioview.model.VideoOverlayViewModel;
import com.talnonor.archeo.folioview.toc.TocListAdapter;
import com.talnonor.archeo.folioview.toc.TocListItemView;
import com.talnonor.archeo.folioview.toc.TocListView;
import com.talnonor.archeo.folioview.view.ArticleInfoView;
import com.talnonor.archeo.folioview.view.ScrollView2D;
import com.talnonor.archeo.image.BitmapFactory;
import com.talnonor.archeo.image.BitmapPool;
import com.talnonor.archeo.instantviewing.InstantDownloadUtils;
import com.talnonor.archeo.instantviewing.InstantViewingUtils;
import com.talnonor.archeo.jsapi.AnalyticsApi;
import com.talnonor.archeo.jsapi.ConfigurationApi;
import com.talnonor.archeo.jsapi.DeviceApi;
import com.talnonor.archeo.jsapi.DialogApi;
import com.talnonor.archeo.jsapi.FolioDataApi;
import com.talnonor.archeo.jsapi.JsApiMediator;
import com.talnonor.archeo.jsapi.LibraryApi;
import com.talnonor.archeo.jsapi.LibraryApiMediator;
import com.talnonor.archeo.jsapi.ReadingApi;
import com.talnonor.archeo.jsapi.ReadingApiMediator;
import com.talnonor.archeo.jsapi.TransactionApi;
import com.talnonor.archeo.library.CoverGridView;
import com.talnonor.archeo.library.CoverView;
import com.talnonor.archeo.library.EntitlementBannerView;
import com.talnonor.archeo.library.FolioOpenController;
import com.talnonor.archeo.library.HtmlLibraryView;
import com.talnonor.archeo.library.PreviewCachingStrategyFactory;
import com.talnonor.archeo.library.model.LibraryModel;
import com.talnonor.archeo.library.model.LibraryViewModel;
import com.talnonor.archeo.library.operation.ArticleParse;
import com.talnonor.archeo.library.operation.BaseFolioDownload;
import com.talnonor.archeo.library.operation.BaseSectionDownload;
import com.talnonor.archeo.library.operation.DownloadManager;
import com.talnonor.archeo.library.operation.FolioArchive;
import com.talnonor.archeo.library.operation.FolioDownload;
import com.talnonor.archeo.library.operation.FolioParse;
import com.talnonor.archeo.library.operation.FolioPurchase;
import com.talnonor.archeo.library.operation.FolioUpdate;
import com.talnonor.archeo.library.operation.GetFolioInfo;
import com.talnonor.archeo.library.operation.LibraryUpdate;
import com.talnonor.archeo.library.operation.LoadPreview;
import com.talnonor.archeo.library.operation.OperationFactory;
import com.talnonor.archeo.library.operation.OperationManager;
import com.talnonor.archeo.library.operation.PartDownload;
import com.talnonor.archeo.library.operation.PersistenceUtils;
import com.talnonor.archeo.library.operation.RegisterReceipt;
import com.talnonor.archeo.library.operation.SectionDownload;
import com.talnonor.archeo.library.operation.SectionUpdate;
import com.talnonor.archeo.library.operation.SignIn;
import com.talnonor.archeo.library.operation.SignOut;
import com.talnonor.archeo.library.operation.StackDownloadManager;
import com.talnonor.archeo.library.operation.Subscribe;
import com.talnonor.archeo.library.operation.ViewFolio;
import com.talnonor.archeo.library.preview.FolioPreviewProvider;
import com.talnonor.archeo.library.preview.FolioPreviewProviderDependencyFactory;
import com.talnonor.archeo.model.Article;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.model.FolioFactory;
import com.talnonor.archeo.model.OtherFolioPart;
import com.talnonor.archeo.model.Section;
import com.talnonor.archeo.model.Subscription;
import com.talnonor.archeo.net.HttpUrlConnectionFactory;
import com.talnonor.archeo.pdf.PdfManager;
import com.talnonor.archeo.persistence.ApplicationOpenHelper;
import com.talnonor.archeo.persistence.ModelObjectCache;
import com.talnonor.archeo.persistence.PersistenceManager;
import com.talnonor.archeo.persistence.UpgradeHelper;
import com.talnonor.archeo.placeholder.SdcardBrowserActivity;
import com.talnonor.archeo.purchasing.PurchasingServiceFactory;
import com.talnonor.archeo.signal.SignalFactory;
import com.talnonor.archeo.signal.collection.SignalingArrayList;
import com.talnonor.archeo.signal.collection.SignalingHashMap;
import com.talnonor.archeo.utils.ActivityLifecycleService;
import com.talnonor.archeo.utils.AlertUtils;
import com.talnonor.archeo.utils.BitmapUtils;
import com.talnonor.archeo.utils.ConnectivityBroadcastReceiver;
import com.talnonor.archeo.utils.DeviceUtils;
import com.talnonor.archeo.utils.ExternalIntentHandler;
import com.talnonor.archeo.utils.FileUtils;
import com.talnonor.archeo.utils.FolioDescriptorUtils;
import com.talnonor.archeo.utils.HttpUtils;
import com.talnonor.archeo.utils.JsonUtils;
import com.talnonor.archeo.utils.MediaUtils;
import com.talnonor.archeo.utils.NetworkUtils;
import com.talnonor.archeo.utils.NotificationHelper;
import com.talnonor.archeo.utils.RenditionUtils;
import com.talnonor.archeo.utils.SharedPreferencesFactory;
import com.talnonor.archeo.utils.concurrent.BackgroundExecutor;
import com.talnonor.archeo.utils.concurrent.ThreadUtils;
import com.talnonor.archeo.utils.factories.ScrollerFactory;
import com.talnonor.archeo.utils.factories.StreamFactory;
import com.talnonor.archeo.utils.factories.ViewFactory;
import com.talnonor.archeo.web.WebViewUtils;
import com.talnonor.archeo.webview.DpsAbstractWebView;
import com.talnonor.archeo.webview.DpsWebViewClient;
import com.talnonor.archeo.webview.DpsWebViewGestureListener;
import com.talnonor.archeo.webview.DpsWebViewJavascriptInterface;
import com.talnonor.archeo.webview.JavascriptEventToViewerGesture;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import dagger.ObjectGraph;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * injects names every class that may be passed to ObjectGraph.inject. A class missing from this
 * list fails at inject time. staticInjections names classes whose static fields receive values
 * when static injection runs. library=true stops the graph from reporting providers that nothing
 * consumes. The adapter's INJECTS and STATIC_INJECTIONS arrays repeat these lists as string keys
 * and classes.
 */
@dagger.Module(injects = {
        ActivityLifecycleService.class,
        AlertUtils.class,
        AnalyticsAppStartCloseMonitor.class,
        AnalyticsApi.class,
        AnalyticsFolioController.class,
        AnalyticsOverlayTrackingMonitor.class,
        ApplicationOpenHelper.class,
        Article.class,
        ArticleCacheUtilities.class,
        ArticleContentViewController.class,
        ArticleInfoView.class,
        ArticleParse.class,
        ArticleViewController.class,
        AssetView.class,
        AuthenticationHandler.class,
        AuthenticationHandlerFactory.class,
        AuthProgressDialogFactory.class,
        BackgroundExecutor.class,
        BitmapFactory.class,
        BitmapPool.class,
        BitmapUtils.class,
        ButtonOverlayView.class,
        SettingsService.class,
        ConnectivityBroadcastReceiver.class,
        ContentFactory.class,
        ContentLifecycleDelegateFactory.class,
        ContentViewModel.class,
        CoverGridView.class,
        CoverView.class,
        CrossfadeView.class,
        CustomVideoControls.class,
        CustomVideoView.class,
        DeviceApi.class,
        ConfigurationApi.class,
        DeviceUtils.class,
        DialogApi.class,
        DirectEntitlementParser.class,
        DirectEntitlementService.class,
        DistributionService.class,
        DpsAbstractWebView.class,
        DpsWebViewClient.class,
        DpsWebViewGestureListener.class,
        DpsWebViewJavascriptInterface.class,
        EntitlementBannerView.class,
        EntitlementService.class,
        EntitlementXmlParser.class,
        ExternalIntentHandler.class,
        FileUtils.class,
        Folio.class,
        FolioActivity.class,
        FolioArchive.class,
        FolioDescriptorUtils.class,
        FolioFactory.class,
        FolioDataApi.class,
        FolioDownload.class,
        FolioOpenController.class,
        FolioParse.class,
        FolioPreviewProvider.class,
        FolioPreviewProviderDependencyFactory.class,
        FolioPurchase.class,
        FolioUpdate.class,
        FolioViewController.class,
        FolioViewModel.class,
        FolioViewUtils.class,
        FolioXmlReader.class,
        GetFolioInfo.class,
        FullscreenVideoActivity.class,
        HtmlLibraryFragment.class,
        HtmlLibraryView.class,
        HtmlAssetView.class,
        HttpUrlConnectionFactory.class,
        HttpUtils.class,
        ImageOverlayView.class,
        ImagePanOverlayView.class,
        ImageSequenceOverlayView.class,
        JavascriptEventToViewerGesture.class,
        JsApiMediator.class,
        JsonUtils.class,
        LibraryActivity.class,
        LibraryApi.class,
        LibraryApiMediator.class,
        LibraryModel.class,
        LibraryUpdate.class,
        LibraryViewModel.class,
        LoadPreview.class,
        MediaPlaybackManager.class,
        MediaUtils.class,
        MemoryManager.class,
        ModelObjectCache.class,
        MultiStateOverlayView.class,
        NativeLibraryFragment.class,
        NavigationController.class,
        NetworkUtils.class,
        NotificationHelper.class,
        OmnitureTracker.class,
        OperationFactory.class,
        OperationManager.class,
        OtherFolioPart.class,
        OverlayActionTasks.OpenLinkActionTask.class,
        OverlayActionTasks.ParallelActionTask.class,
        OverlayBindingActionService.class,
        OverlayStartTracker.class,
        OverlayTracker.class,
        PartDownload.class,
        PdfManager.class,
        PersistenceManager.class,
        PersistenceUtils.class,
        PreviewCachingStrategyFactory.class,
        PurchasingServiceFactory.class,
        ReadingApi.class,
        ReadingApiMediator.class,
        RegisterReceipt.class,
        RendererFactory.class,
        RenditionUtils.class,
        ScrollableFrameOverlayView.class,
        ScrollerFactory.class,
        ScrollView2D.class,
        SdcardBrowserActivity.class,
        ViewerSdkService.SdkBinder.class,
        Section.class,
        SectionDownload.class,
        SectionUpdate.class,
        SharedPreferencesFactory.class,
        SignalFactory.class,
        SignIn.class,
        SignOut.class,
        InstantDownloadUtils.class,
        InstantViewingUtils.class,
        StackDownloadManager.class,
        StreamFactory.class,
        Subscription.class,
        Subscribe.class,
        TransactionApi.class,
        ThreadUtils.class,
        TocListAdapter.class,
        TocListView.class,
        TocListItemView.class,
        TrackerService.class,
        TimeUtils.class,
        UpgradeHelper.class,
        VideoOverlayTracker.class,
        VideoOverlayView.class,
        VideoOverlayViewModel.class,
        ViewControllerFactory.class,
        ViewerSdkService.class,
        ViewFactory.class,
        ViewFolio.class,
        WebOverlayView.class,
        WebViewActivity.class,
        WebViewUtils.class
        }, staticInjections = {
        BitmapFactory.class,
        FolioViewUtils.class,
        BaseFolioDownload.class,
        BaseSectionDownload.class,
        FolioArchive.class,
        Article.class,
        Folio.class,
        OtherFolioPart.class,
        Section.class,
        SignalingHashMap.class,
        SignalingArrayList.class,
        Subscription.class,
        ARApp.class
        }, library = true)
public class ApplicationModule {
	// The application object handed to the graph. Every provider that uses it reads this field,
	// and the no-argument constructor leaves it null.
	private MainApplication app;

	// This is the constructor that wires the module to the running application; the provider
	// methods below that read app need the reference it stores.
	public ApplicationModule(MainApplication app) {
		this.app = app;
	}

	// The adapter's newModule uses this constructor. It leaves app unset, so only providers that
	// do not read app work on a module built this way.
	public ApplicationModule() {}

	// provideApplication, provideMainApplication and provideContext all return the same app
	// instance, so injecting any of the three types yields one object.
	@Provides Application provideApplication() {
		return app;
	}

	@Provides MainApplication provideMainApplication() {
		return app;
	}

	@Provides Context provideContext() {
		return app;
	}

	// Hands out the graph owned by the application, so injected objects can look up or inject
	// other types on demand.
	@Provides ObjectGraph provideGraph() {
		return app.getApplicationGraph ();
	}

	// Read from app on every call, because the binding is not singleton.
	@Provides Resources provideResources() {
		return app.getResources();
	}

	// Two steps are needed because ORMLite builds the helper, not the graph. setOpenHelperClass
	// must run before getHelper so the manager creates an ApplicationOpenHelper. The injection
	// call afterwards fills the helper's injected fields. The @Singleton binding means this method
	// runs once per graph, so getHelper is called once here.
	@Provides @Singleton ApplicationOpenHelper providesApplicationOpenHelper(Context appContext) {
		OpenHelperManager.setOpenHelperClass(ApplicationOpenHelper.class);
		ApplicationOpenHelper helper = OpenHelperManager.getHelper ( appContext, ApplicationOpenHelper.class );

		// Member injection is allowed only because ApplicationOpenHelper appears in the module's
		// injects list. It needs app's graph to be available when the helper is first requested.
		app.getApplicationGraph().inject(helper);

		return helper;
	}

	@Provides @Singleton DownloadManager provideDownloadManager() {
		// The interface is bound to StackDownloadManager, built with the application, and
		// @Singleton keeps one instance for all injection sites.
		return new StackDownloadManager(app);
	}

	@Provides @Singleton ConnectivityManager provideConnectivityManager() {
		// Reads the system service through MainApplication's static context accessor, not through
		// the app field. The cast holds because CONNECTIVITY_SERVICE returns a
		// ConnectivityManager.
		return (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Provides @Singleton AuthenticationProvider provideAuthenticationProvider(SettingsService settingsService) {
		// Picks the implementation from a SettingsService flag: DistributionService when the flag
		// is true, EntitlementService otherwise. Both come from the graph, so they arrive fully
		// injected. Because the binding is @Singleton, the flag is read only once, and changing it
		// later does not swap the provider.
		return settingsService.isAdobeContentViewer() ? app.getApplicationGraph().get(DistributionService.class) : app.getApplicationGraph().get(EntitlementService.class);
	}

	@Provides @Singleton ImageLoader provideImageLoader() {
		// Builds loader settings that keep decoded images off the heap and write downloads to disk
		// instead. The thread priority is Thread.NORM_PRIORITY - 2, which is 5 - 2 = 3, so loading
		// threads run below normal priority.
		Context context = MainApplication.getAppContext();
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheOnDisc(true)
		.cacheInMemory(false)
		.build();
		// The disc cache has no size limit and lives in the app's own cache directory. LIFO
		// processing serves the most recently queued request first, so the images requested last,
		// for example while the user scrolls, load before older requests.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.defaultDisplayImageOptions(defaultOptions)
		.discCache(new UnlimitedDiscCache(StorageUtils.getIndividualCacheDirectory(context), new Md5FileNameGenerator () {
			// The disc cache key ignores the URI's query string.
			@Override
			public String generate(String imageUri) {
				int queryStart = imageUri.indexOf("?");
				return super.generate(queryStart < 0 ? imageUri : imageUri.substring(0, queryStart));
			}
		}))
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		// Sets the configuration on the process-wide ImageLoader instance before returning it.
		// Callers should obtain the loader through this binding so the configuration is applied
		// before first use.
		ImageLoader.getInstance().init(config);
		return ImageLoader.getInstance();
	}
}
