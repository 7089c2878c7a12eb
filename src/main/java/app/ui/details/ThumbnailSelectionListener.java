package app.ui.details;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.List;

/**
 * Listens for the selection of a thumbnail.
 */
public interface ThumbnailSelectionListener {

    /**
     * Receives the chosen item together with the list it was chosen from.
     */
    void onThumbnailSelected(ContentData selected, List<ContentData> data);
}
