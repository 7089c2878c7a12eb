package com.symerex.client.personalization;

import com.symerex.client.rest.data.RecentsListItem;

import app.recents.RecentsEntry;
import app.recents.RecentsListenerAdapter;
import app.recents.RecentsQuery;

import java.util.List;

import rx.Observable;
import rx.Single;

/**
 * An interface describing the methods that a data provider
 * needs to implement for preferences
 */
public interface PrefsDataModel {

    /**
     * Returns the stored position for the asset, in seconds.
     */
    long getLastPlayedPositionSeconds(String assetId);

    /**
     * Adds keyword to the Recently Searched Keywords
     *
     * @param keyword keyword to add
     */
    void addRecentlySearchedKeyword(String keyword);

    /**
     * Clears the list of the recently searched keywords
     */
    void clearRecentlySearchedKeyword(RecentsListenerAdapter listener);

    /**
     * Finds all recently searched keywords
     */
    void findRecentlySearchedKeywords(RecentsListenerAdapter listener);

    /**
     * Indicator for whether there is a valid user session
     *
     * @return
     * true if there is a valid user session; otherwise, false
     */
    boolean isValidSession();

    Single<List<RecentsEntry>> synchronizeRecents();

    /**
     * Records a recent event.
     *
     * @param item
     * The recents item
     */
    Single<Boolean> addRecentEvent(RecentsListItem item);

    /**
     * Adds recent events
     *
     * @param items
     * List of recents items
     */
    Single<Boolean> addRecentEvents(List<RecentsListItem> items);

    Single<Boolean> removeRecentsEvent(String ref_id);

    RecentsEntry getRecentsEvent(String ref_id);

    /**
     * Fetch local recents
     *
     * @param profileId
     * fetch recents for this profile id
     * @param includeServerConfirmed
     * fetch records with server confirmations
     * @return
     * List of recents entries
     */
    Single<List<RecentsEntry>> getLocalRecents(String profileId, boolean includeServerConfirmed);

    Single<List<RecentsEntry>> getRecentsHistory(String refType);

    Single<List<RecentsEntry>> getLocalRecents(RecentsQuery query);

    /**
     * Fetch local recents
     *
     * @return
     * List of recents entries from local database
     */
    Single<List<RecentsEntry>> getLocalRecents();

    /**
     * Unlike the other recents reads, this takes no profile argument and returns the list
     * directly, not wrapped.
     */
    List<RecentsEntry> getAllRecentsDataByProfileId();

    /**
     * Notifies when the recently watched data has changed.
     */
    Observable<Boolean> getRecentsObservable();

    /**
     * This uses the same wrapper type as getRecentsObservable, not the one used by
     * getLocalRecents(RecentsQuery).
     */
    Observable<List<RecentsEntry>> fetchRecents(RecentsQuery query);

    /**
     * Permanently destroy the models cache and database data.
     */
    void destroyAllData();


    /**
     * SUCCESS is one of the values, so holding an ErrorType does not by itself mean something
     * failed.
     */
    public static enum ErrorType {
        SUCCESS,
        GENERIC_ERROR,
        NETWORK_ERROR,
        SERVER_ERROR,
    }
}
