package app.media.engine.player.config;

import app.device2.AudioTrack;
import app.device2.TextTrack;
import app.media.engine.MediaEngine;

import java.util.ArrayList;

/**
 * A player of adaptive video streams, with selectable audio and text tracks.
 */
public interface VideoPlayerApi extends MediaEngine {

    ArrayList<AudioTrack> queryAudioTrackList();

    ArrayList<TextTrack> queryTextTrackList();

    void selectAudioTrack(AudioTrack audioTrack);

    void selectTextTrack(TextTrack textTrack);
}
