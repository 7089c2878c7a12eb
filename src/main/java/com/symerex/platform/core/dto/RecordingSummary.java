/*
 * Holds one recording entry, whose JSON keys are mapped to fields through Gson annotations and
 * which travels between Android components as a Parcelable. Each field is public and can also be
 * reached through a getter, a void setter and a chainable setter that returns this. The
 * no-argument constructor fills non-null defaults. The Parcel constructor runs that constructor,
 * then overwrites every field in the order writeToParcel emits them, and CREATOR hands Android
 * that constructor. The equals, hashCode and toString methods all cover the same twenty fields.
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
 * Summarized version of recording object
 */
@ApiModel(description = "Summarized version of recording object")
public class RecordingSummary implements Parcelable {

    @SerializedName("id")
    public String id;

    @SerializedName("program_id")
    public String programId;

    @SerializedName("profile_id")
    public String profileId;

    @SerializedName("channel_id")
    public String channelId;

    @SerializedName("series_id")
    public String seriesId;

    /**
     * The only collection field; Gson fills it from a JSON array of strings, and addCategoriesItem
     * appends to whatever list is held here.
     */
    @SerializedName("category")
    public List<String> categories;

    @SerializedName("name")
    public String name;

    @SerializedName("child_protection_rating")
    public String childProtectionRating;

    /**
     * Boxed Long, so it can hold null after a setter or a parcel carries null; the constructor
     * starts it, endTime and expiryTime at 0L.
     */
    @SerializedName("start_time")
    public Long startTime;

    @SerializedName("end_time")
    public Long endTime;

    @SerializedName("expiry_time")
    public Long expiryTime;

    /**
     * Stored as a String, unlike the Long time fields, so any number of minutes must be parsed by
     * whoever uses it.
     */
    @SerializedName(value = "post_roll_duration")
    public String postRollDuration;

    @SerializedName("recording_start_time")
    public Long recordingStartTime;

    @SerializedName("recording_end_time")
    public Long recordingEndTime;

    /**
     * Left null by the constructor, unlike the string fields, so readers must handle a missing
     * status.
     */
    @SerializedName("recording_status")
    public RecordingStatus recordingStatus;

    @SerializedName("series_name")
    public String seriesName;

    @SerializedName("shared_ref_id")
    public String sharedRefId;

    @SerializedName("client_device_id")
    public String clientDeviceId;

    /**
     * Also starts null; nothing in this class ties its presence to the value of
     * recordingStbStatus.
     */
    @SerializedName("recording_stb_error_code")
    public RecordingStbErrorCode recordingStbErrorCode;

    @SerializedName("recording_stb_status")
    public RecordingStbStatus recordingStbStatus;

    /**
     * Create an instance of RecordingSummary
     */
    public RecordingSummary() {
        // Gives every String field "" and every Long 0L, so a fresh object returns no null for
        // those. Gson calls a no-argument constructor when one exists, so keys absent from the
        // JSON keep these values.
        id = "";
        programId = "";
        profileId = "";
        channelId = "";
        seriesId = "";
        // A fresh mutable list, so addCategoriesItem works straight after construction.
        categories = new ArrayList<>();
        name = "";
        childProtectionRating = "";
        startTime = 0L;
        endTime = 0L;
        expiryTime = 0L;
        postRollDuration = "";
        recordingStartTime = 0L;
        recordingEndTime = 0L;
        // These three typed status fields get no default and stay null until set.
        recordingStatus = null;
        seriesName = "";
        sharedRefId = "";
        clientDeviceId = "";
        recordingStbErrorCode = null;
        recordingStbStatus = null;
    }

    /**
     * Chainable form of setId: it assigns and returns this, for example new
     * RecordingSummary().id("a").name("b"); like every setter here it accepts null without
     * checking.
     */
    public RecordingSummary id(String id) {
        this.id = id;
        return this;
    }

    /**
     * id of the object
     *
     * @return id
     **/
    @ApiModelProperty(value = "id of the object")
    public String getId() {
        return id;
    }

    /**
     * Same assignment as id(String), but it returns nothing.
     */
    public void setId(String id) {
        this.id = id;
    }

    public RecordingSummary programId(String programId) {
        this.programId = programId;
        return this;
    }

    /**
     * Program ID corresponding to the recording entity.
     *
     * @return programId
     **/
    @ApiModelProperty(value = "Program ID corresponding to the recording entity.")
    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public RecordingSummary profileId(String profileId) {
        this.profileId = profileId;
        return this;
    }

    /**
     * Profile ID associated with the recording entity.
     *
     * @return profileId
     **/
    @ApiModelProperty(value = "Profile ID associated with the recording entity.")
    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public RecordingSummary channelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * Channel ID corresponding to the Program associated with the recording entity.
     *
     * @return channelId
     **/
    @ApiModelProperty(value = "Channel ID corresponding to the Program associated with the recording entity.")
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public RecordingSummary seriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    /**
     * Series ID corresponding to the Recording Entity.
     *
     * @return seriesId
     **/
    @ApiModelProperty(value = "Series ID corresponding to the Recording Entity.")
    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes through either
     * reference are seen by both; passing null makes a later addCategoriesItem throw.
     */
    public RecordingSummary categories(List<String> categories) {
        this.categories = categories;
        return this;
    }

    /**
     * Appends in place, so it needs categories to be non-null and modifiable; the no-argument
     * constructor guarantees this, but categories(...), setCategories or a parcel holding null may
     * not.
     */
    public RecordingSummary addCategoriesItem(String categoriesItem) {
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
        // Returns the live list, so edits by the caller change this object's equals and hashCode
        // results.
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public RecordingSummary name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Program name
     *
     * @return name
     **/
    @ApiModelProperty(value = "Program name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RecordingSummary childProtectionRating(String childProtectionRating) {
        this.childProtectionRating = childProtectionRating;
        return this;
    }

    /**
     * Child protection rating
     *
     * @return childProtectionRating
     **/
    @ApiModelProperty(value = "Child protection rating")
    public String getChildProtectionRating() {
        return childProtectionRating;
    }

    public void setChildProtectionRating(String childProtectionRating) {
        this.childProtectionRating = childProtectionRating;
    }

    public RecordingSummary startTime(Long startTime) {
        this.startTime = startTime;
        return this;
    }

    /**
     * Epoch time representing start time of the program asscosiated with this recording.
     *
     * @return startTime
     **/
    @ApiModelProperty(value = "Epoch time representing start time of the program asscosiated with this recording.")
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public RecordingSummary endTime(Long endTime) {
        this.endTime = endTime;
        return this;
    }

    /**
     * Epoch time representing end time of the program associated with this recording.
     *
     * @return endTime
     **/
    @ApiModelProperty(value = "Epoch time representing end time of the program associated with this recording.")
    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public RecordingSummary expiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
        return this;
    }

    /**
     * expiry time for the recording which indicates the epoch time when recording is eligible for delete.
     *
     * @return expiryTime
     **/
    @ApiModelProperty(value = "expiry time for the recording which indicates the epoch time when recording is eligible for delete.")
    public Long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(Long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public RecordingSummary postRollDuration(String postRollDuration) {
        this.postRollDuration = postRollDuration;
        return this;
    }

    /**
     * Duration in minutes by which recording has to be extended beyond program's end time.
     *
     * @return postRollDuration
     **/
    @ApiModelProperty(value = "Duration in minutes by which recording has to be extended beyond program's end time.")
    public String getPostRollDuration() {
        return postRollDuration;
    }

    public void setPostRollDuration(String postRollDuration) {
        this.postRollDuration = postRollDuration;
    }

    public RecordingSummary recordingStartTime(Long recordingStartTime) {
        this.recordingStartTime = recordingStartTime;
        return this;
    }

    /**
     * Epoch time representing start time of the recording.
     *
     * @return recordingStartTime
     **/
    @ApiModelProperty(value = "Epoch time representing start time of the recording.")
    public Long getRecordingStartTime() {
        return recordingStartTime;
    }

    public void setRecordingStartTime(Long recordingStartTime) {
        this.recordingStartTime = recordingStartTime;
    }

    public RecordingSummary recordingEndTime(Long recordingEndTime) {
        this.recordingEndTime = recordingEndTime;
        return this;
    }

    /**
     * Epoch time representing end time till which the recording needs to be created.
     *
     * @return recordingEndTime
     **/
    @ApiModelProperty(value = "Epoch time representing end time till which the recording needs to be created.")
    public Long getRecordingEndTime() {
        return recordingEndTime;
    }

    public void setRecordingEndTime(Long recordingEndTime) {
        this.recordingEndTime = recordingEndTime;
    }

    public RecordingSummary recordingStatus(RecordingStatus recordingStatus) {
        this.recordingStatus = recordingStatus;
        return this;
    }

    /**
     * Status of the recording entity.
     *
     * @return recordingStatus
     **/
    @ApiModelProperty(value = "Status of the recording entity.")
    public RecordingStatus getRecordingStatus() {
        return recordingStatus;
    }

    public void setRecordingStatus(RecordingStatus recordingStatus) {
        this.recordingStatus = recordingStatus;
    }

    public RecordingSummary seriesName(String seriesName) {
        this.seriesName = seriesName;
        return this;
    }

    /**
     * Series Name corresponding to the Recording Entity.
     *
     * @return seriesName
     **/
    @ApiModelProperty(value = "Series Name corresponding to the Recording Entity.")
    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public RecordingSummary sharedRefId(String sharedRefId) {
        this.sharedRefId = sharedRefId;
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

    public RecordingSummary clientDeviceId(String clientDeviceId) {
        this.clientDeviceId = clientDeviceId;
        return this;
    }

    /**
     * Client Device Id
     *
     * @return clientDeviceId
     **/
    @ApiModelProperty(value = "Client Device Id")
    public String getClientDeviceId() {
        return clientDeviceId;
    }

    public void setClientDeviceId(String clientDeviceId) {
        this.clientDeviceId = clientDeviceId;
    }

    public RecordingSummary recordingStbErrorCode(RecordingStbErrorCode recordingStbErrorCode) {
        this.recordingStbErrorCode = recordingStbErrorCode;
        return this;
    }

    /**
     * Error Code will be present only for UNAVAILABLE status
     *
     * @return recordingStbErrorCode
     **/
    @ApiModelProperty(value = "Error Code will be present only for UNAVAILABLE status")
    public RecordingStbErrorCode getRecordingStbErrorCode() {
        return recordingStbErrorCode;
    }

    public void setRecordingStbErrorCode(RecordingStbErrorCode recordingStbErrorCode) {
        this.recordingStbErrorCode = recordingStbErrorCode;
    }

    public RecordingSummary recordingStbStatus(RecordingStbStatus recordingStbStatus) {
        this.recordingStbStatus = recordingStbStatus;
        return this;
    }

    /**
     * Set Top Box Recording Status. Possible Values are AVAILABLE/UNAVAILABLE/QUEUED/INPROGRESS
     *
     * @return recordingStbStatus
     **/
    @ApiModelProperty(value = "Set Top Box Recording Status. Possible Values are AVAILABLE/UNAVAILABLE/QUEUED/INPROGRESS")
    public RecordingStbStatus getRecordingStbStatus() {
        return recordingStbStatus;
    }

    public void setRecordingStbStatus(RecordingStbStatus recordingStbStatus) {
        this.recordingStbStatus = recordingStbStatus;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        // Identity shortcut before comparing twenty fields.
        if (this == o) {
            return true;
        }
        // Requires the exact same runtime class, so a subclass instance never equals a
        // RecordingSummary and the relation stays symmetric.
        if (o == null || RecordingSummary.class != o.getClass()) {
            return false;
        }
        RecordingSummary recordingSummary = (RecordingSummary) o;
        // Objects.equals treats two nulls as equal. The categories lists compare element by
        // element, so order and duplicates matter: [tv, news] differs from [news, tv].
        return Objects.equals(this.id, recordingSummary.id) &&
                Objects.equals(this.programId, recordingSummary.programId) &&
                Objects.equals(this.profileId, recordingSummary.profileId) &&
                Objects.equals(this.channelId, recordingSummary.channelId) &&
                Objects.equals(this.seriesId, recordingSummary.seriesId) &&
                Objects.equals(this.categories, recordingSummary.categories) &&
                Objects.equals(this.name, recordingSummary.name) &&
                Objects.equals(this.childProtectionRating, recordingSummary.childProtectionRating) &&
                Objects.equals(this.startTime, recordingSummary.startTime) &&
                Objects.equals(this.endTime, recordingSummary.endTime) &&
                Objects.equals(this.expiryTime, recordingSummary.expiryTime) &&
                Objects.equals(this.postRollDuration, recordingSummary.postRollDuration) &&
                Objects.equals(this.recordingStartTime, recordingSummary.recordingStartTime) &&
                Objects.equals(this.recordingEndTime, recordingSummary.recordingEndTime) &&
                Objects.equals(this.recordingStatus, recordingSummary.recordingStatus) &&
                Objects.equals(this.seriesName, recordingSummary.seriesName) &&
                Objects.equals(this.sharedRefId, recordingSummary.sharedRefId) &&
                Objects.equals(this.clientDeviceId, recordingSummary.clientDeviceId) &&
                Objects.equals(this.recordingStbErrorCode, recordingSummary.recordingStbErrorCode) &&
                Objects.equals(this.recordingStbStatus, recordingSummary.recordingStbStatus);
    }

    @Override
    public int hashCode() {
        // Hashes the same twenty fields that equals compares, so equal objects give equal hashes.
        // Changing a field while the object sits in a HashSet, or serves as a HashMap key, moves
        // its hash and loses the entry.
        return Objects.hash(id, programId, profileId, channelId, seriesId, categories, name, childProtectionRating,
                startTime, endTime, expiryTime, postRollDuration, recordingStartTime, recordingEndTime, recordingStatus,
                seriesName, sharedRefId, clientDeviceId, recordingStbErrorCode, recordingStbStatus);
    }

    @Override
    public String toString() {
        // Builds one line per field between a header and a closing brace, passing each value
        // through indent so that nested multi-line output lines up under its label.
        StringBuilder sb = new StringBuilder();
        sb.append("class RecordingSummary {\n");

        sb.append("    id: ").append(indent(id)).append("\n");
        sb.append("    programId: ").append(indent(programId)).append("\n");
        sb.append("    profileId: ").append(indent(profileId)).append("\n");
        sb.append("    channelId: ").append(indent(channelId)).append("\n");
        sb.append("    seriesId: ").append(indent(seriesId)).append("\n");
        // The list prints through its own toString, for example [tv, news].
        sb.append("    categories: ").append(indent(categories)).append("\n");
        sb.append("    name: ").append(indent(name)).append("\n");
        sb.append("    childProtectionRating: ").append(indent(childProtectionRating)).append("\n");
        sb.append("    startTime: ").append(indent(startTime)).append("\n");
        sb.append("    endTime: ").append(indent(endTime)).append("\n");
        sb.append("    expiryTime: ").append(indent(expiryTime)).append("\n");
        sb.append("    postRollDuration: ").append(indent(postRollDuration)).append("\n");
        sb.append("    recordingStartTime: ").append(indent(recordingStartTime)).append("\n");
        sb.append("    recordingEndTime: ").append(indent(recordingEndTime)).append("\n");
        sb.append("    recordingStatus: ").append(indent(recordingStatus)).append("\n");
        sb.append("    seriesName: ").append(indent(seriesName)).append("\n");
        sb.append("    sharedRefId: ").append(indent(sharedRefId)).append("\n");
        sb.append("    clientDeviceId: ").append(indent(clientDeviceId)).append("\n");
        sb.append("    recordingStbErrorCode: ").append(indent(recordingStbErrorCode)).append("\n");
        sb.append("    recordingStbStatus: ").append(indent(recordingStbStatus)).append("\n");
        sb.append("}");

        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String indent(Object value) {
        // A null value prints as the word null instead of throwing.
        if (value == null) {
            return "null";
        }
        // Puts four spaces after every newline: "a\nb" becomes "a\n    b". Every line but the
        // first is indented, because the first follows the field label.
        return value.toString().replace("\n", "\n    ");
    }

    /**
     * writeValue records a type tag before each value, so nulls survive the round trip. This order
     * is the contract that the Parcel constructor reads back, so adding, removing or moving a
     * field must be done in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.programId);
        dest.writeValue(this.profileId);
        dest.writeValue(this.channelId);
        dest.writeValue(this.seriesId);
        dest.writeValue(this.categories);
        dest.writeValue(this.name);
        dest.writeValue(this.childProtectionRating);
        dest.writeValue(this.startTime);
        dest.writeValue(this.endTime);
        dest.writeValue(this.expiryTime);
        dest.writeValue(this.postRollDuration);
        dest.writeValue(this.recordingStartTime);
        dest.writeValue(this.recordingEndTime);
        // RecordingStatus and the two set-top-box types are written however writeValue handles
        // their runtime type, so they must be among the types it supports.
        dest.writeValue(this.recordingStatus);
        dest.writeValue(this.seriesName);
        dest.writeValue(this.sharedRefId);
        dest.writeValue(this.clientDeviceId);
        dest.writeValue(this.recordingStbErrorCode);
        dest.writeValue(this.recordingStbStatus);
    }

    /**
     * Rebuilds an object from a parcel filled by writeToParcel. this() first sets the defaults,
     * then every field is overwritten in the same order, so a null written for a field comes back
     * null rather than as its default.
     */
    public RecordingSummary(Parcel in) {
        this();
        this.id = (String) in.readValue(null);
        this.programId = (String) in.readValue(null);
        this.profileId = (String) in.readValue(null);
        this.channelId = (String) in.readValue(null);
        this.seriesId = (String) in.readValue(null);
        // Unchecked cast of the list that readValue rebuilds; its String elements are framework
        // types, so no class loader is passed.
        this.categories = (List<String>) in.readValue(null);
        this.name = (String) in.readValue(null);
        this.childProtectionRating = (String) in.readValue(null);
        this.startTime = (Long) in.readValue(null);
        this.endTime = (Long) in.readValue(null);
        this.expiryTime = (Long) in.readValue(null);
        this.postRollDuration = (String) in.readValue(null);
        this.recordingStartTime = (Long) in.readValue(null);
        this.recordingEndTime = (Long) in.readValue(null);
        // These three reads pass the type's own class loader, so the parcel can resolve classes
        // that come from outside the framework.
        this.recordingStatus = (RecordingStatus) in.readValue(RecordingStatus.class.getClassLoader());
        this.seriesName = (String) in.readValue(null);
        this.sharedRefId = (String) in.readValue(null);
        this.clientDeviceId = (String) in.readValue(null);
        this.recordingStbErrorCode = (RecordingStbErrorCode) in.readValue(RecordingStbErrorCode.class.getClassLoader());
        this.recordingStbStatus = (RecordingStbStatus) in.readValue(RecordingStbStatus.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a parcel;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<RecordingSummary> CREATOR = new Creator<RecordingSummary>() {
        @Override
        public RecordingSummary createFromParcel(Parcel source) {
            return new RecordingSummary(source);
        }

        @Override
        public RecordingSummary[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new RecordingSummary[size];
        }
    };
}
