/*
 * Browse fragment with a full-width title view padded from dimension resources, where row
 * alignment is chosen on each start from the type of the first row. onInflateTitleView builds and
 * pads the title view and keeps its adapter. onStart aligns to 0 for a full-bleed first row, to
 * the action-button offset for a ContentRow, and to the details content offset in all other cases,
 * including an empty or missing adapter.
 */
package app.modules.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ObjectAdapter;

import com.symerex.client.connect.tv.modules.FullViewTitleView;

import app.playback.AppResources;
import app.tv.browseall.TitledBrowseFragment;
import app.tv.presenters.ContentRow;
import app.tv.presenters.TVFullBleedPresenter;

/**
 * Provides functionality allowing row alignment to be adjusted as needed based on individual pages
 */
public class TitleRowAlignmentFragment extends TitledBrowseFragment {

    /**
     * Null until onInflateTitleView runs, then holds the adapter of the inflated title view.
     */
    public FullViewTitleView.TitleViewAdapter titleViewAdapter;

    /**
     * used to pad FullViewTitleView.
     * @param titleView - the title view to apply the padding to
     */
    public void applyPadding(View titleView) {
        Resources resources = getResources();
        int gridPaddingLr = resources.getDimensionPixelSize(AppResources.DimenIds.browse_grid_padding_left_right);
        int titlePaddingLeft = resources.getDimensionPixelSize(AppResources.DimenIds.title_padding_left);
        // Only the left side uses the title dimension; top, right and bottom share the grid
        // padding.
        titleView.setPadding(titlePaddingLeft,gridPaddingLr,gridPaddingLr,gridPaddingLr);
    }

    @Override
    public View onInflateTitleView(LayoutInflater inflater, ViewGroup parent,
                                   Bundle savedInstanceState) {
        FullViewTitleView titleView = new FullViewTitleView(getContext());
        applyPadding(titleView);
        titleViewAdapter = titleView.getViewAdapter();
        return titleView;
    }


    @Override
    public void onStart() {
        super.onStart();
        RowsSupportFragment rowsSupportFragment = getRowsSupportFragment();
        if (rowsSupportFragment != null) {
            ObjectAdapter adapter = rowsSupportFragment.getAdapter();
            boolean alignmentSet = false;
            // Only the first row decides the alignment; an empty or null adapter leaves
            // alignmentSet false.
            if (adapter != null && adapter.size() > 0) {
                if (adapter.get(0) instanceof TVFullBleedPresenter.FullBleedRow) {
                    resetAlignment();
                    alignmentSet = true;
                } else if (adapter.get(0) instanceof ContentRow) {
                    alignActionButtonRow();
                    alignmentSet = true;
                }
            }
            if (!alignmentSet) {
                // This default offset also covers a first row of any other type.
                rowsSupportFragment.setAlignment(getContext().getResources()
                        .getDimensionPixelSize(AppResources.DimenIds.tv_details_content_offset));
            }
        }
    }

    public void alignActionButtonRow() {
        RowsSupportFragment rowsSupportFragment = getRowsSupportFragment();
        if (rowsSupportFragment != null) {
            rowsSupportFragment.setAlignment(getContext().getResources().getDimensionPixelSize(AppResources.DimenIds.action_button_row_content_offset));
        }
    }

    public void resetAlignment() {
        RowsSupportFragment rowsSupportFragment = getRowsSupportFragment();
        if (rowsSupportFragment != null) {
            // Zero alignment is used when the first row is full bleed.
            rowsSupportFragment.setAlignment(0);
        }
    }
}
