package com.symerex.client.connect.core.datasources;

import java.util.List;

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
        MOVIE, EPISODE, SEGMENT, MUSIC, CLIP, UNKNOWN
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

    public boolean isVod() {
        return type == Type.VOD;
    }

    public boolean isRecording() {
        return type == Type.INDIVIDUAL_RECORDING;
    }

    public boolean isCatchupRecording() {
        return isCatchup && type == Type.INDIVIDUAL_RECORDING;
    }
}
