/*
 * Leanback row with a header that wraps one content item and records, once at construction,
 * whether that item represented a live program.
 */
package app.tv.presenters;

import com.symerex.client.connect.core.datasources.ContentData;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Row;

public class LiveProgramItem extends Row {
    public ContentData itemData;
    public boolean liveProgram;

    public LiveProgramItem(ContentData contentData, HeaderItem headerItem) {
        super(headerItem);
        this.itemData = contentData;
        // Snapshot taken once. wasLiveProgram returns it even if the item's live status later
        // changes, and a null contentData throws NullPointerException here.
        this.liveProgram = contentData.representsLiveProgram();
    }

    public ContentData getItemData() {
        return this.itemData;
    }

    public boolean wasLiveProgram() {
        return this.liveProgram;
    }
}
