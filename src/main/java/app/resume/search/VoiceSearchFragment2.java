/*
 * Runs the voice search screen: when the search fragment asks for speech, it launches the
 * recognizer activity for a result, and on a successful result it dismisses the info overlay and
 * submits the recognized query. On start it refreshes the overlay and, if a deep-link flow is
 * pending, posts its check.
 */
package app.resume.search;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import app.logging.AppLogger;

public class VoiceSearchFragment2 extends BaseSearchFragment
{
    /**
     * Request code that ties the recognizer result back to onActivityResult; other codes are
     * ignored there.
     */
    public static final int REQUEST_SPEECH = 16;

    public static final String TAG = "SearchFragment";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode) {
            case REQUEST_SPEECH:
                AppLogger.getLog().d(TAG, "REQUEST_SPEECH result code, got data {}", data);
                if (resultCode == Activity.RESULT_OK) {
                    searchOverlay.dismissOverlay();
                    // Passes the result Intent itself; true submits the query at once.
                    searchFragment.setSearchQuery(data, true);
                }
                break;
        }
    }

    @Override
    public String getScreenName()
    {
        return "Search with Voice";
    }

    @Override
    public void onStart()
    {
        super.onStart();
        searchOverlay.updateOverlay();
        searchOverlay.searchEditor.setContentDescription(" ");
        searchFragment.setSpeechRecognitionCallback(() -> {
            AppLogger.getLog().d(TAG, "recognizeSpeech()");
            try {
                // Launches only while the search fragment is attached; a missing recognizer
                // activity or a detached fragment is logged as a warning and ignored.
                if (null != searchFragment && searchFragment.isAdded()) {
                    startActivityForResult(searchFragment.getRecognizerIntent(), REQUEST_SPEECH);
                }
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "Cannot find activity for speech recognizer : {}", e);
            } catch (IllegalStateException e) {
                Log.w(TAG, "SearchFragment might be detached before start recognizerIntent : {}", e);
            }
        });

        if (null != flowAction) {
            handler.post(this::checkDeepLinkData);
        }
    }
}
