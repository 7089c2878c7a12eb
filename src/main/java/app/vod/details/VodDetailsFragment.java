/*
 * Drives a details screen whose rows live in a GridRowFragment child, with this fragment receiving
 * every item click and selection from that child. onCreate reads the ids, type and network from
 * the arguments, then builds the action listener, the recording presenter factory and the inline
 * info module. onViewCreated installs the child with an adapter built from the subclass's
 * presenter selector. Selecting an item updates the current content and may reopen inline info;
 * clicking one opens inline info inside an inline row.
 */
package app.vod.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.Recording;

import androidx.annotation.Nullable;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.BaseOnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.ListRow;

import app.datasource.ContentDataMapper;
import app.inline.InjectedView;
import app.inline.InlinePlaybackState;
import app.inline.PlaybackItem;
import app.playback.AppResources;
import app.menu.BaseUiFragment;
import app.modules.ui.InlineInfoController;
import app.modules.ui.InlineInfoModuleFactory;
import app.tv.playback.flow.PlaybackFlowController;
import app.tv.presenters.InlineRowPresenter;
import app.tv.details.info.ActionListener;
import app.recording.options.RecordingPresenterFactory;
import app.ui.keyevent.UiHelper;

/**
 * Fragment for handling the ui and user actions with respect to
 * a specific asset details.
 */
public abstract class VodDetailsFragment extends BaseUiFragment implements
        BaseOnItemViewSelectedListener, BaseOnItemViewClickedListener {

    public static final String DETAILS_ROW_FRAGMENT_TAG = "DetailsRowFragment";
    /**
     * Built in initActionListeners; it dispatches on the numeric id of each action.
     */
    public ActionListener itemClickListener;

    public ObjectAdapter rowsAdapter;
    public GridRowFragment rowsFragment;
    public ListRow selectedRow;
    public String refId;
    public String refType;
    public String sharedId;
    public ContentData currentContent;
    public ContentData.Type contentType;
    public InlineInfoController inlineInfoModule;
    public String network;

    /**
     * Created in onCreate; it is cleaned on the back key and again in onDestroy.
     */
    public RecordingPresenterFactory playbackFlow;

    public abstract PresenterSelector createPresenterSelector();

    public abstract InlineInfoModuleFactory.InlineInfoListener createInlineInfoListener();

    /**
     * Lets a subclass choose which content the info overlay shows for the clicked data.
     */
    public abstract ContentData resolveContent(ContentData content);

    /**
     * Called from onViewCreated whenever a new rows setup is made; the result is stored in
     * rowsAdapter.
     */
    public ObjectAdapter createRowsAdapter() {
        return new androidx.leanback.widget.ArrayObjectAdapter(
                UiHelper.hideSelectionEffects(createPresenterSelector())
        );
    }

    public void initActionListeners() {
        itemClickListener = (action, data) -> {
            // 1: play, 2: show content info, 3: recording state changed
            if (action.getId() == 1L) {
                ContentData playbackData = data;
                // For recordings, the matching Recording is looked up by id and mapped to playback
                // data; when none is found, the original data is played.
                if ("recording".equalsIgnoreCase(data.getRefType())) {
                    final Recording recording = RecordingUtils.INSTANCE.getRecordingForId(data.getId());
                    if (recording != null) {
                        playbackData = ContentDataMapper.fromIndividualRecording(recording);
                    }
                }

                // The last argument is true for live programs and shared refs and false otherwise.
                // The type checks use the original data, while playbackData is what gets played.
                if (data.representsLiveProgram() || "shared_ref".equalsIgnoreCase(data.getRefType())) {
                    PlaybackFlowController.startPlaybackFlow(
                            playbackData, uiFragmentInterface, uiActionListener, true
                    );
                } else {
                    PlaybackFlowController.startPlaybackFlow(
                            playbackData,
                            uiFragmentInterface, uiActionListener, false
                    );
                }

            } else if (action.getId() == 2L) {
                final ContentInfoFragment info = new ContentInfoFragment();
                info.setContentData(resolveContent(data));
                uiFragmentInterface.pushUIFragment(info);
            } else if (action.getId() == 3L) {
                // Marks every row as changed, so each one is rebound after a recording state
                // change.
                rowsAdapter.notifyItemRangeChanged(0, rowsAdapter.size());
            }
        };
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read first, so network and the ids are set before listeners and modules
        // are built. createInlineInfoListener is called on the subclass during onCreate.
        readArguments();
        initActionListeners();

        playbackFlow = new RecordingPresenterFactory(
                uiFragmentInterface,
                uiActionListener
        );

        inlineInfoModule = InlineInfoModuleFactory.create(uiFragmentInterface, uiActionListener, createInlineInfoListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                AppResources.LayoutRes.tv_simple_details_fragment, container, false
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playbackFlow != null) {
            playbackFlow.clean();
        }
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        if (item instanceof ContentData) {
            final ContentData contentData = (ContentData) item;
            // The view stops taking clicks until onItemSelected makes it clickable again for
            // inline rows.
            itemViewHolder.view.setClickable(false);
            // selectedRow changes only for ListRow rows; other rows keep the previous value.
            if (row instanceof ListRow) {
                selectedRow = (ListRow)row;
            }
            if (rowViewHolder instanceof InlineRowPresenter.InlineViewHolder) {
                final InlineRowPresenter.InlineViewHolder inlineViewHolder = (InlineRowPresenter.InlineViewHolder)rowViewHolder;
                final InjectedView inlineContainer = inlineViewHolder.getInlineContainer();
                // Inline info opens only for inline rows; the playback state carries the network
                // read from the arguments.
                inlineInfoModule.onItemSelected(inlineContainer, contentData, itemViewHolder.view, new InlinePlaybackState(network));
            }
        }
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        // Content comes from the item when it is a ContentData, otherwise from a PlaybackItem row;
        // anything else leaves it null.
        ContentData data = null;
        if (item instanceof ContentData) {
            data = (ContentData) item;
        } else {
            if (row instanceof PlaybackItem) {
                data = ((PlaybackItem)row).getContent();
            }
        }

        if (data != null) {
            setContentData(data);

            if (rowViewHolder instanceof InlineRowPresenter.InlineViewHolder) {

                itemViewHolder.view.setClickable(true);
                inlineInfoModule.onItemFocusChanged();
            }
            // If the inline module was last expanded for this content, the click path is replayed
            // to reopen it, which also makes the view unclickable again.
            if (inlineInfoModule.wasPreviouslyExpandedForContent(data)) {
                onItemClicked(itemViewHolder, data, rowViewHolder, row);
            }
        } else {
            // With no content to show, any open inline info is hidden.
            inlineInfoModule.hideInlineInfoModule();
        }
    }

    @Override
    public boolean onKeyUpEvent(KeyEvent event) {
        // For keys other than back, the record key is consumed only when currentContent is set.
        // Every other key, including record with no content, goes to the superclass.
        if (!(event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {
                if (currentContent != null) {
                    resolveRecordingAction(currentContent, null);
                    return true;
                }
            }

            return super.onKeyUpEvent(event);
        }

        // Back hides the spinner and cleans the recording presenter factory before the superclass
        // handles the key.
        uiActionListener.hideSpinner();
        if (playbackFlow != null) {
            playbackFlow.clean();
        }
        return super.onKeyUpEvent(event);
    }

    @SuppressLint("CommitTransaction")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        final androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
        // A child fragment already registered under the tag is kept rather than replaced. A new
        // instance of this fragment (after recreation) gives it a new adapter and the listeners
        // again; a recreated view of the same instance keeps its rows.
        final androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag(DETAILS_ROW_FRAGMENT_TAG);
        if (existing == null || rowsFragment == null) {
            rowsFragment = existing == null ? new GridRowFragment() : (GridRowFragment) existing;
            rowsAdapter = createRowsAdapter();
            rowsFragment.setAdapter(rowsAdapter);
            rowsFragment.setOnItemViewClickedListener(this);
            rowsFragment.setOnItemViewSelectedListener(this);
        }
        if (existing == null) {
            // commitNow attaches the child synchronously, so its view exists once onViewCreated
            // returns.
            fragmentManager.beginTransaction()
                           .replace(
                                   AppResources.ViewIds.vod_details_fragment_container, rowsFragment, DETAILS_ROW_FRAGMENT_TAG
                           )
                           .commitNow();
        }
    }

    public void readArguments() {
        // Without arguments every field stays unset, contentType included.
        if (getArguments() == null) {
            return;
        }
        refId = getArguments().getString("refid");
        refType = getArguments().getString("reftype");
        sharedId = getArguments().getString("sharedid");
        // The stored int indexes the enum's values. A missing key gives 0 and so the first
        // constant, and an index out of range throws ArrayIndexOutOfBoundsException.
        contentType = ContentData.Type.values()[getArguments().getInt("contenttype")];
        network = getArguments().getString("network");
    }

}
