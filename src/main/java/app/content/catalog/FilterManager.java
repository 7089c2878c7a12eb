/*
 * Turns filter metadata from the client config into the content filter categories offered to
 * browse screens, keeps the user's chosen filters, and turns them into search request parameters.
 * init must run first: loadFilterMetadata parses the category list, buildFilterLookups localises
 * it, drops entries the dictionary cannot name and fills the static lookup maps, and only then can
 * restoreSelectedFilters resolve the subcategory ids saved in preferences. All of that state is
 * static and shared, so every caller reads one selection. Changes go through saveFilterSelection,
 * which persists the flattened ids and broadcasts a change notice when the selection differs.
 * Separate static helpers read rating and genre lists from the client config and add
 * child-protection, timezone and subscription parameters to searches.
 */
package app.content.catalog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.filters.FilterCategory;
import com.symerex.client.connect.core.filters.FilterSubcategory;
import com.symerex.client.connect.core.filters.FilterType;
import com.symerex.client.connect.core.log.event.browse.ContentFilterSetEvent;
import com.symerex.client.connect.core.ondemand.SearchRequest;

import app.alert.Alert2;
import analytics.tracking.AnalyticsTracker;
import app.core.ProviderFacade;
import app.dictionary.ClientDictionary;
import app.filters.FilterSelection;
import app.logging.AppLogger;
import app.core.AppResources.StringResources;
import app.scroll.FilterDialogs;
import app.util.StringUtils;
import app.util.TimeUtils;
import common.text.builder.support.MessageBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One instance comes from getInstance, but the category tables and the selection are static, so
 * code that calls the static helpers directly sees the same data.
 */
public class FilterManager {
    public static final String TAG;

    static {
        TAG = "d0";
    }

    /**
     * Sent through LocalBroadcastManager by saveFilterSelection, only when the new selection is
     * not equal to the stored one.
     */
    public static final String UNIVERSAL_FILTER_CHANGED = "com.symerex.mobiconnect.UNIVERSAL_FILTERS_RECEIVED";

    /**
     * hasFilterSettings returns this constant for every fragment. While it is false, getTabText
     * returns only the plain title.
     */
    public static final boolean FILTERS_ENABLED = false;

    public static final String MOVIES_FRAGMENT = "MoviesFragment";
    public static final String SHOWS_FRAGMENT = "ShowsFragment";
    public static final String MUSIC_FRAGMENT = "MusicFragment";

    /**
     * Parsed from config by loadFilterMetadata. buildFilterLookups then removes the unsupported
     * entries, so after init it holds only localised categories, in metadata order.
     */
    public static List<FilterCategory> categories;
    /**
     * Maps each raw genre search value, and each genre display name, to the display name. It is
     * refilled on every load.
     */
    public static Map<String, String> genreLookup;
    public static Map<FilterCategory.Type, FilterCategory> categoriesByType;
    public static Map<String, FilterSubcategory> subcategoriesById;
    /**
     * The single stored selection. Callers get copies through getSelectedFiltersCopy, and
     * saveFilterSelection replaces it.
     */
    public static FilterSelection selectedFilters;

    public Context context = AppManager.getDependencyProvider().provideContext();
    /**
     * Non-null while a filter dialog is shown. showFilterDialog uses it to refuse a second dialog.
     */
    public Dialog dialog;

    /**
     * Set only after all three init steps have finished, so isInited also implies the lookups were
     * attempted.
     */
    public boolean inited = false;

    /**
     * Closes any open filter dialog on a received broadcast, so a deep link or push notification
     * does not leave the dialog on top.
     */
    public final class CloseDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            closeCurrentDialog();
        }
    }

    public static FilterManager instance;
    /**
     * Creates the instance lazily on first use. Creating it also registers the close-dialog
     * receiver.
     */
    public static FilterManager getInstance() {
        if (instance == null) {
            instance = new FilterManager();
        }

        return instance;
    }

    /**
     * One receiver object is registered under two filters, so either action closes the dialog.
     */
    public FilterManager() {
        // Listen for broadcasts that should close the current dialog (e.g. deep links).
        IntentFilter deepLinkIntentFilter = new IntentFilter();
        deepLinkIntentFilter.addAction("com.symerex.mobiconnect.DEEPLINK_RECEIVED");
        IntentFilter notificationIntentFilter = new IntentFilter();
        notificationIntentFilter.addAction("com.symerex.mobiconnect.PUSH_NOTIFICATION_RECEIVED");
        CloseDialogReceiver receiver = new CloseDialogReceiver();
        LocalBroadcastManager.getInstance(AppManager.getContext()).registerReceiver(receiver, deepLinkIntentFilter);
        LocalBroadcastManager.getInstance(AppManager.getContext()).registerReceiver(receiver, notificationIntentFilter);
    }

    /**
     * The order matters: restoreSelectedFilters looks ids up in subcategoriesById, which
     * buildFilterLookups builds from the categories loaded just before.
     */
    public void init() {
        loadFilterMetadata();
        buildFilterLookups();

        // Initialise the selected filter values based on what was selected on the previous sessions.
        restoreSelectedFilters();

        inited = true;
    }

    public boolean isInited() {
        return inited;
    }

    public void applyFilterSettings(String fragmentName, SearchRequest request) {
    }

    public boolean hasFilterSettings(String fragmentName) {
        return FILTERS_ENABLED;
    }

    /**
     * If init has not run yet, this restores lazily. With no lookups built, saved ids cannot
     * resolve, so the copy may be empty. Returning a copy lets dialogs edit freely, and the stored
     * selection changes only through saveFilterSelection.
     */
    public static FilterSelection getSelectedFiltersCopy() {
        if (selectedFilters == null) {
            restoreSelectedFilters();
        }
        return selectedFilters.getCopy();
    }

    /**
     * Maps raw genres to display names and drops unknown ones. It keeps the first occurrence of
     * each name in input order. Example: with lookup drama→Drama and Drama→Drama, the input
     * [drama, Drama, xyz] gives [Drama]. If the lookup is missing or empty, the result is an empty
     * list.
     */
    public List<String> getDisplayGenres(List<String> genres) {
        List<String> displayGenres = new ArrayList<String>();

        if (genreLookup != null && !genreLookup.isEmpty() && !StringUtils.isEmpty(genres)) {
            for (String genre : genres) {
                String displayGenre = genreLookup.get(genre);
                if (displayGenre != null && !displayGenres.contains(displayGenre)) {
                    displayGenres.add(displayGenre);
                }
            }
        }

        return displayGenres;
    }

    /**
     * Save must come first: logFilterSettings reads the static selectedFilters, which equals
     * filterSelection only after saveFilterSelection has assigned it.
     */
    public void saveAndLogFilterSettings(String fragmentTag, FilterSelection filterSelection) {
        saveFilterSelection(filterSelection);
        logFilterSettings(fragmentTag, filterSelection);
    }

    /**
     * Only one dialog at a time; a call while one is open does nothing. The dialog gets a copy of
     * the selection plus the categories for this fragment. It is left to the confirmed listener to
     * save any result.
     */
    public void showFilterDialog(String fragmentTag, Activity activity, final Runnable confirmedListener) {
        if (dialog != null) {
            return;
        }

        Alert2.DialogButtonListener buttonListener = new Alert2.DialogButtonListener() {
            @Override
            public void onDialogButtonClicked(int buttonId) {
                // Only the positive button triggers the listener. Cancel and other buttons just
                // let the dialog close.
                if (buttonId == DialogInterface.BUTTON_POSITIVE && confirmedListener != null) {
                    confirmedListener.run();
                }
            }
        };

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the guard so that a later showFilterDialog call can open a new dialog.
                FilterManager.this.dialog = null;
            }
        };

        dialog = FilterDialogs.showFilterDialog(activity, fragmentTag, buttonListener, getSelectedFiltersCopy(),
                getCategoriesFor(fragmentTag), dismissListener);
    }

    /**
     * Returns null for any tag other than the shows or movies fragment, including the music
     * fragment.
     */
    public String getContentType(String fragmentTag) {
        String type = null;
        if (SHOWS_FRAGMENT.equals(fragmentTag)) {
            type = context.getString(StringResources.shows);
        } else if (MOVIES_FRAGMENT.equals(fragmentTag)) {
            type = context.getString(StringResources.movies);
        }

        return type;
    }

    /**
     * Builds the category list in this fixed order: content, available-on, then either music genre
     * or TV genre plus parental. Types missing from categoriesByType are skipped. The early return
     * also keeps addCategory from running while categoriesByType may never have been built.
     */
    public static List<FilterCategory> getCategoriesFor(String fragmentTag) {
        List<FilterCategory> activeCategories = new ArrayList<FilterCategory>();
        if (StringUtils.isEmpty(categories)) {
            return activeCategories;
        }

        addCategory(activeCategories, FilterCategory.Type.FILTER_CAT_CONTENT);
        addCategory(activeCategories, FilterCategory.Type.FILTER_CAT_AVAILABLE_ON);

        // fragmentTag must be non-null, because equals is called on it. Every tag other than the
        // music fragment gets the TV categories.
        if (fragmentTag.equals(MUSIC_FRAGMENT)) {
            addCategory(activeCategories, FilterCategory.Type.FILTER_CAT_MUSIC_GENRE);
        } else {
            addCategory(activeCategories, FilterCategory.Type.FILTER_CAT_TV_GENRE);
            addCategory(activeCategories, FilterCategory.Type.FILTER_CAT_PARENTAL);
        }

        return activeCategories;
    }

    /**
     * Returns the title, optionally followed by " - " and the selected subcategory display names,
     * joined by listToString with ", ". Ids that are no longer in subcategoriesById add nothing.
     */
    public String getTabText(String fragmentTag) {
        String tabString = AppManager.getDependencyProvider().provideClientDictionary().getString(StringResources.filter_bar_title);

        if (!hasFilterSettings(fragmentTag)) {
            return tabString;
        }

        StringBuilder tabBuilder = MessageBuilder.newBuilder(tabString);
        List<String> filterValues = new ArrayList<String>();

        // This local shadows the static field, so the loop below names FilterManager.categories
        // explicitly.
        List<FilterCategory> categories = getCategoriesFor(fragmentTag);
        Map<FilterCategory.Type, HashSet<String>> filterMap = getSelectedFiltersCopy().getSelectedFilterMap();

        // Walks every loaded category in metadata order and keeps only those active for this
        // fragment. Names therefore appear in metadata order, not in getCategoriesFor order.
        for (FilterCategory category : FilterManager.categories) {
            Set<String> subcategories = filterMap.get(category.getType());
            if (categories.contains(category) && subcategories != null) {
                for (String subcategoryId : subcategories) {
                    FilterSubcategory subcategoryFilter = subcategoriesById.get(subcategoryId);
                    if (subcategoryFilter != null) {
                        filterValues.add(subcategoryFilter.getDisplayName());
                    }
                }
            }
        }

        if (!filterValues.isEmpty()) {
            tabBuilder.append(" - ");
            tabBuilder.append(StringUtils.listToString(filterValues, ", "));
        }

        return tabBuilder.toString();
    }

    /**
     * Keys are subcategory ids. subcategoriesById must already be built, or this dereferences
     * null.
     */
    public FilterSubcategory getSubcategoryFilter(String categoryId) {
        return subcategoriesById.get(categoryId);
    }

    /**
     * Clears the field right away instead of waiting for the dismiss listener, so a new dialog can
     * open immediately.
     */
    public void closeCurrentDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Saving the emptied copy broadcasts a change only if something was selected before. The log
     * step then returns early, because the cleared selection has no filters.
     */
    public void clearFilterSettings(String fragmentTag) {
        FilterSelection filterSelection = getSelectedFiltersCopy();
        filterSelection.clearAll();

        saveAndLogFilterSettings(fragmentTag, filterSelection);
    }

    /**
     * The target list only grows when categoriesByType holds an entry for the type.
     */
    public static void addCategory(List<FilterCategory> categories, FilterCategory.Type category) {
        if (categoriesByType.get(category) != null) {
            categories.add(categoriesByType.get(category));
        }
    }

    /**
     * Resets categories to null and starts a fresh genre map. Gson returns null for a null config
     * string, and buildFilterLookups then stops early without touching the previous type and id
     * maps.
     */
    private void loadFilterMetadata() {
        categories = null;
        genreLookup = new HashMap<String, String>();

        String metadataString = ProviderFacade.getClientConfig().getString("filter_metadata");

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // FilterCategory objects and not untyped maps.
        Type type = new TypeToken<ArrayList<FilterCategory>>() {
        }.getType();
        categories = new GsonBuilder().create().fromJson(metadataString, type);
    }

    /**
     * selectedFilters must be non-null; restoreSelectedFilters assigns it before calling this.
     * Phones end up with an empty selection. Tablets also get the DRM tablet subcategory, but only
     * when the lookups contain it.
     */
    public static void applyDefaultFilters() {
        selectedFilters.clearAll();

        if (AppManager.isTablet()) {
            // On tablets, select the DRM tablet filter by default.
            FilterSubcategory hdFilter = subcategoriesById == null ? null : subcategoriesById.get(FilterType.DRM_TABLET.getValue());
            if (hdFilter != null) {
                selectedFilters.selectFilterSubcategory(hdFilter);
            }
        }
    }

    /**
     * Only types listed in filterTypes that have a non-empty selection and a known category add a
     * query. Content categories send offer ids; other categories send the joined search values of
     * their subcategories. Example: a TV genre selection whose search values are drama and comedy
     * adds the category search key with "drama,comedy", in set iteration order. If no ids resolve,
     * the query is added with an empty value.
     */
    public static void applySelectedFilters(SearchRequest request, List<FilterCategory.Type> filterTypes) {
        if (selectedFilters == null || !selectedFilters.hasSelectedFilters()) {
            return;
        }

        StringBuilder urlVal = new StringBuilder();
        Map<FilterCategory.Type, HashSet<String>> filterSelections = selectedFilters.getSelectedFilterMap();
        for (FilterCategory.Type type : filterTypes) {
            Set<String> subcategories = filterSelections.get(type);
            if (subcategories == null || subcategories.isEmpty()) {
                continue;
            }

            FilterCategory category = categoriesByType.get(type);
            if (category != null) {
                // The buffer is reused across types, so it is emptied first; otherwise values from
                // an earlier category would leak into this one.
                urlVal.setLength(0);

                if (FilterCategory.Type.FILTER_CAT_CONTENT != type) {
                    for (String subcategoryId : subcategories) {
                        FilterSubcategory subcategoryFilter = subcategoriesById.get(subcategoryId);
                        if (subcategoryFilter != null) {
                            if (urlVal.length() > 0) {
                                urlVal.append(',');
                            }
                            urlVal.append(subcategoryFilter.getSearchValue());
                        }
                    }
                }

                if (type == FilterCategory.Type.FILTER_CAT_CONTENT) {
                    // Content subcategories stand for offer groups, so their ids become offer ids
                    // instead of search values.
                    request.addQuery(category.getSearchKey(), joinCsv(offerIdsForFilters(subcategories)));
                } else {
                    request.addQuery(category.getSearchKey(), urlVal.toString());
                }
            }
        }
    }

    /**
     * Matches ids case-insensitively against the free, my-packs and premium types. Any other id,
     * such as the ALL entry, adds nothing. Duplicate offer ids between groups are not removed.
     */
    public static List<String> offerIdsForFilters(Set<String> subcategoryIds) {
        List<String> offerIds = new ArrayList<String>();

        for (String subcategoryId : subcategoryIds) {
            if (subcategoryId.equalsIgnoreCase(FilterType.FREE.getValue())) {
                offerIds.addAll(OfferHelper.getFreeOfferIds());
            } else if (subcategoryId.equalsIgnoreCase(FilterType.MY_PACKS.getValue())) {
                offerIds.addAll(OfferHelper.getSubscribedOfferIds());
            } else if (subcategoryId.equalsIgnoreCase(FilterType.PREMIUM.getValue())) {
                offerIds.addAll(OfferHelper.getPremiumOfferIds());
            }
        }

        return offerIds;
    }

    /**
     * Null or empty input gives an empty string. Example: [a, b, c] gives "a,b,c", with no
     * trailing comma.
     */
    public static String joinCsv(List<String> offerIds) {
        if (offerIds == null || offerIds.isEmpty()) {
            return "";
        }

        StringBuilder joined = new StringBuilder();
        for (String offerId : offerIds) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(offerId);
        }

        return joined.toString();
    }

    /**
     * Always replaces the stored selection with a new object. Saved ids that no longer resolve,
     * for example after their subcategory was removed from the metadata, are dropped silently.
     */
    public static void restoreSelectedFilters() {
        selectedFilters = new FilterSelection(new HashMap<>());

        // Only a null result leads to the defaults. Any non-null saved set is kept as restored,
        // even when none of its ids resolve.
        Set<String> selectedSubcategoryIds = SharedPrefsManager.getInstance().getStringSet("universal_filter_settings", null);
        if (selectedSubcategoryIds != null) {
            for (String subcategoryId : selectedSubcategoryIds) {
                FilterSubcategory subcategory = subcategoriesById == null ? null : subcategoriesById.get(subcategoryId);
                if (subcategory != null) {
                    selectedFilters.selectFilterSubcategory(subcategory);
                }
            }
        } else {
            // Nothing selected in prefs so select the default filters.
            applyDefaultFilters();
        }
    }

    /**
     * The equality check must run before the assignment below. After it, the stored selection and
     * the argument are the same object, and no change would ever be detected.
     */
    private void saveFilterSelection(FilterSelection filterSelection) {
        // Check if the filter selection has changed and notify listeners.
        if (!FilterManager.selectedFilters.equals(filterSelection)) {
            Intent intent = new Intent(UNIVERSAL_FILTER_CHANGED);
            LocalBroadcastManager.getInstance(AppManager.getContext()).sendBroadcast(intent);
        }

        FilterManager.selectedFilters = filterSelection;
        // Persists only the flattened subcategory ids; restoreSelectedFilters rebuilds the
        // selection from them at the next start.
        SharedPrefsManager.getInstance().setStringSet("universal_filter_settings", filterSelection.toFlattenedFilterSet());
    }

    /**
     * Does nothing when the selection is empty. Otherwise it builds a string of the form
     * type:<content type>|<name>:<values>|… and sends it both to the analytics tracker and as a
     * content-filter-set event.
     */
    private void logFilterSettings(String fragmentTag, FilterSelection filterSelection) {
        boolean hasSelectedFilters = filterSelection != null && filterSelection.hasSelectedFilters();
        if (!hasSelectedFilters) {
            return;
        }

        String contentType = getContentType(fragmentTag);

        StringBuilder filterSettings = new StringBuilder("type");
        // For a fragment without a content type, appending the null reference writes the text
        // null.
        filterSettings.append(':').append(contentType).append('|');

        // Reads the static selection, not the argument; saveAndLogFilterSettings makes the two the
        // same by saving first.
        Map<FilterCategory.Type, HashSet<String>> filterMap = selectedFilters.getSelectedFilterMap();
        List<FilterCategory.Type> filterTypes = getCategoryTypes(fragmentTag);

        StringBuilder filterBuilder = new StringBuilder();
        // idx counts only the categories actually written. It is compared with the size of the
        // whole selection map to decide whether a separator follows.
        int idx = 1;
        for (FilterCategory.Type type : filterTypes) {
            Set<String> subcategories = filterMap.get(type);
            if (subcategories == null || subcategories.isEmpty()) {
                continue;
            }

            filterBuilder.append(getFilterTypeName(type));
            filterBuilder.append(':');

            StringBuilder filterValues = new StringBuilder();
            filterValues.setLength(0);
            for (String subcategoryId : subcategories) {
                FilterSubcategory subcategoryFilter = subcategoriesById.get(subcategoryId);
                if (subcategoryFilter != null) {
                    if (filterValues.length() > 0) {
                        filterValues.append(',');
                    }

                                                                 // Reporting searchValue for
                    if (type == FilterCategory.Type.FILTER_CAT_PARENTAL) { // parental guidance
                        filterValues.append(subcategoryFilter.getSearchValue());
                    } else { // Other categories report displayName.
                        filterValues.append(subcategoryFilter.getDisplayName());
                    }
                }
            }

            filterBuilder.append(filterValues.toString());

            // Example: a map with two types, both active and both non-empty. The first gets a
            // trailing '|' because 1 < 2, and the second gets none, giving
            // type:Movies|screen-rights:HD|category:Drama.
            if (idx < filterMap.size()) {
                filterBuilder.append('|');
            }
            idx++;
        }

        filterSettings.append(filterBuilder.toString());
        AppLogger.getLog().d(TAG, "FilterManager, logFilterSettings: {}", filterSettings.toString());

        if (filterSettings.length() > 0) {
            // The analytics tracker is filled with the filter string first, and then the filter
            // info is logged from it.
            AnalyticsTracker.fillNavigationInfo("", filterSettings.toString(),
                    null, "", "", "", "");
            AnalyticsTracker.logFilterInfo();

            // Log the content-filter-set event.
            AppLogger.getLog().getNavigationInfo().resetNavigationInfo();
            // The shared navigation info is reset just before, so the event built next carries
            // this filter string with no older fields.
            AppLogger.getLog().getNavigationInfo().Filters = filterSettings.toString();
            AppLogger.getLog().handleEvent(new ContentFilterSetEvent());
        }
    }

    /**
     * Returns null for the music genre type and for any type not listed here, so such entries are
     * logged with a null name.
     */
    private String getFilterTypeName(FilterCategory.Type type) {
        String filterType = null;

        switch (type) {
            case FILTER_CAT_CONTENT:
                filterType = "content-availability";
                break;
            case FILTER_CAT_AVAILABLE_ON:
                filterType = "screen-rights";
                break;
            case FILTER_CAT_PARENTAL:
                filterType = "parental-guidance";
                break;
            case FILTER_CAT_TV_GENRE:
                filterType = "category";
                break;
            default:
                break;
        }

        return filterType;
    }

    /**
     * Keeps the order of getCategoriesFor, so log entries follow the same category order as the
     * dialog.
     */
    private List<FilterCategory.Type> getCategoryTypes(String fragmentTag) {
        List<FilterCategory> categories = getCategoriesFor(fragmentTag);

        List<FilterCategory.Type> categoryTypes = new ArrayList<FilterCategory.Type>();
        for (FilterCategory category : categories) {
            categoryTypes.add(category.getType());
        }

        return categoryTypes;
    }

    /**
     * For each loaded category, sets its type from its id and localises it and its subcategories.
     * It removes anything the dictionary cannot name and fills the type, id and genre lookups.
     * Removal goes through the iterators, so the lists can shrink while they are being walked.
     */
    private void buildFilterLookups() {
        if (categories == null) {
            // No category metadata was loaded.
            return;
        }

        categoriesByType = new HashMap<FilterCategory.Type, FilterCategory>();
        subcategoriesById = new HashMap<String, FilterSubcategory>();
        ClientDictionary clientDictionary = AppManager.getDependencyProvider().provideClientDictionary();

        Iterator<FilterCategory> it = categories.iterator();
        while (it.hasNext()) {
            FilterCategory category = it.next();

            try {
                // Example: an id filter_cat_tv_genre upper-cases to the enum constant name. An id
                // with no matching constant throws IllegalArgumentException, and the catch below
                // removes the category.
                category.setType(FilterCategory.Type.valueOf(category.getId().toUpperCase()));
                // A category stays only if the dictionary has a non-empty name for its id.
                String categoryName = clientDictionary.getString(category.getId());
                if (StringUtils.isEmpty(categoryName)) {
                    // Remove unsupported category.
                    it.remove();
                    continue;
                }
                category.setDisplayName(categoryName);
                categoriesByType.put(category.getType(), category);

                // Add the default "ALL" filter
                FilterSubcategory allFilter = new FilterSubcategory(FilterType.ALL.getValue(), clientDictionary.getString(StringResources.category_filter_all_text));
                allFilter.setCategory(category);
                // The ALL entry goes first and then passes through the same loop. Its display name
                // is replaced by the dictionary entry for its id, and it is removed if that entry
                // is empty.
                category.subcategories.add(0, allFilter);
                Iterator<FilterSubcategory> subIt = category.subcategories.iterator();
                while (subIt.hasNext()) {
                    FilterSubcategory subcategory = subIt.next();
                    String subcategoryName = clientDictionary.getString(subcategory.getId());
                    if (StringUtils.isEmpty(subcategoryName)) {
                        // Remove unsupported subcategory.
                        subIt.remove();
                        continue;
                    }
                    subcategory.setDisplayName(subcategoryName);
                    subcategory.setCategory(category);
                    // Every category's ALL entry shares one id, so the ALL entry of the last
                    // category processed is the one left in this map.
                    subcategoriesById.put(subcategory.getId(), subcategory);

                    if (!FilterType.ALL.getValue().equals(subcategory.getId())) {
                        if (FilterCategory.Type.FILTER_CAT_TV_GENRE == category.getType() || FilterCategory.Type.FILTER_CAT_MUSIC_GENRE == category.getType()) {
                            // Each comma-separated search value maps to the display name. Example:
                            // search value drama,thriller with name Drama gives drama→Drama and
                            // thriller→Drama, plus Drama→Drama from the line below.
                            List<String> genres = StringUtils.csvToList(subcategory.getSearchValue());
                            for (String genre : genres) {
                                genreLookup.put(genre, subcategoryName);
                            }
                            // The genre display name also maps to itself.
                            genreLookup.put(subcategoryName, subcategoryName);
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                // Only the failing category is removed; the loop continues with the next one.
                AppLogger.getLog().d(TAG, "Unsupported filter category: {}", category.getId());
                // Remove unsupported category.
                it.remove();
            }
        }

        AppLogger.getLog().d(TAG, "Supported genres: {}", genreLookup.keySet().toString());
    }

    /**
     * Keeps the config order, unlike the sorted variant below.
     */
    public static String getChildProtectionRatings() {
        return StringUtils.listToCSV(getChildProtectionRatingsList());
    }

    public static String getSortedChildProtectionRatingsCsv() {
        return StringUtils.listToSortedCSV(getChildProtectionRatingsList());
    }

    /**
     * Copies the config array into strings. On a JSONException the error is logged, and the
     * entries read before the failure are returned.
     */
    public static List<String> getChildProtectionRatingsList() {
        JSONArray childProtectionRatingJsonArray = ProviderFacade.getClientConfig().getJSONArray("filter_by_child_protection_rating_list");
        List<String> childProtectionRatings = new ArrayList<String>();
        try {
            for (int index = 0; index < childProtectionRatingJsonArray.length(); index++) {
                childProtectionRatings.add(childProtectionRatingJsonArray.getString(index));
            }
        } catch (JSONException ex) {
            AppLogger.getLog().e(TAG, "Exception while loading child protection ratings: {}", ex);
        }
        return childProtectionRatings;
    }

    /**
     * Same copy-and-log pattern as the child-protection list. Partial results survive a parse
     * error.
     */
    public static List<String> getKidsRatingsList() {
        JSONArray kidsFamilyRatingsList = ProviderFacade.getClientConfig().getJSONArray("kids_and_family_ratings_list");
        List<String> kidsRatings = new ArrayList<String>();
        try {
            for (int index = 0; index < kidsFamilyRatingsList.length(); index++) {
                kidsRatings.add(kidsFamilyRatingsList.getString(index));
            }
        } catch (JSONException ex) {
            AppLogger.getLog().e(TAG, "Exception while loading kids ratings : {}", ex);
        }

        return kidsRatings;
    }

    public static String getKidsRatingsCsv() {
        return StringUtils.listToSortedCSV(getKidsRatingsList());
    }

    /**
     * Despite the variable names, this reads the adult ratings list key; getBlockedAdultGenresCsv
     * sorts it.
     */
    public static List<String> getAdultRatingsList() {
        JSONArray adultGenres = ProviderFacade.getClientConfig().getJSONArray("filter_adult_ratings_list");
        List<String> adultGenreList = new ArrayList<String>();
        try {
            for (int index = 0; index < adultGenres.length(); index++) {
                adultGenreList.add(adultGenres.getString(index));
            }
        } catch (JSONException ex) {
            AppLogger.getLog().e(TAG, "Exception while loading adult genres: {}", ex);
        }
        return adultGenreList;
    }

    public static String getBlockedAdultGenresCsv() {
        return StringUtils.listToSortedCSV(getAdultRatingsList());
    }

    /**
     * Adds the timezone offset only when the app reports that the parameter is supported.
     */
    public static void applyTimezoneIfSupported(SearchRequest searchRequest) {
        if (AppUtils.isTimezoneParameterSupported()) {
            searchRequest.addQuery("timezone", TimeUtils.getCurrentTimeZoneOffsetFromGMT());
        }
    }

    /**
     * Uses the unsorted rating order. The query is skipped when the flag is off or when isValid
     * rejects the CSV.
     */
    public static void applyChildProtectionIfNeeded(SearchRequest searchRequest) {
        if (ProviderFacade.getClientConfig().getBoolean("filter_by_child_protection_rating")) {
            String ratings = getChildProtectionRatings();
            if (StringUtils.isValid(ratings)) {
                searchRequest.addQuery("child_protection_rating", ratings);
            }
        }
    }

    /**
     * Null when the exclude-genre flag is off or when isValid rejects the sorted list; otherwise
     * the sorted CSV.
     */
    @Nullable
    public static String getSortedBlockedAdultGenresIfEnabled() {
        if (ProviderFacade.getClientConfig().getBoolean("enable_exclude_genre")) {
            String csvRatings = FilterManager.getBlockedAdultGenresCsv();
            if (StringUtils.isValid(csvRatings)) {
                return csvRatings;
            }
        }
        return null;
    }

    /**
     * Same rules as the unsorted variant below, but it returns the ratings sorted.
     */
    @Nullable
    public static String getSortedChildProtectionRatingsIfEnabled() {
        if (ProviderFacade.getClientConfig().getBoolean("filter_by_child_protection_rating")) {
            String csvRatings = FilterManager.getSortedChildProtectionRatingsCsv();
            if (StringUtils.isValid(csvRatings)) {
                return csvRatings;
            }
        }
        return null;
    }

    @Nullable
    public static String getChildProtectionRatingsIfEnabled() {
        if (ProviderFacade.getClientConfig().getBoolean("filter_by_child_protection_rating")) {
            String csvRatings = FilterManager.getChildProtectionRatings();
            if (StringUtils.isValid(csvRatings)) {
                return csvRatings;
            }
        }
        return null;
    }

    /**
     * Has no config flag check: null only when the sorted kids list fails isValid.
     */
    @Nullable
    public static String getSortedKidsRatingsList() {
        String csvRatings = FilterManager.getKidsRatingsCsv();
        if (StringUtils.isValid(csvRatings)) {
            return csvRatings;
        }
        return null;
    }

    /**
     * Returns the purchased or trial offer ids as CSV only when unsubscribed content is hidden and
     * hasFirstItem accepts the list. Otherwise it returns null, meaning no subscription filter
     * applies.
     */
    @Nullable
    public static String getOfferIdIfSubscriptionFilterRequired() {
        if (!AppUtils.showUnSubscribedContent()) {
            List<String> offers = OfferHelper.getPurchasedOrInTrialOfferIds();
            if (StringUtils.hasFirstItem(offers))
                return StringUtils.listToCSV(offers);
        }
        return null;
    }
}
