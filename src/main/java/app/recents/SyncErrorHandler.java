/*
 * Rx error function used by RecentsRepository.addRecentEvents that replaces any sync failure with
 * handleSyncError's null result, so the add continues.
 */
package app.recents;

import java.util.List;

import rx.functions.Func1;

public final class SyncErrorHandler implements Func1<Throwable, List<RecentsEntry>> {

    public static final SyncErrorHandler INSTANCE = new SyncErrorHandler();

    private SyncErrorHandler() {

    }

    @Override
    public final List call(Throwable error) {
        return RecentsRepository.handleSyncError(error);
    }

}
