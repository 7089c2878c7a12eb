/*
 * Holds one channel's catalogue data as a mutable bean. Gson fills it from JSON by the key in each
 * @SerializedName, and Android can pass it between components because it is Parcelable. Every
 * field starts as an empty string, zero, false or an empty ArrayList, so an instance built with
 * the no-argument constructor holds no nulls until a caller or a parcel supplies one. Each
 * property has a fluent method that assigns and returns this, a getter and a setter, and each list
 * property also has an add…Item method that appends to the current list. equals, hashCode and
 * toString each cover all 59 fields, and writeToParcel and the Parcel constructor move the same 59
 * values in one fixed order that both must keep.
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
 * Channel Entity
 */
@ApiModel(description = "Channel Entity.")

public class Channel implements Parcelable {

    /**
     * ID of the object
     */
    @SerializedName("id")
    public String id = "";

    /**
     * Read and written by Gson under the JSON key name. When the object is built through the
     * no-argument constructor and the key is absent from the JSON, the empty-string default stays
     * in place.
     */
    @SerializedName("name")
    public String name = "";

    /**
     * The JSON key is sub_title while the field is subTitle. Renaming the Java field leaves the
     * wire format alone, but changing the annotation changes which key is read and written.
     */
    @SerializedName("sub_title")
    public String subTitle = "";

    /**
     * The JSON key matches the field name. The value is used only by the accessors, equals,
     * hashCode, toString and the parcel code below.
     */
    @SerializedName("description")
    public String description = "";

    /**
     * Mapped from the JSON key key. It is the fifth value written to and read from a parcel, so
     * its position there must not move.
     */
    @SerializedName("key")
    public String key = "";

    /**
     * The JSON key is rowKey in camel case, unlike the snake_case keys on most other fields, so
     * incoming JSON must spell it exactly that way for Gson to match it.
     */
    @SerializedName("rowKey")
    public String rowKey = "";

    /**
     * (long) 0.0 casts the double literal 0.0 to the long 0, which is then boxed to a Long, so the
     * default is 0L rather than null. The same cast is used for every Long field in this class.
     */
    @SerializedName("createDateTime")
    public Long createDateTime = (long) 0.0;

    /**
     * Defaults to 0L like createDateTime. As a boxed Long it can still become null through the
     * setter or through a parcel that carried null, so code that unboxes it must allow for that.
     */
    @SerializedName("lastModifiedDateTime")
    public Long lastModifiedDateTime = (long) 0.0;

    /**
     * A plain string with no set of allowed values enforced here; any text, including null, is
     * accepted and stored.
     */
    @SerializedName("type")
    public String type = "";

    /**
     * Starts as an empty ArrayList so addOffersItem can append without a null check. Replacing it
     * through offers() or setOffers() stores the caller's list reference itself, so later changes
     * to that list show up in this object.
     */
    @SerializedName("offers")
    public List<Offer> offers = new ArrayList<Offer>();

    /**
     * The JSON key is title_lang. The value is stored as a free string, and nothing in this class
     * checks its format.
     */
    @SerializedName("title_lang")
    public String titleLang = "";

    /**
     * The JSON key is description_lang. Nothing in this class ties it to the description field
     * beyond the name.
     */
    @SerializedName("description_lang")
    public String descriptionLang = "";

    /**
     * A String of Dai Artifact Type
     */
    @SerializedName("dai_artifact_type")
    public String daiArtifactType = "";

    /**
     * Audio language
     */
    @SerializedName("audio_lang")
    public String audioLang = "";

    /**
     * An array of SKU IDs.
     */
    @SerializedName("sku_ids")
    public List<String> skuIds = new ArrayList<String>();

    /**
     * Content policy id associated with the VoD for the requested VID
     */
    @SerializedName("content_policy_ids")
    public List<String> contentPolicyIds = new ArrayList<String>();

    /**
     * DRM rights associated with the VoD for the requested VID.
     */
    @SerializedName("drm_rights")
    public List<String> drmRights = new ArrayList<String>();

    /**
     * String identifier to retrieve the associated thumbnail, or null if no
     * thumbnail is available
     */
    @SerializedName("thumbnail_id")
    public String thumbnailId = "";

    /**
     * tv, vod, radio, aod
     */
    @SerializedName("media_class")
    public String mediaClass = "";

    /**
     * MediaId of the inventory item
     */
    @SerializedName("media_id")
    public String mediaId = "";

    /**
     * Aspect ratio of the VOD clip
     */
    @SerializedName("media_aspect_ratio")
    public String mediaAspectRatio = "";

    /**
     * Array of genres.
     */
    @SerializedName("genre_list")
    public List<String> genreLists = new ArrayList<String>();

    /**
     * Array of supported formats for the thumbnail resource.
     */
    @SerializedName("thumbnail_formats")
    public List<String> thumbnailFormats = new ArrayList<String>();

    /**
     * Station identifier in the External system, like TMS
     */
    @SerializedName("vendor_station_id")
    public String vendorStationId = "";

    /**
     * Flag indicating if location check logic needs to be executed.
     */
    @SerializedName("is_location_chk_reqd")
    public Boolean isLocationChkReqd = false;

    /**
     * Network of the inventory item
     */
    @SerializedName("network")
    public String network = "";

    /**
     * An array of provider networks.
     */
    @SerializedName("provider_networks")
    public List<String> providerNetworks = new ArrayList<String>();

    /**
     * Media_id to be used if the location check logic succeeds.   (not available from platform 5,8,0)
     */
    @SerializedName("event_media_id")
    public String eventMediaId = "";

    /**
     * External Asset Id
     */
    @SerializedName("external_asset_id")
    public String externalAssetId = "";

    /**
     * Array of audio languages for program
     */
    @SerializedName("audio_languages_list")
    public List<String> audioLanguagesLists = new ArrayList<String>();

    /**
     * List of keywords
     */
    @SerializedName("keyword_list")
    public List<String> keywordLists = new ArrayList<String>();

    /**
     * Rating
     */
    @SerializedName("rating")
    public String rating = "";

    /**
     * The FSK rating for the content. This is equal to the minimum_age value prefixed with &quot;FSK &quot;. For example, a content
     * with a minimum_age value of 6 would have a child_protection_rating value of &quot;FSK_6&quot;.
     */
    @SerializedName("child_protection_rating")
    public String childProtectionRating = "";

    /**
     * Gets or Sets criticRatings
     */
    @SerializedName("critic_rating")
    public List<KeyToIntegerValueMapping> criticRatings = new ArrayList<KeyToIntegerValueMapping>();

    /**
     * Gets or Sets audienceRatings
     */
    @SerializedName("audience_rating")
    public List<KeyToIntegerValueMapping> audienceRatings = new ArrayList<KeyToIntegerValueMapping>();

    /**
     * Category of the content. tv, movies, sports, news for example
     */
    @SerializedName("category")
    public List<String> categories = new ArrayList<String>();

    /**
     * Elements are Image objects. When parcelled, this list is read back with Image's class loader
     * so its elements can be rebuilt.
     */
    @SerializedName("images")
    public List<Image> images = new ArrayList<Image>();

    /**
     * The JSON key is media, singular, while the field and its accessors use the plural medias.
     */
    @SerializedName("media")
    public List<MediaArtifact> medias = new ArrayList<MediaArtifact>();

    /**
     * The JSON key is the singular extended_metadata_attribute, yet it maps onto a list, so the
     * JSON is expected to hold an array under that key.
     */
    @SerializedName("extended_metadata_attribute")
    public List<ExtendedMetadataAttribute> extendedMetadataAttributes = new ArrayList<ExtendedMetadataAttribute>();

    /**
     * The JSON key is external_url. The value is kept as a raw string and is never parsed or
     * checked here.
     */
    @SerializedName("external_url")
    public String externalUrl = "";

    /**
     * A boxed Boolean defaulting to false. A setter or a parcel can bring in null, so callers that
     * unbox it in a condition must handle that case.
     */
    @SerializedName("is_catchup_enabled")
    public Boolean isCatchupEnabled = false;

    /**
     * The catchup window length, defaulting to 0L. Nothing here links it to isCatchupEnabled, so
     * either one can be set without the other.
     */
    @SerializedName("catchup_duration")
    public Long catchupDuration = (long) 0.0;

    /**
     * Defaults to false. The value is independent of the timeshift and catchup settings; no code
     * here cross-checks them.
     */
    @SerializedName("is_startover_enabled")
    public Boolean isStartoverEnabled = false;

    /**
     * Defaults to false. It pairs with timeshiftDuration only by name; no validation ties the two
     * together.
     */
    @SerializedName("is_timeshift_enabled")
    public Boolean isTimeshiftEnabled = false;

    /**
     * Defaults to 0L. A negative value or a value larger than any real window is stored unchanged.
     */
    @SerializedName("timeshift_duration")
    public Long timeshiftDuration = (long) 0.0;

    /**
     * Read from the JSON key is_out_of_home_playback_enabled and defaults to false.
     */
    @SerializedName("is_out_of_home_playback_enabled")
    public Boolean isOutOfHomePlaybackEnabled = false;

    /**
     * Defaults to false. recordingCopyMethod, deleteRecordingsAfter and
     * isDeleteRecordingsOnCancelSubscription are separate fields that are not checked against this
     * flag.
     */
    @SerializedName("is_recording_enabled")
    public Boolean isRecordingEnabled = false;

    /**
     * Read from created_by as plain text and defaults to an empty string.
     */
    @SerializedName("created_by")
    public String createdBy = "";

    /**
     * Defaults to false. Its getter follows this class's isIs/isHas naming, returning a Boolean
     * rather than a primitive.
     */
    @SerializedName("has_program_data")
    public Boolean hasProgramData = false;

    /**
     * The JSON key is channel_call_sign. The string is stored as given, with no trimming or case
     * change.
     */
    @SerializedName("channel_call_sign")
    public String channelCallSign = "";

    /**
     * Defaults to 0L. It is a boxed Long, so comparisons should use equals or unbox after a null
     * check, not ==.
     */
    @SerializedName("tuner_position")
    public Long tunerPosition = (long) 0.0;

    /**
     * List of formats
     */
    @SerializedName("format")
    public List<SubFolder> formats = new ArrayList<SubFolder>();

    /**
     * List of regions
     */
    @SerializedName("regions")
    public List<String> regions = new ArrayList<String>();

    /**
     * Defaults to 0L. Because it is a Long and not a String, a JSON value such as "007" would need
     * to be numeric to be read by Gson.
     */
    @SerializedName("channel_number")
    public Long channelNumber = (long) 0.0;

    /**
     * Recording copy method for channel
     */
    @SerializedName("recording_copy_method")
    public String recordingCopyMethod = "";

    /**
     * Playback Restrictions for asset
     */
    @SerializedName("playback_restrictions")
    public List<String> playbackRestrictions = new ArrayList<String>();

    /**
     * Read from the long snake_case key is_delete_recordings_on_cancel_subscription and defaults
     * to false.
     */
    @SerializedName("is_delete_recordings_on_cancel_subscription")
    public Boolean isDeleteRecordingsOnCancelSubscription = false;

    /**
     * The max duration in seconds after that recordings automatically get deleted
     */
    @SerializedName("delete_recordings_after")
    public Long deleteRecordingsAfter = (long) 0.0;

    /**
     * Resolution of the VOD clip (eg. HD, SD)
     */
    @SerializedName("max_source_resolution")
    public String maxSourceResolution = "";

    /**
     * Gson uses a no-argument constructor when one exists, so the field defaults above are in
     * place before JSON values are applied. The body is empty because every field already has an
     * initializer.
     */
    public Channel() {

    }

    /**
     * ID of the object
     *
     * @param id
     * @return this object
     **/
    public Channel id(String id) {
        // Stores the reference as given. Null is accepted here and later shows as null in toString
        // and as a null entry in a parcel.
        this.id = id;
        // Returning this lets calls chain, for example new Channel().id("a").name("b"), each call
        // changing the same instance.
        return this;
    }

    /**
     * Get id
     *
     * @return id
     **/
    @ApiModelProperty("ID of the object")

    public String getId() {
        // Returns the stored value directly. It is the empty string on a fresh instance and null
        // only if null was set or read from a parcel.
        return id;
    }

    public void setId(String id) {
        // Same assignment as the fluent id() but returns nothing, for code that expects bean-style
        // setters.
        this.id = id;
    }

    /**
     * Fluent form: assigns and returns this, so name and other properties can be set in one
     * chained expression.
     */
    public Channel name(String name) {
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
        // Returns the current value; no copy or trimming is done.
        return name;
    }

    public void setName(String name) {
        // Bean-style counterpart of name(); both write the same field.
        this.name = name;
    }

    public Channel subTitle(String subTitle) {
        // Stores the sub-title as given, null included.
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
        // Returns the sub-title, the empty string by default.
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Channel description(String description) {
        // Stores the description reference without any change.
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
        // Returns the description; it is empty by default.
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Channel key(String key) {
        // Stores key unchanged. Because key takes part in equals and hashCode, changing it on an
        // instance already held in a hash-based collection makes that entry unreachable by lookup.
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
        // Returns the key value; empty by default.
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Channel rowKey(String rowKey) {
        // Stores rowKey as given.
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
        // Returns the rowKey value.
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public Channel createDateTime(Long createDateTime) {
        // Stores the creation time as a boxed Long. Passing null is allowed and later writes null
        // to a parcel.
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
        // Returns the boxed creation time, 0L on a fresh instance.
        return createDateTime;
    }

    public void setCreateDateTime(Long createDateTime) {
        this.createDateTime = createDateTime;
    }

    public Channel lastModifiedDateTime(Long lastModifiedDateTime) {
        // Stores the last-modified time; no ordering against createDateTime is checked.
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
        // Returns the boxed last-modified time.
        return lastModifiedDateTime;
    }

    public void setLastModifiedDateTime(Long lastModifiedDateTime) {
        this.lastModifiedDateTime = lastModifiedDateTime;
    }

    public Channel type(String type) {
        // Stores type without checking it against any set of values.
        this.type = type;
        return this;
    }

    /**
     * type of the asset
     *
     * @return type
     **/
    @ApiModelProperty("type of the asset")

    public String getType() {
        // Returns type, the empty string by default.
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Channel offers(List<Offer> offers) {
        // Replaces the whole list with the caller's reference, which is not copied. Passing null
        // makes a later addOffersItem call throw NullPointerException.
        this.offers = offers;
        return this;
    }

    public Channel addOffersItem(Offer offersItem) {
        // Appends to whatever list is currently held. If that list was set to one that does not
        // allow adds, the call throws UnsupportedOperationException; if it is null,
        // NullPointerException.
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
        // Returns the live list, not a copy, so changes made through it alter this Channel and
        // therefore its equals and hashCode results.
        return offers;
    }

    public void setOffers(List<Offer> offers) {
        // Same as offers() without the chained return.
        this.offers = offers;
    }

    public Channel titleLang(String titleLang) {
        // Stores the title language string.
        this.titleLang = titleLang;
        return this;
    }

    /**
     * Title language
     *
     * @return titleLang
     **/
    @ApiModelProperty("Title language")

    public String getTitleLang() {
        // Returns the title language, empty by default.
        return titleLang;
    }

    public void setTitleLang(String titleLang) {
        this.titleLang = titleLang;
    }

    public Channel descriptionLang(String descriptionLang) {
        // Stores the description language string.
        this.descriptionLang = descriptionLang;
        return this;
    }

    /**
     * Description language
     *
     * @return descriptionLang
     **/
    @ApiModelProperty("Description language")

    public String getDescriptionLang() {
        // Returns the description language.
        return descriptionLang;
    }

    public void setDescriptionLang(String descriptionLang) {
        this.descriptionLang = descriptionLang;
    }

    public Channel daiArtifactType(String daiArtifactType) {
        // Stores the value given, null included.
        this.daiArtifactType = daiArtifactType;
        return this;
    }

    /**
     * A String of Dai Artifact Type
     *
     * @return daiArtifactType
     **/
    @ApiModelProperty("A String of Dai Artifact Type")

    public String getDaiArtifactType() {
        // Returns the stored value, empty by default.
        return daiArtifactType;
    }

    public void setDaiArtifactType(String daiArtifactType) {
        this.daiArtifactType = daiArtifactType;
    }

    public Channel audioLang(String audioLang) {
        // Stores the single audio language string; audioLanguagesLists is a separate field that is
        // not kept in step with it.
        this.audioLang = audioLang;
        return this;
    }

    /**
     * Audio language
     *
     * @return audioLang
     **/
    @ApiModelProperty("Audio language")

    public String getAudioLang() {
        // Returns the single audio language value.
        return audioLang;
    }

    public void setAudioLang(String audioLang) {
        this.audioLang = audioLang;
    }

    public Channel skuIds(List<String> skuIds) {
        // Replaces skuIds with the caller's list reference.
        this.skuIds = skuIds;
        return this;
    }

    public Channel addSkuIdsItem(String skuIdsItem) {
        // Appends one id to the current list; duplicates are kept, since a List imposes no
        // uniqueness.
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
        // Returns the live skuIds list.
        return skuIds;
    }

    public void setSkuIds(List<String> skuIds) {
        this.skuIds = skuIds;
    }

    public Channel contentPolicyIds(List<String> contentPolicyIds) {
        // Replaces the content policy id list with the caller's reference.
        this.contentPolicyIds = contentPolicyIds;
        return this;
    }

    public Channel addContentPolicyIdsItem(String contentPolicyIdsItem) {
        // Appends one content policy id; duplicate ids are kept.
        this.contentPolicyIds.add(contentPolicyIdsItem);
        return this;
    }

    /**
     * Content policy id associated with the VoD for the requested VID
     *
     * @return contentPolicyIds
     **/
    @ApiModelProperty(required = true, value = "Content policy id associated with the VoD for the requested VID")

    public List<String> getContentPolicyIds() {
        // Returns the live list of content policy ids.
        return contentPolicyIds;
    }

    public void setContentPolicyIds(List<String> contentPolicyIds) {
        this.contentPolicyIds = contentPolicyIds;
    }

    public Channel drmRights(List<String> drmRights) {
        // Replaces the DRM rights list with the caller's reference.
        this.drmRights = drmRights;
        return this;
    }

    public Channel addDrmRightsItem(String drmRightsItem) {
        // Appends one entry to the current DRM rights list.
        this.drmRights.add(drmRightsItem);
        return this;
    }

    /**
     * DRM rights associated with the VoD for the requested VID.
     *
     * @return drmRights
     **/
    @ApiModelProperty(required = true, value = "DRM rights associated with the VoD for the requested VID.")

    public List<String> getDrmRights() {
        // Returns the live DRM rights list.
        return drmRights;
    }

    public void setDrmRights(List<String> drmRights) {
        this.drmRights = drmRights;
    }

    public Channel thumbnailId(String thumbnailId) {
        // Stores the thumbnail id. The default is the empty string, not null, so callers testing
        // for a missing thumbnail must check for both.
        this.thumbnailId = thumbnailId;
        return this;
    }

    /**
     * String identifier to retrieve the associated thumbnail, or null if no
     * thumbnail is available
     *
     * @return thumbnailId
     **/
    @ApiModelProperty("String identifier to retrieve the associated thumbnail, or null if no thumbnail is available")

    public String getThumbnailId() {
        // Returns the thumbnail id as stored.
        return thumbnailId;
    }

    public void setThumbnailId(String thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    public Channel mediaClass(String mediaClass) {
        // Stores the media class string without checking it against any set of values.
        this.mediaClass = mediaClass;
        return this;
    }

    /**
     * tv, vod, radio, aod
     *
     * @return mediaClass
     **/
    @ApiModelProperty("tv, vod, radio, aod")

    public String getMediaClass() {
        // Returns the media class, empty by default.
        return mediaClass;
    }

    public void setMediaClass(String mediaClass) {
        this.mediaClass = mediaClass;
    }

    public Channel mediaId(String mediaId) {
        // Stores the media id.
        this.mediaId = mediaId;
        return this;
    }

    /**
     * MediaId of the inventory item
     *
     * @return mediaId
     **/
    @ApiModelProperty("MediaId of the inventory item")

    public String getMediaId() {
        // Returns the media id.
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public Channel mediaAspectRatio(String mediaAspectRatio) {
        // Stores the aspect ratio string as given; it is not parsed into numbers.
        this.mediaAspectRatio = mediaAspectRatio;
        return this;
    }

    /**
     * Aspect ratio of the VOD clip
     *
     * @return mediaAspectRatio
     **/
    @ApiModelProperty("Aspect ratio of the VOD clip")

    public String getMediaAspectRatio() {
        // Returns the aspect ratio text.
        return mediaAspectRatio;
    }

    public void setMediaAspectRatio(String mediaAspectRatio) {
        this.mediaAspectRatio = mediaAspectRatio;
    }

    public Channel genreLists(List<String> genreLists) {
        // Replaces the genre list with the caller's reference.
        this.genreLists = genreLists;
        return this;
    }

    public Channel addGenreListsItem(String genreListsItem) {
        // Appends one genre to the current list.
        this.genreLists.add(genreListsItem);
        return this;
    }

    /**
     * Array of genres.
     *
     * @return genreLists
     **/
    @ApiModelProperty(required = true, value = "Array of genres.")

    public List<String> getGenreLists() {
        // Returns the live genre list.
        return genreLists;
    }

    public void setGenreLists(List<String> genreLists) {
        this.genreLists = genreLists;
    }

    public Channel thumbnailFormats(List<String> thumbnailFormats) {
        // Replaces the thumbnail format list with the caller's reference.
        this.thumbnailFormats = thumbnailFormats;
        return this;
    }

    public Channel addThumbnailFormatsItem(String thumbnailFormatsItem) {
        // Appends one format to the current list.
        this.thumbnailFormats.add(thumbnailFormatsItem);
        return this;
    }

    /**
     * Array of supported formats for the thumbnail resource.
     *
     * @return thumbnailFormats
     **/
    @ApiModelProperty(required = true, value = "Array of supported formats for the thumbnail resource.")

    public List<String> getThumbnailFormats() {
        // Returns the live list of thumbnail formats.
        return thumbnailFormats;
    }

    public void setThumbnailFormats(List<String> thumbnailFormats) {
        this.thumbnailFormats = thumbnailFormats;
    }

    public Channel vendorStationId(String vendorStationId) {
        // Stores the external station identifier.
        this.vendorStationId = vendorStationId;
        return this;
    }

    /**
     * Station identifier in the External system, like TMS
     *
     * @return vendorStationId
     **/
    @ApiModelProperty("Station identifier in the External system, like TMS")

    public String getVendorStationId() {
        // Returns the external station identifier.
        return vendorStationId;
    }

    public void setVendorStationId(String vendorStationId) {
        this.vendorStationId = vendorStationId;
    }

    public Channel isLocationChkReqd(Boolean isLocationChkReqd) {
        // Stores the boxed flag; null is accepted.
        this.isLocationChkReqd = isLocationChkReqd;
        return this;
    }

    /**
     * Flag indicating if location check logic needs to be executed.
     *
     * @return isLocationChkReqd
     **/
    @ApiModelProperty("Flag indicating if location check logic needs to be executed.")

    public Boolean isIsLocationChkReqd() {
        // Returns the boxed flag under the method name isIsLocationChkReqd; unboxing a null result
        // throws NullPointerException.
        return isLocationChkReqd;
    }

    public void setIsLocationChkReqd(Boolean isLocationChkReqd) {
        this.isLocationChkReqd = isLocationChkReqd;
    }

    public Channel network(String network) {
        // Stores the network name.
        this.network = network;
        return this;
    }

    /**
     * Network of the inventory item
     *
     * @return network
     **/
    @ApiModelProperty("Network of the inventory item")

    public String getNetwork() {
        // Returns the network name.
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public Channel providerNetworks(List<String> providerNetworks) {
        // Replaces the provider network list with the caller's reference.
        this.providerNetworks = providerNetworks;
        return this;
    }

    public Channel addProviderNetworksItem(String providerNetworksItem) {
        // Appends one provider network to the current list.
        this.providerNetworks.add(providerNetworksItem);
        return this;
    }

    /**
     * An array of provider networks.
     *
     * @return providerNetworks
     **/
    @ApiModelProperty(required = true, value = "An array of provider networks.")

    public List<String> getProviderNetworks() {
        // Returns the live provider network list.
        return providerNetworks;
    }

    public void setProviderNetworks(List<String> providerNetworks) {
        this.providerNetworks = providerNetworks;
    }

    public Channel eventMediaId(String eventMediaId) {
        // Stores the event media id; it is independent of mediaId in this class.
        this.eventMediaId = eventMediaId;
        return this;
    }

    /**
     * Media_id to be used if the location check logic succeeds.   (not available from platform 5,8,0)
     *
     * @return eventMediaId
     **/
    @ApiModelProperty("Media_id to be used if the location check logic succeeds.   (not available from platform 5,8,0)")

    public String getEventMediaId() {
        // Returns the event media id.
        return eventMediaId;
    }

    public void setEventMediaId(String eventMediaId) {
        this.eventMediaId = eventMediaId;
    }

    public Channel externalAssetId(String externalAssetId) {
        // Stores the external asset id.
        this.externalAssetId = externalAssetId;
        return this;
    }

    /**
     * External Asset Id
     *
     * @return externalAssetId
     **/
    @ApiModelProperty("External Asset Id")

    public String getExternalAssetId() {
        // Returns the external asset id.
        return externalAssetId;
    }

    public void setExternalAssetId(String externalAssetId) {
        this.externalAssetId = externalAssetId;
    }

    public Channel audioLanguagesLists(List<String> audioLanguagesLists) {
        // Replaces the audio language list with the caller's reference.
        this.audioLanguagesLists = audioLanguagesLists;
        return this;
    }

    public Channel addAudioLanguagesListsItem(String audioLanguagesListsItem) {
        // Appends one language to the current list.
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
        // Returns the live audio language list.
        return audioLanguagesLists;
    }

    public void setAudioLanguagesLists(List<String> audioLanguagesLists) {
        this.audioLanguagesLists = audioLanguagesLists;
    }

    public Channel keywordLists(List<String> keywordLists) {
        // Replaces the keyword list with the caller's reference.
        this.keywordLists = keywordLists;
        return this;
    }

    public Channel addKeywordListsItem(String keywordListsItem) {
        // Appends one keyword to the current list.
        this.keywordLists.add(keywordListsItem);
        return this;
    }

    /**
     * List of keywords
     *
     * @return keywordLists
     **/
    @ApiModelProperty(required = true, value = "List of keywords")

    public List<String> getKeywordLists() {
        // Returns the live keyword list.
        return keywordLists;
    }

    public void setKeywordLists(List<String> keywordLists) {
        this.keywordLists = keywordLists;
    }

    public Channel rating(String rating) {
        // Stores the rating text.
        this.rating = rating;
        return this;
    }

    /**
     * Rating
     *
     * @return rating
     **/
    @ApiModelProperty("Rating")

    public String getRating() {
        // Returns the rating text.
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public Channel childProtectionRating(String childProtectionRating) {
        // Stores the child protection rating exactly as given; nothing here builds or checks its
        // format.
        this.childProtectionRating = childProtectionRating;
        return this;
    }

    /**
     * The FSK rating for the content. This is equal to the minimum_age value prefixed with &quot;FSK &quot;. For example, a content
     * with a minimum_age value of 6 would have a child_protection_rating value of &quot;FSK_6&quot;.
     *
     * @return childProtectionRating
     **/
    @ApiModelProperty("The FSK rating for the content. This is equal to the minimum_age value prefixed with \"FSK \". For example, a content with a minimum_age value of 6 would have a child_protection_rating value of \"FSK_6\".")

    public String getChildProtectionRating() {
        // Returns the child protection rating as stored.
        return childProtectionRating;
    }

    public void setChildProtectionRating(String childProtectionRating) {
        this.childProtectionRating = childProtectionRating;
    }

    public Channel criticRatings(List<KeyToIntegerValueMapping> criticRatings) {
        // Replaces the critic ratings with the caller's list reference.
        this.criticRatings = criticRatings;
        return this;
    }

    public Channel addCriticRatingsItem(KeyToIntegerValueMapping criticRatingsItem) {
        // Appends one KeyToIntegerValueMapping to the current critic ratings list.
        this.criticRatings.add(criticRatingsItem);
        return this;
    }

    /**
     * Gets or Sets criticRatings
     *
     * @return criticRatings
     **/
    @ApiModelProperty(required = true, value = "critic rating")

    public List<KeyToIntegerValueMapping> getCriticRatings() {
        // Returns the live critic ratings list.
        return criticRatings;
    }

    public void setCriticRatings(List<KeyToIntegerValueMapping> criticRatings) {
        this.criticRatings = criticRatings;
    }

    public Channel audienceRatings(List<KeyToIntegerValueMapping> audienceRatings) {
        // Replaces the audience ratings with the caller's list reference.
        this.audienceRatings = audienceRatings;
        return this;
    }

    public Channel addAudienceRatingsItem(KeyToIntegerValueMapping audienceRatingsItem) {
        // Appends one mapping to the current audience ratings list.
        this.audienceRatings.add(audienceRatingsItem);
        return this;
    }

    /**
     * Gets or Sets audienceRatings
     *
     * @return audienceRatings
     **/
    @ApiModelProperty(required = true, value = "audience rating")

    public List<KeyToIntegerValueMapping> getAudienceRatings() {
        // Returns the live audience ratings list.
        return audienceRatings;
    }

    public void setAudienceRatings(List<KeyToIntegerValueMapping> audienceRatings) {
        this.audienceRatings = audienceRatings;
    }

    public Channel categories(List<String> categories) {
        // Replaces the category list with the caller's reference.
        this.categories = categories;
        return this;
    }

    public Channel addCategoriesItem(String categoriesItem) {
        // Appends one category to the current list.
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
        // Returns the live category list.
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public Channel images(List<Image> images) {
        // Replaces the image list with the caller's reference.
        this.images = images;
        return this;
    }

    public Channel addImagesItem(Image imagesItem) {
        // Appends one Image to the current list.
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
        // Returns the live image list.
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public Channel medias(List<MediaArtifact> medias) {
        // Replaces the media artifact list with the caller's reference.
        this.medias = medias;
        return this;
    }

    public Channel addMediasItem(MediaArtifact mediasItem) {
        // Appends one MediaArtifact to the current list.
        this.medias.add(mediasItem);
        return this;
    }

    /**
     * Artifact
     *
     * @return medias
     **/
    @ApiModelProperty(required = true, value = "Artifact")

    public List<MediaArtifact> getMedias() {
        // Returns the live media artifact list.
        return medias;
    }

    public void setMedias(List<MediaArtifact> medias) {
        this.medias = medias;
    }

    public Channel extendedMetadataAttributes(List<ExtendedMetadataAttribute> extendedMetadataAttributes) {
        // Replaces the extended metadata list with the caller's reference.
        this.extendedMetadataAttributes = extendedMetadataAttributes;
        return this;
    }

    public Channel addExtendedMetadataAttributesItem(ExtendedMetadataAttribute extendedMetadataAttributesItem) {
        // Appends one attribute to the current list.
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
        // Returns the live extended metadata list.
        return extendedMetadataAttributes;
    }

    public void setExtendedMetadataAttributes(List<ExtendedMetadataAttribute> extendedMetadataAttributes) {
        this.extendedMetadataAttributes = extendedMetadataAttributes;
    }

    public Channel externalUrl(String externalUrl) {
        // Stores the external URL string without validation.
        this.externalUrl = externalUrl;
        return this;
    }

    /**
     * External URL
     *
     * @return externalUrl
     **/
    @ApiModelProperty("External URL")

    public String getExternalUrl() {
        // Returns the external URL string.
        return externalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public Channel isCatchupEnabled(Boolean isCatchupEnabled) {
        // Stores the catchup flag.
        this.isCatchupEnabled = isCatchupEnabled;
        return this;
    }

    /**
     * flag for catchup enabled
     *
     * @return isCatchupEnabled
     **/
    @ApiModelProperty("flag for catchup enabled")

    public Boolean isIsCatchupEnabled() {
        // Returns the boxed catchup flag.
        return isCatchupEnabled;
    }

    public void setIsCatchupEnabled(Boolean isCatchupEnabled) {
        this.isCatchupEnabled = isCatchupEnabled;
    }

    public Channel catchupDuration(Long catchupDuration) {
        // Stores the catchup duration; no range check is applied.
        this.catchupDuration = catchupDuration;
        return this;
    }

    /**
     * In seconds, the catchup duration allowed for this channel.
     *
     * @return catchupDuration
     **/
    @ApiModelProperty("In seconds, the catchup duration allowed for this channel.")

    public Long getCatchupDuration() {
        // Returns the catchup duration, 0L by default.
        return catchupDuration;
    }

    public void setCatchupDuration(Long catchupDuration) {
        this.catchupDuration = catchupDuration;
    }

    public Channel isStartoverEnabled(Boolean isStartoverEnabled) {
        // Stores the start-over flag.
        this.isStartoverEnabled = isStartoverEnabled;
        return this;
    }

    /**
     * flag for startover enabled
     *
     * @return isStartoverEnabled
     **/
    @ApiModelProperty("flag for startover enabled")

    public Boolean isIsStartoverEnabled() {
        // Returns the boxed start-over flag.
        return isStartoverEnabled;
    }

    public void setIsStartoverEnabled(Boolean isStartoverEnabled) {
        this.isStartoverEnabled = isStartoverEnabled;
    }

    public Channel isTimeshiftEnabled(Boolean isTimeshiftEnabled) {
        // Stores the timeshift flag.
        this.isTimeshiftEnabled = isTimeshiftEnabled;
        return this;
    }

    /**
     * flag for timeshift enabled
     *
     * @return isTimeshiftEnabled
     **/
    @ApiModelProperty("flag for timeshift enabled")

    public Boolean isIsTimeshiftEnabled() {
        // Returns the boxed timeshift flag.
        return isTimeshiftEnabled;
    }

    public void setIsTimeshiftEnabled(Boolean isTimeshiftEnabled) {
        this.isTimeshiftEnabled = isTimeshiftEnabled;
    }

    public Channel timeshiftDuration(Long timeshiftDuration) {
        // Stores the timeshift duration; no range check is applied.
        this.timeshiftDuration = timeshiftDuration;
        return this;
    }

    /**
     * In seconds, the timeshift duration allowed for this channel.
     *
     * @return timeshiftDuration
     **/
    @ApiModelProperty("In seconds, the timeshift duration allowed for this channel.")

    public Long getTimeshiftDuration() {
        // Returns the timeshift duration, 0L by default.
        return timeshiftDuration;
    }

    public void setTimeshiftDuration(Long timeshiftDuration) {
        this.timeshiftDuration = timeshiftDuration;
    }

    public Channel isOutOfHomePlaybackEnabled(Boolean isOutOfHomePlaybackEnabled) {
        // Stores the out-of-home playback flag.
        this.isOutOfHomePlaybackEnabled = isOutOfHomePlaybackEnabled;
        return this;
    }

    /**
     * flag indicating if out-of-home playback is enabled
     *
     * @return isOutOfHomePlaybackEnabled
     **/
    @ApiModelProperty("flag indicating if out-of-home playback is enabled")

    public Boolean isIsOutOfHomePlaybackEnabled() {
        // Returns the boxed out-of-home playback flag.
        return isOutOfHomePlaybackEnabled;
    }

    public void setIsOutOfHomePlaybackEnabled(Boolean isOutOfHomePlaybackEnabled) {
        this.isOutOfHomePlaybackEnabled = isOutOfHomePlaybackEnabled;
    }

    public Channel isRecordingEnabled(Boolean isRecordingEnabled) {
        // Stores the recording flag.
        this.isRecordingEnabled = isRecordingEnabled;
        return this;
    }

    /**
     * flag indicating if recording is enabled
     *
     * @return isRecordingEnabled
     **/
    @ApiModelProperty("flag indicating if recording is enabled")

    public Boolean isIsRecordingEnabled() {
        // Returns the boxed recording flag.
        return isRecordingEnabled;
    }

    public void setIsRecordingEnabled(Boolean isRecordingEnabled) {
        this.isRecordingEnabled = isRecordingEnabled;
    }

    public Channel createdBy(String createdBy) {
        // Stores the creator text.
        this.createdBy = createdBy;
        return this;
    }

    /**
     * Created by
     *
     * @return createdBy
     **/
    @ApiModelProperty("Created by")

    public String getCreatedBy() {
        // Returns the creator text.
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Channel hasProgramData(Boolean hasProgramData) {
        // Stores the program-data flag.
        this.hasProgramData = hasProgramData;
        return this;
    }

    /**
     * Has program data
     *
     * @return hasProgramData
     **/
    @ApiModelProperty("Has program data")

    public Boolean isHasProgramData() {
        // Returns the boxed program-data flag under the name isHasProgramData.
        return hasProgramData;
    }

    public void setHasProgramData(Boolean hasProgramData) {
        this.hasProgramData = hasProgramData;
    }

    public Channel channelCallSign(String channelCallSign) {
        // Stores the call sign string.
        this.channelCallSign = channelCallSign;
        return this;
    }

    /**
     * Channel call sign
     *
     * @return channelCallSign
     **/
    @ApiModelProperty("Channel call sign")

    public String getChannelCallSign() {
        // Returns the call sign string.
        return channelCallSign;
    }

    public void setChannelCallSign(String channelCallSign) {
        this.channelCallSign = channelCallSign;
    }

    public Channel tunerPosition(Long tunerPosition) {
        // Stores the tuner position.
        this.tunerPosition = tunerPosition;
        return this;
    }

    /**
     * Tuner position
     *
     * @return tunerPosition
     **/
    @ApiModelProperty("Tuner position")

    public Long getTunerPosition() {
        // Returns the tuner position, 0L by default.
        return tunerPosition;
    }

    public void setTunerPosition(Long tunerPosition) {
        this.tunerPosition = tunerPosition;
    }

    public Channel formats(List<SubFolder> formats) {
        // Replaces the format list, whose elements are SubFolder objects, with the caller's
        // reference.
        this.formats = formats;
        return this;
    }

    public Channel addFormatsItem(SubFolder formatsItem) {
        // Appends one SubFolder to the current format list.
        this.formats.add(formatsItem);
        return this;
    }

    /**
     * List of formats
     *
     * @return formats
     **/
    @ApiModelProperty(required = true, value = "List of formats")

    public List<SubFolder> getFormats() {
        // Returns the live format list.
        return formats;
    }

    public void setFormats(List<SubFolder> formats) {
        this.formats = formats;
    }

    public Channel regions(List<String> regions) {
        // Replaces the region list with the caller's reference.
        this.regions = regions;
        return this;
    }

    public Channel addRegionsItem(String regionsItem) {
        // Appends one region to the current list.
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
        // Returns the live region list.
        return regions;
    }

    public void setRegions(List<String> regions) {
        this.regions = regions;
    }

    public Channel channelNumber(Long channelNumber) {
        // Stores the channel number as a boxed Long.
        this.channelNumber = channelNumber;
        return this;
    }

    /**
     * Channel Number
     *
     * @return channelNumber
     **/
    @ApiModelProperty("Channel Number")

    public Long getChannelNumber() {
        // Returns the channel number, 0L by default.
        return channelNumber;
    }

    public void setChannelNumber(Long channelNumber) {
        this.channelNumber = channelNumber;
    }

    public Channel recordingCopyMethod(String recordingCopyMethod) {
        // Stores the recording copy method text.
        this.recordingCopyMethod = recordingCopyMethod;
        return this;
    }

    /**
     * Recording copy method for channel
     *
     * @return recordingCopyMethod
     **/
    @ApiModelProperty("Recording copy method for channel")

    public String getRecordingCopyMethod() {
        // Returns the recording copy method text.
        return recordingCopyMethod;
    }

    public void setRecordingCopyMethod(String recordingCopyMethod) {
        this.recordingCopyMethod = recordingCopyMethod;
    }

    public Channel playbackRestrictions(List<String> playbackRestrictions) {
        // Replaces the playback restriction list with the caller's reference.
        this.playbackRestrictions = playbackRestrictions;
        return this;
    }

    public Channel addPlaybackRestrictionsItem(String playbackRestrictionsItem) {
        // Appends one restriction to the current list.
        this.playbackRestrictions.add(playbackRestrictionsItem);
        return this;
    }

    /**
     * Playback Restrictions for asset
     *
     * @return playbackRestrictions
     **/
    @ApiModelProperty(required = true, value = "Playback Restrictions for asset")

    public List<String> getPlaybackRestrictions() {
        // Returns the live playback restriction list.
        return playbackRestrictions;
    }

    public void setPlaybackRestrictions(List<String> playbackRestrictions) {
        this.playbackRestrictions = playbackRestrictions;
    }

    public Channel isDeleteRecordingsOnCancelSubscription(Boolean isDeleteRecordingsOnCancelSubscription) {
        // Stores the delete-on-cancel flag.
        this.isDeleteRecordingsOnCancelSubscription = isDeleteRecordingsOnCancelSubscription;
        return this;
    }

    /**
     * flag for delete recording on cancel subcription
     *
     * @return isDeleteRecordingsOnCancelSubscription
     **/
    @ApiModelProperty("flag for delete recording on cancel subcription")

    public Boolean isIsDeleteRecordingsOnCancelSubscription() {
        // Returns the boxed delete-on-cancel flag.
        return isDeleteRecordingsOnCancelSubscription;
    }

    public void setIsDeleteRecordingsOnCancelSubscription(Boolean isDeleteRecordingsOnCancelSubscription) {
        this.isDeleteRecordingsOnCancelSubscription = isDeleteRecordingsOnCancelSubscription;
    }

    public Channel deleteRecordingsAfter(Long deleteRecordingsAfter) {
        // Stores the retention time; 0L is the default, and nothing here gives 0 any special
        // meaning.
        this.deleteRecordingsAfter = deleteRecordingsAfter;
        return this;
    }

    /**
     * The max duration in seconds after that recordings automatically get deleted
     *
     * @return deleteRecordingsAfter
     **/
    @ApiModelProperty("The max duration in seconds after that recordings automatically get deleted")

    public Long getDeleteRecordingsAfter() {
        // Returns the retention time.
        return deleteRecordingsAfter;
    }

    public void setDeleteRecordingsAfter(Long deleteRecordingsAfter) {
        this.deleteRecordingsAfter = deleteRecordingsAfter;
    }

    public Channel maxSourceResolution(String maxSourceResolution) {
        // Stores the resolution text as given.
        this.maxSourceResolution = maxSourceResolution;
        return this;
    }

    /**
     * Resolution of the VOD clip (eg. HD, SD)
     *
     * @return maxSourceResolution
     **/
    @ApiModelProperty("Resolution of the VOD clip (eg. HD, SD)")

    public String getMaxSourceResolution() {
        // Returns the resolution text.
        return maxSourceResolution;
    }

    public void setMaxSourceResolution(String maxSourceResolution) {
        this.maxSourceResolution = maxSourceResolution;
    }

    /**
     * Value equality over all 59 fields. Two fresh instances are equal, because every default
     * string, number, flag and empty list matches, while adding one offer to either makes them
     * unequal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        // The identity check returns early, so an instance always equals itself without comparing
        // fields.
        if (this == o) {
            return true;
        }
        // Exact class comparison rather than instanceof means a subclass instance is never equal
        // to a Channel, which keeps equals symmetric.
        if (o == null || Channel.class != o.getClass()) {
            return false;
        }
        Channel channel = (Channel) o;
        // Objects.equals treats two nulls as equal and handles one-sided nulls. Lists compare
        // element by element in order, so the same elements in a different order are unequal.
        return Objects.equals(this.id, channel.id)
                && Objects.equals(this.name, channel.name)
                && Objects.equals(this.subTitle, channel.subTitle)
                && Objects.equals(this.description, channel.description)
                && Objects.equals(this.key, channel.key)
                && Objects.equals(this.rowKey, channel.rowKey)
                && Objects.equals(this.createDateTime, channel.createDateTime)
                && Objects.equals(this.lastModifiedDateTime, channel.lastModifiedDateTime)
                && Objects.equals(this.type, channel.type)
                && Objects.equals(this.offers, channel.offers)
                && Objects.equals(this.titleLang, channel.titleLang)
                && Objects.equals(this.descriptionLang, channel.descriptionLang)
                && Objects.equals(this.daiArtifactType, channel.daiArtifactType)
                && Objects.equals(this.audioLang, channel.audioLang)
                && Objects.equals(this.skuIds, channel.skuIds)
                && Objects.equals(this.contentPolicyIds, channel.contentPolicyIds)
                && Objects.equals(this.drmRights, channel.drmRights)
                && Objects.equals(this.thumbnailId, channel.thumbnailId)
                && Objects.equals(this.mediaClass, channel.mediaClass)
                && Objects.equals(this.mediaId, channel.mediaId)
                && Objects.equals(this.mediaAspectRatio, channel.mediaAspectRatio)
                && Objects.equals(this.genreLists, channel.genreLists)
                && Objects.equals(this.thumbnailFormats, channel.thumbnailFormats)
                && Objects.equals(this.vendorStationId, channel.vendorStationId)
                && Objects.equals(this.isLocationChkReqd, channel.isLocationChkReqd)
                && Objects.equals(this.network, channel.network)
                && Objects.equals(this.providerNetworks, channel.providerNetworks)
                && Objects.equals(this.eventMediaId, channel.eventMediaId)
                && Objects.equals(this.externalAssetId, channel.externalAssetId)
                && Objects.equals(this.audioLanguagesLists, channel.audioLanguagesLists)
                && Objects.equals(this.keywordLists, channel.keywordLists)
                && Objects.equals(this.rating, channel.rating)
                && Objects.equals(this.childProtectionRating, channel.childProtectionRating)
                && Objects.equals(this.criticRatings, channel.criticRatings)
                && Objects.equals(this.audienceRatings, channel.audienceRatings)
                && Objects.equals(this.categories, channel.categories)
                && Objects.equals(this.images, channel.images)
                && Objects.equals(this.medias, channel.medias)
                && Objects.equals(this.extendedMetadataAttributes, channel.extendedMetadataAttributes)
                && Objects.equals(this.externalUrl, channel.externalUrl)
                && Objects.equals(this.isCatchupEnabled, channel.isCatchupEnabled)
                && Objects.equals(this.catchupDuration, channel.catchupDuration)
                && Objects.equals(this.isStartoverEnabled, channel.isStartoverEnabled)
                && Objects.equals(this.isTimeshiftEnabled, channel.isTimeshiftEnabled)
                && Objects.equals(this.timeshiftDuration, channel.timeshiftDuration)
                && Objects.equals(this.isOutOfHomePlaybackEnabled, channel.isOutOfHomePlaybackEnabled)
                && Objects.equals(this.isRecordingEnabled, channel.isRecordingEnabled)
                && Objects.equals(this.createdBy, channel.createdBy)
                && Objects.equals(this.hasProgramData, channel.hasProgramData)
                && Objects.equals(this.channelCallSign, channel.channelCallSign)
                && Objects.equals(this.tunerPosition, channel.tunerPosition)
                && Objects.equals(this.formats, channel.formats)
                && Objects.equals(this.regions, channel.regions)
                && Objects.equals(this.channelNumber, channel.channelNumber)
                && Objects.equals(this.recordingCopyMethod, channel.recordingCopyMethod)
                && Objects.equals(this.playbackRestrictions, channel.playbackRestrictions)
                && Objects.equals(this.isDeleteRecordingsOnCancelSubscription, channel.isDeleteRecordingsOnCancelSubscription)
                && Objects.equals(this.deleteRecordingsAfter, channel.deleteRecordingsAfter)
                && Objects.equals(this.maxSourceResolution, channel.maxSourceResolution);
    }

    /**
     * Uses the same 59 fields as equals, so equal instances give equal hashes. Changing a field
     * after the object is used as a hash key breaks lookups.
     */
    @Override
    public int hashCode() {
        // Objects.hash boxes the fields into one array and combines their hashes in order. Null
        // fields contribute 0, so a hash is produced even with nulls present.
        return Objects.hash(id, name, subTitle, description, key, rowKey, createDateTime, lastModifiedDateTime, type, offers, titleLang, descriptionLang, daiArtifactType, audioLang, skuIds, contentPolicyIds, drmRights, thumbnailId, mediaClass, mediaId, mediaAspectRatio, genreLists, thumbnailFormats, vendorStationId, isLocationChkReqd, network, providerNetworks, eventMediaId, externalAssetId, audioLanguagesLists, keywordLists, rating, childProtectionRating, criticRatings, audienceRatings, categories, images, medias, extendedMetadataAttributes, externalUrl, isCatchupEnabled, catchupDuration, isStartoverEnabled, isTimeshiftEnabled, timeshiftDuration, isOutOfHomePlaybackEnabled, isRecordingEnabled, createdBy, hasProgramData, channelCallSign, tunerPosition, formats, regions, channelNumber, recordingCopyMethod, playbackRestrictions, isDeleteRecordingsOnCancelSubscription, deleteRecordingsAfter, maxSourceResolution);
    }

    /**
     * Turns one field value into text for toString. Null becomes the word null, so printing never
     * throws on a missing value.
     */
    private String formatValue(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Adds four spaces after each newline so a nested multi-line value stays indented under
        // its field. For example, a value whose text is a, newline, b prints as a, newline, four
        // spaces, b.
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Builds a multi-line dump with one field per line, each indented four spaces, in declaration
     * order, closed by a brace on its own line.
     */
    @Override
    public String toString() {
        // Each value goes through formatValue, so a null shows as null, and lists print through
        // their own toString as comma-separated elements in brackets.
        return "class Channel {\n" +
                "    id: " + formatValue(id) + "\n" +
                "    name: " + formatValue(name) + "\n" +
                "    subTitle: " + formatValue(subTitle) + "\n" +
                "    description: " + formatValue(description) + "\n" +
                "    key: " + formatValue(key) + "\n" +
                "    rowKey: " + formatValue(rowKey) + "\n" +
                "    createDateTime: " + formatValue(createDateTime) + "\n" +
                "    lastModifiedDateTime: " + formatValue(lastModifiedDateTime) + "\n" +
                "    type: " + formatValue(type) + "\n" +
                "    offers: " + formatValue(offers) + "\n" +
                "    titleLang: " + formatValue(titleLang) + "\n" +
                "    descriptionLang: " + formatValue(descriptionLang) + "\n" +
                "    daiArtifactType: " + formatValue(daiArtifactType) + "\n" +
                "    audioLang: " + formatValue(audioLang) + "\n" +
                "    skuIds: " + formatValue(skuIds) + "\n" +
                "    contentPolicyIds: " + formatValue(contentPolicyIds) + "\n" +
                "    drmRights: " + formatValue(drmRights) + "\n" +
                "    thumbnailId: " + formatValue(thumbnailId) + "\n" +
                "    mediaClass: " + formatValue(mediaClass) + "\n" +
                "    mediaId: " + formatValue(mediaId) + "\n" +
                "    mediaAspectRatio: " + formatValue(mediaAspectRatio) + "\n" +
                "    genreLists: " + formatValue(genreLists) + "\n" +
                "    thumbnailFormats: " + formatValue(thumbnailFormats) + "\n" +
                "    vendorStationId: " + formatValue(vendorStationId) + "\n" +
                "    isLocationChkReqd: " + formatValue(isLocationChkReqd) + "\n" +
                "    network: " + formatValue(network) + "\n" +
                "    providerNetworks: " + formatValue(providerNetworks) + "\n" +
                "    eventMediaId: " + formatValue(eventMediaId) + "\n" +
                "    externalAssetId: " + formatValue(externalAssetId) + "\n" +
                "    audioLanguagesLists: " + formatValue(audioLanguagesLists) + "\n" +
                "    keywordLists: " + formatValue(keywordLists) + "\n" +
                "    rating: " + formatValue(rating) + "\n" +
                "    childProtectionRating: " + formatValue(childProtectionRating) + "\n" +
                "    criticRatings: " + formatValue(criticRatings) + "\n" +
                "    audienceRatings: " + formatValue(audienceRatings) + "\n" +
                "    categories: " + formatValue(categories) + "\n" +
                "    images: " + formatValue(images) + "\n" +
                "    medias: " + formatValue(medias) + "\n" +
                "    extendedMetadataAttributes: " + formatValue(extendedMetadataAttributes) + "\n" +
                "    externalUrl: " + formatValue(externalUrl) + "\n" +
                "    isCatchupEnabled: " + formatValue(isCatchupEnabled) + "\n" +
                "    catchupDuration: " + formatValue(catchupDuration) + "\n" +
                "    isStartoverEnabled: " + formatValue(isStartoverEnabled) + "\n" +
                "    isTimeshiftEnabled: " + formatValue(isTimeshiftEnabled) + "\n" +
                "    timeshiftDuration: " + formatValue(timeshiftDuration) + "\n" +
                "    isOutOfHomePlaybackEnabled: " + formatValue(isOutOfHomePlaybackEnabled) + "\n" +
                "    isRecordingEnabled: " + formatValue(isRecordingEnabled) + "\n" +
                "    createdBy: " + formatValue(createdBy) + "\n" +
                "    hasProgramData: " + formatValue(hasProgramData) + "\n" +
                "    channelCallSign: " + formatValue(channelCallSign) + "\n" +
                "    tunerPosition: " + formatValue(tunerPosition) + "\n" +
                "    formats: " + formatValue(formats) + "\n" +
                "    regions: " + formatValue(regions) + "\n" +
                "    channelNumber: " + formatValue(channelNumber) + "\n" +
                "    recordingCopyMethod: " + formatValue(recordingCopyMethod) + "\n" +
                "    playbackRestrictions: " + formatValue(playbackRestrictions) + "\n" +
                "    isDeleteRecordingsOnCancelSubscription: " + formatValue(isDeleteRecordingsOnCancelSubscription) + "\n" +
                "    deleteRecordingsAfter: " + formatValue(deleteRecordingsAfter) + "\n" +
                "    maxSourceResolution: " + formatValue(maxSourceResolution) + "\n" +
                "}";
    }

    /**
     * Android finds the factory for a Parcelable through this public static final field named
     * CREATOR. Without it, reading a Channel from a parcel fails.
     */
    public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
        // Delegates to the Parcel constructor, which must read values in the same order
        // writeToParcel wrote them.
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        // Used when a parcel holds an array of Channel; returns an array of the given size with
        // every slot null.
        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    /**
     * Rebuilds a Channel by reading 59 values in the exact order writeToParcel writes them.
     * Inserting, removing or reordering a field on only one side shifts every later value and
     * leads to ClassCastException or wrong data. Field initializers run first, but each read then
     * overwrites its field, so a null that was written comes back as null, not as the default.
     */
    public Channel(Parcel in) {
        // readValue reads a type tag and then the value. A null loader is enough for strings,
        // boxed numbers and lists of strings, since none of them needs an app class loaded.
        id = (String) in.readValue(null);
        name = (String) in.readValue(null);
        subTitle = (String) in.readValue(null);
        description = (String) in.readValue(null);
        key = (String) in.readValue(null);
        rowKey = (String) in.readValue(null);
        // A Long written by writeValue comes back as a Long, so this cast matches the write of
        // createDateTime.
        createDateTime = (Long) in.readValue(null);
        lastModifiedDateTime = (Long) in.readValue(null);
        type = (String) in.readValue(null);
        // The class loader lets readValue resolve the element classes of the offers list. The cast
        // is unchecked because of erasure, so a wrong element type would surface only later, when
        // an element is used.
        offers = (List<Offer>) in.readValue(Offer.class.getClassLoader());
        titleLang = (String) in.readValue(null);
        descriptionLang = (String) in.readValue(null);
        daiArtifactType = (String) in.readValue(null);
        audioLang = (String) in.readValue(null);
        // The list of strings comes back as an ArrayList of String values; the null loader is
        // enough because String needs no app class loader.
        skuIds = (List<String>) in.readValue(null);
        contentPolicyIds = (List<String>) in.readValue(null);
        drmRights = (List<String>) in.readValue(null);
        thumbnailId = (String) in.readValue(null);
        mediaClass = (String) in.readValue(null);
        mediaId = (String) in.readValue(null);
        mediaAspectRatio = (String) in.readValue(null);
        genreLists = (List<String>) in.readValue(null);
        thumbnailFormats = (List<String>) in.readValue(null);
        vendorStationId = (String) in.readValue(null);
        // The Boolean comes back boxed, or as null if null was written.
        isLocationChkReqd = (Boolean) in.readValue(null);
        network = (String) in.readValue(null);
        providerNetworks = (List<String>) in.readValue(null);
        eventMediaId = (String) in.readValue(null);
        externalAssetId = (String) in.readValue(null);
        audioLanguagesLists = (List<String>) in.readValue(null);
        keywordLists = (List<String>) in.readValue(null);
        rating = (String) in.readValue(null);
        childProtectionRating = (String) in.readValue(null);
        // As with offers, the loader of the element class is passed so KeyToIntegerValueMapping
        // elements can be rebuilt.
        criticRatings = (List<KeyToIntegerValueMapping>) in.readValue(KeyToIntegerValueMapping.class.getClassLoader());
        // Same loader as the line above, since audienceRatings has the same element type as
        // criticRatings.
        audienceRatings = (List<KeyToIntegerValueMapping>) in.readValue(KeyToIntegerValueMapping.class.getClassLoader());
        categories = (List<String>) in.readValue(null);
        // Image's class loader resolves the image list's elements.
        images = (List<Image>) in.readValue(Image.class.getClassLoader());
        // MediaArtifact's class loader resolves the media list's elements.
        medias = (List<MediaArtifact>) in.readValue(MediaArtifact.class.getClassLoader());
        // ExtendedMetadataAttribute's class loader resolves this list's elements.
        extendedMetadataAttributes = (List<ExtendedMetadataAttribute>) in.readValue(ExtendedMetadataAttribute.class.getClassLoader());
        externalUrl = (String) in.readValue(null);
        isCatchupEnabled = (Boolean) in.readValue(null);
        catchupDuration = (Long) in.readValue(null);
        isStartoverEnabled = (Boolean) in.readValue(null);
        isTimeshiftEnabled = (Boolean) in.readValue(null);
        timeshiftDuration = (Long) in.readValue(null);
        isOutOfHomePlaybackEnabled = (Boolean) in.readValue(null);
        isRecordingEnabled = (Boolean) in.readValue(null);
        createdBy = (String) in.readValue(null);
        hasProgramData = (Boolean) in.readValue(null);
        channelCallSign = (String) in.readValue(null);
        tunerPosition = (Long) in.readValue(null);
        // SubFolder's class loader resolves the format list's elements.
        formats = (List<SubFolder>) in.readValue(SubFolder.class.getClassLoader());
        regions = (List<String>) in.readValue(null);
        channelNumber = (Long) in.readValue(null);
        recordingCopyMethod = (String) in.readValue(null);
        playbackRestrictions = (List<String>) in.readValue(null);
        isDeleteRecordingsOnCancelSubscription = (Boolean) in.readValue(null);
        deleteRecordingsAfter = (Long) in.readValue(null);
        // The last read must match the last write, maxSourceResolution, so the parcel is consumed
        // exactly.
        maxSourceResolution = (String) in.readValue(null);
    }

    /**
     * Returns 0 to report that no special contents such as file descriptors are held in the
     * written parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 59 fields in declaration order with writeValue, which records a type tag before
     * each value so the Parcel constructor can read it back. The order here is the contract with
     * that constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue accepts null and writes a null tag, so a null field survives the round trip
        // as null.
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(subTitle);
        dest.writeValue(description);
        dest.writeValue(key);
        dest.writeValue(rowKey);
        dest.writeValue(createDateTime);
        dest.writeValue(lastModifiedDateTime);
        dest.writeValue(type);
        // A list is written element by element with writeValue, so each element must be of a type
        // a Parcel can write, such as Parcelable or Serializable, or the write throws a
        // RuntimeException.
        dest.writeValue(offers);
        dest.writeValue(titleLang);
        dest.writeValue(descriptionLang);
        dest.writeValue(daiArtifactType);
        dest.writeValue(audioLang);
        dest.writeValue(skuIds);
        dest.writeValue(contentPolicyIds);
        dest.writeValue(drmRights);
        dest.writeValue(thumbnailId);
        dest.writeValue(mediaClass);
        dest.writeValue(mediaId);
        dest.writeValue(mediaAspectRatio);
        dest.writeValue(genreLists);
        dest.writeValue(thumbnailFormats);
        dest.writeValue(vendorStationId);
        dest.writeValue(isLocationChkReqd);
        dest.writeValue(network);
        dest.writeValue(providerNetworks);
        dest.writeValue(eventMediaId);
        dest.writeValue(externalAssetId);
        dest.writeValue(audioLanguagesLists);
        dest.writeValue(keywordLists);
        dest.writeValue(rating);
        dest.writeValue(childProtectionRating);
        // Same element rule as offers: each KeyToIntegerValueMapping must be writable by a Parcel.
        dest.writeValue(criticRatings);
        dest.writeValue(audienceRatings);
        dest.writeValue(categories);
        // Each Image element must be writable by a Parcel for this call to succeed.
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
        dest.writeValue(channelCallSign);
        dest.writeValue(tunerPosition);
        // Each SubFolder element must be writable by a Parcel for this call to succeed.
        dest.writeValue(formats);
        dest.writeValue(regions);
        dest.writeValue(channelNumber);
        dest.writeValue(recordingCopyMethod);
        dest.writeValue(playbackRestrictions);
        dest.writeValue(isDeleteRecordingsOnCancelSubscription);
        dest.writeValue(deleteRecordingsAfter);
        // The final write pairs with the final read in the Parcel constructor; a field added to
        // the class needs a matching write and read at the same position.
        dest.writeValue(maxSourceResolution);
    }

}
