/*
 * Adapts collectProgram to the raw Func2 that withLatestFrom takes, holding one batch's
 * channel-to-programs map that each call fills.
 */
package epg.catchup;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.Map;

import rx.functions.Func2;

public final class ProgramMapCollector implements Func2 {
    private final Map programsByChannel;

    public ProgramMapCollector(Map programsByChannel) {
        this.programsByChannel = programsByChannel;
    }

    @Override
    public final Object call(Object item, Object now) {
        return ChannelRowsLoader.collectProgram(this.programsByChannel, (ContentData) item, (Long) now);
    }
}
