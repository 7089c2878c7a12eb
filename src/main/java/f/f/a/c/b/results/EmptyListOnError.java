/*
 * Shared stateless Func1 that ignores the Throwable it receives and returns an immutable empty
 * list, fitting Rx onErrorReturn so that a failed load resolves to no content.
 */
package f.f.a.c.b.results;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.Collections;
import java.util.List;

import rx.functions.Func1;

public final class EmptyListOnError implements Func1<Throwable, List<ContentData>> {
    public static final EmptyListOnError INSTANCE = new EmptyListOnError();

    private EmptyListOnError() {}

    @Override // rx.functions.Func1
    public final List<ContentData> call(Throwable th) {
        return Collections.emptyList();
    }
}
