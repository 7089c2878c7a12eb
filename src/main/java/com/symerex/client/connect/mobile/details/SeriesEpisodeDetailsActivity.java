/*
 * Builds a details screen for a series or a single episode as one vertical list of rows, with
 * playback inherited from DetailsPlaybackActivity. A DetailPresenter loads a DetailPageModel and
 * calls back into the DetailView methods, which insert rows into the shared items list and tell
 * the ModuleAdapter which positions changed. Rows sit at fixed slots: header at 0, season selector
 * at 1 and episode rows from 2, with related tiles appended last. Taps on rows return through
 * onItemClicked, which reloads an episode, changes season, opens a popup or starts playback. The
 * items list and adapter must exist before any presenter callback, so onCreate binds views before
 * creating the presenter.
 */
package com.symerex.client.connect.mobile.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.imagepipeline.request.Postprocessor;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.RestUtil;
import com.symerex.client.rest.data.ImageData;
import com.windstream.tv.platform.R;

import app.detail.page.DetailPageModel;
import app.detail.page.DetailPresenter;
import app.detail.page.DetailView;
import core.errors.DiagnosticCodeBuilder;
import f.f.a.c.b.errors.ErrorAlert;
import app.logging.AppLogger;
import app.content.model.EpisodeGroups;
import app.content.model.EpisodeInfo;
import app.content.model.SeriesDetails;
import app.content.model.SeriesSource;
import app.navigation.deeplink.DeepLinks;
import app.navigation.deeplink.Navigator2;
import app.tilelist.model.FullTileList;
import app.tilelist.model.TileListBase;
import app.content.catalog.ImageLoader;
import app.content.catalog.ImageUtils;
import app.content.catalog.SideGradientPostprocessor;
import app.dictionary.ClientDictionary;
import app.ui.module.DetailsActionListener;
import app.ui.module.ModuleAdapter;
import app.ui.module.ModulePresenterPair;
import app.modules.featured.rows.PosterRowPresenter;
import app.cache.dialogs.DialogManager;
import app.ui.details.DetailsPlaybackActivity;
import app.ui.detailrows.EpisodeInfoBinder;
import app.ui.detailrows.EpisodeListBinder;
import app.ui.detailrows.EpisodeSection;
import app.ui.detailrows.EpisodeSectionPresenter;
import app.ui.detailrows.SeasonSelectorRow;
import app.ui.detailrows.SeriesInfoRow;
import app.ui.detailrows.SectionHeaderPresenter;
import app.util.StringUtils;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

/**
 * A class representing the Series page. It includes series information as well
 * as it's associated tiles.
 */
public class SeriesEpisodeDetailsActivity extends DetailsPlaybackActivity implements DetailView, DetailsActionListener {
    public static final String TAG = SeriesEpisodeDetailsActivity.class.getSimpleName();

    /**
     * Width of the side gradient applied by the shared postprocessor to wallpaper and thumbnail
     * backgrounds.
     */
    public static final int IMAGE_MASK_WIDTH = 375;

    /**
     * Fixed positions in items: the header row is always at 0, the season selector is inserted at
     * 1, and episode rows start at 2, with upcoming episodes at 3 on tablet and TV when a playable
     * section exists.
     */
    public static final int INDEX_MODULE_INFO = 0;
    public static final int INDEX_MODULE_SEASONS = 1;
    public static final int INDEX_MODULE_PLAYABLE_EPISODES = 2;
    public static final int INDEX_MODULE_UPCOMING_EPISODES = 3;

    public DetailPresenter presenter;
    public DetailPageModel seriesDetailsModel;
    /**
     * Kept from the latest presenter load so onDestroy can unsubscribe it.
     */
    public Subscription subscription;

    public List<ModulePresenterPair> items;
    public ModuleAdapter adapter;

    /**
     * One postprocessor instance is reused for every background load except the poster fallback,
     * which loads without it.
     */
    public Postprocessor postprocessor = new SideGradientPostprocessor(0, IMAGE_MASK_WIDTH);

    /**
     * Non-null only while the header shows an episode; showSeries clears it so the next episode
     * builds a fresh header instead of rebinding the series row.
     */
    public EpisodeInfoBinder infoModuleView;
    public ClientDictionary clientDictionary = AppManager.getDependencyProvider().provideClientDictionary();

    // // LIFECYCLE METHODS

    // @formatter:off
    @Override
// @formatter:on
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views, items and adapter are created here before the presenter exists, so callbacks from
        // bindView or later loads can insert rows at once.
        bindViews();

        presenter = new DetailPresenter();
        presenter.bindView(this);
    }

    // @formatter:off
    @Override
// @formatter:on
    public void onDestroy() {
        super.onDestroy();
        // Only the most recent subscription is held, so only that one is unsubscribed here.
        if (subscription != null)
            subscription.unsubscribe();
    }

    // @formatter:off
    @Override
// @formatter:on
    public Object getContentItem() {
        return playableContent;
    }

    // @formatter:off
    @Override
// @formatter:on
    public String getScreenName() {
        if (playableContent == null) {
            return null;
        }
        // Uses a case-sensitive match here, while onOptionsItemSelected compares the same ref type
        // ignoring case.
        if (playableContent.getRefType().equals("series")) {
            return "Series Details";
        } else if (playableContent.representsLiveProgram()) {
            return "Program Details";
        }
        return "Episode Details";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row on each resume; refreshUI ignores its message and does nothing before
        // the adapter is created.
        refreshUI(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        int itemId = item.getItemId();
        // Home on a series page, or with nothing loaded yet, leaves for the shows page; on an
        // episode page it swaps the header back to the series info instead. The method returns
        // true for every item.
        if (itemId == android.R.id.home) {
            if (playableContent == null) {
                goToShows();
            } else if ("series".equalsIgnoreCase(playableContent.getRefType())) {
                goToShows();
            } else {
                showSeriesInfo();
            }
        }
        return consumed;
    }

    // // DETAIL PAGE METHODS

    @Override
    public void showSeries(SeriesDetails details) {
        // The background is loaded from the series before playableContent is replaced, so
        // logScreenView then reports the series.
        loadBackgroundImage(details.getSeries());
        playableContent = details.getSeries();
        logScreenView();

        ModulePresenterPair seriesInfoModel = new ModulePresenterPair<>(details, new SeriesInfoRow(lifecycleHelper));
        infoModuleView = null;
        // Replaces slot 0 when rows already exist, otherwise adds the first row.
        setHeaderItem(seriesInfoModel);
    }

    @Override
    public void showSeasons(SeriesSource series, EpisodeGroups episodes) {
        // The selector is added only when at least one of the two episode lists is valid. It is
        // inserted at index 1, so the header row must already be at index 0 or add throws.
        if (episodes != null && (StringUtils.isValid(episodes.getUpcomingEpisodes()) || StringUtils.isValid(episodes.getPlayableEpisodes()))) {
            ModulePresenterPair seasons = new ModulePresenterPair<>(series, new SeasonSelectorRow(clientDictionary).registerActionListener(this));
            items.add(INDEX_MODULE_SEASONS, seasons);
            adapter.notifyItemInserted(INDEX_MODULE_SEASONS);
        }
    }

    @Override
    public void showEpisodes(EpisodeGroups episodeGroups) {
        setSpinnerVisible(false);
        // Old episode rows are removed before new ones are added, so switching seasons replaces
        // the list rather than appending to it.
        if (StringUtils.isValid(items)) {
            // remove old episode values if new values loaded
            removeEpisodes();
        }
        if (episodeGroups == null || episodeGroups.isEmpty()) {
            AppLogger.getLog().d(TAG, "No episodes available.");
        } else if (AppManager.isMobile()) {
            // On mobile, each episode becomes its own row: playable episodes first, then a String
            // title row handled by SectionHeaderPresenter, then upcoming episodes, all inserted as
            // one block starting at index 2.
            List<ModulePresenterPair> episodes  = new ArrayList<>();
            for (ContentData playableEpisode : episodeGroups.getPlayableEpisodes()) {
                EpisodeInfo item = new EpisodeInfo(playableEpisode);
                ModulePresenterPair episode = new ModulePresenterPair<>(item, new EpisodeListBinder().registerActionListener(this));
                episodes.add(episode);
            }
            if (AppManager.isMobile() && StringUtils.isValid(episodeGroups.getUpcomingEpisodes())) {
                episodes.add(new ModulePresenterPair(clientDictionary.getString(R.string.upcoming_episodes_title),
                        new SectionHeaderPresenter(Gravity.START)));
            }
            for (ContentData upcoming : episodeGroups.getUpcomingEpisodes()) {
                EpisodeInfo item = new EpisodeInfo(upcoming);
                ModulePresenterPair episode = new ModulePresenterPair<>(item, new EpisodeListBinder().registerActionListener(this));
                episodes.add(episode);
            }
            items.addAll(INDEX_MODULE_PLAYABLE_EPISODES, episodes);
            adapter.notifyItemRangeInserted(INDEX_MODULE_PLAYABLE_EPISODES, episodes.size());
        } else {
            // Tablet and TV use at most one section row per group. Example: with no playable
            // episodes, addEpisodeSection returns early and the upcoming slot becomes 2, so the
            // upcoming section lands directly after the season selector.
            addEpisodeSection(new ArrayList<>(episodeGroups.getPlayableEpisodes()), "", INDEX_MODULE_PLAYABLE_EPISODES);
            //if there are playable episodes, then upcoming episodes slot is 3. otherwise it is 2.
            int upcomingEpisodeSlot = StringUtils.isValid(episodeGroups.getPlayableEpisodes()) ? INDEX_MODULE_PLAYABLE_EPISODES + 1 : INDEX_MODULE_PLAYABLE_EPISODES;
            addEpisodeSection(new ArrayList<>(episodeGroups.getUpcomingEpisodes()), clientDictionary.getString(R.string.upcoming_episodes_title), upcomingEpisodeSlot);
        }
    }

    @Override
    public void showRelatedContent(List<ContentData> tiles) {
        setSpinnerVisible(false);
        if (StringUtils.isValid(tiles)) {
            TileListBase fullTileList = new FullTileList(clientDictionary.getString(R.string.you_might_like_title), "", "", tiles, "");
            fullTileList.setTitleVisible(true);
            fullTileList.setPreferredNetwork(preferredNetwork);
            ModulePresenterPair fullTileListPresenter = new ModulePresenterPair<>(fullTileList, new PosterRowPresenter(false));
            // Related tiles always go at the end of the list, after any episode rows.
            items.add(fullTileListPresenter);
            adapter.notifyItemInserted(items.size() - 1);
        }
    }

    @Override
    public void showFatalError(Throwable throwable) {
        Integer httpCode = RestUtil.diagnosticCode(throwable);
        // An empty diagnostic code is used when RestUtil finds no code in the throwable; otherwise
        // a NET code carries that number and the error.
        String diagnosticCode = (httpCode == null) ? "" : new DiagnosticCodeBuilder("NET").withAuxCode(httpCode)
                .withError(throwable)
                .build();

        ErrorAlert.ErrorAlertBuilder builder = new ErrorAlert.ErrorAlertBuilder("Failed to load page with error: " + throwable)
                .diagnosticCode(diagnosticCode)
                .useOkButtonOnly()
                .possibleNetworkError(this)
                .onDismissListener(dialog -> finish());
        builder.show();
    }

    @Override
    public void loadContent() {
        // Skips reloading when content is already set and autoplay is on, so returning to a page
        // that is playing does not rebuild it.
        if (playableContent == null || !autoPlay) {
            clearItems();
            AppLogger.getLog().d(TAG, "Initialize Series/Episode page with refId={}, refType={}", contentId, refType);
            seriesDetailsModel = new DetailPageModel(contentId, refType, "", preferredNetwork);
            presenter.bindModel(seriesDetailsModel);

            if (autoPlay) {
                // With autoplay the presenter fetches the model and starts the player; otherwise
                // it loads the page rows.
                subscription = presenter.getContentModelSubscriptionAndLaunchPlayer();
            } else {
                subscription = presenter.load();
            }

        }
    }

    @Override
    public void showInfoPopUp(ContentData item) {
        DialogManager.getInstance().showInfoOverlayPopup(this, item, findViewById(R.id.main_layout));
    }

    @Override
    public void showEpisodeInfo(EpisodeInfo episodeInfo) {
        // On a series page the spinner stays visible, because these rows are still being filled
        // in.
        if (!"series".equals(refType)) {
            setSpinnerVisible(false);
        }
        //refresh everything because were loading a new episode
        playableContent = episodeInfo.getEpisode();
        logScreenView();
        // On tablet and TV an existing episode header is rebound in place and scrolled into view.
        // Mobile always builds a new header row, which also reloads the background.
        if (infoModuleView != null && !AppManager.isMobile()) {
            infoModuleView.bindData(episodeInfo);
            scrollToTop();
        } else {
            infoModuleView = new EpisodeInfoBinder(lifecycleHelper);
            ModulePresenterPair presenter = new ModulePresenterPair(episodeInfo, infoModuleView);
            setHeaderItem(presenter);
            loadBackgroundImage(playableContent);
        }
        // Called on both paths, so playback of the new episode is attempted however the header was
        // updated.
        autoStartPlayback();

    }

    private void loadBackgroundImage(ContentData content) {
        // Background images are only drawn on mobile; tablets get their primary image from the
        // header row instead (see onInfoModuleViewsReady).
        if (!AppManager.isMobile()) {
            return;
        }
        // Tries a wallpaper image first, then the content's own thumbnail id, then a poster. The
        // poster load has no gradient postprocessor, and if none of the three exists primaryImage
        // keeps its current visibility.
        ImageData image = ImageUtils.getImageOfType("wallpaper", content);

        if (image != null) {
            primaryImage.setVisibility(View.VISIBLE);
            new ImageLoader.Builder(primaryImage)
                    .source(image)
                    .sizeIntRes(R.integer.bg_wallpaper_width, R.integer.bg_wallpaper_height)
                    .postprocessor(postprocessor)
                    .load();
        } else if (StringUtils.isValid(content.getThumbnailId())) {
            primaryImage.setVisibility(View.VISIBLE);
            new ImageLoader.Builder(primaryImage)
                    .source(content)
                    .sizeIntRes(R.integer.landscape_wallpaper_width, R.integer.landscape_wallpaper_height)
                    .postprocessor(postprocessor)
                    .load();
        } else {
            //fall back to poster
            ImageData poster = ImageUtils.getImageOfType("poster", content);
            if (poster != null) {
                primaryImage.setVisibility(View.VISIBLE);
                new ImageLoader.Builder(primaryImage)
                        .source(poster)
                        .sizeIntRes(R.integer.landscape_wallpaper_width, R.integer.landscape_wallpaper_height)
                        .load();
            }
        }
    }

    @Override
    public void setupToolbar(String profileName) {
        // The no-argument parent setup runs first; then the logo is made transparent, the up arrow
        // is hidden and the title is set. bindViews passes an empty title.
        super.setupToolbar();
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setLogo(R.color.transparent);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(profileName);
        }
    }

    /**
     * Navigates to the shows page, clearing the activities above it.
     */
    private void goToShows() {
        Navigator2.goTo(this, DeepLinks.getShows(), Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public void launchPlayer(ContentData item) {
        playableContent = item;
        autoStartPlayback();
    }

    private void clearItems() {
        // Clearing an empty list is skipped, which avoids a needless full redraw.
        if (!items.isEmpty()) {
            items.clear();
            // refreshUI triggers notifyDataSetChanged, since many positions vanish at once.
            refreshUI(null);
        }
    }

    @Override
    public void bindViews() {
        // The layout must be set before super and setupRecyclerView so the views they use
        // come from series_episode_details.
        setContentView(R.layout.series_episode_details);
        super.bindViews();
        setupToolbar("");
        setupRecyclerView();
    }

    @Override
    public void refreshUI(String refreshMessage) {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        // A vertical list; row order follows the INDEX_MODULE slots.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        items = new ArrayList<>();
        // The adapter is given the same list that the show methods change, so each change must be
        // followed by a notify call for the list to stay in step.
        adapter = new ModuleAdapter(items, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Removes all of the episodes currently in the recyclerview. WILL ONLY
     * REMOVE PLAYABLE AND UPCOMING EPISODES (and, on mobile, the upcoming section header).
     * DOES NOT REMOVE ID THE SERIES INFO MODULE, nor THE SEASONS RECYCLERVIEW
     */
    public void removeEpisodes() {
        int firstIndex = INDEX_MODULE_PLAYABLE_EPISODES;
        if (AppManager.isMobile()) {
            List<ModulePresenterPair> itemsToRemove = new ArrayList<>();
            // On mobile, rows are picked by data type from index 1 onward: EpisodeInfo rows and
            // String section titles. The header and SeriesSource selector rows are kept.
            if (items.size() > INDEX_MODULE_SEASONS) {
                for (int i = INDEX_MODULE_SEASONS; i < items.size(); i++) {
                    if (items.get(i).getData() instanceof EpisodeInfo || items.get(i).getData() instanceof String){
                        itemsToRemove.add(items.get(i));
                    }
                }
            }
            if (!itemsToRemove.isEmpty()) {
                items.removeAll(itemsToRemove);
                adapter.notifyItemRangeRemoved(INDEX_MODULE_SEASONS + INDEX_MODULE_SEASONS, itemsToRemove.size());
            }

        } else {
            // Walks backwards from the last row down to index 2 so that removing a row does not
            // shift rows not yet checked; only EpisodeSection rows are removed, so related tiles
            // stay.
            for (int i = items.size(); i > firstIndex; i--) {

                if (items.get(i - 1).getData() instanceof EpisodeSection) {
                    items.remove(i - 1);
                    adapter.notifyItemRemoved(i - 1);
                }
            }
        }
    }

    private void setHeaderItem(ModulePresenterPair pair) {
        if (!items.isEmpty()) {
            // Replacing slot 0 is reported as a remove followed by an insert rather than a change,
            // so the row is rebuilt with its new presenter.
            items.set(INDEX_MODULE_INFO, pair);
            adapter.notifyItemRemoved(0);
            adapter.notifyItemInserted(0);
            // Scrolls just past the header and, 25 ms later, back to the top, so the list ends up
            // showing the rebuilt header.
            recyclerView.smoothScrollToPosition(INDEX_MODULE_INFO + 1);
            recyclerView.postDelayed(this::scrollToTop, 25);
        } else {
            items.add(pair);
            adapter.notifyDataSetChanged();
        }
    }

    private void showSeriesInfo() {
        // Relies on seriesDetailsModel having been set by loadContent; before that it is null.
        showSeries(seriesDetailsModel.getSeriesInfoModel());
    }

    @Override
    public void onInfoModuleViewsReady() {
        // On tablet, the background image and progress bar fields are pointed at views inside the
        // episode header, so later image and progress updates draw into that row.
        if (AppManager.isTablet() && infoModuleView != null) {
            EpisodeInfoBinder.EpisodeInfoViewHolder infoModuleVH = infoModuleView.getInfoModuleVH();
            primaryImage = infoModuleVH.getPrimaryImageView();
            infoProgress = infoModuleVH.getInfoProgressBarView();
        }

        updateProgressFor(playableContent);
    }

    @Override
    public void onItemClicked(int actionCode, Object payload) {
        // action codes sent by the module rows
        switch (actionCode) {
        // Code 3 carries a season String, codes 2, 4 and 5 carry ContentData, and code 1 carries
        // nothing used here. The payload casts depend on the rows sending these pairs.
        case 3:
            onSeasonSelected((String) payload);
            break;
        case 2:
            // The current player is stopped before the chosen episode's info loads.
            finishPlayer();
            loadEpisodeInfo((ContentData) payload);
            break;
        case 4:
            showInfoPopUp((ContentData) payload);
            break;
        case 5:
            playableContent = (ContentData) payload;
            openPlaybackDetails();
            break;
        case 1:
            // On mobile the progress bar is hidden before the header returns to the series row.
            if (AppManager.isMobile())
                infoProgress.setVisibility(View.GONE);
            showSeriesInfo();
            break;
        default:
            break;
        }
    }

    private void loadEpisodeInfo(ContentData content) {
        // Stores the episode's id and type so a later reload in loadContent opens that
        // episode.
        contentId = content.getId();
        refType = content.getRefType();
        // The presenter is expected to reply through showEpisodeInfo.
        presenter.loadEpisodeInfoModel(content);
    }

    private void addEpisodeSection(List<ContentData> episodes, String title, int module) {
        // An empty group adds no row, which is why showEpisodes shifts the upcoming slot when
        // there are no playable episodes.
        if (StringUtils.isEmpty(episodes)) {
            return;
        }
        EpisodeListBinder episodeListPresenter = new EpisodeListBinder().registerActionListener(this);
        ArrayList<EpisodeInfo> episodeInfos = new ArrayList<>();

        for (ContentData content : episodes) {
            EpisodeInfo episodeInfo = new EpisodeInfo(content);
            episodeInfos.add(episodeInfo);
        }
        // All episodes of a group share one list binder, which reports taps back to this activity.
        EpisodeSection episodeSection = new EpisodeSection(episodeInfos, title, episodeListPresenter, this);
        ModulePresenterPair episodeSections = new ModulePresenterPair<>(episodeSection, new EpisodeSectionPresenter());
        // Inserts at the given slot, so earlier slots must already be filled or add throws.
        items.add(module, episodeSections);
        adapter.notifyItemInserted(module);
    }

    public void onSeasonSelected(String season) {
        // A null season is ignored. Otherwise the spinner is shown until showEpisodes hides it
        // when the new season's episodes arrive.
        if (season != null) {
            setSpinnerVisible(true);
            presenter.onSeasonSelected(season);
        }
    }

}
