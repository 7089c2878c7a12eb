package app.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.core.AppResources.StringResources;
import app.dictionary.ClientDictionary;
import app.logging.AppLogger;
import core.errors.DiagnosticCodeBuilder;
import core.rx.BufferingSubject;

/**
 * A dialog alert: title, message, up to three buttons and its listeners. It is built with a
 * {@link BaseDialogBuilder} and shown by the {@link AlertPresenter} on the given activity, or
 * handed to {@link AlertManager} for the activity in front when none is given.
 */
public class Alert2 implements BufferingSubject.Repeatable {

    /** Shows the alerts; a test may replace it. */
    public static AlertPresenter presenter = new AndroidAlertPresenter();

    public String TAG;
    public String dialogTitle;
    public String dialogMessage;
    public String details;
    public String diagnosticCode;
    public int titleResId = View.NO_ID;
    public int messageResId = View.NO_ID;
    public int closeButtonResId = View.NO_ID;
    public int neutralButtonResId = View.NO_ID;
    public int negativeButtonResId = View.NO_ID;
    public int customLayoutResId = View.NO_ID;
    public View customView;
    public boolean cancelable = true;
    public boolean cancelOnTouchOutside = true;
    public boolean fatal;
    public boolean queueIfCantShowImmediately;
    public boolean dismissOnNetworkRestored;
    public boolean dismissOnAppBackground;
    public boolean zoomableButton;
    public boolean useTvButtonSetup;
    public DialogButtonListener buttonListener;
    public DialogInterface.OnDismissListener onDismissListener;
    public DialogInterface.OnCancelListener onCancelListener;
    public AlertShowCallback showCallback;
    public AlertFailureCallback failureCallback;

    public Alert2(BaseDialogBuilder<?> builder) {
        initTag();
        configure(builder);
        prepare();
    }

    public void initTag() {
        TAG = Alert2.class.getSimpleName();
    }

    /** Copies the builder's values into this alert. */
    public void configure(BaseDialogBuilder builder) {
        dialogTitle = builder.title;
        dialogMessage = builder.message;
        details = builder.details;
        diagnosticCode = builder.diagnosticCode;
        titleResId = builder.titleResId;
        messageResId = builder.messageResId;
        closeButtonResId = builder.closeButtonResId;
        neutralButtonResId = builder.neutralButtonResId;
        negativeButtonResId = builder.negativeButtonResId;
        customLayoutResId = builder.customLayoutResId;
        cancelable = builder.cancelable;
        cancelOnTouchOutside = builder.cancelOnTouchOutside;
        fatal = builder.fatal;
        queueIfCantShowImmediately = builder.queueIfCantShowImmediately;
        dismissOnNetworkRestored = builder.dismissOnNetworkRestored;
        dismissOnAppBackground = builder.dismissOnAppBackground;
        zoomableButton = builder.zoomableButton;
        useTvButtonSetup = builder.zoomableButton; // a zoomable button gets the TV focus styling
        buttonListener = builder.buttonListener;
        onDismissListener = builder.onDismissListener;
        onCancelListener = builder.onCancelListener;
        showCallback = builder.showCallback;
        failureCallback = builder.failureCallback;
    }

    /** Last step of the construction, after {@link #configure}. */
    public void prepare() {
        // The diagnostic code is shown under the message.
        if (diagnosticCode != null && details == null) {
            details = diagnosticCode;
        }
    }

    /** Shows this alert on the activity, or on the activity in front when it is null. */
    public void show(@Nullable Activity activity) {
        presenter.showAlert(this, activity);
    }

    public void show() {
        show(null);
    }

    /** Tells accessibility services the alert's text. */
    public void announceAlert() {
        AppLogger.getLog().d(TAG, "Alert shown: " + resolveText(dialogTitle, titleResId) + " " + resolveText(dialogMessage, messageResId));
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    public String resolveText(String text, int resId) {
        return resId != View.NO_ID ? ClientDictionary.getInstance().getString(resId) : text;
    }

    public String getTitle() {
        return dialogTitle;
    }

    public String getMessage() {
        return dialogMessage;
    }

    public int getPositiveButtonResId() {
        return closeButtonResId;
    }

    public boolean getShouldQueue() {
        return queueIfCantShowImmediately;
    }

    public boolean getDismissOnStateChange() {
        return dismissOnNetworkRestored;
    }

    public boolean getDismissOnBackground() {
        return dismissOnAppBackground;
    }

    public boolean isFatal() {
        return fatal;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public DialogInterface.OnDismissListener getDismissListener() {
        return onDismissListener;
    }

    public static boolean isAlertVisible() {
        return presenter.isAlertVisible();
    }

    public static void resetDialog() {
        presenter.resetDialog();
    }

    /** Called with the button pressed: DialogInterface.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL. */
    public interface DialogButtonListener {
        void onDialogButtonClicked(int which);
    }

    public interface AlertShowCallback {
        void onShow(AlertDialog dialog);
    }

    /** Called when the alert could not be shown, e.g. because another one is up. */
    public interface AlertFailureCallback {
        void onFailedToShow();
    }

    /** Builds an alert; the default button is "OK". */
    public static class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {
        public String title;
        public String message;
        public String details;
        public String diagnosticCode;
        public int titleResId = View.NO_ID;
        public int messageResId = View.NO_ID;
        public int closeButtonResId = StringResources.ok;
        public int neutralButtonResId = View.NO_ID;
        public int negativeButtonResId = View.NO_ID;
        public int customLayoutResId = View.NO_ID;
        public boolean cancelable = true;
        public boolean cancelOnTouchOutside = true;
        public boolean fatal;
        public boolean queueIfCantShowImmediately;
        public boolean dismissOnNetworkRestored;
        public boolean dismissOnAppBackground;
        public boolean zoomableButton;
        public DialogButtonListener buttonListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnCancelListener onCancelListener;
        public AlertShowCallback showCallback;
        public AlertFailureCallback failureCallback;

        public T title(@StringRes int titleResId) {
            this.titleResId = titleResId;
            return self();
        }

        public T title(String title) {
            this.title = title;
            return self();
        }

        public T message(@StringRes int messageResId) {
            this.messageResId = messageResId;
            return self();
        }

        public T message(String message) {
            this.message = message;
            return self();
        }

        public T details(String details) {
            this.details = details;
            return self();
        }

        public T diagnosticCode(String diagnosticCode) {
            this.diagnosticCode = diagnosticCode;
            return self();
        }

        public T diagnosticCode(String prefix, int auxCode) {
            return diagnosticCode(new DiagnosticCodeBuilder(prefix).withAuxCode(auxCode));
        }

        public T diagnosticCode(String prefix, int auxCode, Throwable throwable) {
            DiagnosticCodeBuilder codeBuilder = new DiagnosticCodeBuilder(prefix).withAuxCode(auxCode);
            return diagnosticCode(throwable != null ? codeBuilder.withError(throwable) : codeBuilder);
        }

        public T diagnosticCode(DiagnosticCodeBuilder codeBuilder) {
            return diagnosticCode(codeBuilder.build());
        }

        public T positiveButtonText(@StringRes int resId) {
            closeButtonResId = resId;
            return self();
        }

        public T negativeButtonText(@StringRes int resId) {
            negativeButtonResId = resId;
            return self();
        }

        public T neutralButtonText(@StringRes int resId) {
            neutralButtonResId = resId;
            return self();
        }

        /** Sets the positive, neutral and negative button texts; -1 leaves a button out. */
        public T buttons(@StringRes int positive, @StringRes int neutral, @StringRes int negative) {
            closeButtonResId = positive;
            neutralButtonResId = neutral;
            negativeButtonResId = negative;
            return self();
        }

        /** Shows the layout below the message. */
        public T customView(@LayoutRes int layoutResId) {
            customLayoutResId = layoutResId;
            return self();
        }

        public T cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return self();
        }

        public T cancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return self();
        }

        public T fatal(boolean fatal) {
            this.fatal = fatal;
            return self();
        }

        public T queueIfCantShowImmediately() {
            queueIfCantShowImmediately = true;
            return self();
        }

        public T dismissOnNetworkRestored(boolean dismissOnNetworkRestored) {
            this.dismissOnNetworkRestored = dismissOnNetworkRestored;
            return self();
        }

        public T dismissOnAppBackground(boolean dismissOnAppBackground) {
            this.dismissOnAppBackground = dismissOnAppBackground;
            return self();
        }

        public T zoomableButton(boolean zoomableButton) {
            this.zoomableButton = zoomableButton;
            return self();
        }

        public T buttonListener(DialogButtonListener listener) {
            buttonListener = listener;
            return self();
        }

        public T onDismissListener(DialogInterface.OnDismissListener listener) {
            onDismissListener = listener;
            return self();
        }

        public T onCancelListener(DialogInterface.OnCancelListener listener) {
            onCancelListener = listener;
            return self();
        }

        public T onShowListener(AlertShowCallback callback) {
            showCallback = callback;
            return self();
        }

        public T onFailedToShowCallback(AlertFailureCallback callback) {
            failureCallback = callback;
            return self();
        }

        @SuppressWarnings("unchecked")
        protected T self() {
            return (T) this;
        }

        public Alert2 build() {
            return new Alert2(this);
        }

        public void show(@Nullable Activity activity) {
            build().show(activity);
        }

        public void show() {
            build().show(null);
        }
    }
}
