/*
 * Base RecyclerView holder for modules and module items: it looks up the shared title, see-all and
 * badge views by their common ids and answers every item role from ModuleItemView with null.
 * Subclasses override only the roles their layout supplies, and binders must treat a null role as
 * absent. The item position field starts at -1 and is read and written through the interface so
 * presenters can detect an unset position.
 */
package app.ui.module.featured;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.presenters.BadgeView;
import com.windstream.tv.platform.R;

import app.ui.module.item.ModuleItemView;

public class ModuleViewHolder extends RecyclerView.ViewHolder implements ModuleItemView {
    public TextView titleView;
    public View seeAllView;
    public View mRoot;
    public BadgeView badgeView;
    /**
     * -1 means no position is known; presenters compare against it before reading the adapter
     * position.
     */
    public int itemPosition = -1;

    /**
     * Default constructor.
     * <p>Finds the titleView, seeAllView and badgeView in the itemView.</p>
     *
     * @see #getTitleView()
     * @see #getSeeAllView()
     */
    public ModuleViewHolder(View itemView) {
        // Each lookup returns null when the layout lacks that id, so the title, see-all and badge
        // may be null here.
        super(itemView);
        mRoot = itemView;
        titleView = mRoot.findViewById(R.id.module_title);
        seeAllView = mRoot.findViewById(R.id.module_see_all);
        badgeView = mRoot.findViewById(R.id.badge_view);
    }

    /**
     * @return The root view provided when creating this viewHolder.
     */
    @Override
    public View getRootView() {
        return mRoot;
    }

    /**
     * @return The title view found by the common module view ID.
     * </br>See {@link #ModuleViewHolder(View)}
     */
    @Nullable
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * @return The see all view found by the common module view ID.
     * </br>See {@link #ModuleViewHolder(View)}
     */
    @Nullable
    public View getSeeAllView() {
        return seeAllView;
    }

    @Override
    public BadgeView getBadgeView() {
        return badgeView;
    }

    @Override
    public boolean showContentBadges() {
        // Badges are off unless a subclass overrides this.
        return false;
    }

    @Override
    public int getItemPosition() {
        return itemPosition;
    }

    @Override
    public void setItemPosition(int position) {
        this.itemPosition = position;
    }

    @Override
    public View getDetailsNavigationView() {
        // Null here means the layout offers no details tap target; subclasses return a view to
        // enable it.
        return null;
    }

    @Override
    public View getPlaybackNavigationView() {
        return null;
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    public ImageView getPlayLockIcon() {
        return null;
    }

    @Override
    public TextView getPrimary() {
        return null;
    }

    @Override
    public TextView getPrimaryTitle() {
        return null;
    }

    @Override
    public TextView getSecondary() {
        return null;
    }

    @Override
    public TextView getTertiary() {
        return null;
    }

    @Override
    public TextView getQuaternary() {
        return null;
    }

    @Override
    public ProgressBar getProgressBar() {
        return null;
    }

    @Override
    public TextView getPlaceHolderInfoTxt() {
        // Like the other role getters here, null until a subclass supplies the view.
        return null;
    }
}
