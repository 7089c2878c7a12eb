/*
 * Wraps one page of RecordingSummary entries plus a cursor for the next page, mapped to JSON keys
 * through Gson and passed between Android components as a Parcelable. The list starts empty, so
 * entries can be appended at once. The Parcel constructor reads the two values back in the order
 * writeToParcel writes them.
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
 * List of Recording Summary entities
 */
@ApiModel(description = "List of Recording Summary entities")
public class RecordingSummaryList implements Parcelable {

    @SerializedName("recording_summaries")
    public List<RecordingSummary> recordingSummaries;

    @SerializedName("next_page_cursor")
    public String nextPageCursor;

    /**
     * Create an instance of RecordingSummaryList
     */
    public RecordingSummaryList() {
        recordingSummaries = new ArrayList<>();
        // Starts non-null, so a cursor that was never assigned reads back as "" rather than null.
        nextPageCursor = "";
    }

    public RecordingSummaryList recordingSummaries(List<RecordingSummary> recordingSummaries) {
        this.recordingSummaries = recordingSummaries;
        return this;
    }

    /**
     * Appends in place, so it throws if recordingSummaries was replaced with null or with an
     * unmodifiable list.
     */
    public RecordingSummaryList addRecordingSummariesItem(RecordingSummary recordingSummariesItem) {
        this.recordingSummaries.add(recordingSummariesItem);
        return this;
    }

    /**
     * Get recordingSummaries
     *
     * @return recordingSummaries
     **/
    @ApiModelProperty(required = true, value = "")
    public List<RecordingSummary> getRecordingSummaries() {
        return recordingSummaries;
    }

    public void setRecordingSummaries(List<RecordingSummary> recordingSummaries) {
        this.recordingSummaries = recordingSummaries;
    }

    public RecordingSummaryList nextPageCursor(String nextPageCursor) {
        this.nextPageCursor = nextPageCursor;
        return this;
    }

    /**
     * A cursor value which should be used as a query param to fetch next page of results. This field will be NULL if next page is not available.
     *
     * @return nextPageCursor
     **/
    @ApiModelProperty(value = "A cursor value which should be used as a query param to fetch next page of results. This field will be NULL if next page is not available.")
    public String getNextPageCursor() {
        return nextPageCursor;
    }

    public void setNextPageCursor(String nextPageCursor) {
        this.nextPageCursor = nextPageCursor;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match keeps equality symmetric with subclasses.
        if (o == null || RecordingSummaryList.class != o.getClass()) {
            return false;
        }
        RecordingSummaryList recordingSummaryList = (RecordingSummaryList) o;
        // The lists compare in order, element by element, through RecordingSummary.equals.
        return Objects.equals(this.recordingSummaries, recordingSummaryList.recordingSummaries) &&
                Objects.equals(this.nextPageCursor, recordingSummaryList.nextPageCursor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(recordingSummaries, nextPageCursor);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class RecordingSummaryList {\n");

        // Each nested RecordingSummary prints over several lines, and indent shifts those lines
        // four spaces further, so their fields sit deeper than this label.
        sb.append("    recordingSummaries: ").append(indent(recordingSummaries)).append("\n");
        sb.append("    nextPageCursor: ").append(indent(nextPageCursor)).append("\n");
        sb.append("}");

        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String indent(Object value) {
        if (value == null) {
            return "null";
        }
        return value.toString().replace("\n", "\n    ");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes through writeValue, which writes each RecordingSummary element as a
        // Parcelable; the order of these two writes must match the constructor.
        dest.writeValue(this.recordingSummaries);
        dest.writeValue(this.nextPageCursor);
    }

    public RecordingSummaryList(Parcel in) {
        this();
        // Passes RecordingSummary's class loader so that readValue can find that class and its
        // CREATOR for each list element.
        this.recordingSummaries = (List<RecordingSummary>) in.readValue(RecordingSummary.class.getClassLoader());
        this.nextPageCursor = (String) in.readValue(null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecordingSummaryList> CREATOR = new Creator<RecordingSummaryList>() {
        @Override
        public RecordingSummaryList createFromParcel(Parcel source) {
            return new RecordingSummaryList(source);
        }

        @Override
        public RecordingSummaryList[] newArray(int size) {
            return new RecordingSummaryList[size];
        }
    };
}
