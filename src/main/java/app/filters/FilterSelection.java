/*
 * Keeps the chosen subcategory ids in one map keyed by category type. The constructor stores that
 * map as given, and each mutator edits it in place. Every edit and lookup finds a subcategory's
 * set through its category's type, so a subcategory with no category, or with a typeless one, is
 * never stored and reads as unselected. Equality and hashing look only at the non-empty sets.
 */
package app.filters;

import com.symerex.client.connect.core.filters.FilterCategory;
import com.symerex.client.connect.core.filters.FilterSubcategory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The filters a user has chosen: per category type, the ids of the chosen subcategories.
 */
public class FilterSelection {

    /**
     * This is the caller's own map, not a copy, so changes made here show in it and changes made
     * there show here.
     */
    private final Map<FilterCategory.Type, HashSet<String>> selectedFilterMap;

    public FilterSelection(Map<FilterCategory.Type, HashSet<String>> selectedFilterMap) {
        // No copy and no null check; the map must allow put and clear, or select and clearAll
        // throw.
        this.selectedFilterMap = selectedFilterMap;
    }

    /** A deep copy: edits to it leave this selection as it is. */
    public FilterSelection getCopy() {
        Map<FilterCategory.Type, HashSet<String>> copy = new HashMap<>();
        for (Map.Entry<FilterCategory.Type, HashSet<String>> entry : selectedFilterMap.entrySet()) {
            // Each set is copied, so adding an id to the copy never reaches this selection's sets;
            // a null set value would make the HashSet constructor throw.
            copy.put(entry.getKey(), new HashSet<>(entry.getValue()));
        }
        return new FilterSelection(copy);
    }

    public Map<FilterCategory.Type, HashSet<String>> getSelectedFilterMap() {
        // Returns the live map, so editing it changes this selection.
        return selectedFilterMap;
    }

    /** Adds the subcategory under its parent category's type; one without a parent is skipped. */
    public void selectFilterSubcategory(FilterSubcategory subcategory) {
        FilterCategory category = subcategory.getCategory();
        if (category == null || category.getType() == null) {
            return;
        }
        HashSet<String> ids = selectedFilterMap.get(category.getType());
        // A type's set is created on the first selection under that type.
        if (ids == null) {
            ids = new HashSet<>();
            selectedFilterMap.put(category.getType(), ids);
        }
        // A set keeps an id once, so selecting a chosen subcategory again changes nothing.
        ids.add(subcategory.getId());
    }

    public void unselectFilterSubcategory(FilterSubcategory subcategory) {
        FilterCategory category = subcategory.getCategory();
        if (category == null || category.getType() == null) {
            return;
        }
        HashSet<String> ids = selectedFilterMap.get(category.getType());
        // The set stays in the map even when it becomes empty; hasSelectedFilters, equals and
        // hashCode treat that empty set as nothing chosen.
        if (ids != null) {
            ids.remove(subcategory.getId());
        }
    }

    public boolean isSelected(FilterSubcategory subcategory) {
        FilterCategory category = subcategory.getCategory();
        if (category == null || category.getType() == null) {
            return false;
        }
        HashSet<String> ids = selectedFilterMap.get(category.getType());
        return ids != null && ids.contains(subcategory.getId());
    }

    public void clearAll() {
        // Removes the category keys themselves, not just their ids.
        selectedFilterMap.clear();
    }

    public boolean hasSelectedFilters() {
        for (HashSet<String> ids : selectedFilterMap.values()) {
            // A null or empty set counts as nothing chosen under that type.
            if (ids != null && !ids.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Every chosen subcategory id, whatever its category: the form the selection is saved in. */
    public Set<String> toFlattenedFilterSet() {
        Set<String> flattened = new HashSet<>();
        for (HashSet<String> ids : selectedFilterMap.values()) {
            if (ids != null) {
                // Ids from different types merge, so an id chosen under two types appears once and
                // its type is lost.
                flattened.addAll(ids);
            }
        }
        return flattened;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FilterSelection)) {
            return false;
        }
        // For example, {A:{x}, B:{}} equals {A:{x}}, because B's empty set is dropped before the
        // maps are compared.
        return nonEmpty().equals(((FilterSelection) obj).nonEmpty());
    }

    @Override
    public int hashCode() {
        // Hashes the same filtered map that equals compares, so equal selections get equal hash
        // codes.
        return nonEmpty().hashCode();
    }

    /** The map without its empty categories, so that a cleared category equals an absent one. */
    private Map<FilterCategory.Type, HashSet<String>> nonEmpty() {
        Map<FilterCategory.Type, HashSet<String>> map = new HashMap<>();
        for (Map.Entry<FilterCategory.Type, HashSet<String>> entry : selectedFilterMap.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                // Holds the original set, not a copy; the result is only read by equals and
                // hashCode.
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }
}
