/*
 * Describes the RecordingUsageSummary entity to ObjectBox: its entity id, its names, four long
 * properties with _objectId as the ID, the cursor factory and the getter that reads an entity's
 * ID. The store reads these through the EntityInfo methods, which return the static fields or
 * matching literals.
 */
package com.symerex.client.rest.data;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Properties for entity "RecordingUsageSummary".
 */
public final class RecordingUsageSummary_ implements EntityInfo<RecordingUsageSummary> {

    public static final String __DB_NAME = "RecordingUsageSummary";

    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "RecordingUsageSummary";

    public static final Class<RecordingUsageSummary> __ENTITY_CLASS = RecordingUsageSummary.class;

    public static final CursorFactory<RecordingUsageSummary> __CURSOR_FACTORY = new RecordingUsageSummaryCursor.Factory();

    @Internal
    public static final RecordingUsageSummaryIdGetter __ID_GETTER = new RecordingUsageSummaryIdGetter();

    /**
     * Declared before the Property fields because static initialisers run in textual order. Each
     * Property is built with __INSTANCE, so moving this line below them would pass null.
     */
    public final static RecordingUsageSummary_ __INSTANCE = new RecordingUsageSummary_();

    /**
     * Ordinal 0 and property id 1, and the true flag marks this as the ID property that
     * __ID_PROPERTY points to.
     */
    public static final Property<RecordingUsageSummary> _objectId = new Property<>(__INSTANCE, 0, 1, long.class, "_objectId", true, "_objectId");

    public static final Property<RecordingUsageSummary> time_used = new Property<>(__INSTANCE, 1, 2, long.class, "time_used");

    public static final Property<RecordingUsageSummary> time_available = new Property<>(__INSTANCE, 2, 3, long.class, "time_available");

    public static final Property<RecordingUsageSummary> time_alloted = new Property<>(__INSTANCE, 3, 4, long.class, "time_alloted");

    /**
     * The array order follows the ordinals 0 to 3 given to each Property.
     */
    public static final Property<RecordingUsageSummary>[] __ALL_PROPERTIES = new Property[]{
            _objectId,
            time_used,
            time_available,
            time_alloted
    };

    public static final Property<RecordingUsageSummary> __ID_PROPERTY = _objectId;

    @Override
    public Property<RecordingUsageSummary>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<RecordingUsageSummary> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<RecordingUsageSummary> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<RecordingUsageSummary> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return "RecordingUsageSummary";
    }

    @Override
    public Class<RecordingUsageSummary> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "RecordingUsageSummary";
    }

    /**
     * Returns the literal 3, the same value as __ENTITY_ID, so the two have to change together.
     */
    @Override
    public int getEntityId() {
        return 3;
    }

    @Internal
    public static final class RecordingUsageSummaryIdGetter implements IdGetter<RecordingUsageSummary> {
        @Override
        public long getId(RecordingUsageSummary object) {
            // Reads the field directly, so a null object throws NullPointerException.
            return object._objectId;
        }
    }
}
