/*
 * Holds one program's guide metadata as a mutable object that Gson fills from JSON, matching each
 * field to its JSON key through @SerializedName, and that Android can pass between components as a
 * Parcelable. Every field starts at a non-null default: an empty string, 0L, false, Integer 0 or
 * an empty ArrayList. A Program made with the no-arg constructor therefore holds no nulls until a
 * setter, a JSON null or a parcel stores one. Fluent methods that return this, void JavaBean
 * setters and add*Item appenders all write the same public fields. writeToParcel and the Parcel
 * constructor must walk the fields in one shared order, while equals, hashCode and toString each
 * walk them field by field.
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
 * Program Entity
 */@ApiModel(description = "Program Entity")

public class Program implements Parcelable {
  /**
   * Android finds this public static field by its exact name when it rebuilds a Program from a
   * parcel, so the name and modifiers must stay as they are. createFromParcel passes the parcel to
   * the Program(Parcel) constructor, which reads the values back in the order writeToParcel wrote
   * them.
   */
  public static final Parcelable.Creator<Program> CREATOR = new Parcelable.Creator<Program>() {
    // Reads from the parcel's current position, so the parcel must be positioned at the first
    // value that writeToParcel wrote for this object, which is programId.
    @Override
    public Program createFromParcel(Parcel in) { return new Program(in); }
    // Returns an array of the requested length with every slot null. Parcel uses it for a Program
    // array and then fills it element by element through createFromParcel.
    @Override
    public Program[] newArray(int size) { return new Program[size]; }
  };

  /**
   * The JSON key is id while the field is programId, so only this annotation links the two. The
   * accessors that reach this field are getId, setId and id(String). If the annotation is dropped,
   * Gson looks for a programId key instead, and the id from the JSON is lost.
   */
  @SerializedName("id")
  public String programId = "";

  /**
   * Plain String fields like this one start as an empty string rather than null, so calls such as
   * name.length() work on a new Program. An explicit JSON null or setName(null) replaces the
   * default with null.
   */
  @SerializedName("name")
  public String name = "";

  /**
   * A snake-case key such as sub_title reaches its camel-case field only through this annotation.
   * Nothing else in the class translates names, so renaming the field without keeping the
   * annotation breaks the mapping.
   */
  @SerializedName("sub_title")
  public String subTitle = "";

  @SerializedName("description")
  public String description = "";

  /**
   * Nothing here enforces uniqueness or format for key or rowKey. Two Programs with the same key
   * but any other field different are unequal under equals.
   */
  @SerializedName("key")
  public String key = "";

  @SerializedName("rowKey")
  public String rowKey = "";

  /**
   * A boxed Long that defaults to 0L. A program whose JSON omits the key reads 0, which cannot be
   * told apart from an explicit zero. A JSON null or setCreateDateTime(null) leaves null, and
   * unboxing that null into a long throws NullPointerException.
   */
  @SerializedName("createDateTime")
  public Long createDateTime = 0L;

  /**
   * Nothing in this class updates it when other fields change. It moves only when a caller, Gson
   * or the parcel assigns it.
   */
  @SerializedName("lastModifiedDateTime")
  public Long lastModifiedDateTime = 0L;

  /**
   * A free-form string. No code here checks it against a fixed set of values or compares it
   * case-insensitively.
   */
  @SerializedName("type")
  public String type = "";

  @SerializedName("shared_ref_id")
  public String sharedRefId = "";

  /**
   * titleLang, descriptionLang and audioLang are three independent strings. Setting one does not
   * fill or check the others.
   */
  @SerializedName("title_lang")
  public String titleLang = "";

  @SerializedName("description_lang")
  public String descriptionLang = "";

  @SerializedName("audio_lang")
  public String audioLang = "";

  /**
   * Starts as an empty ArrayList so that addOffersItem can append on a fresh object. When the key
   * is present, Gson builds a new list and replaces this one whole.
   */
  @SerializedName("offers")
  public List<Offer> offers = new ArrayList<>();

  /**
   * An ordered list of plain strings. Duplicates are kept as given, and the order matters to
   * equals and hashCode.
   */
  @SerializedName("sku_ids")
  public List<String> skuIds = new ArrayList<>();

  /**
   * No code here relates startTime to endTime or duration. Each of the three Long fields is set
   * and read on its own.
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
   * Not derived from the time fields. With a startTime of 1000 and an endTime of 4600, duration
   * stays at whatever was assigned, 0L by default, rather than 3600.
   */
  @SerializedName("duration")
  public Long duration = 0L;

  /**
   * The elements are parceled with the Inventory class loader; see the Parcel constructor.
   */
  @SerializedName("inventory")
  public List<Inventory> inventory = new ArrayList<>();

  @SerializedName("thumbnail_id")
  public String thumbnailId = "";

  /**
   * A list of format names kept separately from thumbnailId. Nothing here checks that the two
   * agree.
   */
  @SerializedName("thumbnail_formats")
  public List<String> thumbnailFormats = new ArrayList<>();

  /**
   * Holds only an id string, not a Program. Nothing in this class resolves it to another object,
   * and previousItemId works the same way.
   */
  @SerializedName("next_item_id")
  public String nextItemId = "";

  @SerializedName("previous_item_id")
  public String previousItemId = "";

  /**
   * Boolean fields have two defaults: false when built here, and null after an explicit null. A
   * caller that tests such a flag with if must allow for the null case.
   */
  @SerializedName("allow_recording")
  public Boolean allowRecording = false;

  @SerializedName("aspect_ratio")
  public String aspectRatio = "";

  @SerializedName("video_flags")
  public List<String> videoFlags = new ArrayList<>();

  @SerializedName("audio_flags")
  public List<String> audioFlags = new ArrayList<>();

  /**
   * The category is a list of strings rather than a single value, so one program can carry several
   * categories in the order given.
   */
  @SerializedName("category")
  public List<String> category = new ArrayList<>();

  @SerializedName("child_protection_rating")
  public String childProtectionRating = "";

  @SerializedName("genre_list")
  public List<String> genreList = new ArrayList<>();

  @SerializedName("images")
  public List<Image> images = new ArrayList<>();

  /**
   * Boolean fields named is* get a fluent setter with the field's own name, such as
   * isEpisode(Boolean), and a getter prefixed isIs, such as isIsEpisode().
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
   * A Long, while channelId is a String. The two are stored independently, and no code here keeps
   * them consistent.
   */
  @SerializedName("linked_channel_number")
  public Long linkedChannelNumber = 0L;

  /**
   * A String, like seasonNumber and episodeNumber, so nothing parses or range-checks it. equals
   * treats "07" and "7" as different years.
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
   * originalAirDate is a Long timestamp field, whereas year is text. The two are not
   * cross-checked.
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
   * Kept as text, although the existing description speaks of an integer. Gson stores a JSON
   * string value here as is.
   */
  @SerializedName("season_number")
  public String seasonNumber = "";

  @SerializedName("episode_number")
  public String episodeNumber = "";

  @SerializedName("episode_sub_title")
  public String episodeSubTitle = "";

  /**
   * isCatchupEnabled and catchupDuration are independent. A duration can be set while the flag is
   * false, and the other way round.
   */
  @SerializedName("is_catchup_enabled")
  public Boolean isCatchupEnabled = false;

  @SerializedName("catchup_duration")
  public Long catchupDuration = 0L;

  @SerializedName("is_startover_enabled")
  public Boolean isStartoverEnabled = false;

  /**
   * isTimeshiftEnabled pairs by meaning with timeshiftDuration below, but the code does not link
   * the two.
   */
  @SerializedName("is_timeshift_enabled")
  public Boolean isTimeshiftEnabled = false;

  @SerializedName("timeshift_duration")
  public Long timeshiftDuration = 0L;

  @SerializedName("is_recording_enabled")
  public Boolean isRecordingEnabled = false;

  @SerializedName("regions")
  public List<String> regions = new ArrayList<>();

  @SerializedName("suspension_time")
  public Long suspensionTime = 0L;

  /**
   * The only Integer field. writeToParcel writes it as an Integer, and the Parcel constructor
   * casts it back to Integer, so changing its type means changing both sides.
   */
  @SerializedName("parental_control_minimum_age")
  public Integer parentalControlMinimumAge = 0;

  /**
   * Each element goes through Parcel.writeValue and is read back with ExtendedMetadataAttribute's
   * class loader. The element type must therefore be one that writeValue supports, or
   * writeToParcel throws.
   */
  @SerializedName("extended_metadata_attribute")
  public List<ExtendedMetadataAttribute> extendedMetadataAttribute = new ArrayList<>();

  @SerializedName("countries_of_production_list")
  public List<String> countriesOfProductionList = new ArrayList<>();

  @SerializedName("directors_list")
  public List<String> directorsList = new ArrayList<>();

  @SerializedName("scriptwriters_list")
  public List<String> scriptwritersList = new ArrayList<>();

  @SerializedName("actors_list")
  public List<String> actorsList = new ArrayList<>();

  @SerializedName("audio_languages_list")
  public List<String> audioLanguagesList = new ArrayList<>();

  /**
   * Plain strings. Like every list here, the field holds whatever list a setter stores, not a copy
   * of it.
   */
  @SerializedName("drm_rights")
  public List<String> drmRights = new ArrayList<>();

  @SerializedName("is_location_chk_reqd")
  public Boolean isLocationChkReqd = false;

  @SerializedName("media_aspect_ratio")
  public String mediaAspectRatio = "";

  /**
   * The last field in declaration order, and also the last value written by writeToParcel and read
   * by the Parcel constructor. A field added after it must be appended at the end of both.
   */
  @SerializedName("max_source_resolution")
  public String maxSourceResolution = "";

  /**
   * Gson uses this constructor, as do callers that chain the fluent methods. Every default comes
   * from the field initializers, so a new field added without an initializer starts as null.
   */
  public Program() {
  }

  /**
   * Stores the caller's list itself, not a copy. Later changes the caller makes to that list show
   * up in this Program, in equals and in hashCode. Passing null makes addActorsListItem throw
   * NullPointerException.
   */
  public Program actorsList(List<String> actorsList) {
    this.actorsList = actorsList;
    return this;
  }

  /**
   * Appends to whatever list actorsList currently holds. If a caller stored a fixed-size or
   * unmodifiable list, for example from Arrays.asList or List.of, this throws
   * UnsupportedOperationException. Duplicates and null items are appended as given.
   */
  public Program addActorsListItem(String actorsListItem) {
    this.actorsList.add(actorsListItem);
    return this;
  }

  /**
   * Appends at the end, so calls with "A" then "B" leave [A, B]. equals compares that order, so
   * [B, A] would not match.
   */
  public Program addAdvisoryListItem(String advisoryListItem) {
    this.advisoryList.add(advisoryListItem);
    return this;
  }

  /**
   * Chains with the fluent setters. new Program().audioLang("en").addAudioFlagsItem("stereo")
   * returns that same instance holding one flag.
   */
  public Program addAudioFlagsItem(String audioFlagsItem) {
    this.audioFlags.add(audioFlagsItem);
    return this;
  }

  /**
   * Appends to the current audioLanguagesList. The add*Item methods all share this pattern and
   * differ only in the list they touch.
   */
  public Program addAudioLanguagesListItem(String audioLanguagesListItem) {
    this.audioLanguagesList.add(audioLanguagesListItem);
    return this;
  }

  /**
   * Works on a freshly built Program because category starts as an empty ArrayList. After
   * setCategory(null), it throws NullPointerException.
   */
  public Program addCategoryItem(String categoryItem) {
    this.category.add(categoryItem);
    return this;
  }

  /**
   * Nothing removes or rejects duplicates, so adding the same country twice stores it twice.
   */
  public Program addCountriesOfProductionListItem(String countriesOfProductionListItem) {
    this.countriesOfProductionList.add(countriesOfProductionListItem);
    return this;
  }

  /**
   * Returns this, so several directors can be added in one expression, in the order they should
   * appear.
   */
  public Program addDirectorsListItem(String directorsListItem) {
    this.directorsList.add(directorsListItem);
    return this;
  }

  /**
   * Appends one right to drmRights. Because the list is held by reference, the item is also
   * visible through any list reference a caller obtained earlier from getDrmRights.
   */
  public Program addDrmRightsItem(String drmRightsItem) {
    this.drmRights.add(drmRightsItem);
    return this;
  }

  /**
   * Appends an ExtendedMetadataAttribute. This must be a type Parcel.writeValue can write, or
   * parceling this Program later throws.
   */
  public Program addExtendedMetadataAttributeItem(ExtendedMetadataAttribute extendedMetadataAttributeItem) {
    this.extendedMetadataAttribute.add(extendedMetadataAttributeItem);
    return this;
  }

  /**
   * Appends a genre string without validating it against any fixed set.
   */
  public Program addGenreListItem(String genreListItem) {
    this.genreList.add(genreListItem);
    return this;
  }

  /**
   * Appends an Image object. images is one of the four lists read back with an element class
   * loader in the Parcel constructor.
   */
  public Program addImagesItem(Image imagesItem) {
    this.images.add(imagesItem);
    return this;
  }

  /**
   * Appends an Inventory entry. The whole list is parceled together with the Inventory class
   * loader.
   */
  public Program addInventoryItem(Inventory inventoryItem) {
    this.inventory.add(inventoryItem);
    return this;
  }

  /**
   * Appends an Offer. equals on the list compares Offer elements through Offer's own equals.
   */
  public Program addOffersItem(Offer offersItem) {
    this.offers.add(offersItem);
    return this;
  }

  /**
   * Appends to providerNetworks, which is held by reference like every other list here.
   */
  public Program addProviderNetworksItem(String providerNetworksItem) {
    this.providerNetworks.add(providerNetworksItem);
    return this;
  }

  /**
   * Appends a region string in insertion order.
   */
  public Program addRegionsItem(String regionsItem) {
    this.regions.add(regionsItem);
    return this;
  }

  /**
   * Appends to scriptwritersList and returns this for chaining.
   */
  public Program addScriptwritersListItem(String scriptwritersListItem) {
    this.scriptwritersList.add(scriptwritersListItem);
    return this;
  }

  /**
   * Appends one SKU id. Repeats are kept, so a list with "X" twice differs from one with a single
   * "X".
   */
  public Program addSkuIdsItem(String skuIdsItem) {
    this.skuIds.add(skuIdsItem);
    return this;
  }

  /**
   * Appends to thumbnailFormats without touching thumbnailId.
   */
  public Program addThumbnailFormatsItem(String thumbnailFormatsItem) {
    this.thumbnailFormats.add(thumbnailFormatsItem);
    return this;
  }

  /**
   * Appends a video flag as given, with no check against the example values in the getter's
   * description.
   */
  public Program addVideoFlagsItem(String videoFlagsItem) {
    this.videoFlags.add(videoFlagsItem);
    return this;
  }

  /**
   * Replaces the list reference. Any items appended earlier through addAdvisoryListItem are
   * dropped from this Program.
   */
  public Program advisoryList(List<String> advisoryList) {
    this.advisoryList = advisoryList;
    return this;
  }

  /**
   * Accepts null. After that, isAllowRecording returns null, and a caller that unboxes it throws
   * NullPointerException.
   */
  public Program allowRecording(Boolean allowRecording) {
    this.allowRecording = allowRecording;
    return this;
  }

  public Program aspectRatio(String aspectRatio) {
    this.aspectRatio = aspectRatio;
    return this;
  }

  public Program audioFlags(List<String> audioFlags) {
    this.audioFlags = audioFlags;
    return this;
  }

  public Program audioLang(String audioLang) {
    this.audioLang = audioLang;
    return this;
  }

  public Program audioLanguagesList(List<String> audioLanguagesList) {
    this.audioLanguagesList = audioLanguagesList;
    return this;
  }

  /**
   * No check ties this value to isCatchupEnabled or to zero or negative amounts. Any Long,
   * including null, is stored.
   */
  public Program catchupDuration(Long catchupDuration) {
    this.catchupDuration = catchupDuration;
    return this;
  }

  public Program category(List<String> category) {
    this.category = category;
    return this;
  }

  public Program channelId(String channelId) {
    this.channelId = channelId;
    return this;
  }

  public Program childProtectionRating(String childProtectionRating) {
    this.childProtectionRating = childProtectionRating;
    return this;
  }

  public Program countriesOfProductionList(List<String> countriesOfProductionList) {
    this.countriesOfProductionList = countriesOfProductionList;
    return this;
  }

  /**
   * Stores the value as given, with no check against lastModifiedDateTime.
   */
  public Program createDateTime(Long createDateTime) {
    this.createDateTime = createDateTime;
    return this;
  }

  public Program description(String description) {
    this.description = description;
    return this;
  }

  public Program descriptionLang(String descriptionLang) {
    this.descriptionLang = descriptionLang;
    return this;
  }

  public Program directorsList(List<String> directorsList) {
    this.directorsList = directorsList;
    return this;
  }

  public Program drmRights(List<String> drmRights) {
    this.drmRights = drmRights;
    return this;
  }

  /**
   * Stores the given duration without comparing it to endTime minus startTime.
   */
  public Program duration(Long duration) {
    this.duration = duration;
    return this;
  }

  /**
   * No ordering check against startTime, so an endTime lower than startTime is stored as given.
   */
  public Program endTime(Long endTime) {
    this.endTime = endTime;
    return this;
  }

  public Program episodeId(String episodeId) {
    this.episodeId = episodeId;
    return this;
  }

  public Program episodeName(String episodeName) {
    this.episodeName = episodeName;
    return this;
  }

  public Program episodeNumber(String episodeNumber) {
    this.episodeNumber = episodeNumber;
    return this;
  }

  public Program episodeSubTitle(String episodeSubTitle) {
    this.episodeSubTitle = episodeSubTitle;
    return this;
  }

  /**
   * Uses getClass instead of instanceof, so an instance of a subclass never equals a Program, even
   * with identical fields. That keeps the comparison symmetric.
   */
  @Override
  public boolean equals(Object o) {
    // The same reference returns true without walking the fields.
    if (this == o) {
      return true;
    }
    // Null, or any other runtime class, returns false before the cast below, so the cast cannot
    // throw ClassCastException.
    if (o == null || Program.class != o.getClass()) {
      return false;
    }
    Program program = (Program) o;
    // Objects.equals treats two nulls as equal and a null against a non-null as unequal, so a
    // field set to null differs from its default "" or 0L. Lists compare size first, then element
    // by element in order through each element's equals. Boxed Longs compare by value, so two
    // separate boxes of 5L are equal.
    return Objects.equals(this.programId, program.programId) &&
        Objects.equals(this.name, program.name) &&
        Objects.equals(this.subTitle, program.subTitle) &&
        Objects.equals(this.description, program.description) &&
        Objects.equals(this.key, program.key) &&
        Objects.equals(this.rowKey, program.rowKey) &&
        Objects.equals(this.createDateTime, program.createDateTime) &&
        Objects.equals(this.lastModifiedDateTime, program.lastModifiedDateTime) &&
        Objects.equals(this.type, program.type) &&
        Objects.equals(this.sharedRefId, program.sharedRefId) &&
        Objects.equals(this.titleLang, program.titleLang) &&
        Objects.equals(this.descriptionLang, program.descriptionLang) &&
        Objects.equals(this.audioLang, program.audioLang) &&
        Objects.equals(this.offers, program.offers) &&
        Objects.equals(this.skuIds, program.skuIds) &&
        Objects.equals(this.startTime, program.startTime) &&
        Objects.equals(this.endTime, program.endTime) &&
        Objects.equals(this.expires, program.expires) &&
        Objects.equals(this.startOfAvailability, program.startOfAvailability) &&
        Objects.equals(this.duration, program.duration) &&
        Objects.equals(this.inventory, program.inventory) &&
        Objects.equals(this.thumbnailId, program.thumbnailId) &&
        Objects.equals(this.thumbnailFormats, program.thumbnailFormats) &&
        Objects.equals(this.nextItemId, program.nextItemId) &&
        Objects.equals(this.previousItemId, program.previousItemId) &&
        Objects.equals(this.allowRecording, program.allowRecording) &&
        Objects.equals(this.aspectRatio, program.aspectRatio) &&
        Objects.equals(this.videoFlags, program.videoFlags) &&
        Objects.equals(this.audioFlags, program.audioFlags) &&
        Objects.equals(this.category, program.category) &&
        Objects.equals(this.childProtectionRating, program.childProtectionRating) &&
        Objects.equals(this.genreList, program.genreList) &&
        Objects.equals(this.images, program.images) &&
        Objects.equals(this.isEpisode, program.isEpisode) &&
        Objects.equals(this.isLive, program.isLive) &&
        Objects.equals(this.providerNetworks, program.providerNetworks) &&
        Objects.equals(this.channelId, program.channelId) &&
        Objects.equals(this.linkedChannelNumber, program.linkedChannelNumber) &&
        Objects.equals(this.year, program.year) &&
        Objects.equals(this.isRepeat, program.isRepeat) &&
        Objects.equals(this.seriesId, program.seriesId) &&
        Objects.equals(this.seriesName, program.seriesName) &&
        Objects.equals(this.seriesDescription, program.seriesDescription) &&
        Objects.equals(this.rating, program.rating) &&
        Objects.equals(this.advisoryList, program.advisoryList) &&
        Objects.equals(this.originalAirDate, program.originalAirDate) &&
        Objects.equals(this.liveTapeDelay, program.liveTapeDelay) &&
        Objects.equals(this.premiereFinaleFlag, program.premiereFinaleFlag) &&
        Objects.equals(this.letterBox, program.letterBox) &&
        Objects.equals(this.episodeId, program.episodeId) &&
        Objects.equals(this.episodeName, program.episodeName) &&
        Objects.equals(this.seasonNumber, program.seasonNumber) &&
        Objects.equals(this.episodeNumber, program.episodeNumber) &&
        Objects.equals(this.episodeSubTitle, program.episodeSubTitle) &&
        Objects.equals(this.isCatchupEnabled, program.isCatchupEnabled) &&
        Objects.equals(this.catchupDuration, program.catchupDuration) &&
        Objects.equals(this.isStartoverEnabled, program.isStartoverEnabled) &&
        Objects.equals(this.isTimeshiftEnabled, program.isTimeshiftEnabled) &&
        Objects.equals(this.timeshiftDuration, program.timeshiftDuration) &&
        Objects.equals(this.isRecordingEnabled, program.isRecordingEnabled) &&
        Objects.equals(this.regions, program.regions) &&
        Objects.equals(this.suspensionTime, program.suspensionTime) &&
        Objects.equals(this.parentalControlMinimumAge, program.parentalControlMinimumAge) &&
        Objects.equals(this.extendedMetadataAttribute, program.extendedMetadataAttribute) &&
        Objects.equals(this.countriesOfProductionList, program.countriesOfProductionList) &&
        Objects.equals(this.directorsList, program.directorsList) &&
        Objects.equals(this.scriptwritersList, program.scriptwritersList) &&
        Objects.equals(this.actorsList, program.actorsList) &&
        Objects.equals(this.audioLanguagesList, program.audioLanguagesList) &&
        Objects.equals(this.drmRights, program.drmRights) &&
        Objects.equals(this.isLocationChkReqd, program.isLocationChkReqd) &&
        Objects.equals(this.mediaAspectRatio, program.mediaAspectRatio) &&
        Objects.equals(this.maxSourceResolution, program.maxSourceResolution);
  }

  /**
   * Stores a boxed Long. No relation to startOfAvailability or endTime is enforced.
   */
  public Program expires(Long expires) {
    this.expires = expires;
    return this;
  }

  /**
   * Replaces the whole list reference, so it must be a list whose elements Parcel.writeValue can
   * write.
   */
  public Program extendedMetadataAttribute(List<ExtendedMetadataAttribute> extendedMetadataAttribute) {
    this.extendedMetadataAttribute = extendedMetadataAttribute;
    return this;
  }

  /**
   * Replaces genreList with the caller's list, not a copy.
   */
  public Program genreList(List<String> genreList) {
    this.genreList = genreList;
    return this;
  }

  /**
   * Array of actors with the display name
   * @return actorsList
   */
  @ApiModelProperty(required = true, value = "Array of actors with the display name")
  public List<String> getActorsList() {
    // Returns the stored list, not a copy. Adding to the returned list changes this Program, its
    // equals result and its hashCode.
    return actorsList;
  }

  /**
   * Advisory list
   * @return advisoryList
   */
  @ApiModelProperty(required = true, value = "Advisory list")
  public List<String> getAdvisoryList() {
    // A live reference: clearing the returned list empties this Program's advisoryList too.
    return advisoryList;
  }

  /**
   * String value with the aspect-ratio of the program (e.g. 16:9)
   * @return aspectRatio
   */
  @ApiModelProperty(value = "String value with the aspect-ratio of the program (e.g. 16:9)")
  public String getAspectRatio() {
    return aspectRatio;
  }

  /**
   * Array of flags with one or more of the following values. stereo, dolby, multichannel_audio, blind_people are a few examples
   * @return audioFlags
   */
  @ApiModelProperty(required = true, value = "Array of flags with one or more of the following values. stereo, dolby, multichannel_audio, blind_people are a few examples")
  public List<String> getAudioFlags() {
    // Returns the same list object that addAudioFlagsItem appends to.
    return audioFlags;
  }

  /**
   * Audio language
   * @return audioLang
   */
  @ApiModelProperty(value = "Audio language")
  public String getAudioLang() {
    return audioLang;
  }

  /**
   * Array of audio languages for program
   * @return audioLanguagesList
   */
  @ApiModelProperty(required = true, value = "Array of audio languages for program")
  public List<String> getAudioLanguagesList() {
    // Returns the held list. It is null only if a setter, Gson or the parcel stored null.
    return audioLanguagesList;
  }

  /**
   * In seconds, the catchup duration allowed for this program.
   * @return catchupDuration
   */
  @ApiModelProperty(value = "In seconds, the catchup duration allowed for this program.")
  public Long getCatchupDuration() {
    // Returns the boxed value, which may be null after setCatchupDuration(null).
    return catchupDuration;
  }

  /**
   * Category of the content. tv, movies, sports, news for example
   * @return category
   */
  @ApiModelProperty(required = true, value = "Category of the content. tv, movies, sports, news for example")
  public List<String> getCategory() {
    // Returns the live category list, so changes to it are visible to every holder of this
    // Program.
    return category;
  }

  /**
   * Id of the channel
   * @return channelId
   */
  @ApiModelProperty(value = "Id of the channel")
  public String getChannelId() {
    return channelId;
  }

  /**
   * The FSK rating for the content. This is equal to the minimum_age value prefixed with \"FSK \". For example, a content with a minimum_age value of 6 would have a child_protection_rating value of \"FSK_6\"
   * @return childProtectionRating
   */
  @ApiModelProperty(value = "The FSK rating for the content. This is equal to the minimum_age value prefixed with \"FSK \". For example, a content with a minimum_age value of 6 would have a child_protection_rating value of \"FSK_6\"")
  public String getChildProtectionRating() {
    return childProtectionRating;
  }

  /**
   * Array of countries
   * @return countriesOfProductionList
   */
  @ApiModelProperty(required = true, value = "Array of countries")
  public List<String> getCountriesOfProductionList() {
    // A live reference, like every list getter in this class.
    return countriesOfProductionList;
  }

  /**
   * Creation data time
   * @return createDateTime
   */
  @ApiModelProperty(value = "Creation data time")
  public Long getCreateDateTime() {
    // Returns 0L by default, or null if null was stored, so a caller doing arithmetic on it must
    // check for null first.
    return createDateTime;
  }

  /**
   * Description
   * @return description
   */
  @ApiModelProperty(value = "Description")
  public String getDescription() {
    return description;
  }

  /**
   * Description language
   * @return descriptionLang
   */
  @ApiModelProperty(value = "Description language")
  public String getDescriptionLang() {
    return descriptionLang;
  }

  /**
   * Array of directors with the display name
   * @return directorsList
   */
  @ApiModelProperty(required = true, value = "Array of directors with the display name")
  public List<String> getDirectorsList() {
    return directorsList;
  }

  /**
   * DRM rights associated with the program for the requested VID
   * @return drmRights
   */
  @ApiModelProperty(required = true, value = "DRM rights associated with the program for the requested VID")
  public List<String> getDrmRights() {
    // Returns the live list. Mutating it changes what writeToParcel writes afterwards.
    return drmRights;
  }

  /**
   * The duration of the program in seconds
   * @return duration
   */
  @ApiModelProperty(value = "The duration of the program in seconds")
  public Long getDuration() {
    // Returns the stored value as is. It is never computed from startTime and endTime.
    return duration;
  }

  /**
   * The program's end time in UTC (aka GMT), since epoch (January 1, 1970)
   * @return endTime
   */
  @ApiModelProperty(value = "The program's end time in UTC (aka GMT), since epoch (January 1, 1970)")
  public Long getEndTime() {
    // Returns the stored value, with no guarantee that it is at least startTime.
    return endTime;
  }

  /**
   * id of the episode
   * @return episodeId
   */
  @ApiModelProperty(value = "id of the episode")
  public String getEpisodeId() {
    return episodeId;
  }

  /**
   * @return episodeName
   */
  @ApiModelProperty(value = "number sequence of the episode")
  public String getEpisodeName() {
    return episodeName;
  }

  /**
   * Number sequence of the episode
   * @return episodeNumber
   */
  @ApiModelProperty(value = "Number sequence of the episode")
  public String getEpisodeNumber() {
    return episodeNumber;
  }

  /**
   * String value representing the season and episode in the form of \"Season x - Episode y\"
   * @return episodeSubTitle
   */
  @ApiModelProperty(value = "String value representing the season and episode in the form of \"Season x - Episode y\"")
  public String getEpisodeSubTitle() {
    return episodeSubTitle;
  }

  /**
   * Expires
   * @return expires
   */
  @ApiModelProperty(value = "Expires")
  public Long getExpires() {
    return expires;
  }

  /**
   * Array of field name and field value
   * @return extendedMetadataAttribute
   */
  @ApiModelProperty(required = true, value = "Array of field name and field value")
  public List<ExtendedMetadataAttribute> getExtendedMetadataAttribute() {
    // Returns the live list of ExtendedMetadataAttribute elements.
    return extendedMetadataAttribute;
  }

  /**
   * Array of genres
   * @return genreList
   */
  @ApiModelProperty(required = true, value = "Array of genres")
  public List<String> getGenreList() {
    return genreList;
  }

  /**
   * ID of the object
   * @return programId
   */
  @ApiModelProperty(value = "ID of the object")
  public String getId() {
    // Returns programId. The getter is named after the JSON key id rather than after the field.
    return programId;
  }

  /**
   * Image
   * @return images
   */
  @ApiModelProperty(required = true, value = "Image")
  public List<Image> getImages() {
    // Returns the live images list, which starts empty rather than null.
    return images;
  }

  /**
   * The inventory
   * @return inventory
   */
  @ApiModelProperty(required = true, value = "The inventory")
  public List<Inventory> getInventory() {
    // Returns the live inventory list.
    return inventory;
  }

  /**
   * Key
   * @return key
   */
  @ApiModelProperty(value = "Key")
  public String getKey() {
    return key;
  }

  /**
   * Last modified date time
   * @return lastModifiedDateTime
   */
  @ApiModelProperty(value = "Last modified date time")
  public Long getLastModifiedDateTime() {
    return lastModifiedDateTime;
  }

  /**
   * Letter Box
   * @return letterBox
   */
  @ApiModelProperty(value = "Letter Box")
  public String getLetterBox() {
    return letterBox;
  }

  /**
   * @return linkedChannelNumber
   */
  @ApiModelProperty(value = "String value with the aspect-ratio of the program (e.g. 16:9)")
  public Long getLinkedChannelNumber() {
    // Returns the boxed Long, 0L by default.
    return linkedChannelNumber;
  }

  /**
   * Live tape delay
   * @return liveTapeDelay
   */
  @ApiModelProperty(value = "Live tape delay")
  public String getLiveTapeDelay() {
    return liveTapeDelay;
  }

  /**
   * Resolution of the VOD clip (eg. HD, SD)
   * @return maxSourceResolution
   */
  @ApiModelProperty(value = "Resolution of the VOD clip (eg. HD, SD)")
  public String getMaxSourceResolution() {
    return maxSourceResolution;
  }

  /**
   * Aspect ratio of the VOD clip
   * @return mediaAspectRatio
   */
  @ApiModelProperty(value = "Aspect ratio of the VOD clip")
  public String getMediaAspectRatio() {
    return mediaAspectRatio;
  }

  /**
   * Name
   * @return name
   */
  @ApiModelProperty(value = "Name")
  public String getName() {
    return name;
  }

  /**
   * Deprecated in Platform hexadecimal string identifier that uniquely identifies the next program to air on this channel
   * @return nextItemId
   */
  @ApiModelProperty(value = "Deprecated in Platform hexadecimal string identifier that uniquely identifies the next program to air on this channel")
  public String getNextItemId() {
    return nextItemId;
  }

  /**
   * An array of offers
   * @return offers
   */
  @ApiModelProperty(required = true, value = "An array of offers")
  public List<Offer> getOffers() {
    // Returns the live offers list, which starts empty.
    return offers;
  }

  /**
   * Original air date of the program
   * @return originalAirDate
   */
  @ApiModelProperty(value = "Original air date of the program")
  public Long getOriginalAirDate() {
    return originalAirDate;
  }

  /**
   * Minimum age for viewing the content
   * @return parentalControlMinimumAge
   */
  @ApiModelProperty(value = "Minimum age for viewing the content")
  public Integer getParentalControlMinimumAge() {
    // Returns an Integer, 0 by default. A null stored by a setter or the parcel is returned as
    // null.
    return parentalControlMinimumAge;
  }

  /**
   * Deprecated in Platform hexadecimal string identifier that uniquely identifies the previous program to air on this channel
   * @return previousItemId
   */
  @ApiModelProperty(value = "Deprecated in Platform hexadecimal string identifier that uniquely identifies the previous program to air on this channel")
  public String getPreviousItemId() {
    return previousItemId;
  }

  /**
   * @return providerNetworks
   */
  @ApiModelProperty(required = true, value = "Deprecated in Platform hexadecimal string identifier that uniquely identifies the previous program to air on this channel.")
  public List<String> getProviderNetworks() {
    return providerNetworks;
  }

  /**
   * The rating of the content
   * @return rating
   */
  @ApiModelProperty(value = "The rating of the content")
  public String getRating() {
    return rating;
  }

  /**
   * List of regions
   * @return regions
   */
  @ApiModelProperty(required = true, value = "List of regions")
  public List<String> getRegions() {
    // Returns the live regions list.
    return regions;
  }

  /**
   * Rowkey
   * @return rowKey
   */
  @ApiModelProperty(value = "Rowkey")
  public String getRowKey() {
    return rowKey;
  }

  /**
   * Array of scriptwriters with the scriptwriter name
   * @return scriptwritersList
   */
  @ApiModelProperty(required = true, value = "Array of scriptwriters with the scriptwriter name")
  public List<String> getScriptwritersList() {
    return scriptwritersList;
  }

  /**
   * integer field indicating the number of the season for a show
   * @return seasonNumber
   */
  @ApiModelProperty(value = "integer field indicating the number of the season for a show")
  public String getSeasonNumber() {
    return seasonNumber;
  }

  /**
   * Description of the series
   * @return seriesDescription
   */
  @ApiModelProperty(value = "Description of the series")
  public String getSeriesDescription() {
    return seriesDescription;
  }

  /**
   * Series identifier related to the airing program.
   * @return seriesId
   */
  @ApiModelProperty(value = "Series identifier related to the airing program.")
  public String getSeriesId() {
    return seriesId;
  }

  /**
   * Name of series, if it is an episodic VoD that belongs to a series
   * @return seriesName
   */
  @ApiModelProperty(value = "Name of series, if it is an episodic VoD that belongs to a series")
  public String getSeriesName() {
    return seriesName;
  }

  /**
   * Shared Ref ID
   * @return sharedRefId
   */
  @ApiModelProperty(value = "Shared Ref ID")
  public String getSharedRefId() {
    return sharedRefId;
  }

  /**
   * An array of SKU IDs
   * @return skuIds
   */
  @ApiModelProperty(required = true, value = "An array of SKU IDs")
  public List<String> getSkuIds() {
    // Returns the live skuIds list. Element order is the order in which items were added or
    // parsed.
    return skuIds;
  }

  /**
   * Start of availability
   * @return startOfAvailability
   */
  @ApiModelProperty(value = "Start of availability")
  public Long getStartOfAvailability() {
    return startOfAvailability;
  }

  /**
   * The program's start time in UTC (aka GMT), since epoch (January 1, 1970)
   * @return startTime
   */
  @ApiModelProperty(value = "The program's start time in UTC (aka GMT), since epoch (January 1, 1970)")
  public Long getStartTime() {
    // Returns the stored boxed Long. Nothing here converts it to a date.
    return startTime;
  }

  /**
   * String value representing the sub-title
   * @return subTitle
   */
  @ApiModelProperty(value = "String value representing the sub-title")
  public String getSubTitle() {
    return subTitle;
  }

  /**
   * Suspension time for a program based on vid in the request
   * @return suspensionTime
   */
  @ApiModelProperty(value = "Suspension time for a program based on vid in the request")
  public Long getSuspensionTime() {
    return suspensionTime;
  }

  /**
   * List of thumbnail Formats supported by this asset.
   * @return thumbnailFormats
   */
  @ApiModelProperty(required = true, value = "List of thumbnail Formats supported by this asset.")
  public List<String> getThumbnailFormats() {
    return thumbnailFormats;
  }

  /**
   * String identifier to retrieve the program thumbnail, or null if no thumbnail is available
   * @return thumbnailId
   */
  @ApiModelProperty(value = "String identifier to retrieve the program thumbnail, or null if no thumbnail is available")
  public String getThumbnailId() {
    return thumbnailId;
  }

  /**
   * @return timeshiftDuration
   */
  @ApiModelProperty(value = "flag for timeshift enabled")
  public Long getTimeshiftDuration() {
    // Returns the stored Long, independent of isIsTimeshiftEnabled.
    return timeshiftDuration;
  }

  /**
   * Title language
   * @return titleLang
   */
  @ApiModelProperty(value = "Title language")
  public String getTitleLang() {
    return titleLang;
  }

  /**
   * type of the asset
   * @return type
   */
  @ApiModelProperty(value = "type of the asset")
  public String getType() {
    return type;
  }

  /**
   * Array of flags with one or more of the following values. widescreen, blackwhite, aurally_handicapped are a few examples
   * @return videoFlags
   */
  @ApiModelProperty(required = true, value = "Array of flags with one or more of the following values. widescreen, blackwhite, aurally_handicapped are a few examples")
  public List<String> getVideoFlags() {
    return videoFlags;
  }

  /**
   * @return year
   */
  @ApiModelProperty(value = "Boolean value indicating if the program is an episode in a series (true)")
  public String getYear() {
    // Returns the year as text, such as "1999", without parsing it.
    return year;
  }

  /**
   * Hashes the same fields that equals compares, so equal Programs always hash alike. Every field
   * is mutable and lists are held by reference. Changing a field after putting the Program in a
   * HashMap or HashSet changes its hash, and the entry can then no longer be found.
   */
  @Override
  public int hashCode() {
    // Objects.hash puts the values in an array and folds them as 31 * result + element hash,
    // starting from 1, with null adding 0. The order of arguments therefore changes the result,
    // though not equality.
    return Objects.hash(programId, name, subTitle, description, key, rowKey, createDateTime, lastModifiedDateTime,
        type, sharedRefId, titleLang, descriptionLang, audioLang, offers, skuIds, startTime, endTime, expires,
        startOfAvailability, duration, inventory, thumbnailId, thumbnailFormats, nextItemId, previousItemId,
        allowRecording, aspectRatio, videoFlags, audioFlags, category, childProtectionRating, genreList, images,
        isEpisode, isLive, providerNetworks, channelId, linkedChannelNumber, year, isRepeat, seriesId, seriesName,
        seriesDescription, rating, advisoryList, originalAirDate, liveTapeDelay, premiereFinaleFlag, letterBox,
        episodeId, episodeName, seasonNumber, episodeNumber, episodeSubTitle, isCatchupEnabled, catchupDuration,
        isStartoverEnabled, isTimeshiftEnabled, timeshiftDuration, isRecordingEnabled, regions, suspensionTime,
        parentalControlMinimumAge, extendedMetadataAttribute, countriesOfProductionList, directorsList,
        scriptwritersList, actorsList, audioLanguagesList, drmRights, isLocationChkReqd, mediaAspectRatio,
        maxSourceResolution);
  }

  /**
   * Sets programId, the field behind the JSON key id, and returns this.
   */
  public Program id(String programId) {
    this.programId = programId;
    return this;
  }

  /**
   * Replaces the images list with the caller's reference.
   */
  public Program images(List<Image> images) {
    this.images = images;
    return this;
  }

  /**
   * Replaces the inventory list with the caller's reference.
   */
  public Program inventory(List<Inventory> inventory) {
    this.inventory = inventory;
    return this;
  }

  /**
   * Boolean indicator of whether the program can be recorded (if false, then do not provide recording controls).
   * @return allowRecording
   */
  @ApiModelProperty(value = "Boolean indicator of whether the program can be recorded (if false, then do not provide recording controls).")
  public Boolean isAllowRecording() {
    // A Boolean wrapper: after setAllowRecording(null) this returns null, and if
    // (p.isAllowRecording()) would throw NullPointerException.
    return allowRecording;
  }

  /**
   * Sets the flag only. catchupDuration is left unchanged.
   */
  public Program isCatchupEnabled(Boolean isCatchupEnabled) {
    this.isCatchupEnabled = isCatchupEnabled;
    return this;
  }

  public Program isEpisode(Boolean isEpisode) {
    this.isEpisode = isEpisode;
    return this;
  }

  /**
   * flag for catchup enabled
   * @return isCatchupEnabled
   */
  @ApiModelProperty(value = "flag for catchup enabled")
  public Boolean isIsCatchupEnabled() {
    // Returns false by default, or null if null was stored.
    return isCatchupEnabled;
  }

  /**
   * Boolean value indicating if the program is an episode in a series (true)
   * @return isEpisode
   */
  @ApiModelProperty(value = "Boolean value indicating if the program is an episode in a series (true)")
  public Boolean isIsEpisode() {
    // Returns the wrapper, so Boolean.TRUE.equals(p.isIsEpisode()) is the null-safe test.
    return isEpisode;
  }

  /**
   * Boolean value indicating if the program is broadcast live (true)
   * @return isLive
   */
  @ApiModelProperty(value = "Boolean value indicating if the program is broadcast live (true)")
  public Boolean isIsLive() {
    return isLive;
  }

  /**
   * Flag indicating if location check logic needs to be executed
   * @return isLocationChkReqd
   */
  @ApiModelProperty(value = "Flag indicating if location check logic needs to be executed")
  public Boolean isIsLocationChkReqd() {
    return isLocationChkReqd;
  }

  /**
   * @return isRecordingEnabled
   */
  @ApiModelProperty(value = "Letter box")
  public Boolean isIsRecordingEnabled() {
    // Returns the stored flag. It is independent of allowRecording, which is a separate field.
    return isRecordingEnabled;
  }

  /**
   * Set to 'true' if the program is a repeat program.
   * @return isRepeat
   */
  @ApiModelProperty(value = "Set to 'true' if the program is a repeat program.")
  public Boolean isIsRepeat() {
    return isRepeat;
  }

  /**
   * flag for startover enabled
   * @return isStartoverEnabled
   */
  @ApiModelProperty(value = "flag for startover enabled")
  public Boolean isIsStartoverEnabled() {
    return isStartoverEnabled;
  }

  /**
   * @return isTimeshiftEnabled
   */
  @ApiModelProperty(value = "Live tape delay")
  public Boolean isIsTimeshiftEnabled() {
    return isTimeshiftEnabled;
  }

  /**
   * Fluent setter for isLive. It returns this, so it can be chained with isEpisode and isRepeat.
   */
  public Program isLive(Boolean isLive) {
    this.isLive = isLive;
    return this;
  }

  public Program isLocationChkReqd(Boolean isLocationChkReqd) {
    this.isLocationChkReqd = isLocationChkReqd;
    return this;
  }

  /**
   * Denotes if this is the season finale
   * @return premiereFinaleFlag
   */
  @ApiModelProperty(value = "Denotes if this is the season finale")
  public Boolean isPremiereFinaleFlag() {
    return premiereFinaleFlag;
  }

  /**
   * Sets only isRecordingEnabled. allowRecording is left unchanged.
   */
  public Program isRecordingEnabled(Boolean isRecordingEnabled) {
    this.isRecordingEnabled = isRecordingEnabled;
    return this;
  }

  public Program isRepeat(Boolean isRepeat) {
    this.isRepeat = isRepeat;
    return this;
  }

  public Program isStartoverEnabled(Boolean isStartoverEnabled) {
    this.isStartoverEnabled = isStartoverEnabled;
    return this;
  }

  /**
   * Sets only the flag. timeshiftDuration keeps its value.
   */
  public Program isTimeshiftEnabled(Boolean isTimeshiftEnabled) {
    this.isTimeshiftEnabled = isTimeshiftEnabled;
    return this;
  }

  public Program key(String key) {
    this.key = key;
    return this;
  }

  /**
   * Stores the value as given. No other setter updates this field.
   */
  public Program lastModifiedDateTime(Long lastModifiedDateTime) {
    this.lastModifiedDateTime = lastModifiedDateTime;
    return this;
  }

  public Program letterBox(String letterBox) {
    this.letterBox = letterBox;
    return this;
  }

  /**
   * Stores a boxed Long. null is accepted.
   */
  public Program linkedChannelNumber(Long linkedChannelNumber) {
    this.linkedChannelNumber = linkedChannelNumber;
    return this;
  }

  public Program liveTapeDelay(String liveTapeDelay) {
    this.liveTapeDelay = liveTapeDelay;
    return this;
  }

  public Program maxSourceResolution(String maxSourceResolution) {
    this.maxSourceResolution = maxSourceResolution;
    return this;
  }

  public Program mediaAspectRatio(String mediaAspectRatio) {
    this.mediaAspectRatio = mediaAspectRatio;
    return this;
  }

  public Program name(String name) {
    this.name = name;
    return this;
  }

  public Program nextItemId(String nextItemId) {
    this.nextItemId = nextItemId;
    return this;
  }

  /**
   * Replaces the offers list. Items appended earlier to the old list are no longer part of this
   * Program.
   */
  public Program offers(List<Offer> offers) {
    this.offers = offers;
    return this;
  }

  public Program originalAirDate(Long originalAirDate) {
    this.originalAirDate = originalAirDate;
    return this;
  }

  /**
   * Accepts any Integer, including negatives and null. No range check is made.
   */
  public Program parentalControlMinimumAge(Integer parentalControlMinimumAge) {
    this.parentalControlMinimumAge = parentalControlMinimumAge;
    return this;
  }

  public Program premiereFinaleFlag(Boolean premiereFinaleFlag) {
    this.premiereFinaleFlag = premiereFinaleFlag;
    return this;
  }

  public Program previousItemId(String previousItemId) {
    this.previousItemId = previousItemId;
    return this;
  }

  public Program providerNetworks(List<String> providerNetworks) {
    this.providerNetworks = providerNetworks;
    return this;
  }

  public Program rating(String rating) {
    this.rating = rating;
    return this;
  }

  /**
   * Replaces regions with the caller's list reference.
   */
  public Program regions(List<String> regions) {
    this.regions = regions;
    return this;
  }

  public Program rowKey(String rowKey) {
    this.rowKey = rowKey;
    return this;
  }

  public Program scriptwritersList(List<String> scriptwritersList) {
    this.scriptwritersList = scriptwritersList;
    return this;
  }

  /**
   * Stores the season as text, so "01" and "1" remain different values under equals.
   */
  public Program seasonNumber(String seasonNumber) {
    this.seasonNumber = seasonNumber;
    return this;
  }

  public Program seriesDescription(String seriesDescription) {
    this.seriesDescription = seriesDescription;
    return this;
  }

  public Program seriesId(String seriesId) {
    this.seriesId = seriesId;
    return this;
  }

  public Program seriesName(String seriesName) {
    this.seriesName = seriesName;
    return this;
  }

  /**
   * A void setter for frameworks that expect the JavaBean pattern. It stores the list reference
   * exactly as actorsList(List) does.
   */
  public void setActorsList(List<String> actorsList) {
    this.actorsList = actorsList;
  }

  public void setAdvisoryList(List<String> advisoryList) {
    this.advisoryList = advisoryList;
  }

  /**
   * Void counterpart of allowRecording(Boolean). It accepts null the same way.
   */
  public void setAllowRecording(Boolean allowRecording) {
    this.allowRecording = allowRecording;
  }

  public void setAspectRatio(String aspectRatio) {
    this.aspectRatio = aspectRatio;
  }

  public void setAudioFlags(List<String> audioFlags) {
    this.audioFlags = audioFlags;
  }

  public void setAudioLang(String audioLang) {
    this.audioLang = audioLang;
  }

  public void setAudioLanguagesList(List<String> audioLanguagesList) {
    this.audioLanguagesList = audioLanguagesList;
  }

  public void setCatchupDuration(Long catchupDuration) {
    this.catchupDuration = catchupDuration;
  }

  /**
   * Stores the given reference. Passing null makes a later addCategoryItem throw
   * NullPointerException.
   */
  public void setCategory(List<String> category) {
    this.category = category;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public void setChildProtectionRating(String childProtectionRating) {
    this.childProtectionRating = childProtectionRating;
  }

  public void setCountriesOfProductionList(List<String> countriesOfProductionList) {
    this.countriesOfProductionList = countriesOfProductionList;
  }

  /**
   * Void counterpart of createDateTime(Long), with the same lack of validation.
   */
  public void setCreateDateTime(Long createDateTime) {
    this.createDateTime = createDateTime;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDescriptionLang(String descriptionLang) {
    this.descriptionLang = descriptionLang;
  }

  public void setDirectorsList(List<String> directorsList) {
    this.directorsList = directorsList;
  }

  public void setDrmRights(List<String> drmRights) {
    this.drmRights = drmRights;
  }

  /**
   * Stores the duration without recomputing it from the time fields.
   */
  public void setDuration(Long duration) {
    this.duration = duration;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  public void setEpisodeId(String episodeId) {
    this.episodeId = episodeId;
  }

  public void setEpisodeName(String episodeName) {
    this.episodeName = episodeName;
  }

  public void setEpisodeNumber(String episodeNumber) {
    this.episodeNumber = episodeNumber;
  }

  public void setEpisodeSubTitle(String episodeSubTitle) {
    this.episodeSubTitle = episodeSubTitle;
  }

  public void setExpires(Long expires) {
    this.expires = expires;
  }

  /**
   * The stored list must hold elements that Parcel.writeValue can write, or writeToParcel throws.
   */
  public void setExtendedMetadataAttribute(List<ExtendedMetadataAttribute> extendedMetadataAttribute) {
    this.extendedMetadataAttribute = extendedMetadataAttribute;
  }

  public void setGenreList(List<String> genreList) {
    this.genreList = genreList;
  }

  /**
   * Sets programId, the field that the JSON key id maps to.
   */
  public void setId(String programId) {
    this.programId = programId;
  }

  public void setImages(List<Image> images) {
    this.images = images;
  }

  public void setInventory(List<Inventory> inventory) {
    this.inventory = inventory;
  }

  public void setIsCatchupEnabled(Boolean isCatchupEnabled) {
    this.isCatchupEnabled = isCatchupEnabled;
  }

  public void setIsEpisode(Boolean isEpisode) {
    this.isEpisode = isEpisode;
  }

  public void setIsLive(Boolean isLive) {
    this.isLive = isLive;
  }

  public void setIsLocationChkReqd(Boolean isLocationChkReqd) {
    this.isLocationChkReqd = isLocationChkReqd;
  }

  /**
   * Sets the recording flag only. allowRecording is a separate field and stays unchanged.
   */
  public void setIsRecordingEnabled(Boolean isRecordingEnabled) {
    this.isRecordingEnabled = isRecordingEnabled;
  }

  public void setIsRepeat(Boolean isRepeat) {
    this.isRepeat = isRepeat;
  }

  public void setIsStartoverEnabled(Boolean isStartoverEnabled) {
    this.isStartoverEnabled = isStartoverEnabled;
  }

  public void setIsTimeshiftEnabled(Boolean isTimeshiftEnabled) {
    this.isTimeshiftEnabled = isTimeshiftEnabled;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setLastModifiedDateTime(Long lastModifiedDateTime) {
    this.lastModifiedDateTime = lastModifiedDateTime;
  }

  public void setLetterBox(String letterBox) {
    this.letterBox = letterBox;
  }

  public void setLinkedChannelNumber(Long linkedChannelNumber) {
    this.linkedChannelNumber = linkedChannelNumber;
  }

  public void setLiveTapeDelay(String liveTapeDelay) {
    this.liveTapeDelay = liveTapeDelay;
  }

  public void setMaxSourceResolution(String maxSourceResolution) {
    this.maxSourceResolution = maxSourceResolution;
  }

  public void setMediaAspectRatio(String mediaAspectRatio) {
    this.mediaAspectRatio = mediaAspectRatio;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNextItemId(String nextItemId) {
    this.nextItemId = nextItemId;
  }

  public void setOffers(List<Offer> offers) {
    this.offers = offers;
  }

  public void setOriginalAirDate(Long originalAirDate) {
    this.originalAirDate = originalAirDate;
  }

  /**
   * Accepts any Integer, including null. getParentalControlMinimumAge then returns null.
   */
  public void setParentalControlMinimumAge(Integer parentalControlMinimumAge) {
    this.parentalControlMinimumAge = parentalControlMinimumAge;
  }

  public void setPremiereFinaleFlag(Boolean premiereFinaleFlag) {
    this.premiereFinaleFlag = premiereFinaleFlag;
  }

  public void setPreviousItemId(String previousItemId) {
    this.previousItemId = previousItemId;
  }

  public void setProviderNetworks(List<String> providerNetworks) {
    this.providerNetworks = providerNetworks;
  }

  public void setRating(String rating) {
    this.rating = rating;
  }

  public void setRegions(List<String> regions) {
    this.regions = regions;
  }

  public void setRowKey(String rowKey) {
    this.rowKey = rowKey;
  }

  public void setScriptwritersList(List<String> scriptwritersList) {
    this.scriptwritersList = scriptwritersList;
  }

  public void setSeasonNumber(String seasonNumber) {
    this.seasonNumber = seasonNumber;
  }

  public void setSeriesDescription(String seriesDescription) {
    this.seriesDescription = seriesDescription;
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

  /**
   * Stores the caller's list. Later changes to that list alter this Program's equals and hashCode
   * results.
   */
  public void setSkuIds(List<String> skuIds) {
    this.skuIds = skuIds;
  }

  public void setStartOfAvailability(Long startOfAvailability) {
    this.startOfAvailability = startOfAvailability;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  public void setSuspensionTime(Long suspensionTime) {
    this.suspensionTime = suspensionTime;
  }

  public void setThumbnailFormats(List<String> thumbnailFormats) {
    this.thumbnailFormats = thumbnailFormats;
  }

  public void setThumbnailId(String thumbnailId) {
    this.thumbnailId = thumbnailId;
  }

  public void setTimeshiftDuration(Long timeshiftDuration) {
    this.timeshiftDuration = timeshiftDuration;
  }

  public void setTitleLang(String titleLang) {
    this.titleLang = titleLang;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setVideoFlags(List<String> videoFlags) {
    this.videoFlags = videoFlags;
  }

  /**
   * Stores the year as text with no format check.
   */
  public void setYear(String year) {
    this.year = year;
  }

  /**
   * Fluent setter for sharedRefId. It returns this.
   */
  public Program sharedRefId(String sharedRefId) {
    this.sharedRefId = sharedRefId;
    return this;
  }

  public Program skuIds(List<String> skuIds) {
    this.skuIds = skuIds;
    return this;
  }

  public Program startOfAvailability(Long startOfAvailability) {
    this.startOfAvailability = startOfAvailability;
    return this;
  }

  /**
   * Stores the start time without comparing it to endTime.
   */
  public Program startTime(Long startTime) {
    this.startTime = startTime;
    return this;
  }

  public Program subTitle(String subTitle) {
    this.subTitle = subTitle;
    return this;
  }

  public Program suspensionTime(Long suspensionTime) {
    this.suspensionTime = suspensionTime;
    return this;
  }

  public Program thumbnailFormats(List<String> thumbnailFormats) {
    this.thumbnailFormats = thumbnailFormats;
    return this;
  }

  public Program thumbnailId(String thumbnailId) {
    this.thumbnailId = thumbnailId;
    return this;
  }

  /**
   * Sets the duration only. isTimeshiftEnabled is left unchanged.
   */
  public Program timeshiftDuration(Long timeshiftDuration) {
    this.timeshiftDuration = timeshiftDuration;
    return this;
  }

  public Program titleLang(String titleLang) {
    this.titleLang = titleLang;
    return this;
  }

  /**
   * Builds a multi-line text dump: a header line, then one line per field of the form four spaces,
   * the name, a colon and the value, then a closing brace. Lists and nested objects print through
   * their own toString.
   */
  @Override
  public String toString()  {
    StringBuilder builder = new StringBuilder();
    builder.append("class Program {\n");
    // Labels programId as id, matching the JSON key and getId rather than the field name.
    builder.append("    id: ").append(toIndentedString(programId)).append("\n");
    builder.append("    name: ").append(toIndentedString(name)).append("\n");
    builder.append("    subTitle: ").append(toIndentedString(subTitle)).append("\n");
    builder.append("    description: ").append(toIndentedString(description)).append("\n");
    builder.append("    key: ").append(toIndentedString(key)).append("\n");
    builder.append("    rowKey: ").append(toIndentedString(rowKey)).append("\n");
    builder.append("    createDateTime: ").append(toIndentedString(createDateTime)).append("\n");
    builder.append("    lastModifiedDateTime: ").append(toIndentedString(lastModifiedDateTime)).append("\n");
    builder.append("    type: ").append(toIndentedString(type)).append("\n");
    builder.append("    sharedRefId: ").append(toIndentedString(sharedRefId)).append("\n");
    builder.append("    titleLang: ").append(toIndentedString(titleLang)).append("\n");
    builder.append("    descriptionLang: ").append(toIndentedString(descriptionLang)).append("\n");
    builder.append("    audioLang: ").append(toIndentedString(audioLang)).append("\n");
    // Lists print as [a, b] through ArrayList's toString. Any line breaks inside an element's text
    // are indented by toIndentedString.
    builder.append("    offers: ").append(toIndentedString(offers)).append("\n");
    builder.append("    skuIds: ").append(toIndentedString(skuIds)).append("\n");
    builder.append("    startTime: ").append(toIndentedString(startTime)).append("\n");
    builder.append("    endTime: ").append(toIndentedString(endTime)).append("\n");
    builder.append("    expires: ").append(toIndentedString(expires)).append("\n");
    builder.append("    startOfAvailability: ").append(toIndentedString(startOfAvailability)).append("\n");
    builder.append("    duration: ").append(toIndentedString(duration)).append("\n");
    builder.append("    inventory: ").append(toIndentedString(inventory)).append("\n");
    builder.append("    thumbnailId: ").append(toIndentedString(thumbnailId)).append("\n");
    builder.append("    thumbnailFormats: ").append(toIndentedString(thumbnailFormats)).append("\n");
    builder.append("    nextItemId: ").append(toIndentedString(nextItemId)).append("\n");
    builder.append("    previousItemId: ").append(toIndentedString(previousItemId)).append("\n");
    builder.append("    allowRecording: ").append(toIndentedString(allowRecording)).append("\n");
    builder.append("    aspectRatio: ").append(toIndentedString(aspectRatio)).append("\n");
    builder.append("    videoFlags: ").append(toIndentedString(videoFlags)).append("\n");
    builder.append("    audioFlags: ").append(toIndentedString(audioFlags)).append("\n");
    builder.append("    category: ").append(toIndentedString(category)).append("\n");
    builder.append("    childProtectionRating: ").append(toIndentedString(childProtectionRating)).append("\n");
    builder.append("    genreList: ").append(toIndentedString(genreList)).append("\n");
    builder.append("    images: ").append(toIndentedString(images)).append("\n");
    builder.append("    isEpisode: ").append(toIndentedString(isEpisode)).append("\n");
    builder.append("    isLive: ").append(toIndentedString(isLive)).append("\n");
    builder.append("    providerNetworks: ").append(toIndentedString(providerNetworks)).append("\n");
    builder.append("    channelId: ").append(toIndentedString(channelId)).append("\n");
    builder.append("    linkedChannelNumber: ").append(toIndentedString(linkedChannelNumber)).append("\n");
    builder.append("    year: ").append(toIndentedString(year)).append("\n");
    builder.append("    isRepeat: ").append(toIndentedString(isRepeat)).append("\n");
    builder.append("    seriesId: ").append(toIndentedString(seriesId)).append("\n");
    builder.append("    seriesName: ").append(toIndentedString(seriesName)).append("\n");
    builder.append("    seriesDescription: ").append(toIndentedString(seriesDescription)).append("\n");
    builder.append("    rating: ").append(toIndentedString(rating)).append("\n");
    builder.append("    advisoryList: ").append(toIndentedString(advisoryList)).append("\n");
    builder.append("    originalAirDate: ").append(toIndentedString(originalAirDate)).append("\n");
    builder.append("    liveTapeDelay: ").append(toIndentedString(liveTapeDelay)).append("\n");
    builder.append("    premiereFinaleFlag: ").append(toIndentedString(premiereFinaleFlag)).append("\n");
    builder.append("    letterBox: ").append(toIndentedString(letterBox)).append("\n");
    builder.append("    episodeId: ").append(toIndentedString(episodeId)).append("\n");
    builder.append("    episodeName: ").append(toIndentedString(episodeName)).append("\n");
    builder.append("    seasonNumber: ").append(toIndentedString(seasonNumber)).append("\n");
    builder.append("    episodeNumber: ").append(toIndentedString(episodeNumber)).append("\n");
    builder.append("    episodeSubTitle: ").append(toIndentedString(episodeSubTitle)).append("\n");
    builder.append("    isCatchupEnabled: ").append(toIndentedString(isCatchupEnabled)).append("\n");
    builder.append("    catchupDuration: ").append(toIndentedString(catchupDuration)).append("\n");
    builder.append("    isStartoverEnabled: ").append(toIndentedString(isStartoverEnabled)).append("\n");
    builder.append("    isTimeshiftEnabled: ").append(toIndentedString(isTimeshiftEnabled)).append("\n");
    builder.append("    timeshiftDuration: ").append(toIndentedString(timeshiftDuration)).append("\n");
    builder.append("    isRecordingEnabled: ").append(toIndentedString(isRecordingEnabled)).append("\n");
    builder.append("    regions: ").append(toIndentedString(regions)).append("\n");
    builder.append("    suspensionTime: ").append(toIndentedString(suspensionTime)).append("\n");
    builder.append("    parentalControlMinimumAge: ").append(toIndentedString(parentalControlMinimumAge)).append("\n");
    builder.append("    extendedMetadataAttribute: ").append(toIndentedString(extendedMetadataAttribute)).append("\n");
    builder.append("    countriesOfProductionList: ").append(toIndentedString(countriesOfProductionList)).append("\n");
    builder.append("    directorsList: ").append(toIndentedString(directorsList)).append("\n");
    builder.append("    scriptwritersList: ").append(toIndentedString(scriptwritersList)).append("\n");
    builder.append("    actorsList: ").append(toIndentedString(actorsList)).append("\n");
    builder.append("    audioLanguagesList: ").append(toIndentedString(audioLanguagesList)).append("\n");
    builder.append("    drmRights: ").append(toIndentedString(drmRights)).append("\n");
    builder.append("    isLocationChkReqd: ").append(toIndentedString(isLocationChkReqd)).append("\n");
    builder.append("    mediaAspectRatio: ").append(toIndentedString(mediaAspectRatio)).append("\n");
    builder.append("    maxSourceResolution: ").append(toIndentedString(maxSourceResolution)).append("\n");
    // Closes the block with no trailing newline, so "}" is the last character of the result.
    builder.append("}");
    return builder.toString();
  }

  /**
   * Fluent setter for type. Any string, including null, is stored.
   */
  public Program type(String type) {
    this.type = type;
    return this;
  }

  public Program videoFlags(List<String> videoFlags) {
    this.videoFlags = videoFlags;
    return this;
  }

  public Program year(String year) {
    this.year = year;
    return this;
  }

  /**
   * Indents every line after the first by four spaces so that nested multi-line values line up
   * under their field. A value whose toString is "a\nb" comes back as "a\n    b". A single-line
   * value comes back unchanged.
   */
  private String toIndentedString(Object o) {
    // null prints as the word null instead of failing on o.toString().
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * 0 declares that none of the parceled values is a file descriptor.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes each field with writeValue, which puts a type tag before each value so that readValue
   * can rebuild Strings, Longs, Booleans, the Integer and Lists. A null gets its own tag and comes
   * back as null. This order is the wire format: the Parcel constructor reads the same sequence,
   * so adding, removing or moving a field must be mirrored there. The flags argument is not used.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This is the first value the Parcel constructor reads, into programId.
    dest.writeValue(programId);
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
    // A List is written as a list tag, its size, then each element through writeValue. The Offer
    // elements must therefore be a type that writeValue supports.
    dest.writeValue(offers);
    dest.writeValue(skuIds);
    dest.writeValue(startTime);
    dest.writeValue(endTime);
    dest.writeValue(expires);
    dest.writeValue(startOfAvailability);
    dest.writeValue(duration);
    // Inventory elements go through writeValue one by one, like the offers above.
    dest.writeValue(inventory);
    dest.writeValue(thumbnailId);
    dest.writeValue(thumbnailFormats);
    dest.writeValue(nextItemId);
    dest.writeValue(previousItemId);
    dest.writeValue(allowRecording);
    dest.writeValue(aspectRatio);
    dest.writeValue(videoFlags);
    dest.writeValue(audioFlags);
    dest.writeValue(category);
    dest.writeValue(childProtectionRating);
    dest.writeValue(genreList);
    // The Image elements are written here, and the constructor reads them back with Image's class
    // loader.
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
    // Written as an Integer. The constructor casts this slot back to Integer.
    dest.writeValue(parentalControlMinimumAge);
    dest.writeValue(extendedMetadataAttribute);
    dest.writeValue(countriesOfProductionList);
    dest.writeValue(directorsList);
    dest.writeValue(scriptwritersList);
    dest.writeValue(actorsList);
    dest.writeValue(audioLanguagesList);
    dest.writeValue(drmRights);
    dest.writeValue(isLocationChkReqd);
    dest.writeValue(mediaAspectRatio);
    // This is the last value written. A new field needs its write appended after this line and its
    // read after the last read in the constructor.
    dest.writeValue(maxSourceResolution);
  }

  /**
   * Field initializers run before this body, and then every field is overwritten with the next
   * value from the parcel. The defaults therefore do not survive unparceling: a null written by
   * writeToParcel comes back as null. If the read order drifts from the write order, a cast here
   * throws ClassCastException, or a value lands in the wrong field.
   */
  public Program(Parcel in) {
    // readValue(null) uses the default class loader, which is enough for String, Long, Boolean,
    // Integer and lists of String.
    programId = (String) in.readValue(null);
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
    // Offer's class loader lets readValue build Offer elements inside the list. The cast to
    // List<Offer> is unchecked, so a wrong element type only shows up when an element is used.
    offers = (List<Offer>) in.readValue(Offer.class.getClassLoader());
    // readValue returns a list slot as an ArrayList, so the restored list accepts later add*Item
    // calls.
    skuIds = (List<String>) in.readValue(null);
    startTime = (Long) in.readValue(null);
    endTime = (Long) in.readValue(null);
    expires = (Long) in.readValue(null);
    startOfAvailability = (Long) in.readValue(null);
    duration = (Long) in.readValue(null);
    // Inventory's class loader is needed here for the same reason as Offer's above.
    inventory = (List<Inventory>) in.readValue(Inventory.class.getClassLoader());
    thumbnailId = (String) in.readValue(null);
    thumbnailFormats = (List<String>) in.readValue(null);
    nextItemId = (String) in.readValue(null);
    previousItemId = (String) in.readValue(null);
    // The Boolean cast matches the Boolean written by writeToParcel in this slot.
    allowRecording = (Boolean) in.readValue(null);
    aspectRatio = (String) in.readValue(null);
    videoFlags = (List<String>) in.readValue(null);
    audioFlags = (List<String>) in.readValue(null);
    category = (List<String>) in.readValue(null);
    childProtectionRating = (String) in.readValue(null);
    genreList = (List<String>) in.readValue(null);
    // Image's class loader lets the Image elements be rebuilt.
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
    // Read as an Integer, matching the type written for parentalControlMinimumAge.
    parentalControlMinimumAge = (Integer) in.readValue(null);
    // ExtendedMetadataAttribute's class loader lets its elements be rebuilt inside the list.
    extendedMetadataAttribute = (List<ExtendedMetadataAttribute>) in.readValue(ExtendedMetadataAttribute.class.getClassLoader());
    countriesOfProductionList = (List<String>) in.readValue(null);
    directorsList = (List<String>) in.readValue(null);
    scriptwritersList = (List<String>) in.readValue(null);
    actorsList = (List<String>) in.readValue(null);
    audioLanguagesList = (List<String>) in.readValue(null);
    drmRights = (List<String>) in.readValue(null);
    isLocationChkReqd = (Boolean) in.readValue(null);
    mediaAspectRatio = (String) in.readValue(null);
    // This is the last read and must match the last write in writeToParcel, which is
    // maxSourceResolution.
    maxSourceResolution = (String) in.readValue(null);
  }

}
