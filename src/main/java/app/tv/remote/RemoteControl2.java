package app.tv.remote;

import android.view.KeyEvent;

/**
 * The TV remote: receives the key events that the screens leave unhandled and hands them to the
 * current RemoteKeyHandler.
 */
public interface RemoteControl2 {
    void setActionHandler(RemoteKeyHandler handler);

    boolean onDispatchKeyEvent(KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);
}
