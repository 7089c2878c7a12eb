/*
 * Describes the RecentsData entity to ObjectBox: its entity id, database name and class, the
 * cursor factory used for writes, and one Property per field with its ordinal and property id. The
 * EntityInfo getters simply hand back these static constants. RecentsDataCursor reads its property
 * ids and its id getter from here, so changing an id in this class changes what put writes.
 */
package com.symerex.client.personalization.objectbox;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Properties for entity "RecentsData".
 */
public final class RecentsData_ implements EntityInfo<RecentsData> {

    public final static Class<RecentsData> __ENTITY_CLASS = RecentsData.class;
    public final static String __DB_NAME = "RecentsData";
    /**
     * Entity id 2 keeps this entity apart from SearchRecentsData, which uses 3.
     */
    public final static int __ENTITY_ID = 2;

    public final static String __ENTITY_NAME = "RecentsData";
    public final static CursorFactory<RecentsData> __CURSOR_FACTORY = new RecentsDataCursor.Factory();
    @Internal
    public final static RecentsDataIdGetter idGetter = new RecentsDataIdGetter();
    /**
     * Must be declared before the Property fields below, because each of them passes __INSTANCE to
     * its constructor and a later declaration would leave them holding null.
     */
    public final static RecentsData_ __INSTANCE = new RecentsData_();

    /**
     * Arguments are owner, ordinal, property id, Java type and name; the trailing true and "id"
     * mark this long as the primary key column.
     */
    public final static Property<RecentsData> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    /**
     * Each following ordinal is one more than the one before, and each property id is one more
     * than its ordinal, so profile_id has ordinal 11 and id 12.
     */
    public final static Property<RecentsData> ref_id = new Property<>(__INSTANCE, 1, 2, String.class, "ref_id");
    public final static Property<RecentsData> ref_type = new Property<>(__INSTANCE, 2, 3, String.class, "ref_type");
    public final static Property<RecentsData> duration = new Property<>(__INSTANCE, 3, 4, String.class, "duration");
    public final static Property<RecentsData> current_stream_position = new Property<>(__INSTANCE, 4, 5, String.class, "current_stream_position");
    public final static Property<RecentsData> created_time = new Property<>(__INSTANCE, 5, 6, Long.TYPE, "created_time");
    public final static Property<RecentsData> server_confirmed = new Property<>(__INSTANCE, 6, 7, Boolean.TYPE, "server_confirmed");
    public final static Property<RecentsData> completed = new Property<>(__INSTANCE, 7, 8, Boolean.TYPE, "completed");
    public final static Property<RecentsData> category = new Property<>(__INSTANCE, 8, 9, String.class, "category");
    public final static Property<RecentsData> em_format = new Property<>(__INSTANCE, 9, 10, String.class, "em_format");
    public final static Property<RecentsData> percent_completed = new Property<>(__INSTANCE, 10, 11, String.class, "percent_completed");
    public final static Property<RecentsData> profile_id = new Property<>(__INSTANCE, 11, 12, String.class, "profile_id");

    /**
     * Listed in ordinal order, 0 through 11, so a property's ordinal is also its index in this
     * array.
     */
    public final static Property<RecentsData>[] __ALL_PROPERTIES = new Property[]{
            id,
            ref_id,
            ref_type,
            duration,
            current_stream_position,
            created_time,
            server_confirmed,
            completed,
            category,
            em_format,
            percent_completed,
            profile_id
    };

    public final static Property<RecentsData> __ID_PROPERTY = id;

    @Internal
    public static final class RecentsDataIdGetter implements IdGetter<RecentsData> {
        @Override
        public long getId(RecentsData object) {
            // RecentsDataCursor.getId delegates to this through ID_GETTER.
            return object.getId();
        }
    }

    @Override
    public Property<RecentsData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<RecentsData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<RecentsData> getIdGetter() {
        return idGetter;
    }

    @Override
    public Property<RecentsData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Class<RecentsData> getEntityClass() {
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
}
