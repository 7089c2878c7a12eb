/*
 * Holds one guide entry's metadata as a mutable bean that Gson fills from JSON, matching each
 * @SerializedName key, and that Android can pass between components as a Parcelable. Each field is
 * public and can also be reached through a getter, a void setter and a same-named chaining method
 * that returns this, so an instance can be built in one expression. List fields also get an
 * add...Item method that appends to whatever list the field holds at that moment. equals and
 * hashCode cover the same full set of fields, and writeToParcel and the Parcel constructor must
 * visit those fields in one identical order for a round trip to work.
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
 * The swagger annotations only describe the model for generated API documentation. Gson and Parcel
 * ignore them, so editing a description here changes neither the JSON nor the parceled form.
 */
@ApiModel(description = "Shared Ref")
public class SharedRef implements Parcelable {
  /**
   * Every field starts as an empty string, zero or a new empty ArrayList. When Gson builds the
   * object through the no-argument constructor, a key missing from the JSON keeps that default. A
   * key that is present with an explicit JSON null sets the field to null, so readers of these
   * public fields cannot assume they are non-null.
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
   * Timestamps are boxed Long, so they can be null after deserialization or a Parcel read.
   * Unboxing such a null into a long throws NullPointerException. This class does not fix the unit
   * of the stored number.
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
   * List fields hold whatever List instance is assigned to them. Setters and chaining methods
   * store the caller's list itself rather than a copy, and getters return that same object, so a
   * change made through either reference is seen by both.
   */
  @SerializedName("thumbnail_formats")
  public List<String> thumbnailFormats = new ArrayList<String>();

  /**
   * Gson builds the Image elements from the JSON array, taking the element type from this field's
   * generic declaration.
   */
  @SerializedName("images")
  public List<Image> images = new ArrayList<Image>();

  /**
   * Gson maps the singular JSON key "category" onto this list, so the JSON value must be an array.
   * A plain string under that key makes Gson fail with a syntax exception instead of wrapping it
   * in a list.
   */
  @SerializedName("category")
  public List<String> categories = new ArrayList<String>();

  @SerializedName("genre_list")
  public List<String> genreLists = new ArrayList<String>();

  @SerializedName("runtime")
  public String runtime = "";

  @SerializedName("child_protection_rating")
  public String childProtectionRating = "";

  @SerializedName("advisory_list")
  public List<String> advisoryLists = new ArrayList<String>();

  @SerializedName("actors_list")
  public List<String> actorsLists = new ArrayList<String>();

  @SerializedName("directors_list")
  public List<String> directorsLists = new ArrayList<String>();

  @SerializedName("series_id")
  public String seriesId = "";

  @SerializedName("series_name")
  public String seriesName = "";

  /**
   * A missing JSON key leaves 0 here and an explicit JSON null leaves null, so code that unboxes
   * season or episode numbers has to handle both cases.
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
  public List<String> providerNetworks = new ArrayList<String>();

  @SerializedName("countries_of_production_list")
  public List<String> countriesOfProductionLists = new ArrayList<String>();

  @SerializedName("keyword_list")
  public List<String> keywordLists = new ArrayList<String>();

  @SerializedName("metadata_root_id")
  public String metadataRootId = "";

  @SerializedName("characters_list")
  public List<String> charactersList = new ArrayList<String>();

  @SerializedName("sport")
  public String sport = "";

  @SerializedName("organization")
  public String organization = "";

  @SerializedName("teams_list")
  public List<String> teamsList = new ArrayList<String>();

  @SerializedName("tms_id")
  public String tmsId = "";

  /**
   * Elements are read back from a Parcel using SharedRefMemberAsset's own class loader; see the
   * Parcel constructor.
   */
  @SerializedName("assets")
  public List<SharedRefMemberAsset> assets = new ArrayList<SharedRefMemberAsset>();

  /**
   * Gson uses this no-argument constructor when one is present, and that is what lets the field
   * initializers above survive keys that are absent from the JSON.
   */
  public SharedRef() {
  }

  /**
   * Chaining form of setId: it assigns the value and returns this. For example, new
   * SharedRef().id("a").name("b") yields one object with both fields set. Every other chaining
   * method below follows the same pattern.
   */
  public SharedRef id(String id) {
    this.id = id;
    return this;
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
   * No validation is done. null is accepted and stored, and equals, hashCode and toString all
   * tolerate null fields.
   */
  public void setId(String id) {
    this.id = id;
  }

  public SharedRef name(String name) {
    this.name = name;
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

  public void setName(String name) {
    this.name = name;
  }

  public SharedRef subTitle(String subTitle) {
    this.subTitle = subTitle;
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

  public SharedRef description(String description) {
    this.description = description;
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

  public SharedRef key(String key) {
    this.key = key;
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

  public SharedRef rowKey(String rowKey) {
    this.rowKey = rowKey;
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

  /**
   * The value is stored exactly as given. Nothing checks that it is non-negative or that it is
   * earlier than lastModifiedDateTime.
   */
  public SharedRef createDateTime(Long createDateTime) {
    this.createDateTime = createDateTime;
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

  public void setCreateDateTime(Long createDateTime) {
    this.createDateTime = createDateTime;
  }

  public SharedRef lastModifiedDateTime(Long lastModifiedDateTime) {
    this.lastModifiedDateTime = lastModifiedDateTime;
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

  public SharedRef type(String type) {
    this.type = type;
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

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Stores the value as given. The field starts as an empty string, so "no thumbnail" can appear
   * as either "" or null depending on how the object was built.
   */
  public SharedRef thumbnailId(String thumbnailId) {
    this.thumbnailId = thumbnailId;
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

  public void setThumbnailId(String thumbnailId) {
    this.thumbnailId = thumbnailId;
  }

  public SharedRef titleLang(String titleLang) {
    this.titleLang = titleLang;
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

  public SharedRef descriptionLang(String descriptionLang) {
    this.descriptionLang = descriptionLang;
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

  public SharedRef audioLang(String audioLang) {
    this.audioLang = audioLang;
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

  /**
   * Replaces the list reference. Passing null makes a later addThumbnailFormatsItem throw
   * NullPointerException, and passing an unmodifiable list makes it throw
   * UnsupportedOperationException.
   */
  public SharedRef thumbnailFormats(List<String> thumbnailFormats) {
    this.thumbnailFormats = thumbnailFormats;
    return this;
  }

  /**
   * Appends to the current list with no de-duplication, so adding "x" twice leaves two entries.
   * Call order is kept, and that order matters to equals.
   */
  public SharedRef addThumbnailFormatsItem(String thumbnailFormatsItem) {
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
    return thumbnailFormats;
  }

  public void setThumbnailFormats(List<String> thumbnailFormats) {
    this.thumbnailFormats = thumbnailFormats;
  }

  public SharedRef images(List<Image> images) {
    this.images = images;
    return this;
  }

  /**
   * A null element is accepted and kept. List.equals treats two null entries as equal, and
   * writeToParcel writes it as a null value.
   */
  public SharedRef addImagesItem(Image imagesItem) {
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
    return images;
  }

  public void setImages(List<Image> images) {
    this.images = images;
  }

  public SharedRef categories(List<String> categories) {
    this.categories = categories;
    return this;
  }

  /**
   * Same append rules as the other add methods: the list must be non-null and modifiable when this
   * is called.
   */
  public SharedRef addCategoriesItem(String categoriesItem) {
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

  public SharedRef genreLists(List<String> genreLists) {
    this.genreLists = genreLists;
    return this;
  }

  public SharedRef addGenreListsItem(String genreListsItem) {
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
    return genreLists;
  }

  public void setGenreLists(List<String> genreLists) {
    this.genreLists = genreLists;
  }

  public SharedRef runtime(String runtime) {
    this.runtime = runtime;
    return this;
  }

  /**
   * String identifier that represents runtime for sharedRef
   *
   * @return runtime
  **/
  @ApiModelProperty(value = "String identifier that represents runtime for sharedRef")
  public String getRuntime() {
    return runtime;
  }

  public void setRuntime(String runtime) {
    this.runtime = runtime;
  }

  public SharedRef childProtectionRating(String childProtectionRating) {
    this.childProtectionRating = childProtectionRating;
    return this;
  }

  /**
   * The FSK rating for the content. This is equal to the minimum_age value prefixed with \&quot;FSK \&quot;. For example, a content with a minimum_age value of 6 would have a child_protection_rating value of \&quot;FSK_6\&quot;.
   *
   * @return childProtectionRating
  **/
  @ApiModelProperty(value = "The FSK rating for the content. This is equal to the minimum_age value prefixed with \"FSK \". For example, a content with a minimum_age value of 6 would have a child_protection_rating value of \"FSK_6\".")
  public String getChildProtectionRating() {
    return childProtectionRating;
  }

  public void setChildProtectionRating(String childProtectionRating) {
    this.childProtectionRating = childProtectionRating;
  }

  public SharedRef advisoryLists(List<String> advisoryLists) {
    this.advisoryLists = advisoryLists;
    return this;
  }

  public SharedRef addAdvisoryListsItem(String advisoryListsItem) {
    this.advisoryLists.add(advisoryListsItem);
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

  public SharedRef actorsLists(List<String> actorsLists) {
    this.actorsLists = actorsLists;
    return this;
  }

  public SharedRef addActorsListsItem(String actorsListsItem) {
    this.actorsLists.add(actorsListsItem);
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

  public SharedRef directorsLists(List<String> directorsLists) {
    this.directorsLists = directorsLists;
    return this;
  }

  public SharedRef addDirectorsListsItem(String directorsListsItem) {
    this.directorsLists.add(directorsListsItem);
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

  public SharedRef seriesId(String seriesId) {
    this.seriesId = seriesId;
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

  public SharedRef seriesName(String seriesName) {
    this.seriesName = seriesName;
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

  /**
   * An int argument is autoboxed. null is also accepted and is stored unchanged.
   */
  public SharedRef seasonNumber(Integer seasonNumber) {
    this.seasonNumber = seasonNumber;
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

  public void setSeasonNumber(Integer seasonNumber) {
    this.seasonNumber = seasonNumber;
  }

  public SharedRef episodeNumber(Integer episodeNumber) {
    this.episodeNumber = episodeNumber;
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

  public SharedRef originalAirDate(Long originalAirDate) {
    this.originalAirDate = originalAirDate;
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

  public SharedRef year(String year) {
    this.year = year;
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

  public SharedRef network(String network) {
    this.network = network;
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

  public SharedRef providerNetworks(List<String> providerNetworks) {
    this.providerNetworks = providerNetworks;
    return this;
  }

  /**
   * The list must be non-null and modifiable at call time. Like every add method, this mutates the
   * shared list that getProviderNetworks hands out.
   */
  public SharedRef addProviderNetworksItem(String providerNetworksItem) {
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
    return providerNetworks;
  }

  public void setProviderNetworks(List<String> providerNetworks) {
    this.providerNetworks = providerNetworks;
  }

  public SharedRef countriesOfProductionLists(List<String> countriesOfProductionLists) {
    this.countriesOfProductionLists = countriesOfProductionLists;
    return this;
  }

  public SharedRef addCountriesOfProductionListsItem(String countriesOfProductionListsItem) {
    this.countriesOfProductionLists.add(countriesOfProductionListsItem);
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

  public SharedRef keywordLists(List<String> keywordLists) {
    this.keywordLists = keywordLists;
    return this;
  }

  public SharedRef addKeywordListsItem(String keywordListsItem) {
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
    return keywordLists;
  }

  public void setKeywordLists(List<String> keywordLists) {
    this.keywordLists = keywordLists;
  }

  public SharedRef metadataRootId(String metadataRootId) {
    this.metadataRootId = metadataRootId;
    return this;
  }

  /**
   * Unique identifier to reference the shared_ref
   *
   * @return metadataRootId
  **/
  @ApiModelProperty(value = "Unique identifier to reference the shared_ref")
  public String getMetadataRootId() {
    return metadataRootId;
  }

  public void setMetadataRootId(String metadataRootId) {
    this.metadataRootId = metadataRootId;
  }

  public SharedRef charactersList(List<String> charactersList) {
    this.charactersList = charactersList;
    return this;
  }

  public SharedRef addCharactersListItem(String charactersListItem) {
    this.charactersList.add(charactersListItem);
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

  public SharedRef sport(String sport) {
    this.sport = sport;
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

  public SharedRef organization(String organization) {
    this.organization = organization;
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

  public SharedRef teamsList(List<String> teamsList) {
    this.teamsList = teamsList;
    return this;
  }

  public SharedRef addTeamsListItem(String teamsListItem) {
    this.teamsList.add(teamsListItem);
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

  public SharedRef tmsId(String tmsId) {
    this.tmsId = tmsId;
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

  /**
   * Replaces the whole asset list. Its elements must be of a type Parcel.writeValue can write,
   * otherwise writeToParcel fails at runtime.
   */
  public SharedRef assets(List<SharedRefMemberAsset> assets) {
    this.assets = assets;
    return this;
  }

  /**
   * Any add changes hashCode. An instance mutated after being placed in a HashSet or used as a
   * HashMap key may no longer be found there.
   */
  public SharedRef addAssetsItem(SharedRefMemberAsset assetsItem) {
    this.assets.add(assetsItem);
    return this;
  }

  /**
   * Array of member assets
   *
   * @return assets
  **/
  @ApiModelProperty(required = true, value = "Array of member assets")
  public List<SharedRefMemberAsset> getAssets() {
    return assets;
  }

  public void setAssets(List<SharedRefMemberAsset> assets) {
    this.assets = assets;
  }


  /**
   * Two instances are equal only when both are exactly SharedRef and every field matches under
   * Objects.equals, which treats two nulls as equal. List fields compare element by element in
   * order, so ["a","b"] and ["b","a"] differ, and an empty list differs from a null one.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // plain SharedRef, which keeps equals symmetric.
    if (o == null || SharedRef.class != o.getClass()) {
      return false;
    }
    SharedRef sharedRef = (SharedRef) o;
    // The && chain stops at the first field that differs, so field order affects only speed, not
    // the result. A new field has to be added here and to hashCode together, or equal objects
    // could hash differently.
    return Objects.equals(this.id, sharedRef.id) &&
        Objects.equals(this.name, sharedRef.name) &&
        Objects.equals(this.subTitle, sharedRef.subTitle) &&
        Objects.equals(this.description, sharedRef.description) &&
        Objects.equals(this.key, sharedRef.key) &&
        Objects.equals(this.rowKey, sharedRef.rowKey) &&
        Objects.equals(this.createDateTime, sharedRef.createDateTime) &&
        Objects.equals(this.lastModifiedDateTime, sharedRef.lastModifiedDateTime) &&
        Objects.equals(this.type, sharedRef.type) &&
        Objects.equals(this.thumbnailId, sharedRef.thumbnailId) &&
        Objects.equals(this.titleLang, sharedRef.titleLang) &&
        Objects.equals(this.descriptionLang, sharedRef.descriptionLang) &&
        Objects.equals(this.audioLang, sharedRef.audioLang) &&
        Objects.equals(this.thumbnailFormats, sharedRef.thumbnailFormats) &&
        Objects.equals(this.images, sharedRef.images) &&
        Objects.equals(this.categories, sharedRef.categories) &&
        Objects.equals(this.genreLists, sharedRef.genreLists) &&
        Objects.equals(this.runtime, sharedRef.runtime) &&
        Objects.equals(this.childProtectionRating, sharedRef.childProtectionRating) &&
        Objects.equals(this.advisoryLists, sharedRef.advisoryLists) &&
        Objects.equals(this.actorsLists, sharedRef.actorsLists) &&
        Objects.equals(this.directorsLists, sharedRef.directorsLists) &&
        Objects.equals(this.seriesId, sharedRef.seriesId) &&
        Objects.equals(this.seriesName, sharedRef.seriesName) &&
        Objects.equals(this.seasonNumber, sharedRef.seasonNumber) &&
        Objects.equals(this.episodeNumber, sharedRef.episodeNumber) &&
        Objects.equals(this.originalAirDate, sharedRef.originalAirDate) &&
        Objects.equals(this.year, sharedRef.year) &&
        Objects.equals(this.network, sharedRef.network) &&
        Objects.equals(this.providerNetworks, sharedRef.providerNetworks) &&
        Objects.equals(this.countriesOfProductionLists, sharedRef.countriesOfProductionLists) &&
        Objects.equals(this.keywordLists, sharedRef.keywordLists) &&
        Objects.equals(this.metadataRootId, sharedRef.metadataRootId) &&
        Objects.equals(this.charactersList, sharedRef.charactersList) &&
        Objects.equals(this.sport, sharedRef.sport) &&
        Objects.equals(this.organization, sharedRef.organization) &&
        Objects.equals(this.teamsList, sharedRef.teamsList) &&
        Objects.equals(this.tmsId, sharedRef.tmsId) &&
        Objects.equals(this.assets, sharedRef.assets);
  }

  /**
   * Objects.hash over the same fields as equals keeps the hashes of equal objects equal. It
   * combines the values with the usual 31 * h + x scheme, and null fields contribute 0. Because
   * every field and list is mutable, the hash changes whenever any of them does.
   */
  @Override
  public int hashCode() {
    return Objects.hash(id, name, subTitle, description, key, rowKey, createDateTime, lastModifiedDateTime, type, thumbnailId, titleLang, descriptionLang, audioLang, thumbnailFormats, images, categories, genreLists, runtime, childProtectionRating, advisoryLists, actorsLists, directorsLists, seriesId, seriesName, seasonNumber, episodeNumber, originalAirDate, year, network, providerNetworks, countriesOfProductionLists, keywordLists, metadataRootId, charactersList, sport, organization, teamsList, tmsId, assets);
  }

  /**
   * Builds a multi-line dump with one "name: value" line per field, wrapped in "class SharedRef {"
   * and "}". Lists print through their own toString, for example [a, b]. toIndentedString indents
   * any value whose text spans several lines so it stays under its field label.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SharedRef {\n");
    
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
    sb.append("    assets: ").append(toIndentedString(assets)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null instead of throwing NullPointerException.
    if (o == null) {
      return "null";
    }
    // Only text after each newline gets the four-space prefix, so the first line is not indented.
    // For example, "x\ny" becomes "x\n    y".
    return o.toString().replace("\n", "\n    ");
  }

  //----------------Parcelable

  @Override
  public int describeContents() {
    // Returning 0 declares that the parceled data has no special contents such as file
    // descriptors.
    return 0;
  }

  /**
   * Writes each field with writeValue, which records a type tag before every value, so nulls and
   * lists survive without separate presence flags. This order is the wire format, because the
   * Parcel constructor reads values back by position. Inserting, removing or reordering a line
   * here without the same change there shifts every later field and ends in a ClassCastException
   * or wrong values. flags is not used.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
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
    // Lists are written element by element through writeValue, so each element must be a type
    // Parcel supports, such as String, a Parcelable or a Serializable. Otherwise this call throws
    // a RuntimeException.
    dest.writeValue(thumbnailFormats);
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
    dest.writeValue(assets);
  }

  /**
   * Rebuilds an instance from a Parcel filled by writeToParcel, reading values in the same order.
   * Field initializers run first but are then overwritten, so a null that was written comes back
   * as null rather than as the default. Lists come back as the ArrayList that readValue creates,
   * not the original instance.
   */
  public SharedRef(Parcel in) {
    // A null class loader makes readValue fall back to the default loader, which is enough for
    // String, boxed numbers and lists of strings.
    id = (String) in.readValue(null);
    name = (String) in.readValue(null);
    subTitle = (String) in.readValue(null);
    description = (String) in.readValue(null);
    key = (String) in.readValue(null);
    rowKey = (String) in.readValue(null);
    createDateTime = (Long) in.readValue(null);
    lastModifiedDateTime = (Long) in.readValue(null);
    type = (String) in.readValue(null);
    thumbnailId = (String) in.readValue(null);
    titleLang = (String) in.readValue(null);
    descriptionLang = (String) in.readValue(null);
    audioLang = (String) in.readValue(null);
    // The generic cast is unchecked, so element types are not verified here. A mismatch only shows
    // up later, as a ClassCastException where an element is used.
    thumbnailFormats = (List<String>) in.readValue(null);
    // Image's class loader is passed so that readValue can load the element classes while
    // unmarshalling this list.
    images = (List<Image>) in.readValue(Image.class.getClassLoader());
    categories = (List<String>) in.readValue(null);
    genreLists = (List<String>) in.readValue(null);
    runtime = (String) in.readValue(null);
    childProtectionRating = (String) in.readValue(null);
    advisoryLists = (List<String>) in.readValue(null);
    actorsLists = (List<String>) in.readValue(null);
    directorsLists = (List<String>) in.readValue(null);
    seriesId = (String) in.readValue(null);
    seriesName = (String) in.readValue(null);
    seasonNumber = (Integer) in.readValue(null);
    episodeNumber = (Integer) in.readValue(null);
    originalAirDate = (Long) in.readValue(null);
    year = (String) in.readValue(null);
    network = (String) in.readValue(null);
    providerNetworks = (List<String>) in.readValue(null);
    countriesOfProductionLists = (List<String>) in.readValue(null);
    keywordLists = (List<String>) in.readValue(null);
    metadataRootId = (String) in.readValue(null);
    charactersList = (List<String>) in.readValue(null);
    sport = (String) in.readValue(null);
    organization = (String) in.readValue(null);
    teamsList = (List<String>) in.readValue(null);
    tmsId = (String) in.readValue(null);
    // The last read must pair with the last write. If the orders drift apart, this cast is usually
    // where the failure shows.
    assets = (List<SharedRefMemberAsset>) in.readValue(SharedRefMemberAsset.class.getClassLoader());
  }

  /**
   * Android finds this public static CREATOR field by name to unparcel SharedRef objects,
   * including those carried in Intent extras and Bundles.
   */
  public static final Creator<SharedRef> CREATOR
      = new Creator<SharedRef>() {
    // Delegates to the Parcel constructor, which consumes exactly the values writeToParcel
    // produced.
    public SharedRef createFromParcel(Parcel in) {
      return new SharedRef(in);
    }

    // Returns an array of the requested size filled with nulls. Parcel fills the slots itself when
    // it reads typed arrays.
    public SharedRef[] newArray(int size) {
      return new SharedRef[size];
    }
  };

}
