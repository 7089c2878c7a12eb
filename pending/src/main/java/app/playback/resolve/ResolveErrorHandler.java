package app.playback.resolve;

import com.symerex.client.connect.core.datasources.ContentData;

import p.q.o_2;

/**
 * Turns a failure during series episode resolution into a resolver error.
 */
public final class ResolveErrorHandler implements o_2 {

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
