package app.scroll;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;

import app.core.AppResources;
import com.windstream.tv.platform.R;
import app.core.ProviderFacade;
import app.content.catalog.AppUtils;
import app.dictionary.ClientDictionary;
import app.display.PrefOverrides;
import app.logging.AppLogger;
import app.alert.Alert2;

/**
 * Full screen dialog informing the user about required permissions. Its button reports a
 * positive click to the listener and dismisses the dialog.
 */

@SuppressWarnings({"WeakerAccess", "DefaultFileTemplate"})
public class PermissionInfoDialog extends FullScreenDialog {

    // ENTRY_MODE shows the give-permissions text. Any other mode value shows the go-to-settings
    // text.
    public static final int ENTRY_MODE = 1;
    public static final int DONT_ASK_AGAIN_MODE  = 2;

    public static final String TAG = PermissionInfoDialog.class.getSimpleName();

    public static final String LINE_BREAK = "<br/><br/>";
    // Arguments are the image name, header color, title and body, in that order. The image name
    // must match a case in PermissionImageGetter, or the launcher icon is used.
    public static final String ITEM_TEMPLATE = "<img src=\"%s\"\"" + // DRAWABLE
            "<b><font color=\"%s\">%s</font></b>" + // COLOR // HEADER
            "<br/><br/>" +
            "<small>%s</small>"; // BODY

    public int mode;

    public Alert2.DialogButtonListener listener;

    public PermissionInfoDialog(Context context, int mode, Alert2.DialogButtonListener listener) {
        super(context);
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reacts only to the permission button. The dialog is dismissed even when no listener is
        // set.
        final View.OnClickListener onClickListener = v -> {
            if(v.getId() == AppResources.ViewIds.dialog_permission_btn) {
                if(listener!=null) {
                    listener.onDialogButtonClicked(DialogInterface.BUTTON_POSITIVE);
                }
                dismiss();
            }
        };
        setContentView(R.layout.dialog_permission_info);
        // Back and outside taps cannot close the dialog, so the button is the only way out.
        setCancelable(false);
        Button button =  findViewById(AppResources.ViewIds.dialog_permission_btn);
        ClientDictionary dictionary = AppManager.getDependencyProvider().provideClientDictionary();
        if(mode != ENTRY_MODE){
            button.setText(dictionary.getString(AppResources.StringIds.go_to_settings_text));
        } else {
            button.setText(dictionary.getString(AppResources.StringIds.give_permissions_text));
        }
        button.setOnClickListener(onClickListener);
        TextView message = findViewById(AppResources.ViewIds.dialog_permission_message);
        message.setText(Html.fromHtml(buildPermissionMessage(getContext()), new PermissionImageGetter(), null));
    }

    public void showDialog(Activity activity) {
        AppLogger.getLog().d("LocationChecker", "showing Permission overlay");
        // A missing or destroyed activity only logs, and nothing is shown.
        if (activity == null || activity.isDestroyed()) {
            AppLogger.getLog().d(TAG,"Context not available to show dialog!");
        } else {
            // Posting to the main looper lets this be called from any thread. show() runs later,
            // after the activity state may have changed.
            new Handler(activity.getMainLooper()).post(() -> {
                show();
            });

        }
    }

    /**
     * dynamically builds permission dialog message based on feature flags and clientconfig.
     *
     * @param context context to resolve colors
     * @return permission dialog message as HTML
     */
    private String buildPermissionMessage(Context context) {
        // Stays empty when neither the location nor the phone item applies.
        String permissionsMessage = "";
        String headerText = AppUtils.getHexColor(AppUtils.getColor(context, AppResources.ColorIds.permission_dialog_detail_title_text_color));
        // Location is listed only on non-TV devices, and only when any one of the preference
        // override, feature flag or client config enables it.
        if (!AppManager.isTVDevice() && // if not TV device
                (Boolean.TRUE == PrefOverrides.LocationOverrides.enableDynamicLocationDetection() || FeatureFlags.getEnableLocationCheck() || ProviderFacade.getClientConfig().getBoolean("enable_dynamic_location"))) {
            // if location check is enabled in settings or feature flags or in client config
            String locationMessage = formatPermissionItem("ic_location.png", headerText, AppResources.StringIds.permission_location_title, AppResources.StringIds.permission_location_details);
            permissionsMessage += locationMessage;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // if phone permission need to be shown
            // The line break is added even without a location item, so the message can then start
            // with blank lines.
            permissionsMessage += LINE_BREAK;
            permissionsMessage += formatPermissionItem("ic_phone.png", headerText, AppResources.StringIds.permission_phone_title, AppResources.StringIds.permission_phone_details);
        }

        return permissionsMessage;
    }

    /**
     * Formats permission dialog item
     *
     * @param drawable image file name
     * @param header hex color of the title
     * @param title title string id
     * @param body body string id
     * @return formatted permission dialog item as string
     */
    private String formatPermissionItem(String drawable, String header, @StringRes int title, @StringRes int body) {
        return String.format(ITEM_TEMPLATE,
                drawable, header,
                ClientDictionary.getInstance().getString(title),
                ClientDictionary.getInstance().getString(body));
    }

    /**
     * Used to get the Drawable corresponding to the file name from the resources.
     * Sets the Drawable's bounds to its intrinsic size plus right and bottom padding.
     */
    public static class PermissionImageGetter implements Html.ImageGetter {
        public PermissionImageGetter() {
        }

        /**
         * @see android.text.Html.ImageGetter#getDrawable(String)
         */
        @Override
        public Drawable getDrawable(String fileName) {
            Context context = AppManager.getContext();
            BitmapDrawable drawable;
            // Any unknown file name falls back to the launcher icon. Each result is cast to
            // BitmapDrawable.
            switch (fileName) {
                case "ic_phone.png":
                    drawable = (BitmapDrawable) AppUtils.getDrawable(context, AppResources.DrawableIds.ic_phone);
                    break;
                case "ic_folder.png":
                    drawable = (BitmapDrawable) AppUtils.getDrawable(context, AppResources.DrawableIds.ic_folder);
                    break;
                case "ic_location.png":
                    drawable = (BitmapDrawable) AppUtils.getDrawable(context, AppResources.DrawableIds.ic_location);
                    break;
                default:
                    drawable = (BitmapDrawable) AppUtils.getDrawable(context, AppResources.DrawableIds.ic_launcher);
                    break;
            }
            if (drawable != null) {
                // The bounds exceed the bitmap by this padding. Top gravity keeps the bitmap in
                // the top-left, leaving blank space to its right and below.
                int rightPadding = context.getResources().getDimensionPixelSize(AppResources.DimenIds.permission_dialog_detail_drawable_right_padding);
                int bottomPadding = context.getResources().getDimensionPixelSize(AppResources.DimenIds.permission_dialog_detail_drawable_bottom_padding);
                // set bounds based on intrinsic width. additional padding at the right and below
                drawable.setBounds(0,
                        0,
                        drawable.getIntrinsicWidth() + rightPadding,
                        drawable.getIntrinsicHeight() + bottomPadding
                                );
                drawable.setGravity(Gravity.TOP);

            }

            return drawable;
        }

    }
}
