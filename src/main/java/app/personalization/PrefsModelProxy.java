/*
 * Routes every personalization call to a swappable delegate: an empty model while anonymous, and a
 * recents repository once an authenticated profile is in use. The delegate field starts as the
 * empty model and is replaced only by useAuthenticatedProfile and useAnonymousProfile.
 * isAuthenticatedModel tells the two apart by identity. The local ObjectBox store is opened lazily
 * on the first authentication and kept across switches; an in-memory source is used instead when
 * the native library cannot load.
 */
package app.personalization;

import android.content.Context;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.personalization.PrefsDataModel;
import com.symerex.client.rest.PrefsAPI;
import com.symerex.client.rest.data.RecentsListItem;

import androidx.annotation.Nullable;

import app.logging.AppLogger;
import app.recents.RecentsEntry;
import app.recents.RecentsListenerAdapter;
import app.recents.RecentsQuery;
import app.recents.RecentsRepository;
import app.util.StringUtils;
import app.client.mobile.recents.storage.MyObjectBox;

import io.objectbox.BoxStore;

import java.util.List;

import personalization.recents.BoxDataSources;
import personalization.recents.MemoryDataSources;
import personalization.recents.RecentsDataSources;

import rx.Observable;
import rx.Single;

public class PrefsModelProxy implements PrefsDataModel {

  public static final String TAG = "PrefsModelProxy";

  public static final String BOX_NAME = "personalization";

  /**
   * This single empty instance must be the one assigned to delegate, because isAuthenticatedModel
   * compares references. A separately created EmptyPrefsDataModel would count as authenticated.
   */
  public final EmptyPrefsDataModel emptyModel = new EmptyPrefsDataModel();
  public PrefsDataModel delegate = emptyModel;

  /**
   * Null until the first authenticated switch opens the store; after that it is reused for every
   * later repository.
   */
  public BoxStore boxStore;

  /**
   * Keeps the recents where the store cannot open: on a machine that has no ObjectBox native
   * library (none is served for Arm). Made once and reused, as the store is.
   */
  public MemoryDataSources memoryStore;

  /**
   * If build throws, boxStore stays null, so the next call tries to open the store again.
   */
  private BoxStore getOrCreateBox(Context appContext) {
    if (boxStore == null) {
      boxStore = MyObjectBox.builder()
          .name(BOX_NAME)
          .androidContext(appContext)
          .build();
    }
    return boxStore;
  }

  /**
   * A LinkageError, whether raised while building the store or inside BoxDataSources, falls back
   * to memory. Other exceptions propagate to useAuthenticatedProfile.
   */
  private RecentsDataSources getOrCreateDataSources(Context appContext) {
    try {
      return new BoxDataSources(getOrCreateBox(appContext));
    } catch (LinkageError e) {
      // The memory source is created once, so recents kept in it survive a switch to anonymous and
      // back within the same process.
      if (memoryStore == null) {
        memoryStore = new MemoryDataSources();
      }
      return memoryStore;
    }
  }

  /**
   * Each interface method forwards to whichever delegate is current at call time. A Single or
   * Observable obtained before a switch still belongs to the previous model.
   */
  @Override
  public Single<Boolean> addRecentEvent(RecentsListItem item) {
    return delegate.addRecentEvent(item);
  }

  @Override
  public Single<Boolean> addRecentEvents(List<RecentsListItem> items) {
    return delegate.addRecentEvents(items);
  }

  @Override
  public void addRecentlySearchedKeyword(String keyword) {
    delegate.addRecentlySearchedKeyword(keyword);
  }

  @Override
  public void clearRecentlySearchedKeyword(RecentsListenerAdapter recentsListenerAdapter) {
    delegate.clearRecentlySearchedKeyword(recentsListenerAdapter);
  }

  @Override
  public void destroyAllData() {
    delegate.destroyAllData();
  }

  @Override
  public Observable<List<RecentsEntry>> fetchRecents(RecentsQuery recentsQuery) {
    return delegate.fetchRecents(recentsQuery);
  }

  @Override
  public void findRecentlySearchedKeywords(RecentsListenerAdapter recentsListenerAdapter) {
    delegate.findRecentlySearchedKeywords(recentsListenerAdapter);
  }

  @Override
  public List<RecentsEntry> getAllRecentsDataByProfileId() {
    return delegate.getAllRecentsDataByProfileId();
  }

  @Override
  public long getLastPlayedPositionSeconds(String contentId) {
    return delegate.getLastPlayedPositionSeconds(contentId);
  }

  @Override
  public Single<List<RecentsEntry>> getLocalRecents() {
    return delegate.getLocalRecents();
  }

  @Override
  public RecentsEntry getRecentsEvent(String contentId) {
    return delegate.getRecentsEvent(contentId);
  }

  @Override
  public Single<List<RecentsEntry>> getRecentsHistory(String refType) {
    return delegate.getRecentsHistory(refType);
  }

  @Override
  @Nullable
  public Observable<Boolean> getRecentsObservable() {
    return delegate.getRecentsObservable();
  }

  /**
   * Reference comparison: true exactly when delegate is not the emptyModel instance.
   */
  public boolean isAuthenticatedModel() {
    return emptyModel != delegate;
  }

  @Override
  public boolean isValidSession() {
    return delegate.isValidSession();
  }

  @Override
  public Single<Boolean> removeRecentsEvent(String refId) {
    return delegate.removeRecentsEvent(refId);
  }

  @Override
  public Single<List<RecentsEntry>> synchronizeRecents() {
    return delegate.synchronizeRecents();
  }

  /**
   * Drops the repository reference without closing boxStore, so the store stays open for the next
   * authentication.
   */
  public void useAnonymousProfile() {
    AppLogger.getLog().i(TAG, "Switch to anonymous personalization model.");
    delegate = emptyModel;
  }

  public boolean useAuthenticatedProfile(Context appContext) {
    String profileId = ProfileManager.getInstance().getActiveProfileId();

    AppLogger.getLog()
        .i(TAG, "Use authenticated personalization model. ProfileId = " + profileId);

    // A repository is built only while still anonymous and only when the manager reports a valid
    // profile id. Calling again while authenticated keeps the current repository, even for another
    // profile. For example, if profile A is in use and B becomes active without
    // useAnonymousProfile in between, delegate still serves A.
    if (!isAuthenticatedModel() && StringUtils.isValid(profileId)) {
      PrefsAPI prefsAPI = AppManager.getModels()
          .getSecureRestConnectorWithRetries()
          .getPrefService(appContext);

      delegate = new RecentsRepository(getOrCreateDataSources(appContext), profileId,
          AppManager.getDependencyProvider().provideAuthController(), prefsAPI);
    }

    // Returns true both when a repository was just built and when one already existed. False means
    // the id was not valid and the model stayed empty.
    return isAuthenticatedModel();
  }

  @Override
  public Single<List<RecentsEntry>> getLocalRecents(final String filter, final boolean partial) {
    return delegate.getLocalRecents(filter, partial);
  }

  @Override
  public Single<List<RecentsEntry>> getLocalRecents(RecentsQuery recentsQuery) {
    return delegate.getLocalRecents(recentsQuery);
  }
}
