package app.content.catalog;

import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;

import app.alert.ErrorAlert;
import app.core.DnsHandler;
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

    /** Sets the visibility of a view that may be missing from the layout. */
    public static void setVisibilitySafely(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
