/*
 * Static view helpers that share no state. They cover height animation (used by expand),
 * orientation and soft input mode chosen by the device type AppManager reports, image loading
 * through ImageLoader for live and on-demand thumbnails, a percentage progress bar built from the
 * last played position, a lookup from action sheet titles to view ids, tab and view pager binding
 * through TabsBinder, and Fresco shared element transitions for a window.
 */
package app.cache.dialogs;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeTransition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.personalization.PrefsDataModel;
import com.windstream.tv.platform.R;

import androidx.annotation.NonNull;
import androidx.annotation.IdRes;

import app.content.catalog.ImageLoader;
import app.cache.tabs.FragmentTabManager;
import app.cache.tabs.TabsBinder;
import app.dictionary.ClientDictionary;
import app.datasource.ContentDataMapper;
import app.display.PrefOverrides;
import app.epg.ChannelItem;
import app.epg.ProgramItem;
import app.util.StringUtils;

/**
 * Small utility class for shared animation related view stuff
 */
public class ViewUtils {

    /**
     * @param view view to be scaled
     * @param start where the view starts
     * @param end   where the view will end
     * @return the animator for the view to start
     */
    public static ValueAnimator createHeightAnimator(final View view, int start, int end) {
        // ofInt produces integer steps between start and end. For example, start 0 and end 300
        // drive the view's height from 0 up to 300 pixels.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                // The view must already have layout params, which in practice means it has been
                // added to a parent; otherwise the height cannot be written.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                // The params must be reassigned, not only mutated, so that the view requests a new
                // layout on each frame.
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Set the soft input mode of the window:
     * {@link WindowManager.LayoutParams#SOFT_INPUT_STATE_VISIBLE} on mobile
     * and {@link WindowManager.LayoutParams#SOFT_INPUT_STATE_UNSPECIFIED} for everything else
     */
    public static void configureWindowSoftInputMode(Activity activity) {
        if (AppManager.isMobile()) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        }
    }

    /**
     * Measures the view at its parent's exact width and at most the parent's height, then animates
     * the height from 0 to that measurement. For example, a parent 1080 wide and 1920 tall with
     * content needing 400 gives an animation from 0 to 400. The parent must already be laid out,
     * because a zero parent size would produce a zero-based measurement. The height is left as a
     * fixed pixel value once the animation ends.
     */
    public static void expand(View v) {
        // Made visible before measuring and animating, so the growth from height 0 is actually
        // drawn.
        v.setVisibility(View.VISIBLE);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getHeight(), View.MeasureSpec.AT_MOST);
        v.measure(widthSpec, heightSpec);

        ValueAnimator animator = createHeightAnimator(v, 0, v.getMeasuredHeight());

        animator.start();
    }

    /**
     * Get id from ActionSheet ID's
     *
     * @param context         context
     * @param normalizedTitle raw title without replacements of new line
     */
    @IdRes
    public static int getIdFromTitle(Context context, String normalizedTitle) {
        // Compares the title against each resource string in turn and returns the first match. A
        // title that matches none of them, including null, falls through to -1, which callers must
        // treat as no id.
        Resources res = context.getResources();
        if (res.getString(R.string.pricing_title).equals(normalizedTitle)) {
            return R.id.actionsheet_pricing;
        } else if (res.getString(R.string.actionsheet_option_terms).equals(normalizedTitle)) {
            return R.id.actionsheet_terms;
        } else if (res.getString(R.string.actionsheet_option_unsubscribe).equals(normalizedTitle)) {
            return R.id.actionsheet_unsubscribe;
        } else if (res.getString(R.string.actionsheet_option_cancel).equals(normalizedTitle)) {
            return R.id.actionsheet_cancel;
        } else if (res.getString(R.string.actionsheet_open_app).equals(normalizedTitle)) {
            return R.id.actionsheet_open_app;
        } else if (res.getString(R.string.actionsheet_download_app).equals(normalizedTitle)) {
            return R.id.actionsheet_download_app;
        } else if (res.getString(R.string.actionsheet_register).equals(normalizedTitle)) {
            return R.id.actionsheet_register_account;
        }
        return -1;
    }

    /**
     * Passes null for both scale types to the three-argument overload.
     */
    public static void initSharedTransitions(Activity activity) {
        initSharedTransitions(activity, null, null);
    }

    /**
     * @param activity to read the requested orientation
     * @return if we are in a portrait mode
     */
    public static boolean isPortraitMode(Activity activity) {
        // Checks the requested orientation, not the current one, and counts only USER_PORTRAIT;
        // other portrait constants return false.
        return activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
    }

    /**
     * @param activity to read window rotation
     * @return if the window is in a portrait rotation
     */
    public static boolean isPortraitWindow(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        int orientation = windowManager.getDefaultDisplay().getRotation();
        // Rotation is measured from the display's natural orientation, so on a device whose
        // natural orientation is landscape this returns true while the device is held in
        // landscape.
        return orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180;
    }

    public static void setLiveThumbnail(ImageView imageView, ChannelItem channelItem, ProgramItem programItem) {
        if (imageView == null) {
            return;
        }

        // These are integer resource ids, not pixel sizes; they are passed to sizeIntRes as
        // resource ids.
        int width = R.integer.tile_width;
        int height = R.integer.tile_height;
        // The cast requires a SimpleDraweeView; any other ImageView throws a ClassCastException
        // here.
        GenericDraweeHierarchy hierarchy = ((SimpleDraweeView) imageView).getHierarchy();
        ContentData contentData = null;
        // A program whose formatted thumbnail_id token is valid takes precedence over the channel
        // logo, and its image is fitted inside the tile.
        if (programItem != null && StringUtils.isValid(TokenTranslationMaps.formatProgram("thumbnail_id", programItem))) { // Program thumbs
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            // When the program has no thumbnail id of its own, the image is loaded directly from
            // the formatted id and format tokens, and the method returns early. Otherwise the
            // program data is mapped to ContentData and loaded below with the tile sizes.
            if (StringUtils.isEmpty(programItem.getThumbnailId())) {
                String id = TokenTranslationMaps.formatProgram("thumbnail_id", programItem);
                String format = TokenTranslationMaps.formatProgram("thumbnail_format", programItem);
                new ImageLoader.Builder(imageView).source(id, format).sizeIntRes(width, height).load();
                return;
            } else {
                contentData = ContentDataMapper.fromProgram(programItem.getData());
            }
        } else if (channelItem != null && StringUtils.isValid(channelItem.getThumbnailId())) { // Channel logo
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            // The channel logo uses banner dimensions instead of tile dimensions.
            width = R.integer.banner_width;
            height = R.integer.banner_height;
            contentData = ContentDataMapper.fromChannel(channelItem);
        }

        // Stays null when neither branch applies. In that case nothing is loaded and the view
        // keeps its previous image.
        if (contentData != null) {
            new ImageLoader.Builder(imageView)
                    .source(contentData, R.array.details_thumb_image_type_pref)
                    .sizeIntRes(width, height)
                    .load();
        }
    }

    /**
     * @param activity activity to be impacted
     */
    public static void setScreenOrientation(Activity activity) {
        // On tablets, landscape is locked unless the rotation override is exactly TRUE; a null or
        // false override locks it. When the override is TRUE, the current requested orientation is
        // left alone. TV devices always get landscape, and every other device gets user portrait.
        if (AppManager.isTablet()) {
            if (!Boolean.TRUE.equals(PrefOverrides.DisplayOverrides.allowScreenRotation())) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            }
        } else if (AppManager.isTVDevice()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
    }

    public static void setTransitionName(View view, String transitionName) {
        view.setTransitionName(transitionName);
    }

    public static void setVODThumbnail(ContentData asset, ImageView thumbImageView) {
        if (asset == null || thumbImageView == null) {
            return;
        }

        new ImageLoader.Builder(thumbImageView)
                .source(asset, R.array.details_thumb_image_type_pref)
                .sizeIntRes(R.integer.bg_wallpaper_width, R.integer.bg_wallpaper_height)
                .load();
    }

    public static void setViewFocusable(View view, boolean focusable) {
        // Both flags are set together, so a view switched off can neither be clicked nor receive
        // focus.
        view.setEnabled(focusable);
        view.setFocusable(focusable);
    }

    public static void setupAppbarExpansion(RecyclerView rv, final AppBarLayout appBarLayout) {
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Acts only when scrolling comes to rest, not on each intermediate scroll step.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                RecyclerView.LayoutManager recyclerViewLayoutManager = recyclerView.getLayoutManager();
                boolean isScrolledToTop = false;
                // Any layout manager other than LinearLayoutManager or a subclass leaves
                // isScrolledToTop false, so the app bar is never expanded.
                if (recyclerViewLayoutManager instanceof LinearLayoutManager) {
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewLayoutManager;
                    // Only a fully visible first item counts; if item 0 is partly scrolled off,
                    // the bar stays as it is.
                    isScrolledToTop = layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
                }

                if (isScrolledToTop && appBarLayout != null) {
                    appBarLayout.setExpanded(true, true);
                }
            }
        });
    }

    public static void setupMoreLessTextButton(TextView textView, TextView button, int maxLinesCollapsed, int maxLinesExpanded, Resources resources) {
        // Without a button, no listener is registered and the text keeps whatever line limit it
        // already has.
        if (button != null) {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new MoreLessLayoutListener(textView, button, maxLinesCollapsed, maxLinesExpanded));
        }
    }

    public static void setupWithViewPager(@NonNull TabLayout tabsLayout, @NonNull ViewPager viewPager, FragmentTabManager<? extends Fragment> tabs) {
        // Uses R.layout.tab_item as the default layout for each tab.
        setupWithViewPager(tabsLayout, viewPager, tabs, R.layout.tab_item);
    }

    public static void setupWithViewPager(@NonNull TabLayout tabsLayout, @NonNull ViewPager viewPager, FragmentTabManager<? extends Fragment> tabs, int tabLayoutRes) {

        // Dependencies are fetched from AppManager on every call, and a fresh TabsBinder is built
        // each time.
        ClientDictionary clientDictionary = AppManager.getDependencyProvider().provideClientDictionary();
        TabsBinder tabsBinder = new TabsBinder(clientDictionary, AppManager.getDependencyProvider()
                .provideProfileManager());

        tabsBinder.bindTabLayoutAndViewPager(viewPager, tabsLayout, tabs, tabLayoutRes);
    }

    public static void updateProgress(ProgressBar progress, PrefsDataModel prefsDataModel, ContentData contentData) {
        if (prefsDataModel == null || contentData == null || progress == null) {
            return;
        }

        // Series never show progress, whatever position has been stored for them.
        if (contentData.getType() == ContentData.Type.SERIES) {
            progress.setVisibility(View.GONE);
            return;
        }

        // The duration is read before the try block, so it must be non-null.
        double total = contentData.getDuration().longValue();
        double pos;
        try {
            pos = prefsDataModel.getLastPlayedPositionSeconds(contentData.getId());

            // only show progress if the position is positive and less than the duration
            if (pos > 0 && total > pos) {
                // Expresses the position as a percentage of the duration, truncated to an int. For
                // example, 600 seconds into a 2400-second asset gives 25.
                progress.setProgress(Double.valueOf((pos * 100) / total).intValue());
                progress.setMax(100);
                progress.setVisibility(View.VISIBLE);
            } else {
                progress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Set common params for shared element transitions
     *
     * @param activity        to get window
     * @param normalScaleType scale type to set
     * @param backScaleType   scale type when returning back
     */
    public static void initSharedTransitions(Activity activity, ScalingUtils.ScaleType normalScaleType, ScalingUtils.ScaleType backScaleType) {

        if (activity == null || activity.getWindow() == null) {
            return;
        }

        Window window = activity.getWindow();
        // The return transition swaps the two scale types, so the image animates back from the
        // scale type it entered with.
        window.setSharedElementEnterTransition(DraweeTransition.createTransitionSet(normalScaleType, backScaleType));
        window.setSharedElementReturnTransition(DraweeTransition.createTransitionSet(backScaleType, normalScaleType));
    }
}
