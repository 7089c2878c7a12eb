/*
 * Reads and writes a RecordingsResponse as a JSON object through Gson's streaming API. Only the
 * "recording" key is mapped, to a list of Recording values, and every other key is skipped. The
 * constructor looks up the Recording adapter from the given Gson and wraps it in a
 * KnownTypeAdapters.ListTypeAdapter, and both read and write go through that one list adapter.
 */
package com.symerex.client.rest.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;
import java.util.List;

/**
 * Type adapter for {@link RecordingsResponse}.
 */
public final class RecordingsResponse$TypeAdapter extends TypeAdapter<RecordingsResponse> {

    public static final TypeToken<RecordingsResponse> TYPE_TOKEN = TypeToken.get(RecordingsResponse.class);

    public final Gson mGson;

    public final TypeAdapter<Recording> mTypeAdapter0;
    public final TypeAdapter<List<Recording>> mTypeAdapter1;

    public RecordingsResponse$TypeAdapter(final Gson gson) {
        mGson = gson;

        // Taken from the Gson instance by type token, so each list element is handled by whatever
        // adapter that Gson resolves for Recording.
        mTypeAdapter0 = gson.getAdapter(Recording$TypeAdapter.TYPE_TOKEN);
        mTypeAdapter1 = new KnownTypeAdapters.ListTypeAdapter<>(mTypeAdapter0, new KnownTypeAdapters.g_2<>());
    }

    @Override
    public RecordingsResponse read(JsonReader $jsonReader) throws IOException {
        JsonToken $jsonToken = $jsonReader.peek();

        if (JsonToken.NULL == $jsonToken) {
            $jsonReader.nextNull();
            return null;
        }

        // A non-null value that is not an object, such as an array or a string, is consumed so the
        // reader moves past it, and the caller gets null instead of an exception.
        if (JsonToken.BEGIN_OBJECT != $jsonToken) {
            $jsonReader.skipValue();
            return null;
        }

        $jsonReader.beginObject();
        RecordingsResponse $node = new RecordingsResponse();

        while ($jsonReader.hasNext()) {
            String $jsonField = $jsonReader.nextName();

            switch ($jsonField) {
                case "recording":
                    // If the key appears twice, the later list overwrites the earlier one.
                    $node.recording = mTypeAdapter1.read($jsonReader);
                    break;
                default:
                    $jsonReader.skipValue();
                    break;
            }
        }

        $jsonReader.endObject();
        return $node;
    }

    @Override
    public void write(JsonWriter $jsonWriter, RecordingsResponse $node) throws IOException {
        if ($node == null) {
            $jsonWriter.nullValue();
            return;
        }

        $jsonWriter.beginObject();

        // A null list writes no key, so such a response serialises as {} and reads back with
        // recording unset.
        if ($node.recording != null) {
            $jsonWriter.name("recording");
            mTypeAdapter1.write($jsonWriter, $node.recording);
        }

        $jsonWriter.endObject();
    }

}
