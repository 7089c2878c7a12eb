/*
 * Describes the SeriesRecording entity to ObjectBox: its class, database name, entity id, cursor
 * factory and id getter, plus one Property object per stored field. SeriesRecordingCursor reads
 * each Property's id when it builds a put, and the getters hand these same static objects to the
 * library. __INSTANCE is declared before the Property fields because each of them is constructed
 * with it, and Java runs static initializers from top to bottom.
 */
package com.symerex.client.rest.data;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SeriesRecording".
 */
public final class SeriesRecording_ implements EntityInfo<SeriesRecording> {

    public static final Class<SeriesRecording> __ENTITY_CLASS = SeriesRecording.class;

    public static final String __DB_NAME = "SeriesRecording";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "SeriesRecording";

    /**
     * The factory builds a SeriesRecordingCursor for each transaction and cursor handle the
     * library supplies.
     */
    public static final CursorFactory<SeriesRecording> __CURSOR_FACTORY = new SeriesRecordingCursor.Factory();
    @Internal
    public static final SeriesRecordingIdGetter __ID_GETTER = new SeriesRecordingIdGetter();

    public static final SeriesRecording_ __INSTANCE = new SeriesRecording_();

    /**
     * This is the only property that passes true for the extra flag, and it is the one
     * getIdProperty returns, which makes _objectId the entity key.
     */
    public static final Property<SeriesRecording> _objectId = new Property<>(__INSTANCE, 0, 1, long.class, "_objectId", true, "_objectId");

    /**
     * The first number after __INSTANCE follows the property's position in __ALL_PROPERTIES, 0 to
     * 9. The second is the id that SeriesRecordingCursor copies into its __ID_ constants.
     */
    public static final Property<SeriesRecording> series_id = new Property<>(__INSTANCE, 1, 4, String.class, "series_id");

    public static final Property<SeriesRecording> channel_id = new Property<>(__INSTANCE, 2, 6, String.class, "channel_id");

    public static final Property<SeriesRecording> profile_id = new Property<>(__INSTANCE, 3, 3, String.class, "profile_id");

    public static final Property<SeriesRecording> id = new Property<>(__INSTANCE, 4, 23, String.class, "id");

    public static final Property<SeriesRecording> name = new Property<>(__INSTANCE, 5, 24, String.class, "name");

    public static final Property<SeriesRecording> creation_time = new Property<>(__INSTANCE, 6, 35, long.class, "creation_time");

    /**
     * Declared as boolean here, while SeriesRecordingCursor stores the value as 1 or 0.
     */
    public static final Property<SeriesRecording> allow_repeat_recording = new Property<>(__INSTANCE, 7, 16, boolean.class, "allow_repeat_recording");

    public static final Property<SeriesRecording> post_roll_duration = new Property<>(__INSTANCE, 8, 13, String.class, "post_roll_duration");

    public static final Property<SeriesRecording> is_series_across_all_channels = new Property<>(__INSTANCE, 9, 36, boolean.class, "is_series_across_all_channels");

    /**
     * The order matches each Property's first numeric argument, so _objectId sits at index 0 and
     * is_series_across_all_channels at index 9.
     */
    @SuppressWarnings("unchecked")
    public static final Property<SeriesRecording>[] __ALL_PROPERTIES = new Property[]{
            _objectId,
            series_id,
            channel_id,
            profile_id,
            id,
            name,
            creation_time,
            allow_repeat_recording,
            post_roll_duration,
            is_series_across_all_channels
    };
    public static final Property<SeriesRecording> __ID_PROPERTY = _objectId;

    @Override
    public Property<SeriesRecording>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<SeriesRecording> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SeriesRecording> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SeriesRecording> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<SeriesRecording> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Internal
    public static final class SeriesRecordingIdGetter implements IdGetter<SeriesRecording> {
        @Override
        public long getId(SeriesRecording entity) {
            // The id is read straight from the field, which SeriesRecordingCursor.put writes the
            // assigned value back into.
            return entity._objectId;
        }
    }

}
