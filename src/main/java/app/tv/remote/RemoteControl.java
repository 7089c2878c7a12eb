package app.tv.remote;

import android.view.KeyEvent;

/**
 * Maps the remote's keys to the handler on release: OK/Enter, digits (main row and keypad),
 * Info, Search, Guide, DVR, TV (live), last channel (recents), and the coloured keys red
 * (replay), green (movies), yellow (shows), blue (on demand); Move Home opens the home menu.
 * Key presses go on to normal dispatch; only the release acts.
 */
public class RemoteControl implements RemoteControl2 {
    private RemoteKeyHandler handler;

    @Override
    public void setActionHandler(RemoteKeyHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (handler == null) {
            return false;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            return handler.handleNumericKey(keyCode - KeyEvent.KEYCODE_0);
        }
        if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            return handler.handleNumericKey(keyCode - KeyEvent.KEYCODE_NUMPAD_0);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                return handler.handleOnOK();
            case KeyEvent.KEYCODE_INFO:
                return handler.handleOnInfo();
            case KeyEvent.KEYCODE_SEARCH:
                return handler.handleSearchKey();
            case KeyEvent.KEYCODE_GUIDE:
                return handler.handleGuideKey();
            case KeyEvent.KEYCODE_DVR:
                return handler.handleDVRKey();
            case KeyEvent.KEYCODE_TV:
                return handler.handleLiveButton();
            case KeyEvent.KEYCODE_LAST_CHANNEL:
                return handler.handleRecentsKey();
            case KeyEvent.KEYCODE_PROG_RED:
                return handler.handleReplay();
            case KeyEvent.KEYCODE_PROG_GREEN:
                return handler.handleMoviesKey();
            case KeyEvent.KEYCODE_PROG_YELLOW:
                return handler.handleShowsKey();
            case KeyEvent.KEYCODE_PROG_BLUE:
                return handler.handleOnDemand();
            case KeyEvent.KEYCODE_MOVE_HOME:
                return handler.handleHomeButton();
            default:
                return false;
        }
    }
}
