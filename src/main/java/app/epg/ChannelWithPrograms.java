/*
 * Pairs one channel with its list of programs and passes through the channel's id, name and
 * thumbnail data; only the id and name getters tolerate a null channel.
 */
package app.epg;

import app.util.StringUtils;

import java.util.List;

/**
 * A channel together with its programs
 */
public class ChannelWithPrograms {

    public final ChannelItem channel;

    public final List<ProgramItem> programs;

    public ChannelWithPrograms(ChannelItem channel, List<ProgramItem> programs) {
        this.channel = channel;
        this.programs = programs;
    }

    public String getChannelId() {
        // A null channel gives a null id here, while getName below gives an empty string instead.
        return (channel != null) ? channel.getId() : null;
    }

    public ChannelItem getChannel() {
        return channel;
    }

    public String getName() {
        return (channel != null) ? channel.getName() : "";
    }

    public List<ProgramItem> getPrograms() {
        return programs;
    }

    public String getThumbnailFormat() {
        // Returns only the first thumbnail format, cast to String, and null when
        // StringUtils.hasFirstItem rejects the list; the channel itself must be non-null.
        return StringUtils.hasFirstItem(channel.getThumbnailFormats()) ? (String) channel.getThumbnailFormats().get(0) : null;
    }

    public String getThumbnailId() {
        return channel.getThumbnailId();
    }

    @Override
    public String toString() {
        // Reads channel and programs directly, so both must be non-null here, unlike in the id and
        // name getters.
        return new StringBuilder("[ID = ").append(channel.getId())
                .append(", Name = ").append(channel.getName())
                .append(", Number = ").append(channel.getChannelNumber())
                .append(", Program Count = ").append(programs.size())
                .append("]").toString();
    }
}
