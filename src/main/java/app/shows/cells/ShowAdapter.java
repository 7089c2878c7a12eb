/*
 * Shows adapter over a flat content list using the shows cell layout, with progress and image
 * clicks turned off. Opening a show first records navigation and content analytics for a
 * browse-all tile, then defers to the base adapter. Each cell hides its label area and gets its
 * image from a poster request; the title text is set only for series items.
 */
package app.shows.cells;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.browse.DetailPageSelectionEvent;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.windstream.tv.platform.R;

import analytics.tracking.AnalyticsTracker;
import app.content.catalog.ImageLoadListener;
import app.content.catalog.ImageLoader;
import app.logging.AppLogger;
import app.ui.base.ContentListAdapter;

import java.util.List;

public class ShowAdapter extends ContentListAdapter {

    public ShowAdapter(Context context,List<ContentData> list) {
        super(context,R.layout.shows_cell,list);

        showProgress = false;
        imageClickEnabled = false;
    }

    @Override
    public void openDetails(ContentData item, int position){
        // Items without an id are ignored entirely: nothing is logged and the base openDetails is
        // not called.
        if (item != null && item.getId() != null){
            AnalyticsTracker.fillNavigationInfo("", "", position, "", "","vod show", item.getTitle());
            AnalyticsTracker.fillContentInfo(null, item.getSeriesData());
            AnalyticsTracker.logTileInfo();
            AppLogger.getLog().getNavigationInfo().updateTileInfo(position, "vod show", item.getTitle());
            AppLogger.getLog().getContentInfo().update(item, "");
            // The referrer fields are fixed, so every open from this list reports the
            // BROWSE_MOVIES category and the same module id.
            AppLogger.getLog().getContentInfo().ReferrerCategory = ContentInfo.ReferrerCategoryType.BROWSE_MOVIES.getValue();
            AppLogger.getLog().getContentInfo().ReferrerModuleID = "No Module (Browse All)";
            AppLogger.getLog().handleEvent(new DetailPageSelectionEvent());
            // Called after the event is handled, so the base behavior runs only once tracking is
            // filled.
            super.openDetails(item,position);
        }
    }

    @Override
    public
    void bindTitle(ContentData item, final TextView title) {
        // For non-series items the title text is left unchanged.
        if(title != null && item.getType()== ContentData.Type.SERIES)
        {
            title.setText(item.getTitle());
        }
    }

    @Override
    public
    void bindTitleIfValid(ContentData item, TextView title)
    {
        // Intentionally does nothing.
    }

    @Override
    public void onBindCell(final ContentData item,ImageView thumbnail,final TextView title,View labelArea)
    {
        super.onBindCell(item,thumbnail,title,labelArea);

        // Runs after the base binding, so the label area ends up hidden whatever the base set.
        labelArea.setVisibility(View.GONE);

        new ImageLoader.Builder(thumbnail)
                .source(item, "poster", false)
                .sizeIntRes(R.integer.shows_image_width, R.integer.shows_image_height)
                .listener(new ImageLoadListener() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                        title.setVisibility(View.GONE);
                    }
                    @Override
                    public void onSubmit(String id, Object callerContext)
                    {
                        // While the poster loads, bindInfo fills the title; onFinalImageSet hides
                        // the title once the image is shown.
                        bindInfo(title, item);
                    }
                }).load();
    }

    /**
     * Empty body: calls to loadThumbnail on this adapter load nothing, leaving the poster request
     * in onBindCell as its image source.
     */
    @Override
    public void loadThumbnail(ContentData item,ImageView thumbnail) {
    }
}
