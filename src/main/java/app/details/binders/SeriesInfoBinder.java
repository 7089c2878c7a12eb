/*
 * Fills a series' detail panel from SeriesDetails: title, a general-info line, landscape image,
 * the shared DetailTextLayout pre-draw sizing and the network logo, all on views from one
 * InfoModuleView. The general-info line joins language, genre, rating and the next upcoming
 * airing. bindSeriesIcon then attaches an end icon that reflects whether the series, or any of its
 * episodes, is set to record. No progress bar is bound for a series.
 */
package app.details.binders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import androidx.annotation.NonNull;

import app.R;
import app.scroll.NetworkLogoBinder;
import app.content.catalog.AppUtils;
import metadata.format.MetadataFormatter;
import app.content.model.SeriesDetails;
import app.util.StringUtils;

public class SeriesInfoBinder {

    public static final String TAG = "j";

    public InfoViewImageBinder imageBinder = new InfoViewImageBinder(AppManager.getContext());

    /**
     * Formatted directly through MetadataFormatter here, instead of being passed to
     * RecordingInfoBinder as in the episode binder.
     */
    public static final String genreRatingFormat = "{genre} \u2022 {parental_guidance_rating}";

    public void bindInfoView(@NonNull final InfoModuleView infoView, @NonNull final SeriesDetails seriesDetails) {
        ContentData series = seriesDetails.getSeries();
        bindTitle(infoView, series);
        bindGeneralInfo(infoView, seriesDetails);
        bindLandscapeImage(infoView, series);
        new DetailTextLayout().layoutInfo(infoView, series);
        bindNetworkLogo(infoView, seriesDetails);
    }

    private void bindNetworkLogo(final InfoModuleView infoView, @NonNull final SeriesDetails seriesDetails) {
        final ImageView networkView = infoView.getNetworkLogo();
        NetworkLogoBinder.loadAndShowNetworkLogo(NetworkLogoBinder.getSingleNetworkOrPreferred(seriesDetails.getSeries(),
                                                 seriesDetails.getNetwork()), networkView);
    }

    /**
     * Update the image view to the landscape preferred image.
     */
    private void bindLandscapeImage(final InfoModuleView infoView, final ContentData series) {
        ImageView landscapeView = infoView.getInfoLandscapeImageView();
        if (imageBinder.isLandscapeImageNotSupported(landscapeView)) {
            // Quick bail, these devices can't use the landscape image.
            return;
        }

        // Tries wallpaper, then thumbnail, then the poster in its own view. Unlike the movie
        // binder, the inline player group is not touched and there is no TBA case.
        if (!imageBinder.bindWallpaper(landscapeView, series) && !imageBinder.bindThumbnail(landscapeView, series)) {
            // load thumbnail image
            ImageView thumbnail = infoView.getInfoPosterImageView();
            imageBinder.bindPoster(thumbnail, series);
        }
    }

    private void bindTitle(final InfoModuleView infoView, final ContentData seriesData) {
        final TextView titleView = infoView.getInfoTitleView();
        titleView.setText(seriesData.getTitle() + AppUtils.getFormattedLanguageCode(seriesData));
    }

    private void bindGeneralInfo(final InfoModuleView infoModuleView, final SeriesDetails seriesDetails) {
        ContentData series = seriesDetails.getSeries();
        final TextView generalInfo = infoModuleView.getGeneralInfoView();
        String language = AppUtils.getFormattedLanguage(series);
        // The language string is prepended with no separator, so any spacing has to come from
        // AppUtils.getFormattedLanguage.
        StringBuilder text = new StringBuilder( language + MetadataFormatter.formatContentData(series, genreRatingFormat));

        // Add the next upcoming content, if it exists
        ContentData upcomingContent = seriesDetails.getFirstUpcomingProgramOrRecording();
        if (upcomingContent != null) {
            String nextAiringString = TokenTranslationMaps.formatContentData("upcoming_time", upcomingContent);
            if (StringUtils.isValid(nextAiringString)) {
                // The bullet separator is added only if something precedes it: "Drama • TV-14"
                // plus an upcoming time T gives "Drama • TV-14 • T", while an empty prefix gives
                // just T.
                if (StringUtils.isValid(text.toString())) {
                    text.append(' ').append("\u2022").append(' ');
                }

                text.append(nextAiringString);
            }
        }

        // set the text
        if (StringUtils.isValid(text.toString())) {
            generalInfo.setVisibility(View.VISIBLE);
            generalInfo.setText(text.toString());
        } else {
            // An empty line hides the view, yet bindSeriesIcon still runs below.
            generalInfo.setVisibility(View.GONE);
        }

        // bind series icon in accordance with the SERIES/EPISODE scheduling
        bindSeriesIcon(series.getSeriesId(), generalInfo);
    }

    private void bindSeriesIcon(final String seriesId, final TextView view) {
        // Picks the icon from the recording status of the series and its episodes;
        // no icon is shown if neither is scheduled.
        int iconId;
        // A series recording takes precedence over individually scheduled episodes; the second
        // icon is chosen only when hasFirstItem accepts the episode list.
        if(RecordingUtils.INSTANCE.isSeriesRecordingSet(seriesId)) {
            iconId = R.drawable.series_icon;
        }
        else if (StringUtils.hasFirstItem(RecordingUtils.INSTANCE.getListOfIndividuallyScheduledEpisodeRecordingsForSeries(seriesId))) {
            iconId = R.drawable.icon_recorded;
        }
        else {
            // The value -1 marks "no icon" and makes the view clear its compound drawables.
            iconId = -1;
        }

        if(iconId != -1) {
            // The icon goes in the right-hand slot, and the padding is read from resources each
            // time an icon is set.
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0);
            final Context context = view.getContext();
            int padding = (int) context.getResources().getDimension(R.dimen.general_info_textview_padding);
            view.setCompoundDrawablePadding(padding);
        }
        else {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

    }

}
