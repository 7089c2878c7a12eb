package f.b.a.a;

import com.symerex.client.connect.core.AppManager;

import app.content.catalog.VoiceOver;

/**
 * Whether a spoken-feedback accessibility service (TalkBack, VoiceView) is on. Screens then make
 * headers and titles focusable so the service reads them, and leave long presses to the service.
 */
public final class a {

    private a() {
    }

    public static boolean b() {
        return new VoiceOver(AppManager.getContext()).isEnabled();
    }
}
