/*
 * Bridges Android location callbacks to an RxJava single. Each new fix goes to the subscriber
 * while it is still subscribed, after the checker's refresh expiry is cancelled; provider and
 * status changes are ignored.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.symerex.client.connect.core.location.LocationChecker;

import app.logging.AppLogger;

import rx.SingleSubscriber;

/**
 * Location update listener.
 */
public class LocationUpdateListener implements LocationListener
{
	public final LocationChecker checker;
	public final SingleSubscriber subscriber;

	public LocationUpdateListener( LocationChecker locationChecker,
		SingleSubscriber forwardingSubscriber )
	{
		this.checker = locationChecker;
		this.subscriber = forwardingSubscriber;
	}

	@Override
	public void onLocationChanged( Location location )
	{
		AppLogger.getLog().d( LocationChecker.TAG, "onLocationChanged called" );
		// Fixes that arrive after the subscriber has unsubscribed are dropped, and the checker's
		// expiry is left untouched.
		if( !this.subscriber.isUnsubscribed() )
		{
			LocationChecker.cancelRefreshExpiry( this.checker );
			this.subscriber.onSuccess( location );
		}
	}

	@Override
	public void onProviderDisabled( String provider )
	{
		// do nothing
	}

	@Override
	public void onProviderEnabled( String provider )
	{
		// do nothing
	}

	@Override
	public void onStatusChanged( String provider, int status, Bundle extras )
	{
		// do nothing
	}
}
