package epg.catchup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;

import app.content.catalog.PositionChangeListener;
import app.epg.ChannelItem;

/**
 * Creates channel item used to populate grid presenter with data.
 */

public class CatchupChannelItem extends ListRow {

    /**
     * The channel in this row.
     */
    public final ChannelItem channel;

    /**
     * The loader that will provide program data for this channel.
     */
    public final CatchupRowLoader row;

    /**
     * Whether this row is selected.
     */
    public boolean selected;

    /**
     * Public constructor.
     *
     * @param channel       of rows to add
     * @param channelNumber placement on grid
     * @param row           loader to use when loading more programs
     */
    public CatchupChannelItem(ChannelItem channel, int channelNumber, CatchupRowLoader row) {
        // The item shares the loader's adapter, so programs the loader adds appear in this row.
        super(row.getAdapter());
        this.channel = channel;
        this.row = row;
        this.selected = false;
        // The row id is the channelNumber argument.
        setId(channelNumber);
    }

    /**
     * Update channel focus as it pertains to the grid presenter view.
     *
     * @param selected true if channel row has focus, false otherwise.
     */
    public void setChannelSelected(boolean selected) {
        // Only stored here. The fragment sets it to true when it first selects a row.
        this.selected = selected;
    }

    /**
     * The channel for the row
     *
     * @return the channel for this row
     */
    public ChannelItem getChannel() {
        return channel;
    }

    /**
     * The loader of this row.
     *
     * @return returns the listener working on this row
     */
    public PositionChangeListener getRow() {
        // The loader is exposed as a PositionChangeListener, which the fragment uses to cancel
        // loading and report tile positions.
        return row;
    }

    /**
     * The adapter of <code>ContentData</code> elements of this row.
     *
     * @return the adapter
     */
    public ArrayObjectAdapter getRowAdapter() {
        return row.getAdapter();
    }

    /**
     * Method to return whether the channel is selected for display.
     *
     * @return boolean - channel is set to be displayed or not.
     */
    public boolean isChannelSelected() {
        return selected;
    }
}
