/*
 * Leanback browse fragment that lists playback options. Its data comes from the start-over option
 * model when one was supplied, and otherwise from the fragment's content data wrapped in a
 * SharedContentSource. Every row is drawn by a PlaybackOptionsPresenter. Both the presenter
 * selector and the data source read the option at the moment they are created, so
 * enablePlaybackOptionsForStartOver must be called before either.
 */
package app.tv.playback;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.models.StartOverPlaybackOptionModel;

import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.RowPresenter;

import app.content.model.SharedContentSource;
import app.content.model.SharedRefAssetsLoader;
import app.tv.presenters.BasicLiveProgramItem;
import app.tv.presenters.LiveProgramItem;
import app.vod.details.BaseAssetsFragment;

import rx.Observable;

public class PlaybackOptionsBrowseFragment extends BaseAssetsFragment {
    public StartOverPlaybackOptionModel startOverOption;

    // -------------------------
    // BROWSE CREATION METHODS
    // -------------------------

    private boolean hasStartOverOption() {
        return (startOverOption != null);
    }

    @Override
    public PresenterSelector createPresenterSelector() {
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();

        // Rows of LiveProgramItem get a header presenter; BasicLiveProgramItem rows use a separate
        // presenter without one.
        RowPresenter catalogItemPresenter = new PlaybackOptionsPresenter(fragmentInterface, actionListener, hasStartOverOption());
        catalogItemPresenter.setHeaderPresenter(createHeaderPresenter());
        presenterSelector.addClassPresenter(LiveProgramItem.class, catalogItemPresenter);
        presenterSelector.addClassPresenter(BasicLiveProgramItem.class, new PlaybackOptionsPresenter(fragmentInterface, actionListener, hasStartOverOption()));

        return presenterSelector;
    }

    @Override
    public SharedRefAssetsLoader createDataSource() {
        // The start-over model is itself the loader, so a non-null option replaces the
        // content-data source entirely.
        return hasStartOverOption() ? startOverOption : new SharedContentSource(contentData);
    }

    public void enablePlaybackOptionsForStartOver(StartOverPlaybackOptionModel option) {
        startOverOption = option;
    }

    @Override
    public Observable<ContentData> createContentObservable() {
        return dataSource.loadData();
    }
}
