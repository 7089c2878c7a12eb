/*
 * Carries one series recording: Gson fills the public fields from JSON by the names given in
 * @SerializedName, swagger annotations on the getters describe each value, and the object moves
 * between Android components as a Parcelable. Every field can be reached in three ways that all
 * touch the same storage with no checks: directly, through get/set pairs, or through fluent
 * methods that return this for chaining. writeToParcel and the Parcel constructor handle the 33
 * fields in one fixed order, because a parcel holds values without names. equals, hashCode and
 * toString walk the same fields, so a field added to the class must be added to all five methods.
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
 * List of Series Recordings Entities.
 */
@ApiModel(description = "List of Series Recordings Entities.")
public class SeriesRecording implements Parcelable {
  /**
   * Strings default to "" rather than null, so a fresh object, or one Gson builds through the
   * no-argument constructor, holds non-null text for every key the JSON omits; an explicit JSON
   * null still stores null.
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
   * Time values are boxed Long fields that default to 0L; being boxed, they can still become null
   * from JSON, a setter or a parcel, and unboxing such a null into a long throws
   * NullPointerException.
   */
  @SerializedName("createDateTime")
  public Long createDateTime = 0L;

  @SerializedName("lastModifiedDateTime")
  public Long lastModifiedDateTime = 0L;

  @SerializedName("type")
  public String type = "";

  @SerializedName("recording_start_time")
  public Long recordingStartTime = 0L;

  @SerializedName("start_time")
  public Long startTime = 0L;

  /**
   * Lists start empty so the add...Item methods can append straight away; the list setters and
   * fluent methods store the caller's list object itself, so later changes made through either
   * reference show in both.
   */
  @SerializedName("recording")
  public List<Recording> recordings = new ArrayList<Recording>();

  @SerializedName("account_id")
  public String accountId = "";

  @SerializedName("profile_id")
  public String profileId = "";

  @SerializedName("series_id")
  public String seriesId = "";

  /**
   * Like the other string lists, this keeps insertion order and allows duplicates, and that order
   * matters to equals and hashCode.
   */
  @SerializedName("recording_devices")
  public List<String> recordingDevices = new ArrayList<String>();

  @SerializedName("channel_id")
  public String channelId = "";

  @SerializedName("genre_list")
  public List<String> genreLists = new ArrayList<String>();

  @SerializedName("carrier")
  public String carrier = "";

  @SerializedName("product")
  public String product = "";

  @SerializedName("version")
  public String version = "";

  @SerializedName("guide_provider")
  public String guideProvider = "";

  @SerializedName("recording_status")
  public String recordingStatus = "";

  @SerializedName("post_roll_duration")
  public String postRollDuration = "";

  @SerializedName("most_recent_start_time")
  public Long mostRecentStartTime = 0L;

  @SerializedName("most_recent_end_time")
  public Long mostRecentEndTime = 0L;

  /**
   * Boolean flags default to false, but equals compares the boxed values, so a flag set to null is
   * not equal to one holding false.
   */
  @SerializedName("allow_repeat_recording")
  public Boolean allowRepeatRecording = false;

  @SerializedName("expiry_time")
  public Long expiryTime = 0L;

  @SerializedName("thumbnail_id")
  public String thumbnailId = "";

  @SerializedName("thumbnail_formats")
  public List<String> thumbnailFormats = new ArrayList<String>();

  /**
   * Written and read back in the same position as in the JSON-facing field list; the parcel code
   * relies on position, not on this name.
   */
  @SerializedName("category")
  public List<String> categories = new ArrayList<String>();

  @SerializedName("is_series_across_all_channels")
  public Boolean isSeriesAcrossAllChannels = false;

  @SerializedName("client_device_id")
  public String clientDeviceId = "";


  /**
   * Appends to whatever list recordingDevices holds at the moment, duplicates included; after a
   * setter has stored null this call throws NullPointerException, and after it has stored an
   * unmodifiable list it throws UnsupportedOperationException.
   */
  public SeriesRecording addRecordingDevicesItem(String recordingDevicesItem) {
    this.recordingDevices.add(recordingDevicesItem);
    return this;
  }

  /**
   * Leaves every field at its declared default: empty strings, 0L times, false flags and empty
   * lists.
   */
  public SeriesRecording () {
  }



  /**
   * Fluent setters assign the field and return this, so calls chain, e.g. new
   * SeriesRecording().id("a").name("b") yields an object with id "a" and name "b" and every other
   * field at its default; null is accepted and stored.
   */
  public SeriesRecording accountId(String accountId) {
    this.accountId = accountId;
    return this;
  }

  public SeriesRecording addCategoriesItem(String categoriesItem) {
    this.categories.add(categoriesItem);
    return this;
  }

  public SeriesRecording addGenreListsItem(String genreListsItem) {
    this.genreLists.add(genreListsItem);
    return this;
  }

  /**
   * Adds to the same list that the Parcel constructor later fills using the Recording class
   * loader.
   */
  public SeriesRecording addRecordingsItem(Recording recordingsItem) {
    this.recordings.add(recordingsItem);
    return this;
  }

  public SeriesRecording addThumbnailFormatsItem(String thumbnailFormatsItem) {
    this.thumbnailFormats.add(thumbnailFormatsItem);
    return this;
  }

  public SeriesRecording allowRepeatRecording(Boolean allowRepeatRecording) {
    this.allowRepeatRecording = allowRepeatRecording;
    return this;
  }

  public SeriesRecording carrier(String carrier) {
    this.carrier = carrier;
    return this;
  }

  public SeriesRecording categories(List<String> categories) {
    this.categories = categories;
    return this;
  }

  public SeriesRecording channelId(String channelId) {
    this.channelId = channelId;
    return this;
  }

  public SeriesRecording clientDeviceId(String clientDeviceId) {
    this.clientDeviceId = clientDeviceId;
    return this;
  }

  public SeriesRecording createDateTime(Long createDateTime) {
    this.createDateTime = createDateTime;
    return this;
  }

  public SeriesRecording description(String description) {
    this.description = description;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing exact classes rather than using instanceof means a subclass instance never equals
    // a SeriesRecording, which keeps equals symmetric.
    if (o == null || SeriesRecording.class != o.getClass()) {
      return false;
    }
    SeriesRecording seriesRecording = (SeriesRecording) o;
    // Every field takes part, and lists are compared element by element in order, so two
    // recordings whose device lists hold the same entries in a different order are not equal.
    return Objects.equals(this.id, seriesRecording.id) &&
        Objects.equals(this.name, seriesRecording.name) &&
        Objects.equals(this.subTitle, seriesRecording.subTitle) &&
        Objects.equals(this.description, seriesRecording.description) &&
        Objects.equals(this.key, seriesRecording.key) &&
        Objects.equals(this.rowKey, seriesRecording.rowKey) &&
        Objects.equals(this.createDateTime, seriesRecording.createDateTime) &&
        Objects.equals(this.lastModifiedDateTime, seriesRecording.lastModifiedDateTime) &&
        Objects.equals(this.type, seriesRecording.type) &&
        Objects.equals(this.recordingStartTime, seriesRecording.recordingStartTime) &&
        Objects.equals(this.startTime, seriesRecording.startTime) &&
        Objects.equals(this.recordings, seriesRecording.recordings) &&
        Objects.equals(this.accountId, seriesRecording.accountId) &&
        Objects.equals(this.profileId, seriesRecording.profileId) &&
        Objects.equals(this.seriesId, seriesRecording.seriesId) &&
        Objects.equals(this.recordingDevices, seriesRecording.recordingDevices) &&
        Objects.equals(this.channelId, seriesRecording.channelId) &&
        Objects.equals(this.genreLists, seriesRecording.genreLists) &&
        Objects.equals(this.carrier, seriesRecording.carrier) &&
        Objects.equals(this.product, seriesRecording.product) &&
        Objects.equals(this.version, seriesRecording.version) &&
        Objects.equals(this.guideProvider, seriesRecording.guideProvider) &&
        Objects.equals(this.recordingStatus, seriesRecording.recordingStatus) &&
        Objects.equals(this.postRollDuration, seriesRecording.postRollDuration) &&
        Objects.equals(this.mostRecentStartTime, seriesRecording.mostRecentStartTime) &&
        Objects.equals(this.mostRecentEndTime, seriesRecording.mostRecentEndTime) &&
        Objects.equals(this.allowRepeatRecording, seriesRecording.allowRepeatRecording) &&
        Objects.equals(this.expiryTime, seriesRecording.expiryTime) &&
        Objects.equals(this.thumbnailId, seriesRecording.thumbnailId) &&
        Objects.equals(this.thumbnailFormats, seriesRecording.thumbnailFormats) &&
        Objects.equals(this.categories, seriesRecording.categories) &&
        Objects.equals(this.isSeriesAcrossAllChannels, seriesRecording.isSeriesAcrossAllChannels) &&
        Objects.equals(this.clientDeviceId, seriesRecording.clientDeviceId);
  }

  public SeriesRecording expiryTime(Long expiryTime) {
    this.expiryTime = expiryTime;
    return this;
  }

  public SeriesRecording genreLists(List<String> genreLists) {
    this.genreLists = genreLists;
    return this;
  }

  @ApiModelProperty("Account ID associated with the recording entity.")
  public String getAccountId() {
    return accountId;
  }

  @ApiModelProperty("Name of the operator or customer associated with this installation. Carrier, product and version are used to separate APIs.")
  public String getCarrier() {
    return carrier;
  }

  /**
   * Returns the stored list itself, so a caller that adds to it changes this object, its equals
   * result and its hashCode.
   */
  @ApiModelProperty(required = true, value = "Category of the content. tv, movies, sports, news for example")
  public List<String> getCategories() {
    return categories;
  }

  @ApiModelProperty("Channel ID corresponding to the Program asscosiated with the recording entity.")
  public String getChannelId() {
    return channelId;
  }

  @ApiModelProperty("Client Device Id")
  public String getClientDeviceId() {
    return clientDeviceId;
  }

  @ApiModelProperty("Creation data time")
  public Long getCreateDateTime() {
    return createDateTime;
  }

  @ApiModelProperty("Description")
  public String getDescription() {
    return description;
  }

  @ApiModelProperty("Expiry Time for a Series Recording. If this is in the past no more episodes within the series will be recorded.")
  public Long getExpiryTime() {
    return expiryTime;
  }

  @ApiModelProperty(required = true, value = "Array of genres")
  public List<String> getGenreLists() {
    return genreLists;
  }

  @ApiModelProperty("Used to specify where guide information is coming from. Use &apos;default&apos; as the default value.")
  public String getGuideProvider() {
    return guideProvider;
  }

  @ApiModelProperty("ID of the object")
  public String getId() {
    return id;
  }

  @ApiModelProperty("Key")
  public String getKey() {
    return key;
  }

  @ApiModelProperty("Last modified date time")
  public Long getLastModifiedDateTime() {
    return lastModifiedDateTime;
  }

  @ApiModelProperty("End Time of most recently recorded episode.")
  public Long getMostRecentEndTime() {
    return mostRecentEndTime;
  }

  @ApiModelProperty("Start Time of most recently recorded episode.")
  public Long getMostRecentStartTime() {
    return mostRecentStartTime;
  }

  @ApiModelProperty("Name")
  public String getName() {
    return name;
  }

  /**
   * The value is held as a String, so any arithmetic on the duration needs parsing by the caller.
   */
  @ApiModelProperty("Duration in minutes by which every recording within the series has to be extended beyond program's end time. Default value is 0.")
  public String getPostRollDuration() {
    return postRollDuration;
  }

  @ApiModelProperty("Client product name.")
  public String getProduct() {
    return product;
  }

  @ApiModelProperty("Profile ID associated with the recording entity.")
  public String getProfileId() {
    return profileId;
  }

  @ApiModelProperty(required = true, value = "Device from which recording request is being provided.")
  public List<String> getRecordingDevices() {
    return recordingDevices;
  }

  @ApiModelProperty("Epoch time representing start time of the recording.")
  public Long getRecordingStartTime() {
    return recordingStartTime;
  }

  @ApiModelProperty("")
  public String getRecordingStatus() {
    return recordingStatus;
  }

  @ApiModelProperty(required = true, value = "")
  public List<Recording> getRecordings() {
    return recordings;
  }

  @ApiModelProperty("Rowkey")
  public String getRowKey() {
    return rowKey;
  }

  @ApiModelProperty("Series ID corresponding to the Recording Entity.")
  public String getSeriesId() {
    return seriesId;
  }

  @ApiModelProperty("Epoch time representing start time of the program asscosiated with this recording.")
  public Long getStartTime() {
    return startTime;
  }

  @ApiModelProperty("String value representing the sub-title")
  public String getSubTitle() {
    return subTitle;
  }

  @ApiModelProperty(required = true, value = "")
  public List<String> getThumbnailFormats() {
    return thumbnailFormats;
  }

  @ApiModelProperty("String identifier to retrieve the program thumbnail, or null if no thumbnail is available")
  public String getThumbnailId() {
    return thumbnailId;
  }

  @ApiModelProperty("(Deprecated) Recording Type.")
  public String getType() {
    return type;
  }

  @ApiModelProperty("Server version of this API.")
  public String getVersion() {
    return version;
  }

  public SeriesRecording guideProvider(String guideProvider) {
    this.guideProvider = guideProvider;
    return this;
  }

  /**
   * Hashes the same fields that equals compares, so equal objects give equal hashes; because
   * changing any field or list element changes the hash, an instance must not be changed while it
   * sits as a HashMap key or HashSet element.
   */
  @Override
  public int hashCode() {
    return Objects.hash(id, name, subTitle, description, key, rowKey, createDateTime, lastModifiedDateTime, type, recordingStartTime, startTime, recordings, accountId, profileId, seriesId, recordingDevices, channelId, genreLists, carrier, product, version, guideProvider, recordingStatus, postRollDuration, mostRecentStartTime, mostRecentEndTime, allowRepeatRecording, expiryTime, thumbnailId, thumbnailFormats, categories, isSeriesAcrossAllChannels, clientDeviceId);
  }

  public SeriesRecording id(String id) {
    this.id = id;
    return this;
  }

  /**
   * Returns the boxed value, which may be null after deserialization; using it directly in an if
   * statement unboxes it and would then throw.
   */
  @ApiModelProperty("Indicates whether repeat episodes under series recordings are to recorded or not.")
  public Boolean isAllowRepeatRecording() {
    return allowRepeatRecording;
  }

  @ApiModelProperty("Indicates whether the current series recording is created as part of series across all channels or not.")
  public Boolean isIsSeriesAcrossAllChannels() {
    return isSeriesAcrossAllChannels;
  }

  public SeriesRecording isSeriesAcrossAllChannels(Boolean isSeriesAcrossAllChannels) {
    this.isSeriesAcrossAllChannels = isSeriesAcrossAllChannels;
    return this;
  }

  public SeriesRecording key(String key) {
    this.key = key;
    return this;
  }

  public SeriesRecording lastModifiedDateTime(Long lastModifiedDateTime) {
    this.lastModifiedDateTime = lastModifiedDateTime;
    return this;
  }

  public SeriesRecording mostRecentEndTime(Long mostRecentEndTime) {
    this.mostRecentEndTime = mostRecentEndTime;
    return this;
  }

  public SeriesRecording mostRecentStartTime(Long mostRecentStartTime) {
    this.mostRecentStartTime = mostRecentStartTime;
    return this;
  }

  public SeriesRecording name(String name) {
    this.name = name;
    return this;
  }

  public SeriesRecording postRollDuration(String postRollDuration) {
    this.postRollDuration = postRollDuration;
    return this;
  }

  public SeriesRecording product(String product) {
    this.product = product;
    return this;
  }

  public SeriesRecording profileId(String profileId) {
    this.profileId = profileId;
    return this;
  }

  public SeriesRecording recordingDevices(List<String> recordingDevices) {
    this.recordingDevices = recordingDevices;
    return this;
  }

  public SeriesRecording recordingStartTime(Long recordingStartTime) {
    this.recordingStartTime = recordingStartTime;
    return this;
  }

  public SeriesRecording recordingStatus(String recordingStatus) {
    this.recordingStatus = recordingStatus;
    return this;
  }

  /**
   * Replaces the whole list reference rather than copying the elements.
   */
  public SeriesRecording recordings(List<Recording> recordings) {
    this.recordings = recordings;
    return this;
  }

  public SeriesRecording rowKey(String rowKey) {
    this.rowKey = rowKey;
    return this;
  }

  public SeriesRecording seriesId(String seriesId) {
    this.seriesId = seriesId;
    return this;
  }


  /**
   * Plain setters write the same field as their fluent counterparts but return void, so callers
   * can use either form interchangeably.
   */
  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public void setAllowRepeatRecording(Boolean allowRepeatRecording) {
    this.allowRepeatRecording = allowRepeatRecording;
  }
  public void setCarrier(String carrier) {
    this.carrier = carrier;
  }


  public void setCategories(List<String> categories) {
    this.categories = categories;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public void setClientDeviceId(String clientDeviceId) {
    this.clientDeviceId = clientDeviceId;
  }

  public void setCreateDateTime(Long createDateTime) {
    this.createDateTime = createDateTime;
  }

  public void setDescription(String description) {
    this.description = description;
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

  public void setIsSeriesAcrossAllChannels(Boolean isSeriesAcrossAllChannels) {
    this.isSeriesAcrossAllChannels = isSeriesAcrossAllChannels;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setLastModifiedDateTime(Long lastModifiedDateTime) {
    this.lastModifiedDateTime = lastModifiedDateTime;
  }

  public void setMostRecentEndTime(Long mostRecentEndTime) {
    this.mostRecentEndTime = mostRecentEndTime;
  }

  public void setMostRecentStartTime(Long mostRecentStartTime) {
    this.mostRecentStartTime = mostRecentStartTime;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPostRollDuration(String postRollDuration) {
    this.postRollDuration = postRollDuration;
  }

  public void setProduct(String product) {
    this.product = product;
  }

  public void setProfileId(String profileId) {
    this.profileId = profileId;
  }

  public void setRecordingDevices(List<String> recordingDevices) {
    this.recordingDevices = recordingDevices;
  }

  public void setRecordingStartTime(Long recordingStartTime) {
    this.recordingStartTime = recordingStartTime;
  }

  public void setRecordingStatus(String recordingStatus) {
    this.recordingStatus = recordingStatus;
  }

  /**
   * Stores the given list reference as is; passing null leaves addRecordingsItem unusable until a
   * list is set again.
   */
  public void setRecordings(List<Recording> recordings) {
    this.recordings= recordings;
  }

  public void setRowKey(String rowKey) {
    this.rowKey = rowKey;
  }

  public void setSeriesId(String seriesId) {
    this.seriesId = seriesId;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  public void setThumbnailFormats(List<String> thumbnailFormats) {
    this.thumbnailFormats = thumbnailFormats;
  }

  public void setThumbnailId(String thumbnailId) {
    this.thumbnailId = thumbnailId;
  }


  public void setType(String type) {
    this.type = type;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public SeriesRecording startTime(Long startTime){
    this.startTime = startTime;
    return this;
  }

  public SeriesRecording subTitle(String subTitle) {
    this.subTitle = subTitle;
    return this;
  }

  public SeriesRecording thumbnailFormats(List<String> thumbnailFormats) {
    this.thumbnailFormats = thumbnailFormats;
    return this;
  }

  public SeriesRecording thumbnailId(String thumbnailId) {
    this.thumbnailId = thumbnailId;
    return this;
  }

  /**
   * Builds one line per field in declaration order, each label indented four spaces; for a new
   * object the id line reads "    id: " followed by a newline, because the default is an empty
   * string, while a null field prints "null".
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SeriesRecording {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    subTitle: ").append(toIndentedString(subTitle)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    key: ").append(toIndentedString(key)).append("\n");
    sb.append("    rowKey: ").append(toIndentedString(rowKey)).append("\n");
    sb.append("    createDateTime: ").append(toIndentedString(createDateTime)).append("\n");
    sb.append("    lastModifiedDateTime: ").append(toIndentedString(lastModifiedDateTime)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    recordingStartTime: ").append(toIndentedString(recordingStartTime)).append("\n");
    sb.append("    startTime: ").append(toIndentedString(startTime)).append("\n");
    // A list's own toString wraps its elements in brackets; toIndentedString then indents any
    // newlines inside an element's text so nested output stays aligned under the label.
    sb.append("    recordings: ").append(toIndentedString(recordings)).append("\n");
    sb.append("    accountId: ").append(toIndentedString(accountId)).append("\n");
    sb.append("    profileId: ").append(toIndentedString(profileId)).append("\n");
    sb.append("    seriesId: ").append(toIndentedString(seriesId)).append("\n");
    sb.append("    recordingDevices: ").append(toIndentedString(recordingDevices)).append("\n");
    sb.append("    channelId: ").append(toIndentedString(channelId)).append("\n");
    sb.append("    genreLists: ").append(toIndentedString(genreLists)).append("\n");
    sb.append("    carrier: ").append(toIndentedString(carrier)).append("\n");
    sb.append("    product: ").append(toIndentedString(product)).append("\n");
    sb.append("    version: ").append(toIndentedString(version)).append("\n");
    sb.append("    guideProvider: ").append(toIndentedString(guideProvider)).append("\n");
    sb.append("    recordingStatus: ").append(toIndentedString(recordingStatus)).append("\n");
    sb.append("    postRollDuration: ").append(toIndentedString(postRollDuration)).append("\n");
    sb.append("    mostRecentStartTime: ").append(toIndentedString(mostRecentStartTime)).append("\n");
    sb.append("    mostRecentEndTime: ").append(toIndentedString(mostRecentEndTime)).append("\n");
    sb.append("    allowRepeatRecording: ").append(toIndentedString(allowRepeatRecording)).append("\n");
    sb.append("    expiryTime: ").append(toIndentedString(expiryTime)).append("\n");
    sb.append("    thumbnailId: ").append(toIndentedString(thumbnailId)).append("\n");
    sb.append("    thumbnailFormats: ").append(toIndentedString(thumbnailFormats)).append("\n");
    sb.append("    categories: ").append(toIndentedString(categories)).append("\n");
    sb.append("    isSeriesAcrossAllChannels: ").append(toIndentedString(isSeriesAcrossAllChannels)).append("\n");
    sb.append("    clientDeviceId: ").append(toIndentedString(clientDeviceId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // The null check lets a field cleared by a setter or by JSON null print as "null" instead of
    // throwing.
    if (o == null) {
      return "null";
    }
    // For example, "a\nb" becomes "a\n    b", so the second line of a nested value starts four
    // spaces further in.
    return o.toString().replace("\n", "\n    ");
  }

  public SeriesRecording type(String type) {
    this.type = type;
    return this;
  }

  public SeriesRecording version(String version) {
    this.version = version;
    return this;
  }


	/**
	 * Zero marks the written contents as holding no special objects such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Each writeValue call stores a type tag before the value, so nulls, boxed numbers and
		// lists come back with their kind; position in this sequence is the only thing that ties a
		// value to its field on the read side.
		out.writeValue(id);
		  out.writeValue(name);
		  out.writeValue(subTitle);
		  out.writeValue(description);
		  out.writeValue(key);
		  out.writeValue(rowKey);
		  out.writeValue(createDateTime);
		  out.writeValue(lastModifiedDateTime);
		  out.writeValue(type);
		  out.writeValue(recordingStartTime);
		  out.writeValue(startTime);
		  // The recordings list is written as a tagged list whose elements are each written by
		  // writeValue according to their own type.
		  out.writeValue(recordings);
		  out.writeValue(accountId);
		  out.writeValue(profileId);
		  out.writeValue(seriesId);
		  out.writeValue(recordingDevices);
		  out.writeValue(channelId);
		  out.writeValue(genreLists);
		  out.writeValue(carrier);
		  out.writeValue(product);
		  out.writeValue(version);
		  out.writeValue(guideProvider);
		  out.writeValue(recordingStatus);
		  out.writeValue(postRollDuration);
		  out.writeValue(mostRecentStartTime);
		  out.writeValue(mostRecentEndTime);
		  out.writeValue(allowRepeatRecording);
		  out.writeValue(expiryTime);
		  out.writeValue(thumbnailId);
		  out.writeValue(thumbnailFormats);
		  out.writeValue(categories);
		  out.writeValue(isSeriesAcrossAllChannels);
		  out.writeValue(clientDeviceId);
	}

  /**
   * Reads values back in exactly the order writeToParcel wrote them; adding, removing or
   * reordering a field on only one side shifts every later value, which then lands in the wrong
   * field or fails its cast with a ClassCastException.
   */
  public SeriesRecording (Parcel in) {
    // A null class loader is enough for String, Long, Boolean and lists of strings, which Parcel
    // handles as built-in types.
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
    // The Recording class loader lets readValue load the element class named in the parcel; the
    // cast to List<Recording> is unchecked, so element types are not verified at this point.
    recordings = (List<Recording>) in.readValue(Recording.class.getClassLoader());
    accountId = (String) in.readValue(null);
    profileId = (String) in.readValue(null);
    seriesId = (String) in.readValue(null);
    // readValue builds a new list from the parcel, so the rebuilt object does not share list
    // instances with the one that was written.
    recordingDevices = (List<String>) in.readValue(null);
    channelId = (String) in.readValue(null);
    genreLists = (List<String>) in.readValue(null);
    carrier = (String) in.readValue(null);
    product = (String) in.readValue(null);
    version = (String) in.readValue(null);
    guideProvider = (String) in.readValue(null);
    recordingStatus = (String) in.readValue(null);
    postRollDuration = (String) in.readValue(null);
    mostRecentStartTime = (Long) in.readValue(null);
    mostRecentEndTime = (Long) in.readValue(null);
    // Flags read back as boxed Boolean values; a flag written as null returns as null, not as the
    // false default.
    allowRepeatRecording = (Boolean) in.readValue(null);
    expiryTime = (Long) in.readValue(null);
    thumbnailId = (String) in.readValue(null);
    thumbnailFormats = (List<String>) in.readValue(null);
    categories = (List<String>) in.readValue(null);
    isSeriesAcrossAllChannels = (Boolean) in.readValue(null);
    // This must stay the last read, since clientDeviceId is the last value writeToParcel writes.
    clientDeviceId = (String) in.readValue(null);
  }


  /**
   * Android looks up this public static CREATOR field by reflection to rebuild instances;
   * createFromParcel hands the parcel to the Parcel constructor.
   */
  public static final Parcelable.Creator<SeriesRecording> CREATOR = new Parcelable.Creator<SeriesRecording>() {
    @Override
    public SeriesRecording createFromParcel(Parcel in) {
      return new SeriesRecording(in);
    }

    @Override
    public SeriesRecording[] newArray(int size) {
      // Returns an array of the requested size with every slot null, for the framework to fill
      // when it unparcels arrays of this type.
      return new SeriesRecording[size];
    }
  };
}
