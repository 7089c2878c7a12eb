package com.symerex.client.auth

/**
 * when user account is suspended by server
 */
class AccountSuspendedException(val httpErrorCode: Int, val errorCode: String) : Exception()
