package app.epg;

import java.util.List;

import rx.functions.Func1;

/**
 * Raw Func1 passing the payload, which must be a List, to mergePrograms with the captured
 * channels and cutoff. It returns the captured channels list, not the payload.
 */
public final class ChannelProgramMerger implements Func1 {
    private final List channels;
    private final List programs;
    private final long cutoffTime;

    public ChannelProgramMerger(List channels, List programs, long cutoffTime) {
        this.channels = channels;
        this.programs = programs;
        this.cutoffTime = cutoffTime;
    }

    @Override
    public final Object call(Object payload) {
        List channels = this.channels;
        List programs = this.programs;
        long cutoffTime = this.cutoffTime;

        EpgChannelManager.mergePrograms(channels, programs, cutoffTime, (List) payload);
        return channels;
    }
}
