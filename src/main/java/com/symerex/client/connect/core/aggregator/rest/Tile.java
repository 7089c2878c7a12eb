/*
 * Content tile model whose public fields get non-null defaults from the no-arg constructor and can
 * be filled from program or on-demand data, or converted to and from JSON with Gson. It also
 * travels in an Android Parcel: writeToParcel and the Parcel constructor walk the fields in one
 * fixed order, and the four lists of non-string objects ride inside the parcel as Gson JSON
 * strings. Equality and hashing use ref_id alone. Extended metadata is searched by
 * case-insensitive field name.
 */
package com.symerex.client.connect.core.aggregator.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.symerex.client.rest.data.ImageData;
import com.symerex.client.rest.data.OfferInfo;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.rest.data.sharedref.SharedRefMemberAsset;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A content tile that can be parcelled and serialized to JSON.
 */
public class Tile implements Parcelable {

    /**
     * Attribute names that callers may use as keys; nothing in this class reads them.
     */
    public static final String TEMPLATE = "template";
    public static final String SCREEN_CONFIG_ATTRIBUTE_KEY = "screen_configuration";
    public static final String TYPE_ATTRIBUTE_KEY = "type";
    public static final String PRICE_ATTRIBUTE_KEY = "price";
    public static final String OFFER_IDS_ATTRIBUTE_KEY = "offer_ids";
    public static final String PROVIDER_ATTRIBUTE_KEY = "provider";
    public static final String NAME_ATTRIBUTE_KEY = "name";
    public static final String GENRE_ATTRIBUTE_KEY = "genre";
    public static final String DESCRIPTION_ATTRIBUTE_KEY = "description";
    public static final String TILE_QUERY = "tile_query";
    public static final String FILTER_ELEMENTS = "filter_elements";
    public static final String SEARCH_REF_TYPES = "search_ref_types";

    /**
     * Android uses this to rebuild a tile from a parcel through the Parcel constructor, and to
     * allocate arrays of tiles.
     */
    public static final Creator<Tile> CREATOR = new Creator<Tile>() {
        @Override
        public Tile createFromParcel(Parcel in) {
            return new Tile(in);
        }

        @Override
        public Tile[] newArray(int size) {
            return new Tile[size];
        }
    };

    /**
     * The sole basis for equals and hashCode; a null ref_id makes both throw NullPointerException.
     */
    public String ref_id;
    public String ref_type;
    public int display_position;
    public String name;
    public String description;
    /**
     * This and assets start as immutable empty lists. Adding to them throws
     * UnsupportedOperationException until they are replaced.
     */
    public List<ExtendedMetadata> extended_metadata_attributes = Collections.emptyList();
    public String thumbnail_id;
    public List<String> thumbnail_format_list;
    public List<ImageData> images;
    public List<String> category;
    public List<String> genre_list;
    public List<String> sku_ids;
    public String network;
    public List<String> provider_networks;
    public String series_id;
    public String external_url;
    public long start_time;
    public long end_time;
    public int duration;
    public String offer_type;
    public String em_format;
    public String start_of_availability;
    public String child_protection_rating;
    public String original_air_date;
    public String em_artist_name;
    public String series_name;
    public List<OfferInfo> offers;
    public boolean is_catchup_enabled;
    public boolean is_startover_enabled;
    public String year;
    public String episode_number;
    public String season_number;
    public String media_class;
    public String media_id;
    /**
     * Like extended_metadata_attributes, neither the no-arg constructor nor the program and
     * on-demand constructors replace this immutable empty list.
     */
    public List<SharedRefMemberAsset> assets = Collections.emptyList();
    public long channel_number;
    public String channel_id;
    public List<String> actors_list;
    public String audio_lang;
    public String shared_ref_id;
    public String metadata_root_id;
    public long expires;
    public List<String> drm_rights;
    public boolean is_location_chk_reqd;
    public long catchup_duration;
    public boolean is_timeshift_enabled;
    public long timeshift_duration;
    public boolean is_recording_enabled;
    public long suspension_time;


    /**
     * getName returns the lower-case string, while Enum.name() still returns the identifier, so
     * ACTION_BUTTON.getName() is "action_button" and ACTION_BUTTON.name() is "ACTION_BUTTON". The
     * string for UNKNOWN is empty.
     */
    public enum ExternalType {
        SERVICE("service"),
        ACTION_BUTTON("action_button"),
        UNKNOWN("");

        public String name;

        ExternalType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Gives every string field "" and every string, image and offer list a new mutable ArrayList,
     * so callers can read them without null checks. Numbers and flags are set to 0 and false, and
     * the two immutable empty lists are left as they are.
     */
    public Tile() {
        this.ref_id = "";
        this.ref_type = "";
        this.display_position = 0;
        this.name = "";
        this.description = "";
        this.thumbnail_id = "";
        this.thumbnail_format_list = new ArrayList<>();
        this.images = new ArrayList<>();
        this.category = new ArrayList<>();
        this.genre_list = new ArrayList<>();
        this.sku_ids = new ArrayList<>();
        this.network = "";
        this.provider_networks = new ArrayList<>();
        this.series_id = "";
        this.external_url = "";
        this.start_time = 0;
        this.end_time = 0;
        this.duration = 0;
        this.offer_type = "";
        this.em_format = "";
        this.start_of_availability = "";
        this.child_protection_rating = "";
        this.original_air_date = "";
        this.em_artist_name = "";
        this.series_name = "";
        this.offers = new ArrayList<>(0);
        this.is_catchup_enabled = false;
        this.is_startover_enabled = false;
        this.year = "";
        this.episode_number = "";
        this.season_number = "";
        this.media_class = "";
        this.media_id = "";
        this.channel_number = 0;
        this.channel_id = "";
        this.actors_list = new ArrayList<>();
        this.audio_lang = "";
        this.shared_ref_id = "";
        this.metadata_root_id = "";
        this.expires = 0;
        this.drm_rights = new ArrayList<>();
        this.is_location_chk_reqd = false;
        this.catchup_duration = 0;
        this.is_timeshift_enabled = false;
        this.timeshift_duration = 0;
        this.is_recording_enabled = false;
        this.suspension_time = 0;
    }

    /**
     * Gson builds the tile through the no-arg constructor, so keys missing from the JSON keep
     * their defaults, while an explicit JSON null for an object field replaces the default with
     * null. Null or empty input yields a null tile.
     */
    public static Tile fromJsonString(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, Tile.class);
    }

    public String toJsonString() {
        // Default Gson settings: field names are written as declared, and null fields are left out
        // of the output.
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }

    /**
     * Only the first offer is returned. Returns null when offers is null or empty.
     */
    @Nullable
    public OfferInfo getOfferInfo() {
        // Return NULL if offers is null or empty
        return (this.offers == null || this.offers.isEmpty()) ? null : offers.get(0);
    }

    @Nullable
    public String getExtendedProperty(String key) {
        // Linear scan that returns the first match, ignoring case, so the key "NAME" matches a
        // field_name of "name". If the list itself is null, for example after JSON set it to null,
        // the loop throws NullPointerException.
        for (ExtendedMetadata meta : this.extended_metadata_attributes) {
            if (meta.field_name.equalsIgnoreCase(key)) {
                return meta.field_value;
            }
        }
        return null;
    }

    /**
     * Same scan as the one-argument form, but it returns defaultVal when nothing matches. The
     * result can still be null if the matching field_value is null or defaultVal is null.
     */
    @Nullable
    public String getExtendedProperty(String key, String defaultVal) {
        for (ExtendedMetadata meta : this.extended_metadata_attributes) {
            if (meta.field_name.equalsIgnoreCase(key)) {
                return meta.field_value;
            }
        }
        return defaultVal;
    }

    /**
     * Starts from the defaults, then overwrites the program fields with the fixed ref_type
     * "program". drm_rights is assigned by reference, so the tile and programData share one list.
     * Name and description stay "".
     */
    public Tile(ProgramData programData) {
        this();
        this.ref_id = programData.id;
        this.ref_type = "program";
        this.shared_ref_id = programData.shared_ref_id;
        this.metadata_root_id = programData.metadata_root_id;
        this.channel_id = programData.channel_id;
        this.start_time = programData.start_time;
        this.end_time = programData.end_time;
        this.is_catchup_enabled = programData.is_catchup_enabled;
        this.is_startover_enabled = programData.is_startover_enabled;
        this.expires = programData.expires;
        this.drm_rights = programData.drm_rights;
        this.is_location_chk_reqd = programData.is_location_chk_reqd;
        this.catchup_duration = programData.catchup_duration;
        this.is_timeshift_enabled = programData.is_timeshift_enabled;
        this.timeshift_duration = programData.timeshift_duration;
        this.is_recording_enabled = programData.is_recording_enabled;
        this.suspension_time = programData.suspension_time;
    }

    /**
     * Fills fewer fields than the program constructor, with ref_type "vod"; start_time, channel_id
     * and the other fields keep their defaults. The location flag comes from the source field
     * is_location_chk_required.
     */
    public Tile(VideoOnDemandData vodData) {
        this();
        this.ref_id = vodData.id;
        this.ref_type = "vod";
        this.shared_ref_id = vodData.shared_ref_id;
        this.metadata_root_id = vodData.metadata_root_id;
        this.expires = vodData.expires;
        this.drm_rights = vodData.drm_rights;
        this.is_location_chk_reqd = vodData.is_location_chk_required;

    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Tile)) {
            return false;
        }
        // Compares ref_id only, so a program tile and a "vod" tile with the same id are equal.
        return this.ref_id.equals(((Tile) obj).ref_id);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal tiles always get equal hashes.
        return this.ref_id.hashCode();
    }

    /**
     * Reads must mirror writeToParcel field for field, in the same order and with the same types.
     * The lists of non-parcelable items come as JSON, as toJsonString writes them.
     */
    public Tile(Parcel in) {
        ref_id = in.readString();
        ref_type = in.readString();
        display_position = in.readInt();
        name = in.readString();
        description = in.readString();
        thumbnail_id = in.readString();
        // createStringArrayList returns null when writeStringList was given null, so null string
        // lists come back as null rather than empty.
        thumbnail_format_list = in.createStringArrayList();
        category = in.createStringArrayList();
        genre_list = in.createStringArrayList();
        sku_ids = in.createStringArrayList();
        network = in.readString();
        provider_networks = in.createStringArrayList();
        series_id = in.readString();
        external_url = in.readString();
        start_time = in.readLong();
        end_time = in.readLong();
        duration = in.readInt();
        offer_type = in.readString();
        em_format = in.readString();
        start_of_availability = in.readString();
        child_protection_rating = in.readString();
        original_air_date = in.readString();
        em_artist_name = in.readString();
        series_name = in.readString();
        year = in.readString();
        episode_number = in.readString();
        season_number = in.readString();
        media_class = in.readString();
        media_id = in.readString();
        channel_number = in.readLong();
        channel_id = in.readString();
        audio_lang = in.readString();
        shared_ref_id = in.readString();
        metadata_root_id = in.readString();
        // writeValue boxed a primitive boolean, so the value read here is never null and unboxing
        // it cannot fail.
        is_catchup_enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        is_startover_enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        expires = in.readLong();
        drm_rights = in.createStringArrayList();
        is_location_chk_reqd = (Boolean) in.readValue(Boolean.class.getClassLoader());
        catchup_duration = in.readLong();
        is_timeshift_enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        timeshift_duration = in.readLong();
        is_recording_enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        suspension_time = in.readLong();
        actors_list = in.createStringArrayList();
        // A null list was written as the JSON text "null", which Gson reads back as null, so a
        // null list is still null after the round trip.
        Gson gson = new Gson();
        extended_metadata_attributes = gson.fromJson(in.readString(), new TypeToken<List<ExtendedMetadata>>() {}.getType());
        images = gson.fromJson(in.readString(), new TypeToken<List<ImageData>>() {}.getType());
        offers = gson.fromJson(in.readString(), new TypeToken<List<OfferInfo>>() {}.getType());
        assets = gson.fromJson(in.readString(), new TypeToken<List<SharedRefMemberAsset>>() {}.getType());
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors, so no flag bits are reported.
        return 0;
    }

    /**
     * A field added here must be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value must keep its position and type; moving or retyping a line shifts every later
        // read in the Parcel constructor.
        dest.writeString(ref_id);
        dest.writeString(ref_type);
        dest.writeInt(display_position);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(thumbnail_id);
        dest.writeStringList(thumbnail_format_list);
        dest.writeStringList(category);
        dest.writeStringList(genre_list);
        dest.writeStringList(sku_ids);
        dest.writeString(network);
        dest.writeStringList(provider_networks);
        dest.writeString(series_id);
        dest.writeString(external_url);
        dest.writeLong(start_time);
        dest.writeLong(end_time);
        dest.writeInt(duration);
        dest.writeString(offer_type);
        dest.writeString(em_format);
        dest.writeString(start_of_availability);
        dest.writeString(child_protection_rating);
        dest.writeString(original_air_date);
        dest.writeString(em_artist_name);
        dest.writeString(series_name);
        dest.writeString(year);
        dest.writeString(episode_number);
        dest.writeString(season_number);
        dest.writeString(media_class);
        dest.writeString(media_id);
        dest.writeLong(channel_number);
        dest.writeString(channel_id);
        dest.writeString(audio_lang);
        dest.writeString(shared_ref_id);
        dest.writeString(metadata_root_id);
        // Booleans go through writeValue as boxed values, matching the readValue calls on the
        // reading side.
        dest.writeValue(is_catchup_enabled);
        dest.writeValue(is_startover_enabled);
        dest.writeLong(expires);
        dest.writeStringList(drm_rights);
        dest.writeValue(is_location_chk_reqd);
        dest.writeLong(catchup_duration);
        dest.writeValue(is_timeshift_enabled);
        dest.writeLong(timeshift_duration);
        dest.writeValue(is_recording_enabled);
        dest.writeLong(suspension_time);
        dest.writeStringList(actors_list);
        // Serialized with default Gson, so each list element becomes a JSON object built from its
        // fields.
        Gson gson = new Gson();
        dest.writeString(gson.toJson(extended_metadata_attributes));
        dest.writeString(gson.toJson(images));
        dest.writeString(gson.toJson(offers));
        dest.writeString(gson.toJson(assets));
    }

}
