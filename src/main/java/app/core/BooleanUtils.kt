package app.core

/**
 * Provide a default value (false) if the nullable Boolean is null.
 */
fun Boolean?.orFalse() = this ?: false
