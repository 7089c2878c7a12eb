package app.preview.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import app.launch.SessionManager;
import app.media.session.MediaSessionController;
import app.media.stats.PlaybackReport;
import app.playback.ScreenArguments;

/**
 * Listens to the main media session while the TV main screen is in front. When playback starts
 * and the quick channel change help has not been seen in this session, it puts the helper
 * overlay up.
 */
public class SessionNotifier implements MediaSessionController.MediaSessionListener {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaSessionController sessionController;
    private FragmentManager fragmentManager;
    private boolean overlayShown;

    public void register(Context context, FragmentManager fragmentManager, MediaSessionController sessionController) {
        unregister();
        this.fragmentManager = fragmentManager;
        this.sessionController = sessionController;
        if (sessionController != null) {
            sessionController.addSessionListener(this);
        }
    }

    public void unregister() {
        if (sessionController != null) {
            sessionController.removeSessionListener(this);
        }
        sessionController = null;
        fragmentManager = null;
    }

    /** True once the help overlay has had its turn: shown now, or seen earlier in the session. */
    public boolean overlayShown() {
        return overlayShown || helpSeen();
    }

    @Override
    public void onStarted(@NonNull PlaybackReport info) {
        mainHandler.post(() -> {
            if (!helpSeen() && fragmentManager != null) {
                HelperOverlayUtil.showHelperOverlayFragment(fragmentManager);
            }
            overlayShown = true;
        });
    }

    private static boolean helpSeen() {
        return Boolean.TRUE.equals(SessionManager.getInstance()
                .getOption(ScreenArguments.QUICK_CHANNEL_CHANGE_INFO_SHOWN_KEY));
    }
}
