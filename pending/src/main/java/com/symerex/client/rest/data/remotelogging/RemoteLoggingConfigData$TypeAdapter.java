/*
 * Reads and writes the outer wrapper object, whose only known key, remote_log_config, holds the
 * nested config. The constructor gets the nested adapter from the given Gson once, and both read
 * and write delegate that one key to it. Every other key is skipped on read.
 */
package com.symerex.client.rest.data.remotelogging;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class RemoteLoggingConfigData$TypeAdapter extends TypeAdapter<RemoteLoggingConfigData> {
  public static final TypeToken<RemoteLoggingConfigData> TYPE_TOKEN = TypeToken.get(RemoteLoggingConfigData.class);

  public final Gson mGson;
  public final TypeAdapter<RemoteLoggingConfigData.RemoteLoggingConfig> remoteLoggingConfigAdapter;

  public RemoteLoggingConfigData$TypeAdapter(Gson gson) {
    this.mGson = gson;
    this.remoteLoggingConfigAdapter = gson.getAdapter(RemoteLoggingConfigData$RemoteLoggingConfig$TypeAdapter.TYPE_TOKEN);
  }

  @Override public RemoteLoggingConfigData read(JsonReader reader) throws IOException {
    JsonToken nextToken = reader.peek();
    if (JsonToken.NULL == nextToken) {
      reader.nextNull();
      return null;
    }
    // A non-object value, such as an array, is skipped whole, and the wrapper reads as null.
    if (JsonToken.BEGIN_OBJECT != nextToken) {
      reader.skipValue();
      return null;
    }
    reader.beginObject();
    // remote_log_config stays null when the JSON lacks that key.
    RemoteLoggingConfigData responseData = new RemoteLoggingConfigData();
    while (reader.hasNext()) {
      String _name = reader.nextName();
      switch (_name) {
      case "remote_log_config":
        responseData.remote_log_config = remoteLoggingConfigAdapter.read(reader);
        break;
      default:
        reader.skipValue();
        break;
      }
    }
    reader.endObject();
    return responseData;
  }

  @Override public void write(JsonWriter writer, RemoteLoggingConfigData value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    // When the nested config is null, the output is an empty object, {}, rather than a null value.
    if (value.remote_log_config != null) {
      writer.name("remote_log_config");
      remoteLoggingConfigAdapter.write(writer, value.remote_log_config);
    }
    writer.endObject();
  }
}
