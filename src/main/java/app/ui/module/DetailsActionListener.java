package app.ui.module;

/**
 * Callbacks from an info module to the page in which it's displayed.
 */
public interface DetailsActionListener {
    /**
     * The codes are consecutive, 1 to 5. Appending after ACTION_PLAYBACK_CLICKED keeps the
     * existing values unchanged.
     */
    int ACTION_SHOW_SERIES_INFO = 1;
    int ACTION_EPISODE_ITEM_CLICKED = ACTION_SHOW_SERIES_INFO + 1;
    int ACTION_SEASON_ITEM_CLICKED = ACTION_EPISODE_ITEM_CLICKED + 1;
    int ACTION_SEE_MORE_CONTENT = ACTION_SEASON_ITEM_CLICKED + 1;
    int ACTION_PLAYBACK_CLICKED = ACTION_SEE_MORE_CONTENT + 1;

    void onItemClicked(int clickType, Object clickData);

    void onInfoModuleViewsReady();
}
