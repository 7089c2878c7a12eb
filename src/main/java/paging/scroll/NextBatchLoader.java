package paging.scroll;

/**
 * Callers check isReadyForNextBatch before loadNextBatch; ScrollPageTrigger never loads without
 * that check.
 */
public interface NextBatchLoader {

    /**
     * Return true if it is time to load a new batch
     */
    boolean isReadyForNextBatch();

    /**
     * Start loading next batch
     */
    void loadNextBatch();
}
