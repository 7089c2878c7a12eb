/*
 * Shows and hides an inline info panel injected under the selected card of a leanback rows grid. A
 * selection stores the item, content and view and posts showRunnable, which loads a PlaybackItem
 * through an Rx Single and injects it on the main thread. Focus changes cancel the pending post
 * and load and tear the panel down. Injection and removal each post grid work: injection locks
 * scrolling and adjusts window alignment while the panel is open, and removal restores both.
 */
package app.modules.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;
import com.symerex.client.connect.tv.presenters.DraweeCardView;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;

import app.content.catalog.ValueProvider;
import app.core.AppResources;
import app.dictionary.ClientDictionary;
import app.inline.InjectedView;
import app.inline.InlineModelFactory;
import app.inline.InlinePlaybackState;
import app.inline.InlineViewListener;
import app.inline.PlaybackItem;
import app.logging.AppLogger;
import app.ui.keyevent.SelectionDecorationController;
import app.tv.presenters.ContentCardAdapter;
import app.preview.InlineModuleInjector;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class InlineInfoController {

  public static final String TAG = "p";

  /**
   * A delay of zero still goes through Handler.postDelayed, so the scheduled work runs on a later
   * turn of the main loop rather than inline.
   */
  public static final long INLINE_INFO_MODULE_DELAY_MS = 0;

  public InlineModuleInjector viewInjector;
  public Handler handler;
  public InjectedView selectedItem;
  public ContentData content;
  public InlinePlaybackState selectionData;
  public View selectedView;
  public Subscription subscription;
  /**
   * Set when injection switched the grid from WINDOW_ALIGN_NO_EDGE to WINDOW_ALIGN_BOTH_EDGE.
   * Removal uses it to switch back once and then clears it.
   */
  public boolean restoreAlignment;
  public InlineViewListener listener;
  /**
   * Id of the content whose panel was last injected, cleared on removal. Both the set and the
   * clear happen only while a listener is present.
   */
  public String expandedContentId;
  /**
   * Last PlaybackItem delivered by the loader, kept so hideRunnable can inject it again.
   */
  public PlaybackItem injectedInfo;
  public ValueProvider<RowsSupportFragment> fragmentRef;

  public InlineInfoController(InlineModuleInjector viewInjector, InlineViewListener listener,
      @androidx.annotation.NonNull ValueProvider<RowsSupportFragment> fragmentRef) {
    this.viewInjector = viewInjector;
    handler = new Handler(Looper.getMainLooper());
    this.listener = listener;
    this.fragmentRef = fragmentRef;
  }

  public void hideInlineInfoIfContentIsDeleted() {
    // Only recordings are checked: the panel is hidden when the stored content has recording data
    // whose id RecordingManager no longer resolves. Null content and non-recordings leave the
    // panel as it is.
    if (content != null && content.getRecordingData() != null && RecordingManager.INSTANCE.getRecording(content.getRecordingData().id) == null) {
      hideInlineInfoModule();
    }
  }

  public void hideInlineInfoModule() {
    AppLogger.getLog().d(TAG, "Hiding Inline Info Module");
    if (!isInlineInfoModuleVisible())
      return;

    selectedView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    if (selectedView instanceof SelectionDecorationController) {
      SelectionDecorationController decorationController = (SelectionDecorationController)selectedView;
      decorationController.hideSelectionDecoration();
    }
    // Cancels a load still in flight, so its result cannot be injected into the item being torn
    // down.
    if (subscription != null && !subscription.isUnsubscribed())
      subscription.unsubscribe();
    selectedItem.setPendingUpdate(false);
    viewInjector.destroyInjectedView(selectedItem);
    destroyInlineViewLater(selectedItem);
  }

  public boolean isInlineInfoModuleVisible() {
    return selectedItem != null && selectedItem.isVisible();
  }

  public void onItemFocusChanged() {
    AppLogger.getLog().d(TAG, "Focus on item is changed");
    if (subscription != null) {
      subscription.unsubscribe();
    }
    // Drops a show that an earlier selection posted but that has not run yet, so moving focus
    // quickly past cards starts no loads for them.
    handler.removeCallbacks(showRunnable);
    hideInlineInfoModule();
  }

  public void onItemSelected(InjectedView item, ContentData content, View selectedView) {
    onItemSelected(item, content, selectedView, new InlinePlaybackState());
  }

  /**
   * The fields are assigned after scheduling. This works because showRunnable is only posted, so
   * when called on the main thread, it reads the new selectedItem and content by the time it runs.
   */
  public void onItemSelected(InjectedView item, ContentData content, View selectedView, InlinePlaybackState selectionData) {
    AppLogger.getLog().d(TAG, "Item selected for Inline Module.");
    selectedView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    if (!isInlineInfoModuleVisible()) {
      scheduleShowInlineInfo();
    } else if (item.canFocusDown()) {
      item.focus();
    }
    selectedItem = item;
    this.content = content;
    this.selectionData = selectionData;
    this.selectedView = selectedView;
  }

  public void refreshSelectedCardBadges(ListRow selectedRow) {
    // The row adapter's presenter is looked up with the selected view as the item. Badges are
    // re-bound from the stored content only when that presenter is a ContentCardAdapter.
    Presenter presenterForSelectedItem = selectedRow.getAdapter().getPresenter(selectedView);
    if (presenterForSelectedItem instanceof ContentCardAdapter) {
      DraweeCardView cardViewToUpdate = (DraweeCardView)selectedView;
      ((ContentCardAdapter)presenterForSelectedItem).bindBadges(content, cardViewToUpdate);
    }
  }

  public void restoreFocusOnContent() {
    if (selectedView != null) {
      selectedView.requestFocus();
    }
  }

  public Runnable showRunnable = new Runnable() {
    @Override
    public void run() {
      if (selectedItem == null || content == null) {
        return;
      }

      Single<PlaybackItem> viewModel = InlineModelFactory.createInlineInfoModelSingle(content, selectionData);
      if (viewModel != null) {
        AppLogger.getLog().d(TAG, "Creating & Loading Inline Info Model");
        // The subscription is kept so that focus changes and hides can cancel the load. Results
        // are observed on the main thread because injection touches views.
        subscription = viewModel
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(InlineInfoController.this::injectInlineView,
                error -> {
                  AppLogger.getLog().e(TAG, "Error while injecting inline: " + error);
                  // Re-enabled on failure, as injectInlineView does on success, so the card stays
                  // clickable.
                  selectedView.setClickable(true);
                  if (error instanceof SimpleException && ((SimpleException) error).getErrorType() == ErrorType.RECORDING_NOT_FOUND_ERROR) {
                    ToastHelper.show(selectedView.getContext(), ClientDictionary.getInstance().getString(AppResources.StringResources.recording_deleted_text));
                  }
                });
      }
    }
  };

  /**
   * Refreshes the panel in place: it tears the panel down, then injects the last loaded
   * PlaybackItem into the still-selected item without a new load. Triggered by scheduleUpdate.
   */
  public final Runnable hideRunnable = new Runnable() {

    @Override
    public void run() {
      if (selectedItem != null) {
        hideInlineInfoModule();
        // Re-inject the last loaded info into the selected item.
        injectInlineView(injectedInfo);
      }
    }
  };

  public void scheduleUpdate() {
    runDelayed(hideRunnable, INLINE_INFO_MODULE_DELAY_MS);
  }

  public boolean wasPreviouslyExpandedForContent(ContentData newSelectedContent) {
    return newSelectedContent.getId().equals(expandedContentId);
  }

  private void scheduleHideInlineInfo() {
    AppLogger.getLog().d(TAG, "Schedule hide Inline Info Module");
    runDelayed(() -> hideInlineInfoModule(), INLINE_INFO_MODULE_DELAY_MS);
  }

  private void scheduleShowInlineInfo() {
    AppLogger.getLog().d(TAG, "Schedule Show Inline Info Module");
    runDelayed(showRunnable, INLINE_INFO_MODULE_DELAY_MS);
  }

  private void destroyInlineViewLater(InjectedView itemToRemove) {
    // Gets the item as a parameter rather than reading selectedItem, which a later selection may
    // replace before this post runs.
    handler.post(() -> {
      if (itemToRemove == null)
        return;

      final RowsSupportFragment gridSupportFragment = fragmentRef.get();
      final VerticalGridView verticalGridView = (gridSupportFragment != null) ? gridSupportFragment.getVerticalGridView()
          : null;

      if (verticalGridView != null) {
        final RecyclerView.ViewHolder viewHolder = verticalGridView.findContainingViewHolder(itemToRemove.getView());
        //Setting Focus Scroll Strategy to 0
        verticalGridView.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ALIGNED);
        // Alignment is switched back only after injection changed it, and only while the item is
        // still attached to the grid.
        if (viewHolder != null && restoreAlignment) {
          restoreAlignment = false;
          verticalGridView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_NO_EDGE);
        }
        enableScrolling();
      }

      if(listener != null) {
        expandedContentId = null;
        listener.onInlineViewDestroyed(itemToRemove);
      }
    });
  }

  private void injectInlineViewLater(InjectedView itemToInject) {
    handler.post(() -> {
      if (itemToInject == null)
        return;

      final RowsSupportFragment gridSupportFragment = fragmentRef.get();
      final VerticalGridView verticalGridView = (gridSupportFragment != null) ? gridSupportFragment.getVerticalGridView()
          : null;
      if (verticalGridView != null) {
        final RecyclerView.ViewHolder viewHolder = verticalGridView.findContainingViewHolder(itemToInject.getView());
        if (viewHolder != null) {
          //Setting Focus Scroll Strategy to 1
          verticalGridView.setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ITEM);
          final int windowAlignment = verticalGridView.getWindowAlignment();
          if (windowAlignment == BaseGridView.WINDOW_ALIGN_NO_EDGE) {
            restoreAlignment = true;
            verticalGridView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_BOTH_EDGE);
          }

          final int parentHeight = verticalGridView.getResources().getDisplayMetrics().heightPixels;

          //Delaying the scroll post an update to grid view
          if(restoreAlignment) {
            // Scrolls the row's bottom to the display's bottom: a row ending at 1300 px on a 1080
            // px display scrolls down 220 px. After an alignment change, the scroll is posted
            // again so it runs after the grid applies the change.
            handler.post(() -> verticalGridView.smoothScrollBy(0, (viewHolder.itemView.getBottom() - parentHeight)));
          } else {
            verticalGridView.smoothScrollBy(0,  (viewHolder.itemView.getBottom() - parentHeight));
          }

          // Scrolling stays locked while the panel is open; the panel's navigate-down action and
          // removal turn it back on.
          verticalGridView.setScrollEnabled(false);
        }
      }

      if(listener != null) {
        expandedContentId = content.getId();
        listener.onInlineViewInjected(itemToInject);
      }
    });
  }

  private void injectInlineView(PlaybackItem playbackItem) {
    AppLogger.getLog().d(TAG, "Injecting Inline View");

    injectedInfo = playbackItem;
    selectedItem.setFocusUpView(selectedView);
    viewInjector.injectView(selectedItem, playbackItem);
    selectedItem.setPendingUpdate(false);
    selectedItem.focus();

    selectedItem.setOnNavigateUpListener(() -> scheduleHideInlineInfo());
    selectedItem.setOnNavigateDownListener(() -> enableScrolling());

    injectInlineViewLater(selectedItem);

    selectedItem.getView().setVisibility(View.VISIBLE);
    selectedView.setClickable(true);
    if (selectedView instanceof SelectionDecorationController) {
      SelectionDecorationController decorationController = (SelectionDecorationController)selectedView;
      decorationController.showSelectionDecoration();
    }
  }

  private void enableScrolling() {
    final RowsSupportFragment gridSupportFragment = fragmentRef.get();
    final BaseGridView verticalGridView = gridSupportFragment != null ? gridSupportFragment.getVerticalGridView() : null;

    if (verticalGridView != null) {
      verticalGridView.setScrollEnabled(true);
    }
  }

  /**
   * Removing the runnable first keeps at most one pending run of a given Runnable instance, and
   * the delay restarts on each call.
   */
  private void runDelayed(Runnable runnable, long delay) {
    handler.removeCallbacks(runnable);
    handler.postDelayed(runnable, delay);
  }
}
