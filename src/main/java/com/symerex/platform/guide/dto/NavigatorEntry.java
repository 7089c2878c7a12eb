/*
 * Represents one navigation choice with a name, a match count and a filter string, as a data
 * object that Gson fills from the JSON keys count, name and filter and that Android can pass as a
 * Parcelable. Each field has a getter, a setter and a fluent method that returns the same object
 * for chaining. writeToParcel and the Parcel constructor handle count, name and filter in the same
 * order. All three fields are plain strings, and equals, hashCode and toString cover all of them.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(description = "Navigation Entry")

public class NavigatorEntry implements Parcelable {
    /**
     * Kept as text, so "10" and "010" count as different values.
     */
    @SerializedName("count")
    public String count = "";

    @SerializedName("name")
    public String name = "";

    /**
     * Stored exactly as given; nothing here splits or checks the key=value form described on the
     * getter.
     */
    @SerializedName("filter")
    public String filter = "";

    /**
     * Returns this so calls chain, for example new
     * NavigatorEntry().name("Drama").count("12").filter("genre=drama").
     */
    public NavigatorEntry count(String count) {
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

    public NavigatorEntry name(String name) {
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

    public NavigatorEntry filter(String filter) {
        this.filter = filter;
        return this;
    }

    /**
     * Filter condition in the format of key=value pair
     *
     * @return filter
     **/
    @ApiModelProperty("Filter condition in the format of key=value pair")
    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // getClass comparison means a subclass instance never equals a NavigatorEntry.
        if (o == null || NavigatorEntry.class != o.getClass()) {
            return false;
        }
        NavigatorEntry navigatorEntry = (NavigatorEntry) o;
        // Objects.equals handles null fields and treats two nulls as equal.
        return Objects.equals(this.count, navigatorEntry.count) &&
               Objects.equals(this.name, navigatorEntry.name) &&
               Objects.equals(this.filter, navigatorEntry.filter);
    }

    @Override
    public int hashCode() {
        // Built from the same three fields equals compares, keeping hashes consistent with
        // equality.
        return Objects.hash(count, name, filter);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class NavigatorEntry {\n");
        
        sb.append("    count: ").append(toIndentedString(count)).append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    filter: ").append(toIndentedString(filter)).append("\n");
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
        // Turns "a\nb" into "a\n    b", indenting every line after the first by four spaces.
        return o.toString().replace("\n", "\n    ");
    }

    public NavigatorEntry(){}

    @Override
    public int describeContents() {
        // Returns 0 because no special contents flag is set.
        return 0;
    }
    /**
     * Android rebuilds entries through this public static CREATOR field, which calls the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<NavigatorEntry> CREATOR
            = new Parcelable.Creator<NavigatorEntry>() {
        public NavigatorEntry createFromParcel(Parcel in) {
            return new NavigatorEntry(in);
        }

        public NavigatorEntry[] newArray(int size) {
            return new NavigatorEntry[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes count, name, filter in that order; each writeValue stores a type tag, so nulls
        // are allowed.
        out.writeValue(count);
        out.writeValue(name);
        out.writeValue(filter);
    }

    /**
     * Must read count, name, filter in the order writeToParcel wrote them, or values land in the
     * wrong fields; written nulls come back as null.
     */
    public NavigatorEntry(Parcel in) {
        this.count = (String) in.readValue(null);
        this.name = (String) in.readValue(null);
        this.filter = (String) in.readValue(null);
    }
}
