/*
 * Keeps analytics state in static holder objects and turns it into Google Analytics event, timing
 * and screen-view hits, with error text also passed to Crashlytics. Fill, set and update methods
 * refresh the shared holders for content, navigation, offers, subscription, media, buffering,
 * location, upgrade and device data. Each log method checks the enabled flag, builds one hit, has
 * a chosen set of holders copy their fields into it through addInfo, and sends it through the
 * single tracker. initializeTracker must run first to create the tracker and most holders,
 * setAppInfo must supply appInfo, and setEnabled(true) must be called; until then, log methods
 * only write a warning. All state is plain static fields with no locking, so each log call reports
 * whatever the last fill call left.
 */
package analytics.tracking;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.crashlytics.Crashlytics;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.SeriesData;
import com.symerex.client.rest.data.SeriesRecording;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.rest.data.sharedref.SharedRefBaseObject;
import com.symerex.client.util.NetworkType;
import com.symerex.client.util.NetworkUtil;
import com.symerex.client.util.ServerClock;
import com.symerex.client.vending.VendingManager;
import com.symerex.client.vending.constants.VendingConstants.PURCHASE_STATE;

import androidx.annotation.NonNull;

import app.tracking.hit.AppInfo;
import app.tracking.hit.AppInfoHitData;
import app.tracking.hit.BufferingHitData;
import app.tracking.hit.ContentMetadata;
import app.tracking.hit.DeviceInfo;
import app.tracking.hit.ErrorInfo;
import app.tracking.hit.ListViewHitData;
import app.tracking.hit.LocationHitData;
import app.tracking.hit.MediaInfo;
import app.tracking.hit.ModuleHitData;
import app.tracking.hit.OfferHitData;
import app.tracking.hit.ProfileHitData;
import app.tracking.hit.PurchaseInfo;
import app.tracking.hit.SubscriptionHitData;
import app.tracking.hit.UpgradeHitData;
import app.tracking.hit.VideoPlaybackHitData;

import app.datasource.ContentDataMapper;
import app.datasource.ContentUtils;
import app.epg.ChannelItem;
import app.epg.ProgramItem;
import app.core.AppResources;
import app.display.PrefOverrides;
import app.logging.AppLogger;
import app.datasource2.ContentItem;
import app.pricing.PurchaseManager;
import app.util.StringUtils;
import app.util.TimeUtils;
import app.vending.offer.OfferPurchase;
import app.vending.offers.OfferDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Analytics, screen tracking singleton
 */
public class AnalyticsTracker {

    /** Debugging tag */
    public static final String TAG = AnalyticsTracker.class.getSimpleName();

    /** app context */
    public static Context appContext;

    /** The singleton Tracker object */
    public static Tracker tracker;

    /** Flag that determines SDK enabled or not */
    public static boolean enabled;

    /**
     * initializeTracker never creates this holder; only setAppInfo assigns it. Most log methods
     * call appInfo.addInfo without a null check, so setAppInfo has to run before them.
     */
    public static AppInfo appInfo;

    /** Profile of the current user */
    public static ProfileHitData userInfo = new ProfileHitData();

    /** Metadata of the current content */
    public static ContentMetadata contentInfo;

    /**
     * VideoPlaybackHitData
     */
    public static VideoPlaybackHitData mediaStats;

    /**
     * MediaInfo
     */
    public static MediaInfo mediaInfo;

    /**
     * Buffering Info object
     */
    public static BufferingHitData bufferingInfo;

    /**
     * initializeTracker puts in a placeholder built from nine empty strings. setDeviceInfo
     * replaces it, and setBrandNameAndNetworkType and logAppUsageDuration change its network type
     * and brand in place.
     */
    public static DeviceInfo deviceInfo;

    /**
     * UpgradeHitData
     */
    public static UpgradeHitData upgradeInfo;

    /**
     * Each error log method replaces this with a new ErrorInfo for that error's type, so it only
     * ever holds the most recent error.
     */
    public static ErrorInfo errorInfo;

    /**
     * fillOfferInfo replaces this holder. fillOfferUnsubscribeInfo and
     * logPurchaseTransactionScreenName change it in place, and the next fillOfferInfo call
     * discards those changes.
     */
    public static OfferHitData offerInfo;

    /**
     * Created once in initializeTracker and never replaced. The purchase and unsubscribe result
     * loggers overwrite its success field before each send, so a value stays until the next result
     * call.
     */
    public static PurchaseInfo purchaseInfo;

    /**
     * fillSubscriptionInfo replaces this holder. Inside that method a local variable with the same
     * name hides this field, which is why the assignment there is qualified with the class name.
     */
    public static SubscriptionHitData subscriptionInfo;

    /**
     * ModuleHitData
     */
    public static ModuleHitData navigationInfo;

    /**
     * fillPageLoadInfo replaces this holder, and logHighestVisibleIndex uses its last visible
     * index as the event label.
     */
    public static ListViewHitData pageLoadInfo;

    /**
     * Starts out holding the text "no location received". fillLocationInfo only overwrites the
     * fields it is given valid values for, so earlier values survive partial updates.
     */
    public static LocationHitData locationInfo;

    /**
     * fillAlertInfo replaces this holder wholesale, and logEmergencyAlertEvent is the only hit
     * that includes it.
     */
    public static AppInfoHitData alertInfo;


    /** last sent screen name, used to prevent duplicate screen views */
    public static String lastScreenName;

    /**
     * Duration string used for live content, which has no fixed length, in fillContentInfo for a
     * channel and program.
     */
    public static final String defaultDurationValue = "0";

    /**
     * Multiplier that turns a duration in seconds into milliseconds, so 45 seconds becomes 45000.
     */
    public static final int CONTENT_DURATION_MILLISECONDS = 1000;

    /*
     * create a tracker configuring it with given string id
     */
    public static void configureTracker(Context context) {
        // A debug override id takes priority over the id in the bundled XML config.
        String id = PrefOverrides.DebugOverrides.getGaTrackingId();
        if(StringUtils.isValid(id)) {
            // The comparison ignores case. An override equal to the XML id creates no new tracker,
            // so tracker keeps whatever value it already had.
            if(!id.equalsIgnoreCase(getIdFromXml(context))) {
                // Passing the application context means the GoogleAnalytics singleton never holds
                // a reference to a short-lived Activity context.
                tracker = GoogleAnalytics.getInstance(context.getApplicationContext()).newTracker(id);
                Log.v("gatracker", "new tracker id is: "+id);
            }
        }
        else {
            // If there is no valid override, the tracker is built from the XML resource, which
            // supplies its id and settings.
            tracker = GoogleAnalytics.getInstance(context.getApplicationContext()).
                    newTracker(AppResources.xml.google_analytics_tracker_config);
        }

        // Google Advertising IDs will be collected and set to this Tracker.
        tracker.enableAdvertisingIdCollection(FeatureFlags.getEnableGaIfdaCollection());
    }

    /**
     * Log message to crashlytics
     * @param category
     * @param message
     */
    public static void logToCrashlytics(String category,  String message) {
        // Boolean.TRUE.equals returns false for null, so an override that returns null counts as
        // off and nothing is logged.
        if (Boolean.TRUE.equals(PrefOverrides.DebugOverrides.useCrashlytics())){
             Crashlytics.log(1, category, message);
        }
    }


    /**
     * Epoch milliseconds as a decimal string. The media timestamp updates pass it together with
     * the formatted local time from currentTimestampString.
     */
    public static String currentTimeMillisString() {
        return Long.toString(System.currentTimeMillis());
    }

    /**
     * Create event builder with a value of 1
     * @param category
     * @param action
     * @return
     */
    public static HitBuilders.EventBuilder createEvent(String category, String action) {
        // Every event built here starts with a value of 1. logValidatePinEvents overrides it with
        // 0 or 1, and logAppUsageDuration builds its event directly, so that event has no value.
        return new HitBuilders.EventBuilder(category, action).setValue(1L);
    }

    /**
     * Initialize Tracker
     * @param context
     */
    public static void initializeTracker(Context context) {
        // Only the first call creates the holders. Later calls just rerun configureTracker, which
        // lets a changed debug id take effect while all the collected hit data is kept.
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
            // With opt-out and dry run both off, the library actually dispatches hits instead of
            // dropping them.
            analytics.setAppOptOut(false);
            analytics.setDryRun(false);
            // create the tracker and reset all hit data
            configureTracker(context);
            contentInfo = new ContentMetadata();
            // An empty last name means the first non-empty screen name sendScreenView sees is
            // never treated as a repeat.
            lastScreenName = "";
            // setBrandNameAndNetworkType reads this context later to find the network type.
            appContext = context;
            mediaStats = new VideoPlaybackHitData();
            // Each holder starts with empty strings, so log methods can call addInfo before any
            // fill call has run. appInfo is the only holder left unset here.
            mediaInfo = new MediaInfo("", "", "", "", "", "", "", "", "", "");
            bufferingInfo = new BufferingHitData("", "");
            upgradeInfo = new UpgradeHitData("", "");
            offerInfo = new OfferHitData();
            purchaseInfo = new PurchaseInfo();
            subscriptionInfo = new SubscriptionHitData();
            navigationInfo = new ModuleHitData();
            pageLoadInfo = new ListViewHitData();
            // This placeholder text is what logLocationEvent reports until fillLocationInfo
            // supplies real values.
            locationInfo = new LocationHitData("no location received");
            alertInfo = new AppInfoHitData();
            deviceInfo = new DeviceInfo("", "", "", "", "", "", "", "", "");
        }
        else {
            // The holders already exist, so only the tracker is reconfigured and the collected
            // state stays.
            configureTracker(context);
        }
    }

    /**
     * Check if Analytics enabled or not
     * @return
     */
    public static boolean isEnabled() {
        // enabled starts false, so every log method only writes a warning until setEnabled(true)
        // is called.
        return enabled;
    }

    /**
     * Set enable or disable Analytics
     * @param enable
     */
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * Fill alert info hit data
     * @param type
     * @param name
     * @param id
     * @param position
     * @param imageUrl
     */
    public static void fillAlertInfo(@NonNull String type, @NonNull String name, @NonNull String id, @NonNull String position, @NonNull String imageUrl) {
        // The previous alert is replaced wholesale, so logEmergencyAlertEvent always reports the
        // latest alert passed in here.
        alertInfo = new AppInfoHitData(type, name, id, position, imageUrl);
    }

    /**
     * @param bufferingTime
     * @param numberOfBufferingEvents
     */
    public static void fillBufferingInfo(String bufferingTime, String numberOfBufferingEvents) {
        // Changes the existing buffering holder in place, so initializeTracker must have run first
        // or bufferingInfo is still null.
        bufferingInfo.setBufferingTime(bufferingTime);
        bufferingInfo.setNumberOfBufferingEvents(numberOfBufferingEvents);
    }

    /**
     * Fill content info hit data
     * @param channel
     * @param programItem
     */
    public static void fillContentInfo(ChannelItem channel, ProgramItem programItem) {
        // A new metadata object keeps fields from the previous content out of this fill. The
        // default duration, empty provider id and default host are set before the program or
        // channel data is applied.
        contentInfo = new ContentMetadata();
        contentInfo.contentDuration(defaultDurationValue);
        contentInfo.contentProviderID("");
        contentInfo.contentHost("SymeRex");

        // program data
        if (null != programItem) {
            // Program branch: name, networks, channel name, series, genres and shared ref come
            // from the program item and its data block.
            ContentMetadata md = contentInfo.contentName(programItem.getName());

            // The program's provider networks are joined into one comma-separated string.
            md.contentNetwork(StringUtils.listToCSV(programItem.getData().provider_networks));

            // The channel name is looked up through the EPG loader by the program's channel id. A
            // channel it does not know gives an empty name.
            ChannelItem ch = AppManager.getModels().getEpgDataLoader().getChannel(programItem.getChannelId());
            md.liveChannelName((ch != null) ? ch.getName() : "");

            md.contentDuration(defaultDurationValue);
            md.programID(programItem.getId());
            md.seriesName(programItem.getData().series_name);
            md.seriesID(programItem.getData().series_id);
            md.contentAssetType(programItem.getType());
            md.contentType("LIVE");
            md.genreList(StringUtils.listToCSV(programItem.getData().genre_list));
            // A program with no shared ref id falls back to "mobi:" plus its data id, so an id of
            // 123 becomes "mobi:123".
            md.sharedRefID(StringUtils.isEmpty(programItem.getData().shared_ref_id) ?
                    "mobi:" + programItem.getData().id : programItem.getData().shared_ref_id);
            contentInfo = md;
        }

        // channel data
        if (null != channel) {
            // The channel branch runs after the program branch. When both arguments are given, the
            // channel's name, network, asset type, content host and asset id override the program
            // values. The asset id is cut to the last path segment by getIdFromPath.
            ContentMetadata md = contentInfo.contentName(channel.getName()).assetID(AnalyticsTracker.getIdFromPath(channel.getId())).
                    liveChannelName(channel.getName()).mediaID(channel.getMediaId());
            md.contentNetwork(channel.getNetwork());
            md.contentAssetType(channel.getType());
            md.contentType("LIVE");
            // Only the channel branch maps a media class to the content host; the program branch
            // keeps the default host set above.
            md.contentHost(mapMediaClassName(channel.getMediaClass()));
            contentInfo = md;
        }
    }

    public static void fillLocationInfo(String country, String cityName, String latitude, String longitude) {
        // Each location field is written only when its argument is valid, so a call with an empty
        // latitude leaves the previous latitude in place.
        if (StringUtils.isValid(country)) {
            locationInfo.setLocationCountry(country);
        }
        if (StringUtils.isValid(cityName)) {
            locationInfo.setLocation(cityName);
        }
        if (StringUtils.isValid(latitude)) {
            locationInfo.setLatitude(latitude);
        }
        if (StringUtils.isValid(longitude)) {
            locationInfo.setLongitude(longitude);
        }
    }

    /**
     *
     * @param videoLanguage
     * @param audioLanguage
     * @param highestAvailableVideoResolution
     * @param highestAvailableAudioBitrate
     * @param highestAvailableVideoBitrate
     * @param currentVideoResolution
     * @param currentAudioBitrate
     * @param currentVideoBitrate
     * @param aspectRatio
     * @param type
     */
    public static void fillMediaInfo(String videoLanguage, String audioLanguage, String highestAvailableVideoResolution,
                                     String highestAvailableAudioBitrate, String highestAvailableVideoBitrate,
                                     String currentVideoResolution, String currentAudioBitrate,
                                     String currentVideoBitrate, String aspectRatio, String type) {

        // Replaces mediaInfo wholesale; the playback hits (video start, play, end, engagement,
        // timing) read this object until the next call.
        mediaInfo = new MediaInfo(videoLanguage, audioLanguage, highestAvailableVideoResolution, highestAvailableAudioBitrate, highestAvailableVideoBitrate, currentVideoBitrate, currentVideoResolution, currentAudioBitrate, aspectRatio, type);
    }

    /**
     *
     * @param data
     * @param catalogSection
     */
    public static void fillNavigationInfo(ContentData data, String catalogSection) {
        // A null data argument leaves the previous navigationInfo as it was, with no reset.
        if (null != data) {
            // Bucket, module and the three position fields are left empty; only the content type
            // name and the title are taken from the data.
            navigationInfo = new ModuleHitData("", "", "", "", "", AnalyticsTracker.getContentTypeName(data), data.getTitle()).
                    catalogSection(catalogSection);
        }
    }

    /**
     * Send all details of Offer
     * @param offersId
     */
    public static void fillOfferInfo(final List<OfferDetails> offersId){
        StringBuilder offerId = new StringBuilder();
        List<String> purchaseStatus = new ArrayList<>();
        List<String> offerPrice = new ArrayList<>();
        List<String> offerNames = new ArrayList<>();
        List<String> offerTypesList = new ArrayList<>();
	    String offerType = "";
        String status;
        String package_name;

        // When StringUtils.isValid rejects the list, all the collections stay empty, which gives
        // an empty offer id, an empty type and empty CSV fields.
        if (StringUtils.isValid(offersId)) {
            int size = offersId.size();
            VendingManager vendingManager = VendingManager.getInstance();
            for (OfferDetails offerDetails : offersId) {
                offerId.append(offerDetails.getOfferId());

                // A purchase state name is added only when the vending manager knows the offer and
                // the name is not empty, so the status CSV can have fewer entries than there are
                // offers.
                OfferPurchase offer = vendingManager.getOffer(offerDetails.getOfferId());
                if (offer != null) {
                    status = getPurchaseStateName(offer.getPurchaseState());
                    if (StringUtils.isValid(status)) {
                        purchaseStatus.add(status);
                    }
                }

                // size counts down from the list length, so a comma follows every id but the last;
                // offers A, B, C give "A,B,C".
                if (--size > 0) {
                    offerId.append(',');
                }

                // Offer type, billing price and name are added for every offer, so these three
                // lists stay in step with the ids.
                package_name = offerDetails.getOfferType();
                offerTypesList.add(package_name);
                offerPrice.add(offerDetails.getBillingPrice());
                offerNames.add(offerDetails.getName());
            }
        }

        // The type summary combines all offers: a "free" and a "subscription" together give "Free
        // & Paid", a "subscription" alone gives "Paid".
        if (StringUtils.isValid(offerTypesList)) {
            if (offerTypesList.contains("free") &&
                    offerTypesList.contains("subscription")) {
                offerType = "Free & Paid";
            } else if (offerTypesList.contains("subscription")) {
                offerType = "Paid";
            } else {
                // Any non-empty type list without "subscription" ends up here, including one that
                // has neither "free" nor "subscription".
                offerType = "Free";
            }
        }
        // The offer holder is replaced rather than updated, so unsubscribe reason, count and other
        // fields set earlier are dropped.
        offerInfo = new OfferHitData(offerId.toString(), offerType);
        offerInfo.setOfferName(StringUtils.listToCSV(offerNames));
        // The trial availability field holds the comma-joined purchase state names gathered above.
        offerInfo.setTrialAvailability(StringUtils.listToCSV(purchaseStatus));
        offerInfo.setOfferPrice(StringUtils.listToCSV(offerPrice));
    }

    /**
     * Fills offer info from offer skuId list
     * @param skuIds
     */
    public static void fillOfferInfoBySkuId(final List<String> skuIds){
        List<OfferDetails> offersId = null;
        if(StringUtils.isValid(skuIds)){
            VendingManager vendingManager = VendingManager.getInstance();
            // The purchased flag from the SKU ids is passed on, so the vending manager picks the
            // offer details that match that purchase state.
            boolean isPurchased = vendingManager.isPurchasedBySkuIds(skuIds);
            offersId = vendingManager.getOfferDetailsBySkuIds(skuIds, isPurchased);
        }
        // If the SKU list is rejected or no details come back, the offer and subscription holders
        // keep their previous contents.
        if(null != offersId){
            // The offer info is filled before the subscription info. Both read purchase state from
            // the vending manager on their own.
            fillOfferInfo(offersId);
            fillSubscriptionInfo(offersId);
        }
    }

    public static void fillOfferUnsubscribeInfo(String unsubscribeReason, int unsubscribeReasonCount) {
        // These fields live only on the current offerInfo. logPackageUnsubscribeSurvey reads them,
        // and the next fillOfferInfo discards them.
        offerInfo.setOfferUnsubscribeReason(unsubscribeReason);
        // The count is sent as text, so 3 becomes "3".
        offerInfo.setOfferUnsubscribeReasonCount(String.valueOf(unsubscribeReasonCount));
    }

    /**
     * @param lastVisibleIndex
     * @param visibleItemsPerPage
     * @param totalItemsPerPage
     * @param pageDirection
     * @param filters
     */
    public static void fillPageLoadInfo(String lastVisibleIndex, String visibleItemsPerPage, String totalItemsPerPage, String pageDirection, String filters) {
        // Replaces the page-load holder wholesale with the given list-view values.
        pageLoadInfo = new ListViewHitData(lastVisibleIndex, visibleItemsPerPage, totalItemsPerPage, pageDirection, filters);
    }

    /**
     * Fill missing genre list of a recording from its program
     * @param recording
     * @param program
     * @return
     */
    public static Recording fillRecordingFromProgram(Recording recording, ProgramItem program) {
        // recording must not be null. Its genre list is filled from the program only when it is
        // empty and the program has data, and an existing list is never overwritten.
        if (program != null && program.getData() != null && StringUtils.isEmpty(recording.genre_list)) {
            recording.genre_list = program.getData().genre_list;
        }

        // The same recording object is returned after being changed in place, so callers can use
        // it inline.
        return recording;
    }

    /**
     * Set Subscription info from single offer details object
     * @param offer offer details
     */
    public static void fillSubscriptionInfo(OfferDetails offer) {
        // Wraps the single offer in a list, so one and many offers go through the same summary
        // logic.
        List<OfferDetails> list = new ArrayList<>();
        list.add(offer);

        fillSubscriptionInfo(list);
    }

    public static void fillTileSelectedInfo(ContentData contentData) {
        // Offer and subscription info are filled from the tile's SKU ids before the content info,
        // so hits sent after a tile is selected carry both.
        fillOfferInfoBySkuId(contentData.getSkuIds());

        // VOD tiles take their content info from the VOD data alone, with no series data.
        if(contentData.isVod()){
            fillContentInfo(contentData.getVodData(), null);
        }
        else {
            // For recommendation, marketing and recently-recorded sources, the label passed here
            // ends up as the content ordering source.
            if (contentData.getDataSourceType() == ContentDataSource.Type.PROFILE_RECOMMENDATION) {
                fillContentInfo(contentData, "Recommendation Tile");
            } else if (contentData.getDataSourceType() == ContentDataSource.Type.MARKETING) {
                fillContentInfo(contentData, "Marketing Tile");
            } else if (contentData.getDataSourceType() == ContentDataSource.Type.RECENTLY_RECORDED) {
                fillContentInfo(contentData, "Recording Tile");
            } else {
                // Any other source gets an empty ordering source plus the VOD media-class host
                // fix-up in the one-argument overload.
                fillContentInfo(contentData);
            }
        }
    }

    /**
     * Get App Info
     * @return AppInfo object
     */
    public static AppInfo getAppInfo(){
        return appInfo;
    }

    /**
     * Get Content Info
     * @return ContentMetadata object
     */
    public static ContentMetadata getContentInfo(){
        return contentInfo;
    }

    /**
     * Get DeviceInfo
     * @return DeviceInfo object
     */
    public static DeviceInfo getDeviceInfo(){
        return deviceInfo;
    }



    /**
     * Reads the tracking id from the bundled tracker XML with a pull parser. It returns the text
     * of the string element whose name attribute is ga_trackingId, or an empty string if there is
     * none or parsing fails early.
     */
    public static String getIdFromXml(Context context) {
        XmlResourceParser parser = context.getResources().getXml(AppResources.xml.google_analytics_tracker_config);
        String text = "";
        String name = null;
        // The loop has no other exit than a break, at the end of the document or on a parse error,
        // so parser.close below is always reached.
        while (true) {
            try {
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    break;
                }

                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if ("string".equals(parser.getName())) {
                        // The name attribute of the latest string start tag is remembered, and the
                        // text events that follow are matched against it.
                        name = parser.getAttributeValue(null, "name");
                    }
                } else if (parser.getEventType() == XmlPullParser.TEXT) {
                    // The name is matched ignoring case, so "GA_TRACKINGID" is accepted too.
                    if ("ga_trackingId".equalsIgnoreCase(name)) {
                        text = parser.getText();
                    }
                }
                // The parser is advanced at the end of each pass, so every event type is checked
                // once per pass.
                parser.next();
            } catch (XmlPullParserException | IOException e) {
                // A parse or IO error ends the loop, and any text already captured is still
                // returned.
                AppLogger.getLog().w(TAG, "Error parsing GA XML config file");
                break;
            }
        }
        parser.close();
        return text;
    }

    public static VideoPlaybackHitData getMediaStats() {
        return mediaStats;
    }

    public static Tracker getTracker() {
        return tracker;
    }

    public static ProfileHitData getUserInfo(){
        return userInfo;
    }


    /**
     * Sent once on first launch; the registration type is used both as the label and as custom
     * dimension index 111.
     */
    public static void logAppFirstLaunch(String deviceRegistrationType) {
        if (enabled) {
            HitBuilders.EventBuilder appLaunchFirstEvent = createEvent("System", "First App Started").setLabel(deviceRegistrationType).setCustomDimension(111, deviceRegistrationType);

            //add device info
            deviceInfo.addInfo(appLaunchFirstEvent);
            // appInfo has no null guard here, so setAppInfo must have run before this is called.
            appInfo.addInfo(appLaunchFirstEvent);

            //add user info
            userInfo.addInfo(appLaunchFirstEvent);

            // Log
            tracker.send(appLaunchFirstEvent.build());

        }
        else{
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }
    /**
     *
     * @param screenSourceType
     * @param appLaunchSecondaryLabel
     */
    public static void logAppStarted(String screenSourceType, String appLaunchSecondaryLabel) {
        if (enabled) {
            HitBuilders.EventBuilder appLaunchEvent = createEvent("System", "App Started")
                    .setLabel(appLaunchSecondaryLabel);

            // A "Home" source marks the launch through the campaign medium field "&cm" with the
            // value "App Icon".
            if (StringUtils.isValid(screenSourceType) && screenSourceType.equals("Home")) {

                appLaunchEvent.set("&cm", "App Icon");

            } else if (StringUtils.isValid(screenSourceType) && ( screenSourceType.contains("utm_medium") )) {

                // A source holding utm_medium is treated as a URL, and the library copies its utm
                // campaign parameters onto the hit.
                appLaunchEvent.setCampaignParamsFromUrl(screenSourceType);

            }

            // add device info
            deviceInfo.addInfo(appLaunchEvent);
            appInfo.addInfo(appLaunchEvent);

            // add user info
            userInfo.addInfo(appLaunchEvent);

            // Log
            tracker.send(appLaunchEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    public static void logAppUsageDuration(Context context, String duration) {
        if (enabled) {
            // This event is built directly instead of through createEvent, so it carries no event
            // value; the duration goes in the label only.
            HitBuilders.EventBuilder appUsageDur = new HitBuilders.EventBuilder("App close", "App Usage Duration").setLabel(duration);

            // The network type is refreshed just before sending, so this hit reflects the
            // connection at close time.
            deviceInfo.setNetworkType(NetworkUtil.getGANetworkType(context));
            deviceInfo.addInfo(appUsageDur);
            appInfo.addInfo(appUsageDur);

            userInfo.addInfo(appUsageDur);

            tracker.send(appUsageDur.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * Log authentification error
     * @param eventAction
     * @param errorMessage
     */
    public static void logAuthError(String eventAction, String errorMessage) {
        if (enabled) {
            // The Crashlytics log is only written while analytics is enabled, unlike
            // logDeviceLimitError, which logs before the check.
            logToCrashlytics(eventAction, errorMessage);
            HitBuilders.EventBuilder authErrorEvent = AnalyticsTracker.createEvent("error_auth", eventAction)
                    .setLabel(errorMessage);

            // The error holder is rebuilt with the action as its type and adds its fields first.
            errorInfo = new ErrorInfo(eventAction);
            errorInfo.addInfo(authErrorEvent);

            // add other info
            if(deviceInfo != null && appInfo != null) {
                // Device and app info are added only when both exist. userInfo and tracker are
                // used without a check.
                deviceInfo.addInfo(authErrorEvent);
                appInfo.addInfo(authErrorEvent);
            }

            userInfo.addInfo(authErrorEvent);

            //tracker has to be initialized
            tracker.send(authErrorEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    public static void logDetailPageSelectedEvent() {
        if (enabled) {
            // The label is the tile name from the last navigation fill. setValue repeats the value
            // of 1 that createEvent already set.
            HitBuilders.EventBuilder detailPageEvent = createEvent("Browse",
                    "Detail Page Selected").setLabel(navigationInfo.getTileName()).setValue((long)1);

            // add device info
            deviceInfo.addInfo(detailPageEvent);
            appInfo.addInfo(detailPageEvent);

            // add user info
            userInfo.addInfo(detailPageEvent);

            //add navigation info
            navigationInfo.addInfo(detailPageEvent);

            //add contentInfo
            contentInfo.addInfo(detailPageEvent);

            //add offer info
            offerInfo.addInfo(detailPageEvent);

            // Log
            tracker.send(detailPageEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    public static void logDeviceLimitError() {
        // Crashlytics receives this message whether or not analytics is enabled.
        logToCrashlytics("Register Device Limit Exceeded", "Register Device Limit Exceeded");
        if (enabled) {
            HitBuilders.EventBuilder deviceRegError = createEvent("error_device", "Register Device Limit Exceeded").setLabel("Register Device Limit Exceeded");

            errorInfo = new ErrorInfo("Register Device Limit Exceeded");
            errorInfo.addInfo(deviceRegError);

            // add other info
            if(deviceInfo != null && appInfo != null) {
                deviceInfo.addInfo(deviceRegError);
                appInfo.addInfo(deviceRegError);
            }

            userInfo.addInfo(deviceRegError);

            // Log
            //tracker has to be initialized
            tracker.send(deviceRegError.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    public static void logEmergencyAlertEvent(final String title) {
        if (enabled) {
            // The alert title becomes the label; which alert it was comes from alertInfo, filled
            // by fillAlertInfo.
            HitBuilders.EventBuilder alertEvent = createEvent("Notification",
                    "Emergency Alert").setLabel(title);

            // add device info
            deviceInfo.addInfo(alertEvent);
            appInfo.addInfo(alertEvent);

            // add user info
            userInfo.addInfo(alertEvent);
            // Only this hit includes alertInfo.
            alertInfo.addInfo(alertEvent);

            // Log
            tracker.send(alertEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * Log EULA acceptance in analytics
     */
    public static void logEulaAccepted(String tileName) {
        if (enabled) {
            // The tile name passed in is used as the label of the EULA event.
            HitBuilders.EventBuilder eventBuilder = createEvent("System",
                    "Accept EULA").setLabel(tileName);

            deviceInfo.addInfo(eventBuilder);
            appInfo.addInfo(eventBuilder);

            userInfo.addInfo(eventBuilder);

            tracker.send(eventBuilder.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * Creating an external account event
     * @param loginType
     */
    public static void logExternalAccountCreation(String loginType) {
        if (enabled) {
            // The login type is the label; logExternalAuthEvent sends similar hits under the same
            // category.
            HitBuilders.EventBuilder externalAuthCreateEvent = createEvent("External Auth", "Create Account").setLabel(loginType);

            deviceInfo.addInfo(externalAuthCreateEvent);
            appInfo.addInfo(externalAuthCreateEvent);

            userInfo.addInfo(externalAuthCreateEvent);

            tracker.send(externalAuthCreateEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    public static void logExternalAccountCreationError(String errorMsg, String accountInfo) {
        if (enabled) {
            // Errors from creating an external account share the error_subscription category with
            // purchase and account-link errors.
            HitBuilders.EventBuilder event = createEvent("error_subscription", errorMsg).setLabel(accountInfo);

            errorInfo = new ErrorInfo(errorMsg);
            errorInfo.addInfo(event);

            deviceInfo.addInfo(event);
            appInfo.addInfo(event);

            userInfo.addInfo(event);

            tracker.send(event.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * Log external link tracking
     *
     */
    public static void logExternalLinkSelected(String tileName) {
        if (enabled) {
            // The tile name is the label. No navigation or content info is attached.
            HitBuilders.EventBuilder externalLinkEvent = createEvent("Browse", "External Link Selected").setLabel(tileName);

            // add device info
            deviceInfo.addInfo(externalLinkEvent);
            appInfo.addInfo(externalLinkEvent);

            // add user info
            userInfo.addInfo(externalLinkEvent);

            tracker.send(externalLinkEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    public static void logScreenView(String contentTitle) {
        // The view is not forced, so a title equal to the last screen name is not sent again.
        sendScreenView(contentTitle, false);
    }

    public static void logFavoritesEvent(boolean setFavorite, String tileName) {
        if (enabled) {
            // The action is chosen from the flag, "Set Favorite" or "Remove Favorite", and the
            // tile name is the label.
            HitBuilders.EventBuilder favoritesEvent = createEvent("Favorites", setFavorite ? "Set Favorite" : "Remove Favorite").setLabel(tileName);

            contentInfo.addInfo(favoritesEvent);
            deviceInfo.addInfo(favoritesEvent);
            appInfo.addInfo(favoritesEvent);
            userInfo.addInfo(favoritesEvent);

            tracker.send(favoritesEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    public static void logFilterInfo() {
        if (enabled) {
            // The label is the filter string held by navigationInfo from the last navigation fill.
            HitBuilders.EventBuilder filterEvent = createEvent("Browse", "Filter Selected").setLabel(navigationInfo.getFilters());
            deviceInfo.addInfo(filterEvent);
            appInfo.addInfo(filterEvent);
            userInfo.addInfo(filterEvent);
            navigationInfo.addInfo(filterEvent);
            tracker.send(filterEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * Send error event to error category
     */
    public static void logGenericError(String errorType, String errorMessage) {
        // Crashlytics receives the error even when analytics is disabled.
        logToCrashlytics(errorType, errorMessage);
        if(!enabled) {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
            return;
        }

        HitBuilders.EventBuilder errorEvent = createEvent("Error", errorType).setLabel(errorMessage);

        errorInfo = new ErrorInfo(errorType);
        errorInfo.addInfo(errorEvent);

        // add other info
        if(deviceInfo != null && appInfo != null && userInfo != null) {
            // Device, app and user info are added only when all three exist, so an early error can
            // still be reported with fewer fields.
            deviceInfo.addInfo(errorEvent);
            appInfo.addInfo(errorEvent);
            userInfo.addInfo(errorEvent);
        }

        // tracker must be initialized
        if(tracker != null) {
            // Unlike most log methods, this one checks for a missing tracker and warns instead of
            // sending.
            tracker.send(errorEvent.build());
        }
        else{
            AppLogger.getLog().w(TAG, "Analytics tracker not initialized!");
        }
    }

    public static void logHighestVisibleIndex() {
        if (enabled) {
            // The label is the last visible index from the latest fillPageLoadInfo call, and the
            // whole page-load holder is attached.
            HitBuilders.EventBuilder loadEvent = createEvent("Browse", "Last Visible Index").setLabel(pageLoadInfo.getLastVisibleIndex());

            deviceInfo.addInfo(loadEvent);
            appInfo.addInfo(loadEvent);
            userInfo.addInfo(loadEvent);
            pageLoadInfo.addInfo(loadEvent);

            tracker.send(loadEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    public static void logImpressionEvent() {
        if (enabled) {
            // The impression label is the navigation tile name, with content info but no offer
            // info.
            HitBuilders.EventBuilder impressionEvent = createEvent("Browse", "Impression").setLabel(navigationInfo.getTileName()).setValue((long)1);

            // add device info
            deviceInfo.addInfo(impressionEvent);
            appInfo.addInfo(impressionEvent);

            // add user info
            userInfo.addInfo(impressionEvent);
            //add navigation info
            navigationInfo.addInfo(impressionEvent);
            //add content info
            contentInfo.addInfo(impressionEvent);

            // Log
            tracker.send(impressionEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     *
     * @param secondaryField
     */
    public static void logLivePlaybackEngagement(String secondaryField) {
        if (enabled) {
            // Live engagement attaches all the playback holders except buffering info.
            HitBuilders.EventBuilder engagementEvent = AnalyticsTracker.createEvent("video", "live engagement").setLabel(secondaryField);

            appInfo.addInfo(engagementEvent);
            userInfo.addInfo(engagementEvent);
            deviceInfo.addInfo(engagementEvent);
            contentInfo.addInfo(engagementEvent);
            offerInfo.addInfo(engagementEvent);
            subscriptionInfo.addInfo(engagementEvent);
            mediaStats.addInfo(engagementEvent);
            mediaInfo.addInfo(engagementEvent);

            tracker.send(engagementEvent.build());

        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * @param error
     * @param code
     */
    public static void logLocationError(String error, String code) {
        // Crashlytics gets the error text as category and the code as message, before the enabled
        // check.
        logToCrashlytics(error, code);
        if (enabled) {

            HitBuilders.EventBuilder locationEvent = createEvent("location error", error).setLabel(code);

            errorInfo = new ErrorInfo(error);
            errorInfo.addInfo(locationEvent);

            deviceInfo.addInfo(locationEvent);
            appInfo.addInfo(locationEvent);
            userInfo.addInfo(locationEvent);

            tracker.send(locationEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * Log location check
     */
    public static  void logLocationEvent(){
        if (enabled) {
            // The country is the action and the city the label, so hits group by country. Both
            // come from locationInfo.
            HitBuilders.EventBuilder locationEvent = createEvent("location check", locationInfo.getCountry()).setValue((long) 1).setLabel(locationInfo.getLocation());

            //track user count from country
            deviceInfo.addInfo(locationEvent);
            appInfo.addInfo(locationEvent);
            userInfo.addInfo(locationEvent);
            locationInfo.addInfo(locationEvent);

            tracker.send(locationEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * Send error event to error category
     *
     *  The error type is sent as action, title and message as label
     */
    public static void logMediaError(String errorCategory, String errorPrefix, String errorType, String errorTitle, String errorMessage) {
        // errorPrefix is not part of the label. A title "X" and message "Y" give "TitleX, message:
        // Y"; there is no separator after "Title".
        String gaLabel = "Title" + errorTitle + ", message: " + errorMessage;
        logToCrashlytics(errorCategory, gaLabel);

        if(!enabled) {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
            return;
        }

        // The category is the caller's, not a fixed error category, and the error type is the
        // action.
        HitBuilders.EventBuilder errorEvent = createEvent(errorCategory, errorType).setLabel(gaLabel);

        errorInfo = new ErrorInfo(errorType);
        errorInfo.addInfo(errorEvent);

        // contentInfo is used without a null check, so fillContentInfo with an unknown asset type
        // before this call would fail here.
        contentInfo.addInfo(errorEvent);
        deviceInfo.addInfo(errorEvent);
        appInfo.addInfo(errorEvent);
        userInfo.addInfo(errorEvent);

        //tracker has to be initialized
        tracker.send(errorEvent.build());
    }

    /**
     * @param errorType
     * @param errorMessage
     */
    public static void logNetworkError(String errorType, String errorMessage) {
        logToCrashlytics(errorType, errorMessage);

        if (!enabled) {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
            return;
        }

        // Network errors use the fixed category error_network, with the type as action and the
        // message as label.
        HitBuilders.EventBuilder errorEvent = createEvent("error_network", errorType).setLabel(errorMessage);

        errorInfo = new ErrorInfo(errorType);
        errorInfo.addInfo(errorEvent);

        // add other info
        if(deviceInfo != null && appInfo != null) {
            deviceInfo.addInfo(errorEvent);
            appInfo.addInfo(errorEvent);
        }

        userInfo.addInfo(errorEvent);

        //tracker has to be initialized
        if(tracker != null){
            // A missing tracker only produces a warning here, as in logGenericError.
            tracker.send(errorEvent.build());
        }
        else{
            AppLogger.getLog().w(TAG, "Analytics tracker not initialized!");
        }
    }

    public static void logPackageUnsubscribeEvent(OfferDetails offer) {
        if (enabled) {
            // The offer is wrapped in a one-element list, so offerInfo's name and type describe
            // just this offer.
            fillOfferInfo(Collections.singletonList(offer));
            fillSubscriptionInfo(offer);

            // With a single offer, the action is that offer's name and the label is its
            // subscription summary, such as "Trial".
            HitBuilders.EventBuilder unsbubscribeEvent = createEvent("Unsubscribe", offerInfo.getOfferName()).setLabel(subscriptionInfo.getSubscriptionInfo());

            deviceInfo.addInfo(unsbubscribeEvent);
            appInfo.addInfo(unsbubscribeEvent);
            userInfo.addInfo(unsbubscribeEvent);
            offerInfo.addInfo(unsbubscribeEvent);
            subscriptionInfo.addInfo(unsbubscribeEvent);

            tracker.send(unsbubscribeEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * @param unsubscribeReason
     * @param offerDetails
     */
    public static void logPackageUnsubscribeEventResult(String unsubscribeReason, OfferDetails offerDetails) {
        if (enabled) {
            // A null offer keeps the offer and subscription info from the last fill, so the result
            // is reported against those.
            if(offerDetails != null) {
                fillOfferInfo(Collections.singletonList(offerDetails));
                fillSubscriptionInfo(offerDetails);
            }

            HitBuilders.EventBuilder unsubscribeResultEvent = createEvent("Unsubscribe Result", offerInfo.getOfferName()).setLabel(subscriptionInfo.getSubscriptionInfo());

            deviceInfo.addInfo(unsubscribeResultEvent);
            appInfo.addInfo(unsubscribeResultEvent);
            userInfo.addInfo(unsubscribeResultEvent);
            offerInfo.addInfo(unsubscribeResultEvent);
            subscriptionInfo.addInfo(unsubscribeResultEvent);

            // The unsubscribe result text is stored in the purchase-success field of the shared
            // purchase holder.
            purchaseInfo.setPurchaseSuccess(unsubscribeReason);
            purchaseInfo.addInfo(unsubscribeResultEvent);

            tracker.send(unsubscribeResultEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * Log unsubscribe reason and count
     */
    public static void logPackageUnsubscribeSurvey() {
        if (enabled) {
            // The action and label come from fillOfferUnsubscribeInfo, which must have been called
            // on the current offerInfo first.
            HitBuilders.EventBuilder unsubscribeSurveyEvent = createEvent("Unsubscribe Survey", offerInfo.getOfferUnsubscribeReason()).setLabel(offerInfo.getUnsubscribeReasonCount());

            deviceInfo.addInfo(unsubscribeSurveyEvent);
            appInfo.addInfo(unsubscribeSurveyEvent);
            userInfo.addInfo(unsubscribeSurveyEvent);
            offerInfo.addInfo(unsubscribeSurveyEvent);

            tracker.send(unsubscribeSurveyEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * @param isContentFiltered
     */
    public static void logParentalControlEvents(String isContentFiltered) {
        if (enabled) {
            // The filter state string is the action, and the label is always "Toggle Parental
            // Control".
            HitBuilders.EventBuilder parentalControlEvent = createEvent("Parental Control", isContentFiltered).setLabel("Toggle Parental Control");
            deviceInfo.addInfo(parentalControlEvent);
            appInfo.addInfo(parentalControlEvent);
            userInfo.addInfo(parentalControlEvent);

            tracker.send(parentalControlEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }


    /**
     * @param errorType
     * @param errorMessage
     */
    public static void logPartnerAccountLinkupError(String errorType, String errorMessage) {
        if (enabled) {
            // Account link-up errors are sent under error_subscription, with no Crashlytics
            // logging.
            HitBuilders.EventBuilder externalAccountErrorEvent = createEvent("error_subscription", errorType).setLabel(errorMessage);

            errorInfo = new ErrorInfo(errorType);
            errorInfo.addInfo(externalAccountErrorEvent);
            deviceInfo.addInfo(externalAccountErrorEvent);
            appInfo.addInfo(externalAccountErrorEvent);
            userInfo.addInfo(externalAccountErrorEvent);

            tracker.send(externalAccountErrorEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * @param visible
     */
    public static void logProgramEnd(String visible) {
        if (enabled) {
            // Program end attaches the full playback set except buffering info, with the
            // visibility value as label.
            HitBuilders.EventBuilder programEndEvent = AnalyticsTracker.createEvent("video", "program end").setLabel(visible);

            appInfo.addInfo(programEndEvent);
            userInfo.addInfo(programEndEvent);
            deviceInfo.addInfo(programEndEvent);
            contentInfo.addInfo(programEndEvent);
            offerInfo.addInfo(programEndEvent);
            subscriptionInfo.addInfo(programEndEvent);
            mediaInfo.addInfo(programEndEvent);
            mediaStats.addInfo(programEndEvent);

            tracker.send(programEndEvent.build());

        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * @param secondaryField
     */
    public static void logProgramStart(String secondaryField) {
        if (enabled) {
            // Program start leaves out mediaStats and bufferingInfo, so it carries no playback
            // counters.
            HitBuilders.EventBuilder programStartEvent = AnalyticsTracker.createEvent("video", "program start").setLabel(secondaryField);

            appInfo.addInfo(programStartEvent);
            userInfo.addInfo(programStartEvent);
            deviceInfo.addInfo(programStartEvent);
            contentInfo.addInfo(programStartEvent);
            offerInfo.addInfo(programStartEvent);
            subscriptionInfo.addInfo(programStartEvent);
            mediaInfo.addInfo(programStartEvent);

            tracker.send(programStartEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    public static void logPurchaseError(String errorCategory, String errorMessage) {
        // Purchase errors go to Crashlytics before the enabled check.
        logToCrashlytics(errorCategory, errorMessage);
        if (enabled) {
            HitBuilders.EventBuilder purchaseErrorEvent = createEvent("error_subscription", errorCategory).setLabel(errorMessage);

            errorInfo = new ErrorInfo(errorCategory);
            errorInfo.addInfo(purchaseErrorEvent);
            deviceInfo.addInfo(purchaseErrorEvent);
            appInfo.addInfo(purchaseErrorEvent);
            userInfo.addInfo(purchaseErrorEvent);

            tracker.send(purchaseErrorEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    public static void logPurchaseTransactionScreenName(String tabName, OfferDetails offerDetails) {
        // offerDetails must not be null, because its id is read before any check. An unknown offer
        // id gives a null offer and the three-argument overload then does nothing.
        VendingManager dataSource = VendingManager.getInstance();
        logPurchaseTransactionScreenName(tabName, offerDetails , dataSource.getOffer(offerDetails.getOfferId()));
    }

    /**
     * @param assetType
     * @param mediaId
     */
    public static void logRecording(String assetType, String mediaId) {
        if (enabled) {
            // The asset type is the action and the media id the label, with the current content
            // info attached.
            HitBuilders.EventBuilder recordingEvent = createEvent("Recordings", assetType).setLabel(mediaId);
            deviceInfo.addInfo(recordingEvent);
            appInfo.addInfo(recordingEvent);
            userInfo.addInfo(recordingEvent);
            contentInfo.addInfo(recordingEvent);
            tracker.send(recordingEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * @param terms
     * @param numberOfResults
     */
    public static void logSearch(String terms, int numberOfResults) {
        if (enabled) {
            // The search terms are the action and the result count is the label as text, so 0
            // results becomes "0".
            HitBuilders.EventBuilder searchEvent = createEvent("Search", terms).setLabel(String.valueOf(numberOfResults));
            deviceInfo.addInfo(searchEvent);
            appInfo.addInfo(searchEvent);
            userInfo.addInfo(searchEvent);

            tracker.send(searchEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    public static void logSearchResultSelectedEvent(String resultName) {
        if (enabled) {
            // The selected result's name is the label, together with content and offer info from
            // the last fills.
            HitBuilders.EventBuilder searchResultEvent = createEvent("Search", "Result Selected").setLabel(resultName);

            // add device info
            deviceInfo.addInfo(searchResultEvent);
            appInfo.addInfo(searchResultEvent);

            // add user info
            userInfo.addInfo(searchResultEvent);

            //add contentInfo info
            contentInfo.addInfo(searchResultEvent);
            //add offer info
            offerInfo.addInfo(searchResultEvent);
            // Log
            tracker.send(searchResultEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * Log sign in
     * @param loginType login type
     */
    public static void logSignIn(String loginType) {
        // Sent as an External Auth event with action "Sign In" and the login type as label.
        logExternalAuthEvent("Sign In", loginType);
    }

    /**
     * Log sign out
     */
    public static void logSignOut() {
        // Sign out uses the fixed label "Sign Out".
        logExternalAuthEvent("Sign out", "Sign Out");
    }

    public static void logSubscriptionPurchase(OfferDetails offerDetails) {
        // The mode string "premium purchase" becomes the purchase event label.
        logPurchaseEvent(offerDetails , "premium purchase" );
    }

    public static void logSubscriptionPurchaseResult(OfferDetails offerDetails, String isSuccessful) {
        // The same mode string is used for the result event, so the purchase and its result can be
        // paired by label.
        logPurchaseResultEvent(offerDetails, "premium purchase" , isSuccessful);
    }

    /**
     * Log fired when tile in detail page is brought into view
     */
    public static void logTileInfo() {
        if (enabled) {
            // Same category and action as logDetailPageSelectedEvent, but no offer info is
            // attached.
            HitBuilders.EventBuilder detailPageEvent = createEvent("Browse",
                    "Detail Page Selected").setLabel(navigationInfo.getTileName());

            // add device info
            deviceInfo.addInfo(detailPageEvent);
            appInfo.addInfo(detailPageEvent);

            // add user info
            userInfo.addInfo(detailPageEvent);

            //add navigation info
            navigationInfo.addInfo(detailPageEvent);

            //add contentInfo
            contentInfo.addInfo(detailPageEvent);
            // Log
            tracker.send(detailPageEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    public static void logTrialPurchase(OfferDetails offerDetails) {
        // Trial purchases share the purchase logic and differ only by the "trial start" label.
        logPurchaseEvent(offerDetails , "trial start");
    }

    public static void logTrialPurchaseResult(OfferDetails offerDetails, String isSuccessful) {
        logPurchaseResultEvent(offerDetails, "trial start" , isSuccessful);
    }

    public static void logUpgradeCheck(String packageType, String currentVersion, String newVersion, String timeStamp) {
        if (enabled) {
            // The label is the package type. upgradeInfo persists between hits, so its three
            // fields are overwritten before each upgrade hit.
            HitBuilders.EventBuilder upgradeCheckEvent = createEvent("upgrade", "upgrade check").setLabel(packageType);
            upgradeInfo.setSourceVersion(newVersion);
            upgradeInfo.setTargetVersion(currentVersion);
            upgradeInfo.setUpgradeDuration(timeStamp);
            deviceInfo.addInfo(upgradeCheckEvent);
            appInfo.addInfo(upgradeCheckEvent);
            userInfo.addInfo(upgradeCheckEvent);
            upgradeInfo.addInfo(upgradeCheckEvent);
            tracker.send(upgradeCheckEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * @param installType
     * @param currentVersion
     * @param newVersion
     * @param timeStamp
     */
    public static void logUpgradeConsent(String installType, String currentVersion, String newVersion, String timeStamp) {
        if (enabled) {
            // The install type is the label of the consent event.
            HitBuilders.EventBuilder upgradeConsentEvent = createEvent("upgrade", "upgrade consent").setLabel(installType);
            upgradeInfo.setTargetVersion(currentVersion);
            upgradeInfo.setSourceVersion(newVersion);
            upgradeInfo.setUpgradeDuration(timeStamp);
            deviceInfo.addInfo(upgradeConsentEvent);
            appInfo.addInfo(upgradeConsentEvent);
            userInfo.addInfo(upgradeConsentEvent);
            upgradeInfo.addInfo(upgradeConsentEvent);

            tracker.send(upgradeConsentEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     *
     * @param upgradeVersion
     * @param previousVersion
     * @param timestamp
     */
    public static void logUpgradeFinished(String upgradeVersion, String previousVersion, String timestamp) {
        if (enabled) {
            // The finished event has no label; the versions and timestamp travel only in
            // upgradeInfo.
            HitBuilders.EventBuilder upgradeFinishedEvent = createEvent("upgrade", "upgrade finished");
            upgradeInfo.setTargetVersion(upgradeVersion);
            upgradeInfo.setSourceVersion(previousVersion);
            upgradeInfo.setUpgradeDuration(timestamp);
            deviceInfo.addInfo(upgradeFinishedEvent);
            appInfo.addInfo(upgradeFinishedEvent);
            userInfo.addInfo(upgradeFinishedEvent);
            upgradeInfo.addInfo(upgradeFinishedEvent);

            tracker.send(upgradeFinishedEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * @param upgradeVersion
     * @param previousVersion
     * @param timestamp
     */
    public static void logUpgradeStart(String upgradeVersion, String previousVersion, String timestamp) {
        if (enabled) {
            // The start event also has no label, and its upgrade fields are written the same way
            // as in logUpgradeFinished.
            HitBuilders.EventBuilder upgradeStartEvent = createEvent("upgrade", "upgrade start");
            upgradeInfo.setTargetVersion(upgradeVersion);
            upgradeInfo.setSourceVersion(previousVersion);
            upgradeInfo.setUpgradeDuration(timestamp);
            deviceInfo.addInfo(upgradeStartEvent);
            appInfo.addInfo(upgradeStartEvent);
            userInfo.addInfo(upgradeStartEvent);
            upgradeInfo.addInfo(upgradeStartEvent);

            tracker.send(upgradeStartEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * @param login
     * @param provider
     * @param validationResult
     */
    public static void logValidatePinEvents(String login, String provider, boolean validationResult) {
        if (enabled) {
            // The event value is 1 for a valid pin and 0 otherwise, which replaces the default of
            // 1 from createEvent.
            HitBuilders.EventBuilder validatePinEvent = createEvent("Validate Pin", provider)
                    .setLabel(login).setValue(validationResult ? 1L : 0L);

            deviceInfo.addInfo(validatePinEvent);
            appInfo.addInfo(validatePinEvent);
            userInfo.addInfo(validatePinEvent);
            tracker.send(validatePinEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * @param tapCount
     */
    public static void logVidSelected(String tapCount) {
        if (enabled) {
            // Only device and app info are attached; user info is left out of this hit.
            HitBuilders.EventBuilder vidSelectedEvent = createEvent("System", "VID Selected")
                    .setLabel(tapCount);

            deviceInfo.addInfo(vidSelectedEvent);
            appInfo.addInfo(vidSelectedEvent);

            tracker.send(vidSelectedEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * Send buffering duration timing hit
     * @param bufferingType
     * @param value
     */
    public static void logVideoBufferingDuration(String bufferingType, long value) {
        if (enabled) {
            // A timing hit carries the buffering duration as its value, in whatever unit the
            // caller passes.
            HitBuilders.TimingBuilder bufferingEvent = createTimingBuilder("video", "Buffering Duration", value).setLabel(bufferingType);

            appInfo.addInfo(bufferingEvent);

            userInfo.addInfo(bufferingEvent);

            deviceInfo.addInfo(bufferingEvent);

            contentInfo.addInfo(bufferingEvent);

            offerInfo.addInfo(bufferingEvent);

            subscriptionInfo.addInfo(bufferingEvent);

            mediaStats.addInfo(bufferingEvent);

            mediaInfo.addInfo(bufferingEvent);

            // Buffering time and count come from the last fillBufferingInfo call.
            bufferingInfo.addInfo(bufferingEvent);

            tracker.send(bufferingEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    public static void logVideoEnd(String videoEnd){
        if (enabled) {
            // The placeholder in the message is filled by AppLogger with the label.
            AppLogger.getLog().d(TAG, "log video end event for \"{}\"", videoEnd);
            // Video end is one of the video events that includes bufferingInfo, as is VOD
            // engagement.
            HitBuilders.EventBuilder videoEndEvent = createEvent("video", "video end").setLabel(videoEnd);
            appInfo.addInfo(videoEndEvent);
            userInfo.addInfo(videoEndEvent);
            deviceInfo.addInfo(videoEndEvent);
            contentInfo.addInfo(videoEndEvent);
            offerInfo.addInfo(videoEndEvent);
            subscriptionInfo.addInfo(videoEndEvent);
            mediaStats.addInfo(videoEndEvent);
            bufferingInfo.addInfo(videoEndEvent);
            mediaInfo.addInfo(videoEndEvent);

            tracker.send(videoEndEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    public static void logVideoPlay(String resumeEvent){
        if (enabled) {
            // The resume label tells a fresh play apart from a resumed one, as the caller reports
            // it.
            HitBuilders.EventBuilder videoPlayEvent = AnalyticsTracker.createEvent("video", "video play").setLabel(resumeEvent);
            appInfo.addInfo(videoPlayEvent);
            userInfo.addInfo(videoPlayEvent);
            deviceInfo.addInfo(videoPlayEvent);
            contentInfo.addInfo(videoPlayEvent);
            offerInfo.addInfo(videoPlayEvent);
            subscriptionInfo.addInfo(videoPlayEvent);
            mediaStats.addInfo(videoPlayEvent);
            mediaInfo.addInfo(videoPlayEvent);
            tracker.send(videoPlayEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * @param videoStart
     */
    public static void logVideoStart(String videoStart){
        if (enabled) {
            AppLogger.getLog().d(TAG, "log video start event for \"{}\"", videoStart);
            // Video start sends the full playback set except buffering info.
            HitBuilders.EventBuilder videoStartEvent = AnalyticsTracker.createEvent("video", "video start").setLabel(videoStart);
            appInfo.addInfo(videoStartEvent);
            userInfo.addInfo(videoStartEvent);
            deviceInfo.addInfo(videoStartEvent);
            contentInfo.addInfo(videoStartEvent);
            offerInfo.addInfo(videoStartEvent);
            subscriptionInfo.addInfo(videoStartEvent);
            mediaStats.addInfo(videoStartEvent);
            mediaInfo.addInfo(videoStartEvent);
            tracker.send(videoStartEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * Timing hit with the amount of time the user watched the content
     *
     * @param label
     * @param secondsPlayed
     */
    public static void logVideoWatchDuration(String label, long secondsPlayed) {
        if (enabled) {
            // secondsPlayed is passed unchanged as the timing value.
            HitBuilders.TimingBuilder timingEvent = AnalyticsTracker.createTimingBuilder("video", "Video Watch Duration", secondsPlayed).setLabel(label);

            appInfo.addInfo(timingEvent);

            userInfo.addInfo(timingEvent);

            deviceInfo.addInfo(timingEvent);

            contentInfo.addInfo(timingEvent);

            offerInfo.addInfo(timingEvent);

            subscriptionInfo.addInfo(timingEvent);

            mediaStats.addInfo(timingEvent);

            mediaInfo.addInfo(timingEvent);

            tracker.send(timingEvent.build());

        } else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    public static void logVodPlaybackEngagement(String eventField) {
        if (enabled) {
            // VOD engagement includes buffering info, unlike live engagement.
            HitBuilders.EventBuilder engagementEvent = AnalyticsTracker.createEvent("video", "vod playback engagement")
                    .setLabel(eventField);

            appInfo.addInfo(engagementEvent);
            userInfo.addInfo(engagementEvent);
            deviceInfo.addInfo(engagementEvent);
            contentInfo.addInfo(engagementEvent);
            offerInfo.addInfo(engagementEvent);
            subscriptionInfo.addInfo(engagementEvent);
            bufferingInfo.addInfo(engagementEvent);
            mediaStats.addInfo(engagementEvent);
            mediaInfo.addInfo(engagementEvent);

            tracker.send(engagementEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * Clear ContentInfo
     */
    public static void resetContentInfo(){
        // Gives an empty metadata object; most fillContentInfo overloads call this first.
        contentInfo = new ContentMetadata();
    }

    /**
     * Clear VideoPlayback hit data object
     */
    public static void resetMediaStatsInfo(){
        // Clears all playback counters and timestamps before a new session.
        mediaStats = new VideoPlaybackHitData();
    }

    /**
     * Account ID
     *
     * @param accountId
     */
    public static void setAccountID(String accountId) {
        // Only stored on userInfo, which is added to almost every hit.
        userInfo.setAccountId(accountId);
    }

    /**
     * Setter for AppInfo object
     * @param object
     */
    public static void setAppInfo(AppInfo object){
        // Must run before most log methods, which all call appInfo.addInfo without a check.
        appInfo = object;
    }

    /**
     * Sets the network type, and the device brand unless on WIFI or STB
     */
    public static void setBrandNameAndNetworkType() {
        // Does nothing before initializeTracker or setDeviceInfo has created device info.
        if(deviceInfo == null) {
            return;
        }

        // appContext comes from initializeTracker. NetworkUtil must return a non-null type,
        // because equals is called on it.
        String networkType = NetworkUtil.getNetworkType(appContext);
        deviceInfo.setNetworkType(networkType);
        if(networkType.equals(NetworkType.WIFI.getValue())
                || networkType.equals(NetworkType.STB.getValue())) {
            // On Wi-Fi or set-top-box networks the brand is reported as "NA"; otherwise the
            // Build.BRAND value is used.
            deviceInfo.setBrand("NA");
        }
        else {
            deviceInfo.setBrand(Build.BRAND);
        }
    }

    /**
     * Setter for ContentMetadata object
     *
     * @param object
     */
    public static void setContentInfo(ContentMetadata object) {
        contentInfo = object;
    }

    /**
     * Set content network
     * @param contentNetwork
     */
    public static void setContentNetwork(String contentNetwork) {
        // Changes the current contentInfo in place, so it must not have been set to null by
        // fillContentInfo with an unknown asset type.
        contentInfo.contentNetwork(contentNetwork);
    }

    /**
     * @param dma
     */
    public static void setDMAInfo(String dma) {
        // Stored on the user holder and added with the other user fields on each hit.
        userInfo.setDMA(dma);
    }

    /**
     * Setter for DeviceInfo object
     *
     * @param object
     */
    public static void setDeviceInfo(DeviceInfo object){
        deviceInfo = object;
    }

    /**
     * @param inhome
     */
    public static void setInHomeInfo(String inhome) {
        // The in-home value is kept on userInfo for later hits.
        userInfo.setInHome(inhome);
    }

    /**
     * Profile ID
     *
     * @param profileID
     */
    public static void setProfileID(String profileID) {
        // The profile id is stored on userInfo, and when a tracker exists it also becomes the
        // tracker's user id.
        userInfo.setProfileId(profileID);
        // user id for the tracker
        if(tracker != null) {
            // The Measurement Protocol field "&uid" set on the tracker applies to every later hit
            // sent through it.
            tracker.set("&uid", profileID);
        }
    }

    /**
     * Set bit rate
     *
     * @param bitrate
     */
    public static void updateBitRate(String bitrate) {
        // The playback counter setters below only change mediaStats, which is sent with the next
        // playback hit.
        mediaStats.setBitRate(bitrate);
    }

    /**
     * Bytes Received
     *
     * @param numOfBytes
     */
    public static void updateBytesReceived(String numOfBytes) {
        mediaStats.setBytesReceived(numOfBytes);
    }

    /**
     * Consumed media duration
     *
     * @param duration
     */
    public static void updateConsumedMediaDuration(String duration) {
        mediaStats.setConsumedMediaDuration(duration);
    }

    /**
     * Set end reason
     *
     * @param endReason
     */
    public static void updateEndReason(String endReason) {
        // The end reason is kept until resetMediaStatsInfo or a new value replaces it.
        mediaStats.setVideoEndReason(endReason);
    }

    /**
     * FastForward Count
     *
     * @param numOfForwards
     */
    public static void updateFastForwardCount(String numOfForwards) {
        mediaStats.setForwardCount(numOfForwards);
    }

    /**
     * Highest available variant info
     *
     * @param bitrate
     */
    public static void updateHighestVariant(String bitrate) {
        mediaStats.setHighestVariant(bitrate);
    }

    /**
     * Media end position
     *
     * @param position
     */
    public static void updateMediaEndPosition(String position) {
        mediaStats.setVideoEndPosition(position);
    }

    /**
     * Update media end timestamp
     */
    public static void updateMediaEndTimestamp() {
        // Uses the device clock twice: once formatted as yyyyMMddhhmmss and once as epoch
        // milliseconds.
        mediaStats.setVideoEndTimestamp(currentTimestampString(), currentTimeMillisString());
    }

    /**
     * Update start position
     *
     * @param startPosition
     */
    public static void updateMediaStartPosition(String startPosition) {
        mediaStats.setVideoStartPosition(startPosition);
    }

    /**
     * Update media start timestamp
     */
    public static void updateMediaStartTimestamp() {
        // Start and end timestamps both come from the device clock, so their difference is local
        // elapsed time.
        mediaStats.setVideoStartTimestamp(currentTimestampString(), currentTimeMillisString());
    }

    /**
     * Update media start up time
     *
     * @param startupTime
     */
    public static void updateMediaStartupTime(String startupTime) {
        mediaStats.setMediaStartupTime(startupTime);
    }

    /**
     * Update pause count
     *
     * @param pauseCount
     */
    public static void updatePauseCount(String pauseCount) {
        mediaStats.setPauseCount(pauseCount);
    }

    /**
     * Update play ended timestamp
     */
    public static void updatePlayEndedTimestamp() {
        // Play start and end use the server clock instead of the device clock.
        mediaStats.setPlayEndedTimestamp(String.valueOf(ServerClock.getInstance().getCurrentServerTimeMillis()));
    }

    /**
     * Update play started timestamp
     */
    public static void updatePlayStartedTimestamp() {
        mediaStats.setPlayStartedTimestamp(String.valueOf(ServerClock.getInstance().getCurrentServerTimeMillis()));
    }

    /**
     * Rewind Count
     *
     * @param numOfRewinds
     */
    public static void updateRewindCount(final String numOfRewinds) {
        mediaStats.setRewindCount(numOfRewinds);
    }

    /**
     * Returns the id itself if numeric, else the last path segment
     *
     * @param idvalue
     * @return
     */
    public static String getIdFromPath(String idvalue) {
        // An all-digit id is kept as it is, for example "42". Otherwise the text after the last
        // slash is kept, so "a/b/7x" gives "7x", and text with no slash is kept whole because
        // lastIndexOf returns -1. A null id throws from Pattern.matches.
        String id = idvalue;
        if (!Pattern.matches("[0-9]+", id)) {
            id = id.substring(id.lastIndexOf('/')+1);
        }
        return id;
    }

    /**
     *
     * @param bucket
     * @param module
     * @param position
     * @param modulePosition
     * @param itemPosition
     * @param contentType
     * @param title
     */
    public static void fillNavigationInfo(String bucket, String module, Integer position, String modulePosition, String itemPosition, String contentType, String title) {
        // String.valueOf turns a null position into the text "null".
        navigationInfo = new ModuleHitData(bucket, module, String.valueOf(position), modulePosition, itemPosition, contentType, title);
    }

    public static void logPurchaseTransactionScreenName(String screenNamePrefix , OfferDetails offerDetails, OfferPurchase offer) {
        // A missing offer or offer details means no screen view is sent and offerInfo is left
        // unchanged.
        if (null != offer && null != offerDetails) {
            StringBuilder title = new StringBuilder();
            // screen name: Shop/<Shop Tab Name>/<Purchase Option State>/<Offer Name>
            title.append("Shop");
            title.append('/');
            title.append(screenNamePrefix);
            title.append('/');

            // The state picks both the screen path segment and the trial availability. The tab
            // "Movies", state TRIAL_ACTIVE and offer "Gold" give "Shop/Movies/Trial/Gold" with
            // availability "Trial".
            switch (offer.getPurchaseState()) {
                case FREE:
                    title.append("Premium");
                    offerInfo.setTrialAvailability("Basic");
                    break;
                case TRIAL_AVAILABLE:
                    title.append("Premium");
                    offerInfo.setTrialAvailability("Trial");
                    break;
                case TRIAL_ACTIVE:
                    title.append("Trial");
                    offerInfo.setTrialAvailability("Trial");
                    break;
                case TRIAL_CANCELED:
                    title.append("Trial");
                    offerInfo.setTrialAvailability("Premium");
                    break;
                default:
                    // Any other state uses "Premium" in the path and leaves trial availability as
                    // it was.
                    title.append("Premium");
            }
            title.append('/');
            title.append(offerDetails.getName());

            // The screen view is not forced, so the same shop title twice in a row is sent only
            // once.
            logScreenView(title.toString());
        }
    }

    public static void fillNavigationInfo(String bucket, String module, Integer position, String modulePosition, String itemPosition, ContentData contentData, String contentType) {
        // Here a null position becomes an empty string. contentData must not be null, and the last
        // argument is used as the catalog section.
        navigationInfo = new ModuleHitData(bucket, module, position != null ? String.valueOf(position) : "", modulePosition, itemPosition, AnalyticsTracker.getContentTypeName(contentData), contentData.getTitle()).catalogSection(contentType);
    }

    /**
     * Fill subscription info from list of offer details objects
     * @param offers list of offer details
     */
    public static void fillSubscriptionInfo(final List<OfferDetails> offers) {
        List<String> statuses = new ArrayList<>();
        String subscriptionInfo = null;
        if (StringUtils.isValid(offers)) {
            for (OfferDetails od : offers) {
                // Each offer's purchase state comes from the vending manager by offer id.
                OfferPurchase offer = VendingManager.getInstance().getOffer(od.getOfferId());
                PURCHASE_STATE status = offer.getPurchaseState();
                // Active or canceled trials count as "Trial"; free, active, canceled or prepaid
                // plans count as "Subscribed"; other states add nothing.
                boolean trialSubscription = status == PURCHASE_STATE.TRIAL_ACTIVE || status == PURCHASE_STATE.TRIAL_CANCELED;
                boolean freeSubscription = status == PURCHASE_STATE.FREE;
                boolean paidSubscription = status ==  PURCHASE_STATE.MRC_ACTIVE || status ==  PURCHASE_STATE.MRC_CANCELED || status ==  PURCHASE_STATE.PREPAID;
                if (trialSubscription) {
                    statuses.add("Trial");
                } else if(paidSubscription || freeSubscription) {
                    statuses.add("Subscribed");
                }
            }
        }

        // Two offers with states TRIAL_ACTIVE and PREPAID give "Trial & Subscribed"; an empty
        // status list leaves the summary null.
        if (!statuses.isEmpty()) {
            if (statuses.contains("Trial") &&
                    statuses.contains("Subscribed")) {
                subscriptionInfo = "Trial & Subscribed";
            } else if (statuses.contains("Trial")) {
                subscriptionInfo = "Trial";
            } else {
                subscriptionInfo = "Subscribed";
            }
        }

        // A null summary is passed through as it is when no offer matched.
        AnalyticsTracker.subscriptionInfo = new SubscriptionHitData(subscriptionInfo);

    }

    /**
     * Returns the current time formatted as yyyyMMddhhmmss.
     *
     * @return Time for now in string format.
     */
    public static String currentTimestampString() {
        // The format string is passed to TimeUtils with the current device time.
        return TimeUtils.format("yyyyMMddhhmmss", System.currentTimeMillis());
    }

    /**
     * Fill info from navigation
     * @param bucket
     * @param module
     * @param itemPosition
     * @param modulePosition
     * @param itemPosition2
     * @param contentData
     * @param title
     * @param moduleId
     * @param templateId
     * @param dataListId
     * @param modulePosition2
     * @param itemPosition3
     */
    public static void fillNavigationInfo(String bucket, String module, Integer itemPosition, String modulePosition, String itemPosition2, ContentData contentData, String title, String moduleId, String templateId, String dataListId, String modulePosition2, String itemPosition3) {
        // A null contentData gives an empty content type. The last five arguments set the module,
        // template and data-list ids and the position labels on the new holder.
        navigationInfo = new ModuleHitData(bucket, module, String.valueOf(itemPosition), modulePosition, itemPosition2,
                contentData != null ? AnalyticsTracker.getContentTypeName(contentData) : "",
                title).moduleId(moduleId).templateId(templateId).dataListId(dataListId).modulePosition(modulePosition2).itemPosition(itemPosition3);
    }

    /**
     * Create timing builder from arguments
     * @param category
     * @param action
     * @param value
     * @return
     */
    public static HitBuilders.TimingBuilder createTimingBuilder(String category, String action, long value) {
        // Wraps the arguments in a timing hit, used by the buffering and watch-duration logs.
        return new HitBuilders.TimingBuilder(category, action,value);
    }

    /**
     * Create AppViewBuilder force to MOBILE
     * @return
     */
    public static HitBuilders.AppViewBuilder createAppViewBuilder() {
        // Every screen view has custom dimension index 83 set to "MOBILE".
        return new HitBuilders.AppViewBuilder().setCustomDimension(83, "MOBILE");
    }

    /**
     * map the media class to analytics content host
     * @param inputString
     * @return
     */
    public static String mapMediaClassName(String inputString) {
        // Matching ignores case; a null or unknown media class returns the default host string.
        String outputString = "SymeRex";

        // The comparison text comes from the VEVO media-class constant's toString.
        MediaConstants.MEDIA_CLASS mediaClass = MediaConstants.MEDIA_CLASS.VEVO;
        String mediaClassName = mediaClass.toString();
        if (mediaClassName.equalsIgnoreCase(inputString)) {
            outputString = "Vevo";
        }
        else if ("dailymotion".equalsIgnoreCase(inputString)) {
            outputString = "Dailymotion";
        }

        return outputString;
    }

    /**
     *
     * @param screenSource
     * @param moduleName
     * @param itemPosition
     * @param modulePosition
     * @param dataListPosition
     * @param contentType
     * @param title
     * @param sectionTitle
     */
    public static void fillNavigationInfo(String screenSource, String moduleName, Integer itemPosition, String modulePosition, String dataListPosition, ContentData contentType, String title, String sectionTitle, String moduleLayoutName, String dataListName, String modulePositionLabel, String dataListPositionLabel, String catalogSection) {
        // Runs the twelve-argument fill first and then adds the catalog section to the new
        // navigationInfo.
        fillNavigationInfo(screenSource, moduleName, itemPosition, modulePosition, dataListPosition, contentType, title, sectionTitle, moduleLayoutName, dataListName, modulePositionLabel, dataListPositionLabel);
        navigationInfo.catalogSection(catalogSection);
    }

    public static String getContentTypeName(ContentData contentData) {
        String type;
        // differentiate recommended content from regular vod content
        int recommended = contentData.getDataSourceType() == ContentDataSource.Type.PROFILE_RECOMMENDATION ? 1 : 0;

        // Network, offer, channel and program types map directly; series become shows; any other
        // type falls through to a check of the content's own type.
        switch (contentData.getType()){
            case NETWORK: type = "network"; break;
            case OFFER: type = "offers"; break;
            case CHANNEL: type = "live channel"; break;
            case PROGRAM: type = "live content"; break;
            case SERIES:
                // A series from a profile recommendation source becomes "recommended show",
                // otherwise "vod show".
                type = recommended > 0 ? "recommended show" : "vod show"; break;
            default:
                // Under the default case, movies split by recommendation the same way, music maps
                // to "music", and everything else is "vod clip".
                switch(contentData.getContentType())
                {
                    case MOVIE:
                        type = recommended > 0 ? "recommended movie" : "vod movie"; break;
                    case MUSIC:   type = "music"; break;
                    default:
                        type = "vod clip"; break;
                }
        }
        return type;
    }

    /**
     * Fill navigation info from module position info
     * @param moduleInfo
     * @param contentData
     */
    public static void fillNavigationInfo(ContentItem moduleInfo, ContentData contentData) {
        // Only the module ids and positions come from the content item; bucket, module, title and
        // position fields stay empty.
        navigationInfo = new ModuleHitData("", "", "", "", "", contentData != null ? getContentTypeName(contentData) : "", "")
                .moduleId(moduleInfo.mModuleId).templateId(moduleInfo.mTemplateId).dataListId(moduleInfo.mDataListId)
                .modulePosition(String.valueOf(moduleInfo.mModulePos)).itemPosition(String.valueOf(moduleInfo.mItemPos));
    }

    /**
     * Convert OfferPurchase object status to string value
     * @param state status of offer
     * @return string value of status
     */
    public static String getPurchaseStateName(PURCHASE_STATE state) {
        // state must not be null, because a switch on a null enum throws NullPointerException.
        // Unlisted states give an empty string, which fillOfferInfo skips.
        switch (state) {
            case FREE:
                return "Basic";

            case TRIAL_AVAILABLE:
            case TRIAL_ACTIVE:
                return "Trial";

            case TRIAL_CANCELED:
                return "Premium";

            default:
                return "";
        }
    }

    /**
     * Send a screen view hit, skipping repeated views of the same screen unless forced
     * @param screenName
     * @param force
     */
    public static void sendScreenView(String screenName, boolean force) {
        // A null or empty name is ignored completely, including the Crashlytics key and the
        // history record.
        if (screenName != null && !screenName.isEmpty()) {
            // && binds tighter than ||, so a forced call goes ahead no matter what lastScreenName
            // holds, while an unforced call needs a new name and an existing tracker.
            if (force || !screenName.equals(lastScreenName) && tracker != null) {
                if (enabled) {
                    // Setting the screen name on the tracker also applies it to later hits sent
                    // through that tracker.
                    tracker.setScreenName(screenName);
                    HitBuilders.AppViewBuilder screenViewEvent = createAppViewBuilder();
                    if (deviceInfo != null) {
                        deviceInfo.addInfo(screenViewEvent);
                    }
                    if (contentInfo != null) {
                        // On shop screens, content info is attached only when the purchase manager
                        // says it should be logged.
                        if (screenName.contains("Shop/")) {
                            if (PurchaseManager.getInstance().shouldContentInfoLogged()) {
                                contentInfo.addInfo(screenViewEvent);
                            }
                        } else {
                            contentInfo.addInfo(screenViewEvent);
                        }
                    }
                    if (appInfo != null) {
                        appInfo.addInfo(screenViewEvent);
                    }
                    if (offerInfo != null) {
                        offerInfo.addInfo(screenViewEvent);
                    }
                    userInfo.addInfo(screenViewEvent);
                    tracker.send(screenViewEvent.build());
                }
                // The name is recorded even while disabled, so after enabling, an unforced view of
                // that same screen is not sent.
                lastScreenName = screenName;
            }
            // The Crashlytics key, the screen history and the log line run for every non-empty
            // name. That includes repeats that were not sent and views made while disabled.
            Crashlytics.setString("last_screen_view", screenName);
            ScreenHistoryTracker.recordScreen(screenName);
            AppLogger.getLog().i(TAG, "Screen View: " + screenName);
        }
    }

    /**
     * Fill content info from vod and series data
     * @param vod
     * @param series
     */
    public static void fillContentInfo(VideoOnDemandData vod, SeriesData series) {
        // Starts from an empty holder with the default host; VOD fields are applied first and
        // series fields after them.
        resetContentInfo();
        contentInfo.contentHost("SymeRex");
        if (vod != null) {
            // The VOD duration in seconds is turned into milliseconds, so 90 becomes 90000.
            long duration = vod.duration * 1000L;
            ContentMetadata md = contentInfo.contentName(vod.name).assetID(getIdFromPath(vod.id)).mediaID(vod.media_id);
            List<String> genres = vod.genre_list;
            // The genre list uses List.toString, so ["Drama", "Comedy"] becomes "[Drama, Comedy]";
            // a null or empty list gives "".
            contentInfo = md.genreList(genres != null && !genres.isEmpty() ? vod.genre_list.toString() : "")
                    .contentNetwork(vod.network)
                    .contentDuration(Long.toString(duration))
                    .contentAssetType(vod.type)
                    .contentType("VOD")
                    .contentProviderID(vod.provider_id)
                    .contentEMFormat(ContentUtils.getEmFormat(vod.extended_metadata_attribute))
                    .seriesID(vod.series_id)
                    .seriesName(vod.series_name)
                    .contentHost(mapMediaClassName(vod.media_class))
                    .sharedRefID(StringUtils.isEmpty(vod.shared_ref_id) ? "mobi:" + vod.id : vod.shared_ref_id);
        }
        // When series data is present, its name, ids, provider and duration override the VOD
        // values. The asset type stays the VOD type if a VOD was given.
        if (series != null) {
            long duration = series.latest_duration * 1000L;
            contentInfo = contentInfo.contentName(series.name)
                    .seriesName(series.name)
                    .seriesID(series.id)
                    .contentType("VOD")
                    .contentAssetType(vod == null ? series.type : vod.type)
                    .contentProviderID(series.provider_id)
                    .contentDuration(Long.toString(duration));
            // The series genres replace the earlier value only when hasFirstItem accepts the list.
            if (StringUtils.hasFirstItem(series.genre_list)) {
                contentInfo = contentInfo.genreList(series.genre_list.toString());
            }
        }
    }

    /**
     * Log purchase event
     * @param offerDetails offer details
     * @param mode "premium purchase" or "trial start"
     */
    public static void logPurchaseEvent(final OfferDetails offerDetails, final String mode) {
        if (enabled) {
            // The offer holder is rebuilt from this one offer, so the action is its name.
            fillOfferInfo(Collections.singletonList(offerDetails));

            HitBuilders.EventBuilder subscriptionPurchaseEvent = createEvent("Purchase", offerInfo.getOfferName()).setLabel(mode);

            deviceInfo.addInfo(subscriptionPurchaseEvent);
            appInfo.addInfo(subscriptionPurchaseEvent);

            userInfo.addInfo(subscriptionPurchaseEvent);
            offerInfo.addInfo(subscriptionPurchaseEvent);
            // Content info is included only when the purchase manager allows it, matching the shop
            // screen views.
            if (PurchaseManager.getInstance().shouldContentInfoLogged()) {
                contentInfo.addInfo(subscriptionPurchaseEvent);
            }

            tracker.send(subscriptionPurchaseEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * Log purchase result event
     * @param offerDetails offer details
     * @param mode "premium purchase" or "trial start"
     * @param isSuccessful purchase result
     */
    public static void logPurchaseResultEvent(final OfferDetails offerDetails, final String mode, final String isSuccessful) {
        if (enabled) {
            // A null offer keeps the previous offerInfo, so the action comes from the last fill.
            if(offerDetails != null) {
                fillOfferInfo(Collections.singletonList(offerDetails));
            }

            HitBuilders.EventBuilder subscriptionPurchaseResultEvent = createEvent("Purchase Result", offerInfo.getOfferName()).setLabel(mode);

            deviceInfo.addInfo(subscriptionPurchaseResultEvent);
            appInfo.addInfo(subscriptionPurchaseResultEvent);

            userInfo.addInfo(subscriptionPurchaseResultEvent);
            offerInfo.addInfo(subscriptionPurchaseResultEvent);

            // The success text is stored on the shared purchase holder before it is attached.
            purchaseInfo.setPurchaseSuccess(isSuccessful);
            purchaseInfo.addInfo(subscriptionPurchaseResultEvent);

            if (PurchaseManager.getInstance().shouldContentInfoLogged()) {
                contentInfo.addInfo(subscriptionPurchaseResultEvent);
            }

            tracker.send(subscriptionPurchaseResultEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    /**
     * Set Content info without object containing it
     * only assetId, asset type and content title
     * @param assetId
     * @param assetType fixed set of asset types
     * @param contentTitle
     */
    public static void fillContentInfo(final String assetId, final String assetType, final String contentTitle) {
        // Only channel and program types are live, and only vod and series types are VOD; the
        // match ignores case.
        resetContentInfo();
        if("channel".equalsIgnoreCase(assetType) ||
                "program".equalsIgnoreCase(assetType)) {
            contentInfo.contentType("LIVE");
        }
        else if("vod".equalsIgnoreCase(assetType) ||
                "series".equalsIgnoreCase(assetType)) {
            contentInfo.contentType("VOD");
        }
        else{
            // An unknown asset type leaves contentInfo null. sendScreenView skips a null
            // contentInfo, but most log methods call it directly, so it must be filled or reset
            // first.
            contentInfo = null;
            return;
        }

        // The host is always the default here, because no media class is known.
        contentInfo.assetID(assetId)
                .contentAssetType(assetType)
                .contentName(contentTitle)
                .contentHost("SymeRex");
    }

    public static void fillContentInfo(ContentData contentData, String contentType) {
        // The content starts fresh, and the asset id, title and reference type come from the data
        // before any branch runs.
        resetContentInfo();
        ContentMetadata md = contentInfo.assetID(getIdFromPath(contentData.getId()))
                .contentName(contentData.getTitle())
                .contentAssetType(contentData.getRefType());
        // Media id and genres are cleared first so branches that do not set them leave them empty.
        md.mediaID("").genreList("");
        // media class used for the content host
        String mediaClass = "";

        // Shared references are tried first; each field falls back to "" when StringUtils.isValid
        // rejects it.
        if(contentData.getRefType().equals("shared_ref")) {
            contentInfo.contentType("SHARED REF");
            if(contentData.getSharedRefData() != null) {
                SharedRefBaseObject shared = contentData.getSharedRefData();
                contentInfo.contentNetwork(shared.network)
                        .genreList(StringUtils.isValid(shared.genre_list)? shared.genre_list.toString(): "")
                        .seriesID(StringUtils.isValid(shared.series_id)? shared.series_id: "")
                        .seriesName(StringUtils.isValid(shared.series_name)? shared.series_name: "")
                        .sharedRefID(StringUtils.isValid(shared.id)? shared.id: "");
            }
        }
        else if(contentData.getRecordingData() != null) {
            // Recording branch: the media class is kept for the host mapping at the end.
            Recording rec = contentData.getRecordingData();
            mediaClass = rec.media_class;

            // The channel lookup feeds the network fallback and the live channel name; a missing
            // channel gives "".
            ChannelItem channel = AppManager.getModels().getEpgDataLoader().getChannel(rec.channel_id);

            String network = null;
            if(contentData.getNetworkName() != null){
                network = contentData.getNetworkName();
            }
            else if(channel != null){
                network = channel.getNetwork();
            }
            // The duration is the recording window turned into milliseconds, so a start of 1000
            // and an end of 4600 give "3600000". The asset id is taken from the channel id.
            contentInfo.contentDuration(Long.toString((rec.recording_end_time- rec.recording_start_time)* 1000L))
                    .mediaID(rec.media_id)
                    .contentNetwork(network)
                    .genreList(StringUtils.isValid(rec.genre_list)? rec.genre_list.toString(): "")
                    .seriesName(rec.series_name)
                    .seriesID(rec.series_id)
                    .contentType("LIVE")
                    .assetID(getIdFromPath(rec.channel_id))
                    .contentAssetType("program")
                    .programID(rec.program_id)
                    .liveChannelName(channel!= null? channel.getName(): "")
                    .sharedRefID(StringUtils.isEmpty(rec.shared_ref_id) ? "mobi:" + rec.program_id : rec.shared_ref_id);
        }
        else if(contentData.getSeriesRecordingData() != null){
            // Series recordings get their network from the content data first and from the channel
            // second, defaulting to "".
            SeriesRecording series = contentData.getSeriesRecordingData();

            ChannelItem channel = AppManager.getModels().getEpgDataLoader().getChannel(series.channel_id);
            String network = "";
            if(contentData.getNetworkName() != null){
                network = contentData.getNetworkName();
            }
            else if(channel != null){
                network = channel.getNetwork();
            }
            contentInfo.contentNetwork(network)
                    .seriesName(series.name)
                    .contentNetwork(network)
                    .seriesID(series.series_id)
                    .contentType("LIVE")
                    .assetID(getIdFromPath(series.channel_id))
                    .liveChannelName(channel!= null? channel.getName(): "");
        }
        else if(contentData.getType() != ContentData.Type.CHANNEL && contentData.getType() != ContentData.Type.PROGRAM) {
            // VOD branch, for any type other than channel or program that did not match a branch
            // above.
            String providerId = "";
            if(contentData.getVodData() != null) {
                // Series data sets the series fields and the duration as latest_duration times
                // 1000.
                if(contentData.getType() == ContentData.Type.SERIES && contentData.getSeriesData() != null){
                    SeriesData series = contentData.getSeriesData();
                    providerId = series.provider_id;
                    contentInfo.seriesName(series.name)
                            .seriesID(series.id)
                            .contentNetwork(series.network)
                            .contentDuration(Long.toString(series.latest_duration* CONTENT_DURATION_MILLISECONDS))
                            .genreList(StringUtils.isValid(series.genre_list)? series.genre_list.toString(): "")
                            .contentEMFormat(series.toString());
                }
                else if(contentData.getVodData() != null){
                    // VOD data sets media id, genres, network and series fields, with the shared
                    // ref falling back to "mobi:" plus the VOD id.
                    VideoOnDemandData vod = contentData.getVodData();
                    providerId = vod.provider_id;
                    contentInfo.contentDuration(Long.toString(vod.duration* CONTENT_DURATION_MILLISECONDS))
                            .mediaID(vod.media_id)
                            .genreList(StringUtils.isValid(vod.genre_list)? vod.genre_list.toString(): "")
                            .contentNetwork(vod.network)
                            .contentEMFormat(contentData.getEmFormat())
                            .seriesID(vod.series_id)
                            .seriesName(vod.series_name)
                            .sharedRefID(StringUtils.isValid(vod.shared_ref_id)? vod.shared_ref_id: "mobi:" +  vod.id);
                }
            }

            // The content type and provider id are set after the data checks, so this is "VOD"
            // even when no VOD data was present.
            contentInfo.contentType("VOD").contentProviderID(providerId);
        }
        else {
            // Live branch for channels and programs, with no provider id.
            contentInfo.contentType("LIVE")
                    .contentProviderID("");

            String channelName = "";

            // For a channel, the media class, network and media id come from the channel item, or
            // from the tile when there is no channel item.
            if(contentData.getType() == ContentData.Type.CHANNEL) {
                ChannelItem channelItem = contentData.getChannelData();
                String network = "";
                String mediaId = "";
                if(channelItem != null) {
                    mediaClass = channelItem.getMediaClass();
                    network = channelItem.getNetwork();
                    mediaId = channelItem.getMediaId();
                }
                else if(contentData.getTile() != null){
                    Tile tile = contentData.getTile();
                    mediaClass = tile.media_class;
                    network = tile.network;
                }
                // The channel name comes from the content title, not from the channel item.
                channelName = contentData.getTitle();
                contentInfo.mediaID(mediaId).contentNetwork(network);
            }
            else {
                // For a program, the program id is the content id, and its network comes from
                // provider networks when there are any, else from the channel.
                contentInfo.programID(contentData.getId());
                if(contentData.getProgramData() != null) {
                    contentInfo.sharedRefID(StringUtils.isValid(contentData.getProgramData().shared_ref_id)? contentData.getProgramData().shared_ref_id: "mobi:" + contentData.getProgramData().id);

                    ChannelItem channel = AppManager.getModels().getEpgDataLoader().getChannel(contentData.getProgramData().channel_id);
                    String network = null;
                    if(contentData.getProgramData().provider_networks.size() > 0) {
                        network = StringUtils.listToCSV(contentData.getProgramData().provider_networks);
                    }
                    else if(channel != null) {
                        network = channel.getNetwork();
                    }

                    contentInfo.contentNetwork(network)
                            .genreList(StringUtils.listToCSV(contentData.getProgramData().genre_list));

                    if(channel != null){
                        channelName = channel.getName();
                    }
                }
            }

            // Live content always reports the duration as "0".
            contentInfo.seriesName(contentData.getSeriesName())
                    .seriesID(contentData.getSeriesId())
                    .liveChannelName(channelName)
                    .contentDuration("0");
        }
        // mediaClass stays empty on the shared-ref, series-recording, VOD and program paths, so
        // those get the default host here.
        contentInfo.contentOrderingSource(contentType)
                .contentHost(mapMediaClassName(mediaClass));
    }

    /**
     * This event is fired when a significant external auth event occurs related to user authentication.
     */
    public static void logExternalAuthEvent(final String eventCategory, final String authCategory) {
        if (enabled) {
            // Shared by sign-in and sign-out under the External Auth category.
            HitBuilders.EventBuilder externalAuthEvent = createEvent("External Auth", eventCategory).setLabel(authCategory);

            deviceInfo.addInfo(externalAuthEvent);
            appInfo.addInfo(externalAuthEvent);
            userInfo.addInfo(externalAuthEvent);

            tracker.send(externalAuthEvent.build());
        }
        else {
            AppLogger.getLog().w(TAG, "Analytics not enabled");
        }
    }

    public static void fillContentInfo(ContentData contentData) {
        // Builds the info with an empty ordering source and then replaces the host using the VOD
        // media class when VOD data exists.
        fillContentInfo(contentData, "");
        if((contentData.getVodData() != null)){
            String mediaClass = contentData.getVodData().media_class;
            contentInfo.contentHost(mapMediaClassName(mediaClass));
        }
    }

    /**
     * Fill recording info if it is series recording
     * @param recording
     * @param recordingId
     * @param recordingChannels
     */
    public static void fillContentInfo(SeriesRecording recording, String recordingId, String recordingChannels) {
        // A null recording leaves contentInfo untouched.
        if(recording == null) {
            return;
        }

        // general fill
        AnalyticsTracker.fillContentInfo(ContentDataMapper.fromSeriesRecording(recording), "");
        // series recording info
        contentInfo.seriesRecording(String.valueOf(true));
        // The recording id and channels are written only when valid, so invalid values do not
        // clear the ones the general fill set.
        if(StringUtils.isValid(recordingId)) {
            contentInfo.recordingId(recordingId);
        }
        if(StringUtils.isValid(recordingChannels)) {
            contentInfo.recordingChannels(recordingChannels);
        }
        // The post-roll duration is copied as it is into the recording extra-time field.
        contentInfo.recordingExtraTime(recording.post_roll_duration);
        // Repeat recording allowed gives "All"; otherwise "New Only".
        contentInfo.recordingEpisodes(recording.allow_repeat_recording ? "All" : "New Only");
    }

    /**
     * This is the general method to set content info for recording logging
     * @param id recordingID, it's type specified in recording info
     * @param seriesRecording is it series recording
     * @param type type of recording, individual program or series
     */
    public static void fillContentInfo(String id, boolean seriesRecording, String type) {
        // Passes an empty ref id, which the four-argument version skips.
        fillContentInfo(id, seriesRecording, type, "");
    }

    public static void fillContentInfo(String id, boolean seriesRecording, String type, String refId) {
        // Unlike the other fillContentInfo overloads, this one does not reset; it layers recording
        // fields onto the current contentInfo, which must not be null.
        if(StringUtils.isValid(id)) {
            contentInfo.recordingId(id);
        }
        if(StringUtils.isValid(type)) {
            contentInfo.recordingType(type);
        }
        if(StringUtils.isValid(refId)) {
            contentInfo.sharedRefID(refId);
        }
        // Always marks the content live, overwriting any VOD type set earlier.
        contentInfo.seriesRecording(String.valueOf(seriesRecording))
                .contentType("LIVE");
    }

    /**
     * Fill recording info if it is single program recording
     * @param recording
     * @param type
     */
    public static void fillContentInfo(Recording recording, String type) {
        // general fill
        ContentData cd = ContentDataMapper.fromIndividualRecording(recording);
        // The mapped content data goes through the general fill with an empty ordering source.
        AnalyticsTracker.fillContentInfo(cd, "");

        // separate recording info
        if(StringUtils.isValid(cd.getId())) {
            contentInfo.recordingId(cd.getId());
        }

        // The shared ref falls back to "mobi:" plus the program id, so program 55 gives "mobi:55".
        contentInfo.sharedRefID(StringUtils.isEmpty(recording.shared_ref_id) ? "mobi:" + recording.program_id : recording.shared_ref_id);
        // The series flag is true only if RecordingUtils reports a series recording set for the
        // content's series id.
        contentInfo.seriesRecording(String.valueOf(RecordingUtils.INSTANCE.isSeriesRecordingSet(cd.getSeriesId())));
        if(StringUtils.isValid(type)) {
            contentInfo.recordingType(type);
        }
        // The asset type is forced to "channel", replacing whatever type the general fill set.
        contentInfo.contentAssetType("channel");
    }
}
