/*
 * Shows the profile images the model reports as unused in a five-column grid and publishes
 * whichever one the user clicks. onCreate subscribes to the model's loading publisher, so every
 * finished load hides the spinner and rebuilds the grid; it then sets up the grid and loads at
 * once from what the model already holds. An empty list raises an error alert: retry shows the
 * spinner and asks the model to load again, with the result arriving through that subscription,
 * while cancel pops the fragment. A click emits the image on the static selectedImages subject and
 * then pops the fragment.
 */
package app.profile.menu;

import android.os.Bundle;

import androidx.leanback.widget.VerticalGridView;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.util.NetworkUtil;

import androidx.annotation.Nullable;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import f.f.a.c.b.errors.ErrorAlert;
import app.logging.AppLogger;
import app.profile.ProfileImageModel;
import app.playback.AppResources;
import app.playback.PlaybackScreen;
import app.menu.UIFragmentInterface;
import app.tv.presenters.CardViewBuilder;
import app.util.StringUtils;

import rx.Subscription;

import java.util.List;

import rx.subjects.PublishSubject;

public class ProfileImagesPageFragment extends VerticalGridSupportFragment implements OnItemViewClickedListener {
    /**
     * Applied in setupGrid after the presenter's constructor has run, so it decides the column
     * count of the grid.
     */
    public static final int NUM_COLUMNS = 5;
    /**
     * Must be set before onCreate's subscription fires or retry is pressed, since those paths call
     * it without a null check; only loadProfileImages checks it.
     */
    public PlaybackScreen uiActionListener;
    /**
     * Used without a null check when an item is clicked and when the error alert is cancelled, so
     * it must be set before either can happen.
     */
    public UIFragmentInterface navigator;
    /**
     * Held so that onDestroy can stop model load events from reaching this fragment.
     */
    public Subscription imageSubscription;


    /**
     * the emitted image when user select a profile image
     */
    public static PublishSubject<ContentData> selectedImages = PublishSubject.create();

    /*
    * override methods
    */

    /*
    *
    * if profile image list is empty, show error
    */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each completed load, including one started by the retry button, hides the spinner and
        // reruns loadProfileImages; if the list is still empty, the error alert is shown again.
        imageSubscription = ProfileImageModel.getInstance().getProfileImageLoadingPublisher().subscribe(profileImagesLoaded -> {
            uiActionListener.hideSpinner();
            loadProfileImages();
        });
        setupGrid();
        // Runs after setupGrid so the grid presenter and click listener exist before an adapter is
        // set.
        loadProfileImages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops later load events from calling hideSpinner and setAdapter on a
        // destroyed fragment.
        if(imageSubscription != null) {
            imageSubscription.unsubscribe();
        }
    }

    /**
     * listener for UI action.
     */
    public void setUIActionListener(PlaybackScreen uiActionListener) {
        this.uiActionListener = uiActionListener;
    }

    public void setUIFragmentInterface (UIFragmentInterface uiFragmentInterface){
        this.navigator = uiFragmentInterface;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (item instanceof ContentData) {
            ContentData image = (ContentData) item;
            // Only ContentData items are emitted; any click, whatever the item, still pops the
            // fragment.
            selectedImages.onNext(image);
        }
        navigator.popUIFragment();
    }


    /*
    private methods
     */
    private void loadProfileImages() {
        List<ContentData> images = ProfileImageModel.getInstance().getUnusedProfileImages();
        if (StringUtils.hasFirstItem(images)) {
            // Each call builds a fresh adapter and replaces the previous one, so a reload shows
            // only the model's current list.
            CardViewBuilder cardbuilder = new CardViewBuilder(4).cardViewStyle(AppResources.CardStyleRes.ChannelImageCardView);
            ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(cardbuilder.build());
            arrayObjectAdapter.addAll(0, images);
            setAdapter(arrayObjectAdapter);
        } else {
            // The alert, not an empty grid, is what the user sees when no unused image is
            // available; the log records whether the network was up at that moment.
            showEmptyImagesError();
            AppLogger.getLog().d("NET003DEBUG", "ProfileImagesPageFragment no profile images, network connected: {}", NetworkUtil.isNetworkAvailable(getContext()));
        }

        // Runs on every load, including reloads, so one screen view is logged per load.
        if (uiActionListener!= null) {
            uiActionListener.logScreenView();
        }
    }

    private void showEmptyImagesError() {

        AppLogger.getLog().d("NET003DEBUG", "ProfileImagesPageFragment showProfileImageFetchingError");
        new ErrorAlert.ErrorAlertBuilder("empty profile images list").buttonListener(new ErrorAlert.ErrorAlertCallback(){
            @Override
            public void onCancel() {
                navigator.popUIFragment();
            }

            @Override
            public void onRetry() {
                // The spinner shown here is hidden by the onCreate subscription when the model
                // reports the load finished.
                uiActionListener.showSpinner();
                ProfileImageModel.getInstance().load(getContext().getApplicationContext());
            }
        }).show(getActivity());
    }

    private void setupGrid() {
        ProfileImagesGridPresenter gridPresenter = new ProfileImagesGridPresenter();

        gridPresenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(gridPresenter);
        setOnItemViewClickedListener(this);
    }


    public class ProfileImagesGridPresenter extends VerticalGridPresenter {

        public ProfileImagesGridPresenter() {
            // The first argument is the focus zoom factor and false turns off focus dimming; the
            // column count is set separately in setupGrid.
            super(3, false);
            this.setShadowEnabled(false);
        }

        @Override
        protected void initializeGridViewHolder(VerticalGridPresenter.ViewHolder vh) {
            super.initializeGridViewHolder(vh);
            VerticalGridView grid = vh.getGridView();
            // An inner class, so it can read the enclosing fragment's resources; horizontal and
            // vertical gaps use the same dimension.
            grid.setHorizontalSpacing(getResources().getDimensionPixelSize(AppResources.DimenIds.avatar_grid_padding));
            grid.setVerticalSpacing(getResources().getDimensionPixelSize(AppResources.DimenIds.avatar_grid_padding));
            int topPadding = getResources().getDimensionPixelSize(AppResources.DimenIds.avatar_grid_top_padding);
            // Only the top padding is replaced; the left, right and bottom padding keep the grid's
            // existing values.
            grid.setPadding(grid.getPaddingLeft(), topPadding, grid.getPaddingRight(), grid.getPaddingBottom());
        }
    }


}
