package app.recents;

import com.symerex.client.rest.data.RecentsListItem;

// Wraps a RecentsListItem and tracks whether the server has confirmed it.
public class RecentsEntry {

    public RecentsListItem data;
    /**
     * Starts false, and only onServerConfirmed sets it. Nothing shown resets it.
     */
    public boolean serverConfirmed = false;

    public RecentsEntry(RecentsListItem data) {
        this.data = data;
    }

    public void onServerConfirmed() {
        serverConfirmed = true;
    }

    public boolean isServerConfirmed() {
        return serverConfirmed;
    }

    public RecentsListItem getData() {
        return data;
    }
}
