/*
 * Helpers for the recording loader, covering debug quota switches, IO scheduling and CSV joining.
 */
package app.recording.loader

import app.util.StringUtils
import rx.Observable
import rx.schedulers.Schedulers

const val DEBUG_ALTERNATE_QUOTA = false
const val DEBUG_ALTERNATE_QUOTA_INTERVAL_SECONDS = 15

/**
 * A null observable becomes an empty one, so callers can chain without null checks.
 */
fun <E> subscribeOnIo(observable: Observable<E>?): Observable<E> {
    return observable?.subscribeOn(Schedulers.io()) ?: Observable.empty()
}

fun List<String>.toCsv(): String {
    return StringUtils.listToCSV(this)
}
