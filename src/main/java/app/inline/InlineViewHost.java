package app.inline;

import androidx.annotation.NonNull;

/** Puts the view of a loaded item into an InjectedView, and takes it out again. */
public interface InlineViewHost {

    void injectView(InjectedView destination, @NonNull PlaybackItem playbackItem);

    void destroyInjectedView(InjectedView injectedView);
}
