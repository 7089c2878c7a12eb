/*
 * Lists one row per Vid, showing each display name and marking the row whose name equals the
 * provider display name from VidConfig as selected and focused. A click on a row's title passes
 * that Vid to the optional listener.
 */
package app.ui.vidlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.ui.AnimatedTextView;
import com.symerex.client.rest.data.Vid;
import com.windstream.tv.platform.R;

import app.util.StringUtils;
import app.vid.VidConfig;

import java.util.List;

public class VidRowAdapter extends RecyclerView.Adapter<VidRowAdapter.VidViewHolder> {

    public List<Vid> vids;
    public String selectedProviderName;
    public int selectedIndex ;
    public ItemClickListener listener;

    public VidRowAdapter(List<Vid> data, ItemClickListener listener) {
        this.vids = data;
        this.listener = listener;
        selectedProviderName = VidConfig.getInstance().getProviderDisplayName();
        // The index of the first vid whose name matches the provider name, or 0 when the name is
        // not valid or nothing matches.
        selectedIndex = findIndexByName(selectedProviderName);

    }

    @Override
    public int getItemCount() {
        return vids.size();
    }

    @Override
    public void onBindViewHolder(VidViewHolder holder, int position) {
        final Vid current = vids.get(position);
        holder.titleView.setText(current.display_name);

        // Selection is decided by name on every bind, so a recycled holder is reset to unselected
        // for rows that do not match.
        if(current.display_name.equals(selectedProviderName)){
            holder. titleView.setSelected(true);
            // The matching row also requests focus each time it is bound.
            holder.titleView.requestFocus();
        } else {
            holder. titleView.setSelected(false);
        }
        holder.titleView.setOnClickListener(
                view -> {
                    // The listener may be null, in which case clicks do nothing.
                    if(listener != null) {
                        listener.onItemClicked(current);
                    }
        });
    }

    @Override
    public VidViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vid_row_layout, parent, false);
        return new VidViewHolder(view);
    }

    public static class VidViewHolder extends RecyclerView.ViewHolder {
        public AnimatedTextView titleView;

        public VidViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_vid_display_name);
            // Highlight colour for the selected state and the same normal colour for the other two
            // states.
            titleView.setCustomColor(R.color.highlight,
                    R.color.non_selected_text_color_normal_state,
                    R.color.non_selected_text_color_normal_state);
        }
    }


//==================================================================================================
// HANDLE LIST ELEMENTS SELECTION
//==================================================================================================

    public interface ItemClickListener {
        void onItemClicked(Vid vid);
    }

    private int findIndexByName(String name) {
        for (Vid v : vids) {
            if (StringUtils.isValid(name) && v.display_name.equals(name)) {
                // indexOf returns the first element equal to v, which is the element just matched
                // unless an earlier element is also equal to it.
                return vids.indexOf(v);
            }
        }
        // Also returned for an empty list, so index 0 does not prove a match.
        return 0;
    }


}
