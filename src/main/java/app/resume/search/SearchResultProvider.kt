/*
 * Throttles leanback search text changes. wrapProvider returns a provider that passes the results
 * adapter and submits straight through, but feeds each text change into a PublishSubject. The
 * subject hands a query to the wrapped provider on the main thread only after debounceTimeout ms
 * without newer input. onDestroy ends that subscription and drops the subject.
 */
package app.resume.search

import androidx.leanback.app.SearchSupportFragment
import androidx.leanback.widget.ObjectAdapter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class SearchResultProvider {

    private var searchQueriesEmitter: PublishSubject<String>? = null
    private var emitterSubscription: Subscription? = null
    private var debounceTimeout = DEFAULT_DEBOUNCE_TIMEOUT_MS

    companion object {
        const val DEFAULT_DEBOUNCE_TIMEOUT_MS: Long = 25
    }

    public fun onDestroy() {
        emitterSubscription?.let {
            it.unsubscribe()
        }
        emitterSubscription = null
        searchQueriesEmitter = null
    }

    /**
     * should be called before wrapping search results provider
     */
    public fun setQueryChangeTimeout(timeout: Int) {
        // The value is read only when wrapProvider builds the debounce chain, so a later call does
        // not change an existing wrapper.
        debounceTimeout = timeout.toLong()
    }

    public fun wrapProvider(provider: SearchSupportFragment.SearchResultProvider): SearchSupportFragment.SearchResultProvider {

        searchQueriesEmitter = PublishSubject.create<String>()
        // With the default 25 ms, typing "a", "ab" and "abc" 10 ms apart delivers only "abc".
        emitterSubscription = searchQueriesEmitter?.debounce(debounceTimeout, TimeUnit.MILLISECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object: Action1<String> {
                    override fun call(newQuery: String) {
                        provider.onQueryTextChange(newQuery)
                    }
                })

        return object: SearchSupportFragment.SearchResultProvider {
            override fun getResultsAdapter(): ObjectAdapter  {
                return provider.getResultsAdapter()
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return provider.onQueryTextSubmit(query)
            }

            override fun onQueryTextChange(newQuery:String):Boolean {
                // Returns true at once. After onDestroy the subject is null, so further changes
                // are dropped.
                searchQueriesEmitter?.onNext(newQuery)
                return true
            }

        }
    }
}
