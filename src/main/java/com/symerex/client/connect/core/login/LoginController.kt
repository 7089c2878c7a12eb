package com.symerex.client.connect.core.login

/**
 * Log tag that is private to this file.
 */
private const val TAG = "Login"
