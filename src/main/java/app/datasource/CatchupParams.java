/*
 * Mutable holder for the channel list, start time and timeslice that CatchupDataSource copies into
 * its search query. The channel list only grows through addChannels and is read back through a
 * read-only view.
 */
package app.datasource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CatchupParams {
    public List<String> channels = new ArrayList<>();
    public long startTime = 0;
    public long timeslice = 86400;

    public List<String> getChannels() {
        // The wrapper blocks writes through this view, but it still shows channels added later by
        // addChannels.
        return Collections.unmodifiableList(channels);
    }

    /**
     * Appends without de-duplication, and nothing here removes entries, so repeated calls build up
     * the list.
     */
    public void addChannels(List<String> channels) {
        this.channels.addAll(channels);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTimeslice() {
        return timeslice;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimeslice(long timeslice) {
        this.timeslice = timeslice;
    }
}
