/*
 * Tracks whether the phone is sending its picture to an external screen, wired or wireless, and
 * reports that as a single connected flag. onReceive matches each incoming broadcast action
 * against vendor-specific constants, updates hdmiInUse or wifiDisplayActive from the intent
 * extras, then recomputes tvOut() and passes it to notifyHdmiConnected. A nested
 * SecondaryDisplayListener, created by initializeSecondaryDisplayListener, follows the system
 * MediaRouter live-video route and feeds its presentation-display state into tvOut() and the same
 * notification path. The result is stored in hdmiConnected and pushed to the static hdmiCallback,
 * which every instance shares; clearTVOutValues resets the flags and unregisters the route
 * callback.
 */
package com.symerex.client.connect.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRouter;
import android.media.MediaRouter.RouteInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;

import com.symerex.client.connect.core.AppManager;

import app.logging.AppLogger;
import app.content.catalog.AppUtils;

/**
 * This class is used to determine if HDMI is present on device. It does so by responding to various broadcast events
 * created by different Android Phone/Tablet manufacturers.
 * 
 */
public class HDMIListener extends BroadcastReceiver
{
    public static final String TAG = HDMIListener.class.getSimpleName();

    /**
     * Callback for HDMI connection state changes.
     */
    public interface HdmiCallback
    {
        /**
         * Called when the connection state is evaluated.
         * 
         * @param connected Whether the hdmi was connected or not.
         */
        void onHDMIConnected( final boolean connected );
    }

    /**
     * Broadcast event created by Samsung
     */
    public static final String SAMSUNG_HDMI_STATE_EXTRA = "state";
    public static final String SAMSUNG_WFD_STATE = "com.samsung.wfd.STATE_CHANGED";

    /**
     * Broadcast event created by Android for Wifi display
     */
    public static final String ACTION_WIFI_DISPLAY = "android.intent.action.WIFI_DISPLAY";
    public static final String EXTRA_MIRROR_DISPLAY_STATE = "mirror_display_state";
    public static final String EXTRA_WFD_STATE = "wfd_state";
    public static final int WFD_STATE_WFD_PAIRED = 5;

    /**
     * Mirror states used by several branches of onReceive, where the meaning of a value depends on
     * the branch: for MOTO_NEXT_WIRELESS_DISPLAY_ACTION only 2 turns wifiDisplayActive on, while
     * for the mirror-display action both 2 and 3 set hdmiInUse.
     */
    public static final int MIRROR_MODE_DISPLAY_DISABLED = 1;
    public static final int MIRROR_MODE_DISPLAY_ENABLED = 3;
    public static final int MIRROR_MODE_DISPLAY_ENABLING = 2;

    /**
     * Event created by Lg devices
     */
    public static final String WFD_STATE_CHANGED_ACTION = "com.lge.systemservice.core.wfdmanager.WFD_STATE_CHANGED";
    /**
     * Handled in the same branch as LG_HDMI_STATUS, but for this action the state comes from the
     * int extra LG_HDMI_STATE_EXTRA instead of LG_HDMI_STATUS_EXTRA.
     */
    public static final String LG_ACTION_HDMI_PLUG = "android.intent.action.HDMI_PLUG";
    public static final String LG_HDMI_STATUS_EXTRA = "status";
    public static final String LG_HDMI_STATUS = "com.lge.bridge.HDMI_STATUS";

    public static final String LG_HDMI_STATE_EXTRA = "state";
    public static final String LG_HDMI_STATUS_REQUEST = "com.lge.bridge.HDMI_STATUS_REQUEST";

    /**
     * Event created by Motorola
     */
    public static final String MOTO_EXTDISP_PUBLIC_STATE = "com.motorola.intent.action.externaldisplaystate";
    public static final String MOTO_EXTRA_HDMI = "hdmi";
    public static final String MOTO_EXTRA_HDCP = "hdcp";

    /**
     * Wireless display mirroring event created by Motorola
     */
    public static final String MOTO_NEXT_WIRELESS_DISPLAY_ACTION = "com.motorola.wirelessdisplay.service.WIRELESS_DISPLAY_MIRRORING_STATE_CHANGED";
    public static final String MOTO_NEXT_WIRELESS_DISPLAY_EXTRA = "wireless_display_mirroring_state";

    /**
     * Event created by Sony.
     */
    public static final String SONY_HDMI_EVENT = "com.sonyericsson.intent.action.HDMI_EVENT";
    public static final String SONY_EXTRA_HDMI = "com.sonyericsson.intent.extra.HDMI_STATE";

    /**
     * Screen mirroring event originating from Sony devices.
     */
    public static final String SONY_SCREEN_MIRRORING_STATE_CHANGED_ACTION =
        "com.sonymobile.tvout.wifidisplay.intent.action.WIFI_DISPLAY_STATE_CHANGED";
    public static final String SONY_SCREEN_MIRRORING_STATE_CHANGED_EXTRA =
        "com.sonymobile.tvout.wifidisplay.intent.extra.WIFI_DISPLAY_STATE";

    /**
     * Event created by HTC
     */
    public static final String MIRROR_DISPLAY_STATE_CHANGED_ACTION = "com.htc.MIRROR_DISPLAY_STATE_CHANGED";

    /**
     * Samsung Wfd Manager event
     */
    public static final String SAMSUNG_ACTION_WIFI_DISPLAY = "com.samsung.intent.action.WIFI_DISPLAY";
    /**
     * Compared against the lowercased Build.MANUFACTURER in getWifiDisplayAction.
     */
    public static final String SAMSUNG_MANUFACTURER = "samsung";

    /**
     * HDMI cable plug events
     */
    public static final String HDMI_CABLE_CONNECTED_EVENT = "HDMI_CABLE_CONNECTED";
    /**
     * These actions carry no extras; they set hdmiInUse to true or false outright.
     */
    public static final String HDMI_CABLE_DISCONNECTED_EVENT = "HDMI_CABLE_DISCONNECTED";

    public static final String SAMSUNG_ACTION_HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED";

    /**
     * Stored by initializeSecondaryDisplayListener and set back to null by clearTVOutValues.
     */
    public Context context;
    /**
     * Wired-output flag, set by the cable-style branches of onReceive; one of the three inputs
     * OR-ed together in tvOut().
     */
    public boolean hdmiInUse = false;
    /**
     * Wireless-mirroring flag, set by the Wi-Fi display branches of onReceive; the other
     * broadcast-driven input to tvOut().
     */
    public boolean wifiDisplayActive = false;

    // Set once a display state broadcast has been handled.
    public boolean eventReceived = false;
    /**
     * Last value passed to notifyHdmiConnected and returned by isHdmiConnected; it starts as false
     * and clearTVOutValues does not reset it.
     */
    public boolean hdmiConnected;

    /**
     * Static, so one callback serves every HDMIListener; initHDMICallBack sets it and
     * clearTVOutValues on any instance clears it.
     */
    public static HdmiCallback hdmiCallback;

    /**
     * Null until initializeSecondaryDisplayListener runs and again after clearTVOutValues; tvOut()
     * treats null as no Miracast connection.
     */
    public SecondaryDisplayListener secondaryDisplayListener;

    /**
     * Tracks the selected live video route and whether it has a valid presentation display.
     */
    public class SecondaryDisplayListener
    {
        public MediaRouter mediaRouter;
        public MediaRouter.Callback routeCallback;
        /**
         * Last route seen, either from the selected-route lookup in the constructor or from any
         * RouteCallback method, including a route that was just removed or unselected.
         */
        public RouteInfo routeInfo;
        /**
         * Cached result of the last presentation-display check; isMiraCastConnected returns it
         * unchanged when routeInfo is null.
         */
        public boolean presentationConnected = false;

        public class RouteCallback extends MediaRouter.SimpleCallback
        {

            /**
             * Sends route events through the outer notifyHdmiConnected, so route changes reach the
             * same callback as broadcasts.
             */
            private void forwardHdmiState( final boolean isOn )
            {
                HDMIListener.this.notifyHdmiConnected( isOn );
            }

            /**
             * Added, changed and removed routes only update routeInfo without notifying; the next
             * tvOut() call picks up the change.
             */
            @Override
            public void onRouteAdded( MediaRouter router, RouteInfo route )
            {
                routeInfo = route;
            }

            @Override
            public void onRouteChanged( MediaRouter router, RouteInfo route )
            {
                routeInfo = route;
            }

            /**
             * A presentation display appearing or going away decides the Miracast state, so the
             * full tvOut() result is forwarded.
             */
            @Override
            public void onRoutePresentationDisplayChanged( MediaRouter router, RouteInfo route )
            {
                routeInfo = route;
                forwardHdmiState( tvOut() );
            }

            @Override
            public void onRouteRemoved( MediaRouter router, RouteInfo route )
            {
                routeInfo = route;
            }

            /**
             * Notifies only when output is on; a selection that leaves tvOut() false sends
             * nothing.
             */
            @Override
            public void onRouteSelected( MediaRouter router, int type, RouteInfo route )
            {
                routeInfo = route;
                if( HDMIListener.this.tvOut() )
                {
                    forwardHdmiState( true );
                }
            }

            /**
             * On a TV device this forwards false whatever the flags are.
             */
            @Override
            public void onRouteUnselected( MediaRouter router, int type, RouteInfo route )
            {
                routeInfo = route;
                // Reports only hdmiInUse and wifiDisplayActive; the unselected route no longer counts.
                forwardHdmiState( !AppManager.isTVDevice() && ( hdmiInUse || wifiDisplayActive ) );
            }
        }

        /**
         * Reads the currently selected live-video route once to seed presentationConnected, then
         * registers RouteCallback for later changes; the callback stays registered until dispose
         * runs.
         */
        public SecondaryDisplayListener( final Context context )
        {
            mediaRouter = (MediaRouter)context.getSystemService( Context.MEDIA_ROUTER_SERVICE );
            routeInfo = mediaRouter.getSelectedRoute( MediaRouter.ROUTE_TYPE_LIVE_VIDEO );
            if( routeInfo != null )
            {
                // Only checks for a non-null display here, while isMiraCastConnected also requires
                // Display.isValid().
                presentationConnected = (routeInfo.getPresentationDisplay() != null);
            }

            routeCallback = new RouteCallback();
            AppLogger.getLog().d( TAG, "Adding callback {}", routeCallback );
            mediaRouter.addCallback( MediaRouter.ROUTE_TYPE_LIVE_VIDEO, routeCallback );
        }

        /**
         * Re-reads the route's presentation display on every call and caches the answer, so the
         * result follows the latest routeInfo; for example, a route whose display was removed
         * yields false.
         */
        public boolean isMiraCastConnected()
        {
            if( routeInfo != null )
            {
                Display display = routeInfo.getPresentationDisplay();
                presentationConnected = ( display != null && display.isValid());
            }
            return presentationConnected;
        }

        /**
         * Pairs with the constructor to unregister the MediaRouter callback; mediaRouter and
         * routeInfo are kept.
         */
        public void dispose()
        {
            AppLogger.getLog().d( TAG, "disposing SecondaryDisplayListener, removing callback {}", routeCallback );
            mediaRouter.removeCallback( routeCallback );
            routeCallback = null;
        }
    }

    /**
     * Each branch compares a different action string, so for any one intent at most one branch
     * updates the flags and notifies, and an unknown or null action changes nothing. Bundle.getInt
     * returns 0 for a missing key.
     */
    @Override
    public void onReceive( final Context context, final Intent intent )
    {
        final String action = intent.getAction();
        final Bundle extras = intent.getExtras();

        /*
         * Samsung
         */
        if( SAMSUNG_WFD_STATE.equals( action ) )
        {
            eventReceived = true;
            if( extras != null )
            {
                final int state = extras.getInt( EXTRA_WFD_STATE );
                // State 3 or 5 turns wireless display on and 1 turns it off; any other value, such
                // as 0 for a missing extra, keeps the previous flag but still notifies.
                if( ( state == MIRROR_MODE_DISPLAY_ENABLED ) || ( state == WFD_STATE_WFD_PAIRED ) )
                {
                    wifiDisplayActive = true;
                }
                else if( state == MIRROR_MODE_DISPLAY_DISABLED )
                {
                    wifiDisplayActive = false;
                }

                // Determine if we are connected to the Tv yet
                notifyHdmiConnected( tvOut() );
            }
        }

        /*
         * LG
         */
        if( WFD_STATE_CHANGED_ACTION.equals( action ) && ( extras != null ) )
        {
            final int state = extras.getInt( EXTRA_WFD_STATE );
            // Any state other than 5 clears the flag here, so a missing extra (0) reports wireless
            // display as off.
            wifiDisplayActive = ( state == WFD_STATE_WFD_PAIRED );
            notifyHdmiConnected( tvOut() );
        }

        /*
         * Motorola wireless display
         */
        if( MOTO_NEXT_WIRELESS_DISPLAY_ACTION.equals( action ) )
        {
            eventReceived = true;
            if( extras != null )
            {
                final int mirrorMode = extras.getInt( MOTO_NEXT_WIRELESS_DISPLAY_EXTRA );
                // Only 2 turns the flag on and only 1 turns it off; 3 keeps the previous value.
                if( mirrorMode == MIRROR_MODE_DISPLAY_ENABLING )
                {
                    wifiDisplayActive = true;
                }
                else if( mirrorMode == MIRROR_MODE_DISPLAY_DISABLED )
                {
                    wifiDisplayActive = false;
                }

                // Determine if we are connected to the Tv yet
                notifyHdmiConnected( tvOut() );
            }
        }

        /*
         * Sony
         */
        if( SONY_HDMI_EVENT.equals( action ) )
        {
            if( extras != null )
            {
                final String state = extras.getString( SONY_EXTRA_HDMI );
                eventReceived = true;
                // The flag is true when the string extra contains HDMI_IN_USE as a substring.
                hdmiInUse = state.contains( "HDMI_IN_USE" );
                notifyHdmiConnected( tvOut() );
            }
        }

        /*
         * Motorola
         */
        if( MOTO_EXTDISP_PUBLIC_STATE.equals( action ) )
        {
            eventReceived = true;
            if( extras != null )
            {
                final int state = extras.getInt( MOTO_EXTRA_HDMI );
                // Only the value 1 counts as connected; 0, the default for a missing extra, or any
                // other number clears hdmiInUse.
                hdmiInUse = state == 1;
                notifyHdmiConnected( tvOut() );
            }
        }

        /*
         * LG or Android
         */
        if( LG_HDMI_STATUS.equals( action ) || LG_ACTION_HDMI_PLUG.equals( action ) )
        {
            eventReceived = true;
            int state = 0;
            // State stays 0, meaning disconnected, when the intent supplies no value under the key
            // its action uses.
            if( action.equals( LG_ACTION_HDMI_PLUG ) )
            {
                state = intent.getIntExtra( LG_HDMI_STATE_EXTRA, 0 );
            }
            else if( extras != null )
            {
                state = extras.getInt( LG_HDMI_STATUS_EXTRA );
            }
            hdmiInUse = state == 1;
            notifyHdmiConnected( tvOut() );
        }

        /*
         * HDMI cable
         */
        if( HDMI_CABLE_CONNECTED_EVENT.equals( action ) )
        {
            eventReceived = true;
            hdmiInUse = true;
            notifyHdmiConnected( tvOut() );
        }

        if( HDMI_CABLE_DISCONNECTED_EVENT.equals( action ) )
        {
            eventReceived = true;
            hdmiInUse = false;
            notifyHdmiConnected( tvOut() );
        }

        /*
         * Samsung
         */
        if( SAMSUNG_ACTION_HDMI_PLUGGED.equals( action ) )
        {
            eventReceived = true;
            // Reads a boolean extra rather than an int; a missing extra counts as unplugged.
            final boolean isHdmiPlugged =
                action.equals( SAMSUNG_ACTION_HDMI_PLUGGED ) && intent.getBooleanExtra( SAMSUNG_HDMI_STATE_EXTRA,
                                                                                        false );
            hdmiInUse = isHdmiPlugged;
            notifyHdmiConnected( tvOut() );
        }

        /*
         * HTC
         */
        if( MIRROR_DISPLAY_STATE_CHANGED_ACTION.equals( action ) )
        {
            eventReceived = true;
            if( extras != null )
            {
                final int mirrorMode = extras.getInt( EXTRA_MIRROR_DISPLAY_STATE );
                // Mirror states 2 and 3 both count as in use, so wired output is reported while
                // mirroring is still being enabled.
                hdmiInUse = ( mirrorMode == MIRROR_MODE_DISPLAY_ENABLING || mirrorMode == MIRROR_MODE_DISPLAY_ENABLED );
                notifyHdmiConnected( tvOut() );
            }
        }

        /*
         * Android
         */
        if( getWifiDisplayAction().equals( action ) )
        {
            eventReceived = true;
            // Reads the plain "state" int extra; only 1 means active.
            wifiDisplayActive = intent.getIntExtra( "state", 0 ) == 1;
            notifyHdmiConnected( tvOut() );
        }

        /*
         * Sony
         */
        if( SONY_SCREEN_MIRRORING_STATE_CHANGED_ACTION.equals( action ) )
        {
            eventReceived = true;
            if( extras != null )
            {
                final int state = extras.getInt( SONY_SCREEN_MIRRORING_STATE_CHANGED_EXTRA );
                // States 4 and 5 count as active; every other value, including a missing extra,
                // clears the flag.
                wifiDisplayActive = ( state == 4 || state == 5 );
                notifyHdmiConnected( tvOut() );
            }
        }
    }

    /**
     * Must run before route events or Miracast state can count in tvOut(); it keeps the context
     * and starts listening to MediaRouter.
     */
    public void initializeSecondaryDisplayListener( final Context context )
    {
        this.context = context;
        secondaryDisplayListener = new SecondaryDisplayListener( context );
    }

    /**
     * Stores and reports the value even when it matches the previous one, so the callback can
     * receive repeated identical notifications.
     */
    private void notifyHdmiConnected( final boolean connected )
    {
        this.hdmiConnected = connected;
        AppLogger.getLog().d( TAG, "isHdmiConnected set to {}", this.hdmiConnected );
        if( hdmiCallback != null )
        {
            hdmiCallback.onHDMIConnected( hdmiConnected );
        }
    }

    public boolean isHdmiConnected()
    {
        return hdmiConnected;
    }

    /**
     * Resets the broadcast flags and removes the static callback for all instances, then disposes
     * the route listener so MediaRouter stops calling it.
     */
    public void clearTVOutValues()
    {
        hdmiInUse = false;
        wifiDisplayActive = false;
        eventReceived = false;
        hdmiCallback = null;
        context = null;
        if( secondaryDisplayListener != null )
        {
            secondaryDisplayListener.dispose();
            secondaryDisplayListener = null;
        }
    }

    /**
     * Combines the three sources with OR; for example, hdmiInUse false, wifiDisplayActive false
     * and a valid presentation display give true on a phone. On a TV device the answer is always
     * false.
     */
    public boolean tvOut()
    {
        boolean miraCastConnected = secondaryDisplayListener != null && secondaryDisplayListener.isMiraCastConnected();
        return ( !AppManager.isTVDevice() && ( hdmiInUse || wifiDisplayActive || miraCastConnected ) );
    }

    /**
     * A null argument is ignored, so this can set or replace the shared callback but cannot clear
     * it.
     */
    public void initHDMICallBack( final HdmiCallback hdmiCallback )
    {
        if( hdmiCallback == null )
        {
            return;
        }
        HDMIListener.hdmiCallback = hdmiCallback;
    }

    /**
     * @return SAMSUNG_ACTION_WIFI_DISPLAY on Samsung devices running Android N or higher, ACTION_WIFI_DISPLAY
     *         otherwise.
     */
    private String getWifiDisplayAction()
    {
        // Build.MANUFACTURER is lowercased and tested as a substring of SAMSUNG_MANUFACTURER, so a
        // manufacturer equal to it in any letter case matches; a matching device below Android N
        // still gets ACTION_WIFI_DISPLAY.
        return SAMSUNG_MANUFACTURER.contains( Build.MANUFACTURER.toLowerCase() ) && AppUtils.isAndroidNOrHigher()
               ? SAMSUNG_ACTION_WIFI_DISPLAY
               : ACTION_WIFI_DISPLAY;
    }

    /**
     * Lets other code push a state directly, skipping tvOut(), so neither the TV-device check nor
     * the stored flags affect the value sent.
     */
    public static void dispatchHdmiState( final HDMIListener receiver, final boolean isOn )
    {
        receiver.notifyHdmiConnected( isOn );
    }
}
