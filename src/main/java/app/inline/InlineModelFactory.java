package app.inline;

import com.symerex.client.connect.core.datasources.ContentData;

import app.content.model.EpisodeInfo;
import app.content.model.MovieInfo;
import app.content.model.SeriesDetails;
import rx.Single;

/**
 * Makes the model that the inline info module shows for a selected card: the series, movie or
 * episode details, loaded. Other content has no inline model.
 */
public final class InlineModelFactory {

    private InlineModelFactory() {
    }

    /** Null when the content has no inline model, so the module stays hidden. */
    public static Single<PlaybackItem> createInlineInfoModelSingle(ContentData content, InlinePlaybackState state) {
        final PlaybackItem item;
        if ("series".equals(content.getRefType())) {
            item = new SeriesDetails(content, state.getNetwork());
        } else if (content.getContentType() == ContentData.ContentType.MOVIE) {
            item = new MovieInfo(content);
        } else if (content.getContentType() == ContentData.ContentType.EPISODE) {
            item = new EpisodeInfo(content);
        } else {
            return null;
        }
        return item.load().toSingleDefault(item);
    }
}
