/*
 * Holds one feature-based audience rule: a free-text description, a match mode string and a list
 * of feature strings. Gson reads and writes these through the serialized names on the fields, and
 * the class is a Parcelable so it can pass between Android components. Fields start as empty
 * strings and an empty list, so keys missing from the JSON keep those values. Fluent methods and
 * plain setters both assign fields directly. writeToParcel and the Parcel constructor must handle
 * the fields in the same order: description, match, features.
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
 * Specific DeviceFeature Audience information.
 */
@ApiModel(description = "Specific DeviceFeature Audience information.")

public class DeviceFeature implements Parcelable {

    @SerializedName("description")
    public String description = "";

    @SerializedName("match")
    public String match = "";

    /**
     * After features or setFeatures this holds the caller's list itself, not a copy, so later
     * changes the caller makes show up here and in equals and hashCode.
     */
    @SerializedName("features")
    public List<String> features = new ArrayList<String>();

    /**
     * Constructor.
     */
    public DeviceFeature() {
    }

    /**
     * @param item feature item.
     * @return Device Feature
     */
    public DeviceFeature addFeaturesItem(String item) {
        // Appends to whatever list is currently held, so after features(null) or setFeatures(null)
        // this throws NullPointerException, and a list that rejects additions throws as well.
        this.features.add(item);
        return this;
    }

    /**
     * @param description description.
     * @return Device Feature
     */
    public DeviceFeature description(String description) {
        this.description = description;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class comparison rather than instanceof, so a subclass instance never
        // equals a DeviceFeature, even with the same fields.
        if ((o == null) || (DeviceFeature.class != o.getClass())) {
            return false;
        }
        DeviceFeature deviceFeature = (DeviceFeature) o;
        // Objects.equals treats two null fields as equal, and the lists compare element by element
        // in order, so features [a, b] and [b, a] make two objects unequal.
        return Objects.equals(description, deviceFeature.description)
                && Objects.equals(match, deviceFeature.match)
                && Objects.equals(this.features, deviceFeature.features);
    }

    /**
     * @param features features
     * @return DeviceFeature
     */
    public DeviceFeature features(List<String> features) {
        this.features = features;
        return this;
    }

    /**
     * Specifies description for DeviceFeature.
     *
     * @return description
     */
    @ApiModelProperty("Specifies description for DeviceFeature.")

    public String getDescription() {
        return description;
    }

    /**
     * Specifies the features in DeviceFeatures.
     *
     * @return features
     */
    @ApiModelProperty(required = true, value = "Specifies the features in DeviceFeatures.")

    public List<String> getFeatures() {
        return features;
    }

    /**
     * Match can be ANY, ALL or NONE.
     *
     * @return match
     */
    @ApiModelProperty("Match can be ANY, ALL or NONE")

    public String getMatch() {
        return match;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects get equal hash
        // codes.
        return Objects.hash(description, match, features);
    }

    /**
     * @param match match
     * @return Device Feature
     */
    public DeviceFeature match(String match) {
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
     * @param features list of features
     */
    public void setFeatures(List<String> features) {
        this.features = features;
    }

    /**
     * @param match match
     */
    public void setMatch(String match) {
        this.match = match;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DeviceFeature {\n");
        sb.append("    description: ").append(formatValue(description)).append("\n");
        sb.append("    match: ").append(formatValue(match)).append("\n");
        sb.append("    features: ").append(formatValue(features)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Renders null as the word null and indents every line after the first by four spaces, so
     * nested multi-line values stay inside the braces; features [a, b] prints as "    features:
     * [a, b]".
     */
    private String formatValue(Object value) {
        if (value == null) {
            return "null";
        }
        return value.toString().replace("\n", "\n    ");
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order of these writes is the parcel layout: the Parcel constructor reads
        // description, match and features back in exactly this order, so reordering or adding a
        // field here needs the same change there. The flags argument is not used.
        parcel.writeValue(this.description);
        parcel.writeValue(this.match);
        parcel.writeValue(this.features);


    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled content holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this static field to rebuild instances and arrays from a Parcel, and it
     * delegates to the Parcel constructor below.
     */
    public static final Parcelable.Creator<DeviceFeature> CREATOR = new Parcelable.Creator<DeviceFeature>() {
        public DeviceFeature createFromParcel(Parcel in) {
            return new DeviceFeature(in);
        }

        public DeviceFeature[] newArray(int size) {
            return new DeviceFeature[size];
        }
    };

    /**
     * @param in parcel
     */
    public DeviceFeature(Parcel in) {


        // A null class loader is enough here because only strings and a list of strings were
        // written, and a field written as null comes back as null.
        this.description = ((String) in.readValue(null));


        this.match = ((String) in.readValue(null));


        // A raw cast, so the element type is not checked and whatever list the parcel held becomes
        // the features list.
        this.features = ((List) in.readValue(null));


    }
}
