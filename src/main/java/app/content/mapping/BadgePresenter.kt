/*
 * Picks which status badges and progress bar a content tile shows and binds them to a BadgeView.
 * The instance path starts in bindView with a view, progress bar and content. It clears old
 * badges, builds a BadgeInfo on an I/O thread, and if that info has anything to show, binds it on
 * the main thread through the BadgeViewData overload. Afterwards the root view's content
 * description has its placeholder filled in for voice over. The companion's helpers bind debug
 * text and, for mobile, a just-added or new-episode badge based only on availability time.
 */
package app.content.mapping

import android.view.View
import android.widget.ProgressBar
import app.datasource.ContentUtils
import app.display.PrefOverrides.DebugOverrides
import app.logging.AppLogger
import app.util.TimeUtils
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.presenters.BadgeView
import androidx.annotation.MainThread
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * A Presenter that handles the badging logic.
 */
class BadgePresenter {

    private val badgeInfoProvider: BadgeInfoProvider = BadgeInfoProvider()

    companion object {
        const val DEBUG_ENABLED = false

        @JvmField
        val QUICK_INFO_ENABLED = false

        @JvmField
        val BADGE_INFO_HOLDER = "{}"

        /**
         * Adds debug information to the badge view where enabled.
         * @param data - Tile Data used in Module
         * @param badgeView - All in one badge view.
         */
        fun bindDebugBadges(data: ContentData?, badgeView: BadgeView) {
            if (data == null) return
            // Debug text appears only when the override returns true, so a null result counts as
            // off, and never on the tile whose id is "See More".
            if (DebugOverrides.displayContentInfoBadges() == true && "See More" != data.id) {
                if (data.type === ContentData.Type.CHANNEL) {
                    // Channel tiles read "CH " plus a number taken from channelData first, else
                    // from the tile; with neither, the text is just "CH ".
                    val builder = StringBuilder("CH ")
                    if (data.channelData != null) {
                        val tileChannelData = data.channelData
                        builder.append(tileChannelData.channelNumber)
                    } else if (data.tile != null) {
                        builder.append(data.tile.channel_number)
                    }
                    val channelNumber = builder.toString()
                    badgeView.showDebugText(channelNumber)
                } else {
                    val sb = StringBuilder()
                    sb.append(data.refType)
                    if (data.type === ContentData.Type.SHARED_REF_SEARCH_HIT) {
                        sb.append("_SEARCH_HIT")
                    }
                    badgeView.showDebugText(sb.toString())
                }
            }
        }

        fun bindViewForMobile(data: ContentData?, badgeView: BadgeView?) {
            if (data == null || badgeView == null) {
                return
            }
            bindDebugBadges(data, badgeView)

            val currentTime = TimeUtils.getCurrentTimeSeconds()
            val startOfAvailability = data.startOfAvailability
            // Content whose availability starts now or later gets no mobile badge.
            if (startOfAvailability < currentTime) {
                // toDays truncates, so 200,000 elapsed seconds give 2 days and still pass the
                // check below, while 259,200 seconds give 3 and do not.
                val durationInDays = TimeUnit.SECONDS.toDays(currentTime - startOfAvailability)

                //for showing just added badge within 2 days of being added
                if (durationInDays <= 2) {
                    if ("series".equals(data.refType, ignoreCase = true)) {
                        badgeView.showNewEpisodeBadge()
                    } else {
                        // The first three content types are shown as just added
                        when (data.contentType?.ordinal) {
                            0, 1, 2 ->
                                badgeView.showJustAddedBadge()
                        }
                    }
                }
            }
        }
    }

    /**
     * Error handler for bindView's subscription; failures only go to the debug log, so the tile
     * keeps what was shown after the initial hide.
     */
    private object ErrorLogger : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            AppLogger.getLog().d("Badges", "Error binding badges: $throwable")
        }
    }

    @MainThread
    fun bindView(badgeView: BadgeView, progressBar: ProgressBar, content: ContentData, disableUpcoming: Boolean, rootView: View?): Subscription {
        // Hiding first keeps a reused view from showing badges of the content it held before.
        unbindView(badgeView, progressBar)

        var lastBadgeInfo: BadgeInfo? = null

        // defer makes createBadgeInfoForContent run at subscription time on the I/O scheduler
        // rather than on the calling main thread.
        return Single.defer { Single.just(badgeInfoProvider.createBadgeInfoForContent(content)) }
                // The badge info is created off the main thread
                .subscribeOn(Schedulers.io())
                .flatMapCompletable { badgeInfo ->
                    if (!badgeInfo.requiresBinding()) {
                        return@flatMapCompletable Completable.complete()
                    }

                    if (badgeInfo == lastBadgeInfo) {
                        return@flatMapCompletable Completable.complete()
                    }

                    // The BadgeView and ProgressBar are touched only in this step, so it is
                    // shifted to the main thread.
                    Completable.fromAction { bindView(BadgeViewData(badgeInfo, badgeView, progressBar, content, disableUpcoming, rootView)) }
                            .subscribeOn(AndroidSchedulers.mainThread())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updateContentDescription(badgeView, rootView) }, ErrorLogger)
    }

    @MainThread
    fun unbindView(badgeView: BadgeView, progressBar: ProgressBar) {
        badgeView.hideBadges()
        progressBar.visibility = View.GONE
    }

    private fun updateContentDescription(badgeView: BadgeView, rootView: View?) {
        // Replaces the badge info placeholder in the content description while voice over is enabled.
        rootView?.apply {
            if (AppManager.getModels().getVoiceOver().isEnabled) {
                // After one replacement the placeholder is gone, so later calls on the same
                // description change nothing.
                contentDescription = contentDescription.toString().replace(BADGE_INFO_HOLDER, badgeView.accessibilityInfo)
            }
        }
    }

    private fun BadgeInfo.requiresBinding(): Boolean {
        // Binding is skipped only when both statuses are empty, progress is zero or less and the
        // item is not new.
        return airingStatus.isNotEmpty() || recordingStatus.isNotEmpty() || progress > 0 || isNew
    }

    /*
     * Binds the view and progressbar.
     */
    @MainThread
    fun bindView(badgeViewData: BadgeViewData) {
        val badgeView = badgeViewData.badgeView
        val progressBar = badgeViewData.progressBar
        val badgeInfo = badgeViewData.info

        // Airing and recording statuses are matched on exact strings; any other value leaves those
        // badges hidden.
        when (badgeInfo.airingStatus) {
            "upcoming" -> {
                if (badgeViewData.disableUpcoming) {
                    // Leave the badge hidden
                } else {
                    badgeView.showUpcomingBadge()
                }
            }
            "live" -> {
                badgeView.showLiveBadge()
            }
        }

        // Update recording badges as its independent of airing information.
        when (badgeInfo.recordingStatus) {
            "scheduled" -> {
                // scheduledDate is in seconds and format takes milliseconds, so it is multiplied
                // by 1000 before being shown as month/day without leading zeros.
                val date = TimeUtils.format("M/d", badgeInfo.scheduledDate * 1000)
                badgeView.showScheduledBadge(date)
            }
            "ongoing" -> {
                badgeView.showOngoingBadge()
            }
            "completed",
            "partial",
            "discontinuity" -> {
                badgeView.showCompletedBadge()
            }
        }

        if (badgeViewData.canShowProgressBar()) {
            // The bar's max is the duration, so progress 30 with duration 120 fills a quarter of
            // it.
            progressBar.max = badgeInfo.duration
            progressBar.progress = badgeInfo.progress
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }

        // Add New badge if required
        if (badgeInfo.isNew) {
            badgeView.showNewBadge()
        }

        // adds debug badges
        bindDebugBadges(badgeViewData.content, badgeView)
    }

    private fun BadgeViewData.canShowProgressBar(): Boolean {
        // The bar is shown only for content that is not upcoming, has positive progress and
        // duration, and that ContentUtils reports as purchased and not expired.
        return info.airingStatus != "upcoming"
                && info.progress > 0
                && info.duration > 0
                && ContentUtils.isContentPurchasedAndNotExpired(content)
    }
}
