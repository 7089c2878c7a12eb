/*
 * Holds the per-playback settings that callers build up before starting playback and that
 * PlayerFactory.createPlayer later reads to configure the player. Every field is public and
 * mutable, so values can be written directly or through the fluent setters. Each setter assigns
 * one field and returns this, so calls chain, as in new PlaybackOptions().timingLogger(logger).
 * Several names are overloaded: the boolean-argument form writes a flag and the no-argument form
 * reads it. No setter validates its argument.
 */
package app.media.session;

import android.util.TimingLogger;

import com.symerex.client.connect.core.media.PlayableParams;

/**
 * Playback Options for {@link MediaSessionController#authorizeAndStartPlaybackForUri(android.net.Uri,
 * PlaybackOptions)}
 */
public class PlaybackOptions {

    /**
     * Defaults describe a normal start: stream manager on, entry added to recents, seeking and
     * metadata publishing on, audio on, full volume and hardware decoding.
     */
    public boolean useStreamManager = true;
    public boolean addToRecents = true;
    public boolean startOver;
    /**
     * Null means no switchgroup override; PlayerFactory hands this value to the player builder as
     * it is.
     */
    public String switchgroup = null;
    public PlayableParams.PreferredDecoder preferredDecoder = PlayableParams.PreferredDecoder.HARDWARE;
    public boolean disableSecureDecoder = false;
    public boolean disableLogging = false;
    public boolean eanForceTunerActivated = false;
    public boolean resumingFromBackground = false;
    public boolean seekEnabled = true;
    public boolean publishMetadata = true;
    /**
     * Stored without clamping, so any float given to initialVolume is kept unchanged.
     */
    public float initialVolume = 1f;
    public boolean audioEnabled = true;
    /**
     * Stays null unless a caller sets one; remote URI playback in PlaybackSessionCallback attaches
     * a fresh logger here.
     */
    public TimingLogger timingLogger;

    public boolean isSeekEnabled() {
        return seekEnabled;
    }

    public PlaybackOptions addToRecents(boolean addToRecents) {
        this.addToRecents = addToRecents;
        return this;
    }

    public float getInitialVolume() {
        return initialVolume;
    }

    public boolean isPublishMetadata() {
        return publishMetadata;
    }

    public TimingLogger getTimingLogger() {
        return timingLogger;
    }

    public PlaybackOptions disableLogging(boolean disableLogging) {
        this.disableLogging = disableLogging;
        return this;
    }

    public PlaybackOptions disableSecureDecoder(boolean disableSecureDecoder) {
        this.disableSecureDecoder = disableSecureDecoder;
        return this;
    }

    public PlaybackOptions enableAudioTrack(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
        return this;
    }

    public PlaybackOptions enableSeek(boolean enabled) {
        this.seekEnabled = enabled;
        return this;
    }

    public PlaybackOptions initialVolume(float newInitialVolume) {
        this.initialVolume = newInitialVolume;
        return this;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isEANForceTunerActivated() {
        return eanForceTunerActivated;
    }

    public boolean isResumingFromBackground() {
        return resumingFromBackground;
    }

    public boolean isStartOver() {
        return startOver;
    }

    /**
     * The setter and the getter both use the name overrideSwitchgroup while the backing field is
     * switchgroup; passing null clears an earlier override.
     */
    public PlaybackOptions overrideSwitchgroup(String switchgroup) {
        this.switchgroup = switchgroup;
        return this;
    }

    public PlaybackOptions preferredDecoder(PlayableParams.PreferredDecoder preferredDecoder) {
        this.preferredDecoder = preferredDecoder;
        return this;
    }

    public PlaybackOptions publishMetadata(final boolean publishMetadata) {
        this.publishMetadata = publishMetadata;
        return this;

    }

    public PlaybackOptions setEANForceTunerActivated(boolean eanForceTunerActivated) {
        this.eanForceTunerActivated = eanForceTunerActivated;
        return this;
    }

    public PlaybackOptions setResumingFromBackground(boolean resumingFromBackground) {
        this.resumingFromBackground = resumingFromBackground;
        return this;
    }

    public PlaybackOptions startOver(boolean startOver) {
        this.startOver = startOver;
        return this;
    }

    public PlaybackOptions timingLogger(TimingLogger timingLogger) {
        this.timingLogger = timingLogger;
        return this;
    }

    public PlaybackOptions useStreamManager(boolean useStreamManager) {
        this.useStreamManager = useStreamManager;
        return this;
    }

    /**
     * This no-argument overload reads the flag that addToRecents(boolean) writes; PlayerFactory
     * passes it to setRecentsLogging on the built player.
     */
    public boolean addToRecents() {
        return addToRecents;
    }

    public boolean disableLogging() {
        return disableLogging;
    }

    public boolean disableSecureDecoder() {
        return disableSecureDecoder;
    }

    public String overrideSwitchgroup() {
        return switchgroup;
    }

    public PlayableParams.PreferredDecoder preferredDecoder() {
        return preferredDecoder;
    }

    public boolean useStreamManager() {
        return useStreamManager;
    }
}
