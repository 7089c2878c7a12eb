/*
 * Converts Recording objects to and from JSON objects using Gson's streaming reader and writer,
 * pairing each JSON key with the Recording field of the same name. Reading walks the keys in
 * whatever order they arrive and sends each one to a reader chosen by field kind. Plain string
 * fields use Gson's built-in string adapter, and the four list fields use one list adapter built
 * in the constructor. The remaining seven fields go through KnownTypeAdapters.w. Writing emits
 * keys in a fixed order, leaving out null string and list fields, but it writes those seven fields
 * unconditionally.
 */
package com.symerex.client.rest.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;
import java.util.List;

public final class Recording$TypeAdapter extends TypeAdapter<Recording> {

    /**
     * This is the token other adapters pass to Gson.getAdapter to obtain this adapter, as
     * RecordingMaster$TypeAdapter does for its own nested types.
     */
    public static final TypeToken<Recording> TYPE_TOKEN = TypeToken.get(Recording.class);

    public final Gson mGson;

    /**
     * One list adapter serves category, sku_id, genre_list and thumbnail_formats, in both read and
     * write.
     */
    public final TypeAdapter<List<String>> mTypeAdapter0;

    public Recording$TypeAdapter(Gson gson) {
        this.mGson  = gson;

        // It is built once here, so every list field reuses the same instance; list elements go
        // through Gson's built-in string adapter.
        mTypeAdapter0 = new KnownTypeAdapters.ListTypeAdapter<String>(TypeAdapters.STRING, new KnownTypeAdapters.g_2<String>());
    }

    @Override
    public Recording read(final JsonReader jsonReader_)
          throws IOException {

        // Peeking inspects the next token without consuming it. A JSON null is consumed and gives
        // null, and any other non-object value (array, string, number, boolean) is skipped whole
        // and also gives null. A wrongly typed value therefore yields null instead of an error,
        // and the reader ends up past it.
        switch (jsonReader_.peek()) {
            case NULL:
                jsonReader_.nextNull();
                return null;
            case BEGIN_OBJECT:
            break;
            default:
                jsonReader_.skipValue();
                return null;
        }

        jsonReader_.beginObject();

        // Keys absent from the JSON leave their fields as the no-argument constructor set them.
        // For example, {"id":"r1"} gives a Recording whose id is "r1" and whose other fields are
        // untouched.
        final Recording recording = new Recording();
        while (jsonReader_.hasNext()) {
            // Keys match exactly and case-sensitively. If a key repeats, the later value wins,
            // because each case simply assigns.
            switch (jsonReader_.nextName()) {
                case "_objectId":
                    // The reader and the field's current value are both passed to w; every field
                    // read through w follows this pattern.
                    recording._objectId = KnownTypeAdapters.w.read(jsonReader_, recording._objectId);
                    break;

                case "_category":
                    // Gson's string adapter returns null for a JSON null, the text of a boolean,
                    // and the literal text of a number, so {"_category":5} stores "5".
                    recording._category = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "_last_update_time":
                    recording._last_update_time = KnownTypeAdapters.w.read(jsonReader_, recording._last_update_time);
                    break;

                case "category":
                    // A JSON array goes through the shared list adapter. sku_id, genre_list and
                    // thumbnail_formats below are read the same way.
                    recording.category = mTypeAdapter0.read(jsonReader_);
                    break;

                case "channel_id":
                    recording.channel_id = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "child_protection_rating":
                    recording.child_protection_rating = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "client_device_id":
                    recording.client_device_id = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "end_time":
                    recording.end_time = KnownTypeAdapters.w.read(jsonReader_, recording.end_time);
                    break;

                case "expiry_time":
                    recording.expiry_time = KnownTypeAdapters.w.read(jsonReader_, recording.expiry_time);
                    break;

                case "id":
                    recording.id = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "name":
                    recording.name = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "post_roll_duration":
                    recording.post_roll_duration = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "profile_id":
                    recording.profile_id = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "program_id":
                    recording.program_id = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "recording_end_time":
                    recording.recording_end_time = KnownTypeAdapters.w.read(jsonReader_, recording.recording_end_time);
                    break;

                case "recording_start_time":
                    recording.recording_start_time = KnownTypeAdapters.w.read(jsonReader_, recording.recording_start_time);
                    break;

                case "recording_status":
                    recording.recording_status = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "recording_stb_error_code":
                    recording.recording_stb_error_code = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "recording_stb_status":
                    recording.recording_stb_status = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "series_id":
                    recording.series_id = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "series_name":
                    recording.series_name = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "shared_ref_id":
                    recording.shared_ref_id = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "start_time":
                    recording.start_time = KnownTypeAdapters.w.read(jsonReader_, recording.start_time);
                    break;

                case "sku_id":
                    recording.sku_id = mTypeAdapter0.read(jsonReader_);
                    break;

                case "media_id":
                    recording.media_id = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "rec_uid":
                    recording.rec_uid = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "backend_channel_id":
                    recording.backend_channel_id = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "genre_list":
                    recording.genre_list = mTypeAdapter0.read(jsonReader_);
                    break;

                case "actual_start_time":
                    recording.actual_start_time = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "media_class":
                    recording.media_class = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "guide_provider":
                    recording.guide_provider = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "description":
                    recording.description = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "media_aspect_ratio":
                    recording.media_aspect_ratio = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "netpvr_shard_id":
                    recording.netpvr_shard_id = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "thumbnail_id":
                    recording.thumbnail_id = TypeAdapters.STRING.read(jsonReader_);
                    break;

                case "thumbnail_formats":
                    recording.thumbnail_formats = mTypeAdapter0.read(jsonReader_);
                    break;

                default:
                    // An unknown key is skipped together with its whole value, including any
                    // nested objects or arrays, so extra keys do not break parsing.
                    jsonReader_.skipValue();
                    break;
            }
        }
        // This must match the beginObject above. Without it the reader stays inside this object,
        // and the caller's next read sees the wrong token.
        jsonReader_.endObject();

        // The object is returned even when no known key appeared, so {} yields a Recording with
        // constructor defaults rather than null.
        return recording;
    }

    @Override
    public void write(
          final JsonWriter jsonWriter_,
          final Recording recording_)
          throws IOException {

        // A null Recording is written as a JSON null rather than an empty object, and read turns
        // that back into null.
        if (null == recording_) {
            jsonWriter_.nullValue();
            return;
        }

        jsonWriter_.beginObject();

        // _objectId has no null check, so it appears in every written object. The same holds for
        // _last_update_time and the five time fields written with jsonWriter_.value below.
        jsonWriter_.name("_objectId");
        jsonWriter_.value(recording_._objectId);

        // A name is written only when a value follows it, so a null string or list field is left
        // out entirely instead of appearing as a JSON null.
        if (null != recording_._category) {
            jsonWriter_.name("_category");
            TypeAdapters.STRING.write(jsonWriter_, recording_._category);
        }

        jsonWriter_.name("_last_update_time");
        jsonWriter_.value(recording_._last_update_time);

        if (null != recording_.category) {
            jsonWriter_.name("category");
            // Only null is skipped, so an empty list still passes the check and is handed to the
            // list adapter.
            mTypeAdapter0.write(jsonWriter_, recording_.category);
        }

        if (null != recording_.channel_id) {
            jsonWriter_.name("channel_id");
            TypeAdapters.STRING.write(jsonWriter_, recording_.channel_id);
        }

        if (null != recording_.child_protection_rating) {
            jsonWriter_.name("child_protection_rating");
            TypeAdapters.STRING.write(jsonWriter_, recording_.child_protection_rating);
        }

        if (null != recording_.client_device_id) {
            jsonWriter_.name("client_device_id");
            TypeAdapters.STRING.write(jsonWriter_, recording_.client_device_id);
        }

        jsonWriter_.name("end_time");
        jsonWriter_.value(recording_.end_time);

        jsonWriter_.name("expiry_time");
        jsonWriter_.value(recording_.expiry_time);

        if (null != recording_.id) {
            jsonWriter_.name("id");
            TypeAdapters.STRING.write(jsonWriter_, recording_.id);
        }

        if (null != recording_.name) {
            jsonWriter_.name("name");
            TypeAdapters.STRING.write(jsonWriter_, recording_.name);
        }

        if (null != recording_.post_roll_duration) {
            jsonWriter_.name("post_roll_duration");
            TypeAdapters.STRING.write(jsonWriter_, recording_.post_roll_duration);
        }

        if (null != recording_.profile_id) {
            jsonWriter_.name("profile_id");
            TypeAdapters.STRING.write(jsonWriter_, recording_.profile_id);
        }

        if (null != recording_.program_id) {
            jsonWriter_.name("program_id");
            TypeAdapters.STRING.write(jsonWriter_, recording_.program_id);
        }

        jsonWriter_.name("recording_end_time");
        jsonWriter_.value(recording_.recording_end_time);

        jsonWriter_.name("recording_start_time");
        jsonWriter_.value(recording_.recording_start_time);

        if (null != recording_.recording_status) {
            jsonWriter_.name("recording_status");
            TypeAdapters.STRING.write(jsonWriter_, recording_.recording_status);
        }

        if (null != recording_.recording_stb_error_code) {
            jsonWriter_.name("recording_stb_error_code");
            TypeAdapters.STRING.write(jsonWriter_, recording_.recording_stb_error_code);
        }

        if (null != recording_.recording_stb_status) {
            jsonWriter_.name("recording_stb_status");
            TypeAdapters.STRING.write(jsonWriter_, recording_.recording_stb_status);
        }

        if (null != recording_.series_id) {
            jsonWriter_.name("series_id");
            TypeAdapters.STRING.write(jsonWriter_, recording_.series_id);
        }

        if (null != recording_.series_name) {
            jsonWriter_.name("series_name");
            TypeAdapters.STRING.write(jsonWriter_, recording_.series_name);
        }

        if (null != recording_.shared_ref_id) {
            jsonWriter_.name("shared_ref_id");
            TypeAdapters.STRING.write(jsonWriter_, recording_.shared_ref_id);
        }

        jsonWriter_.name("start_time");
        jsonWriter_.value(recording_.start_time);

        if (null != recording_.sku_id) {
            jsonWriter_.name("sku_id");
            mTypeAdapter0.write(jsonWriter_, recording_.sku_id);
        }

        if (null != recording_.media_id) {
            jsonWriter_.name("media_id");
            TypeAdapters.STRING.write(jsonWriter_, recording_.media_id);
        }

        if (null != recording_.rec_uid) {
            jsonWriter_.name("rec_uid");
            TypeAdapters.STRING.write(jsonWriter_, recording_.rec_uid);
        }

        if (null != recording_.backend_channel_id) {
            jsonWriter_.name("backend_channel_id");
            TypeAdapters.STRING.write(jsonWriter_, recording_.backend_channel_id);
        }

        if (null != recording_.genre_list) {
            jsonWriter_.name("genre_list");
            mTypeAdapter0.write(jsonWriter_, recording_.genre_list);
        }

        if (null != recording_.actual_start_time) {
            jsonWriter_.name("actual_start_time");
            TypeAdapters.STRING.write(jsonWriter_, recording_.actual_start_time);
        }

        if (null != recording_.media_class) {
            jsonWriter_.name("media_class");
            TypeAdapters.STRING.write(jsonWriter_, recording_.media_class);
        }

        if (null != recording_.guide_provider) {
            jsonWriter_.name("guide_provider");
            TypeAdapters.STRING.write(jsonWriter_, recording_.guide_provider);
        }

        if (null != recording_.description) {
            jsonWriter_.name("description");
            TypeAdapters.STRING.write(jsonWriter_, recording_.description);
        }

        if (null != recording_.media_aspect_ratio) {
            jsonWriter_.name("media_aspect_ratio");
            TypeAdapters.STRING.write(jsonWriter_, recording_.media_aspect_ratio);
        }

        if (null != recording_.netpvr_shard_id) {
            jsonWriter_.name("netpvr_shard_id");
            TypeAdapters.STRING.write(jsonWriter_, recording_.netpvr_shard_id);
        }

        if (null != recording_.thumbnail_id) {
            jsonWriter_.name("thumbnail_id");
            TypeAdapters.STRING.write(jsonWriter_, recording_.thumbnail_id);
        }

        if (null != recording_.thumbnail_formats) {
            jsonWriter_.name("thumbnail_formats");
            mTypeAdapter0.write(jsonWriter_, recording_.thumbnail_formats);
        }

        // This closes the object. Keys always come out in the order of these statements, whatever
        // order read accepted them in.
        jsonWriter_.endObject();
    }
}
