/*
 * Defines the set-top-box recording states, whose JSON strings equal the upper-case constant
 * names, and converts them through the nested Gson adapter attached with @JsonAdapter: write emits
 * value, and read resolves the string through fromValue.
 */
package com.symerex.platform.core.dto;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
  * Set Top Box Recording Status. Possible Values are AVAILABLE/UNAVAILABLE/QUEUED/INPROGRESS
 */
@JsonAdapter(RecordingStbStatus.Adapter.class)
public enum RecordingStbStatus {
  AVAILABLE("AVAILABLE"),
  UNAVAILABLE("UNAVAILABLE"),
  QUEUED("QUEUED"),
  INPROGRESS("INPROGRESS");

  public String value;

  RecordingStbStatus(String value) {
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
   * A case-sensitive match against the four upper-case strings. "QUEUED" returns QUEUED, while
   * "queued" or an unknown status returns null, and RecordingDetail then holds that null in
   * recordingStbStatus.
   */
  public static RecordingStbStatus fromValue(String text) {
    for (RecordingStbStatus status : RecordingStbStatus.values()) {
      if (String.valueOf(status.value).equals(text)) {
        return status;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<RecordingStbStatus> {
    @Override
    public void write(final JsonWriter jsonWriter, final RecordingStbStatus enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public RecordingStbStatus read(final JsonReader jsonReader) throws IOException {
      String value = jsonReader.nextString();
      return RecordingStbStatus.fromValue(String.valueOf(value));
    }
  }
}
