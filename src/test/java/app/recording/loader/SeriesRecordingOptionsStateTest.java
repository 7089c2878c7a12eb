/*
 * Checks two pieces of options state: SimplifiedSeriesRecording, which merges several per-channel
 * SeriesRecording rows of one series into a single value, and ChannelSelection, which matches
 * stored channel ids against the available channels. Each test builds its input with the factory
 * helpers below and then checks that copy() gives an object whose edits leave the original
 * unchanged.
 */
package app.recording.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.symerex.client.rest.data.ChannelData;
import com.symerex.client.rest.data.SeriesRecording;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.recording.channels.ChannelSelection;

/**
 * The state the series recording options flow edits: the server's per-channel series recordings
 * joined into one, and the user's channel selection.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesRecordingOptionsStateTest {

    /**
     * Every recording built here shares series s1, repeat recording on and a post-roll given as
     * the text "300", so only the channel id tells them apart, and the joined value must turn that
     * text into the int 300.
     */
    private static SeriesRecording seriesRecording(String channelId) {
        SeriesRecording recording = new SeriesRecording();
        recording.series_id = "s1";
        recording.channel_id = channelId;
        recording.allow_repeat_recording = true;
        recording.post_roll_duration = "300";
        return recording;
    }

    private static ChannelData channel(String id) {
        ChannelData channel = new ChannelData();
        channel.id = id;
        return channel;
    }

    @Test
    public void perChannelRecordingsJoinIntoOneAndACopyTellsEdits() {
        // The input names c1 twice, and the expected list c1, c2 shows that duplicates are dropped
        // and first-seen order is kept.
        SimplifiedSeriesRecording joined = new SimplifiedSeriesRecording(
                Arrays.asList(seriesRecording("c1"), seriesRecording("c2"), seriesRecording("c1")));

        assertEquals("s1", joined.getSeriesId());
        assertEquals(Arrays.asList("c1", "c2"), joined.getChannelIds());
        assertTrue(joined.getAllowReruns());
        assertEquals(300, joined.getPostRollDuration());

        SimplifiedSeriesRecording copy = joined.copy();
        assertEquals(joined, copy);
        // The copy's channel list is edited directly; the original still listing c2 afterwards
        // shows that the copy holds its own list.
        copy.getChannelIds().remove("c2");
        assertNotEquals(joined, copy);
        assertEquals(Arrays.asList("c1", "c2"), joined.getChannelIds());
    }

    @Test
    public void channelSelectionKeepsOnlyAvailableChannelsAndCopiesApart() {
        // The stored id "gone" matches no available channel, so only c1 counts as selected, and
        // with c2 unselected allSelected is false.
        ChannelSelection selection = new ChannelSelection(
                Arrays.asList(channel("c1"), channel("c2")), Arrays.asList("c1", "gone"));

        assertEquals(Collections.singletonList("c1"), selection.getSelectedAvailableChannelIds());
        assertFalse(selection.allSelected());

        ChannelSelection copy = selection.copy();
        // Toggling c2 on the copy completes the copy's selection while the original stays without
        // c2.
        copy.toggleChannelSelection("c2");
        assertTrue(copy.allSelected());
        assertFalse(selection.isChannelSelected("c2"));

        // With no channels at all, allSelected is false, so an empty channel list never counts as
        // everything selected.
        assertFalse(new ChannelSelection(Collections.emptyList(), Collections.emptyList()).allSelected());
    }
}
