/*
 * Describes the ScheduledEpisode entity to ObjectBox: entity id 5, eight properties with _objectId
 * as the long ID, the cursor factory and the ID getter. ScheduledEpisodeCursor copies its property
 * ids from the Property fields here, so changing an id here changes what its put writes. The
 * EntityInfo methods return these static fields or matching literals.
 */
package com.symerex.client.rest.data;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Properties for entity "ScheduledEpisode".
 */
public final class ScheduledEpisode_ implements EntityInfo<ScheduledEpisode> {

    public static final String __DB_NAME = "ScheduledEpisode";

    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "ScheduledEpisode";

    public static final Class<ScheduledEpisode> __ENTITY_CLASS = ScheduledEpisode.class;

    /**
     * Creates ScheduledEpisodeCursor instances, whose put writes the string fields in one pass and
     * the long fields in another.
     */
    public static final CursorFactory<ScheduledEpisode> __CURSOR_FACTORY = new ScheduledEpisodeCursor.Factory();

    @Internal
    public static final ScheduledEpisodeIdGetter __ID_GETTER = new ScheduledEpisodeIdGetter();

    /**
     * Kept above the Property fields, which receive __INSTANCE during static initialisation in
     * textual order.
     */
    public final static ScheduledEpisode_ __INSTANCE = new ScheduledEpisode_();

    /**
     * Here each property id is its ordinal plus one: ordinal 0 has id 1, and ordinal 7
     * (program_end_time) has id 8.
     */
    public static final Property<ScheduledEpisode> _objectId = new Property<>(__INSTANCE, 0, 1, long.class, "_objectId", true, "_objectId");

    public static final Property<ScheduledEpisode> _last_update_time = new Property<>(__INSTANCE, 1, 2, long.class, "_last_update_time");

    /**
     * program_id through channel_id are the four String properties; the cursor writes each one
     * only when it is non-null.
     */
    public static final Property<ScheduledEpisode> program_id = new Property<>(__INSTANCE, 2, 3, String.class, "program_id");

    public static final Property<ScheduledEpisode> shared_ref_id = new Property<>(__INSTANCE, 3, 4, String.class, "shared_ref_id");

    public static final Property<ScheduledEpisode> series_id = new Property<>(__INSTANCE, 4, 5, String.class, "series_id");

    public static final Property<ScheduledEpisode> channel_id = new Property<>(__INSTANCE, 5, 6, String.class, "channel_id");

    public static final Property<ScheduledEpisode> program_start_time = new Property<>(__INSTANCE, 6, 7, long.class, "program_start_time");

    public static final Property<ScheduledEpisode> program_end_time = new Property<>(__INSTANCE, 7, 8, long.class, "program_end_time");

    /**
     * Order equals ordinals 0 to 7.
     */
    public static final Property<ScheduledEpisode>[] __ALL_PROPERTIES = new Property[]{
            _objectId,
            _last_update_time,
            program_id,
            shared_ref_id,
            series_id,
            channel_id,
            program_start_time,
            program_end_time
    };

    public static final Property<ScheduledEpisode> __ID_PROPERTY = _objectId;

    @Override
    public Property<ScheduledEpisode>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ScheduledEpisode> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ScheduledEpisode> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ScheduledEpisode> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return "ScheduledEpisode";
    }

    @Override
    public Class<ScheduledEpisode> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "ScheduledEpisode";
    }

    @Override
    public int getEntityId() {
        // Returns the literal 5, the same value as __ENTITY_ID.
        return 5;
    }

    @Internal
    public static final class ScheduledEpisodeIdGetter implements IdGetter<ScheduledEpisode> {
        @Override
        public long getId(ScheduledEpisode object) {
            // Returns the stored id directly, so a null object throws NullPointerException.
            return object._objectId;
        }
    }
}
