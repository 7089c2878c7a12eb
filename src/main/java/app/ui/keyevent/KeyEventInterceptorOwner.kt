package app.ui.keyevent

/**
 * This interface is to be used by components that want to set a [KeyEventInterceptor].
 */
interface KeyEventInterceptorOwner {
    /**
     * Sets the specified [KeyEventInterceptor] as the current one.
     *
     * @param interceptor key event interceptor to be set, or null.
     */
    fun setKeyEventInterceptor(interceptor: KeyEventInterceptor?)
}
