/*
 * Models a reference to one item: its ref id and type, provider, channel, timing, viewing flags,
 * licence and option lists, and a list of media artifacts. Gson binds it from snake_case JSON
 * keys, and Android passes it between components as a Parcelable. Every field has a non-null
 * default, but setters, fluent methods and Parcel reading can all store null. equals, hashCode,
 * toString, the Parcel constructor and writeToParcel each cover the same 19 fields. The
 * constructor must read in exactly the write order, so a new field has to be added to all five
 * together.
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

@ApiModel(description = "Hinted Asset Ref")
public class HintedAssetRef implements Parcelable {

  /**
   * These defaults survive only when the JSON omits the key, because Gson creates the object
   * through the no-arg constructor and so runs the initializers.
   */
  @SerializedName("runtime")
  public String runtime = "";

  @SerializedName("child_protection_rating")
  public String childProtectionRating = "";

  @SerializedName("media_class")
  public String mediaClass = "";

  /**
   * The JSON key is singular while the field is plural. Only the SerializedName value links them,
   * so renaming the field leaves the wire format unchanged.
   */
  @SerializedName("ovd_viewing_license")
  public List<String> ovdViewingLicenses = new ArrayList<String>();

  @SerializedName("ovd_viewing_options")
  public List<String> ovdViewingOptions = new ArrayList<String>();

  @SerializedName("provider_id")
  public String providerId = "";

  @SerializedName("ref_id")
  public String refId = "";

  @SerializedName("ref_type")
  public String refType = "";

  /**
   * A boxed Long defaulting to 0L. It can become null through the setter, the fluent method or a
   * Parcel read, and unboxing a null into a long throws NullPointerException.
   */
  @SerializedName("start_time")
  public Long startTime = 0L;

  @SerializedName("end_time")
  public Long endTime = 0L;

  @SerializedName("channel_id")
  public String channelId = "";

  /**
   * The JSON key keeps the "is_" prefix but the field drops it. The accessors add it back as
   * isIsRecordingEnabled and setIsRecordingEnabled, and toString labels it isRecordingEnabled.
   */
  @SerializedName("is_recording_enabled")
  public Boolean recordingEnabled = false;

  @SerializedName("is_catchup_enabled")
  public Boolean catchupEnabled = false;

  @SerializedName("is_startover_enabled")
  public Boolean startoverEnabled = false;

  @SerializedName("provider_name")
  public String providerName = "";

  @SerializedName("provider_networks")
  public List<String> providerNetworks = new ArrayList<String>();

  /**
   * The JSON key "media" maps to the plural medias. The elements are MediaArtifact objects, which
   * is why the Parcel read for this field passes that class's loader.
   */
  @SerializedName("media")
  public List<MediaArtifact> medias = new ArrayList<MediaArtifact>();

  @SerializedName("max_source_resolution")
  public String maxSourceResolution = "";

  @SerializedName("media_aspect_ratio")
  public String mediaAspectRatio = "";

  /**
   * Gson and callers start from here; all defaults come from the field initializers.
   */
  public HintedAssetRef() {
  }

  /**
   * Renders one field for toString: null becomes the text "null", and every newline gets four
   * spaces after it. For a nested value printing "class X {\n    a: 1\n}", the result is "class X
   * {\n        a: 1\n    }", one level deeper inside this block.
   */
  private String indentValue(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

   /**
   * String identifier that represents program runtime
   * @return runtime
  **/
  @ApiModelProperty(value = "String identifier that represents program runtime")
  public String getRuntime() {
    return runtime;
  }

  /**
   * String identifier that represents child protection rating
   * @return childProtectionRating
  **/
  @ApiModelProperty(value = "String identifier that represents child protection rating")
  public String getChildProtectionRating() {
    return childProtectionRating;
  }

  /**
   * One of dailymotion, external, ott, tv, tve, vevo and vod. Identifier to further classify the ref_type of the item
   * @return mediaClass
  **/
  @ApiModelProperty(required = true, value = "One of dailymotion, external, ott, tv, tve, vevo and vod. Identifier to further classify the ref_type of the item")
  public String getMediaClass() {
    // The required flag on the annotation is Swagger metadata only; nothing in this class rejects
    // an empty or null mediaClass.
    return mediaClass;
  }

  /**
   * An array of types of ovd/tve vods. Either subscription vod (svod) or transactional vod (tvod) or both.
   * @return ovdViewingLicenses
  **/
  @ApiModelProperty(required = true, value = "An array of types of ovd/tve vods. Either subscription vod (svod) or transactional vod (tvod) or both.")
  public List<String> getOvdViewingLicenses() {
    return ovdViewingLicenses;
  }

  /**
   * An array of viewing options of ovd/tve vods. Details include type (purchase, rental or subscription), price, currency and quality.
   * @return ovdViewingOptions
  **/
  @ApiModelProperty(required = true, value = "An array of viewing options of ovd/tve vods. Details include type (purchase, rental or subscription), price, currency and quality.")
  public List<String> getOvdViewingOptions() {
    return ovdViewingOptions;
  }

  /**
   * Provider Id
   * @return providerId
  **/
  @ApiModelProperty(value = "Provider Id")
  public String getProviderId() {
    return providerId;
  }

  /**
   * Identifier of the item.
   * @return refId
  **/
  @ApiModelProperty(value = "Identifier of the item.")
  public String getRefId() {
    return refId;
  }

  /**
   * One of program, vod, series, channel and shared_ref. Identifier of the type of the item returned in the search.
   * @return refType
  **/
  @ApiModelProperty(value = "One of program, vod, series, channel and shared_ref. Identifier of the type of the item returned in the search.")
  public String getRefType() {
    return refType;
  }

  /**
   * The program's start time in UTC (aka GMT), since epoch (January 1, 1970)
   * @return startTime
  **/
  @ApiModelProperty(value = "The program's start time in UTC (aka GMT), since epoch (January 1, 1970)")
  public Long getStartTime() {
    return startTime;
  }

  /**
   * The program's end time in UTC (aka GMT), since epoch (January 1, 1970)
   * @return endTime
  **/
  @ApiModelProperty(value = "The program's end time in UTC (aka GMT), since epoch (January 1, 1970)")
  public Long getEndTime() {
    return endTime;
  }

  /**
   * String identifier that represents a channel
   * @return channelId
  **/
  @ApiModelProperty(value = "String identifier that represents a channel")
  public String getChannelId() {
    return channelId;
  }

  /**
   * flag indicating if recording is enabled
   * @return recordingEnabled
  **/
  @ApiModelProperty(value = "flag indicating if recording is enabled")
  public Boolean isIsRecordingEnabled() {
    // Returns the boxed value as stored, which may be null. Unboxing it directly in a condition
    // would then throw NullPointerException.
    return recordingEnabled;
  }

  /**
   * flag for catchup enabled
   * @return catchupEnabled
  **/
  @ApiModelProperty(value = "flag for catchup enabled")
  public Boolean isIsCatchupEnabled() {
    return catchupEnabled;
  }

  /**
   * flag for startover enabled
   * @return startoverEnabled
  **/
  @ApiModelProperty(value = "flag for startover enabled")
  public Boolean isIsStartoverEnabled() {
    return startoverEnabled;
  }

  /**
   * Provider Name
   * @return providerName
  **/
  @ApiModelProperty(value = "Provider Name")
  public String getProviderName() {
    return providerName;
  }

  /**
   * An array of provider networks.
   * @return providerNetworks
  **/
  @ApiModelProperty(required = true, value = "An array of provider networks.")
  public List<String> getProviderNetworks() {
    return providerNetworks;
  }

  /**
   * Artifact
   * @return medias
  **/
  @ApiModelProperty(required = true, value = "Artifact")
  public List<MediaArtifact> getMedias() {
    return medias;
  }

  /**
   * Resolution of the VOD clip (eg. HD, SD)
   * @return maxSourceResolution
  **/
  @ApiModelProperty(value = "Resolution of the VOD clip (eg. HD, SD)")
  public String getMaxSourceResolution() {
    return maxSourceResolution;
  }

  /**
   * Resolution of the artifact
   * @return mediaAspectRatio
  **/
  @ApiModelProperty(value = "Resolution of the artifact")
  public String getMediaAspectRatio() {
    return mediaAspectRatio;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The exact class match means a subclass instance never equals a plain HintedAssetRef, which
    // keeps equals symmetric.
    if (o == null || HintedAssetRef.class != o.getClass()) {
      return false;
    }
    HintedAssetRef hintedAssetRef = (HintedAssetRef) o;
    // Compares field by field with null-safe Objects.equals. Lists match only with equal elements
    // in the same order, and the medias comparison uses MediaArtifact's own equals. Boxed Long and
    // Boolean compare by value, so two separately boxed 5L values are equal.
    return Objects.equals(this.runtime, hintedAssetRef.runtime) &&
        Objects.equals(this.childProtectionRating, hintedAssetRef.childProtectionRating) &&
        Objects.equals(this.mediaClass, hintedAssetRef.mediaClass) &&
        Objects.equals(this.ovdViewingLicenses, hintedAssetRef.ovdViewingLicenses) &&
        Objects.equals(this.ovdViewingOptions, hintedAssetRef.ovdViewingOptions) &&
        Objects.equals(this.providerId, hintedAssetRef.providerId) &&
        Objects.equals(this.refId, hintedAssetRef.refId) &&
        Objects.equals(this.refType, hintedAssetRef.refType) &&
        Objects.equals(this.startTime, hintedAssetRef.startTime) &&
        Objects.equals(this.endTime, hintedAssetRef.endTime) &&
        Objects.equals(this.channelId, hintedAssetRef.channelId) &&
        Objects.equals(this.recordingEnabled, hintedAssetRef.recordingEnabled) &&
        Objects.equals(this.catchupEnabled, hintedAssetRef.catchupEnabled) &&
        Objects.equals(this.startoverEnabled, hintedAssetRef.startoverEnabled) &&
        Objects.equals(this.providerName, hintedAssetRef.providerName) &&
        Objects.equals(this.providerNetworks, hintedAssetRef.providerNetworks) &&
        Objects.equals(this.medias, hintedAssetRef.medias) &&
        Objects.equals(this.maxSourceResolution, hintedAssetRef.maxSourceResolution) &&
        Objects.equals(this.mediaAspectRatio, hintedAssetRef.mediaAspectRatio);
  }

  @Override
  public int hashCode() {
    // Hashes the same 19 fields that equals compares, so equal objects get equal hashes. Mutating
    // a list field after storing the object in a HashSet or as a HashMap key changes its hash, and
    // lookups will no longer find it.
    return Objects.hash(runtime, childProtectionRating, mediaClass, ovdViewingLicenses, ovdViewingOptions, providerId, refId, refType, startTime, endTime, channelId, recordingEnabled, catchupEnabled, startoverEnabled, providerName, providerNetworks, medias, maxSourceResolution, mediaAspectRatio);
  }

  /**
   * Fluent form: assigns and returns this, so one expression can build an object, as in new
   * HintedAssetRef().refId("r1").refType("program"). setRuntime performs the same assignment with
   * no return value.
   */
  public HintedAssetRef runtime(String runtime) {
    this.runtime = runtime;
    return this;
  }

  public void setRuntime(String runtime) {
    this.runtime = runtime;
  }

  public HintedAssetRef childProtectionRating(String childProtectionRating) {
    this.childProtectionRating = childProtectionRating;
    return this;
  }

  public void setChildProtectionRating(String childProtectionRating) {
    this.childProtectionRating = childProtectionRating;
  }

  public HintedAssetRef mediaClass(String mediaClass) {
    this.mediaClass = mediaClass;
    return this;
  }

  public void setMediaClass(String mediaClass) {
    this.mediaClass = mediaClass;
  }

  /**
   * Keeps the given list by reference without copying, so the caller and this object share one
   * list from here on.
   */
  public HintedAssetRef ovdViewingLicenses(List<String> ovdViewingLicenses) {
    this.ovdViewingLicenses = ovdViewingLicenses;
    return this;
  }

  /**
   * Appends to the current list and requires it to be non-null; after a null was stored, add
   * throws NullPointerException. If the list came in through ovdViewingLicenses(...), the caller's
   * list grows too.
   */
  public HintedAssetRef addOvdViewingLicensesItem(String ovdViewingLicensesItem) {
    this.ovdViewingLicenses.add(ovdViewingLicensesItem);
    return this;
  }

  public void setOvdViewingLicenses(List<String> ovdViewingLicenses) {
    this.ovdViewingLicenses = ovdViewingLicenses;
  }

  public HintedAssetRef ovdViewingOptions(List<String> ovdViewingOptions) {
    this.ovdViewingOptions = ovdViewingOptions;
    return this;
  }

  public HintedAssetRef addOvdViewingOptionsItem(String ovdViewingOptionsItem) {
    this.ovdViewingOptions.add(ovdViewingOptionsItem);
    return this;
  }

  public void setOvdViewingOptions(List<String> ovdViewingOptions) {
    this.ovdViewingOptions = ovdViewingOptions;
  }

  public HintedAssetRef providerId(String providerId) {
    this.providerId = providerId;
    return this;
  }

  public void setProviderId(String providerId) {
    this.providerId = providerId;
  }

  public HintedAssetRef refId(String refId) {
    this.refId = refId;
    return this;
  }

  public void setRefId(String refId) {
    this.refId = refId;
  }

  public HintedAssetRef refType(String refType) {
    this.refType = refType;
    return this;
  }

  public void setRefType(String refType) {
    this.refType = refType;
  }

  public HintedAssetRef startTime(Long startTime) {
    this.startTime = startTime;
    return this;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  public HintedAssetRef endTime(Long endTime) {
    this.endTime = endTime;
    return this;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  public HintedAssetRef channelId(String channelId) {
    this.channelId = channelId;
    return this;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  /**
   * Named after the JSON key rather than the field. A null argument is accepted and stored,
   * replacing the false default.
   */
  public HintedAssetRef isRecordingEnabled(Boolean recordingEnabled) {
    this.recordingEnabled = recordingEnabled;
    return this;
  }

  public void setIsRecordingEnabled(Boolean recordingEnabled) {
    this.recordingEnabled = recordingEnabled;
  }

  public HintedAssetRef isCatchupEnabled(Boolean catchupEnabled) {
    this.catchupEnabled = catchupEnabled;
    return this;
  }

  public void setIsCatchupEnabled(Boolean catchupEnabled) {
    this.catchupEnabled = catchupEnabled;
  }

  public HintedAssetRef isStartoverEnabled(Boolean startoverEnabled) {
    this.startoverEnabled = startoverEnabled;
    return this;
  }

  public void setIsStartoverEnabled(Boolean startoverEnabled) {
    this.startoverEnabled = startoverEnabled;
  }

  public HintedAssetRef providerName(String providerName) {
    this.providerName = providerName;
    return this;
  }

  public void setProviderName(String providerName) {
    this.providerName = providerName;
  }

  public HintedAssetRef providerNetworks(List<String> providerNetworks) {
    this.providerNetworks = providerNetworks;
    return this;
  }

  public HintedAssetRef addProviderNetworksItem(String providerNetworksItem) {
    this.providerNetworks.add(providerNetworksItem);
    return this;
  }

  public void setProviderNetworks(List<String> providerNetworks) {
    this.providerNetworks = providerNetworks;
  }

  public HintedAssetRef medias(List<MediaArtifact> medias) {
    this.medias = medias;
    return this;
  }

  /**
   * Adds to whichever list medias currently refers to. A list handed in through medias(...) or
   * setMedias is the one that changes, and a null list makes this throw.
   */
  public HintedAssetRef addMediasItem(MediaArtifact mediasItem) {
    this.medias.add(mediasItem);
    return this;
  }

  public void setMedias(List<MediaArtifact> medias) {
    this.medias = medias;
  }

  public HintedAssetRef maxSourceResolution(String maxSourceResolution) {
    this.maxSourceResolution = maxSourceResolution;
    return this;
  }

  public void setMaxSourceResolution(String maxSourceResolution) {
    this.maxSourceResolution = maxSourceResolution;
  }

  public HintedAssetRef mediaAspectRatio(String mediaAspectRatio) {
    this.mediaAspectRatio = mediaAspectRatio;
    return this;
  }

  public void setMediaAspectRatio(String mediaAspectRatio) {
    this.mediaAspectRatio = mediaAspectRatio;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Begins with the class name. Each following line carries a four-space-indented label and ends
    // with a newline, and the closing brace stands on its own line.
    sb.append("class HintedAssetRef {\n");

    sb.append("    runtime: ").append(indentValue(runtime)).append("\n");
    sb.append("    childProtectionRating: ").append(indentValue(childProtectionRating)).append("\n");
    sb.append("    mediaClass: ").append(indentValue(mediaClass)).append("\n");
    sb.append("    ovdViewingLicenses: ").append(indentValue(ovdViewingLicenses)).append("\n");
    sb.append("    ovdViewingOptions: ").append(indentValue(ovdViewingOptions)).append("\n");
    sb.append("    providerId: ").append(indentValue(providerId)).append("\n");
    sb.append("    refId: ").append(indentValue(refId)).append("\n");
    sb.append("    refType: ").append(indentValue(refType)).append("\n");
    sb.append("    startTime: ").append(indentValue(startTime)).append("\n");
    sb.append("    endTime: ").append(indentValue(endTime)).append("\n");
    sb.append("    channelId: ").append(indentValue(channelId)).append("\n");
    // The three flags are printed under their "is" names, matching the accessors rather than the
    // field names.
    sb.append("    isRecordingEnabled: ").append(indentValue(recordingEnabled)).append("\n");
    sb.append("    isCatchupEnabled: ").append(indentValue(catchupEnabled)).append("\n");
    sb.append("    isStartoverEnabled: ").append(indentValue(startoverEnabled)).append("\n");
    sb.append("    providerName: ").append(indentValue(providerName)).append("\n");
    sb.append("    providerNetworks: ").append(indentValue(providerNetworks)).append("\n");
    sb.append("    medias: ").append(indentValue(medias)).append("\n");
    sb.append("    maxSourceResolution: ").append(indentValue(maxSourceResolution)).append("\n");
    sb.append("    mediaAspectRatio: ").append(indentValue(mediaAspectRatio)).append("\n");
    sb.append("}");
    return sb.toString();
  }


  /**
   * Each readValue consumes the next typed entry, so this order must match writeToParcel. One read
   * out of place shifts every later field and usually fails with ClassCastException. The
   * initializers run first but are overwritten here, so a field written as null comes back null
   * rather than as its default.
   */
  public HintedAssetRef(Parcel in) {
    runtime = (String) in.readValue(null);;
    childProtectionRating = (String) in.readValue(null);;
    mediaClass = (String) in.readValue(null);;
    // The Parcel rebuilds a list of the written strings. The cast is unchecked, so element types
    // are not verified on this line.
    ovdViewingLicenses = (List<String>) in.readValue(null);
    ovdViewingOptions = (List<String>) in.readValue(null);
    providerId = (String) in.readValue(null);;
    refId = (String) in.readValue(null);;
    refType = (String) in.readValue(null);;
    // writeValue stores Long and Boolean boxed along with their type, and readValue returns them
    // boxed; a null written is read back as null.
    startTime = (Long) in.readValue(null);
    endTime = (Long) in.readValue(null);
    channelId = (String) in.readValue(null);;
    recordingEnabled = (Boolean) in.readValue(null);
    catchupEnabled = (Boolean) in.readValue(null);
    startoverEnabled = (Boolean) in.readValue(null);
    providerName = (String) in.readValue(null);;
    providerNetworks = (List<String>) in.readValue(null);
    // MediaArtifact's class loader is passed so the Parcel can resolve the element class when
    // rebuilding this list. The other reads hold only strings, string lists, longs and booleans,
    // and pass null for the default loader.
    medias = (List<MediaArtifact>) in.readValue(MediaArtifact.class.getClassLoader());;
    maxSourceResolution = (String) in.readValue(null);;
    mediaAspectRatio = (String) in.readValue(null);;
  }

  /**
   * writeValue tags each value with its type before the data, which lets the Parcel constructor
   * use readValue with casts. The sequence of writes is the wire order the constructor depends on.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(runtime);
    dest.writeValue(childProtectionRating);
    dest.writeValue(mediaClass);
    dest.writeValue(ovdViewingLicenses);
    dest.writeValue(ovdViewingOptions);
    dest.writeValue(providerId);
    dest.writeValue(refId);
    dest.writeValue(refType);
    dest.writeValue(startTime);
    dest.writeValue(endTime);
    dest.writeValue(channelId);
    dest.writeValue(recordingEnabled);
    dest.writeValue(catchupEnabled);
    dest.writeValue(startoverEnabled);
    dest.writeValue(providerName);
    dest.writeValue(providerNetworks);
    // Writing the list makes the Parcel write each element in turn. writeValue throws at runtime
    // if an element's type is one Parcel cannot write.
    dest.writeValue(medias);
    dest.writeValue(maxSourceResolution);
    dest.writeValue(mediaAspectRatio);
  }

  /**
   * Zero reports that the written contents include no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android looks up this static field by name to recreate instances; createFromParcel hands the
   * Parcel to the constructor above.
   */
  public static final Parcelable.Creator<HintedAssetRef> CREATOR = new Parcelable.Creator<HintedAssetRef>() {
    @Override
    public HintedAssetRef createFromParcel(Parcel in) {
      return new HintedAssetRef(in);
    }

    @Override
    public HintedAssetRef[] newArray(int size) {
      // Returns an array of the requested size filled with nulls, for use when a Parcel reads an
      // array of this type.
      return new HintedAssetRef[size];
    }
  };
}
