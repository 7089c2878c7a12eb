/*
 * Watches connectivity and airplane-mode broadcasts and tells the rest of the app about them.
 * registerReceiver subscribes this receiver to both actions. On a connectivity change, onReceive
 * refreshes the logger's network type and analytics, records the network type for analytics and
 * crash reports through logNetworkStatus, then calls each registered NetworkListener. Turning
 * airplane mode on shows a blocking dialog whose buttons end by requesting the app to close, and
 * showNetworkAlert is a static helper for the no-network case with the same close-app ending.
 */
package com.symerex.client.connect.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.crashlytics.Crashlytics;
import com.symerex.client.util.NetworkUtil;

import androidx.annotation.VisibleForTesting;

import app.client.common.core.base.R;
import analytics.tracking.AnalyticsTracker;
import app.logging.AppLogger;
import app.alert.AlertDialogFragment;
import app.alert.ErrorAlert;
import app.content.catalog.AppUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A network reporter to determine if network is available and to report if it's not available.
 */
public class NetworkManager extends BroadcastReceiver
{
    public static final String TAG = NetworkManager.class.getSimpleName();

    /**
     * Filled lazily by getInstance; the public constructor still allows other instances.
     */
    public static NetworkManager instance;

    public Context appContext;

    public interface NetworkListener
    {
        void onNetworkConnected( NetworkUtil.NetworkInfo networkInfo );
        void onNetworkDisconnected();
    }

    /**
     * CopyOnWriteArraySet ignores duplicate listeners and iterates over a snapshot, so a listener
     * may add or remove listeners during a callback without a ConcurrentModificationException.
     */
    public Set<NetworkListener> listeners;

    public NetworkManager()
    {
        listeners = new CopyOnWriteArraySet<>();
        // Captured once at construction; isAirplaneModeOn and isNetworkAvailable use this context,
        // not the one passed to onReceive.
        appContext = AppManager.getContext();
    }

    @Deprecated
    public static NetworkManager getInstance()
    {
        if( instance == null )
        {
            instance = new NetworkManager();
        }

        return instance;
    }

    public void addListener( final NetworkListener listener )
    {
        listeners.add( listener );
    }

    public boolean isAirplaneModeOn()
    {
        return NetworkUtil.isAirplaneModeOn( appContext );
    }

    public boolean isNetworkAvailable()
    {
        return NetworkUtil.isNetworkAvailable( appContext );
    }

    public void logNetworkStatus( final Context appContext )
    {
        logNetworkStatus( NetworkUtil.getNetworkInfo( appContext ) );
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        // isInitialStickyBroadcast is true for the stored connectivity broadcast delivered right
        // after registration, so registering does not by itself notify listeners.
        if( ConnectivityManager.CONNECTIVITY_ACTION.equals( intent.getAction() ) && !isInitialStickyBroadcast() )
        {
            final boolean connected = NetworkUtil.isNetworkAvailable( context );

            if( connected )
            {
                // On connect, the logger and analytics network type are refreshed before the
                // status is logged below.
                AppLogger.getLog().getEventContext().updateDeviceNetworkType( context );
                AnalyticsTracker.setBrandNameAndNetworkType();
            }

            NetworkUtil.NetworkInfo networkInfo = NetworkUtil.getNetworkInfo( context );
            logNetworkStatus( networkInfo );

            if( connected )
            {
                AppLogger.getLog().i( TAG, "Network Connected." );
                notifyNetworkConnected( networkInfo );
            }
            else
            {
                AppLogger.getLog().i( TAG, "Network Disconnected." );
                notifyNetworkDisconnected();
            }
        }
        else if( android.content.Intent.ACTION_AIRPLANE_MODE_CHANGED.equals( intent.getAction() ) )
        {
            // Only the switch to airplane mode on gets a response; turning it off does nothing
            // here.
            if( NetworkUtil.isAirplaneModeOn( context ) )
            {
                showAirplaneModeError( context );
            }
        }
    }

    /**
     * A null context skips registration without error.
     */
    public void registerReceiver( final Context appContext )
    {
        AppLogger.getLog().d( TAG, "registerReceiver() - {}", appContext );
        if( appContext != null )
        {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction( ConnectivityManager.CONNECTIVITY_ACTION );
            intentFilter.addAction( Intent.ACTION_AIRPLANE_MODE_CHANGED );

            appContext.registerReceiver( this, intentFilter );
        }
    }

    public void removeListener( final NetworkListener listener )
    {
        listeners.remove( listener );
    }

    public static void showNetworkAlert( final Runnable onAlertDismissed )
    {
        // On dismissal the caller's optional runnable runs first, then a new session is started
        // and the app is asked to close.
        new ErrorAlert.Builder( ErrorType.NETWORK_ERROR ).title( R.string.no_network_error_title )
                  .message( R.string.network_connection_error ).analyticsErrorType( "No connection" )
                  .onErrorDismissed( e -> {
                      if( onAlertDismissed != null )
                      {
                          onAlertDismissed.run();
                      }
                      AppManager.getAppLifecycle().getStartupSequence().newSession();
                      AppUtils.sendRequestCloseApp();
                  } ).dismissOnNetworkRestored( true ).button( R.string.close ).show();
    }

    public void showAirplaneModeError( final Context appContext )
    {
        AlertDialogFragment.Builder builder =
            new AlertDialogFragment.Builder().title( R.string.airplane_mode_error_title ).message( R.string
                                                                                                     .airplane_mode_error_message )
                                    .cancelable( false )
                                    .positiveButtonText( R.string.airplane_mode_error_exit_button )
                                    .negativeButtonText( R.string.airplane_mode_settings_button );

        // The dialog is not cancelable, so one of its two buttons must be pressed. The negative
        // button opens airplane-mode settings in a new task, as needed when appContext is not an
        // activity, and either button then asks the app to close.
        builder.buttonListener( which -> {
            if( which == DialogInterface.BUTTON_NEGATIVE )
            {
                Intent intent = new Intent( Settings.ACTION_AIRPLANE_MODE_SETTINGS );
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                appContext.startActivity( intent );
            }
            AppUtils.sendRequestCloseApp();
        } ).show();
    }

    public void unregisterReceiver( final Context appContext )
    {
        AppLogger.getLog().d( TAG, "unregisterReceiver() - {}", appContext );
        if( appContext != null )
        {
            // Android throws IllegalArgumentException for a receiver that is not registered;
            // catching it makes a repeated call harmless.
            try
            {
                appContext.unregisterReceiver( this );
            }
            catch( IllegalArgumentException iae )
            {
                AppLogger.getLog().d( TAG, "NetworkManager is already unregistered" );
            }
        }
    }

    public void logNetworkStatus( final NetworkUtil.NetworkInfo networkInfo )
    {
        // Device info may not exist yet, in which case only the crash-report key is written.
        if( AnalyticsTracker.getDeviceInfo() != null )
        {
            AnalyticsTracker.getDeviceInfo().setNetworkType( networkInfo.gaNetworkType.getValue() );
        }

        Crashlytics.setString( "network_type", networkInfo.networkType.getValue() );
    }

    private void notifyNetworkConnected( final NetworkUtil.NetworkInfo networkInfo )
    {
        for( NetworkListener listener : listeners )
        {
            listener.onNetworkConnected( networkInfo );
        }
    }

    /**
     * Public for tests; calls each listener's onNetworkDisconnected on the calling thread.
     */
    @VisibleForTesting
    public void notifyNetworkDisconnected()
    {
        for( NetworkListener listener : listeners )
        {
            listener.onNetworkDisconnected();
        }
    }
}
