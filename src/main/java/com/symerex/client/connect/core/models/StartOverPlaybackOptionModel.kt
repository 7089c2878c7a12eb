package com.symerex.client.connect.core.models

import app.content.model.SharedRefAssetsLoader
import app.media.PlaybackUtils
import app.pricing.PurchaseChecks
import com.symerex.client.connect.core.datasources.ContentData
import rx.Observable

/**
 * The start-over (replay) options of the live program that plays in a session; the session keeps
 * it while options exist. It serves as the loader of the TV playback options list.
 */
class StartOverPlaybackOptionModel : SharedRefAssetsLoader() {
    /** The playable start-over assets of the program, best first. */
    val startOverOptions: MutableList<ContentData> = mutableListOf()

    /**
     * Emits the start-over options in their order and sorts them into the subscribed and
     * unsubscribed lists, which are filled afresh on each load.
     */
    override fun loadData(): Observable<ContentData> = Observable.defer {
        subscribedSharedRefAssets.clear()
        unSubscribedSharedRefAssets.clear()
        Observable.from(startOverOptions.toList())
    }.doOnNext { data ->
        if (PurchaseChecks.isPurchased(data)) {
            subscribedSharedRefAssets.add(data)
        } else {
            unSubscribedSharedRefAssets.add(data)
        }
    }

    /** The kind of replay the options give; only START_OVER brings up the start-over prompt. */
    enum class ReplayType {
        START_OVER,
        NONE
    }

    /**
     * Replaces the options with those of [program]: the program itself, played from its start,
     * when start-over is enabled for it; none otherwise. Emits the kind of replay found.
     */
    fun fetchReplayOptions(program: ContentData): Observable<ReplayType> = Observable.fromCallable {
        startOverOptions.clear()
        if (PlaybackUtils.isStartOverEnabled(program)) {
            startOverOptions.add(program)
            ReplayType.START_OVER
        } else {
            ReplayType.NONE
        }
    }
}
