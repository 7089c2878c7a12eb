package playback.gate;

import android.app.Activity;

import rx.Single;

/**
 * The screen side of the playback checks: shows the UI that resolves a check and reports whether
 * it was resolved.
 */
public interface ResolutionUi {

    /**
     * Asks for the parental PIN before content of the given rating plays; emits true once the PIN
     * was entered right.
     */
    Single<Boolean> startResolutionUiForParentalPin(String rating, Activity activity);
}
