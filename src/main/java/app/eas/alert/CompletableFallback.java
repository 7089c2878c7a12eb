/*
 * Supplies one shared, stateless function that maps any Throwable to an already completed
 * Completable, so an error passed to onErrorResumeNext ends quietly.
 */
package app.eas.alert;

import rx.Completable;
import rx.functions.Func1;

/**
 * Turns any error into a completed Completable.
 */
public final class CompletableFallback implements Func1<Throwable, Completable> {
    public static final CompletableFallback INSTANCE = new CompletableFallback();

    private CompletableFallback() {}

    @Override
    public Completable call(Throwable e)
    {
        return Completable.complete();
    }
}
