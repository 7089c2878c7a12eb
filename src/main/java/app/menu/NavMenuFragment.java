/*
 * Hosts the TV navigation menu as a child GridRowFragment with two rows: menu tabs at position 0
 * and a recently watched row at position 1. Menu items arrive from MenuViewModel LiveData; each
 * emission replaces row 0 and adds row 1 once. Recently watched items are fetched with Rx on the
 * io scheduler, capped at 15 and applied on the main thread. They are refetched on start and
 * whenever the fragment is shown, and the row is cleared on an empty result, on an error or when
 * the active profile changes. Selection and click listeners pass inline live preview and playback
 * to the shared MenuPlaybackHelper, and flow actions targeting home, menu or recents reset the
 * selection or move it. The rows adapter is detached in onStop and reattached in onStart, while
 * the quota subscription lasts from onViewCreated to onDestroyView.
 */
package app.menu;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.flow.FlowAction;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.menu.MenuItem;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.util.DeviceType;
import com.symerex.client.connect.tv.menu.MenuTabRowPresenter;
import com.symerex.client.connect.tv.presenters.DraweeCardView;

import app.R;
import shared.helpers.MessageBuilder;
import app.content.catalog.AppUtils;
import app.datasource.DataSourceFactory;
import app.dictionary.ClientDictionary;
import app.epg.ChannelItem;
import app.logging.AppLogger;
import app.mainnav.MenuViewModel;
import app.media.PlayableContent;
import app.recents.RecentsQuery;
import app.recording.options.RecordingPresenterFactory;
import app.tv.presenters.InlineRowPresenter;
import app.tv.presenters.RecentlyWatchedPresenter;
import app.ui.keyevent.ContentDiffCallback;
import app.ui.keyevent.UiHelper;
import app.util.StringUtils;
import app.util.TimeUtils;
import app.vod.details.GridRowFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The main navigation menu with the recently watched row.
 */

public class NavMenuFragment extends BaseUiFragment {

    public static final String FRAGMENT_TAG = "NavMenuFragment";
    public static final int RECENTLY_WATCHED_ITEM_COUNT = 15;
    public static final int MENU_ROW_POSITION = 0;
    public static final int RECENTLY_WATCHED_ROW_POSITION = 1;
    public static final String LOG_TAG = NavMenuFragment.class.getSimpleName();

    public GridRowFragment rowsFragment;
    public ArrayObjectAdapter rowsAdapter;
    public ArrayObjectAdapter recentlyWatchedAdapter;
    public ListRow recentlyWatchedRow;
    public MenuViewModel menuViewModel;

    public RecentlyWatchedPresenter recentlyWatchedPresenter;
    public Subscription recentlyWatchedSubscription;
    public Subscription quotaSubscription;
    public MenuPlaybackHelper menuPlaybackHelper;

    public String activeProfileId;
    /**
     * Time of the last accepted item click, used to ignore clicks that arrive within 1000 ms of
     * it.
     */
    public long lastItemClickTime = 0;
    /**
     * Guards createRecentlyWatchedRow so row 1 is inserted only once; clearRecentlyWatchedRow
     * resets it to false.
     */
    public boolean recentlyWatchedRowAdded = false;
    public MenuTabRowPresenter menuTabRowPresenter;

    /**
     * On the selection of the item.
     */
    public OnChildViewHolderSelectedListener rowSelectionListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder viewHolder, int position,
                                              int subposition) {

            super.onChildViewHolderSelected(parent, viewHolder, position, subposition);

            // The menu row hides the row title and dims row 1 to 0.5; selecting the recently
            // watched row shows the title and restores row 1 to full opacity.
            if (position == MENU_ROW_POSITION) {
                rowsFragment.hideRowTitle();
                menuPlaybackHelper.updateRowAlpha(rowsAdapter, rowsFragment, false);
            } else if (position == RECENTLY_WATCHED_ROW_POSITION) {
                rowsFragment.showRowTitle();
                menuPlaybackHelper.updateRowAlpha(rowsAdapter, rowsFragment, true);
            }

            // Posted to run later on the main thread; the tab row's view fades to 0.25 while the
            // recently watched row is selected and returns to 1 for any other position.
            handler.post(() ->
                // update tabs alpha
                AppUtils.setAlphaOnView(rowsFragment.getGridView().getChildAt(MENU_ROW_POSITION),
                    position == RECENTLY_WATCHED_ROW_POSITION ? 0.25f : 1));
        }
    };

    /**
     * On clicking of the item.
     */
    public OnItemViewClickedListener itemClickListener = new OnItemViewClickedListener() {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder,
                                  Row row) {
            // Debounce: with a click accepted at 5000 ms, a click at 5600 ms gives 600 < 1000 and
            // is dropped. Dropped clicks do not update the timestamp, so a click at 6100 ms is
            // accepted.
            if ((TimeUtils.getCurrentTimeMillis() - lastItemClickTime) < 1000L) {
                return;
            }
            lastItemClickTime = TimeUtils.getCurrentTimeMillis();

            BaseUiFragment uiFragment = uiFragmentInterface.getUIFragment();

            // The UI fragment's current channel is cleared before playback starts; both lookups
            // are null-checked.
            if (uiFragment != null && uiFragment.getChannelChangeHelper() != null) {
                uiFragment.getChannelChangeHelper().clearCurrentChannel();
            }

            // Only ContentData items start playback; any other item type is ignored after the
            // channel has been cleared.
            if (item instanceof ContentData) {
                menuPlaybackHelper.startPlayback((ContentData) item);
            }
        }
    };

    /**
     * On selecting the Item.
     */
    public OnItemViewSelectedListener
        itemSelectedListener = new OnItemViewSelectedListener() {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder,
                                   Row row) {

            // Turn off live inline view in case it is playing
            menuPlaybackHelper.stopLivePlayer();

            // Only selections inside the inline recently watched row go on; selections in the menu
            // tab row stop at the preview shutdown above.
            if (rowViewHolder instanceof InlineRowPresenter.InlineViewHolder) {

                // Explicitly request focus for the items in the recently watched row
                if (itemViewHolder != null) {
                    ((DraweeCardView) itemViewHolder.view).requestFocus();
                }

                // The cast assumes every item in this row is ContentData; a null item skips the
                // channel check.
                ContentData content = (ContentData) item;

                // Only channel cards schedule a live preview, after the helper's 500 ms delay;
                // other content types leave the preview stopped.
                if (content != null && content.getType() == ContentData.Type.CHANNEL) {
                    ChannelItem channelItem = content.getChannelData();

                    menuPlaybackHelper.setSelection(itemViewHolder, channelItem);
                    menuPlaybackHelper.scheduleLivePlayer();
                }
            }
        }
    };

    /**
     * Maps MenuItemsHolder to the tab presenter and ListRow to the inline row presenter, which is
     * why row 0 holds a MenuItemsHolder and row 1 a ListRow. menuTabRowPresenter must already
     * exist, which onCreate ensures.
     */
    private PresenterSelector createPresenterSelector() {
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(MenuItemsHolder.class, menuTabRowPresenter);

        InlineRowPresenter inlineRowPresenter;
        inlineRowPresenter = new InlineRowPresenter(0);
        presenterSelector.addClassPresenter(ListRow.class, inlineRowPresenter);

        return presenterSelector;
    }

    @NonNull
    @Override
    public String getScreenName() {
        return "TV Menu";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        setupBackExitInfo(view);

        FragmentManager fm = getChildFragmentManager();
        // The rows are built only when no child fragment with this tag is registered yet, so an
        // existing child fragment is not replaced.
        if (fm.findFragmentByTag(FRAGMENT_TAG) == null) {
            if (rowsFragment == null) {
                rowsFragment = new GridRowFragment();
            }
            // Observed with the fragment as owner; LiveData delivers values only once the fragment
            // is started, which is after rowsAdapter is assigned below.
            menuViewModel.getMenuItems().observe(this, menuItems -> {
                updateMainMenuItems(menuItems);
            });

            rowsFragment.hideRowTitle();
            rowsAdapter = createRowsAdapter();
            configureRowsAlignment();

            rowsFragment.setAdapter(rowsAdapter);
            // An empty placeholder menu row fills position 0 until menu items arrive, so the
            // recently watched row can later be inserted at position 1.
            rowsAdapter.add(MENU_ROW_POSITION, new MenuItemsHolder(new ArrayList<>()));
            rowsFragment.setOnItemViewClickedListener(itemClickListener);
            rowsFragment.setOnItemViewSelectedListener(itemSelectedListener);
            rowsFragment.setOnItemSelectedListener(rowSelectionListener);

            // commitNow attaches the child fragment synchronously instead of waiting for a later
            // frame.
            fm.beginTransaction().replace(R.id.nav_menu_fragment_container, rowsFragment, FRAGMENT_TAG).commitNow();
        }
        // Runs on every view creation; observeQuotaChanges drops any earlier subscription first.
        observeQuotaChanges();
    }

    /**
     * Configure the alignment for Grid Row Fragment.
     */
    private void configureRowsAlignment() {
        int screenHeight = AppUtils.getRealScreenSize().y;
        int logoMarginTopDimension =
            getResources().getDimensionPixelOffset(R.dimen.tv_main_branding_margin_top);
        int marginForBrandingLow =
            logoMarginTopDimension + getResources().getDimensionPixelOffset(R.dimen.tv_recently_watched_card_height);
        int offsetFromTopDimension = getResources().getInteger(R.integer.window_top_align_offset);

        // Space left below the branding area, e.g. a 1080 px screen with a 60 px top margin, a 200
        // px card height and an offset of 100 gives 1080 - (260 + 100) = 720.
        int spaceForBrandingLow = screenHeight - (marginForBrandingLow + offsetFromTopDimension);
        rowsFragment.setAlignment(spaceForBrandingLow);
    }

    /**
     * Setup the back exit functionality.
     * @param view The view.
     */
    private void setupBackExitInfo(View view) {
        // The back-to-exit hint is shown only on Fire TV devices; elsewhere the view keeps its
        // layout visibility.
        if (AppManager.getDeviceType() == DeviceType.FIRE_TV) {
            TextView backExitInfo = view.findViewById(R.id.txt_back_exit_app_info);

            ImageSpan imageSpan = new ImageSpan(getContext(), R.drawable.icon_back_firetv,
                                                ImageSpan.ALIGN_BASELINE);

            // The icon is carried by a single space span between the two dictionary strings; a
            // plain space separates it from the closing text.
            SpannableStringBuilder text = new SpannableStringBuilder()
                .append(ClientDictionary.getInstance().getString(R.string.exit_app_msg_start))
                .append(" ", imageSpan, 0)
                .append(" ")
                .append(ClientDictionary.getInstance().getString(R.string.exit_app_msg_end));

            backExitInfo.setText(text);
            backExitInfo.setContentDescription(ClientDictionary.getInstance()
                                                   .getString(R.string.accessibility_txt_exit_info));
            backExitInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the recently watched row with the loaded items.
     * @param items the recently watched items
     */
    private void updateRecentlyWatched(List<ContentData> items) {
        // An empty result removes the whole row instead of leaving an empty header on screen.
        if (items.isEmpty()) {
            clearRecentlyWatchedRow();
        } else {
            // An empty adapter means a first load or a load after clearing. Clearing nulls the row
            // header and removes the row, so the row is rebuilt with a header and reinserted at
            // position 1.
            if (recentlyWatchedAdapter.size() == 0) {
                // initial loading of the items
                recentlyWatchedAdapter.addAll(0, items);
                if (recentlyWatchedRow.getHeaderItem() == null) {
                    // recently watched tile / header is not available
                    // add recently watched tile
                    recentlyWatchedRow = new ListRow(new HeaderItem(
                                                               ClientDictionary.getInstance()
                                                                   .getString(R.string.recently_watched_title_text)),
                                                                recentlyWatchedAdapter);
                    rowsAdapter.add(RECENTLY_WATCHED_ROW_POSITION, recentlyWatchedRow);
                    recentlyWatchedRowAdded = true;
                }
                // A freshly filled row starts dimmed, since focus is expected on the menu row.
                menuPlaybackHelper.updateRowAlpha(rowsAdapter, rowsFragment, false);
            } else {
                // Later loads are diffed into the existing adapter, so only changed cards are
                // rebound.
                if (StringUtils.hasFirstItem(items)) {
                    recentlyWatchedAdapter.setItems(items, new ContentDiffCallback());
                }
            }
        }
    }

    private ArrayObjectAdapter createRowsAdapter() {
        // Leanback's row selection effects are turned off on the selector before the adapter is
        // built.
        PresenterSelector presenterSelector =
            UiHelper.hideSelectionEffects(createPresenterSelector());
        return new ArrayObjectAdapter(presenterSelector);
    }

    /**
     * Moves the recently watched grid back to its first card, selects the menu row without
     * animation and stops any live preview.
     */
    private void resetMenuSelection() {
        rowsFragment.hideRowTitle();
        InlineRowPresenter.InlineViewHolder holder =
            (InlineRowPresenter.InlineViewHolder) rowsFragment.getRowViewHolder(RECENTLY_WATCHED_ROW_POSITION);
        if (holder != null) {
            holder.getGridView().setSelectedPosition(0);
        }

        rowsFragment.setSelectedPosition(MENU_ROW_POSITION, false);

        menuPlaybackHelper.stopLivePlayer();

    }

    private void selectRecentlyWatchedRow() {
        // Selecting with smooth scrolling moves focus down to the recently watched row.
        rowsFragment.setSelectedPosition(RECENTLY_WATCHED_ROW_POSITION, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding resets the selection; showing logs a screen view, applies any pending home or
        // menu flow action and reloads recently watched.
        if (hidden) {
            // If we are hiding, reset the menu selection.
            resetMenuSelection();
        } else {
            if (uiActionListener != null) {
                uiActionListener.logScreenView();
            }

            handleHomeOrMenuFlowAction();
            loadRecentlyWatched();
        }
    }

    @Override
    public boolean onKeyUpEvent(KeyEvent event) {

        // A detached fragment does not consume keys; a hidden one defers to the base class.
        if (!isAdded()) {
            return false;
        }

        if (isHidden()) {
            return super.onKeyUpEvent(event);
        }

        switch (event.getKeyCode()) {
            // Pause only hides the menu and still falls through to the base handler.
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                uiFragmentInterface.hideUIFragment();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                uiFragmentInterface.hideUIFragment();
                // Play keys also start playback of the focused card when the recently watched row
                // is selected, and consume the event in that case.
                if (rowsFragment.getSelectedPosition() == RECENTLY_WATCHED_ROW_POSITION) {
                    Object item = rowsFragment.getRowViewHolder(RECENTLY_WATCHED_ROW_POSITION)
                        .getSelectedItem();
                    if (item instanceof ContentData) {
                        menuPlaybackHelper.startPlayback((ContentData) item);
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed only while playback is paused: the menu is hidden and the
                // playback controls are shown.
                if (isPaused()) {
                    uiFragmentInterface.hideUIFragment();
                    pushPlaybackControlsFragment(event);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                // Menu closes this UI and is always consumed.
                uiFragmentInterface.hideUIFragment();
                return true;
            default:
                break;
        }

        return super.onKeyUpEvent(event);
    }

    @Override
    public void onLoginStatusChanged(Boolean isLoggedIn) {
        super.onLoginStatusChanged(isLoggedIn);
        // Only row 0 is marked changed, so the tab presenter rebinds with the new login state
        // while recently watched stays as it is.
        if (rowsAdapter != null && rowsAdapter.size() > 0) {
            rowsAdapter.notifyItemRangeChanged(0, 1);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper shares recentlyWatchedPresenter so it can start and clean up the inline
        // player on the same cards; activeProfileId is kept for the comparison in onStart.
        rowsFragment = new GridRowFragment();
        RecordingPresenterFactory recordingPresenterFactory = new RecordingPresenterFactory(
            uiFragmentInterface, uiActionListener);
        recentlyWatchedPresenter = new RecentlyWatchedPresenter(recordingPresenterFactory);
        menuPlaybackHelper = new MenuPlaybackHelper(recentlyWatchedPresenter, uiFragmentInterface, uiActionListener);
        menuTabRowPresenter = new MenuTabRowPresenter(uiFragmentInterface,
                                                      AppManager.getDependencyProvider().provideLoginController());
        menuViewModel = ViewModelProviders.of(this).get(MenuViewModel.class);
        ProfileManager profileManager = AppManager.getDependencyProvider().provideProfileManager();
        activeProfileId = profileManager.getActiveProfileId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_main_menu_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Autohide is re-enabled on start unless it is suppressed globally.
        if (!MessageBuilder.isAutohideSuppressed()) {
            if (uiFragmentInterface != null) {
                uiFragmentInterface.enableAutohide();
            }
        }
        // fetch the current active profile id
        String profileId = ProfileManager.getInstance().getActiveProfileId();
        // If the active profileId has changed then clear and refetch the recently watched data.

        if (!activeProfileId.equals(profileId)) {
            // A different active profile clears the old profile's row before the refetch below.
            clearRecentlyWatchedRow();
            activeProfileId = profileId;
        }
        // The list is refetched on every start, because onStop cancels any fetch in flight.
        loadRecentlyWatched();

        // Set the rows adapter again if it was cleared in onStop.
        if (rowsFragment != null && rowsAdapter != null && rowsFragment.getAdapter() == null) {
            // onStop detaches the adapter, so it is reattached here when the grid has none.
            rowsFragment.setAdapter(rowsAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        // The quota subscription is dropped before the base view teardown.
        unsubscribeQuota();

        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A pending flow action does not survive stopping, and the recently watched fetch is
        // cancelled.
        setFlowAction(null);
        unsubscribeRecentlyWatched();
        if (rowsFragment != null) {
            // Both the fragment and its vertical grid view are detached from the adapter; onStart
            // sets it again.
            rowsFragment.setAdapter(null);
            if (rowsFragment.getVerticalGridView() != null) {
                rowsFragment.getVerticalGridView().setAdapter(null);
            }
        }
    }

    /**
     * @param action the flow action to handle
     */
    @Override
    public void setFlowAction(FlowAction action) {
        super.setFlowAction(action);
        // Applied immediately only when visible and resumed. Otherwise the stored action waits for
        // onHiddenChanged (home or menu) or for the recently watched load callback (recents).
        if (isVisible() && isResumed()) {
            handleHomeOrMenuFlowAction();
            handleRecentsFlowAction();
        }

    }

    private void handleHomeOrMenuFlowAction() {
        if (flowAction != null) {
            // If the flow action targets home or menu, reset the menu and then reset the action state to null.
            String firstTarget = flowAction.getFirstTarget();

            // Only home or menu targets are consumed here; other targets stay in flowAction for
            // handleRecentsFlowAction.
            if (firstTarget.equals("home") || firstTarget.equals("menu")) {
                resetMenuSelection();
                flowAction = null;
            }
        }
    }

    private void handleRecentsFlowAction() {
        if (flowAction != null) {
            if (flowAction.getFirstTarget().equals("recents")) {
                // view the recently watched row
                if (recentlyWatchedAdapter.size() > 0) {
                    selectRecentlyWatchedRow();
                }
                flowAction = null;
            }
        }
    }

    private void updateMainMenuItems(List<MenuItem> menuItems) {
        AppLogger.getLog().d(LOG_TAG, "Main nav menu items updated");
        // Replaces the placeholder or previous menu row, then makes sure row 1 exists.
        rowsAdapter.replace(MENU_ROW_POSITION, new MenuItemsHolder(menuItems));
        createRecentlyWatchedRow();
    }

    private void createRecentlyWatchedRow() {
        // After clearRecentlyWatchedRow resets the flag, the next menu update builds a fresh
        // adapter and an empty row with a header.
        if (!recentlyWatchedRowAdded) {
            recentlyWatchedRowAdded = true;
            recentlyWatchedAdapter = new ArrayObjectAdapter(recentlyWatchedPresenter);
            recentlyWatchedRow = new ListRow(
                new HeaderItem(ClientDictionary.getInstance().getString(R.string.recently_watched_title_text)),
                recentlyWatchedAdapter);
            rowsAdapter.add(RECENTLY_WATCHED_ROW_POSITION, recentlyWatchedRow);
            recentlyWatchedRow.getHeaderItem()
                .setContentDescription(AppManager.getDependencyProvider().provideClientDictionary()
                                               .getString(R.string.recently_watched_title_text));
        }
    }

    // listen to quota change and notify the menu adapter
    private void observeQuotaChanges() {
        unsubscribeQuota();
        quotaSubscription = RecordingManager.INSTANCE
            .getQuotaChangeObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(quotaChangeData -> {
                // Row 0 is refreshed only when the quota type actually changes, not on every
                // emission.
                if (quotaChangeData.getNewQuotaType() != quotaChangeData.getPreviousQuotaType()) {
                    AppLogger.getLog().d(LOG_TAG,
                                                     "Update menu with quota type: " +
                                                             quotaChangeData.getNewQuotaType());
                    // refresh just the menu row (position 0)
                    rowsAdapter.notifyItemRangeChanged(0, 1);
                }
            });
    }

    private void loadRecentlyWatched() {

        // Any earlier fetch is cancelled, so only the newest result updates the row.
        unsubscribeRecentlyWatched();
        ContentDataSource<?> dataSource =
            DataSourceFactory.createSource(ContentDataSource.Type.RECENTLY_WATCHED);

        recentlyWatchedSubscription = dataSource.getData(buildRecentsQuery())
            .subscribeOn(Schedulers.io())
            .take(RECENTLY_WATCHED_ITEM_COUNT)
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(items -> {
                           updateRecentlyWatched(items);
                           // The recents flow action is checked after the items are applied, so
                           // its size check sees the new data.
                           handleRecentsFlowAction();
                       },
                       throwable -> {
                           // A failed fetch removes the row rather than showing stale items.
                           clearRecentlyWatchedRow();
                           AppLogger.getLog().e(LOG_TAG,
                                                            "Error while fetching recently watched content {}",
                                                            throwable.getMessage());
                       });
    }

    private void unsubscribeRecentlyWatched() {
        // The reference is cleared only when an active subscription is unsubscribed here.
        if (recentlyWatchedSubscription != null && !recentlyWatchedSubscription.isUnsubscribed()) {
            recentlyWatchedSubscription.unsubscribe();
            recentlyWatchedSubscription = null;
        }
    }

    private void unsubscribeQuota() {
        if (quotaSubscription != null) {
            quotaSubscription.unsubscribe();
            quotaSubscription = null;
        }
    }

    private void clearRecentlyWatchedRow() {
        if (recentlyWatchedAdapter != null) {
            recentlyWatchedAdapter.clear();
        }
        if (recentlyWatchedRow != null) {
            // remove the recently watched header and row
            recentlyWatchedRow.setHeaderItem(null);
            rowsAdapter.remove(recentlyWatchedRow);
        }
        // Reset so the next menu update recreates the row.
        recentlyWatchedRowAdded = false;
    }

    /**
     * Builds the query request for retrieving the recents
     */
    private RecentsQuery buildRecentsQuery() {
        List<String> referenceType = new ArrayList<>();
        // if user is out of home and VOD playback is disabled, do not show VOD content
        // in recently watched tray
        if (AppUtils.isUserOutOfHome() && !PlayableContent.isVodPlaybackInOOHEnabled()) {
            referenceType.addAll(Arrays.asList("channel",
                                   "recording",
                                   "program"));
        } else {
            referenceType.addAll(
                Arrays.asList("channel", "vod",
                                   "recording",
                                   "program"));
        }

        return new RecentsQuery.Builder()
            .ofRefTypes(referenceType)
            .notCompleted()
            .performValidation()
            .build();
    }
}
