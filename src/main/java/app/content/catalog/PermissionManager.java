package app.content.catalog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;

import androidx.core.content.ContextCompat;

import app.alert.Alert2;
import app.core.ProviderFacade;
import app.display.PrefOverrides;
import app.logging.AppLogger;
import app.scroll.PermissionInfoDialog;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * dialogMode 1 shows the overlay that requests permissions, and mode 2 shows the one that opens
 * system settings. flowInProgress blocks a second flow until the grant path or the settings path
 * clears it.
 */
public class PermissionManager {
    public static final String TAG = "w0";
    public static final Object lock  = new Object();
    public static PermissionManager instance;
    public static final int PERMISSIONS_REQUEST_CODE = 1;
    public static List<String> criticalPermissions = new ArrayList<>();
    public PermissionCallback permissionCallback;
    public boolean flowInProgress;
    public int dialogMode;
    public PermissionInfoDialog permissionDialog;

    /**
     * This Class maintain all the critical permission name that App need for running.
     * For every runtime critical permission check(May from
     * Utility/Service/Activity/Fragment), request can be return by using
     * PermissionManager.getInstance().hasAppGrantedAllCriticalPermissions() method.
     */
    public PermissionManager() {
        // Below SDK level 23 (Android 6), GET_ACCOUNTS is added to the critical permission list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            criticalPermissions.add(Manifest.permission.GET_ACCOUNTS);
        }

        // On non-TV devices ACCESS_FINE_LOCATION is required if dynamic location detection or
        // the location check is enabled.
        if (!AppManager.isTVDevice() &&
                (Boolean.TRUE == PrefOverrides.LocationOverrides.enableDynamicLocationDetection() ||
                FeatureFlags.getEnableLocationCheck() ||
                ProviderFacade.getClientConfig().getBoolean("enable_dynamic_location")) ){
            criticalPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * getInstance call thread safe singleton implementation.
     *
     * @return PermissionManager static Instance
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * This api return if App has all critical permission granted by User or not.
     *
     * Note: Do not maintain state of this return value, as User can modify it from App Settings any
     * time.
     * @return Boolean value as if App has all critical permission granted by User or Not.
     */
    public boolean hasAppGrantedAllCriticalPermissions() {
        // Every call rechecks all listed permissions, because the user can revoke them in settings
        // at any time.
        ArrayList<String> permissionToBeRequested = new ArrayList<>();
        for (String permission : criticalPermissions) {
            if ((ContextCompat.checkSelfPermission(
                    AppManager.getContext(), permission)) == PackageManager.PERMISSION_DENIED) {
                permissionToBeRequested.add(permission);
                AppLogger.getLog().d(TAG, "Critical permission {} is not granted", permission);
            }
        }

        if (StringUtils.isValid(permissionToBeRequested)) {
            // The list is narrowed to the denied permissions, so the next request asks only for
            // those.
            criticalPermissions = permissionToBeRequested;
            return false;
        }

        AppLogger.getLog().d(TAG, "All critical permissions are already granted by user");
        // Once everything is granted, the stored don't-ask mode is cleared, so a later flow starts
        // with the request overlay again.
        SharedPrefsManager.getInstance().setDontAskPermissionAgainMode(false);
        return true;
    }

    /**
     * Callback for the result from requesting permissions.
     *
     * @param requestCode  The request code passed in onRequestPermissionsResult
     *                     paired with the call to requestPermissions.
     * @param permissions The requested permissions.
     *                    Never null.
     * @param grantResults
     *                    The grant results for the corresponding permissions which is either
     *                    PERMISSION_GRANTED or PERMISSION_DENIED. Never null.
     * @param activity Calling Activity context.
     */
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions,
                                           @androidx.annotation.NonNull int[] grantResults, Activity activity) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE: {
                boolean allgrand = grantResults.length > 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        AppLogger.getLog()
                                .d(TAG, "{} permission is DENIED by user", permissions[i]);
                        // A single denial is enough to re-show the overlay rather than continue.
                        allgrand &= false;
                        //Checking if this is first time user seeing this dialog or user already
                        // seen and checked the "never ask again" check-box. On false of shouldShowRequestPermissionRationale
                        // means user not seen this dialog and User also choose the "Don't ask me again" check-box.
                        if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                            dialogMode = 2;
                            SharedPrefsManager.getInstance().setDontAskPermissionAgainMode(true);
                        }
                    }
                }
                if (allgrand) {
                    onPermissionsGranted();
                } else {
                    AppLogger.getLog()
                            .d(TAG, "Critical permissions are denied, hence showing permission " +
                                    "overlay again.");
                    showPermissionDialog(activity);
                }
                return;
            }
        }
    }

    /**
     * User Info Dialog listener call back, on User clicking "Give Permission" button on permission
     * overlay.
     *
     * @param activity Calling Activity context.
     */
    private void requestAllPermissions(Activity activity) {
          // An empty list is treated as already granted and completes the flow without a system
          // prompt.
          if (!criticalPermissions.isEmpty()) {
            androidx.core.app.ActivityCompat.requestPermissions(activity,
                    criticalPermissions.toArray(new String[]{}),
                  PERMISSIONS_REQUEST_CODE);
        } else {
            onPermissionsGranted();
        }
    }

    /**
     * Initiator for all Permissions request call from App.
     * Note: Please call this API with Observer thread as main thread.
     *
     * @param activity Calling Activity context.
     * @param callback Result callback to interface Implemented caller.
     * @return RxJava Completable.
     */
    public rx.Completable requestUserForPermissions(Activity activity, PermissionCallback callback) {
        // The action runs and is observed on rx.android.schedulers.AndroidSchedulers.mainThread(), because it shows a dialog.
        permissionCallback = callback;
        return rx.Completable.fromAction(() -> {
            if (flowInProgress) {
                AppLogger.getLog()
                        .d(TAG, "Permission check flow is already in progress so preventing new flow");
                return;
            }
            flowInProgress = true;
            AppLogger.getLog().d(TAG, "displaying permission info screen to user");
            dialogMode = 1;

            // A persisted don't-ask flag skips the request overlay, since the system would no
            // longer prompt.
            if (SharedPrefsManager.getInstance().isDontAskPermissionAgainMode()) {
                dialogMode = 2;
            }
            showPermissionDialog(activity);

        }).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * On acquiring all critical permissions, streches to the next flow
     */
    private void onPermissionsGranted() {
        AppLogger.getLog().d(TAG, "Launching application");
        // The callback is cleared after onSuccess, so it fires at most once per flow.
        flowInProgress = false;
        if (permissionCallback != null) {
            permissionCallback.onSuccess();
            permissionCallback = null;
        }
    }

    /**
     * Method to show permission Overlay when required
     * @param activity
     */
    private void showPermissionDialog(Activity activity){
        AppLogger.getLog().d(TAG, "Showing permission overlay. Dialog Mode - " + dialogMode);
        Alert2.DialogButtonListener buttonListener = which -> {
            if (1 == dialogMode) {
                AppLogger.getLog().d(TAG, "User pressed Give Permission button, requesting all critical permissions");
                requestAllPermissions(activity);
            }else if(2 == dialogMode){
                AppLogger.getLog().d(TAG, "User Open System setting from permission overlay");
                openAppSettings(activity);
            }
        };
        // The dialog is kept so openAppSettings can dismiss it.
        permissionDialog = new PermissionInfoDialog(activity, dialogMode, buttonListener);
        permissionDialog.showDialog(activity);
    }

    /**
     * This API will guid User to App Settings screen, where he can modify permissions for App.
     *
     * Note: Once new permission get granted/disabled from App Settings App getting stop by Android
     * system. Handled App dead case for all critical permission case.
     *
     * @param activity Calling Activity context.
     */
    private void openAppSettings(Activity activity) {
        AppLogger.getLog().d(TAG, "Starting settings activity");

        //Dismiss Overlay dialog
        if (permissionDialog !=null ) {
            permissionDialog.dismiss();
        }

        //reset fields
        flowInProgress = false;
        // The caller gets onInterrupted before the app leaves for settings, and the flow is reset,
        // so a later call can start fresh.
        if (permissionCallback != null) {
            permissionCallback.onInterrupted();
            permissionCallback = null;
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", activity.getApplication().getApplicationInfo().packageName, null);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(uri);
        // Falls back to the general settings screen when nothing handles the app details screen.
        if(!activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()){
            activity.startActivity(intent);
        } else{
            intent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivity(intent);
        }
        // The app is closed right after settings is launched, relying on the restart described
        // above.
        closeApp();
    }

    /**
     * Close App
     */
    private void closeApp(){
        AppLogger.getLog().d(TAG, "Closing application");

        AppUtils.sendRequestCloseApp();
    }

    /**
     * Callback event listener for interface the caller.
     */
    public interface PermissionCallback{
        void onSuccess();
        void onInterrupted();
    }
}
