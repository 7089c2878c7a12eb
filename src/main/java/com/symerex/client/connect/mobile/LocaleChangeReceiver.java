/*
 * On a received broadcast, a TV device clears live filters, starts a new startup session and asks
 * the app to close. Separately, on any device, when airplane mode is on or no network is
 * available, the dictionary is cleaned and reloaded from local English resources. Both steps can
 * run on the same broadcast.
 */
package com.symerex.client.connect.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.util.NetworkUtil;

import app.epg.LiveFilterManager;
import app.logging.AppLogger;
import app.content.catalog.AppUtils;
import app.dictionary.ClientDictionary;
import app.dictionary.LanguageSelector;

import java.util.Locale;

public class LocaleChangeReceiver extends BroadcastReceiver
{
    public static final String TAG = LocaleChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive( Context context, Intent intent )
    {
        if ( AppManager.isTVDevice() )
        {
            AppLogger.getLog().d( TAG, "Language changed");
            LiveFilterManager.getInstance().clean();
            AppManager.getAppLifecycle().getStartupSequence().newSession();
            AppUtils.sendRequestCloseApp();
        }

        // Without connectivity, reload the local dictionary resources in English
        if (NetworkUtil.isAirplaneModeOn(context) || !NetworkUtil.isNetworkAvailable(context) )
        {
            // The dictionary is cleaned first so the English local resources replace every string
            // loaded before.
            ClientDictionary clientDictionary = AppManager.getDependencyProvider().provideClientDictionary();
            clientDictionary.clean();
            clientDictionary.updateAndroidResources( context, new LanguageSelector(), new Locale("en"));
        }
    }
}
