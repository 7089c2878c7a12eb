/*
 * Answers every personalization call without storing anything, and serves as the proxy's model
 * when no profile is authenticated. Writes are dropped, reads return empty lists, zero or null,
 * and listener callbacks are invoked at once with empty or false results.
 */
package app.personalization;

import com.symerex.client.personalization.PrefsDataModel;
import com.symerex.client.rest.data.RecentsListItem;

import app.recents.RecentsEntry;
import app.recents.RecentsListenerAdapter;
import app.recents.RecentsQuery;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Single;

public class EmptyPrefsDataModel implements PrefsDataModel {

  /**
   * Mutating calls report false, meaning nothing was stored, instead of erroring.
   */
  @Override
  public Single<Boolean> addRecentEvent(RecentsListItem item) {
    return Single.just(false);
  }

  @Override
  public Single<Boolean> addRecentEvents(List<RecentsListItem> items) {
    return Single.just(false);
  }

  @Override
  public void addRecentlySearchedKeyword(String keyword) {

  }

  @Override
  public void clearRecentlySearchedKeyword(RecentsListenerAdapter recentsListenerAdapter) {
    // The listener is still called, with false, so a caller waiting on the clear gets an answer.
    recentsListenerAdapter.onSearchKeywordCleared(false);
  }

  @Override
  public void destroyAllData() {

  }

  @Override
  public Observable<List<RecentsEntry>> fetchRecents(RecentsQuery recentsQuery) {
    return Observable.just(Collections.emptyList());
  }

  @Override
  public void findRecentlySearchedKeywords(RecentsListenerAdapter recentsListenerAdapter) {
    // Answers synchronously on the caller's thread with an empty list.
    recentsListenerAdapter.onSearchKeywordQuerySuccess(Collections.emptyList());
  }

  @Override
  public List<RecentsEntry> getAllRecentsDataByProfileId() {
    return Collections.emptyList();
  }

  @Override
  public long getLastPlayedPositionSeconds(String contentId) {
    // Returns 0 for every content id, as if nothing had been played.
    return 0;
  }

  @Override
  public Single<List<RecentsEntry>> getLocalRecents() {
    return Single.just(Collections.emptyList());
  }

  @Override
  public RecentsEntry getRecentsEvent(String contentId) {
    // Returns null for every id, so callers must check before use.
    return null;
  }

  @Override
  public Single<List<RecentsEntry>> getRecentsHistory(String refType) {
    return Single.just(Collections.emptyList());
  }

  @Override
  public Observable<Boolean> getRecentsObservable() {
    // Unlike the other reads, this returns null instead of an empty stream; the proxy's version of
    // the method is annotated @Nullable accordingly.
    return null;
  }

  @Override
  public boolean isValidSession() {
    // Reports no valid session, which matches the anonymous state the proxy uses this model for.
    return false;
  }

  @Override
  public Single<Boolean> removeRecentsEvent(String refId) {
    return Single.just(false);
  }

  @Override
  public Single<List<RecentsEntry>> synchronizeRecents() {
    return Single.just(Collections.emptyList());
  }

  @Override
  public Single<List<RecentsEntry>> getLocalRecents(String profileId, boolean includeInProgress) {
    return Single.just(Collections.emptyList());
  }

  @Override
  public Single<List<RecentsEntry>> getLocalRecents(RecentsQuery recentsQuery) {
    return Single.just(Collections.emptyList());
  }
}
