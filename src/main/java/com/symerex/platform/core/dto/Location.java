/*
 * Holds one location audience rule: a description, a match mode string and a list of ZIP code
 * strings, which Gson maps from description, match and zips. As a Parcelable it can pass between
 * Android components. Defaults are empty strings and an empty list. The match string is stored as
 * given, and nothing here checks it against ANY, ALL or NONE. Parcel writes and reads follow the
 * order description, match, zips.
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
 * Specific Location information.
 */
@ApiModel(description = "Specific Location information.")

public class Location implements Parcelable {

    @SerializedName("description")
    public String description = "";

    @SerializedName("match")
    public String match = "";

    /**
     * zips and setZips keep the caller's list itself, so later changes to that list alter this
     * object's equality and hash code.
     */
    @SerializedName("zips")
    public List<String> zips = new ArrayList<String>();

    /**
     * Constructor.
     */
    public Location() {
    }

    /**
     * @param item zip item.
     * @return Location
     */
    public Location addZipsItem(String item) {
        // Appends to the held list, so this throws NullPointerException after zips has been set to
        // null.
        this.zips.add(item);
        return this;
    }

    /**
     * @param description description.
     * @return Location
     */
    public Location description(String description) {
        this.description = description;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class check, so subclasses never compare equal.
        if ((o == null) || (Location.class != o.getClass())) {
            return false;
        }
        Location location = (Location) o;
        // ZIP lists compare in order, so [a, b] and [b, a] make two locations unequal.
        return Objects.equals(description, location.description)
                && Objects.equals(match, location.match)
                && Objects.equals(this.zips, location.zips);
    }

    /**
     * Specific Location Audience information.
     *
     * @return description
     */
    @ApiModelProperty("Specific Location Audience information.")

    public String getDescription() {
        return description;
    }

    /**
     * Match can be ANY, ALL or NONE.
     *
     * @return matching option
     */
    @ApiModelProperty("Match can be ANY, ALL or NONE")

    public String getMatch() {
        return match;
    }

    /**
     * Specifies list of zips for location audience.
     *
     * @return list of zips
     */
    @ApiModelProperty(required = true, value = "Specifies list of zips for location audience.")

    public List<String> getZips() {
        return zips;
    }

    @Override
    public int hashCode() {
        // Hashes the three fields that equals compares.
        return Objects.hash(description, match, zips);
    }

    /**
     * @param match matching option
     * @return Location
     */
    public Location match(String match) {
        this.match = match;
        return this;
    }

    /**
     * @param description description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param match option
     */
    public void setMatch(String match) {
        this.match = match;
    }

    /**
     * @param zips list of zips
     */
    public void setZips(List<String> zips) {
        this.zips = zips;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Location {\n");
        sb.append("    description: ").append(formatValue(description)).append("\n");
        sb.append("    match: ").append(formatValue(match)).append("\n");
        sb.append("    zips: ").append(formatValue(zips)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * null becomes the text null and each line break gains four spaces; zips [a, b] prints as "
     * zips: [a, b]".
     */
    private String formatValue(Object value) {
        if (value == null) {
            return "null";
        }
        return value.toString().replace("\n", "\n    ");
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the parcel layout that the Parcel constructor reads back: description,
        // match, zips.
        parcel.writeValue(this.description);
        parcel.writeValue(this.match);
        parcel.writeValue(this.zips);

    }

    /**
     * @param zips list of zips
     * @return Location
     */
    public Location zips(List<String> zips) {
        this.zips = zips;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable factory, whose createFromParcel defers to the Parcel constructor.
     */
    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    /**
     * @param in parcel
     */
    public Location(Parcel in) {

        this.description = ((String) in.readValue(null));
        this.match = ((String) in.readValue(null));
        // A raw List cast, so element types are not checked on read.
        this.zips = ((List) in.readValue(null));

    }

}
