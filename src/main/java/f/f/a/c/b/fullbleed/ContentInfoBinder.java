/*
 * Fills a full-screen content info view from one ContentData item. bindInfoView sets the title and
 * optional episode line, then the category line, description, credits and cast rows, then the
 * provider logo. Each step overwrites or hides the fields it owns, so a reused view keeps nothing
 * from the previous item.
 */
package f.f.a.c.b.fullbleed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;

import f.b.a.a.a;
import app.content.catalog.AppUtils;
import app.core.AppResources;
import app.dictionary.ClientDictionary;
import app.scroll.NetworkLogoBinder;
import app.util.StringUtils;
import metadata.format.MetadataFormatter;

import java.util.List;

public class ContentInfoBinder {

    private void bindContentDetails(ContentInfoView contentInfoView, ContentData contentData) {
        ContentData.ContentType contentType = contentData.getContentType();
        TextView eventInfo = contentInfoView.getCategoryInfo();
        // Movies get year and duration in the info line; every other type gets the channel instead
        // and no duration.
        String eventFormatTemplate = contentType == ContentData.ContentType.MOVIE ?
                "{year} \u2022 {genre} \u2022 {parental_guidance_rating} \u2022 {duration}" :
                "{channel} \u2022 {genre} \u2022 {parental_guidance_rating}";
        eventInfo.setText(MetadataFormatter.formatContentData(contentData, eventFormatTemplate));

        contentInfoView.getContentDescriptionInfo().setText(TokenTranslationMaps.formatContentData("description", contentData));
        // The credits header reads as director for movies and writers otherwise, while the text
        // under it is always emptied.
        contentInfoView.getContentDirectorHeader().setText(
                ClientDictionary.getInstance().getString(contentType == ContentData.ContentType.MOVIE ?
                        AppResources.StringResources.content_info_director : AppResources.StringResources.content_info_writers));
        contentInfoView.getContentDirectorInfoText().setText("");
        String castCrew = TokenTranslationMaps.formatContentData("cast_crew", contentData);
        // The cast row is collapsed with GONE when the cast token formats to nothing, so it takes
        // no space.
        if (StringUtils.isValid(castCrew)) {
            contentInfoView.getContentCastLayout().setVisibility(View.VISIBLE);
            contentInfoView.getContentCastInfoText().setText(castCrew);
        } else {
            contentInfoView.getContentCastLayout().setVisibility(View.GONE);
        }
    }

    private void bindTitle(ContentInfoView contentInfoView, ContentData contentData) {
        TextView contentTitleInfo = contentInfoView.getContentTitleInfo();
        StringBuilder title;
        // The episode line of an earlier item is cleared; only an episode with a title shows it again.
        TextView contentEpisodeInfoTitle = contentInfoView.getContentEpisodeTitleInfo();
        contentEpisodeInfoTitle.setVisibility(View.GONE);
        contentEpisodeInfoTitle.setText("");
        // Only items whose ref type is not "series" and whose category list contains "tv" are
        // titled by series name and may get the episode line; all others use their own title.
        if (!contentData.getRefType().equals("series") && contentData.getCatList().contains("tv")) {
            title = new StringBuilder(contentData.getSeriesName());

            String seasonAndEpisode = TokenTranslationMaps.formatContentData("season_and_episode", contentData);
            String episodeTitle = TokenTranslationMaps.formatContentData("title", contentData);
            StringBuilder episodeBuilder = new StringBuilder("");
            if (StringUtils.isValid(seasonAndEpisode)) {
                episodeBuilder.append(seasonAndEpisode);
                episodeBuilder.append(' ');
            }
            // The episode line appears only when an episode title exists: "S2 E5" plus "Pilot"
            // gives "S2 E5 Pilot", but "S2 E5" alone stays hidden.
            if (StringUtils.isValid(episodeTitle)) {
                episodeBuilder.append(episodeTitle);
                contentEpisodeInfoTitle.setVisibility(View.VISIBLE);
                contentEpisodeInfoTitle.setText(episodeBuilder.toString());
            }
        } else {
            title = new StringBuilder(contentData.getTitle());
        }
        // The language code suffix is appended to whichever title was chosen.
        title.append(AppUtils.getFormattedLanguageCode(contentData));
        contentTitleInfo.setText(title.toString());
        // On TV devices, when a.b() holds, the title requests focus if the item has zero or
        // several provider networks; posting runs the request after the view's already queued
        // work.
        if (AppManager.isTVDevice() && a.b()) {
            List<String> provider = contentData.getProviderNetworks();
            if (StringUtils.isEmpty(provider) || provider.size() > 1)
                contentTitleInfo.post(contentTitleInfo::requestFocus);
        }
    }

    public void bindInfoView(ContentInfoView contentInfoView, ContentData contentData) {
        bindTitle(contentInfoView, contentData);
        bindContentDetails(contentInfoView, contentData);
        ImageView providerLogo = contentInfoView.getContentProviderLogo();
        // Runs last, after all text fields are bound.
        loadProviderLogo(providerLogo, contentData);
    }

    private void loadProviderLogo(final ImageView imageView, ContentData contentData) {
        NetworkLogoBinder.loadAndShowNetworkLogo(contentData, imageView, null);
    }
}
