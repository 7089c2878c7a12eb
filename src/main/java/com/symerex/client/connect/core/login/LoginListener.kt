/*
 * Callbacks for settled login states; both default to no-op.
 */
package com.symerex.client.connect.core.login

interface LoginListener {
    fun onLoggedIn() {}

    fun onLoggedOut() {}
}
