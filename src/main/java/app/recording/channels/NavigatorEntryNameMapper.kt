/*
 * Turns a search details response into the names of the entries in its first navigator, keeping
 * their order.
 */
package app.recording.channels

import com.symerex.client.rest.data.SearchDetailsResponse
import rx.functions.Func1

internal object NavigatorEntryNameMapper : Func1<SearchDetailsResponse, List<String>> {
    override fun call(t: SearchDetailsResponse): List<String> {
        val entries = t.navigators[0].entries
        val names = mutableListOf<String>()
        entries.mapTo(names) { it.name }
        return names
    }
}
