package app.util

/**
 * holder for a value that may be initialized after construction
 */
class LateInitHolder<T>(value: T? = null) {
    private var stored: T? = value
    val notInitialized: Boolean get() = !isInitialized

    /**
     * Null marks unset, so a null passed in or assigned never counts as initialized.
     */
    var value: T
        get() = stored ?: throw UninitializedPropertyAccessException("lateinit property value has not been initialized")
        set(value) {
            stored = value
        }

    val isInitialized: Boolean get() = stored != null
}
