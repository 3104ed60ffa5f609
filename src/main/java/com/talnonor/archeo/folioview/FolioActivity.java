/*
 * Shows a single folio and drives its view, navigation and background parsing. onCreate gets the
 * folio from the intent, either by id from the library model or by reading a manifest from a
 * directory. It then requests the orientation the folio supports, and only when no rotation is
 * pending does it build the view controller, tap handling and a background parse that starts at
 * the focused article. The parse operation is shared between the UI thread and the parse
 * completion handler under _folioParseOperationLock. onResume and onConfigurationChanged recreate
 * the activity when the displayed orientation differs from the device's. onPause persists the
 * folio on the executor, and onDestroy cancels parsing and releases rendering resources.
 */
package com.talnonor.archeo.folioview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.talnonor.archeo.MainApplication;
import com.talnonor.archeo.R;
import com.talnonor.archeo.content.ContentFactory;
import com.talnonor.archeo.content.MediaPlaybackManager;
import com.talnonor.archeo.content.RendererFactory;
import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.foliomodel.SupportedOrientations;
import com.talnonor.archeo.foliomodel.parser.FolioReaderException;
import com.talnonor.archeo.foliomodel.parser.FolioXmlReader;
import com.talnonor.archeo.folioview.controller.FolioViewController;
import com.talnonor.archeo.folioview.controller.HudViewController;
import com.talnonor.archeo.folioview.controller.NavigationController;
import com.talnonor.archeo.folioview.controller.ViewControllerFactory;
import com.talnonor.archeo.folioview.gesture.FolioViewGestureDetector;
import com.talnonor.archeo.folioview.gesture.FolioViewGestureListener;
import com.talnonor.archeo.folioview.model.FolioViewModel;
import com.talnonor.archeo.folioview.view.FolioDrawerLayout;
import com.talnonor.archeo.image.BitmapFactory;
import com.talnonor.archeo.image.BitmapPool;
import com.talnonor.archeo.library.model.LibraryModel;
import com.talnonor.archeo.library.operation.FolioParse;
import com.talnonor.archeo.library.operation.Operation;
import com.talnonor.archeo.library.operation.OperationFactory;
import com.talnonor.archeo.model.Article;
import com.talnonor.archeo.model.ContentImpl;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.model.Orientation;
import com.talnonor.archeo.model.ScrollPosition;
import com.talnonor.archeo.pdf.PdfManager;
import com.talnonor.archeo.persistence.PersistenceManager;
import com.talnonor.archeo.signal.Signal;
import com.talnonor.archeo.utils.DeviceUtils;
import com.talnonor.archeo.utils.DpsActivity;
import com.talnonor.archeo.utils.ModificationKey;
import com.talnonor.archeo.utils.concurrent.BackgroundExecutor;
import com.talnonor.archeo.utils.concurrent.ThreadUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;

import javax.inject.Inject;

import net.jcip.annotations.GuardedBy;

public class FolioActivity extends DpsActivity {
	/**
	 * Used to build the directory URI when ARG_FOLIO_DIR is not a Uri and no ARG_FOLIO_SCHEME
	 * string is supplied.
	 */
	public static final String FOLIO_DEFAULT_SCHEME = "file";
	/**
	 * Intent extra keys read by getFolioFromExtras; when ARG_FOLIO_ID is present it wins, and the
	 * directory, scheme and manifest keys are ignored.
	 */
	public static final String ARG_FOLIO_ID = "folioId";
	public static final String ARG_FOLIO_DIR = "folio_dir";
	public static final String ARG_FOLIO_SCHEME = "folio_scheme";
	public static final String ARG_FOLIO_MANIFEST = "folio_manifest";
	/**
	 * When this is true, onNewIntent recreates the activity even if the intent names the folio
	 * already shown.
	 */
	public static final String ARG_IS_RESET_ACTIVITY = "isResetActivity";
	/**
	 * The injected fields are package-private so that the injector in this package can assign
	 * them.
	 */
	@Inject DeviceUtils _deviceUtils;
	/**
	 * Built in onCreate only when no rotation is pending; otherwise it stays null, and
	 * onCreateOptionsMenu then shows no menu.
	 */
	private FolioViewController _folioViewController;
	@Inject NavigationController _navigationController;
	@Inject ContentFactory _contentFactory;
	@Inject FolioXmlReader _folioXmlReader;
	@Inject ViewControllerFactory _controllerFactory;
	@Inject LibraryModel _libraryModel;
	@Inject OperationFactory _operationFactory;
	/**
	 * Holds the running lazy parse, or null when none is running. The completion handler clears it
	 * from whatever thread dispatches the work-done signal, so every read or replacement happens
	 * under the lock.
	 */
	@GuardedBy("_folioParseOperationLock") private FolioParse _folioParseOperation;
	private final Object _folioParseOperationLock = new Object();
	@Inject BackgroundExecutor _executor;
	@Inject FolioViewModel _viewModel;
	@Inject RendererFactory _rendererFactory;
	@Inject BitmapFactory _bitmapFactory;
	@Inject BitmapPool _bitmapPool;
	@Inject PdfManager _pdfManager;
	@Inject MediaPlaybackManager _mediaPlaybackManager;
	@Inject PersistenceManager _persistenceManager;
	@Inject ThreadUtils _threadUtils;
	@Inject FolioViewGestureDetector _gestureDetector;
	@Inject FolioViewGestureListener _gestureListener;
	
	
	private HudViewController _hudController;
	/**
	 * Registered once for each parse started in onCreate. It clears the shared operation field,
	 * logs the folio id, and sends any failure to postParseError.
	 */
	private final Signal.Handler<Operation<FolioParse.Progress>> _folioParseHandler = new Signal.Handler<Operation<FolioParse.Progress>>() {
		@Override
		public void onDispatch(Operation<FolioParse.Progress> operation) {
			String folioId = null;
			
			synchronized (_folioParseOperationLock) {
				if (_folioParseOperation != null) {
					folioId = _folioParseOperation.getFolioId();
				}
				// The field is cleared on success and on failure alike, so onDestroy never cancels
				// an operation that has already finished.
				_folioParseOperation = null;
			}
			
			DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Lazy parse of %s completed!", (folioId == null) ? "<unknown>" : folioId);
			
			Throwable error = operation.getThrowable();
			// Only a failure needs the UI; a successful parse requires nothing here.
			if (null != error) {
				postParseError(error);
			}
		}
	};
	
	/**
	 * Assigned in onCreateOptionsMenu and null until then, or for good when no menu is inflated,
	 * so both navigation handlers check it for null first.
	 */
	private MenuItem _backButton = null;
	/**
	 * Set when the device's current orientation conflicts with the only orientation the folio
	 * allows; onCreate then skips building content, which leaves _folioViewController and
	 * _contentView null.
	 */
	private boolean _activityNeedsRotation = false;
	/**
	 * The drawer layout from the folio controller; while it is null, toggleToc leaves the drawer
	 * alone.
	 */
	private FolioDrawerLayout _contentView = null;
	
	
	// event handlers for _navigationController to show and hide the back button in the ActionBar when needed
	private final Signal.Handler<Void> _backStackSavedHandler = new Signal.Handler<Void>() {
        // Fired when a reading position is saved, which means there is now somewhere to go back
        // to, so the back item is shown.
        @Override public void onDispatch(Void unused) {
        	if (null != _backButton) {
        		if (_backButton.isVisible() == false) {
        			_backButton.setVisible(true);
        		}
        	}
        }
    };
	
	private final Signal.Handler<Void> _navigatedBackHandler = new Signal.Handler<Void>() {
        @Override public void onDispatch(Void unused) {
        	// The back item is hidden only once no earlier position is left. _hudController is
        	// used without a null check because onCreate assigns it before these handlers are
        	// registered.
        	if (null != _backButton && _navigationController.canGoToPreviousReadingPosition() == false) {
        		_backButton.setVisible(false);
        	}
        	_hudController.startHudTimer();
        }
    };

	public FolioActivity() {
		// Injection happens at construction time, so every @Inject field is set before onCreate
		// runs.
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Extract folio
		Folio folio = getFolioFromExtras(getIntent().getExtras());
		if (null != folio && folio.isViewable()) {
			// Only a non-null, viewable folio is accepted; otherwise the activity finishes before
			// any controller exists.
			_viewModel.setCurrentFolio(folio);
		} else {
			DpsLog.e(DpsLogCategory.FOLIO_VIEW, "Failed to load a folio from the Activity extras");
			finish();
			return;
		}
		
		//Put controller together
		this._hudController = _controllerFactory.createHudViewController(this, folio);
		_hudController.hideHud();

		SupportedOrientations supportedOrientation = _viewModel.getOrientationToRequest();
		
		// NONE means the folio has no usable orientation, so the user gets a toast and the
		// activity finishes.
		if (supportedOrientation == SupportedOrientations.NONE) {
			DpsLog.toast(DpsLogCategory.FOLIO_VIEW, getString(R.string.toast_invalid_articles_error));
			finish();
			return;
		}

		//the content is only set up once the device is in an orientation the folio supports
		Orientation currentOrientation = _deviceUtils.getCurrentOrientation();
		// For example, a PORTRAIT_ONLY folio on a device currently in LANDSCAPE sets the flag to
		// true; any other supported value leaves it false.
		if (supportedOrientation == SupportedOrientations.PORTRAIT_ONLY) {
			//we are displaying landscape right now but need portrait only
			_activityNeedsRotation = (currentOrientation == Orientation.LANDSCAPE);
		} else if (supportedOrientation == SupportedOrientations.LANDSCAPE_ONLY) {
			//we are displaying portrait right now but need landscape only
			_activityNeedsRotation = (currentOrientation == Orientation.PORTRAIT);
		}
		
		// The orientation is requested whether or not a rotation is pending, so the system can
		// rotate into the required orientation.
		_deviceUtils.setRequestedOrientation(this, supportedOrientation, true);

		if (!_activityNeedsRotation) {        
	        // set audio stream type to music
	        super.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	        
	        // ensure handling of back navigation
			_navigationController.setCurrentFolio(folio);
			_navigationController.getNewPositionSavedSignal().add(_backStackSavedHandler);
			_navigationController.getNavigatedBackSignal().add(_navigatedBackHandler);
			
			//Create controller
			_folioViewController = _controllerFactory.createFolioController(folio, this);

	        
	        // Create the view
	        _contentView = (FolioDrawerLayout)_folioViewController.getView();
	        // The cast requires the folio controller's view to be a FolioDrawerLayout.
	        setContentView(_contentView);

			// Records the orientation the content was laid out in; shouldRecreate compares it with
			// the device's orientation.
			_viewModel.setCurrentOrientation(currentOrientation);
			
			// Taps the gesture listener does not handle itself reach the listener below.
			_gestureListener.setRoot(_contentView); 
			_gestureListener.setUnhandledOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
				
				@Override
				public boolean onSingleTapConfirmed(MotionEvent arg0) {
					//Hide the soft keyboard and drop the focus before toggling the HUD
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden and focus cleared only when some view has focus.
					if (getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
						getCurrentFocus().clearFocus();
					}
					boolean handled = false;
					// The tap is consumed only when a HUD controller exists; it then toggles the
					// HUD between shown and hidden.
					if (_hudController != null) {
						//eat the event and update the HUD
						handled = true;
						if (_hudController.hudIsVisible()) {
							_hudController.hideHud();
						} else {
							_hudController.showHud();
						}
					}
					
					return handled;
				}
				
				// Double taps are not consumed here, so they stay unhandled.
				@Override
				public boolean onDoubleTapEvent(MotionEvent arg0) {
					return false;
				}
				
				@Override
				public boolean onDoubleTap(MotionEvent arg0) {
					return false;
				}

			});
			
			// Lazy parsing
			String folioId = folio.getId();
			// The parse starts at the focused article. For example, a folio at BEGINNING with
			// right binding and 12 articles gives 11, the last article; left binding gives 0; any
			// other position uses its saved focus index.
			int focusIndex = 0;
			if (folio.getScrollPosition().equals(ScrollPosition.BEGINNING)) {
				if (folio.isRightBinding()) {
					focusIndex = folio.getArticles().size() - 1;
				} else {
					focusIndex = 0;
				}
			} else {
				focusIndex = folio.getScrollPosition().getFocusIndex();
			}
			
			// Any earlier parse is cancelled before it is replaced, so this activity tracks at
			// most one operation.
			synchronized (_folioParseOperationLock) {
				if (_folioParseOperation != null) {
					_folioParseOperation.cancel();
					_folioParseOperation = null;
				}
				
				_folioParseOperation = _operationFactory.createFolioParse(folio, focusIndex);
				// addOnce detaches the handler after its first dispatch.
				_folioParseOperation.getWorkDoneSignal().addOnce(_folioParseHandler);
				
				DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Kicking off lazy parse of %s...", folioId);
				try {
					// A DoubleStartException is only logged; the field still holds the operation,
					// so onDestroy can cancel it.
					_folioParseOperation.start(_executor);
				} catch (Operation.DoubleStartException e) {
					DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
				}
			}
		}
	}
	
	
	


	@Override
	protected void onResume() {
		super.onResume();
		// The HUD is hidden on every resume.
		_hudController.hideHud();
		
		// This catches an orientation change that happened while the activity was not in the
		// foreground.
		if (shouldRecreate()) {
			//Activity needs to be recreated because it is in a bad state, i.e
			//the activity has not been finished and we are no longer in the correct
			//orientation.
			recreateActivity();
		}
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch the activity receives goes to the gesture detector, and its result is
		// reported as whether the event was handled.
		return _gestureDetector.onTouchEvent(event);
	}	
	
	/**
	 * Returns null when the extras are missing, when no root directory is given, when the manifest
	 * can't be opened or read, or when marking the folio installed fails. Otherwise it returns
	 * whatever the library's lookup gives for ARG_FOLIO_ID, or a folio freshly read from the
	 * manifest.
	 */
	private Folio getFolioFromExtras(Bundle extras) {
		Folio folio = null;
		
		if (extras == null) {
        	DpsLog.e(DpsLogCategory.FOLIO_CONTROLLER, "Bundle extras are null. Arguments are required to start the folio activity");
        } else if (extras.getString(ARG_FOLIO_ID) != null) {
        	String folioId = extras.getString(ARG_FOLIO_ID);
			folio = _libraryModel.getFolios().get(folioId);
		} else {
			// The directory may be a Uri, which is used as is, or any other object, whose toString
			// is taken as a path.
			Object directoryArg = extras.get(ARG_FOLIO_DIR);
	        if(directoryArg  == null) {
	            DpsLog.e(DpsLogCategory.FOLIO_CONTROLLER, "Folio root directory was null");
	        } else {
	        	// folioAssetsRootScheme - Intent extra that holds the scheme
	        	Object folioAssetsRootSchemeArg = extras.get(ARG_FOLIO_SCHEME);
	        	String folioAssetsRootScheme = FOLIO_DEFAULT_SCHEME;
	        	if (folioAssetsRootSchemeArg instanceof String) {
	        		folioAssetsRootScheme = (String)folioAssetsRootSchemeArg;
	        	}
	        	
				// folioManifest - Intent extra that holds the folio manifest filename
				Object folioManifestArg = extras.get(ARG_FOLIO_MANIFEST);
				String folioManifestFilename = "Folio.xml"; // default manifest filename
	        	if (folioManifestArg instanceof String) {
	        		folioManifestFilename = (String)folioManifestArg;
	        	}
	   
	            // folio assets location - the converted directory location
	        	Uri folioAssetsDirectoryUri;
	            if(directoryArg instanceof Uri) {
	            	folioAssetsDirectoryUri = (Uri)directoryArg;
	            } else {
	            	// assume File object
	            	folioAssetsDirectoryUri = Uri.parse(folioAssetsRootScheme + "://" + directoryArg.toString());
	            }
	            
	            // folio manifest
	            Uri folioManifestLocation = Uri.withAppendedPath(folioAssetsDirectoryUri, folioManifestFilename);
	            
	            Context context = getApplicationContext();
	            try {
		            // The content resolver opens both file and content URIs.
		            InputStream folioXmlInputStream = context.getContentResolver().openInputStream(folioManifestLocation);
		        	folio = _folioXmlReader.readTopLevelFolioXml(folioXmlInputStream, folioAssetsDirectoryUri);
	
		            //mark the folio and its parts as installed and viewable using the private modification key
		            try{
						// The ModificationKey is read by reflection from ContentImpl's private
						// modificationKey field, because setInstalled and setViewable require it.
						// If any exception occurs on the way, the error is logged and the folio is
						// nulled, so onCreate finishes.
						Field field = ContentImpl.class.getDeclaredField("modificationKey");
						field.setAccessible(true);
						ModificationKey key = (ModificationKey)field.get(folio);
						folio.setInstalled(key, true);
						folio.setViewable(key, true);
	        	
			            // Each part is marked installed, but only the folio itself is marked
			            // viewable.
			            for(String partId: folio.getPartsMap().keySet()) {
			            	(folio.getPartsMap().get(partId)).setInstalled(key, true);
			            }
			        } catch (Exception e) {
			        	DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
			        	folio = null;
			        }
	            } catch (FolioReaderException fileProblem) {
	            	DpsLog.e(DpsLogCategory.FOLIO_VIEW, fileProblem);
	            } catch(FileNotFoundException fileExc) {
	            	DpsLog.e(DpsLogCategory.FOLIO_VIEW, fileExc);
	            }
	        }
		}
		
		return folio;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// When the window regains focus with the HUD hidden, the fullscreen flag is added again.
		if(hasFocus && !_hudController.hudIsVisible()) {
			//handle the transition out of low profile without a black flash
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		}
	}

    @Override
    protected void onPause() {
        super.onPause();

        // Async storage of the folio model
        final Folio folio = _viewModel.getCurrentFolio();
        // The folio is captured in a final local, so persisting still works after onDestroy clears
        // the view model's current folio.
        if (folio != null) {
	        _executor.execute(new Runnable() {
	
	            @Override
	            public void run() {
                    DpsLog.d(DpsLogCategory.FOLIO_VIEWMODEL, "Persisting folio model for folio view: id = %s", folio.getId());
		        	try {
						// A SQLException is logged and not rethrown, so a failed save does not
						// stop the activity.
						folio.persist();
					} catch (SQLException e) {
						DpsLog.e(DpsLogCategory.DATABASE, e);
					}
	            }	        
	        });
        }
    }
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		//These need to be done in onDestroy or orientation changes cause problems
		//these objects need to get destroyed when the activity finishes or when
		//we recreate the activity, not when we hide/close the app.
		if(isFinishing() || isChangingConfigurations()) {
			synchronized (_folioParseOperationLock) {
				if (_folioParseOperation != null) {
					_folioParseOperation.cancel();
					_folioParseOperation = null;
				}
			}
			
			if(_folioViewController != null){
				_folioViewController.onDestroy();
				_folioViewController = null;
			}
			_rendererFactory.releaseResources();
			_bitmapFactory.releaseResources(false);
			
			// The view model is reset so that a later onCreate starts without a stale folio or
			// orientation.
			_viewModel.setCurrentFolio(null);						
			_viewModel.setCurrentOrientation(null);
		}
	}
	
    @Override 
    public boolean onCreateOptionsMenu(Menu menu) { 
    	//If folio is parsed correctly or we have rotated the content view is non null
    	//Else we don't show an options menu
    	if(_folioViewController != null){
    		MenuInflater inflater = getMenuInflater();
    		inflater.inflate(R.menu.activity_folio, menu); 
    		// The about item is removed right after inflation, so the menu_about case in
    		// onOptionsItemSelected is never reached from this menu.
    		menu.removeItem(R.id.menu_about);
    		
        	_backButton = menu.findItem(R.id.back_button);
        	// The initial visibility comes from the navigation history; the two signal handlers
        	// update it afterwards.
        	_backButton.setVisible(_navigationController.canGoToPreviousReadingPosition());
    	} 
        return true; 
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		switch (id) {
			case android.R.id.home:  
				//Go to library Activity
				_navigationController.gotoLibrary();
		        break;
			case R.id.back_button:
				_navigationController.goToLastSavedPosition();
				break;	
			case R.id.toc_button:
				toggleToc();
				break;
			case R.id.menu_about:
				showAboutDialog();
				break;
			default:
	            // Items not handled here go to the superclass, whose result is returned.
	            return super.onOptionsItemSelected(item);
		}  	

		return true; 
	}

	@Override
	protected void onNewIntent(Intent intent) {
		DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onNewIntent()", getClass().getSimpleName(), Integer.toHexString(hashCode()));
		
		Bundle extras = intent.getExtras();
		Folio folio = getFolioFromExtras(extras);
		// The reset flag is read only when the extras are non-null.
		boolean isResetActivity = extras != null && extras.getBoolean(ARG_IS_RESET_ACTIVITY);
		
		// The folios are compared by reference; a folio read from a directory is always a new
		// object, so it always triggers a recreate.
		if(( null != folio && folio != _viewModel.getCurrentFolio()) || isResetActivity) {			
			// setIntent must come before recreate so that the new onCreate reads the new extras
			// through getIntent.
			setIntent(intent);
	    	recreate();
		}
	}

	/**
	 * Can be called from the parse completion handler on any thread, so the toast and finish are
	 * run on the UI thread; the error itself is not shown, only a general message.
	 */
	private void postParseError(final Throwable error) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DpsLog.toast(DpsLogCategory.FOLIO_VIEW, getString(R.string.toast_invalid_articles_error));
				finish();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onConfigurationChanged()", getClass().getSimpleName(), Integer.toHexString(hashCode()));
		
		super.onConfigurationChanged(newConfig);
		
		// This is the same check onResume makes, applied when the configuration changes while the
		// activity is running.
		if (shouldRecreate()) {
			//Activity needs to be recreated because it is in a bad state, i.e
			//the activity has not been finished and we are no longer in the correct
			//orientation.
			recreateActivity();
		} 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The hardware menu key toggles the table of contents instead of opening the options menu,
		// and the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			
        	toggleToc();
        	
            return true;
        } else {
        
        	return super.onKeyDown(keyCode, event);
        }
    }

	@SuppressLint("RtlHardcoded")
	private void toggleToc(){
		if(null != _contentView){
			if(_contentView.isDrawerOpen(Gravity.LEFT)){
				_contentView.closeDrawer(Gravity.LEFT);
			} else {
				_contentView.openDrawer(Gravity.LEFT);
			}
		}
		
		_hudController.hideHud();
	}
	
	private void showAboutDialog() {
		// show folio and article id dialog
		Folio currentFolio = _viewModel.getCurrentFolio();
		if (null != currentFolio) {
			String folioId = "Folio ID: " + currentFolio.getLocalStorageId() + "\n";
			ScrollPosition scrollPosition = currentFolio.getScrollPosition();
			// The article shown is the one at the folio's saved focus index.
			int index = scrollPosition.getFocusIndex();
			Article article = currentFolio.getArticles().get(index);
			String articleId = "Article ID: " + article.getLocalStorageId();
			String about = folioId + articleId;
			
			// The dialog is attached to the application's current activity, which need not be this
			// one.
			Activity currentActivity = MainApplication.getCurrentActivity();
			
			if (null != currentActivity) {
				new AlertDialog.Builder(currentActivity)
						.setMessage(about)
						.setPositiveButton(R.string.alert_ok, null)
						.show();
			} else {
				DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot show about dialog because the currentActivity is null");
			}
		}
	}
	
	private boolean isDisplayedFolioOrientationMatchDeviceOrientation() {
		Orientation displayedFolioOrientation = _viewModel.getCurrentOrientation();
		Orientation currentDeviceOrientation = _deviceUtils.getCurrentOrientation();
		
		return currentDeviceOrientation == displayedFolioOrientation;
		
	}
	
	/**
	 * A recreate happens only while the screen is on and the displayed orientation differs from
	 * the device's.
	 */
	private boolean shouldRecreate() {
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		//If screen is on and the user might be looking at this screen
		//and the displayed folio is not matching the devices orientation
		//recreate the activity
		return powerManager.isScreenOn() && !isDisplayedFolioOrientationMatchDeviceOrientation();
	}
	
	private void recreateActivity() {
		// recreate is posted to the UI thread rather than called directly from within the
		// lifecycle callback.
		_threadUtils.postOnUiThread(new Runnable() {
			@Override
			public void run() {
				recreate();
			} 
		}, 1, false);	
	}
}
