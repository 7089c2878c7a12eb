/*
 * Builds and shows a cancelable error dialog tied to a diagnostic code, with server-unavailable
 * texts and Cancel and Try again buttons by default. ErrorAlertBuilder collects texts, buttons,
 * the cause and a network-availability flag, and build passes it to the ErrorAlert constructor.
 * configure swaps in the network-timeout texts when the flag is set. show then logs the error and
 * reports it to analytics and as an ErrorEvent, and only afterwards shows the dialog through
 * Alert2.
 */
package f.f.a.c.b.errors;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.symerex.client.connect.core.log.event.error.ErrorEvent;
import com.symerex.client.util.NetworkUtil;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import analytics.tracking.AnalyticsTracker;
import app.alert.Alert2;
import app.alert.Alert2.BaseDialogBuilder;
import app.core.AppResources;
import app.logging.AppLogger;
import core.errors.DiagnosticCodeBuilder;
import rx.functions.Action0;

/**
 * Convenience dialog for reporting API errors.
 */
public class ErrorAlert extends Alert2 {

    public interface ErrorAlertCallback {
        void onRetry();

        void onCancel();
    }

    public static final String SEPARATOR = "\n================================================\n";

    public final String diagnosticCode;
    public final String description;
    public final Throwable cause;

    public ErrorAlert(ErrorAlertBuilder builder) {
        super(builder);

        // Fields are copied after super(builder) has run on the same builder; buildDescription
        // returns null, so description is always null.
        this.diagnosticCode = builder.diagnosticCode;
        this.cause = builder.cause;
        this.description = buildDescription();
    }

    @Override
    public void initTag() {
        TAG = ErrorAlert.class.getSimpleName();
    }

    @Override
    public void configure(BaseDialogBuilder builder) {
        super.configure(builder);
        // The flag is checked after super.configure, so the timeout texts replace whatever title
        // and message the builder set; the cast assumes the builder is an ErrorAlertBuilder.
        if (((ErrorAlertBuilder) builder).networkUnavailable) {
            titleResId = AppResources.StringResources.network_timeout_error_title;
            messageResId = AppResources.StringResources.network_timeout_error_message;
        }
    }

    @Override
    @MainThread
    public void show(@Nullable Activity activity) {
        logHandledError(activity);

        // The message resource doubles as the network-timeout marker; a custom message text sets
        // messageResId to -1 and so never counts as a network error.
        if (messageResId == AppResources.StringResources.network_timeout_error_message) {
            AppLogger.getLog().d("NET008DEBUG", "Showing (modal) network timeout error due to {}", diagnosticCode);
        }
        // The same resolved text goes to analytics and into the error event.
        String message = resolveText(dialogMessage, messageResId);
        AnalyticsTracker.logGenericError(diagnosticCode, message);

        // Example: with networkUnavailable set, configure gives the timeout message, so the event
        // is labelled Generic server error with category Network Error; otherwise it is Generic
        // error with System Error.
        boolean isNetworkEventErrorCode = messageResId == AppResources.StringResources.network_timeout_error_message;
        AppLogger.getLog().handleEvent(new ErrorEvent(isNetworkEventErrorCode ? "Generic server error" : "Generic error", message, isNetworkEventErrorCode? "Network Error" : "System Error"));

        // Logging and analytics run before the dialog is shown, once per show call.
        super.show(activity);
    }

    private void logHandledError(@Nullable Activity activity) {
        // Without an activity, nothing is logged here, but analytics and the error event in show
        // still run.
        if (activity == null) return;

        AppLogger.getLog().i(TAG, new StringBuilder("ErrorAlert, Handled error. ")
                .append(toString())
                .toString());
    }

    @Nullable
    private String buildDescription() {
        return null;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    public static class ErrorAlertBuilder extends BaseDialogBuilder {

        public String diagnosticCode; //Required
        public Throwable cause;
        /**
         * Stays false unless possibleNetworkError is called with a non-null context and finds no
         * network.
         */
        public boolean networkUnavailable;

        /**
         * Create builder for dialog using a diagnostic code
         *
         * @param diagnosticCode internal error code (text value)
         */
        public ErrorAlertBuilder(String diagnosticCode) {

            // Defaults are a Cancel close button, a Try again secondary button and
            // server-unavailable texts; the message and title setters below replace the texts.
            closeButtonResId = AppResources.StringResources.cancel;
            negativeButtonResId = AppResources.StringResources.try_again;
            messageResId = AppResources.StringResources.server_not_available_message;
            titleResId = AppResources.StringResources.server_not_available_title;
            cancelable = true;

            this.diagnosticCode = diagnosticCode;
        }

        @Override
        public ErrorAlertBuilder message(String message) {
            // -1 marks that the message text is used instead of a resource.
            messageResId = -1;
            this.message = message;
            return this;
        }

        @Override
        public ErrorAlertBuilder message(int resId) {
            messageResId = resId;
            return this;
        }

        @Override
        public ErrorAlertBuilder title(String title) {
            // -1 marks that the title text is used instead of a resource.
            titleResId = -1;
            this.title = title;
            return this;
        }

        @Override
        public ErrorAlertBuilder title(int resId) {
            titleResId = resId;
            return this;
        }

        @Override
        public ErrorAlertBuilder diagnosticCode(DiagnosticCodeBuilder diagnosticCode) {
            return (ErrorAlertBuilder) super.diagnosticCode(diagnosticCode);
        }

        @Override
        public ErrorAlertBuilder diagnosticCode(String diagnosticCode) {
            return (ErrorAlertBuilder) super.diagnosticCode(diagnosticCode);
        }

        /**
         * Set a listener for the different button (primary cancel, secondary retry)
         *
         * @param listener - listener with callback methods for each button
         * @return builder
         */
        public ErrorAlertBuilder buttonListener(final ErrorAlertCallback listener) {
            // The positive button maps to onCancel and the negative one to onRetry; any other
            // button code is ignored.
            return (ErrorAlertBuilder) super.buttonListener(which -> {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    listener.onCancel();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    listener.onRetry();
                }
            });
        }

        /**
         * Adds a listener that is invoked when the secondary button is pressed.
         */
        public ErrorAlertBuilder buttonListener(final Action0 listener) {
            // Only the negative button calls the action, and a null action is skipped.
            return (ErrorAlertBuilder) super.buttonListener(which -> {
                if (which == DialogInterface.BUTTON_NEGATIVE && listener != null) {
                    listener.call();
                }
            });
        }

        @Override
        public ErrorAlertBuilder onDismissListener(DialogInterface.OnDismissListener listener) {
            return (ErrorAlertBuilder) super.onDismissListener(listener);
        }

        /**
         * Shows only an OK button; the secondary button is turned off.
         *
         * @return builder
         */
        public ErrorAlertBuilder useOkButtonOnly() {
            closeButtonResId = AppResources.StringResources.ok;
            negativeButtonResId = -1;
            return this;
        }

        public ErrorAlertBuilder exception(@Nullable Throwable cause) {
            this.cause = cause;

            return this;
        }

        public ErrorAlertBuilder possibleNetworkError(@Nullable Context context) {
            if (context != null) {
                // A null context leaves the flag as it was; otherwise the flag records network
                // availability at call time, not at show time.
                networkUnavailable = !NetworkUtil.isNetworkAvailable(context);
            }

            return this;
        }

        @Override
        public ErrorAlert build() {
            return new ErrorAlert(this);
        }
    }
}
