/*
 * Describes the Recording entity to ObjectBox: entity id 1, thirty-six properties with _objectId
 * as the long ID, the cursor factory and the ID getter. Each Property carries its ordinal,
 * property id, stored Java type and name. Four of them also name StringListConverter and List, so
 * those fields are stored as a String but hold List values on the entity. The EntityInfo methods
 * at the end return the static fields or matching literals, and RecordingIdGetter reads _objectId
 * directly.
 */
package com.symerex.client.rest.data;

import com.symerex.client.rest.objectbox.StringListConverter;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

import java.util.List;

/**
 * Properties for entity "Recording".
 */
public final class Recording_ implements EntityInfo<Recording> {

    public static final String __DB_NAME = "Recording";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "Recording";

    public static final Class<Recording> __ENTITY_CLASS = Recording.class;

    public static final CursorFactory<Recording> __CURSOR_FACTORY = new RecordingCursor.Factory();

    @Internal
    public static final RecordingIdGetter __ID_GETTER = new RecordingIdGetter();

    /**
     * Must stay above the Property fields, which receive __INSTANCE during static initialisation
     * in textual order; any later position would hand them null.
     */
    public final static Recording_ __INSTANCE = new Recording_();

    /**
     * Ordinals follow declaration order, but property ids do not. This ID property is ordinal 0
     * with property id 43, while the id field below is ordinal 9 with property id 1.
     */
    public static final Property<Recording> _objectId = new Property<>(__INSTANCE, 0, 43, long.class, "_objectId", true, "_objectId");

    /**
     * A plain String property, unlike category below, which goes through StringListConverter.
     */
    public static final Property<Recording> _category = new Property<>(__INSTANCE, 1, 44, String.class, "_category");

    public static final Property<Recording> _last_update_time = new Property<>(__INSTANCE, 2, 45, long.class, "_last_update_time");

    /**
     * The converter turns the entity's List into the String that is stored, and back again on
     * load.
     */
    public static final Property<Recording> category = new Property<>(__INSTANCE, 3, 33, String.class, "category", false, "category", StringListConverter.class, List.class);

    public static final Property<Recording> channel_id = new Property<>(__INSTANCE, 4, 8, String.class, "channel_id");

    public static final Property<Recording> child_protection_rating = new Property<>(__INSTANCE, 5, 20, String.class, "child_protection_rating");

    public static final Property<Recording> client_device_id = new Property<>(__INSTANCE, 6, 39, String.class, "client_device_id");

    /**
     * end_time and start_time are long, but actual_start_time and post_roll_duration are String,
     * so ordering on those two compares text, not numbers.
     */
    public static final Property<Recording> end_time = new Property<>(__INSTANCE, 7, 6, long.class, "end_time");

    public static final Property<Recording> expiry_time = new Property<>(__INSTANCE, 8, 38, long.class, "expiry_time");

    public static final Property<Recording> id = new Property<>(__INSTANCE, 9, 1, String.class, "id");

    public static final Property<Recording> name = new Property<>(__INSTANCE, 10, 2, String.class, "name");

    public static final Property<Recording> post_roll_duration = new Property<>(__INSTANCE, 11, 22, String.class, "post_roll_duration");

    public static final Property<Recording> profile_id = new Property<>(__INSTANCE, 12, 18, String.class, "profile_id");

    public static final Property<Recording> program_id = new Property<>(__INSTANCE, 13, 5, String.class, "program_id");

    public static final Property<Recording> recording_end_time = new Property<>(__INSTANCE, 14, 7, long.class, "recording_end_time");

    public static final Property<Recording> recording_start_time = new Property<>(__INSTANCE, 15, 3, long.class, "recording_start_time");

    public static final Property<Recording> recording_status = new Property<>(__INSTANCE, 16, 9, String.class, "recording_status");

    public static final Property<Recording> recording_stb_error_code = new Property<>(__INSTANCE, 17, 41, String.class, "recording_stb_error_code");

    public static final Property<Recording> recording_stb_status = new Property<>(__INSTANCE, 18, 40, String.class, "recording_stb_status");

    public static final Property<Recording> series_id = new Property<>(__INSTANCE, 19, 16, String.class, "series_id");

    public static final Property<Recording> series_name = new Property<>(__INSTANCE, 20, 17, String.class, "series_name");

    public static final Property<Recording> shared_ref_id = new Property<>(__INSTANCE, 21, 37, String.class, "shared_ref_id");

    public static final Property<Recording> start_time = new Property<>(__INSTANCE, 22, 4, long.class, "start_time");

    /**
     * Converted like category, so on the entity this field holds a List of strings.
     */
    public static final Property<Recording> sku_id = new Property<>(__INSTANCE, 23, 14, String.class, "sku_id", false, "sku_id", StringListConverter.class, List.class);

    public static final Property<Recording> media_id = new Property<>(__INSTANCE, 24, 10, String.class, "media_id");

    public static final Property<Recording> rec_uid = new Property<>(__INSTANCE, 25, 34, String.class, "rec_uid");

    public static final Property<Recording> backend_channel_id = new Property<>(__INSTANCE, 26, 19, String.class, "backend_channel_id");

    public static final Property<Recording> genre_list = new Property<>(__INSTANCE, 27, 23, String.class, "genre_list", false, "genre_list", StringListConverter.class, List.class);

    public static final Property<Recording> actual_start_time = new Property<>(__INSTANCE, 28, 26, String.class, "actual_start_time");

    public static final Property<Recording> media_class = new Property<>(__INSTANCE, 29, 15, String.class, "media_class");

    public static final Property<Recording> guide_provider = new Property<>(__INSTANCE, 30, 21, String.class, "guide_provider");

    public static final Property<Recording> description = new Property<>(__INSTANCE, 31, 29, String.class, "description");

    public static final Property<Recording> media_aspect_ratio = new Property<>(__INSTANCE, 32, 42, String.class, "media_aspect_ratio");

    public static final Property<Recording> netpvr_shard_id = new Property<>(__INSTANCE, 33, 13, String.class, "netpvr_shard_id");

    /**
     * Property ids 46 and 47 are the largest in this entity. Ids are unique per property but not
     * contiguous; for example, 11 and 12 appear on no property.
     */
    public static final Property<Recording> thumbnail_id = new Property<>(__INSTANCE, 34, 46, String.class, "thumbnail_id");

    public static final Property<Recording> thumbnail_formats = new Property<>(__INSTANCE, 35, 47, String.class, "thumbnail_formats", false, "thumbnail_formats", StringListConverter.class, List.class);

    /**
     * Thirty-six entries in ordinal order 0 to 35. A new Property takes the next ordinal and goes
     * at the end, so each position still equals its ordinal.
     */
    public static final Property<Recording>[] __ALL_PROPERTIES = new Property[]{
            _objectId,
            _category,
            _last_update_time,
            category,
            channel_id,
            child_protection_rating,
            client_device_id,
            end_time,
            expiry_time,
            id,
            name,
            post_roll_duration,
            profile_id,
            program_id,
            recording_end_time,
            recording_start_time,
            recording_status,
            recording_stb_error_code,
            recording_stb_status,
            series_id,
            series_name,
            shared_ref_id,
            start_time,
            sku_id,
            media_id,
            rec_uid,
            backend_channel_id,
            genre_list,
            actual_start_time,
            media_class,
            guide_provider,
            description,
            media_aspect_ratio,
            netpvr_shard_id,
            thumbnail_id,
            thumbnail_formats
    };

    /**
     * getIdProperty returns this, so the entity ID is the long _objectId and not the String
     * property named id.
     */
    public static final Property<Recording> __ID_PROPERTY = _objectId;

    @Override
    public Property<Recording>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Recording> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Recording> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Recording> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return "Recording";
    }

    @Override
    public Class<Recording> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "Recording";
    }

    @Override
    public int getEntityId() {
        // Returns the literal 1, the same value as __ENTITY_ID.
        return 1;
    }

    @Internal
    public static final class RecordingIdGetter implements IdGetter<Recording> {
        @Override
        public long getId(Recording object) {
            // Reads the field directly, so a null object throws NullPointerException.
            return object._objectId;
        }
    }
}
