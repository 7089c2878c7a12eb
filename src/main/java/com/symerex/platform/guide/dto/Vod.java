/*
 * Holds catalogue metadata for one media asset as public fields that Gson fills from the JSON keys
 * named in each @SerializedName, and that Android can pass between components as a Parcelable.
 * Every instance field starts with a non-null default (empty string, zero, false or an empty
 * ArrayList) except children, which starts null. The no-arg constructor keeps these defaults,
 * while the Parcel constructor overwrites each field with what it reads, nulls included. Each
 * property has a getter, a plain setter and a fluent setter returning this, and list properties
 * also get an add…Item method that appends to whichever list is currently stored. writeToParcel
 * and the Parcel constructor must visit fields in the same order, and equals, hashCode and
 * toString each walk the full field set.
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
 * Vod Entity.
 */

@ApiModel(description = "Vod Entity")

public class Vod implements Parcelable {
	/**
	 * Gson reads the JSON key "id" into this field. Gson builds the object through the no-arg
	 * constructor, so a payload that omits the key leaves the empty-string default, while an
	 * explicit JSON null stores null.
	 */
	@SerializedName("id")
	public String id = "";

	/**
	 * Empty string is the starting value for every String property here, so a freshly built record
	 * returns "" rather than null from getName until something assigns null.
	 */
	@SerializedName("name")
	public String name = "";

	/**
	 * The Java name differs from the JSON key sub_title. Only the annotation string drives Gson
	 * mapping, so renaming the field leaves parsing unchanged, while editing the key string stops
	 * existing payloads from filling it.
	 */
	@SerializedName("sub_title")
	public String subTitle = "";

	/**
	 * Stored verbatim, with no length limit or trimming. toString prints it through
	 * toIndentedString, so a description containing line breaks shows each continuation line
	 * indented four extra spaces.
	 */
	@SerializedName("description")
	public String description = "";

	/**
	 * Plain string with no link to rowKey in this class. equals compares the two separately, so
	 * two records with the same key but different rowKey values are unequal.
	 */
	@SerializedName("key")
	public String key = "";

	/**
	 * Unlike most keys in this class, the JSON key here is camelCase ("rowKey"), so the payload
	 * must use that exact spelling for Gson to fill the field.
	 */
	@SerializedName("rowKey")
	public String rowKey = "";

	/**
	 * Boxed Long starting at zero. A record parsed without this key also holds zero, so zero
	 * cannot be told apart from a missing timestamp, and unboxing a null stored here into a long
	 * throws NullPointerException.
	 */
	@SerializedName("createDateTime")
	public Long createDateTime = new Long(0);

	/**
	 * Takes part in equals and hashCode, so two otherwise identical records that differ only in
	 * this timestamp are unequal and usually hash apart.
	 */
	@SerializedName("lastModifiedDateTime")
	public Long lastModifiedDateTime = new Long(0);

	/**
	 * type of the asset
	 */

	@SerializedName("type")
	public String type = "";

	/**
	 * Shared Ref ID
	 */

	@SerializedName("shared_ref_id")
	public String sharedRefId = "";

	/**
	 * Title language
	 */

	@SerializedName("title_lang")
	public String titleLang = "";

	/**
	 * Description language
	 */

	@SerializedName("description_lang")
	public String descriptionLang = "";

	/**
	 * Audio language
	 */

	@SerializedName("audio_lang")
	public String audioLang = "";

	/**
	 * An array of offers
	 */

	@SerializedName("offers")
	public List<Offer> offers = new ArrayList<Offer>();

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
	 * Resolution of the VOD clip
	 */

	@SerializedName("media_aspect_ratio")
	public String mediaAspectRatio = "";

	/**
	 * String value with the year aired or released
	 */

	@SerializedName("year")
	public String year = "";

	/**
	 * Array of genres.
	 */

	@SerializedName("genre_list")
	public List<String> genreLists = new ArrayList<String>();

	/**
	 * Array containing countries of production.
	 */

	@SerializedName("countries_of_production_list")
	public List<String> countriesOfProductionLists = new ArrayList<String>();

	/**
	 * Array of supported formats for the thumbnail resource.
	 */

	@SerializedName("thumbnail_formats")
	public List<String> thumbnailFormats = new ArrayList<String>();

	/**
	 * Advisory List
	 */

	@SerializedName("advisory_list")
	public List<String> advisoryLists = new ArrayList<String>();

	/**
	 * Array containing the display name of the actors
	 */

	@SerializedName("actors_list")
	public List<String> actorsLists = new ArrayList<String>();

	/**
	 * Array containing the display name of the directors
	 */

	@SerializedName("directors_list")
	public List<String> directorsLists = new ArrayList<String>();

	/**
	 * Array of flags with one or more of the following values. widescreen,
	 * blackwhite, aurally_handicapped are a few examples.
	 */

	@SerializedName("video_flags")
	public List<String> videoFlags = new ArrayList<String>();

	/**
	 * Original air date of the program
	 */

	@SerializedName("original_air_date")
	public Long originalAirDate = new Long(0);

	/**
	 * Station identifier in the External system, like TMS
	 */

	@SerializedName("vendor_station_id")
	public String vendorStationId = "";

	/**
	 * Deprecated, replaced by content policy id and drm rights. Comma separated
	 * list of restrictions on this content that the client must enforce.
	 */

	@SerializedName("media_restrictions")
	public List<String> mediaRestrictions = new ArrayList<String>();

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
	 * Media_id to be used if the location check logic succeeds.   (not
	 * available from platform 5,8,0)
	 */

	@SerializedName("event_media_id")
	public String eventMediaId = "";

	/**
	 * Provider Id
	 */

	@SerializedName("provider_id")
	public String providerId = "";

	/**
	 * Provider Name
	 */

	@SerializedName("provider_name")
	public String providerName = "";

	/**
	 * External Asset Id
	 */

	@SerializedName("external_asset_id")
	public String externalAssetId = "";

	/**
	 * Expires
	 */

	@SerializedName("expires")
	public Long expires = new Long(0);

	/**
	 * Start of availability
	 */

	@SerializedName("start_of_availability")
	public Long startOfAvailability = new Long(0);

	/**
	 * Date uploaded
	 */

	@SerializedName("upload_date")
	public Long uploadDate = new Long(0);

	/**
	 * id of the episode
	 */

	@SerializedName("episode_id")
	public String episodeId = "";

	/**
	 * Series identifier related to the airing program.
	 */

	@SerializedName("series_id")
	public String seriesId = "";

	/**
	 * Name of series, if it is an episodic VoD that belongs to a series
	 */

	@SerializedName("series_name")
	public String seriesName = "";

	/**
	 * Integer field indicating the number of the season for a show
	 */

	@SerializedName("season_number")
	public Integer seasonNumber = new Integer(0);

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
	 * Flag used by carrier clients to determine if M2G is enabled, per the
	 * carrier's content policy.
	 */

	@SerializedName("sprint_media2go_enabled")
	public Boolean sprintMedia2GoEnabled = new Boolean(false);

	/**
	 * In seconds, the catchup duration allowed for this channel.
	 */

	@SerializedName("catchup_duration")
	public Long catchupDuration = new Long(0);

	/**
	 * Rating
	 */

	@SerializedName("rating")
	public String rating = "";

	/**
	 * The FSK rating for the content. This is equal to the minimum_age value
	 * prefixed with "FSK ". For example, a content with a minimum_age value of
	 * 6 would have a child_protection_rating value of "FSK_6".
	 */

	@SerializedName("child_protection_rating")
	public String childProtectionRating = "";

	/**
	 * critic rating
	 */

	@SerializedName("critic_rating")
	public List<KeyToIntegerValueMapping> criticRatings = new ArrayList<KeyToIntegerValueMapping>();

	/**
	 * critic rating
	 */
	@SerializedName("audience_rating")
	public List<KeyToIntegerValueMapping> audienceRatings = new ArrayList<KeyToIntegerValueMapping>();

	/**
	 * Category of the content. tv, movies, sports, news for example
	 */

	@SerializedName("category")
	public List<String> categories = new ArrayList<String>();

	/**
	 * Image
	 */

	@SerializedName("images")
	public List<Image> images = new ArrayList<Image>();

	/**
	 * Artifact
	 */

	@SerializedName("media")
	public List<MediaArtifact> medias = new ArrayList<MediaArtifact>();

	/**
	 * List of extended metadata attribute
	 */

	@SerializedName("extended_metadata_attribute")
	public List<ExtendedMetadataAttribute> extendedMetadataAttributes = new ArrayList<ExtendedMetadataAttribute>();

	/**
	 * External URL
	 */

	@SerializedName("external_url")
	public String externalUrl = "";

	/**
	 * flag for catchup enabled
	 */

	@SerializedName("is_catchup_enabled")
	public Boolean isCatchupEnabled = new Boolean(false);

	/**
	 * Created by
	 */

	@SerializedName("created_by")
	public String createdBy = "";

	/**
	 * Has program data
	 */

	@SerializedName("has_program_data")
	public Boolean hasProgramData = new Boolean(false);

	/**
	 * Episode number
	 */

	@SerializedName("episode_number")
	public Integer episodeNumber = new Integer(0);

	/**
	 * Channel call sign
	 */

	@SerializedName("channel_call_sign")
	public String channelCallSign = "";

	/**
	 * Tuner position
	 */

	@SerializedName("tuner_position")
	public Long tunerPosition = new Long(0);

	/**
	 * Duration
	 */

	@SerializedName("duration")
	public Integer duration = new Integer(0);

	/**
	 * Children
	 */

	@SerializedName("children")
	public SubFolder children = null;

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
	 * Playback Restrictions for vod
	 */

	@SerializedName("playback_restrictions")
	public List<String> playbackRestrictions = new ArrayList<String>();

	/**
	 * Root Id of the reference
	 */

	@SerializedName("metadata_root_id")
	public String metadataRootId = "";

	/**
	 * An array of character names
	 */

	@SerializedName("characters_list")
	public List<String> charactersList = new ArrayList<String>();

	/**
	 * Name of sport
	 */

	@SerializedName("sport")
	public String sport = "";

	/**
	 * Name of organization
	 */

	@SerializedName("organization")
	public String organization = "";

	/**
	 * An array of team names
	 */

	@SerializedName("teams_list")
	public List<String> teamsList = new ArrayList<String>();

	/**
	 * tms_id
	 */

	@SerializedName("tms_id")
	public String tmsId = "";

	/**
	 * Get id
	 * 
	 * @return id
	 **/

	@ApiModelProperty(value = "ID of the object")
	public String getId() {
		// Returns the stored reference unchanged, with no defaulting. It is "" for a new instance
		// but null after setId(null), after parsing a JSON null, or after unparcelling a null.
		return id;
	}

	/**
	 * No null or format check is made. Whatever is passed flows into equals, hashCode, toString
	 * and writeToParcel, and each of these accepts null.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Fluent form of setId: the same assignment, but it returns this, so new
	 * Vod().id("a").name("b") yields one instance with both fields set.
	 */
	public Vod id(String id) {
		this.id = id;
		return this;
	}

	/**
	 * Get name
	 * 
	 * @return name
	 **/

	@ApiModelProperty(value = "Name")
	public String getName() {
		// Same getter pattern as getId. The value is "" by default, or null once null has been
		// assigned or unparcelled.
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returning this lets the call sit anywhere in a builder-style chain. The last call in the
	 * chain that touches name wins, so name("a").name("b") leaves "b".
	 */
	public Vod name(String name) {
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

	public Vod subTitle(String subTitle) {
		this.subTitle = subTitle;
		return this;
	}

	/**
	 * Get description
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

	public Vod description(String description) {
		this.description = description;
		return this;
	}

	/**
	 * Get key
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

	public Vod key(String key) {
		this.key = key;
		return this;
	}

	/**
	 * Get rowKey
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

	public Vod rowKey(String rowKey) {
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
		// Returns the boxed value, so check it for null before arithmetic. A new record holds new
		// Long(0), so createDateTime.equals(0L) is true for it.
		return createDateTime;
	}

	/**
	 * Null is accepted here and is parcelled as a null tag, so the receiving side also gets null
	 * rather than the zero default.
	 */
	public void setCreateDateTime(Long createDateTime) {
		this.createDateTime = createDateTime;
	}

	public Vod createDateTime(Long createDateTime) {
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

	public void setLastModifiedDateTime(Long lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public Vod lastModifiedDateTime(Long lastModifiedDateTime) {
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
		// Free-form string. Nothing in the class checks it against mediaClass or against any fixed
		// set of values.
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Vod type(String type) {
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

	public Vod sharedRefId(String sharedRefId) {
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

	public Vod titleLang(String titleLang) {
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

	public Vod descriptionLang(String descriptionLang) {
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

	public Vod audioLang(String audioLang) {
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
		// Returns the live list, not a copy. Adding to or clearing the returned list changes this
		// record, and with it the result of equals and hashCode.
		return offers;
	}

	/**
	 * Keeps the caller's list reference without copying, so later changes the caller makes to that
	 * list show up here too. Passing null makes addOffersItem throw NullPointerException.
	 */
	public void setOffers(List<Offer> offers) {
		this.offers = offers;
	}

	/**
	 * Same reference-keeping assignment as setOffers, returning this for chaining.
	 */
	public Vod offers(List<Offer> offers) {
		this.offers = offers;
		return this;
	}

	/**
	 * Appends to whatever list is currently stored. Starting from the default empty ArrayList, two
	 * calls leave a list of size 2 in call order, duplicates included. If an unmodifiable list was
	 * set earlier, add throws UnsupportedOperationException.
	 */
	public Vod addOffersItem(Offer offersItem) {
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
		// Like the other list getters, this hands out the internal list. Sorting it in place, for
		// example, reorders the record's own SKU list.
		return skuIds;
	}

	public void setSkuIds(List<String> skuIds) {
		this.skuIds = skuIds;
	}

	public Vod skuIds(List<String> skuIds) {
		this.skuIds = skuIds;
		return this;
	}

	/**
	 * Chains with the other add methods: addSkuIdsItem("a").addSkuIdsItem("b") gives ["a", "b"].
	 * It throws NullPointerException if skuIds was replaced by null through a setter, Gson or the
	 * Parcel constructor.
	 */
	public Vod addSkuIdsItem(String skuIdsItem) {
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
		// The annotation marks this list as required only for the generated API description.
		// Nothing in this class checks that it is non-empty, so an empty list is a valid state.
		return contentPolicyIds;
	}

	public void setContentPolicyIds(List<String> contentPolicyIds) {
		this.contentPolicyIds = contentPolicyIds;
	}

	public Vod contentPolicyIds(List<String> contentPolicyIds) {
		this.contentPolicyIds = contentPolicyIds;
		return this;
	}

	/**
	 * Insertion order is kept in the list and counts for equals, so adding the same ids in a
	 * different order produces an unequal record.
	 */
	public Vod addContentPolicyIdsItem(String contentPolicyIdsItem) {
		this.contentPolicyIds.add(contentPolicyIdsItem);
		return this;
	}

	/**
	 * DRM rights associated with the VoD for the requested VID.
	 * 
	 * @return drmRights
	 **/

	@ApiModelProperty(required = true, value = "DRM rights associated with the VoD for the requested VID.")
	public List<String> getDrmRights() {
		// After unparcelling, the list is null if the sender had stored null, so check for null
		// before iterating.
		return drmRights;
	}

	public void setDrmRights(List<String> drmRights) {
		this.drmRights = drmRights;
	}

	public Vod drmRights(List<String> drmRights) {
		this.drmRights = drmRights;
		return this;
	}

	public Vod addDrmRightsItem(String drmRightsItem) {
		this.drmRights.add(drmRightsItem);
		return this;
	}

	/**
	 * String identifier to retrieve the associated thumbnail, or null if no
	 * thumbnail is available
	 * 
	 * @return thumbnailId
	 **/

	@ApiModelProperty(value = "String identifier to retrieve the associated thumbnail, or null if no thumbnail is available")
	public String getThumbnailId() {
		// A record built by the no-arg constructor holds "" here, so a check for a missing
		// thumbnail has to treat both "" and null as absent.
		return thumbnailId;
	}

	public void setThumbnailId(String thumbnailId) {
		this.thumbnailId = thumbnailId;
	}

	public Vod thumbnailId(String thumbnailId) {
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
		// Accepts any text. Nothing here restricts it to the values named in the comment above.
		return mediaClass;
	}

	public void setMediaClass(String mediaClass) {
		this.mediaClass = mediaClass;
	}

	public Vod mediaClass(String mediaClass) {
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

	public Vod mediaId(String mediaId) {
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

	public Vod mediaAspectRatio(String mediaAspectRatio) {
		this.mediaAspectRatio = mediaAspectRatio;
		return this;
	}

	/**
	 * String value with the year aired or released
	 * 
	 * @return year
	 **/

	@ApiModelProperty(value = "String value with the year aired or released")
	public String getYear() {
		// Year is kept as a string, so ordering by it is lexical: "2009" sorts before "2010", but
		// "999" would sort after "1000" because '9' is greater than '1'.
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public Vod year(String year) {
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
		// Returns the stored list itself. equals compares these lists element by element, so genre
		// order matters when two records are compared.
		return genreLists;
	}

	/**
	 * Replaces the list reference outright. A later addGenreListsItem appends to the list passed
	 * here, so the caller's own list grows too.
	 */
	public void setGenreLists(List<String> genreLists) {
		this.genreLists = genreLists;
	}

	public Vod genreLists(List<String> genreLists) {
		this.genreLists = genreLists;
		return this;
	}

	/**
	 * Appends one genre to the current list. Calling it twice with "drama" keeps both copies,
	 * because ArrayList.add makes no duplicate check.
	 */
	public Vod addGenreListsItem(String genreListsItem) {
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

	public Vod countriesOfProductionLists(List<String> countriesOfProductionLists) {
		this.countriesOfProductionLists = countriesOfProductionLists;
		return this;
	}

	public Vod addCountriesOfProductionListsItem(String countriesOfProductionListsItem) {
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

	public Vod thumbnailFormats(List<String> thumbnailFormats) {
		this.thumbnailFormats = thumbnailFormats;
		return this;
	}

	public Vod addThumbnailFormatsItem(String thumbnailFormatsItem) {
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

	public Vod advisoryLists(List<String> advisoryLists) {
		this.advisoryLists = advisoryLists;
		return this;
	}

	public Vod addAdvisoryListsItem(String advisoryListsItem) {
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

	/**
	 * Replaces the whole list reference. Items previously added through addActorsListsItem are
	 * dropped from this record, though the old list object itself is left untouched.
	 */
	public Vod actorsLists(List<String> actorsLists) {
		this.actorsLists = actorsLists;
		return this;
	}

	public Vod addActorsListsItem(String actorsListsItem) {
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

	public Vod directorsLists(List<String> directorsLists) {
		this.directorsLists = directorsLists;
		return this;
	}

	public Vod addDirectorsListsItem(String directorsListsItem) {
		this.directorsLists.add(directorsListsItem);
		return this;
	}

	/**
	 * Array of flags with one or more of the following values. widescreen,
	 * blackwhite, aurally_handicapped are a few examples.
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

	public Vod videoFlags(List<String> videoFlags) {
		this.videoFlags = videoFlags;
		return this;
	}

	/**
	 * Stores flags as given, without normalising case, so "widescreen" and "WIDESCREEN" would be
	 * kept as separate entries.
	 */
	public Vod addVideoFlagsItem(String videoFlagsItem) {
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
		// Zero is both the default and what a record parsed without this key holds, so a zero here
		// cannot be told apart from an absent date.
		return originalAirDate;
	}

	public void setOriginalAirDate(Long originalAirDate) {
		this.originalAirDate = originalAirDate;
	}

	public Vod originalAirDate(Long originalAirDate) {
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

	public Vod vendorStationId(String vendorStationId) {
		this.vendorStationId = vendorStationId;
		return this;
	}

	/**
	 * Deprecated, replaced by content policy id and drm rights. Comma separated
	 * list of restrictions on this content that the client must enforce.
	 * 
	 * @return mediaRestrictions
	 **/

	@ApiModelProperty(required = true, value = "Deprecated, replaced by content policy id and drm rights. Comma separated list of restrictions on this content that the client must enforce.")
	public List<String> getMediaRestrictions() {
		// Returned as a List<String> in which each element is one stored string. No splitting on
		// commas happens in this class.
		return mediaRestrictions;
	}

	public void setMediaRestrictions(List<String> mediaRestrictions) {
		this.mediaRestrictions = mediaRestrictions;
	}

	/**
	 * Replaces only this list. mediaRestrictions, contentPolicyIds and drmRights are separate
	 * fields, so setting one leaves the others unchanged.
	 */
	public Vod mediaRestrictions(List<String> mediaRestrictions) {
		this.mediaRestrictions = mediaRestrictions;
		return this;
	}

	public Vod addMediaRestrictionsItem(String mediaRestrictionsItem) {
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
		// Returns a boxed Boolean. Using it directly in a condition unboxes it and throws
		// NullPointerException when it is null, which a Parcel or an explicit JSON null can
		// produce; Boolean.TRUE.equals(...) avoids that.
		return isLocationChkReqd;
	}

	/**
	 * Accepts null as a third state besides true and false. equals treats two nulls as equal, but
	 * null and false as different.
	 */
	public void setIsLocationChkReqd(Boolean isLocationChkReqd) {
		this.isLocationChkReqd = isLocationChkReqd;
	}

	public Vod isLocationChkReqd(Boolean isLocationChkReqd) {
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

	public Vod network(String network) {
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

	public Vod providerNetworks(List<String> providerNetworks) {
		this.providerNetworks = providerNetworks;
		return this;
	}

	public Vod addProviderNetworksItem(String providerNetworksItem) {
		this.providerNetworks.add(providerNetworksItem);
		return this;
	}

	/**
	 * Media_id to be used if the location check logic succeeds.   (not
	 * available from platform 5,8,0)
	 * 
	 * @return eventMediaId
	 **/

	@ApiModelProperty(value = "Media_id to be used if the location check logic succeeds.   (not available from platform 5,8,0)")
	public String getEventMediaId() {
		// Held independently of isLocationChkReqd. This class does not tie the two together, so
		// callers decide when to use each.
		return eventMediaId;
	}

	public void setEventMediaId(String eventMediaId) {
		this.eventMediaId = eventMediaId;
	}

	public Vod eventMediaId(String eventMediaId) {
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

	public Vod providerId(String providerId) {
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

	public Vod providerName(String providerName) {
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

	public Vod externalAssetId(String externalAssetId) {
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
		// Boxed Long like the other time fields. The class does no unit conversion and makes no
		// comparison against the current time, so any expiry check is up to the caller.
		return expires;
	}

	public void setExpires(Long expires) {
		this.expires = expires;
	}

	public Vod expires(Long expires) {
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
		// Also starts at zero, so a record with neither key set has startOfAvailability equal to
		// expires. Callers comparing the two need to allow for that default.
		return startOfAvailability;
	}

	public void setStartOfAvailability(Long startOfAvailability) {
		this.startOfAvailability = startOfAvailability;
	}

	public Vod startOfAvailability(Long startOfAvailability) {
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

	public Vod uploadDate(Long uploadDate) {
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

	public Vod episodeId(String episodeId) {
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

	public Vod seriesId(String seriesId) {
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

	public Vod seriesName(String seriesName) {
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
		// Integer with a zero default. A caller wanting to hide season labels for content that is
		// not a series cannot rely on null, because zero is what an unset record holds.
		return seasonNumber;
	}

	/**
	 * Null is accepted. toString then prints null for it, and writeToParcel writes a null tag, so
	 * the receiver also sees null.
	 */
	public void setSeasonNumber(Integer seasonNumber) {
		this.seasonNumber = seasonNumber;
	}

	public Vod seasonNumber(Integer seasonNumber) {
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

	public Vod audioLanguagesLists(List<String> audioLanguagesLists) {
		this.audioLanguagesLists = audioLanguagesLists;
		return this;
	}

	public Vod addAudioLanguagesListsItem(String audioLanguagesListsItem) {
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

	public Vod keywordLists(List<String> keywordLists) {
		this.keywordLists = keywordLists;
		return this;
	}

	public Vod addKeywordListsItem(String keywordListsItem) {
		this.keywordLists.add(keywordListsItem);
		return this;
	}

	/**
	 * Flag used by carrier clients to determine if M2G is enabled, per the
	 * carrier's content policy.
	 * 
	 * @return sprintMedia2GoEnabled
	 **/

	@ApiModelProperty(value = "Flag used by Acme clients to determine if M2G is enabled, per Acme's content policy.")
	public Boolean isSprintMedia2GoEnabled() {
		// Same boxed-Boolean rule as isIsLocationChkReqd. The default false is non-null, but a
		// parcelled or parsed null comes back unchanged and fails on unboxing.
		return sprintMedia2GoEnabled;
	}

	public void setSprintMedia2GoEnabled(Boolean sprintMedia2GoEnabled) {
		this.sprintMedia2GoEnabled = sprintMedia2GoEnabled;
	}

	public Vod sprintMedia2GoEnabled(Boolean sprintMedia2GoEnabled) {
		this.sprintMedia2GoEnabled = sprintMedia2GoEnabled;
		return this;
	}

	/**
	 * In seconds, the catchup duration allowed for this channel.
	 * 
	 * @return catchupDuration
	 **/

	@ApiModelProperty(value = "In seconds, the catchup duration allowed for this channel.")
	public Long getCatchupDuration() {
		// With the unit documented as seconds, a stored 7200 covers two hours. The class performs
		// no conversion, so callers working in milliseconds must multiply by 1000.
		return catchupDuration;
	}

	public void setCatchupDuration(Long catchupDuration) {
		this.catchupDuration = catchupDuration;
	}

	public Vod catchupDuration(Long catchupDuration) {
		this.catchupDuration = catchupDuration;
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

	public Vod rating(String rating) {
		this.rating = rating;
		return this;
	}

	/**
	 * The FSK rating for the content. This is equal to the minimum_age value
	 * prefixed with "FSK ". For example, a content with a minimum_age value of
	 * 6 would have a child_protection_rating value of "FSK_6".
	 * 
	 * @return childProtectionRating
	 **/

	@ApiModelProperty(value = "The FSK rating for the content. This is equal to the minimum_age value prefixed with \"FSK \". For example, a content with a minimum_age value of 6 would have a child_protection_rating value of \"FSK_6\".")
	public String getChildProtectionRating() {
		return childProtectionRating;
	}

	/**
	 * Stored exactly as passed. Nothing in this class derives it from an age value, so it stays ""
	 * until something sets it.
	 */
	public void setChildProtectionRating(String childProtectionRating) {
		this.childProtectionRating = childProtectionRating;
	}

	public Vod childProtectionRating(String childProtectionRating) {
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
		// Elements are KeyToIntegerValueMapping objects, and their own equals decides list
		// equality here. The list itself is compared in order.
		return criticRatings;
	}

	public void setCriticRatings(List<KeyToIntegerValueMapping> criticRatings) {
		this.criticRatings = criticRatings;
	}

	public Vod criticRatings(List<KeyToIntegerValueMapping> criticRatings) {
		this.criticRatings = criticRatings;
		return this;
	}

	public Vod addCriticRatingsItem(KeyToIntegerValueMapping criticRatingsItem) {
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
		// A separate list from criticRatings, with its own default empty ArrayList, so adding to
		// one leaves the other unchanged unless a caller set both to the same list object.
		return audienceRatings;
	}

	public void setAudienceRatings(List<KeyToIntegerValueMapping> audienceRatings) {
		this.audienceRatings = audienceRatings;
	}

	public Vod audienceRatings(List<KeyToIntegerValueMapping> audienceRatings) {
		this.audienceRatings = audienceRatings;
		return this;
	}

	public Vod addAudienceRatingsItem(KeyToIntegerValueMapping audienceRatingsItem) {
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

	public Vod categories(List<String> categories) {
		this.categories = categories;
		return this;
	}

	/**
	 * Appends one category string, keeping insertion order. After adding "tv" then "movies",
	 * toString shows "[tv, movies]".
	 */
	public Vod addCategoriesItem(String categoriesItem) {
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

	public Vod images(List<Image> images) {
		this.images = images;
		return this;
	}

	public Vod addImagesItem(Image imagesItem) {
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
		// Elements are MediaArtifact objects. When unparcelled, the list is rebuilt with
		// MediaArtifact's class loader in the Parcel constructor.
		return medias;
	}

	public void setMedias(List<MediaArtifact> medias) {
		this.medias = medias;
	}

	public Vod medias(List<MediaArtifact> medias) {
		this.medias = medias;
		return this;
	}

	public Vod addMediasItem(MediaArtifact mediasItem) {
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

	public Vod extendedMetadataAttributes(List<ExtendedMetadataAttribute> extendedMetadataAttributes) {
		this.extendedMetadataAttributes = extendedMetadataAttributes;
		return this;
	}

	public Vod addExtendedMetadataAttributesItem(ExtendedMetadataAttribute extendedMetadataAttributesItem) {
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

	public Vod externalUrl(String externalUrl) {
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
		// Boxed, so for equals and hashCode a null here and false are different values.
		return isCatchupEnabled;
	}

	public void setIsCatchupEnabled(Boolean isCatchupEnabled) {
		this.isCatchupEnabled = isCatchupEnabled;
	}

	public Vod isCatchupEnabled(Boolean isCatchupEnabled) {
		this.isCatchupEnabled = isCatchupEnabled;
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

	public Vod createdBy(String createdBy) {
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

	public Vod hasProgramData(Boolean hasProgramData) {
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

	public void setEpisodeNumber(Integer episodeNumber) {
		this.episodeNumber = episodeNumber;
	}

	public Vod episodeNumber(Integer episodeNumber) {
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

	public Vod channelCallSign(String channelCallSign) {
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

	public void setTunerPosition(Long tunerPosition) {
		this.tunerPosition = tunerPosition;
	}

	public Vod tunerPosition(Long tunerPosition) {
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
		// An Integer, unlike catchupDuration which is a Long, so values must fit in 32 bits. No
		// unit is attached to it here.
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public Vod duration(Integer duration) {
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
		// The only property whose default is null rather than an empty value, so callers must
		// check it for null. toString prints "null" for it, and writeToParcel writes a null tag.
		return children;
	}

	public void setChildren(SubFolder children) {
		this.children = children;
	}

	public Vod children(SubFolder children) {
		this.children = children;
		return this;
	}

	/**
	 * List of formats
	 * 
	 * @return formats
	 **/

	@ApiModelProperty(required = true, value = "List of formats")
	public List<SubFolder> getFormats() {
		// Holds SubFolder elements, the same type as children. The two are independent properties,
		// and setting one does not change the other.
		return formats;
	}

	public void setFormats(List<SubFolder> formats) {
		this.formats = formats;
	}

	public Vod formats(List<SubFolder> formats) {
		this.formats = formats;
		return this;
	}

	/**
	 * ArrayList accepts a null element without complaint, so equals and toString may then meet
	 * null inside this list.
	 */
	public Vod addFormatsItem(SubFolder formatsItem) {
		this.formats.add(formatsItem);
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

	public Vod regions(List<String> regions) {
		this.regions = regions;
		return this;
	}

	public Vod addRegionsItem(String regionsItem) {
		this.regions.add(regionsItem);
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

	public Vod playbackRestrictions(List<String> playbackRestrictions) {
		this.playbackRestrictions = playbackRestrictions;
		return this;
	}

	public Vod addPlaybackRestrictionsItem(String playbackRestrictionsItem) {
		this.playbackRestrictions.add(playbackRestrictionsItem);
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

	public Vod metadataRootId(String metadataRootId) {
		this.metadataRootId = metadataRootId;
		return this;
	}

	/**
	 * An array of character names
	 * 
	 * @return charactersList
	 **/

	@ApiModelProperty(required = true, value = "An array of character names")
	public List<String> getCharactersList() {
		return charactersList;
	}

	public void setCharactersList(List<String> charactersList) {
		this.charactersList = charactersList;
	}

	public Vod charactersList(List<String> charactersList) {
		this.charactersList = charactersList;
		return this;
	}

	public Vod addCharactersListItem(String charactersListItem) {
		this.charactersList.add(charactersListItem);
		return this;
	}

	/**
	 * Name of sport
	 * 
	 * @return sport
	 **/

	@ApiModelProperty(value = "Name of sport")
	public String getSport() {
		return sport;
	}

	public void setSport(String sport) {
		this.sport = sport;
	}

	public Vod sport(String sport) {
		this.sport = sport;
		return this;
	}

	/**
	 * Name of organization
	 * 
	 * @return organization
	 **/

	@ApiModelProperty(value = "Name of organization")
	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public Vod organization(String organization) {
		this.organization = organization;
		return this;
	}

	/**
	 * An array of team names
	 * 
	 * @return teamsList
	 **/

	@ApiModelProperty(required = true, value = "An array of team names")
	public List<String> getTeamsList() {
		return teamsList;
	}

	public void setTeamsList(List<String> teamsList) {
		this.teamsList = teamsList;
	}

	public Vod teamsList(List<String> teamsList) {
		this.teamsList = teamsList;
		return this;
	}

	public Vod addTeamsListItem(String teamsListItem) {
		this.teamsList.add(teamsListItem);
		return this;
	}

	/**
	 * tms_id
	 * 
	 * @return tmsId
	 **/

	@ApiModelProperty(value = "tms_id")
	public String getTmsId() {
		return tmsId;
	}

	public void setTmsId(String tmsId) {
		this.tmsId = tmsId;
	}

	public Vod tmsId(String tmsId) {
		this.tmsId = tmsId;
		return this;
	}

	/**
	 * Value equality field by field over every instance field, mirroring hashCode. Identity is
	 * checked first as a shortcut.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Compares the exact class rather than using instanceof, so an instance of a subclass
		// never equals a plain Vod; this keeps equals symmetric.
		if (o == null || Vod.class != o.getClass()) {
			return false;
		}
		Vod vod = (Vod) o;
		// Objects.equals treats two nulls as equal and otherwise delegates, so lists compare
		// element by element in order. For example, genreLists ["a", "b"] and ["b", "a"] make two
		// records unequal, and nested Offer, Image and similar elements use their own equals.
		return Objects.equals(this.id, vod.id) && Objects.equals(this.name, vod.name)
				&& Objects.equals(this.subTitle, vod.subTitle) && Objects.equals(this.description, vod.description)
				&& Objects.equals(this.key, vod.key) && Objects.equals(this.rowKey, vod.rowKey)
				&& Objects.equals(this.createDateTime, vod.createDateTime)
				&& Objects.equals(this.lastModifiedDateTime, vod.lastModifiedDateTime)
				&& Objects.equals(this.type, vod.type) && Objects.equals(this.sharedRefId, vod.sharedRefId)
				&& Objects.equals(this.titleLang, vod.titleLang)
				&& Objects.equals(this.descriptionLang, vod.descriptionLang)
				&& Objects.equals(this.audioLang, vod.audioLang) && Objects.equals(this.offers, vod.offers)
				&& Objects.equals(this.skuIds, vod.skuIds)
				&& Objects.equals(this.contentPolicyIds, vod.contentPolicyIds)
				&& Objects.equals(this.drmRights, vod.drmRights) && Objects.equals(this.thumbnailId, vod.thumbnailId)
				&& Objects.equals(this.mediaClass, vod.mediaClass) && Objects.equals(this.mediaId, vod.mediaId)
				&& Objects.equals(this.mediaAspectRatio, vod.mediaAspectRatio)
				&& Objects.equals(this.year, vod.year) && Objects.equals(this.genreLists, vod.genreLists)
				&& Objects.equals(this.countriesOfProductionLists, vod.countriesOfProductionLists)
				&& Objects.equals(this.thumbnailFormats, vod.thumbnailFormats)
				&& Objects.equals(this.advisoryLists, vod.advisoryLists)
				&& Objects.equals(this.actorsLists, vod.actorsLists)
				&& Objects.equals(this.directorsLists, vod.directorsLists)
				&& Objects.equals(this.videoFlags, vod.videoFlags)
				&& Objects.equals(this.originalAirDate, vod.originalAirDate)
				&& Objects.equals(this.vendorStationId, vod.vendorStationId)
				&& Objects.equals(this.mediaRestrictions, vod.mediaRestrictions)
				&& Objects.equals(this.isLocationChkReqd, vod.isLocationChkReqd)
				&& Objects.equals(this.network, vod.network)
				&& Objects.equals(this.providerNetworks, vod.providerNetworks)
				&& Objects.equals(this.eventMediaId, vod.eventMediaId)
				&& Objects.equals(this.providerId, vod.providerId)
				&& Objects.equals(this.providerName, vod.providerName)
				&& Objects.equals(this.externalAssetId, vod.externalAssetId)
				&& Objects.equals(this.expires, vod.expires)
				&& Objects.equals(this.startOfAvailability, vod.startOfAvailability)
				&& Objects.equals(this.uploadDate, vod.uploadDate)
				&& Objects.equals(this.episodeId, vod.episodeId) && Objects.equals(this.seriesId, vod.seriesId)
				&& Objects.equals(this.seriesName, vod.seriesName)
				&& Objects.equals(this.seasonNumber, vod.seasonNumber)
				&& Objects.equals(this.audioLanguagesLists, vod.audioLanguagesLists)
				&& Objects.equals(this.keywordLists, vod.keywordLists)
				&& Objects.equals(this.sprintMedia2GoEnabled, vod.sprintMedia2GoEnabled)
				&& Objects.equals(this.catchupDuration, vod.catchupDuration)
				&& Objects.equals(this.rating, vod.rating)
				&& Objects.equals(this.childProtectionRating, vod.childProtectionRating)
				&& Objects.equals(this.criticRatings, vod.criticRatings)
				&& Objects.equals(this.audienceRatings, vod.audienceRatings)
				&& Objects.equals(this.categories, vod.categories) && Objects.equals(this.images, vod.images)
				&& Objects.equals(this.medias, vod.medias)
				&& Objects.equals(this.extendedMetadataAttributes, vod.extendedMetadataAttributes)
				&& Objects.equals(this.externalUrl, vod.externalUrl)
				&& Objects.equals(this.isCatchupEnabled, vod.isCatchupEnabled)
				&& Objects.equals(this.createdBy, vod.createdBy)
				&& Objects.equals(this.hasProgramData, vod.hasProgramData)
				&& Objects.equals(this.episodeNumber, vod.episodeNumber)
				&& Objects.equals(this.channelCallSign, vod.channelCallSign)
				&& Objects.equals(this.tunerPosition, vod.tunerPosition)
				&& Objects.equals(this.duration, vod.duration) && Objects.equals(this.children, vod.children)
				&& Objects.equals(this.formats, vod.formats) && Objects.equals(this.regions, vod.regions)
				&& Objects.equals(this.playbackRestrictions, vod.playbackRestrictions)
				&& Objects.equals(this.metadataRootId, vod.metadataRootId)
				&& Objects.equals(this.charactersList, vod.charactersList)
				&& Objects.equals(this.sport, vod.sport) && Objects.equals(this.organization, vod.organization)
				&& Objects.equals(this.teamsList, vod.teamsList) && Objects.equals(this.tmsId, vod.tmsId);
	}

	/**
	 * Hashes the same fields that equals compares, so equal records give equal hashes. Every field
	 * is public and mutable, so changing one after using a Vod as a HashMap key or HashSet member
	 * changes its hash, and the entry can no longer be found.
	 */
	@Override
	public int hashCode() {
		// Objects.hash builds an array of these values and combines them with Arrays.hashCode,
		// where each null contributes 0. Nothing is cached, so the hash is recomputed on every
		// call.
		return Objects.hash(id, name, subTitle, description, key, rowKey, createDateTime, lastModifiedDateTime, type,
				sharedRefId, titleLang, descriptionLang, audioLang, offers, skuIds, contentPolicyIds, drmRights,
				thumbnailId, mediaClass, mediaId, mediaAspectRatio, year, genreLists, countriesOfProductionLists,
				thumbnailFormats, advisoryLists, actorsLists, directorsLists, videoFlags, originalAirDate,
				vendorStationId, mediaRestrictions, isLocationChkReqd, network, providerNetworks, eventMediaId,
				providerId, providerName, externalAssetId, expires, startOfAvailability, uploadDate, episodeId,
				seriesId, seriesName, seasonNumber, audioLanguagesLists, keywordLists, sprintMedia2GoEnabled,
				catchupDuration, rating, childProtectionRating, criticRatings, audienceRatings, categories, images,
				medias, extendedMetadataAttributes, externalUrl, isCatchupEnabled, createdBy, hasProgramData,
				episodeNumber, channelCallSign, tunerPosition, duration, children, formats, regions,
				playbackRestrictions, metadataRootId, charactersList, sport, organization, teamsList, tmsId);
	}

	/**
	 * Produces a multi-line dump: it starts with "class Vod {", has one indented "label: value"
	 * line per field, and ends with a closing brace.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("class Vod {\n");

		// Every value goes through toIndentedString, so a nested object's own multi-line toString
		// stays indented under its label.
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
		// Lists print through their own toString, giving "[a, b]" for an ArrayList of two strings.
		// Offer elements print whatever their toString returns.
		sb.append("    offers: ").append(toIndentedString(offers)).append("\n");
		sb.append("    skuIds: ").append(toIndentedString(skuIds)).append("\n");
		sb.append("    contentPolicyIds: ").append(toIndentedString(contentPolicyIds)).append("\n");
		sb.append("    drmRights: ").append(toIndentedString(drmRights)).append("\n");
		sb.append("    thumbnailId: ").append(toIndentedString(thumbnailId)).append("\n");
		sb.append("    mediaClass: ").append(toIndentedString(mediaClass)).append("\n");
		sb.append("    mediaId: ").append(toIndentedString(mediaId)).append("\n");
		sb.append("    mediaAspectRatio: ").append(toIndentedString(mediaAspectRatio)).append("\n");
		sb.append("    year: ").append(toIndentedString(year)).append("\n");
		sb.append("    genreLists: ").append(toIndentedString(genreLists)).append("\n");
		sb.append("    countriesOfProductionLists: ").append(toIndentedString(countriesOfProductionLists))
				.append("\n");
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
		sb.append("    catchupDuration: ").append(toIndentedString(catchupDuration)).append("\n");
		sb.append("    rating: ").append(toIndentedString(rating)).append("\n");
		sb.append("    childProtectionRating: ").append(toIndentedString(childProtectionRating)).append("\n");
		sb.append("    criticRatings: ").append(toIndentedString(criticRatings)).append("\n");
		sb.append("    audienceRatings: ").append(toIndentedString(audienceRatings)).append("\n");
		sb.append("    categories: ").append(toIndentedString(categories)).append("\n");
		sb.append("    images: ").append(toIndentedString(images)).append("\n");
		sb.append("    medias: ").append(toIndentedString(medias)).append("\n");
		sb.append("    extendedMetadataAttributes: ").append(toIndentedString(extendedMetadataAttributes))
				.append("\n");
		sb.append("    externalUrl: ").append(toIndentedString(externalUrl)).append("\n");
		sb.append("    isCatchupEnabled: ").append(toIndentedString(isCatchupEnabled)).append("\n");
		sb.append("    createdBy: ").append(toIndentedString(createdBy)).append("\n");
		sb.append("    hasProgramData: ").append(toIndentedString(hasProgramData)).append("\n");
		sb.append("    episodeNumber: ").append(toIndentedString(episodeNumber)).append("\n");
		sb.append("    channelCallSign: ").append(toIndentedString(channelCallSign)).append("\n");
		sb.append("    tunerPosition: ").append(toIndentedString(tunerPosition)).append("\n");
		sb.append("    duration: ").append(toIndentedString(duration)).append("\n");
		// children may be null; toIndentedString turns it into the text "null" instead of
		// throwing.
		sb.append("    children: ").append(toIndentedString(children)).append("\n");
		sb.append("    formats: ").append(toIndentedString(formats)).append("\n");
		sb.append("    regions: ").append(toIndentedString(regions)).append("\n");
		sb.append("    playbackRestrictions: ").append(toIndentedString(playbackRestrictions)).append("\n");
		sb.append("    metadataRootId: ").append(toIndentedString(metadataRootId)).append("\n");
		sb.append("    charactersList: ").append(toIndentedString(charactersList)).append("\n");
		sb.append("    sport: ").append(toIndentedString(sport)).append("\n");
		sb.append("    organization: ").append(toIndentedString(organization)).append("\n");
		sb.append("    teamsList: ").append(toIndentedString(teamsList)).append("\n");
		sb.append("    tmsId: ").append(toIndentedString(tmsId)).append("\n");
		// Closing brace on its own line. When this record is printed inside another object's
		// toString, that object's indentation step shifts this brace too.
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(Object o) {
		// Guard placed before o.toString(). Without it, a null field would throw
		// NullPointerException and abort the whole dump.
		if (o == null) {
			return "null";
		}
		// Inserts four spaces after each line break and leaves the first line alone, because that
		// line follows the label on the same line: "A\nB" becomes "A\n    B".
		return o.toString().replace("\n", "\n    ");
	}

	/**
	 * Returns 0, declaring that the parcelled form carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes each field with writeValue, which puts a type tag before the value (and writes a tag
	 * for null) so readValue can rebuild it. This order is the wire format and must match the
	 * Parcel constructor read for read; otherwise later fields land in the wrong slots and the
	 * casts there throw ClassCastException.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(id);
		out.writeValue(name);
		out.writeValue(subTitle);
		out.writeValue(description);
		out.writeValue(key);
		out.writeValue(rowKey);
		out.writeValue(createDateTime);
		out.writeValue(lastModifiedDateTime);
		out.writeValue(type);
		out.writeValue(sharedRefId);
		out.writeValue(titleLang);
		out.writeValue(descriptionLang);
		out.writeValue(audioLang);
		// List elements are written by their runtime type. Each Offer must be something writeValue
		// can marshal, such as a Parcelable, or the call throws RuntimeException.
		out.writeValue(offers);
		out.writeValue(skuIds);
		out.writeValue(contentPolicyIds);
		out.writeValue(drmRights);
		out.writeValue(thumbnailId);
		out.writeValue(mediaClass);
		out.writeValue(mediaId);
		out.writeValue(mediaAspectRatio);
		out.writeValue(year);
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
		out.writeValue(isLocationChkReqd);
		out.writeValue(network);
		out.writeValue(providerNetworks);
		out.writeValue(eventMediaId);
		out.writeValue(providerId);
		out.writeValue(providerName);
		out.writeValue(externalAssetId);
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
		// The same rule applies to the KeyToIntegerValueMapping elements of both rating lists.
		out.writeValue(criticRatings);
		out.writeValue(audienceRatings);
		out.writeValue(categories);
		out.writeValue(images);
		out.writeValue(medias);
		out.writeValue(extendedMetadataAttributes);
		out.writeValue(externalUrl);
		out.writeValue(isCatchupEnabled);
		out.writeValue(createdBy);
		out.writeValue(hasProgramData);
		out.writeValue(episodeNumber);
		out.writeValue(channelCallSign);
		out.writeValue(tunerPosition);
		out.writeValue(duration);
		// children is the one field here that starts null. A null writes only the null tag and
		// comes back as null.
		out.writeValue(children);
		out.writeValue(formats);
		out.writeValue(regions);
		out.writeValue(playbackRestrictions);
		out.writeValue(metadataRootId);
		out.writeValue(charactersList);
		out.writeValue(sport);
		out.writeValue(organization);
		out.writeValue(teamsList);
		// Last write. The Parcel constructor ends with the matching tmsId read, so a new field has
		// to be added at the same position in both places.
		out.writeValue(tmsId);
	}

	/**
	 * Keeps every field initializer default. Gson uses this constructor when parsing, and callers
	 * start fluent chains from it.
	 */
	public Vod() {
	}

	/**
	 * Field initializers run before this body, then every field is overwritten from the Parcel, so
	 * a null that was written comes back as null rather than as the default.
	 */
	@SuppressWarnings("unchecked")
	public Vod(Parcel in) {
		// A null class loader is enough for strings, boxed numbers, booleans and lists of strings,
		// because these are platform types.
		id = (String) in.readValue(null);
		name = (String) in.readValue(null);
		subTitle = (String) in.readValue(null);
		description = (String) in.readValue(null);
		key = (String) in.readValue(null);
		rowKey = (String) in.readValue(null);
		createDateTime = (Long) in.readValue(null);
		lastModifiedDateTime = (Long) in.readValue(null);
		type = (String) in.readValue(null);
		sharedRefId = (String) in.readValue(null);
		titleLang = (String) in.readValue(null);
		descriptionLang = (String) in.readValue(null);
		audioLang = (String) in.readValue(null);
		// Offer elements need Offer's class loader so readValue can resolve their classes while
		// rebuilding the list. readValue returns an ArrayList, which is cast to List<Offer>
		// without element checks; that cast is why unchecked warnings are suppressed.
		offers = (List<Offer>) in.readValue(Offer.class.getClassLoader());
		skuIds = (List<String>) in.readValue(null);
		contentPolicyIds = (List<String>) in.readValue(null);
		drmRights = (List<String>) in.readValue(null);
		thumbnailId = (String) in.readValue(null);
		mediaClass = (String) in.readValue(null);
		mediaId = (String) in.readValue(null);
		mediaAspectRatio = (String) in.readValue(null);
		year = (String) in.readValue(null);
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
		// Read back as a Boolean. Its position between mediaRestrictions and network must match
		// the write order exactly.
		isLocationChkReqd = (Boolean) in.readValue(null);
		network = (String) in.readValue(null);
		providerNetworks = (List<String>) in.readValue(null);
		eventMediaId = (String) in.readValue(null);
		providerId = (String) in.readValue(null);
		providerName = (String) in.readValue(null);
		externalAssetId = (String) in.readValue(null);
		expires = (Long) in.readValue(null);
		startOfAvailability = (Long) in.readValue(null);
		uploadDate = (Long) in.readValue(null);
		episodeId = (String) in.readValue(null);
		seriesId = (String) in.readValue(null);
		seriesName = (String) in.readValue(null);
		seasonNumber = (Integer) in.readValue(null);
		audioLanguagesLists = (List<String>) in.readValue(null);
		keywordLists = (List<String>) in.readValue(null);
		sprintMedia2GoEnabled = (Boolean) in.readValue(null);
		catchupDuration = (Long) in.readValue(null);
		rating = (String) in.readValue(null);
		childProtectionRating = (String) in.readValue(null);
		// Both rating lists pass KeyToIntegerValueMapping's class loader because their elements
		// are of that type.
		criticRatings = (List<KeyToIntegerValueMapping>) in.readValue(KeyToIntegerValueMapping.class.getClassLoader());
		audienceRatings = (List<KeyToIntegerValueMapping>) in.readValue(KeyToIntegerValueMapping.class.getClassLoader());
		categories = (List<String>) in.readValue(null);
		images = (List<Image>) in.readValue(Image.class.getClassLoader());
		medias = (List<MediaArtifact>) in.readValue(MediaArtifact.class.getClassLoader());
		extendedMetadataAttributes = (List<ExtendedMetadataAttribute>) in
				.readValue(ExtendedMetadataAttribute.class.getClassLoader());
		externalUrl = (String) in.readValue(null);
		isCatchupEnabled = (Boolean) in.readValue(null);
		createdBy = (String) in.readValue(null);
		hasProgramData = (Boolean) in.readValue(null);
		episodeNumber = (Integer) in.readValue(null);
		channelCallSign = (String) in.readValue(null);
		tunerPosition = (Long) in.readValue(null);
		duration = (Integer) in.readValue(null);
		// children and formats both use SubFolder's class loader; children may come back null.
		children = (SubFolder) in.readValue(SubFolder.class.getClassLoader());
		formats = (List<SubFolder>) in.readValue(SubFolder.class.getClassLoader());
		regions = (List<String>) in.readValue(null);
		playbackRestrictions = (List<String>) in.readValue(null);
		metadataRootId = (String) in.readValue(null);
		charactersList = (List<String>) in.readValue(null);
		sport = (String) in.readValue(null);
		organization = (String) in.readValue(null);
		teamsList = (List<String>) in.readValue(null);
		// Last read, matching the last write in writeToParcel. Reading any further would consume
		// data belonging to whatever follows in the Parcel.
		tmsId = (String) in.readValue(null);
	}

	/**
	 * Android looks up this static field by the name CREATOR when unparcelling a Vod, so the name
	 * must stay as it is. No Java code here refers to it directly.
	 */
	@SuppressWarnings("unused")
	public static final Parcelable.Creator<Vod> CREATOR = new Parcelable.Creator<Vod>() {
		@Override
		public Vod createFromParcel(Parcel in) {
			// Delegates to the Parcel constructor, which reads the fields in writeToParcel order.
			return new Vod(in);
		}

		@Override
		public Vod[] newArray(int size) {
			// Returns an array of the requested length with every slot null; size 3 gives three
			// nulls for the Parcel machinery to fill.
			return new Vod[size];
		}
	};
}
