/*
 * Answers the JavaScript 'folioDataService' with facts about the folio now shown: article counts
 * at initialization, and on request the article count, one article's metadata, or the current
 * article and page position. call reads the method name and callback id from the action data,
 * takes the current folio from FolioViewModel, and dispatches. Each handler builds a JSONObject
 * and ends in sendSuccessUpdate or sendErrorUpdate. Both wrap the payload under the update key
 * with a status flag and the callback id, then pass it to sendUpdate, which reaches JavaScript
 * only while the service is active.
 */
package com.talnonor.archeo.jsapi;

import com.talnonor.archeo.debug.log.DpsLog;
import com.talnonor.archeo.debug.log.DpsLogCategory;
import com.talnonor.archeo.foliomodel.LayoutType;
import com.talnonor.archeo.folioview.controller.FolioViewUtils;
import com.talnonor.archeo.folioview.model.FolioViewModel;
import com.talnonor.archeo.model.Article;
import com.talnonor.archeo.model.Folio;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles 'folioDataService' interface in JavaScript
 * 
 */
@Singleton
public class FolioDataApi extends JsApiService {
	/**
	 * Returned by getName; it is also the first path segment the mediator matches to route actions
	 * here.
	 */
	protected static final String API_NAME = "folioDataService";
	
	/**
	 * Keys of the reply payload; callbackId echoes the id the JavaScript call sent so the reply
	 * can be matched to it.
	 */
	protected static final String CALLBACK_ID_KEY = "callbackId";
	protected static final String STATUS_KEY = "status";
	protected static final String RELATIVE_INDEX_KEY = "relativeIndex";
	protected static final String TOTAL_ARTICLES_IN_FOLIO_KEY = "totalArticlesInFolio";
	protected static final String TOTAL_ARTICLES_IN_SECTION_KEY = "totalArticlesInSection";
	protected static final String ERROR_CODE_KEY = "errorCode";
	protected static final String ERROR_MESSAGE_KEY = "errorMessage";
	
	/**
	 * Method names accepted in the 'method' field of a call action; any other name is logged and
	 * gets no reply.
	 */
	protected static final String GET_TOTAL_ARTICLES_IN_SECTION_KEY = "getTotalArticlesInSection";
	protected static final String GET_ARTICLES_METADATA_KEY = "getArticleMetaData";
	protected static final String GET_ARTICLE_POSITION_KEY = "getArticlePosition";
	
	private FolioViewModel _folioViewModel;
	private FolioViewUtils _folioViewUtils;
	
	@Inject
	FolioDataApi(FolioViewModel folioViewModel, FolioViewUtils folioViewUtils) {
		_folioViewModel = folioViewModel;
		_folioViewUtils = folioViewUtils;
	}

	@Override
	public String getName() {
		return API_NAME;
	}
	
	@Override
	protected JSONObject getInitJson() {
		JSONObject initJson = null;
		
		try {
			initJson = new JSONObject();
			JSONObject json = new JSONObject();

			initJson.put(JsApiService.PATH_KEY, this.getName());

			// With no current folio the update object stays empty but is still sent.
			Folio currentFolio = _folioViewModel.getCurrentFolio();
			if (currentFolio != null) {
				json.put(TOTAL_ARTICLES_IN_FOLIO_KEY, currentFolio.getArticles().size());
				// The section count is reported as the whole folio's article count, the same as
				// the folio total.
				json.put(TOTAL_ARTICLES_IN_SECTION_KEY, currentFolio.getArticles().size());
			}
			
			initJson.put(JsApiService.UPDATE_KEY, json);
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			// A null result makes the mediator leave this service out of the initialization array.
			initJson = null;
		}
		
		return initJson;
	}

	@Override
	protected void call(JsApiAction action) {
		try {
			// getString throws JSONException when 'method' is missing, and the catch below logs
			// it; optInt returns 0 when the callback id is absent or not a number.
			String methodName = action.data.getString(JsApiService.METHOD_KEY);
			int callbackId = action.data.optInt(CALLBACK_ID_KEY);
			
			Folio currentFolio = _folioViewModel.getCurrentFolio();
			// Without a current folio no reply is sent at all, so the JavaScript callback is never
			// answered.
			if(currentFolio != null) {
				if (methodName.equals(GET_TOTAL_ARTICLES_IN_SECTION_KEY)) {
					JSONObject totalJson = new JSONObject();
					totalJson.put(TOTAL_ARTICLES_IN_SECTION_KEY, currentFolio.getArticles().size());
					sendSuccessUpdate(totalJson, callbackId);
				} else if (methodName.equals(GET_ARTICLES_METADATA_KEY)) {
					sendArticleMetadata(currentFolio, action.data.optInt(RELATIVE_INDEX_KEY), callbackId);
				} else if (methodName.equals(GET_ARTICLE_POSITION_KEY)) {
					sendCurrentArticlePosition(currentFolio, callbackId);
				} else {
					// If the method is not supported then something is wrong
					DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer: %s", methodName);
				}
			}
		} catch (JSONException e) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
	}

	/**
	 * This method is used to construct json object for present in current view article position.
	 * @param folio
	 * @param callbackId
	 * @throws JSONException
	 */
	private void sendCurrentArticlePosition(Folio folio, int callbackId) throws JSONException {
		JSONObject positionJson = new JSONObject();
		// The index in folio order and the index in section order are both the folio's focus
		// index; the page number is the focus index inside that article.
		int currentIndex = folio.getScrollPosition().getFocusIndex();
		
		Article article = folio.getArticles().get(currentIndex);
		positionJson.put("currentIndexInFolio", currentIndex);
		positionJson.put("currentIndexInSection", currentIndex);
		positionJson.put("currentPageNumber", article.getScrollPosition().getFocusIndex());
		positionJson.put("totalPageCount", _folioViewUtils.getCurrentArticleNumberOfPages(article, null));
		
		sendSuccessUpdate(positionJson, callbackId);
	}

	/**
	 * This method is used to construct json object which contains the information of one article (title, description, author, kicker, preview url).
	 * @param folio
	 * @param relativeIndex
	 * @param callbackId
	 * @throws JSONException
	 */
	private void sendArticleMetadata(Folio folio, int relativeIndex, int callbackId) throws JSONException {
		int currentIndex = folio.getScrollPosition().getFocusIndex();
		// Example: focus index 5 and relativeIndex 2 give article 7 for a left-bound folio and
		// article 3 for a right-bound one; a missing relativeIndex reads as 0, the article in
		// view.
		int absoluteIndex;
		
		// Direction depends on the folio's binding.
		if (folio.isRightBinding()) {
			absoluteIndex = currentIndex - relativeIndex;
		} else {
			absoluteIndex = currentIndex + relativeIndex;
		}
		
		// Indexes outside 0 to size-1 reply NO_VALID_DATA instead of throwing; with an empty folio
		// every index fails.
		if (absoluteIndex < 0 || absoluteIndex >= folio.getArticles().size()) {
			sendErrorUpdate(callbackId, FolioDataError.NO_VALID_DATA);
		} else {
			Article article = folio.getArticles().get(absoluteIndex);
			// Metadata is sent only once the article manifest is loaded; otherwise the reply is
			// ARTICLE_NOT_DOWNLOADED.
			if (article.isArticleManifestLoaded()) {
				// If article is downloaded
				JSONObject articleJson = new JSONObject();
				articleJson.put("title", article.getTitle());
				articleJson.put("description", article.getDescription());
				articleJson.put("author", article.getAuthor());
				articleJson.put("kicker", article.getKicker());
				articleJson.put("articleTOCPreviewURL", article.getTocThumbnail());
				// True only when FolioViewUtils reports a horizontal layout for this article.
				articleJson.put("isHorizontalSwipeOnly", _folioViewUtils.getCurrentArticleLayoutPolicy(article,  null) == LayoutType.HORIZONTAL);
				// hasFreePreview is always false
				articleJson.put("hasFreePreview", false);
				sendSuccessUpdate(articleJson, callbackId);
			} else {
				sendErrorUpdate(callbackId, FolioDataError.ARTICLE_NOT_DOWNLOADED);
			}
		}
	}
	
	/**
	 * This method sends Success update to JavaScript.
	 * @param content
	 * @param callbackId
	 * @throws JSONException
	 */
	private void sendSuccessUpdate(JSONObject content, int callbackId) throws JSONException {
		JSONObject json = new JSONObject();
		// Status 1 and the callback id are written into the caller's own object, so content is
		// changed in place before it is wrapped.
		content.put(STATUS_KEY, 1);
		content.put(CALLBACK_ID_KEY, callbackId);
		json.put(JsApiService.UPDATE_KEY, content);
		sendUpdate(json);
	}
	
	/**
	 * This method is used to send error update json to JavaScript.
	 * @param callbackId
	 * @param errorTypeVal
	 * @throws JSONException
	 */
	private void sendErrorUpdate(int callbackId, FolioDataError errorTypeVal) throws JSONException {
		JSONObject json = new JSONObject();
		JSONObject errorJson = new JSONObject();
		errorJson.put(STATUS_KEY, 0);
		errorJson.put(CALLBACK_ID_KEY, callbackId);
		// The error code is the enum ordinal, so NO_VALID_DATA is 0 and ARTICLE_NOT_DOWNLOADED is
		// 1; reordering the constants changes the codes JavaScript sees.
		errorJson.put(ERROR_CODE_KEY, errorTypeVal.ordinal());
		// toString is overridden to return the readable message, not the constant name.
		errorJson.put(ERROR_MESSAGE_KEY, errorTypeVal.toString());
		json.put(JsApiService.UPDATE_KEY, errorJson);
		sendUpdate(json);
	}
	
	/**
	 * Per feed error situation.
	 */
	private enum FolioDataError {
		NO_VALID_DATA("Relative index value is not in range"),
		ARTICLE_NOT_DOWNLOADED("Requested Article is not downloaded");
		
		String _errorMessage;
		
		FolioDataError(String message) {
			this._errorMessage = message;
		}
		
		@Override
		public String toString() {
			return this._errorMessage;
		}
	}
}
