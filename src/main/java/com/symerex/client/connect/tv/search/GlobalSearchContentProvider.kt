/*
 * Answers system search suggestion queries by running a global search and turning the results into
 * a suggestion cursor. Only reads are supported: query and getType each build a URI matcher on the
 * package-name authority and reject unmatched URIs with UnsupportedOperationException, as do
 * insert, update and delete. A matched query takes its search text from the first selection
 * argument, and buildCursor flattens the grouped results into one row per usable item. onCreate
 * must run first so the resolver field is set.
 */
package com.symerex.client.connect.tv.search

import android.app.SearchManager
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import app.datasource.ContentUtils
import app.logging.AppLogger
import app.navigation.deeplink.DeepLinks
import app.tv.presenters.ContentDataCardBinder
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.search.SearchModel

class GlobalSearchContentProvider : ContentProvider() {
    /**
     * Set once in onCreate; reading it earlier throws because it is lateinit.
     */
    private lateinit var contentResolver: ContentResolver

    companion object {
        /**
         * Matcher code for both suggestion paths; any other URI gives NO_MATCH.
         */
        const val SEARCH_SUGGEST = 1

        /**
         * Returns the COLUMNS array itself rather than a copy, listing the cursor columns in
         * order.
         */
        val columnArray: Array<String>
            get() = COLUMNS
        const val THUMBNAIL_WIDTH = 300
        const val THUMBNAIL_HEIGHT = 300
        private const val TAG = "GlobalSearchContentProvider"

        private const val GOOGLE_ASSISTANT_INTENT_ACTION = "google_assistent_search_intent_actoin"
        /**
         * These are Android search suggestion column names; buildCursor fills only some of them
         * per row, and the rest stay null.
         */
        private const val ID_COLUMN = "_id"
        private const val TEXT_1_COLUMN = "suggest_text_1"
        private const val TEXT_2_COLUMN = "suggest_text_2"
        private const val RESULT_CARD_IMAGE_COLUMN = "suggest_result_card_image"
        private const val CONTENT_TYPE_COLUMN = "suggest_content_type"
        private const val IS_LIVE_COLUMN = "suggest_is_live"
        private const val VIDEO_WIDTH_COLUMN = "suggest_video_width"
        private const val VIDEO_HEIGHT_COLUMN = "suggest_video_height"
        private const val AUDIO_CHANNEL_CONFIG_COLUMN = "suggest_audio_channel_config"
        private const val PURCHASE_PRICE_COLUMN = "suggest_purchase_price"
        private const val RENTAL_PRICE_COLUMN = "suggest_rental_price"
        private const val RATING_STYLE_COLUMN = "suggest_rating_style"
        private const val RATING_SCORE_COLUMN = "suggest_rating_score"
        private const val PRODUCTION_YEAR_COLUMN = "suggest_production_year"
        private const val DURATION_COLUMN = "suggest_duration"
        private const val INTENT_ACTION_COLUMN = "suggest_intent_action"
        private const val INTENT_DATA_COLUMN = "suggest_intent_data"
        private const val INTENT_DATA_ID_COLUMN = "suggest_intent_data_id"
        private const val INTENT_EXTRA_DATA_COLUMN = "suggest_intent_extra_data"
        /**
         * Columns of the search suggestion cursor.
         */
        private val COLUMNS = arrayOf(
            ID_COLUMN,
            TEXT_1_COLUMN,
            TEXT_2_COLUMN,
            RESULT_CARD_IMAGE_COLUMN,
            CONTENT_TYPE_COLUMN,
            IS_LIVE_COLUMN,
            VIDEO_WIDTH_COLUMN,
            VIDEO_HEIGHT_COLUMN,
            AUDIO_CHANNEL_CONFIG_COLUMN,
            PURCHASE_PRICE_COLUMN,
            RENTAL_PRICE_COLUMN,
            RATING_STYLE_COLUMN,
            RATING_SCORE_COLUMN,
            PRODUCTION_YEAR_COLUMN,
            DURATION_COLUMN,
            INTENT_ACTION_COLUMN,
            INTENT_DATA_COLUMN,
            INTENT_DATA_ID_COLUMN,
            INTENT_EXTRA_DATA_COLUMN
        )
    }

    /**
     * Both patterns map to SEARCH_SUGGEST: the bare query path and the same path plus one segment,
     * e.g. search/search_suggest_query/abc. A new matcher is built on every call.
     */
    private fun buildUriMatcher(): UriMatcher {
        val authority = context?.packageName
        val matcher = UriMatcher(UriMatcher.NO_MATCH)
        matcher.addURI(authority, "search/" + SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST)
        matcher.addURI(authority, "search/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST)
        return matcher
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException()
    }

    /**
     * Only suggestion URIs have a type, the standard suggestion MIME type; any other URI throws.
     */
    override fun getType(uri: Uri): String? {
        val uriMatcher = buildUriMatcher()
        if (uriMatcher.match(uri) == SEARCH_SUGGEST) {
            return SearchManager.SUGGEST_MIME_TYPE
        }
        throw UnsupportedOperationException("Unknown uri: " + uri)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException()
    }

    /**
     * Returns true after caching the resolver; with no context, the provider fails to start by
     * throwing rather than returning false.
     */
    override fun onCreate(): Boolean {
        context?.contentResolver?.let {
            contentResolver = it
            return true
        }
        throw IllegalStateException("context/content resolver is null?!?")
    }

    /**
     * The search text comes from the first selection argument, not the URI, and is an empty string
     * when there are no arguments. Returns null when the search gives a null list.
     */
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        AppLogger.log.d(TAG, "query :$uri")
        val uriMatcher = buildUriMatcher()
        if (uriMatcher.match(uri) == SEARCH_SUGGEST) {
            val queryParam = if (selectionArgs?.isNotEmpty() == true) selectionArgs[0] else ""
            // A new SearchModel is built for each query and bound to the profile manager from the
            // app's dependency provider.
            val searchModel = SearchModel(AppManager.getDependencyProvider().provideProfileManager())
            val searchResultList = searchModel.performGlobalSearch(queryParam)
            searchResultList?.let {
                return buildCursor(it)
            }
        } else
            throw UnsupportedOperationException("Unknown uri: $uri")
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        throw UnsupportedOperationException()
    }

    /**
     * Rows keep group order, then item order. The cursor is created on the first row that passes
     * the null checks, so an empty list, or one where no item qualifies, returns null instead of
     * an empty cursor.
     */
    private fun buildCursor(searchResultList: List<SearchModel.SearchResult>): Cursor? {
        var cursor: MatrixCursor? = null
        for (searchResult in searchResultList) {
            val contentDataList = searchResult.data
            for (contentData in contentDataList) {
                val text_1 = contentData.getTitle()
                // The subtitle text depends on the item's category, as the card binder chooses it.
                val text_2 = ContentDataCardBinder().getContentTextBasedOnCategory(contentData)
                val url = AppManager.getModels().getRestUrl()
                    .getThumbnailURL(
                        contentData.getThumbnailId(),
                        THUMBNAIL_WIDTH,
                        THUMBNAIL_HEIGHT,
                        true,
                        contentData.getThumbnailFormat()
                    ).toString()
                val production_year = contentData.getYear()
                // The run time is treated as seconds and scaled below, e.g. 5400 becomes 5,400,000
                // in the duration column.
                val duration = ContentUtils.getRunTime(contentData).toLong()
                val deeplinkUrl = DeepLinks.getTVPlaybackLink(contentData)

                AppLogger.log.d(
                    TAG,
                    "getCursor - name :" + text_1 + ", duration: " + duration + ", year: " + production_year + ", deeplink Url :" + deeplinkUrl + " "
                )
                // Items with no title, image URL or deep link get no row.
                if (text_1 != null && url != null && deeplinkUrl != null) {
                    if (cursor == null)
                        cursor = MatrixCursor(COLUMNS)
                    val row = cursor?.newRow()
                    row?.apply {
                        add(TEXT_1_COLUMN, text_1)
                        add(TEXT_2_COLUMN, text_2)
                        add(RESULT_CARD_IMAGE_COLUMN, url)
                        add(INTENT_DATA_COLUMN, deeplinkUrl)
                        // Stored as 1 when the item is or has a live program, otherwise 0.
                        add(IS_LIVE_COLUMN, if (contentData.representsOrHasLiveProgram()) 1 else 0)
                        // seconds to milliseconds
                        add(DURATION_COLUMN, duration * 1000)
                        add(PRODUCTION_YEAR_COLUMN, production_year)
                        // Every row carries the same fixed action, so only the deep link in the
                        // data column tells one item from another.
                        add(INTENT_ACTION_COLUMN, GOOGLE_ASSISTANT_INTENT_ACTION)
                    }

                }
            }
        }
        return cursor
    }
}
