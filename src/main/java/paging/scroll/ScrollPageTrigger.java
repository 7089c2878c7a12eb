/*
 * Asks a loader for the next batch when a subclass decides that a scroll position calls for one,
 * but only while the loader reports it is ready.
 */
package paging.scroll;

abstract public class ScrollPageTrigger {

    public final NextBatchLoader loader;

    public ScrollPageTrigger(NextBatchLoader loader) {
        this.loader = loader;
    }

    abstract public boolean shouldLoadNextBatch(int position);

    final public void onPositionChanged(int position) {
        if (shouldLoadNextBatch(position)) {
            if (loader.isReadyForNextBatch()) {
                loader.loadNextBatch();
            }
        }
    }
}
