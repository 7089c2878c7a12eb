package app.login

import com.symerex.client.connect.core.login.LoginListener

/**
 *  A class to contain the default methods for the Java Login Listener.
 *
 */
object LoginListenerDefaults {
    /**
     * Default implementation of [LoginListener.onLoggedIn]
     *
     */
    @JvmStatic
    fun onLoggedIn(loginListener: LoginListener) {

    }

    /**
     * Default implementation of [LoginListener.onLoggedOut]
     *
     */
    @JvmStatic
    fun onLoggedOut(loginListener: LoginListener) {

    }
}
