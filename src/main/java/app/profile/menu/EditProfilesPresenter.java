/*
 * Presents one leanback row per profile, each with a name, an avatar, and edit and remove buttons.
 * Every row item must be a ProfileItem wrapping a Profile. onBindRowViewHolder reads that Profile,
 * fills the views through EditProfileViewHolder's static getters, and wires both buttons to the
 * EditProfileListener. An admin profile's remove button is made invisible but keeps its space.
 * Because holders are reused, each bind sets that button's visibility again.
 */
package app.profile.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.ui.AnimatedButton;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.symerex.client.rest.data.Profile;

import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import app.profile.ProfileImageModel;
import app.dictionary.ClientDictionary;
import app.playback.AppResources.DimenIds;
import app.playback.AppResources.LayoutRes;
import app.playback.AppResources.Strings;
import app.playback.AppResources.ViewIds;

public class EditProfilesPresenter extends RowPresenter
{
    public EditProfileListener listener;

    public EditProfilesPresenter(EditProfileListener listener)
    {
        this.listener = listener;
        // A null header presenter means the row is drawn without a header.
        setHeaderPresenter(null);
    }

    @Override
    public RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cell is inflated unattached, then given the profile cell width and full parent
        // height, the same sizing used by AddProfilePresenter.
        View addProfile = inflater.inflate(LayoutRes.tv_edit_remove_profiles, parent, false);
        float addProfileWidth = addProfile.getResources().getDimension(DimenIds.tv_profile_cell_width);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) addProfileWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addProfile.setLayoutParams(lp);

        return new EditProfileViewHolder(addProfile);
    }

    @Override
    public void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item)
    {
        // The superclass bind runs first so RowPresenter's default binding happens before the
        // profile views are filled.
        super.onBindRowViewHolder(vh, item);

        // Throws ClassCastException if the bound row is not a ProfileItem.
        final Profile profile = ((ProfileItem) item).getProfile();
        final EditProfileViewHolder editProfileViewHolder = (EditProfileViewHolder)vh;
        EditProfileViewHolder.getNameView(editProfileViewHolder).setText(profile.user_nick_name);
        ProfileImageModel.loadProfileImage(profile, EditProfileViewHolder.getAvatarView(editProfileViewHolder));
        // The accessibility text replaces {PROFILE_NAME} in the dictionary string with the
        // nickname, so each row's edit button names its own profile.
        EditProfileViewHolder.getEditButton(editProfileViewHolder).setContentDescription(
                ClientDictionary.getInstance().getStringReplaced(Strings.accessibility_edit_profile,
                        ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name)));
        // The listener is checked at tap time. After the callback, the button is set back to
        // unselected so it does not remain in the selected state.
        EditProfileViewHolder.getEditButton(editProfileViewHolder).setOnClickListener(view -> {
            if (listener != null)
            {
                listener.onEditButtonTapped(profile);
                // deselect the button after the tap
                EditProfileViewHolder.getEditButton(editProfileViewHolder).setSelected(false);
            }
        });

        EditProfileViewHolder.getRemoveButton(editProfileViewHolder).setContentDescription(
                ClientDictionary.getInstance().getStringReplaced(Strings.accessibility_remove_profile,
                        ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name)));
        // is_admin_profile is a string. parseBoolean returns true only for "true" in any letter
        // case, so null or any other value counts as non-admin.
        if (Boolean.parseBoolean(profile.is_admin_profile))
        {
            // Make invisible to reserve free space
            // Changing to 'gone' would change a layout in this line
            EditProfileViewHolder.getRemoveButton(editProfileViewHolder).setVisibility(View.INVISIBLE);
        }
        else
        {
            // Make visible again in case this view holder had been used before
            EditProfileViewHolder.getRemoveButton(editProfileViewHolder).setVisibility(View.VISIBLE);

            // This listener is attached only for non-admin rows. On a reused holder now showing an
            // admin, the listener from an earlier bind stays attached, but the button is
            // invisible.
            EditProfileViewHolder.getRemoveButton(editProfileViewHolder).setOnClickListener(view -> {
                if (listener != null)
                {
                    listener.onRemoveButtonTapped(profile);
                    // deselect the button after the tap
                    EditProfileViewHolder.getRemoveButton(editProfileViewHolder).setSelected(false);
                }
            });
        }
    }

    public interface EditProfileListener
    {
        void onEditButtonTapped(Profile profile);
        void onRemoveButtonTapped(Profile profile);
    }

    public static class EditProfileViewHolder extends RowPresenter.ViewHolder
    {
        public final TextView nameView;
        public final SimpleDraweeView avatarView;
        public final AnimatedButton editButton;
        public final AnimatedButton removeButton;

        public EditProfileViewHolder(View rowView)
        {
            super(rowView);
            nameView = (TextView) rowView.findViewById(ViewIds.profile_name);
            avatarView = (SimpleDraweeView) rowView.findViewById(ViewIds.avatar);
            editButton = (AnimatedButton) rowView.findViewById(ViewIds.profile_button_edit);
            removeButton = (AnimatedButton) rowView.findViewById(ViewIds.profile_button_remove);
        }

        public static TextView getNameView(EditProfileViewHolder holder)
        {
            return holder.nameView;
        }

        public static SimpleDraweeView getAvatarView(EditProfileViewHolder holder)
        {
            return holder.avatarView;
        }

        public static AnimatedButton getEditButton(EditProfileViewHolder holder)
        {
            return holder.editButton;
        }

        public static AnimatedButton getRemoveButton(EditProfileViewHolder holder)
        {
            return holder.removeButton;
        }
    }

    /**
     * Row wrapper carrying the Profile that onBindRowViewHolder reads.
     */
    public static class ProfileItem extends Row
    {
        public Profile profile;

        public ProfileItem(Profile profile)
        {
            this.profile = profile;
        }

        public Profile getProfile()
        {
            return profile;
        }
    }
}
