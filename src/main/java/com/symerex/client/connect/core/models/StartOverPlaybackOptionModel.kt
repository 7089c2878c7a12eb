package com.symerex.client.connect.core.models

import app.content.model.SharedRefAssetsLoader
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
        START_OVER
    }
}
