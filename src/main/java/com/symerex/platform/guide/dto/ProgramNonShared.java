/*
 * Holds one program's metadata as a mutable bean: text fields, times, flags and lists of nested
 * items. Gson reads and writes it by the JSON keys in the annotations, Swagger annotations
 * describe it, and Android can pass it between components because it is Parcelable. The
 * no-argument constructor gives every field a non-null default. The Parcel constructor and
 * writeToParcel move the forty fields in one fixed order, so the two must stay in step. equals,
 * hashCode and toString each cover all forty fields, so adding a field means updating them, both
 * Parcel methods and the no-argument constructor together.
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
 * Because it implements Parcelable, the object Gson builds from a response can go into an Intent
 * or Bundle. It is rebuilt on the other side through the CREATOR field at the end of the class.
 */
@ApiModel(description = "Program Non Shared")
public class ProgramNonShared implements Parcelable {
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
     * Boxed types can hold null where primitives cannot. The no-argument constructor sets 0L, but
     * setters accept null and a Parcel that carried null restores null, so callers that unbox must
     * check first.
     */
    @SerializedName("createDateTime")
    public Long createDateTime;

    @SerializedName("lastModifiedDateTime")
    public Long lastModifiedDateTime;

    @SerializedName("type")
    public String type;

    @SerializedName("shared_ref_id")
    public String sharedRefId;

    @SerializedName("title_lang")
    public String titleLang;

    @SerializedName("description_lang")
    public String descriptionLang;

    @SerializedName("audio_lang")
    public String audioLang;

    @SerializedName("child_protection_rating")
    public String childProtectionRating;

    @SerializedName("runtime")
    public String runtime;

    @SerializedName("offers")
    public List<Offer> offers;

    @SerializedName("sku_ids")
    public List<String> skuIds;

    @SerializedName("drm_rights")
    public List<String> drmRights;

    @SerializedName("regions")
    public List<String> regions;

    @SerializedName("start_time")
    public Long startTime;

    @SerializedName("end_time")
    public Long endTime;

    @SerializedName("suspension_time")
    public Long suspensionTime;

    /**
     * The only Integer among the numeric fields; the other time and duration values are Long, so
     * mixing them in arithmetic widens to long.
     */
    @SerializedName("duration")
    public Integer duration;

    @SerializedName("is_live")
    public Boolean isLive;

    @SerializedName("is_repeat")
    public Boolean isRepeat;

    @SerializedName("provider_networks")
    public List<String> providerNetworks;

    @SerializedName("channel_id")
    public String channelId;

    @SerializedName("linked_channel_number")
    public Long linkedChannelNumber;

    @SerializedName("is_location_chk_reqd")
    public Boolean isLocationChkReqd;

    @SerializedName("is_catchup_enabled")
    public Boolean isCatchupEnabled;

    @SerializedName("catchup_duration")
    public Long catchupDuration;

    @SerializedName("is_startover_enabled")
    public Boolean isStartoverEnabled;

    @SerializedName("is_timeshift_enabled")
    public Boolean isTimeshiftEnabled;

    @SerializedName("timeshift_duration")
    public Long timeshiftDuration;

    @SerializedName("is_recording_enabled")
    public Boolean isRecordingEnabled;

    /**
     * The JSON key is audio_languages_list in the singular while the Java name is plural; only the
     * key has to match the payload.
     */
    @SerializedName("audio_languages_list")
    public List<String> audioLanguagesLists;

    @SerializedName("extended_metadata_attribute")
    public List<ExtendedMetadataAttribute> extendedMetadataAttributes;

    @SerializedName("thumbnail_id")
    public String thumbnailId;

    @SerializedName("thumbnail_formats")
    public List<String> thumbnailFormats;

    @SerializedName("images")
    public List<Image> images;

    /**
     * Gives every field a non-null default: empty strings, zero for numbers, false for flags and a
     * fresh empty ArrayList for each list. This lets the add*Item methods work at once, and each
     * instance owns its own lists. Gson builds objects through a no-argument constructor when one
     * exists, so JSON keys missing from the input keep these defaults.
     */
    public ProgramNonShared() {
        this.id = "";
        this.name = "";
        this.subTitle = "";
        this.description = "";
        this.key = "";
        this.rowKey = "";
        // Zero, not null, marks an unset time in a default instance, so code reading it cannot
        // tell a real zero from a value that was never supplied.
        this.createDateTime = 0L;
        this.lastModifiedDateTime = 0L;
        this.type = "";
        this.sharedRefId = "";
        this.titleLang = "";
        this.descriptionLang = "";
        this.audioLang = "";
        this.childProtectionRating = "";
        this.runtime = "";
        // Each list gets its own new ArrayList. Sharing one list between fields or objects would
        // make a single add*Item call show up in several places.
        this.offers = new ArrayList<>();
        this.skuIds = new ArrayList<>();
        this.drmRights = new ArrayList<>();
        this.regions = new ArrayList<>();
        this.startTime = 0L;
        this.endTime = 0L;
        this.suspensionTime = 0L;
        this.duration = 0;
        // Every flag starts as false rather than null, so the isIs getters of an untouched default
        // instance never return null.
        this.isLive = false;
        this.isRepeat = false;
        this.providerNetworks = new ArrayList<>();
        this.channelId = "";
        this.linkedChannelNumber = 0L;
        this.isLocationChkReqd = false;
        this.isCatchupEnabled = false;
        this.catchupDuration = 0L;
        this.isStartoverEnabled = false;
        this.isTimeshiftEnabled = false;
        this.timeshiftDuration = 0L;
        this.isRecordingEnabled = false;
        this.audioLanguagesLists = new ArrayList<>();
        this.extendedMetadataAttributes = new ArrayList<>();
        this.thumbnailId = "";
        this.thumbnailFormats = new ArrayList<>();
        this.images = new ArrayList<>();
    }

    /**
     * Rebuilds an instance from data written by writeToParcel, reading one value per field in
     * exactly the same order. A Parcel stores no field names, so reading in another order or
     * skipping a value shifts every later field and usually ends in a ClassCastException. Nulls
     * written by writeValue come back as null, so unlike the no-argument constructor this one can
     * leave any field null.
     */
    public ProgramNonShared(Parcel parcel) {
        // Strings, boxed numbers and booleans are built-in Parcel value types, so no class loader
        // is needed to read them back.
        this.id = (String) parcel.readValue(null);
        this.name = (String) parcel.readValue(null);
        this.subTitle = (String) parcel.readValue(null);
        this.description = (String) parcel.readValue(null);
        this.key = (String) parcel.readValue(null);
        this.rowKey = (String) parcel.readValue(null);
        // The cast must match the boxed type writeValue recorded. A Long written by writeToParcel
        // reads back as a Long, so changing the field's type means changing this cast to match.
        this.createDateTime = (Long) parcel.readValue(null);
        this.lastModifiedDateTime = (Long) parcel.readValue(null);
        this.type = (String) parcel.readValue(null);
        this.sharedRefId = (String) parcel.readValue(null);
        this.titleLang = (String) parcel.readValue(null);
        this.descriptionLang = (String) parcel.readValue(null);
        this.audioLang = (String) parcel.readValue(null);
        this.childProtectionRating = (String) parcel.readValue(null);
        this.runtime = (String) parcel.readValue(null);
        // The Offer class loader is passed so readValue can resolve that class when it rebuilds
        // the list's elements. The cast is unchecked: readValue hands back the list it rebuilt,
        // and the element types are not verified here.
        this.offers = (List<Offer>) parcel.readValue(Offer.class.getClassLoader());
        this.skuIds = (List<String>) parcel.readValue(null);
        this.drmRights = (List<String>) parcel.readValue(null);
        this.regions = (List<String>) parcel.readValue(null);
        this.startTime = (Long) parcel.readValue(null);
        this.endTime = (Long) parcel.readValue(null);
        this.suspensionTime = (Long) parcel.readValue(null);
        // Reads back the Integer that writeToParcel wrote for duration; a Long in this position
        // would fail this cast.
        this.duration = (Integer) parcel.readValue(null);
        this.isLive = (Boolean) parcel.readValue(null);
        this.isRepeat = (Boolean) parcel.readValue(null);
        this.providerNetworks = (List<String>) parcel.readValue(null);
        this.channelId = (String) parcel.readValue(null);
        this.linkedChannelNumber = (Long) parcel.readValue(null);
        this.isLocationChkReqd = (Boolean) parcel.readValue(null);
        this.isCatchupEnabled = (Boolean) parcel.readValue(null);
        this.catchupDuration = (Long) parcel.readValue(null);
        this.isStartoverEnabled = (Boolean) parcel.readValue(null);
        this.isTimeshiftEnabled = (Boolean) parcel.readValue(null);
        this.timeshiftDuration = (Long) parcel.readValue(null);
        this.isRecordingEnabled = (Boolean) parcel.readValue(null);
        this.audioLanguagesLists = (List<String>) parcel.readValue(null);
        // As with offers, the element class's loader lets readValue resolve
        // ExtendedMetadataAttribute items stored in the list.
        this.extendedMetadataAttributes = (List<ExtendedMetadataAttribute>) parcel.readValue(ExtendedMetadataAttribute.class.getClassLoader());
        this.thumbnailId = (String) parcel.readValue(null);
        this.thumbnailFormats = (List<String>) parcel.readValue(null);
        // The last value read, matching the last value written by writeToParcel; the Image class
        // loader serves the same purpose as for offers.
        this.images = (List<Image>) parcel.readValue(Image.class.getClassLoader());
    }

    /**
     * Chained setter: it assigns the value and returns this, so calls can be strung together, as
     * in new ProgramNonShared().id(a).name(b). null is stored as given, with no check.
     */
    public ProgramNonShared id(String id) {
        this.id = id;
        return this;
    }

    /**
     * ID of the object
     *
     * @return id
     **/
    @ApiModelProperty(value = "ID of the object")
    public String getId() {
        return id;
    }

    /**
     * Same effect as id(String) but returns nothing, in the usual bean setter form.
     */
    public void setId(String id) {
        this.id = id;
    }

    public ProgramNonShared name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Name
     *
     * @return name
     **/
    @ApiModelProperty(value = "Name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProgramNonShared subTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    /**
     * String value representing the sub-title
     *
     * @return subTitle
     **/
    @ApiModelProperty(value = "String value representing the sub-title")
    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public ProgramNonShared description(String description) {
        this.description = description;
        return this;
    }

    /**
     * Description
     *
     * @return description
     **/
    @ApiModelProperty(value = "Description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ProgramNonShared key(String key) {
        this.key = key;
        return this;
    }

    /**
     * Key
     *
     * @return key
     **/
    @ApiModelProperty(value = "Key")
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ProgramNonShared rowKey(String rowKey) {
        this.rowKey = rowKey;
        return this;
    }

    /**
     * Rowkey
     *
     * @return rowKey
     **/
    @ApiModelProperty(value = "Rowkey")
    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public ProgramNonShared createDateTime(Long createDateTime) {
        this.createDateTime = createDateTime;
        return this;
    }

    /**
     * Creation data time
     *
     * @return createDateTime
     **/
    @ApiModelProperty(value = "Creation data time")
    public Long getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(Long createDateTime) {
        this.createDateTime = createDateTime;
    }

    public ProgramNonShared lastModifiedDateTime(Long lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
        return this;
    }

    /**
     * Last modified date time
     *
     * @return lastModifiedDateTime
     **/
    @ApiModelProperty(value = "Last modified date time")
    public Long getLastModifiedDateTime() {
        return lastModifiedDateTime;
    }

    public void setLastModifiedDateTime(Long lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
    }

    public ProgramNonShared type(String type) {
        this.type = type;
        return this;
    }

    /**
     * type of the asset
     *
     * @return type
     **/
    @ApiModelProperty(value = "type of the asset")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ProgramNonShared sharedRefId(String sharedRefId) {
        this.sharedRefId = sharedRefId;
        return this;
    }

    /**
     * Shared Ref ID
     *
     * @return sharedRefId
     **/
    @ApiModelProperty(value = "Shared Ref ID")
    public String getSharedRefId() {
        return sharedRefId;
    }

    public void setSharedRefId(String sharedRefId) {
        this.sharedRefId = sharedRefId;
    }

    public ProgramNonShared titleLang(String titleLang) {
        this.titleLang = titleLang;
        return this;
    }

    /**
     * Title language
     *
     * @return titleLang
     **/
    @ApiModelProperty(value = "Title language")
    public String getTitleLang() {
        return titleLang;
    }

    public void setTitleLang(String titleLang) {
        this.titleLang = titleLang;
    }

    public ProgramNonShared descriptionLang(String descriptionLang) {
        this.descriptionLang = descriptionLang;
        return this;
    }

    /**
     * Description language
     *
     * @return descriptionLang
     **/
    @ApiModelProperty(value = "Description language")
    public String getDescriptionLang() {
        return descriptionLang;
    }

    public void setDescriptionLang(String descriptionLang) {
        this.descriptionLang = descriptionLang;
    }

    public ProgramNonShared audioLang(String audioLang) {
        this.audioLang = audioLang;
        return this;
    }

    /**
     * Audio language
     *
     * @return audioLang
     **/
    @ApiModelProperty(value = "Audio language")
    public String getAudioLang() {
        return audioLang;
    }

    public void setAudioLang(String audioLang) {
        this.audioLang = audioLang;
    }

    public ProgramNonShared childProtectionRating(String childProtectionRating) {
        this.childProtectionRating = childProtectionRating;
        return this;
    }

    /**
     * Child Protection Rating
     *
     * @return childProtectionRating
     **/
    @ApiModelProperty(value = "Child Protection Rating")
    public String getChildProtectionRating() {
        return childProtectionRating;
    }

    public void setChildProtectionRating(String childProtectionRating) {
        this.childProtectionRating = childProtectionRating;
    }

    public ProgramNonShared runtime(String runtime) {
        this.runtime = runtime;
        return this;
    }

    /**
     * runtime field under program
     *
     * @return runtime
     **/
    @ApiModelProperty(value = "runtime field under program")
    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later changes made through either
     * reference are seen by both. Passing null here makes the next addOffersItem call throw.
     */
    public ProgramNonShared offers(List<Offer> offers) {
        this.offers = offers;
        return this;
    }

    /**
     * Appends to whatever list is held at the moment. On a default instance that is the
     * constructor's ArrayList. If offers was set to null, this throws NullPointerException; if it
     * was set to a fixed-size or read-only list, the add throws UnsupportedOperationException. An
     * ArrayList accepts duplicates and null items, so neither is rejected.
     */
    public ProgramNonShared addOffersItem(Offer offersItem) {
        this.offers.add(offersItem);
        return this;
    }

    /**
     * An array of offers
     *
     * @return offers
     **/
    @ApiModelProperty(required = true, value = "An array of offers")
    public List<Offer> getOffers() {
        // Returns the stored list itself, so a caller's add or clear changes this object and its
        // equals and hashCode results. The required flag in the annotation only describes the
        // model; nothing in this class rejects a null or empty list.
        return offers;
    }

    public void setOffers(List<Offer> offers) {
        this.offers = offers;
    }

    public ProgramNonShared skuIds(List<String> skuIds) {
        this.skuIds = skuIds;
        return this;
    }

    /**
     * Same append rules as addOffersItem: it fails on a null or unmodifiable list and keeps
     * duplicates.
     */
    public ProgramNonShared addSkuIdsItem(String skuIdsItem) {
        this.skuIds.add(skuIdsItem);
        return this;
    }

    /**
     * An array of SKU IDs
     *
     * @return skuIds
     **/
    @ApiModelProperty(required = true, value = "An array of SKU IDs")
    public List<String> getSkuIds() {
        return skuIds;
    }

    public void setSkuIds(List<String> skuIds) {
        this.skuIds = skuIds;
    }

    public ProgramNonShared drmRights(List<String> drmRights) {
        this.drmRights = drmRights;
        return this;
    }

    /**
     * Same append rules as addOffersItem; the DRM entries are plain strings, with no check on
     * their values.
     */
    public ProgramNonShared addDrmRightsItem(String drmRightsItem) {
        this.drmRights.add(drmRightsItem);
        return this;
    }

    /**
     * DRM rights associated with the VoD for the requested VID
     *
     * @return drmRights
     **/
    @ApiModelProperty(required = true, value = "DRM rights associated with the VoD for the requested VID")
    public List<String> getDrmRights() {
        return drmRights;
    }

    public void setDrmRights(List<String> drmRights) {
        this.drmRights = drmRights;
    }

    public ProgramNonShared regions(List<String> regions) {
        this.regions = regions;
        return this;
    }

    /**
     * Same append rules as addOffersItem.
     */
    public ProgramNonShared addRegionsItem(String regionsItem) {
        this.regions.add(regionsItem);
        return this;
    }

    /**
     * List of regions
     *
     * @return regions
     **/
    @ApiModelProperty(required = true, value = "List of regions")
    public List<String> getRegions() {
        return regions;
    }

    public void setRegions(List<String> regions) {
        this.regions = regions;
    }

    /**
     * Stored as given. Nothing here checks that startTime comes before endTime or that either is
     * non-zero.
     */
    public ProgramNonShared startTime(Long startTime) {
        this.startTime = startTime;
        return this;
    }

    /**
     * The program's start time in UTC (aka GMT), since epoch (January 1, 1970)
     *
     * @return startTime
     **/
    @ApiModelProperty(value = "The program's start time in UTC (aka GMT), since epoch (January 1, 1970)")
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public ProgramNonShared endTime(Long endTime) {
        this.endTime = endTime;
        return this;
    }

    /**
     * The program's end time in UTC (aka GMT), since epoch (January 1, 1970)
     *
     * @return endTime
     **/
    @ApiModelProperty(value = "The program's end time in UTC (aka GMT), since epoch (January 1, 1970)")
    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public ProgramNonShared suspensionTime(Long suspensionTime) {
        this.suspensionTime = suspensionTime;
        return this;
    }

    /**
     * Suspension time for a program based on vid in the request
     *
     * @return suspensionTime
     **/
    @ApiModelProperty(value = "Suspension time for a program based on vid in the request")
    public Long getSuspensionTime() {
        return suspensionTime;
    }

    public void setSuspensionTime(Long suspensionTime) {
        this.suspensionTime = suspensionTime;
    }

    public ProgramNonShared duration(Integer duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Duration
     *
     * @return duration
     **/
    @ApiModelProperty(value = "Duration")
    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     * Accepts null as well as true and false; a null is stored and then parcelled and compared as
     * null.
     */
    public ProgramNonShared isLive(Boolean isLive) {
        this.isLive = isLive;
        return this;
    }

    /**
     * Boolean value indicating if the program is broadcast live (true)
     *
     * @return isLive
     **/
    @ApiModelProperty(value = "Boolean value indicating if the program is broadcast live (true)")
    public Boolean isIsLive() {
        // Returns the boxed Boolean, which can be null after a setter call or after reading a
        // Parcel that held null. Using the result directly in an if statement unboxes it and
        // throws NullPointerException in that case, so Boolean.TRUE.equals(...) is the form that
        // tolerates null.
        return isLive;
    }

    public void setIsLive(Boolean isLive) {
        this.isLive = isLive;
    }

    public ProgramNonShared isRepeat(Boolean isRepeat) {
        this.isRepeat = isRepeat;
        return this;
    }

    /**
     * Set to 'true' if the program is a repeat program.
     *
     * @return isRepeat
     **/
    @ApiModelProperty(value = "Set to 'true' if the program is a repeat program.")
    public Boolean isIsRepeat() {
        return isRepeat;
    }

    public void setIsRepeat(Boolean isRepeat) {
        this.isRepeat = isRepeat;
    }

    public ProgramNonShared providerNetworks(List<String> providerNetworks) {
        this.providerNetworks = providerNetworks;
        return this;
    }

    /**
     * Same append rules as addOffersItem.
     */
    public ProgramNonShared addProviderNetworksItem(String providerNetworksItem) {
        this.providerNetworks.add(providerNetworksItem);
        return this;
    }

    /**
     * An array of provider networks
     *
     * @return providerNetworks
     **/
    @ApiModelProperty(required = true, value = "An array of provider networks")
    public List<String> getProviderNetworks() {
        return providerNetworks;
    }

    public void setProviderNetworks(List<String> providerNetworks) {
        this.providerNetworks = providerNetworks;
    }

    public ProgramNonShared channelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * String identifier that represents a channel
     *
     * @return channelId
     **/
    @ApiModelProperty(value = "String identifier that represents a channel")
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Stored apart from channelId; nothing here ties the two values together or checks that they
     * agree.
     */
    public ProgramNonShared linkedChannelNumber(Long linkedChannelNumber) {
        this.linkedChannelNumber = linkedChannelNumber;
        return this;
    }

    /**
     * Channel Number
     *
     * @return linkedChannelNumber
     **/
    @ApiModelProperty(value = "Channel Number")
    public Long getLinkedChannelNumber() {
        return linkedChannelNumber;
    }

    public void setLinkedChannelNumber(Long linkedChannelNumber) {
        this.linkedChannelNumber = linkedChannelNumber;
    }

    public ProgramNonShared isLocationChkReqd(Boolean isLocationChkReqd) {
        this.isLocationChkReqd = isLocationChkReqd;
        return this;
    }

    /**
     * Flag indicating if location check logic needs to be executed
     *
     * @return isLocationChkReqd
     **/
    @ApiModelProperty(value = "Flag indicating if location check logic needs to be executed")
    public Boolean isIsLocationChkReqd() {
        // As with isIsLive, the result can be null unless the instance came from the no-argument
        // constructor and this flag was never set to null.
        return isLocationChkReqd;
    }

    public void setIsLocationChkReqd(Boolean isLocationChkReqd) {
        this.isLocationChkReqd = isLocationChkReqd;
    }

    public ProgramNonShared isCatchupEnabled(Boolean isCatchupEnabled) {
        this.isCatchupEnabled = isCatchupEnabled;
        return this;
    }

    /**
     * flag for catchup enabled
     *
     * @return isCatchupEnabled
     **/
    @ApiModelProperty(value = "flag for catchup enabled")
    public Boolean isIsCatchupEnabled() {
        return isCatchupEnabled;
    }

    public void setIsCatchupEnabled(Boolean isCatchupEnabled) {
        this.isCatchupEnabled = isCatchupEnabled;
    }

    public ProgramNonShared catchupDuration(Long catchupDuration) {
        this.catchupDuration = catchupDuration;
        return this;
    }

    /**
     * In seconds, the catchup duration allowed for this program
     *
     * @return catchupDuration
     **/
    @ApiModelProperty(value = "In seconds, the catchup duration allowed for this program")
    public Long getCatchupDuration() {
        return catchupDuration;
    }

    public void setCatchupDuration(Long catchupDuration) {
        this.catchupDuration = catchupDuration;
    }

    public ProgramNonShared isStartoverEnabled(Boolean isStartoverEnabled) {
        this.isStartoverEnabled = isStartoverEnabled;
        return this;
    }

    /**
     * flag for startover enabled
     *
     * @return isStartoverEnabled
     **/
    @ApiModelProperty(value = "flag for startover enabled")
    public Boolean isIsStartoverEnabled() {
        return isStartoverEnabled;
    }

    public void setIsStartoverEnabled(Boolean isStartoverEnabled) {
        this.isStartoverEnabled = isStartoverEnabled;
    }

    public ProgramNonShared isTimeshiftEnabled(Boolean isTimeshiftEnabled) {
        this.isTimeshiftEnabled = isTimeshiftEnabled;
        return this;
    }

    /**
     * flag for timeshift enabled
     *
     * @return isTimeshiftEnabled
     **/
    @ApiModelProperty(value = "flag for timeshift enabled")
    public Boolean isIsTimeshiftEnabled() {
        return isTimeshiftEnabled;
    }

    public void setIsTimeshiftEnabled(Boolean isTimeshiftEnabled) {
        this.isTimeshiftEnabled = isTimeshiftEnabled;
    }

    public ProgramNonShared timeshiftDuration(Long timeshiftDuration) {
        this.timeshiftDuration = timeshiftDuration;
        return this;
    }

    /**
     * In seconds, the timeshift duration allowed for this program
     *
     * @return timeshiftDuration
     **/
    @ApiModelProperty(value = "In seconds, the timeshift duration allowed for this program")
    public Long getTimeshiftDuration() {
        return timeshiftDuration;
    }

    public void setTimeshiftDuration(Long timeshiftDuration) {
        this.timeshiftDuration = timeshiftDuration;
    }

    public ProgramNonShared isRecordingEnabled(Boolean isRecordingEnabled) {
        this.isRecordingEnabled = isRecordingEnabled;
        return this;
    }

    /**
     * flag for recording enabled
     *
     * @return isRecordingEnabled
     **/
    @ApiModelProperty(value = "flag for recording enabled")
    public Boolean isIsRecordingEnabled() {
        return isRecordingEnabled;
    }

    public void setIsRecordingEnabled(Boolean isRecordingEnabled) {
        this.isRecordingEnabled = isRecordingEnabled;
    }

    public ProgramNonShared audioLanguagesLists(List<String> audioLanguagesLists) {
        this.audioLanguagesLists = audioLanguagesLists;
        return this;
    }

    /**
     * Same append rules as addOffersItem.
     */
    public ProgramNonShared addAudioLanguagesListsItem(String audioLanguagesListsItem) {
        this.audioLanguagesLists.add(audioLanguagesListsItem);
        return this;
    }

    /**
     * Array of audio languages for program
     *
     * @return audioLanguagesLists
     **/
    @ApiModelProperty(required = true, value = "Array of audio languages for program")
    public List<String> getAudioLanguagesLists() {
        return audioLanguagesLists;
    }

    public void setAudioLanguagesLists(List<String> audioLanguagesLists) {
        this.audioLanguagesLists = audioLanguagesLists;
    }

    public ProgramNonShared extendedMetadataAttributes(List<ExtendedMetadataAttribute> extendedMetadataAttributes) {
        this.extendedMetadataAttributes = extendedMetadataAttributes;
        return this;
    }

    /**
     * Same append rules as addOffersItem.
     */
    public ProgramNonShared addExtendedMetadataAttributesItem(ExtendedMetadataAttribute extendedMetadataAttributesItem) {
        this.extendedMetadataAttributes.add(extendedMetadataAttributesItem);
        return this;
    }

    /**
     * List of extended metadata attribute
     *
     * @return extendedMetadataAttributes
     **/
    @ApiModelProperty(required = true, value = "List of extended metadata attribute")
    public List<ExtendedMetadataAttribute> getExtendedMetadataAttributes() {
        return extendedMetadataAttributes;
    }

    public void setExtendedMetadataAttributes(List<ExtendedMetadataAttribute> extendedMetadataAttributes) {
        this.extendedMetadataAttributes = extendedMetadataAttributes;
    }

    public ProgramNonShared thumbnailId(String thumbnailId) {
        this.thumbnailId = thumbnailId;
        return this;
    }

    /**
     * String identifier to retrieve the program thumbnail, or null if no thumbnail is available
     *
     * @return thumbnailId
     **/
    @ApiModelProperty(value = "String identifier to retrieve the program thumbnail, or null if no thumbnail is available")
    public String getThumbnailId() {
        // A default instance holds an empty string here rather than null, so code testing for an
        // absent thumbnail has to treat both null and empty as absent.
        return thumbnailId;
    }

    public void setThumbnailId(String thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    public ProgramNonShared thumbnailFormats(List<String> thumbnailFormats) {
        this.thumbnailFormats = thumbnailFormats;
        return this;
    }

    public ProgramNonShared addThumbnailFormatsItem(String thumbnailFormatsItem) {
        this.thumbnailFormats.add(thumbnailFormatsItem);
        return this;
    }

    /**
     * Array of supported formats for the thumbnail resource
     *
     * @return thumbnailFormats
     **/
    @ApiModelProperty(required = true, value = "Array of supported formats for the thumbnail resource")
    public List<String> getThumbnailFormats() {
        return thumbnailFormats;
    }

    public void setThumbnailFormats(List<String> thumbnailFormats) {
        this.thumbnailFormats = thumbnailFormats;
    }

    public ProgramNonShared images(List<Image> images) {
        this.images = images;
        return this;
    }

    /**
     * Same append rules as addOffersItem.
     */
    public ProgramNonShared addImagesItem(Image imagesItem) {
        this.images.add(imagesItem);
        return this;
    }

    /**
     * Image
     *
     * @return images
     **/
    @ApiModelProperty(required = true, value = "Image")
    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    /**
     * Two objects are equal only when they are of exactly this class and all forty fields match
     * under Objects.equals, which treats two nulls as equal. List fields compare element by
     * element and in order, so the same offers in a different order make the objects unequal.
     * Element comparison relies on each element type's own equals.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a null argument or any other class, including a
        // subclass, returns false before any field is read.
        if (o == null || ProgramNonShared.class != o.getClass()) {
            return false;
        }
        ProgramNonShared programNonShared = (ProgramNonShared) o;
        // null and the empty string are different values here. For example, a default instance has
        // id "" while one whose id was set to null has id null; Objects.equals("", null) is false,
        // so the two are unequal even if every other field matches.
        return Objects.equals(this.id, programNonShared.id) &&
                Objects.equals(this.name, programNonShared.name) &&
                Objects.equals(this.subTitle, programNonShared.subTitle) &&
                Objects.equals(this.description, programNonShared.description) &&
                Objects.equals(this.key, programNonShared.key) &&
                Objects.equals(this.rowKey, programNonShared.rowKey) &&
                Objects.equals(this.createDateTime, programNonShared.createDateTime) &&
                Objects.equals(this.lastModifiedDateTime, programNonShared.lastModifiedDateTime) &&
                Objects.equals(this.type, programNonShared.type) &&
                Objects.equals(this.sharedRefId, programNonShared.sharedRefId) &&
                Objects.equals(this.titleLang, programNonShared.titleLang) &&
                Objects.equals(this.descriptionLang, programNonShared.descriptionLang) &&
                Objects.equals(this.audioLang, programNonShared.audioLang) &&
                Objects.equals(this.childProtectionRating, programNonShared.childProtectionRating) &&
                Objects.equals(this.runtime, programNonShared.runtime) &&
                Objects.equals(this.offers, programNonShared.offers) &&
                Objects.equals(this.skuIds, programNonShared.skuIds) &&
                Objects.equals(this.drmRights, programNonShared.drmRights) &&
                Objects.equals(this.regions, programNonShared.regions) &&
                Objects.equals(this.startTime, programNonShared.startTime) &&
                Objects.equals(this.endTime, programNonShared.endTime) &&
                Objects.equals(this.suspensionTime, programNonShared.suspensionTime) &&
                Objects.equals(this.duration, programNonShared.duration) &&
                Objects.equals(this.isLive, programNonShared.isLive) &&
                Objects.equals(this.isRepeat, programNonShared.isRepeat) &&
                Objects.equals(this.providerNetworks, programNonShared.providerNetworks) &&
                Objects.equals(this.channelId, programNonShared.channelId) &&
                Objects.equals(this.linkedChannelNumber, programNonShared.linkedChannelNumber) &&
                Objects.equals(this.isLocationChkReqd, programNonShared.isLocationChkReqd) &&
                Objects.equals(this.isCatchupEnabled, programNonShared.isCatchupEnabled) &&
                Objects.equals(this.catchupDuration, programNonShared.catchupDuration) &&
                Objects.equals(this.isStartoverEnabled, programNonShared.isStartoverEnabled) &&
                Objects.equals(this.isTimeshiftEnabled, programNonShared.isTimeshiftEnabled) &&
                Objects.equals(this.timeshiftDuration, programNonShared.timeshiftDuration) &&
                Objects.equals(this.isRecordingEnabled, programNonShared.isRecordingEnabled) &&
                Objects.equals(this.audioLanguagesLists, programNonShared.audioLanguagesLists) &&
                Objects.equals(this.extendedMetadataAttributes, programNonShared.extendedMetadataAttributes) &&
                Objects.equals(this.thumbnailId, programNonShared.thumbnailId) &&
                Objects.equals(this.thumbnailFormats, programNonShared.thumbnailFormats) &&
                Objects.equals(this.images, programNonShared.images);
    }

    /**
     * Hashes the same forty fields that equals compares, so equal objects always get equal hashes;
     * the two field lists must change together. Every field is mutable, so changing one, or adding
     * to a held list, changes the hash. An instance used as a HashMap key or HashSet element must
     * therefore not be modified while it is stored there.
     */
    @Override
    public int hashCode() {
        // Objects.hash builds a new array on each call and folds it as 31 * h + element hash,
        // starting from 1 and counting null as 0. A list contributes its List.hashCode, which
        // walks every element.
        return Objects
                .hash(id, name, subTitle, description, key, rowKey, createDateTime, lastModifiedDateTime, type,
                        sharedRefId, titleLang, descriptionLang, audioLang, childProtectionRating, runtime,
                        offers, skuIds, drmRights, regions, startTime, endTime, suspensionTime, duration,
                        isLive, isRepeat, providerNetworks, channelId, linkedChannelNumber, isLocationChkReqd,
                        isCatchupEnabled, catchupDuration, isStartoverEnabled, isTimeshiftEnabled,
                        timeshiftDuration, isRecordingEnabled, audioLanguagesLists, extendedMetadataAttributes,
                        thumbnailId, thumbnailFormats, images);
    }

    /**
     * Builds a multi-line dump with one field per line, indented four spaces, in declaration
     * order. Strings print without quotes, so a default instance shows "    id: " with nothing
     * after the colon, while a null id shows "    id: null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ProgramNonShared {\n");

        sb.append("    id: ").append(toIndentedString(id)).append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    subTitle: ").append(toIndentedString(subTitle)).append("\n");
        sb.append("    description: ").append(toIndentedString(description)).append("\n");
        sb.append("    key: ").append(toIndentedString(key)).append("\n");
        sb.append("    rowKey: ").append(toIndentedString(rowKey)).append("\n");
        sb.append("    createDateTime: ").append(toIndentedString(createDateTime)).append("\n");
        sb.append("    lastModifiedDateTime: ").append(toIndentedString(lastModifiedDateTime)).append("\n");
        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    sharedRefId: ").append(toIndentedString(sharedRefId)).append("\n");
        sb.append("    titleLang: ").append(toIndentedString(titleLang)).append("\n");
        sb.append("    descriptionLang: ").append(toIndentedString(descriptionLang)).append("\n");
        sb.append("    audioLang: ").append(toIndentedString(audioLang)).append("\n");
        sb.append("    childProtectionRating: ").append(toIndentedString(childProtectionRating)).append("\n");
        sb.append("    runtime: ").append(toIndentedString(runtime)).append("\n");
        // A list prints through its own toString, which for an ArrayList is [a, b]. If an
        // element's toString spans several lines, toIndentedString shifts the extra lines four
        // spaces right so they stay inside this object's block.
        sb.append("    offers: ").append(toIndentedString(offers)).append("\n");
        sb.append("    skuIds: ").append(toIndentedString(skuIds)).append("\n");
        sb.append("    drmRights: ").append(toIndentedString(drmRights)).append("\n");
        sb.append("    regions: ").append(toIndentedString(regions)).append("\n");
        sb.append("    startTime: ").append(toIndentedString(startTime)).append("\n");
        sb.append("    endTime: ").append(toIndentedString(endTime)).append("\n");
        sb.append("    suspensionTime: ").append(toIndentedString(suspensionTime)).append("\n");
        sb.append("    duration: ").append(toIndentedString(duration)).append("\n");
        sb.append("    isLive: ").append(toIndentedString(isLive)).append("\n");
        sb.append("    isRepeat: ").append(toIndentedString(isRepeat)).append("\n");
        sb.append("    providerNetworks: ").append(toIndentedString(providerNetworks)).append("\n");
        sb.append("    channelId: ").append(toIndentedString(channelId)).append("\n");
        sb.append("    linkedChannelNumber: ").append(toIndentedString(linkedChannelNumber)).append("\n");
        sb.append("    isLocationChkReqd: ").append(toIndentedString(isLocationChkReqd)).append("\n");
        sb.append("    isCatchupEnabled: ").append(toIndentedString(isCatchupEnabled)).append("\n");
        sb.append("    catchupDuration: ").append(toIndentedString(catchupDuration)).append("\n");
        sb.append("    isStartoverEnabled: ").append(toIndentedString(isStartoverEnabled)).append("\n");
        sb.append("    isTimeshiftEnabled: ").append(toIndentedString(isTimeshiftEnabled)).append("\n");
        sb.append("    timeshiftDuration: ").append(toIndentedString(timeshiftDuration)).append("\n");
        sb.append("    isRecordingEnabled: ").append(toIndentedString(isRecordingEnabled)).append("\n");
        sb.append("    audioLanguagesLists: ").append(toIndentedString(audioLanguagesLists)).append("\n");
        sb.append("    extendedMetadataAttributes: ").append(toIndentedString(extendedMetadataAttributes)).append("\n");
        sb.append("    thumbnailId: ").append(toIndentedString(thumbnailId)).append("\n");
        sb.append("    thumbnailFormats: ").append(toIndentedString(thumbnailFormats)).append("\n");
        sb.append("    images: ").append(toIndentedString(images)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // The check is needed because calling toString on null would throw NullPointerException;
        // the literal text null is returned instead.
        if (o == null) {
            return "null";
        }
        // Only the characters after each newline are shifted, never the first line. For example,
        // an element whose toString is "A\nB" becomes "A\n    B", so B lines up four spaces in.
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Writes all forty fields with writeValue, which stores a type tag before each value, so nulls
     * and mixed types can be written. This order is the contract the Parcel constructor reads by:
     * a field added, removed or moved must change in both places at the same position. flags is
     * not used. Each list element must be a type writeValue can encode, otherwise writing throws a
     * RuntimeException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(subTitle);
        dest.writeValue(description);
        dest.writeValue(key);
        dest.writeValue(rowKey);
        dest.writeValue(createDateTime);
        dest.writeValue(lastModifiedDateTime);
        dest.writeValue(type);
        dest.writeValue(sharedRefId);
        dest.writeValue(titleLang);
        dest.writeValue(descriptionLang);
        dest.writeValue(audioLang);
        dest.writeValue(childProtectionRating);
        dest.writeValue(runtime);
        // A List is written as a tagged list whose elements each go through writeValue in turn, so
        // an empty list comes back empty and a null list comes back null.
        dest.writeValue(offers);
        dest.writeValue(skuIds);
        dest.writeValue(drmRights);
        dest.writeValue(regions);
        dest.writeValue(startTime);
        dest.writeValue(endTime);
        dest.writeValue(suspensionTime);
        dest.writeValue(duration);
        dest.writeValue(isLive);
        dest.writeValue(isRepeat);
        dest.writeValue(providerNetworks);
        dest.writeValue(channelId);
        dest.writeValue(linkedChannelNumber);
        dest.writeValue(isLocationChkReqd);
        dest.writeValue(isCatchupEnabled);
        dest.writeValue(catchupDuration);
        dest.writeValue(isStartoverEnabled);
        dest.writeValue(isTimeshiftEnabled);
        dest.writeValue(timeshiftDuration);
        dest.writeValue(isRecordingEnabled);
        dest.writeValue(audioLanguagesLists);
        dest.writeValue(extendedMetadataAttributes);
        dest.writeValue(thumbnailId);
        dest.writeValue(thumbnailFormats);
        // images is written last, so it is the last value the reading constructor takes. A new
        // field written after it must also be read after images.
        dest.writeValue(images);
    }

    /**
     * Zero means the flattened object carries no file descriptors among its contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR by reflection when it unparcels the
     * type, so its name and modifiers have to stay as they are.
     */
    public static final Parcelable.Creator<ProgramNonShared> CREATOR =
            new Parcelable.Creator<ProgramNonShared>() {
                public ProgramNonShared createFromParcel(Parcel source) {
                    // Hands the source to the reading constructor, which starts at the Parcel's
                    // current position, so the Parcel must be positioned at this object's first
                    // value.
                    return new ProgramNonShared(source);
                }

                // Returns an array of the requested length with every slot null, for Parcel to
                // fill when it reads arrays of this type. A size of 0 gives an empty array, and a
                // negative size throws NegativeArraySizeException.
                public ProgramNonShared[] newArray(int size) {
                    return new ProgramNonShared[size];
                }
            };
}
