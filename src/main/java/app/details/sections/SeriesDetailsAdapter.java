/*
 * Details adapter for series pages that swaps in series-specific video and poster row layouts.
 * When a thumbnail listener is present, it hands the chosen episode and the items after it to that
 * listener instead of opening playback.
 */
package app.details.sections;

import android.app.Activity;

import com.symerex.client.connect.core.datasources.ContentData;
import com.windstream.tv.platform.R;

import app.ui.details.ThumbnailSelectionListener;

import java.util.List;

public class SeriesDetailsAdapter extends DetailsSectionAdapter {
    public ThumbnailSelectionListener thumbnailListener;

    public SeriesDetailsAdapter(Activity activity, ThumbnailSelectionListener listener) {
        super(activity);
        thumbnailListener = listener;
    }

    @Override
    public void openPlaybackDetails(ContentData contentData, int sectionPosition) {
        // sectionPosition holds the section type from bindCell, so getItemsAfter gathers the
        // following items from sections of that type; without a listener the base playback
        // navigation runs.
        if (thumbnailListener != null) {
            List<ContentData> episodes = getItemsAfter(contentData.getId(), sectionPosition);
            thumbnailListener.onThumbnailSelected(contentData, episodes);
        } else {
            super.openPlaybackDetails(contentData, sectionPosition);
        }
    }

    @Override
    public int getVodLayoutId() {
        return R.layout.details_series_vod_section;
    }

    @Override
    public int getPosterLayoutId() {
        return R.layout.details_series_poster_section;
    }

}
