/*
 * A TV live-screen overlay that shows either a column of action buttons (replay, filter,
 * local-channels app) or a scrolling list of live filters. Construction inflates the layout and,
 * when catchup or external local channels are allowed, sets button state, visibility, focus order
 * and click handlers; otherwise it opens the filter list at once. The filter button slides the
 * list in, and hideFilterOverlay slides it out, with the animation's end listener restoring the
 * buttons. Callers must pass a UIFragmentInterface to init before a local-channels click or a
 * filter choice that pushes a fragment, since those handlers read it.
 */
package com.symerex.client.connect.tv.live

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.symerex.client.connect.core.epg.LiveFilter
import com.symerex.client.connect.core.log.event.browse.ContentFilterSetEvent

import app.core.ProviderFacade
import app.epg.LiveFilterManager
import app.logging.AppLogger as MobiLog
import app.navigation.deeplink.Navigator2 as AppNavigator
import com.symerex.client.connect.core.util.AccessibilityUtils
import app.content.catalog.AppUtils
import app.dictionary.ClientDictionary
import com.windstream.tv.platform.R
import app.preview.FilteredLiveFragment
import app.menu.UIFragmentInterface
import app.util.StringUtils

class TransitionOverlayLayout constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Read once at construction and never refreshed, unlike allowExternalLocalChannels, which
     * refreshOnInHomeStatusChanged re-reads.
     */
    private val allowCatchup = ProviderFacade.getClientConfig().getBoolean("show_catchup")
    private lateinit var filterListView: RecyclerView
    private lateinit var replayButtonHint: TextView
    private lateinit var filterButtonHint: TextView
    private lateinit var localChannelsButtonHint: TextView
    private lateinit var buttonReplay: Button
    private lateinit var buttonFilter: Button
    private lateinit var buttonLocalChannels: Button
    private lateinit var filtersOverlay: LinearLayout
    private lateinit var buttonsOverlay: LinearLayout
    private lateinit var uiFragmentInterface: UIFragmentInterface
    /**
     * Assigned only in createView's branch for catchup or external local channels, so
     * hideFilterOverlay depends on that branch having run.
     */
    private lateinit var filterExitAnimation: Animation
    private var allowExternalLocalChannels = AppUtils.isExternalLocalChannelsAllowed()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so both feature
     * flags above are already set when createView reads them.
     */
    init {
        createView()
    }

    /**
     * Order matters: replay's enabled state and the visibilities must be set before
     * configureButtonsNextFocus reads them through the isXEnabled checks.
     */
    private fun configureButtons() {
        updateReplayButton(AppUtils.isUserOutOfHome())
        setupButtonVisibility()
        setupButtonClickListener()
        configureButtonsNextFocus()
    }

    // Links the focus chain of the overlay buttons, skipping hidden or disabled ones
    private fun configureButtonsNextFocus() {
        // Example: catchup on, user in home, local channels off gives topButtonId = replay, so up
        // from filter reaches replay, and up from replay stays on replay because topButton falls
        // back to buttonReplay.
        val topButtonId =
            if (isReplayButtonEnabled()) buttonReplay.id else if (isLocalChannelButtonEnabled()) buttonLocalChannels.id else buttonFilter.id
        buttonFilter.nextFocusUpId = topButtonId

        val topButton = if (isLocalChannelButtonEnabled()) buttonLocalChannels else buttonReplay

        buttonReplay.nextFocusUpId = topButton.id
        buttonReplay.nextFocusDownId = buttonFilter.id

        // Down from local channels skips a hidden or disabled replay button and lands on filter.
        val bottomButtonId =
            if (isReplayButtonEnabled()) buttonReplay.id else buttonFilter.id
        buttonLocalChannels.nextFocusDownId = bottomButtonId
    }

    private fun createView() {
        val view = inflate(
            context, R.layout.transition_overlay_layout, this
        )
        buttonReplay = view.findViewById(R.id.button_replay)
        buttonFilter = view.findViewById(R.id.button_filter)
        buttonLocalChannels = view.findViewById(R.id.button_local_channels)
        replayButtonHint = view.findViewById(R.id.button_replay_hint)
        filterButtonHint = view.findViewById(R.id.button_filter_hint)
        localChannelsButtonHint = view.findViewById(R.id.button_local_channels_hint)
        filtersOverlay = view.findViewById(R.id.filter_layout)
        buttonsOverlay = view.findViewById(R.id.overlay_layout)
        filterListView = view.findViewById(R.id.filter_list)
        // Screen readers hear the button label followed by its hint; the hint text is taken as it
        // stands at inflation.
        buttonReplay.contentDescription = "${buttonReplay.text} ${replayButtonHint.text}"
        buttonFilter.contentDescription = "${buttonFilter.text} ${filterButtonHint.text}"
        buttonLocalChannels.contentDescription =
            "${buttonLocalChannels.text} ${localChannelsButtonHint.text}"
        // With neither feature allowed, no buttons are configured and the overlay opens straight
        // on the filter list.
        if (allowCatchup || allowExternalLocalChannels) {
            configureButtons()
            val slide: Int = R.anim.tv_filter_slide_right
            filterExitAnimation = AnimationUtils.loadAnimation(context, slide)
            filterExitAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                // The filter list is hidden only after the slide ends, so the exit animation stays
                // visible while it plays.
                override fun onAnimationEnd(animation: Animation) {
                    buttonsOverlay.visibility = View.VISIBLE
                    buttonFilter.requestFocus()
                    filtersOverlay.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        } else {
            showFilter()
        }
    }

    /**
     * A button counts as enabled only when it is both VISIBLE and isEnabled.
     */
    private fun isLocalChannelButtonEnabled(): Boolean =
        (buttonLocalChannels.visibility == View.VISIBLE && buttonLocalChannels.isEnabled)

    private fun isReplayButtonEnabled(): Boolean =
        (buttonReplay.visibility == View.VISIBLE && buttonReplay.isEnabled)

    private fun setupButtonClickListener() {
        // Launches the external app, or its store page, by the package name taken from client
        // config.
        buttonLocalChannels.setOnClickListener {
            AppNavigator.goToExternalAppOrItsPlayStorePage(
                uiFragmentInterface.getActivity(),
                ProviderFacade.getClientConfig().getString("external_local_channels_app_package_name_tv")
            )
        }
        buttonFilter.setOnClickListener {
            // Starts the slide-in on the filter list, then showFilter makes the list visible and
            // rebuilds its adapter.
            val slide: Int = R.anim.tv_filter_slide_left
            val animation = AnimationUtils.loadAnimation(context, slide)
            filtersOverlay.startAnimation(animation)
            showFilter()
        }
    }

    private fun setupButtonVisibility() {
        // Replay is only ever hidden here, never re-shown, which matches allowCatchup never
        // changing after construction.
        if(!allowCatchup) {
            buttonReplay.visibility = GONE
            replayButtonHint.visibility = GONE
        }

        if(allowExternalLocalChannels) {
            buttonLocalChannels.visibility = VISIBLE
            // The hint is INVISIBLE rather than GONE, so it keeps its space and appears only while
            // the button has focus.
            localChannelsButtonHint.visibility = INVISIBLE
        } else {
            buttonLocalChannels.visibility = GONE
            localChannelsButtonHint.visibility = GONE
        }

        // Each focus listener shows its button's hint while focused and hides it otherwise.
        buttonReplay.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            replayButtonHint.visibility = if (hasFocus) VISIBLE else INVISIBLE
        }

        buttonLocalChannels.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            localChannelsButtonHint.visibility = if (hasFocus) VISIBLE else INVISIBLE
        }

        buttonFilter.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            filterButtonHint.visibility = if (hasFocus) VISIBLE else INVISIBLE
        }
    }

    fun hideFilterOverlay() {
        filtersOverlay.startAnimation(filterExitAnimation)
    }

    /**
     * Hides the whole layout and resets the inner state to the buttons, so the next showing starts
     * from the button column.
     */
    fun hideTransitionLayout() {
        visibility = GONE
        if(allowCatchup || allowExternalLocalChannels) {
            filtersOverlay.visibility = View.GONE
            buttonsOverlay.visibility = VISIBLE
        }
    }

    fun init(uiFragmentInterface: UIFragmentInterface) {
        this.uiFragmentInterface = uiFragmentInterface
    }

    fun isCatchupAllowed(): Boolean = allowCatchup

    fun isFilterOverlayVisible(): Boolean = filtersOverlay.visibility == VISIBLE

    /**
     * Re-running configureButtons also re-reads the out-of-home status, updating replay,
     * visibility and the focus chain together.
     */
    fun refreshOnInHomeStatusChanged() {
        allowExternalLocalChannels = AppUtils.isExternalLocalChannelsAllowed()
        configureButtons()
    }

    /**
     * Focus priority: local channels, then replay, then filter only when catchup is allowed and
     * the user is out of home; e.g. catchup on and out of home leaves replay disabled, so filter
     * gets focus. Any other case opens the filter list.
     */
    fun setUpOverlay() {
        if (isLocalChannelButtonEnabled()) {
            focusOn(buttonLocalChannels)
        } else if (isReplayButtonEnabled()) {
            focusOn(buttonReplay)
        } else if (allowCatchup && AppUtils.isUserOutOfHome()) {
            focusOn(buttonFilter)
        } else {
            showFilter()
        }
    }

    /**
     * Each call builds a fresh adapter over the filter list fetched at that moment.
     */
    fun showFilter() {
        buttonsOverlay.visibility = View.GONE
        filtersOverlay.visibility = VISIBLE
        val liveFilterManager = LiveFilterManager.getInstance()
        // the getter, which loads the filters from the client config (the public field alone starts empty)
        val availableFilters: List<LiveFilter> = liveFilterManager.getAvailableFilters()
        filterListView.adapter = object : RecyclerView.Adapter<ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                val layout = LayoutInflater.from(context).inflate(
                    R.layout.epg_filter_item, parent, false
                )
                val viewHolder = FilterViewHolder(layout, layout)
                viewHolder.itemView.setOnClickListener {
                    // adapterPosition is read at click time, so the index matches the row's
                    // current place in availableFilters.
                    val filterPosition = viewHolder.adapterPosition
                    val channelFilter = availableFilters[filterPosition]
                    liveFilterManager.setActiveFilter(channelFilter.display_name)
                    // Only a filter whose genre_list or category passes StringUtils.isValid closes
                    // the overlay and pushes FilteredLiveFragment; other filters are just made
                    // active and logged.
                    if (StringUtils.isValid(channelFilter.genre_list) || StringUtils.isValid(channelFilter.category)) {
                        hideTransitionLayout()
                        uiFragmentInterface.pushUIFragment(FilteredLiveFragment())
                    }
                    // Navigation info is reset and then filled before the event is dispatched, so
                    // the ContentFilterSetEvent carries this filter's name and an "NA" section.
                    MobiLog.getLog().navigationInfo.resetNavigationInfo()
                    MobiLog.getLog().navigationInfo.Filters = channelFilter.display_name
                    MobiLog.getLog().navigationInfo.CatalogSection = "NA"
                    MobiLog.getLog().handleEvent(ContentFilterSetEvent())
                }
                return viewHolder
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                (holder.itemView as TextView).text = availableFilters[position].display_name
                (holder.itemView as TextView).contentDescription =
                    ClientDictionary.getInstance().getString(
                        R.string.accessibility_filter,
                        availableFilters[position].display_name
                    )
                // The first row takes focus when bound, and its up target points to itself so
                // D-pad up stays in the list. With three filters, row 0 traps up, row 2 traps
                // down, and row 1 has neither.
                if (position == 0) {
                    focusOn(holder.itemView)
                    holder.itemView.nextFocusUpId = holder.itemView.id
                } else {
                    // Recycled holders can carry a previous row's self-targets, so non-edge rows
                    // are reset to NO_ID.
                    holder.itemView.nextFocusUpId = View.NO_ID
                }
                if (position == itemCount - 1) {
                    holder.itemView.nextFocusDownId = holder.itemView.id
                } else {
                    holder.itemView.nextFocusDownId = View.NO_ID
                }
            }

            override fun getItemCount(): Int {
                return availableFilters.size
            }
        }
        filterListView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Out of home disables replay and keeps the out-of-home hint shown; in home enables it and
     * hides the hint until the button is focused.
     */
    private fun updateReplayButton(isOutOfHome: Boolean) {
        buttonReplay.isEnabled = !isOutOfHome
        replayButtonHint.setText(
            if (isOutOfHome) R.string.out_of_home_replay_transition_overlay_text
            else R.string.in_home_replay_transition_overlay_text
        )
        replayButtonHint.visibility = if (isOutOfHome) VISIBLE else INVISIBLE
    }

    /**
     * Moves both input focus and accessibility focus, so screen readers follow the D-pad
     * selection.
     */
    private fun focusOn(view: View) {
        view.requestFocus()
        AccessibilityUtils.requestAccessibilityFocus(view)
    }

    /**
     * onBindViewHolder casts itemView to TextView, so the epg_filter_item root must be a TextView.
     */
    internal class FilterViewHolder(val filterView: View, v: View) : ViewHolder(v)

    companion object {
        const val TAG = "TransitionOverlayLayout"
    }
}
