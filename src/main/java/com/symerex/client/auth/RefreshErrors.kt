package com.symerex.client.auth

/** The sign-in mode (single or two pass) changed since the tokens were issued: sign in again. */
class AuthModeChangedException : Exception()

/** No tokens are stored, so there is nothing to refresh. */
class NoTokenToRefresh : Exception()

/** The current profile or external IP address is not known yet. */
class ProfileInfoNotAvailable : Exception()

/** The refresh tokens have expired: sign in again. */
class RefreshTokensExpiredException : Exception()
