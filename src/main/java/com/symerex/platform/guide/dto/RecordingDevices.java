/*
 * Maps the single recording-device label "netpvr" to the NETPVR constant and back, and Gson reads
 * and writes it through the nested Adapter. fromValue loops over all constants, so it needs no
 * change when a constant is added. Any other label, including "NETPVR", returns null.
 */
package com.symerex.platform.guide.dto;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Device that records. Only "netpvr" is supported
 */
@JsonAdapter(RecordingDevices.Adapter.class)
public enum RecordingDevices {
  NETPVR("netpvr");

  public String value;

  RecordingDevices(String value) {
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
   * Exact, case-sensitive match on the wire value; anything else returns null.
   */
  public static RecordingDevices fromValue(String text) {
    for (RecordingDevices item : RecordingDevices.values()) {
      if (String.valueOf(item.value).equals(text)) {
        return item;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<RecordingDevices> {
    @Override
    public void write(final JsonWriter jsonWriter, final RecordingDevices enumeration) throws IOException {
      // Writes the lowercase wire value, not the constant name, so NETPVR goes out as "netpvr".
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public RecordingDevices read(final JsonReader jsonReader) throws IOException {
      // Reads the JSON string and looks it up; a label with no match becomes null in the parsed
      // object rather than raising an exception.
      return RecordingDevices.fromValue(jsonReader.nextString());
    }
  }
}
