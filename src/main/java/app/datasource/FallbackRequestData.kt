/*
 * Pairs the request for the primary source with the request for the fallback source.
 */
package app.datasource

data class FallbackRequestData(val originalRequest: Any?, val fallbackRequest: Any?) {

    override fun toString(): String {
        return "FallbackCompositeRequest(originalRequest=$originalRequest, fallbackRequest=$fallbackRequest)"
    }

}
