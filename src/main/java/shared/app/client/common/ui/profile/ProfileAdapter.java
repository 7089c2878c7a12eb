/*
 * Feeds a list view one row per profile from the list given at construction. It reuses recycled
 * cells and rebinds each one to its profile's avatar, nick name and active mark. The active
 * profile is read from ProfileManager on every bind, so a row shows the current choice whenever it
 * is bound again.
 */
package shared.app.client.common.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.data.Profile;
import com.windstream.tv.platform.R;

import app.profile.ProfileImageModel;

import java.util.List;

/**
 * The profiles of the account as rows of the navigation menu's profile list: each its round
 * avatar and nick name, the active one marked.
 */
public class ProfileAdapter extends BaseAdapter {

    private final List<Profile> profiles;
    private final LayoutInflater inflater;

    public ProfileAdapter(List<Profile> profiles, Context context) {
        this.profiles = profiles;
        this.inflater = LayoutInflater.from(context);
    }

    @Override public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return profiles == null ? 0 : profiles.size();
    }

    @Override public Profile getItem(int position) {
        return profiles.get(position);
    }

    @Override public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot, not the profile, when the list
        // changes.
        return position;
    }

    @Override public View getView(int position, View cell, ViewGroup parent) {
        if (cell == null) {
            // Inflated against the parent without attaching, so the cell's layout params apply and
            // the list adds the cell itself.
            cell = inflater.inflate(R.layout.menu_profile_list_cell, parent, false);
        }
        Profile profile = getItem(position);
        SimpleDraweeView image = cell.findViewById(R.id.profile_list_image);
        TextView name = cell.findViewById(R.id.profile_list_name);
        View activeMark = cell.findViewById(R.id.profile_list_active);

        ProfileImageModel.loadRoundImage(profile, image);
        name.setText(profile.user_nick_name);
        name.setContentDescription(profile.user_nick_name);
        boolean active = profile.profile_id.equalsIgnoreCase(ProfileManager.getInstance().getActiveProfileId());
        // INVISIBLE rather than GONE keeps the mark's space in the layout.
        activeMark.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
        return cell;
    }
}
