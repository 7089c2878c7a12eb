/*
 * Wires the mobile app's startup work and teardown into the shared AppManager base. createNoOpTask
 * builds a tree of small Task objects with sequentialTasks and parallelTasks. The outer sequence
 * runs warden creation, dependency injection and multi-vid setup, then a parallel group of
 * analytics, logging headers, vending, Firebase, receivers and UI delegate, and finally EAS. The
 * tasks share state through the static warden field and the instance's two receiver fields.
 * onTerminate undoes the receiver registration and the playback UI delegate that these tasks set
 * up.
 */
package com.symerex.client.connect.mobile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.symerex.client.auth.data.AuthenticationInfo;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.AppManagerTasks;
import com.symerex.client.connect.mobile.eas.MobileEASController;
import com.symerex.client.connect.mobile.login.LoginActivityCredentialsPrompterKt;
import com.symerex.client.rest.MobiRestConnector;
import com.windstream.tv.platform.R;

import androidx.annotation.Nullable;

import app.content.catalog.CarrierHelper;
import app.content.catalog.PlayIconImages;
import app.logging.AppLogger;
import app.logging.CountlyAnalytics;
import playback.gate.PlaybackGuard;
import app.display.PrefOverrides;
import app.pricing.PurchaseManager;
import app.vid.VidConfig.EncodedCredentials;
import app.startup.sequence.StartupSequenceFactory;
import app.ui.base.PlayIconUpdater;
import app.mobile.playback.controls.ParentalPinResolver;
import app.platform.client.connect.mobile.shop.ShopDetailsHandler;
import app.util.DeviceInfo2;

public class MobileAppManager extends AppManager
{

	public static final String TAG = MobileAppManager.class.getSimpleName();

	/**
	 * Shared across the app as a static field; WardenTask and setWarden overwrite it, so it holds
	 * only the most recent instance.
	 */
	public static MessageWarden warden;
	/**
	 * Set by ReceiverRegistrationTask and unregistered in onTerminate, together with
	 * localeReceiver.
	 */
	public BroadcastReceiver lmaoReceiver;
	public BroadcastReceiver localeReceiver;

	@Override
	public EncodedCredentials createApiComponent()
	{
		// Each call builds a new EncodedCredentials from two fixed encoded strings, passed through
		// unchanged.
		return new EncodedCredentials( "nqw7QkvajPxddzRW4jdA6oFnm19juLo7jdT+G2aSeTOEnPKBZXDQn/SLFjkCjpsNnpTPidH81TjlgPNce5peBwxTmAmzzXT6",
							  "laxoCfyevIu3gnFHvtqH4vDdz63wlE15gLI+E7qOirKBtOXXPBGOt6aXPwzYvezBj7YNbkZ2u9hdbBMigrc4Xj8MKkjIrQY1" );
	}

	@Override
	public StartupSequenceFactory createDeviceComponent() {
		return new StartupSequenceFactory();
	}

	@Override
	public AppManagerTasks.Task createNoOpTask() {
		// ReceiverRegistrationTask is the task that fills lmaoReceiver and localeReceiver, and
		// UiDelegateTask the one that sets the PlaybackGuard delegate, which onTerminate later
		// clears.
		return sequentialTasks(new WardenTask(),
				new InjectionTask(),
				new AppManagerTasks.SetupMultiVidConfiguration(),
				parallelTasks(new CountlyTask(),
							  new LoggingHeaderTask(),
							  new AppManagerTasks.InitVending(),
							  new FirebaseTokenTask(),
							  new ReceiverRegistrationTask(),
							  new UiDelegateTask()),
				new EasTask());
	}

	@Override
	@Nullable
	public AuthenticationInfo getAuthenticationInfo()
	{
		final Activity activeActivity = AppManager.getCurrentActivity();
		// With no current activity there is nothing to show a prompt on, so the caller gets null
		// instead of credentials.
		if( activeActivity != null )
		{
			return LoginActivityCredentialsPrompterKt.promptForUserCredentials( this, activeActivity );
		}

		return null;
	} //getAuthenticationInfo

	@Override
	public void onTerminate()
	{
		// Teardown mirrors ReceiverRegistrationTask: both receivers it registered are removed
		// before the base class terminates.
		unregisterReceiver( lmaoReceiver );
		unregisterReceiver( localeReceiver );
		// Clears the ParentalPinResolver that UiDelegateTask installs on non-TV devices.
		PlaybackGuard.setUiDelegate( null );
		super.onTerminate();
	} // onTerminate

	public static class WardenTask extends AppManagerTasks.Task {
		@Override public void run() {
			warden = new MessageWarden();
		}
	}

	public static class ReceiverRegistrationTask extends AppManagerTasks.Task {
		@Override public void run() {
			// The cast requires the running AppManager to be a MobileAppManager, since the
			// receivers are stored on its fields.
			MobileAppManager app = (MobileAppManager) getAppManager();
			//create launch receiver to get launched by lmao
			final IntentFilter lmaoLaunchFilter = new IntentFilter( getAppManager().getString( R.string.lmao_launch_target_app ) );

			app.lmaoReceiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive( Context context, Intent intent )
				{
					// The restart is requested through the current activity first, and only then
					// is this process killed.
					AppLogger.getLog().d( TAG, "#### Restarting application as launched from LMAO ####" );
					AppManager.restartApp( AppManager.getCurrentActivity() );
					android.os.Process.killProcess( android.os.Process.myPid() );
				}
			};

			// Standard Android broadcast action sent when the system locale changes.
			final IntentFilter localeChangeFilter = new IntentFilter( "android.intent.action.LOCALE_CHANGED" );
			app.localeReceiver = new LocaleChangeReceiver();

			// Registration uses the filters built above, so the first receiver fires only for the
			// action named by the lmao_launch_target_app string resource.
			app.registerReceiver( app.lmaoReceiver, lmaoLaunchFilter );
			app.registerReceiver( app.localeReceiver, localeChangeFilter );
		}
	}

	public static class UiDelegateTask extends AppManagerTasks.Task {
		@Override public void run() {
			// TV devices get no ParentalPinResolver, so PlaybackGuard keeps whatever delegate it
			// already had.
			if( !AppManager.isTVDevice() )
			{
				PlaybackGuard.setUiDelegate( new ParentalPinResolver() );
			}
		}
	}

	public static class InjectionTask extends AppManagerTasks.Task {
		@Override public void run() {
			// The purchase handler is built from the app context and the login controller supplied
			// by the dependency provider.
			PurchaseManager.injectInstance( new ShopDetailsHandler( getAppContext(), AppManager.getDependencyProvider().provideLoginController() ) );
			PlayIconImages.injectInstance( new PlayIconUpdater() );
		}
	}

	public class LoggingHeaderTask extends AppManagerTasks.Task {
		@Override public void run() {
			// Every REST request made through MobiRestConnector afterwards carries these three
			// headers: the device id, the carrier and a fixed app version.
			MobiRestConnector.setLoggingHeader( "x-symerex-device-id", DeviceInfo2.getDeviceId( getAppManager() ) );
			MobiRestConnector.setLoggingHeader( "x-symerex-operator", CarrierHelper.getCarrier() );
			MobiRestConnector.setLoggingHeader( "x-symerex-app-version", "2.0.3" );
		}
	}

	public static class FirebaseTokenTask extends AppManagerTasks.Task {
		@Override public void run() {
			// FirebaseInstanceId needs an initialised FirebaseApp, so the token is only read and
			// logged when at least one app exists.
			if(!FirebaseApp.getApps(getAppsContext()).isEmpty()) {
				AppLogger.getLog().d( MobileAppManager.TAG, new StringBuilder( "Firebase device registration token: " )
						.append( FirebaseInstanceId.getInstance().getToken() )
						.toString() );
			}
		}
	}
	
	public static class CountlyTask extends AppManagerTasks.Task {
		@Override public void run() {
			// Use the overridden Countly app key in the staging environment
			final String defaultCountlyAppKey = getAppManager().getString( R.string.countly_app_key );
			// The environment check ignores case, so "Staging" or "STAGING" also select the
			// override key; any other value uses the key from resources.
			final String countlyAppKey = "staging".equalsIgnoreCase( PrefOverrides.HostOverrides.getEnvironment() ) ? PrefOverrides.HostOverrides.getCountlyAppKey() : defaultCountlyAppKey;
			CountlyAnalytics.initCountly( getAppManager(), getAppManager().getString( R.string.countly_server_url ), countlyAppKey, DeviceInfo2.getDeviceId( getCountlyContext() ), true, true, false );
		}
	}

	public class EasTask extends AppManagerTasks.Task {
		@Override public void run() {
			if( !AppManager.isTVDevice() )
			{
				// region ### EAS Integration
				MobileEASController easController = new MobileEASController( MobileAppManager.getEasContext() );
				// No field keeps the controller; only the lifecycle listener registered here
				// refers to it.
				AppManager.getAppLifecycle().addListener( easController.createLifecycleListener() );
				// endregion
			}
		}
	}

	// region static accessors used by the startup tasks
	public static Context getCountlyContext() {
		// This and the other context accessors below all return the same AppManager.appContext.
		return AppManager.appContext;
	}

	public static MessageWarden setWarden( MessageWarden newWarden ) {
		warden = newWarden;
		return warden;
	}

	public static Context getEasContext() {
		return AppManager.appContext;
	}

	public static Context getAppsContext() {
		return AppManager.appContext;
	}

	public static BroadcastReceiver getLmaoReceiver( MobileAppManager app ) {
		return app.lmaoReceiver;
	}

	public static BroadcastReceiver setLocaleReceiver( MobileAppManager app, BroadcastReceiver receiver ) {
		app.localeReceiver = receiver;
		return app.localeReceiver;
	}

	public static BroadcastReceiver setLmaoReceiver( MobileAppManager app, BroadcastReceiver receiver ) {
		app.lmaoReceiver = receiver;
		return app.lmaoReceiver;
	}

	public static BroadcastReceiver getLocaleReceiver( MobileAppManager app ) {
		return app.localeReceiver;
	}

	public static Context getAppContext() {
		return AppManager.appContext;
	}

	public static String getTag() {
		return TAG;
	}

	public static MessageWarden getWarden() {
		return warden;
	}

	// endregion
}
