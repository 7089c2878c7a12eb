/*
 * Builds the inline info controller and adapts one listener to it. The injector forwards info
 * selection to onDetailsRequested and overflow selection to onSelectedCardChanged, and the same
 * listener is also passed as the controller's two further arguments.
 */
package app.modules.ui;

import com.symerex.client.connect.core.datasources.ContentData;

import androidx.annotation.NonNull;
import androidx.leanback.app.RowsSupportFragment;

import app.content.catalog.ValueProvider;
import app.inline.InjectedView;
import app.inline.InlineViewListener;
import app.playback.PlaybackScreen;
import app.preview.InlineModuleInjector;
import app.menu.UIFragmentInterface;

public class InlineInfoModuleFactory {

    /**
     * The listener must not be null; the injector calls it for every info or overflow selection.
     */
    public static InlineInfoController create(final UIFragmentInterface uiFragmentInterface,
                                              final PlaybackScreen playbackScreen,
                                              final InlineInfoListener listener) {
        return new InlineInfoController(
                new InlineModuleInjector(uiFragmentInterface, playbackScreen) {
                    @Override
                    public void onInfoSelected(ContentData contentData) {
                        listener.onDetailsRequested(contentData);
                    }

                    @Override
                    public void onOverflowSelected() {
                        listener.onSelectedCardChanged();
                    }
                },
                listener,
                listener
        );
    }

    /**
     * Only onDetailsRequested must be implemented; the other callbacks do nothing by default.
     */
    public static abstract class InlineInfoListener implements InlineViewListener, ValueProvider<RowsSupportFragment> {
        public abstract void onDetailsRequested(ContentData contentData);

        public void onSelectedCardChanged() {
        }

        @Override
        public RowsSupportFragment get() {
            // Returns no rows fragment unless a subclass supplies one.
            return null;
        }

        @Override
        public void onInlineViewInjected(@NonNull InjectedView injectedView) {

        }

        @Override
        public void onInlineViewDestroyed(@NonNull InjectedView view) {

        }
    }
}
