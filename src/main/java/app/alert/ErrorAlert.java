/*
 * Defines an error dialog whose texts and analytics come from an ErrorType. Builder collects the
 * type, an optional cause, texts, analytics fields and a dismiss listener, and build creates the
 * alert. configure maps the type to a default title, message, analytics category and analytics
 * type, then lets builder values and plain strings override them. prepare requires a close button.
 * showWithListener, given an activity, writes a detailed log entry and posts analytics by
 * category, and for a network error in airplane mode it shows the airplane-mode error instead. The
 * builder's dismiss listener, or else the one passed in, receives the error type when the user
 * dismisses the dialog.
 */
package app.alert;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import analytics.tracking.AnalyticsTracker;
import app.core.AppResources.StringResources;
import app.logging.AppLogger;
import app.util.StringUtils;
import com.symerex.client.connect.core.log.event.error.ErrorEvent;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;
import com.symerex.client.connect.core.util.NetworkManager;
import com.symerex.client.util.NetworkUtil;
import core.errors.DiagnosticCodeBuilder;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import retrofit2.HttpException;

/** Alert that shows an error title, an error message and a single close button.
 * Example: Username is not valid / Please enter valid user name / Close */
public class ErrorAlert extends Alert2 {
    /**
     * Selects the analytics call in logError. Null is handled like NONE_CATEGORY, which posts
     * nothing.
     */
    public String analyticsCategory;
    public static final String NONE_CATEGORY = "NONE";
    /**
     * Framing line between the sections of the error entry that logDetails writes.
     */
    public static final String SEPARATOR = "\n================================================\n";
    public String analyticsType;
    /**
     * Analytics message. When it is empty, logError fills it with the resolved dialog message, and
     * it keeps that value afterwards.
     */
    public String message;
    public Throwable cause;
    public ErrorType errorType;
    public DismissListener dismissListener;
    /**
     * Resolves the shown message from dialogMessage and messageResId. configure sets messageResId
     * to -1 whenever a plain message string is valid.
     */
    public String getMessage(){
        return resolveText(dialogMessage,messageResId);
    }

    /**
     * Only fatal alerts and deep-link errors return true.
     */
    @Override
    public boolean isRepeatable() {
        return fatal || errorType == ErrorType.DEEPLINK_ERROR;
    }

    @Override
    public String toString() {
        // This form needs no context, so it prints raw resource numbers, for example for the close
        // button.
        return "Error Alert: ErrorType='" + errorType + "', Title='" + dialogTitle + "', Message='" +
                dialogMessage + "', IsCancelable='" + cancelable + "', IsFatalError='" + fatal
                + "', CloseButtonText='" + closeButtonResId + "', Analytics.Category='" + analyticsCategory +
                "', Analytics.Type='" + analyticsType + "', Analytics.Message='" + message + "'";
    }

    /**
     * Holds the same fields as toString, but with the title, message and button text resolved.
     * logDetails uses it.
     */
    public String toString(Context context) {
        return "Error Alert: ErrorType='" + errorType + "', Title='" + resolveText(dialogTitle,titleResId) +
                "', Message='" + resolveText(dialogMessage,messageResId) + "',\nIsCancelable='" + cancelable + "', IsFatalError='"
                + fatal + "', CloseButtonText='" +resolveText("",closeButtonResId) +
                "',\nAnalytics.Category='" + analyticsCategory + "', Analytics.Type='" + analyticsType +
                "', Analytics.Message='" + message + "'";
    }

    /**
     * logDetails appends this as is, under the heading for the creation stack trace.
     */
    public String stackTrace;

    public ErrorAlert(Builder builder) {
        super(builder);
        initialize();
    }

    private void initialize() {
    }
    /**
     * Example: a SERVER_ERROR alert with no overrides has category error_network, so it calls
     * logNetworkError with type Generic server error and logs an ErrorEvent labelled Network
     * Error. A category not listed here, such as a custom one set on the builder, takes the
     * default branch as a generic error.
     */
    private void logError() {
        // nothing to post when no tracker is set
        if (AnalyticsTracker.getTracker() == null) return;

        // fall back to the dialog message when no analytics message is set
        if(StringUtils.isEmpty(message))
            message=resolveText(dialogMessage,messageResId);

        // A null category is replaced by NONE_CATEGORY before the switch, because switching on a
        // null String throws NullPointerException.
        switch (analyticsCategory != null ? analyticsCategory : NONE_CATEGORY) {
            case "error_network":
                AnalyticsTracker.logNetworkError(analyticsType, message);

                ErrorEvent event = new ErrorEvent(analyticsType, message, "Network Error");
                AppLogger.getLog().handleEvent(event);
                AppLogger.getLog().d(TAG, "NETWORK ERROR: {}", message);
                break;

            case "error_auth":
                AnalyticsTracker.logAuthError(analyticsType, message);

                ErrorEvent event2 = new ErrorEvent(analyticsType, message, "Authentication Error");
                AppLogger.getLog().handleEvent(event2);
                AppLogger.getLog().d(TAG, "AUTH ERROR: {}", message);
                break;

            // Subscription errors go to the tracker as purchase errors but are labelled System
            // Error in the ErrorEvent.
            case "error_subscription":
                AnalyticsTracker.logPurchaseError(analyticsType, message);

                ErrorEvent event3 = new ErrorEvent(analyticsType, message, "System Error");
                AppLogger.getLog().handleEvent(event3);
                AppLogger.getLog().d(TAG, "PURCHASE ERROR: {}", message);

                break;
            // Reached through noAnalytics, GEO_LOCATION_ERROR or an unset category; nothing is posted or logged.
            case NONE_CATEGORY:
                // no analytics
                break;

            default:
                AnalyticsTracker.logGenericError(analyticsType, message);

                ErrorEvent event4 = new ErrorEvent(analyticsType, message, "System Error");
                AppLogger.getLog().handleEvent(event4);
                AppLogger.getLog().d(TAG, "GENERIC ERROR: {}", message);
        }
    }
    /**
     * The order matters. The type switch sets the defaults, then builder ids that are not NO_ID
     * and valid analytics strings replace them. Last, a valid plain title or message sets its
     * resource id to -1 so the string wins. Example: a SERVER_ERROR with a plain title keeps
     * server_error_alert_message but gets titleResId -1.
     */
    @Override
    public void configure(BaseDialogBuilder builder) {
        super.configure(builder);
        // The cast requires an ErrorAlert.Builder. Any other builder throws ClassCastException
        // here.
        final Builder errorBuilder=(Builder)builder;
        dismissListener=errorBuilder.dismissListener;
        errorType = errorBuilder.errorType;
        message = errorBuilder.analyticsMessage;

        cause = errorBuilder.cause;
        // MEDIA_ERROR sets no analytics category or type. Unless the builder supplies a category,
        // logError treats it as NONE_CATEGORY and posts nothing.
        switch (errorType) {
            case MEDIA_ERROR:
                titleResId = StringResources.media_error_title;
                messageResId = StringResources.media_error_message;
                break;

            case SERVER_ERROR:
                titleResId = StringResources.server_error_alert_title;
                messageResId = StringResources.server_error_alert_message;
                analyticsCategory = "error_network";
                analyticsType = "Generic server error";
                break;

            case DATA_ERROR:
                titleResId = StringResources.server_error_alert_title;
                messageResId = StringResources.no_data_error_alert_message;
                analyticsCategory = "error_network";
                analyticsType = "No data";
                break;

            case AUTHENTICATION_ERROR:
                titleResId = StringResources.auth_failure_header;
                messageResId = StringResources.error_mag_auth_fail;
                analyticsCategory = "error_auth";
                analyticsType = "Auth error";
                break;

            case NETWORK_ERROR:
                titleResId = StringResources.no_network_error_title;
                messageResId = StringResources.no_network_error_message;
                analyticsCategory = "error_network";
                analyticsType = "Generic network error";
                break;

            case GEO_LOCATION_ERROR:
                // The location text goes into the title and the button reads OK. A category set on
                // the builder still replaces NONE_CATEGORY below.
                titleResId = StringResources.alert_location_invalid_country_message;
                closeButtonResId = StringResources.ok;

                // no analytics for countries not supported.
                analyticsCategory = NONE_CATEGORY;
                break;

            case DEEPLINK_ERROR:
                titleResId = StringResources.deeplink_error_title;
                messageResId = StringResources.deeplink_error_message;
                analyticsCategory = "error_network";
                analyticsType = "Generic data error";
                break;

            default:
                titleResId = StringResources.server_error_title;
                messageResId = StringResources.generic_server_error;
                analyticsCategory = "error_network";
                analyticsType = "Generic data error";
                break;
        }
        // DO NOT override close btn text, it is set, see above

        // set from builder if builder has non default values
        if (errorBuilder.messageResId != View.NO_ID) {
            // View.NO_ID marks a builder resource id that was never set.
            messageResId = errorBuilder.messageResId;
        }
        if (errorBuilder.titleResId != View.NO_ID) {
            titleResId = errorBuilder.titleResId;
        }
        // Empty or invalid builder strings keep the type's defaults.
        if (StringUtils.isValid(errorBuilder.analyticsType)) {
            analyticsType = errorBuilder.analyticsType;
        }
        if (StringUtils.isValid(errorBuilder.analyticsCategory)) {
            analyticsCategory = errorBuilder.analyticsCategory;
        }

        // overrides with non-resource(String) because they has higher precedence
        if(StringUtils.isValid(dialogMessage))
            messageResId=-1; //override evt. overridden resource ID with non-resource id
        if(StringUtils.isValid(dialogTitle))
            titleResId=-1; //override evt. overridden resource ID with non-resource id
    }

    @Override
    public void prepare() {
        super.prepare();
        // This is set after super.prepare, so every error alert leaves prepare with it false,
        // whatever the builder set.
        dismissOnNetworkRestored=false;
        if(closeButtonResId==-1)
            throw new IllegalStateException("Button not set, Error Dialog should have a button!");
    }

    /** Shows alert dialog on particular activity immediately.  */
    @Override
    public void show(@Nullable Activity context) {
        showWithListener(context, null);
    }

    /** Shows alert dialog on particular activity with specified listener, used only if builder did not set one.  */
    public void showWithListener(@Nullable Activity context, @Nullable DismissListener listener) {
        // With a null activity, logging, analytics and the airplane check are all skipped, and
        // super.show receives null.
        if (context != null) {
            logDetails(context);    // also add exception if specified
            logError();             // post to analytics when activity visible

            // in airplane mode show the airplane mode error instead
            if (errorType == ErrorType.NETWORK_ERROR && NetworkUtil.isAirplaneModeOn(context)) {
                NetworkManager.getInstance().showAirplaneModeError(context);
                // Returning here skips the listener wiring and super.show, so this alert's dismiss
                // listener never fires.
                return;
            }
        }
        // listener from builder takes precedence over the one passed here
        dismissListener = (dismissListener != null) ? dismissListener : listener;
        if (dismissListener != null) {
            // The lambda reads dismissListener and errorType when the dismissal happens, not when
            // it is created.
            onDismissListener = dialog -> dismissListener.onUserDismissedError(errorType);
        }
        super.show(context);
    }

    /** If client is interested in when error alert is dismissed they can attach implementation of this interface,
     * otherwise they may skip it. Method should be called as soon as user dismisses error to react to it, if needed. */
    public interface DismissListener {
        void onUserDismissedError(@NonNull ErrorType errorType);
    }

    /** Dismiss listener that activities hand to every error alert they show. */
    public interface DefaultErrorListener extends DismissListener {
    }

    @Override
    public void initTag() {
        // The log calls in this class use this TAG.
        TAG=ErrorAlert.class.getSimpleName();
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    /** Returns proper {@link ErrorType} for specified {@link Throwable}, see {@link SimpleException}. */
    public static ErrorType errorTypeOf(Throwable error){
        // Any other throwable, and null, gives GENERIC_ERROR.
        return (error instanceof SimpleException)?((SimpleException)error).getErrorType():ErrorType.GENERIC_ERROR;
    }

    /**
     * common format for log details: write alert details, stack trace of creation and cause with stack trace
     */
    private void logDetails(Activity context){
        // The log has two parts: one info line, then one error entry with dialog details, the
        // creation stack trace and, if set, the cause's stack trace, framed by separators.
        if(context==null) return;

        AppLogger.getLog().i(TAG,"ErrorAlert, Handled error. "+toString(context));
        // 150 is only the starting capacity; the builder grows as the traces are appended.
        StringBuilder logMsg = new StringBuilder(150);
        logMsg.append(SEPARATOR);
        logMsg.append("Error Alert dialog was shown. Here are dialog details:\n");
        logMsg.append(toString(context));
        logMsg.append("\n\n");
        logMsg.append("Following is stack trace of moment when Error Alert was created and queued.");
        logMsg.append(SEPARATOR);
        logMsg.append(stackTrace);
        if(cause!=null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // printStackTrace writes through the PrintWriter into the StringWriter, which turns
            // the trace into text.
            cause.printStackTrace(pw);
            logMsg.append(SEPARATOR);
            logMsg.append("Error Alert was caused by particular exception. Following is stack trace of that exception.");
            logMsg.append(SEPARATOR);
            logMsg.append(sw.toString());
            logMsg.append(SEPARATOR);
        }
        AppLogger.getLog().e(TAG,logMsg.toString());
    }

    /**
     * Each override casts the base setter's result to Builder so chained calls keep the ErrorAlert
     * methods. The cast holds only if the base returns this builder.
     */
    public static class Builder extends BaseDialogBuilder {
        public ErrorType errorType;
        public String analyticsCategory;
        public String analyticsType;
        public String analyticsMessage;
        public DismissListener dismissListener;
        public Throwable cause;

        /**
         * With only a type, the analytics fields stay null, so configure's defaults for that type
         * apply.
         */
        public Builder(ErrorType errorType) {
            this.errorType=errorType;
        }

        /**
         * Copies an alert's current settings back into a builder so it can be rebuilt. View.NO_ID
         * is -1, so ids that configure set to -1 count as unset again.
         */
        public Builder(ErrorAlert alert){
            this.errorType=alert.errorType;
            this.closeButtonResId =alert.closeButtonResId;
            this.messageResId=alert.messageResId;
            this.message=alert.dialogMessage;
            this.titleResId=alert.titleResId;
            this.title=alert.dialogTitle;
            this.diagnosticCode = alert.diagnosticCode;
            this.analyticsType=alert.analyticsType;
            this.analyticsCategory=alert.analyticsCategory;
            this.analyticsMessage=alert.message;
            this.dismissListener=alert.dismissListener;
            this.queueIfCantShowImmediately=alert.queueIfCantShowImmediately;
            this.fatal= alert.fatal;
            this.cancelable= alert.cancelable;
        }

        /**
         * The IOException check runs first, then HttpException, then SimpleException. Anything
         * else, including null, becomes GENERIC_ERROR. Network and server SimpleExceptions keep
         * the type's default message.
         */
        public Builder(Throwable throwable){
            this.cause=throwable;
            if(throwable instanceof IOException) {
                this.errorType = ErrorType.NETWORK_ERROR;
            } else if(throwable instanceof HttpException) {
                this.errorType=ErrorType.SERVER_ERROR;
            } else if(throwable instanceof SimpleException) {
                this.errorType =((SimpleException) throwable).getErrorType();
                if(this.errorType !=ErrorType.NETWORK_ERROR && this.errorType !=ErrorType.SERVER_ERROR)
                    this.message=throwable.getLocalizedMessage(); // if message contained error description, display it
            } else {
                this.errorType = ErrorType.GENERIC_ERROR;
            }
        }

        /** Sets analytics category, event type and event message. */
        public Builder analytics(String category, String type, String message){
            this.analyticsCategory=category;
            this.analyticsType =type;
            this.analyticsMessage=message;
            return this;
        }

        /** Sets analytics category and event type. */
        public Builder analytics(String category, String type){
            // A null message leaves analyticsMessage empty, so logError falls back to the dialog
            // text.
            return analytics(category, type,null);
        }

        public Builder analyticsErrorCategory(String category) {
            analyticsCategory =category;
            return this;
        }

        public Builder analyticsErrorMessage(String message){
            analyticsMessage=message;
            return this;
        }

        /** Sets analytics type. */
        public Builder analyticsErrorType(String type){
            analyticsType =type;
            return this;
        }

        @Override
        public Builder cancelable(boolean cancelable) {
            return (Builder)super.cancelable(cancelable);
        }

        @Override
        public Builder diagnosticCode(String diagnosticCode, int errorCode, Throwable throwable) {
            return (Builder)super.diagnosticCode(diagnosticCode,errorCode,throwable);
        }

        /** Sets Close button display text */
        public Builder button(@StringRes int closeButtonTextResId) {
            return (Builder)positiveButtonText(closeButtonTextResId);
        }

        /** Replaces error message with the given string resource. */
        @Override
        public Builder message(@StringRes int messageResId){
            return (Builder)super.message(messageResId);
        }

        @Override
        public Builder message(String message){
            return (Builder)super.message(message);
        }

        public Builder exception(Throwable throwable){
            // The cause only adds its stack trace to the error log entry. It does not change
            // errorType.
            this.cause=throwable;
            return this;
        }

        /** Sets diagnostic code. */
        @Override
        public Builder diagnosticCode(String diagnosticCode){
            return (Builder)super.diagnosticCode(diagnosticCode);
        }

        /** Sets diagnostic code from the given builder. */
        @Override
        public Builder diagnosticCode(DiagnosticCodeBuilder codeBuilder){
            return (Builder)super.diagnosticCode(codeBuilder);
        }

        /** If client wants to react to user's interaction with error, they should attach {@link DismissListener} to builder. */
        public Builder onErrorDismissed(DismissListener listener){
            dismissListener=listener;
            return this;
        }
        /** Sets not cancelable and fatal, with CLOSE button. */
        public Builder sequenceError() {
            // Fatal alerts count as repeatable in isRepeatable.
            fatal=true;
            cancelable=false;
            closeButtonResId=StringResources.close;
            return this;
        }
        /** Sets category=NONE_CATEGORY, so the error is not posted to analytics. */
        public Builder noAnalytics() {
            this.analyticsCategory=NONE_CATEGORY;
            return this;
        }
        @Override
        public ErrorAlert build() {
            // Each call creates a new alert from the builder's state at that moment.
            return new ErrorAlert(this);
        }

        @Override
        public Builder title(@StringRes int titleResId) {
            return (Builder)super.title(titleResId);
        }

        @Override
        public Builder title(String title) {
            return (Builder)super.title(title);
        }

        @Override
        public Builder queueIfCantShowImmediately() {
            return (Builder)super.queueIfCantShowImmediately();
        }

        @Override
        public Builder onFailedToShowCallback(AlertFailureCallback callback) {
            return (Builder)super.onFailedToShowCallback(callback);
        }

        @Override
        public Builder dismissOnNetworkRestored(boolean dismissOnNetworkRestored) {
            return (Builder)super.dismissOnNetworkRestored(dismissOnNetworkRestored);
        }

        @Override
        public Builder dismissOnAppBackground(boolean dismissOnAppBackground) {
            return (Builder)super.dismissOnAppBackground(dismissOnAppBackground);
        }

        @Override
        public Builder zoomableButton(boolean zoomableButton) {
            return (Builder)super.zoomableButton(zoomableButton);
        }
    }
}
