/*
 * Defines the set-top-box recording error codes, whose JSON strings equal the constant names, and
 * converts them through the nested Gson adapter attached by @JsonAdapter: write emits value, and
 * read looks the string up with fromValue.
 */
package com.symerex.platform.core.dto;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
  * Error Code will be present only for UNAVAILABLE status
 */
@JsonAdapter(RecordingStbErrorCode.Adapter.class)
public enum RecordingStbErrorCode {
  OUT_OF_DISK_SPACE("OUT_OF_DISK_SPACE"),
  IO_ERROR("IO_ERROR");

  public String value;

  RecordingStbErrorCode(String value) {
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
   * A case-sensitive linear match over values(). "IO_ERROR" returns IO_ERROR, while "io_error" or
   * any unlisted code returns null instead of throwing, and the recordingStbErrorCode field then
   * holds that null.
   */
  public static RecordingStbErrorCode fromValue(String text) {
    for (RecordingStbErrorCode code : RecordingStbErrorCode.values()) {
      if (String.valueOf(code.value).equals(text)) {
        return code;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<RecordingStbErrorCode> {
    @Override
    public void write(final JsonWriter jsonWriter, final RecordingStbErrorCode enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public RecordingStbErrorCode read(final JsonReader jsonReader) throws IOException {
      String value = jsonReader.nextString();
      return RecordingStbErrorCode.fromValue(String.valueOf(value));
    }
  }
}
