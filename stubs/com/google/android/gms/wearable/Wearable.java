/* Stand-in for Google Play services' wearable API (play-services-wearable, optional in the Adobe
   Mobile library's POM and not served here): this device has no watch, so a client that asks for
   Wearable.API is told at once that the API is unavailable, and nothing is ever sent to a watch. */
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public final class Wearable {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Wearable.API",
            new Api.AbstractClientBuilder<NoWatch, Api.ApiOptions.NoOptions>() {
                @Override
                public NoWatch buildClient(Context context, Looper looper, ClientSettings settings,
                                           Api.ApiOptions.NoOptions options,
                                           GoogleApiClient.ConnectionCallbacks connected,
                                           GoogleApiClient.OnConnectionFailedListener failed) {
                    return new NoWatch(looper);
                }
            }, new Api.ClientKey<>());

    /** Only reached on a connected client, which this device never has: not connected. */
    public static final DataApi DataApi =
            (client, request) -> PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));

    private Wearable() {
    }

    /** The wearable client of a device without a watch: each connect fails with API_UNAVAILABLE. */
    private static final class NoWatch implements Api.Client {
        private final Looper looper;

        NoWatch(Looper looper) {
            this.looper = looper;
        }

        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            // The client's handler thread takes the report, as from a service binding.
            new Handler(looper).post(() -> callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.API_UNAVAILABLE)));
        }

        @Override public void disconnect() { }
        @Override public boolean isConnected() { return false; }
        @Override public boolean isConnecting() { return false; }
        @Override public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) { }
        @Override public boolean requiresSignIn() { return false; }
        @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { }
        @Override public boolean requiresAccount() { return false; }
        @Override public boolean requiresGooglePlayServices() { return false; }
        @Override public boolean providesSignIn() { return false; }
        @Override public Intent getSignInIntent() { return null; }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
        @Override public IBinder getServiceBrokerBinder() { return null; }
        @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
        @Override public String getEndpointPackageName() { return "com.google.android.gms"; }
        @Override public int getMinApkVersion() { return 0; }
        @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
    }
}
