/*
 * Pairs one EPG channel with one program for the live guide list; getChannelNumber delegates to
 * the channel, so it throws NullPointerException when channel is null.
 */
package app.ui.guide;

import com.symerex.client.connect.core.datasources.ContentData;

import app.epg.ChannelItem;

public class ChannelProgramItem {
  public ChannelItem channel;
  public ContentData program;

  public ChannelProgramItem(ChannelItem channel, ContentData program) {
    this.channel = channel;
    this.program = program;
  }

  public ChannelItem getChannel() {
    return channel;
  }

  public long getChannelNumber() {
    return channel.getChannelNumber();
  }

  public ContentData getProgram() {
    return program;
  }
}
