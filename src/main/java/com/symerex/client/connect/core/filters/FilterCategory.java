/*
 * Holds one filter group with its display name, search key, type and an ordered list of
 * subcategories appended by addSubcategory. Equality and hashing use only id and type, so
 * categories that differ in name, key or subcategories still match.
 */
package com.symerex.client.connect.core.filters;

import java.util.ArrayList;
import java.util.List;

public class FilterCategory {

    /**
     * Each category kind carries a string key, returned by getValue.
     */
    public enum Type {
        FILTER_CAT_CONTENT("filter_cat_content"),
        FILTER_CAT_AVAILABLE_ON("filter_cat_available_on"),
        FILTER_CAT_TV_GENRE("filter_cat_tv_genre"),
        FILTER_CAT_MUSIC_GENRE("filter_cat_music_genre"),
        FILTER_CAT_PARENTAL("filter_cat_parental");

        public final String mValue;

        Type(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    public String id;
    public String search_key;
    public String name;
    public List<FilterSubcategory> subcategories;
    public FilterCategory.Type mType;

    public FilterCategory(String id) {
        this.id = id;
        // Starts with an empty list, so getSubcategories never returns null for a constructed
        // category.
        subcategories = new ArrayList<>();
    }

    public void addSubcategory(FilterSubcategory item) {
        subcategories.add(item);
    }

    public String getDisplayName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getSearchKey() {
        return search_key;
    }

    public List<FilterSubcategory> getSubcategories() {
        return subcategories;
    }

    public FilterCategory.Type getType() {
        return mType;
    }

    public void setDisplayName(String newName) {
        name = newName;
    }

    public void setType(FilterCategory.Type type) {
        mType = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison, so a subclass instance never equals a FilterCategory.
        if (obj == null || FilterCategory.class != obj.getClass()) {
            return false;
        }
        FilterCategory categ = (FilterCategory) obj;
        // id must not be null, since equals and hashCode dereference it directly; a null type only
        // equals a null type.
        return id.equals(categ.id) && mType == categ.mType;
    }

    @Override
    public int hashCode() {
        int hash = id.hashCode();
        // A null type adds 0, so categories with the same id and no type hash alike.
        hash = hash * 31 + (mType != null ? mType.hashCode() : 0);
        return hash;
    }
}
