/*
 * Reads and writes the nested remote logging config object field by field with Gson's streaming
 * reader and writer. The constructor looks up the adapters for the exclusion set and the log level
 * once from the given Gson instance. read and write then hand each field's value to its adapter,
 * using Gson's built-in string adapter for partner_id. Unknown keys are skipped on read, and null
 * fields are left out on write.
 */
package com.symerex.client.rest.data.remotelogging;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Set;

public final class RemoteLoggingConfigData$RemoteLoggingConfig$TypeAdapter extends TypeAdapter<RemoteLoggingConfigData.RemoteLoggingConfig> {
  public static final TypeToken<RemoteLoggingConfigData.RemoteLoggingConfig> TYPE_TOKEN = TypeToken.get(RemoteLoggingConfigData.RemoteLoggingConfig.class);

  public final Gson mGson;
  public final TypeAdapter<Set<String>> exclusionListAdapter;
  public final TypeAdapter<RemoteLoggingConfigData.LogLevel> logLevelAdapter;

  public RemoteLoggingConfigData$RemoteLoggingConfig$TypeAdapter(Gson gson) {
    this.mGson = gson;
    this.exclusionListAdapter = gson.getAdapter(new TypeToken<Set<String>>() {});
    this.logLevelAdapter = gson.getAdapter(RemoteLoggingConfigData$LogLevel$TypeAdapter.TYPE_TOKEN);
  }

  @Override public RemoteLoggingConfigData.RemoteLoggingConfig read(JsonReader reader) throws IOException {
    JsonToken nextToken = reader.peek();
    if (JsonToken.NULL == nextToken) {
      reader.nextNull();
      return null;
    }
    // Any value other than an object, such as a bare string or an array, is consumed so the reader
    // ends up past it, and the whole config reads as null.
    if (JsonToken.BEGIN_OBJECT != nextToken) {
      reader.skipValue();
      return null;
    }
    reader.beginObject();
    // Because the object starts from the no-arg constructor, a key absent from the JSON keeps its
    // default: an empty partner_id, an empty set and a null log level.
    RemoteLoggingConfigData.RemoteLoggingConfig remote_log_config = new RemoteLoggingConfigData.RemoteLoggingConfig();
    while (reader.hasNext()) {
      String _name = reader.nextName();
      switch (_name) {
      case "partner_id":
        // An explicit JSON null here sets partner_id to null, replacing the empty default.
        remote_log_config.partner_id = TypeAdapters.STRING.read(reader);
        break;
      case "exclusion_list":
        remote_log_config.exclusion_list = exclusionListAdapter.read(reader);
        break;
      case "log_level":
        remote_log_config.log_level = logLevelAdapter.read(reader);
        break;
      default:
        // Skipping the value keeps the reader in step, because the next nextName call would fail
        // on an unread value.
        reader.skipValue();
        break;
      }
    }
    reader.endObject();
    return remote_log_config;
  }

  @Override public void write(JsonWriter writer, RemoteLoggingConfigData.RemoteLoggingConfig value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    if (value.partner_id != null) {
      writer.name("partner_id");
      TypeAdapters.STRING.write(writer, value.partner_id);
    }
    if (value.exclusion_list != null) {
      writer.name("exclusion_list");
      exclusionListAdapter.write(writer, value.exclusion_list);
    }
    if (value.log_level != null) {
      writer.name("log_level");
      logLevelAdapter.write(writer, value.log_level);
    }
    writer.endObject();
  }
}
