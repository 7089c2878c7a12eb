package com.symerex.client.connect.core.login

/**
 * A user name and password as a credentials store keeps them.
 */
data class UserCredentials(val username: String, val password: String?)
