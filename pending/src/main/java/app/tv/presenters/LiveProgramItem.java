package app.tv.presenters;

import com.symerex.client.connect.core.datasources.ContentData;

import d.r.j.o0;
import d.r.j.z1;

/**
 * The live flag is captured once at construction, so wasLiveProgram reports the state at that
 * time, not now.
 */
public class LiveProgramItem extends z1 {
    public ContentData itemData;
    public boolean liveProgram;

    public LiveProgramItem(ContentData contentData, o0 contentPresenter) {
        super(contentPresenter);
        this.itemData = contentData;
        this.liveProgram = contentData.representsLiveProgram();
    }

    public ContentData getItemData() {
        return this.itemData;
    }

    public boolean wasLiveProgram() {
        return this.liveProgram;
    }
}
