/*
 * Dialog with a full-screen style whose dismiss skips the framework dismiss while its host
 * activity is finishing or destroyed, then passes itself to a leak check.
 */
package app.scroll;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import app.core.AppResources;
import app.content.catalog.AppUtils;

public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Context context) {
        super(context, AppResources.StyleRes.FullScreenDialog);
    }

    @Override
    public void dismiss() {
        Activity activity = AppUtils.getActivity(this);
        if(activity != null){
            if(!activity.isFinishing() && !activity.isDestroyed()) {
                super.dismiss();
            }
        } else {
            // No host activity was resolved, so dismiss without a lifecycle check.
            super.dismiss();
        }
        AppUtils.watchLeaks(getContext(), this);
    }

}
