/*
 * Shows the license text and records acceptance when its button is pressed. With an active
 * profile, the click sets eula_accepted, sends the profile update to the server, and once that
 * call ends, whether it succeeded or failed, stores acceptance locally, logs it and closes the
 * screen. Without a profile those three local steps run at once. The action bar is hidden at
 * start, and refreshUI and the error listener do nothing here.
 */
package com.symerex.client.connect.mobile;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.MobiErrorException;
import com.symerex.client.rest.data.Profile;
import com.windstream.tv.platform.R;

import analytics.tracking.AnalyticsTracker;
import app.navigation.deeplink.DeepLinks;
import app.alert.ErrorAlert;
import app.logging.AppLogger;
import app.content.catalog.SharedPrefsManager;
import app.dictionary.ClientDictionary;
import app.ui.base.BaseActivity;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class EulaActivity extends BaseActivity
{
    public static final String TAG = EulaActivity.class.getSimpleName();

    @Override
    public String getScreenName()
    {
        return "OBE/EULA Detail Page";
    }

    @Override
    public ErrorAlert.DismissListener getOnErrorListener()
    {
        return null;
    }

    @Override
    public void refreshUI( final String guid )
    {

    }

    @Override
    public void onCreate( Bundle savedInstance )
    {
        super.onCreate( savedInstance );

        setContentView( R.layout.activity_eula );

        TextView eulaTextView = findViewById( R.id.eula_textview );

        // The license string comes from ClientDictionary with the app's deep-link scheme as a
        // format argument, then Html.fromHtml renders its markup and LinkMovementMethod makes its
        // links clickable.
        String eulaText = ClientDictionary.getInstance().getString( R.string.eula_text,
                                                                    DeepLinks.getScheme() );

        eulaTextView.setText( Html.fromHtml( eulaText ) );
        eulaTextView.setMovementMethod( LinkMovementMethod.getInstance() );

        Button eulaButton = findViewById( R.id.accept_eula_button );
        eulaButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view )
            {
                final ProfileManager profileManager = ProfileManager.getInstance();
                Profile activeProfile = profileManager.getActiveProfile();
                if ( activeProfile != null )
                {
                    // Set locally before the server call; the error log below reports the case
                    // where the server update then fails.
                    activeProfile.eula_accepted = "true";

                    // Results are observed on the main thread because the final step finishes the
                    // activity.
                    profileManager.updateProfile( activeProfile )
                            .observeOn( AndroidSchedulers.mainThread() )
                            .doOnError(new Action1<Throwable>() {
                                @Override
                                public void call( Throwable throwable )
                                {
                                    // Only MobiErrorException is logged; other errors pass
                                    // silently but the screen still closes.
                                    if ( throwable instanceof MobiErrorException )
                                    {
                                        AppLogger.getLog().e( TAG, "ERROR: we locally set eula acceptance to true, but when we updated the profile on the server, we encountered an error. response: {}", ( (MobiErrorException) throwable).getErrorMessage() );
                                    }
                                }
                            })
                            .doAfterTerminate( new Action0() {
                                // doAfterTerminate runs after both success and error, so
                                // acceptance is stored and the screen closes whatever the server
                                // answers.
                                @Override
                                public void call()
                                {
                                    SharedPrefsManager.getInstance().setEULAState( true );
                                    AnalyticsTracker.logEulaAccepted( getScreenName() );
                                    EulaActivity.this.finish();
                                }
                            } )
                            .subscribe( new Action1<Object>() {
                                @Override
                                public void call( Object result )
                                {
                                }
                            }, new Action1<Throwable>() {
                                // Supplying an error action keeps RxJava from treating the error
                                // as unhandled and throwing OnErrorNotImplementedException.
                                @Override
                                public void call( Throwable throwable )
                                {
                                    // Already handled in doOnError; the screen closes in doAfterTerminate.
                                }
                            } );
                }
                else
                {
                    // No active profile: acceptance is recorded only locally, with no server
                    // update.
                    SharedPrefsManager.getInstance().setEULAState( true );
                    AnalyticsTracker.logEulaAccepted( getScreenName() );
                    EulaActivity.this.finish();
                }

            }
        });
    }

    @Override
    public void onStart()
    {
        ActionBar actionBar = getSupportActionBar();
        if ( actionBar != null )
        {
            actionBar.hide();
        }

        super.onStart();
    }
}
