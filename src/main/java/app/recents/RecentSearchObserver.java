package app.recents;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Receives the recent searches of the active profile, newest first, whenever they change.
 */
public interface RecentSearchObserver {

    /**
     * The list was reset (cleared).
     */
    void setItems(@NonNull List<String> items);

    /**
     * A search was stored and the list changed.
     */
    void updateItems(@NonNull List<String> items);
}
