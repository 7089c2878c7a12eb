package app.inline;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.windstream.tv.platform.R;

/**
 * A place in a row into which an inline view (preview, info) is injected. Only getView() must be
 * written: the rest works on that view, a ViewGroup that holds the injected view.
 */
public interface InjectedView {

    View getView();

    default void injectView(View view) {
        ViewGroup container = (ViewGroup) getView();
        container.removeAllViews();
        container.addView(view);
        container.setVisibility(View.VISIBLE);
    }

    default void destroyInjectedView() {
        ViewGroup container = (ViewGroup) getView();
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    default boolean isVisible() {
        View view = getView();
        return view.getVisibility() == View.VISIBLE && ((ViewGroup) view).getChildCount() > 0;
    }

    /** A pending view shows dimmed until its new content is injected. */
    default void setPendingUpdate(boolean pending) {
        getView().setAlpha(pending ? 0.5f : 1f);
    }

    default boolean canFocusDown() {
        return isVisible() && getView().hasFocusable();
    }

    default void focus() {
        getView().requestFocus(View.FOCUS_DOWN);
    }

    default void setFocusUpView(View upView) {
        if (upView.getId() == View.NO_ID) {
            upView.setId(View.generateViewId());
        }
        ViewGroup container = (ViewGroup) getView();
        container.setNextFocusUpId(upView.getId());
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setNextFocusUpId(upView.getId());
        }
    }

    default void setOnNavigateUpListener(Runnable listener) {
        onKey(KeyEvent.KEYCODE_DPAD_UP, listener);
    }

    default void setOnNavigateDownListener(Runnable listener) {
        onKey(KeyEvent.KEYCODE_DPAD_DOWN, listener);
    }

    /** Runs the listener when a key press of that code leaves the injected view unhandled. */
    @SuppressWarnings("unchecked")
    default void onKey(int keyCode, Runnable listener) {
        View view = getView();
        SparseArray<Runnable> listeners = (SparseArray<Runnable>) view.getTag(R.id.inline_container);
        if (listeners == null) {
            SparseArray<Runnable> keyListeners = new SparseArray<>();
            listeners = keyListeners;
            view.setTag(R.id.inline_container, listeners);
            view.addOnUnhandledKeyEventListener((v, event) -> {
                Runnable run = keyListeners.get(event.getKeyCode());
                if (run != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    run.run();
                }
                return false;
            });
        }
        listeners.put(keyCode, listener);
    }
}
