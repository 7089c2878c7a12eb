/*
 * Presents a leanback row as a pager of featured content with a page indicator and a background
 * colour fade. createRowViewHolder inflates the layout, and FullBleedViewHolder looks up the
 * pager, layout and indicator views. onBindRowViewHolder then takes the FullTileList from a
 * FullBleedRow, wraps its data in a ContentPagerAdapter backed by one shared item presenter, and
 * connects the indicator to the pager. Selecting the row starts auto-rotation and deselecting it
 * stops it, while attaching and detaching the row view start and cancel the fade.
 */
package app.tv.presenters

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import app.core.ProviderFacade
import app.content.mapping.FullBleedInfoListener
import app.tilelist.model.FullTileList
import app.tv.R
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.ui.AutoRotateViewPager
import com.symerex.client.connect.core.ui.EndlessCirclePageIndicator

class TVFullBleedPresenter(fullBleedActionHandler: FullBleedInfoListener?) : RowPresenter() {
    /**
     * Only one item presenter exists per row presenter, and every adapter built in
     * onBindRowViewHolder shares it, so settings pushed into it reach every row.
     */
    private val fullBleedItemPresenter: TVFullBleedItemPresenter = TVFullBleedItemPresenter(fullBleedActionHandler)
    /**
     * Read once from client config at construction and passed to the pager as its offscreen page
     * limit.
     */
    private val itemCount: Int = ProviderFacade.getClientConfig().getInt("max_items_in_featured_row")

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.tv_module_full_bleed, parent, false
        )

        // The casts in the other callbacks rely on this being the only holder type this presenter
        // creates.
        return FullBleedViewHolder(view)
    }

    /**
     * Restarting the animation every time the view is attached to the window, i.e. comes to the foreground.
     */
    override fun onRowViewAttachedToWindow(vh: ViewHolder?) {
        super.onRowViewAttachedToWindow(vh)
        (vh as FullBleedViewHolder).startBackgroundFadeAnimation()
    }

    /**
     * Auto-rotation runs only while this row is selected.
     */
    override fun onRowViewSelected(vh: ViewHolder?, selected: Boolean) {
        super.onRowViewSelected(vh, selected)
        val holder = vh as FullBleedViewHolder

        if (selected) {
            holder.viewPager.startAutoRotate()
        } else {
            holder.viewPager.stopAutoRotate()
        }
    }

    /**
     * Initializing the full bleed viewPager and pageIndicators
     */
    override fun onBindRowViewHolder(viewHolder: ViewHolder, item: Any) {
        super.onBindRowViewHolder(viewHolder, item)
        val holder = viewHolder as FullBleedViewHolder
        val moduleData = (item as FullBleedRow).moduleData

        // Only the true case is pushed to the shared item presenter, so a row without the flag
        // leaves in place whatever an earlier bind set.
        if (moduleData.isNetworkChildPage) {
            fullBleedItemPresenter.setIsNetworkChildPage(true)
            fullBleedItemPresenter.setPreferredNetwork(moduleData.preferredNetwork)
        }

        // A row whose data is null gets no adapter, so the pager is not touched and keeps its
        // earlier adapter and visibility.
        val contentPagerAdapter: ContentPagerAdapter<*>? =
            moduleData.data?.let { ContentPagerAdapter<ViewHolder>(fullBleedItemPresenter, it) }

        if (contentPagerAdapter != null) {
            holder.viewPager.visibility = View.VISIBLE
            holder.viewPager.adapter = contentPagerAdapter
            holder.viewPager.offscreenPageLimit = itemCount
            (holder.viewPager.adapter as ContentPagerAdapter<*>).notifyDataSetChanged()
            holder.viewPager.setAutoRotateEnabled(moduleData.autoRotate)
            // The indicator is switched to endless mode before it is attached to the pager.
            holder.pageIndicator.setIsEndlessIndicator(true)
            holder.pageIndicator.setViewPager(holder.viewPager)

            // The real item count goes to the indicator and to the pager separately from the
            // adapter; for example, 5 items give 5 indicator dots and an actual count of 5.
            val count = moduleData.data?.size ?: 0
            holder.pageIndicator.count = count
            holder.viewPager.setActualCount(count)
        }
    }

    /**
     * Cancelling the background animation once the view has left the foreground.
     */
    override fun onRowViewDetachedFromWindow(vh: ViewHolder?) {
        super.onRowViewDetachedFromWindow(vh)
        (vh as FullBleedViewHolder).cancelBackgroundFadeAnimation()
    }

    /**
     * Items bound by this presenter must be this type, or the cast in onBindRowViewHolder throws.
     */
    class FullBleedRow(val moduleData: FullTileList) : Row()

    class FullBleedViewHolder(view: View)
        : ViewHolder(view) {

        val viewPager: AutoRotateViewPager
        val layout: ViewGroup
        val pageIndicator: EndlessCirclePageIndicator
        /**
         * Handle to the running fade, or null when none runs; it is kept so that a restart or a
         * detach can cancel it.
         */
        var backgroundAnimation: ValueAnimator? = null

        /**
         * The inflated layout must contain all three ids, or these non-null fields cannot be set.
         */
        init {
            layout = view.findViewById(R.id.tv_full_bleed_pager_layout)
            viewPager = view.findViewById(R.id.tv_fb_module_viewpager)
            pageIndicator = view.findViewById(R.id.tv_fb_module_page_indicator)
        }

        /**
         * Cancels the background color fade animation, if existent.
         */
        fun cancelBackgroundFadeAnimation() {
            backgroundAnimation?.cancel()
            backgroundAnimation = null
        }

        /**
         * Start the background color fade animation, and save a handle to the valueAnimator.
         * This also ensures that any existing animation is killed.
         */
        fun startBackgroundFadeAnimation() {
            cancelBackgroundFadeAnimation()

            // The "backgroundColor" property drives the view's setBackgroundColor, and
            // ArgbEvaluator blends each colour channel from fully transparent to the resource
            // colour.
            val animator: ValueAnimator = ObjectAnimator.ofObject(
                view,
                "backgroundColor",
                ArgbEvaluator(),
                0x00000000,
                view.context.resources.getColor(R.color.module_tv_full_bleed_background_color)
            )
            animator.duration = BACKGROUND_FADE_DURATION_MS
            animator.start()
            // The handle is stored only after start, so the next cancel stops this animator.
            backgroundAnimation = animator
        }

    }
}
