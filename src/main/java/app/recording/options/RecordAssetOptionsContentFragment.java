/*
 * Supplies the list shown inside the record-options overlay. onCreate builds one
 * RecordingActionPresenterView from the fragment interface and action listener, and
 * createPresenterSelector hands that same instance to a row presenter for each of the two program
 * item classes. The data source wraps the content data held by the base class, and its loadData()
 * feeds the rows. Each row presenter keeps the recordingActions reference it was given, so the
 * selector has to be created after onCreate or row clicks do nothing.
 */
package app.recording.options;

import android.os.Bundle;

import com.symerex.client.connect.core.datasources.ContentData;

import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.PresenterSelector;

import app.content.model.RecordableAssetSource;
import app.content.model.SharedRefAssetsLoader;
import app.tv.presenters.BasicLiveProgramItem;
import app.tv.presenters.LiveProgramItem;
import app.vod.details.BaseAssetsFragment;

import rx.Observable;

public class RecordAssetOptionsContentFragment extends BaseAssetsFragment {

    public RecordingActionPresenterView recordingActions;

    @Override
    public PresenterSelector createPresenterSelector() {
        ClassPresenterSelector presenters = new ClassPresenterSelector();
        RowPresenter presenter = new RecordAssetOptionsRowPresenter(fragmentInterface, recordingActions);
        presenter.setHeaderPresenter(createHeaderPresenter());
        presenters.addClassPresenter(LiveProgramItem.class, presenter);
        presenters.addClassPresenter(BasicLiveProgramItem.class, new RecordAssetOptionsRowPresenter(fragmentInterface, recordingActions));
        return presenters;
    }

    @Override
    public SharedRefAssetsLoader createDataSource() {
        return new RecordableAssetSource(contentData);
    }

    @Override
    public Observable<ContentData> createContentObservable() {
        return dataSource.loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordingActions = new RecordingActionPresenterView(getContext(), fragmentInterface,
                actionListener);
        recordingActions.setRecordingActionMode(6);
    }
}
