/*
 * Converts Vid objects to and from flat JSON objects with seven string keys named after its
 * fields. write checks each field for null and omits that key when it is. read creates a Vid,
 * overwrites only the fields whose keys are present, and skips any other key.
 */
package com.symerex.client.rest.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * TypeAdapter for {@link Vid}
 */

public final class Vid$TypeAdapter extends TypeAdapter<Vid> {

    public static final TypeToken<Vid> TYPE_TOKEN = TypeToken.get(Vid.class);
    public final Gson mGson;

    public Vid$TypeAdapter(Gson gson) {
        mGson = gson;
    }

    @Override
    public void write(JsonWriter out, Vid value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        out.beginObject();
        // Vid initializes each field to an empty string, so a freshly built Vid writes all seven
        // keys with "" values. Only fields explicitly set to null are left out.
        if (value.carrier != null) {
            out.name("carrier");
            TypeAdapters.STRING.write(out, value.carrier);
        }

        if (value.product != null) {
            out.name("product");
            TypeAdapters.STRING.write(out, value.product);
        }

        if (value.version != null) {
            out.name("version");
            TypeAdapters.STRING.write(out, value.version);
        }

        if (value.display_name != null) {
            out.name("display_name");
            TypeAdapters.STRING.write(out, value.display_name);
        }

        if (value.oauth_client_id != null) {
            out.name("oauth_client_id");
            TypeAdapters.STRING.write(out, value.oauth_client_id);
        }

        // oauth_client_secret goes through the same path as every other field and is written
        // whenever it is non-null.
        if (value.oauth_client_secret != null) {
            out.name("oauth_client_secret");
            TypeAdapters.STRING.write(out, value.oauth_client_secret);
        }

        if (value.vid_status != null) {
            out.name("vid_status");
            TypeAdapters.STRING.write(out, value.vid_status);
        }

        out.endObject();
    }

    @Override
    public Vid read(JsonReader in) throws IOException {
        // JSON null yields a null Vid, not a Vid with empty fields.
        if (JsonToken.NULL == in.peek()) {
            in.nextNull();
            return null;
        }

        // An array, string, number or boolean here is skipped and read as null.
        if (JsonToken.BEGIN_OBJECT != in.peek()) {
            in.skipValue();
            return null;
        }

        in.beginObject();
        Vid modelObject = new Vid();

        while (in.hasNext()) {
            switch (in.nextName()) {
                case "carrier":
                    // Gson's string adapter returns null for a JSON null value, so
                    // {"carrier":null} replaces the "" default with null. A JSON number or boolean
                    // is kept as its text, for example 5 becomes "5".
                    modelObject.carrier = TypeAdapters.STRING.read(in);
                    break;
                case "product":
                    modelObject.product = TypeAdapters.STRING.read(in);
                    break;
                case "version":
                    modelObject.version = TypeAdapters.STRING.read(in);
                    break;
                case "display_name":
                    modelObject.display_name = TypeAdapters.STRING.read(in);
                    break;
                case "oauth_client_id":
                    modelObject.oauth_client_id = TypeAdapters.STRING.read(in);
                    break;
                case "oauth_client_secret":
                    modelObject.oauth_client_secret = TypeAdapters.STRING.read(in);
                    break;
                case "vid_status":
                    modelObject.vid_status = TypeAdapters.STRING.read(in);
                    break;
                default:
                    // The unknown key's value is consumed whole, nested values included, so the
                    // next nextName call lands on a key.
                    in.skipValue();
                    break;
            }
        }

        in.endObject();
        return modelObject;
    }
}
