/*
 * Carries a large set of catalogue metadata values (identifiers, titles, timestamps, flags, lists
 * of names, ratings, images and nested folders) as one mutable bean that Gson fills from JSON,
 * with each @SerializedName tying a public field to its payload key. Every field starts with a
 * non-null default except children. Each field has a getter, a setter and a same-named fluent
 * method that returns this, and list fields also get an add…Item method that appends to the stored
 * list. equals, hashCode and toString walk the whole field set in declaration order. writeToParcel
 * and the Series(Parcel) constructor move every field through an Android Parcel and CREATOR lets
 * the platform rebuild instances, so those two must keep exactly the same field order.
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
 * Series Entity
 */
@ApiModel(description = "Series Entity.")
public class Series implements Parcelable {

  /**
   * Initialisers give a JSON-built object "" instead of null for any key the payload omits,
   * because Gson runs the public no-arg constructor before assigning the keys it finds. A key sent
   * as explicit JSON null still overwrites the default with null, so callers cannot rely on these
   * fields being non-null.
   */
  @SerializedName("id")
  public String id = "";

  @SerializedName("name")
  public String name = "";

  /**
   * Keys mix snake_case ("sub_title") and camelCase ("rowKey", "createDateTime"). Gson ignores
   * unknown JSON keys, so a key that does not match letter for letter leaves the default in place
   * with no error.
   */
  @SerializedName("sub_title")
  public String subTitle = "";

  @SerializedName("description")
  public String description = "";

  /**
   * The JSON key is "key" and the field is key as well; this is an ordinary field and plays no
   * role in equals beyond the other fields.
   */
  @SerializedName("key")
  public String key = "";

  @SerializedName("rowKey")
  public String rowKey = "";

  /**
   * Timestamps are boxed Long rather than long so they can hold null from JSON null, a setter or a
   * parcel. A missing key leaves 0L, but unboxing a null value into a long throws
   * NullPointerException.
   */
  @SerializedName("createDateTime")
  public Long createDateTime = 0L;

  @SerializedName("lastModifiedDateTime")
  public Long lastModifiedDateTime = 0L;

  @SerializedName("type")
  public String type = "";

  /**
   * List fields start as empty ArrayLists so the add…Item methods can append on a freshly built
   * object. The getter hands out this same list instance, so whoever holds it can change the
   * object.
   */
  @SerializedName("offers")
  public List<Offer> offers = new ArrayList<Offer>();

  @SerializedName("title_lang")
  public String titleLang = "";

  @SerializedName("description_lang")
  public String descriptionLang = "";

  @SerializedName("audio_lang")
  public String audioLang = "";

  /**
   * A JSON array of strings is read into this list in payload order; an empty JSON array gives an
   * empty list and a missing key keeps the empty default.
   */
  @SerializedName("sku_ids")
  public List<String> skuIds = new ArrayList<String>();

  @SerializedName("content_policy_ids")
  public List<String> contentPolicyIds = new ArrayList<String>();

  @SerializedName("drm_rights")
  public List<String> drmRights = new ArrayList<String>();

  @SerializedName("thumbnail_id")
  public String thumbnailId = "";

  @SerializedName("media_class")
  public String mediaClass = "";

  @SerializedName("media_id")
  public String mediaId = "";

  @SerializedName("media_aspect_ratio")
  public String mediaAspectRatio = "";

  @SerializedName("year")
  public String year = "";

  @SerializedName("subcategory")
  public String subcategory = "";

  @SerializedName("genre_list")
  public List<String> genreLists = new ArrayList<String>();

  @SerializedName("countries_of_production_list")
  public List<String> countriesOfProductionLists = new ArrayList<String>();

  @SerializedName("thumbnail_formats")
  public List<String> thumbnailFormats = new ArrayList<String>();

  @SerializedName("advisory_list")
  public List<String> advisoryLists = new ArrayList<String>();

  @SerializedName("actors_list")
  public List<String> actorsLists = new ArrayList<String>();

  @SerializedName("directors_list")
  public List<String> directorsLists = new ArrayList<String>();

  @SerializedName("video_flags")
  public List<String> videoFlags = new ArrayList<String>();

  /**
   * 0L is both the default and a possible real value, so a payload without "original_air_date"
   * cannot be told apart from one that sends 0.
   */
  @SerializedName("original_air_date")
  public Long originalAirDate = 0L;

  @SerializedName("vendor_station_id")
  public String vendorStationId = "";

  @SerializedName("media_restrictions")
  public List<String> mediaRestrictions = new ArrayList<String>();

  /**
   * Flags are boxed Boolean with a false default. This one is read through isIsLocationChkReqd,
   * and using that result directly in an if throws NullPointerException once the value has been
   * set to null.
   */
  @SerializedName("is_location_chk_reqd")
  public Boolean isLocationChkReqd = false;

  @SerializedName("network")
  public String network = "";

  @SerializedName("provider_networks")
  public List<String> providerNetworks = new ArrayList<String>();

  @SerializedName("event_media_id")
  public String eventMediaId = "";

  @SerializedName("provider_id")
  public String providerId = "";

  @SerializedName("expires")
  public Long expires = 0L;

  @SerializedName("start_of_availability")
  public Long startOfAvailability = 0L;

  @SerializedName("upload_date")
  public Long uploadDate = 0L;

  @SerializedName("episode_id")
  public String episodeId = "";

  @SerializedName("series_id")
  public String seriesId = "";

  @SerializedName("series_name")
  public String seriesName = "";

  /**
   * Integer fields default to 0, so a payload without "season_number" and one sending 0 produce
   * equal objects; 0 cannot show whether the key was present.
   */
  @SerializedName("season_number")
  public Integer seasonNumber = 0;

  @SerializedName("audio_languages_list")
  public List<String> audioLanguagesLists = new ArrayList<String>();

  @SerializedName("keyword_list")
  public List<String> keywordLists = new ArrayList<String>();

  @SerializedName("sprint_media2go_enabled")
  public Boolean sprintMedia2GoEnabled = false;

  @SerializedName("catchup_duration")
  public Long catchupDuration = 0L;

  @SerializedName("rating")
  public String rating = "";

  @SerializedName("child_protection_rating")
  public String childProtectionRating = "";

  /**
   * Both rating lists hold KeyToIntegerValueMapping elements, so their element equals, hashCode
   * and toString decide how these lists compare, hash and print.
   */
  @SerializedName("critic_rating")
  public List<KeyToIntegerValueMapping> criticRatings = new ArrayList<KeyToIntegerValueMapping>();

  @SerializedName("audience_rating")
  public List<KeyToIntegerValueMapping> audienceRatings = new ArrayList<KeyToIntegerValueMapping>();

  @SerializedName("category")
  public List<String> categories = new ArrayList<String>();

  /**
   * images, extendedMetadataAttributes, offers and the SubFolder fields hold app-defined element
   * types, which is why the parcel constructor passes their class loaders when reading them back.
   */
  @SerializedName("images")
  public List<Image> images = new ArrayList<Image>();

  @SerializedName("extended_metadata_attribute")
  public List<ExtendedMetadataAttribute> extendedMetadataAttributes = new ArrayList<ExtendedMetadataAttribute>();

  @SerializedName("external_url")
  public String externalUrl = "";

  @SerializedName("is_catchup_enabled")
  public Boolean isCatchupEnabled = false;

  @SerializedName("created_by")
  public String createdBy = "";

  @SerializedName("has_program_data")
  public Boolean hasProgramData = false;

  @SerializedName("episode_number")
  public Integer episodeNumber = 0;

  @SerializedName("channel_call_sign")
  public String channelCallSign = "";

  @SerializedName("tuner_position")
  public Long tunerPosition = 0L;

  /**
   * duration is an Integer while the other time-like values here are Long; no unit is fixed by
   * this class.
   */
  @SerializedName("duration")
  public Integer duration = 0;

  @SerializedName("suspension_time")
  public Long suspensionTime = 0L;

  /**
   * The only field whose default is null rather than an empty value, so getChildren() on a fresh
   * object, or a JSON-built one without "children", returns null and toString prints "children:
   * null".
   */
  @SerializedName("children")
  public SubFolder children = null;

  /**
   * Unlike children, which holds a single SubFolder, the "format" key maps to a list of SubFolder
   * entries with an empty default.
   */
  @SerializedName("format")
  public List<SubFolder> formats = new ArrayList<SubFolder>();

  @SerializedName("earliest_original_air_date")
  public Long earliestOriginalAirDate = 0L;

  @SerializedName("latest_original_air_date")
  public Long latestOriginalAirDate = 0L;

  @SerializedName("latest_duration")
  public Integer latestDuration = 0;

  @SerializedName("latest_start_of_availability")
  public Long latestStartOfAvailability = 0L;

  @SerializedName("regions")
  public List<String> regions = new ArrayList<String>();

  @SerializedName("metadata_root_id")
  public String metadataRootId = "";

  @SerializedName("characters_list")
  public List<String> charactersList = new ArrayList<String>();

  @SerializedName("sport")
  public String sport = "";

  @SerializedName("organization")
  public String organization = "";

  @SerializedName("teams_list")
  public List<String> teamsList = new ArrayList<String>();

  /**
   * Last declared field; a new field added after it also needs adding to equals, hashCode,
   * toString, writeToParcel and the parcel constructor, or copies and comparisons will silently
   * miss it.
   */
  @SerializedName("tms_id")
  public String tmsId = "";

  /**
   * Leaves every field at its initialiser value, e.g. new Series().getId() returns "" and
   * getOffers() returns an empty list; Gson uses this constructor when parsing.
   */
  public Series() {
  }

    /**
   * ID of the object
   */
  @ApiModelProperty("ID of the object")
  public String getId() {
    // Returns the field exactly as stored, with no copy and no defaulting, so a value set to null
    // comes back as null.
    return id;
  }

  /**
   * Accepts any value, null included; nothing here validates or trims it, and equals and hashCode
   * reflect the change at once.
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * Same assignment as setId but returns this, so calls chain: new Series().id("a").name("b")
   * yields an object whose id is "a" and name is "b".
   */
  public Series id(String id) {
    this.id = id;
    return this;
  }

    /**
   * Name
   */
  @ApiModelProperty("Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    // Replacing name while the object sits in a HashSet or as a HashMap key changes its hashCode,
    // so the collection can no longer find it.
    this.name = name;
  }

  public Series name(String name) {
    // Fluent form of setName; like every fluent method here it mutates this object rather than
    // building a new one.
    this.name = name;
    return this;
  }

    /**
   * String value representing the sub-title
   */
  @ApiModelProperty("String value representing the sub-title")
  public String getSubTitle() {
    return subTitle;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  public Series subTitle(String subTitle) {
    this.subTitle = subTitle;
    return this;
  }

    /**
   * Description
   */
  @ApiModelProperty("Description")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Series description(String description) {
    this.description = description;
    return this;
  }

    /**
   * Key
   */
  @ApiModelProperty("Key")
  public String getKey() {
    // Returns the "key" value as received; this class attaches no meaning to it.
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public Series key(String key) {
    this.key = key;
    return this;
  }

    /**
   * Rowkey
   */
  @ApiModelProperty("Rowkey")
  public String getRowKey() {
    return rowKey;
  }

  public void setRowKey(String rowKey) {
    this.rowKey = rowKey;
  }

  public Series rowKey(String rowKey) {
    this.rowKey = rowKey;
    return this;
  }

    /**
   * Creation data time
   */
  @ApiModelProperty("Creation data time")
  public Long getCreateDateTime() {
    // Returns the boxed timestamp; the epoch and unit of these Long values are not fixed by this
    // class.
    return createDateTime;
  }

  public void setCreateDateTime(Long createDateTime) {
    // Passing null here differs from passing 0L: equals treats the two as different, and callers
    // unboxing the getter's result will fail on null.
    this.createDateTime = createDateTime;
  }

  public Series createDateTime(Long createDateTime) {
    this.createDateTime = createDateTime;
    return this;
  }

    /**
   * Last modified date time
   */
  @ApiModelProperty("Last modified date time")
  public Long getLastModifiedDateTime() {
    return lastModifiedDateTime;
  }

  public void setLastModifiedDateTime(Long lastModifiedDateTime) {
    this.lastModifiedDateTime = lastModifiedDateTime;
  }

  public Series lastModifiedDateTime(Long lastModifiedDateTime) {
    this.lastModifiedDateTime = lastModifiedDateTime;
    return this;
  }

    /**
   * type of the asset
   */
  @ApiModelProperty("type of the asset")
  public String getType() {
    // type is a free string; no set of allowed values is checked here.
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public Series type(String type) {
    this.type = type;
    return this;
  }

    /**
   * An array of offers
   */
  @ApiModelProperty(required = true, value = "An array of offers")
  public List<Offer> getOffers() {
    // Returns the live list, not a copy, so adding or removing through it changes this object, its
    // equals result and its hashCode.
    return offers;
  }

  public void setOffers(List<Offer> offers) {
    // Stores the caller's list reference as is, so later edits the caller makes to that list show
    // up here. required = true in the annotation is not checked anywhere in this class, so null is
    // accepted.
    this.offers = offers;
  }

  public Series offers(List<Offer> offers) {
    this.offers = offers;
    return this;
  }

  public Series addOffersItem(Offer offersItem) {
    // Appends to whatever list is currently stored, with no duplicate check. Throws
    // NullPointerException if offers was set to null, and UnsupportedOperationException if it was
    // replaced by an immutable list such as Collections.emptyList().
    this.offers.add(offersItem);
    return this;
  }

    /**
   * Title language
   */
  @ApiModelProperty("Title language")
  public String getTitleLang() {
    return titleLang;
  }

  public void setTitleLang(String titleLang) {
    this.titleLang = titleLang;
  }

  public Series titleLang(String titleLang) {
    this.titleLang = titleLang;
    return this;
  }

    /**
   * Description language
   */
  @ApiModelProperty("Description language")
  public String getDescriptionLang() {
    return descriptionLang;
  }

  public void setDescriptionLang(String descriptionLang) {
    this.descriptionLang = descriptionLang;
  }

  public Series descriptionLang(String descriptionLang) {
    this.descriptionLang = descriptionLang;
    return this;
  }

    /**
   * Audio language
   */
  @ApiModelProperty("Audio language")
  public String getAudioLang() {
    return audioLang;
  }

  public void setAudioLang(String audioLang) {
    this.audioLang = audioLang;
  }

  public Series audioLang(String audioLang) {
    this.audioLang = audioLang;
    return this;
  }

    /**
   * An array of SKU IDs.
   */
  @ApiModelProperty(required = true, value = "An array of SKU IDs.")
  public List<String> getSkuIds() {
    // Same live-list behaviour as getOffers: clearing the returned list empties this field as
    // well.
    return skuIds;
  }

  public void setSkuIds(List<String> skuIds) {
    // After setSkuIds(null), a later addSkuIdsItem throws NullPointerException because it calls
    // add on the stored reference.
    this.skuIds = skuIds;
  }

  public Series skuIds(List<String> skuIds) {
    this.skuIds = skuIds;
    return this;
  }

  public Series addSkuIdsItem(String skuIdsItem) {
    // Appending the same id twice stores it twice, e.g. ["a"] becomes ["a", "a"], and equals then
    // fails against an object holding ["a"], since list equality compares size, elements and
    // order.
    this.skuIds.add(skuIdsItem);
    return this;
  }

    /**
   * Content policy id associated with the VoD for the requested VID
   */
  @ApiModelProperty(required = true, value = "Content policy id associated with the VoD for the requested VID")
  public List<String> getContentPolicyIds() {
    return contentPolicyIds;
  }

  public void setContentPolicyIds(List<String> contentPolicyIds) {
    this.contentPolicyIds = contentPolicyIds;
  }

  public Series contentPolicyIds(List<String> contentPolicyIds) {
    this.contentPolicyIds = contentPolicyIds;
    return this;
  }

  public Series addContentPolicyIdsItem(String contentPolicyIdsItem) {
    // Appends to the stored list; if that list was shared by reference through
    // setContentPolicyIds, the caller's list grows too.
    this.contentPolicyIds.add(contentPolicyIdsItem);
    return this;
  }

    /**
   * DRM rights associated with the VoD for the requested VID.
   */
  @ApiModelProperty(required = true, value = "DRM rights associated with the VoD for the requested VID.")
  public List<String> getDrmRights() {
    return drmRights;
  }

  public void setDrmRights(List<String> drmRights) {
    this.drmRights = drmRights;
  }

  public Series drmRights(List<String> drmRights) {
    this.drmRights = drmRights;
    return this;
  }

  public Series addDrmRightsItem(String drmRightsItem) {
    // Appends in call order, so addDrmRightsItem("x") then addDrmRightsItem("y") gives ["x", "y"],
    // which is not equal to ["y", "x"].
    this.drmRights.add(drmRightsItem);
    return this;
  }

    /**
   * String identifier to retrieve the associated thumbnail, or null if no thumbnail is
   * available
   */
  @ApiModelProperty("String identifier to retrieve the associated thumbnail, or null if no thumbnail is available")
  public String getThumbnailId() {
    // A fresh or JSON-built object without the key returns "", not null, so both null and "" can
    // mean that no identifier is present.
    return thumbnailId;
  }

  public void setThumbnailId(String thumbnailId) {
    this.thumbnailId = thumbnailId;
  }

  public Series thumbnailId(String thumbnailId) {
    this.thumbnailId = thumbnailId;
    return this;
  }

    /**
   * tv, vod, radio, aod
   */
  @ApiModelProperty("tv, vod, radio, aod")
  public String getMediaClass() {
    // Returned as stored; nothing here restricts the string to any particular set of values.
    return mediaClass;
  }

  public void setMediaClass(String mediaClass) {
    this.mediaClass = mediaClass;
  }

  public Series mediaClass(String mediaClass) {
    this.mediaClass = mediaClass;
    return this;
  }

    /**
   * MediaId of the inventory item
   */
  @ApiModelProperty("MediaId of the inventory item")
  public String getMediaId() {
    return mediaId;
  }

  public void setMediaId(String mediaId) {
    this.mediaId = mediaId;
  }

  public Series mediaId(String mediaId) {
    this.mediaId = mediaId;
    return this;
  }

    /**
   * Resolution of the VOD clip
   */
  @ApiModelProperty("Resolution of the VOD clip")
  public String getMediaAspectRatio() {
    return mediaAspectRatio;
  }

  public void setMediaAspectRatio(String mediaAspectRatio) {
    this.mediaAspectRatio = mediaAspectRatio;
  }

  public Series mediaAspectRatio(String mediaAspectRatio) {
    this.mediaAspectRatio = mediaAspectRatio;
    return this;
  }

    /**
   * String value with the year aired or released
   */
  @ApiModelProperty("String value with the year aired or released")
  public String getYear() {
    // year is held as a String, so "" means unset and no numeric parsing or range check happens in
    // this class.
    return year;
  }

  public void setYear(String year) {
    this.year = year;
  }

  public Series year(String year) {
    this.year = year;
    return this;
  }

    /**
   * Subcategory
   */
  @ApiModelProperty("Subcategory")
  public String getSubcategory() {
    return subcategory;
  }

  public void setSubcategory(String subcategory) {
    this.subcategory = subcategory;
  }

  public Series subcategory(String subcategory) {
    this.subcategory = subcategory;
    return this;
  }

    /**
   * Array of genres.
   */
  @ApiModelProperty(required = true, value = "Array of genres.")
  public List<String> getGenreLists() {
    // The list keeps the payload order of genres; equality with another object depends on that
    // order.
    return genreLists;
  }

  public void setGenreLists(List<String> genreLists) {
    this.genreLists = genreLists;
  }

  public Series genreLists(List<String> genreLists) {
    this.genreLists = genreLists;
    return this;
  }

  public Series addGenreListsItem(String genreListsItem) {
    // Adds one genre at the end of the current list; it throws NullPointerException if the list
    // was set to null.
    this.genreLists.add(genreListsItem);
    return this;
  }

    /**
   * Array containing countries of production.
   */
  @ApiModelProperty(required = true, value = "Array containing countries of production.")
  public List<String> getCountriesOfProductionLists() {
    return countriesOfProductionLists;
  }

  public void setCountriesOfProductionLists(List<String> countriesOfProductionLists) {
    this.countriesOfProductionLists = countriesOfProductionLists;
  }

  public Series countriesOfProductionLists(List<String> countriesOfProductionLists) {
    this.countriesOfProductionLists = countriesOfProductionLists;
    return this;
  }

  public Series addCountriesOfProductionListsItem(String countriesOfProductionListsItem) {
    this.countriesOfProductionLists.add(countriesOfProductionListsItem);
    return this;
  }

    /**
   * Array of supported formats for the thumbnail resource.
   */
  @ApiModelProperty(required = true, value = "Array of supported formats for the thumbnail resource.")
  public List<String> getThumbnailFormats() {
    return thumbnailFormats;
  }

  public void setThumbnailFormats(List<String> thumbnailFormats) {
    this.thumbnailFormats = thumbnailFormats;
  }

  public Series thumbnailFormats(List<String> thumbnailFormats) {
    this.thumbnailFormats = thumbnailFormats;
    return this;
  }

  public Series addThumbnailFormatsItem(String thumbnailFormatsItem) {
    // Entries are stored exactly as given; no check restricts them to known format names.
    this.thumbnailFormats.add(thumbnailFormatsItem);
    return this;
  }

    /**
   * Advisory List
   */
  @ApiModelProperty(required = true, value = "Advisory List")
  public List<String> getAdvisoryLists() {
    return advisoryLists;
  }

  public void setAdvisoryLists(List<String> advisoryLists) {
    this.advisoryLists = advisoryLists;
  }

  public Series advisoryLists(List<String> advisoryLists) {
    this.advisoryLists = advisoryLists;
    return this;
  }

  public Series addAdvisoryListsItem(String advisoryListsItem) {
    this.advisoryLists.add(advisoryListsItem);
    return this;
  }

    /**
   * Array containing the display name of the actors
   */
  @ApiModelProperty(required = true, value = "Array containing the display name of the actors")
  public List<String> getActorsLists() {
    return actorsLists;
  }

  public void setActorsLists(List<String> actorsLists) {
    this.actorsLists = actorsLists;
  }

  public Series actorsLists(List<String> actorsLists) {
    this.actorsLists = actorsLists;
    return this;
  }

  public Series addActorsListsItem(String actorsListsItem) {
    // Each call appends one display name; duplicates and null entries are accepted and later
    // printed by toString as "null".
    this.actorsLists.add(actorsListsItem);
    return this;
  }

    /**
   * Array containing the display name of the directors
   */
  @ApiModelProperty(required = true, value = "Array containing the display name of the directors")
  public List<String> getDirectorsLists() {
    return directorsLists;
  }

  public void setDirectorsLists(List<String> directorsLists) {
    this.directorsLists = directorsLists;
  }

  public Series directorsLists(List<String> directorsLists) {
    this.directorsLists = directorsLists;
    return this;
  }

  public Series addDirectorsListsItem(String directorsListsItem) {
    this.directorsLists.add(directorsListsItem);
    return this;
  }

    /**
   * Array of flags with one or more of the following values. widescreen, blackwhite,
   * aurally_handicapped are a few examples.
   */
  @ApiModelProperty(required = true, value = "Array of flags with one or more of the following values. widescreen, blackwhite, aurally_handicapped are a few examples.")
  public List<String> getVideoFlags() {
    // Returns the stored flag list itself; values are plain strings and are neither validated nor
    // normalised here.
    return videoFlags;
  }

  public void setVideoFlags(List<String> videoFlags) {
    this.videoFlags = videoFlags;
  }

  public Series videoFlags(List<String> videoFlags) {
    this.videoFlags = videoFlags;
    return this;
  }

  public Series addVideoFlagsItem(String videoFlagsItem) {
    this.videoFlags.add(videoFlagsItem);
    return this;
  }

    /**
   * Original air date of the program
   */
  @ApiModelProperty("Original air date of the program")
  public Long getOriginalAirDate() {
    return originalAirDate;
  }

  public void setOriginalAirDate(Long originalAirDate) {
    this.originalAirDate = originalAirDate;
  }

  public Series originalAirDate(Long originalAirDate) {
    this.originalAirDate = originalAirDate;
    return this;
  }

    /**
   * Station identifier in the External system, like TMS
   */
  @ApiModelProperty("Station identifier in the External system, like TMS")
  public String getVendorStationId() {
    return vendorStationId;
  }

  public void setVendorStationId(String vendorStationId) {
    this.vendorStationId = vendorStationId;
  }

  public Series vendorStationId(String vendorStationId) {
    this.vendorStationId = vendorStationId;
    return this;
  }

    /**
   * Deprecated, replaced by content policy id and drm rights. Comma separated list of
   * restrictions on this content that the client must enforce.
   */
  @ApiModelProperty(required = true, value = "Deprecated, replaced by content policy id and drm rights. Comma separated list of restrictions on this content that the client must enforce.")
  public List<String> getMediaRestrictions() {
    // Each list entry is stored exactly as received; this class performs no splitting on commas.
    return mediaRestrictions;
  }

  public void setMediaRestrictions(List<String> mediaRestrictions) {
    this.mediaRestrictions = mediaRestrictions;
  }

  public Series mediaRestrictions(List<String> mediaRestrictions) {
    this.mediaRestrictions = mediaRestrictions;
    return this;
  }

  public Series addMediaRestrictionsItem(String mediaRestrictionsItem) {
    this.mediaRestrictions.add(mediaRestrictionsItem);
    return this;
  }

    /**
   * Flag indicating if location check logic needs to be executed.
   */
  @ApiModelProperty("Flag indicating if location check logic needs to be executed.")
  public Boolean isIsLocationChkReqd() {
    // Returns the boxed Boolean. if (s.isIsLocationChkReqd()) throws NullPointerException when the
    // value is null, while Boolean.TRUE.equals(s.isIsLocationChkReqd()) treats null as false.
    return isLocationChkReqd;
  }

  public void setIsLocationChkReqd(Boolean isLocationChkReqd) {
    this.isLocationChkReqd = isLocationChkReqd;
  }

  public Series isLocationChkReqd(Boolean isLocationChkReqd) {
    this.isLocationChkReqd = isLocationChkReqd;
    return this;
  }

    /**
   * Network of the inventory item
   */
  @ApiModelProperty("Network of the inventory item")
  public String getNetwork() {
    return network;
  }

  public void setNetwork(String network) {
    this.network = network;
  }

  public Series network(String network) {
    this.network = network;
    return this;
  }

    /**
   * An array of provider networks.
   */
  @ApiModelProperty(required = true, value = "An array of provider networks.")
  public List<String> getProviderNetworks() {
    // Returns the live list of network names, shared with any caller that passed it in through the
    // setter.
    return providerNetworks;
  }

  public void setProviderNetworks(List<String> providerNetworks) {
    this.providerNetworks = providerNetworks;
  }

  public Series providerNetworks(List<String> providerNetworks) {
    this.providerNetworks = providerNetworks;
    return this;
  }

  public Series addProviderNetworksItem(String providerNetworksItem) {
    this.providerNetworks.add(providerNetworksItem);
    return this;
  }

    /**
   * Media_id to be used if the location check logic succeeds.   (not available from platform
   * 5,8,0)
   */
  @ApiModelProperty("Media_id to be used if the location check logic succeeds.   (not available from platform 5,8,0)")
  public String getEventMediaId() {
    // Returned as stored; this class links it to no other field and never checks whether a
    // location check ran.
    return eventMediaId;
  }

  public void setEventMediaId(String eventMediaId) {
    this.eventMediaId = eventMediaId;
  }

  public Series eventMediaId(String eventMediaId) {
    this.eventMediaId = eventMediaId;
    return this;
  }

    /**
   * Provider Id
   */
  @ApiModelProperty("Provider Id")
  public String getProviderId() {
    return providerId;
  }

  public void setProviderId(String providerId) {
    this.providerId = providerId;
  }

  public Series providerId(String providerId) {
    this.providerId = providerId;
    return this;
  }

    /**
   * expiry date
   */
  @ApiModelProperty("expiry date")
  public Long getExpires() {
    // Boxed Long defaulting to 0L; 0L here does not mean the item has expired or never expires, it
    // only means no value was set.
    return expires;
  }

  public void setExpires(Long expires) {
    this.expires = expires;
  }

  public Series expires(Long expires) {
    this.expires = expires;
    return this;
  }

    /**
   * Start of Availability
   */
  @ApiModelProperty("Start of Availability")
  public Long getStartOfAvailability() {
    return startOfAvailability;
  }

  public void setStartOfAvailability(Long startOfAvailability) {
    this.startOfAvailability = startOfAvailability;
  }

  public Series startOfAvailability(Long startOfAvailability) {
    this.startOfAvailability = startOfAvailability;
    return this;
  }

    /**
   * Date uploaded
   */
  @ApiModelProperty("Date uploaded")
  public Long getUploadDate() {
    return uploadDate;
  }

  public void setUploadDate(Long uploadDate) {
    this.uploadDate = uploadDate;
  }

  public Series uploadDate(Long uploadDate) {
    this.uploadDate = uploadDate;
    return this;
  }

    /**
   * id of the episode
   */
  @ApiModelProperty("id of the episode")
  public String getEpisodeId() {
    return episodeId;
  }

  public void setEpisodeId(String episodeId) {
    this.episodeId = episodeId;
  }

  public Series episodeId(String episodeId) {
    this.episodeId = episodeId;
    return this;
  }

    /**
   * Series identifier related to the airing program.
   */
  @ApiModelProperty("Series identifier related to the airing program.")
  public String getSeriesId() {
    return seriesId;
  }

  public void setSeriesId(String seriesId) {
    this.seriesId = seriesId;
  }

  public Series seriesId(String seriesId) {
    this.seriesId = seriesId;
    return this;
  }

    /**
   * Name of series, if it is an episodic VoD that belongs to a series
   */
  @ApiModelProperty("Name of series, if it is an episodic VoD that belongs to a series")
  public String getSeriesName() {
    return seriesName;
  }

  public void setSeriesName(String seriesName) {
    this.seriesName = seriesName;
  }

  public Series seriesName(String seriesName) {
    this.seriesName = seriesName;
    return this;
  }

    /**
   * Integer field indicating the number of the season for a show
   */
  @ApiModelProperty("Integer field indicating the number of the season for a show")
  public Integer getSeasonNumber() {
    // Returns 0 both when the season is genuinely 0 and when the key was absent.
    return seasonNumber;
  }

  public void setSeasonNumber(Integer seasonNumber) {
    this.seasonNumber = seasonNumber;
  }

  public Series seasonNumber(Integer seasonNumber) {
    this.seasonNumber = seasonNumber;
    return this;
  }

    /**
   * Array of audio languages for program
   */
  @ApiModelProperty(required = true, value = "Array of audio languages for program")
  public List<String> getAudioLanguagesLists() {
    // The list keeps payload order and may contain duplicates, as no uniqueness is enforced.
    return audioLanguagesLists;
  }

  public void setAudioLanguagesLists(List<String> audioLanguagesLists) {
    this.audioLanguagesLists = audioLanguagesLists;
  }

  public Series audioLanguagesLists(List<String> audioLanguagesLists) {
    this.audioLanguagesLists = audioLanguagesLists;
    return this;
  }

  public Series addAudioLanguagesListsItem(String audioLanguagesListsItem) {
    this.audioLanguagesLists.add(audioLanguagesListsItem);
    return this;
  }

    /**
   * List of keywords
   */
  @ApiModelProperty(required = true, value = "List of keywords")
  public List<String> getKeywordLists() {
    return keywordLists;
  }

  public void setKeywordLists(List<String> keywordLists) {
    this.keywordLists = keywordLists;
  }

  public Series keywordLists(List<String> keywordLists) {
    this.keywordLists = keywordLists;
    return this;
  }

  public Series addKeywordListsItem(String keywordListsItem) {
    this.keywordLists.add(keywordListsItem);
    return this;
  }

    /**
   * Flag used by clients to determine if M2G is enabled, per the content policy.
   */
  @ApiModelProperty("Flag used by Northwind clients to determine if M2G is enabled, per Northwind's content policy.")
  public Boolean isSprintMedia2GoEnabled() {
    // Like the other Boolean getters, it may return null after a setter, JSON null or a parcel, so
    // direct unboxing needs a null check.
    return sprintMedia2GoEnabled;
  }

  public void setSprintMedia2GoEnabled(Boolean sprintMedia2GoEnabled) {
    this.sprintMedia2GoEnabled = sprintMedia2GoEnabled;
  }

  public Series sprintMedia2GoEnabled(Boolean sprintMedia2GoEnabled) {
    this.sprintMedia2GoEnabled = sprintMedia2GoEnabled;
    return this;
  }

    /**
   * In seconds, the catchup duration allowed for this channel.
   */
  @ApiModelProperty("In seconds, the catchup duration allowed for this channel.")
  public Long getCatchupDuration() {
    return catchupDuration;
  }

  public void setCatchupDuration(Long catchupDuration) {
    this.catchupDuration = catchupDuration;
  }

  public Series catchupDuration(Long catchupDuration) {
    this.catchupDuration = catchupDuration;
    return this;
  }

    /**
   * Rating
   */
  @ApiModelProperty("Rating")
  public String getRating() {
    // rating is a free string compared with String.equals, so "PG" and "pg" make two objects
    // unequal.
    return rating;
  }

  public void setRating(String rating) {
    this.rating = rating;
  }

  public Series rating(String rating) {
    this.rating = rating;
    return this;
  }

    /**
   * The FSK rating for the content. This is equal to the minimum_age value prefixed with
   * &quot;FSK &quot;. For example, a content with a minimum_age value of 6 would have a
   * child_protection_rating value of &quot;FSK_6&quot;.
   */
  @ApiModelProperty("The FSK rating for the content. This is equal to the minimum_age value prefixed with \"FSK \". For example, a content with a minimum_age value of 6 would have a child_protection_rating value of \"FSK_6\".")
  public String getChildProtectionRating() {
    // Stored verbatim; this class derives nothing from any age value and never reformats the
    // string.
    return childProtectionRating;
  }

  public void setChildProtectionRating(String childProtectionRating) {
    this.childProtectionRating = childProtectionRating;
  }

  public Series childProtectionRating(String childProtectionRating) {
    this.childProtectionRating = childProtectionRating;
    return this;
  }

    /**
   * critic rating
   */
  @ApiModelProperty(required = true, value = "critic rating")
  public List<KeyToIntegerValueMapping> getCriticRatings() {
    // Returns the stored list; its elements are compared by their own equals in the equals method
    // below.
    return criticRatings;
  }

  public void setCriticRatings(List<KeyToIntegerValueMapping> criticRatings) {
    this.criticRatings = criticRatings;
  }

  public Series criticRatings(List<KeyToIntegerValueMapping> criticRatings) {
    this.criticRatings = criticRatings;
    return this;
  }

  public Series addCriticRatingsItem(KeyToIntegerValueMapping criticRatingsItem) {
    // Appends one mapping; a null element is accepted and printed by toString as "null".
    this.criticRatings.add(criticRatingsItem);
    return this;
  }

    /**
   * audience rating
   */
  @ApiModelProperty(required = true, value = "audience rating")
  public List<KeyToIntegerValueMapping> getAudienceRatings() {
    return audienceRatings;
  }

  public void setAudienceRatings(List<KeyToIntegerValueMapping> audienceRatings) {
    this.audienceRatings = audienceRatings;
  }

  public Series audienceRatings(List<KeyToIntegerValueMapping> audienceRatings) {
    this.audienceRatings = audienceRatings;
    return this;
  }

  public Series addAudienceRatingsItem(KeyToIntegerValueMapping audienceRatingsItem) {
    this.audienceRatings.add(audienceRatingsItem);
    return this;
  }

    /**
   * Category of the content. tv, movies, sports, news for example
   */
  @ApiModelProperty(required = true, value = "Category of the content. tv, movies, sports, news for example")
  public List<String> getCategories() {
    // Returns the category strings as received; order and duplicates are preserved.
    return categories;
  }

  public void setCategories(List<String> categories) {
    this.categories = categories;
  }

  public Series categories(List<String> categories) {
    this.categories = categories;
    return this;
  }

  public Series addCategoriesItem(String categoriesItem) {
    this.categories.add(categoriesItem);
    return this;
  }

    /**
   * Image
   */
  @ApiModelProperty(required = true, value = "Image")
  public List<Image> getImages() {
    // Returns the live image list; adding here also changes what writeToParcel writes.
    return images;
  }

  public void setImages(List<Image> images) {
    this.images = images;
  }

  public Series images(List<Image> images) {
    this.images = images;
    return this;
  }

  public Series addImagesItem(Image imagesItem) {
    this.images.add(imagesItem);
    return this;
  }

    /**
   * List of extended metadata attribute
   */
  @ApiModelProperty(required = true, value = "List of extended metadata attribute")
  public List<ExtendedMetadataAttribute> getExtendedMetadataAttributes() {
    // Returns the live list of attribute objects; their type must be writable by Parcel.writeValue
    // or parceling fails.
    return extendedMetadataAttributes;
  }

  public void setExtendedMetadataAttributes(List<ExtendedMetadataAttribute> extendedMetadataAttributes) {
    this.extendedMetadataAttributes = extendedMetadataAttributes;
  }

  public Series extendedMetadataAttributes(List<ExtendedMetadataAttribute> extendedMetadataAttributes) {
    this.extendedMetadataAttributes = extendedMetadataAttributes;
    return this;
  }

  public Series addExtendedMetadataAttributesItem(ExtendedMetadataAttribute extendedMetadataAttributesItem) {
    this.extendedMetadataAttributes.add(extendedMetadataAttributesItem);
    return this;
  }

    /**
   * External URL
   */
  @ApiModelProperty("External URL")
  public String getExternalUrl() {
    // Returned as a plain string; nothing here parses it as a URL or checks its format.
    return externalUrl;
  }

  public void setExternalUrl(String externalUrl) {
    this.externalUrl = externalUrl;
  }

  public Series externalUrl(String externalUrl) {
    this.externalUrl = externalUrl;
    return this;
  }

    /**
   * flag for catchup enabled
   */
  @ApiModelProperty("flag for catchup enabled")
  public Boolean isIsCatchupEnabled() {
    // Returns the boxed flag; null, false and true are three distinct states for equals.
    return isCatchupEnabled;
  }

  public void setIsCatchupEnabled(Boolean isCatchupEnabled) {
    this.isCatchupEnabled = isCatchupEnabled;
  }

  public Series isCatchupEnabled(Boolean isCatchupEnabled) {
    this.isCatchupEnabled = isCatchupEnabled;
    return this;
  }

    /**
   * Created by
   */
  @ApiModelProperty("Created by")
  public String getCreatedBy() {
    return createdBy;
  }

  public void setCreatedBy(String createdBy) {
    this.createdBy = createdBy;
  }

  public Series createdBy(String createdBy) {
    this.createdBy = createdBy;
    return this;
  }

    /**
   * Has program data
   */
  @ApiModelProperty("Has program data")
  public Boolean isHasProgramData() {
    // Same boxed-Boolean rule as the other flags: unboxing null throws NullPointerException.
    return hasProgramData;
  }

  public void setHasProgramData(Boolean hasProgramData) {
    this.hasProgramData = hasProgramData;
  }

  public Series hasProgramData(Boolean hasProgramData) {
    this.hasProgramData = hasProgramData;
    return this;
  }

    /**
   * Episode number
   */
  @ApiModelProperty("Episode number")
  public Integer getEpisodeNumber() {
    return episodeNumber;
  }

  public void setEpisodeNumber(Integer episodeNumber) {
    this.episodeNumber = episodeNumber;
  }

  public Series episodeNumber(Integer episodeNumber) {
    this.episodeNumber = episodeNumber;
    return this;
  }

    /**
   * Channel call sign
   */
  @ApiModelProperty("Channel call sign")
  public String getChannelCallSign() {
    return channelCallSign;
  }

  public void setChannelCallSign(String channelCallSign) {
    this.channelCallSign = channelCallSign;
  }

  public Series channelCallSign(String channelCallSign) {
    this.channelCallSign = channelCallSign;
    return this;
  }

    /**
   * Tuner position
   */
  @ApiModelProperty("Tuner position")
  public Long getTunerPosition() {
    // Boxed Long defaulting to 0L; no range check is applied.
    return tunerPosition;
  }

  public void setTunerPosition(Long tunerPosition) {
    this.tunerPosition = tunerPosition;
  }

  public Series tunerPosition(Long tunerPosition) {
    this.tunerPosition = tunerPosition;
    return this;
  }

    /**
   * Duration
   */
  @ApiModelProperty("Duration")
  public Integer getDuration() {
    // Returns the boxed Integer, which can be null after a setter or parcel even though its
    // default is 0.
    return duration;
  }

  public void setDuration(Integer duration) {
    this.duration = duration;
  }

  public Series duration(Integer duration) {
    this.duration = duration;
    return this;
  }

    /**
   * Suspension time for a program based on vid in the request
   */
  @ApiModelProperty("Suspension time for a program based on vid in the request")
  public Long getSuspensionTime() {
    return suspensionTime;
  }

  public void setSuspensionTime(Long suspensionTime) {
    this.suspensionTime = suspensionTime;
  }

  public Series suspensionTime(Long suspensionTime) {
    this.suspensionTime = suspensionTime;
    return this;
  }

    /**
   * children
   */
  @ApiModelProperty("children")
  public SubFolder getChildren() {
    // Can return null even on an untouched object, since children is the one field whose default
    // is null.
    return children;
  }

  public void setChildren(SubFolder children) {
    // Passing null restores the default state, so an object whose children was set to null still
    // equals a fresh one for this field.
    this.children = children;
  }

  public Series children(SubFolder children) {
    this.children = children;
    return this;
  }

    /**
   * Format
   */
  @ApiModelProperty(required = true, value = "Format")
  public List<SubFolder> getFormats() {
    // Returns the live list of SubFolder entries, separate from the single children value.
    return formats;
  }

  public void setFormats(List<SubFolder> formats) {
    this.formats = formats;
  }

  public Series formats(List<SubFolder> formats) {
    this.formats = formats;
    return this;
  }

  public Series addFormatsItem(SubFolder formatsItem) {
    // Appends one SubFolder; it throws NullPointerException if formats was set to null.
    this.formats.add(formatsItem);
    return this;
  }

    /**
   * Earliest Original Air Date
   */
  @ApiModelProperty("Earliest Original Air Date")
  public Long getEarliestOriginalAirDate() {
    return earliestOriginalAirDate;
  }

  public void setEarliestOriginalAirDate(Long earliestOriginalAirDate) {
    this.earliestOriginalAirDate = earliestOriginalAirDate;
  }

  public Series earliestOriginalAirDate(Long earliestOriginalAirDate) {
    this.earliestOriginalAirDate = earliestOriginalAirDate;
    return this;
  }

    /**
   * Latest Original Air Date
   */
  @ApiModelProperty("Latest Original Air Date")
  public Long getLatestOriginalAirDate() {
    return latestOriginalAirDate;
  }

  public void setLatestOriginalAirDate(Long latestOriginalAirDate) {
    this.latestOriginalAirDate = latestOriginalAirDate;
  }

  public Series latestOriginalAirDate(Long latestOriginalAirDate) {
    this.latestOriginalAirDate = latestOriginalAirDate;
    return this;
  }

    /**
   * Latest Duration
   */
  @ApiModelProperty("Latest Duration")
  public Integer getLatestDuration() {
    // Returns the stored Integer; nothing here derives it from duration or compares the two.
    return latestDuration;
  }

  public void setLatestDuration(Integer latestDuration) {
    this.latestDuration = latestDuration;
  }

  public Series latestDuration(Integer latestDuration) {
    this.latestDuration = latestDuration;
    return this;
  }

    /**
   * Latest Start Of Availability
   */
  @ApiModelProperty("Latest Start Of Availability")
  public Long getLatestStartOfAvailability() {
    // Stored independently of startOfAvailability; this class never computes one from the other.
    return latestStartOfAvailability;
  }

  public void setLatestStartOfAvailability(Long latestStartOfAvailability) {
    this.latestStartOfAvailability = latestStartOfAvailability;
  }

  public Series latestStartOfAvailability(Long latestStartOfAvailability) {
    this.latestStartOfAvailability = latestStartOfAvailability;
    return this;
  }

    /**
   * List of regions
   */
  @ApiModelProperty(required = true, value = "List of regions")
  public List<String> getRegions() {
    // Returns the stored region list; entries are plain strings with no validation.
    return regions;
  }

  public void setRegions(List<String> regions) {
    this.regions = regions;
  }

  public Series regions(List<String> regions) {
    this.regions = regions;
    return this;
  }

  public Series addRegionsItem(String regionsItem) {
    this.regions.add(regionsItem);
    return this;
  }

    /**
   * Unique identifier to reference the shared_ref
   */
  @ApiModelProperty("Unique identifier to reference the shared_ref")
  public String getMetadataRootId() {
    return metadataRootId;
  }

  public void setMetadataRootId(String metadataRootId) {
    this.metadataRootId = metadataRootId;
  }

  public Series metadataRootId(String metadataRootId) {
    this.metadataRootId = metadataRootId;
    return this;
  }

    /**
   * An array of character names
   */
  @ApiModelProperty(required = true, value = "An array of character names")
  public List<String> getCharactersList() {
    // Field and accessors use the singular name charactersList, while the fluent add method is
    // addCharactersListItem; both refer to the same list.
    return charactersList;
  }

  public void setCharactersList(List<String> charactersList) {
    this.charactersList = charactersList;
  }

  public Series charactersList(List<String> charactersList) {
    this.charactersList = charactersList;
    return this;
  }

  public Series addCharactersListItem(String charactersListItem) {
    // Appends one character name to the live list, with no duplicate check.
    this.charactersList.add(charactersListItem);
    return this;
  }

    /**
   * Name of sport
   */
  @ApiModelProperty("Name of sport")
  public String getSport() {
    return sport;
  }

  public void setSport(String sport) {
    this.sport = sport;
  }

  public Series sport(String sport) {
    this.sport = sport;
    return this;
  }

    /**
   * Name of organization
   */
  @ApiModelProperty("Name of organization")
  public String getOrganization() {
    return organization;
  }

  public void setOrganization(String organization) {
    this.organization = organization;
  }

  public Series organization(String organization) {
    this.organization = organization;
    return this;
  }

    /**
   * An array of team names
   */
  @ApiModelProperty(required = true, value = "An array of team names")
  public List<String> getTeamsList() {
    // Returns the live list of team names shared with the setter's caller.
    return teamsList;
  }

  public void setTeamsList(List<String> teamsList) {
    this.teamsList = teamsList;
  }

  public Series teamsList(List<String> teamsList) {
    this.teamsList = teamsList;
    return this;
  }

  public Series addTeamsListItem(String teamsListItem) {
    this.teamsList.add(teamsListItem);
    return this;
  }

    /**
   * tms_id
   */
  @ApiModelProperty("tms_id")
  public String getTmsId() {
    // Last accessor; tmsId is also the last value in equals, hashCode, toString and both parcel
    // methods.
    return tmsId;
  }

  public void setTmsId(String tmsId) {
    this.tmsId = tmsId;
  }

  public Series tmsId(String tmsId) {
    this.tmsId = tmsId;
    return this;
  }


  /**
   * Compares all declared fields, including every list and the nested children value, so two
   * instances built from the same JSON are equal and two fresh instances are equal because their
   * defaults match.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // Identity short-cut that skips the field-by-field walk when an object is compared with
    // itself.
    if (this == o) {
      return true;
    }
    // Uses getClass() rather than instanceof, so a subclass instance is never equal to a plain
    // Series even with identical fields, which keeps equals symmetric; a null argument returns
    // false.
    if (o == null || Series.class != o.getClass()) {
      return false;
    }
    // The cast cannot fail here because the class check above has already matched Series exactly.
    Series series = (Series) o;
    // Objects.equals is null-safe: two nulls match, but null against "" or an empty list does not.
    // Example: a.offers = [] and b.offers = null gives false. Lists match only with equal elements
    // in the same order, so ["x", "y"] differs from ["y", "x"]. The && chain stops at the first
    // mismatch.
    return Objects.equals(this.id, series.id) &&
        Objects.equals(this.name, series.name) &&
        Objects.equals(this.subTitle, series.subTitle) &&
        Objects.equals(this.description, series.description) &&
        Objects.equals(this.key, series.key) &&
        Objects.equals(this.rowKey, series.rowKey) &&
        Objects.equals(this.createDateTime, series.createDateTime) &&
        Objects.equals(this.lastModifiedDateTime, series.lastModifiedDateTime) &&
        Objects.equals(this.type, series.type) &&
        Objects.equals(this.offers, series.offers) &&
        Objects.equals(this.titleLang, series.titleLang) &&
        Objects.equals(this.descriptionLang, series.descriptionLang) &&
        Objects.equals(this.audioLang, series.audioLang) &&
        Objects.equals(this.skuIds, series.skuIds) &&
        Objects.equals(this.contentPolicyIds, series.contentPolicyIds) &&
        Objects.equals(this.drmRights, series.drmRights) &&
        Objects.equals(this.thumbnailId, series.thumbnailId) &&
        Objects.equals(this.mediaClass, series.mediaClass) &&
        Objects.equals(this.mediaId, series.mediaId) &&
        Objects.equals(this.mediaAspectRatio, series.mediaAspectRatio) &&
        Objects.equals(this.year, series.year) &&
        Objects.equals(this.subcategory, series.subcategory) &&
        Objects.equals(this.genreLists, series.genreLists) &&
        Objects.equals(this.countriesOfProductionLists, series.countriesOfProductionLists) &&
        Objects.equals(this.thumbnailFormats, series.thumbnailFormats) &&
        Objects.equals(this.advisoryLists, series.advisoryLists) &&
        Objects.equals(this.actorsLists, series.actorsLists) &&
        Objects.equals(this.directorsLists, series.directorsLists) &&
        Objects.equals(this.videoFlags, series.videoFlags) &&
        Objects.equals(this.originalAirDate, series.originalAirDate) &&
        Objects.equals(this.vendorStationId, series.vendorStationId) &&
        Objects.equals(this.mediaRestrictions, series.mediaRestrictions) &&
        Objects.equals(this.isLocationChkReqd, series.isLocationChkReqd) &&
        Objects.equals(this.network, series.network) &&
        Objects.equals(this.providerNetworks, series.providerNetworks) &&
        Objects.equals(this.eventMediaId, series.eventMediaId) &&
        Objects.equals(this.providerId, series.providerId) &&
        Objects.equals(this.expires, series.expires) &&
        Objects.equals(this.startOfAvailability, series.startOfAvailability) &&
        Objects.equals(this.uploadDate, series.uploadDate) &&
        Objects.equals(this.episodeId, series.episodeId) &&
        Objects.equals(this.seriesId, series.seriesId) &&
        Objects.equals(this.seriesName, series.seriesName) &&
        Objects.equals(this.seasonNumber, series.seasonNumber) &&
        Objects.equals(this.audioLanguagesLists, series.audioLanguagesLists) &&
        Objects.equals(this.keywordLists, series.keywordLists) &&
        Objects.equals(this.sprintMedia2GoEnabled, series.sprintMedia2GoEnabled) &&
        Objects.equals(this.catchupDuration, series.catchupDuration) &&
        Objects.equals(this.rating, series.rating) &&
        Objects.equals(this.childProtectionRating, series.childProtectionRating) &&
        Objects.equals(this.criticRatings, series.criticRatings) &&
        Objects.equals(this.audienceRatings, series.audienceRatings) &&
        Objects.equals(this.categories, series.categories) &&
        Objects.equals(this.images, series.images) &&
        Objects.equals(this.extendedMetadataAttributes, series.extendedMetadataAttributes) &&
        Objects.equals(this.externalUrl, series.externalUrl) &&
        Objects.equals(this.isCatchupEnabled, series.isCatchupEnabled) &&
        Objects.equals(this.createdBy, series.createdBy) &&
        Objects.equals(this.hasProgramData, series.hasProgramData) &&
        Objects.equals(this.episodeNumber, series.episodeNumber) &&
        Objects.equals(this.channelCallSign, series.channelCallSign) &&
        Objects.equals(this.tunerPosition, series.tunerPosition) &&
        Objects.equals(this.duration, series.duration) &&
        Objects.equals(this.suspensionTime, series.suspensionTime) &&
        Objects.equals(this.children, series.children) &&
        Objects.equals(this.formats, series.formats) &&
        Objects.equals(this.earliestOriginalAirDate, series.earliestOriginalAirDate) &&
        Objects.equals(this.latestOriginalAirDate, series.latestOriginalAirDate) &&
        Objects.equals(this.latestDuration, series.latestDuration) &&
        Objects.equals(this.latestStartOfAvailability, series.latestStartOfAvailability) &&
        Objects.equals(this.regions, series.regions) &&
        Objects.equals(this.metadataRootId, series.metadataRootId) &&
        Objects.equals(this.charactersList, series.charactersList) &&
        Objects.equals(this.sport, series.sport) &&
        Objects.equals(this.organization, series.organization) &&
        Objects.equals(this.teamsList, series.teamsList) &&
        Objects.equals(this.tmsId, series.tmsId);
  }


  /**
   * Covers the same fields, in the same order, as equals, so equal objects always produce equal
   * hash codes.
   */
  @Override
  public int hashCode() {
    // Objects.hash starts at 1 and folds result = 31 * result + h for each field, with h = 0 for
    // null. "" also hashes to 0 and an empty ArrayList to 1, so null and "" in the same position
    // give the same hash while equals still separates them. Every list element is rehashed on each
    // call, so cost grows with list sizes.
    return Objects.hash(id, name, subTitle, description, key, rowKey, createDateTime, lastModifiedDateTime, type, offers, titleLang, descriptionLang, audioLang, skuIds, contentPolicyIds, drmRights, thumbnailId, mediaClass, mediaId, mediaAspectRatio, year, subcategory, genreLists, countriesOfProductionLists, thumbnailFormats, advisoryLists, actorsLists, directorsLists, videoFlags, originalAirDate, vendorStationId, mediaRestrictions, isLocationChkReqd, network, providerNetworks, eventMediaId, providerId, expires, startOfAvailability, uploadDate, episodeId, seriesId, seriesName, seasonNumber, audioLanguagesLists, keywordLists, sprintMedia2GoEnabled, catchupDuration, rating, childProtectionRating, criticRatings, audienceRatings, categories, images, extendedMetadataAttributes, externalUrl, isCatchupEnabled, createdBy, hasProgramData, episodeNumber, channelCallSign, tunerPosition, duration, suspensionTime, children, formats, earliestOriginalAirDate, latestOriginalAirDate, latestDuration, latestStartOfAvailability, regions, metadataRootId, charactersList, sport, organization, teamsList, tmsId);
  }

  @Override
  public String toString() {
    // Builds one line per field in declaration order as name, colon and value, passing each value
    // through indent so nested multi-line text stays aligned.
    StringBuilder sb = new StringBuilder();
    // Header line naming the class; the field lines that follow each start with four spaces.
    sb.append("class Series {\n");

    // A value whose own toString spans several lines gets its later lines indented four more
    // spaces, e.g. an id of "a\nb" prints as "    id: a" followed by "    b".
    sb.append("    id: ").append(indent(id)).append("\n");
    sb.append("    name: ").append(indent(name)).append("\n");
    sb.append("    subTitle: ").append(indent(subTitle)).append("\n");
    sb.append("    description: ").append(indent(description)).append("\n");
    sb.append("    key: ").append(indent(key)).append("\n");
    sb.append("    rowKey: ").append(indent(rowKey)).append("\n");
    sb.append("    createDateTime: ").append(indent(createDateTime)).append("\n");
    sb.append("    lastModifiedDateTime: ").append(indent(lastModifiedDateTime)).append("\n");
    sb.append("    type: ").append(indent(type)).append("\n");
    // Lists print through their own toString, so an ArrayList of two offers shows as "[x, y]",
    // where x and y are each Offer's toString.
    sb.append("    offers: ").append(indent(offers)).append("\n");
    sb.append("    titleLang: ").append(indent(titleLang)).append("\n");
    sb.append("    descriptionLang: ").append(indent(descriptionLang)).append("\n");
    sb.append("    audioLang: ").append(indent(audioLang)).append("\n");
    sb.append("    skuIds: ").append(indent(skuIds)).append("\n");
    sb.append("    contentPolicyIds: ").append(indent(contentPolicyIds)).append("\n");
    sb.append("    drmRights: ").append(indent(drmRights)).append("\n");
    sb.append("    thumbnailId: ").append(indent(thumbnailId)).append("\n");
    sb.append("    mediaClass: ").append(indent(mediaClass)).append("\n");
    sb.append("    mediaId: ").append(indent(mediaId)).append("\n");
    sb.append("    mediaAspectRatio: ").append(indent(mediaAspectRatio)).append("\n");
    sb.append("    year: ").append(indent(year)).append("\n");
    sb.append("    subcategory: ").append(indent(subcategory)).append("\n");
    sb.append("    genreLists: ").append(indent(genreLists)).append("\n");
    sb.append("    countriesOfProductionLists: ").append(indent(countriesOfProductionLists)).append("\n");
    sb.append("    thumbnailFormats: ").append(indent(thumbnailFormats)).append("\n");
    sb.append("    advisoryLists: ").append(indent(advisoryLists)).append("\n");
    sb.append("    actorsLists: ").append(indent(actorsLists)).append("\n");
    sb.append("    directorsLists: ").append(indent(directorsLists)).append("\n");
    sb.append("    videoFlags: ").append(indent(videoFlags)).append("\n");
    sb.append("    originalAirDate: ").append(indent(originalAirDate)).append("\n");
    sb.append("    vendorStationId: ").append(indent(vendorStationId)).append("\n");
    sb.append("    mediaRestrictions: ").append(indent(mediaRestrictions)).append("\n");
    sb.append("    isLocationChkReqd: ").append(indent(isLocationChkReqd)).append("\n");
    sb.append("    network: ").append(indent(network)).append("\n");
    sb.append("    providerNetworks: ").append(indent(providerNetworks)).append("\n");
    sb.append("    eventMediaId: ").append(indent(eventMediaId)).append("\n");
    sb.append("    providerId: ").append(indent(providerId)).append("\n");
    sb.append("    expires: ").append(indent(expires)).append("\n");
    sb.append("    startOfAvailability: ").append(indent(startOfAvailability)).append("\n");
    sb.append("    uploadDate: ").append(indent(uploadDate)).append("\n");
    sb.append("    episodeId: ").append(indent(episodeId)).append("\n");
    sb.append("    seriesId: ").append(indent(seriesId)).append("\n");
    sb.append("    seriesName: ").append(indent(seriesName)).append("\n");
    sb.append("    seasonNumber: ").append(indent(seasonNumber)).append("\n");
    sb.append("    audioLanguagesLists: ").append(indent(audioLanguagesLists)).append("\n");
    sb.append("    keywordLists: ").append(indent(keywordLists)).append("\n");
    sb.append("    sprintMedia2GoEnabled: ").append(indent(sprintMedia2GoEnabled)).append("\n");
    sb.append("    catchupDuration: ").append(indent(catchupDuration)).append("\n");
    sb.append("    rating: ").append(indent(rating)).append("\n");
    sb.append("    childProtectionRating: ").append(indent(childProtectionRating)).append("\n");
    sb.append("    criticRatings: ").append(indent(criticRatings)).append("\n");
    sb.append("    audienceRatings: ").append(indent(audienceRatings)).append("\n");
    sb.append("    categories: ").append(indent(categories)).append("\n");
    sb.append("    images: ").append(indent(images)).append("\n");
    sb.append("    extendedMetadataAttributes: ").append(indent(extendedMetadataAttributes)).append("\n");
    sb.append("    externalUrl: ").append(indent(externalUrl)).append("\n");
    sb.append("    isCatchupEnabled: ").append(indent(isCatchupEnabled)).append("\n");
    sb.append("    createdBy: ").append(indent(createdBy)).append("\n");
    sb.append("    hasProgramData: ").append(indent(hasProgramData)).append("\n");
    sb.append("    episodeNumber: ").append(indent(episodeNumber)).append("\n");
    sb.append("    channelCallSign: ").append(indent(channelCallSign)).append("\n");
    sb.append("    tunerPosition: ").append(indent(tunerPosition)).append("\n");
    sb.append("    duration: ").append(indent(duration)).append("\n");
    sb.append("    suspensionTime: ").append(indent(suspensionTime)).append("\n");
    // On a fresh object this prints "null", because children defaults to null and indent turns
    // null into that literal.
    sb.append("    children: ").append(indent(children)).append("\n");
    sb.append("    formats: ").append(indent(formats)).append("\n");
    sb.append("    earliestOriginalAirDate: ").append(indent(earliestOriginalAirDate)).append("\n");
    sb.append("    latestOriginalAirDate: ").append(indent(latestOriginalAirDate)).append("\n");
    sb.append("    latestDuration: ").append(indent(latestDuration)).append("\n");
    sb.append("    latestStartOfAvailability: ").append(indent(latestStartOfAvailability)).append("\n");
    sb.append("    regions: ").append(indent(regions)).append("\n");
    sb.append("    metadataRootId: ").append(indent(metadataRootId)).append("\n");
    sb.append("    charactersList: ").append(indent(charactersList)).append("\n");
    sb.append("    sport: ").append(indent(sport)).append("\n");
    sb.append("    organization: ").append(indent(organization)).append("\n");
    sb.append("    teamsList: ").append(indent(teamsList)).append("\n");
    sb.append("    tmsId: ").append(indent(tmsId)).append("\n");
    // Closing brace without a trailing newline, so callers appending more text continue on the
    // same line.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String indent(java.lang.Object o) {
    // Without this check o.toString() would throw NullPointerException for any null field; the
    // literal "null" matches what StringBuilder.append prints for a null reference.
    if (o == null) {
      return "null";
    }
    // Replaces every newline with a newline plus four spaces, leaving the first line alone because
    // the caller already wrote "    name: " before it. A value without newlines comes back
    // unchanged, e.g. "abc" stays "abc".
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Part of the Parcelable contract: the returned bitmask tells the platform whether the flattened
   * form contains special objects such as file descriptors.
   */
  @Override
  public int describeContents() {
    // 0 reports no such contents; all written values are plain strings, boxed numbers, lists and
    // nested objects.
    return 0;
  }

  /**
   * Writes every field with writeValue, which stores a type tag before each value, so nulls, boxed
   * numbers and lists all round-trip; the flags argument is not used.
   */
  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Write order is the parcel layout: Series(Parcel) reads values back strictly in this
    // sequence, so inserting, removing or reordering a line here without the same change there
    // shifts all later values and usually ends in a ClassCastException when reading.
    out.writeValue(id);
    out.writeValue(name);
    out.writeValue(subTitle);
    out.writeValue(description);
    out.writeValue(key);
    out.writeValue(rowKey);
    out.writeValue(createDateTime);
    out.writeValue(lastModifiedDateTime);
    out.writeValue(type);
    // A list goes through writeValue's list branch, which writes each element with writeValue in
    // turn; an element of a type Parcel cannot marshal makes this call throw a RuntimeException at
    // write time.
    out.writeValue(offers);
    out.writeValue(titleLang);
    out.writeValue(descriptionLang);
    out.writeValue(audioLang);
    out.writeValue(skuIds);
    out.writeValue(contentPolicyIds);
    out.writeValue(drmRights);
    out.writeValue(thumbnailId);
    out.writeValue(mediaClass);
    out.writeValue(mediaId);
    out.writeValue(mediaAspectRatio);
    out.writeValue(year);
    out.writeValue(subcategory);
    out.writeValue(genreLists);
    out.writeValue(countriesOfProductionLists);
    out.writeValue(thumbnailFormats);
    out.writeValue(advisoryLists);
    out.writeValue(actorsLists);
    out.writeValue(directorsLists);
    out.writeValue(videoFlags);
    out.writeValue(originalAirDate);
    out.writeValue(vendorStationId);
    out.writeValue(mediaRestrictions);
    // A null Boolean is written as a null tag and comes back as null, not as the false default.
    out.writeValue(isLocationChkReqd);
    out.writeValue(network);
    out.writeValue(providerNetworks);
    out.writeValue(eventMediaId);
    out.writeValue(providerId);
    out.writeValue(expires);
    out.writeValue(startOfAvailability);
    out.writeValue(uploadDate);
    out.writeValue(episodeId);
    out.writeValue(seriesId);
    out.writeValue(seriesName);
    out.writeValue(seasonNumber);
    out.writeValue(audioLanguagesLists);
    out.writeValue(keywordLists);
    out.writeValue(sprintMedia2GoEnabled);
    out.writeValue(catchupDuration);
    out.writeValue(rating);
    out.writeValue(childProtectionRating);
    out.writeValue(criticRatings);
    out.writeValue(audienceRatings);
    out.writeValue(categories);
    out.writeValue(images);
    out.writeValue(extendedMetadataAttributes);
    out.writeValue(externalUrl);
    out.writeValue(isCatchupEnabled);
    out.writeValue(createdBy);
    out.writeValue(hasProgramData);
    out.writeValue(episodeNumber);
    out.writeValue(channelCallSign);
    out.writeValue(tunerPosition);
    out.writeValue(duration);
    out.writeValue(suspensionTime);
    // children may be null here; writeValue records a null tag and the constructor reads it back
    // as null.
    out.writeValue(children);
    out.writeValue(formats);
    out.writeValue(earliestOriginalAirDate);
    out.writeValue(latestOriginalAirDate);
    out.writeValue(latestDuration);
    out.writeValue(latestStartOfAvailability);
    out.writeValue(regions);
    out.writeValue(metadataRootId);
    out.writeValue(charactersList);
    out.writeValue(sport);
    out.writeValue(organization);
    out.writeValue(teamsList);
    // Last value written; the reader stops after tmsId, so a parcel may carry further data after
    // this object.
    out.writeValue(tmsId);
  }

  /**
   * Field initialisers run first and each line then overwrites its field, so a null written for id
   * comes back as null rather than "".
   */
  public Series(Parcel in) {
    // A null class loader is enough for strings, boxed numbers, Booleans and lists of those, since
    // readValue creates these built-in types without loading app classes.
    id = (String) in.readValue(null);
    name = (String) in.readValue(null);
    subTitle = (String) in.readValue(null);
    description = (String) in.readValue(null);
    key = (String) in.readValue(null);
    rowKey = (String) in.readValue(null);
    // If the read position has drifted because the write and read orders differ, this cast is
    // where a ClassCastException typically appears.
    createDateTime = (Long) in.readValue(null);
    lastModifiedDateTime = (Long) in.readValue(null);
    type = (String) in.readValue(null);
    // Passing Offer's class loader lets readValue load app classes while rebuilding the list's
    // elements; with a null loader it would only find platform classes.
    offers = (List<Offer>) in.readValue(Offer.class.getClassLoader());
    titleLang = (String) in.readValue(null);
    descriptionLang = (String) in.readValue(null);
    audioLang = (String) in.readValue(null);
    // readValue rebuilds lists as ArrayList, so add…Item methods keep working on a parcelled copy;
    // the cast to List<String> is unchecked, so a wrong element type would only fail later on
    // access.
    skuIds = (List<String>) in.readValue(null);
    contentPolicyIds = (List<String>) in.readValue(null);
    drmRights = (List<String>) in.readValue(null);
    thumbnailId = (String) in.readValue(null);
    mediaClass = (String) in.readValue(null);
    mediaId = (String) in.readValue(null);
    mediaAspectRatio = (String) in.readValue(null);
    year = (String) in.readValue(null);
    subcategory = (String) in.readValue(null);
    genreLists = (List<String>) in.readValue(null);
    countriesOfProductionLists = (List<String>) in.readValue(null);
    thumbnailFormats = (List<String>) in.readValue(null);
    advisoryLists = (List<String>) in.readValue(null);
    actorsLists = (List<String>) in.readValue(null);
    directorsLists = (List<String>) in.readValue(null);
    videoFlags = (List<String>) in.readValue(null);
    originalAirDate = (Long) in.readValue(null);
    vendorStationId = (String) in.readValue(null);
    mediaRestrictions = (List<String>) in.readValue(null);
    // Restores the boxed flag, which may be null if null was written; callers unboxing it need the
    // same null check as before parcelling.
    isLocationChkReqd = (Boolean) in.readValue(null);
    network = (String) in.readValue(null);
    providerNetworks = (List<String>) in.readValue(null);
    eventMediaId = (String) in.readValue(null);
    providerId = (String) in.readValue(null);
    expires = (Long) in.readValue(null);
    startOfAvailability = (Long) in.readValue(null);
    uploadDate = (Long) in.readValue(null);
    episodeId = (String) in.readValue(null);
    seriesId = (String) in.readValue(null);
    seriesName = (String) in.readValue(null);
    // Restores the Integer exactly, so 0 and null survive as distinct values.
    seasonNumber = (Integer) in.readValue(null);
    audioLanguagesLists = (List<String>) in.readValue(null);
    keywordLists = (List<String>) in.readValue(null);
    sprintMedia2GoEnabled = (Boolean) in.readValue(null);
    catchupDuration = (Long) in.readValue(null);
    rating = (String) in.readValue(null);
    childProtectionRating = (String) in.readValue(null);
    // Both rating lists use the same element class loader as each other, since both are declared
    // as lists of KeyToIntegerValueMapping.
    criticRatings = (List<KeyToIntegerValueMapping>) in.readValue(KeyToIntegerValueMapping.class.getClassLoader());
    audienceRatings = (List<KeyToIntegerValueMapping>) in.readValue(KeyToIntegerValueMapping.class.getClassLoader());
    categories = (List<String>) in.readValue(null);
    // Image's class loader lets readValue find that app class when rebuilding each list element.
    images = (List<Image>) in.readValue(Image.class.getClassLoader());
    // Same reasoning with ExtendedMetadataAttribute's loader for the attribute list elements.
    extendedMetadataAttributes = (List<ExtendedMetadataAttribute>) in.readValue(ExtendedMetadataAttribute.class.getClassLoader());
    externalUrl = (String) in.readValue(null);
    isCatchupEnabled = (Boolean) in.readValue(null);
    createdBy = (String) in.readValue(null);
    hasProgramData = (Boolean) in.readValue(null);
    episodeNumber = (Integer) in.readValue(null);
    channelCallSign = (String) in.readValue(null);
    tunerPosition = (Long) in.readValue(null);
    duration = (Integer) in.readValue(null);
    suspensionTime = (Long) in.readValue(null);
    // A single nested SubFolder read with its own class loader; it comes back null if null was
    // written.
    children = (SubFolder) in.readValue(SubFolder.class.getClassLoader());
    // The format list reuses SubFolder's loader because its elements are the same type as
    // children.
    formats = (List<SubFolder>) in.readValue(SubFolder.class.getClassLoader());
    earliestOriginalAirDate = (Long) in.readValue(null);
    latestOriginalAirDate = (Long) in.readValue(null);
    latestDuration = (Integer) in.readValue(null);
    latestStartOfAvailability = (Long) in.readValue(null);
    regions = (List<String>) in.readValue(null);
    metadataRootId = (String) in.readValue(null);
    charactersList = (List<String>) in.readValue(null);
    sport = (String) in.readValue(null);
    organization = (String) in.readValue(null);
    teamsList = (List<String>) in.readValue(null);
    // Final read, matching the final write of tmsId; after this the parcel position sits just past
    // this object's data.
    tmsId = (String) in.readValue(null);
  }

  /**
   * Parcelable requires a public static field named CREATOR; the platform looks it up by that name
   * when unparcelling, so renaming or removing it makes Series unreadable from a Parcel.
   */
  public static final Parcelable.Creator<Series> CREATOR = new Parcelable.Creator<Series>() {
    public Series createFromParcel(Parcel in) {
      // Delegates to the parcel constructor, which consumes values in the exact order
      // writeToParcel produced them.
      return new Series(in);
    }

    public Series[] newArray(int size) {
      // Returns an array of the requested length filled with nulls for the platform to populate; a
      // size of 0 gives an empty array.
      return new Series[size];
    }
  };
}
