/*
 * One selectable value inside a FilterCategory, holding id, display name, search value and a
 * parent reference set through setCategory. Equality combines id with the parent's own equality of
 * id and type, so the same id under two categories counts as two values.
 */
package com.symerex.client.connect.core.filters;

public class FilterSubcategory {
    public String id;
    public String name;
    public String search_value;
    public FilterCategory mParentCategory;

    /**
     * The display name stays null until setDisplayName is called.
     */
    public FilterSubcategory(String id) {
        this.id = id;
    }

    public FilterSubcategory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public FilterCategory getCategory() {
        return mParentCategory;
    }

    public String getDisplayName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getSearchValue() {
        return search_value;
    }

    public void setCategory(FilterCategory parent) {
        mParentCategory = parent;
    }

    public void setDisplayName(String newName) {
        name = newName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || FilterSubcategory.class != obj.getClass()) {
            return false;
        }
        FilterSubcategory subcat = (FilterSubcategory) obj;
        return id.equals(subcat.id)
                && (mParentCategory != null ? mParentCategory.equals(subcat.mParentCategory) : subcat.mParentCategory == null);
    }

    @Override
    public int hashCode() {
        int hash = id.hashCode();
        // The hash depends on the parent, so calling setCategory after adding to a hash-based
        // collection leaves the entry under its old hash.
        hash = (hash * 31) + (mParentCategory != null ? mParentCategory.hashCode() : 0);
        return hash;
    }

}
