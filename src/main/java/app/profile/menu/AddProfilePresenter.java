/*
 * Presents a single leanback row that shows an add-profile cell. createRowViewHolder inflates the
 * cell at the fixed profile cell width. onBindRowViewHolder fills the cell's title from the client
 * dictionary and routes taps on the title to the AddProfileListener. The bound item is never read,
 * so the row's contents do not affect what is shown.
 */
package app.profile.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.ui.AnimatedTextView;

import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import app.dictionary.ClientDictionary;
import app.playback.AppResources.DimenIds;
import app.playback.AppResources.LayoutRes;
import app.playback.AppResources.Strings;
import app.playback.AppResources.ViewIds;

public class AddProfilePresenter extends RowPresenter
{
    public AddProfileListener listener;

    public AddProfilePresenter(AddProfileListener listener)
    {
        this.listener = listener;
        // Passing null removes the header presenter, so the row is drawn without a header above
        // the cell.
        setHeaderPresenter(null);
    }

    public interface AddProfileListener
    {
        void onAddNewProfileTapped();
    }

    @Override
    public RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater)parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cell is inflated without attaching it to the parent, so the layout params built
        // below can replace the inflated ones.
        View addProfile = inflater.inflate(LayoutRes.tv_add_new_profiles, parent, false);
        float addProfileWidth = addProfile.getResources().getDimension(DimenIds.tv_profile_cell_width);
        // Width comes from the cell-width dimension and height fills the parent. The float
        // dimension is truncated to whole pixels, so 180.6 becomes 180.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) addProfileWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addProfile.setLayoutParams(lp);

        return new AddProfileViewHolder(addProfile);
    }

    @Override
    public void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item)
    {
        final AddProfileViewHolder addProfileViewHolder = (AddProfileViewHolder)vh;
        AddProfileViewHolder.getTitleView(addProfileViewHolder).setText(ClientDictionary.getInstance()
                .getString(Strings.add_new_profile_text));
        // The listener field is read when the tap happens, not at bind time, so a listener
        // replaced later still receives taps. While it is null, a tap does nothing.
        AddProfileViewHolder.getTitleView(addProfileViewHolder).setOnClickListener(view -> {
            if (listener != null)
            {
                listener.onAddNewProfileTapped();
            }
        });
    }

    public static class AddProfileViewHolder extends RowPresenter.ViewHolder
    {
        public final AnimatedTextView titleView;
        public final ImageView avatarView;

        public AddProfileViewHolder(View rowView)
        {
            super(rowView);
            titleView = (AnimatedTextView) rowView.findViewById(ViewIds.add_profile);
            // The avatar is looked up as a drawee view but stored in a plain ImageView field.
            avatarView = (SimpleDraweeView) rowView.findViewById(ViewIds.add_new_avatar);
        }

        public static AnimatedTextView getTitleView(AddProfileViewHolder holder)
        {
            return holder.titleView;
        }
    }

    /**
     * Row that carries no data of its own; this presenter's bind step does not read anything from
     * the item.
     */
    public static class AddProfileItem extends Row
    {
        public AddProfileItem()
        {

        }
    }
}
