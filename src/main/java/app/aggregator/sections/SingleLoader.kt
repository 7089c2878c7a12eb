package app.aggregator.sections

import rx.Single

/**
 * Loads its whole result at once, as a Single.
 */
interface SingleLoader<T> {
    fun load(): Single<T>
}
