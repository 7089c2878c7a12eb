package com.symerex.client.connect.core.login.tasks

/**
 * Ends the start-up sequence when the account is suspended.
 */
class AccountSuspendedException(message: String) : Exception(message)
