package app.preview.presenter;

import androidx.leanback.widget.Presenter;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.tv.presenters.DraweeCardView;

import app.recording.options.RecordingPresenterFactory;
import app.tv.presenters.CardViewBuilder;
import app.tv.presenters.ContentCardAdapter;

/**
 * Program tiles of a named list: content cards of one image size whose badges can be refreshed
 * from outside, and which take the remote's record key once a recording action is enabled.
 */
public class TilePresenter extends ContentCardAdapter {

    /** The list the tiles belong to, e.g. "categoryFilter". */
    public final String listName;

    /** Landscape program tiles (image size mode 1). */
    public TilePresenter(String listName) {
        this(listName, MODE_LANDSCAPE);
    }

    public TilePresenter(String listName, int imageSizeMode) {
        super(new CardViewBuilder(imageSizeMode));
        this.listName = listName;
    }

    /** Lets the record key on a tile record its program through the factory. */
    public void enableRecordingAction(RecordingPresenterFactory recordingPresenterFactory) {
        remoteRecordBinder = recordingPresenterFactory;
    }

    /** Rebinds the badges of the tile in the holder; does nothing without one. */
    public void bindBadges(ContentData item, Presenter.ViewHolder viewHolder) {
        if (viewHolder != null && item != null) {
            bindBadges(item, (DraweeCardView) viewHolder.view);
        }
    }
}
