/*
 * Holds one recording record as a flat set of public fields that Gson fills from JSON, using the
 * keys named in @SerializedName, and that Android can pass between components as a Parcelable.
 * Each field has a chained setter that returns this, a getter and a void setter, and all three
 * read or assign the field directly, with no checks or conversion. toString, hashCode and equals
 * all walk the same fields, so two records are equal only when every field matches. writeToParcel
 * and the Parcel constructor share one field order, because a Parcel carries values by position
 * and not by name. CREATOR plugs that constructor into the Parcelable protocol.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.symerex.platform.core.dto.RecordingStbErrorCode;
import com.symerex.platform.core.dto.RecordingStbStatus;

import common.text.builder.util.MessageBuilder;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Recording
 */
@ApiModel(description = "Single Recording Entity")
public class Recording implements Parcelable {
  /**
   * Every field starts at a non-null default: empty text, 0L, false or a new ArrayList, except the
   * two set-top-box fields, which start at null. Gson builds the object through the no-arg
   * constructor, so a key missing from the JSON leaves the default in place. Callers, JSON or a
   * Parcel can still put null into any of these reference fields.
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
   * This is a boxed Long, so unlike a primitive it can hold null. Code that unboxes it, for
   * example in arithmetic such as getEndTime() - getStartTime(), throws NullPointerException when
   * it is null.
   */
  @SerializedName("createDateTime")
  public Long createDateTime = 0L;

  @SerializedName("lastModifiedDateTime")
  public Long lastModifiedDateTime = 0L;

  @SerializedName("type")
  public String type = "";

  /**
   * This maps the JSON key recording_start_time. startTime below maps the separate key start_time,
   * so the two values are stored independently and nothing here keeps them in step.
   */
  @SerializedName("recording_start_time")
  public Long recordingStartTime = 0L;

  /**
   * A JSON payload that sends only start_time leaves recordingStartTime at 0L, and the reverse
   * also holds.
   */
  @SerializedName("start_time")
  public Long startTime = 0L;

  @SerializedName("series_recording_id")
  public String seriesRecordingId = "";

  @SerializedName("carrier")
  public String carrier = "";

  @SerializedName("product")
  public String product = "";

  @SerializedName("version")
  public String version = "";

  @SerializedName("account_id")
  public String accountId = "";

  @SerializedName("profile_id")
  public String profileId = "";

  @SerializedName("program_id")
  public String programId = "";

  @SerializedName("format")
  public String format = "";

  /**
   * end_time and recording_end_time are also separate keys. Nothing in this class compares any
   * pair of times, so an end that comes before a start passes through unchanged.
   */
  @SerializedName("end_time")
  public Long endTime = 0L;

  @SerializedName("recording_end_time")
  public Long recordingEndTime = 0L;

  @SerializedName("channel_id")
  public String channelId = "";

  @SerializedName("backend_channel_id")
  public String backendChannelId = "";

  /**
   * This is free text rather than an enum, and any string from JSON or a setter is kept as it is.
   * Comparisons against the status names listed on the getter must match their exact spelling and
   * case.
   */
  @SerializedName("recording_status")
  public String recordingStatus = "";

  @SerializedName("error_code")
  public String errorCode = "";

  @SerializedName("error_message")
  public String errorMessage = "";

  @SerializedName("child_protection_rating")
  public String childProtectionRating = "";

  @SerializedName("media_id")
  public String mediaId = "";

  @SerializedName("series_id")
  public String seriesId = "";

  @SerializedName("series_name")
  public String seriesName = "";

  /**
   * This is a boxed Boolean whose getter is named isIsSeries, not getIsSeries. Like
   * retainRecording below, it may be null after a setter call or a Parcel read.
   */
  @SerializedName("is_series")
  public Boolean isSeries = false;

  /**
   * Each list field starts as its own new ArrayList, so the add...Item methods can append on a
   * fresh object without a setter call first.
   */
  @SerializedName("recording_devices")
  public List<String> recordingDevices = new ArrayList<>();

  @SerializedName("guide_provider")
  public String guideProvider = "";

  /**
   * This is kept as text even though the getter describes a number of minutes. No parsing happens
   * here, so a caller that needs the number must convert it and handle empty or non-numeric text
   * itself.
   */
  @SerializedName("post_roll_duration")
  public String postRollDuration = "";

  @SerializedName("genre_list")
  public List<String> genreLists = new ArrayList<>();

  @SerializedName("netpvr_shard_id")
  public String netpvrShardId = "";

  @SerializedName("sku_id")
  public List<String> skuIds = new ArrayList<>();

  @SerializedName("media_class")
  public String mediaClass = "";

  @SerializedName("thumbnail_id")
  public String thumbnailId = "";

  @SerializedName("thumbnail_formats")
  public List<String> thumbnailFormats = new ArrayList<>();

  @SerializedName("category")
  public List<String> categories = new ArrayList<>();

  @SerializedName("rec_uid")
  public String recUid = "";

  @SerializedName("user_requested_start_time")
  public Long userRequestedStartTime = 0L;

  @SerializedName("user_requested_end_time")
  public Long userRequestedEndTime = 0L;

  @SerializedName("shared_ref_id")
  public String sharedRefId = "";

  /**
   * This defaults to false, not null. A Parcel read or setRetainRecording(null) can still leave it
   * null.
   */
  @SerializedName("retain_recording")
  public Boolean retainRecording = false;

  /**
   * This defaults to 0L. Nothing here relates it to the start or end times or acts on it.
   */
  @SerializedName("expiry_time")
  public Long expiryTime = 0L;

  @SerializedName("client_device_id")
  public String clientDeviceId = "";

  /**
   * These two fields are the only ones whose default is null. Their types come from another
   * package, so the Parcel constructor reads them with that type's own class loader instead of the
   * default loader used for the other fields.
   */
  @SerializedName("recording_stb_status")
  public RecordingStbStatus recordingStbStatus = null;

  @SerializedName("recording_stb_error_code")
  public RecordingStbErrorCode recordingStbErrorCode = null;

  /**
   * This is the last field in toString, hashCode, equals, writeToParcel and the Parcel
   * constructor. A new field has to be added to all five, and in the two Parcel methods it must go
   * at the same position.
   */
  @SerializedName("media_aspect_ratio")
  public String mediaAspectRatio = "";

  /**
   * This constructor keeps every field initializer. Gson and the chained setters start from it,
   * while the Parcel constructor overwrites each field from the Parcel.
   */
  public Recording() {
  }

  /**
   * This assigns the value and returns this so that calls chain. For example, new
   * Recording().id("r1").name("News") sets two fields and leaves every other field at its default.
   * A null argument is stored as it is.
   */
  public Recording id(String id) {
    this.id = id;
    return this;
  }

  /**
   * ID of the object
   *
   * @return id
   **/
  @ApiModelProperty("ID of the object")
  public String getId() {
    return id;
  }

  /**
   * This makes the same assignment as id(String) but returns nothing, which gives the plain
   * get/set pair that bean-style tools expect. The public field can also be written directly,
   * which skips both methods.
   */
  public void setId(String id) {
    this.id = id;
  }

  public Recording name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Name
   *
   * @return name
   **/
  @ApiModelProperty("Name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Recording subTitle(String subTitle) {
    this.subTitle = subTitle;
    return this;
  }

  /**
   * String value representing the sub-title
   *
   * @return subTitle
   **/
  @ApiModelProperty("String value representing the sub-title")
  public String getSubTitle() {
    return subTitle;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  public Recording description(String description) {
    this.description = description;
    return this;
  }

  /**
   * Description
   *
   * @return description
   **/
  @ApiModelProperty("Description")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Recording key(String key) {
    this.key = key;
    return this;
  }

  /**
   * Key
   *
   * @return key
   **/
  @ApiModelProperty("Key")
  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public Recording rowKey(String rowKey) {
    this.rowKey = rowKey;
    return this;
  }

  /**
   * Rowkey
   *
   * @return rowKey
   **/
  @ApiModelProperty("Rowkey")
  public String getRowKey() {
    return rowKey;
  }

  public void setRowKey(String rowKey) {
    this.rowKey = rowKey;
  }

  /**
   * This accepts null. toString then prints the word null for the field, and writeToParcel writes
   * a null that the Parcel constructor reads back as null, not as 0L.
   */
  public Recording createDateTime(Long createDateTime) {
    this.createDateTime = createDateTime;
    return this;
  }

  /**
   * Creation data time
   *
   * @return createDateTime
   **/
  @ApiModelProperty("Creation data time")
  public Long getCreateDateTime() {
    return createDateTime;
  }

  public void setCreateDateTime(Long createDateTime) {
    this.createDateTime = createDateTime;
  }

  public Recording lastModifiedDateTime(Long lastModifiedDateTime) {
    this.lastModifiedDateTime = lastModifiedDateTime;
    return this;
  }

  /**
   * Last modified date time
   *
   * @return lastModifiedDateTime
   **/
  @ApiModelProperty("Last modified date time")
  public Long getLastModifiedDateTime() {
    return lastModifiedDateTime;
  }

  public void setLastModifiedDateTime(Long lastModifiedDateTime) {
    this.lastModifiedDateTime = lastModifiedDateTime;
  }

  public Recording type(String type) {
    this.type = type;
    return this;
  }

  /**
   * (Deprecated) Recording Type.
   *
   * @return type
   **/
  @ApiModelProperty("(Deprecated) Recording Type.")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public Recording recordingStartTime(Long recordingStartTime) {
    this.recordingStartTime = recordingStartTime;
    return this;
  }

  /**
   * Epoch time representing start time of the recording.
   *
   * @return recordingStartTime
   **/
  @ApiModelProperty("Epoch time representing start time of the recording.")
  public Long getRecordingStartTime() {
    return recordingStartTime;
  }

  public void setRecordingStartTime(Long recordingStartTime) {
    this.recordingStartTime = recordingStartTime;
  }

  public Recording startTime(Long startTime) {
    this.startTime = startTime;
    return this;
  }

  /**
   * Epoch time representing start time of the program asscosiated with this recording.
   *
   * @return startTime
   **/
  @ApiModelProperty("Epoch time representing start time of the program asscosiated with this recording.")
  public Long getStartTime() {
    return startTime;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  public Recording seriesRecordingId(String seriesRecordingId) {
    this.seriesRecordingId = seriesRecordingId;
    return this;
  }

  /**
   * Series Recording ID associated with the recording.
   *
   * @return seriesRecordingId
   **/
  @ApiModelProperty("Series Recording ID associated with the recording.")
  public String getSeriesRecordingId() {
    return seriesRecordingId;
  }

  public void setSeriesRecordingId(String seriesRecordingId) {
    this.seriesRecordingId = seriesRecordingId;
  }

  public Recording carrier(String carrier) {
    this.carrier = carrier;
    return this;
  }

  /**
   * Name of the operator or customer associated with this installation. Carrier, product and
   * version are used to separate APIs.
   *
   * @return carrier
   **/
  @ApiModelProperty("Name of the operator or customer associated with this installation. Carrier, product and version are used to separate APIs.")
  public String getCarrier() {
    return carrier;
  }

  public void setCarrier(String carrier) {
    this.carrier = carrier;
  }

  public Recording product(String product) {
    this.product = product;
    return this;
  }

  /**
   * Client product name.
   *
   * @return product
   **/
  @ApiModelProperty("Client product name.")
  public String getProduct() {
    return product;
  }

  public void setProduct(String product) {
    this.product = product;
  }

  public Recording version(String version) {
    this.version = version;
    return this;
  }

  /**
   * Server version of this API.
   *
   * @return version
   **/
  @ApiModelProperty("Server version of this API.")
  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public Recording accountId(String accountId) {
    this.accountId = accountId;
    return this;
  }

  /**
   * Account ID associated with the recording entity.
   *
   * @return accountId
   **/
  @ApiModelProperty("Account ID associated with the recording entity.")
  public String getAccountId() {
    return accountId;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public Recording profileId(String profileId) {
    this.profileId = profileId;
    return this;
  }

  /**
   * Profile ID associated with the recording entity.
   *
   * @return profileId
   **/
  @ApiModelProperty("Profile ID associated with the recording entity.")
  public String getProfileId() {
    return profileId;
  }

  public void setProfileId(String profileId) {
    this.profileId = profileId;
  }

  public Recording programId(String programId) {
    this.programId = programId;
    return this;
  }

  /**
   * Program ID corresponding to the recording entity.
   *
   * @return programId
   **/
  @ApiModelProperty("Program ID corresponding to the recording entity.")
  public String getProgramId() {
    return programId;
  }

  public void setProgramId(String programId) {
    this.programId = programId;
  }

  public Recording format(String format) {
    this.format = format;
    return this;
  }

  /**
   * Recording Format.
   *
   * @return format
   **/
  @ApiModelProperty("Recording Format.")
  public String getFormat() {
    return format;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public Recording endTime(Long endTime) {
    this.endTime = endTime;
    return this;
  }

  /**
   * Epoch time representing end time of the program associated with this recording.
   *
   * @return endTime
   **/
  @ApiModelProperty("Epoch time representing end time of the program associated with this recording.")
  public Long getEndTime() {
    return endTime;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  public Recording recordingEndTime(Long recordingEndTime) {
    this.recordingEndTime = recordingEndTime;
    return this;
  }

  /**
   * Epoch time representing end time till which the recording needs to be created.
   *
   * @return recordingEndTime
   **/
  @ApiModelProperty("Epoch time representing end time till which the recording needs to be created.")
  public Long getRecordingEndTime() {
    return recordingEndTime;
  }

  public void setRecordingEndTime(Long recordingEndTime) {
    this.recordingEndTime = recordingEndTime;
  }

  public Recording channelId(String channelId) {
    this.channelId = channelId;
    return this;
  }

  /**
   * Channel ID corresponding to the Program associated with the recording entity.
   *
   * @return channelId
   **/
  @ApiModelProperty("Channel ID corresponding to the Program associated with the recording entity.")
  public String getChannelId() {
    return channelId;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public Recording backendChannelId(String backendChannelId) {
    this.backendChannelId = backendChannelId;
    return this;
  }

  /**
   * Back end Channel ID corresponding to the Program associated with the recording entity.
   *
   * @return backendChannelId
   **/
  @ApiModelProperty("Back end Channel ID corresponding to the Program associated with the recording entity.")
  public String getBackendChannelId() {
    return backendChannelId;
  }

  public void setBackendChannelId(String backendChannelId) {
    this.backendChannelId = backendChannelId;
  }

  /**
   * The value is not checked against the listed status names. Any text is stored, including empty
   * text and null.
   */
  public Recording recordingStatus(String recordingStatus) {
    this.recordingStatus = recordingStatus;
    return this;
  }

  /**
   * Status of the recording entity. Possible values are recording_scheduled,
   * recording_completed_cancelled, recording_completed_ok, recording_ongoing_ok,
   * pending_recording_initiated, pending_recording_cancelled, pending_recording_deleted, error,
   * recording_partial, recording_discontinuity.
   *
   * @return recordingStatus
   **/
  @ApiModelProperty("Status of the recording entity. Possible values are recording_scheduled, recording_completed_cancelled, recording_completed_ok, recording_ongoing_ok, pending_recording_initiated, pending_recording_cancelled, pending_recording_deleted, error, recording_partial, recording_discontinuity.")
  public String getRecordingStatus() {
    return recordingStatus;
  }

  public void setRecordingStatus(String recordingStatus) {
    this.recordingStatus = recordingStatus;
  }

  public Recording errorCode(String errorCode) {
    this.errorCode = errorCode;
    return this;
  }

  /**
   * Error Code corresponding to the error of the recording.
   *
   * @return errorCode
   **/
  @ApiModelProperty("Error Code corresponding to the error of the recording.")
  public String getErrorCode() {
    return errorCode;
  }

  public void setErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }

  public Recording errorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
    return this;
  }

  /**
   * Error Message describing the error of the recording.
   *
   * @return errorMessage
   **/
  @ApiModelProperty("Error Message describing the error of the recording.")
  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public Recording childProtectionRating(String childProtectionRating) {
    this.childProtectionRating = childProtectionRating;
    return this;
  }

  /**
   * The FSK rating for the content. This is equal to the minimum_age value prefixed with \"FSK \".
   * For example, a content with a minimum_age value of 6 would have a child_protection_rating value
   * of \"FSK_6\"
   *
   * @return childProtectionRating
   **/
  @ApiModelProperty("The FSK rating for the content. This is equal to the minimum_age value prefixed with \"FSK \". For example, a content with a minimum_age value of 6 would have a child_protection_rating value of \"FSK_6\"")
  public String getChildProtectionRating() {
    return childProtectionRating;
  }

  public void setChildProtectionRating(String childProtectionRating) {
    this.childProtectionRating = childProtectionRating;
  }

  public Recording mediaId(String mediaId) {
    this.mediaId = mediaId;
    return this;
  }

  /**
   * Media ID corresponding to the Recording Entity.
   *
   * @return mediaId
   **/
  @ApiModelProperty("Media ID corresponding to the Recording Entity.")
  public String getMediaId() {
    return mediaId;
  }

  public void setMediaId(String mediaId) {
    this.mediaId = mediaId;
  }

  public Recording seriesId(String seriesId) {
    this.seriesId = seriesId;
    return this;
  }

  /**
   * Series ID corresponding to the Recording Entity.
   *
   * @return seriesId
   **/
  @ApiModelProperty("Series ID corresponding to the Recording Entity.")
  public String getSeriesId() {
    return seriesId;
  }

  public void setSeriesId(String seriesId) {
    this.seriesId = seriesId;
  }

  public Recording seriesName(String seriesName) {
    this.seriesName = seriesName;
    return this;
  }

  /**
   * Series Name corresponding to the Recording Entity.
   *
   * @return seriesName
   **/
  @ApiModelProperty("Series Name corresponding to the Recording Entity.")
  public String getSeriesName() {
    return seriesName;
  }

  public void setSeriesName(String seriesName) {
    this.seriesName = seriesName;
  }

  public Recording isSeries(Boolean isSeries) {
    this.isSeries = isSeries;
    return this;
  }

  /**
   * Indicates whether given recording is created as part of series recording or not.
   *
   * @return isSeries
   **/
  @ApiModelProperty("Indicates whether given recording is created as part of series recording or not.")
  public Boolean isIsSeries() {
    // This returns the boxed value, which may be null. Using the result where a primitive boolean
    // is needed, as in if (r.isIsSeries()), throws NullPointerException in that case.
    return isSeries;
  }

  public void setIsSeries(Boolean isSeries) {
    this.isSeries = isSeries;
  }

  /**
   * This stores the caller's list reference, not a copy, so later changes the caller makes to that
   * list show up here and change equals and hashCode. Passing null or an unmodifiable list makes a
   * later addRecordingDevicesItem call throw.
   */
  public Recording recordingDevices(List<String> recordingDevices) {
    this.recordingDevices = recordingDevices;
    return this;
  }

  /**
   * This appends to whatever list the field holds at the time of the call. An ArrayList keeps
   * duplicates and nulls in call order, so two adds of "stb1" give [stb1, stb1]. It throws
   * NullPointerException if the field is null and UnsupportedOperationException if the field holds
   * an unmodifiable list.
   */
  public Recording addRecordingDevicesItem(String recordingDevicesItem) {
    this.recordingDevices.add(recordingDevicesItem);
    return this;
  }

  /**
   * Device from which recording request is being provided.
   *
   * @return recordingDevices
   **/
  @ApiModelProperty(required = true, value = "Device from which recording request is being provided.")
  public List<String> getRecordingDevices() {
    // This returns the held list itself. A caller that adds or removes items changes this object's
    // state, its hashCode and what writeToParcel writes.
    return recordingDevices;
  }

  public void setRecordingDevices(List<String> recordingDevices) {
    this.recordingDevices = recordingDevices;
  }

  public Recording guideProvider(String guideProvider) {
    this.guideProvider = guideProvider;
    return this;
  }

  /**
   * Guide Provider associated with the Recording Entity.
   *
   * @return guideProvider
   **/
  @ApiModelProperty("Guide Provider associated with the Recording Entity.")
  public String getGuideProvider() {
    return guideProvider;
  }

  public void setGuideProvider(String guideProvider) {
    this.guideProvider = guideProvider;
  }

  public Recording postRollDuration(String postRollDuration) {
    this.postRollDuration = postRollDuration;
    return this;
  }

  /**
   * Duration in minutes by which every recording within the series has to be extended beyond
   * program's end time. Default value is 0.
   *
   * @return postRollDuration
   **/
  @ApiModelProperty("Duration in minutes by which every recording within the series has to be extended beyond program's end time. Default value is 0.")
  public String getPostRollDuration() {
    return postRollDuration;
  }

  public void setPostRollDuration(String postRollDuration) {
    this.postRollDuration = postRollDuration;
  }

  /**
   * This replaces the whole list reference, so items added earlier through addGenreListsItem are
   * dropped from this object. The new list is shared with the caller, not copied.
   */
  public Recording genreLists(List<String> genreLists) {
    this.genreLists = genreLists;
    return this;
  }

  /**
   * This works like addRecordingDevicesItem: it appends to the current genre list, which must be
   * non-null and modifiable.
   */
  public Recording addGenreListsItem(String genreListsItem) {
    this.genreLists.add(genreListsItem);
    return this;
  }

  /**
   * Array of genres
   *
   * @return genreLists
   **/
  @ApiModelProperty(required = true, value = "Array of genres")
  public List<String> getGenreLists() {
    return genreLists;
  }

  public void setGenreLists(List<String> genreLists) {
    this.genreLists = genreLists;
  }

  public Recording netpvrShardId(String netpvrShardId) {
    this.netpvrShardId = netpvrShardId;
    return this;
  }

  /**
   * ID of the shard where the recording is generated.
   *
   * @return netpvrShardId
   **/
  @ApiModelProperty("ID of the shard where the recording is generated.")
  public String getNetpvrShardId() {
    return netpvrShardId;
  }

  public void setNetpvrShardId(String netpvrShardId) {
    this.netpvrShardId = netpvrShardId;
  }

  /**
   * This swaps in the caller's list as it is, so a null here makes addSkuIdsItem throw until a
   * list is set again.
   */
  public Recording skuIds(List<String> skuIds) {
    this.skuIds = skuIds;
    return this;
  }

  /**
   * This appends to the current SKU list in call order. Repeated IDs are kept, not merged.
   */
  public Recording addSkuIdsItem(String skuIdsItem) {
    this.skuIds.add(skuIdsItem);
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

  public void setSkuIds(List<String> skuIds) {
    this.skuIds = skuIds;
  }

  public Recording mediaClass(String mediaClass) {
    this.mediaClass = mediaClass;
    return this;
  }

  /**
   * Media Class associated with the Recording Entity. This is always set to \"recording\"
   *
   * @return mediaClass
   **/
  @ApiModelProperty("Media Class associated with the Recording Entity. This is always set to \"recording\"")
  public String getMediaClass() {
    return mediaClass;
  }

  public void setMediaClass(String mediaClass) {
    this.mediaClass = mediaClass;
  }

  public Recording thumbnailId(String thumbnailId) {
    this.thumbnailId = thumbnailId;
    return this;
  }

  /**
   * String identifier to retrieve the program thumb nail, or null if no thum bnail is available.
   *
   * @return thumbnailId
   **/
  @ApiModelProperty("String identifier to retrieve the program thumb nail, or null if no thum bnail is available.")
  public String getThumbnailId() {
    return thumbnailId;
  }

  public void setThumbnailId(String thumbnailId) {
    this.thumbnailId = thumbnailId;
  }

  /**
   * This stores the given list reference, and later edits through either reference affect this
   * record.
   */
  public Recording thumbnailFormats(List<String> thumbnailFormats) {
    this.thumbnailFormats = thumbnailFormats;
    return this;
  }

  /**
   * This appends one format to the held list, which must be non-null and modifiable, and returns
   * this for chaining.
   */
  public Recording addThumbnailFormatsItem(String thumbnailFormatsItem) {
    this.thumbnailFormats.add(thumbnailFormatsItem);
    return this;
  }

  /**
   * Array of supported formats for the thumb nail resource.
   *
   * @return thumbnailFormats
   **/
  @ApiModelProperty(required = true, value = "Array of supported formats for the thumb nail resource.")
  public List<String> getThumbnailFormats() {
    return thumbnailFormats;
  }

  public void setThumbnailFormats(List<String> thumbnailFormats) {
    this.thumbnailFormats = thumbnailFormats;
  }

  public Recording categories(List<String> categories) {
    this.categories = categories;
    return this;
  }

  /**
   * This appends to the current categories list. It needs the same non-null, modifiable list as
   * the other add...Item methods.
   */
  public Recording addCategoriesItem(String categoriesItem) {
    this.categories.add(categoriesItem);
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

  public Recording recUid(String recUid) {
    this.recUid = recUid;
    return this;
  }

  /**
   * This field will contain shared account id in case of shared copy recording and user account id
   * in case of private copy personal recording. It may not contain any value in case of error.
   *
   * @return recUid
   **/
  @ApiModelProperty("This field will contain shared account id in case of shared copy recording and user account id in case of private copy personal recording. It may not contain any value in case of error.")
  public String getRecUid() {
    return recUid;
  }

  public void setRecUid(String recUid) {
    this.recUid = recUid;
  }

  /**
   * This is stored independently of recordingStartTime. Nothing here checks that one lies before
   * or after the other.
   */
  public Recording userRequestedStartTime(Long userRequestedStartTime) {
    this.userRequestedStartTime = userRequestedStartTime;
    return this;
  }

  /**
   * User requested start time of recording. This value might be different from recording_start_time
   * in case of partial and discontinuity recording
   *
   * @return userRequestedStartTime
   **/
  @ApiModelProperty("User requested start time of recording. This value might be different from recording_start_time in case of partial and discontinuity recording")
  public Long getUserRequestedStartTime() {
    return userRequestedStartTime;
  }

  public void setUserRequestedStartTime(Long userRequestedStartTime) {
    this.userRequestedStartTime = userRequestedStartTime;
  }

  public Recording userRequestedEndTime(Long userRequestedEndTime) {
    this.userRequestedEndTime = userRequestedEndTime;
    return this;
  }

  /**
   * User requested end time of recording. This value might be different from recording_end_time in
   * case of partial and discontinuity recording
   *
   * @return userRequestedEndTime
   **/
  @ApiModelProperty("User requested end time of recording. This value might be different from recording_end_time in case of partial and discontinuity recording")
  public Long getUserRequestedEndTime() {
    return userRequestedEndTime;
  }

  public void setUserRequestedEndTime(Long userRequestedEndTime) {
    this.userRequestedEndTime = userRequestedEndTime;
  }

  public Recording sharedRefId(String sharedRefId) {
    this.sharedRefId = sharedRefId;
    return this;
  }

  /**
   * Shared Ref ID
   *
   * @return sharedRefId
   **/
  @ApiModelProperty("Shared Ref ID")
  public String getSharedRefId() {
    return sharedRefId;
  }

  public void setSharedRefId(String sharedRefId) {
    this.sharedRefId = sharedRefId;
  }

  public Recording retainRecording(Boolean retainRecording) {
    this.retainRecording = retainRecording;
    return this;
  }

  /**
   * boolean flag that defines retain single recording true/false.
   *
   * @return retainRecording
   **/
  @ApiModelProperty("boolean flag that defines retain single recording true/false.")
  public Boolean isRetainRecording() {
    // This returns the boxed flag, which may be null after setRetainRecording(null) or after a
    // Parcel read of a null. Callers that unbox it must check for null first.
    return retainRecording;
  }

  public void setRetainRecording(Boolean retainRecording) {
    this.retainRecording = retainRecording;
  }

  public Recording expiryTime(Long expiryTime) {
    this.expiryTime = expiryTime;
    return this;
  }

  /**
   * expiry time for the recording which indicates the epoch time when recording is eligible for
   * delete.
   *
   * @return expiryTime
   **/
  @ApiModelProperty("expiry time for the recording which indicates the epoch time when recording is eligible for delete.")
  public Long getExpiryTime() {
    return expiryTime;
  }

  public void setExpiryTime(Long expiryTime) {
    this.expiryTime = expiryTime;
  }

  public Recording clientDeviceId(String clientDeviceId) {
    this.clientDeviceId = clientDeviceId;
    return this;
  }

  /**
   * Client Device Id
   *
   * @return clientDeviceId
   **/
  @ApiModelProperty("Client Device Id")
  public String getClientDeviceId() {
    return clientDeviceId;
  }

  public void setClientDeviceId(String clientDeviceId) {
    this.clientDeviceId = clientDeviceId;
  }

  /**
   * This stores the status object as it is given, including null.
   */
  public Recording recordingStbStatus(RecordingStbStatus recordingStbStatus) {
    this.recordingStbStatus = recordingStbStatus;
    return this;
  }

  /**
   * Set Top Box Recording Status. Possible Values are AVAILABLE/UNAVAILABLE/QUEUED/INPROGRESS
   *
   * @return recordingStbStatus
   **/
  @ApiModelProperty("Set Top Box Recording Status. Possible Values are AVAILABLE/UNAVAILABLE/QUEUED/INPROGRESS")
  public RecordingStbStatus getRecordingStbStatus() {
    return recordingStbStatus;
  }

  public void setRecordingStbStatus(RecordingStbStatus recordingStbStatus) {
    this.recordingStbStatus = recordingStbStatus;
  }

  /**
   * The parameter name is kept as spelled. The value goes into recordingStbErrorCode with no check
   * that it agrees with recordingStbStatus.
   */
  public Recording recordingStbErrorCode(RecordingStbErrorCode recordingStbErrorCodbe) {
    this.recordingStbErrorCode = recordingStbErrorCodbe;
    return this;
  }

  /**
   * Error Code will be present only for UNAVAILABLE status
   *
   * @return recordingStbErrorCode
   **/
  @ApiModelProperty("Error Code will be present only for UNAVAILABLE status")
  public RecordingStbErrorCode getRecordingStbErrorCode() {
    return recordingStbErrorCode;
  }

  public void setRecordingStbErrorCode(RecordingStbErrorCode recordingStbErrorCodbe) {
    this.recordingStbErrorCode = recordingStbErrorCodbe;
  }

  public Recording mediaAspectRatio(String mediaAspectRatio) {
    this.mediaAspectRatio = mediaAspectRatio;
    return this;
  }

  /**
   * Resolution of the artifact
   *
   * @return mediaAspectRatio
   **/
  @ApiModelProperty("Resolution of the artifact")
  public String getMediaAspectRatio() {
    return mediaAspectRatio;
  }

  public void setMediaAspectRatio(String mediaAspectRatio) {
    this.mediaAspectRatio = mediaAspectRatio;
  }

  /**
   * This renders one field for toString. A null value becomes the word null, and any other value
   * uses its own toString with four spaces added after every line break, so continuation lines
   * stay indented inside the block. For example, text with a break between "line1" and "line2"
   * prints with four spaces before "line2".
   */
  private String formatValue(Object value) {
    if (value == null) {
      // A null field prints as the word null. In the output it cannot be told apart from a String
      // field whose text is "null".
      return "null";
    } else {
      // String.replace swaps every line break, not only the first, and leaves a value with no line
      // break unchanged.
      return value.toString().replace("\n", "\n    ");
    }
  }

  @Override
  public String toString() {
    // This builds the multi-line dump through MessageBuilder. create takes the header and the
    // first label, and each append call passes one formatted value followed by a newline and the
    // label of the next field. Because every call carries the label for the value after it, adding
    // or moving a field means changing two adjacent calls, not one.
    StringBuilder builder = MessageBuilder.create("class Recording {\n", "    id: ");
    MessageBuilder.append(builder, formatValue(id), "\n", "    name: ");
    MessageBuilder.append(builder, formatValue(name), "\n", "    subTitle: ");
    MessageBuilder.append(builder, formatValue(subTitle), "\n", "    description: ");
    MessageBuilder.append(builder, formatValue(description), "\n", "    key: ");
    MessageBuilder.append(builder, formatValue(key), "\n", "    rowKey: ");
    MessageBuilder.append(builder, formatValue(rowKey), "\n", "    createDateTime: ");
    MessageBuilder.append(builder, formatValue(createDateTime), "\n", "    lastModifiedDateTime: ");
    MessageBuilder.append(builder, formatValue(lastModifiedDateTime), "\n", "    type: ");
    MessageBuilder.append(builder, formatValue(type), "\n", "    recordingStartTime: ");
    MessageBuilder.append(builder, formatValue(recordingStartTime), "\n", "    startTime: ");
    MessageBuilder.append(builder, formatValue(startTime), "\n", "    seriesRecordingId: ");
    MessageBuilder.append(builder, formatValue(seriesRecordingId), "\n", "    carrier: ");
    MessageBuilder.append(builder, formatValue(carrier), "\n", "    product: ");
    MessageBuilder.append(builder, formatValue(product), "\n", "    version: ");
    MessageBuilder.append(builder, formatValue(version), "\n", "    accountId: ");
    MessageBuilder.append(builder, formatValue(accountId), "\n", "    profileId: ");
    MessageBuilder.append(builder, formatValue(profileId), "\n", "    programId: ");
    MessageBuilder.append(builder, formatValue(programId), "\n", "    format: ");
    MessageBuilder.append(builder, formatValue(format), "\n", "    endTime: ");
    MessageBuilder.append(builder, formatValue(endTime), "\n", "    recordingEndTime: ");
    MessageBuilder.append(builder, formatValue(recordingEndTime), "\n", "    channelId: ");
    MessageBuilder.append(builder, formatValue(channelId), "\n", "    backendChannelId: ");
    MessageBuilder.append(builder, formatValue(backendChannelId), "\n", "    recordingStatus: ");
    MessageBuilder.append(builder, formatValue(recordingStatus), "\n", "    errorCode: ");
    MessageBuilder.append(builder, formatValue(errorCode), "\n", "    errorMessage: ");
    MessageBuilder.append(builder, formatValue(errorMessage), "\n", "    childProtectionRating: ");
    MessageBuilder.append(builder, formatValue(childProtectionRating), "\n", "    mediaId: ");
    MessageBuilder.append(builder, formatValue(mediaId), "\n", "    seriesId: ");
    MessageBuilder.append(builder, formatValue(seriesId), "\n", "    seriesName: ");
    MessageBuilder.append(builder, formatValue(seriesName), "\n", "    isSeries: ");
    // Lists are rendered by their own toString, so an empty ArrayList prints as [] and a null list
    // prints as null.
    MessageBuilder.append(builder, formatValue(isSeries), "\n", "    recordingDevices: ");
    MessageBuilder.append(builder, formatValue(recordingDevices), "\n", "    guideProvider: ");
    MessageBuilder.append(builder, formatValue(guideProvider), "\n", "    postRollDuration: ");
    MessageBuilder.append(builder, formatValue(postRollDuration), "\n", "    genreLists: ");
    MessageBuilder.append(builder, formatValue(genreLists), "\n", "    netpvrShardId: ");
    MessageBuilder.append(builder, formatValue(netpvrShardId), "\n", "    skuIds: ");
    MessageBuilder.append(builder, formatValue(skuIds), "\n", "    mediaClass: ");
    MessageBuilder.append(builder, formatValue(mediaClass), "\n", "    thumbnailId: ");
    MessageBuilder.append(builder, formatValue(thumbnailId), "\n", "    thumbnailFormats: ");
    MessageBuilder.append(builder, formatValue(thumbnailFormats), "\n", "    categories: ");
    MessageBuilder.append(builder, formatValue(categories), "\n", "    recUid: ");
    MessageBuilder.append(builder, formatValue(recUid), "\n", "    userRequestedStartTime: ");
    MessageBuilder.append(builder, formatValue(userRequestedStartTime), "\n", "    userRequestedEndTime: ");
    MessageBuilder.append(builder, formatValue(userRequestedEndTime), "\n", "    sharedRefId: ");
    MessageBuilder.append(builder, formatValue(sharedRefId), "\n", "    retainRecording: ");
    MessageBuilder.append(builder, formatValue(retainRecording), "\n", "    expiryTime: ");
    MessageBuilder.append(builder, formatValue(expiryTime), "\n", "    clientDeviceId: ");
    MessageBuilder.append(builder, formatValue(clientDeviceId), "\n", "    recordingStbStatus: ");
    // The two set-top-box objects print through whatever toString their own types define.
    MessageBuilder.append(builder, formatValue(recordingStbStatus), "\n", "    recordingStbErrorCode: ");
    MessageBuilder.append(builder, formatValue(recordingStbErrorCode), "\n", "    mediaAspectRatio: ");
    // This passes the last field's value, a newline and the closing brace to finish, and toString
    // returns its result.
    return MessageBuilder.finish(builder, formatValue(mediaAspectRatio), "\n", "}");
  }

  @Override
  public int hashCode() {
    // This hashes the same fields that equals compares, using Objects.hash. That treats a null
    // field as 0 and uses List.hashCode for the lists, so equal records give equal hashes. Because
    // the fields are public and mutable, a Recording used as a HashMap key or HashSet element can
    // no longer be found once any field changes after insertion.
    return Objects.hash(id, name, subTitle, description, key, rowKey, createDateTime,
            lastModifiedDateTime, type, recordingStartTime, startTime, seriesRecordingId, carrier,
            product, version, accountId, profileId, programId, format, endTime, recordingEndTime,
            channelId, backendChannelId, recordingStatus, errorCode, errorMessage,
            childProtectionRating, mediaId, seriesId, seriesName, isSeries, recordingDevices,
            guideProvider, postRollDuration, genreLists, netpvrShardId, skuIds, mediaClass,
            thumbnailId, thumbnailFormats, categories, recUid, userRequestedStartTime,
            userRequestedEndTime, sharedRefId, retainRecording, expiryTime, clientDeviceId,
            recordingStbStatus, recordingStbErrorCode, mediaAspectRatio);
  }

  @Override
  public boolean equals(Object o) {
    // The identity check returns early and skips the field-by-field walk.
    if (this == o) {
      return true;
    }
    // This requires the exact class rather than instanceof, so a subclass instance never equals a
    // plain Recording, and null never equals anything.
    if (o == null || Recording.class != o.getClass()) {
      return false;
    }

    Recording recording = (Recording) o;
    // The double negation means the records are equal only if every Objects.equals call returns
    // true, and the || chain stops at the first field that differs. Objects.equals treats two
    // nulls as equal, so a field that is null on both sides matches, while null against the
    // default empty text does not. Lists compare element by element in order, so [a, b] differs
    // from [b, a].
    return !(!Objects.equals(id, recording.id) || !Objects.equals(name, recording.name) || !Objects.equals(subTitle,
            recording.subTitle) || !Objects.equals(description, recording.description) || !Objects.equals(key,
            recording.key) || !Objects.equals(rowKey, recording.rowKey) || !Objects.equals(createDateTime,
            recording.createDateTime) || !Objects.equals(lastModifiedDateTime,
            recording.lastModifiedDateTime) || !Objects.equals(type, recording.type) || !Objects.equals(
            recordingStartTime, recording.recordingStartTime) || !Objects.equals(startTime,
            recording.startTime) || !Objects.equals(seriesRecordingId,
            recording.seriesRecordingId) || !Objects.equals(carrier,
            recording.carrier) || !Objects.equals(product,
            recording.product) || !Objects.equals(version,
            recording.version) || !Objects.equals(accountId,
            recording.accountId) || !Objects.equals(profileId, recording.profileId) || !Objects.equals(
            programId, recording.programId) || !Objects.equals(format,
            recording.format) || !Objects.equals(endTime,
            recording.endTime) || !Objects.equals(recordingEndTime,
            recording.recordingEndTime) || !Objects.equals(channelId,
            recording.channelId) || !Objects.equals(backendChannelId,
            recording.backendChannelId) || !Objects.equals(recordingStatus,
            recording.recordingStatus) || !Objects.equals(errorCode,
            recording.errorCode) || !Objects.equals(errorMessage,
            recording.errorMessage) || !Objects.equals(childProtectionRating,
            recording.childProtectionRating) || !Objects.equals(mediaId, recording.mediaId) || !Objects.equals(
            seriesId, recording.seriesId) || !Objects.equals(seriesName,
            recording.seriesName) || !Objects.equals(isSeries,
            recording.isSeries) || !Objects.equals(recordingDevices,
            recording.recordingDevices) || !Objects.equals(guideProvider,
            recording.guideProvider) || !Objects.equals(postRollDuration,
            recording.postRollDuration) || !Objects.equals(genreLists,
            recording.genreLists) || !Objects.equals(netpvrShardId,
            recording.netpvrShardId) || !Objects.equals(skuIds,
            recording.skuIds) || !Objects.equals(mediaClass,
            recording.mediaClass) || !Objects.equals(thumbnailId,
            recording.thumbnailId) || !Objects.equals(thumbnailFormats,
            recording.thumbnailFormats) || !Objects.equals(categories,
            recording.categories) || !Objects.equals(recUid,
            recording.recUid) || !Objects.equals(userRequestedStartTime,
            recording.userRequestedStartTime) || !Objects.equals(userRequestedEndTime,
            recording.userRequestedEndTime) || !Objects.equals(sharedRefId,
            recording.sharedRefId) || !Objects.equals(retainRecording,
            recording.retainRecording) || !Objects.equals(expiryTime,
            recording.expiryTime) || !Objects.equals(clientDeviceId,
            recording.clientDeviceId) || !Objects.equals(recordingStbStatus,
            recording.recordingStbStatus) || !Objects.equals(recordingStbErrorCode,
            recording.recordingStbErrorCode) || !Objects.equals(mediaAspectRatio,
            recording.mediaAspectRatio));
  }

  @Override
  public int describeContents() {
    // Returning 0 declares no special contents, such as file descriptors, for this object's
    // marshalled form.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Each field is written with writeValue, which tags every value with its type and also handles
    // null, in declaration order. The Parcel constructor reads in exactly this order. Inserting,
    // removing or reordering a line here without the matching change there makes every later field
    // read the wrong value or fail its cast.
    dest.writeValue(id);
    dest.writeValue(name);
    dest.writeValue(subTitle);
    dest.writeValue(description);
    dest.writeValue(key);
    dest.writeValue(rowKey);
    // The time fields are boxed, so a null one is written as a tagged null rather than failing,
    // and it comes back as null.
    dest.writeValue(createDateTime);
    dest.writeValue(lastModifiedDateTime);
    dest.writeValue(type);
    dest.writeValue(recordingStartTime);
    dest.writeValue(startTime);
    dest.writeValue(seriesRecordingId);
    dest.writeValue(carrier);
    dest.writeValue(product);
    dest.writeValue(version);
    dest.writeValue(accountId);
    dest.writeValue(profileId);
    dest.writeValue(programId);
    dest.writeValue(format);
    dest.writeValue(endTime);
    dest.writeValue(recordingEndTime);
    dest.writeValue(channelId);
    dest.writeValue(backendChannelId);
    dest.writeValue(recordingStatus);
    dest.writeValue(errorCode);
    dest.writeValue(errorMessage);
    dest.writeValue(childProtectionRating);
    dest.writeValue(mediaId);
    dest.writeValue(seriesId);
    dest.writeValue(seriesName);
    // Boolean values carry their type tag, so null, true and false all round-trip as distinct
    // values.
    dest.writeValue(isSeries);
    // Lists go through writeValue as List values, so each String item is written in turn and the
    // other side reads it back as a new list.
    dest.writeValue(recordingDevices);
    dest.writeValue(guideProvider);
    dest.writeValue(postRollDuration);
    dest.writeValue(genreLists);
    dest.writeValue(netpvrShardId);
    dest.writeValue(skuIds);
    dest.writeValue(mediaClass);
    dest.writeValue(thumbnailId);
    dest.writeValue(thumbnailFormats);
    dest.writeValue(categories);
    dest.writeValue(recUid);
    dest.writeValue(userRequestedStartTime);
    dest.writeValue(userRequestedEndTime);
    dest.writeValue(sharedRefId);
    dest.writeValue(retainRecording);
    dest.writeValue(expiryTime);
    dest.writeValue(clientDeviceId);
    // These two values must be of a type that writeValue supports, such as a Parcelable or
    // Serializable. Otherwise writeValue throws at this point and the record is not written.
    dest.writeValue(recordingStbStatus);
    dest.writeValue(recordingStbErrorCode);
    dest.writeValue(mediaAspectRatio);
  }

  /**
   * This rebuilds a record from a Parcel written by writeToParcel. The field initializers run
   * first and are then overwritten, so a written null comes back as null rather than as the
   * default. Reading from a Parcel that is positioned elsewhere, or that was written in a
   * different order, gives ClassCastException or wrong values.
   */
  public Recording(Parcel in) {
    // A null class loader makes readValue use the default loader, which is enough for String,
    // Long, Boolean and a list of String.
    id = (String) in.readValue(null);
    name = (String) in.readValue(null);
    subTitle = (String) in.readValue(null);
    description = (String) in.readValue(null);
    key = (String) in.readValue(null);
    rowKey = (String) in.readValue(null);
    createDateTime = (Long) in.readValue(null);
    lastModifiedDateTime = (Long) in.readValue(null);
    type = (String) in.readValue(null);
    recordingStartTime = (Long) in.readValue(null);
    startTime = (Long) in.readValue(null);
    seriesRecordingId = (String) in.readValue(null);
    carrier = (String) in.readValue(null);
    product = (String) in.readValue(null);
    version = (String) in.readValue(null);
    accountId = (String) in.readValue(null);
    profileId = (String) in.readValue(null);
    programId = (String) in.readValue(null);
    format = (String) in.readValue(null);
    endTime = (Long) in.readValue(null);
    recordingEndTime = (Long) in.readValue(null);
    channelId = (String) in.readValue(null);
    backendChannelId = (String) in.readValue(null);
    recordingStatus = (String) in.readValue(null);
    errorCode = (String) in.readValue(null);
    errorMessage = (String) in.readValue(null);
    childProtectionRating = (String) in.readValue(null);
    mediaId = (String) in.readValue(null);
    seriesId = (String) in.readValue(null);
    seriesName = (String) in.readValue(null);
    // This cast matches the Boolean written for isSeries. A read that is out of step with
    // writeToParcel fails here with ClassCastException.
    isSeries = (Boolean) in.readValue(null);
    // The cast to List<String> is unchecked. The runtime only checks that a List came back, so the
    // element type relies on writeToParcel having written a list of strings.
    recordingDevices = (List<String>) in.readValue(null);
    guideProvider = (String) in.readValue(null);
    postRollDuration = (String) in.readValue(null);
    genreLists = (List<String>) in.readValue(null);
    netpvrShardId = (String) in.readValue(null);
    skuIds = (List<String>) in.readValue(null);
    mediaClass = (String) in.readValue(null);
    thumbnailId = (String) in.readValue(null);
    thumbnailFormats = (List<String>) in.readValue(null);
    categories = (List<String>) in.readValue(null);
    recUid = (String) in.readValue(null);
    userRequestedStartTime = (Long) in.readValue(null);
    userRequestedEndTime = (Long) in.readValue(null);
    sharedRefId = (String) in.readValue(null);
    retainRecording = (Boolean) in.readValue(null);
    expiryTime = (Long) in.readValue(null);
    clientDeviceId = (String) in.readValue(null);
    // This uses the class loader of RecordingStbStatus so that readValue can resolve that class
    // when it is stored as a Parcelable or Serializable. The default loader used for the platform
    // types might not find it.
    recordingStbStatus = (RecordingStbStatus) in.readValue(RecordingStbStatus.class.getClassLoader());
    recordingStbErrorCode = (RecordingStbErrorCode) in.readValue(RecordingStbErrorCode.class.getClassLoader());
    mediaAspectRatio = (String) in.readValue(null);
  }

  /**
   * Android looks up this public static CREATOR field by name when it unmarshals a Recording, so
   * the field must keep this name and type. It hands the Parcel to the Parcel constructor.
   */
  public static final Parcelable.Creator<Recording> CREATOR = new Parcelable.Creator<Recording>() {
    @Override
    public Recording createFromParcel(Parcel source) {
      // Each call reads from the Parcel's current position, so the Parcel must be positioned at
      // the start of this record's data.
      return new Recording(source);
    }

    @Override
    public Recording[] newArray(int size) {
      // This allocates an array of the requested size whose slots all start as null. A size of 0
      // gives an empty array.
      return new Recording[size];
    }
  };
}
