/*
 * Singleton error handler for onErrorReturn that drops the throwable and yields an empty page
 * through SearchRepository.emptyOnError.
 */
package app.query;

import rx.functions.Func1;

public final class EmptyResultOnError implements Func1<Throwable, ContentPage> {

    public static final EmptyResultOnError INSTANCE = new EmptyResultOnError();

    private EmptyResultOnError() {
    }

    @Override
    public ContentPage call(Throwable throwable) {
        return SearchRepository.emptyOnError(throwable);
    }
}
