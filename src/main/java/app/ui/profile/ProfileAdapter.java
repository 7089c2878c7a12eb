/*
 * Lists profiles for selection. onCreateViewHolder inflates one item layout and finds its avatar
 * and name views. onBindViewHolder fills them from the profile at that position and sets a click
 * handler that passes that profile to the listener. The list and listener are held as given, and
 * the list must not be null since getItemCount reads its size.
 */
package app.ui.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.rest.data.Profile;
import com.windstream.tv.platform.R;

import app.profile.ProfileImageModel;

import java.util.List;

/**
 * The profiles to choose from, each its avatar and nick name; a tap hands the profile to the
 * listener.
 */
public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {

    public interface OnProfileSelectedListener {
        void onProfileSelected(Profile profile);
    }

    /**
     * Held as given rather than copied, so the caller's later changes to the list show once the
     * caller notifies the adapter.
     */
    private final List<Profile> profiles;
    private final OnProfileSelectedListener listener;

    public ProfileAdapter(List<Profile> profiles, OnProfileSelectedListener listener) {
        this.profiles = profiles;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_selection_item, parent, false);
        return new ProfileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileViewHolder holder, int position) {
        Profile profile = profiles.get(position);
        holder.name.setText(profile.user_nick_name);
        ProfileImageModel.loadRoundImage(profile, holder.avatar);
        // Replaced on each bind, so a recycled row reports the profile it now shows, not the one
        // it showed first.
        holder.itemView.setOnClickListener(v -> listener.onProfileSelected(profile));
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    public static class ProfileViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView avatar;
        final TextView name;

        ProfileViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.profile_selection_avatar);
            name = itemView.findViewById(R.id.profile_selection_name);
        }
    }
}
