package com.symerex.client.auth

import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response

/** The outcome of a token refresh: the refresh result of auth.refresh. */
typealias RefreshResult = auth.refresh.TokenRefreshResult

// okhttp 3 names these as methods; the interceptors of this package read them as properties.
internal val Response.code: Int get() = code()
internal val Response.request: Request get() = request()
internal val Request.url: HttpUrl get() = url()
internal val Request.method: String get() = method()
internal val HttpUrl.host: String get() = host()
