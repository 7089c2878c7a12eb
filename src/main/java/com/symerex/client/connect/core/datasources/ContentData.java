package com.symerex.client.connect.core.datasources;

import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.rest.data.ImageData;
import com.symerex.client.rest.data.OfferInfo;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.SeriesData;
import com.symerex.client.rest.data.SeriesRecording;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.rest.data.sharedref.HintedAssetRef;
import com.symerex.client.rest.data.sharedref.SharedRefBaseObject;

import java.util.List;

import metadata.format.MetadataFormatter;

import app.epg.ChannelItem;
import app.tile.ActionButtonTile;
import app.tile.TileDetails;
import app.util.TimeUtils;
import app.vending.offer.OfferPurchase;
import com.symerex.client.vending.VendingManager;
import com.symerex.client.connect.core.aggregator.rest.Tile;

/**
 * One item of a content list (a tile, a row entry, a search hit): the fields that draw it and the
 * model object behind it. Built by app.datasource.ContentDataMapper.
 */
public class ContentData {

    public enum Type {
        PROGRAM, INDIVIDUAL_RECORDING, CHANNEL, SERIES, EXTERNAL, SHARED_REF, SHARED_REF_SEARCH_HIT,
        SERIES_RECORDING, NETWORK, VOD, OFFER, ACTION_BUTTON, SERVICE, SERIES_GROUP, UNKNOWN,
        SHOW_EPISODE, SHARED_NHV2, SHARED, SERIES_EPISODE, SCHEDULED_PROGRAM, RECORDING_GROUP,
        PLAYLIST, ON_DEMAND, NETWORK_VOD, NETWORK_PVR, NETWORK_LIVE, LSVOD_ITEM, HEADER
    }

    public enum ContentType {
        MOVIE, EPISODE, SEGMENT, MUSIC, CLIP, UNKNOWN, Sports
    }

    public String id;
    public String title;
    public Type type;
    public ContentType contentType;
    public String refType;
    public String thumbnailId;
    public String thumbnailFormat;
    public String networkName;
    public String seriesId;
    public String seriesName;
    public String emFormat;
    public String audioLang;
    public String metadataRootId;
    public String year;
    public List<String> skuIds;
    public List<String> providerNetworks;
    public List<String> category;
    public long duration;
    public long runtime;
    public long startOfAvailability;
    public boolean isCatchup;
    /** The tile details of a SERVICE item or the button of an ACTION_BUTTON item. */
    public Object externalTileData;
    /** The source that delivered the item. */
    public ContentDataSource.Type sourceType;
    /** The playable assets of a shared ref. */
    public List<ContentData> assetContents;
    public List<ImageData> images;
    public ProgramData programData;
    public SeriesData seriesData;
    public Recording recording;
    public SeriesRecording seriesRecording;
    public VideoOnDemandData vodData;
    /** A SharedRef, or a SharedRefSearchHit whose assets are kept in sharedRefAssets. */
    public SharedRefBaseObject sharedRef;
    public List<HintedAssetRef> sharedRefAssets;
    public Tile tile;
    /** The channel of a CHANNEL item. */
    public ChannelItem channelItem;
    /** The offer of an OFFER item. */
    public OfferPurchase offerPurchase;
    /** The program and session of a Local Now channel. */
    public String programTitle;
    public String programDescription;
    public String experienceId;
    public String sessionId;
    public String network;

    /** Program ids of placeholder programs where the guide has no data start with this. */
    private static final String TBA_ID_PREFIX = "_tba_";

    /** The channel of the item's program, or null when it has none. */
    public static String extractChannelId(ContentData data) {
        return data == null ? null : data.getChannelId();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getRefType() {
        return refType;
    }

    public String getThumbnailId() {
        return thumbnailId;
    }

    public String getThumbnailFormat() {
        return thumbnailFormat;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getEmFormat() {
        return emFormat;
    }

    public String getLanguageCode() {
        return audioLang;
    }

    public String getYear() {
        return year;
    }

    public List<String> getSkuIds() {
        return skuIds;
    }

    public List<String> getProviderNetworks() {
        return providerNetworks;
    }

    public List<String> getCatList() {
        return category;
    }

    public Long getDuration() {
        return duration;
    }

    public long getRunTime() {
        return runtime;
    }

    public long getStartOfAvailability() {
        return startOfAvailability;
    }

    public ContentDataSource.Type getDataSourceType() {
        return sourceType;
    }

    public void setDataSourceType(ContentDataSource.Type sourceType) {
        this.sourceType = sourceType;
    }

    public List<ContentData> getSharedRefAssets() {
        return assetContents;
    }

    public List<ImageData> getImages() {
        return images;
    }

    public ProgramData getProgramData() {
        return programData;
    }

    public SeriesData getSeriesData() {
        return seriesData;
    }

    public Recording getRecordingData() {
        return recording;
    }

    public SeriesRecording getSeriesRecordingData() {
        return seriesRecording;
    }

    public VideoOnDemandData getVodData() {
        return vodData;
    }

    public SharedRefBaseObject getSharedRefData() {
        return sharedRef;
    }

    public List<HintedAssetRef> getSharedRefSearchHitsAssets() {
        return sharedRefAssets;
    }

    public Tile getTile() {
        return tile;
    }

    public ActionButtonTile getActionButtonTile() {
        return externalTileData instanceof ActionButtonTile ? (ActionButtonTile) externalTileData : null;
    }

    public TileDetails getService() {
        return externalTileData instanceof TileDetails ? (TileDetails) externalTileData : null;
    }

    /** The offers that sell the item, from its VOD, program, series or channel; null without any. */
    public List<OfferInfo> getOffers() {
        if (vodData != null) {
            return vodData.offers;
        }
        if (programData != null) {
            return programData.offers;
        }
        if (seriesData != null) {
            return seriesData.offers;
        }
        return channelItem != null && channelItem.getData() != null ? channelItem.getData().offers : null;
    }

    /**
     * The offer of an OFFER item; for other items the vending record of one of its offers, a
     * purchased one first. Null when there is none.
     */
    public OfferPurchase getOffer() {
        if (offerPurchase != null) {
            return offerPurchase;
        }
        OfferPurchase first = null;
        List<OfferInfo> offers = getOffers();
        if (offers != null) {
            for (OfferInfo offer : offers) {
                OfferPurchase purchase = VendingManager.getInstance().getOffer(offer.offer_id);
                if (purchase != null && purchase.isPurchased()) {
                    return purchase;
                }
                if (first == null) {
                    first = purchase;
                }
            }
        }
        return first;
    }

    /** How the item plays: a recording (catch-up included), a channel or program live, an external app, else on demand. */
    public MediaConstants.MEDIA_TYPE getMediaType() {
        if (type == Type.INDIVIDUAL_RECORDING || type == Type.RECORDING_GROUP || type == Type.NETWORK_PVR
            || (isCatchup && recording != null)) {
            return MediaConstants.MEDIA_TYPE.RECORDING;
        }
        if (type == Type.CHANNEL || type == Type.PROGRAM || type == Type.SCHEDULED_PROGRAM || type == Type.NETWORK_LIVE) {
            return MediaConstants.MEDIA_TYPE.LIVE;
        }
        if (type == Type.EXTERNAL) {
            return MediaConstants.MEDIA_TYPE.EXTERNAL_URL;
        }
        return MediaConstants.MEDIA_TYPE.VOD;
    }

    public String getChannelId() {
        if (type == Type.CHANNEL) {
            return id;
        }
        if (programData != null) {
            return programData.channel_id;
        }
        return recording != null ? recording.channel_id : null;
    }

    /** The channel of a channel item, or null for other items. */
    public ChannelItem getChannelData() {
        return channelItem;
    }

    /** True when the item carries something to play: a VOD, program, recording or channel. */
    public boolean isPlayable() {
        return vodData != null || programData != null || recording != null || channelItem != null;
    }

    /** The id of the shared ref that groups this asset with its copies, if any. */
    public String getSharedId() {
        if (type == Type.SHARED_REF) {
            return id; // the shared ref itself
        }
        if (vodData != null) {
            return vodData.shared_ref_id;
        }
        if (recording != null) {
            return recording.shared_ref_id;
        }
        return programData != null ? programData.shared_ref_id : tile != null ? tile.shared_ref_id : null;
    }

    /** Start of the item's program in seconds, 0 when it has none. */
    public long getProgramStartTime() {
        return programData != null ? programData.start_time : 0L;
    }

    public long getProgramEndTime() {
        return programData != null ? programData.end_time : 0L;
    }

    public boolean isTbaProgram() {
        return programData != null && programData.id != null && programData.id.startsWith(TBA_ID_PREFIX);
    }

    public boolean isLiveProgram() {
        long now = TimeUtils.getCurrentTimeSeconds();
        return programData != null && programData.start_time <= now && now < programData.end_time;
    }

    public boolean isFutureProgram() {
        return programData != null && programData.start_time > TimeUtils.getCurrentTimeSeconds();
    }

    public boolean isPastProgram() {
        return programData != null && programData.end_time > 0
               && programData.end_time <= TimeUtils.getCurrentTimeSeconds();
    }

    public boolean isCatchupProgram() {
        return programData != null && programData.is_catchup_enabled;
    }

    public boolean isStartoverProgram() {
        return programData != null && programData.is_startover_enabled;
    }

    public boolean isPastProgramWithCatchup() {
        return isPastProgram() && isCatchupProgram();
    }

    public boolean isPastProgramWithoutCatchup() {
        return isPastProgram() && !isCatchupProgram();
    }

    /** Whether playback of the item may seek back to the program's start. */
    public boolean canContentSeekToStart() {
        return isStartoverProgram() || isCatchupProgram();
    }

    /** A channel, or a program that is on the air now. */
    public boolean representsLiveProgram() {
        return type == Type.CHANNEL || (type == Type.PROGRAM && isLiveProgram());
    }

    /** Live itself, or a shared ref with a live asset. */
    public boolean representsOrHasLiveProgram() {
        if (representsLiveProgram()) {
            return true;
        }
        if (assetContents != null) {
            for (ContentData asset : assetContents) {
                if (asset != null && asset.representsLiveProgram()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isVod() {
        return type == Type.VOD;
    }

    public boolean isRecording() {
        return type == Type.INDIVIDUAL_RECORDING;
    }

    public boolean isCatchupRecording() {
        return isCatchup && type == Type.INDIVIDUAL_RECORDING;
    }

    /**
     * The display lines of this item, in the order of its type's format in the client config
     * ("module_metadata_formats"), padded with empty lines.
     */
    public List<String> formatMetadata() {
        return MetadataFormatter.formatContentData(this);
    }
}
