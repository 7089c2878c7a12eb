/*
 * Holds a named group of navigation entries and a count of overall matches, as a data object that
 * Gson fills from the JSON keys name, count and entries and that Android can pass as a Parcelable.
 * The entry list starts empty and can be replaced whole or grown one entry at a time, and fluent
 * methods return the same object for chaining. writeToParcel and the Parcel constructor handle
 * name, count and entries in the same order. count is kept as text and is not derived from the
 * number of entries.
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

@ApiModel(description = "Navigator")

public class Navigator implements Parcelable {
    @SerializedName("name")
    public String name = "";

    /**
     * Stored as a String, so counts compare as text: "5" and "05" are different values for equals.
     */
    @SerializedName("count")
    public String count = "";

    /**
     * Starts as an empty ArrayList so addEntriesItem works on a new object.
     */
    @SerializedName("entries")
    public List<NavigatorEntry> entries = new ArrayList<NavigatorEntry>();

    public Navigator name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Name of the navigator
     *
     * @return name
     **/
    @ApiModelProperty("Name of the navigator")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Navigator count(String count) {
        this.count = count;
        return this;
    }

    /**
     * Count of overall matches
     *
     * @return count
     **/
    @ApiModelProperty("Count of overall matches")
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so both sides see later changes to it.
     */
    public Navigator entries(List<NavigatorEntry> entries) {
        this.entries = entries;
        return this;
    }

    /**
     * Adds to whatever list is currently held; after entries(null) or setEntries(null) this throws
     * NullPointerException.
     */
    public Navigator addEntriesItem(NavigatorEntry entriesItem) {
        this.entries.add(entriesItem);
        return this;
    }

    /**
     * List of NavigatorEntry with the attributes name, count and filter.
     *
     * @return entries
     **/
    @ApiModelProperty(required = true, value = "List of NavigatorEntry with the attributes name, count and filter.")
    public List<NavigatorEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<NavigatorEntry> entries) {
        this.entries = entries;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Exact class check, so subclass instances are never equal to a Navigator.
        if (o == null || Navigator.class != o.getClass()) {
            return false;
        }
        Navigator navigator = (Navigator) o;
        // The entry lists must hold equal entries in the same order for two navigators to be
        // equal.
        return Objects.equals(this.name, navigator.name) &&
               Objects.equals(this.count, navigator.count) &&
                Objects.equals(this.entries, navigator.entries);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares.
        return Objects.hash(name,count,entries);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Navigator {\n");
        
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    count: ").append(toIndentedString(count)).append("\n");
        sb.append("    entries: ").append(toIndentedString(entries)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Four spaces follow each line break, so the multi-line text of the entries nests under
        // the entries label.
        return o.toString().replace("\n", "\n    ");
    }

    public Navigator(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(name);
        out.writeValue(count);
        // writeValue writes the list with a type tag for each element.
        out.writeValue(entries);
    }

    public static final Parcelable.Creator<Navigator> CREATOR
            = new Parcelable.Creator<Navigator>() {
        public Navigator createFromParcel(Parcel in) {
            return new Navigator(in);
        }

        public Navigator[] newArray(int size) {
            return new Navigator[size];
        }
    };

    /**
     * Reads in write order: name, count, then entries.
     */
    public Navigator(Parcel in) {
        this.name = (String) in.readValue(null);
        this.count = (String) in.readValue(null);
        // NavigatorEntry's class loader lets readValue resolve the entry class while rebuilding
        // the list; the unchecked cast relies on the list having been written at this position.
        this.entries = (List<NavigatorEntry>) in.readValue(NavigatorEntry.class.getClassLoader());
    }
}
