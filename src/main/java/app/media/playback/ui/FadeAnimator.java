/*
 * Fades one view in or out using two animations loaded once from resources, and always starts them
 * on the main thread by posting to a main-looper handler. Each animation's listener sets the
 * view's visibility at start and end and keeps the fadingIn and fadingOut flags in step. When a
 * fade ends, it calls whichever completion listener was passed to the most recent fadeIn or
 * fadeOut call.
 */
package app.media.playback.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.core.AppResources;

public class FadeAnimator {

    public final View view;
    public final Handler handler;

    public final Animation fadeInAnimation;
    public final Animation fadeOutAnimation;

    /**
     * Both animations share this field, and each fadeIn or fadeOut call replaces it. A fade that
     * ends after a newer call therefore reports to the newer listener, and a null listener means
     * nothing is called.
     */
    public AnimationCompleteListener listener;

    public boolean fadingIn = false;
    public boolean fadingOut = false;

    public FadeAnimator(final View view) {
        this.view = view;
        handler = new Handler(Looper.getMainLooper());

        fadeInAnimation = AnimationUtils.loadAnimation(view.getContext(), AppResources.Anim.playback_fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(view.getContext(), AppResources.Anim.playback_fade_out);
        setupAnimationListeners();
    }

    public void fadeIn() {
        fadeIn(null);
    }

    public void fadeOut() {
        fadeOut(null);
    }

    /**
     * True from a fade's onAnimationStart until its onAnimationEnd. Because the start is posted,
     * this is still false right after fadeIn or fadeOut returns. Starting one fade clears the
     * other fade's flag.
     */
    public boolean isFading() {
        return fadingIn || fadingOut;
    }

    public void fadeIn(final AnimationCompleteListener animationCompleteListener) {
        this.listener = animationCompleteListener;
        startAnimation(fadeInAnimation);
    }

    public void fadeOut(final AnimationCompleteListener animationCompleteListener) {
        this.listener = animationCompleteListener;
        startAnimation(fadeOutAnimation);
    }

    private void setupAnimationListeners() {
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                fadingIn = true;
                fadingOut = false;
                // The view stays invisible for the whole fade-in and becomes VISIBLE only in
                // onAnimationEnd.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadingIn = false;
                view.setVisibility(View.VISIBLE);

                if (listener != null) {
                    listener.onAnimationComplete();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                fadingOut = true;
                fadingIn = false;
                // The view is visible while the fade-out runs and is hidden only when it ends.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadingOut = false;
                view.setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.onAnimationComplete();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void startAnimation(final Animation animation) {
        // Posting lets a fade be started from any thread, but the animation starts on a later pass
        // of the main loop rather than during this call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.setAnimation(animation);
                view.invalidate();
                view.startAnimation(animation);
            }
        });
    }

    public interface AnimationCompleteListener {
        void onAnimationComplete();
    }
}
