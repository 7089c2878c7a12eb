/*
 * Binds movie tiles in a content list. Each tile shows a poster and uses its genre names as text
 * while the poster is loading. The two tap handlers record analytics and a
 * DetailPageSelectionEvent with different referrers. Only openDetails goes on to the base class to
 * open details; onTextAreaClick only records. Base thumbnail and title binding are overridden, so
 * images and text come only from onBindCell and its ImageLoader listener.
 */
package app.ui.movies;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.browse.DetailPageSelectionEvent;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.windstream.tv.platform.R;

import androidx.annotation.Nullable;

import analytics.tracking.AnalyticsTracker;
import app.content.catalog.FilterManager;
import app.content.catalog.ImageLoadListener;
import app.content.catalog.ImageLoader;
import app.logging.AppLogger;
import app.ui.base.ContentListAdapter;
import app.util.StringUtils;

import java.util.List;

public class MovieCellAdapter extends ContentListAdapter {

    /**
     * The adapter uses the movies cell layout and turns off the base class's progress and
     * image-click flags for every tile.
     */
    public MovieCellAdapter(Context context, List<ContentData> data) {
        super(context, R.layout.movies_cell, data);
        showProgress = false;
        imageClickEnabled = false;
    }

    @Override
    public void openDetails(ContentData item, int position) {
        // Items without an id are ignored entirely, so no analytics are sent and no details open
        // for them.
        if (item != null && item.getId() != null) {
            AnalyticsTracker.fillNavigationInfo("", "", position, "", "", "vod movie", item.getTitle());
            AnalyticsTracker.fillContentInfo(item, "");
            AnalyticsTracker.logTileInfo();

            // Fills in content and tile info before the event is fired, so the event picks up this
            // item's position and title.
            AppLogger.getLog().getContentInfo().update(item, "");
            AppLogger.getLog().getNavigationInfo().updateTileInfo(position, "vod movie", item.getTitle());
            // This tap is logged as a feature-page referrer; onTextAreaClick logs the browse-movies
            // referrer instead.
            AppLogger.getLog().getContentInfo().ReferrerCategory =
                    ContentInfo.ReferrerCategoryType.FEATURE_PAGE.getValue();
            AppLogger.getLog().getContentInfo().ReferrerModuleID = "No Module (Related Content)";
            AppLogger.getLog().handleEvent(new DetailPageSelectionEvent());

            // Opening details is left to the base class, after all logging has been done.
            super.openDetails(item, position);
        }
    }

    @Override
    public void bindTitle(ContentData item, TextView title) {
        if (title == null) {
            return;
        }

        // item and its VOD data must be non-null; only title is checked.
        List<String> genreList = FilterManager.getInstance().getDisplayGenres(item.getVodData().genre_list);
        // Genres are mapped to display names and joined with ", ". For example, a display list of
        // Drama and Comedy becomes "Drama, Comedy", and an empty list gives an empty label.
        boolean existGenre = StringUtils.hasFirstItem(genreList);
        title.setText(existGenre ? StringUtils.listToString(genreList, ", ") : "");
    }

    @Override
    public void onTextAreaClick(ContentData item, int position) {
        // Unlike openDetails, item is not null-checked here, and details are not opened from this
        // method.
        AnalyticsTracker.fillNavigationInfo("", "", position, "", "", "vod movie", item.getTitle());
        AnalyticsTracker.logTileInfo();

        AppLogger.getLog().getNavigationInfo().updateTileInfo(position, "vod movie", item.getTitle());
        AppLogger.getLog().getContentInfo().ReferrerCategory =
                ContentInfo.ReferrerCategoryType.BROWSE_MOVIES.getValue();
        AppLogger.getLog().getContentInfo().ReferrerModuleID = "No Module (Browse All)";
        AppLogger.getLog().handleEvent(new DetailPageSelectionEvent());
    }

    @Override
    public void onBindCell(ContentData item, ImageView image, final TextView titleView, View overlayProgress) {
        // The base binding runs first. The progress overlay is then hidden whatever the base set,
        // which matches showProgress being false.
        super.onBindCell(item, image, titleView, overlayProgress);
        overlayProgress.setVisibility(View.GONE);

        // The poster is requested at the movie width and height from integer resources, and the
        // listener switches the title text according to load state.
        new ImageLoader.Builder(image)
                .source(item, "poster", false)
                .sizeIntRes(R.integer.movies_image_width, R.integer.movies_image_height)
                .listener(new ImageLoadListener() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        // Genre text is written when the request is submitted, so it acts as a
                        // placeholder until a poster is set.
                        bindTitle(item, titleView);
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable Object imageInfo,
                                                @Nullable Animatable animatable) {
                        // Once the final image is set, the genre text is hidden so that the poster
                        // alone fills the tile. If loading never completes, the text stays
                        // visible.
                        titleView.setVisibility(View.GONE);
                    }
                })
                .load();
    }

    /**
     * A no-op, because this adapter's image comes from the ImageLoader call in onBindCell.
     */
    @Override
    public void loadThumbnail(ContentData data, ImageView image) {
    }

    /**
     * A no-op; the title text is set only through bindTitle from the image-load listener.
     */
    @Override
    public void bindTitleIfValid(ContentData item, TextView title) {
    }
}
