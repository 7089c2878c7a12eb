package app.epg;

import java.util.List;

import rx.functions.Func1;

/**
 * Raw Func1 passing the payload, which must be a List, to mergePrograms with the captured
 * programs, channel ids and start time. It returns the captured programs list, not the payload.
 */
public final class ChannelProgramMerger implements Func1 {
    private final List programs;
    private final List channelIdsWithoutPrograms;
    private final long startTime;

    public ChannelProgramMerger(List programs, List channelIdsWithoutPrograms, long startTime) {
        this.programs = programs;
        this.channelIdsWithoutPrograms = channelIdsWithoutPrograms;
        this.startTime = startTime;
    }

    @Override
    public final Object call(Object payload) {
        EpgChannelManager.mergePrograms(this.programs, this.channelIdsWithoutPrograms, this.startTime, (List) payload);
        return this.programs;
    }
}
