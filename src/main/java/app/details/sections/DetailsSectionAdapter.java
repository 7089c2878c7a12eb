/*
 * Binds a details page's list of content sections, where each section row is a fixed strip of
 * pre-inflated cells rather than a nested list. createSectionHolder inflates a row layout per
 * section type and wraps each child as a CellViewHolder. bindSectionHolder fills those cells from
 * the section's data and hides spare ones, and bindCell sets text, images, badges and click
 * targets. An optional background and text color held in adapter state are applied on each bind,
 * and getItemsAfter walks sections of one type to collect the content after a given item.
 */
package app.details.sections;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.browse.DetailPageSelectionEvent;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.windstream.tv.platform.R;

import analytics.tracking.AnalyticsTracker;
import app.content.mapping.BadgePresenter;
import app.content.catalog.ImageLoadListener;
import app.content.catalog.ImageLoader;
import app.content.catalog.AppUtils;
import app.content.catalog.PlayIconImages;
import app.logging.AppLogger;
import app.mobile.playback.controls.PlaybackFlowController;
import app.navigation.deeplink.DeepLinks;
import app.ui.details.ContentSection;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailsSectionAdapter extends SectionAdapterBase<
        RecyclerView.ViewHolder,
        View,
        ContentSection,
        View> {

    public static final String TAG = "j";

    /**
     * Sentinel meaning no color was set, used for both sectionColor and textColor; a real ARGB
     * color equal to 0x7FFFFFFF would be read as unset and ignored.
     */
    public static final int NO_COLOR_DEFINED = Integer.MAX_VALUE;
    public int sectionColor;
    public int textColor = Integer.MAX_VALUE;

    /**
     * Context for deep links and playback navigation started from cell clicks.
     */
    public final Activity activity;

    public DetailsSectionAdapter(Activity activity) {
        this.activity = activity;
        sectionColor = Integer.MAX_VALUE;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int type) {
        return new HeaderViewHolder(getHeader());
    }

    @Override
    public RecyclerView.ViewHolder createFallbackHolder(ViewGroup parent, int type) {
        return null;
    }

    /**
     * Type codes match ContentSection.getType(): 0 is a title row with its own holder, 1 poster, 2
     * video on demand, 3 live; any other code yields no holder.
     */
    @Override
    public RecyclerView.ViewHolder createSectionHolder(ViewGroup parent, int type) {
        final View itemView;
        switch (type) {
            case 0: // section title
                itemView = LayoutInflater.from(parent.getContext()).inflate(getHeaderLayoutId(), parent, false);
                return new TitleViewHolder(itemView);
            case 2: // vod
                itemView = LayoutInflater.from(parent.getContext()).inflate(getVodLayoutId(), parent, false);
                break;
            case 1: // poster
                itemView = LayoutInflater.from(parent.getContext()).inflate(getPosterLayoutId(), parent, false);
                break;
            case 3: // live
                itemView = LayoutInflater.from(parent.getContext()).inflate(getLiveLayoutId(), parent, false);
                break;
            default:
                AppLogger.getLog().w(TAG, "View not initiated properly, will throw NPE");
                return null;
        }
        // The row layout must have a LinearLayout root; each direct child becomes one cell, so the
        // layout's child count fixes how many items a row can show.
        LinearLayout llContainer= (LinearLayout) itemView;
        SectionViewHolder sectionViewHolder=new SectionViewHolder(itemView);
        for (int i=0; i<llContainer.getChildCount();i++)
        {
            View childView=llContainer.getChildAt(i);
            CellViewHolder viewHolder=new CellViewHolder(childView);
            sectionViewHolder.cells.add(viewHolder);
        }
        return sectionViewHolder;
    }

    /**
     * The title row reuses a cell layout; TitleViewHolder reads only its title text view.
     */
    public int getHeaderLayoutId() {
        return R.layout.activity_network_details_section_cell;
    }

    @Override
    public void bindSectionHolder(RecyclerView.ViewHolder holder, int position) {

        // Title sections cast to TitleViewHolder and every other type to SectionViewHolder, which
        // relies on the holder having been created for the same type code.
        ContentSection section = getItem(position);
        if (section.getType() == 0) {
            bindSectionHeader((TitleViewHolder) holder, section);
        } else {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            if (sectionColor != NO_COLOR_DEFINED)
                sectionViewHolder.rowView.setBackgroundColor(sectionColor);

            // Cells are bound by index to data items; cells past the end of the data, or all cells
            // when the data is null, are set GONE so recycled rows show no stale content. E.g. a
            // row with 4 cells and 3 items binds cells 0 to 2 and hides cell 3.
            for (int i = 0, c = sectionViewHolder.cells.size(); i < c; ++i) {
                CellViewHolder cellViewHolder = sectionViewHolder.cells.get(i);
                if (section.getData() != null && i < section.getData().size()) {
                    ContentData contentData = section.getData().get(i);
                    cellViewHolder.mView.setVisibility(View.VISIBLE);
                    bindCell(section.getType(), cellViewHolder, contentData, i, section.getContentOrderingSource());
                    applyCellTextColor(cellViewHolder);
                } else {
                    cellViewHolder.mView.setVisibility(View.GONE);
                }
            }
            // Runs after binding: with 3 cells and 5 items the first 3 are shown and then this
            // throws, because items 3 and 4 have no cell.
            if (section.getData() != null && (sectionViewHolder.cells.size() < section.getData().size()))
                throw new IllegalStateException(new StringBuilder("UI contains less cells than the # of content items it is supposed to represent! Layout only contains ").
                        append(sectionViewHolder.cells.size()).append(" child elements but represents").append(section.getData().size()).append(" " +
                                "items.").toString());
        }
    }

    @Override
    public void bindPlaceholderHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void bindEmptyHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Footer and header positions get the negative codes -3 and -2 so they cannot collide with
     * section types 0 to 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return -3;
        } else if (isHeaderPosition(position)) {
            return -2;
        } else return getItem(position).getType();
    }

    public void setSectionColor(int color) {
        sectionColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    private void bindSectionHeader(TitleViewHolder holder, ContentSection section) {
        if (sectionColor != NO_COLOR_DEFINED)
            holder.rowView.setBackgroundColor(sectionColor);
        applyHeaderTextColor(holder);
        holder.mTitle.setText(section.getTitle());
    }

    /**
     * Returns early when no text color is set, so the layout's own color is left in place.
     */
    private void applyHeaderTextColor(TitleViewHolder holder) {
        if (textColor == Integer.MAX_VALUE)
            return;
        holder.mTitle.setTextColor(textColor);
    }

    private void applyCellTextColor(CellViewHolder cellViewHolder) {
        if (textColor == Integer.MAX_VALUE)
            return;

        // Text views absent from a cell layout are null, so each is checked before coloring.
        if (cellViewHolder.mCellTitle != null)
            cellViewHolder.mCellTitle.setTextColor(textColor);
        if (cellViewHolder.mCellSubTitle != null)
            cellViewHolder.mCellSubTitle.setTextColor(textColor);
        if (cellViewHolder.mSeasonEpisode != null)
            cellViewHolder.mSeasonEpisode.setTextColor(textColor);
    }

    private void bindCell(int type, final CellViewHolder holder, final ContentData data, final int postion,final ContentInfo.Source source) {
        // Channel cells show name and number; the widescreen icon is visible only when the aspect
        // ratio string is exactly "16x9", and otherwise INVISIBLE, so it still takes up its space.
        if (data.getType() == ContentData.Type.CHANNEL) {
            holder.mChannelName.setText(data.getChannelData().getName());
            String channelNumber = Long.toString(data.getChannelData().getChannelNumber());
            holder.mChannelNumber.setText(channelNumber);
            String aspectRatio = data.getChannelData().getMediaAspectRatio();
            holder.mChannelType.setVisibility(aspectRatio.equals("16x9") ? View.VISIBLE : View.INVISIBLE);
        } else if (data.isVod()) {
            holder.mCellTitle.setText(data.getTitle());
            // Handling for Series
            if (data.getContentType() == ContentData.ContentType.EPISODE) {
                // Episodes show the season/episode label only when AppUtils returns a non-empty
                // string, and hide the subtitle; other video types hide the label and show the
                // subtitle.
                if (holder.mSeasonEpisode != null) {
                    String seasonEpisode = AppUtils.getSeasonNumber(data.getVodData());
                    holder.mSeasonEpisode.setVisibility(StringUtils.isEmpty(seasonEpisode) ? View.GONE : View.VISIBLE);
                    holder.mSeasonEpisode.setText(seasonEpisode);
                }
                holder.mCellSubTitle.setVisibility(View.GONE);
            } else {
                if (holder.mSeasonEpisode != null)
                    holder.mSeasonEpisode.setVisibility(View.GONE);
                if (holder.mCellSubTitle != null)
                    holder.mCellSubTitle.setVisibility(View.VISIBLE);
            }
            // Only clips and music set the subtitle text here, to the network name.
            if (data.getContentType() == ContentData.ContentType.CLIP || data.getContentType() == ContentData.ContentType.MUSIC) {
                if (holder.mCellSubTitle != null)
                    holder.mCellSubTitle.setText(data.getNetworkName());
            }

        } else {
            holder.mCellTitle.setText(data.getTitle());
            if (holder.mCellSubTitle != null)
                holder.mCellSubTitle.setText(data.getNetworkName());
        }

        if (sectionColor != NO_COLOR_DEFINED) {
            holder.mTextArea.setBackgroundResource(R.drawable.selector_semitransparent_cell_textarea);
        }

        PlayIconImages.updatePlayIconImage(holder.mPlayIcon, data);
        BadgePresenter.Companion.bindViewForMobile(data, holder.mBadgeView);

        // Listeners are reassigned on every bind because holders are recycled. Poster cells open
        // details from the whole cell. Video cells open playback from the thumbnail and details
        // from the text, logging the selection first. Live cells do the same without logging.
        View.OnClickListener onClickListener = v -> DeepLinks.goToDetails(activity, data);
        switch (type) {
            case 1:
                holder.mCellView.setOnClickListener(onClickListener);
                break;
            case 2:
                // The section type goes in as openPlaybackDetails' second argument;
                // SeriesDetailsAdapter uses it to choose which sections to search for following
                // episodes.
                holder.mCellAreaThumb.setOnClickListener( v -> openPlaybackDetails(data,type));
                holder.mTextArea.setOnClickListener(v->{
                    trackItemSelected(data,postion,source);
                    DeepLinks.goToDetails(activity, data);
                });
                break;
            case 3:
                holder.mCellAreaThumb.setOnClickListener( v -> openPlaybackDetails(data,type));
                holder.mTextArea.setOnClickListener(onClickListener);
            default:
                break;
        }

        // Poster cells load a poster with the title as its label; video cells load into the cell
        // thumbnail and live cells into the channel thumbnail.
        switch (type) {
            case 1:
                loadPosterCell(data, holder.mCellThumb, holder.mCellTitle, holder.mTextArea);
                break;
            case 2:
                loadThumbnail(data, holder.mCellThumb);
                break;
            case 3:
                loadThumbnail(data, holder.mChannelThumb);
                break;
        }
    }

    /**
     * Logs the tile and fires a selection event only after trackRelatedSelection has filled the
     * navigation and content info and returned true.
     */
    private void trackItemSelected(ContentData contentData,int position,ContentInfo.Source source) {
        // Track only related Item Similarities.
        boolean isTrackable=trackRelatedSelection(contentData,position,source);
        if(isTrackable) {
            AnalyticsTracker.logTileInfo();
            AppLogger.getLog().handleEvent(new DetailPageSelectionEvent());
        }
    }

    private boolean trackRelatedSelection(ContentData contentData, int position, ContentInfo.Source source) {
        String tileName=null;
        // Only a RELATED_CONTENT source gets a tile name; the method returns true only when both
        // that name and the source value pass StringUtils.isValid.
        if(ContentInfo.Source.RELATED_CONTENT==source){
            tileName="Item Similarities";
        }
        if(StringUtils.isValid(tileName) && StringUtils.isValid(source.getValue())) {
            AnalyticsTracker.fillNavigationInfo("", "", position, "", "", contentData, tileName);
            AnalyticsTracker.fillContentInfo(contentData, source.getValue());

            // The same selection is written both to the analytics tracker and to the logger's
            // navigation and content info, including the ordering source.
            AppLogger.getLog().getNavigationInfo().updateTileInfo(position,contentData,tileName);
            AppLogger.getLog().getContentInfo().update(contentData, source.getValue());
            AppLogger.getLog().getContentInfo().setContentOrderingSource(source);
            return true;
        }
        return false;
    }

    public void loadThumbnail(ContentData item,ImageView thumbnail) {
        new ImageLoader.Builder(thumbnail)
                .source(item)
                .size(2)
                .load();
    }

    /**
     * The label area is hidden and the title is visible only while the poster request is pending:
     * onSubmit shows it and onFinalImageSet hides it once the image is set.
     */
    private void loadPosterCell(final ContentData item,ImageView thumbnail, final TextView title,View labelArea)
    {
        if (labelArea != null) {
            labelArea.setVisibility(View.GONE);
        }

        new ImageLoader.Builder(thumbnail)
                .source(item, "poster", false)
                .sizeIntRes(R.integer.shows_image_width, R.integer.shows_image_height)
                .listener(new ImageLoadListener() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                        title.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        title.setVisibility(View.VISIBLE);
                    }
                }).load();
    }

    /**
     * Base behavior opens playback details; sectionPosition is not used here and carries the
     * section type from bindCell.
     */
    public void openPlaybackDetails(ContentData contentData, int sectionPosition) {
        PlaybackFlowController.goToPlaybackDetails(activity, contentData);
    }

    /**
     * Collects, in order, the items after contentId across all sections of the given type. Items
     * with null ids are skipped, later copies of contentId are also skipped, and an id that is
     * never found yields an empty list. E.g. type-2 sections holding [A, B] and [C] with contentId
     * B give [C].
     */
    public List<ContentData> getItemsAfter(String contentId, int type) {
        List<ContentData> result = new ArrayList<>();
        boolean startAggregation = false;
        for (int i = getFirstItemPosition(); i < getItemCount(); i++) {
            ContentSection currentItem = getItem(i);
            if (currentItem.getType() != type) continue;
            // Assumes getData() is non-null for every section of the requested type.
            for (ContentData contentData : currentItem.getData()) {
                String id = contentData.getId();
                if (id == null) continue;
                if (id.equals(contentId)) {
                    startAggregation = true;
                    continue;
                }
                if (startAggregation) result.add(contentData);
            }
        }
        return result;
    }

    public int getLiveLayoutId() {
        return R.layout.details_live_section;
    }

    public int getVodLayoutId() {
        return R.layout.details_vod_section;
    }

    public int getPosterLayoutId() {
        return R.layout.details_poster_section;
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public final View rowView;
        public final TextView mTitle;

        public TitleViewHolder(View view) {
            super(view);
            rowView = view;
            mTitle = (TextView) view.findViewById(R.id.cell_txt_title);
        }
    }

    /**
     * cells starts empty and createSectionHolder fills it, one entry per child of the row layout.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public final List<CellViewHolder> cells;
        public final View rowView;

        public SectionViewHolder(View view) {
            super(view);
            rowView = view;
            cells = new ArrayList<>();
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View headerView) {
            super(headerView);
        }
    };

}
