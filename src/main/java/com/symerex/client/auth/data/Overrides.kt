package com.symerex.client.auth.data

/**
 * Test overrides of the token lifetimes (seconds), set from the app's debug preferences
 * (app.display.PrefOverrides). A getter that answers null or 0 leaves the server's lifetime.
 */
object Overrides {
    var mobiAccessTokenTtlGetter: () -> Int? = { null }
    var mobiRefreshTokenTtlGetter: () -> Int? = { null }
    var idmAccessTokenTtlGetter: () -> Int? = { null }
    var idmRefreshTokenTtlGetter: () -> Int? = { null }
}
