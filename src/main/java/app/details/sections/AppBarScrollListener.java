/*
 * Collapses or expands an app bar in step with a RecyclerView's vertical scrolling. The
 * constructor registers the listener for the bar's offsets, so offset callbacks keep expanded
 * current and scroll callbacks call setExpanded only when the state must change.
 */
package app.details.sections;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarScrollListener extends RecyclerView.OnScrollListener implements AppBarLayout.OnOffsetChangedListener {

    public static final int SCROLL_SENSITIVITY = 5;
    /**
     * False until the first offset callback arrives, so an early upward scroll requests expansion.
     */
    public boolean expanded;
    public AppBarLayout appBarLayout;

    public AppBarScrollListener(AppBarLayout appBar) {
        appBar.addOnOffsetChangedListener(this);
        appBarLayout = appBar;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        expanded = verticalOffset == 0;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Scrolls of 5 pixels or less either way change nothing; e.g. dy 8 collapses an expanded
        // bar and dy -3 is ignored.
        if (dy > SCROLL_SENSITIVITY) {
            if (expanded) {
                expanded = false;
                appBarLayout.setExpanded(false);
            }
        } else if (dy < -SCROLL_SENSITIVITY) {
            if (!expanded) {
                expanded = true;
                appBarLayout.setExpanded(true);
            }
        }
    }
}
