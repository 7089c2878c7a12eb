/*
 * Click handler that ignores the clicked view and passes its stored activity and content data to
 * DeepLinks.goToDetails, so one instance gives the same result for any view it is set on.
 */
package app.shop.details;

import android.app.Activity;
import android.view.View;

import com.symerex.client.connect.core.datasources.ContentData;

import app.navigation.deeplink.DeepLinks;

public final class GoToDetailsClickListener implements View.OnClickListener {

    private final Activity activity;
    private final ContentData contentData;

    @Override
    public final void onClick(View view) {
        DeepLinks.goToDetails(activity, contentData);
    }

    public GoToDetailsClickListener(Activity activity, ContentData contentData) {
        this.activity = activity;
        this.contentData = contentData;
    }

}
