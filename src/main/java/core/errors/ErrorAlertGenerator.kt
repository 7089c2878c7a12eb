package core.errors

import app.R

/*
 * This interface defines the information that can be displayed by an error alert
 */
interface ErrorAlertGenerator {
    fun getTitle(): Int
    fun getMessage(): String
    fun getMessageWithCode(): String
    fun getCode(): String
    /**
     * Uses R.string.ok unless an implementation overrides it.
     */
    fun getButton(): Int = R.string.ok
}
