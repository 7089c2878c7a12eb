/*
 * Specializes ErrorAlert for a missing network: its builder fixes the diagnostic code to "Network
 * error" and replaces the server-unavailable texts with no-network ones, keeping Cancel and Try
 * again buttons.
 */
package f.f.a.c.b.errors;

import app.core.AppResources;

/**
 * A customized error alert to show network errors.
 */
public class NetworkErrorAlert extends ErrorAlert {

    public NetworkErrorAlert(NetworkErrorAlertBuilder builder) {
        super(builder);
    }

    @Override
    public void initTag() {
        TAG = NetworkErrorAlert.class.getSimpleName();
    }

    public static class NetworkErrorAlertBuilder extends ErrorAlertBuilder {

        public NetworkErrorAlertBuilder() {
            super("Network error");
            closeButtonResId = AppResources.StringResources.cancel;
            negativeButtonResId = AppResources.StringResources.try_again;
            messageResId = AppResources.StringResources.no_network_error_message;
            titleResId = AppResources.StringResources.no_network_error_title;
        }

        @Override
        public NetworkErrorAlertBuilder zoomableButton(boolean zoomable) {
            // Overridden only to narrow the return type, so chained calls keep the
            // NetworkErrorAlertBuilder type.
            return (NetworkErrorAlertBuilder) super.zoomableButton(zoomable);
        }
    }
}
