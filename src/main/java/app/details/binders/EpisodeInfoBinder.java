/*
 * Fills an episode's detail panel: bindInfoView runs the title, metadata, landscape image,
 * progress, text layout and network logo steps in that order, each writing into views taken from
 * the same EpisodeInfoView. The text layout step only registers a pre-draw listener, so
 * description and cast sizing happen after every step here has run. The landscape image falls back
 * from the episode's own thumbnail and wallpaper to an asynchronous series lookup that is bound on
 * the main thread.
 */
package app.details.binders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import androidx.annotation.NonNull;

import app.query.ContentPage;
import app.scroll.NetworkLogoBinder;
import app.scroll.RecordingInfoBinder;
import app.content.catalog.AppUtils;
import app.content.catalog.BaseHelper;
import app.content.model.EpisodeInfo;
import app.logging.AppLogger;
import app.util.StringUtils;

import rx.schedulers.Schedulers;

public class EpisodeInfoBinder {

    public static final String TAG = "d";

    public InfoViewImageBinder imageBinder = new InfoViewImageBinder(AppManager.getContext());

    /**
     * Braced tokens separated by a bullet; bindMetadata copies this into a new StringBuilder on
     * each call, so the constant itself is never changed.
     */
    public static final String genreRatingFormat = "{genre} \u2022 {parental_guidance_rating}";

    public void bindInfoView(@NonNull final EpisodeInfoView infoView, @NonNull final EpisodeInfo episodeInfo) {
        ContentData episode = episodeInfo.getEpisode();
        bindTitle(infoView, episode);
        bindMetadata(infoView, episode);
        bindLandscapeImage(infoView, episode);
        bindProgress(infoView, episode);
        new DetailTextLayout().layoutInfo(infoView, episode);
        bindNetworkLogo(infoView, episodeInfo);
    }

    private void bindNetworkLogo(final EpisodeInfoView infoView, @NonNull final EpisodeInfo episodeInfo) {
        final ImageView networkView = infoView.getNetworkLogo();
        NetworkLogoBinder.loadAndShowNetworkLogo(
                NetworkLogoBinder.getSingleNetworkOrPreferred(episodeInfo.getEpisode(), episodeInfo.getNetwork()), networkView);
    }

    private void bindLandscapeImage(final EpisodeInfoView infoView, final ContentData parentEpisode) {
        ImageView landscapeView = infoView.getInfoLandscapeImageView();
        if (imageBinder.isLandscapeImageNotSupported(landscapeView)) {
            // Quick bail, these devices can't use the landscape image.
            return;
        }

        // hide in-line player in case it was visible
        BaseHelper.setVisibilitySafely(infoView.getInlinePlayerViewGroup(), View.GONE);

        final ContentData finalEpisode = parentEpisode;

        // TBA episodes skip every image fallback below, and the cast on the logo call requires the
        // landscape view to be a SimpleDraweeView.
        if (finalEpisode.isTbaProgram()) {
            // TBA episode => show channel logo
            NetworkLogoBinder.loadAndShowLargeChannelLogo(finalEpisode.getChannelId(), (SimpleDraweeView) landscapeView);
            return;
        }

        // The thumbnail is tried before the wallpaper. Because of short-circuiting, bindWallpaper
        // runs only if bindThumbnail returns false, and the series is fetched only when both
        // return false.
        if (!imageBinder.bindThumbnail(landscapeView, finalEpisode) && !imageBinder.bindWallpaper(landscapeView, finalEpisode)) {
            // The query runs on the io scheduler and delivers on the main thread, so the callback
            // may bind the view well after bindInfoView has returned.
            AppManager.getModels().getOnDemand().getSeries(finalEpisode.getSeriesId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            (ContentPage response) -> {
                                if (StringUtils.hasFirstItem(response.getItems())) {
                                    // use the first of the available series items
                                    final ContentData series = response.getItems().get(0);
                                    if (!imageBinder.bindThumbnail(landscapeView, series)) {
                                        imageBinder.bindWallpaper(landscapeView, series);
                                    }
                                }
                            },
                            (Throwable error) -> {
                                // Failures are only logged, and the landscape view is left as it
                                // is.
                                AppLogger.getLog().d(TAG, "Failed to load series landscape image." + error);
                            }
                    );
        }
    }

    /**
     * Update the metadata text with additional information about episode.
     */
    private void bindMetadata(final EpisodeInfoView infoView, final ContentData content) {
        final TextView metadataView = infoView.getInfoMetadataView();
        final TextView seasonAndEpisode = infoView.getInfoEpisodeName();
        RecordingInfoBinder.bindWithUpcomingProgramOrRecordingInfo(metadataView, content,
                new StringBuilder().append(genreRatingFormat), false);

        final String seasonAndEpisodeValue = TokenTranslationMaps.formatContentData("season_and_episode", content);
        final String title = TokenTranslationMaps.formatContentData("title", content);
        // Builds "season - title": "S2 E5" with "Homecoming" gives "S2 E5 - Homecoming". An
        // invalid season value leaves just the title.
        final StringBuilder seasonAndEpisodeTitle = new StringBuilder();
        if(StringUtils.isValid(seasonAndEpisodeValue)) {
            seasonAndEpisodeTitle.append(seasonAndEpisodeValue).append(" - ");
        }
        // With an invalid title the view is not updated at all, even if a season value exists.
        if(StringUtils.isValid(title)) {
            seasonAndEpisode.setText(seasonAndEpisodeTitle.append(title).toString());
        }

        // Runs after the text is set, so that a program lacking program data ends with both views
        // blank.
        if (content.getType() == ContentData.Type.PROGRAM && content.getProgramData() == null) {
            metadataView.setText("");
            seasonAndEpisode.setText("");
        }

    }

    private void bindProgress(final EpisodeInfoView infoView, final ContentData content) {
        // On mobile the progress bar's visibility is left untouched.
        if(AppManager.isMobile()){
            return;
        }

        final ProgressBar progressBarView = infoView.getInfoProgressBarView();
        // Index 0 holds the progress and index 1 the maximum.
        final int progressAndMax[] = AppUtils.getProgressForContent(content);
        final int progress = progressAndMax[0];
        final int max = progressAndMax[1];
        // Zero progress, or a user whom AppUtils reports as out of home, hides the bar.
        if (progress > 0 && !AppUtils.isUserOutOfHome()) {
            // Show the progress for the content.
            progressBarView.setVisibility(View.VISIBLE);
            progressBarView.setMax(max);
            progressBarView.setProgress(progress);
        } else {
            progressBarView.setVisibility(View.GONE);
        }
    }

    private void bindTitle(final EpisodeInfoView infoView, final ContentData content) {
        final TextView titleView = infoView.getInfoTitleView();
        // Shows the series name rather than the episode title, followed by the formatted language
        // code.
        titleView.setText(content.getSeriesName() + AppUtils.getFormattedLanguageCode(content));
    }

}
