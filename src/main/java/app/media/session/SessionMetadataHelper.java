/*
 * Builds the data the Android media session shows for the current item. loadPlaybackSession and
 * loadCatchupSession fetch a session model, then load its thumbnail and emit both as one pair.
 * updateMetadata turns the session into title, description, art, duration and media id, choosing
 * the source of each field by media type, and clearMetadata replaces it all with an empty set.
 */
package app.media.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.util.Pair;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.VideoOnDemandData;

import f.f.a.c.b.x0.playback.PlaybackSession;
import f.f.a.c.b.x0.playback.SessionModelFetcher;
import app.util.StringUtils;
import app.content.catalog.ImageUtils;
import app.core.AppResources;

import rx.Single;

public class SessionMetadataHelper {
    private Single<Bitmap> loadThumbnail(Context context, PlaybackSession playbackSession) {
        if(playbackSession.getCurrentPlayingItem() != null && StringUtils.isValid(playbackSession.getCurrentPlayingItem().getThumbnailId())) {
            return ImageUtils.loadBitmapSingle(context,
                    playbackSession.getCurrentPlayingItem().getThumbnailId(),
                    playbackSession.getCurrentPlayingItem().getThumbnailFormat(),
                    context.getResources().getInteger(AppResources.LogoDimens.playback_metadata_bitmap_width),
                    context.getResources().getInteger(AppResources.LogoDimens.playback_metadata_bitmap_height));
        }
        // No item or no valid thumbnail id emits a null bitmap rather than an error, so the
        // session still loads.
        return Single.just(null);
    }

    public Single<Pair<PlaybackSession, Bitmap>> loadPlaybackSession(Context context, MediaConstants.MEDIA_TYPE mediaType, String mediaId, Uri uri) {
        // The second function given to flatMap pairs the session with its bitmap, copying a
        // non-null bitmap as immutable; toSingle then expects exactly one emission.
        return new SessionModelFetcher.SessionModelBuilder(mediaType, mediaId).uri(uri).build().getPlaybackSessionModel().flatMap(
                playbackSession -> loadThumbnail(context, playbackSession).toObservable(),
                (playbackSession, bitmap) -> { return Pair.create(playbackSession, bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : null); }
        ).toSingle();
    }

    public Single<Pair<PlaybackSession, Bitmap>> loadCatchupSession(Context context, String mediaId) {
        // Same pairing as loadPlaybackSession, but the session comes from the catchup fetch for
        // the media id.
        return SessionModelFetcher.getCatchupPlaybackSessionModel(mediaId).toObservable().flatMap(
                playbackSession -> loadThumbnail(context, playbackSession).toObservable(),
                (playbackSession, bitmap) -> { return Pair.create(playbackSession, bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : null); }
        ).toSingle();
    }

    public void clearMetadata(MediaSessionCompat mediaSession) {
        // Setting an empty metadata object replaces whatever title, art and duration were shown
        // before.
        mediaSession.setMetadata(new MediaMetadataCompat.Builder().build());
    }

    public void updateMetadata(MediaSessionCompat mediaSession, PlaybackSession playbackSession, Bitmap bitmap) {
        ContentData contentData = playbackSession.getCurrentPlayingItem();
        String title = contentData.getTitle();
        String description = "";
        String mediaId = "";
        long duration = 0;

        // Live without program data keeps the defaults: empty description and media id and
        // duration 0, with only the title set.
        if (playbackSession.getMediaType() == MediaConstants.MEDIA_TYPE.LIVE) {
            ProgramData programData = playbackSession.getCurrentPlayingProgramData();
            if (programData != null) {
                description = programData.description;
                // Durations are multiplied by 1000; a program duration of 1800 is written as
                // 1800000.
                duration = programData.duration * 1000L;
                mediaId = contentData.getChannelData().getMediaId();
            }
        } else if (playbackSession.getMediaType() == MediaConstants.MEDIA_TYPE.RECORDING) {
            Recording recording = contentData.getRecordingData();
            description = contentData.getProgramData().description;
            RecordingUtils.RecordingBounds recBounds = RecordingUtils.INSTANCE.getRecordingStartAndEndTime(recording);
            // Duration comes from the recording bounds: start 1000 and end 4600 give (4600 - 1000)
            // * 1000 = 3600000.
            duration = (recBounds.getEndTimeAbsTimestamp() - recBounds.getStartTimeAbsTimestamp()) * 1000L;
            mediaId = recording.media_id;

        } else if(playbackSession.getMediaType() == MediaConstants.MEDIA_TYPE.EXTERNAL_URL){
            // External URLs get only an id; description stays empty and duration stays 0.
            mediaId = contentData.getId();
        } else {
            // Any other media type is treated as on-demand and read from its VOD data.
            VideoOnDemandData vodData = contentData.getVodData();
            description = vodData.description;
            duration = vodData.duration * 1000L;
            mediaId = vodData.media_id;
        }

        // The bitmap may be null when no thumbnail was loaded.
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, description)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                .build());
    }
}
