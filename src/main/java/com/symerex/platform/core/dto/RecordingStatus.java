/*
 * Defines the recording lifecycle states and their lower-case JSON strings, with the nested Gson
 * adapter attached through @JsonAdapter converting in both directions: write emits value, and read
 * passes the JSON string to fromValue.
 */
package com.symerex.platform.core.dto;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
  * Status of the recording entity.
 */
@JsonAdapter(RecordingStatus.Adapter.class)
public enum RecordingStatus {
  SCHEDULED("scheduled"),
  ONGOING("ongoing"),
  PARTIAL("partial"),
  DISCONTINUITY("discontinuity"),
  COMPLETED("completed"),
  ERROR("error");

  public String value;

  RecordingStatus(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  /**
   * An exact, case-sensitive scan of values(). "completed" returns COMPLETED, while "COMPLETED" or
   * any unknown text returns null, so an unexpected JSON value becomes a null field instead of an
   * exception.
   */
  public static RecordingStatus fromValue(String text) {
    for (RecordingStatus status : RecordingStatus.values()) {
      if (String.valueOf(status.value).equals(text)) {
        return status;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<RecordingStatus> {
    @Override
    public void write(final JsonWriter jsonWriter, final RecordingStatus enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public RecordingStatus read(final JsonReader jsonReader) throws IOException {
      String value = jsonReader.nextString();
      return RecordingStatus.fromValue(String.valueOf(value));
    }
  }
}
