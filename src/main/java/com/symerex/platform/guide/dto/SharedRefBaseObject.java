/*
 * Holds one content item's descriptive record as public mutable fields that Gson fills from the
 * JSON keys named in each @SerializedName. The record covers identifiers, text, language tags,
 * timestamps, series and sports details and many string lists. Every field has a getter, a void
 * setter and a fluent method that returns the same object for chaining, and every list field also
 * has an add method that appends to the list it currently holds. The same field order is repeated
 * in equals, hashCode, toString, writeToParcel and the Parcel constructor. The last two must stay
 * in step, because the constructor reads values back in exactly the order they were written.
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
 * shared Ref Base Object
 */
@ApiModel(description = "shared Ref Base Object")

public class SharedRefBaseObject implements Parcelable  {
  /**
   * String fields start as empty strings rather than null, so a new object returns an empty string
   * from its getter. Gson builds instances through the no-argument constructor, so these
   * initializers run first, and a key missing from the JSON leaves the default in place. An
   * explicit JSON null still replaces the default with null.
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
   * Boxed Long starting at 0L. Being boxed, it can also hold null, which is what the Parcel
   * constructor stores when null was written.
   */
  @SerializedName("createDateTime")
  public Long createDateTime = 0L;

  @SerializedName("lastModifiedDateTime")
  public Long lastModifiedDateTime = 0L;

  @SerializedName("type")
  public String type = "";

  @SerializedName("thumbnail_id")
  public String thumbnailId = "";

  @SerializedName("title_lang")
  public String titleLang = "";

  @SerializedName("description_lang")
  public String descriptionLang = "";

  @SerializedName("audio_lang")
  public String audioLang = "";

  /**
   * List fields start as empty ArrayLists so that the add methods can append to a newly built
   * object without any setup.
   */
  @SerializedName("thumbnail_formats")
  public List<String> thumbnailFormats = new ArrayList<>();

  /**
   * The only list whose elements are Image objects rather than strings. For that reason the Parcel
   * constructor reads it with Image's class loader.
   */
  @SerializedName("images")
  public List<Image> images = new ArrayList<>();

  @SerializedName("category")
  public List<String> categories = new ArrayList<>();

  @SerializedName("genre_list")
  public List<String> genreLists = new ArrayList<>();

  @SerializedName("runtime")
  public String runtime = "";

  @SerializedName("child_protection_rating")
  public String childProtectionRating = "";

  @SerializedName("advisory_list")
  public List<String> advisoryLists = new ArrayList<>();

  @SerializedName("actors_list")
  public List<String> actorsLists = new ArrayList<>();

  @SerializedName("directors_list")
  public List<String> directorsLists = new ArrayList<>();

  @SerializedName("series_id")
  public String seriesId = "";

  @SerializedName("series_name")
  public String seriesName = "";

  /**
   * Integer rather than int, so that a null from JSON or a parcel can be held here. Unboxing it
   * into an int while it is null throws NullPointerException.
   */
  @SerializedName("season_number")
  public Integer seasonNumber = 0;

  @SerializedName("episode_number")
  public Integer episodeNumber = 0;

  @SerializedName("original_air_date")
  public Long originalAirDate = 0L;

  @SerializedName("year")
  public String year = "";

  @SerializedName("network")
  public String network = "";

  @SerializedName("provider_networks")
  public List<String> providerNetworks = new ArrayList<>();

  @SerializedName("countries_of_production_list")
  public List<String> countriesOfProductionLists = new ArrayList<>();

  @SerializedName("keyword_list")
  public List<String> keywordLists = new ArrayList<>();

  @SerializedName("metadata_root_id")
  public String metadataRootId = "";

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
   * Leaves every field at its initializer value, which gives JSON mappers such as Gson an instance
   * with the defaults already in place.
   */
  public SharedRefBaseObject() {
  }

  /**
   * ID of the object
   * @return id
  **/
  @ApiModelProperty(value = "ID of the object")


  public String getId() {
    return id;
  }

  /**
   * Fluent form of setId: it assigns and returns this, so calls chain. For example, new
   * SharedRefBaseObject().id("a").name("b") yields one object holding both values.
   */
  public SharedRefBaseObject id(String id) {
    this.id = id;
    return this;
  }

  /**
   * JavaBean-style setter doing the same assignment without a return value. No check is made, so
   * null is accepted and replaces the default.
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * Name
   * @return name
  **/
  @ApiModelProperty(value = "Name")


  public String getName() {
    return name;
  }

  public SharedRefBaseObject name(String name) {
    this.name = name;
    return this;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * String value representing the sub-title
   * @return subTitle
  **/
  @ApiModelProperty(value = "String value representing the sub-title")


  public String getSubTitle() {
    return subTitle;
  }

  public SharedRefBaseObject subTitle(String subTitle) {
    this.subTitle = subTitle;
    return this;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  /**
   * Description
   * @return description
  **/
  @ApiModelProperty(value = "Description")


  public String getDescription() {
    return description;
  }

  public SharedRefBaseObject description(String description) {
    this.description = description;
    return this;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Key
   * @return key
  **/
  @ApiModelProperty(value = "Key")


  public String getKey() {
    return key;
  }

  public SharedRefBaseObject key(String key) {
    this.key = key;
    return this;
  }

  public void setKey(String key) {
    this.key = key;
  }

  /**
   * Rowkey
   * @return rowKey
  **/
  @ApiModelProperty(value = "Rowkey")


  public String getRowKey() {
    return rowKey;
  }

  public SharedRefBaseObject rowKey(String rowKey) {
    this.rowKey = rowKey;
    return this;
  }

  public void setRowKey(String rowKey) {
    this.rowKey = rowKey;
  }

  /**
   * Creation data time
   * @return createDateTime
  **/
  @ApiModelProperty(value = "Creation data time")


  public Long getCreateDateTime() {
    return createDateTime;
  }

  /**
   * Stores the given boxed value as is. Passing null leaves the field null, and equals and
   * hashCode still handle that through Objects.
   */
  public SharedRefBaseObject createDateTime(Long createDateTime) {
    this.createDateTime = createDateTime;
    return this;
  }

  public void setCreateDateTime(Long createDateTime) {
    this.createDateTime = createDateTime;
  }

  /**
   * Last modified date time
   * @return lastModifiedDateTime
  **/
  @ApiModelProperty(value = "Last modified date time")


  public Long getLastModifiedDateTime() {
    return lastModifiedDateTime;
  }

  public SharedRefBaseObject lastModifiedDateTime(Long lastModifiedDateTime) {
    this.lastModifiedDateTime = lastModifiedDateTime;
    return this;
  }

  public void setLastModifiedDateTime(Long lastModifiedDateTime) {
    this.lastModifiedDateTime = lastModifiedDateTime;
  }

  /**
   * type of the asset
   * @return type
  **/
  @ApiModelProperty(value = "type of the asset")


  public String getType() {
    return type;
  }

  public SharedRefBaseObject type(String type) {
    this.type = type;
    return this;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * String identifier to retrieve the associated thumbnail, or null if no thumbnail is available
   * @return thumbnailId
  **/
  @ApiModelProperty(value = "String identifier to retrieve the associated thumbnail, or null if no thumbnail is available")


  public String getThumbnailId() {
    return thumbnailId;
  }

  public SharedRefBaseObject thumbnailId(String thumbnailId) {
    this.thumbnailId = thumbnailId;
    return this;
  }

  public void setThumbnailId(String thumbnailId) {
    this.thumbnailId = thumbnailId;
  }

  /**
   * Title language
   * @return titleLang
  **/
  @ApiModelProperty(value = "Title language")


  public String getTitleLang() {
    return titleLang;
  }

  public SharedRefBaseObject titleLang(String titleLang) {
    this.titleLang = titleLang;
    return this;
  }

  public void setTitleLang(String titleLang) {
    this.titleLang = titleLang;
  }

  /**
   * Description language
   * @return descriptionLang
  **/
  @ApiModelProperty(value = "Description language")


  public String getDescriptionLang() {
    return descriptionLang;
  }

  public SharedRefBaseObject descriptionLang(String descriptionLang) {
    this.descriptionLang = descriptionLang;
    return this;
  }

  public void setDescriptionLang(String descriptionLang) {
    this.descriptionLang = descriptionLang;
  }

  /**
   * Audio language
   * @return audioLang
  **/
  @ApiModelProperty(value = "Audio language")


  public String getAudioLang() {
    return audioLang;
  }

  public SharedRefBaseObject audioLang(String audioLang) {
    this.audioLang = audioLang;
    return this;
  }

  public void setAudioLang(String audioLang) {
    this.audioLang = audioLang;
  }

  /**
   * Array of supported formats for the thumbnail resource.
   * @return thumbnailFormats
  **/
  @ApiModelProperty(required = true, value = "Array of supported formats for the thumbnail resource.")


  public List<String> getThumbnailFormats() {
    return thumbnailFormats;
  }

  /**
   * Stores the caller's list itself rather than a copy, so later changes made through either
   * reference are seen by both. Passing null replaces the empty default.
   */
  public SharedRefBaseObject thumbnailFormats(List<String> thumbnailFormats) {
    this.thumbnailFormats = thumbnailFormats;
    return this;
  }

  public SharedRefBaseObject addThumbnailFormatsItem(String thumbnailFormatsItem) {
    // Appends to whatever list the field holds now. If the field has been set to null this throws
    // NullPointerException, and a list that does not support add, such as one from List.of, throws
    // UnsupportedOperationException. Duplicates are kept, since List.add does not check for them.
    this.thumbnailFormats.add(thumbnailFormatsItem);
    return this;
  }

  public void setThumbnailFormats(List<String> thumbnailFormats) {
    this.thumbnailFormats = thumbnailFormats;
  }

  /**
   * Image
   * @return images
  **/
  @ApiModelProperty(required = true, value = "Image")


  public List<Image> getImages() {
    // Returns the live list, so a caller's add or remove changes this object along with its equals
    // and hashCode results.
    return images;
  }

  public SharedRefBaseObject images(List<Image> images) {
    this.images = images;
    return this;
  }

  public SharedRefBaseObject addImagesItem(Image imagesItem) {
    // A null item is appended as is, because the default ArrayList accepts null elements.
    this.images.add(imagesItem);
    return this;
  }

  public void setImages(List<Image> images) {
    this.images = images;
  }

  /**
   * Category of the content. tv, movies, sports, news for example
   * @return categories
  **/
  @ApiModelProperty(required = true, value = "Category of the content. tv, movies, sports, news for example")


  public List<String> getCategories() {
    return categories;
  }

  /**
   * Replaces the whole list. Items added earlier through addCategoriesItem are lost from this
   * object unless the new list also contains them.
   */
  public SharedRefBaseObject categories(List<String> categories) {
    this.categories = categories;
    return this;
  }

  public SharedRefBaseObject addCategoriesItem(String categoriesItem) {
    this.categories.add(categoriesItem);
    return this;
  }

  public void setCategories(List<String> categories) {
    this.categories = categories;
  }

  /**
   * Array of genres.
   * @return genreLists
  **/
  @ApiModelProperty(required = true, value = "Array of genres.")


  public List<String> getGenreLists() {
    return genreLists;
  }

  public SharedRefBaseObject genreLists(List<String> genreLists) {
    this.genreLists = genreLists;
    return this;
  }

  public SharedRefBaseObject addGenreListsItem(String genreListsItem) {
    this.genreLists.add(genreListsItem);
    return this;
  }

  public void setGenreLists(List<String> genreLists) {
    this.genreLists = genreLists;
  }

  /**
   * String identifier that represents runtime for sharedRef
   * @return runtime
  **/
  @ApiModelProperty(value = "String identifier that represents runtime for sharedRef")


  public String getRuntime() {
    return runtime;
  }

  public SharedRefBaseObject runtime(String runtime) {
    this.runtime = runtime;
    return this;
  }

  public void setRuntime(String runtime) {
    this.runtime = runtime;
  }

  /**
   * The FSK rating for the content. This is equal to the minimum_age value prefixed with "FSK ". For example, a content with a minimum_age value of 6 would have a child_protection_rating value of "FSK_6".
   * @return childProtectionRating
  **/
  @ApiModelProperty(value = "The FSK rating for the content. This is equal to the minimum_age value prefixed with \"FSK \". For example, a content with a minimum_age value of 6 would have a child_protection_rating value of \"FSK_6\".")


  public String getChildProtectionRating() {
    return childProtectionRating;
  }

  public SharedRefBaseObject childProtectionRating(String childProtectionRating) {
    this.childProtectionRating = childProtectionRating;
    return this;
  }

  /**
   * The value is stored as given, with no check against any rating format.
   */
  public void setChildProtectionRating(String childProtectionRating) {
    this.childProtectionRating = childProtectionRating;
  }

  /**
   * Advisory List
   * @return advisoryLists
  **/
  @ApiModelProperty(required = true, value = "Advisory List")


  public List<String> getAdvisoryLists() {
    return advisoryLists;
  }

  public SharedRefBaseObject advisoryLists(List<String> advisoryLists) {
    this.advisoryLists = advisoryLists;
    return this;
  }

  public SharedRefBaseObject addAdvisoryListsItem(String advisoryListsItem) {
    this.advisoryLists.add(advisoryListsItem);
    return this;
  }

  public void setAdvisoryLists(List<String> advisoryLists) {
    this.advisoryLists = advisoryLists;
  }

  /**
   * Array containing the display name of the actors
   * @return actorsLists
  **/
  @ApiModelProperty(required = true, value = "Array containing the display name of the actors")


  public List<String> getActorsLists() {
    return actorsLists;
  }

  public SharedRefBaseObject actorsLists(List<String> actorsLists) {
    this.actorsLists = actorsLists;
    return this;
  }

  public SharedRefBaseObject addActorsListsItem(String actorsListsItem) {
    this.actorsLists.add(actorsListsItem);
    return this;
  }

  public void setActorsLists(List<String> actorsLists) {
    this.actorsLists = actorsLists;
  }

  /**
   * Array containing the display name of the directors
   * @return directorsLists
  **/
  @ApiModelProperty(required = true, value = "Array containing the display name of the directors")


  public List<String> getDirectorsLists() {
    return directorsLists;
  }

  public SharedRefBaseObject directorsLists(List<String> directorsLists) {
    this.directorsLists = directorsLists;
    return this;
  }

  public SharedRefBaseObject addDirectorsListsItem(String directorsListsItem) {
    this.directorsLists.add(directorsListsItem);
    return this;
  }

  public void setDirectorsLists(List<String> directorsLists) {
    this.directorsLists = directorsLists;
  }

  /**
   * Series identifier related to the airing program.
   * @return seriesId
  **/
  @ApiModelProperty(value = "Series identifier related to the airing program.")


  public String getSeriesId() {
    return seriesId;
  }

  public SharedRefBaseObject seriesId(String seriesId) {
    this.seriesId = seriesId;
    return this;
  }

  public void setSeriesId(String seriesId) {
    this.seriesId = seriesId;
  }

  /**
   * Name of series, if it is an episodic VoD that belongs to a series
   * @return seriesName
  **/
  @ApiModelProperty(value = "Name of series, if it is an episodic VoD that belongs to a series")


  public String getSeriesName() {
    return seriesName;
  }

  public SharedRefBaseObject seriesName(String seriesName) {
    this.seriesName = seriesName;
    return this;
  }

  public void setSeriesName(String seriesName) {
    this.seriesName = seriesName;
  }

  /**
   * Integer field indicating the number of the season for a show
   * @return seasonNumber
  **/
  @ApiModelProperty(value = "Integer field indicating the number of the season for a show")


  public Integer getSeasonNumber() {
    // Can return null if null was set or read back from a parcel, despite the 0 default.
    return seasonNumber;
  }

  public SharedRefBaseObject seasonNumber(Integer seasonNumber) {
    this.seasonNumber = seasonNumber;
    return this;
  }

  public void setSeasonNumber(Integer seasonNumber) {
    this.seasonNumber = seasonNumber;
  }

  /**
   * Episode number
   * @return episodeNumber
  **/
  @ApiModelProperty(value = "Episode number")


  public Integer getEpisodeNumber() {
    return episodeNumber;
  }

  public SharedRefBaseObject episodeNumber(Integer episodeNumber) {
    this.episodeNumber = episodeNumber;
    return this;
  }

  public void setEpisodeNumber(Integer episodeNumber) {
    this.episodeNumber = episodeNumber;
  }

  /**
   * Original air date of the program
   * @return originalAirDate
  **/
  @ApiModelProperty(value = "Original air date of the program")


  public Long getOriginalAirDate() {
    return originalAirDate;
  }

  public SharedRefBaseObject originalAirDate(Long originalAirDate) {
    this.originalAirDate = originalAirDate;
    return this;
  }

  public void setOriginalAirDate(Long originalAirDate) {
    this.originalAirDate = originalAirDate;
  }

  /**
   * String value with the year aired or released
   * @return year
  **/
  @ApiModelProperty(value = "String value with the year aired or released")


  public String getYear() {
    return year;
  }

  /**
   * The year is kept as a String, so neither a numeric range nor a digit count is enforced on it.
   */
  public SharedRefBaseObject year(String year) {
    this.year = year;
    return this;
  }

  public void setYear(String year) {
    this.year = year;
  }

  /**
   * Network of the inventory item
   * @return network
  **/
  @ApiModelProperty(value = "Network of the inventory item")


  public String getNetwork() {
    return network;
  }

  public SharedRefBaseObject network(String network) {
    this.network = network;
    return this;
  }

  public void setNetwork(String network) {
    this.network = network;
  }

  /**
   * An array of provider networks.
   * @return providerNetworks
  **/
  @ApiModelProperty(required = true, value = "An array of provider networks.")


  public List<String> getProviderNetworks() {
    return providerNetworks;
  }

  public SharedRefBaseObject providerNetworks(List<String> providerNetworks) {
    this.providerNetworks = providerNetworks;
    return this;
  }

  /**
   * Returns this, so several items can be appended in one chained expression. For example,
   * addProviderNetworksItem("x").addProviderNetworksItem("y") adds two entries in that order.
   */
  public SharedRefBaseObject addProviderNetworksItem(String providerNetworksItem) {
    this.providerNetworks.add(providerNetworksItem);
    return this;
  }

  public void setProviderNetworks(List<String> providerNetworks) {
    this.providerNetworks = providerNetworks;
  }

  /**
   * Array containing countries of production.
   * @return countriesOfProductionLists
  **/
  @ApiModelProperty(required = true, value = "Array containing countries of production.")


  public List<String> getCountriesOfProductionLists() {
    return countriesOfProductionLists;
  }

  public SharedRefBaseObject countriesOfProductionLists(List<String> countriesOfProductionLists) {
    this.countriesOfProductionLists = countriesOfProductionLists;
    return this;
  }

  public SharedRefBaseObject addCountriesOfProductionListsItem(String countriesOfProductionListsItem) {
    this.countriesOfProductionLists.add(countriesOfProductionListsItem);
    return this;
  }

  public void setCountriesOfProductionLists(List<String> countriesOfProductionLists) {
    this.countriesOfProductionLists = countriesOfProductionLists;
  }

  /**
   * List of keywords
   * @return keywordLists
  **/
  @ApiModelProperty(required = true, value = "List of keywords")


  public List<String> getKeywordLists() {
    return keywordLists;
  }

  public SharedRefBaseObject keywordLists(List<String> keywordLists) {
    this.keywordLists = keywordLists;
    return this;
  }

  public SharedRefBaseObject addKeywordListsItem(String keywordListsItem) {
    this.keywordLists.add(keywordListsItem);
    return this;
  }

  public void setKeywordLists(List<String> keywordLists) {
    this.keywordLists = keywordLists;
  }

  /**
   * Unique identifier to reference the shared_ref
   * @return metadataRootId
  **/
  @ApiModelProperty(value = "Unique identifier to reference the shared_ref")


  public String getMetadataRootId() {
    return metadataRootId;
  }

  public SharedRefBaseObject metadataRootId(String metadataRootId) {
    this.metadataRootId = metadataRootId;
    return this;
  }

  public void setMetadataRootId(String metadataRootId) {
    this.metadataRootId = metadataRootId;
  }

  /**
   * An array of character names
   * @return charactersList
  **/
  @ApiModelProperty(required = true, value = "An array of character names")


  public List<String> getCharactersList() {
    return charactersList;
  }

  public SharedRefBaseObject charactersList(List<String> charactersList) {
    this.charactersList = charactersList;
    return this;
  }

  public SharedRefBaseObject addCharactersListItem(String charactersListItem) {
    this.charactersList.add(charactersListItem);
    return this;
  }

  public void setCharactersList(List<String> charactersList) {
    this.charactersList = charactersList;
  }

  /**
   * Name of sport
   * @return sport
  **/
  @ApiModelProperty(value = "Name of sport")


  public String getSport() {
    return sport;
  }

  public SharedRefBaseObject sport(String sport) {
    this.sport = sport;
    return this;
  }

  public void setSport(String sport) {
    this.sport = sport;
  }

  /**
   * Name of organization
   * @return organization
  **/
  @ApiModelProperty(value = "Name of organization")


  public String getOrganization() {
    return organization;
  }

  public SharedRefBaseObject organization(String organization) {
    this.organization = organization;
    return this;
  }

  public void setOrganization(String organization) {
    this.organization = organization;
  }

  /**
   * An array of team names
   * @return teamsList
  **/
  @ApiModelProperty(required = true, value = "An array of team names")


  public List<String> getTeamsList() {
    return teamsList;
  }

  public SharedRefBaseObject teamsList(List<String> teamsList) {
    this.teamsList = teamsList;
    return this;
  }

  public SharedRefBaseObject addTeamsListItem(String teamsListItem) {
    this.teamsList.add(teamsListItem);
    return this;
  }

  public void setTeamsList(List<String> teamsList) {
    this.teamsList = teamsList;
  }

  /**
   * tms_id
   * @return tmsId
  **/
  @ApiModelProperty(value = "tms_id")


  public String getTmsId() {
    return tmsId;
  }

  public SharedRefBaseObject tmsId(String tmsId) {
    this.tmsId = tmsId;
    return this;
  }

  public void setTmsId(String tmsId) {
    this.tmsId = tmsId;
  }


  /**
   * Value equality over every field, so two separately built objects with the same contents are
   * equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact runtime classes instead of using instanceof, so a subclass instance is never
    // equal to a plain SharedRefBaseObject. This keeps the relation symmetric.
    if (o == null || SharedRefBaseObject.class != o.getClass()) {
      return false;
    }
    SharedRefBaseObject sharedRefBaseObject = (SharedRefBaseObject) o;
    // Objects.equals treats two nulls as equal and compares lists element by element in order, so
    // [a, b] and [b, a] differ. Image elements are compared with Image's own equals, and the &&
    // chain stops at the first field that differs.
    return Objects.equals(id, sharedRefBaseObject.id) &&
        Objects.equals(name, sharedRefBaseObject.name) &&
        Objects.equals(subTitle, sharedRefBaseObject.subTitle) &&
        Objects.equals(description, sharedRefBaseObject.description) &&
        Objects.equals(key, sharedRefBaseObject.key) &&
        Objects.equals(rowKey, sharedRefBaseObject.rowKey) &&
        Objects.equals(createDateTime, sharedRefBaseObject.createDateTime) &&
        Objects.equals(lastModifiedDateTime, sharedRefBaseObject.lastModifiedDateTime) &&
        Objects.equals(type, sharedRefBaseObject.type) &&
        Objects.equals(thumbnailId, sharedRefBaseObject.thumbnailId) &&
        Objects.equals(titleLang, sharedRefBaseObject.titleLang) &&
        Objects.equals(descriptionLang, sharedRefBaseObject.descriptionLang) &&
        Objects.equals(audioLang, sharedRefBaseObject.audioLang) &&
        Objects.equals(thumbnailFormats, sharedRefBaseObject.thumbnailFormats) &&
        Objects.equals(images, sharedRefBaseObject.images) &&
        Objects.equals(categories, sharedRefBaseObject.categories) &&
        Objects.equals(genreLists, sharedRefBaseObject.genreLists) &&
        Objects.equals(runtime, sharedRefBaseObject.runtime) &&
        Objects.equals(childProtectionRating, sharedRefBaseObject.childProtectionRating) &&
        Objects.equals(advisoryLists, sharedRefBaseObject.advisoryLists) &&
        Objects.equals(actorsLists, sharedRefBaseObject.actorsLists) &&
        Objects.equals(directorsLists, sharedRefBaseObject.directorsLists) &&
        Objects.equals(seriesId, sharedRefBaseObject.seriesId) &&
        Objects.equals(seriesName, sharedRefBaseObject.seriesName) &&
        Objects.equals(seasonNumber, sharedRefBaseObject.seasonNumber) &&
        Objects.equals(episodeNumber, sharedRefBaseObject.episodeNumber) &&
        Objects.equals(originalAirDate, sharedRefBaseObject.originalAirDate) &&
        Objects.equals(year, sharedRefBaseObject.year) &&
        Objects.equals(network, sharedRefBaseObject.network) &&
        Objects.equals(providerNetworks, sharedRefBaseObject.providerNetworks) &&
        Objects.equals(countriesOfProductionLists, sharedRefBaseObject.countriesOfProductionLists) &&
        Objects.equals(keywordLists, sharedRefBaseObject.keywordLists) &&
        Objects.equals(metadataRootId, sharedRefBaseObject.metadataRootId) &&
        Objects.equals(charactersList, sharedRefBaseObject.charactersList) &&
        Objects.equals(sport, sharedRefBaseObject.sport) &&
        Objects.equals(organization, sharedRefBaseObject.organization) &&
        Objects.equals(teamsList, sharedRefBaseObject.teamsList) &&
        Objects.equals(tmsId, sharedRefBaseObject.tmsId);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields as equals, so equal objects share a hash. The hash is recomputed from
    // current contents, so changing a field or list after the object is used as a HashSet element
    // or HashMap key changes its hash.
    return Objects.hash(id, name, subTitle, description, key, rowKey, createDateTime, lastModifiedDateTime, type, thumbnailId, titleLang, descriptionLang, audioLang, thumbnailFormats, images, categories, genreLists, runtime, childProtectionRating, advisoryLists, actorsLists, directorsLists, seriesId, seriesName, seasonNumber, episodeNumber, originalAirDate, year, network, providerNetworks, countriesOfProductionLists, keywordLists, metadataRootId, charactersList, sport, organization, teamsList, tmsId);
  }

  @Override
  public String toString() {
    // Builds a multi-line dump with one label-and-value line per field, each indented four spaces
    // between a header line and a closing brace. Values pass through toIndentedString so that
    // values spanning several lines stay aligned.
    StringBuilder sb = new StringBuilder();
    sb.append("class SharedRefBaseObject {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    subTitle: ").append(toIndentedString(subTitle)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    key: ").append(toIndentedString(key)).append("\n");
    sb.append("    rowKey: ").append(toIndentedString(rowKey)).append("\n");
    sb.append("    createDateTime: ").append(toIndentedString(createDateTime)).append("\n");
    sb.append("    lastModifiedDateTime: ").append(toIndentedString(lastModifiedDateTime)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    thumbnailId: ").append(toIndentedString(thumbnailId)).append("\n");
    sb.append("    titleLang: ").append(toIndentedString(titleLang)).append("\n");
    sb.append("    descriptionLang: ").append(toIndentedString(descriptionLang)).append("\n");
    sb.append("    audioLang: ").append(toIndentedString(audioLang)).append("\n");
    sb.append("    thumbnailFormats: ").append(toIndentedString(thumbnailFormats)).append("\n");
    // Lists print through their own toString, for example [HD, SD] for a two-element ArrayList.
    // Image elements print however Image.toString renders them, reindented if they span several
    // lines.
    sb.append("    images: ").append(toIndentedString(images)).append("\n");
    sb.append("    categories: ").append(toIndentedString(categories)).append("\n");
    sb.append("    genreLists: ").append(toIndentedString(genreLists)).append("\n");
    sb.append("    runtime: ").append(toIndentedString(runtime)).append("\n");
    sb.append("    childProtectionRating: ").append(toIndentedString(childProtectionRating)).append("\n");
    sb.append("    advisoryLists: ").append(toIndentedString(advisoryLists)).append("\n");
    sb.append("    actorsLists: ").append(toIndentedString(actorsLists)).append("\n");
    sb.append("    directorsLists: ").append(toIndentedString(directorsLists)).append("\n");
    sb.append("    seriesId: ").append(toIndentedString(seriesId)).append("\n");
    sb.append("    seriesName: ").append(toIndentedString(seriesName)).append("\n");
    sb.append("    seasonNumber: ").append(toIndentedString(seasonNumber)).append("\n");
    sb.append("    episodeNumber: ").append(toIndentedString(episodeNumber)).append("\n");
    sb.append("    originalAirDate: ").append(toIndentedString(originalAirDate)).append("\n");
    sb.append("    year: ").append(toIndentedString(year)).append("\n");
    sb.append("    network: ").append(toIndentedString(network)).append("\n");
    sb.append("    providerNetworks: ").append(toIndentedString(providerNetworks)).append("\n");
    sb.append("    countriesOfProductionLists: ").append(toIndentedString(countriesOfProductionLists)).append("\n");
    sb.append("    keywordLists: ").append(toIndentedString(keywordLists)).append("\n");
    sb.append("    metadataRootId: ").append(toIndentedString(metadataRootId)).append("\n");
    sb.append("    charactersList: ").append(toIndentedString(charactersList)).append("\n");
    sb.append("    sport: ").append(toIndentedString(sport)).append("\n");
    sb.append("    organization: ").append(toIndentedString(organization)).append("\n");
    sb.append("    teamsList: ").append(toIndentedString(teamsList)).append("\n");
    sb.append("    tmsId: ").append(toIndentedString(tmsId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the word null instead of throwing, since calling toString on it would
    // fail.
    if (o == null) {
      return "null";
    }
    // Puts four spaces after each newline, so a value "a\nb" becomes "a\n    b" and its second
    // line starts at the same indentation as the field labels. The first line is left unchanged
    // because the caller has already indented its label.
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public int describeContents() {
    // Zero tells Android that the parcel carries no special objects such as file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue writes a type tag before each value, which allows null to be written and lets
    // readValue rebuild the right type later. The order of these calls is the wire format and must
    // match the reads in the Parcel constructor one for one. The flags argument is not used.
    dest.writeValue(id);
    dest.writeValue(name);
    dest.writeValue(subTitle);
    dest.writeValue(description);
    dest.writeValue(key);
    dest.writeValue(rowKey);
    dest.writeValue(createDateTime);
    dest.writeValue(lastModifiedDateTime);
    dest.writeValue(type);
    dest.writeValue(thumbnailId);
    dest.writeValue(titleLang);
    dest.writeValue(descriptionLang);
    dest.writeValue(audioLang);
    // Lists go through writeValue as generic lists: the size is written first, then each element
    // with its own type tag.
    dest.writeValue(thumbnailFormats);
    // Each Image element must be a type that writeValue can marshal, otherwise Parcel throws a
    // RuntimeException for the unsupported value.
    dest.writeValue(images);
    dest.writeValue(categories);
    dest.writeValue(genreLists);
    dest.writeValue(runtime);
    dest.writeValue(childProtectionRating);
    dest.writeValue(advisoryLists);
    dest.writeValue(actorsLists);
    dest.writeValue(directorsLists);
    dest.writeValue(seriesId);
    dest.writeValue(seriesName);
    dest.writeValue(seasonNumber);
    dest.writeValue(episodeNumber);
    dest.writeValue(originalAirDate);
    dest.writeValue(year);
    dest.writeValue(network);
    dest.writeValue(providerNetworks);
    dest.writeValue(countriesOfProductionLists);
    dest.writeValue(keywordLists);
    dest.writeValue(metadataRootId);
    dest.writeValue(charactersList);
    dest.writeValue(sport);
    dest.writeValue(organization);
    dest.writeValue(teamsList);
    dest.writeValue(tmsId);
  }

  /**
   * Android looks up this public static field named CREATOR to rebuild instances from a parcel,
   * for example when the object travels in an Intent extra or a Bundle.
   */
  public static final Creator<SharedRefBaseObject> CREATOR = new Creator<SharedRefBaseObject>() {
    @Override
    public SharedRefBaseObject createFromParcel(Parcel parcel) {
      return new SharedRefBaseObject(parcel);
    }

    @Override
    public SharedRefBaseObject[] newArray(int size) {
      // Returns an array of the requested size filled with nulls, used when a parcel holds an
      // array of these objects.
      return new SharedRefBaseObject[size];
    }
  };

  /**
   * Reads the fields back in the exact order writeToParcel wrote them. Reading out of order would
   * cast a value to the wrong type and throw ClassCastException, or silently swap fields of the
   * same type. The field initializers run first, but every field is overwritten here, so a field
   * written as null comes back as null rather than its default.
   */
  public SharedRefBaseObject(Parcel parcel) {
    // readValue(null) uses the default class loader, which is enough for strings, boxed numbers
    // and lists of strings.
    id = (String) parcel.readValue(null);
    name = (String) parcel.readValue(null);
    subTitle = (String) parcel.readValue(null);
    description = (String) parcel.readValue(null);
    key = (String) parcel.readValue(null);
    rowKey = (String) parcel.readValue(null);
    createDateTime = (Long) parcel.readValue(null);
    lastModifiedDateTime = (Long) parcel.readValue(null);
    type = (String) parcel.readValue(null);
    thumbnailId = (String) parcel.readValue(null);
    titleLang = (String) parcel.readValue(null);
    descriptionLang = (String) parcel.readValue(null);
    audioLang = (String) parcel.readValue(null);
    // At runtime the unchecked cast only checks that the value is a List. readValue returns an
    // ArrayList for a list that was written, so later add calls on this field work.
    thumbnailFormats = (List<String>) parcel.readValue(null);
    // Image's class loader is passed so that the elements of this list can be instantiated. The
    // other reads pass null because their values need no application class.
    images = (List<Image>) parcel.readValue(Image.class.getClassLoader());
    categories = (List<String>) parcel.readValue(null);
    genreLists = (List<String>) parcel.readValue(null);
    runtime = (String) parcel.readValue(null);
    childProtectionRating = (String) parcel.readValue(null);
    advisoryLists = (List<String>) parcel.readValue(null);
    actorsLists = (List<String>) parcel.readValue(null);
    directorsLists = (List<String>) parcel.readValue(null);
    seriesId = (String) parcel.readValue(null);
    seriesName = (String) parcel.readValue(null);
    // The Integer cast matches the Integer written for this position. A parcel holding a different
    // type here fails at this cast.
    seasonNumber = (Integer) parcel.readValue(null);
    episodeNumber = (Integer) parcel.readValue(null);
    originalAirDate = (Long) parcel.readValue(null);
    year = (String) parcel.readValue(null);
    network = (String) parcel.readValue(null);
    providerNetworks = (List<String>) parcel.readValue(null);
    countriesOfProductionLists = (List<String>) parcel.readValue(null);
    keywordLists = (List<String>) parcel.readValue(null);
    metadataRootId = (String) parcel.readValue(null);
    charactersList = (List<String>) parcel.readValue(null);
    sport = (String) parcel.readValue(null);
    organization = (String) parcel.readValue(null);
    teamsList = (List<String>) parcel.readValue(null);
    // The last read pairs with the last write. A new field needs a write at the matching position
    // in writeToParcel and a read here, plus entries in equals, hashCode and toString.
    tmsId = (String) parcel.readValue(null);
  }

}
