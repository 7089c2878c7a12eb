package app.recording.options;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.datasources.ContentData;
import com.windstream.tv.platform.R;

import java.util.List;

/**
 * The full-screen choice of which airing of a program to record: a close button above the list of
 * recordable assets. Subclasses fill the list.
 */
public abstract class RecordOptionDialog {

    public static class OptionsViewHolder {
        public final View view;
        public final View mCloseButton;
        public final RecyclerView optionsList;
        /** The loading spinner and the box around the list; null in layouts without them. */
        public final View mSpinner;
        public final View mOptionsContainer;

        public OptionsViewHolder(View view) {
            this.view = view;
            this.mCloseButton = view.findViewById(R.id.record_option_close);
            this.optionsList = view.findViewById(R.id.record_option_list);
            this.mSpinner = view.findViewById(R.id.record_option_spinner);
            this.mOptionsContainer = view.findViewById(R.id.record_option_container);
        }
    }

    public static OptionsViewHolder createVH(Activity activity, ViewGroup itemView) {
        View view = LayoutInflater.from(activity).inflate(R.layout.record_option_dialog, itemView, false);
        OptionsViewHolder vh = new OptionsViewHolder(view);
        vh.optionsList.setLayoutManager(new LinearLayoutManager(activity));
        return vh;
    }

    public abstract void setupUI(List<ContentData> subscribedAssets, List<ContentData> unSubscribedAssets,
                                 OptionsViewHolder vh, Activity activity);
}
