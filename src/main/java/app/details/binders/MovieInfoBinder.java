/*
 * Fills a movie's detail panel from a MovieInfo in the same order as the episode binder: title,
 * metadata, landscape image, progress, then the DetailTextLayout pre-draw sizing and the network
 * logo, all reading views from one InfoViewHolder. Unlike the episode path, the image fallbacks
 * stay synchronous and end by binding a poster into a separate view.
 */
package app.details.binders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;

import androidx.annotation.NonNull;

import app.scroll.NetworkLogoBinder;
import app.scroll.RecordingInfoBinder;
import app.content.catalog.AppUtils;
import app.content.catalog.BaseHelper;
import app.content.model.MovieInfo;

public class MovieInfoBinder {

    public InfoViewImageBinder imageBinder = new InfoViewImageBinder(AppManager.getContext());

    public void bindInfoView(@NonNull final InfoViewHolder infoHolder, @NonNull final MovieInfo movieInfo) {
        ContentData movie = movieInfo.getMovie();
        bindTitle(infoHolder, movie);
        bindMetadata(infoHolder, movie);
        bindLandscapeImage(infoHolder, movie);
        bindProgress(infoHolder, movie);
        new DetailTextLayout().layoutInfo(infoHolder, movie);
        bindNetworkLogo(infoHolder, movieInfo);
    }

    private void bindNetworkLogo(final InfoViewHolder infoHolder, @NonNull final MovieInfo movieInfo) {
        final ImageView networkView = infoHolder.getNetworkLogo();
        NetworkLogoBinder.loadAndShowNetworkLogo(NetworkLogoBinder.getSingleNetworkOrPreferred(movieInfo.getMovie(), movieInfo.getNetwork()), networkView);
    }

    /**
     * Update the image view to the landscape preferred image.
     */
    private void bindLandscapeImage(final InfoViewHolder holder, final ContentData movie) {
        ImageView landscapeView = holder.getInfoLandscapeImageView();
        if (imageBinder.isLandscapeImageNotSupported(landscapeView)) {
            return;
        }

        // Hides the inline player group before any image is bound, including in the TBA logo case.
        BaseHelper.setVisibilitySafely(holder.getInfoInlinePlayerViewGroup(), View.GONE);

        // TBA movies show the large channel logo and skip the wallpaper, thumbnail and poster
        // steps; the cast requires the landscape view to be a SimpleDraweeView.
        if (movie.isTbaProgram()){
            // TBA program => show channel logo
            NetworkLogoBinder.loadAndShowLargeChannelLogo(movie.getChannelId(), (SimpleDraweeView) landscapeView);
            return;
        }

        // The wallpaper is tried first here, the reverse of the episode order. Only when both
        // calls return false is the poster bound, into the poster view rather than the landscape
        // view.
        if (!imageBinder.bindWallpaper(landscapeView, movie) && !imageBinder.bindThumbnail(landscapeView, movie)) {
            // load thumbnail image
            ImageView thumbnail = holder.getInfoPosterImageView();
            imageBinder.bindPoster(thumbnail, movie);
        }
    }

    /**
     * Update the metadata text with additional information about movie.
     */
    private void bindMetadata(final InfoViewHolder holder, final ContentData content) {
        final TextView metadataView = holder.getInfoMetadataView();
        // Adds year and duration to the episode's genre and rating template; the trailing space is
        // part of the format that is passed on.
        final String genreRatingFormatDuration = "{year} \u2022 {genre} \u2022 {parental_guidance_rating} \u2022 {duration} ";
        RecordingInfoBinder.bindWithUpcomingProgramOrRecordingInfo(metadataView, content,
                new StringBuilder().append(genreRatingFormatDuration), true);
    }

    private void bindProgress(final InfoViewHolder holder, final ContentData content) {
        // On mobile the progress bar is neither shown nor hidden.
        if(AppManager.isMobile()){
            return;
        }

        final ProgressBar progressBarView = holder.getInfoProgressBarView();
        final int[] progressAndMax = AppUtils.getProgressForContent(content);
        final int progress = progressAndMax[0];
        final int max = progressAndMax[1];
        // Unlike the episode binder there is no out-of-home check, so any positive progress shows
        // the bar with the returned maximum.
        if (progress > 0) {
            // Show the progress for the content.
            progressBarView.setVisibility(View.VISIBLE);
            progressBarView.setMax(max);
            progressBarView.setProgress(progress);
        } else {
            progressBarView.setVisibility(View.GONE);
        }
    }

    private void bindTitle(final InfoViewHolder holder, final ContentData content) {
        final TextView titleView = holder.getInfoTitleView();
        // Title followed by the formatted language code.
        titleView.setText(content.getTitle() + AppUtils.getFormattedLanguageCode(content));
    }

}
