package com.symerex.client.auth.data

/** Listens for token refreshes and sign-out: the token listener of auth.token. */
typealias TokenStatusListener = auth.token.TokenListener

fun AuthenticationInfo?.isAccessTokenExpiredOrInvalid(timestampSecs: Long): Boolean =
    auth.token.isAccessTokenExpiredOrInvalid(this, timestampSecs)
