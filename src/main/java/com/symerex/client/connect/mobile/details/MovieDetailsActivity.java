/*
 * Shows a movie's detail page using a presenter and view split. loadContent builds a MovieInfo
 * from the content id and hands it to MovieDetailPresenter, which calls back showMovie,
 * showRelatedContent or showFatalError. The activity appends each result as a ModulePresenterPair
 * to the items list behind the RecyclerView adapter. The info row then reports through
 * onInfoModuleViewsReady, and card clicks arrive through onItemClicked. playableContent, taken
 * from the loaded movie, is shared by playback, progress display and getContentItem.
 */
package com.symerex.client.connect.mobile.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.RestUtil;
import com.symerex.client.rest.data.ImageData;
import com.windstream.tv.platform.R;

import f.f.a.c.b.errors.ErrorAlert;
import app.content.catalog.ImageLoader;
import app.content.catalog.ImageUtils;
import app.dictionary.ClientDictionary;
import core.errors.DiagnosticCodeBuilder;
import app.logging.AppLogger;
import app.content.model.MovieInfo;
import app.navigation.deeplink.DeepLinks;
import app.navigation.deeplink.Navigator2;
import app.tilelist.model.FullTileList;
import app.tilelist.model.TileListBase;
import app.scroll.NetworkLogoBinder;
import app.ui.details.DetailsPlaybackActivity;
import movie.detail.MovieDetailPresenter;
import movie.detail.MovieDetailView;
import movie.detail.MovieInfoBinder;
import app.ui.module.DetailsActionListener;
import app.ui.module.ModuleAdapter;
import app.ui.module.ModulePresenterPair;
import app.modules.featured.rows.PosterRowPresenter;
import app.cache.dialogs.DialogManager;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MovieDetailsActivity implements MovieDetailView interface.
 * MovieDetailPresenter loads the movie model; the activity binds it to module views.
 */
public class MovieDetailsActivity extends DetailsPlaybackActivity implements MovieDetailView, DetailsActionListener {

    public MovieDetailPresenter presenter;
    public MovieInfo movieModel;
    public MovieInfoBinder infoModule;
    public List<ModulePresenterPair> items;
    public ModuleAdapter adapter;

    @Override
    public void setupToolbar(final String navText)
    {
        // Calls the superclass's no-argument setup, then hides the up arrow, blanks the logo with
        // a transparent colour resource and uses navText as the title.
        super.setupToolbar();
        ActionBar actionBar = getSupportActionBar();
        if( actionBar != null )
        {
            actionBar.setLogo( R.color.transparent );
            actionBar.setDisplayHomeAsUpEnabled( false );
            actionBar.setTitle( navText );
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // bindViews sets the layout and creates items and adapter, so it must run
        // before the presenter can call back into the view.
        bindViews();
        presenter = new MovieDetailPresenter();
        presenter.bindView( this );
    }

    @Override
    public void onInfoModuleViewsReady() {
        // On tablets the image and progress views come from the info row's view holder; on other
        // devices they keep the ones set during bindViews.
        if (AppManager.isTablet()) {
            MovieInfoBinder.MovieInfoViewHolder infoViewHolder = infoModule.getInfoModuleVH();
            primaryImage = infoViewHolder.getPrimaryImageView();
            infoProgress = infoViewHolder.getInfoProgressBarView();
        }

        updateProgressFor(playableContent);
    }

    @Override
    public void onItemClicked(int itemType, Object payload) {
        // Type 4 expects a ContentData payload; any other payload type throws ClassCastException.
        // Type 5 opens the playback details. Other types are ignored.
        switch (itemType) {
            case 4:
                showInfoPopUp((ContentData) payload);
                break;
            case 5:
                openPlaybackDetails();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        // The home button returns to the movies list with the activity stack cleared above it.
        // Every item returns true, so no menu item reaches the superclass.
        if( item.getItemId() == android.R.id.home )
        {
            Navigator2.goTo( this,
                             DeepLinks.getMovies(),
                             Intent.FLAG_ACTIVITY_CLEAR_TOP );
        }
        return true;
    }

    @Override
    public void loadContent()
    {
        // Loading is skipped only when content is already set and autoPlay is on; otherwise old
        // rows are cleared so a reload does not stack rows.
        if (playableContent == null || !autoPlay) {
            clearItems();

            // start initialization work
            AppLogger.getLog().d( AppManager.TAG, "Initialize Movie page with refId={}, refType={}", contentId, refType );
            movieModel = new MovieInfo.Builder(contentId, refType).withPreferredNetwork(preferredNetwork).build();

            presenter.bindModel(movieModel);
            presenter.load();
        }
    }

    @Override
    public void bindViews()
    {
        // The layout must exist before the superclass setup and before setupRecyclerView uses
        // recyclerView.
        setContentView( R.layout.movie_details );
        super.bindViews();
        setupToolbar( "" );
        setupRecyclerView();
    }

    @Override
    public void refreshUI( String message )
    {
        // The adapter is null until setupRecyclerView runs, so a refresh before that only reaches
        // the superclass.
        super.refreshUI( message );

        if( adapter != null )
            adapter.notifyDataSetChanged();
    } //refreshUI

    /**
     * MovieDetailView::showMovie
     * binds model with view and presenter, remove loading indicator
     *
     * @param model the model will be bound with view
     */
    @Override
    public void showMovie(MovieInfo model) {
        // Stored first because onInfoModuleViewsReady and autoStartPlayback rely on
        // playableContent.
        playableContent = model.getMovie();
        setSpinnerVisible(false);
        loadImages(model);

        // A new info binder is created on every call, so onInfoModuleViewsReady reads the view
        // holder of the latest info row.
        infoModule = new MovieInfoBinder(lifecycleHelper);
        ModulePresenterPair moduleInfo = new ModulePresenterPair<>(model, infoModule);

        // The info row is appended after any rows already present. Only
        // clearItems clears the list.
        items.add(moduleInfo);
        adapter.notifyDataSetChanged();
        autoStartPlayback();
    }

    private void loadImages(MovieInfo model) {
        // Header images are loaded only on mobile; other devices leave primaryImage untouched
        // here.
        if (!AppManager.isMobile()) {
            return;
        }
        ContentData item = model.getMovie();

        // TBA programs show the channel logo, which requires primaryImage to be a
        // SimpleDraweeView.
        if (item.isTbaProgram()) {
            SimpleDraweeView logo = (SimpleDraweeView) primaryImage;
            NetworkLogoBinder.loadAndShowLargeChannelLogo(item.getChannelId(), logo);
        } else {
            // Image priority is wallpaper, then the thumbnail id, then poster; with none of these,
            // the view's visibility is left as it was.
            ImageData wallpaper = ImageUtils.getImageOfType( "wallpaper", item);
            if (wallpaper != null) {
                primaryImage.setVisibility(View.VISIBLE);
                new ImageLoader.Builder(primaryImage).source(wallpaper).sizeIntRes(R.integer.bg_wallpaper_width, R.integer.bg_wallpaper_height).load();
            } else if ( StringUtils.isValid( item.getThumbnailId() ) ) {
                primaryImage.setVisibility(View.VISIBLE);
                new ImageLoader.Builder(primaryImage).source(item).sizeIntRes(R.integer.landscape_wallpaper_width, R.integer.landscape_wallpaper_height).load();
            } else {
                ImageData poster = ImageUtils.getImageOfType( "poster", item);
                if ( poster != null ) {
                    primaryImage.setVisibility(View.VISIBLE);
                    new ImageLoader.Builder(primaryImage).source(poster).sizeIntRes(R.integer.landscape_wallpaper_width, R.integer.landscape_wallpaper_height).load();
                }
            }
        }
    }

    private void clearItems() {
        // The UI is refreshed only when rows were actually removed.
        if (!items.isEmpty()) {
            items.clear();
            refreshUI(null);
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false));

        // The adapter wraps this same list, so rows appended by showMovie and showRelatedContent
        // appear after notifyDataSetChanged.
        items = new ArrayList<>();
        adapter = new ModuleAdapter(items, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * MovieDetailView::showRelatedContent
     * binds model with view and presenter, remove loading indicator
     *
     * @param items the model will be bound with adapter
     */
    @Override
    public void showRelatedContent(List<ContentData> items) {
        setSpinnerVisible(false);
        // When StringUtils.isValid rejects the list, no row is added, but the spinner is still
        // hidden.
        if (StringUtils.isValid(items)) {
            TileListBase tiles = new FullTileList(ClientDictionary.getInstance().getString( R.string.you_might_like_title ), "", "", items, "");
            tiles.setTitleVisible(true);
            tiles.setPreferredNetwork(preferredNetwork);
            ModulePresenterPair moduleContent = new ModulePresenterPair<>(tiles, new PosterRowPresenter(false));
            // this.items is the adapter's list; the parameter named items holds the related
            // content.
            this.items.add(moduleContent);
            adapter.notifyDataSetChanged();
            scrollToTop();

        }
    }

    /**
     * MovieDetailView::showFatalError
     * failed to load, show the error dialog
     *
     * @param e throwable
     */
    @Override
    public void showFatalError(Throwable e) {
        final Integer code = RestUtil.diagnosticCode( e );
        // When RestUtil finds no code, the diagnostic code is empty; otherwise it is built with
        // the "NET" prefix, the code and the error.
        final String diagnosticCode = code == null ? "" : new DiagnosticCodeBuilder( "NET" )
                .withAuxCode( code )
                .withError( e )
                .build();

        // The only button is OK, and dismissing the dialog closes this activity, since the page
        // cannot be shown.
        new ErrorAlert.ErrorAlertBuilder( "Failed to load page with error: " + e )
                .diagnosticCode( diagnosticCode )
                .useOkButtonOnly()
                .possibleNetworkError( this )
                .onDismissListener( dialog -> finish() )
                .show();
    }

    /**
     * MovieDetailView::showInfoPopUp
     * function call when a card is clicked
     *
     * @param item the ContentData object related to the clicked card
     */
    @Override
    public void showInfoPopUp(final ContentData item) {
        // The popup is anchored to the main layout of this page.
        DialogManager.getInstance().showInfoOverlayPopup(this, item, findViewById(R.id.main_layout));
    }

    @Override
    public String getScreenName() {
        return "Movie Details";
    }

    @Override
    public Object getContentItem() {
        // Null until showMovie stores the movie as playableContent.
        return playableContent;
    }
}
