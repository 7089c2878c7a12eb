/*
 * Hosts the browse rows inside a leanback details fragment and adapts it to a full-screen grid. It
 * strips selection effects from presenters and swaps in a custom title view. It also slides the
 * grid or toggles the title as focus moves between the details root, the video surface and other
 * children. Title visibility survives view re-creation through a bundle filled in onDestroyView
 * and read in onViewCreated. Fresco image loading is paused while the grid scrolls and resumed
 * when it settles or the fragment stops.
 */
package app.tv.browseall;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.symerex.client.connect.tv.modules.FullViewTitleView;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.widget.Presenter;

import app.playback.AppResources;
import app.ui.keyevent.ScrollStateListener;
import app.ui.keyevent.UiHelper;

/**
 * Fragment for titled browse grid of content tiles
 *
 */
public class TitledBrowseFragment extends DetailsSupportFragment
{
    /** Instance state key for the title visibility. */
    public static final String TITLE_SHOW_KEY = "titleShow";

    /** Container for the state saved when the view is destroyed. */
    public Bundle savedState;

    /**
     * Retrieve the current vertical grid view
     *
     * @return Vertical grid view of current rows or null
     */
    private VerticalGridView getVerticalGridViewOrNull()
    {
        // Returns null both when there is no rows fragment and when it has no grid view.
        return getRowsSupportFragment() == null ? null : getRowsSupportFragment().getVerticalGridView();
    }

    @Override
    public void setupPresenter(Presenter presenter)
    {
        // Presenters passed through setupPresenter are wrapped first, so they show no selection
        // effects.
        super.setupPresenter(UiHelper.removeSelectionEffects(presenter));
    }

    public int getSelectedPosition()
    {
        final RowsSupportFragment fragment = getRowsSupportFragment();
        // -1 stands for no rows fragment; the callers that compare against 0 then treat the grid
        // as not being on its top row.
        return (fragment != null) ? fragment.getSelectedPosition() : -1;
    }

    public void slideInGridView()
    {
        if (getVerticalGridViewOrNull() != null)
        {
            getVerticalGridViewOrNull().animateIn();
        }
    }

    public void slideOutGridView()
    {
        if (getVerticalGridViewOrNull() != null)
        {
            getVerticalGridViewOrNull().animateOut();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        final BrowseFrameLayout frameLayout = (BrowseFrameLayout)rootView;
        if (frameLayout != null)
        {
            frameLayout.setOnChildFocusListener(new BrowseFrameLayout.OnChildFocusListener()
                {
                    @Override
                    public void onRequestChildFocus(final View child, final View focused)
                    {
                        // Acts only when focus enters a different direct child, so moves within
                        // the same child do not repeat the animations.
                        if (child != frameLayout.getFocusedChild())
                        {
                            if (child.getId() == androidx.leanback.R.id.details_fragment_root)
                            {
                                slideInGridView();
                            }
                            else if (child.getId() == androidx.leanback.R.id.video_surface_container)
                            {
                                // Focus on the video surface hides both the grid and the title, so
                                // neither covers the video.
                                slideOutGridView();
                                showTitle(false);
                            }
                            else
                            {
                                showTitle(true);
                            }
                        }
                    }

                    @Override
                    public boolean onRequestFocusInDescendants(final int direction, final Rect previouslyFocusedRect)
                    {
                        // Returning false leaves the initial focus search to BrowseFrameLayout's
                        // default handling.
                        return false;
                    }
                }
            );
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // State is captured before the base class tears the view down. A view rebuilt without a
        // savedInstanceState can then still restore the title visibility.
        savedState = new Bundle();
        onSaveInstanceState(savedState);
        super.onDestroyView();
    }

    @Override
    public View onInflateTitleView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState)
    {
        final FullViewTitleView titleView = new FullViewTitleView(getContext(), false);

        // The left edge uses title_padding_left, while top, right and bottom share the grid's side
        // padding.
        int padding = getResources().getDimensionPixelSize(AppResources.DimenIds.browse_grid_padding_left_right);
        titleView.setPadding(
                getResources().getDimensionPixelSize(AppResources.DimenIds.title_padding_left),
                padding,
                padding,
                padding);

        return titleView;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStart()
    {
        super.onStart();
        final RowsSupportFragment fragment = getRowsSupportFragment();
        if (fragment != null)
        {
            // The selected row is aligned at the browse_all_content_offset distance, in pixels.
            fragment.setAlignment(
                getContext().getResources()
                    .getDimensionPixelSize(AppResources.DimenIds.browse_all_content_offset));

            // Customize the list
            final VerticalGridView vGrid = fragment.getVerticalGridView();
            // Zero horizontal spacing leaves the spacing between cards to the rows themselves.
            vGrid.setHorizontalSpacing(0);
            vGrid.setVerticalSpacing(
                getContext().getResources()
                    .getDimensionPixelSize(AppResources.DimenIds.browse_all_content_vertical_spacing));

            // Pause image loading while the grid scrolls and resume it when idle
            vGrid.addOnScrollListener(new ScrollStateListener()
            {
                @Override
                public void onScrollState(int newState)
                {
                    if (newState != RecyclerView.SCROLL_STATE_IDLE)
                    {
                        Fresco.getImagePipeline().pause();
                    }
                    else
                    {
                        Fresco.getImagePipeline().resume();
                    }
                }
            });
        }
    }


    @Override
    public void onStop()
    {
        super.onStop();
        // Resuming here keeps the shared Fresco pipeline from staying paused if the fragment stops
        // mid-scroll, before an idle state arrives.
        Fresco.getImagePipeline().resume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Restore the title visibility
        Bundle restoreState = savedInstanceState != null ? savedInstanceState : savedState;
        // getBoolean returns false when the key is absent, so a restore bundle without the flag
        // also hides the title; with no bundle at all, the title keeps its default.
        if (restoreState != null && !restoreState.getBoolean(TITLE_SHOW_KEY))
        {
            setTitleVisibility(false);
        }
    }

    public void setTitleVisibility(boolean showTitle)
    {
        View titleView = getTitleView();
        if (titleView != null)
        {
            // INVISIBLE rather than GONE keeps the title's space, so the grid below does not
            // shift.
            titleView.setVisibility(showTitle ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
