/*
 * Holds one video-on-demand catalogue entry as a flat set of public fields. Gson fills it from
 * JSON using the keys named in each @SerializedName, and Android can pass it between components as
 * a Parcelable. Each of the 36 fields has a getter, a setter and a chainable method of the same
 * name that returns this, and each list field also has an add...Item method that appends to the
 * list it currently holds. equals, hashCode, toString, writeToParcel and the Parcel constructor
 * each go through the same 36 fields, so a new field has to be added to all five. The Parcel
 * constructor must read values in exactly the order writeToParcel writes them, because a Parcel
 * carries no field names.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Vod Non Shared
 */
@ApiModel(description = "Vod Non Shared")
public class VodNonShared implements Parcelable {

    /**
     * Android finds this static field by the name CREATOR when it rebuilds instances from a
     * Parcel. createFromParcel passes the Parcel to the VodNonShared(Parcel) constructor, which
     * reads the fields back in the order they were written.
     */
    public static final Creator<VodNonShared> CREATOR = new Creator<VodNonShared>() {
        @Override
        public VodNonShared createFromParcel(Parcel in) {
            return new VodNonShared(in);
        }

        // The framework calls newArray when it unmarshals arrays of this type, then fills the
        // slots itself.
        @Override
        public VodNonShared[] newArray(int size) {
            // Only allocates a typed array with every slot null, so a size of 3 gives three nulls
            // and no objects.
            return new VodNonShared[size];
        }
    };
    /**
     * Every String field starts as an empty string and every Long or Integer field starts at zero.
     * A new object therefore returns no null from a getter until something stores one. Gson builds
     * objects through the no-argument constructor, so a key missing from the JSON keeps these
     * starting values.
     */
    @SerializedName("id")
    public String id = "";
    @SerializedName("name")
    public String name = "";
    @SerializedName("sub_title")
    public String subTitle = "";
    @SerializedName("description")
    public String description = "";
    @SerializedName("key")
    public String key = "";
    @SerializedName("rowKey")
    public String rowKey = "";
    /**
     * The Long time fields are boxed, so they can hold null after a JSON null, a setter call or a
     * Parcel round trip of null. Unboxing such a null into a long throws NullPointerException.
     */
    @SerializedName("createDateTime")
    public Long createDateTime = 0L;
    @SerializedName("lastModifiedDateTime")
    public Long lastModifiedDateTime = 0L;
    @SerializedName("type")
    public String type = "";
    /**
     * sharedRefId maps to the JSON key shared_ref_id. Like the other String fields, it stays an
     * empty string if the key is absent.
     */
    @SerializedName("shared_ref_id")
    public String sharedRefId = "";
    @SerializedName("title_lang")
    public String titleLang = "";
    @SerializedName("description_lang")
    public String descriptionLang = "";
    @SerializedName("audio_lang")
    public String audioLang = "";
    @SerializedName("child_protection_rating")
    public String childProtectionRating = "";
    /**
     * List fields start as empty ArrayLists so the add...Item methods can append straight away on
     * a newly built object.
     */
    @SerializedName("offers")
    public List<Offer> offers = new ArrayList<Offer>();
    @SerializedName("sku_ids")
    public List<String> skuIds = new ArrayList<String>();
    @SerializedName("drm_rights")
    public List<String> drmRights = new ArrayList<String>();
    @SerializedName("regions")
    public List<String> regions = new ArrayList<String>();
    @SerializedName("media_class")
    public String mediaClass = "";
    @SerializedName("media_id")
    public String mediaId = "";
    @SerializedName("external_url")
    public String externalUrl = "";
    /**
     * duration is a boxed Integer and follows the same null rules as the Long fields.
     */
    @SerializedName("duration")
    public Integer duration = 0;
    @SerializedName("media_aspect_ratio")
    public String mediaAspectRatio = "";
    /**
     * The Java field is named medias, but Gson reads and writes it under the key media.
     */
    @SerializedName("media")
    public List<MediaArtifact> medias = new ArrayList<MediaArtifact>();
    @SerializedName("provider_id")
    public String providerId = "";
    @SerializedName("provider_name")
    public String providerName = "";
    @SerializedName("provider_networks")
    public List<String> providerNetworks = new ArrayList<String>();
    /**
     * expires, startOfAvailability and uploadDate all start at 0L, so zero is what a caller sees
     * when the JSON omitted them.
     */
    @SerializedName("expires")
    public Long expires = 0L;
    @SerializedName("start_of_availability")
    public Long startOfAvailability = 0L;
    @SerializedName("upload_date")
    public Long uploadDate = 0L;
    /**
     * The JSON key audio_languages_list fills a field named audioLanguagesLists, and only the key
     * matters to Gson.
     */
    @SerializedName("audio_languages_list")
    public List<String> audioLanguagesLists = new ArrayList<String>();
    /**
     * extendedMetadataAttributes is read and written under the singular key
     * extended_metadata_attribute.
     */
    @SerializedName("extended_metadata_attribute")
    public List<ExtendedMetadataAttribute> extendedMetadataAttributes = new ArrayList<ExtendedMetadataAttribute>();
    @SerializedName("playback_restrictions")
    public List<String> playbackRestrictions = new ArrayList<String>();
    /**
     * thumbnailId is an empty string on a new object, not null, unless Gson or a setter stores
     * null. A caller testing for a missing thumbnail should therefore check both.
     */
    @SerializedName("thumbnail_id")
    public String thumbnailId = "";
    @SerializedName("thumbnail_formats")
    public List<String> thumbnailFormats = new ArrayList<String>();
    @SerializedName("images")
    public List<Image> images = new ArrayList<Image>();

    /**
     * Gson uses this constructor, as do callers building an object with the chainable methods. All
     * fields keep their initializer values until set.
     */
    public VodNonShared() {
    }

    /**
     * Get id
     * @return id
     */
    @ApiModelProperty("ID of the object")
    public String getId() {
        // Returns the stored reference as it is, null included. No default is substituted here.
        return id;
    }

    /**
     * Accepts and stores null. equals and hashCode handle null through Objects.equals and
     * Objects.hash.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Chainable form of setId that returns this object. For example, new
     * VodNonShared().id("v1").name("Film") leaves id as v1 and name as Film on one instance.
     */
    public VodNonShared id(String id) {
        this.id = id;
        return this;
    }

    /**
     * Get name
     * @return name
     */
    @ApiModelProperty("Name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same chaining pattern as id: it changes this object in place and does not make a copy.
     */
    public VodNonShared name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Get subTitle
     * @return subTitle
     */
    @ApiModelProperty("String value representing the sub-title")
    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public VodNonShared subTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    /**
     * Get description
     * @return description
     */
    @ApiModelProperty("Description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public VodNonShared description(String description) {
        this.description = description;
        return this;
    }

    /**
     * Get key
     * @return key
     */
    @ApiModelProperty("Key")
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public VodNonShared key(String key) {
        this.key = key;
        return this;
    }

    /**
     * Get rowKey
     * @return rowKey
     */
    @ApiModelProperty("Rowkey")
    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public VodNonShared rowKey(String rowKey) {
        this.rowKey = rowKey;
        return this;
    }

    /**
     * Get createDateTime
     * @return createDateTime
     */
    @ApiModelProperty("Creation data time")
    public Long getCreateDateTime() {
        // Returns the boxed value, so a caller assigning it to a long must first handle the null
        // case.
        return createDateTime;
    }

    public void setCreateDateTime(Long createDateTime) {
        this.createDateTime = createDateTime;
    }

    /**
     * Passing null stores null, not zero.
     */
    public VodNonShared createDateTime(Long createDateTime) {
        this.createDateTime = createDateTime;
        return this;
    }

    /**
     * Get lastModifiedDateTime
     * @return lastModifiedDateTime
     */
    @ApiModelProperty("Last modified date time")
    public Long getLastModifiedDateTime() {
        return lastModifiedDateTime;
    }

    public void setLastModifiedDateTime(Long lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
    }

    public VodNonShared lastModifiedDateTime(Long lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
        return this;
    }

    /**
     * Get type
     * @return type
     */
    @ApiModelProperty("type of the asset")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public VodNonShared type(String type) {
        this.type = type;
        return this;
    }

    /**
     * Get sharedRefId
     * @return sharedRefId
     */
    @ApiModelProperty("Shared Ref ID")
    public String getSharedRefId() {
        return sharedRefId;
    }

    public void setSharedRefId(String sharedRefId) {
        this.sharedRefId = sharedRefId;
    }

    public VodNonShared sharedRefId(String sharedRefId) {
        this.sharedRefId = sharedRefId;
        return this;
    }

    /**
     * Get titleLang
     * @return titleLang
     */
    @ApiModelProperty("Title language")
    public String getTitleLang() {
        return titleLang;
    }

    public void setTitleLang(String titleLang) {
        this.titleLang = titleLang;
    }

    public VodNonShared titleLang(String titleLang) {
        this.titleLang = titleLang;
        return this;
    }

    /**
     * Get descriptionLang
     * @return descriptionLang
     */
    @ApiModelProperty("Description language")
    public String getDescriptionLang() {
        return descriptionLang;
    }

    public void setDescriptionLang(String descriptionLang) {
        this.descriptionLang = descriptionLang;
    }

    public VodNonShared descriptionLang(String descriptionLang) {
        this.descriptionLang = descriptionLang;
        return this;
    }

    /**
     * Get audioLang
     * @return audioLang
     */
    @ApiModelProperty("Audio language")
    public String getAudioLang() {
        return audioLang;
    }

    public void setAudioLang(String audioLang) {
        this.audioLang = audioLang;
    }

    public VodNonShared audioLang(String audioLang) {
        this.audioLang = audioLang;
        return this;
    }

    /**
     * Get childProtectionRating
     * @return childProtectionRating
     */
    @ApiModelProperty("Child Protection Rating")
    public String getChildProtectionRating() {
        return childProtectionRating;
    }

    public void setChildProtectionRating(String childProtectionRating) {
        this.childProtectionRating = childProtectionRating;
    }

    public VodNonShared childProtectionRating(String childProtectionRating) {
        this.childProtectionRating = childProtectionRating;
        return this;
    }

    /**
     * Get offers
     * @return offers
     */
    @ApiModelProperty(required = true, value = "An array of offers")
    public List<Offer> getOffers() {
        // Returns the live list, not a copy. Adding to or clearing the returned list changes this
        // object, its equals result and its hash code.
        return offers;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list show up here. A null argument is stored as well.
     */
    public void setOffers(List<Offer> offers) {
        this.offers = offers;
    }

    /**
     * Like setOffers, this keeps the caller's list itself. Chaining offers(list).addOffersItem(x)
     * therefore also adds x to the caller's list.
     */
    public VodNonShared offers(List<Offer> offers) {
        this.offers = offers;
        return this;
    }

    /**
     * Appends to whatever list offers holds now. After setOffers(null), or a Parcel that carried
     * null, this throws NullPointerException. If the held list is unmodifiable, the add throws
     * UnsupportedOperationException.
     */
    public VodNonShared addOffersItem(Offer offersItem) {
        this.offers.add(offersItem);
        return this;
    }

    /**
     * Get skuIds
     * @return skuIds
     */
    @ApiModelProperty(required = true, value = "An array of SKU IDs")
    public List<String> getSkuIds() {
        return skuIds;
    }

    public void setSkuIds(List<String> skuIds) {
        this.skuIds = skuIds;
    }

    public VodNonShared skuIds(List<String> skuIds) {
        this.skuIds = skuIds;
        return this;
    }

    /**
     * Duplicates are kept: adding the same SKU id twice leaves two equal entries, and equals
     * compares them by position.
     */
    public VodNonShared addSkuIdsItem(String skuIdsItem) {
        this.skuIds.add(skuIdsItem);
        return this;
    }

    /**
     * Get drmRights
     * @return drmRights
     */
    @ApiModelProperty(required = true, value = "DRM rights associated with the VoD for the requested VID")
    public List<String> getDrmRights() {
        return drmRights;
    }

    public void setDrmRights(List<String> drmRights) {
        this.drmRights = drmRights;
    }

    public VodNonShared drmRights(List<String> drmRights) {
        this.drmRights = drmRights;
        return this;
    }

    /**
     * Appends one entry and returns this. It needs drmRights to be non-null, just as addOffersItem
     * needs offers.
     */
    public VodNonShared addDrmRightsItem(String drmRightsItem) {
        this.drmRights.add(drmRightsItem);
        return this;
    }

    /**
     * Get regions
     * @return regions
     */
    @ApiModelProperty(required = true, value = "List of regions")
    public List<String> getRegions() {
        return regions;
    }

    public void setRegions(List<String> regions) {
        this.regions = regions;
    }

    public VodNonShared regions(List<String> regions) {
        this.regions = regions;
        return this;
    }

    /**
     * Appends to the current regions list and returns this so further calls can be chained.
     */
    public VodNonShared addRegionsItem(String regionsItem) {
        this.regions.add(regionsItem);
        return this;
    }

    /**
     * Get mediaClass
     * @return mediaClass
     */
    @ApiModelProperty("tv, vod, radio, aod")
    public String getMediaClass() {
        return mediaClass;
    }

    public void setMediaClass(String mediaClass) {
        this.mediaClass = mediaClass;
    }

    public VodNonShared mediaClass(String mediaClass) {
        this.mediaClass = mediaClass;
        return this;
    }

    /**
     * Get mediaId
     * @return mediaId
     */
    @ApiModelProperty("MediaId of the inventory item")
    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public VodNonShared mediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    /**
     * Get externalUrl
     * @return externalUrl
     */
    @ApiModelProperty("External URL")
    public String getExternalUrl() {
        return externalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public VodNonShared externalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
        return this;
    }

    /**
     * Get duration
     * @return duration
     */
    @ApiModelProperty("Duration")
    public Integer getDuration() {
        // May return null after a JSON null or a Parcel round trip of null, even though the field
        // starts at 0.
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public VodNonShared duration(Integer duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Get mediaAspectRatio
     * @return mediaAspectRatio
     */
    @ApiModelProperty("Resolution of the VOD clip")
    public String getMediaAspectRatio() {
        return mediaAspectRatio;
    }

    public void setMediaAspectRatio(String mediaAspectRatio) {
        this.mediaAspectRatio = mediaAspectRatio;
    }

    public VodNonShared mediaAspectRatio(String mediaAspectRatio) {
        this.mediaAspectRatio = mediaAspectRatio;
        return this;
    }

    /**
     * Get medias
     * @return medias
     */
    @ApiModelProperty(required = true, value = "Artifact")
    public List<MediaArtifact> getMedias() {
        return medias;
    }

    public void setMedias(List<MediaArtifact> medias) {
        this.medias = medias;
    }

    /**
     * Replaces the whole media list reference. Items added earlier with addMediasItem are not
     * carried over.
     */
    public VodNonShared medias(List<MediaArtifact> medias) {
        this.medias = medias;
        return this;
    }

    /**
     * Appends to the list stored under the key media. It throws NullPointerException if that list
     * has been set to null.
     */
    public VodNonShared addMediasItem(MediaArtifact mediasItem) {
        this.medias.add(mediasItem);
        return this;
    }

    /**
     * Get providerId
     * @return providerId
     */
    @ApiModelProperty("Provider Id")
    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public VodNonShared providerId(String providerId) {
        this.providerId = providerId;
        return this;
    }

    /**
     * Get providerName
     * @return providerName
     */
    @ApiModelProperty("Provider Name")
    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public VodNonShared providerName(String providerName) {
        this.providerName = providerName;
        return this;
    }

    /**
     * Get providerNetworks
     * @return providerNetworks
     */
    @ApiModelProperty(required = true, value = "An array of provider networks")
    public List<String> getProviderNetworks() {
        return providerNetworks;
    }

    public void setProviderNetworks(List<String> providerNetworks) {
        this.providerNetworks = providerNetworks;
    }

    /**
     * Keeps the given list reference, so the caller and this object share one list.
     */
    public VodNonShared providerNetworks(List<String> providerNetworks) {
        this.providerNetworks = providerNetworks;
        return this;
    }

    /**
     * Appends to providerNetworks and returns this. The list must not be null.
     */
    public VodNonShared addProviderNetworksItem(String providerNetworksItem) {
        this.providerNetworks.add(providerNetworksItem);
        return this;
    }

    /**
     * Get expires
     * @return expires
     */
    @ApiModelProperty("Expires")
    public Long getExpires() {
        return expires;
    }

    public void setExpires(Long expires) {
        this.expires = expires;
    }

    public VodNonShared expires(Long expires) {
        this.expires = expires;
        return this;
    }

    /**
     * Get startOfAvailability
     * @return startOfAvailability
     */
    @ApiModelProperty("Start of availability")
    public Long getStartOfAvailability() {
        return startOfAvailability;
    }

    public void setStartOfAvailability(Long startOfAvailability) {
        this.startOfAvailability = startOfAvailability;
    }

    public VodNonShared startOfAvailability(Long startOfAvailability) {
        this.startOfAvailability = startOfAvailability;
        return this;
    }

    /**
     * Get uploadDate
     * @return uploadDate
     */
    @ApiModelProperty("Date uploaded")
    public Long getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(Long uploadDate) {
        this.uploadDate = uploadDate;
    }

    public VodNonShared uploadDate(Long uploadDate) {
        this.uploadDate = uploadDate;
        return this;
    }

    /**
     * Get audioLanguagesLists
     * @return audioLanguagesLists
     */
    @ApiModelProperty(required = true, value = "Array of audio languages for program")
    public List<String> getAudioLanguagesLists() {
        return audioLanguagesLists;
    }

    public void setAudioLanguagesLists(List<String> audioLanguagesLists) {
        this.audioLanguagesLists = audioLanguagesLists;
    }

    public VodNonShared audioLanguagesLists(List<String> audioLanguagesLists) {
        this.audioLanguagesLists = audioLanguagesLists;
        return this;
    }

    /**
     * Appends one language entry to audioLanguagesLists. Entries keep insertion order, which
     * equals and toString both preserve.
     */
    public VodNonShared addAudioLanguagesListsItem(String audioLanguagesListsItem) {
        this.audioLanguagesLists.add(audioLanguagesListsItem);
        return this;
    }

    /**
     * Get extendedMetadataAttributes
     * @return extendedMetadataAttributes
     */
    @ApiModelProperty(required = true, value = "List of extended metadata attribute")
    public List<ExtendedMetadataAttribute> getExtendedMetadataAttributes() {
        return extendedMetadataAttributes;
    }

    public void setExtendedMetadataAttributes(List<ExtendedMetadataAttribute> extendedMetadataAttributes) {
        this.extendedMetadataAttributes = extendedMetadataAttributes;
    }

    public VodNonShared extendedMetadataAttributes(List<ExtendedMetadataAttribute> extendedMetadataAttributes) {
        this.extendedMetadataAttributes = extendedMetadataAttributes;
        return this;
    }

    /**
     * Appends to extendedMetadataAttributes. The list must be non-null and should hold only
     * ExtendedMetadataAttribute objects, because the Parcel constructor casts it to that element
     * type.
     */
    public VodNonShared addExtendedMetadataAttributesItem(ExtendedMetadataAttribute extendedMetadataAttributesItem) {
        this.extendedMetadataAttributes.add(extendedMetadataAttributesItem);
        return this;
    }

    /**
     * Get playbackRestrictions
     * @return playbackRestrictions
     */
    @ApiModelProperty(required = true, value = "Playback Restrictions for vod")
    public List<String> getPlaybackRestrictions() {
        return playbackRestrictions;
    }

    public void setPlaybackRestrictions(List<String> playbackRestrictions) {
        this.playbackRestrictions = playbackRestrictions;
    }

    public VodNonShared playbackRestrictions(List<String> playbackRestrictions) {
        this.playbackRestrictions = playbackRestrictions;
        return this;
    }

    /**
     * Appends to playbackRestrictions and returns this. Duplicates are allowed.
     */
    public VodNonShared addPlaybackRestrictionsItem(String playbackRestrictionsItem) {
        this.playbackRestrictions.add(playbackRestrictionsItem);
        return this;
    }

    /**
     * Get thumbnailId
     * @return thumbnailId
     */
    @ApiModelProperty("String identifier to retrieve the program thumbnail, or null if no thumbnail is available")
    public String getThumbnailId() {
        return thumbnailId;
    }

    /**
     * Stores the argument as given, so null and an empty string stay distinct values here.
     */
    public void setThumbnailId(String thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    public VodNonShared thumbnailId(String thumbnailId) {
        this.thumbnailId = thumbnailId;
        return this;
    }

    /**
     * Get thumbnailFormats
     * @return thumbnailFormats
     */
    @ApiModelProperty(required = true, value = "Array of supported formats for the thumbnail resource")
    public List<String> getThumbnailFormats() {
        return thumbnailFormats;
    }

    public void setThumbnailFormats(List<String> thumbnailFormats) {
        this.thumbnailFormats = thumbnailFormats;
    }

    public VodNonShared thumbnailFormats(List<String> thumbnailFormats) {
        this.thumbnailFormats = thumbnailFormats;
        return this;
    }

    /**
     * Appends to thumbnailFormats. The list must not be null.
     */
    public VodNonShared addThumbnailFormatsItem(String thumbnailFormatsItem) {
        this.thumbnailFormats.add(thumbnailFormatsItem);
        return this;
    }

    /**
     * Get images
     * @return images
     */
    @ApiModelProperty(required = true, value = "Image")
    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public VodNonShared images(List<Image> images) {
        this.images = images;
        return this;
    }

    /**
     * Appends to images and returns this. The list must not be null.
     */
    public VodNonShared addImagesItem(Image imagesItem) {
        this.images.add(imagesItem);
        return this;
    }


    /**
     * Two objects are equal only when both are exactly VodNonShared and all 36 fields match under
     * Objects.equals, which treats two nulls as equal. Lists compare element by element in order,
     * so [a, b] and [b, a] differ, and an empty string differs from null.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        // Identity shortcut that skips comparing all 36 fields when both references are the same
        // object.
        if (this == o) return true;
        // Comparing classes instead of using instanceof means a subclass instance is never equal
        // to a VodNonShared, which keeps equals symmetric.
        if (o == null || VodNonShared.class != o.getClass()) return false;
        VodNonShared vodNonShared = (VodNonShared) o;
        // The && chain stops at the first field that differs. List fields rely on each element's
        // own equals, such as Offer.equals, for their result.
        return Objects.equals(id, vodNonShared.id) &&
                Objects.equals(name, vodNonShared.name) &&
                Objects.equals(subTitle, vodNonShared.subTitle) &&
                Objects.equals(description, vodNonShared.description) &&
                Objects.equals(key, vodNonShared.key) &&
                Objects.equals(rowKey, vodNonShared.rowKey) &&
                Objects.equals(createDateTime, vodNonShared.createDateTime) &&
                Objects.equals(lastModifiedDateTime, vodNonShared.lastModifiedDateTime) &&
                Objects.equals(type, vodNonShared.type) &&
                Objects.equals(sharedRefId, vodNonShared.sharedRefId) &&
                Objects.equals(titleLang, vodNonShared.titleLang) &&
                Objects.equals(descriptionLang, vodNonShared.descriptionLang) &&
                Objects.equals(audioLang, vodNonShared.audioLang) &&
                Objects.equals(childProtectionRating, vodNonShared.childProtectionRating) &&
                Objects.equals(offers, vodNonShared.offers) &&
                Objects.equals(skuIds, vodNonShared.skuIds) &&
                Objects.equals(drmRights, vodNonShared.drmRights) &&
                Objects.equals(regions, vodNonShared.regions) &&
                Objects.equals(mediaClass, vodNonShared.mediaClass) &&
                Objects.equals(mediaId, vodNonShared.mediaId) &&
                Objects.equals(externalUrl, vodNonShared.externalUrl) &&
                Objects.equals(duration, vodNonShared.duration) &&
                Objects.equals(mediaAspectRatio, vodNonShared.mediaAspectRatio) &&
                Objects.equals(medias, vodNonShared.medias) &&
                Objects.equals(providerId, vodNonShared.providerId) &&
                Objects.equals(providerName, vodNonShared.providerName) &&
                Objects.equals(providerNetworks, vodNonShared.providerNetworks) &&
                Objects.equals(expires, vodNonShared.expires) &&
                Objects.equals(startOfAvailability, vodNonShared.startOfAvailability) &&
                Objects.equals(uploadDate, vodNonShared.uploadDate) &&
                Objects.equals(audioLanguagesLists, vodNonShared.audioLanguagesLists) &&
                Objects.equals(extendedMetadataAttributes, vodNonShared.extendedMetadataAttributes) &&
                Objects.equals(playbackRestrictions, vodNonShared.playbackRestrictions) &&
                Objects.equals(thumbnailId, vodNonShared.thumbnailId) &&
                Objects.equals(thumbnailFormats, vodNonShared.thumbnailFormats) &&
                Objects.equals(images, vodNonShared.images);

    }


    /**
     * Objects.hash combines the same 36 fields into one array hash, so objects that equals calls
     * equal get the same code. All fields and lists are mutable, so changing one after the object
     * is stored as a HashMap key or HashSet member makes it unfindable there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                id, name, subTitle, description, key, rowKey, createDateTime, lastModifiedDateTime, type, sharedRefId
                , titleLang, descriptionLang, audioLang, childProtectionRating, offers, skuIds, drmRights, regions,
                mediaClass
                , mediaId, externalUrl, duration, mediaAspectRatio, medias, providerId, providerName, providerNetworks
                , expires
                , startOfAvailability, uploadDate, audioLanguagesLists, extendedMetadataAttributes, playbackRestrictions
                , thumbnailId
                , thumbnailFormats, images);

    }


    @Override
    public String toString() {
// Builds a multi-line dump with one indented line per field, in declaration order. Each value goes
// through indentValue so that nested multi-line values stay under their field label.
StringBuilder builder = new StringBuilder();
        builder.append("class VodNonShared {\n");
        builder.append("    id: ").append(indentValue(id)).append("\n");
        builder.append("    name: ").append(indentValue(name)).append("\n");
        builder.append("    subTitle: ").append(indentValue(subTitle)).append("\n");
        builder.append("    description: ").append(indentValue(description)).append("\n");
        builder.append("    key: ").append(indentValue(key)).append("\n");
        builder.append("    rowKey: ").append(indentValue(rowKey)).append("\n");
        builder.append("    createDateTime: ").append(indentValue(createDateTime)).append("\n");
        builder.append("    lastModifiedDateTime: ").append(indentValue(lastModifiedDateTime)).append("\n");
        builder.append("    type: ").append(indentValue(type)).append("\n");
        builder.append("    sharedRefId: ").append(indentValue(sharedRefId)).append("\n");
        builder.append("    titleLang: ").append(indentValue(titleLang)).append("\n");
        builder.append("    descriptionLang: ").append(indentValue(descriptionLang)).append("\n");
        builder.append("    audioLang: ").append(indentValue(audioLang)).append("\n");
        builder.append("    childProtectionRating: ").append(indentValue(childProtectionRating)).append("\n");
        // A list prints through List.toString, which uses each element's toString. Multi-line
        // element output is then indented by indentValue.
        builder.append("    offers: ").append(indentValue(offers)).append("\n");
        builder.append("    skuIds: ").append(indentValue(skuIds)).append("\n");
        builder.append("    drmRights: ").append(indentValue(drmRights)).append("\n");
        builder.append("    regions: ").append(indentValue(regions)).append("\n");
        builder.append("    mediaClass: ").append(indentValue(mediaClass)).append("\n");
        builder.append("    mediaId: ").append(indentValue(mediaId)).append("\n");
        builder.append("    externalUrl: ").append(indentValue(externalUrl)).append("\n");
        builder.append("    duration: ").append(indentValue(duration)).append("\n");
        builder.append("    mediaAspectRatio: ").append(indentValue(mediaAspectRatio)).append("\n");
        builder.append("    medias: ").append(indentValue(medias)).append("\n");
        builder.append("    providerId: ").append(indentValue(providerId)).append("\n");
        builder.append("    providerName: ").append(indentValue(providerName)).append("\n");
        builder.append("    providerNetworks: ").append(indentValue(providerNetworks)).append("\n");
        builder.append("    expires: ").append(indentValue(expires)).append("\n");
        builder.append("    startOfAvailability: ").append(indentValue(startOfAvailability)).append("\n");
        builder.append("    uploadDate: ").append(indentValue(uploadDate)).append("\n");
        builder.append("    audioLanguagesLists: ").append(indentValue(audioLanguagesLists)).append("\n");
        builder.append("    extendedMetadataAttributes: ").append(indentValue(extendedMetadataAttributes)).append("\n");
        builder.append("    playbackRestrictions: ").append(indentValue(playbackRestrictions)).append("\n");
        builder.append("    thumbnailId: ").append(indentValue(thumbnailId)).append("\n");
        builder.append("    thumbnailFormats: ").append(indentValue(thumbnailFormats)).append("\n");
        builder.append("    images: ").append(indentValue(images)).append("\n");
        // Closes the block. The returned string has no trailing newline.
        builder.append("}");
        return builder.toString();

    }


    /**
     * Returns the text null for a null value. Otherwise it indents every continuation line of the
     * value's own toString by four spaces, so a value that prints as "a\nb" becomes "a\n    b".
     */
    private String indentValue(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");

    }


    /**
     * Writes each field with Parcel.writeValue, which records a type tag before the value, so
     * nulls, Strings, boxed numbers and Lists can all use one call. The order of these calls is
     * the wire format that the Parcel constructor reads, and flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(subTitle);
        dest.writeValue(description);
        dest.writeValue(key);
        dest.writeValue(rowKey);
        // Boxed Long and Integer fields go through writeValue rather than writeLong or writeInt,
        // so a null is written as a tagged null instead of failing on unboxing.
        dest.writeValue(createDateTime);
        dest.writeValue(lastModifiedDateTime);
        dest.writeValue(type);
        dest.writeValue(sharedRefId);
        dest.writeValue(titleLang);
        dest.writeValue(descriptionLang);
        dest.writeValue(audioLang);
        dest.writeValue(childProtectionRating);
        // writeValue writes a List element by element, again through writeValue. Offer,
        // MediaArtifact, ExtendedMetadataAttribute and Image objects must therefore be of a kind
        // Parcel can marshal, or the call throws at runtime.
        dest.writeValue(offers);
        dest.writeValue(skuIds);
        dest.writeValue(drmRights);
        dest.writeValue(regions);
        dest.writeValue(mediaClass);
        dest.writeValue(mediaId);
        dest.writeValue(externalUrl);
        dest.writeValue(duration);
        dest.writeValue(mediaAspectRatio);
        dest.writeValue(medias);
        dest.writeValue(providerId);
        dest.writeValue(providerName);
        dest.writeValue(providerNetworks);
        dest.writeValue(expires);
        dest.writeValue(startOfAvailability);
        dest.writeValue(uploadDate);
        dest.writeValue(audioLanguagesLists);
        dest.writeValue(extendedMetadataAttributes);
        dest.writeValue(playbackRestrictions);
        dest.writeValue(thumbnailId);
        dest.writeValue(thumbnailFormats);
        // images is written last, so it must also be the last value the Parcel constructor reads.
        dest.writeValue(images);

    }


    /**
     * Returning 0 declares that the flattened form holds no special objects such as file
     * descriptors.
     */
    public int describeContents() {
        return 0;

    }


    /**
     * Field initializers run first and are then overwritten, so every field ends up exactly as
     * written, including null. A Parcel written with another field order or count makes the casts
     * below throw ClassCastException or put values into the wrong fields.
     */
    public VodNonShared(Parcel in) {
        // A null class loader is enough for Strings, boxed numbers and lists of Strings, which
        // Parcel decodes without loading application classes.
        id = (String) in.readValue(null);
        name = (String) in.readValue(null);
        subTitle = (String) in.readValue(null);
        description = (String) in.readValue(null);
        key = (String) in.readValue(null);
        rowKey = (String) in.readValue(null);
        // Comes back as a Long because writeValue tagged it that way. A null that was written
        // comes back as null, not 0L.
        createDateTime = (Long) in.readValue(null);
        lastModifiedDateTime = (Long) in.readValue(null);
        type = (String) in.readValue(null);
        sharedRefId = (String) in.readValue(null);
        titleLang = (String) in.readValue(null);
        descriptionLang = (String) in.readValue(null);
        audioLang = (String) in.readValue(null);
        childProtectionRating = (String) in.readValue(null);
        // Passes Offer's class loader so the Parcel can resolve Offer instances inside the list.
        // The unchecked cast assumes the list holds only Offer objects, and a wrong element fails
        // only when an element is later used as an Offer.
        offers = (List<Offer>) in.readValue(Offer.class.getClassLoader());
        skuIds = (List<String>) in.readValue(null);
        drmRights = (List<String>) in.readValue(null);
        regions = (List<String>) in.readValue(null);
        mediaClass = (String) in.readValue(null);
        mediaId = (String) in.readValue(null);
        externalUrl = (String) in.readValue(null);
        // Casts to Integer to match the tag that writeValue recorded for duration. Reading in a
        // different order would land a String or Long here and throw ClassCastException.
        duration = (Integer) in.readValue(null);
        mediaAspectRatio = (String) in.readValue(null);
        // Uses MediaArtifact's class loader, matching the media list written at the same position
        // by writeToParcel.
        medias = (List<MediaArtifact>) in.readValue(MediaArtifact.class.getClassLoader());
        providerId = (String) in.readValue(null);
        providerName = (String) in.readValue(null);
        providerNetworks = (List<String>) in.readValue(null);
        expires = (Long) in.readValue(null);
        startOfAvailability = (Long) in.readValue(null);
        uploadDate = (Long) in.readValue(null);
        audioLanguagesLists = (List<String>) in.readValue(null);
        // Uses ExtendedMetadataAttribute's class loader so the elements of that list can be
        // rebuilt.
        extendedMetadataAttributes = (List<ExtendedMetadataAttribute>) in.readValue(ExtendedMetadataAttribute.class.getClassLoader());
        playbackRestrictions = (List<String>) in.readValue(null);
        thumbnailId = (String) in.readValue(null);
        thumbnailFormats = (List<String>) in.readValue(null);
        // Reads images last, matching the final writeValue call. Image's class loader lets the
        // Parcel resolve the list elements.
        images = (List<Image>) in.readValue(Image.class.getClassLoader());

    }


}
