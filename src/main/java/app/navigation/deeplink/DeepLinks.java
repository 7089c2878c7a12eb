/*
 * Builds the app's deep-link strings and Uris, each made of scheme and host, a route read from
 * string resources, and usually a query, and starts navigation to them. Every builder resolves
 * resources through the static appContext, so init must run before any of them; many routes pick a
 * TV or mobile resource through isTVDevice. Most detail and playback builders end their query with
 * the flag from getDeepLinkParam, which reads the static isDeepLink set by setIsDeepLink at the
 * moment the link is built. getDetailsPath and getTVPlaybackLink dispatch on a ContentData's type,
 * and for playable kinds its content type, to the specific builders. The goTo methods turn
 * ContentData or URLs into Navigator2 calls, an asynchronous current-program lookup, or a system
 * ACTION_VIEW intent.
 */
package app.navigation.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;

import app.datasource.ProgramExperienceData;
import app.datasource.ContentDataMapper;
import app.epg.EpgPrograms;
import app.epg.ChannelItem;
import app.scroll.NetworkLogoBinder;
import app.content.catalog.AppUtils;
import app.core.AppResources;
import app.tile.TileDetails;
import app.util.StringUtils;
import app.alert.ErrorAlert;
import app.logging.AppLogger;
import analytics.tracking.AnalyticsTracker;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static app.content.catalog.AppUtils.encodeToUTF8;
import static app.util.StringUtils.isValid;
import static app.util.StringUtils.listToCSV;

/**
 * All members are static; the only state they share is appContext and isDeepLink.
 */
public final class DeepLinks {

    /**
     * Context behind every getString call; it stays null until init runs, so a builder called
     * earlier throws NullPointerException on its first resource lookup.
     */
    public static Context appContext;

    public static final String LOG_TAG = "d";

    /**
     * Value written into each link built with getDeepLinkParam; it defaults to false and is read
     * when the link is built, so a finished string keeps the value that held at that moment.
     */
    public static boolean isDeepLink;

    /**
     * Must run before the builders, since they resolve scheme, host and routes through the stored
     * context.
     */
    public static void init(Context context) {
        appContext = context;
    }

    public static String getScheme() {
        return appContext.getString(AppResources.StringResources.scheme) + "://" + appContext.getString(AppResources.StringResources.app_host);
    }

    /**
     * Like most plain screen routes here, the result ends in a bare '?' with no parameters and no
     * deep-link flag; on a TV device the TV home route replaces the mobile one.
     */
    public static String getHome() {
        return getScheme() + appContext.getString(isTVDevice() ? AppResources.StringResources.path_tv_home : AppResources.StringResources.path_home) + "?";
    }

    public static String getSplash() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_splash) + "?";
    }

    public static String getFullGuide() {
        return getScheme() + appContext.getString(isTVDevice() ? AppResources.StringResources.path_tv_epg : AppResources.StringResources.path_full_guide_activity) + "?";
    }

    public static String getLogin() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_login) + "?";
    }

    public static String getFeatured() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_featured) + "?";
    }

    public static String getOTTApps() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_apps) + "?";
    }

    public static String getKids() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_kids) + "?";
    }

    public static String getMovies() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_movies) + "?";
    }

    public static String getModuleChild(String id) {
        return getPathWithQuery(getResourceString(AppResources.StringResources.path_module_child), id);
    }

    public static String getNews() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_news) + "?";
    }

    public static String getParentalControl() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_parental_control) + "?";
    }

    public static String getSports() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_sports) + "?";
    }

    public static String getUnsubscribe() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_unsubscribe) + "?";
    }

    /**
     * TV devices get their own default profile selector route; the mobile route is used everywhere
     * else.
     */
    public static String getProfileSelector() {
        return getScheme() + appContext.getString(isTVDevice() ? AppResources.StringResources.path_tv_default_profile_selector : AppResources.StringResources.path_default_profile_selector) + "?";
    }

    /**
     * On a TV device this returns the same link as getHome, because both then use the TV home
     * route.
     */
    public static String getProfileSelection() {
        return getScheme() + appContext.getString(isTVDevice() ? AppResources.StringResources.path_tv_home : AppResources.StringResources.path_profile_selection_activity) + "?";
    }

    public static String getFree() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_free) + "?";
    }

    public static String getShows() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_shows) + "?";
    }

    public static String getUpgrade() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_upgrade) + "?";
    }

    public static String getDeviceInfo() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_device_info) + "?";
    }

    public static String getEasterEgg() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_easteregg) + "?";
    }

    /**
     * TV devices get the TV search route; other devices get the mobile search route.
     */
    public static String getSearch() {
        return getScheme() + appContext.getString(isTVDevice() ? AppResources.StringResources.path_tv_search : AppResources.StringResources.path_search_activity) + "?";
    }

    public static String getShop() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_shop) + "?";
    }

    public static String getSubNavigationChildPage() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_sub_navigation_child_page) + "?";
    }

    public static String getHistory() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_history) + "?";
    }

    public static String getLegal() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_legal) + "?";
    }

    public static String getTerms() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_terms) + "?";
    }

    public static String getTermsOfService() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_terms_of_service) + "?";
    }

    public static String getEula() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_eula) + "?";
    }

    public static String getPrivacyPolicy() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_privacy_policy) + "?";
    }

    public static String getPrivacyCenter() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_privacy_center) + "?";
    }

    public static String getDoNotSellPersonalInformation(){
        return getScheme() + appContext.getString(AppResources.StringResources.path_dns_text) + "?";
    }

    public static String getDoNotSellPersonalInformationExternalLink(){
        return getScheme() + appContext.getString(AppResources.StringResources.path_dns_link) + "?";
    }

    public static String getAboutNielsenMeasurement() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_about_nielsen_measurement) + "?";
    }
    /**
     * With a null preferred network the query holds only the deep-link flag.
     */
    public static String getManageRecordings() {
        return getPathWithQuery(getResourceString(AppResources.StringResources.path_manage_recordings), null);
    }

    public static String getSeeAllRecordings(){
        return getDefaultDetailsPath(getResourceString(AppResources.StringResources.path_recorded_see_all));
    }

    public static String getOfferDetailsChild(){
        return getDefaultDetailsPath(getResourceString(AppResources.StringResources.path_offer_child));
    }

    public static String getOfferDetailsChild(Map<String, String> params) {
        StringBuilder path = new StringBuilder();
        path.append(getScheme());
        path.append(appContext.getString(AppResources.StringResources.path_details_child));
        if (params != null && !params.isEmpty()) {
            StringBuilder query = new StringBuilder();
            for (String key : params.keySet()) {
                String value = params.get(key);
                // The first parameter opens the query, the rest are joined with '&'
                query.append(query.length() == 0 ? '?' : '&');
                query.append(key);
                query.append('=');
                query.append(encodeToUTF8(value));
            }
            path.append(query.toString());
            // The flag needs '&' here because the loop has already opened the query with '?'.
            path.append('&');
            path.append(getDeepLinkParam());
        } else {
            path.append('?');
            path.append(getDeepLinkParam());
        }
        return path.toString();
    }

    public static String getNetworkDetailsChild(String mediaType, String id) {
        return getScheme() + appContext.getString(AppResources.StringResources.path_details_child) + "?" + DeepLinkParams.MEDIA_TYPE + "=" + encodeToUTF8(mediaType) + "&"
                + DeepLinkParams.ID + "=" + encodeToUTF8(id) + "&" + getDeepLinkParam();
    }

    public static String getWeb() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_web) + "?";
    }

    /**
     * The network is appended as passed, without encodeToUTF8; callers in this class prepend the
     * '&'.
     */
    public static String getPreferredNetworkParam(String network) {
        return "preferredNetwork=" + network;
    }

    public static String getAccessibilityStatement() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_accessibility_statement) + "?";
    }

    /**
     * epgUrl goes through encodeToUTF8 and sits as a path segment after '/', with the flag as the
     * only query parameter.
     */
    public static String getLocalNowPlayback(String epgUrl) {
        return getScheme() + appContext.getString(AppResources.StringResources.path_localnow_playback) + "/" + encodeToUTF8(epgUrl) + "?" + getDeepLinkParam();
    }

    public static Uri getPlaybackUriForExternalContent(ProgramExperienceData experienceData) {
        return Uri.parse(getExternalPlaybackPath(experienceData));
    }

    /**
     * Builds the playback deep link for external content.
     * @param experienceData external playback data
     * @return playback path
     */
    public static String getExternalPlaybackPath(ProgramExperienceData experienceData) {
        // Uses the TV playback route whatever the device. The query order is fixed: external-URL
        // media type, catch-up false, the item id, seek position 0, experience id, network,
        // sku_ids, then the flag. sku_ids is the list joined by listToCSV and is not passed
        // through encodeToUTF8.
        StringBuilder path = new StringBuilder(25);
        path.append(getScheme()).append(appContext.getString(AppResources.StringResources.path_tv_playback))
            .append('?')
            .append(DeepLinkParams.MEDIA_TYPE).append('=').append(encodeToUTF8(MediaConstants.MEDIA_TYPE.EXTERNAL_URL.toString())).append('&')
            .append(DeepLinkParams.IS_CATCHUP).append('=').append("false").append('&')
            .append(DeepLinkParams.ID).append('=').append(encodeToUTF8(experienceData.getId())).append('&')
            .append(DeepLinkParams.SEEK_POSITION).append('=').append(encodeToUTF8(Long.toString(0))).append('&')
            .append(DeepLinkParams.EXTERNAL_PLAYBACK_EXPERIENCE_ID).append('=').append(encodeToUTF8(experienceData.getExperienceId())).append('&')
            .append(DeepLinkParams.EXTERNAL_PLAYBACK_NETWORK).append('=').append(encodeToUTF8(experienceData.getNetwork())).append('&')
            .append("sku_ids").append('=').append(listToCSV(experienceData.getSkuIds())).append('&')
        .append(getDeepLinkParam());
        return path.toString();
    }

    /**
     * TV devices get the browse-live route; other devices get the mobile live route.
     */
    public static String getLiveGuide() {
        return getScheme() + appContext.getString(isTVDevice() ? AppResources.StringResources.path_tv_browse_live : AppResources.StringResources.path_live) + "?";
    }

    public static String getVidSelection() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_vid_selection) + "?";
    }

    public static String getVideos() {
        return getScheme() + appContext.getString(AppResources.StringResources.path_videos) + "?";
    }

    /**
     * Shorthand for no preferred network and isDrmRecording false.
     */
    public static String getDetailsPath(ContentData data) {
        return getDetailsPath(data, null, false);
    }

    /**
     * isRecordedDetails is forwarded as the isDrmRecording argument, so true turns off shared-id
     * routing and sends movie recordings to the movie details route with ref type recording.
     */
    public static String getDetailsPath(ContentData data, boolean isRecordedDetails) {
        return getDetailsPath(data, null, isRecordedDetails);
    }

    /**
     * Dispatches on the item's type, then for playable kinds on its content type, to one of the
     * specific builders. preferredNetwork reaches only episode, movie and series links, resolved
     * through getPreferredNetworkForDetailScreen. A type not listed falls back to the VOD episode
     * route with the item id.
     */
    public static String getDetailsPath(ContentData data, String preferredNetwork, boolean isDrmRecording) {
        String id = data.getId();
        String sharedId = data.getSharedId();

        String refType = data.getRefType();

        // The shared id replaces the item id only when it is valid and the call is not for a DRM
        // recording; the episode and movie branches both use this test.
        boolean isSharedEpisode = StringUtils.isValid(data.getSharedId()) && !isDrmRecording;

        switch (data.getType()) {
        case NETWORK:
            Tile tile = data.getTile();
            String screenId = "";
            if (tile != null) {
                // A tile value such as home.json becomes home; a missing tile or property yields
                // an empty screen id, which getNetworkDetails appends only if isValid accepts it.
                screenId = tile.getExtendedProperty("screen_configuration");
                screenId = screenId != null ? screenId.replaceAll("\\.json$", "") : "";
            }
            return getNetworkDetails(data.getId(), data.getNetworkName(), screenId);
        case OFFER:
            // AppUtils.isServiceOffer picks between the external and the internal shop offer
            // route; both carry the id as a path segment.
            if (AppUtils.isServiceOffer(data)) {
                return getExternalOfferDetails(id);
            } else {
                return getOfferDetails(id);
            }
        case CHANNEL:
            return getChannelDetails(id);
        case PROGRAM:
        case VOD:
        case SHARED_REF:
        case SHARED_REF_SEARCH_HIT:
            switch (data.getContentType()) {
            // A non-shared episode goes through getEpisodeDetails, which throws
            // IllegalArgumentException unless refType is program, vod, shared_ref or recording, in
            // any letter case.
            case EPISODE:
                if (isSharedEpisode) {
                    return getSharedEpisodeDetails(sharedId, getPreferredNetworkForDetailScreen(data, preferredNetwork));
                } else {
                    return getEpisodeDetails(id, refType, getPreferredNetworkForDetailScreen(data, preferredNetwork));
                }
            // Shared movies are forced onto the shared_ref route; otherwise refType picks the
            // route inside getMovieDetails, where an unmatched or null value means the program
            // route.
            case MOVIE:
                if (isSharedEpisode) {
                    return getMovieDetails(sharedId, "shared_ref", getPreferredNetworkForDetailScreen(data, preferredNetwork));
                } else {
                    return getMovieDetails(id, refType, getPreferredNetworkForDetailScreen(data, preferredNetwork));
                }
            case MUSIC:
                return getMusicDetails(id);
            case CLIP:
                return getClipDetails(id);
            // Music and clips ignore preferredNetwork; any other content type uses the VOD episode
            // route.
            default:
                return getVodEpisodeDetails(id);
            }
        case SERIES:
            return getSeriesDetails(id, getPreferredNetworkForDetailScreen(data, preferredNetwork));
        // builder is declared in this case, but a switch body is a single scope, so the
        // SERIES_RECORDING case below reuses the name and has to assign it before use, as it does.
        case INDIVIDUAL_RECORDING:
            StringBuilder builder = new StringBuilder();
            // Movie recordings take the recording details route unless isDrmRecording is set; then
            // they go to the movie details route with ref type recording and no preferred network.
            if (ContentData.ContentType.MOVIE == data.getContentType()) {
                if (!isDrmRecording) {
                    return getMovieRecordingDetails(id);
                } else {
                    return getMovieDetails(id, "recording");
                }
            } else if (data.getSeriesData() != null) {
                return builder.append(getSeriesRecordingDetails(data.getSeriesData().id)).
                        append(getSeriesRecordingTypeSuffix(data)).toString();
            } else {
                // Without series data the link points at the single recorded episode, still
                // followed by the scheduled-recording suffix.
                return builder.append(getRecordedEpisode(data.getId())).append(getSeriesRecordingTypeSuffix(data)).toString();
            }
        // Same choice as the non-movie branch above: series data selects the series recording
        // route, otherwise the episode recording route.
        case SERIES_RECORDING:
            builder = new StringBuilder();
            if (data.getSeriesData() != null) {
                return builder.append(getSeriesRecordingDetails(data.getSeriesData().id)).
                        append(getSeriesRecordingTypeSuffix(data)).toString();
            } else {
                return builder.append(getRecordedEpisode(data.getId())).append(getSeriesRecordingTypeSuffix(data)).toString();
            }
        case SERVICE:
            return getServiceOfferBundleDetails(data.getService());
        default:
            return getVodEpisodeDetails(id);
        }
    }

    /**
     * Returns a fragment meant to follow an existing query, not a full link.
     */
    public static String getSeriesRecordingTypeSuffix(ContentData data) {
        boolean isScheduledRecording = true;
        // Scheduled recordings always give true and recently recorded ones always give false. Any
        // other source (or none, as for a recording the player resolved) gives true only when the
        // series has no ongoing or recorded episodes. Example result: "&" + IS_SCHEDULED_RECORDING + "=false".
        if (data.getDataSourceType() == ContentDataSource.Type.SCHEDULED_RECORDINGS) {
            isScheduledRecording = true;
        } else if (data.getDataSourceType() == ContentDataSource.Type.RECENTLY_RECORDED) {
            isScheduledRecording = false;
        } else {
            isScheduledRecording = !StringUtils.hasFirstItem(RecordingUtils.INSTANCE.getOngoingOrRecordedEpisodesForSeries(data.getSeriesId()));
        }
        StringBuilder builder = new StringBuilder();
        builder.append("&").append(DeepLinkParams.IS_SCHEDULED_RECORDING).append("=").append(isScheduledRecording);
        return builder.toString();
    }

    public static String getServiceOfferBundleDetails(TileDetails tile) {
        StringBuilder path = new StringBuilder();
        path.append(getScheme());
        path.append(appContext.getString(AppResources.StringResources.path_details_service));
        path.append('?');
        path.append("itemDisplayName").append('=').append(encodeToUTF8(tile.getName()));
        path.append('&');
        path.append(DeepLinkParams.ID).append('=').append(encodeToUTF8(tile.getRefId()));
        path.append('&');
        path.append("offer_ids").append('=').append(encodeToUTF8(listToCSV(tile.getOfferIds())));
        if (isValid(tile.getScreenConfig())) {
            path.append('&');
            path.append("screenConfiguration").append('=').append(encodeToUTF8(tile.getScreenConfig()));
        }
        return path.toString();
    }

    public static String getDefaultDetailsPath(String path) {
        return createDefaultDetailsPath(path, null);
    }

    public static String createDefaultDetailsPath(String path, String mediaType) {
        StringBuilder ret = new StringBuilder();
        ret.append(getScheme()).append(path);
        if (isValid(mediaType)) {
            ret.append('/').append(encodeToUTF8(mediaType));
        }
        ret.append('?').append(getDeepLinkParam());

        return ret.toString();
    }

    /**
     * The deep-link flag always opens the query, with the preferred network after it when isValid
     * accepts it.
     */
    public static String getPathWithQuery(String path, String preferredNetwork) {
        StringBuilder ret = new StringBuilder();
        ret.append(getScheme()).append(path).append("?").append(getDeepLinkParam());
        if (isValid(preferredNetwork)) {
            ret.append('&').append(getPreferredNetworkParam(preferredNetwork));
        }
        return ret.toString();
    }

    /**
     * An explicit valid preferred network wins; otherwise
     * NetworkLogoBinder.getSingleNetworkOrPreferred picks from the item, and whatever it returns
     * is passed on for the builders to append only if isValid accepts it.
     */
    public static String getPreferredNetworkForDetailScreen(ContentData data, String preferredNetwork) {
        String tempPreferredNetwork = null;
        if (isValid(preferredNetwork)) {
            tempPreferredNetwork = preferredNetwork;
        } else {
            tempPreferredNetwork = NetworkLogoBinder.getSingleNetworkOrPreferred(data, null);
        }

        return tempPreferredNetwork;
    }

    public static String getSeriesDetails(String seriesId) {
        return getSeriesDetails(seriesId, null);
    }

    public static String getSeriesDetails(String seriesId, String preferredNetwork) {
        StringBuilder ret = new StringBuilder();
        ret.append(getScheme()).append(appContext.getString(
                isTVDevice() ? AppResources.StringResources.path_tv_details_series : AppResources.StringResources.new_path_details_series))
                .append('/')
                .append(encodeToUTF8(seriesId)).append('?').append(getDeepLinkParam());
        if (isValid(preferredNetwork)) {
            ret.append('&').append(getPreferredNetworkParam(preferredNetwork));

        }

        return ret.toString();
    }

    /**
     * Renders the static isDeepLink as true or false, for example <DEEPLINK_QUERY_KEY>=false until
     * setIsDeepLink(true) is called.
     */
    public static String getDeepLinkParam() {
        return DeepLinkParams.DEEPLINK_QUERY_KEY + "=" + isDeepLink;
    }

    public static String getMovieDetails(String movieId, String refType) {
        return getMovieDetails(movieId, refType, null);
    }

    /**
     * refType is compared case-sensitively, unlike in getEpisodeDetails, and only matters off TV:
     * on a TV device the single TV movie route is used for every ref type.
     */
    public static String getMovieDetails(String movieId, String refType, String preferredNetwork) {
        int routeId;
        if ("vod".equals(refType)) {
            routeId = AppResources.StringResources.new_path_details_movie_vod;
        } else if ("shared_ref".equals(refType)) {
            routeId = AppResources.StringResources.new_path_details_movie_shared;
        } else if ("recording".equals(refType)) {
            routeId = AppResources.StringResources.new_path_details_movie_recording;
        } else {
            routeId = AppResources.StringResources.new_path_details_movie_program;
        }
        StringBuilder ret = new StringBuilder();
        ret.append(getScheme()).append(appContext.getString(isTVDevice() ? AppResources.StringResources.path_tv_details_movie : routeId)).append('/')
                .append(encodeToUTF8(movieId)).append('?').append(getDeepLinkParam());
        if (isValid(preferredNetwork)) {
            ret.append('&').append(getPreferredNetworkParam(preferredNetwork));
        }
        return ret.toString();
    }

    /**
     * The movie id becomes the extra path segment of createDefaultDetailsPath.
     */
    public static String getMovieRecordingDetails(String movieId) {
        return createDefaultDetailsPath(getResourceString(AppResources.StringResources.path_movie_recording_details), movieId);
    }

    public static String getSeriesRecordingDetails(String seriesId) {
        return createDefaultDetailsPath(getResourceString(AppResources.StringResources.path_series_recording_details), seriesId);
    }

    /**
     * Serves recording episodes from getDetailsPath and the recording ref type in
     * getEpisodeDetails; no preferred network is ever added.
     */
    public static String getRecordedEpisode(String episodeId) {
        StringBuilder ret = new StringBuilder();
        ret.append(getScheme()).append(appContext.getString(isTVDevice() ? AppResources.StringResources.path_tv_details_episode_recording : AppResources.StringResources.new_path_details_episode_recording))
                .append('/').append(encodeToUTF8(episodeId)).append('?').append(getDeepLinkParam());
        return ret.toString();
    }

    public static String getVodEpisodeDetails(String episodeId) {
        StringBuilder ret = new StringBuilder();
        ret.append(getScheme()).append(appContext.getString(isTVDevice() ? AppResources.StringResources.path_tv_details_vod : AppResources.StringResources.new_path_details_episode_vod)).append('/')
                .append(encodeToUTF8(episodeId)).append('?').append(getDeepLinkParam());
        return ret.toString();
    }

    public static String getProgramEpisodeDetails(String episodeId) {
        return getProgramEpisodeDetails(episodeId, null);
    }

    public static String getProgramEpisodeDetails(String episodeId, String preferredNetwork) {
        StringBuilder path = new StringBuilder();
        // Same shape as getSeriesDetails: route, encoded id segment, flag, then the optional
        // preferred network.
        path.append(getScheme())
                .append(appContext.getString(isTVDevice() ? AppResources.StringResources.path_tv_details_episode_program : AppResources.StringResources.new_path_details_episode_program))
                .append('/')
                .append(encodeToUTF8(episodeId))
                .append('?')
                .append(getDeepLinkParam());

        // Append preferredNetwork only if it is valid
        if (isValid(preferredNetwork)) {
            path.append('&').append(getPreferredNetworkParam(preferredNetwork));
        }
        return path.toString();
    }

    public static String getSharedEpisodeDetails(String episodeId) {
        return getSharedEpisodeDetails(episodeId, null);
    }

    public static String getSharedEpisodeDetails(String episodeId, String preferredNetwork) {
        StringBuilder path = new StringBuilder();
        // Only the route resources differ from getProgramEpisodeDetails.
        path.append(getScheme())
                .append(appContext.getString(isTVDevice() ? AppResources.StringResources.path_tv_details_episode_shared : AppResources.StringResources.new_path_details_episode_shared))
                .append('/')
                .append(encodeToUTF8(episodeId))
                .append('?')
                .append(getDeepLinkParam());

        // Append preferredNetwork only if it is valid
        if (isValid(preferredNetwork)) {
            path.append('&').append(getPreferredNetworkParam(preferredNetwork));
        }
        return path.toString();
    }

    /**
     * Music, clip and channel links share one shape, route/<encoded id>?<flag>, using a TV route
     * on TV devices.
     */
    public static String getMusicDetails(String musicId) {
        StringBuilder ret = new StringBuilder();
        ret.append(getScheme()).append(appContext.getString(isTVDevice() ? AppResources.StringResources.path_tv_details_music : AppResources.StringResources.path_details_music)).append('/')
                .append(encodeToUTF8(musicId)).append('?').append(getDeepLinkParam());
        return ret.toString();
    }

    public static String getClipDetails(String clipId) {
        StringBuilder ret = new StringBuilder();
        ret.append(getScheme()).append(appContext.getString(isTVDevice() ? AppResources.StringResources.path_tv_details_clip : AppResources.StringResources.path_details_clip)).append('/')
                .append(encodeToUTF8(clipId)).append('?').append(getDeepLinkParam());
        return ret.toString();
    }

    public static String getChannelDetails(String channelId) {
        StringBuilder ret = new StringBuilder();
        ret.append(getScheme()).append(appContext.getString(isTVDevice() ? AppResources.StringResources.path_tv_details_channel : AppResources.StringResources.new_path_details_channel)).append('/')
                .append(encodeToUTF8(channelId)).append('?').append(getDeepLinkParam());
        return ret.toString();
    }

    /**
     * Every choice between a TV and a mobile route resource in this class goes through this check.
     */
    public static boolean isTVDevice() {
        return AppManager.isTVDevice();
    }

    public static String getPlayVODNews(String urlPath) {
        // Concatenates two route resources, the VOD play route and the news route, ahead of the
        // encoded path.
        return getScheme() + appContext.getString(AppResources.StringResources.path_play_vod) + appContext.getString(AppResources.StringResources.path_news) + "/" + encodeToUTF8(urlPath) + "?" + getDeepLinkParam();
    }

    public static String getPlayLiveProgram(String urlPath) {
        return getScheme() + appContext.getString(AppResources.StringResources.path_play_program) + "/" + encodeToUTF8(urlPath) + "?" + getDeepLinkParam();
    }

    public static String getOfferDetails(String seriesId) {
        // getDetailsPath passes the offer item's id here, placed as an encoded path segment.
        return getScheme() + appContext.getString(AppResources.StringResources.path_shop_offer) + "/" + encodeToUTF8(seriesId) + "?" + getDeepLinkParam();
    }

    public static String getExternalOfferDetails(String seriesId) {
        return getScheme() + appContext.getString(AppResources.StringResources.path_shop_external_offer) + "/" + encodeToUTF8(seriesId) + "?" + getDeepLinkParam();
    }

    public static String getScreenshots(int offerId) {
        // offerId is an int appended directly, so it is not passed through encodeToUTF8.
        return getScheme() + appContext.getString(AppResources.StringResources.path_shop_screenshots) + "/" + offerId + "?" + getDeepLinkParam();
    }

    public static String getNetworkDetails(String network, String networkName, String screenId) {
        StringBuilder ret = new StringBuilder();
        // Order is fixed: encoded network id as a path segment, then itemDisplayName, the flag,
        // and the optional screenConfiguration.
        ret.append(getScheme()).append(appContext.getString(AppResources.StringResources.path_details_network)).append('/').append(encodeToUTF8(network)).append('?').append("itemDisplayName").append('=').append(encodeToUTF8(networkName)).append('&').append(getDeepLinkParam());
        if (isValid(screenId)) {
            ret.append('&').append("screenConfiguration").append('=').append(encodeToUTF8(screenId));
        }
        return ret.toString();
    }

    public static String getCatchupPlayback(String id, long seekPosition) {
        // Catch-up links carry no media type and a null media class, so buildTVPlayback takes the
        // default playback route and adds the catch-up flag.
        return buildTVPlayback(null, null, id, seekPosition, true);
    }

    public static String getTVSharedPlayback(String id) {
        // These TV builders share buildPlaybackPath and differ only in the route resource; none of
        // them checks the device type.
        return buildPlaybackPath(id, appContext.getString(AppResources.StringResources.path_tv_play_shared));
    }

    public static String getTVLivePlayback(String id) {
        return buildPlaybackPath(id, appContext.getString(AppResources.StringResources.path_tv_play_channel));
    }

    public static String getTVVodPlayback(String id) {
        return buildPlaybackPath(id, appContext.getString(AppResources.StringResources.path_tv_play_vod));
    }

    public static String getTVRecordingPlayback(String urlPath) {
        return buildPlaybackPath(urlPath, appContext.getString(AppResources.StringResources.path_tv_play_recording));
    }

    public static String getTVProgramPlayback(String urlPath) {
        return buildPlaybackPath(urlPath, appContext.getString(AppResources.StringResources.path_tv_play_program));
    }

    /**
     * Maps a content type to its TV playback link; series have no playback link and get their
     * details link instead, and any other type, such as OFFER or NETWORK, throws
     * IllegalArgumentException.
     */
    public static String getTVPlaybackLink(ContentData contentData) {
        switch (contentData.getType()) {
        case CHANNEL:
            return getTVLivePlayback(contentData.getId());
        case PROGRAM:
            return getTVProgramPlayback(contentData.getId());
        case VOD:
            return getTVVodPlayback(contentData.getId());
        case SERIES:
            return getDetailsPath(contentData);
        case INDIVIDUAL_RECORDING:
            return getTVRecordingPlayback(contentData.getId());
        case SHARED_REF:
        case SHARED_REF_SEARCH_HIT:
            return getTVSharedPlayback(contentData.getId());
        default:
            throw new IllegalArgumentException("Unknown contentData type: " + contentData.getType());
        }
    }

    public static String getTVPlayback(MediaConstants.MEDIA_TYPE mediaType, String mediaClass, String id, long seekPosition) {
        // Non-catch-up variant; the Uri helpers below for channels, VOD and recordings all funnel
        // through here.
        return buildTVPlayback(mediaType, mediaClass, id, seekPosition, false);
    }

    public static Uri getTVPlaybackUri(MediaConstants.MEDIA_TYPE mediaType, String mediaClass, String id, long seekPosition) {
        return Uri.parse(getTVPlayback(mediaType, mediaClass, id, seekPosition));
    }

    /**
     * NOTE: <i>mediaClass</i> <code>VEVO</code> selects the VEVO playback path,
     * any other media class uses the default playback path.
     */
    public static String buildTVPlayback(MediaConstants.MEDIA_TYPE mediaType, String mediaClass, String id, long seekPosition, boolean isCatchup) {
        StringBuilder ret = new StringBuilder();
        // The alternate playback route is chosen when mediaClass equals the string of that
        // MEDIA_CLASS constant, else the default route; calling equals on the constant makes a
        // null mediaClass select the default.
        ret.append(getScheme()).append(appContext.getString(MediaConstants.MEDIA_CLASS.VEVO.toString().equals(mediaClass) ? AppResources.StringResources.path_tv_playback_vevo : AppResources.StringResources.path_tv_playback)).append('?');
        if (mediaType != null) {
            ret.append(DeepLinkParams.MEDIA_TYPE).append('=').append(encodeToUTF8(mediaType.toString()));
        }
        // The catch-up key is written only when true; otherwise the link has no IS_CATCHUP key at
        // all.
        if (isCatchup) {
            ret.append('&').append(DeepLinkParams.IS_CATCHUP).append("=true");
        }
        ret.append('&')
            .append(DeepLinkParams.ID).append('=').append(encodeToUTF8(id)).append('&')
            .append(DeepLinkParams.SEEK_POSITION).append('=').append(encodeToUTF8(Long.toString(seekPosition))).append('&')
            .append(getDeepLinkParam());
        return ret.toString();
    }

    public static String buildPlaybackPath(String id, String categoryPath) {
        // categoryPath is an already resolved string, not a resource id; the encoded id follows
        // '/' and the flag is the only parameter.
        return (getScheme() + categoryPath + "/" + encodeToUTF8(id) + "?" + getDeepLinkParam());
    }

    public static Uri getTVPlaybackUriForChannel(ChannelItem channel, long seekPosition) {
        // The channel's own media class decides which playback route is used.
        return Uri.parse(getTVPlayback(MediaConstants.MEDIA_TYPE.LIVE, channel.getMediaClass(), channel.getId(), seekPosition));
    }

    public static Uri getTVPlaybackUriForVod(String mediaClass, String id, long seekPosition) {
        return Uri.parse(getTVPlayback(MediaConstants.MEDIA_TYPE.VOD, mediaClass, id, seekPosition));
    }

    public static Uri getTVPlaybackUriForRecordingId(String id) {
        // Starts the recording at seek position 0.
        return getTVPlaybackUriForRecordingId(id, 0);
    }

    public static Uri getTVPlaybackUriForRecordingId(String id, long startTime) {
        // Recordings always pass the TV media class, so they never take the alternate route;
        // startTime is written as the seek position.
        return Uri.parse(getTVPlayback(MediaConstants.MEDIA_TYPE.RECORDING, MediaConstants.MEDIA_CLASS.TV.toString(), id, startTime));
    }

    public static Uri getTVPlaybackUriForCatchup(String id) {
        return getTVPlaybackUriForCatchup(id, 0);
    }

    public static Uri getTVPlaybackUriForCatchup(String id, long startTime) {
        // Goes through getCatchupPlayback, so the link has the catch-up flag and no media type.
        return Uri.parse(getCatchupPlayback(id, startTime));
    }

    /**
     * refType matching ignores case. preferredNetwork reaches only the program and shared routes;
     * vod and recording links drop it. Any other ref type, null included, throws
     * IllegalArgumentException.
     */
    public static String getEpisodeDetails( String id, String refType, String preferredNetwork){
        if ("program".equalsIgnoreCase(refType)) {
            return getProgramEpisodeDetails(id, preferredNetwork);
        }
        else if ("vod".equalsIgnoreCase(refType)) {
            return getVodEpisodeDetails(id);
        }
        else if ("shared_ref".equalsIgnoreCase(refType)) {
            return getSharedEpisodeDetails(id, preferredNetwork);
        }
        else if ("recording".equalsIgnoreCase(refType)) {
            return getRecordedEpisode(id);
        }
        else {
            throw new IllegalArgumentException("Unknown episode ref type: " + refType);

        }
    }

    public static void goToURL(Activity currActivity, String url, String title, String fragmentType) {
        goToURL(currActivity, url, title, fragmentType, false);
    }

    /**
     * A null url does nothing. The target is the in-app web route from getWeb, with url, title and
     * the up-navigation choice passed as intent extras; the fragment type extra is added only when
     * it is non-null.
     */
    public static void goToURL(Activity currActivity, String url, String title, String fragmentType, boolean showUpNavigation) {
        if (url != null) {
            Intent intent = new Intent();
            intent.putExtra("webViewUrl", url);
            intent.putExtra("webViewButtonActionVisibility", false);
            intent.putExtra("webViewControlVisibility", true);
            intent.putExtra("webViewTitleText", title);
            intent.putExtra("webViewShowUpNavigation", showUpNavigation);
            if (fragmentType != null) {
                intent.putExtra("webviewWebfragmentType", fragmentType);
            }
            Navigator2.goTo(currActivity, DeepLinks.getWeb(), null, 0, intent);
        }
    }

    public static void goToDetails(Activity currActivity, ContentData data) {
        goToDetails(currActivity, data, null);
    }

    public static void goToDetails(Activity currActivity, ContentData data, Bundle extras) {
        // Passes no intent and no preferred network to the full overload.
        goToDetails(currActivity, data, null, extras, null);
    }

    /**
     * @param currActivity       activity context
     * @param data               content data object
     * @param intent             intent object
     * @param extras             extras object
     * @param preferredNetwork   network to show on the details screen
     */
    public static void goToDetails(final Activity currActivity, ContentData data, Intent intent, Bundle extras, String preferredNetwork) {
        // Checks run in order: an external item needs a valid id, otherwise it falls through to
        // getDetailsPath; channels resolve their current program asynchronously; an action button
        // with a tile only logs and does not navigate; everything else navigates to the details
        // path built with isDrmRecording false.
        if ((ContentData.Type.EXTERNAL == data.getType()) && isValid(data.getId())) {
            goToExternalDetails(currActivity, data);
        } else if (ContentData.Type.CHANNEL == data.getType()) {
            goToChannelDetails(currActivity, data, intent, extras);
        } else if (ContentData.Type.ACTION_BUTTON == data.getType() && data.getActionButtonTile() != null) {
            AppLogger.getLog().d(LOG_TAG, "Sub-navigation Selected - " + data.getActionButtonTile().getName());
        } else {
            String nextScreen = getDetailsPath(data, preferredNetwork, false);
            AppLogger.getLog().d(LOG_TAG, "Go to details path: {}", nextScreen);
            Navigator2.goTo(currActivity, nextScreen, null, 0, intent, extras);
        }
    }

    public static void goToChannelDetails(final Activity currActivity, ContentData data, final Intent intent, final Bundle extras) {
        // Looks up the channel's current program on the io scheduler and handles the result on the
        // main thread. A program with data is mapped through ContentDataMapper.fromProgram and
        // opens that program's details; a null program or null data shows a DATA_ERROR alert, and
        // a failed lookup shows an alert built from the error.
        EpgPrograms.getCurrentProgramForChannel(data.getChannelId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        program -> {
                            if (program != null && program.getData() != null) {
                                Navigator2.goTo(currActivity, getDetailsPath(ContentDataMapper.fromProgram(program.getData())), null, 0, intent, extras);
                            } else {
                                new ErrorAlert.Builder(new SimpleException(ErrorType.DATA_ERROR, "program data is null")).show();
                            }
                        },
                        error -> new ErrorAlert.Builder(error).show()
                );
    }

    public static void goToExternalDetails(Activity currActivity, ContentData data) {
        String id = data.getId();
        // When this feature flag is on, every external id goes straight to the system intent,
        // skipping the in-app checks below.
        if (FeatureFlags.getLaunchSystemIntentForExternalLinks()) {
            launchExternalIntent(currActivity, id);
        } else {
            // Tests run on the lowercased id in this order: containing ///shop opens the shop
            // route; containing http opens the in-app web view; starting with the app scheme is
            // navigated to as-is; anything else goes to the system. Since the http test matches
            // anywhere, an app-scheme link whose text contains http opens in the web view.
            if (id.toLowerCase().contains("///shop")) {
                Navigator2.goTo(currActivity, DeepLinks.getShop());
            } else if (id.toLowerCase().contains("http")) {
                AnalyticsTracker.logExternalLinkSelected(id);
                Intent intent = new Intent();
                intent.putExtra("webViewUrl", id);
                intent.putExtra("webViewButtonActionVisibility", false);
                intent.putExtra("webViewControlVisibility", true);
                Navigator2.goTo(currActivity, DeepLinks.getWeb(), null, 0, intent);
            } else if (id.toLowerCase().startsWith(getScheme())) {
                Navigator2.goTo(currActivity, id);
            } else {
                launchExternalIntent(currActivity, id);
            }
        }

    }

    public static void launchExternalIntent(Activity currActivity, String url) {
        // The analytics event is logged before the resolve check, so it is recorded even when
        // nothing opens.
        AnalyticsTracker.logExternalLinkSelected(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        PackageManager packageManager = currActivity.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the search to activities that accept the default category; the
        // intent is started only when at least one matches, and with none nothing is shown.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            Navigator2.goToExternal(currActivity, intent, 0);
        }
    }

    public static int getNewTaskFlag() {
        return Intent.FLAG_ACTIVITY_NEW_TASK;
    }

    public static boolean isExternalDeepLink(Uri externalDeepLink) {
        // A null Uri counts as not external. For a Uri, getBooleanQueryParameter returns true when
        // the flag key is absent, false when its value is false or 0 in any letter case, and true
        // for any other value.
        if (externalDeepLink != null) {
            return externalDeepLink.getBooleanQueryParameter(DeepLinkParams.DEEPLINK_QUERY_KEY, true);
        }else{
            return false;
        }
    }

    public static void setIsDeepLink(boolean isDeepLink) {
        // Affects only links built after this call; strings built earlier keep the value they were
        // built with.
        DeepLinks.isDeepLink = isDeepLink;
    }

    public static String getResourceString(int id){
        // Thin wrapper over appContext.getString, used by the builders that take an already
        // resolved path string.
        return appContext.getString(id);
    }
}
