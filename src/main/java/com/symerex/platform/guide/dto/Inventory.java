/*
 * Holds one catalogue item's metadata as a mutable data object. Gson fills it from the JSON keys
 * named in each @SerializedName, Swagger annotations describe it for API documentation, and
 * Android's Parcel moves it between components. Fields are public and also reachable through a
 * getter, a setter and a chainable method that returns this; list fields also get an add…Item
 * method that appends in place. Scalars and lists start as empty strings, zeros, false or empty
 * lists, while the three single SubFolder fields start null. writeToParcel and the Parcel
 * constructor must walk the fields in one shared order, and equals, hashCode and toString each
 * cover the full field set.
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
 * Inventory
 */
@ApiModel(description = "The Inventory")
public class Inventory implements Parcelable {
  /**
   * Gson builds this class through its no-argument constructor, so the initialiser runs first.
   * When the JSON has no "id" key the value stays "" rather than null. A key that is present with
   * a JSON null still overwrites the default with null.
   */
  @SerializedName("id")
  public String id = "";

  /**
   * Plain display text. Like the other String fields, it starts as "" so that code reading a
   * freshly built or partially filled object gets an empty value instead of null, until a setter,
   * Gson or a parcel stores null here.
   */
  @SerializedName("name")
  public String name = "";

  @SerializedName("sub_title")
  public String subTitle = "";

  @SerializedName("description")
  public String description = "";

  /**
   * "key" and "rowKey" are two separate JSON keys with separate fields, and nothing in this class
   * derives one from the other. Equality and hashing treat them as two independent values.
   */
  @SerializedName("key")
  public String key = "";

  @SerializedName("rowKey")
  public String rowKey = "";

  /**
   * Time values are boxed Long with a 0L default, so an item whose JSON omits the key reads as 0
   * rather than null. The unit is set by whatever produced the JSON; this class never converts it.
   */
  @SerializedName("createDateTime")
  public Long createDateTime = 0L;

  @SerializedName("lastModifiedDateTime")
  public Long lastModifiedDateTime = 0L;

  @SerializedName("type")
  public String type = "";

  @SerializedName("shared_ref_id")
  public String sharedRefId = "";

  @SerializedName("title_lang")
  public String titleLang = "";

  @SerializedName("description_lang")
  public String descriptionLang = "";

  @SerializedName("audio_lang")
  public String audioLang = "";

  /**
   * Starts as an empty ArrayList so that addOffersItem can append on a new object without a null
   * check. If setOffers or the Parcel constructor stores null here, that add call throws
   * NullPointerException.
   */
  @SerializedName("offers")
  public List<Offer> offers = new ArrayList<Offer>();

  /**
   * A list of plain strings. It is serialised by Gson as a JSON array and by Parcel as a list of
   * String values, so after a parcel round trip it comes back as an ArrayList whatever List type
   * was stored.
   */
  @SerializedName("sku_ids")
  public List<String> skuIds = new ArrayList<String>();

  @SerializedName("content_policy_ids")
  public List<String> contentPolicyIds = new ArrayList<String>();

  @SerializedName("dai_artifact_type")
  public String daiArtifactType = "";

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

  @SerializedName("max_source_resolution")
  public String maxSourceResolution = "";

  @SerializedName("year")
  public String year = "";

  /**
   * The JSON key is singular ("genre_list"), but the field and its accessors use the plural
   * "genreLists". Code that builds JSON by hand must use the annotated key, because Gson matches
   * on that key and not on the field name.
   */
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
   * Same boxed Long pattern as the other dates. Unlike earliestOriginalAirDate and
   * latestOriginalAirDate further down, this class does not compute it from any other field.
   */
  @SerializedName("original_air_date")
  public Long originalAirDate = 0L;

  @SerializedName("vendor_station_id")
  public String vendorStationId = "";

  @SerializedName("media_restrictions")
  public List<String> mediaRestrictions = new ArrayList<String>();

  /**
   * Flags are boxed Boolean defaulting to false. A value read from JSON null or from a parcel that
   * carried null arrives as null, and a caller that unboxes it with a plain if statement then gets
   * a NullPointerException.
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

  @SerializedName("provider_name")
  public String providerName = "";

  @SerializedName("external_asset_id")
  public String externalAssetId = "";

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
   * Boxed Integer with a 0 default. That 0 cannot be told apart from a real value of zero sent by
   * the server.
   */
  @SerializedName("season_number")
  public Integer seasonNumber = 0;

  @SerializedName("audio_languages_list")
  public List<String> audioLanguagesLists = new ArrayList<String>();

  @SerializedName("keyword_list")
  public List<String> keywordLists = new ArrayList<String>();

  @SerializedName("sprint_media2go_enabled")
  public Boolean sprintMedia2GoEnabled = false;

  @SerializedName("rating")
  public String rating = "";

  @SerializedName("child_protection_rating")
  public String childProtectionRating = "";

  /**
   * Critic and audience ratings are two distinct lists of the same element type. They sit under
   * different JSON keys and are read, written, compared and printed independently.
   */
  @SerializedName("critic_rating")
  public List<KeyToIntegerValueMapping> criticRatings = new ArrayList<KeyToIntegerValueMapping>();

  @SerializedName("audience_rating")
  public List<KeyToIntegerValueMapping> audienceRatings = new ArrayList<KeyToIntegerValueMapping>();

  @SerializedName("category")
  public List<String> categories = new ArrayList<String>();

  /**
   * Holds Image elements. When this list is rebuilt from a parcel, the Parcel constructor passes
   * Image's class loader so the elements can be re-created.
   */
  @SerializedName("images")
  public List<Image> images = new ArrayList<Image>();

  @SerializedName("media")
  public List<MediaArtifact> medias = new ArrayList<MediaArtifact>();

  @SerializedName("extended_metadata_attribute")
  public List<ExtendedMetadataAttribute> extendedMetadataAttributes = new ArrayList<ExtendedMetadataAttribute>();

  @SerializedName("external_url")
  public String externalUrl = "";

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

  @SerializedName("is_out_of_home_playback_enabled")
  public Boolean isOutOfHomePlaybackEnabled = false;

  @SerializedName("is_recording_enabled")
  public Boolean isRecordingEnabled = false;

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

  @SerializedName("duration")
  public Integer duration = 0;

  /**
   * Unlike the list fields, the SubFolder fields default to null rather than an empty object.
   * Callers must null-check children before walking into it, even on an object built with the
   * no-argument constructor.
   */
  @SerializedName("children")
  public SubFolder children = null;

  /**
   * vodChildren and liveChildren share the SubFolder type but come from different keys and are
   * never merged.
   */
  @SerializedName("vod_children")
  public SubFolder vodChildren = null;

  @SerializedName("live_children")
  public SubFolder liveChildren = null;

  /**
   * Groups by format and groups by season are lists of SubFolder, so they start empty rather than
   * null, unlike the single children, vodChildren and liveChildren fields.
   */
  @SerializedName("format")
  public List<SubFolder> formats = new ArrayList<SubFolder>();

  @SerializedName("season")
  public List<SubFolder> seasons = new ArrayList<SubFolder>();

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

  @SerializedName("channel_number")
  public Long channelNumber = 0L;

  @SerializedName("recording_copy_method")
  public String recordingCopyMethod = "";

  @SerializedName("playback_restrictions")
  public List<String> playbackRestrictions = new ArrayList<String>();

  @SerializedName("suspension_time")
  public Long suspensionTime = 0L;

  @SerializedName("subcategory")
  public String subcategory = "";

  @SerializedName("is_delete_recordings_on_cancel_subscription")
  public Boolean isDeleteRecordingsOnCancelSubscription = false;

  @SerializedName("metadata_root_id")
  public String metadataRootId = "";

  @SerializedName("delete_recordings_after")
  public Long deleteRecordingsAfter = 0L;

  /**
   * Leaves every field at its declared default. Gson relies on this constructor existing, and
   * without it Gson could create instances that skip the field initialisers and leave everything
   * null.
   */
  public Inventory() {
  }


  /**
   * Rebuilds an instance from a Parcel written by writeToParcel. Each readValue consumes the next
   * value in the stream, so this sequence must match the write sequence exactly; a swapped or
   * missing line shifts every later field, and usually ends in a ClassCastException at the next
   * cast.
   */
  public Inventory(Parcel parcel) {
    // The field initialisers have already run, but every assignment here replaces the default. A
    // null that was written comes back as null; it is not restored to "".
    this.id = (String) parcel.readValue(null);
    this.name = (String) parcel.readValue(null);
    this.subTitle = (String) parcel.readValue(null);
    this.description = (String) parcel.readValue(null);
    this.key = (String) parcel.readValue(null);
    this.rowKey = (String) parcel.readValue(null);
    // The cast to Long succeeds only when the writer stored a Long in this position. A mismatch
    // from reordered writes fails here rather than silently producing a wrong value.
    this.createDateTime = (Long) parcel.readValue(null);
    this.lastModifiedDateTime = (Long) parcel.readValue(null);
    this.type = (String) parcel.readValue(null);
    this.sharedRefId = (String) parcel.readValue(null);
    this.titleLang = (String) parcel.readValue(null);
    this.descriptionLang = (String) parcel.readValue(null);
    this.audioLang = (String) parcel.readValue(null);
    // Passing Offer's class loader lets Parcel find the element class while it reads the list.
    // Strings and boxed numbers need no loader, which is why the scalar reads pass null.
    this.offers = (List<Offer>) parcel.readValue(Offer.class.getClassLoader());
    // The list cast is unchecked: Parcel returns an ArrayList of whatever was written, and a wrong
    // element type surfaces only later, when an element is used as a String.
    this.skuIds = (List<String>) parcel.readValue(null);
    this.contentPolicyIds = (List<String>) parcel.readValue(null);
    this.daiArtifactType = (String) parcel.readValue(null);
    this.drmRights = (List<String>) parcel.readValue(null);
    this.thumbnailId = (String) parcel.readValue(null);
    this.mediaClass = (String) parcel.readValue(null);
    this.mediaId = (String) parcel.readValue(null);
    this.mediaAspectRatio = (String) parcel.readValue(null);
    this.maxSourceResolution = (String) parcel.readValue(null);
    this.year = (String) parcel.readValue(null);
    this.genreLists = (List<String>) parcel.readValue(null);
    this.countriesOfProductionLists = (List<String>) parcel.readValue(null);
    this.thumbnailFormats = (List<String>) parcel.readValue(null);
    this.advisoryLists = (List<String>) parcel.readValue(null);
    this.actorsLists = (List<String>) parcel.readValue(null);
    this.directorsLists = (List<String>) parcel.readValue(null);
    this.videoFlags = (List<String>) parcel.readValue(null);
    this.originalAirDate = (Long) parcel.readValue(null);
    this.vendorStationId = (String) parcel.readValue(null);
    this.mediaRestrictions = (List<String>) parcel.readValue(null);
    // A Boolean that was written as null reads back as null, so after a round trip this flag may
    // be null even though it defaults to false.
    this.isLocationChkReqd = (Boolean) parcel.readValue(null);
    this.network = (String) parcel.readValue(null);
    this.providerNetworks = (List<String>) parcel.readValue(null);
    this.eventMediaId = (String) parcel.readValue(null);
    this.providerId = (String) parcel.readValue(null);
    this.providerName = (String) parcel.readValue(null);
    this.externalAssetId = (String) parcel.readValue(null);
    this.expires = (Long) parcel.readValue(null);
    this.startOfAvailability = (Long) parcel.readValue(null);
    this.uploadDate = (Long) parcel.readValue(null);
    this.episodeId = (String) parcel.readValue(null);
    this.seriesId = (String) parcel.readValue(null);
    this.seriesName = (String) parcel.readValue(null);
    this.seasonNumber = (Integer) parcel.readValue(null);
    this.audioLanguagesLists = (List<String>) parcel.readValue(null);
    this.keywordLists = (List<String>) parcel.readValue(null);
    this.sprintMedia2GoEnabled = (Boolean) parcel.readValue(null);
    this.rating = (String) parcel.readValue(null);
    this.childProtectionRating = (String) parcel.readValue(null);
    // Both rating lists share KeyToIntegerValueMapping's loader. They are read in the same order
    // as they are written in writeToParcel: critic first, then audience.
    this.criticRatings = (List<KeyToIntegerValueMapping>) parcel.readValue(KeyToIntegerValueMapping.class.getClassLoader());
    this.audienceRatings = (List<KeyToIntegerValueMapping>) parcel.readValue(KeyToIntegerValueMapping.class.getClassLoader());
    this.categories = (List<String>) parcel.readValue(null);
    // Images, media artifacts and extended metadata attributes each supply their own element class
    // loader, for the same reason as offers.
    this.images = (List<Image>) parcel.readValue(Image.class.getClassLoader());
    this.medias = (List<MediaArtifact>) parcel.readValue(MediaArtifact.class.getClassLoader());
    this.extendedMetadataAttributes = (List<ExtendedMetadataAttribute>) parcel.readValue(ExtendedMetadataAttribute.class.getClassLoader());
    this.externalUrl = (String) parcel.readValue(null);
    this.isCatchupEnabled = (Boolean) parcel.readValue(null);
    this.catchupDuration = (Long) parcel.readValue(null);
    this.isStartoverEnabled = (Boolean) parcel.readValue(null);
    this.isTimeshiftEnabled = (Boolean) parcel.readValue(null);
    this.timeshiftDuration = (Long) parcel.readValue(null);
    this.isOutOfHomePlaybackEnabled = (Boolean) parcel.readValue(null);
    this.isRecordingEnabled = (Boolean) parcel.readValue(null);
    this.createdBy = (String) parcel.readValue(null);
    this.hasProgramData = (Boolean) parcel.readValue(null);
    this.episodeNumber = (Integer) parcel.readValue(null);
    this.channelCallSign = (String) parcel.readValue(null);
    this.tunerPosition = (Long) parcel.readValue(null);
    this.duration = (Integer) parcel.readValue(null);
    // The three single SubFolder fields are read one after another. A null SubFolder written by
    // writeToParcel comes back as null here, which keeps the null default intact across a round
    // trip.
    this.children = (SubFolder) parcel.readValue(SubFolder.class.getClassLoader());
    this.vodChildren = (SubFolder) parcel.readValue(SubFolder.class.getClassLoader());
    this.liveChildren = (SubFolder) parcel.readValue(SubFolder.class.getClassLoader());
    // formats and seasons are lists whose elements are SubFolder, so the SubFolder loader is
    // needed here as well.
    this.formats = (List<SubFolder>) parcel.readValue(SubFolder.class.getClassLoader());
    this.seasons = (List<SubFolder>) parcel.readValue(SubFolder.class.getClassLoader());
    this.earliestOriginalAirDate = (Long) parcel.readValue(null);
    this.latestOriginalAirDate = (Long) parcel.readValue(null);
    this.latestDuration = (Integer) parcel.readValue(null);
    this.latestStartOfAvailability = (Long) parcel.readValue(null);
    this.regions = (List<String>) parcel.readValue(null);
    this.channelNumber = (Long) parcel.readValue(null);
    this.recordingCopyMethod = (String) parcel.readValue(null);
    this.playbackRestrictions = (List<String>) parcel.readValue(null);
    this.suspensionTime = (Long) parcel.readValue(null);
    this.subcategory = (String) parcel.readValue(null);
    this.isDeleteRecordingsOnCancelSubscription = (Boolean) parcel.readValue(null);
    this.metadataRootId = (String) parcel.readValue(null);
    // The last read must pair with the last write in writeToParcel. Adding a new field means
    // adding a line at the same position in both methods.
    this.deleteRecordingsAfter = (Long) parcel.readValue(null);
  }

  /**
   * Returns 0 because the shown write path puts only plain values, lists and nested objects into
   * the parcel. Nothing in writeToParcel adds file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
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
   * Stores the argument as given, null included, with no check. After this call getId can return
   * null even though the field defaults to "".
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * Performs the same assignment as setId but returns this, so several fields can be set in one
   * chained expression, e.g. new Inventory().id("a").name("b").
   */
  public Inventory id(String id) {
    this.id = id;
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

  /**
   * Like every setter here, this does no trimming or validation. Equality, hashing and parcelling
   * all see exactly the stored value.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Fluent twin of setName. It also mutates this object rather than returning a modified copy.
   */
  public Inventory name(String name) {
    this.name = name;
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

  public Inventory subTitle(String subTitle) {
    this.subTitle = subTitle;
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

  public Inventory description(String description) {
    this.description = description;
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

  public Inventory key(String key) {
    this.key = key;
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

  public Inventory rowKey(String rowKey) {
    this.rowKey = rowKey;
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

  /**
   * Accepts null. A null here then prints as "null" in toString and is written as null to a
   * parcel.
   */
  public void setCreateDateTime(Long createDateTime) {
    this.createDateTime = createDateTime;
  }

  public Inventory createDateTime(Long createDateTime) {
    this.createDateTime = createDateTime;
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

  /**
   * Stores the value without comparing it to createDateTime; no ordering between the two
   * timestamps is enforced.
   */
  public void setLastModifiedDateTime(Long lastModifiedDateTime) {
    this.lastModifiedDateTime = lastModifiedDateTime;
  }

  public Inventory lastModifiedDateTime(Long lastModifiedDateTime) {
    this.lastModifiedDateTime = lastModifiedDateTime;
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

  /**
   * The type string is free-form here; no value is checked against a fixed set.
   */
  public void setType(String type) {
    this.type = type;
  }

  public Inventory type(String type) {
    this.type = type;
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

  public Inventory sharedRefId(String sharedRefId) {
    this.sharedRefId = sharedRefId;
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

  public Inventory titleLang(String titleLang) {
    this.titleLang = titleLang;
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

  public Inventory descriptionLang(String descriptionLang) {
    this.descriptionLang = descriptionLang;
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

  public Inventory audioLang(String audioLang) {
    this.audioLang = audioLang;
    return this;
  }

  /**
   * An array of offers
   *
   * @return offers
   **/
  @ApiModelProperty(required = true, value = "An array of offers")
  public List<Offer> getOffers() {
    return offers;
  }

  /**
   * Stores the caller's list reference itself, not a copy. Later changes the caller makes to that
   * list show up in this object, and the reverse is also true.
   */
  public void setOffers(List<Offer> offers) {
    this.offers = offers;
  }

  /**
   * Replaces the whole list. Items added earlier through addOffersItem are dropped from this
   * object, though they remain in the old list if anyone else still holds it.
   */
  public Inventory offers(List<Offer> offers) {
    this.offers = offers;
    return this;
  }

  /**
   * Appends to whatever list the field currently holds. If that list came from a setter with an
   * unmodifiable list, add throws UnsupportedOperationException; if it is null, add throws
   * NullPointerException.
   */
  public Inventory addOffersItem(Offer offersItem) {
    this.offers.add(offersItem);
    return this;
  }

  /**
   * An array of SKU IDs.
   *
   * @return skuIds
   **/
  @ApiModelProperty(required = true, value = "An array of SKU IDs.")
  public List<String> getSkuIds() {
    return skuIds;
  }

  /**
   * No copy is made. A list shared between two Inventory objects through this setter is mutated
   * for both when either one calls addSkuIdsItem.
   */
  public void setSkuIds(List<String> skuIds) {
    this.skuIds = skuIds;
  }

  public Inventory skuIds(List<String> skuIds) {
    this.skuIds = skuIds;
    return this;
  }

  /**
   * Duplicates are not filtered, so adding the same id twice leaves two entries. Both entries then
   * take part in equals and hashCode.
   */
  public Inventory addSkuIdsItem(String skuIdsItem) {
    this.skuIds.add(skuIdsItem);
    return this;
  }

  /**
   * Content policy id associated with the VoD for the requested VID
   *
   * @return contentPolicyIds
   **/
  @ApiModelProperty(required = true, value = "Content policy id associated with the VoD for the requested VID")
  public List<String> getContentPolicyIds() {
    return contentPolicyIds;
  }

  public void setContentPolicyIds(List<String> contentPolicyIds) {
    this.contentPolicyIds = contentPolicyIds;
  }

  public Inventory contentPolicyIds(List<String> contentPolicyIds) {
    this.contentPolicyIds = contentPolicyIds;
    return this;
  }

  /**
   * Appends in place. The order in which items are added is the order they are written to a parcel
   * and the order equals compares them in.
   */
  public Inventory addContentPolicyIdsItem(String contentPolicyIdsItem) {
    this.contentPolicyIds.add(contentPolicyIdsItem);
    return this;
  }

  /**
   * A String of Dai Artifact Type
   *
   * @return daiArtifactType
   **/
  @ApiModelProperty(value = "A String of Dai Artifact Type")
  public String getDaiArtifactType() {
    return daiArtifactType;
  }

  public void setDaiArtifactType(String daiArtifactType) {
    this.daiArtifactType = daiArtifactType;
  }

  public Inventory daiArtifactType(String daiArtifactType) {
    this.daiArtifactType = daiArtifactType;
    return this;
  }

  /**
   * DRM rights associated with the VoD for the requested VID.
   *
   * @return drmRights
   **/
  @ApiModelProperty(required = true, value = "DRM rights associated with the VoD for the requested VID.")
  public List<String> getDrmRights() {
    return drmRights;
  }

  public void setDrmRights(List<String> drmRights) {
    this.drmRights = drmRights;
  }

  public Inventory drmRights(List<String> drmRights) {
    this.drmRights = drmRights;
    return this;
  }

  /**
   * Appends to the existing list. The default empty ArrayList makes this work on a freshly
   * constructed object.
   */
  public Inventory addDrmRightsItem(String drmRightsItem) {
    this.drmRights.add(drmRightsItem);
    return this;
  }

  /**
   * String identifier to retrieve the associated thumbnail, or null if no thumbnail is available
   *
   * @return thumbnailId
   **/
  @ApiModelProperty(value = "String identifier to retrieve the associated thumbnail, or null if no thumbnail is available")
  public String getThumbnailId() {
    return thumbnailId;
  }

  /**
   * Null is accepted and kept. A stored "" and a stored null are different values for equals.
   */
  public void setThumbnailId(String thumbnailId) {
    this.thumbnailId = thumbnailId;
  }

  public Inventory thumbnailId(String thumbnailId) {
    this.thumbnailId = thumbnailId;
    return this;
  }

  /**
   * tv, vod, radio, aod
   *
   * @return mediaClass
   **/
  @ApiModelProperty(value = "tv, vod, radio, aod")
  public String getMediaClass() {
    return mediaClass;
  }

  /**
   * Stores any string. No check restricts it to the values listed in the getter's documentation.
   */
  public void setMediaClass(String mediaClass) {
    this.mediaClass = mediaClass;
  }

  public Inventory mediaClass(String mediaClass) {
    this.mediaClass = mediaClass;
    return this;
  }

  /**
   * MediaId of the inventory item
   *
   * @return mediaId
   **/
  @ApiModelProperty(value = "MediaId of the inventory item")
  public String getMediaId() {
    return mediaId;
  }

  public void setMediaId(String mediaId) {
    this.mediaId = mediaId;
  }

  public Inventory mediaId(String mediaId) {
    this.mediaId = mediaId;
    return this;
  }

  /**
   * Resolution of the VOD clip
   *
   * @return mediaAspectRatio
   **/
  @ApiModelProperty(value = "Resolution of the VOD clip")
  public String getMediaAspectRatio() {
    return mediaAspectRatio;
  }

  public void setMediaAspectRatio(String mediaAspectRatio) {
    this.mediaAspectRatio = mediaAspectRatio;
  }

  public Inventory mediaAspectRatio(String mediaAspectRatio) {
    this.mediaAspectRatio = mediaAspectRatio;
    return this;
  }

  /**
   * Resolution of the VOD clip (eg. HD, SD)
   *
   * @return maxSourceResolution
   **/
  @ApiModelProperty(value = "Resolution of the VOD clip (eg. HD, SD)")
  public String getMaxSourceResolution() {
    return maxSourceResolution;
  }

  public void setMaxSourceResolution(String maxSourceResolution) {
    this.maxSourceResolution = maxSourceResolution;
  }

  public Inventory maxSourceResolution(String maxSourceResolution) {
    this.maxSourceResolution = maxSourceResolution;
    return this;
  }

  /**
   * String value with the year aired or released
   *
   * @return year
   **/
  @ApiModelProperty(value = "String value with the year aired or released")
  public String getYear() {
    return year;
  }

  public void setYear(String year) {
    this.year = year;
  }

  public Inventory year(String year) {
    this.year = year;
    return this;
  }

  /**
   * Array of genres.
   *
   * @return genreLists
   **/
  @ApiModelProperty(required = true, value = "Array of genres.")
  public List<String> getGenreLists() {
    return genreLists;
  }

  public void setGenreLists(List<String> genreLists) {
    this.genreLists = genreLists;
  }

  public Inventory genreLists(List<String> genreLists) {
    this.genreLists = genreLists;
    return this;
  }

  /**
   * Appends one genre. Because List.equals is order-sensitive, two items with the same genres in a
   * different order are not equal.
   */
  public Inventory addGenreListsItem(String genreListsItem) {
    this.genreLists.add(genreListsItem);
    return this;
  }

  /**
   * Array containing countries of production.
   *
   * @return countriesOfProductionLists
   **/
  @ApiModelProperty(required = true, value = "Array containing countries of production.")
  public List<String> getCountriesOfProductionLists() {
    return countriesOfProductionLists;
  }

  public void setCountriesOfProductionLists(List<String> countriesOfProductionLists) {
    this.countriesOfProductionLists = countriesOfProductionLists;
  }

  public Inventory countriesOfProductionLists(List<String> countriesOfProductionLists) {
    this.countriesOfProductionLists = countriesOfProductionLists;
    return this;
  }

  /**
   * Appends in place, with the same null and unmodifiable-list limits as the other add…Item
   * methods.
   */
  public Inventory addCountriesOfProductionListsItem(String countriesOfProductionListsItem) {
    this.countriesOfProductionLists.add(countriesOfProductionListsItem);
    return this;
  }

  /**
   * Array of supported formats for the thumbnail resource.
   *
   * @return thumbnailFormats
   **/
  @ApiModelProperty(required = true, value = "Array of supported formats for the thumbnail resource.")
  public List<String> getThumbnailFormats() {
    return thumbnailFormats;
  }

  public void setThumbnailFormats(List<String> thumbnailFormats) {
    this.thumbnailFormats = thumbnailFormats;
  }

  public Inventory thumbnailFormats(List<String> thumbnailFormats) {
    this.thumbnailFormats = thumbnailFormats;
    return this;
  }

  /**
   * Appends one format string without de-duplication.
   */
  public Inventory addThumbnailFormatsItem(String thumbnailFormatsItem) {
    this.thumbnailFormats.add(thumbnailFormatsItem);
    return this;
  }

  /**
   * Advisory List
   *
   * @return advisoryLists
   **/
  @ApiModelProperty(required = true, value = "Advisory List")
  public List<String> getAdvisoryLists() {
    return advisoryLists;
  }

  public void setAdvisoryLists(List<String> advisoryLists) {
    this.advisoryLists = advisoryLists;
  }

  public Inventory advisoryLists(List<String> advisoryLists) {
    this.advisoryLists = advisoryLists;
    return this;
  }

  /**
   * Appends in place to the current advisory list.
   */
  public Inventory addAdvisoryListsItem(String advisoryListsItem) {
    this.advisoryLists.add(advisoryListsItem);
    return this;
  }

  /**
   * Array containing the display name of the actors
   *
   * @return actorsLists
   **/
  @ApiModelProperty(required = true, value = "Array containing the display name of the actors")
  public List<String> getActorsLists() {
    return actorsLists;
  }

  public void setActorsLists(List<String> actorsLists) {
    this.actorsLists = actorsLists;
  }

  public Inventory actorsLists(List<String> actorsLists) {
    this.actorsLists = actorsLists;
    return this;
  }

  /**
   * Appends one actor name; the list keeps insertion order.
   */
  public Inventory addActorsListsItem(String actorsListsItem) {
    this.actorsLists.add(actorsListsItem);
    return this;
  }

  /**
   * Array containing the display name of the directors
   *
   * @return directorsLists
   **/
  @ApiModelProperty(required = true, value = "Array containing the display name of the directors")
  public List<String> getDirectorsLists() {
    return directorsLists;
  }

  public void setDirectorsLists(List<String> directorsLists) {
    this.directorsLists = directorsLists;
  }

  public Inventory directorsLists(List<String> directorsLists) {
    this.directorsLists = directorsLists;
    return this;
  }

  /**
   * Appends one director name; the list keeps insertion order.
   */
  public Inventory addDirectorsListsItem(String directorsListsItem) {
    this.directorsLists.add(directorsListsItem);
    return this;
  }

  /**
   * Array of flags with one or more of the following values. widescreen, blackwhite, aurally_handicapped are a few examples.
   *
   * @return videoFlags
   **/
  @ApiModelProperty(required = true, value = "Array of flags with one or more of the following values. widescreen, blackwhite, aurally_handicapped are a few examples.")
  public List<String> getVideoFlags() {
    return videoFlags;
  }

  public void setVideoFlags(List<String> videoFlags) {
    this.videoFlags = videoFlags;
  }

  public Inventory videoFlags(List<String> videoFlags) {
    this.videoFlags = videoFlags;
    return this;
  }

  /**
   * Appends a flag string as given. No value is checked against the examples in the getter's
   * documentation.
   */
  public Inventory addVideoFlagsItem(String videoFlagsItem) {
    this.videoFlags.add(videoFlagsItem);
    return this;
  }

  /**
   * Original air date of the program
   *
   * @return originalAirDate
   **/
  @ApiModelProperty(value = "Original air date of the program")
  public Long getOriginalAirDate() {
    return originalAirDate;
  }

  public void setOriginalAirDate(Long originalAirDate) {
    this.originalAirDate = originalAirDate;
  }

  public Inventory originalAirDate(Long originalAirDate) {
    this.originalAirDate = originalAirDate;
    return this;
  }

  /**
   * Station identifier in the External system, like TMS
   *
   * @return vendorStationId
   **/
  @ApiModelProperty(value = "Station identifier in the External system, like TMS")
  public String getVendorStationId() {
    return vendorStationId;
  }

  public void setVendorStationId(String vendorStationId) {
    this.vendorStationId = vendorStationId;
  }

  public Inventory vendorStationId(String vendorStationId) {
    this.vendorStationId = vendorStationId;
    return this;
  }

  /**
   * Deprecated, replaced by content policy id and drm rights. Comma separated list of restrictions on this content that the client must enforce.
   *
   * @return mediaRestrictions
   **/
  @ApiModelProperty(required = true, value = "Deprecated, replaced by content policy id and drm rights. Comma separated list of restrictions on this content that the client must enforce.")
  public List<String> getMediaRestrictions() {
    return mediaRestrictions;
  }

  public void setMediaRestrictions(List<String> mediaRestrictions) {
    this.mediaRestrictions = mediaRestrictions;
  }

  public Inventory mediaRestrictions(List<String> mediaRestrictions) {
    this.mediaRestrictions = mediaRestrictions;
    return this;
  }

  /**
   * Appends to the list. The documentation mentions comma separated text, but each element is
   * stored as its own list entry and nothing here splits or joins commas.
   */
  public Inventory addMediaRestrictionsItem(String mediaRestrictionsItem) {
    this.mediaRestrictions.add(mediaRestrictionsItem);
    return this;
  }

  /**
   * Flag indicating if location check logic needs to be executed.
   *
   * @return isLocationChkReqd
   **/
  @ApiModelProperty(value = "Flag indicating if location check logic needs to be executed.")
  public Boolean isIsLocationChkReqd() {
    // Returns the boxed value, so the result can be null; callers that need a primitive should
    // compare with Boolean.TRUE instead of unboxing.
    return isLocationChkReqd;
  }

  /**
   * Accepts null as well as true or false, giving this flag three possible states after the call.
   */
  public void setIsLocationChkReqd(Boolean isLocationChkReqd) {
    this.isLocationChkReqd = isLocationChkReqd;
  }

  public Inventory isLocationChkReqd(Boolean isLocationChkReqd) {
    this.isLocationChkReqd = isLocationChkReqd;
    return this;
  }

  /**
   * Network of the inventory item
   *
   * @return network
   **/
  @ApiModelProperty(value = "Network of the inventory item")
  public String getNetwork() {
    return network;
  }

  public void setNetwork(String network) {
    this.network = network;
  }

  public Inventory network(String network) {
    this.network = network;
    return this;
  }

  /**
   * An array of provider networks.
   *
   * @return providerNetworks
   **/
  @ApiModelProperty(required = true, value = "An array of provider networks.")
  public List<String> getProviderNetworks() {
    return providerNetworks;
  }

  public void setProviderNetworks(List<String> providerNetworks) {
    this.providerNetworks = providerNetworks;
  }

  public Inventory providerNetworks(List<String> providerNetworks) {
    this.providerNetworks = providerNetworks;
    return this;
  }

  /**
   * Appends one network name to the current provider network list.
   */
  public Inventory addProviderNetworksItem(String providerNetworksItem) {
    this.providerNetworks.add(providerNetworksItem);
    return this;
  }

  /**
   * Media_id to be used if the location check logic succeeds.   (not available from platform 5,8,0)
   *
   * @return eventMediaId
   **/
  @ApiModelProperty(value = "Media_id to be used if the location check logic succeeds.   (not available from platform 5,8,0)")
  public String getEventMediaId() {
    return eventMediaId;
  }

  /**
   * Stored independently of mediaId; nothing here switches between the two ids based on
   * isLocationChkReqd.
   */
  public void setEventMediaId(String eventMediaId) {
    this.eventMediaId = eventMediaId;
  }

  public Inventory eventMediaId(String eventMediaId) {
    this.eventMediaId = eventMediaId;
    return this;
  }

  /**
   * Provider Id
   *
   * @return providerId
   **/
  @ApiModelProperty(value = "Provider Id")
  public String getProviderId() {
    return providerId;
  }

  public void setProviderId(String providerId) {
    this.providerId = providerId;
  }

  public Inventory providerId(String providerId) {
    this.providerId = providerId;
    return this;
  }

  /**
   * Provider Name
   *
   * @return providerName
   **/
  @ApiModelProperty(value = "Provider Name")
  public String getProviderName() {
    return providerName;
  }

  public void setProviderName(String providerName) {
    this.providerName = providerName;
  }

  public Inventory providerName(String providerName) {
    this.providerName = providerName;
    return this;
  }

  /**
   * External Asset Id
   *
   * @return externalAssetId
   **/
  @ApiModelProperty(value = "External Asset Id")
  public String getExternalAssetId() {
    return externalAssetId;
  }

  public void setExternalAssetId(String externalAssetId) {
    this.externalAssetId = externalAssetId;
  }

  public Inventory externalAssetId(String externalAssetId) {
    this.externalAssetId = externalAssetId;
    return this;
  }

  /**
   * Expires
   *
   * @return expires
   **/
  @ApiModelProperty(value = "Expires")
  public Long getExpires() {
    return expires;
  }

  /**
   * Stores the expiry as given. Nothing in this class compares it with startOfAvailability or with
   * the current time.
   */
  public void setExpires(Long expires) {
    this.expires = expires;
  }

  public Inventory expires(Long expires) {
    this.expires = expires;
    return this;
  }

  /**
   * Start of availability
   *
   * @return startOfAvailability
   **/
  @ApiModelProperty(value = "Start of availability")
  public Long getStartOfAvailability() {
    return startOfAvailability;
  }

  public void setStartOfAvailability(Long startOfAvailability) {
    this.startOfAvailability = startOfAvailability;
  }

  public Inventory startOfAvailability(Long startOfAvailability) {
    this.startOfAvailability = startOfAvailability;
    return this;
  }

  /**
   * Date uploaded
   *
   * @return uploadDate
   **/
  @ApiModelProperty(value = "Date uploaded")
  public Long getUploadDate() {
    return uploadDate;
  }

  public void setUploadDate(Long uploadDate) {
    this.uploadDate = uploadDate;
  }

  public Inventory uploadDate(Long uploadDate) {
    this.uploadDate = uploadDate;
    return this;
  }

  /**
   * id of the episode
   *
   * @return episodeId
   **/
  @ApiModelProperty(value = "id of the episode")
  public String getEpisodeId() {
    return episodeId;
  }

  public void setEpisodeId(String episodeId) {
    this.episodeId = episodeId;
  }

  public Inventory episodeId(String episodeId) {
    this.episodeId = episodeId;
    return this;
  }

  /**
   * Series identifier related to the airing program.
   *
   * @return seriesId
   **/
  @ApiModelProperty(value = "Series identifier related to the airing program.")
  public String getSeriesId() {
    return seriesId;
  }

  public void setSeriesId(String seriesId) {
    this.seriesId = seriesId;
  }

  public Inventory seriesId(String seriesId) {
    this.seriesId = seriesId;
    return this;
  }

  /**
   * Name of series, if it is an episodic VoD that belongs to a series
   *
   * @return seriesName
   **/
  @ApiModelProperty(value = "Name of series, if it is an episodic VoD that belongs to a series")
  public String getSeriesName() {
    return seriesName;
  }

  public void setSeriesName(String seriesName) {
    this.seriesName = seriesName;
  }

  public Inventory seriesName(String seriesName) {
    this.seriesName = seriesName;
    return this;
  }

  /**
   * Integer field indicating the number of the season for a show
   *
   * @return seasonNumber
   **/
  @ApiModelProperty(value = "Integer field indicating the number of the season for a show")
  public Integer getSeasonNumber() {
    return seasonNumber;
  }

  /**
   * Accepts null and negative numbers alike; no range is enforced.
   */
  public void setSeasonNumber(Integer seasonNumber) {
    this.seasonNumber = seasonNumber;
  }

  public Inventory seasonNumber(Integer seasonNumber) {
    this.seasonNumber = seasonNumber;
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

  public Inventory audioLanguagesLists(List<String> audioLanguagesLists) {
    this.audioLanguagesLists = audioLanguagesLists;
    return this;
  }

  /**
   * Appends one language entry in place.
   */
  public Inventory addAudioLanguagesListsItem(String audioLanguagesListsItem) {
    this.audioLanguagesLists.add(audioLanguagesListsItem);
    return this;
  }

  /**
   * List of keywords
   *
   * @return keywordLists
   **/
  @ApiModelProperty(required = true, value = "List of keywords")
  public List<String> getKeywordLists() {
    return keywordLists;
  }

  public void setKeywordLists(List<String> keywordLists) {
    this.keywordLists = keywordLists;
  }

  public Inventory keywordLists(List<String> keywordLists) {
    this.keywordLists = keywordLists;
    return this;
  }

  /**
   * Appends one keyword; duplicates are kept.
   */
  public Inventory addKeywordListsItem(String keywordListsItem) {
    this.keywordLists.add(keywordListsItem);
    return this;
  }

  /**
   * Flag used by carrier clients to determine if M2G is enabled, per the carrier's content policy.
   *
   * @return sprintMedia2GoEnabled
   **/
  @ApiModelProperty(value = "Flag used by Acme Wireless clients to determine if M2G is enabled, per Acme Wireless's content policy.")
  public Boolean isSprintMedia2GoEnabled() {
    // Boxed Boolean, like the other flag getters: a null stored through the setter, JSON or a
    // parcel is returned as null.
    return sprintMedia2GoEnabled;
  }

  public void setSprintMedia2GoEnabled(Boolean sprintMedia2GoEnabled) {
    this.sprintMedia2GoEnabled = sprintMedia2GoEnabled;
  }

  public Inventory sprintMedia2GoEnabled(Boolean sprintMedia2GoEnabled) {
    this.sprintMedia2GoEnabled = sprintMedia2GoEnabled;
    return this;
  }

  /**
   * Rating
   *
   * @return rating
   **/
  @ApiModelProperty(value = "Rating")
  public String getRating() {
    return rating;
  }

  public void setRating(String rating) {
    this.rating = rating;
  }

  public Inventory rating(String rating) {
    this.rating = rating;
    return this;
  }

  /**
   * The FSK rating for the content. This is equal to the minimum_age value prefixed with \"FSK \". For example, a content with a minimum_age value of 6 would have a child_protection_rating value of \"FSK_6\".
   *
   * @return childProtectionRating
   **/
  @ApiModelProperty(value = "The FSK rating for the content. This is equal to the minimum_age value prefixed with \"FSK \". For example, a content with a minimum_age value of 6 would have a child_protection_rating value of \"FSK_6\".")
  public String getChildProtectionRating() {
    return childProtectionRating;
  }

  /**
   * Stores the string as given. Nothing here builds it from an age value or checks its prefix.
   */
  public void setChildProtectionRating(String childProtectionRating) {
    this.childProtectionRating = childProtectionRating;
  }

  public Inventory childProtectionRating(String childProtectionRating) {
    this.childProtectionRating = childProtectionRating;
    return this;
  }

  /**
   * critic rating
   *
   * @return criticRatings
   **/
  @ApiModelProperty(required = true, value = "critic rating")
  public List<KeyToIntegerValueMapping> getCriticRatings() {
    return criticRatings;
  }

  public void setCriticRatings(List<KeyToIntegerValueMapping> criticRatings) {
    this.criticRatings = criticRatings;
  }

  public Inventory criticRatings(List<KeyToIntegerValueMapping> criticRatings) {
    this.criticRatings = criticRatings;
    return this;
  }

  /**
   * Appends only to criticRatings. audienceRatings is a separate list that is left unchanged.
   */
  public Inventory addCriticRatingsItem(KeyToIntegerValueMapping criticRatingsItem) {
    this.criticRatings.add(criticRatingsItem);
    return this;
  }

  /**
   * critic rating
   *
   * @return audienceRatings
   **/
  @ApiModelProperty(required = true, value = "critic rating")
  public List<KeyToIntegerValueMapping> getAudienceRatings() {
    return audienceRatings;
  }

  public void setAudienceRatings(List<KeyToIntegerValueMapping> audienceRatings) {
    this.audienceRatings = audienceRatings;
  }

  public Inventory audienceRatings(List<KeyToIntegerValueMapping> audienceRatings) {
    this.audienceRatings = audienceRatings;
    return this;
  }

  /**
   * Appends only to audienceRatings, keeping the two rating lists independent.
   */
  public Inventory addAudienceRatingsItem(KeyToIntegerValueMapping audienceRatingsItem) {
    this.audienceRatings.add(audienceRatingsItem);
    return this;
  }

  /**
   * Category of the content. tv, movies, sports, news for example
   *
   * @return categories
   **/
  @ApiModelProperty(required = true, value = "Category of the content. tv, movies, sports, news for example")
  public List<String> getCategories() {
    return categories;
  }

  public void setCategories(List<String> categories) {
    this.categories = categories;
  }

  public Inventory categories(List<String> categories) {
    this.categories = categories;
    return this;
  }

  /**
   * Appends one category string in place.
   */
  public Inventory addCategoriesItem(String categoriesItem) {
    this.categories.add(categoriesItem);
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

  public Inventory images(List<Image> images) {
    this.images = images;
    return this;
  }

  /**
   * Appends an Image to the current list. Whatever list reference was last set receives the
   * element.
   */
  public Inventory addImagesItem(Image imagesItem) {
    this.images.add(imagesItem);
    return this;
  }

  /**
   * Artifact
   *
   * @return medias
   **/
  @ApiModelProperty(required = true, value = "Artifact")
  public List<MediaArtifact> getMedias() {
    return medias;
  }

  public void setMedias(List<MediaArtifact> medias) {
    this.medias = medias;
  }

  public Inventory medias(List<MediaArtifact> medias) {
    this.medias = medias;
    return this;
  }

  /**
   * Appends a media artifact in place; an element added here is included in equals, hashCode,
   * toString and the parcel.
   */
  public Inventory addMediasItem(MediaArtifact mediasItem) {
    this.medias.add(mediasItem);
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

  public Inventory extendedMetadataAttributes(List<ExtendedMetadataAttribute> extendedMetadataAttributes) {
    this.extendedMetadataAttributes = extendedMetadataAttributes;
    return this;
  }

  /**
   * Appends one attribute to the current list.
   */
  public Inventory addExtendedMetadataAttributesItem(ExtendedMetadataAttribute extendedMetadataAttributesItem) {
    this.extendedMetadataAttributes.add(extendedMetadataAttributesItem);
    return this;
  }

  /**
   * External URL
   *
   * @return externalUrl
   **/
  @ApiModelProperty(value = "External URL")
  public String getExternalUrl() {
    return externalUrl;
  }

  public void setExternalUrl(String externalUrl) {
    this.externalUrl = externalUrl;
  }

  public Inventory externalUrl(String externalUrl) {
    this.externalUrl = externalUrl;
    return this;
  }

  /**
   * flag for catchup enabled
   *
   * @return isCatchupEnabled
   **/
  @ApiModelProperty(value = "flag for catchup enabled")
  public Boolean isIsCatchupEnabled() {
    // Same boxed-Boolean contract as the other flag getters; the value may be null after a round
    // trip.
    return isCatchupEnabled;
  }

  public void setIsCatchupEnabled(Boolean isCatchupEnabled) {
    this.isCatchupEnabled = isCatchupEnabled;
  }

  public Inventory isCatchupEnabled(Boolean isCatchupEnabled) {
    this.isCatchupEnabled = isCatchupEnabled;
    return this;
  }

  /**
   * In seconds, the catchup duration allowed for this channel.
   *
   * @return catchupDuration
   **/
  @ApiModelProperty(value = "In seconds, the catchup duration allowed for this channel.")
  public Long getCatchupDuration() {
    return catchupDuration;
  }

  /**
   * Stored independently of isCatchupEnabled. A non-zero duration is kept even while the flag is
   * false.
   */
  public void setCatchupDuration(Long catchupDuration) {
    this.catchupDuration = catchupDuration;
  }

  public Inventory catchupDuration(Long catchupDuration) {
    this.catchupDuration = catchupDuration;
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

  public Inventory isStartoverEnabled(Boolean isStartoverEnabled) {
    this.isStartoverEnabled = isStartoverEnabled;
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

  /**
   * Sets only the flag; timeshiftDuration is left as it was.
   */
  public void setIsTimeshiftEnabled(Boolean isTimeshiftEnabled) {
    this.isTimeshiftEnabled = isTimeshiftEnabled;
  }

  public Inventory isTimeshiftEnabled(Boolean isTimeshiftEnabled) {
    this.isTimeshiftEnabled = isTimeshiftEnabled;
    return this;
  }

  /**
   * In seconds, the timeshift duration allowed for this channel.
   *
   * @return timeshiftDuration
   **/
  @ApiModelProperty(value = "In seconds, the timeshift duration allowed for this channel.")
  public Long getTimeshiftDuration() {
    return timeshiftDuration;
  }

  /**
   * Stored as given. Nothing here ties it to isTimeshiftEnabled or bounds its range.
   */
  public void setTimeshiftDuration(Long timeshiftDuration) {
    this.timeshiftDuration = timeshiftDuration;
  }

  public Inventory timeshiftDuration(Long timeshiftDuration) {
    this.timeshiftDuration = timeshiftDuration;
    return this;
  }

  /**
   * flag indicating if out-of-home playback is enabled
   *
   * @return isOutOfHomePlaybackEnabled
   **/
  @ApiModelProperty(value = "flag indicating if out-of-home playback is enabled")
  public Boolean isIsOutOfHomePlaybackEnabled() {
    return isOutOfHomePlaybackEnabled;
  }

  public void setIsOutOfHomePlaybackEnabled(Boolean isOutOfHomePlaybackEnabled) {
    this.isOutOfHomePlaybackEnabled = isOutOfHomePlaybackEnabled;
  }

  public Inventory isOutOfHomePlaybackEnabled(Boolean isOutOfHomePlaybackEnabled) {
    this.isOutOfHomePlaybackEnabled = isOutOfHomePlaybackEnabled;
    return this;
  }

  /**
   * flag indicating if recording is enabled
   *
   * @return isRecordingEnabled
   **/
  @ApiModelProperty(value = "flag indicating if recording is enabled")
  public Boolean isIsRecordingEnabled() {
    return isRecordingEnabled;
  }

  public void setIsRecordingEnabled(Boolean isRecordingEnabled) {
    this.isRecordingEnabled = isRecordingEnabled;
  }

  public Inventory isRecordingEnabled(Boolean isRecordingEnabled) {
    this.isRecordingEnabled = isRecordingEnabled;
    return this;
  }

  /**
   * Created by
   *
   * @return createdBy
   **/
  @ApiModelProperty(value = "Created by")
  public String getCreatedBy() {
    return createdBy;
  }

  public void setCreatedBy(String createdBy) {
    this.createdBy = createdBy;
  }

  public Inventory createdBy(String createdBy) {
    this.createdBy = createdBy;
    return this;
  }

  /**
   * Has program data
   *
   * @return hasProgramData
   **/
  @ApiModelProperty(value = "Has program data")
  public Boolean isHasProgramData() {
    return hasProgramData;
  }

  public void setHasProgramData(Boolean hasProgramData) {
    this.hasProgramData = hasProgramData;
  }

  public Inventory hasProgramData(Boolean hasProgramData) {
    this.hasProgramData = hasProgramData;
    return this;
  }

  /**
   * Episode number
   *
   * @return episodeNumber
   **/
  @ApiModelProperty(value = "Episode number")
  public Integer getEpisodeNumber() {
    return episodeNumber;
  }

  /**
   * Boxed Integer; null is accepted.
   */
  public void setEpisodeNumber(Integer episodeNumber) {
    this.episodeNumber = episodeNumber;
  }

  public Inventory episodeNumber(Integer episodeNumber) {
    this.episodeNumber = episodeNumber;
    return this;
  }

  /**
   * Channel call sign
   *
   * @return channelCallSign
   **/
  @ApiModelProperty(value = "Channel call sign")
  public String getChannelCallSign() {
    return channelCallSign;
  }

  public void setChannelCallSign(String channelCallSign) {
    this.channelCallSign = channelCallSign;
  }

  public Inventory channelCallSign(String channelCallSign) {
    this.channelCallSign = channelCallSign;
    return this;
  }

  /**
   * Tuner position
   *
   * @return tunerPosition
   **/
  @ApiModelProperty(value = "Tuner position")
  public Long getTunerPosition() {
    return tunerPosition;
  }

  /**
   * Stored as a boxed Long with no range check.
   */
  public void setTunerPosition(Long tunerPosition) {
    this.tunerPosition = tunerPosition;
  }

  public Inventory tunerPosition(Long tunerPosition) {
    this.tunerPosition = tunerPosition;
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

  /**
   * An Integer, unlike latestDuration's neighbouring Long date fields. Values above
   * Integer.MAX_VALUE cannot be stored here.
   */
  public void setDuration(Integer duration) {
    this.duration = duration;
  }

  public Inventory duration(Integer duration) {
    this.duration = duration;
    return this;
  }

  /**
   * Children
   *
   * @return children
   **/
  @ApiModelProperty(value = "Children")
  public SubFolder getChildren() {
    return children;
  }

  /**
   * Accepts null, which restores the default state for this field.
   */
  public void setChildren(SubFolder children) {
    this.children = children;
  }

  public Inventory children(SubFolder children) {
    this.children = children;
    return this;
  }

  /**
   * VOD Children
   *
   * @return vodChildren
   **/
  @ApiModelProperty(value = "VOD Children")
  public SubFolder getVodChildren() {
    return vodChildren;
  }

  /**
   * Assigns only vodChildren; children and liveChildren keep their current values.
   */
  public void setVodChildren(SubFolder vodChildren) {
    this.vodChildren = vodChildren;
  }

  public Inventory vodChildren(SubFolder vodChildren) {
    this.vodChildren = vodChildren;
    return this;
  }

  /**
   * Live Children
   *
   * @return liveChildren
   **/
  @ApiModelProperty(value = "Live Children")
  public SubFolder getLiveChildren() {
    return liveChildren;
  }

  /**
   * Assigns only liveChildren; the other SubFolder fields are untouched.
   */
  public void setLiveChildren(SubFolder liveChildren) {
    this.liveChildren = liveChildren;
  }

  public Inventory liveChildren(SubFolder liveChildren) {
    this.liveChildren = liveChildren;
    return this;
  }

  /**
   * List of formats
   *
   * @return formats
   **/
  @ApiModelProperty(required = true, value = "List of formats")
  public List<SubFolder> getFormats() {
    return formats;
  }

  public void setFormats(List<SubFolder> formats) {
    this.formats = formats;
  }

  public Inventory formats(List<SubFolder> formats) {
    this.formats = formats;
    return this;
  }

  /**
   * Appends a SubFolder to formats. The default empty list makes this safe on a new object.
   */
  public Inventory addFormatsItem(SubFolder formatsItem) {
    this.formats.add(formatsItem);
    return this;
  }

  /**
   * List of children grouped by season number
   *
   * @return seasons
   **/
  @ApiModelProperty(required = true, value = "List of children grouped by season number")
  public List<SubFolder> getSeasons() {
    return seasons;
  }

  public void setSeasons(List<SubFolder> seasons) {
    this.seasons = seasons;
  }

  public Inventory seasons(List<SubFolder> seasons) {
    this.seasons = seasons;
    return this;
  }

  /**
   * Appends a SubFolder to seasons in place.
   */
  public Inventory addSeasonsItem(SubFolder seasonsItem) {
    this.seasons.add(seasonsItem);
    return this;
  }

  /**
   * The earliest original air date of currently available episodes and segments
   *
   * @return earliestOriginalAirDate
   **/
  @ApiModelProperty(value = "The earliest original air date of currently available episodes and segments")
  public Long getEarliestOriginalAirDate() {
    return earliestOriginalAirDate;
  }

  /**
   * Stores the value as given. This class does not compute it from the seasons or children data.
   */
  public void setEarliestOriginalAirDate(Long earliestOriginalAirDate) {
    this.earliestOriginalAirDate = earliestOriginalAirDate;
  }

  public Inventory earliestOriginalAirDate(Long earliestOriginalAirDate) {
    this.earliestOriginalAirDate = earliestOriginalAirDate;
    return this;
  }

  /**
   * The latest original air date of currently available episodes and segments
   *
   * @return latestOriginalAirDate
   **/
  @ApiModelProperty(value = "The latest original air date of currently available episodes and segments")
  public Long getLatestOriginalAirDate() {
    return latestOriginalAirDate;
  }

  /**
   * Like the earliest date, it is set directly and never checked against earliestOriginalAirDate.
   */
  public void setLatestOriginalAirDate(Long latestOriginalAirDate) {
    this.latestOriginalAirDate = latestOriginalAirDate;
  }

  public Inventory latestOriginalAirDate(Long latestOriginalAirDate) {
    this.latestOriginalAirDate = latestOriginalAirDate;
    return this;
  }

  /**
   * Duration of the latest, currently available episodes and segments
   *
   * @return latestDuration
   **/
  @ApiModelProperty(value = "Duration of the latest, currently available episodes and segments")
  public Integer getLatestDuration() {
    return latestDuration;
  }

  public void setLatestDuration(Integer latestDuration) {
    this.latestDuration = latestDuration;
  }

  public Inventory latestDuration(Integer latestDuration) {
    this.latestDuration = latestDuration;
    return this;
  }

  /**
   * The latest start of availability date of currently available episodes and segments
   *
   * @return latestStartOfAvailability
   **/
  @ApiModelProperty(value = "The latest start of availability date of currently available episodes and segments")
  public Long getLatestStartOfAvailability() {
    return latestStartOfAvailability;
  }

  public void setLatestStartOfAvailability(Long latestStartOfAvailability) {
    this.latestStartOfAvailability = latestStartOfAvailability;
  }

  public Inventory latestStartOfAvailability(Long latestStartOfAvailability) {
    this.latestStartOfAvailability = latestStartOfAvailability;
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

  public Inventory regions(List<String> regions) {
    this.regions = regions;
    return this;
  }

  /**
   * Appends one region string; duplicates are kept.
   */
  public Inventory addRegionsItem(String regionsItem) {
    this.regions.add(regionsItem);
    return this;
  }

  /**
   * Channel Number
   *
   * @return channelNumber
   **/
  @ApiModelProperty(value = "Channel Number")
  public Long getChannelNumber() {
    return channelNumber;
  }

  public void setChannelNumber(Long channelNumber) {
    this.channelNumber = channelNumber;
  }

  public Inventory channelNumber(Long channelNumber) {
    this.channelNumber = channelNumber;
    return this;
  }

  /**
   * Recording copy method for channel
   *
   * @return recordingCopyMethod
   **/
  @ApiModelProperty(value = "Recording copy method for channel")
  public String getRecordingCopyMethod() {
    return recordingCopyMethod;
  }

  public void setRecordingCopyMethod(String recordingCopyMethod) {
    this.recordingCopyMethod = recordingCopyMethod;
  }

  public Inventory recordingCopyMethod(String recordingCopyMethod) {
    this.recordingCopyMethod = recordingCopyMethod;
    return this;
  }

  /**
   * Playback Restrictions for vod
   *
   * @return playbackRestrictions
   **/
  @ApiModelProperty(required = true, value = "Playback Restrictions for vod")
  public List<String> getPlaybackRestrictions() {
    return playbackRestrictions;
  }

  public void setPlaybackRestrictions(List<String> playbackRestrictions) {
    this.playbackRestrictions = playbackRestrictions;
  }

  public Inventory playbackRestrictions(List<String> playbackRestrictions) {
    this.playbackRestrictions = playbackRestrictions;
    return this;
  }

  /**
   * Appends one restriction string in place.
   */
  public Inventory addPlaybackRestrictionsItem(String playbackRestrictionsItem) {
    this.playbackRestrictions.add(playbackRestrictionsItem);
    return this;
  }

  /**
   * Suspension time for an inventory based on vid in the request
   *
   * @return suspensionTime
   **/
  @ApiModelProperty(value = "Suspension time for an inventory based on vid in the request")
  public Long getSuspensionTime() {
    return suspensionTime;
  }

  public void setSuspensionTime(Long suspensionTime) {
    this.suspensionTime = suspensionTime;
  }

  public Inventory suspensionTime(Long suspensionTime) {
    this.suspensionTime = suspensionTime;
    return this;
  }

  /**
   * The Sub Category for a series
   *
   * @return subcategory
   **/
  @ApiModelProperty(value = "The Sub Category for a series")
  public String getSubcategory() {
    return subcategory;
  }

  public void setSubcategory(String subcategory) {
    this.subcategory = subcategory;
  }

  public Inventory subcategory(String subcategory) {
    this.subcategory = subcategory;
    return this;
  }

  /**
   * flag for delete recording on cancel subcription
   *
   * @return isDeleteRecordingsOnCancelSubscription
   **/
  @ApiModelProperty(value = "flag for delete recording on cancel subcription")
  public Boolean isIsDeleteRecordingsOnCancelSubscription() {
    return isDeleteRecordingsOnCancelSubscription;
  }

  /**
   * Accepts null, true or false.
   */
  public void setIsDeleteRecordingsOnCancelSubscription(Boolean isDeleteRecordingsOnCancelSubscription) {
    this.isDeleteRecordingsOnCancelSubscription = isDeleteRecordingsOnCancelSubscription;
  }

  public Inventory isDeleteRecordingsOnCancelSubscription(Boolean isDeleteRecordingsOnCancelSubscription) {
    this.isDeleteRecordingsOnCancelSubscription = isDeleteRecordingsOnCancelSubscription;
    return this;
  }

  /**
   * Root Id of the reference
   *
   * @return metadataRootId
   **/
  @ApiModelProperty(value = "Root Id of the reference")
  public String getMetadataRootId() {
    return metadataRootId;
  }

  public void setMetadataRootId(String metadataRootId) {
    this.metadataRootId = metadataRootId;
  }

  public Inventory metadataRootId(String metadataRootId) {
    this.metadataRootId = metadataRootId;
    return this;
  }

  /**
   * The max duration in seconds after that recordings automatically get deleted
   *
   * @return deleteRecordingsAfter
   **/
  @ApiModelProperty(value = "The max duration in seconds after that recordings automatically get deleted")
  public Long getDeleteRecordingsAfter() {
    return deleteRecordingsAfter;
  }

  /**
   * Stores the value as given; nothing in this class acts on it.
   */
  public void setDeleteRecordingsAfter(Long deleteRecordingsAfter) {
    this.deleteRecordingsAfter = deleteRecordingsAfter;
  }

  public Inventory deleteRecordingsAfter(Long deleteRecordingsAfter) {
    this.deleteRecordingsAfter = deleteRecordingsAfter;
    return this;
  }


  /**
   * Field-by-field equality over every field, in declaration order. Because the fields are public
   * and mutable, two objects equal now can stop being equal after any field or list changes.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // A shortcut for comparing an object with itself; it also avoids the long comparison chain.
    if (this == o) {
      return true;
    }
    // Compares exact runtime classes rather than using instanceof, so an instance of a subclass is
    // never equal to a plain Inventory. This keeps equals symmetric.
    if (o == null || Inventory.class != o.getClass()) {
      return false;
    }
    // The cast is safe at this point because the class check has just passed.
    Inventory inventory = (Inventory) o;
    // Objects.equals treats two nulls as equal and a null against a non-null as unequal, so "" and
    // null differ. Lists compare by size and then element by element in order, using each
    // element's own equals.
    return Objects.equals(this.id, inventory.id) &&
            Objects.equals(this.name, inventory.name) &&
            Objects.equals(this.subTitle, inventory.subTitle) &&
            Objects.equals(this.description, inventory.description) &&
            Objects.equals(this.key, inventory.key) &&
            Objects.equals(this.rowKey, inventory.rowKey) &&
            Objects.equals(this.createDateTime, inventory.createDateTime) &&
            Objects.equals(this.lastModifiedDateTime, inventory.lastModifiedDateTime) &&
            Objects.equals(this.type, inventory.type) &&
            Objects.equals(this.sharedRefId, inventory.sharedRefId) &&
            Objects.equals(this.titleLang, inventory.titleLang) &&
            Objects.equals(this.descriptionLang, inventory.descriptionLang) &&
            Objects.equals(this.audioLang, inventory.audioLang) &&
            Objects.equals(this.offers, inventory.offers) &&
            Objects.equals(this.skuIds, inventory.skuIds) &&
            Objects.equals(this.contentPolicyIds, inventory.contentPolicyIds) &&
            Objects.equals(this.daiArtifactType, inventory.daiArtifactType) &&
            Objects.equals(this.drmRights, inventory.drmRights) &&
            Objects.equals(this.thumbnailId, inventory.thumbnailId) &&
            Objects.equals(this.mediaClass, inventory.mediaClass) &&
            Objects.equals(this.mediaId, inventory.mediaId) &&
            Objects.equals(this.mediaAspectRatio, inventory.mediaAspectRatio) &&
            Objects.equals(this.maxSourceResolution, inventory.maxSourceResolution) &&
            Objects.equals(this.year, inventory.year) &&
            Objects.equals(this.genreLists, inventory.genreLists) &&
            Objects.equals(this.countriesOfProductionLists, inventory.countriesOfProductionLists) &&
            Objects.equals(this.thumbnailFormats, inventory.thumbnailFormats) &&
            Objects.equals(this.advisoryLists, inventory.advisoryLists) &&
            Objects.equals(this.actorsLists, inventory.actorsLists) &&
            Objects.equals(this.directorsLists, inventory.directorsLists) &&
            Objects.equals(this.videoFlags, inventory.videoFlags) &&
            Objects.equals(this.originalAirDate, inventory.originalAirDate) &&
            Objects.equals(this.vendorStationId, inventory.vendorStationId) &&
            Objects.equals(this.mediaRestrictions, inventory.mediaRestrictions) &&
            Objects.equals(this.isLocationChkReqd, inventory.isLocationChkReqd) &&
            Objects.equals(this.network, inventory.network) &&
            Objects.equals(this.providerNetworks, inventory.providerNetworks) &&
            Objects.equals(this.eventMediaId, inventory.eventMediaId) &&
            Objects.equals(this.providerId, inventory.providerId) &&
            Objects.equals(this.providerName, inventory.providerName) &&
            Objects.equals(this.externalAssetId, inventory.externalAssetId) &&
            Objects.equals(this.expires, inventory.expires) &&
            Objects.equals(this.startOfAvailability, inventory.startOfAvailability) &&
            Objects.equals(this.uploadDate, inventory.uploadDate) &&
            Objects.equals(this.episodeId, inventory.episodeId) &&
            Objects.equals(this.seriesId, inventory.seriesId) &&
            Objects.equals(this.seriesName, inventory.seriesName) &&
            Objects.equals(this.seasonNumber, inventory.seasonNumber) &&
            Objects.equals(this.audioLanguagesLists, inventory.audioLanguagesLists) &&
            Objects.equals(this.keywordLists, inventory.keywordLists) &&
            Objects.equals(this.sprintMedia2GoEnabled, inventory.sprintMedia2GoEnabled) &&
            Objects.equals(this.rating, inventory.rating) &&
            Objects.equals(this.childProtectionRating, inventory.childProtectionRating) &&
            Objects.equals(this.criticRatings, inventory.criticRatings) &&
            Objects.equals(this.audienceRatings, inventory.audienceRatings) &&
            Objects.equals(this.categories, inventory.categories) &&
            Objects.equals(this.images, inventory.images) &&
            Objects.equals(this.medias, inventory.medias) &&
            Objects.equals(this.extendedMetadataAttributes, inventory.extendedMetadataAttributes) &&
            Objects.equals(this.externalUrl, inventory.externalUrl) &&
            Objects.equals(this.isCatchupEnabled, inventory.isCatchupEnabled) &&
            Objects.equals(this.catchupDuration, inventory.catchupDuration) &&
            Objects.equals(this.isStartoverEnabled, inventory.isStartoverEnabled) &&
            Objects.equals(this.isTimeshiftEnabled, inventory.isTimeshiftEnabled) &&
            Objects.equals(this.timeshiftDuration, inventory.timeshiftDuration) &&
            Objects.equals(this.isOutOfHomePlaybackEnabled, inventory.isOutOfHomePlaybackEnabled) &&
            Objects.equals(this.isRecordingEnabled, inventory.isRecordingEnabled) &&
            Objects.equals(this.createdBy, inventory.createdBy) &&
            Objects.equals(this.hasProgramData, inventory.hasProgramData) &&
            Objects.equals(this.episodeNumber, inventory.episodeNumber) &&
            Objects.equals(this.channelCallSign, inventory.channelCallSign) &&
            Objects.equals(this.tunerPosition, inventory.tunerPosition) &&
            Objects.equals(this.duration, inventory.duration) &&
            Objects.equals(this.children, inventory.children) &&
            Objects.equals(this.vodChildren, inventory.vodChildren) &&
            Objects.equals(this.liveChildren, inventory.liveChildren) &&
            Objects.equals(this.formats, inventory.formats) &&
            Objects.equals(this.seasons, inventory.seasons) &&
            Objects.equals(this.earliestOriginalAirDate, inventory.earliestOriginalAirDate) &&
            Objects.equals(this.latestOriginalAirDate, inventory.latestOriginalAirDate) &&
            Objects.equals(this.latestDuration, inventory.latestDuration) &&
            Objects.equals(this.latestStartOfAvailability, inventory.latestStartOfAvailability) &&
            Objects.equals(this.regions, inventory.regions) &&
            Objects.equals(this.channelNumber, inventory.channelNumber) &&
            Objects.equals(this.recordingCopyMethod, inventory.recordingCopyMethod) &&
            Objects.equals(this.playbackRestrictions, inventory.playbackRestrictions) &&
            Objects.equals(this.suspensionTime, inventory.suspensionTime) &&
            Objects.equals(this.subcategory, inventory.subcategory) &&
            Objects.equals(this.isDeleteRecordingsOnCancelSubscription, inventory.isDeleteRecordingsOnCancelSubscription) &&
            Objects.equals(this.metadataRootId, inventory.metadataRootId) &&
            Objects.equals(this.deleteRecordingsAfter, inventory.deleteRecordingsAfter);
  }

  /**
   * Hashes exactly the fields that equals compares, so equal objects get equal hashes. Changing
   * any field after the object is put in a HashSet or HashMap key leaves it in the wrong bucket.
   */
  @Override
  public int hashCode() {
    // Objects.hash builds an array of all field values and combines them with Arrays.hashCode. The
    // cost grows with the list contents, since each list's hash walks its elements.
    return Objects.hash(id, name, subTitle, description, key, rowKey, createDateTime, lastModifiedDateTime, type, sharedRefId, titleLang, descriptionLang, audioLang, offers, skuIds, contentPolicyIds, daiArtifactType, drmRights, thumbnailId, mediaClass, mediaId, mediaAspectRatio, maxSourceResolution, year, genreLists, countriesOfProductionLists, thumbnailFormats, advisoryLists, actorsLists, directorsLists, videoFlags, originalAirDate, vendorStationId, mediaRestrictions, isLocationChkReqd, network, providerNetworks, eventMediaId, providerId, providerName, externalAssetId, expires, startOfAvailability, uploadDate, episodeId, seriesId, seriesName, seasonNumber, audioLanguagesLists, keywordLists, sprintMedia2GoEnabled, rating, childProtectionRating, criticRatings, audienceRatings, categories, images, medias, extendedMetadataAttributes, externalUrl, isCatchupEnabled, catchupDuration, isStartoverEnabled, isTimeshiftEnabled, timeshiftDuration, isOutOfHomePlaybackEnabled, isRecordingEnabled, createdBy, hasProgramData, episodeNumber, channelCallSign, tunerPosition, duration, children, vodChildren, liveChildren, formats, seasons, earliestOriginalAirDate, latestOriginalAirDate, latestDuration, latestStartOfAvailability, regions, channelNumber, recordingCopyMethod, playbackRestrictions, suspensionTime, subcategory, isDeleteRecordingsOnCancelSubscription, metadataRootId, deleteRecordingsAfter);
  }


  /**
   * Builds a multi-line dump that names every field. Its format is not parsed anywhere in this
   * class and is meant for reading.
   */
  @Override
  public String toString() {
    // A single builder collects all lines, which avoids a new String for each concatenation.
    StringBuilder sb = new StringBuilder();
    // The header line; each field then goes on its own line, indented by four spaces.
    sb.append("class Inventory {\n");

    // An empty id prints as nothing after the colon, while a null id prints as the word null.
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
    // A list prints through its own toString, e.g. "[a, b]". Any newline inside an element's text
    // is indented by toIndentedString.
    sb.append("    offers: ").append(toIndentedString(offers)).append("\n");
    sb.append("    skuIds: ").append(toIndentedString(skuIds)).append("\n");
    sb.append("    contentPolicyIds: ").append(toIndentedString(contentPolicyIds)).append("\n");
    sb.append("    daiArtifactType: ").append(toIndentedString(daiArtifactType)).append("\n");
    sb.append("    drmRights: ").append(toIndentedString(drmRights)).append("\n");
    sb.append("    thumbnailId: ").append(toIndentedString(thumbnailId)).append("\n");
    sb.append("    mediaClass: ").append(toIndentedString(mediaClass)).append("\n");
    sb.append("    mediaId: ").append(toIndentedString(mediaId)).append("\n");
    sb.append("    mediaAspectRatio: ").append(toIndentedString(mediaAspectRatio)).append("\n");
    sb.append("    maxSourceResolution: ").append(toIndentedString(maxSourceResolution)).append("\n");
    sb.append("    year: ").append(toIndentedString(year)).append("\n");
    sb.append("    genreLists: ").append(toIndentedString(genreLists)).append("\n");
    sb.append("    countriesOfProductionLists: ").append(toIndentedString(countriesOfProductionLists)).append("\n");
    sb.append("    thumbnailFormats: ").append(toIndentedString(thumbnailFormats)).append("\n");
    sb.append("    advisoryLists: ").append(toIndentedString(advisoryLists)).append("\n");
    sb.append("    actorsLists: ").append(toIndentedString(actorsLists)).append("\n");
    sb.append("    directorsLists: ").append(toIndentedString(directorsLists)).append("\n");
    sb.append("    videoFlags: ").append(toIndentedString(videoFlags)).append("\n");
    sb.append("    originalAirDate: ").append(toIndentedString(originalAirDate)).append("\n");
    sb.append("    vendorStationId: ").append(toIndentedString(vendorStationId)).append("\n");
    sb.append("    mediaRestrictions: ").append(toIndentedString(mediaRestrictions)).append("\n");
    sb.append("    isLocationChkReqd: ").append(toIndentedString(isLocationChkReqd)).append("\n");
    sb.append("    network: ").append(toIndentedString(network)).append("\n");
    sb.append("    providerNetworks: ").append(toIndentedString(providerNetworks)).append("\n");
    sb.append("    eventMediaId: ").append(toIndentedString(eventMediaId)).append("\n");
    sb.append("    providerId: ").append(toIndentedString(providerId)).append("\n");
    sb.append("    providerName: ").append(toIndentedString(providerName)).append("\n");
    sb.append("    externalAssetId: ").append(toIndentedString(externalAssetId)).append("\n");
    sb.append("    expires: ").append(toIndentedString(expires)).append("\n");
    sb.append("    startOfAvailability: ").append(toIndentedString(startOfAvailability)).append("\n");
    sb.append("    uploadDate: ").append(toIndentedString(uploadDate)).append("\n");
    sb.append("    episodeId: ").append(toIndentedString(episodeId)).append("\n");
    sb.append("    seriesId: ").append(toIndentedString(seriesId)).append("\n");
    sb.append("    seriesName: ").append(toIndentedString(seriesName)).append("\n");
    sb.append("    seasonNumber: ").append(toIndentedString(seasonNumber)).append("\n");
    sb.append("    audioLanguagesLists: ").append(toIndentedString(audioLanguagesLists)).append("\n");
    sb.append("    keywordLists: ").append(toIndentedString(keywordLists)).append("\n");
    sb.append("    sprintMedia2GoEnabled: ").append(toIndentedString(sprintMedia2GoEnabled)).append("\n");
    sb.append("    rating: ").append(toIndentedString(rating)).append("\n");
    sb.append("    childProtectionRating: ").append(toIndentedString(childProtectionRating)).append("\n");
    sb.append("    criticRatings: ").append(toIndentedString(criticRatings)).append("\n");
    sb.append("    audienceRatings: ").append(toIndentedString(audienceRatings)).append("\n");
    sb.append("    categories: ").append(toIndentedString(categories)).append("\n");
    sb.append("    images: ").append(toIndentedString(images)).append("\n");
    sb.append("    medias: ").append(toIndentedString(medias)).append("\n");
    sb.append("    extendedMetadataAttributes: ").append(toIndentedString(extendedMetadataAttributes)).append("\n");
    sb.append("    externalUrl: ").append(toIndentedString(externalUrl)).append("\n");
    sb.append("    isCatchupEnabled: ").append(toIndentedString(isCatchupEnabled)).append("\n");
    sb.append("    catchupDuration: ").append(toIndentedString(catchupDuration)).append("\n");
    sb.append("    isStartoverEnabled: ").append(toIndentedString(isStartoverEnabled)).append("\n");
    sb.append("    isTimeshiftEnabled: ").append(toIndentedString(isTimeshiftEnabled)).append("\n");
    sb.append("    timeshiftDuration: ").append(toIndentedString(timeshiftDuration)).append("\n");
    sb.append("    isOutOfHomePlaybackEnabled: ").append(toIndentedString(isOutOfHomePlaybackEnabled)).append("\n");
    sb.append("    isRecordingEnabled: ").append(toIndentedString(isRecordingEnabled)).append("\n");
    sb.append("    createdBy: ").append(toIndentedString(createdBy)).append("\n");
    sb.append("    hasProgramData: ").append(toIndentedString(hasProgramData)).append("\n");
    sb.append("    episodeNumber: ").append(toIndentedString(episodeNumber)).append("\n");
    sb.append("    channelCallSign: ").append(toIndentedString(channelCallSign)).append("\n");
    sb.append("    tunerPosition: ").append(toIndentedString(tunerPosition)).append("\n");
    sb.append("    duration: ").append(toIndentedString(duration)).append("\n");
    // A nested SubFolder's multi-line text is indented one level deeper than this object's lines,
    // so nesting stays visible.
    sb.append("    children: ").append(toIndentedString(children)).append("\n");
    sb.append("    vodChildren: ").append(toIndentedString(vodChildren)).append("\n");
    sb.append("    liveChildren: ").append(toIndentedString(liveChildren)).append("\n");
    sb.append("    formats: ").append(toIndentedString(formats)).append("\n");
    sb.append("    seasons: ").append(toIndentedString(seasons)).append("\n");
    sb.append("    earliestOriginalAirDate: ").append(toIndentedString(earliestOriginalAirDate)).append("\n");
    sb.append("    latestOriginalAirDate: ").append(toIndentedString(latestOriginalAirDate)).append("\n");
    sb.append("    latestDuration: ").append(toIndentedString(latestDuration)).append("\n");
    sb.append("    latestStartOfAvailability: ").append(toIndentedString(latestStartOfAvailability)).append("\n");
    sb.append("    regions: ").append(toIndentedString(regions)).append("\n");
    sb.append("    channelNumber: ").append(toIndentedString(channelNumber)).append("\n");
    sb.append("    recordingCopyMethod: ").append(toIndentedString(recordingCopyMethod)).append("\n");
    sb.append("    playbackRestrictions: ").append(toIndentedString(playbackRestrictions)).append("\n");
    sb.append("    suspensionTime: ").append(toIndentedString(suspensionTime)).append("\n");
    sb.append("    subcategory: ").append(toIndentedString(subcategory)).append("\n");
    sb.append("    isDeleteRecordingsOnCancelSubscription: ").append(toIndentedString(isDeleteRecordingsOnCancelSubscription)).append("\n");
    sb.append("    metadataRootId: ").append(toIndentedString(metadataRootId)).append("\n");
    sb.append("    deleteRecordingsAfter: ").append(toIndentedString(deleteRecordingsAfter)).append("\n");

    // Closes the block. The closing brace has no indentation, which matches the header line.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Handles null explicitly so that calling toString on a missing value never throws a
    // NullPointerException while the dump is built.
    if (o == null) {
      return "null";
    }
    // Shifts every line after the first right by four spaces. For example, the text "class X {\n
    // a: 1\n}" becomes "class X {\n        a: 1\n    }", so it lines up under the field name it
    // follows.
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Writes every field in declaration order for the Parcel constructor to read back. The flags
   * argument is not consulted.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue tags each value with its type, which is what lets readValue on the reading side
    // return a String, Long, Boolean or List, or null.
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
    // Writing a list stores its size followed by each element. The elements' own types must be
    // ones Parcel can write, or this call throws at runtime.
    dest.writeValue(offers);
    dest.writeValue(skuIds);
    dest.writeValue(contentPolicyIds);
    dest.writeValue(daiArtifactType);
    dest.writeValue(drmRights);
    dest.writeValue(thumbnailId);
    dest.writeValue(mediaClass);
    dest.writeValue(mediaId);
    dest.writeValue(mediaAspectRatio);
    dest.writeValue(maxSourceResolution);
    dest.writeValue(year);
    dest.writeValue(genreLists);
    dest.writeValue(countriesOfProductionLists);
    dest.writeValue(thumbnailFormats);
    dest.writeValue(advisoryLists);
    dest.writeValue(actorsLists);
    dest.writeValue(directorsLists);
    dest.writeValue(videoFlags);
    dest.writeValue(originalAirDate);
    dest.writeValue(vendorStationId);
    dest.writeValue(mediaRestrictions);
    dest.writeValue(isLocationChkReqd);
    dest.writeValue(network);
    dest.writeValue(providerNetworks);
    dest.writeValue(eventMediaId);
    dest.writeValue(providerId);
    dest.writeValue(providerName);
    dest.writeValue(externalAssetId);
    dest.writeValue(expires);
    dest.writeValue(startOfAvailability);
    dest.writeValue(uploadDate);
    dest.writeValue(episodeId);
    dest.writeValue(seriesId);
    dest.writeValue(seriesName);
    dest.writeValue(seasonNumber);
    dest.writeValue(audioLanguagesLists);
    dest.writeValue(keywordLists);
    dest.writeValue(sprintMedia2GoEnabled);
    dest.writeValue(rating);
    dest.writeValue(childProtectionRating);
    // Critic ratings come before audience ratings, matching the two consecutive reads in the
    // Parcel constructor.
    dest.writeValue(criticRatings);
    dest.writeValue(audienceRatings);
    dest.writeValue(categories);
    dest.writeValue(images);
    dest.writeValue(medias);
    dest.writeValue(extendedMetadataAttributes);
    dest.writeValue(externalUrl);
    dest.writeValue(isCatchupEnabled);
    dest.writeValue(catchupDuration);
    dest.writeValue(isStartoverEnabled);
    dest.writeValue(isTimeshiftEnabled);
    dest.writeValue(timeshiftDuration);
    dest.writeValue(isOutOfHomePlaybackEnabled);
    dest.writeValue(isRecordingEnabled);
    dest.writeValue(createdBy);
    dest.writeValue(hasProgramData);
    dest.writeValue(episodeNumber);
    dest.writeValue(channelCallSign);
    dest.writeValue(tunerPosition);
    dest.writeValue(duration);
    // A null SubFolder is written as a null tag, so a missing child folder survives the round trip
    // as null.
    dest.writeValue(children);
    dest.writeValue(vodChildren);
    dest.writeValue(liveChildren);
    dest.writeValue(formats);
    dest.writeValue(seasons);
    dest.writeValue(earliestOriginalAirDate);
    dest.writeValue(latestOriginalAirDate);
    dest.writeValue(latestDuration);
    dest.writeValue(latestStartOfAvailability);
    dest.writeValue(regions);
    dest.writeValue(channelNumber);
    dest.writeValue(recordingCopyMethod);
    dest.writeValue(playbackRestrictions);
    dest.writeValue(suspensionTime);
    dest.writeValue(subcategory);
    dest.writeValue(isDeleteRecordingsOnCancelSubscription);
    dest.writeValue(metadataRootId);
    // The final write pairs with the final read. Any field added to the class needs a matching
    // write and read at the same position.
    dest.writeValue(deleteRecordingsAfter);
  }

  /**
   * The static creator that Android's Parcelable mechanism uses to rebuild instances; it must be
   * public, static and named CREATOR to be found.
   */
  public static final Parcelable.Creator<Inventory> CREATOR = new Parcelable.Creator<Inventory>() {
    @Override
    public Inventory createFromParcel(Parcel source) {
      // Delegates to the Parcel constructor, which reads fields in the order that writeToParcel
      // wrote them.
      return new Inventory(source);
    }

    @Override
    public Inventory[] newArray(int size) {
      // Returns an array of the requested size with every slot null; Parcel fills the slots
      // afterwards.
      return new Inventory[size];
    }
  };
}
