/*
 * Holds the views of one content cell inside a section row, looked up once by id so binding does
 * not search the tree again. One holder type serves channel, poster and video cells alike, so any
 * field whose id is absent from a given cell layout is null and must be checked before use.
 */
package app.details.sections;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.presenters.BadgeView;
import com.windstream.tv.platform.R;

public class CellViewHolder extends RecyclerView.ViewHolder {
    /**
     * The cell's root view; the adapter toggles its visibility to hide cells that have no data.
     */
    public final View mView;

    public final ImageView mChannelThumb;
    public final TextView mChannelNumber;
    public final TextView mChannelName;
    public final ImageView mChannelType;

    public final ImageView mPlayIcon;
    public final TextView mCellTitle;
    public final TextView mCellSubTitle;
    public final TextView mSeasonEpisode;

    public final ImageView mCellThumb;
    public final BadgeView mBadgeView;
    public final ProgressBar mProgressBar;

    /**
     * The text area and the thumbnail area are separate click targets for video and live cells.
     */
    public final View mTextArea;
    public final View mCellAreaThumb;
    public final View mCellView;
    public final ImageView mVevoLogo;

    /**
     * Each lookup searches only within this cell's view, so cells in the same row get distinct
     * views even though they share ids.
     */
    public CellViewHolder(View view) {
        super(view);
        mView = view;
        mChannelThumb = (ImageView) view.findViewById(R.id.channel_thumb);
        mChannelNumber = (TextView) view.findViewById(R.id.channel_number);
        mChannelName = (TextView) view.findViewById(R.id.channel_name);
        mChannelType = (ImageView) view.findViewById(R.id.channel_type);
        mCellThumb = (ImageView) view.findViewById(R.id.cell_thumb);
        mPlayIcon = (ImageView) view.findViewById(R.id.cell_icon_play);
        mTextArea = view.findViewById(R.id.cell_area_txt);
        mCellTitle = (TextView) view.findViewById(R.id.cell_txt_title);
        mCellSubTitle = (TextView) view.findViewById(R.id.cell_txt_desc);
        mBadgeView = view.findViewById(R.id.badge_view);
        mSeasonEpisode = (TextView) view.findViewById(R.id.cell_season_episode);
        mProgressBar = view.findViewById(R.id.mkt_cell_progress);
        mVevoLogo = view.findViewById(R.id.vod_vevo_logo);
        mCellView = view.findViewById(R.id.cell);
        mCellAreaThumb = view.findViewById(R.id.cell_area_thumb);

    }
}
