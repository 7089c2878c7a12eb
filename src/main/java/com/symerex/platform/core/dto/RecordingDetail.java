/*
 * Holds one recording's details as 31 public fields, each tied to a JSON key by Gson's
 * @SerializedName, with the getters carrying Swagger @ApiModelProperty text. Values can be
 * assigned directly, through void JavaBean setters, or through fluent methods that return this so
 * calls chain, while the add...Item methods append to whichever list a field currently holds. The
 * same fields, in the same order, drive equals, hashCode, toString and the Parcel write/read pair,
 * so a new field has to be added to every one of them. Android rebuilds instances from a Parcel
 * through CREATOR, which calls the Parcel constructor.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Recording detailed description
 */
@ApiModel(description = "Detailed version of recording object")
public class RecordingDetail implements Parcelable {
  /**
   * String fields start as "" and the Long times as 0L, so a fresh instance is non-null in those
   * fields, and so is a Gson read that omits their keys; only the three enum fields start as null.
   */
  @SerializedName("id")
  public String id = "";

  @SerializedName("program_id")
  public String programId = "";

  @SerializedName("profile_id")
  public String profileId = "";

  @SerializedName("guide_provider")
  public String guideProvider = "";

  @SerializedName("channel_id")
  public String channelId = "";

  @SerializedName("series_id")
  public String seriesId = "";

  /**
   * Each instance gets its own ArrayList, so add...Item calls on one object never reach another
   * object's list unless the same list was handed to both through a setter.
   */
  @SerializedName("category")
  public List<String> categories = new ArrayList<>();

  @SerializedName("name")
  public String name = "";

  @SerializedName("child_protection_rating")
  public String childProtectionRating = "";

  /**
   * The times are boxed Long, so the setters and the Parcel constructor can store null here;
   * equals compares them by value through Objects.equals.
   */
  @SerializedName("start_time")
  public Long startTime = 0L;

  @SerializedName("end_time")
  public Long endTime = 0L;

  @SerializedName("expiry_time")
  public Long expiryTime = 0L;

  /**
   * Kept as text even though it describes a duration; nothing in this class parses it into a
   * number.
   */
  @SerializedName("post_roll_duration")
  public String postRollDuration = "";

  @SerializedName("recording_start_time")
  public Long recordingStartTime = 0L;

  @SerializedName("recording_end_time")
  public Long recordingEndTime = 0L;

  /**
   * The RecordingStatus Gson adapter turns an unrecognised string into null, so null here can mean
   * either a missing key or an unknown status.
   */
  @SerializedName("recording_status")
  public RecordingStatus recordingStatus = null;

  @SerializedName("series_name")
  public String seriesName = "";

  @SerializedName("shared_ref_id")
  public String sharedRefId = "";

  @SerializedName("client_device_id")
  public String clientDeviceId = "";

  /**
   * Null by default and after an unrecognised JSON string, by the same fromValue rule as
   * recordingStatus.
   */
  @SerializedName("recording_stb_error_code")
  public RecordingStbErrorCode recordingStbErrorCode = null;

  @SerializedName("recording_stb_status")
  public RecordingStbStatus recordingStbStatus = null;

  @SerializedName("backend_channel_id")
  public String backendChannelId = "";

  @SerializedName("genre_list")
  public List<String> genreLists = new ArrayList<>();

  @SerializedName("media_aspect_ratio")
  public String mediaAspectRatio = "";

  @SerializedName("media_class")
  public String mediaClass = "";

  @SerializedName("media_id")
  public String mediaId = "";

  @SerializedName("netpvr_shard_id")
  public String netpvrShardId = "";

  @SerializedName("rec_uid")
  public String recUid = "";

  /**
   * The JSON key is singular but holds an array of strings, like genre_list below.
   */
  @SerializedName("sku_id")
  public List<String> skuIds = new ArrayList<>();

  @SerializedName("thumbnail_formats")
  public List<String> thumbnailFormats = new ArrayList<>();

  @SerializedName("thumbnail_id")
  public String thumbnailId = "";

  /**
   * Creates empty instance
   */
  public RecordingDetail() {
  }

  /**
   * Appends to the list that categories references at the time of the call, then returns this for
   * chaining. If categories(...) or setCategories installed a caller's list, that caller's list
   * grows too. A null list throws NullPointerException, and a list that does not support add
   * throws UnsupportedOperationException.
   */
  public RecordingDetail addCategoriesItem(String categoriesItem) {
    categories.add(categoriesItem);
    return this;
  }

  /**
   * Same rule as addCategoriesItem: it changes the current genreLists object, which may be shared
   * with the caller that supplied it.
   */
  public RecordingDetail addGenreListsItem(String genreListsItem) {
    genreLists.add(genreListsItem);
    return this;
  }

  /**
   * Appends to the current skuIds list; it needs a non-null list that accepts add.
   */
  public RecordingDetail addSkuIdsItem(String skuIdsItem) {
    skuIds.add(skuIdsItem);
    return this;
  }

  /**
   * Appends to the current thumbnailFormats list; it needs a non-null list that accepts add.
   */
  public RecordingDetail addThumbnailFormatsItem(String thumbnailFormatsItem) {
    thumbnailFormats.add(thumbnailFormatsItem);
    return this;
  }

  /**
   * Fluent form of setBackendChannelId: it makes the same assignment and returns this, so calls
   * chain, e.g. new RecordingDetail().id("r1").name("News").channelId("c7").
   */
  public RecordingDetail backendChannelId(String backendChannelId) {
    this.backendChannelId = backendChannelId;
    return this;
  }

  /**
   * Stores the given reference without copying it, so later changes to the caller's list show up
   * here and change equals and hashCode.
   */
  public RecordingDetail categories(List<String> categories) {
    this.categories = categories;
    return this;
  }

  public RecordingDetail channelId(String channelId) {
    this.channelId = channelId;
    return this;
  }

  public RecordingDetail childProtectionRating(String childProtectionRating) {
    this.childProtectionRating = childProtectionRating;
    return this;
  }

  public RecordingDetail clientDeviceId(String clientDeviceId) {
    this.clientDeviceId = clientDeviceId;
    return this;
  }

  /**
   * Accepts null, which then shows as "null" in toString and passes through the Parcel unchanged.
   */
  public RecordingDetail endTime(Long endTime) {
    this.endTime = endTime;
    return this;
  }

  /**
   * Value equality over all 31 fields, using Objects.equals so null pairs match. Lists compare
   * element by element in order, so categories ["tv","news"] and ["news","tv"] are not equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass instead of instanceof, so an instance of a subclass never equals a
    // RecordingDetail even when every field matches.
    if (o == null || RecordingDetail.class != o.getClass()) {
      return false;
    }
    RecordingDetail recordingDetail = (RecordingDetail) o;
    // Must name the same fields as hashCode; a field checked here but missing there, or the
    // reverse, would let equal objects hash differently.
    return Objects.equals(this.id, recordingDetail.id) &&
        Objects.equals(this.programId, recordingDetail.programId) &&
        Objects.equals(this.profileId, recordingDetail.profileId) &&
        Objects.equals(this.guideProvider, recordingDetail.guideProvider) &&
        Objects.equals(this.channelId, recordingDetail.channelId) &&
        Objects.equals(this.seriesId, recordingDetail.seriesId) &&
        Objects.equals(this.categories, recordingDetail.categories) &&
        Objects.equals(this.name, recordingDetail.name) &&
        Objects.equals(this.childProtectionRating, recordingDetail.childProtectionRating) &&
        Objects.equals(this.startTime, recordingDetail.startTime) &&
        Objects.equals(this.endTime, recordingDetail.endTime) &&
        Objects.equals(this.expiryTime, recordingDetail.expiryTime) &&
        Objects.equals(this.postRollDuration, recordingDetail.postRollDuration) &&
        Objects.equals(this.recordingStartTime, recordingDetail.recordingStartTime) &&
        Objects.equals(this.recordingEndTime, recordingDetail.recordingEndTime) &&
        Objects.equals(this.recordingStatus, recordingDetail.recordingStatus) &&
        Objects.equals(this.seriesName, recordingDetail.seriesName) &&
        Objects.equals(this.sharedRefId, recordingDetail.sharedRefId) &&
        Objects.equals(this.clientDeviceId, recordingDetail.clientDeviceId) &&
        Objects.equals(this.recordingStbErrorCode, recordingDetail.recordingStbErrorCode) &&
        Objects.equals(this.recordingStbStatus, recordingDetail.recordingStbStatus) &&
        Objects.equals(this.backendChannelId, recordingDetail.backendChannelId) &&
        Objects.equals(this.genreLists, recordingDetail.genreLists) &&
        Objects.equals(this.mediaAspectRatio, recordingDetail.mediaAspectRatio) &&
        Objects.equals(this.mediaClass, recordingDetail.mediaClass) &&
        Objects.equals(this.mediaId, recordingDetail.mediaId) &&
        Objects.equals(this.netpvrShardId, recordingDetail.netpvrShardId) &&
        Objects.equals(this.recUid, recordingDetail.recUid) &&
        Objects.equals(this.skuIds, recordingDetail.skuIds) &&
        Objects.equals(this.thumbnailFormats, recordingDetail.thumbnailFormats) &&
        Objects.equals(this.thumbnailId, recordingDetail.thumbnailId);
  }

  public RecordingDetail expiryTime(Long expiryTime) {
    this.expiryTime = expiryTime;
    return this;
  }

  /**
   * Keeps the caller's list itself, as categories(...) does.
   */
  public RecordingDetail genreLists(List<String> genreLists) {
    this.genreLists = genreLists;
    return this;
  }

  /**
   * Back end Channel ID corresponding to the Program associated with the recording entity.
   * @return back end channel id
   **/
  @ApiModelProperty(value = "Back end Channel ID corresponding to the Program associated with " +
      "the recording entity." +
      "")
  public String getBackendChannelId() {
    return backendChannelId;
  }

  /**
   * Category of the content. tv, movies, sports, news for example
   * @return categories
   **/
  @ApiModelProperty(required = true,
      value = "Category of the content. tv, movies, sports, news for example")
  public List<String> getCategories() {
    // Returns the live list, not a copy, so adding to or removing from it changes this object.
    return categories;
  }

  /**
   * Channel ID corresponding to the Program associated with the recording entity.
   * @return channel id
   **/
  @ApiModelProperty(value = "Channel ID corresponding to the Program associated with " +
      "the recording entity." +
      "")
  public String getChannelId() {
    return channelId;
  }

  /**
   * Child protection rating
   * @return child protection rating
   **/
  @ApiModelProperty(value = "Child protection rating")
  public String getChildProtectionRating() {
    return childProtectionRating;
  }

  /**
   * Client Device Id
   * @return client device id
   */
  @ApiModelProperty(value = "Client Device Id")
  public String getClientDeviceId() {
    return clientDeviceId;
  }

  /**
   * Epoch time representing end time of the program associated with this recording.
   * @return end time
   **/
  @ApiModelProperty(value = "Epoch time representing end time of the program associated with " +
      "this recording.")
  public Long getEndTime() {
    return endTime;
  }

  /**
   * expiry time for the recording which indicates the epoch time when recording is eligible
   * for delete.
   * @return expiry time
   **/
  @ApiModelProperty(value = "expiry time for the recording which indicates the epoch time " +
      "when recording is eligible for delete.")
  public Long getExpiryTime() {
    // May be null if a setter or the Parcel stored null, in spite of the 0L default.
    return expiryTime;
  }

  /**
   * Array of genres
   * @return genre lists
   **/
  @ApiModelProperty(required = true, value = "Array of genres")
  public List<String> getGenreLists() {
    // Live list, as with getCategories.
    return genreLists;
  }

  /**
   * Guide provider corresponding to the recording entity.
   * @return guide provider
   **/
  @ApiModelProperty(value = "Guide provider corresponding to the recording entity.")
  public String getGuideProvider() {
    return guideProvider;
  }

  /**
   * id of the object
   * @return id
   **/
  @ApiModelProperty(value = "id of the object")
  public String getId() {
    return id;
  }

  /**
   * Resolution of the artifact
   * @return media aspect ratio
   **/
  @ApiModelProperty(value = "Resolution of the artifact")
  public String getMediaAspectRatio() {
    return mediaAspectRatio;
  }

  /**
   * Media Class associated with the Recording Entity. This is always set to \"recording\"
   * @return media class
   **/
  @ApiModelProperty(value = "Media Class associated with the Recording Entity. This is " +
      "always set to \"recording\"")
  public String getMediaClass() {
    return mediaClass;
  }

  /**
   * Media ID corresponding to the Recording Entity.
   * @return media id
   **/
  @ApiModelProperty(value = "Media ID corresponding to the Recording Entity.")
  public String getMediaId() {
    return mediaId;
  }

  /**
   * Program name
   * @return name
   **/
  @ApiModelProperty(value = "Program name")
  public String getName() {
    return name;
  }

  /**
   * ID of the shard where the recording is generated.
   * @return netpvr shard id
   **/
  @ApiModelProperty(value = "ID of the shard where the recording is generated.")
  public String getNetpvrShardId() {
    return netpvrShardId;
  }

  /**
   * Duration in minutes by which recording has to be extended beyond program's end time.
   * @return post roll duration
   **/
  @ApiModelProperty(value = "Duration in minutes by which recording has to be extended beyond " +
      "program's end time.")
  public String getPostRollDuration() {
    return postRollDuration;
  }

  /**
   * Profile ID associated with the recording entity.
   * @return profile id
   **/
  @ApiModelProperty(value = "Profile ID associated with the recording entity.")
  public String getProfileId() {
    return profileId;
  }

  /**
   * Program ID corresponding to the recording entity.
   * @return program id
   **/
  @ApiModelProperty(value = "Program ID corresponding to the recording entity.")
  public String getProgramId() {
    return programId;
  }

  /**
   * This field will contain shared account id in case of shared copy recording and
   * user account id in case of private copy personal recording. It may not contain
   * any value in case of error.
   * @return recording user id
   **/
  @ApiModelProperty(value = "This field will contain shared account id in case of shared " +
      "copy recording and user account id in case of private copy personal recording. " +
      "It may not contain any value in case of error.")
  public String getRecUid() {
    return recUid;
  }

  /**
   * Epoch time representing end time till which the recording needs to be created.
   * @return recording end time
   **/
  @ApiModelProperty(value = "Epoch time representing end time till which the recording " +
      "needs to be created.")
  public Long getRecordingEndTime() {
    return recordingEndTime;
  }

  /**
   * Epoch time representing start time of the recording.
   * @return recording start time
   **/
  @ApiModelProperty(value = "Epoch time representing start time of the recording.")
  public Long getRecordingStartTime() {
    return recordingStartTime;
  }

  /**
   * Status of the recording entity.
   * @return recording status
   **/
  @ApiModelProperty(value = "Status of the recording entity.")
  public RecordingStatus getRecordingStatus() {
    // Null by default and when the JSON value was not one of the known statuses.
    return recordingStatus;
  }

  /**
   * Error Code will be present only for UNAVAILABLE status
   * @return recording set top box error code
   **/
  @ApiModelProperty(value = "Error Code will be present only for UNAVAILABLE status")
  public RecordingStbErrorCode getRecordingStbErrorCode() {
    return recordingStbErrorCode;
  }

  /**
   * Set Top Box Recording Status. Possible Values are AVAILABLE/UNAVAILABLE/QUEUED/INPROGRESS
   * @return recording set top box status
   **/
  @ApiModelProperty(value = "Set Top Box Recording Status. Possible Values are AVAILABLE/UNAVAILABLE/QUEUED/INPROGRESS")
  public RecordingStbStatus getRecordingStbStatus() {
    return recordingStbStatus;
  }

  /**
   * Series ID corresponding to the Recording Entity.
   * @return series id
   **/
  @ApiModelProperty(value = "Series ID corresponding to the Recording Entity.")
  public String getSeriesId() {
    return seriesId;
  }

  /**
   * Series Name corresponding to the Recording Entity.
   * @return series name
   **/
  @ApiModelProperty(value = "Series Name corresponding to the Recording Entity.")
  public String getSeriesName() {
    return seriesName;
  }

  /**
   * Shared Ref ID
   * @return shared reference id
   **/
  @ApiModelProperty(value = "Shared Ref ID")
  public String getSharedRefId() {
    return sharedRefId;
  }

  /**
   * An array of SKU IDs.
   * @return sku ids
   **/
  @ApiModelProperty(required = true, value = "An array of SKU IDs.")
  public List<String> getSkuIds() {
    // Live list; changes to it change this object's equality and hash.
    return skuIds;
  }

  /**
   * Epoch time representing start time of the program asscosiated with this recording.
   * @return start time
   **/
  @ApiModelProperty(value = "Epoch time representing start time of the program asscosiated " +
      "with this recording.")
  public Long getStartTime() {
    return startTime;
  }

  /**
   * Array of supported formats for the thumbnail resource.
   * @return thumbnail formats
   **/
  @ApiModelProperty(required = true, value = "Array of supported formats for the thumbnail resource.")
  public List<String> getThumbnailFormats() {
    // Live list, shared with whoever set it or called addThumbnailFormatsItem.
    return thumbnailFormats;
  }

  /**
   * String identifier to retrieve the program thumbnail, or null if no thumbnail is available.
   * @return thumbnail id
   **/
  @ApiModelProperty(value = "String identifier to retrieve the program thumbnail, or null if " +
      "no thumbnail is available.")
  public String getThumbnailId() {
    return thumbnailId;
  }

  public RecordingDetail guideProvider(String guideProvider) {
    this.guideProvider = guideProvider;
    return this;
  }

  /**
   * Hashes the same 31 fields that equals compares, so equal instances get equal hashes. Changing
   * any field, including the contents of a list, after the object is stored in a HashSet or used
   * as a HashMap key changes its hash and stops it from being found there.
   */
  @Override
  public int hashCode() {
    return Objects.hash(id, programId, profileId, guideProvider, channelId, seriesId,
        categories, name, childProtectionRating, startTime, endTime, expiryTime,
        postRollDuration, recordingStartTime, recordingEndTime,
        recordingStatus, seriesName, sharedRefId, clientDeviceId, recordingStbErrorCode,
        recordingStbStatus, backendChannelId, genreLists, mediaAspectRatio, mediaClass,
        mediaId, netpvrShardId, recUid, skuIds, thumbnailFormats, thumbnailId);
  }

  public RecordingDetail id(String id) {
    this.id = id;
    return this;
  }

  public RecordingDetail mediaAspectRatio(String mediaAspectRatio) {
    this.mediaAspectRatio = mediaAspectRatio;
    return this;
  }

  public RecordingDetail mediaClass(String mediaClass) {
    this.mediaClass = mediaClass;
    return this;
  }

  public RecordingDetail mediaId(String mediaId) {
    this.mediaId = mediaId;
    return this;
  }

  public RecordingDetail name(String name) {
    this.name = name;
    return this;
  }

  public RecordingDetail netpvrShardId(String netpvrShardId) {
    this.netpvrShardId = netpvrShardId;
    return this;
  }

  public RecordingDetail postRollDuration(String postRollDuration) {
    this.postRollDuration = postRollDuration;
    return this;
  }

  public RecordingDetail profileId(String profileId) {
    this.profileId = profileId;
    return this;
  }

  public RecordingDetail programId(String programId) {
    this.programId = programId;
    return this;
  }

  public RecordingDetail recUid(String recUid) {
    this.recUid = recUid;
    return this;
  }

  public RecordingDetail recordingEndTime(Long recordingEndTime) {
    this.recordingEndTime = recordingEndTime;
    return this;
  }

  public RecordingDetail recordingStartTime(Long recordingStartTime) {
    this.recordingStartTime = recordingStartTime;
    return this;
  }

  public RecordingDetail recordingStatus(RecordingStatus recordingStatus) {
    this.recordingStatus = recordingStatus;
    return this;
  }

  public RecordingDetail recordingStbErrorCode(RecordingStbErrorCode recordingStbErrorCode) {
    this.recordingStbErrorCode = recordingStbErrorCode;
    return this;
  }

  public RecordingDetail recordingStbStatus(RecordingStbStatus recordingStbStatus) {
    this.recordingStbStatus = recordingStbStatus;
    return this;
  }

  public RecordingDetail seriesId(String seriesId) {
    this.seriesId = seriesId;
    return this;
  }

  public RecordingDetail seriesName(String seriesName) {
    this.seriesName = seriesName;
    return this;
  }

  /**
   * JavaBean-style setter that makes the same assignment as the fluent backendChannelId(...) but
   * returns nothing.
   */
  public void setBackendChannelId(String backendChannelId) {
    this.backendChannelId = backendChannelId;
  }

  /**
   * Stores the reference, not a copy; passing null makes a later addCategoriesItem throw.
   */
  public void setCategories(List<String> categories) {
    this.categories = categories;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public void setChildProtectionRating(String childProtectionRating) {
    this.childProtectionRating = childProtectionRating;
  }

  public void setClientDeviceId(String clientDeviceId) {
    this.clientDeviceId = clientDeviceId;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  public void setExpiryTime(Long expiryTime) {
    this.expiryTime = expiryTime;
  }

  public void setGenreLists(List<String> genreLists) {
    this.genreLists = genreLists;
  }

  public void setGuideProvider(String guideProvider) {
    this.guideProvider = guideProvider;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setMediaAspectRatio(String mediaAspectRatio) {
    this.mediaAspectRatio = mediaAspectRatio;
  }

  public void setMediaClass(String mediaClass) {
    this.mediaClass = mediaClass;
  }

  public void setMediaId(String mediaId) {
    this.mediaId = mediaId;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNetpvrShardId(String netpvrShardId) {
    this.netpvrShardId = netpvrShardId;
  }

  public void setPostRollDuration(String postRollDuration) {
    this.postRollDuration = postRollDuration;
  }

  public void setProfileId(String profileId) {
    this.profileId = profileId;
  }

  public void setProgramId(String programId) {
    this.programId = programId;
  }

  public void setRecUid(String recUid) {
    this.recUid = recUid;
  }

  public void setRecordingEndTime(Long recordingEndTime) {
    this.recordingEndTime = recordingEndTime;
  }

  public void setRecordingStartTime(Long recordingStartTime) {
    this.recordingStartTime = recordingStartTime;
  }

  public void setRecordingStatus(RecordingStatus recordingStatus) {
    this.recordingStatus = recordingStatus;
  }

  public void setRecordingStbErrorCode(RecordingStbErrorCode recordingStbErrorCode) {
    this.recordingStbErrorCode = recordingStbErrorCode;
  }

  public void setRecordingStbStatus(RecordingStbStatus recordingStbStatus) {
    this.recordingStbStatus = recordingStbStatus;
  }

  public void setSeriesId(String seriesId) {
    this.seriesId = seriesId;
  }

  public void setSeriesName(String seriesName) {
    this.seriesName = seriesName;
  }

  public void setSharedRefId(String sharedRefId) {
    this.sharedRefId = sharedRefId;
  }

  public void setSkuIds(List<String> skuIds) {
    this.skuIds = skuIds;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  public void setThumbnailFormats(List<String> thumbnailFormats) {
    this.thumbnailFormats = thumbnailFormats;
  }

  public void setThumbnailId(String thumbnailId) {
    this.thumbnailId = thumbnailId;
  }

  public RecordingDetail sharedRefId(String sharedRefId) {
    this.sharedRefId = sharedRefId;
    return this;
  }

  public RecordingDetail skuIds(List<String> skuIds) {
    this.skuIds = skuIds;
    return this;
  }

  public RecordingDetail startTime(Long startTime) {
    this.startTime = startTime;
    return this;
  }

  public RecordingDetail thumbnailFormats(List<String> thumbnailFormats) {
    this.thumbnailFormats = thumbnailFormats;
    return this;
  }

  public RecordingDetail thumbnailId(String thumbnailId) {
    this.thumbnailId = thumbnailId;
    return this;
  }

  /**
   * Builds a multi-line dump that starts with "class RecordingDetail {". It has one line per
   * field, indented by four spaces, with every value passed through formatValue so nested
   * multi-line values stay indented under their field.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RecordingDetail {\n");

    sb.append("    id: ").append(formatValue(id)).append("\n");
    sb.append("    programId: ").append(formatValue(programId)).append("\n");
    sb.append("    profileId: ").append(formatValue(profileId)).append("\n");
    sb.append("    guideProvider: ").append(formatValue(guideProvider)).append("\n");
    sb.append("    channelId: ").append(formatValue(channelId)).append("\n");
    sb.append("    seriesId: ").append(formatValue(seriesId)).append("\n");
    sb.append("    categories: ").append(formatValue(categories)).append("\n");
    sb.append("    name: ").append(formatValue(name)).append("\n");
    sb.append("    childProtectionRating: ").append(formatValue(childProtectionRating)).append("\n");
    sb.append("    startTime: ").append(formatValue(startTime)).append("\n");
    sb.append("    endTime: ").append(formatValue(endTime)).append("\n");
    sb.append("    expiryTime: ").append(formatValue(expiryTime)).append("\n");
    sb.append("    postRollDuration: ").append(formatValue(postRollDuration)).append("\n");
    sb.append("    recordingStartTime: ").append(formatValue(recordingStartTime)).append("\n");
    sb.append("    recordingEndTime: ").append(formatValue(recordingEndTime)).append("\n");
    // Enums print their wire value through their own toString, e.g. COMPLETED appears as
    // "completed".
    sb.append("    recordingStatus: ").append(formatValue(recordingStatus)).append("\n");
    sb.append("    seriesName: ").append(formatValue(seriesName)).append("\n");
    sb.append("    sharedRefId: ").append(formatValue(sharedRefId)).append("\n");
    sb.append("    clientDeviceId: ").append(formatValue(clientDeviceId)).append("\n");
    sb.append("    recordingStbErrorCode: ").append(formatValue(recordingStbErrorCode)).append("\n");
    sb.append("    recordingStbStatus: ").append(formatValue(recordingStbStatus)).append("\n");
    sb.append("    backendChannelId: ").append(formatValue(backendChannelId)).append("\n");
    sb.append("    genreLists: ").append(formatValue(genreLists)).append("\n");
    sb.append("    mediaAspectRatio: ").append(formatValue(mediaAspectRatio)).append("\n");
    sb.append("    mediaClass: ").append(formatValue(mediaClass)).append("\n");
    sb.append("    mediaId: ").append(formatValue(mediaId)).append("\n");
    sb.append("    netpvrShardId: ").append(formatValue(netpvrShardId)).append("\n");
    sb.append("    recUid: ").append(formatValue(recUid)).append("\n");
    sb.append("    skuIds: ").append(formatValue(skuIds)).append("\n");
    sb.append("    thumbnailFormats: ").append(formatValue(thumbnailFormats)).append("\n");
    sb.append("    thumbnailId: ").append(formatValue(thumbnailId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes the 31 fields in a fixed order that the Parcel constructor must read back in exactly
   * the same sequence. Parcel.writeValue tags each value with its type, which lets a null field
   * come back as null. The flags argument is not used.
   */
  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeValue(id);
    parcel.writeValue(programId);
    parcel.writeValue(profileId);
    parcel.writeValue(guideProvider);
    parcel.writeValue(channelId);
    parcel.writeValue(seriesId);
    // Lists go through writeValue's List path, which writes each String element in turn.
    parcel.writeValue(categories);
    parcel.writeValue(name);
    parcel.writeValue(childProtectionRating);
    parcel.writeValue(startTime);
    parcel.writeValue(endTime);
    parcel.writeValue(expiryTime);
    parcel.writeValue(postRollDuration);
    parcel.writeValue(recordingStartTime);
    parcel.writeValue(recordingEndTime);
    // Enums have no dedicated Parcel type, so writeValue stores them in its generic form, and the
    // constructor reads them back with the enum's own class loader.
    parcel.writeValue(recordingStatus);
    parcel.writeValue(seriesName);
    parcel.writeValue(sharedRefId);
    parcel.writeValue(clientDeviceId);
    parcel.writeValue(recordingStbErrorCode);
    parcel.writeValue(recordingStbStatus);
    parcel.writeValue(backendChannelId);
    parcel.writeValue(genreLists);
    parcel.writeValue(mediaAspectRatio);
    parcel.writeValue(mediaClass);
    parcel.writeValue(mediaId);
    parcel.writeValue(netpvrShardId);
    parcel.writeValue(recUid);
    parcel.writeValue(skuIds);
    parcel.writeValue(thumbnailFormats);
    parcel.writeValue(thumbnailId);
  }

  /**
   * Zero means no file descriptors are written into the Parcel.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The field initializers run first, and each readValue then replaces their value, so a field
   * written as null comes back as null and not as "" or 0L. The read order must match
   * writeToParcel one for one; any shift makes a cast throw ClassCastException or puts values into
   * the wrong fields.
   */
  public RecordingDetail(Parcel in){
    // A null class loader is enough for String, Long and lists of String, because these types are
    // built into the platform.
    this.id = (String) in.readValue(null);
    this.programId = (String) in.readValue(null);
    this.profileId = (String) in.readValue(null);
    this.guideProvider = (String) in.readValue(null);
    this.channelId = (String) in.readValue(null);
    this.seriesId = (String) in.readValue(null);
    // Unchecked cast: the element types of the list are not checked here, only that the value is a
    // List.
    this.categories = (List<String>) in.readValue(null);
    this.name = (String) in.readValue(null);
    this.childProtectionRating = (String) in.readValue(null);
    this.startTime = (Long) in.readValue(null);
    this.endTime = (Long) in.readValue(null);
    this.expiryTime = (Long) in.readValue(null);
    this.postRollDuration = (String) in.readValue(null);
    this.recordingStartTime = (Long) in.readValue(null);
    this.recordingEndTime = (Long) in.readValue(null);
    // Passes the enum's class loader so that Parcel can resolve the application class when it
    // rebuilds the value.
    this.recordingStatus = (RecordingStatus) in.readValue(RecordingStatus.class.getClassLoader());
    this.seriesName = (String) in.readValue(null);
    this.sharedRefId = (String) in.readValue(null);
    this.clientDeviceId = (String) in.readValue(null);
    this.recordingStbErrorCode = (RecordingStbErrorCode) in.readValue(RecordingStbErrorCode.class.getClassLoader());
    this.recordingStbStatus = (RecordingStbStatus) in.readValue(RecordingStbStatus.class.getClassLoader());
    this.backendChannelId = (String) in.readValue(null);
    this.genreLists = (List<String>) in.readValue(null);
    this.mediaAspectRatio = (String) in.readValue(null);
    this.mediaClass = (String) in.readValue(null);
    this.mediaId = (String) in.readValue(null);
    this.netpvrShardId = (String) in.readValue(null);
    this.recUid = (String) in.readValue(null);
    this.skuIds = (List<String>) in.readValue(null);
    this.thumbnailFormats = (List<String>) in.readValue(null);
    this.thumbnailId = (String) in.readValue(null);
  }

  /**
   * Android looks up this public static field named CREATOR to turn Parcel data back into
   * RecordingDetail objects; createFromParcel hands the Parcel to the Parcel constructor.
   */
  public static final Creator<RecordingDetail> CREATOR = new Creator<RecordingDetail>() {
    @Override
    public RecordingDetail createFromParcel(Parcel source) {
      return new RecordingDetail(source);
    }

    @Override
    public RecordingDetail[] newArray(int size) {
      // The array's slots are all null; Android fills them in itself.
      return new RecordingDetail[size];
    }
  };

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String formatValue(Object o) {
    // Null becomes the text "null"; otherwise each newline gains four spaces after it, e.g. "a\nb"
    // becomes "a\n    b", so every continuation line lines up under its field in toString.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
