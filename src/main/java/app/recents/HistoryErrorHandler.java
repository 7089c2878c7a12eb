/*
 * Rx error function used by RecentsRepository.removeRecentsEvent that replaces any sync failure
 * with handleHistoryError's null result, so the chain continues.
 */
package app.recents;

import java.util.List;

import rx.functions.Func1;

public final class HistoryErrorHandler implements Func1<Throwable, List<RecentsEntry>> {

    public static final HistoryErrorHandler INSTANCE = new HistoryErrorHandler();

    private HistoryErrorHandler() {

    }

    @Override
    public final List call(Throwable error) {
        return RecentsRepository.handleHistoryError(error);
    }

}
