/*
 * Hosts the live tab, showing either an EpgFragment or a LiveFragment in one container, chosen by
 * deviceManager.isShowEPGMode. The options menu toggle flips that stored mode, swaps the child
 * fragment and updates the toggle icon. onViewCreated restores the stored choice. At most one of
 * epgView and gridView is non-null, and refresh and visibility calls go to whichever exists.
 */
package com.symerex.client.connect.mobile.epg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.symerex.client.connect.core.AppManager
import app.datasource.ContentDataMapper
import app.epg.ChannelItem
import app.epg.EpgFragment
import app.epg.ProgramItem
import app.navigation.deeplink.DeepLinks
import app.ui.base.BaseFragment as MainFragment
import app.mobile.playback.controls.PlaybackFlowController
import com.windstream.tv.platform.R

class LiveContainerFragment : MainFragment() {

    private var liveTabRootView: View? = null
    private var epgView: EpgFragment? = null
    private var gridView: LiveFragment? = null

    /**
     * A live program opens playback details for its channel, looked up by channelId. A non-live
     * program opens its details through a deep link unless it is marked TBA. The other callbacks
     * do nothing on phone.
     */
    private val eventListener: EpgFragment.EpgEventListener = object : EpgFragment.EpgEventListener {
        override fun focusIsInsideEpg(): Boolean {
            return false
        }

        override fun onProgramSelected(program: ProgramItem) {
            if (program.isLive) {
                val channel: ChannelItem? = AppManager.getModels().epgDataLoader
                        .getChannel(program.channelId)
                PlaybackFlowController.goToPlaybackDetails(activity, ContentDataMapper.fromChannel(channel),true)
            } else {
                val data = ContentDataMapper
                        .fromProgram(program.data)
                if (!data.isTbaProgram) {
                    DeepLinks.goToDetails(activity,
                                    ContentDataMapper.fromProgram(program.data))
                }
            }
        }

        override fun onUserMoveLeft(item: ChannelItem?) {
            // No Implementation required for Phone
        }

        override fun onStartedLoadingChannels() {
            // No Implementation required for Phone
        }

        override fun onChannelsLoaded(allChannels: MutableList<ChannelItem>?) {
            // No Implementation required for Phone.
        }
    }

    /**
     * While EPG mode is on, the icon is the landscape-view drawable; otherwise it is the EPG
     * drawable.
     */
    private fun setToggleViewMenuIcon(epgItem: MenuItem, isEPGModeEnabled: Boolean) {
        if (isEPGModeEnabled) {
            epgItem.setIcon(R.drawable.btn_toggle_landscape_view)
        } else {
            epgItem.setIcon(R.drawable.btn_toggle_epg)
        }
    }

    private fun toggleEPGMenuItem(epgItem: MenuItem, isEPGModeEnabled: Boolean) {
        setToggleViewMenuIcon(epgItem, isEPGModeEnabled)
        setChildFragment(isEPGModeEnabled)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Cleared first so that rebuilding the menu, as after invalidateOptionsMenu in refreshUI,
        // does not add items twice and resyncs the icon with the stored mode.
        menu.clear()
        inflater.inflate(R.menu.menu_live_tab, menu)
        val toggleViewMenuItem = menu.findItem(R.id.action_epg_view_toggle)
        setToggleViewMenuIcon(toggleViewMenuItem, deviceManager.isShowEPGMode)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The inflated root is cached and returned when the view is recreated, so the layout is
        // inflated once per fragment instance.
        if (liveTabRootView != null) {
            return liveTabRootView
        }
        liveTabRootView = inflater.inflate(R.layout.live_fragment_container_layout, container, false)
        return liveTabRootView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_epg_view_toggle) {
            // Reads the stored mode, then applies and saves its opposite. For example, with EPG
            // mode true, the icon becomes the EPG drawable, a new LiveFragment replaces the EPG
            // view and false is stored.
            val isEPGModeEnabled = deviceManager.isShowEPGMode
            toggleEPGMenuItem(item, !isEPGModeEnabled)
            deviceManager.setEPGModeStatus(!isEPGModeEnabled)
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, even when the cached root is reused, and each run commits a
        // new child fragment.
        setChildFragment(deviceManager.isShowEPGMode)
    }

    override fun refreshUI(code: String?) {
        // Kotlin's nullable equals gives false for a null code, so only this exact code refreshes
        // the menu and the current child.
        if (code.equals("com.symerex.mobiconnect.REFRESH_UI")) {
            activity?.invalidateOptionsMenu()
            epgView?.scrollToTop()
            gridView?.refreshUI(code)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The check passes from CREATED onward, so visibility changes reach the EPG even before
        // the fragment is resumed.
        val isResumed = lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
        if (isResumed) {
            updateEpgView(isVisibleToUser)
        }
    }

    /**
     * Always creates a fresh child and clears the reference to the other one, so later calls reach
     * only the child being shown.
     */
    private fun setChildFragment(isEPGModeEnabled: Boolean) {
        if (isEPGModeEnabled) {
            epgView = EpgFragment()
            gridView = null
            epgView?.setEventListener(eventListener)
            val transaction = childFragmentManager.beginTransaction()
            transaction?.replace(R.id.live_fragment_container, epgView!!, "EPG_VIEW_TAG")?.commit()
        } else {
            gridView = LiveFragment()
            epgView = null
            val transaction = childFragmentManager.beginTransaction()
            transaction?.replace(R.id.live_fragment_container, gridView!!, "LANDSCAPE_GRID_VIEW_TAG")?.commit()
        }
    }

    private fun updateEpgView(isLiveTabVisible: Boolean) {
        if (epgView != null) {
            if (isLiveTabVisible) {
                epgView?.userNavigatedToEPG()
            } else {
                epgView?.userNavigatedAwayFromEPG()
            }
        }
    }

    override fun getScreenName(): String {
        return "LiveContainerFragment"
    }
}
