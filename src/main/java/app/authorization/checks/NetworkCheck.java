package app.authorization.checks;

import android.content.Context;

import com.symerex.client.util.NetworkType;
import com.symerex.client.util.NetworkUtil;

import rx.Observable;

/**
 * Verify that user is connected to the internet.
 */
public class NetworkCheck implements PlaybackCheck {

    /**
     * Application context.
     */
    public Context context;

    /**
     * Constructor.
     *
     * @param context Application context.
     */
    public NetworkCheck(Context context) {
        this.context = context;
    }

    /**
     * Verify that user is connected to the internet.
     *
     * @return  Boolean indicating whether the user is connected to the internet.
     */
    @Override
    public Observable<Boolean> checkValidation() {
        // No network fails first, before network info is read.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return Observable.just(false);
        }

        // A 2G connection counts as unusable for playback. Any other network type passes.
        return Observable.just(NetworkUtil.getNetworkInfo(context).networkType != NetworkType._2G);
    }

    /**
     * RESOLUTION is not available for NETWORK. This method simply returns false.
     *
     * @return Observable emitting false.
     */
    @Override
    public Observable<Boolean> startResolution() {
        return Observable.just(false);
    }

    /**
     * Retrieves the PlaybackCheck type.
     *
     * @return Integer representing the PlaybackCheck type
     */
    @Override
    public int getType() {
        return NETWORK;
    }

    /**
     * Returns false indicating that this PlaybackCheck implementation does not have a resolution.
     *
     * @return false
     */
    @Override
    public boolean hasResolution() {
        // Without a resolution, a failed network check always ends as PlaybackException(NETWORK).
        return false;
    }

}
