/*
 * Describes one media item by type, class, id, URL, aspect ratio and duration, as a data object
 * that Gson fills from snake_case JSON keys and that Android can pass as a Parcelable. The
 * @SerializedName annotations tie each camelCase field to its JSON key, so renaming a Java field
 * does not change the JSON it reads or writes. Every field has a getter, a setter and a fluent
 * method returning the same object for chaining. writeToParcel and the Parcel constructor handle
 * the six fields in one fixed order, and equals, hashCode and toString cover all six. Strings
 * start empty and duration starts at zero.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(description = "Media Artifact")

public class MediaArtifact implements Parcelable {

    @SerializedName("artifact_type")
    public String artifactType = "";

    /**
     * Holds any string; nothing here checks it against the values listed in the getter's
     * description.
     */
    @SerializedName("media_class")
    public String mediaClass = "";

    /**
     * JSON key media_id maps onto this field.
     */
    @SerializedName("media_id")
    public String mediaId = "";

    /**
     * The URL is kept as plain text and is not parsed or checked here.
     */
    @SerializedName("media_url")
    public String mediaUrl = "";

    /**
     * Free-form text; its format is not checked here.
     */
    @SerializedName("media_aspect_ratio")
    public String mediaAspectRatio = "";

    /**
     * Boxed Integer, so it can be null after a setter or a parcel read even though it defaults to
     * 0; the unit is not fixed by this class.
     */
    @SerializedName("duration")
    public Integer duration = 0;

    /**
     * Returns this so calls chain, for example new
     * MediaArtifact().mediaId("m1").mediaUrl("u").duration(30).
     */
    public MediaArtifact artifactType(String artifactType) {
        this.artifactType = artifactType;
        return this;
    }

    /**
     * Artifact Type
     *
     * @return artifactType
     **/
    @ApiModelProperty("Artifact Type")
    public String getArtifactType() {
        return artifactType;
    }

    public void setArtifactType(String artifactType) {
        this.artifactType = artifactType;
    }

    public MediaArtifact mediaClass(String mediaClass) {
        this.mediaClass = mediaClass;
        return this;
    }

    /**
     * tv, vod, vevo, ott, tve
     *
     * @return mediaClass
     **/
    @ApiModelProperty("tv, vod, vevo, ott, tve")
    public String getMediaClass() {
        return mediaClass;
    }

    public void setMediaClass(String mediaClass) {
        this.mediaClass = mediaClass;
    }

    public MediaArtifact mediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    /**
     * Media Id of the artifact
     *
     * @return mediaId
     **/
    @ApiModelProperty("Media Id of the artifact")
    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public MediaArtifact mediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
        return this;
    }

    /**
     * Media URL of the artifact
     *
     * @return mediaUrl
     **/
    @ApiModelProperty("Media URL of the artifact")
    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public MediaArtifact mediaAspectRatio(String mediaAspectRatio) {
        this.mediaAspectRatio = mediaAspectRatio;
        return this;
    }

    /**
     * Resolution of the artifact
     *
     * @return mediaAspectRatio
     **/
    @ApiModelProperty("Resolution of the artifact")
    public String getMediaAspectRatio() {
        return mediaAspectRatio;
    }

    public void setMediaAspectRatio(String mediaAspectRatio) {
        this.mediaAspectRatio = mediaAspectRatio;
    }

    public MediaArtifact duration(Integer duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Duration
     *
     * @return duration
     **/
    @ApiModelProperty("Duration")
    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass comparison means a subclass instance never equals a MediaArtifact.
        if (o == null || MediaArtifact.class != o.getClass()) {
            return false;
        }
        MediaArtifact mediaArtifact = (MediaArtifact) o;
        // All six fields must match; Objects.equals treats two nulls as equal and a null and an
        // empty string as different.
        return Objects.equals(this.artifactType, mediaArtifact.artifactType) &&
                Objects.equals(this.mediaClass, mediaArtifact.mediaClass) &&
                Objects.equals(this.mediaId, mediaArtifact.mediaId) &&
                Objects.equals(this.mediaUrl, mediaArtifact.mediaUrl) &&
                Objects.equals(this.mediaAspectRatio, mediaArtifact.mediaAspectRatio) &&
                Objects.equals(this.duration, mediaArtifact.duration);
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal artifacts always share a hash code.
        return Objects.hash(artifactType, mediaClass, mediaId, mediaUrl, mediaAspectRatio, duration);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class MediaArtifact {\n");

        sb.append("    artifactType: ").append(toIndentedString(artifactType)).append("\n");
        sb.append("    mediaClass: ").append(toIndentedString(mediaClass)).append("\n");
        sb.append("    mediaId: ").append(toIndentedString(mediaId)).append("\n");
        sb.append("    mediaUrl: ").append(toIndentedString(mediaUrl)).append("\n");
        sb.append("    mediaAspectRatio: ").append(toIndentedString(mediaAspectRatio)).append("\n");
        // duration passes through toIndentedString too, so a null duration prints as "null".
        sb.append("    duration: ").append(toIndentedString(duration)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Indents each line after the first by four spaces, so "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special contents flag is set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the six fields in declaration order; each writeValue stores a type tag, which
        // allows nulls.
        out.writeValue(artifactType);
        out.writeValue(mediaClass);
        out.writeValue(mediaId);
        out.writeValue(mediaUrl);
        out.writeValue(mediaAspectRatio);
        out.writeValue(duration);
    }

    /**
     * Android rebuilds the object through this public static CREATOR field, which calls the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<MediaArtifact> CREATOR
            = new Parcelable.Creator<MediaArtifact>() {
        public MediaArtifact createFromParcel(Parcel in) {
            return new MediaArtifact(in);
        }

        public MediaArtifact[] newArray(int size) {
            return new MediaArtifact[size];
        }
    };

    /**
     * Reads the six values in exactly the order writeToParcel wrote them; swapping two lines on
     * either side would put, for example, the URL into mediaId, and adding a field on only one
     * side shifts every later value.
     */
    public MediaArtifact(Parcel in) {
        this.artifactType = (String) in.readValue(null);
        this.mediaClass = (String) in.readValue(null);
        this.mediaId = (String) in.readValue(null);
        this.mediaUrl = (String) in.readValue(null);
        this.mediaAspectRatio = (String) in.readValue(null);
        this.duration = (Integer) in.readValue(null);
    }

    /**
     * Keeps the defaults of empty strings and a zero duration.
     */
    public MediaArtifact(){}
}
