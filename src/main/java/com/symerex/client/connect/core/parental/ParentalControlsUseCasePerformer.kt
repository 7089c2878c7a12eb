/*
 * Runs the parental-control PIN flows against an AccountPinModel and reports each outcome to a
 * ParentalViewInterface. Both setModel and setView must be called before any other public method,
 * because both fields are lateinit and are read straight away. Each perform method starts from one
 * of the model's validate or update streams and moves its result to the Android main thread. It
 * then hides the spinner and either updates the view or runs a caller callback, or it passes the
 * throwable to handleError. The returned Subscriptions are left for the caller to keep or
 * unsubscribe.
 */
package com.symerex.client.connect.core.parental

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.R
import analytics.tracking.AnalyticsTracker
import app.dictionary.ClientDictionary
import com.symerex.client.connect.core.log.event.browse.ParentalControlEvent
import com.symerex.client.connect.core.log.event.browse.PinEnteredEvent
import com.symerex.client.connect.core.log.event.error.ErrorEvent
import app.logging.AppLogger
import app.parental.usecase.ParentalViewInterface
import com.symerex.client.rest.MobiErrorException
import rx.Completable
import rx.SingleSubscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.schedulers.Schedulers

/**
 * Performs the parental control use cases (PIN validation, change, update and toggle)
 * and reports their results to the [ParentalViewInterface].
 */
class ParentalControlsUseCasePerformer {
    private lateinit var model: AccountPinModel
    private lateinit var viewInterface: ParentalViewInterface
    /**
     * Stops performsTogglePin calls from overlapping. It is set before subscribing and cleared in
     * both the success and the error handler.
     */
    private var pinValidating: Boolean = false


    /**
     * Logs the success or failure of the PIN entered to toggle parental control.
     * @param isSuccessful
     */
    private fun logToggleParentalPinEvent(isSuccessful: Boolean) {
        // The same outcome is recorded twice: as an app log event and as an analytics event, each
        // with its own labels.
        AppLogger.log.handleEvent(PinEnteredEvent("toggle parental control", isSuccessful))
        AnalyticsTracker.logValidatePinEvents("Toggle Parental Control", "manage setting", isSuccessful)
    }

    fun accountHasParentalControlsEnabled(): Boolean {
        return model.isParentalControlEnabled
    }

    /**
     * Only a true validation result opens the create-PIN page; the spinner is hidden in every
     * outcome.
     */
    fun performsChangePin(pin: String): Subscription {
        viewInterface.showSpinner()
        return model.validateAccountPin(pin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleSubscriber<Boolean>() {
                    override fun onSuccess(successful: Boolean?) {
                        viewInterface.hideSpinner()
                        // The result is a nullable Boolean, so comparing it with true makes null
                        // behave like false.
                        if (successful == true) {
                            AppLogger.log.handleEvent(PinEnteredEvent("change pin", true))
                            viewInterface.showCreatePinPage()
                        }
                    }

                    override fun onError(e: Throwable) {
                        AppLogger.log.d(TAG, "Error while performsChangePin " + e.localizedMessage)
                        viewInterface.hideSpinner()
                        handleError(e)
                    }
                })
    }

    /**
     * Validation is subscribed on the io scheduler, and results are observed on the main thread. A
     * false result shows a server error, and it logs an Authentication Error event titled with the
     * incorrect-PIN string.
     */
    fun performsPlaybackPinEntry(pin: String, pinEntrySuccessCallback: Action0): Subscription {
        return model
                .validateAccountPin(pin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ isPinValid ->
                    viewInterface.hideSpinner()
                    if (isPinValid) {
                        pinEntrySuccessCallback.call()
                    } else {
                        viewInterface.showServerError()
                        AppLogger.log.handleEvent(ErrorEvent("Authentication Error", ClientDictionary.getInstance().getString(R.string.pin_incorrect_title), "Authentication Error"))
                    }
                }) { throwable ->
                    AppLogger.log.d(TAG, "Error while performsPlaybackPinEntry " + throwable.localizedMessage)
                    viewInterface.hideSpinner()
                    handleError(throwable)
        }
    }

    fun performsTogglePin(pin: String, togglePinCallback: Action0): Subscription? {
        // Returns null while an earlier toggle is still running, so callers must accept a null
        // Subscription.
        if(pinValidating) {
            return null
        }

        pinValidating = true
        viewInterface.showSpinner()

        // A valid PIN is turned into the model's toggle Completable. An invalid PIN becomes an
        // error Completable whose plain Throwable is not a MobiErrorException, so handleError
        // shows the general server error for it.
        return model.validateAccountPin(pin)
                .flatMapCompletable({ isPinValid ->
                    if (isPinValid) {
                        model.toggleParentalControl()
                    } else {
                        Completable.error(Throwable("Unable to validate the pin."))
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    pinValidating = false
                    logToggleParentalPinEvent(true)

                    // The model is read only after the toggle has completed, so the label gives
                    // the new state; for example, enabled true gives "ON".
                    val actionStat = if (model.isParentalControlEnabled) "ON" else "OFF"
                    AppLogger.log.handleEvent(ParentalControlEvent(actionStat))
                    AnalyticsTracker.logParentalControlEvents(actionStat)
                    viewInterface.hideSpinner()
                    viewInterface.closeCurrentPageIfRequired()
                    togglePinCallback.call()
                }) { throwable ->
                    pinValidating = false
                    logToggleParentalPinEvent(false)
                    // MobiErrorException carries an error code and detail, which go into the log;
                    // any other throwable logs only its message.
                    if (throwable != null && throwable is MobiErrorException) {
                        AppLogger.log.e(TAG, "Error while performsTogglePin. " + "Error details: " + throwable.errorDetail + " Error code: " + throwable.errorCode)
                    } else {
                        AppLogger.log.e(TAG, "Error while performsTogglePin. " + throwable.localizedMessage)
                    }
                    viewInterface.hideSpinner()
                    handleError(throwable)
                }
    }

    fun performsUpdatePin(pin: String): Subscription {
        viewInterface.showSpinner()

        return model.updateAccountPin(pin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // If the PIN was already enabled, the flow ends here. Otherwise
                    // updateParentalControl also toggles parental control, and the spinner stays
                    // up until that toggle finishes.
                    if (model.isPinEnabled) {
                        viewInterface.hideSpinner()
                        viewInterface.showPinUpdatedAlert()
                    } else {
                        updateParentalControl()
                    }
                    // Logged as soon as the update succeeds, even when the parental-control toggle
                    // started above has not finished yet.
                    AppLogger.log.handleEvent(PinEnteredEvent("set pin", true))
                }) { throwable ->
                    AppLogger.log.d(TAG, "Error while performsUpdatePin " + throwable.localizedMessage)
                    viewInterface.hideSpinner()
                    handleError(throwable)
                }
    }

    fun setModel(accountPinModel: AccountPinModel) {
        this.model = accountPinModel
    }

    fun setView(parentalViewInterface: ParentalViewInterface) {
        this.viewInterface = parentalViewInterface
    }

    /**
     * The Subscription is not returned, so no caller can cancel this toggle.
     */
    private fun updateParentalControl() {
        model.toggleParentalControl()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewInterface.hideSpinner()
                    viewInterface.showPinUpdatedAlert()
                }) { throwable ->
                    AppLogger.log.d(TAG, "Error while updateParentalControl " + throwable.localizedMessage)
                    viewInterface.hideSpinner()
                    handleError(throwable)
                }
    }

    /**
     * Turns a failure into view feedback. Server errors with code "AM-110" show the incorrect-PIN
     * error. Any other MobiErrorException shows the server error, and both of these cases log an
     * ErrorEvent. Any other throwable only shows the server error and logs nothing.
     */
    private fun handleError(throwable: Throwable) {
        if (throwable is MobiErrorException) {
            val code = throwable.errorCode
            val dictionary = AppManager.getDependencyProvider().provideClientDictionary()
            // Calling equals on the literal keeps the comparison working when the error code is
            // null, and the case of the code is ignored.
            if ("AM-110".equals(code, ignoreCase = true)) {
                viewInterface.showIncorrectPinError()
                AppLogger.log.handleEvent(ErrorEvent(code,
                        dictionary.getString(R.string.pin_incorrect_title),
                        "Authentication Error"))
            } else {
                viewInterface.showServerError(throwable)
                AppLogger.log.handleEvent(ErrorEvent(code,
                        dictionary.getString(R.string.server_not_available_title), "System Error"))
            }
        } else {
            viewInterface.showServerError(throwable)
        }
    }

    companion object {

        const val TAG = "ParentalControlsUseCasePerformer"
    }

}
