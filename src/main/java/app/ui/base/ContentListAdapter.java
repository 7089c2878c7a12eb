/*
 * Binds ContentData items to cells inflated from a caller-supplied layout inside an AbsListView.
 * getView either inflates a cell and stores its child views in a ViewHolder tagged under
 * R.id.content_view, or reuses the holder of a recycled cell. It then binds the logo, sub-menu,
 * progress, badge, play icon, click handlers, titles, thumbnail and content description. The
 * boolean flags choose which parts are bound and which clicks apply. The empty or overridable
 * methods let subclasses change navigation and binding, and click handlers read the position back
 * from view tags set during binding.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.presenters.BadgeView;
import com.symerex.client.personalization.PrefsDataModel;
import com.windstream.tv.platform.R;

import app.content.catalog.ImageLoader;
import app.content.catalog.PlayIconImages;
import app.content.mapping.BadgePresenter;
import app.logging.AppLogger;
import app.navigation.deeplink.DeepLinks;
import app.navigation.deeplink.Navigator2;
import app.scroll.PagedAdapter;
import app.mobile.playback.controls.PlaybackFlowController;
import app.cache.dialogs.ViewUtils;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Basic implementation of the abstract adapter to use with content cells.
 */
public class ContentListAdapter extends PagedAdapter<ContentData> {
    public static final String TAG = ContentListAdapter.class.getSimpleName();

    /**
     * Row threshold used by the position-0 shortcut at the top of getView.
     */
    public static final int MAX_EXPECTED_COLUMNS = 10;

    /**
     * Caches a cell's child views so recycled cells skip findViewById; views missing from the
     * layout, or skipped because a flag was off at inflation, are held as null.
     */
    public static class ViewHolder {

        public final TextView mTitle;
        public final TextView mInfo;
        public final ImageView mThumbnail;
        public final ProgressBar mProgressBar;
        public final View mTextArea;
        public final BadgeView mBadgeView;
        public final ImageView mPlayIcon;
        public final ImageView mVevoLogo;
        public final ImageView mSubMenu;
        public final View mCellThumbArea;

        public ViewHolder(TextView title, TextView info, ImageView img, ProgressBar progress, View textArea, BadgeView badgeView, ImageView playIcon, ImageView vevoLogo, ImageView subMenu, View cellThumbArea) {

            mTitle = title;
            mInfo = info;
            mThumbnail = img;
            mProgressBar = progress;
            mTextArea = textArea;
            mBadgeView = badgeView;
            mPlayIcon = playIcon;
            mVevoLogo = vevoLogo;
            mSubMenu = subMenu;
            mCellThumbArea = cellThumbArea;
        }
    }

    /**
     * showProgress and showBadge are read when a cell is inflated, to decide whether the holder
     * captures those views, and again when it is bound; a cell inflated with a flag off keeps a
     * null view for it.
     */
    public boolean showProgress = true;
    public boolean showBadge = true;
    /**
     * When true, the text area and thumbnail area get separate click handlers; when false, a click
     * anywhere on the cell opens details.
     */
    public boolean imageClickEnabled = true;
    public PrefsDataModel prefsModel;
    public boolean showExtras = false;
    public boolean showSubMenu = false;
    /**
     * The inflated layout must contain the title, description and cell_area_thumb views, because
     * binding uses them without null checks.
     */
    public int layoutResId = 0;

    public ContentListAdapter(Context context, int layoutId, List<ContentData> items) {
        super(context, items, true);

        prefsModel = AppManager.getModels().getPrefDataModel();
        layoutResId = layoutId;

        this.items = items;
    }

    private boolean isRecentlyAvailable(final ContentData item) {
        long now = TimeUtils.getCurrentTimeSeconds();

        long start = item.getStartOfAvailability();

        if (start > now) {
            return false;
        }

        long days = TimeUnit.SECONDS.toDays(now - start);

        return days <= 2;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Example: with the first visible position at 25 and a recycled view supplied, a request
        // for position 0 returns that view unbound, still showing whatever it last held.
        if ((position == 0) && (((AbsListView) parent).getFirstVisiblePosition() > MAX_EXPECTED_COLUMNS) && convertView != null) {
            return convertView;
        }

        // Positions past getCount return the recycled view as given, which is null when none was
        // supplied.
        if (position >= getCount()) {
            return convertView;
        }

        TextView textTitle;
        TextView textInfo;
        ImageView thumbImage;
        View txtArea;
        ImageView playIcon;
        ProgressBar progressBar = null;
        BadgeView badgeView = null;
        ImageView vevoLogo;
        ImageView subMenu;
        View cellThumbArea;

        View curView = convertView;

        if (convertView == null) {

            // keep layout simple for base class
            LayoutInflater inflater = LayoutInflater.from(getContext());

            // Inflated with a null parent, so the layout params declared on the layout's root are
            // not applied.
            curView = inflater.inflate(layoutResId, null);

            textTitle = curView.findViewById(R.id.cell_txt_title);
            textInfo = curView.findViewById(R.id.cell_txt_desc);

            if (showProgress) {
                progressBar = curView.findViewById(R.id.mkt_cell_progress);
            }

            if (showBadge) {
                badgeView = curView.findViewById(R.id.badge_view);
            }
            thumbImage = curView.findViewById(R.id.cell_thumb);
            txtArea = curView.findViewById(R.id.cell_area_txt);
            playIcon = curView.findViewById(R.id.cell_icon_play);
            vevoLogo = curView.findViewById(R.id.vod_vevo_logo);
            subMenu = curView.findViewById(R.id.cell_sub_menu);
            cellThumbArea = curView.findViewById(R.id.cell_area_thumb);

            ViewHolder holder = new ViewHolder(
                    textTitle,
                    textInfo,
                    thumbImage,
                    progressBar,
                    txtArea,
                    badgeView,
                    playIcon,
                    vevoLogo,
                    subMenu,
                    cellThumbArea);
            // Stored under R.id.content_view so the else branch can recover it when this view
            // comes back as convertView.
            curView.setTag(R.id.content_view, holder);

        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag(R.id.content_view);
            textTitle = holder.mTitle;
            textInfo = holder.mInfo;
            progressBar = holder.mProgressBar;
            badgeView = holder.mBadgeView;
            thumbImage = holder.mThumbnail;
            txtArea = holder.mTextArea;
            playIcon = holder.mPlayIcon;
            vevoLogo = holder.mVevoLogo;
            subMenu = holder.mSubMenu;
            cellThumbArea = holder.mCellThumbArea;
        }

        ContentData item = (ContentData) getItem(position);

        if (item != null) {

            if (vevoLogo != null) {
                vevoLogo.setVisibility(MediaConstants.MEDIA_CLASS.VEVO.toString().equalsIgnoreCase(item.getNetworkName()) ? View.VISIBLE: View.GONE);
            }

            if (subMenu != null) {

                // The text area is shown only when the sub-menu is shown; this runs only for
                // layouts that include the sub-menu view.
                txtArea.setVisibility(showSubMenu ? View.VISIBLE : View.GONE);
                if (showSubMenu) {
                    // position is captured at bind time, so the listener reports the position of
                    // the cell's latest bind.
                    subMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onSubMenuClick(v, position);
                        }
                    });
                }
            }

            if (showProgress) {
                ViewUtils.updateProgress(progressBar, prefsModel, item);
            }

            // show the badge, if the item is categorized as vod
            if (badgeView != null) {
                // Only items with VOD data get a badge; the else branch hides it so a recycled
                // cell does not keep the previous item's badge.
                if (showBadge && item.getVodData() != null) {

                    badgeView.setVisibility(View.VISIBLE);
                    BadgePresenter.Companion.bindViewForMobile(item, badgeView);
                } else {
                    badgeView.setVisibility(View.GONE);
                }
            }

            // update the play status for the item
            PlayIconImages.updatePlayIconImage(playIcon, item);

            if (imageClickEnabled) {

                if (txtArea != null) {
                    // The position travels as an Integer tag and is parsed back from its string
                    // form, with 0 passed as the fallback.
                    txtArea.setTag(Integer.valueOf(position));
                    txtArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getTag() != null) {
                                int pos = StringUtils.parseInt(v.getTag().toString(), 0);

                                ContentData item = (ContentData) getItem(pos);

                                // Items without an id are ignored; otherwise the subclass hook
                                // runs first, then navigation follows the item's details deep
                                // link.
                                if ((item != null) && (item.getId() != null)) {
                                    onTextAreaClick(item, pos);
                                    Activity activity = (Activity) getContext();
                                    startDetailsActivity(activity, item, getDetailsPath(item));
                                }
                            }
                        }
                    });
                }
                // Unlike the text area, this view is not null-checked, so the layout must contain
                // cell_area_thumb when image clicks are on.
                cellThumbArea.setTag(Integer.valueOf(position));
                cellThumbArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = StringUtils.parseInt(v.getTag().toString(), 0);

                        ContentData item = (ContentData) getItem(pos);
                        onImageAreaClick(item, pos);
                    }
                });
            } else {

                // the entire view is clickable
                curView.setTag(R.id.content_pos, Integer.valueOf(position));
                // The position is kept under R.id.content_pos, separate from the holder tag, so
                // both can live on the same view.
                curView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int pos = StringUtils.parseInt(v.getTag(R.id.content_pos).toString(), 0);

                        ContentData item = (ContentData) getItem(pos);
                        openDetails(item, position);
                    }
                });
            }

            bindTitleIfValid(item, textTitle);
            bindTitle(item, textInfo);
            loadThumbnail(item, thumbImage);

            // content description is the first line of the formatted metadata
            List<String> infoList = item.formatMetadata();
            // Only the first formatted metadata line becomes the content description; an empty
            // list leaves the earlier description in place.
            if (!infoList.isEmpty()) {
                cellThumbArea.setContentDescription(infoList.get(0));
            }
            // Hook called after the standard binding, so a subclass can adjust or override any of
            // it.
            onBindCell(item, thumbImage, textTitle, txtArea);

            if(showExtras) {
                bindExtras(item);
            }

        }

        return curView;
    }

    /**
     * Grab the target of the details view on item click.
     * Default class envisions clicks on the cell that goto
     * details.
     * @param item The selected item
     * @param pos The adapter position where the items is located
     */
    public void openDetails(ContentData item, int pos) {
        DeepLinks.goToDetails((Activity) getContext(), item);
    }

    /**
     * Go to the playback details if the item image is clicked
     */
    public void onImageAreaClick(final ContentData item, int position) {

        // A null item only logs a warning that includes the position.
        if (item != null) {

            Activity activity = (Activity) getContext();
            PlaybackFlowController.goToPlaybackDetails(activity, item);
        } else {
            AppLogger.getLog().w(TAG, "BaseContentFragment, onItemClick(), Item is null! Position={}", position);
        }
    }

    public void bindTitleIfValid(final ContentData item, final TextView tv) {
        // When the title is not valid, the view keeps whatever text it already had.
        if ((item != null) && StringUtils.isValid(item.getTitle())) {
            tv.setText(item.getTitle());
        }
    }

    public void bindTitle(final ContentData item, final TextView tv) {
        tv.setText(item.getTitle());
    }

    /**
     * Deep link used by the text-area click; subclasses can override this to send the click
     * elsewhere.
     */
    public String getDetailsPath(ContentData item) {

        return DeepLinks.getDetailsPath(item);
    }

    public void startDetailsActivity(final Activity activity, final ContentData item, final String deeplink) {
        Navigator2.goTo(activity, deeplink, null, 39324);
    }

    public void onBindCell(final ContentData item, final ImageView thumbImage, final TextView textTitle, final View textArea) {
    }

    public void bindExtras(final ContentData item) {
    }

    public void loadThumbnail(final ContentData item, final ImageView thumbImage) {

        new ImageLoader.Builder(thumbImage)
                .source(item)
                .size(2)
                .load();
    }

    /**
     * Gets the contentId for every previous items in the current adapter
     * view before the one with the <code>contentId</code>
     * @param contentId The content id to look before
     * @return The List of ids, nearest first
     */
    public List<String> getIdsBefore(String contentId) {

        // A null id gives null rather than an empty list.
        if (contentId == null) {
            return null;
        }

        List<String> itemsBefore = new ArrayList<>();
        // Each id is inserted at the front, so the result is nearest first. Example: items A, B, C
        // with contentId C give [B, A]; an id not in the list gives every id in reverse order.
        for(ContentData item : items){

            if (item.getId().equals(contentId)) {
                break;
            }
            itemsBefore.add(0, item.getId());
        }

        return itemsBefore;
    }

    public void bindInfo(final TextView tv, final ContentData item) {

        List<String> infoList = item.formatMetadata();

        // An empty list clears the text but leaves visibility unchanged; otherwise the first line
        // is shown and the view is made visible.
        if (infoList.isEmpty()) {
            tv.setText("");

        } else {
            tv.setText(infoList.get(0));
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty for subclasses; getView calls it with the position the cell was last bound to.
     */
    public void onSubMenuClick(View v, int pos) {
        // subclass
    }

    public void onTextAreaClick(ContentData item, int pos) {
        // subclass
    }
}
