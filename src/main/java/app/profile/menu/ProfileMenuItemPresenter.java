/*
 * Presents each Profile as a focusable card with an avatar and a nickname inside a horizontal
 * profile row. The constructor fixes the profile count, the layout choice and the id to highlight,
 * which is ProfileManager's last active id or, if that is empty, its active id. onCreateViewHolder
 * also resizes the row's parent so all cards fit. onBindViewHolder loads the avatar and, when
 * highlighting is on, adds a highlight border to the active profile.
 */
package app.profile.menu;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.util.ImmutableMap;
import com.symerex.client.rest.data.Profile;

import androidx.leanback.widget.Presenter;

import app.profile.ProfileImageModel;
import app.content.catalog.AppUtils;
import app.dictionary.ClientDictionary;
import app.playback.AppResources.ColorRes;
import app.playback.AppResources.DimenIds;
import app.playback.AppResources.LayoutRes;
import app.playback.AppResources.Strings;
import app.playback.AppResources.ViewIds;
import app.util.StringUtils;

public class ProfileMenuItemPresenter extends Presenter
{
    /**
     * Number of profile cards, used only to compute the width of the parent row.
     */
    public final int itemCount;
    public boolean centered;
    public boolean highlightActive;
    public String activeProfileId;
    /**
     * True selects the settings-screen card layout and width; false selects the selection layout
     * and image width.
     */
    public boolean useDefaultMenuLayout = false;

    public ProfileMenuItemPresenter(int itemCount, boolean centered, boolean highlightActive, boolean selectProfileFromSettingScreen)
    {
        this.itemCount = itemCount;
        this.centered = centered;
        this.highlightActive = highlightActive;
        useDefaultMenuLayout = selectProfileFromSettingScreen;
        ProfileManager profileManager = ProfileManager.getInstance();
        // The id is read once here, so this presenter keeps highlighting the same profile until a
        // new presenter is built.
        activeProfileId = profileManager.getLastActiveProfileId();

        if (StringUtils.isEmpty(activeProfileId))
        {
            activeProfileId = profileManager.getActiveProfileId();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent)
    {
        Resources resources = parent.getResources();
        final int defaultMenuItemWidth = (int) resources.getDimension(DimenIds.tv_profile_default_menu_item_width);
        final int profileSelectionImageWidth = (int) resources.getDimension(DimenIds.tv_profile_selection_image_width);
        final int horizontalSpace = (int) resources.getDimension(DimenIds.tv_profile_default_menu_item_horizontal_padding);

        // The width covers itemCount cards plus one extra card slot, each slot being the card
        // width plus the horizontal spacing. For example, 3 profiles with a width of 200 and
        // spacing of 20 give 4 × 220 = 880 px.
        final int totalRequiredWidth = itemCount * ((useDefaultMenuLayout ? defaultMenuItemWidth : profileSelectionImageWidth) + horizontalSpace)
                + ((useDefaultMenuLayout ? defaultMenuItemWidth : profileSelectionImageWidth) + horizontalSpace);
        final int displayWidth = resources.getDisplayMetrics().widthPixels;
        int rightMargin = (int)resources.getDimension(DimenIds.tv_manage_profiles_right_margin);
        int leftMargin = (int)resources.getDimension(DimenIds.tv_manage_profiles_left_margin);

        // The parent is resized only when that width fits between the side margins, for example
        // 1920 − 100 − 100 = 1720 > 880. Otherwise the parent keeps its existing layout params.
        if (displayWidth - rightMargin - leftMargin > totalRequiredWidth)
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(totalRequiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (!centered)
            {
                // The start margin centers the block on the full display width without subtracting
                // the side margins: (1920 − 880) / 2 = 520 px.
                final int leftPadding = (displayWidth - totalRequiredWidth) / 2;
                lp.setMarginStart(leftPadding);
            }

            // The parent's params are set again each time a holder is created, always to the same
            // values for this presenter.
            parent.setLayoutParams(lp);
            parent.requestLayout();
        }

        final View profileBox = LayoutInflater.from(parent.getContext())
                .inflate(useDefaultMenuLayout ?
                        LayoutRes.tv_default_profile_fragment : LayoutRes.tv_default_profile_selection_fragment, parent, false);

        // Cards are made focusable so D-pad focus can land on each profile in the row.
        profileBox.setFocusable(true);
        profileBox.setFocusableInTouchMode(true);

        return new ProfileMenuViewHolder(profileBox);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item)
    {
        final Profile profile = (Profile) item;
        final ProfileMenuViewHolder profileViewHolder = (ProfileMenuViewHolder) viewHolder;

        // With highlighting off, the avatar loads with ProfileImageModel's default settings and
        // without the border.
        if (highlightActive)
        {
            SimpleDraweeView avatar = profileViewHolder.avatarView;
            RoundingParams roundingParams = createAvatarRounding(profile, avatar);
            ProfileImageModel.loadProfileImage(profile, avatar, roundingParams);
        }
        else
        {
            ProfileImageModel.loadProfileImage(profile, profileViewHolder.avatarView);
        }

        profileViewHolder.nameView.setText(profile.user_nick_name);
        profileViewHolder.view.setContentDescription(ClientDictionary.getInstance().getStringReplaced(
                Strings.accessibility_profile, ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name)));
    }

    /**
     * Nothing needs releasing here, because the next bind overwrites the avatar, the name and the
     * description.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    private RoundingParams createAvatarRounding(Profile profile, ImageView avatar)
    {
        // A zero corner radius keeps the corners square. Profiles that are not active get a
        // transparent border of the same width, so every card carries the same border size.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(0);
        // Matching ignores case and requires activeProfileId to be valid.
        int color = StringUtils.isValid(activeProfileId)
                && activeProfileId.equalsIgnoreCase(profile.profile_id)
                ? AppUtils.getColor(avatar.getContext(), ColorRes.tv_profile_highlight)
                : AppUtils.getColor(avatar.getContext(), ColorRes.transparent);
        float borderWidth = avatar.getContext().getResources().getDimension(DimenIds.tv_profile_default_border_size);
        roundingParams.setBorder(color, borderWidth);

        return roundingParams;
    }

    public static class ProfileMenuViewHolder extends Presenter.ViewHolder
    {
        public final TextView nameView;
        public final SimpleDraweeView avatarView;

        public ProfileMenuViewHolder(View view)
        {
            super(view);
            nameView = (TextView) view.findViewById(ViewIds.profile_name);
            avatarView = (SimpleDraweeView) view.findViewById(ViewIds.avatar);
        }
    }
}
