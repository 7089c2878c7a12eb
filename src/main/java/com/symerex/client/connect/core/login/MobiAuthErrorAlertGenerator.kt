/*
 * Turns an authentication failure into an error alert: a title, a message, a button and a
 * diagnostic code. The failure is described by an HTTP status, an idmErrorCode string and an
 * optional ErrorType. Each output tests the account-state predicates in its own order, so one
 * input can get its title from one rule and its message from another. The companion offers static
 * helpers to format any dictionary message with the code, to compute only the auxiliary code, and
 * to decide whether a diagnostic message should be shown.
 */
package com.symerex.client.connect.core.login

import com.symerex.client.auth.AuthenticationException
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.R
import core.errors.DiagnosticCodeBuilder
import core.errors.ErrorAlertGenerator
import app.logging.AppLogger
import app.dictionary.ClientDictionary
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * The default httpCode of -1 is in neither range, so it gives aux code 11 and the generic 5xx
 * message.
 */
class MobiAuthErrorAlertGenerator(
        private val dictionary: ClientDictionary = AppManager.dependencyProvider.provideClientDictionary(),
        private val httpCode: Int = -1,
        private var idmErrorCode: String = "",
        private val errorType: ErrorType? = null) : ErrorAlertGenerator {

    enum class ErrorType {
        SUSPENDED,
        DISABLED,
        DOESNT_EXIST,
        DELETED
    }

    init {
        // Upper-casing lets the predicates match input like "idm4010" as "IDM4010".
        idmErrorCode = idmErrorCode.toUpperCase(Locale.getDefault())
    }

    override fun getCode(): String {
        return DiagnosticCodeBuilder(AUTH)
                .withAuxCode(createAuxCode())
                .withHttpErrorCode(httpCode)
                .withResponseErrorCode(idmErrorCode)
                .build()
    }

    // Auxiliary part of the diagnostic code, derived from the account state and the HTTP status
    private fun createAuxCode(): Int {
        // The first matching case wins. Deleted accounts have no case here, so "IDM4012" with HTTP
        // 404 gives 10, and with HTTP 503 it gives 11.
        return when {
            isAccountSuspended() -> 6
            isAccountDisabled() -> 7
            isAccountNotExist() -> 8
            httpFourHundredErrors.contains(httpCode) -> 10
            else -> 11
        }
    }

    /**
     * Only the title gives deleted accounts their own string. HTTP status never affects the title,
     * so unmatched codes get no_alert_title.
     */
    override fun getTitle(): Int {
        return when {
            isAccountSuspended() -> R.string.user_is_suspended_title
            isAccountDisabled() -> R.string.user_is_disconnected_title
            isAccountNotExist() -> R.string.user_is_no_account_title
            isAccountDeleted() -> R.string.user_is_disabled_title
            isIncorrectUsernameOrPassword() ->
                if (AppManager.isTVDevice()) R.string.username_password_incorrect_label
                else R.string.auth_failure_header
            else -> R.string.no_alert_title
        }
    }

    /**
     * The incorrect-credentials check comes first here, but last in getTitle. "IDM4012" has no
     * case of its own, so with HTTP 403 it yields the generic 4xx message.
     */
    override fun getMessage(): String {
        return when {
            isIncorrectUsernameOrPassword() ->
                if (AppManager.isTVDevice()) dictionary.getString(R.string.no_alert_message)
                else dictionary.getString(R.string.sign_in_form_failure_message)
            isAccountSuspended() -> dictionary.getString(R.string.user_is_suspended_message)
            isAccountDisabled() -> dictionary.getString(R.string.user_is_disconnected_message)
            isAccountNotExist() -> dictionary.getString(R.string.user_is_no_account_message)
            httpFourHundredErrors.contains(httpCode) -> dictionary.getString(R.string.auth_generic_4xx_error_message)
            else -> dictionary.getString(R.string.auth_generic_5xx_error_message)
        }
    }

    override fun getMessageWithCode(): String {
        AppLogger.getLog().d(TAG, "httpCode: $httpCode errorCode: $idmErrorCode")
        return formatWithCode(getMessage())
    }

    fun formatWithCode(message: String): String {
        // Message, a newline, then the diagnostic code.
        return "$message\n${getCode()}"
    }

    override fun getButton(): Int {
        // Only incorrect credentials offer a retry button.
        return if (isIncorrectUsernameOrPassword()) R.string.sign_in_carrier_failure_dialog_btn_try_again
        else R.string.ok
    }

    private fun isAccountSuspended(): Boolean {
        return (idmErrorCode == "IDM4010"
            || errorType === ErrorType.SUSPENDED)
    }

    /**
     * Two spellings, "IDM4011" and "IDAM4011", both mean disabled.
     */
    private fun isAccountDisabled(): Boolean {
        return (idmErrorCode == "IDM4011"
            || idmErrorCode == "IDAM4011"
            || errorType === ErrorType.DISABLED)
    }

    private fun isAccountNotExist(): Boolean {
        return (idmErrorCode == "IDM4013"
            || errorType === ErrorType.DOESNT_EXIST)
    }

    private fun isAccountDeleted(): Boolean {
        return (idmErrorCode == "IDM4012"
            || errorType === ErrorType.DELETED)
    }

    /**
     * Differs from the "IDM4013" non-existent-account code only by prefix, and has no ErrorType
     * counterpart.
     */
    private fun isIncorrectUsernameOrPassword() = idmErrorCode == "IDAM4013"

    companion object {
        private const val TAG = "Login DiagnosticCode"

        const val AUTH = "AUTH"

        private val httpFourHundredErrors = 400..499
        /**
         * Wider range used only by shouldShowDiagnosticMessage.
         */
        private val httpFourFiveHundredErrors = 400..599


        /**
         * The message comes from messageId rather than getMessage. errorType is null, so only the
         * code string and HTTP status shape the appended code.
         */
        fun getFormattedMessage(httpCode: Int, errorCode: String, messageId: Int): String {
            val dictionary = AppManager.dependencyProvider.provideClientDictionary()
            val message = dictionary.getString(messageId)
            val generator = MobiAuthErrorAlertGenerator(dictionary, httpCode, errorCode)
            return generator.formatWithCode(message)
        }

        @JvmStatic
        fun shouldShowDiagnosticMessage(e: AuthenticationException): Boolean {
            // A null errorCode becomes an empty string, which matches none of the codes.
            return shouldShowDiagnosticMessage(e.errorCode ?: "", e.httpCode)
        }

        @JvmStatic
        fun shouldShowDiagnosticMessage(idmErrorCode: String, httpCode: Int): Boolean {
            return (idmErrorCode == "IDM4010"
                    || idmErrorCode == "IDM4011"
                    || idmErrorCode == "IDAM4011"
                    || idmErrorCode == "IDM4013"
                    || idmErrorCode == "IDM4012"
                    || idmErrorCode == "IDAM4013"
                    || isValidIDMError(idmErrorCode) && httpFourFiveHundredErrors.contains(httpCode))
        }

        private fun isValidIDMError(idmErrorCode: String): Boolean {
            // A substring test, so "XIDM9" with 503 also counts.
            return idmErrorCode.contains("IDM") || idmErrorCode.contains("IDAM")
        }

        @JvmStatic
        fun getAuxCode(httpCode: Int, errorCode: String): Int {
            // A generator is built just to run createAuxCode, with errorType null.
            return MobiAuthErrorAlertGenerator(
                dictionary = AppManager.dependencyProvider.provideClientDictionary(),
                httpCode = httpCode,
                idmErrorCode = errorCode).createAuxCode()
        }
    }
}
