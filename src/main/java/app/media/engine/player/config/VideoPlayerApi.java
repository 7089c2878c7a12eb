package app.media.engine.player.config;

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
}
