package start;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;

import org.robolectric.annotation.Filter;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * As the system does: a media controller's transport controls reach the callback of the session
 * whose token it holds (Robolectric's media sessions and controllers are not joined), on the
 * session callback's handler. Only the commands the app's controls send. A released session tells
 * its controllers that it was destroyed, as the system does.
 */
public final class MediaSessionBridge {

    private MediaSessionBridge() {
    }

    /** Each session's callback and its handler, by the session's token. */
    private static final Map<MediaSession.Token, Object[]> callbacks = new HashMap<>();

    /** The controllers made for each session, by its token object (Robolectric's tokens all compare equal). */
    private static final Map<MediaSession.Token, List<MediaController>> controllers = new IdentityHashMap<>();

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession session;

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            callbacks.put(session.getSessionToken(), new Object[]{callback, handler != null ? handler : new Handler()});
        }

        @Filter(order = Filter.Order.AFTER)
        protected void release() {
            List<MediaController> made = controllers.remove(session.getSessionToken());
            if (made != null) {
                made.forEach(c -> ((ShadowMediaController) Shadow.extract(c)).executeOnSessionDestroyed());
            }
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        private MediaController controller;

        @Implementation
        @Override
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            controllers.computeIfAbsent(token, t -> new ArrayList<>()).add(controller);
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @RealObject
        private MediaController.TransportControls controls;

        private void send(Consumer<MediaSession.Callback> command) {
            MediaController controller = ReflectionHelpers.getField(controls, "this$0");
            Object[] target = callbacks.get(controller.getSessionToken());
            if (target != null && target[0] != null) {
                ((Handler) target[1]).post(() -> command.accept((MediaSession.Callback) target[0]));
            }
        }

        @Implementation
        protected void play() {
            send(MediaSession.Callback::onPlay);
        }

        @Implementation
        protected void pause() {
            send(MediaSession.Callback::onPause);
        }

        @Implementation
        protected void stop() {
            send(MediaSession.Callback::onStop);
        }

        @Implementation
        protected void seekTo(long pos) {
            send(c -> c.onSeekTo(pos));
        }

        @Implementation
        protected void sendCustomAction(String action, Bundle args) {
            send(c -> c.onCustomAction(action, args));
        }
    }
}
