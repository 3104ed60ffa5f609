/*
 * Publishes the current folio of a FolioViewModel to JavaScript under the service name
 * readingService and keeps it up to date. onActivate builds the change handler, attaches folio
 * signals to the current folio and subscribes to the view model's current-folio signal;
 * onDeactivate undoes both against whatever folio is current at that moment. When the current
 * folio changes, the handler moves the folio signals from the old folio to the new one and sends a
 * fresh update. The handler field is therefore shared state, and each activation must be paired
 * with a deactivation.
 */
package com.talnonor.archeo.jsapi;

import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.folioview.model.FolioViewModel;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.signal.ChangeSignalMessage;
import com.talnonor.archeo.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReadingApi extends FolioApiService
{
    protected static final String CURRENT_FOLIO_KEY = "currentFolio";
    protected static final String API_NAME = "readingService";


    private FolioViewModel _folioViewModel;

    /**
     * Recreated by init on each activation and null until the first one; onDeactivate removes only
     * the instance the latest activation subscribed.
     */
    private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged = null;

    @Inject
    public ReadingApi(FolioViewModel folioViewModel)
    {
        _folioViewModel = folioViewModel;
    }


    @Override
    public String getName()
    {
        return API_NAME;
    }


    @Override
    protected JSONObject getInitJson()
    {
        // Stays null, and null is returned, when building the JSON throws.
        JSONObject initJson = null;
        try
        {
            initJson = getFolioUpdateJson(getCurrentFolio());
        }
        catch (JSONException exc)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, exc);
        }

        return initJson;
    }

    @Override
    public JSONObject onActivate()
    {
        // init must run first: it creates the handler subscribed two lines below, which would
        // otherwise still be null.
        init();

        addFolioSignals(getCurrentFolio());

        _folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);

        return super.onActivate();
    }

    @Override
    public void onDeactivate()
    {
        removeFolioSignals(getCurrentFolio());
        _folioViewModel.getCurrentFolioChangedSignal().remove(_currentFolioChanged);

        super.onDeactivate();
    }

    @Override
    protected void sendFolioUpdate(JSONObject folio, Folio folioModel) throws JSONException
    {
        JSONObject message = new JSONObject();
        // Wraps the folio JSON under UPDATE_KEY and passes CURRENT_FOLIO_KEY to sendUpdate
        // alongside it.
        message.put(UPDATE_KEY, folio);

        sendUpdate(message, CURRENT_FOLIO_KEY);
    }

    @Override
    protected void init()
    {
        super.init();

        _currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>()
        {
            @Override
            public void onDispatch(ChangeSignalMessage<Folio> message)
            {
                onCurrentFolioChanged(message.getOldValue(), message.getNewValue());
            }
        };
    }


    private Folio getCurrentFolio()
    {
        return _folioViewModel.getCurrentFolio();
    }

    private void onCurrentFolioChanged(Folio oldValue, Folio newValue)
    {
        removeFolioSignals(oldValue);

        // A null new folio only detaches signals from the old one and sends nothing.
        if(newValue != null)
        {
            addFolioSignals(newValue);

            try
            {
                sendUpdate(getFolioUpdateJson(newValue));
            }
            catch (JSONException exc)
            {
                DpsLog.e(DpsLogCategory.JS_BRIDGE, exc);
            }
        }
    }

    private JSONObject getFolioUpdateJson(Folio value) throws JSONException
    {
        // Build the JSON package
        JSONObject rootJson = new JSONObject();
        // Result shape, for example: {PATH_KEY: "readingService", UPDATE_KEY: {"currentFolio":
        // folio JSON}}, with PATH_KEY and UPDATE_KEY taken from the base class constants.
        rootJson.put(PATH_KEY, getName());

        JSONObject update = new JSONObject();

        // add current folio
        update.put(CURRENT_FOLIO_KEY, getFolioJson(value));

        rootJson.put(UPDATE_KEY, update);

        return rootJson;
    }

}
