package app.playback.resolve;

import com.symerex.client.connect.core.datasources.ContentData;

import rx.functions.Func1;

/**
 * Turns a failure during series episode resolution into a resolver error.
 */
public final class ResolveErrorHandler implements Func1 {

    private final ContentData content;

    public ResolveErrorHandler(ContentData content) {
        this.content = content;
    }

    @Override
    public final Object call(Object o) {
        // Never returns normally: the error is dropped and a resolver exception carrying the
        // original content is thrown.
        return PlaybackContentResolver.throwResolveError(this.content, (Throwable) o);
    }
}
