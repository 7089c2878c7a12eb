/*
 * Holds one program record as a mutable set of public fields that Gson fills from the JSON keys
 * named in each @SerializedName. Fields start as empty strings, zeros, false or empty lists. Each
 * value can be changed directly, through a JavaBean setter, or through a same-named method that
 * returns this so calls can be chained. Equality and hashing cover every field, and toString
 * prints one field per line with nested text indented. As a Parcelable, writeToParcel writes every
 * field in a fixed order and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so the two sequences must change together.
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

/** Program Entity */
@ApiModel(description = "Program Entity")
public class ProgramRoot implements Parcelable{

  /**
   * Ends each field line in toString, and is also the text that indentedValue looks for inside a
   * nested value's own string form.
   */
  private static final String LINE_BREAK = "\n";

  /**
   * Replaces each line break found inside a nested value: the break plus four spaces, so the
   * continuation lines of a multi-line value sit one level deeper than the field label that
   * introduces it.
   */
  private static final String INDENTED_LINE_BREAK = "\n    ";

  /**
   * Gson binds this field by the annotated key, not the Java name, so the field can be renamed as
   * long as the annotation keeps the key; the same holds for every field below.
   */
  @SerializedName("id")
  public String id = "";

  @SerializedName("name")
  public String name = "";

  /**
   * Bound to the snake_case key sub_title; the JSON side uses underscores while the Java side uses
   * camelCase.
   */
  @SerializedName("sub_title")
  public String subTitle = "";

  @SerializedName("description")
  public String description = "";

  @SerializedName("key")
  public String key = "";

  /**
   * Unlike most keys in this class, this key is camelCase in the JSON as well, so the annotation
   * must keep the exact spelling rowKey.
   */
  @SerializedName("rowKey")
  public String rowKey = "";

  /**
   * Boxed Long starting at 0L, and also a camelCase JSON key; it can still become null through the
   * setter, the fluent method or a Parcel that carried null, so code that unboxes it should check
   * first.
   */
  @SerializedName("createDateTime")
  public Long createDateTime = 0L;

  /**
   * Same camelCase key style and boxed Long default as createDateTime.
   */
  @SerializedName("lastModifiedDateTime")
  public Long lastModifiedDateTime = 0L;

  @SerializedName("type")
  public String type = "";

  /**
   * String identifier bound to shared_ref_id; no format or length is checked anywhere here.
   */
  @SerializedName("shared_ref_id")
  public String sharedRefId = "";

  /**
   * Language values for title, description and audio are stored as plain text; no code here
   * validates them against any language code list.
   */
  @SerializedName("title_lang")
  public String titleLang = "";

  @SerializedName("description_lang")
  public String descriptionLang = "";

  @SerializedName("audio_lang")
  public String audioLang = "";

  /**
   * Starts as an empty mutable ArrayList so addOffersItem works on a freshly built object;
   * replacing it through offers() or setOffers() makes later additions go into the caller's list
   * instead.
   */
  @SerializedName("offers")
  public List<Offer> offers = new ArrayList<>();

  /**
   * List of strings bound to sku_ids; an empty list, not null, is the starting state.
   */
  @SerializedName("sku_ids")
  public List<String> skuIds = new ArrayList<>();

  /**
   * Start and end times are independent boxed Longs starting at 0L; nothing here checks that
   * endTime comes after startTime.
   */
  @SerializedName("start_time")
  public Long startTime = 0L;

  @SerializedName("end_time")
  public Long endTime = 0L;

  @SerializedName("expires")
  public Long expires = 0L;

  @SerializedName("start_of_availability")
  public Long startOfAvailability = 0L;

  /**
   * Kept separately from startTime and endTime; no code here derives one value from the others, so
   * the three can disagree.
   */
  @SerializedName("duration")
  public Long duration = 0L;

  /**
   * The only object field that starts as null rather than an empty value; equals, hashCode,
   * toString and the Parcel code all accept null here, but callers of getInventory must handle it.
   */
  @SerializedName("inventory")
  public Inventory inventory = null;

  /**
   * Starts as an empty string, yet null is also reachable through the setters or a Parcel, so code
   * asking whether a thumbnail exists should treat both empty and null as absent.
   */
  @SerializedName("thumbnail_id")
  public String thumbnailId = "";

  @SerializedName("thumbnail_formats")
  public List<String> thumbnailFormats = new ArrayList<>();

  /**
   * Next and previous item identifiers are plain strings with empty defaults; nothing here links
   * them to other ProgramRoot objects.
   */
  @SerializedName("next_item_id")
  public String nextItemId = "";

  @SerializedName("previous_item_id")
  public String previousItemId = "";

  /**
   * Boolean fields use the boxed type, so besides true and false they can hold null; unboxing a
   * null in a condition throws NullPointerException.
   */
  @SerializedName("allow_recording")
  public Boolean allowRecording = false;

  @SerializedName("aspect_ratio")
  public String aspectRatio = "";

  /**
   * Video and audio flags are free-form string lists; the class does not restrict which values may
   * appear or forbid duplicates.
   */
  @SerializedName("video_flags")
  public List<String> videoFlags = new ArrayList<>();

  @SerializedName("audio_flags")
  public List<String> audioFlags = new ArrayList<>();

  /**
   * The collection name is plural but the JSON key is the singular category; the key must stay as
   * written for Gson to fill this list.
   */
  @SerializedName("category")
  public List<String> categories = new ArrayList<>();

  @SerializedName("child_protection_rating")
  public String childProtectionRating = "";

  /**
   * Plural field bound to the singular key genre_list.
   */
  @SerializedName("genre_list")
  public List<String> genreLists = new ArrayList<>();

  /**
   * Elements are Image objects rather than strings, which is why the Parcel constructor passes
   * Image's class loader when reading this list back.
   */
  @SerializedName("images")
  public List<Image> images = new ArrayList<>();

  /**
   * Because the field name itself begins with is, its getter is isIsEpisode and its setter
   * setIsEpisode; the same naming applies to the other is-prefixed flags.
   */
  @SerializedName("is_episode")
  public Boolean isEpisode = false;

  @SerializedName("is_live")
  public Boolean isLive = false;

  @SerializedName("provider_networks")
  public List<String> providerNetworks = new ArrayList<>();

  @SerializedName("channel_id")
  public String channelId = "";

  /**
   * Channel number kept as a boxed Long starting at 0L, whereas channelId above is a string.
   */
  @SerializedName("linked_channel_number")
  public Long linkedChannelNumber = 0L;

  /**
   * Year is kept as text, so no numeric range is checked; an absent key leaves an empty string.
   */
  @SerializedName("year")
  public String year = "";

  @SerializedName("is_repeat")
  public Boolean isRepeat = false;

  @SerializedName("series_id")
  public String seriesId = "";

  @SerializedName("series_name")
  public String seriesName = "";

  @SerializedName("series_description")
  public String seriesDescription = "";

  @SerializedName("rating")
  public String rating = "";

  @SerializedName("advisory_list")
  public List<String> advisoryList = new ArrayList<>();

  /**
   * Boxed Long starting at 0L, so a zero value cannot be told apart from a record that never set
   * it.
   */
  @SerializedName("original_air_date")
  public Long originalAirDate = 0L;

  @SerializedName("live_tape_delay")
  public String liveTapeDelay = "";

  @SerializedName("premiere_finale_flag")
  public Boolean premiereFinaleFlag = false;

  @SerializedName("letter_box")
  public String letterBox = "";

  @SerializedName("episode_id")
  public String episodeId = "";

  @SerializedName("episode_name")
  public String episodeName = "";

  /**
   * Season and episode numbers are stored as strings; sorting or arithmetic needs an explicit
   * parse, and the empty default makes Integer.parseInt throw NumberFormatException.
   */
  @SerializedName("season_number")
  public String seasonNumber = "";

  @SerializedName("episode_number")
  public String episodeNumber = "";

  @SerializedName("episode_sub_title")
  public String episodeSubTitle = "";

  /**
   * Catchup, startover, timeshift and recording each have their own flag, and catchup and
   * timeshift also have a separate duration; no code here keeps a flag and its duration
   * consistent.
   */
  @SerializedName("is_catchup_enabled")
  public Boolean isCatchupEnabled = false;

  @SerializedName("catchup_duration")
  public Long catchupDuration = 0L;

  @SerializedName("is_startover_enabled")
  public Boolean isStartoverEnabled = false;

  @SerializedName("is_timeshift_enabled")
  public Boolean isTimeshiftEnabled = false;

  @SerializedName("timeshift_duration")
  public Long timeshiftDuration = 0L;

  @SerializedName("is_recording_enabled")
  public Boolean isRecordingEnabled = false;

  @SerializedName("regions")
  public List<String> regions = new ArrayList<>();

  /**
   * Boxed Long starting at 0L, written and read through the Parcel like the other time values.
   */
  @SerializedName("suspension_time")
  public Long suspensionTime = 0L;

  /**
   * The only Integer field in the class; a Parcel round trip keeps it as Integer, so the cast in
   * the Parcel constructor matches what writeValue wrote.
   */
  @SerializedName("parental_control_minimum_age")
  public Integer parentalControlMinimumAge = 0;

  /**
   * Plural field bound to the singular key extended_metadata_attribute; its elements are their own
   * class, so the Parcel constructor passes that class's loader when reading the list.
   */
  @SerializedName("extended_metadata_attribute")
  public List<ExtendedMetadataAttribute> extendedMetadataAttributes = new ArrayList<>();

  /**
   * The people, country and language lists are plain string lists that start empty; order follows
   * insertion or the JSON array order.
   */
  @SerializedName("countries_of_production_list")
  public List<String> countriesOfProductionLists = new ArrayList<>();

  @SerializedName("directors_list")
  public List<String> directorsLists = new ArrayList<>();

  @SerializedName("scriptwriters_list")
  public List<String> scriptwritersLists = new ArrayList<>();

  @SerializedName("actors_list")
  public List<String> actorsLists = new ArrayList<>();

  @SerializedName("audio_languages_list")
  public List<String> audioLanguagesLists = new ArrayList<>();

  @SerializedName("drm_rights")
  public List<String> drmRights = new ArrayList<>();

  /**
   * Key is_location_chk_reqd is matched exactly, abbreviation included.
   */
  @SerializedName("is_location_chk_reqd")
  public Boolean isLocationChkReqd = false;

  @SerializedName("subcategory")
  public String subcategory = "";

  @SerializedName("metadata_root_id")
  public String metadataRootId = "";

  @SerializedName("max_source_resolution")
  public String maxSourceResolution = "";

  @SerializedName("media_aspect_ratio")
  public String mediaAspectRatio = "";

  /**
   * Named with a singular List suffix, unlike the Lists-suffixed fields above, so its add method
   * is addCharactersListItem.
   */
  @SerializedName("characters_list")
  public List<String> charactersList = new ArrayList<>();

  @SerializedName("sport")
  public String sport = "";

  @SerializedName("organization")
  public String organization = "";

  @SerializedName("teams_list")
  public List<String> teamsList = new ArrayList<>();

  @SerializedName("tms_id")
  public String tmsId = "";

  /**
   * No-argument constructor used for ordinary creation and by Gson; every default comes from the
   * field initializers above, so JSON keys that are absent keep those defaults.
   */
  public ProgramRoot() {
  }

  /**
   * Fluent counterpart of setId: it assigns and returns this, so calls such as new
   * ProgramRoot().id("a").name("b") chain; every single-value fluent method below follows the same
   * pattern.
   */
  public ProgramRoot id(String id) {
    this.id = id;
    return this;
  }

  /**
   * ID of the object
   *
   * @return id
   */
  
  @ApiModelProperty("ID of the object")
  public String getId() {
    return id;
  }

  /**
   * JavaBean setter: unlike the fluent method it returns nothing, and neither one checks for null
   * or empty input.
   */
  public void setId(String id) {
    this.id = id;
  }

  public ProgramRoot name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Name
   *
   * @return name
   */
  
  @ApiModelProperty("Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public ProgramRoot subTitle(String subTitle) {
    this.subTitle = subTitle;
    return this;
  }

  /**
   * String value representing the sub-title
   *
   * @return subTitle
   */
  
  @ApiModelProperty("String value representing the sub-title")
  public String getSubTitle() {
    return subTitle;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  public ProgramRoot description(String description) {
    this.description = description;
    return this;
  }

  /**
   * Description
   *
   * @return description
   */
  
  @ApiModelProperty("Description")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public ProgramRoot key(String key) {
    this.key = key;
    return this;
  }

  /**
   * Key
   *
   * @return key
   */
  
  @ApiModelProperty("Key")
  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public ProgramRoot rowKey(String rowKey) {
    this.rowKey = rowKey;
    return this;
  }

  /**
   * Rowkey
   *
   * @return rowKey
   */
  
  @ApiModelProperty("Rowkey")
  public String getRowKey() {
    return rowKey;
  }

  public void setRowKey(String rowKey) {
    this.rowKey = rowKey;
  }

  /**
   * Accepts null, which replaces the 0L default; equals then treats two null timestamps as equal.
   */
  public ProgramRoot createDateTime(Long createDateTime) {
    this.createDateTime = createDateTime;
    return this;
  }

  /**
   * Creation date time
   *
   * @return createDateTime
   */
  
  @ApiModelProperty("Creation data time")
  public Long getCreateDateTime() {
    return createDateTime;
  }

  public void setCreateDateTime(Long createDateTime) {
    this.createDateTime = createDateTime;
  }

  public ProgramRoot lastModifiedDateTime(Long lastModifiedDateTime) {
    this.lastModifiedDateTime = lastModifiedDateTime;
    return this;
  }

  /**
   * Last modified date time
   *
   * @return lastModifiedDateTime
   */
  
  @ApiModelProperty("Last modified date time")
  public Long getLastModifiedDateTime() {
    return lastModifiedDateTime;
  }

  public void setLastModifiedDateTime(Long lastModifiedDateTime) {
    this.lastModifiedDateTime = lastModifiedDateTime;
  }

  public ProgramRoot type(String type) {
    this.type = type;
    return this;
  }

  /**
   * (Deprecated) Recording Type.
   *
   * @return type
   */
  
  @ApiModelProperty("(Deprecated) Recording Type.")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public ProgramRoot sharedRefId(String sharedRefId) {
    this.sharedRefId = sharedRefId;
    return this;
  }

  /**
   * Shared Ref ID
   *
   * @return sharedRefId
   */
  
  @ApiModelProperty("Shared Ref ID")
  public String getSharedRefId() {
    return sharedRefId;
  }

  public void setSharedRefId(String sharedRefId) {
    this.sharedRefId = sharedRefId;
  }

  public ProgramRoot titleLang(String titleLang) {
    this.titleLang = titleLang;
    return this;
  }

  /**
   * Title language
   *
   * @return titleLang
   */
  
  @ApiModelProperty("Title language")
  public String getTitleLang() {
    return titleLang;
  }

  public void setTitleLang(String titleLang) {
    this.titleLang = titleLang;
  }

  public ProgramRoot descriptionLang(String descriptionLang) {
    this.descriptionLang = descriptionLang;
    return this;
  }

  /**
   * Description language
   *
   * @return descriptionLang
   */
  
  @ApiModelProperty("Description language")
  public String getDescriptionLang() {
    return descriptionLang;
  }

  public void setDescriptionLang(String descriptionLang) {
    this.descriptionLang = descriptionLang;
  }

  public ProgramRoot audioLang(String audioLang) {
    this.audioLang = audioLang;
    return this;
  }

  /**
   * Audio language
   *
   * @return audioLang
   */
  
  @ApiModelProperty("Audio language")
  public String getAudioLang() {
    return audioLang;
  }

  public void setAudioLang(String audioLang) {
    this.audioLang = audioLang;
  }

  /**
   * Stores the given list reference itself, not a copy, so later changes made by the caller show
   * up in this object, in equals and in hashCode.
   */
  public ProgramRoot offers(List<Offer> offers) {
    this.offers = offers;
    return this;
  }

  /**
   * Appends to whatever list offers currently holds; that list must be non-null and modifiable, so
   * after offers(null) or after passing an unmodifiable list this call throws.
   */
  public ProgramRoot addOffersItem(Offer offersItem) {
    this.offers.add(offersItem);
    return this;
  }

  /**
   * An array of offers
   *
   * @return offers
   */
  
  @ApiModelProperty(required = true, value = "An array of offers")
  public List<Offer> getOffers() {
    // Returns the live list, so callers that add or remove elements change this object directly;
    // the required flag in the annotation only feeds API documentation and is not enforced here.
    return offers;
  }

  public void setOffers(List<Offer> offers) {
    this.offers = offers;
  }

  public ProgramRoot skuIds(List<String> skuIds) {
    this.skuIds = skuIds;
    return this;
  }

  /**
   * Duplicates are kept: adding the same SKU ID twice leaves two equal entries, and elements stay
   * in insertion order.
   */
  public ProgramRoot addSkuIdsItem(String skuIdsItem) {
    this.skuIds.add(skuIdsItem);
    return this;
  }

  /**
   * An array of SKU IDs
   *
   * @return skuIds
   */
  
  @ApiModelProperty(required = true, value = "An array of SKU IDs")
  public List<String> getSkuIds() {
    // Never null on a fresh object, but it can be null after setSkuIds(null) or after reading a
    // Parcel that carried null.
    return skuIds;
  }

  public void setSkuIds(List<String> skuIds) {
    this.skuIds = skuIds;
  }

  public ProgramRoot startTime(Long startTime) {
    this.startTime = startTime;
    return this;
  }

  /**
   * The program&#39;s start time in UTC (aka GMT), since epoch (January 1, 1970)
   *
   * @return startTime
   */
  
  @ApiModelProperty("The program's start time in UTC (aka GMT), since epoch (January 1, 1970)")
  public Long getStartTime() {
    return startTime;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  public ProgramRoot endTime(Long endTime) {
    this.endTime = endTime;
    return this;
  }

  /**
   * The program&#39;s end time in UTC (aka GMT), since epoch (January 1, 1970)
   *
   * @return endTime
   */
  
  @ApiModelProperty("The program's end time in UTC (aka GMT), since epoch (January 1, 1970)")
  public Long getEndTime() {
    return endTime;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  public ProgramRoot expires(Long expires) {
    this.expires = expires;
    return this;
  }

  /**
   * Expires
   *
   * @return expires
   */
  
  @ApiModelProperty("Expires")
  public Long getExpires() {
    return expires;
  }

  public void setExpires(Long expires) {
    this.expires = expires;
  }

  public ProgramRoot startOfAvailability(Long startOfAvailability) {
    this.startOfAvailability = startOfAvailability;
    return this;
  }

  /**
   * Start of availability
   *
   * @return startOfAvailability
   */
  
  @ApiModelProperty("Start of availability")
  public Long getStartOfAvailability() {
    return startOfAvailability;
  }

  public void setStartOfAvailability(Long startOfAvailability) {
    this.startOfAvailability = startOfAvailability;
  }

  public ProgramRoot duration(Long duration) {
    this.duration = duration;
    return this;
  }

  /**
   * The duration of the program in seconds
   *
   * @return duration
   */
  
  @ApiModelProperty("The duration of the program in seconds")
  public Long getDuration() {
    return duration;
  }

  public void setDuration(Long duration) {
    this.duration = duration;
  }

  /**
   * Passing null puts inventory back into the state of a freshly built object.
   */
  public ProgramRoot inventory(Inventory inventory) {
    this.inventory = inventory;
    return this;
  }

  /**
   * The inventory
   *
   * @return inventory
   */
  
  @ApiModelProperty("The inventory")
  public Inventory getInventory() {
    return inventory;
  }

  public void setInventory(Inventory inventory) {
    this.inventory = inventory;
  }

  public ProgramRoot thumbnailId(String thumbnailId) {
    this.thumbnailId = thumbnailId;
    return this;
  }

  /**
   * String identifier to retrieve the program thumbnail, or null if no thumbnail is available
   *
   * @return thumbnailId
   */
  
  @ApiModelProperty("String identifier to retrieve the program thumbnail, or null if no thumbnail is available")
  public String getThumbnailId() {
    return thumbnailId;
  }

  public void setThumbnailId(String thumbnailId) {
    this.thumbnailId = thumbnailId;
  }

  public ProgramRoot thumbnailFormats(List<String> thumbnailFormats) {
    this.thumbnailFormats = thumbnailFormats;
    return this;
  }

  /**
   * Same precondition as addOffersItem: the current list must exist and accept additions.
   */
  public ProgramRoot addThumbnailFormatsItem(String thumbnailFormatsItem) {
    this.thumbnailFormats.add(thumbnailFormatsItem);
    return this;
  }

  /**
   * List of thumbnail Formats supported by this asset.
   *
   * @return thumbnailFormats
   */
  
  @ApiModelProperty(required = true, value = "List of thumbnail Formats supported by this asset.")
  public List<String> getThumbnailFormats() {
    return thumbnailFormats;
  }

  public void setThumbnailFormats(List<String> thumbnailFormats) {
    this.thumbnailFormats = thumbnailFormats;
  }

  public ProgramRoot nextItemId(String nextItemId) {
    this.nextItemId = nextItemId;
    return this;
  }

  /**
   * Deprecated in Platform hexadecimal string identifier that uniquely identifies the next program
   * to air on this channel
   *
   * @return nextItemId
   */
  
  @ApiModelProperty("Deprecated in Platform hexadecimal string identifier that uniquely identifies the next program to air on this channel")
  public String getNextItemId() {
    return nextItemId;
  }

  public void setNextItemId(String nextItemId) {
    this.nextItemId = nextItemId;
  }

  public ProgramRoot previousItemId(String previousItemId) {
    this.previousItemId = previousItemId;
    return this;
  }

  /**
   * Deprecated in Platform hexadecimal string identifier that uniquely identifies the previous
   * program to air on this channel
   *
   * @return previousItemId
   */
  
  @ApiModelProperty("Deprecated in Platform hexadecimal string identifier that uniquely identifies the previous program to air on this channel")
  public String getPreviousItemId() {
    return previousItemId;
  }

  public void setPreviousItemId(String previousItemId) {
    this.previousItemId = previousItemId;
  }

  public ProgramRoot allowRecording(Boolean allowRecording) {
    this.allowRecording = allowRecording;
    return this;
  }

  /**
   * Boolean indicator of whether the program can be recorded (if false, then do not provide
   * recording controls).
   *
   * @return allowRecording
   */
  
  @ApiModelProperty("Boolean indicator of whether the program can be recorded (if false, then do not provide recording controls).")
  public Boolean isAllowRecording() {
    // The getter is named isAllowRecording but returns the boxed Boolean, which can be null;
    // Boolean.TRUE.equals(...) tests it without risking an unboxing exception.
    return allowRecording;
  }

  public void setAllowRecording(Boolean allowRecording) {
    this.allowRecording = allowRecording;
  }

  public ProgramRoot aspectRatio(String aspectRatio) {
    this.aspectRatio = aspectRatio;
    return this;
  }

  /**
   * String value with the aspect-ratio of the program (e.g. 16:9)
   *
   * @return aspectRatio
   */
  
  @ApiModelProperty("String value with the aspect-ratio of the program (e.g. 16:9)")
  public String getAspectRatio() {
    return aspectRatio;
  }

  public void setAspectRatio(String aspectRatio) {
    this.aspectRatio = aspectRatio;
  }

  public ProgramRoot videoFlags(List<String> videoFlags) {
    this.videoFlags = videoFlags;
    return this;
  }

  public ProgramRoot addVideoFlagsItem(String videoFlagsItem) {
    // Appends to the live list; any other holder of the same list reference sees the new flag too.
    this.videoFlags.add(videoFlagsItem);
    return this;
  }

  /**
   * Array of flags with one or more of the following values. widescreen, blackwhite,
   * aurally_handicapped are a few examples
   *
   * @return videoFlags
   */
  
  @ApiModelProperty(required = true, value = "Array of flags with one or more of the following values. widescreen, blackwhite, aurally_handicapped are a few examples")
  public List<String> getVideoFlags() {
    return videoFlags;
  }

  public void setVideoFlags(List<String> videoFlags) {
    this.videoFlags = videoFlags;
  }

  public ProgramRoot audioFlags(List<String> audioFlags) {
    this.audioFlags = audioFlags;
    return this;
  }

  public ProgramRoot addAudioFlagsItem(String audioFlagsItem) {
    this.audioFlags.add(audioFlagsItem);
    return this;
  }

  /**
   * Array of flags with one or more of the following values. stereo, dolby, multichannel_audio,
   * blind_people are a few examples
   *
   * @return audioFlags
   */
  
  @ApiModelProperty(required = true, value = "Array of flags with one or more of the following values. stereo, dolby, multichannel_audio, blind_people are a few examples")
  public List<String> getAudioFlags() {
    return audioFlags;
  }

  public void setAudioFlags(List<String> audioFlags) {
    this.audioFlags = audioFlags;
  }

  public ProgramRoot categories(List<String> categories) {
    this.categories = categories;
    return this;
  }

  public ProgramRoot addCategoriesItem(String categoriesItem) {
    // Adding to categories changes both equals and hashCode, because the list takes part in both.
    this.categories.add(categoriesItem);
    return this;
  }

  /**
   * Category of the content. tv, movies, sports, news for example
   *
   * @return categories
   */
  
  @ApiModelProperty(required = true, value = "Category of the content. tv, movies, sports, news for example")
  public List<String> getCategories() {
    return categories;
  }

  public void setCategories(List<String> categories) {
    this.categories = categories;
  }

  public ProgramRoot childProtectionRating(String childProtectionRating) {
    this.childProtectionRating = childProtectionRating;
    return this;
  }

  /**
   * The FSK rating for the content. This is equal to the minimum_age value prefixed with \&quot;FSK
   * \&quot;. For example, a content with a minimum_age value of 6 would have a child_protection_rating
   * value of \&quot;FSK_6\&quot;
   *
   * @return childProtectionRating
   */
  
  @ApiModelProperty("The FSK rating for the content. This is equal to the minimum_age value prefixed with \"FSK \". For example, a content with a minimum_age value of 6 would have a child_protection_rating value of \"FSK_6\"")
  public String getChildProtectionRating() {
    return childProtectionRating;
  }

  public void setChildProtectionRating(String childProtectionRating) {
    this.childProtectionRating = childProtectionRating;
  }

  public ProgramRoot genreLists(List<String> genreLists) {
    this.genreLists = genreLists;
    return this;
  }

  public ProgramRoot addGenreListsItem(String genreListsItem) {
    this.genreLists.add(genreListsItem);
    return this;
  }

  /**
   * Array of genres
   *
   * @return genreLists
   */
  
  @ApiModelProperty(required = true, value = "Array of genres")
  public List<String> getGenreLists() {
    return genreLists;
  }

  public void setGenreLists(List<String> genreLists) {
    this.genreLists = genreLists;
  }

  public ProgramRoot images(List<Image> images) {
    this.images = images;
    return this;
  }

  public ProgramRoot addImagesItem(Image imagesItem) {
    // Appends an Image reference; the object is not copied, so later edits to it show through this
    // list.
    this.images.add(imagesItem);
    return this;
  }

  /**
   * Image
   *
   * @return images
   */
  
  @ApiModelProperty(required = true, value = "Image")
  public List<Image> getImages() {
    return images;
  }

  public void setImages(List<Image> images) {
    this.images = images;
  }

  public ProgramRoot isEpisode(Boolean isEpisode) {
    this.isEpisode = isEpisode;
    return this;
  }

  /**
   * Boolean value indicating if the program is an episode in a series (true)
   *
   * @return isEpisode
   */
  
  @ApiModelProperty("Boolean value indicating if the program is an episode in a series (true)")
  public Boolean isIsEpisode() {
    // Returns the flag as stored: false by default, and null only if someone set null or a Parcel
    // carried null.
    return isEpisode;
  }

  public void setIsEpisode(Boolean isEpisode) {
    this.isEpisode = isEpisode;
  }

  public ProgramRoot isLive(Boolean isLive) {
    this.isLive = isLive;
    return this;
  }

  /**
   * Boolean value indicating if the program is broadcast live (true)
   *
   * @return isLive
   */
  
  @ApiModelProperty("Boolean value indicating if the program is broadcast live (true)")
  public Boolean isIsLive() {
    return isLive;
  }

  public void setIsLive(Boolean isLive) {
    this.isLive = isLive;
  }

  public ProgramRoot providerNetworks(List<String> providerNetworks) {
    this.providerNetworks = providerNetworks;
    return this;
  }

  public ProgramRoot addProviderNetworksItem(String providerNetworksItem) {
    this.providerNetworks.add(providerNetworksItem);
    return this;
  }

  /**
   * Provider networks of the program
   *
   * @return providerNetworks
   */
  
  @ApiModelProperty(required = true, value = "Deprecated in Platform hexadecimal string identifier that uniquely identifies the previous program to air on this channel.")
  public List<String> getProviderNetworks() {
    return providerNetworks;
  }

  public void setProviderNetworks(List<String> providerNetworks) {
    this.providerNetworks = providerNetworks;
  }

  public ProgramRoot channelId(String channelId) {
    this.channelId = channelId;
    return this;
  }

  /**
   * ID of the channel
   *
   * @return channelId
   */
  
  @ApiModelProperty("Boolean indicator of whether the program can be recorded (if false, then do not provide recording controls).")
  public String getChannelId() {
    return channelId;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public ProgramRoot linkedChannelNumber(Long linkedChannelNumber) {
    this.linkedChannelNumber = linkedChannelNumber;
    return this;
  }

  /**
   * Linked channel number
   *
   * @return linkedChannelNumber
   */
  
  @ApiModelProperty("String value with the aspect-ratio of the program (e.g. 16:9)")
  public Long getLinkedChannelNumber() {
    return linkedChannelNumber;
  }

  public void setLinkedChannelNumber(Long linkedChannelNumber) {
    this.linkedChannelNumber = linkedChannelNumber;
  }

  public ProgramRoot year(String year) {
    this.year = year;
    return this;
  }

  /**
   * Year
   *
   * @return year
   */
  
  @ApiModelProperty("Boolean value indicating if the program is an episode in a series (true)")
  public String getYear() {
    return year;
  }

  public void setYear(String year) {
    this.year = year;
  }

  public ProgramRoot isRepeat(Boolean isRepeat) {
    this.isRepeat = isRepeat;
    return this;
  }

  /**
   * Set to &#39;true&#39; if the program is a repeat program.
   *
   * @return isRepeat
   */
  
  @ApiModelProperty("Set to 'true' if the program is a repeat program.")
  public Boolean isIsRepeat() {
    // Boxed like the other flags; compare with Boolean.TRUE when null is possible.
    return isRepeat;
  }

  public void setIsRepeat(Boolean isRepeat) {
    this.isRepeat = isRepeat;
  }

  public ProgramRoot seriesId(String seriesId) {
    this.seriesId = seriesId;
    return this;
  }

  /**
   * Series identifier related to the airing program.
   *
   * @return seriesId
   */
  
  @ApiModelProperty("Series identifier related to the airing program.")
  public String getSeriesId() {
    return seriesId;
  }

  public void setSeriesId(String seriesId) {
    this.seriesId = seriesId;
  }

  public ProgramRoot seriesName(String seriesName) {
    this.seriesName = seriesName;
    return this;
  }

  /**
   * Name of series, if it is an episodic VoD that belongs to a series
   *
   * @return seriesName
   */
  
  @ApiModelProperty("Name of series, if it is an episodic VoD that belongs to a series")
  public String getSeriesName() {
    return seriesName;
  }

  public void setSeriesName(String seriesName) {
    this.seriesName = seriesName;
  }

  public ProgramRoot seriesDescription(String seriesDescription) {
    this.seriesDescription = seriesDescription;
    return this;
  }

  /**
   * Description of the series
   *
   * @return seriesDescription
   */
  
  @ApiModelProperty("Description of the series")
  public String getSeriesDescription() {
    return seriesDescription;
  }

  public void setSeriesDescription(String seriesDescription) {
    this.seriesDescription = seriesDescription;
  }

  public ProgramRoot rating(String rating) {
    this.rating = rating;
    return this;
  }

  /**
   * The rating of the content
   *
   * @return rating
   */
  
  @ApiModelProperty("The rating of the content")
  public String getRating() {
    return rating;
  }

  public void setRating(String rating) {
    this.rating = rating;
  }

  public ProgramRoot advisoryList(List<String> advisoryList) {
    this.advisoryList = advisoryList;
    return this;
  }

  public ProgramRoot addAdvisoryListItem(String advisoryListItem) {
    this.advisoryList.add(advisoryListItem);
    return this;
  }

  /**
   * Advisory list
   *
   * @return advisoryList
   */
  
  @ApiModelProperty(required = true, value = "Advisory list")
  public List<String> getAdvisoryList() {
    return advisoryList;
  }

  public void setAdvisoryList(List<String> advisoryList) {
    this.advisoryList = advisoryList;
  }

  public ProgramRoot originalAirDate(Long originalAirDate) {
    this.originalAirDate = originalAirDate;
    return this;
  }

  /**
   * Original air date of the program
   *
   * @return originalAirDate
   */
  
  @ApiModelProperty("Original air date of the program")
  public Long getOriginalAirDate() {
    return originalAirDate;
  }

  public void setOriginalAirDate(Long originalAirDate) {
    this.originalAirDate = originalAirDate;
  }

  public ProgramRoot liveTapeDelay(String liveTapeDelay) {
    this.liveTapeDelay = liveTapeDelay;
    return this;
  }

  /**
   * Live tape delay
   *
   * @return liveTapeDelay
   */
  
  @ApiModelProperty("Live tape delay")
  public String getLiveTapeDelay() {
    return liveTapeDelay;
  }

  public void setLiveTapeDelay(String liveTapeDelay) {
    this.liveTapeDelay = liveTapeDelay;
  }

  public ProgramRoot premiereFinaleFlag(Boolean premiereFinaleFlag) {
    this.premiereFinaleFlag = premiereFinaleFlag;
    return this;
  }

  /**
   * Denotes if this is the season finale
   *
   * @return premiereFinaleFlag
   */
  
  @ApiModelProperty("Denotes if this is the season finale")
  public Boolean isPremiereFinaleFlag() {
    return premiereFinaleFlag;
  }

  public void setPremiereFinaleFlag(Boolean premiereFinaleFlag) {
    this.premiereFinaleFlag = premiereFinaleFlag;
  }

  public ProgramRoot letterBox(String letterBox) {
    this.letterBox = letterBox;
    return this;
  }

  /**
   * Letter box
   *
   * @return letterBox
   */
  
  @ApiModelProperty("Letter Box")
  public String getLetterBox() {
    return letterBox;
  }

  public void setLetterBox(String letterBox) {
    this.letterBox = letterBox;
  }

  public ProgramRoot episodeId(String episodeId) {
    this.episodeId = episodeId;
    return this;
  }

  /**
   * id of the episode
   *
   * @return episodeId
   */
  
  @ApiModelProperty("id of the episode")
  public String getEpisodeId() {
    return episodeId;
  }

  public void setEpisodeId(String episodeId) {
    this.episodeId = episodeId;
  }

  public ProgramRoot episodeName(String episodeName) {
    this.episodeName = episodeName;
    return this;
  }

  /**
   * Name of the episode
   *
   * @return episodeName
   */
  
  @ApiModelProperty("number sequence of the episode")
  public String getEpisodeName() {
    return episodeName;
  }

  public void setEpisodeName(String episodeName) {
    this.episodeName = episodeName;
  }

  public ProgramRoot seasonNumber(String seasonNumber) {
    this.seasonNumber = seasonNumber;
    return this;
  }

  /**
   * integer field indicating the number of the season for a show
   *
   * @return seasonNumber
   */
  
  @ApiModelProperty("integer field indicating the number of the season for a show")
  public String getSeasonNumber() {
    return seasonNumber;
  }

  public void setSeasonNumber(String seasonNumber) {
    this.seasonNumber = seasonNumber;
  }

  public ProgramRoot episodeNumber(String episodeNumber) {
    this.episodeNumber = episodeNumber;
    return this;
  }

  /**
   * Number sequence of the episode
   *
   * @return episodeNumber
   */
  
  @ApiModelProperty("Number sequence of the episode")
  public String getEpisodeNumber() {
    return episodeNumber;
  }

  public void setEpisodeNumber(String episodeNumber) {
    this.episodeNumber = episodeNumber;
  }

  public ProgramRoot episodeSubTitle(String episodeSubTitle) {
    this.episodeSubTitle = episodeSubTitle;
    return this;
  }

  /**
   * String value representing the season and episode in the form of \&quot;Season x - Episode y\&quot;
   *
   * @return episodeSubTitle
   */
  
  @ApiModelProperty("String value representing the season and episode in the form of \"Season x - Episode y\"")
  public String getEpisodeSubTitle() {
    return episodeSubTitle;
  }

  public void setEpisodeSubTitle(String episodeSubTitle) {
    this.episodeSubTitle = episodeSubTitle;
  }

  public ProgramRoot isCatchupEnabled(Boolean isCatchupEnabled) {
    this.isCatchupEnabled = isCatchupEnabled;
    return this;
  }

  /**
   * flag for catchup enabled
   *
   * @return isCatchupEnabled
   */
  
  @ApiModelProperty("flag for catchup enabled")
  public Boolean isIsCatchupEnabled() {
    return isCatchupEnabled;
  }

  public void setIsCatchupEnabled(Boolean isCatchupEnabled) {
    this.isCatchupEnabled = isCatchupEnabled;
  }

  public ProgramRoot catchupDuration(Long catchupDuration) {
    this.catchupDuration = catchupDuration;
    return this;
  }

  /**
   * In seconds, the catchup duration allowed for this program.
   *
   * @return catchupDuration
   */
  
  @ApiModelProperty("In seconds, the catchup duration allowed for this program.")
  public Long getCatchupDuration() {
    // Returned as stored; nothing here ties it to isCatchupEnabled, so a nonzero duration can
    // coexist with a false flag.
    return catchupDuration;
  }

  public void setCatchupDuration(Long catchupDuration) {
    this.catchupDuration = catchupDuration;
  }

  public ProgramRoot isStartoverEnabled(Boolean isStartoverEnabled) {
    this.isStartoverEnabled = isStartoverEnabled;
    return this;
  }

  /**
   * flag for startover enabled
   *
   * @return isStartoverEnabled
   */
  
  @ApiModelProperty("flag for startover enabled")
  public Boolean isIsStartoverEnabled() {
    return isStartoverEnabled;
  }

  public void setIsStartoverEnabled(Boolean isStartoverEnabled) {
    this.isStartoverEnabled = isStartoverEnabled;
  }

  public ProgramRoot isTimeshiftEnabled(Boolean isTimeshiftEnabled) {
    this.isTimeshiftEnabled = isTimeshiftEnabled;
    return this;
  }

  /**
   * flag for timeshift enabled
   *
   * @return isTimeshiftEnabled
   */
  
  @ApiModelProperty("Live tape delay")
  public Boolean isIsTimeshiftEnabled() {
    return isTimeshiftEnabled;
  }

  public void setIsTimeshiftEnabled(Boolean isTimeshiftEnabled) {
    this.isTimeshiftEnabled = isTimeshiftEnabled;
  }

  public ProgramRoot timeshiftDuration(Long timeshiftDuration) {
    this.timeshiftDuration = timeshiftDuration;
    return this;
  }

  /**
   * Timeshift duration
   *
   * @return timeshiftDuration
   */
  
  @ApiModelProperty("flag for timeshift enabled")
  public Long getTimeshiftDuration() {
    // Returned as stored, independent of isTimeshiftEnabled.
    return timeshiftDuration;
  }

  public void setTimeshiftDuration(Long timeshiftDuration) {
    this.timeshiftDuration = timeshiftDuration;
  }

  public ProgramRoot isRecordingEnabled(Boolean isRecordingEnabled) {
    this.isRecordingEnabled = isRecordingEnabled;
    return this;
  }

  /**
   * flag for recording enabled
   *
   * @return isRecordingEnabled
   */
  
  @ApiModelProperty("Letter box")
  public Boolean isIsRecordingEnabled() {
    return isRecordingEnabled;
  }

  public void setIsRecordingEnabled(Boolean isRecordingEnabled) {
    this.isRecordingEnabled = isRecordingEnabled;
  }

  public ProgramRoot regions(List<String> regions) {
    this.regions = regions;
    return this;
  }

  public ProgramRoot addRegionsItem(String regionsItem) {
    this.regions.add(regionsItem);
    return this;
  }

  /**
   * List of regions
   *
   * @return regions
   */
  
  @ApiModelProperty(required = true, value = "List of regions")
  public List<String> getRegions() {
    return regions;
  }

  public void setRegions(List<String> regions) {
    this.regions = regions;
  }

  public ProgramRoot suspensionTime(Long suspensionTime) {
    this.suspensionTime = suspensionTime;
    return this;
  }

  /**
   * Suspension time for a program based on vid in the request
   *
   * @return suspensionTime
   */
  
  @ApiModelProperty("Suspension time for a program based on vid in the request")
  public Long getSuspensionTime() {
    return suspensionTime;
  }

  public void setSuspensionTime(Long suspensionTime) {
    this.suspensionTime = suspensionTime;
  }

  public ProgramRoot parentalControlMinimumAge(Integer parentalControlMinimumAge) {
    this.parentalControlMinimumAge = parentalControlMinimumAge;
    return this;
  }

  /**
   * Minimum age for viewing the content
   *
   * @return parentalControlMinimumAge
   */
  
  @ApiModelProperty("Minimum age for viewing the content")
  public Integer getParentalControlMinimumAge() {
    // The default 0 and null are different values here, so code comparing this against a viewer's
    // age must handle null separately.
    return parentalControlMinimumAge;
  }

  public void setParentalControlMinimumAge(Integer parentalControlMinimumAge) {
    this.parentalControlMinimumAge = parentalControlMinimumAge;
  }

  public ProgramRoot extendedMetadataAttributes(List<ExtendedMetadataAttribute> extendedMetadataAttributes) {
    this.extendedMetadataAttributes = extendedMetadataAttributes;
    return this;
  }

  public ProgramRoot addExtendedMetadataAttributesItem(ExtendedMetadataAttribute extendedMetadataAttributesItem) {
    // Appends to the current attribute list; that list must be non-null and modifiable, as with
    // the other add methods.
    this.extendedMetadataAttributes.add(extendedMetadataAttributesItem);
    return this;
  }

  /**
   * Array of field name and field value
   *
   * @return extendedMetadataAttributes
   */
  
  @ApiModelProperty(required = true, value = "Array of field name and field value")
  public List<ExtendedMetadataAttribute> getExtendedMetadataAttributes() {
    return extendedMetadataAttributes;
  }

  public void setExtendedMetadataAttributes(List<ExtendedMetadataAttribute> extendedMetadataAttributes) {
    this.extendedMetadataAttributes = extendedMetadataAttributes;
  }

  public ProgramRoot countriesOfProductionLists(List<String> countriesOfProductionLists) {
    this.countriesOfProductionLists = countriesOfProductionLists;
    return this;
  }

  public ProgramRoot addCountriesOfProductionListsItem(String countriesOfProductionListsItem) {
    this.countriesOfProductionLists.add(countriesOfProductionListsItem);
    return this;
  }

  /**
   * Array of countries
   *
   * @return countriesOfProductionLists
   */
  
  @ApiModelProperty(required = true, value = "Array of countries")
  public List<String> getCountriesOfProductionLists() {
    return countriesOfProductionLists;
  }

  public void setCountriesOfProductionLists(List<String> countriesOfProductionLists) {
    this.countriesOfProductionLists = countriesOfProductionLists;
  }

  public ProgramRoot directorsLists(List<String> directorsLists) {
    this.directorsLists = directorsLists;
    return this;
  }

  public ProgramRoot addDirectorsListsItem(String directorsListsItem) {
    // Duplicate names are kept and order is insertion order, matching how equals compares lists.
    this.directorsLists.add(directorsListsItem);
    return this;
  }

  /**
   * Array of directors with the display name
   *
   * @return directorsLists
   */
  
  @ApiModelProperty(required = true, value = "Array of directors with the display name")
  public List<String> getDirectorsLists() {
    return directorsLists;
  }

  public void setDirectorsLists(List<String> directorsLists) {
    this.directorsLists = directorsLists;
  }

  public ProgramRoot scriptwritersLists(List<String> scriptwritersLists) {
    this.scriptwritersLists = scriptwritersLists;
    return this;
  }

  public ProgramRoot addScriptwritersListsItem(String scriptwritersListsItem) {
    this.scriptwritersLists.add(scriptwritersListsItem);
    return this;
  }

  /**
   * Array of scriptwriters with the scriptwriter name
   *
   * @return scriptwritersLists
   */
  
  @ApiModelProperty(required = true, value = "Array of scriptwriters with the scriptwriter name")
  public List<String> getScriptwritersLists() {
    return scriptwritersLists;
  }

  public void setScriptwritersLists(List<String> scriptwritersLists) {
    this.scriptwritersLists = scriptwritersLists;
  }

  public ProgramRoot actorsLists(List<String> actorsLists) {
    this.actorsLists = actorsLists;
    return this;
  }

  public ProgramRoot addActorsListsItem(String actorsListsItem) {
    this.actorsLists.add(actorsListsItem);
    return this;
  }

  /**
   * Array of actors with the display name
   *
   * @return actorsLists
   */
  
  @ApiModelProperty(required = true, value = "Array of actors with the display name")
  public List<String> getActorsLists() {
    return actorsLists;
  }

  public void setActorsLists(List<String> actorsLists) {
    this.actorsLists = actorsLists;
  }

  public ProgramRoot audioLanguagesLists(List<String> audioLanguagesLists) {
    this.audioLanguagesLists = audioLanguagesLists;
    return this;
  }

  public ProgramRoot addAudioLanguagesListsItem(String audioLanguagesListsItem) {
    this.audioLanguagesLists.add(audioLanguagesListsItem);
    return this;
  }

  /**
   * Array of audio languages for program
   *
   * @return audioLanguagesLists
   */
  
  @ApiModelProperty(required = true, value = "Array of audio languages for program")
  public List<String> getAudioLanguagesLists() {
    return audioLanguagesLists;
  }

  public void setAudioLanguagesLists(List<String> audioLanguagesLists) {
    this.audioLanguagesLists = audioLanguagesLists;
  }

  public ProgramRoot drmRights(List<String> drmRights) {
    this.drmRights = drmRights;
    return this;
  }

  public ProgramRoot addDrmRightsItem(String drmRightsItem) {
    this.drmRights.add(drmRightsItem);
    return this;
  }

  /**
   * DRM rights associated with the program for the requested VID
   *
   * @return drmRights
   */
  
  @ApiModelProperty(required = true, value = "DRM rights associated with the program for the requested VID")
  public List<String> getDrmRights() {
    return drmRights;
  }

  public void setDrmRights(List<String> drmRights) {
    this.drmRights = drmRights;
  }

  public ProgramRoot isLocationChkReqd(Boolean isLocationChkReqd) {
    this.isLocationChkReqd = isLocationChkReqd;
    return this;
  }

  /**
   * Flag indicating if location check logic needs to be executed
   *
   * @return isLocationChkReqd
   */
  
  @ApiModelProperty("Flag indicating if location check logic needs to be executed")
  public Boolean isIsLocationChkReqd() {
    return isLocationChkReqd;
  }

  public void setIsLocationChkReqd(Boolean isLocationChkReqd) {
    this.isLocationChkReqd = isLocationChkReqd;
  }

  public ProgramRoot subcategory(String subcategory) {
    this.subcategory = subcategory;
    return this;
  }

  /**
   * Subcategory
   *
   * @return subcategory
   */
  
  @ApiModelProperty("Subcategory")
  public String getSubcategory() {
    return subcategory;
  }

  public void setSubcategory(String subcategory) {
    this.subcategory = subcategory;
  }

  public ProgramRoot metadataRootId(String metadataRootId) {
    this.metadataRootId = metadataRootId;
    return this;
  }

  /**
   * Root Id of the reference
   *
   * @return metadataRootId
   */
  
  @ApiModelProperty("Root Id of the reference")
  public String getMetadataRootId() {
    return metadataRootId;
  }

  public void setMetadataRootId(String metadataRootId) {
    this.metadataRootId = metadataRootId;
  }

  public ProgramRoot maxSourceResolution(String maxSourceResolution) {
    this.maxSourceResolution = maxSourceResolution;
    return this;
  }

  /**
   * Resolution of the VOD clip (eg. HD, SD)
   *
   * @return maxSourceResolution
   */
  
  @ApiModelProperty("Resolution of the VOD clip (eg. HD, SD)")
  public String getMaxSourceResolution() {
    return maxSourceResolution;
  }

  public void setMaxSourceResolution(String maxSourceResolution) {
    this.maxSourceResolution = maxSourceResolution;
  }

  public ProgramRoot mediaAspectRatio(String mediaAspectRatio) {
    this.mediaAspectRatio = mediaAspectRatio;
    return this;
  }

  /**
   * Aspect ratio of the media
   *
   * @return mediaAspectRatio
   */
  
  @ApiModelProperty("Resolution of the artifact")
  public String getMediaAspectRatio() {
    return mediaAspectRatio;
  }

  public void setMediaAspectRatio(String mediaAspectRatio) {
    this.mediaAspectRatio = mediaAspectRatio;
  }

  public ProgramRoot charactersList(List<String> charactersList) {
    this.charactersList = charactersList;
    return this;
  }

  public ProgramRoot addCharactersListItem(String charactersListItem) {
    this.charactersList.add(charactersListItem);
    return this;
  }

  /**
   * An array of character names
   *
   * @return charactersList
   */
  
  @ApiModelProperty(required = true, value = "An array of character names")
  public List<String> getCharactersList() {
    return charactersList;
  }

  public void setCharactersList(List<String> charactersList) {
    this.charactersList = charactersList;
  }

  public ProgramRoot sport(String sport) {
    this.sport = sport;
    return this;
  }

  /**
   * Name of sport
   *
   * @return sport
   */
  
  @ApiModelProperty("Name of sport")
  public String getSport() {
    return sport;
  }

  public void setSport(String sport) {
    this.sport = sport;
  }

  public ProgramRoot organization(String organization) {
    this.organization = organization;
    return this;
  }

  /**
   * Name of organization
   *
   * @return organization
   */
  
  @ApiModelProperty("Name of organization")
  public String getOrganization() {
    return organization;
  }

  public void setOrganization(String organization) {
    this.organization = organization;
  }

  public ProgramRoot teamsList(List<String> teamsList) {
    this.teamsList = teamsList;
    return this;
  }

  public ProgramRoot addTeamsListItem(String teamsListItem) {
    this.teamsList.add(teamsListItem);
    return this;
  }

  /**
   * An array of team names
   *
   * @return teamsList
   */
  
  @ApiModelProperty(required = true, value = "An array of team names")
  public List<String> getTeamsList() {
    return teamsList;
  }

  public void setTeamsList(List<String> teamsList) {
    this.teamsList = teamsList;
  }

  public ProgramRoot tmsId(String tmsId) {
    this.tmsId = tmsId;
    return this;
  }

  /**
   * tms_id
   *
   * @return tmsId
   */
  
  @ApiModelProperty("tms_id")
  public String getTmsId() {
    return tmsId;
  }

  public void setTmsId(String tmsId) {
    this.tmsId = tmsId;
  }

  @Override
  public boolean equals(Object o) {
    // A reference to the same object short-circuits before dozens of field comparisons.
    if (this == o) {
      return true;
    }
    // Uses an exact class match rather than instanceof, so a subclass instance never equals a
    // plain ProgramRoot, which keeps equals symmetric.
    if (o == null || ProgramRoot.class != o.getClass()) {
      return false;
    }
    ProgramRoot root = (ProgramRoot) o;
    // Compares every field with Objects.equals, which counts two nulls as equal and a null against
    // a value as unequal; lists compare element by element in order, so ["a","b"] and ["b","a"]
    // differ, and boxed numbers compare by value, so two separate Long objects holding 0 match.
    return Objects.equals(id, root.id) && Objects.equals(name, root.name)
        && Objects.equals(subTitle, root.subTitle) && Objects.equals(description, root.description)
        && Objects.equals(key, root.key) && Objects.equals(rowKey, root.rowKey)
        && Objects.equals(createDateTime, root.createDateTime)
        && Objects.equals(lastModifiedDateTime, root.lastModifiedDateTime)
        && Objects.equals(type, root.type) && Objects.equals(sharedRefId, root.sharedRefId)
        && Objects.equals(titleLang, root.titleLang)
        && Objects.equals(descriptionLang, root.descriptionLang)
        && Objects.equals(audioLang, root.audioLang) && Objects.equals(offers, root.offers)
        && Objects.equals(skuIds, root.skuIds) && Objects.equals(startTime, root.startTime)
        && Objects.equals(endTime, root.endTime) && Objects.equals(expires, root.expires)
        && Objects.equals(startOfAvailability, root.startOfAvailability)
        && Objects.equals(duration, root.duration) && Objects.equals(inventory, root.inventory)
        && Objects.equals(thumbnailId, root.thumbnailId)
        && Objects.equals(thumbnailFormats, root.thumbnailFormats)
        && Objects.equals(nextItemId, root.nextItemId)
        && Objects.equals(previousItemId, root.previousItemId)
        && Objects.equals(allowRecording, root.allowRecording)
        && Objects.equals(aspectRatio, root.aspectRatio)
        && Objects.equals(videoFlags, root.videoFlags) && Objects.equals(audioFlags, root.audioFlags)
        && Objects.equals(categories, root.categories)
        && Objects.equals(childProtectionRating, root.childProtectionRating)
        && Objects.equals(genreLists, root.genreLists) && Objects.equals(images, root.images)
        && Objects.equals(isEpisode, root.isEpisode) && Objects.equals(isLive, root.isLive)
        && Objects.equals(providerNetworks, root.providerNetworks)
        && Objects.equals(channelId, root.channelId)
        && Objects.equals(linkedChannelNumber, root.linkedChannelNumber)
        && Objects.equals(year, root.year) && Objects.equals(isRepeat, root.isRepeat)
        && Objects.equals(seriesId, root.seriesId) && Objects.equals(seriesName, root.seriesName)
        && Objects.equals(seriesDescription, root.seriesDescription) && Objects.equals(rating, root.rating)
        && Objects.equals(advisoryList, root.advisoryList)
        && Objects.equals(originalAirDate, root.originalAirDate)
        && Objects.equals(liveTapeDelay, root.liveTapeDelay)
        && Objects.equals(premiereFinaleFlag, root.premiereFinaleFlag)
        && Objects.equals(letterBox, root.letterBox) && Objects.equals(episodeId, root.episodeId)
        && Objects.equals(episodeName, root.episodeName)
        && Objects.equals(seasonNumber, root.seasonNumber)
        && Objects.equals(episodeNumber, root.episodeNumber)
        && Objects.equals(episodeSubTitle, root.episodeSubTitle)
        && Objects.equals(isCatchupEnabled, root.isCatchupEnabled)
        && Objects.equals(catchupDuration, root.catchupDuration)
        && Objects.equals(isStartoverEnabled, root.isStartoverEnabled)
        && Objects.equals(isTimeshiftEnabled, root.isTimeshiftEnabled)
        && Objects.equals(timeshiftDuration, root.timeshiftDuration)
        && Objects.equals(isRecordingEnabled, root.isRecordingEnabled)
        && Objects.equals(regions, root.regions)
        && Objects.equals(suspensionTime, root.suspensionTime)
        && Objects.equals(parentalControlMinimumAge, root.parentalControlMinimumAge)
        && Objects.equals(extendedMetadataAttributes, root.extendedMetadataAttributes)
        && Objects.equals(countriesOfProductionLists, root.countriesOfProductionLists)
        && Objects.equals(directorsLists, root.directorsLists)
        && Objects.equals(scriptwritersLists, root.scriptwritersLists)
        && Objects.equals(actorsLists, root.actorsLists)
        && Objects.equals(audioLanguagesLists, root.audioLanguagesLists)
        && Objects.equals(drmRights, root.drmRights)
        && Objects.equals(isLocationChkReqd, root.isLocationChkReqd)
        && Objects.equals(subcategory, root.subcategory)
        && Objects.equals(metadataRootId, root.metadataRootId)
        && Objects.equals(maxSourceResolution, root.maxSourceResolution)
        && Objects.equals(mediaAspectRatio, root.mediaAspectRatio)
        && Objects.equals(charactersList, root.charactersList) && Objects.equals(sport, root.sport)
        && Objects.equals(organization, root.organization)
        && Objects.equals(teamsList, root.teamsList) && Objects.equals(tmsId, root.tmsId);
  }

  /**
   * Hashes the same fields as equals, so equal objects give equal hashes; because fields and lists
   * are mutable, changing one after storing the object in a HashSet or as a HashMap key leaves it
   * filed under its old hash.
   */
  @Override
  public int hashCode() {
    // Objects.hash places the values in an array and combines them with Arrays.hashCode, where a
    // null field contributes 0 and each list contributes its own element-based hash.
    return Objects.hash(id, name, subTitle, description, key, rowKey, createDateTime,
        lastModifiedDateTime, type, sharedRefId, titleLang, descriptionLang, audioLang, offers,
        skuIds, startTime, endTime, expires, startOfAvailability, duration, inventory, thumbnailId,
        thumbnailFormats, nextItemId, previousItemId, allowRecording, aspectRatio, videoFlags,
        audioFlags, categories, childProtectionRating, genreLists, images, isEpisode, isLive,
        providerNetworks, channelId, linkedChannelNumber, year, isRepeat, seriesId, seriesName,
        seriesDescription, rating, advisoryList, originalAirDate, liveTapeDelay, premiereFinaleFlag,
        letterBox, episodeId, episodeName, seasonNumber, episodeNumber, episodeSubTitle,
        isCatchupEnabled, catchupDuration, isStartoverEnabled, isTimeshiftEnabled,
        timeshiftDuration, isRecordingEnabled, regions, suspensionTime, parentalControlMinimumAge,
        extendedMetadataAttributes, countriesOfProductionLists, directorsLists,
        scriptwritersLists, actorsLists, audioLanguagesLists, drmRights, isLocationChkReqd,
        subcategory, metadataRootId, maxSourceResolution, mediaAspectRatio, charactersList, sport,
        organization, teamsList, tmsId);
  }

  @Override
  public String toString() {
    // Builds one line per field in declaration order, each label indented four spaces, inside a
    // "class ProgramRoot {" header and a closing brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class ProgramRoot {\n");
    // Each value passes through indentedValue so a multi-line nested value stays inside this
    // block; LINE_BREAK then ends the field's line.
    sb.append("    id: ").append(indentedValue(id)).append(LINE_BREAK);
    sb.append("    name: ").append(indentedValue(name)).append(LINE_BREAK);
    sb.append("    subTitle: ").append(indentedValue(subTitle)).append(LINE_BREAK);
    sb.append("    description: ").append(indentedValue(description)).append(LINE_BREAK);
    sb.append("    key: ").append(indentedValue(key)).append(LINE_BREAK);
    sb.append("    rowKey: ").append(indentedValue(rowKey)).append(LINE_BREAK);
    sb.append("    createDateTime: ").append(indentedValue(createDateTime)).append(LINE_BREAK);
    // The call is split over two source lines only; the output is still one field line.
    sb.append("    lastModifiedDateTime: ").append(indentedValue(lastModifiedDateTime))
        .append(LINE_BREAK);
    sb.append("    type: ").append(indentedValue(type)).append(LINE_BREAK);
    sb.append("    sharedRefId: ").append(indentedValue(sharedRefId)).append(LINE_BREAK);
    sb.append("    titleLang: ").append(indentedValue(titleLang)).append(LINE_BREAK);
    sb.append("    descriptionLang: ").append(indentedValue(descriptionLang)).append(LINE_BREAK);
    sb.append("    audioLang: ").append(indentedValue(audioLang)).append(LINE_BREAK);
    // For a list, indentedValue uses the list's own toString, giving a bracketed comma-separated
    // form such as [x, y]; an empty list prints as [].
    sb.append("    offers: ").append(indentedValue(offers)).append(LINE_BREAK);
    sb.append("    skuIds: ").append(indentedValue(skuIds)).append(LINE_BREAK);
    sb.append("    startTime: ").append(indentedValue(startTime)).append(LINE_BREAK);
    sb.append("    endTime: ").append(indentedValue(endTime)).append(LINE_BREAK);
    sb.append("    expires: ").append(indentedValue(expires)).append(LINE_BREAK);
    sb.append("    startOfAvailability: ").append(indentedValue(startOfAvailability))
        .append(LINE_BREAK);
    sb.append("    duration: ").append(indentedValue(duration)).append(LINE_BREAK);
    // inventory is null on a fresh object, so this line prints "inventory: null" without calling
    // any method on it.
    sb.append("    inventory: ").append(indentedValue(inventory)).append(LINE_BREAK);
    sb.append("    thumbnailId: ").append(indentedValue(thumbnailId)).append(LINE_BREAK);
    sb.append("    thumbnailFormats: ").append(indentedValue(thumbnailFormats)).append(LINE_BREAK);
    sb.append("    nextItemId: ").append(indentedValue(nextItemId)).append(LINE_BREAK);
    sb.append("    previousItemId: ").append(indentedValue(previousItemId)).append(LINE_BREAK);
    sb.append("    allowRecording: ").append(indentedValue(allowRecording)).append(LINE_BREAK);
    sb.append("    aspectRatio: ").append(indentedValue(aspectRatio)).append(LINE_BREAK);
    sb.append("    videoFlags: ").append(indentedValue(videoFlags)).append(LINE_BREAK);
    sb.append("    audioFlags: ").append(indentedValue(audioFlags)).append(LINE_BREAK);
    sb.append("    categories: ").append(indentedValue(categories)).append(LINE_BREAK);
    sb.append("    childProtectionRating: ").append(indentedValue(childProtectionRating))
        .append(LINE_BREAK);
    sb.append("    genreLists: ").append(indentedValue(genreLists)).append(LINE_BREAK);
    // Image elements print through their own toString; any line breaks inside them get the extra
    // four-space indent.
    sb.append("    images: ").append(indentedValue(images)).append(LINE_BREAK);
    sb.append("    isEpisode: ").append(indentedValue(isEpisode)).append(LINE_BREAK);
    sb.append("    isLive: ").append(indentedValue(isLive)).append(LINE_BREAK);
    sb.append("    providerNetworks: ").append(indentedValue(providerNetworks)).append(LINE_BREAK);
    sb.append("    channelId: ").append(indentedValue(channelId)).append(LINE_BREAK);
    sb.append("    linkedChannelNumber: ").append(indentedValue(linkedChannelNumber))
        .append(LINE_BREAK);
    sb.append("    year: ").append(indentedValue(year)).append(LINE_BREAK);
    sb.append("    isRepeat: ").append(indentedValue(isRepeat)).append(LINE_BREAK);
    sb.append("    seriesId: ").append(indentedValue(seriesId)).append(LINE_BREAK);
    sb.append("    seriesName: ").append(indentedValue(seriesName)).append(LINE_BREAK);
    sb.append("    seriesDescription: ").append(indentedValue(seriesDescription))
        .append(LINE_BREAK);
    sb.append("    rating: ").append(indentedValue(rating)).append(LINE_BREAK);
    sb.append("    advisoryList: ").append(indentedValue(advisoryList)).append(LINE_BREAK);
    sb.append("    originalAirDate: ").append(indentedValue(originalAirDate)).append(LINE_BREAK);
    sb.append("    liveTapeDelay: ").append(indentedValue(liveTapeDelay)).append(LINE_BREAK);
    sb.append("    premiereFinaleFlag: ").append(indentedValue(premiereFinaleFlag))
        .append(LINE_BREAK);
    sb.append("    letterBox: ").append(indentedValue(letterBox)).append(LINE_BREAK);
    sb.append("    episodeId: ").append(indentedValue(episodeId)).append(LINE_BREAK);
    sb.append("    episodeName: ").append(indentedValue(episodeName)).append(LINE_BREAK);
    sb.append("    seasonNumber: ").append(indentedValue(seasonNumber)).append(LINE_BREAK);
    sb.append("    episodeNumber: ").append(indentedValue(episodeNumber)).append(LINE_BREAK);
    sb.append("    episodeSubTitle: ").append(indentedValue(episodeSubTitle)).append(LINE_BREAK);
    sb.append("    isCatchupEnabled: ").append(indentedValue(isCatchupEnabled)).append(LINE_BREAK);
    sb.append("    catchupDuration: ").append(indentedValue(catchupDuration)).append(LINE_BREAK);
    sb.append("    isStartoverEnabled: ").append(indentedValue(isStartoverEnabled))
        .append(LINE_BREAK);
    sb.append("    isTimeshiftEnabled: ").append(indentedValue(isTimeshiftEnabled))
        .append(LINE_BREAK);
    sb.append("    timeshiftDuration: ").append(indentedValue(timeshiftDuration))
        .append(LINE_BREAK);
    sb.append("    isRecordingEnabled: ").append(indentedValue(isRecordingEnabled))
        .append(LINE_BREAK);
    sb.append("    regions: ").append(indentedValue(regions)).append(LINE_BREAK);
    sb.append("    suspensionTime: ").append(indentedValue(suspensionTime)).append(LINE_BREAK);
    sb.append("    parentalControlMinimumAge: ").append(indentedValue(parentalControlMinimumAge))
        .append(LINE_BREAK);
    // Nested attribute objects that print on several lines are indented one level under this
    // label.
    sb.append("    extendedMetadataAttributes: ").append(indentedValue(extendedMetadataAttributes))
        .append(LINE_BREAK);
    sb.append("    countriesOfProductionLists: ").append(indentedValue(countriesOfProductionLists))
        .append(LINE_BREAK);
    sb.append("    directorsLists: ").append(indentedValue(directorsLists)).append(LINE_BREAK);
    sb.append("    scriptwritersLists: ").append(indentedValue(scriptwritersLists))
        .append(LINE_BREAK);
    sb.append("    actorsLists: ").append(indentedValue(actorsLists)).append(LINE_BREAK);
    sb.append("    audioLanguagesLists: ").append(indentedValue(audioLanguagesLists))
        .append(LINE_BREAK);
    sb.append("    drmRights: ").append(indentedValue(drmRights)).append(LINE_BREAK);
    sb.append("    isLocationChkReqd: ").append(indentedValue(isLocationChkReqd))
        .append(LINE_BREAK);
    sb.append("    subcategory: ").append(indentedValue(subcategory)).append(LINE_BREAK);
    sb.append("    metadataRootId: ").append(indentedValue(metadataRootId)).append(LINE_BREAK);
    sb.append("    maxSourceResolution: ").append(indentedValue(maxSourceResolution))
        .append(LINE_BREAK);
    sb.append("    mediaAspectRatio: ").append(indentedValue(mediaAspectRatio)).append(LINE_BREAK);
    sb.append("    charactersList: ").append(indentedValue(charactersList)).append(LINE_BREAK);
    sb.append("    sport: ").append(indentedValue(sport)).append(LINE_BREAK);
    sb.append("    organization: ").append(indentedValue(organization)).append(LINE_BREAK);
    sb.append("    teamsList: ").append(indentedValue(teamsList)).append(LINE_BREAK);
    sb.append("    tmsId: ").append(indentedValue(tmsId)).append(LINE_BREAK);
    // The closing brace gets no trailing line break; the last field line already ended with one.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Converts the value to a string, indenting each following line by four spaces.
   */
  private String indentedValue(Object o) {
    // Null becomes the text "null"; otherwise every line break inside the value's text gains four
    // spaces after it. For example, a nested text "class X {\n    a: 1\n}" becomes "class X {\n
    // a: 1\n    }", so its fields sit eight spaces in and its closing brace lines up with the
    // outer labels.
    return o == null ? "null" : o.toString().replace(LINE_BREAK, INDENTED_LINE_BREAK);
  }



  /**
   * Describes the kinds of special objects contained in this Parcelable.
   * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
   */
  @Override
  public int describeContents() {
    // Returns 0, reporting no special contents such as file descriptors for this object.
    return 0;
  }

  /**
   * Creator that rebuilds a ProgramRoot from a Parcel
   */
  public static final Parcelable.Creator<ProgramRoot> CREATOR = new Parcelable.Creator<ProgramRoot>() {
    // Delegates to the Parcel constructor, which must start reading at the position where
    // writeToParcel began writing.
    @Override
    public ProgramRoot createFromParcel(Parcel in) {
      return new ProgramRoot(in);
    }

    // Allocates an array of the requested size whose slots all start as null.
    @Override
    public ProgramRoot[] newArray(int size) {
      return new ProgramRoot[size];
    }
  };

  /**
   * Reads the fields from a Parcel in the order written by {@link #writeToParcel}
   */
  public ProgramRoot(Parcel in) {
    // Reads each field with readValue in exactly the order writeToParcel wrote it; readValue
    // follows the type tag stored with each value, so a shift by one position hands a String to a
    // Long cast and throws ClassCastException, or silently swaps two fields of the same type. The
    // field initializers run first but every assignment here replaces them, so a value written as
    // null comes back as null, not as the default.
    id = (String) in.readValue(null);
    name = (String) in.readValue(null);
    subTitle = (String) in.readValue(null);
    description = (String) in.readValue(null);
    key = (String) in.readValue(null);
    rowKey = (String) in.readValue(null);
    // Boxed numbers come back as the same boxed type, so the Long cast matches what writeValue
    // stored.
    createDateTime = (Long) in.readValue(null);
    lastModifiedDateTime = (Long) in.readValue(null);
    type = (String) in.readValue(null);
    sharedRefId = (String) in.readValue(null);
    titleLang = (String) in.readValue(null);
    descriptionLang = (String) in.readValue(null);
    audioLang = (String) in.readValue(null);
    // Passes Offer's class loader so the list elements can be rebuilt as that type; the string and
    // number values nearby pass null and use the default loader, which is enough for platform
    // types.
    offers = (List<Offer>) in.readValue(Offer.class.getClassLoader());
    // The cast to List<String> is not checked at runtime; the element types match only because
    // writeToParcel stores a list of strings in this slot.
    skuIds = (List<String>) in.readValue(null);
    startTime = (Long) in.readValue(null);
    endTime = (Long) in.readValue(null);
    expires = (Long) in.readValue(null);
    startOfAvailability = (Long) in.readValue(null);
    duration = (Long) in.readValue(null);
    // Inventory is rebuilt with its own class loader; a null written for it is read back as null.
    inventory = (Inventory) in.readValue(Inventory.class.getClassLoader());
    thumbnailId = (String) in.readValue(null);
    thumbnailFormats = (List<String>) in.readValue(null);
    nextItemId = (String) in.readValue(null);
    previousItemId = (String) in.readValue(null);
    allowRecording = (Boolean) in.readValue(null);
    aspectRatio = (String) in.readValue(null);
    videoFlags = (List<String>) in.readValue(null);
    audioFlags = (List<String>) in.readValue(null);
    categories = (List<String>) in.readValue(null);
    childProtectionRating = (String) in.readValue(null);
    genreLists = (List<String>) in.readValue(null);
    // Image elements need Image's class loader to be recreated.
    images = (List<Image>) in.readValue(Image.class.getClassLoader());
    isEpisode = (Boolean) in.readValue(null);
    isLive = (Boolean) in.readValue(null);
    providerNetworks = (List<String>) in.readValue(null);
    channelId = (String) in.readValue(null);
    linkedChannelNumber = (Long) in.readValue(null);
    year = (String) in.readValue(null);
    isRepeat = (Boolean) in.readValue(null);
    seriesId = (String) in.readValue(null);
    seriesName = (String) in.readValue(null);
    seriesDescription = (String) in.readValue(null);
    rating = (String) in.readValue(null);
    advisoryList = (List<String>) in.readValue(null);
    originalAirDate = (Long) in.readValue(null);
    liveTapeDelay = (String) in.readValue(null);
    premiereFinaleFlag = (Boolean) in.readValue(null);
    letterBox = (String) in.readValue(null);
    episodeId = (String) in.readValue(null);
    episodeName = (String) in.readValue(null);
    seasonNumber = (String) in.readValue(null);
    episodeNumber = (String) in.readValue(null);
    episodeSubTitle = (String) in.readValue(null);
    isCatchupEnabled = (Boolean) in.readValue(null);
    catchupDuration = (Long) in.readValue(null);
    isStartoverEnabled = (Boolean) in.readValue(null);
    isTimeshiftEnabled = (Boolean) in.readValue(null);
    timeshiftDuration = (Long) in.readValue(null);
    isRecordingEnabled = (Boolean) in.readValue(null);
    regions = (List<String>) in.readValue(null);
    suspensionTime = (Long) in.readValue(null);
    // Read back as Integer because writeValue tagged it as an int value.
    parentalControlMinimumAge = (Integer) in.readValue(null);
    // Attribute elements are rebuilt with their own class loader, like offers and images.
    extendedMetadataAttributes = (List<ExtendedMetadataAttribute>) in.readValue(ExtendedMetadataAttribute.class.getClassLoader());
    countriesOfProductionLists = (List<String>) in.readValue(null);
    directorsLists = (List<String>) in.readValue(null);
    scriptwritersLists = (List<String>) in.readValue(null);
    actorsLists = (List<String>) in.readValue(null);
    audioLanguagesLists = (List<String>) in.readValue(null);
    drmRights = (List<String>) in.readValue(null);
    isLocationChkReqd = (Boolean) in.readValue(null);
    subcategory = (String) in.readValue(null);
    metadataRootId = (String) in.readValue(null);
    maxSourceResolution = (String) in.readValue(null);
    mediaAspectRatio = (String) in.readValue(null);
    charactersList = (List<String>) in.readValue(null);
    sport = (String) in.readValue(null);
    organization = (String) in.readValue(null);
    teamsList = (List<String>) in.readValue(null);
    // The last value read; a new field needs its read added here and its write at the same point
    // in writeToParcel.
    tmsId = (String) in.readValue(null);
  }

  /**
   * Flatten this object in to a Parcel
   * @param dest The Parcel in which the object should be written.
   * @param flags Additional flags about how the object should be written.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes each field with writeValue, which stores a type tag before the value and accepts
    // null; the order here is the format the Parcel constructor expects. The flags argument is not
    // consulted.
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
    // The list is written element by element through writeValue, so each element must be a type
    // Parcel can marshal, such as a Parcelable; otherwise writeValue throws a RuntimeException.
    dest.writeValue(offers);
    dest.writeValue(skuIds);
    dest.writeValue(startTime);
    dest.writeValue(endTime);
    dest.writeValue(expires);
    dest.writeValue(startOfAvailability);
    dest.writeValue(duration);
    // A null inventory is written as a null tag and read back as null.
    dest.writeValue(inventory);
    dest.writeValue(thumbnailId);
    dest.writeValue(thumbnailFormats);
    dest.writeValue(nextItemId);
    dest.writeValue(previousItemId);
    dest.writeValue(allowRecording);
    dest.writeValue(aspectRatio);
    dest.writeValue(videoFlags);
    dest.writeValue(audioFlags);
    dest.writeValue(categories);
    dest.writeValue(childProtectionRating);
    dest.writeValue(genreLists);
    // Image elements carry the same marshalling requirement as offers.
    dest.writeValue(images);
    dest.writeValue(isEpisode);
    dest.writeValue(isLive);
    dest.writeValue(providerNetworks);
    dest.writeValue(channelId);
    dest.writeValue(linkedChannelNumber);
    dest.writeValue(year);
    dest.writeValue(isRepeat);
    dest.writeValue(seriesId);
    dest.writeValue(seriesName);
    dest.writeValue(seriesDescription);
    dest.writeValue(rating);
    dest.writeValue(advisoryList);
    dest.writeValue(originalAirDate);
    dest.writeValue(liveTapeDelay);
    dest.writeValue(premiereFinaleFlag);
    dest.writeValue(letterBox);
    dest.writeValue(episodeId);
    dest.writeValue(episodeName);
    dest.writeValue(seasonNumber);
    dest.writeValue(episodeNumber);
    dest.writeValue(episodeSubTitle);
    dest.writeValue(isCatchupEnabled);
    dest.writeValue(catchupDuration);
    dest.writeValue(isStartoverEnabled);
    dest.writeValue(isTimeshiftEnabled);
    dest.writeValue(timeshiftDuration);
    dest.writeValue(isRecordingEnabled);
    dest.writeValue(regions);
    dest.writeValue(suspensionTime);
    // Written with an int tag, which is why the reader casts to Integer.
    dest.writeValue(parentalControlMinimumAge);
    // Attribute elements must be marshallable by Parcel, like offers and images.
    dest.writeValue(extendedMetadataAttributes);
    dest.writeValue(countriesOfProductionLists);
    dest.writeValue(directorsLists);
    dest.writeValue(scriptwritersLists);
    dest.writeValue(actorsLists);
    dest.writeValue(audioLanguagesLists);
    dest.writeValue(drmRights);
    dest.writeValue(isLocationChkReqd);
    dest.writeValue(subcategory);
    dest.writeValue(metadataRootId);
    dest.writeValue(maxSourceResolution);
    dest.writeValue(mediaAspectRatio);
    dest.writeValue(charactersList);
    dest.writeValue(sport);
    dest.writeValue(organization);
    dest.writeValue(teamsList);
    // The final write; the reader's last read takes this value.
    dest.writeValue(tmsId);
  }
}
