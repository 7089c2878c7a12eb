/*
 * Leanback row without a header that wraps one content item and records, once at construction,
 * whether that item represented a live program.
 */
package app.tv.presenters;

import com.symerex.client.connect.core.datasources.ContentData;

import androidx.leanback.widget.Row;

public class BasicLiveProgramItem extends Row {
    public ContentData itemData;
    public boolean liveProgram;

    public BasicLiveProgramItem(ContentData contentData) {
        this.itemData = contentData;
        // Snapshot taken once; a null contentData throws NullPointerException here.
        this.liveProgram = contentData.representsLiveProgram();
    }

    public ContentData getItemData() {
        return this.itemData;
    }

    /**
     * Returns the constructor's snapshot, even if representsLiveProgram would now answer
     * differently.
     */
    public boolean wasLiveProgram() {
        return this.liveProgram;
    }
}
