/*
 * Contract for receiving touch events at the dispatch and intercept stages.
 */
package app.media.playback.ui;

import android.view.MotionEvent;

public interface TouchListener {

    boolean onDispatchTouchEvent(MotionEvent e);

    boolean onInterceptTouch(MotionEvent e);
}
