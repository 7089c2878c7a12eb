/*
 * Describes the SearchRecentsData entity to ObjectBox under entity id 3, with four properties: the
 * long primary key, keyword, modified_time and profile_id. Its EntityInfo getters return the
 * static constants below. SearchRecentsDataCursor takes its property ids and its id getter from
 * them.
 */
package com.symerex.client.personalization.objectbox;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

/**
 * Properties for entity "SearchRecentsData".
 */
public final class SearchRecentsData_ implements EntityInfo<SearchRecentsData> {

    public final static Class<SearchRecentsData> __ENTITY_CLASS = SearchRecentsData.class;
    public final static String __DB_NAME = "SearchRecentsData";
    public final static int __ENTITY_ID = 3;

    public final static String __ENTITY_NAME = "SearchRecentsData";
    public final static CursorFactory<SearchRecentsData> __CURSOR_FACTORY = new SearchRecentsDataCursor.Factory();
    @Internal
    public final static SearchRecentsDataIdGetter idGetter = new SearchRecentsDataIdGetter();
    /**
     * Declared ahead of the Property fields because each of them passes __INSTANCE to its
     * constructor; moving it below them would give them null.
     */
    public final static SearchRecentsData_ __INSTANCE = new SearchRecentsData_();

    /**
     * The true flag and the db name "id" make this the key; keyword, modified_time and profile_id
     * follow with ordinals 1 to 3 and property ids 2 to 4.
     */
    public final static Property<SearchRecentsData> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");
    public final static Property<SearchRecentsData> keyword = new Property<>(__INSTANCE, 1, 2, String.class, "keyword");
    public final static Property<SearchRecentsData> modified_time = new Property<>(__INSTANCE, 2, 3, Long.TYPE, "modified_time");
    public final static Property<SearchRecentsData> profile_id = new Property<>(__INSTANCE, 3, 4, String.class, "profile_id");

    /**
     * Kept in ordinal order so that each property's ordinal matches its index, 0 for id through 3
     * for profile_id.
     */
    public final static Property<SearchRecentsData>[] __ALL_PROPERTIES = new Property[]{
            id,
            keyword,
            modified_time,
            profile_id
    };

    public final static Property<SearchRecentsData> __ID_PROPERTY = id;

    @Internal
    public static final class SearchRecentsDataIdGetter implements IdGetter<SearchRecentsData> {
        @Override
        public long getId(SearchRecentsData object) {
            // SearchRecentsDataCursor.getId delegates to this through ID_GETTER.
            return object.getId();
        }
    }

    @Override
    public Property<SearchRecentsData>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<SearchRecentsData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<SearchRecentsData> getIdGetter() {
        return idGetter;
    }

    @Override
    public Property<SearchRecentsData> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Class<SearchRecentsData> getEntityClass() {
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
