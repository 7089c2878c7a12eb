package app.content.catalog;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import app.alert.Alert2;
import app.alert.ErrorAlert;
import app.dictionary.ClientDictionary;
import app.pricing.PurchaseChecks;
import com.symerex.client.connect.core.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.ui.alert.ErrorType;

/**
 * Small helpers shared by the detail and playback screens.
 */
public final class BaseHelper {

    private BaseHelper() {
    }

    /**
     * Whether the item is purchased; if not, shows the subscription-required alert. Call on the
     * main thread.
     */
    public static boolean isPurchasedOrShowError(ContentData data, Context context) {
        if (PurchaseChecks.isPurchased(data)) {
            return true;
        }
        new ErrorAlert.Builder(ErrorType.SUBSCRIPTION_REQUIRED_ERROR)
                .title(context.getString(R.string.subscription_required_text))
                .message(context.getString(R.string.subscription_required_subtitle))
                .show();
        return false;
    }

    /**
     * Shows the subscription-required alert for an item that is not purchased; the listener, if
     * any, hears the button pressed. Call on the main thread.
     */
    public static void showNotPurchasedAlert(ContentData data, Context context, @Nullable Alert2.DialogButtonListener listener) {
        new ErrorAlert.Builder(ErrorType.SUBSCRIPTION_REQUIRED_ERROR)
                .title(context.getString(R.string.subscription_required_text))
                .message(context.getString(R.string.subscription_required_subtitle))
                .buttonListener(listener)
                .show();
    }

    /** Tells the user that recordings can't be reached now (disaster recovery is active). */
    public static void showRecordingsNotAvailableAlert() {
        new ErrorAlert.Builder(ErrorType.SERVER_ERROR)
                .title(R.string.recordings_not_available_title)
                .message(R.string.recordings_not_available_message)
                .show();
    }

    /** Sets the visibility of a view that may be missing from the layout. */
    public static void setVisibilitySafely(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The text shown when a search found nothing, naming the query.
     */
    public static String getNoSearchResultsText(String query) {
        return ClientDictionary.getInstance().getString(R.string.search_no_results, query);
    }
}
