/*
 * Base Leanback row presenter that inflates a layout, leaves display and action binding to
 * subclasses, and tries to put keyboard focus back on the same child view when the same item is
 * bound again. Listeners installed by setupButtonFocus record the focused view's id on click, and
 * also on focus gain in inline mode. The next onBindRowViewHolder restores that id only if the
 * item's hashCode matches the one from the previous bind, and then clears it. In inline mode,
 * playable items whose holder is a PlaybackViewProvider also get inline playback.
 */
package app.tv.details.info

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.leanback.widget.RowPresenter

import com.symerex.client.connect.core.datasources.ContentData

import app.content.catalog.getOnClickListener
import app.content.catalog.restoreFocusOnView
import app.details.binders.InfoLayoutView
import app.inline.PlaybackItem
import app.preview.InlinePlaybackHelper
import app.recording.options.RecordingPresenterFactory
import app.tv.playback.PlaybackViewProvider

abstract class InlineInfoRowPresenter<T : PlaybackItem, V : InfoLayoutView>(
    val activity: Activity,
    val tvRecordButtonPresenter: RecordingPresenterFactory,
    private val layoutResource: Int,
    val actionListener: ActionListener,
    val inlineMode: Boolean = false
) : RowPresenter() {

    /**
     * Id of the child focused at the last recorded click or focus gain; the next bind consumes it
     * by setting it back to null, whether or not focus was restored.
     */
    private var previouslyFocusedViewId: Int? = null
    /**
     * Starts at 0, so on a first bind focus is restored only if a saved id exists and the item's
     * hashCode happens to be 0.
     */
    private var lastBoundItemHashCode: Int = 0
    private val inlinePlaybackHelper = InlinePlaybackHelper()

    /**
     * Rows get no header presenter and no select effect.
     */
    init {
        headerPresenter = null
        selectEffectEnabled = false
    }

    private fun restoreFocus(viewToSearch: View, item: T) {
        val viewToRestore = previouslyFocusedViewId
        if (viewToRestore != null) {
            // Only a rebind of the same item, such as a reload after an action, restores focus;
            // binding a different item just drops the saved id.
            if (item.hashCode == lastBoundItemHashCode) {
                viewToSearch.restoreFocusOnView(viewToRestore)
            }
            previouslyFocusedViewId = null
        }
    }

    private fun saveFocus(viewToSearch: View) {
        previouslyFocusedViewId = viewToSearch.findFocus()?.id
    }

    fun setupButtonFocus(vararg buttons: View) {
        buttons.forEach { button ->
            if (inlineMode) {
                // Wraps the button's current focus listener so that saving happens before it runs.
                button.onFocusChangeListener =
                        FocusSaveListener(button.getOnFocusChangeListener(), this)
            }
            // Clicks save focus in both modes, unlike focus changes.
            button.setOnClickListener(ClickSaveListener(button.getOnClickListener(), this))
        }
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutResource, parent, false)
        return createViewHolder(view)
    }

    /**
     * To be overriden by subclasses to create the view holder for the inflated row view
     */
    abstract fun createViewHolder(view: View): RowPresenter.ViewHolder

    /**
     * To be overriden by subclasses displaying item information
     */
    abstract fun bindView(vh: V, item: T)

    /**
     * To be overriden by subclasses displaying item actions
     */
    abstract fun bindActions(vh: V, item: T)

    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any) {
        super.onBindRowViewHolder(vh, item)
        // Unchecked casts: subclasses must create holders of type V, and the adapter must supply
        // items of type T.
        val holder = vh as V
        val infoItem = item as T
        bindView(holder, infoItem)
        // Actions are bound before the focus restore that follows, so the buttons whose ids were
        // saved are already set up.
        bindActions(holder, infoItem)

        // check if focus must be restored
        restoreFocus(vh.view, infoItem)

        // Enable inline playback if relevant
        if (inlineMode && vh is PlaybackViewProvider && infoItem.isInlinePlayable) {
            // Assumes content is non-null whenever isInlinePlayable is true; otherwise !! throws.
            setupInlinePlayback(vh, infoItem.content!!)
        }

        // remember the bound item so focus is only restored when the same item is bound again
        lastBoundItemHashCode = infoItem.hashCode
    }

    private fun setupInlinePlayback(provider: PlaybackViewProvider, data: ContentData) {
        inlinePlaybackHelper.setupInlinePlayback(activity, provider.getPlaybackController(),
                provider.getVideoView(), data)
    }

    fun linkVisibleViews(vararg views: View) {
        // INVISIBLE and GONE views are skipped, so focus links cover only the buttons that are
        // shown.
        val visibleViews = views.filter { button -> button.visibility == View.VISIBLE }
        if (!visibleViews.isEmpty()) {
            // set all buttons to not have any left/right ids
            visibleViews.forEach {
                // With no explicit ids, moves between inner buttons fall back to the framework's
                // default focus search.
                it.nextFocusLeftId = View.NO_ID
                it.nextFocusRightId = View.NO_ID
            }

            // link first and last visible button to itself
            val firstButton = visibleViews[0]
            // Pointing the end buttons at themselves stops left and right presses from leaving the
            // row; for visible A, B, C, left on A and right on C stay put.
            firstButton.nextFocusLeftId = firstButton.id
            val lastButton = visibleViews[visibleViews.size - 1]
            lastButton.nextFocusRightId = lastButton.id
        }
    }

    class FocusSaveListener(private val listener: View.OnFocusChangeListener?,
                            private val presenter: InlineInfoRowPresenter<*, *>) : View.OnFocusChangeListener {
        /**
         * Only focus gains are recorded; losing focus keeps the saved id.
         */
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                presenter.saveFocus(view)
            }
            listener?.onFocusChange(view, hasFocus)
        }
    }

    class ClickSaveListener(private val listener: View.OnClickListener?,
                            private val presenter: InlineInfoRowPresenter<*, *>) : View.OnClickListener {
        override fun onClick(view: View) {
            // findFocus yields an id only if the clicked view or a descendant holds focus;
            // otherwise the saved id becomes null.
            presenter.saveFocus(view)
            listener?.onClick(view)
        }
    }
}
