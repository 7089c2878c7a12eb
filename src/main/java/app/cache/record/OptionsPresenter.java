package app.cache.record;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.datasources.ContentData;
import com.windstream.tv.platform.R;

import java.util.ArrayList;
import java.util.List;

import app.alert.AlertDialogFragment;
import app.cache.dialogs.DialogManager;
import app.logging.AppLogger;
import app.mobile.playback.controls.PlaybackFlowController;
import app.recording.options.RecordOptionDialog;
import core.errors.DiagnosticCodeBuilder;

/**
 * Lists the playable assets of a title, subscribed ones first, each row showing the asset's first
 * two metadata lines. Tapping a row closes the dialog and starts that asset's playback on its
 * details screen.
 */
public class OptionsPresenter extends RecordOptionDialog {

    private static final String TAG = "OptionsPresenter";

    /**
     * Whether the details screen opened for playback closes again when playback ends.
     */
    private final boolean finishDetailsOnPlaybackEnded;

    public OptionsPresenter(boolean finishDetailsOnPlaybackEnded) {
        this.finishDetailsOnPlaybackEnded = finishDetailsOnPlaybackEnded;
    }

    @Override
    public void setupUI(List<ContentData> subscribedAssets, List<ContentData> unSubscribedAssets,
                        OptionsViewHolder vh, Activity activity) {
        List<ContentData> assets = new ArrayList<>(subscribedAssets);
        assets.addAll(unSubscribedAssets);
        if (vh.optionsList.getLayoutManager() == null) {
            vh.optionsList.setLayoutManager(new LinearLayoutManager(activity));
        }
        vh.optionsList.setAdapter(new RecyclerView.Adapter<OptionRowViewHolder>() {
            @NonNull
            @Override
            public OptionRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false);
                return new OptionRowViewHolder(row);
            }

            @Override
            public void onBindViewHolder(@NonNull OptionRowViewHolder holder, int position) {
                ContentData data = assets.get(position);
                List<String> lines = data.formatMetadata();
                String first = lines.isEmpty() ? "" : lines.get(0);
                holder.title.setText(first.isEmpty() ? data.getTitle() : first);
                holder.subtitle.setText(lines.size() > 1 ? lines.get(1) : "");
                holder.itemView.setOnClickListener(v -> startPlay(data, activity));
            }

            @Override
            public int getItemCount() {
                return assets.size();
            }
        });
    }

    private void startPlay(ContentData data, Activity activity) {
        DialogManager.getInstance().dismissDialogIfShowing();
        // A live airing that has ended in the meantime can no longer be played.
        if (data.representsLiveProgram() && data.isPastProgram()) {
            AppLogger.getLog().d(TAG, "trying to play program not airing anymore");
            new AlertDialogFragment.AlertDialogBuilder()
                    .title(R.string.program_not_airing_alert_tile)
                    .diagnosticCode(new DiagnosticCodeBuilder("MED").withAuxCode(29))
                    .positiveButtonText(R.string.playback_options_alert_ok_btn)
                    .zoomableButton(true)
                    .show(activity);
        } else {
            PlaybackFlowController.goToPlaybackDetails(activity, data, finishDetailsOnPlaybackEnded);
        }
    }

    static class OptionRowViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        OptionRowViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.text1);
            subtitle = itemView.findViewById(android.R.id.text2);
        }
    }
}
