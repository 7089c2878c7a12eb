package app.net.interceptor

import app.util.StringUtils
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.SortedSet

/**
 * Sorts the query parameters of a request by name when there is more than one,
 * so that the order of the query parameters doesn't change the resulting url.
 * The values of a repeated parameter are joined into a single CSV value.
 */
class QueryParamSortInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var requestWithSortedQueryParams: Request = chain.request()
        val requestUrl: HttpUrl = requestWithSortedQueryParams.url()
        val queryParameterNames: Set<String> = requestUrl.queryParameterNames()
        // no need to process if none or only has 1 query param
        if (StringUtils.isEmpty(queryParameterNames) || queryParameterNames.count() == 1) {
            return chain.proceed(requestWithSortedQueryParams)
        }
        // E.g. ?b=2&a=1&a=3 is rebuilt with a first, its two values joined into one parameter by
        // listToCSV, then b.
        val sortedNames: SortedSet<String> = queryParameterNames.toSortedSet()

        val parameterMap: MutableMap<String, List<String?>> = HashMap()
        var httpBuilder: HttpUrl.Builder = requestUrl.newBuilder()
        for (name: String in sortedNames) {
            // Values come from the unchanged requestUrl, so removing names from the builder
            // doesn't affect them.
            val queryParameterValues: List<String?> = requestUrl.queryParameterValues(name)
            // map for constructing the url again
            parameterMap[name] = queryParameterValues
            // Remove for the key that was used to retrieve the name
            httpBuilder = httpBuilder!!.removeAllQueryParameters(name)
        }

        if (StringUtils.isValid(parameterMap)) {
            for (name: String in sortedNames) {
                httpBuilder!!.addQueryParameter(name, StringUtils.listToCSV(parameterMap[name]))
            }
        }

        // Only the url changes; method, headers and body carry over.
        requestWithSortedQueryParams = requestWithSortedQueryParams
            .newBuilder()
            .url(httpBuilder.build())
            .build()
        return chain.proceed(requestWithSortedQueryParams)
    }
}
