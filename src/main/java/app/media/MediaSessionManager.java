/*
 * Keeps the current media session, a MediaControllerCompat built from that session's token, and a
 * UserExperienceModel, all reached through a lazily created shared instance. init asks
 * MediaSessionFactory for a session and then builds the controller. Before that, the session
 * getters return null. The constructor registers a factory listener, and when the factory reports
 * that this manager's own session was released, the session and the controller are both cleared.
 * saveLastMediaPosition passes the current playback session and state to the model, and does
 * nothing once the session is gone.
 */
package app.media;

import android.app.Activity;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.FrameLayout;

import com.symerex.client.connect.core.media.UserExperienceModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import f.f.a.c.b.x0.playback.PlaybackSession;
import app.media.session.LiveSkipHandler;
import app.media.session.MediaSessionController;
import app.media.session.MediaSessionFactory;

public final class MediaSessionManager {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static MediaSessionManager instance;

    public MediaSessionController mobiMediaSession;

    public MediaControllerCompat mediaController;

    /**
     * A release of another manager's controller is ignored. The fields are cleared only when the
     * released controller is the one this manager holds.
     */
    public MediaSessionFactory.Listener sessionListener = new MediaSessionFactory.Listener() {
        @Override
        public void onMediaSessionCreated(@NonNull MediaSessionController controller) {
        }

        @Override
        public void onMediaSessionReleased(@NonNull MediaSessionController controller) {
            if (controller == getSessionOf(MediaSessionManager.this)) {
                releaseSession(MediaSessionManager.this);
            }
        }
    };

    public UserExperienceModel getUserExperienceModel() {
        return userExperienceModel;
    }

    public UserExperienceModel userExperienceModel;

    public MediaSessionManager() {
        this.userExperienceModel = new UserExperienceModel();
        // Each constructed manager adds its own listener to the factory, and no code here removes
        // it.
        MediaSessionFactory.INSTANCE.addListener(sessionListener);
    }

    public static MediaSessionController getSessionOf(MediaSessionManager mgr) {
        return mgr.mobiMediaSession;
    }

    public static void releaseSession(MediaSessionManager mgr) {
        mgr.clearSession();
    }

    public static MediaSessionManager getInstance() {
        if (instance == null) {
            instance = new MediaSessionManager();
        }
        return instance;
    }

    public @Nullable PlaybackSession getCurrentPlaybackSessionModel() {
        return mobiMediaSession != null ? mobiMediaSession.getPlaybackSessionModel() : null;
    }

    public @Nullable PlaybackStateCompat getCurrentPlaybackState() {
        return mobiMediaSession != null ? mediaController.getPlaybackState() : null;
    }

    public @Nullable MediaControllerCompat getMediaControllerCompat() {
        return mediaController;
    }

    public @Nullable MediaSessionCompat.Token getMediaSessionToken() {
        return mobiMediaSession != null ? mobiMediaSession.getSessionToken() : null;
    }

    public @Nullable MediaSessionController getMobiMediaSession() {
        return mobiMediaSession;
    }

    public MediaSessionFactory.MediaSessionWrapper init(Activity activity, FrameLayout layout, String initUrl,
                                                        LiveSkipHandler skipHandler) {
        // The wrapper is returned so that the caller can use it, while this manager keeps only the
        // session out of it.
        MediaSessionFactory.MediaSessionWrapper wrapper = MediaSessionFactory.INSTANCE.create(activity, layout, initUrl, skipHandler);
        mobiMediaSession = wrapper.getSession();
        try {
            mediaController = new MediaControllerCompat(activity, mobiMediaSession.getSessionToken());
        } catch (RemoteException e) {
            // The checked RemoteException is rethrown as an unchecked AssertionError, so callers
            // need no throws clause, but a failure leaves the new session set with no controller.
            throw new AssertionError("Exception while creating MediaController", e);
        }
        return wrapper;
    }

    public UserExperienceModel resetUserExperienceModel() {

        // Code that already holds the previous model keeps the old object, so callers should use
        // the returned instance.
        userExperienceModel = new UserExperienceModel();
        return userExperienceModel;
    }

    public void saveLastMediaPosition() {
        if (mobiMediaSession !=null) {
            // This uses the session and controller set by init, so it must run before a release
            // clears them.
            userExperienceModel.saveLeftOffPosition(getCurrentPlaybackSessionModel(),getCurrentPlaybackState());
        }
    }


    /**
     * Clearing both fields together keeps the getters consistent, so after a release each one
     * reports null.
     */
    private void clearSession() {
        mobiMediaSession = null;
        mediaController = null;
    }
}
