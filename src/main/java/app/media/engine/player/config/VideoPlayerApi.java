package app.media.engine.player.config;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.symerex.client.mediaengine.MediaException;

import app.device2.MobiAudioTrack;
import app.device2.TextTrack;
import app.media.engine.MediaEngine;

import java.util.ArrayList;

/**
 * A player of adaptive video streams, with selectable audio and text tracks.
 */
public interface VideoPlayerApi extends MediaEngine {

    ArrayList<MobiAudioTrack> queryAudioTrackList();

    ArrayList<TextTrack> queryTextTrackList();

    void selectAudioTrack(MobiAudioTrack audioTrack);

    void selectTextTrack(TextTrack textTrack);

    /** Deprecated form by track type; not supported. */
    @Deprecated
    void trackSwitch(int trackType, int trackIndex) throws MediaException;

    /** Tracks are numbered flat across all track groups, as in queryNumTracks. */
    void trackSwitch(int trackIndex, boolean set) throws MediaException;

    int queryNumTracks() throws MediaException;

    String queryTrackLanguage(int trackIndex) throws MediaException;

    String queryTrackMimeType(int trackIndex) throws MediaException;

    Format queryTrackFormat(int trackIndex) throws MediaException;

    MappingTrackSelector queryMappedTrackSelector();

    ExoTrackSelection.Factory queryTrackSelectionFactory();
}
