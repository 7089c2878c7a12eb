/*
 * Connects inline preview slots to leanback row presenters. The constructor registers one
 * presenter each for EpisodeInfo, MovieInfo and SeriesDetails items, and all three share one
 * action listener that sends Play to startPlayback, More Info to onInfoSelected and Record to
 * onOverflowSelected. injectView picks a presenter by the item's class, builds and binds a view
 * holder inside the destination view, and records both the destination and its row view holder.
 * destroyInjectedView unbinds that recorded holder only when asked to destroy the same
 * destination, so a matching injectView must come first. Subclasses override the two empty
 * callbacks and may replace startPlayback.
 */
package app.preview;

import android.app.Activity;
import android.view.ViewGroup;

import com.symerex.client.connect.core.datasources.ContentData;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.RowPresenter;

import app.inline.InjectedView;
import app.inline.InlineViewHost;
import app.inline.PlaybackItem;
import app.content.model.EpisodeInfo;
import app.content.model.MovieInfo;
import app.content.model.SeriesDetails;
import app.recording.options.RecordingPresenterFactory;
import app.playback.PlaybackScreen;
import app.tv.playback.flow.PlaybackFlowController;
import app.tv.details.info.ActionListener;
import app.tv.details.info.EpisodesPresenter;
import app.tv.details.info.MovieInfoRowPresenter;
import app.tv.details.info.SeriesInfoRowPresenter;
import app.menu.UIFragmentInterface;
import app.logging.AppLogger;

/**
 * An InlineViewHost implementation which provides functionality for most inline item UI actions,
 * such as Play or More Info.
 */
public class InlineModuleInjector implements InlineViewHost {
    public static final String TAG = "o";

    public final UIFragmentInterface host;
    public final PlaybackScreen playbackScreen;
    /**
     * Destination of the last successful injectView, or null; it is set and cleared together with
     * rowHolder.
     */
    public InjectedView injectedView;
    public RowPresenter.ViewHolder rowHolder;
    /**
     * Chooses a presenter by the runtime class of the bound item, then its superclasses; it gives
     * null when no registered class matches.
     */
    public final PresenterSelector presenters;

    public InlineModuleInjector(final UIFragmentInterface host, final PlaybackScreen playbackScreen) {
        this.host = host;
        this.playbackScreen = playbackScreen;
        Activity activity = host.getActivity();
        RecordingPresenterFactory presenterFactory =
                new RecordingPresenterFactory(host, playbackScreen);
        // Action ids other than Play, More Info and Record are ignored.
        ActionListener actionListener = (action, content) -> {
            if (action.getId() == ActionListener.ACTION_PLAY) {
                startPlayback(content);
            } else if (action.getId() == ActionListener.ACTION_MORE_INFO) {
                onInfoSelected(content);
            } else if (action.getId() == ActionListener.ACTION_RECORD) {
                onOverflowSelected();
            }
        };
        EpisodesPresenter episodesPresenter =
                new EpisodesPresenter(activity, presenterFactory, actionListener, true);
        MovieInfoRowPresenter movieInfoPresenter =
                new MovieInfoRowPresenter(activity, presenterFactory, actionListener, true);
        SeriesInfoRowPresenter seriesInfoPresenter =
                new SeriesInfoRowPresenter(activity, presenterFactory, actionListener, true);

        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(EpisodeInfo.class, episodesPresenter);
        presenterSelector.addClassPresenter(MovieInfo.class, movieInfoPresenter);
        presenterSelector.addClassPresenter(SeriesDetails.class, seriesInfoPresenter);
        presenters = presenterSelector;
    }

    /**
     * Called for the Record action; it does nothing unless overridden.
     */
    public void onOverflowSelected() {
        // Implementations should handle this
    }

    public void onInfoSelected(ContentData item) {
        // Implementations should handle this
    }

    /**
     * Starts the shared playback flow; the final flag is whether the content represents a live
     * program.
     */
    public void startPlayback(ContentData content) {
        PlaybackFlowController.startPlaybackFlow(content, host, playbackScreen,
                content.representsLiveProgram());
    }

    @Override
    public void destroyInjectedView(final InjectedView injectedView) {
        // Only the destination recorded by the last injectView has a bound holder to release; for
        // any other destination the recorded row state is left untouched.
        if (injectedView.equals(this.injectedView)) {
            Object rowObject = rowHolder.getRowObject();
            Presenter presenter = presenters.getPresenter(rowObject);
            if (presenter != null) {
                presenter.onUnbindViewHolder(rowHolder);
            }

            rowHolder = null;
            this.injectedView = null;
        }

        // The destination passed in is torn down whether or not it matched.
        injectedView.destroyInjectedView();
    }

    @Override
    public void injectView(final InjectedView destination,
            @NonNull final PlaybackItem playbackItem) {

        ContentData content = playbackItem.getContent();
        // The presenter is chosen from the item itself, not its content, so the item's class
        // decides which row layout is used.
        RowPresenter presenter = (RowPresenter) presenters.getPresenter(playbackItem);

        // Unknown item types are logged and skipped, and any earlier injected view and row holder
        // stay recorded.
        if (presenter == null) {
            AppLogger.getLog().w(TAG, "No Inline Module Presenter created for: " + content);
            return;
        }

        // noinspection ConstantConditions
        Presenter.ViewHolder viewHolder = presenter.onCreateViewHolder((ViewGroup) destination.getView());
        // The holder is created with the destination's view as parent, bound to the item, and only
        // then handed to the destination.
        presenter.onBindViewHolder(viewHolder, playbackItem);
        destination.injectView(viewHolder.view);

        // Kept so destroyInjectedView can later find the presenter from the holder's row object
        // and unbind it.
        rowHolder = presenter.getRowViewHolder(viewHolder);
        injectedView = destination;
    }
}
