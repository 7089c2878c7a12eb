package app.inline;

import androidx.annotation.NonNull;

/** Told when an inline view has been injected into a row or taken out of it. */
public interface InlineViewListener {

    void onInlineViewInjected(@NonNull InjectedView injectedView);

    void onInlineViewDestroyed(@NonNull InjectedView injectedView);
}
