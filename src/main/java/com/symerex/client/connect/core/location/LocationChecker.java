package com.symerex.client.connect.core.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.location.data.CountriesPermitted;
import com.symerex.client.connect.core.location.data.CountryInformation;
import com.symerex.client.connect.core.log.event.browse.LocationEvent;
import com.symerex.client.connect.core.log.event.error.ErrorEvent;
import com.symerex.client.connect.core.ui.ToastHelper;

import app.core.ProviderFacade;
import app.common.base.client.core.R;
import analytics.tracking.AnalyticsTracker;
import app.scroll.PermissionInfoDialog;
import app.alert.Alert2;
import app.alert.AlertDialogFragment;
import app.location.LocationUpdateListener;
import app.common.base.client.core.location.region.LocationInfo;
import app.location.region.UsaRegionMap;
import app.logging.AppLogger;
import app.display.PrefOverrides;
import app.content.catalog.PointInPolygon;
import app.dictionary.ClientDictionary;
import app.util.StringUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Class for Location Checker and Viewing Permission determination
 */
public class LocationChecker
{
    public static final String TAG = LocationChecker.class.getSimpleName();

    /**
     * In seconds.
     */
    public static final int LOCATION_REFRESH_EXPIRY_INTERVAL = 25;

    public LocationManager locationManager;
    public LocationListener locationListener;
    public String provider;

    public WeakReference<Activity> activityRef;
    public PermissionInfoDialog permissionDialog;
    public Subscription locationSubscription;
    public Subscription expirySubscription;

    public LocationCallback callback;

    public final Context context;
    public LOCATION_MODE locationMode;

    public static LocationChecker instance;
    public boolean skipLastLocation = false;
    public boolean mIsLocationSettingRequestInProcess = false;

    public LocationInfo currentLocationInfo = null;

    /**
     * The context from the first call is kept, and later contexts are ignored.
     */
    public static synchronized LocationChecker getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new LocationChecker(context);
        }
        return instance;
    }

    /**
     * Constructing directly gives a separate checker that does not share state with getInstance.
     */
    public LocationChecker(Context context)
    {
        this.context = context;
    }

    /**
     * Checks the user location in STATUS_UPDATE mode.
     * @param activity
     * @param callback
     */
    public void checkUserLocation(@Nullable Activity activity, LocationCallback callback)
    {
        checkUserLocation(activity, callback, LOCATION_MODE.STATUS_UPDATE);
    }

    /**
     * This is the workhorse for the Location check. If the device is not location enabled
     * the call back will be called with failure. If permission is required for the location
     * dialog will be shown.
     * @param activity
     * @param callback
     * @param mode
     */
    public void checkUserLocation(@Nullable Activity activity, LocationCallback callback,
            LOCATION_MODE mode)
    {
        if (callback == null)
        {
            return;
        }

        if (activity == null)
        {
            AppLogger.getLog().d(TAG, "User Location Check. Activity null! Fail");
            callback.onFailure(true);
            return;
        }
        if(AppManager.isTVDevice())
        {
            AppLogger.getLog().d(TAG, "User Location Check. TV Device! Return Success");
            callback.onSuccess();
            return;
        }

        boolean shouldCheckLocation;

        if(Boolean.TRUE == PrefOverrides.LocationOverrides.overrideEnabled())
        {
            shouldCheckLocation = Boolean.FALSE != PrefOverrides.LocationOverrides.enableDynamicLocationDetection();
        }
        else
        {
            shouldCheckLocation = ProviderFacade.getClientConfig().getBoolean("enable_dynamic_location");
        }

        if (!shouldCheckLocation)
        {
            // if we do not want to do location checking, play safe and just return success
            callback.onSuccess();
            return;
        }

        // Only one check is pending at a time. A newer request cancels the running chain and fails
        // the older caller with onFailure(false), so isPositive false marks a superseded request.
        if (locationSubscription != null)
        {
            locationSubscription.unsubscribe();
            cancelRefreshExpirySubscription();

            if (this.callback != null)
            {
                AppLogger.getLog().d(TAG, "Old Location Request! Return Failure for it.");
                this.callback.onFailure(false);
            }
        }

        activityRef = new WeakReference<>(activity);
        locationMode = mode;
        // The wrapper clears the pending callback and subscription before forwarding. A new check
        // started from inside the caller's callback therefore does not see this one as pending and
        // fail it.
        this.callback = new LocationCallback()
        {
            @Override
            public void onFailure(boolean isPositive)
            {
                AppLogger.getLog().d(TAG, "Callback onFailure");
                LocationChecker.this.callback = null;
                locationSubscription = null;
                callback.onFailure(isPositive);
            }

            @Override
            public void onSuccess()
            {
                AppLogger.getLog().d(TAG, "Callback onSuccess");
                LocationChecker.this.callback = null;
                locationSubscription = null;
                callback.onSuccess();
            }

            @Override
            public boolean shouldResolveWithUI()
            {
                return callback.shouldResolveWithUI();
            }
        };

        startLocationAcquisition();
    }

    /**
     * Initializes the location manager and provider, then starts the location check.
     */
    private void startLocationAcquisition()
    {
        AppLogger.getLog().d(TAG, "initialize and start acquiring location");
        if (locationManager == null)
        {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        selectLocationProvider();
        subscribeToLocation();
    }

    /**
     * Starts the location check and delivers the resulting status to the status subscriber.
     */
    private void subscribeToLocation()
    {
        AppLogger.getLog().d(TAG, "User Location Check initiated.");

        SingleSubscriber<LOCATION_PERMISSION_STATUS> subscriber = createStatusSubscriber();

       // Flow: try the last known location first. If it is null and the callback allows UI, go
       // through the settings check. If it is null and UI is not allowed, it reaches
       // applyLocationStatus and ends as NO_LOCATION_AVAILABLE. Any error anywhere upstream,
       // including in the status checks, resumes through the settings path regardless of
       // shouldResolveWithUI.
       locationSubscription = fetchLastKnownLocation()
                .flatMap(location -> {
                    if(location == null && callback.shouldResolveWithUI()) {
                        AppLogger.getLog().d(TAG,
                                "No Last known location provided by LocationManager!");
                        return resolveLocationStatus();
                    }
                    AppLogger.getLog().d(TAG, "Got Last known location from LocationManager");
                    return applyLocationStatus(location);
                })
                .onErrorResumeNext(fetchLastLocationError -> {
                    AppLogger.getLog().d(TAG, "Error: No last known location provided by LocationManager!"
                            + fetchLastLocationError.getMessage());
                    return resolveLocationStatus();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private Single<LOCATION_PERMISSION_STATUS> resolveLocationStatus() {
        return checkLocationSettings()
            .flatMap(aBoolean -> {
                // The settings request is over once an answer arrives, whether positive or not.
                mIsLocationSettingRequestInProcess = false;
                if (aBoolean) {
                    return fetchLastKnownLocation()
                            .flatMap(location -> {
                                // Check for null location by lastKnowLocation provided by LocationManager.
                                if (location != null)
                                {
                                    AppLogger.getLog().d(TAG, "Got Last known location from LocationManger");
                                    return applyLocationStatus(location);
                                }
                                // Location is still null. Request Location Updates.
                                else
                                {
                                    AppLogger.getLog().d(TAG, "No Last known location from Location Manager");
                                    return requestLocationUpdate()
                                            .flatMap(updatedLocation -> applyLocationStatus(updatedLocation));
                                }
                            });
                } else {
                    AppLogger.getLog().d(TAG, "Location Service not Available or not Allowed!");
                    return Single.just(LOCATION_PERMISSION_STATUS.LOCATION_SERVICES_NOT_ENABLED);
                }

            });
    }

    /**
     * Requests location updates from the LocationManager and starts the refresh expiry timer.
     * @return a Single emitting the received location.
     */
    @SuppressLint("MissingPermission")
    private Single<Location> requestLocationUpdate() {
        AppLogger.getLog().d(TAG, "requestLocationUpdate from LocationManager");
        return Single.create(singleSubscriber -> {
            if (locationManager == null)
            {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }

            locationListener = new LocationUpdateListener(this, singleSubscriber);

            if (locationManager != null)
            {
                // Updates at most every 1000 ms with no minimum distance, so the first fix is
                // delivered as soon as it is available.
                locationManager.requestLocationUpdates(provider, 1000, 0, locationListener);
                // The expiry timer starts only when updates were actually requested, so the wait
                // for a first fix is bounded.
                startRefreshExpiry();
            }
            else
            {
                AppLogger.getLog().d(TAG, "requestLocationUpdates. LM is null!");
                if(!singleSubscriber.isUnsubscribed())
                {
                    // Without a LocationManager, null is emitted, which applyLocationStatus turns
                    // into NO_LOCATION_AVAILABLE.
                    singleSubscriber.onSuccess(null);
                }

            }
        });
    }


    /**
     * Static entry so other classes can stop updates and the expiry timer.
     */
    public static void cancelRefreshExpiry(LocationChecker locationChecker) {
        locationChecker.cancelRefreshExpirySubscription();
    }

    /**
     * Cancels the location refresh expiry subscription and stops location updates.
     */
    private void cancelRefreshExpirySubscription()
    {
        AppLogger.getLog().d(TAG, "Cancel Location Refresh Expiry Subscription");
        // Updates are removed even when no expiry timer is pending.
        removeLocationUpdates();
        if (expirySubscription != null)
        {
            expirySubscription.unsubscribe();
            expirySubscription = null;
        }
    }

    @SuppressLint("MissingPermission")
    private void removeLocationUpdates()
    {
        if (locationManager != null && locationListener != null)
        {
            AppLogger.getLog().d(TAG, "removeLocationUpdates");
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Clean up location check subscription and permission dialog.
     */
    public void clearLocationChecker()
    {
        AppLogger.getLog().d(TAG, "Clearing out Location related subscription.");
        mIsLocationSettingRequestInProcess = false;
        if (permissionDialog != null)
        {
            permissionDialog.dismiss();
        }

        if (locationSubscription != null)
        {
            locationSubscription.unsubscribe();
            locationSubscription = null;
        }

        // This also stops location updates and the expiry timer. The pending callback field is
        // left as it is.
        cancelRefreshExpirySubscription();
    }

    @Nullable
    public LocationInfo getCurrentLocation() {
        return currentLocationInfo;
    }

    @Nullable
    public String getZipCodeForLatestLocation()
    {
        LocationInfo locationInfo = getCurrentLocation();
        return locationInfo != null ? locationInfo.postalCode : null;
    }

    public void setShouldSkipLastLocation(boolean shouldSkipLastLocation)
    {
        skipLastLocation = shouldSkipLastLocation;
    }

    public void showBlockingAlert(LOCATION_PERMISSION_STATUS status) {
        ClientDictionary dictionary = AppManager.getDependencyProvider()
                .provideClientDictionary();
        String title =
                dictionary.getString(R.string.no_location_generic_title);
        String message =
                dictionary.getString(R.string.no_location_generic_message);
        int retryStringId = R.string.no_location_retry;

        // map status value to diagnostic error code.
        int errcode;
        // Diagnostic code under "LOC": NO_ADDRESS_FOUND gives 2, LOCATION_SERVICES_NOT_ENABLED
        // gives 3, and every other status gives 1. For example, the expiry timeout gives 1.
        switch (status) {
            case NO_ADDRESS_FOUND:
                errcode = 2;
                break;
            case LOCATION_SERVICES_NOT_ENABLED:
                errcode = 3;
                break;
            default:
                errcode = 1;
                break;
        }

        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                .title(title).message(message)
                .buttons(retryStringId, -1, -1)
                .cancelable(false).dismissOnAppBackground(true)
                .diagnosticCode("LOC", errcode)
                .buttonListener(which -> {
                    // Only a press reported as -1 retries. Any other button value does nothing.
                    if (which == -1) {
                        if (callback != null) {
                            // With a pending callback, the retry reruns the check for it.
                            // Otherwise detection is restarted through the location detection
                            // manager.
                            subscribeToLocation();
                        } else {
                            AppManager.getDependencyProvider().provideLocationDetectionManager().getCurrentLocation();
                        }
                    }
                })
                .onFailedToShowCallback(() -> {
                    AppLogger.getLog().d(TAG, "Failed to show blocking alert!");
                    if (callback != null) {
                        callback.onFailure(true);
                    } else {
                        AppManager.getDependencyProvider().provideLocationDetectionManager().getCurrentLocation();
                    }
                });

        // The alert uses the current activity, not the one held in activityRef.
        builder.show(AppManager.getCurrentActivity());
    }

    /**
     * Returns the last known location from the LocationManager, or null once if the
     * last location should be skipped.
     */
    @SuppressLint("MissingPermission")
    private Single<Location> fetchLastKnownLocation() {
        // The skip flag is one-shot and is consumed when this Single is built, not when it runs.
        // After setShouldSkipLastLocation(true), the fetch built in subscribeToLocation emits
        // null. The second fetch inside resolveLocationStatus reads the real last known location
        // again.
        if(skipLastLocation)
        {
            skipLastLocation = false;
            return Single.create(singleSubscriber -> {
                singleSubscriber.onSuccess(null);
            });
        }

        AppLogger.getLog().d(TAG, "Trying Last known Location from Location Manager");

        return Single.create(singleSubscriber -> {
            // Relies on locationManager and provider already set by startLocationAcquisition.
            // Retries through subscribeToLocation reuse both.
            Location lastKnownLocation = locationManager
                    .getLastKnownLocation(provider);
            // Nothing is emitted once the subscriber has gone away.
            if(!singleSubscriber.isUnsubscribed()) {
                singleSubscriber.onSuccess(lastKnownLocation);
            }
        });
    }

    /**
     * Method to get the postal code for a given location by means of a Geo Coder
     *
     * @param location the location that will be reverse coded
     * @return a Single emitting the resulting location permission status
     */
    private Single<LOCATION_PERMISSION_STATUS> detectZipCode(Location location)
    {
        return Single.just(location)
                .flatMap(this::buildLocationInfoObservable)
                .flatMap(locationInfo -> {

                    // If Location / Location Info is null at this step. Return error as NO_LOCATION_AVAILABLE
                    if (locationInfo == null)
                    {
                        return Single.just(LOCATION_PERMISSION_STATUS.NO_LOCATION_AVAILABLE);
                    }
                    // Location comes from a mock provider.
                    else if(locationInfo.isFromMockProvider())
                    {
                        return Single.just(LOCATION_PERMISSION_STATUS.MOCK_LOCATION_SERVICE_ENABLED);
                    }

                    // Only a successful query replaces the stored location. Every other status
                    // leaves the previous one in place.
                    if (locationInfo.queryStatus.status == LOCATION_PERMISSION_STATUS.QUERY_SUCCESS)
                    {
                        AppLogger.getLog().d(TAG, "Got Zipcode - " + locationInfo.postalCode);
                        setCurrentLocation(locationInfo);
                    }
                    return Single.just(locationInfo.queryStatus.status);
                });
    }

    /**
     * Checks the location against the geofence and, failing that, against the permitted countries.
     * @param location the location to check
     * @return a Single emitting the permission status
     */
    private Single<LOCATION_PERMISSION_STATUS> checkGeofenceAndPermission(Location location)
    {
        // A point inside any geofence polygon is PERMITTED without geocoding. Only points outside
        // it go through the Geocoder and the permitted-country list.
        Single<LOCATION_PERMISSION_STATUS> locationStatusObservable;
        locationStatusObservable = Single.just(location)
                .flatMap(this::checkGeofence)
                .flatMap(locationPermissionStatus -> {

                    AppLogger.getLog().i(TAG, "isInsideMapPolygon (GeoFence): {}", locationPermissionStatus);
                    if(locationPermissionStatus)
                    {
                        return Single.just(LOCATION_PERMISSION_STATUS.PERMITTED);
                    }
                    else
                    {
                        return buildLocationInfoObservable(location)
                                .flatMap(this::resolvePermission);
                    }

                });
        return locationStatusObservable;
    }

    /**
     * Checks whether the location lies inside the geofence; if so, logs it and stores it
     * as the current location.
     */
    private Single<Boolean> checkGeofence(Location location)
    {
        return Single.create(singleSubscriber ->
        {
            if (isInsideGeofence(location.getLatitude(), location.getLongitude()))
            {
                // report the good stuff
                logLocation("geofence", location.getLatitude(), location.getLongitude(), withMockSuffix("yes", isMockLocation(location)));
                // Geofence hits are stored with an empty address and postal code, so
                // getZipCodeForLatestLocation returns "" rather than null after one.
                setCurrentLocation(new LocationInfo("", "", new CountryInformation(), LOCATION_PERMISSION_STATUS.QUERY_SUCCESS, location.getLatitude(), location.getLongitude(), isMockLocation(location)));
                singleSubscriber.onSuccess(true);
            }
            else
            {
                singleSubscriber.onSuccess(false);
            }
        });
    }

    /**
     * Checks the device location settings through Play Services and asks the user
     * to resolve them where possible.
     *
     * @return a Single emitting whether the location settings are satisfied.
     */
    private Single<Boolean> checkLocationSettings()
    {
        AppLogger.getLog().d(TAG, "Checking Location Settings");
        return Single.create(singleSubscriber -> {
            // The flag is raised when the check actually runs, not when the Single is built.
            mIsLocationSettingRequestInProcess = true;
            // Create a single-update, balanced power location request.
            LocationRequest locationRequest = new LocationRequest()
                    .setNumUpdates(1)
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

            LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
                    .setAlwaysShow(true)
                    .build();

            // client to manage the settings
            SettingsClient settingsClient = LocationServices.getSettingsClient(context);
            settingsClient.checkLocationSettings(request)
                    .addOnSuccessListener(locationSettingsResponse ->
                    {
                        AppLogger.getLog().d(TAG, "All location settings are satisfied");
                        singleSubscriber.onSuccess(true);
                    })
                    .addOnFailureListener(new OnFailureListener()
                    {
                        @Override
                        public void onFailure(@NonNull Exception e)
                        {
                            AppLogger.getLog().d(TAG, "Location settings are not satisfied. Show the user a dialog to change location settings ");
                            if (e instanceof ResolvableApiException)
                            {
                                // Location settings are not satisfied, but this can be fixed
                                // by showing the user a dialog.
                                try
                                {
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and receive the result through a local broadcast.
                                    ResolvableApiException resolvable = (ResolvableApiException) e;
                                    BroadcastReceiver receiver = new BroadcastReceiver()
                                    {
                                        @Override
                                        public void onReceive(Context context, Intent intent)
                                        {
                                            AppLogger.getLog().d(TAG, "Received Location Settings Updated Status Code.");
                                            mIsLocationSettingRequestInProcess = false;
                                            // A missing intent or extra yields 0, which equals
                                            // Activity.RESULT_CANCELED, so it is reported as
                                            // false. Only RESULT_OK (-1) counts as satisfied.
                                            int statusCode = intent != null ? intent.getIntExtra(
                                                    "com.symerex.mobiconnect.LOCATION_SETTINGS_STATUS_UPDATE",
                                                    0) : 0;
                                            singleSubscriber.onSuccess(statusCode == Activity.RESULT_OK);
                                            // The receiver unregisters itself, so one broadcast
                                            // completes exactly one settings check.
                                            LocalBroadcastManager.getInstance(LocationChecker.this.context).unregisterReceiver(this);
                                        }
                                    };
                                    // The Single completes only when a local broadcast with the
                                    // action below arrives. The activity result for this request
                                    // code is not observed here.
                                    resolvable.startResolutionForResult(AppManager.getCurrentActivity(),
                                            30586);
                                    // The receiver is registered after the resolution is started.
                                    // If startResolutionForResult throws, no receiver is left
                                    // registered.
                                    LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                                            new IntentFilter("com.symerex.mobiconnect.LOCATION_SETTINGS_STATUS_UPDATE"));
                                }
                                catch (IntentSender.SendIntentException sendEx)
                                {
                                    AppLogger.getLog().d(TAG, "PendingIntent unable to execute request.");
                                    // false maps to LOCATION_SERVICES_NOT_ENABLED in
                                    // resolveLocationStatus.
                                    singleSubscriber.onSuccess(false);
                                }
                            }
                            else
                            {
                                // Location settings are not satisfied. However, we have no way
                                // to fix the settings so we won't show the dialog.
                                AppLogger.getLog().d(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                                singleSubscriber.onSuccess(false);
                            }
                        }
                    });
        });
    }

    /**
     * Selects the best location provider, falling back to GPS.
     */
    private void selectLocationProvider()
    {
        // Setup the provider with medium accuracy and medium power
        Criteria mainCriteria = new Criteria();
        mainCriteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
        mainCriteria.setPowerRequirement(Criteria.POWER_MEDIUM);
        // Passing false lets getBestProvider return a provider that is currently disabled.
        provider = locationManager.getBestProvider(mainCriteria, false);

        // Use default if not set
        if (StringUtils.isEmpty(provider))
        {
            AppLogger.getLog().d(TAG, "Got empty provider! Setting default GPS provider");
            // Fallback when no provider matches the criteria.
            provider = LocationManager.GPS_PROVIDER;
        }

        AppLogger.getLog().d(TAG, "Set location provider to - " + provider);
    }

    /**
     * Starts the location refresh expiry countdown; on expiry the checker is cleared
     * and the blocking alert is shown.
     */
    private void startRefreshExpiry() {
        AppLogger.getLog().d(TAG,"Location Refresh Expiry Subscription set for "
                + LOCATION_REFRESH_EXPIRY_INTERVAL + " seconds!");
        // Any earlier timer is cancelled first, so only one expiry is pending.
        if (expirySubscription != null) {
            expirySubscription.unsubscribe();
        }

        // After 25 seconds without the timer being cancelled, updates are removed, the check is
        // torn down, and a blocking alert with code 1 is shown on the main thread.
        expirySubscription = Observable
                .timer(LOCATION_REFRESH_EXPIRY_INTERVAL, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    AppLogger.getLog().i(TAG, "Location refresh expiry timer triggered");
                    clearLocationChecker();
                    showBlockingAlert(LOCATION_PERMISSION_STATUS.NO_LOCATION_AVAILABLE);
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Shows the location permission overlay; its button restarts the location check.
     * @param activity views are posted. need activity for displaying.
     */
    private void showPermissionDialog(Activity activity)
    {
        // Any button on the overlay restarts the check.
        Alert2.DialogButtonListener buttonListener = which -> subscribeToLocation();

        Activity toShow = activity;

        // If the activity is already destroyed then get the current activity
        if (activity == null || activity.isDestroyed())
        {
            toShow = AppManager.getCurrentActivity();
        }

        permissionDialog = new PermissionInfoDialog(toShow, 1,
                buttonListener);

        permissionDialog.showDialog(toShow);
    }

    /**
     * set's up the event logging for location information.
     *
     * @param country   country name, or "geofence"
     * @param latitude  dd.d from device
     * @param longitude dd.d from device
     * @param zipcode   permit value ("yes" or "no", with " (M)" for mock locations)
     */
    private void logLocation(String country, double latitude, double longitude, String zipcode)
    {
        AnalyticsTracker.fillLocationInfo(country,
                zipcode,
                new DecimalFormat("#.#").format(latitude),
                new DecimalFormat("#.#").format(longitude));

        AnalyticsTracker.logLocationEvent();

        // The event context receives the permit string ("yes", "no", optionally with " (M)"), not
        // a postal code.
        AppLogger.getLog().getEventContext().setLocationInfo(zipcode);
        AppLogger.getLog().handleEvent(new LocationEvent());
    }

    /**
     * check free form object against table of countries permitted
     *
     * @param info potential location information
     * @return geo permit status
     */
    private LOCATION_PERMISSION_STATUS checkCountryPermitted(LocationInfo info)
    {
        Gson gson = new Gson();
        Type t = new TypeToken<CountriesPermitted>()
        {
        }.getType();
        // The permitted list is read from client config and parsed on every call. A missing or
        // empty value parses to null, and the result is NOT_PERMITTED.
        String countriesString = ProviderFacade.getClientConfig().getString("locations_permitted");
        CountriesPermitted countriesPermitted = gson.fromJson(countriesString, t);

        if (info != null && countriesPermitted != null && StringUtils.hasFirstItem(countriesPermitted.countriesPermitted))
        {
            for (CountryInformation countryInformation : countriesPermitted.countriesPermitted)
            {
                AppLogger.getLog().d(TAG, "Countries Permitted List code:" + countryInformation.countryCode);
                // Country codes are compared case-insensitively. The first match wins and is
                // stored as the current location.
                if (countryInformation.countryCode.equalsIgnoreCase(info.country.countryCode))
                {
                    logLocation(countryInformation.countryName,
                            info.latitude,
                            info.longitude,
                            withMockSuffix("yes", info.isFromMockProvider()));
                    setCurrentLocation(info);
                    return LOCATION_PERMISSION_STATUS.PERMITTED;
                }
            }
        }

        // Not yet returned? Must be a non-permitted location. report the error.
        if (info != null)
        {
            logLocation(info.country.countryName, info.latitude, info.longitude,
                    withMockSuffix("no", info.isFromMockProvider()));
        }

        return LOCATION_PERMISSION_STATUS.NOT_PERMITTED;
    }

    /**
     * Build Location Info Object. This method should always be called on the worker thread
     * using a Rx observable.
     * @param location
     * @return the built LocationInfo
     */
    @WorkerThread
    private LocationInfo buildLocationInfo(Location location)
    {
        String postalCode = "";
        String addressAsLine = "";

        LocationInfo info = new LocationInfo();

        // A null location yields a default info with NO_LOCATION_AVAILABLE instead of null.
        if (location == null)
        {
            info.queryStatus.status = LOCATION_PERMISSION_STATUS.NO_LOCATION_AVAILABLE;
            return info;
        }
        AppLogger.getLog().d(TAG,"Acquiring nearby Address...");
        Geocoder geoCoder = new Geocoder(context, Locale.getDefault());

        List<Address> addresses = null;

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        AppLogger.getLog().d(TAG,"GeoCoderAddress: latitude: {}, longitude: {}", latitude, longitude);

        try
        {
            // At most one result is requested. Any exception is logged and swallowed, and the
            // empty result then yields NO_ADDRESS_FOUND.
            addresses = geoCoder.getFromLocation(latitude, longitude, 1);
        }
        catch (Exception ex)
        {
            AppLogger.getLog().e(TAG, "Exception obtaining Location from Geocoder" + ex.getMessage());
            info.queryStatus.errorMessage = ex.getMessage();
            // log the error event
            AppLogger.getLog()
                    .handleEvent(new ErrorEvent(
                            "location error",
                            context.getString(R.string
                                    .exception_location_error_logging),
                            "Navigation Error"));
        }

        if (StringUtils.hasFirstItem(addresses))
        {
            final int maxAddressIndex = 3;
            // Get first address from the list
            Address address = addresses.get(0);

            StringBuilder addressNew = new StringBuilder();

            for (int index = 0; index < maxAddressIndex; index++)
            {
                String addressLine = address.getAddressLine(index);
                if (addressLine != null)
                {
                    addressNew.append(addressLine);
                }
            }

            addressAsLine = addressNew.toString();
            postalCode = address.getPostalCode();

            String country = address.getCountryCode();
            String countryName = address.getCountryName();

            AppLogger.getLog().d(TAG,"Address:" + addressAsLine
                    + ", PostalCode: " + postalCode
                    + ",code:" + country
                    + ",CountryName:" + countryName);

            info = new LocationInfo(addressAsLine, postalCode, new CountryInformation(country,
                    countryName), LOCATION_PERMISSION_STATUS.QUERY_SUCCESS, latitude, longitude,
                    isMockLocation(location));
        }
        else
        {
            // Coordinates are kept even when no address was found, so the info still says where
            // the device was.
            info.latitude = latitude;
            info.longitude = longitude;
            ToastHelper.showInDebug(context, "Invalid Address-ZipCode");
            AppLogger.getLog().d(TAG,"No address found!");
            info.queryStatus.status = LOCATION_PERMISSION_STATUS.NO_ADDRESS_FOUND;
        }

        // LMAO overrides for the zip code and the invalid zip code error.
        if(StringUtils.isValid(PrefOverrides.LocationOverrides.getOverriddenZipCode()))
        {
            info.postalCode = PrefOverrides.LocationOverrides.getOverriddenZipCode();
            AppLogger.getLog().d(TAG,"LMAO Override for zip code is set to: " + info.postalCode);
            info.queryStatus.status = LOCATION_PERMISSION_STATUS.QUERY_SUCCESS;
        }
        if(Boolean.TRUE == PrefOverrides.LocationOverrides.useInvalidZip())
        {
            AppLogger.getLog().d(TAG, "LMAO Override Invalid Zip error set!");
            info.queryStatus.status = LOCATION_PERMISSION_STATUS.NO_ADDRESS_FOUND;
        }
        return info;
    }

    /**
     * Wraps buildLocationInfo in a Single.
     * @param location the location to reverse code
     * @return a Single emitting the built LocationInfo
     */
    private Single<LocationInfo> buildLocationInfoObservable(final Location location) {
        // The Geocoder call runs on an io thread, off the thread that subscribes.
        return Single.<LocationInfo>create(singleSubscriber -> singleSubscriber
                .onSuccess(buildLocationInfo(location)))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Appends " (M)" to the permission string for mock locations.
     * @param permission "yes" or "no" do we have a positive permission?
     * @return the permission string, with the mock suffix if needed
     */
    private String withMockSuffix(final String permission, final boolean isMockLocation)
    {
        // A null permission is returned unchanged. Otherwise " (M)" is appended for mock
        // locations, e.g. "yes (M)".
        return permission != null && isMockLocation ? permission + " (M)"
                : permission;
    }

    /**
     * Checks whether the coordinates lie inside any polygon of the region map.
     * @param latitude device lat
     * @param longitude devive longitude
     * @return true if inside the geofence
     */
    private boolean isInsideGeofence(double latitude, double longitude)
    {
        // The region map is rebuilt on every check.
        UsaRegionMap usaMap = new UsaRegionMap(context);

        List<double[][]> polygons = usaMap.getMap();
        if (StringUtils.isValid(polygons))
        {
            for (double[][] pair : polygons)
            {
                // Each entry holds two parallel coordinate arrays, and the vertex count is taken
                // from the first. Containment in any one polygon is enough.
                if (new PointInPolygon(pair[0], pair[1], pair[0].length).contains(latitude, longitude))
                {
                    return true;
                }
            }
        }

        return false;
    }

    private Single<LOCATION_PERMISSION_STATUS> applyLocationStatus(Location location)
    {
        if(location == null)
        {
            AppLogger.getLog().d(TAG, "Location is null! return NO_LOCATION_AVAILABLE status.");
            return Single.just(LOCATION_PERMISSION_STATUS.NO_LOCATION_AVAILABLE);
        }

        // Coordinates are replaced only when all five override conditions hold. A zip override
        // takes precedence and leaves the coordinates untouched. The passed Location object itself
        // is modified.
        if(PrefOverrides.LocationOverrides.useMockLocation() == Boolean.TRUE &&
                PrefOverrides.LocationOverrides.enableDynamicLocationDetection() == Boolean.TRUE &&
                StringUtils.isEmpty(PrefOverrides.LocationOverrides.getOverriddenZipCode()) &&
                StringUtils.isValid(PrefOverrides.LocationOverrides.getLatitude()) &&
                StringUtils.isValid(PrefOverrides.LocationOverrides.getLongitude()))
        {
            AppLogger.getLog().d(TAG, "LMAO Override Location - Lat/Long set!");
            location.setLatitude(Double.parseDouble(PrefOverrides.LocationOverrides.getLatitude()));
            location.setLongitude(Double.parseDouble(PrefOverrides.LocationOverrides.getLongitude()));
        }

        if (LOCATION_MODE.LOCATION_DETECTION == locationMode)
        {
            return detectZipCode(location);
        }
        else
        {
            return checkGeofenceAndPermission(location);
        }
    }

    /**
     * determine geo permitted regions
     *
     * @param locationInfo information from geolocation
     */
    private Single<LOCATION_PERMISSION_STATUS> resolvePermission(final LocationInfo locationInfo) {
            return Single.create(singleSubscriber -> {
                // Non-success query statuses pass through unchanged. Only a successful query is
                // checked against the country list.
                if (locationInfo.queryStatus.status != LOCATION_PERMISSION_STATUS.QUERY_SUCCESS) {
                    singleSubscriber.onSuccess(locationInfo.queryStatus.status);
                } else {
                    LOCATION_PERMISSION_STATUS permissionStatus = checkCountryPermitted(locationInfo);
                    singleSubscriber.onSuccess(permissionStatus);
                }
            });
    }

    /**
     * Creates the subscriber that handles the resulting location status: it reports success,
     * shows the permission overlay or the blocking alert, or reports failure.
     */
    private SingleSubscriber<LOCATION_PERMISSION_STATUS> createStatusSubscriber()
    {
        return new SingleSubscriber<LOCATION_PERMISSION_STATUS>()
        {
            @Override
            public void onError(Throwable e)
            {
                AppLogger.getLog().e(TAG, "Location Status Subscriber received error: {}", e);
                if (callback != null)
                {
                    callback.onFailure(true);
                }
                // Called on every outcome so the subscriber is released after a single result.
                unsubscribe();
            }

            @Override
            public void onSuccess(LOCATION_PERMISSION_STATUS value)
            {
                AppLogger.getLog().d(TAG, "LocationStatusSubscriber onCallback: {}", value.name());
                // The activity may have been collected, leaving null here.
                Activity activity = activityRef.get();
                // PERMITTED is positive in either mode. QUERY_SUCCESS counts only in
                // LOCATION_DETECTION, and the STATUS_UPDATE path never emits it, because
                // resolvePermission turns a successful query into PERMITTED or NOT_PERMITTED.
                boolean isAPositive = value == LOCATION_PERMISSION_STATUS.PERMITTED;
                isAPositive = isAPositive || (locationMode == LOCATION_MODE.LOCATION_DETECTION &&
                        value == LOCATION_PERMISSION_STATUS.QUERY_SUCCESS);

                // On a negative status with an activity present, the caller's callback is not
                // called here. It stays pending while the overlay or blocking alert is shown, and
                // a retry reruns the check for the same callback.
                if (!isAPositive)
                {
                    // No activity should be an error case
                    if (callback != null && activity == null)
                    {
                        callback.onFailure(true);
                    }
                    else
                    {
                        if (locationMode == LocationChecker.LOCATION_MODE.LOCATION_DETECTION && LOCATION_PERMISSION_STATUS.LOCATION_SERVICES_NOT_ENABLED == value)
                        {
                            AppLogger.getLog().d(TAG, "LOCATION_SERVICES_NOT_ENABLED! Showing Permission Overlay");
                            showPermissionDialog(activity);
                        }
                        else
                        {
                            AppLogger.getLog().d(TAG, "Show Blocking Alert");
                            showBlockingAlert(value);
                        }
                    }
                }
                else
                {
                    if (callback != null)
                    {
                        callback.onSuccess();
                    }
                }

                unsubscribe();
            }
        };
    }

    /**
     * Stores the given location info as the current location, if it is not null.
     */
    private void setCurrentLocation(LocationInfo locationInfo)
    {
        // A null info is ignored and the previous location is kept.
        if (locationInfo != null)
        {
            AppLogger.getLog().d(TAG,"Current Location Set");
            currentLocationInfo = locationInfo;
        }
    }

    private boolean isMockLocation(Location location)
    {
        if(location != null)
        {
            return location.isFromMockProvider();
        }
        return false;
    }

    /**
     * The location modes
     */
    public enum LOCATION_MODE
    {
        LOCATION_DETECTION,
        STATUS_UPDATE
    }

    /**
     * The location permission status values.
     */
    public enum LOCATION_PERMISSION_STATUS
    {
        PERMITTED,
        QUERY_SUCCESS,
        NOT_PERMITTED,
        MOCK_LOCATION_SERVICE_ENABLED,
        NO_LOCATION_AVAILABLE,
        NO_ADDRESS_FOUND,
        LOCATION_SERVICES_NOT_ENABLED
    }

    /**
     * The interface that provides the call back for the messages from this object
     */
    public interface LocationCallback
    {
        /**
         * isPositive is false only when a newer request superseded this one. Every other failure
         * passes true.
         */
        void onFailure(boolean isPositive);

        void onSuccess();

        /**
         * This signals to determine if UI should be used set up when determining
         * errors and such.
         * @returns true if UI is ok
         */
        boolean shouldResolveWithUI();
    }
}
