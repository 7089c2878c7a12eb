package com.symerex.client.connect.core.login

/**
 * The states of the login state machine in [LoginController].
 */
enum class LoginStatus {
  LoggedOut,
  LoggingIn,
  LoggedIn,
  LoggingOut
}
