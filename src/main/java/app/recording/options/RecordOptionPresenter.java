/*
 * Shows subscribed and unsubscribed assets in one RecyclerView list. The subscribed assets come
 * first. Creating and binding every row is handed to one RecordAssetOptionAdapter. setupUI copies
 * both lists when it runs, so later changes to the passed lists do not reach the shown rows.
 */
package app.recording.options;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.ArrayList;
import java.util.List;

import app.recording.loader.LoginView;
import app.recording.loader.RecordingStatusListener;
import app.recording.ui.option.RecordAssetOptionAdapter;

/**
 * Lists the recordable assets, subscribed ones first, each row bound by RecordAssetOptionAdapter,
 * which records the asset the user taps.
 */
public class RecordOptionPresenter extends RecordOptionDialog {

    private final RecordAssetOptionAdapter rowPresenter;

    public RecordOptionPresenter(LoginView loginView, RecordingStatusListener statusListener) {
        // Built once per presenter and reused for every row of every list it sets up.
        rowPresenter = new RecordAssetOptionAdapter(loginView, statusListener);
    }

    @Override
    public void setupUI(List<ContentData> subscribedAssets, List<ContentData> unSubscribedAssets,
                        OptionsViewHolder vh, Activity activity) {
        // Concatenation fixes the row order; 2 subscribed and 3 unsubscribed assets give
        // subscribed rows at positions 0–1 and unsubscribed rows at 2–4.
        List<ContentData> assets = new ArrayList<>(subscribedAssets);
        assets.addAll(unSubscribedAssets);
        vh.optionsList.setAdapter(new RecyclerView.Adapter<RecordAssetOptionAdapter.RecordAssetOptionViewHolder>() {
            @NonNull
            @Override
            public RecordAssetOptionAdapter.RecordAssetOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return rowPresenter.createViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(@NonNull RecordAssetOptionAdapter.RecordAssetOptionViewHolder holder, int position) {
                // Binds the asset at the same position of the combined list, so row position and
                // asset index always match.
                rowPresenter.bind(assets.get(position), holder, activity, null);
            }

            @Override
            public int getItemCount() {
                return assets.size();
            }
        });
    }
}
