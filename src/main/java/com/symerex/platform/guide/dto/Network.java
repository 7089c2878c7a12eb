/*
 * Holds one network record as a mutable data object that Gson fills from JSON through the
 * @SerializedName keys and that Android can pass between components as a Parcelable. Each field
 * can be set in three ways, and all three write the same public field: a fluent method that
 * returns this, a plain setter, or direct access. writeToParcel writes the eleven fields in a
 * fixed order, and the Parcel constructor reads them back in that same order, so the two lists
 * must change together. equals, hashCode and toString all cover the same eleven fields.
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
 * Network
 */
@ApiModel(description = "Network Entity")
public class Network implements Parcelable {


	/**
	 * String fields start as empty strings and the numbers start at zero instead of null. Gson
	 * uses the no-argument constructor when one is present, so keys missing from the JSON keep
	 * these defaults, while an explicit JSON null still stores null.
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
	 * This is a boxed Long, so it can be null after deserialization or parcelling, and unboxing it
	 * into a long would then throw NullPointerException.
	 */
	@SerializedName("createDateTime")
    public Long createDateTime = 0L;

	@SerializedName("lastModifiedDateTime")
    public Long lastModifiedDateTime = 0L;

	@SerializedName("type")
    public String type = "";

	@SerializedName("network")
    public String network = "";

	/**
	 * Starts as an empty mutable list so that addImagesItem works on a freshly built instance.
	 */
	@SerializedName("images")
    public List<Image> images = new ArrayList<Image>();
	
	public Network () {};

	/**
	 * Each fluent method assigns its argument without copying or checking it and returns the same
	 * instance, so calls chain as new Network().id("a").name("b").
	 */
	public Network id(String id) {
		this.id = id;
		return this;
	}

	
	/**
	 * ID of the object
	 * @return id
	**/
    @ApiModelProperty(value = "ID of the object")
    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Network name(String name) {
		this.name = name;
		return this;
	}

	
	/**
	 * Name
	 * @return name
	**/
    @ApiModelProperty(value = "Name")
    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Network subTitle(String subTitle) {
		this.subTitle = subTitle;
		return this;
	}

	
	/**
	 * String value representing the sub-title
	 * @return subTitle
	**/
    @ApiModelProperty(value = "String value representing the sub-title")
    public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public Network description(String description) {
		this.description = description;
		return this;
	}

	
	/**
	 * Description
	 * @return description
	**/
    @ApiModelProperty(value = "Description")
    public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Network key(String key) {
		this.key = key;
		return this;
	}

	
	/**
	 * Key
	 * @return key
	**/
    @ApiModelProperty(value = "Key")
    public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Network rowKey(String rowKey) {
		this.rowKey = rowKey;
		return this;
	}

	
	/**
	 * Rowkey
	 * @return rowKey
	**/
    @ApiModelProperty(value = "Rowkey")
    public String getRowKey() {
		return rowKey;
	}

	public void setRowKey(String rowKey) {
		this.rowKey = rowKey;
	}

	public Network createDateTime(Long createDateTime) {
		this.createDateTime = createDateTime;
		return this;
	}

	
	/**
	 * Creation data time
	 * @return createDateTime
	**/
    @ApiModelProperty(value = "Creation data time")
    public Long getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(Long createDateTime) {
		this.createDateTime = createDateTime;
	}

	public Network lastModifiedDateTime(Long lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
		return this;
	}

	
	/**
	 * Last modified date time
	 * @return lastModifiedDateTime
	**/
    @ApiModelProperty(value = "Last modified date time")
    public Long getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(Long lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public Network type(String type) {
		this.type = type;
		return this;
	}

	
	/**
	 * type of the asset
	 * @return type
	**/
    @ApiModelProperty(value = "type of the asset")
    public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Network network(String network) {
		this.network = network;
		return this;
	}

	
	/**
	 * Network
	 * @return network
	**/
    @ApiModelProperty(value = "Network")
    public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	/**
	 * Stores the caller's list reference instead of a copy, so later changes to that list show
	 * through this object. Passing null makes a later addImagesItem throw NullPointerException.
	 */
	public Network images(List<Image> images) {
		this.images = images;
		return this;
	}

	/**
	 * Appends to whatever list images currently refers to. It throws NullPointerException if
	 * images was set to null, and fails on a list that does not support add.
	 */
	public Network addImagesItem(Image imagesItem) {
		this.images.add(imagesItem);
		return this;
	}

	
	/**
	 * An array of images
	 * @return images
	**/
    @ApiModelProperty(required = true, value = "An array of images")
    public List<Image> getImages() {
		// Returns the live list rather than a copy, so a caller that modifies it also changes this
		// object's equals and hashCode results.
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}


	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Compares exact classes instead of using instanceof, so an instance of a subclass never
		// equals a plain Network, even when every field matches.
		if (o == null || Network.class != o.getClass()) {
			return false;
		}
		Network network = (Network) o;
		// Objects.equals treats two nulls as equal, so a null field matches only another null
		// field. The image lists are compared element by element in order through List.equals.
		return Objects.equals(this.id, network.id) &&
		        Objects.equals(this.name, network.name) &&
		        Objects.equals(this.subTitle, network.subTitle) &&
		        Objects.equals(this.description, network.description) &&
		        Objects.equals(this.key, network.key) &&
		        Objects.equals(this.rowKey, network.rowKey) &&
		        Objects.equals(this.createDateTime, network.createDateTime) &&
		        Objects.equals(this.lastModifiedDateTime, network.lastModifiedDateTime) &&
		        Objects.equals(this.type, network.type) &&
		        Objects.equals(this.network, network.network) &&
		        Objects.equals(this.images, network.images);
	}

	@Override
	public int hashCode() {
	    // Hashes the same eleven fields that equals compares, so equal objects get equal hash
	    // codes. Mutating a field after using an instance as a HashMap key or HashSet element can
	    // leave it unfindable.
	    return Objects.hash(id, name, subTitle, description, key, rowKey, createDateTime, lastModifiedDateTime, type, network, images);
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class Network {\n");
		sb.append("    id: ");
		sb.append(toIndentedString(id));
		sb.append("\n");
		sb.append("    name: ");
		sb.append(toIndentedString(name));
		sb.append("\n");
		sb.append("    subTitle: ");
		sb.append(toIndentedString(subTitle));
		sb.append("\n");
		sb.append("    description: ");
		sb.append(toIndentedString(description));
		sb.append("\n");
		sb.append("    key: ");
		sb.append(toIndentedString(key));
		sb.append("\n");
		sb.append("    rowKey: ");
		sb.append(toIndentedString(rowKey));
		sb.append("\n");
		sb.append("    createDateTime: ");
		sb.append(toIndentedString(createDateTime));
		sb.append("\n");
		sb.append("    lastModifiedDateTime: ");
		sb.append(toIndentedString(lastModifiedDateTime));
		sb.append("\n");
		sb.append("    type: ");
		sb.append(toIndentedString(type));
		sb.append("\n");
		sb.append("    network: ");
		sb.append(toIndentedString(network));
		sb.append("\n");
		sb.append("    images: ");
		sb.append(toIndentedString(images));
		sb.append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// A null field prints as the word null instead of throwing. Any other value prints through
		// its own toString, with every newline followed by four spaces, so "A\nB" becomes "A\n
		// B" and a nested object's lines stay indented inside this one.
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
// Parcelling part
	public Network(Parcel in) {    
		// Reads the fields in exactly the order writeToParcel wrote them. Each readValue returns
		// whatever type its tag names, so a swapped order would throw ClassCastException or put
		// values in the wrong fields. Strings and Longs need no class loader, hence null.
		this.id = (String)in.readValue(null);
	    this.name = (String)in.readValue(null);
	    this.subTitle = (String)in.readValue(null);
	    this.description = (String)in.readValue(null);
	    this.key = (String)in.readValue(null);
	    this.rowKey = (String)in.readValue(null);
	    this.createDateTime = (Long)in.readValue(null);
	    this.lastModifiedDateTime = (Long)in.readValue(null);
	    this.type = (String)in.readValue(null);
	    this.network = (String)in.readValue(null);
		// The list's elements are rebuilt with Image's class loader. The cast is unchecked, so the
		// element type is not verified at this point.
		this.images= (List<Image>)in.readValue(Image.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
	    // Zero means the parcel carries no file descriptors.
	    return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    // writeValue prefixes each value with a type tag and accepts null, so null fields survive
	    // the round trip and the reader can use readValue for every field.
	    dest.writeValue(id);
	    dest.writeValue(name);
	    dest.writeValue(subTitle);
	    dest.writeValue(description);
	    dest.writeValue(key);
	    dest.writeValue(rowKey);
	    dest.writeValue(createDateTime);
	    dest.writeValue(lastModifiedDateTime);
	    dest.writeValue(this.type);
	    dest.writeValue(network);
		dest.writeValue(images);
	}
	
	/**
	 * Android looks up this static field by the exact name CREATOR to rebuild instances.
	 * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
	 * of nulls.
	 */
	public static final Parcelable.Creator<Network> CREATOR = new Parcelable.Creator<Network>() {
	    @Override
	    public Network createFromParcel(Parcel in ) {
	        return new Network(in);
	    }
	
	    @Override
	    public Network[] newArray(int size) {
	        return new Network[size];
	    }
	};
}
