/*
 * Gives builders a set of shared playback options with defaults: stream manager on, hardware
 * decoder preferred, secure decoder allowed and audio track on. Each setter returns the builder
 * cast to the concrete class given to the constructor, so chained calls keep that type.
 */
package app.media.player;

import com.symerex.client.connect.core.media.PlayableParams;

import com.symerex.client.mediaengine.policy.MediaPolicy;

/**
 * Base builder whose setters return the concrete subclass given to the constructor.
 */
public abstract class SelfTypedBuilder<B extends SelfTypedBuilder> {
    public boolean useStreamManager;
    public String switchGroup;
    public MediaPolicy mediaPolicy;
    public PlayableParams.PreferredDecoder preferredDecoder;
    public boolean secureDecoderDisabled;
    public boolean audioTrackEnabled;

    public final Class<? extends B> subclass;

    public SelfTypedBuilder(final Class<? extends B> subclass) {
        this.subclass = subclass;
        this.useStreamManager = true;
        this.preferredDecoder = PlayableParams.PreferredDecoder.HARDWARE;
        this.secureDecoderDisabled = false;
        this.audioTrackEnabled = true;

        // Throws unless the given class is the runtime class of this instance or a subtype of it,
        // so a builder created with the wrong class fails at construction.
        if (!this.getClass().isAssignableFrom(subclass)) {
            throw new IllegalArgumentException("Using this pattern in error.  This instance should be of the specified subclass "+ subclass.getSimpleName());
        }
    }

    public B disableSecureDecoder(boolean disabled) {
        secureDecoderDisabled = disabled;
        // The cast uses the stored class object, so the result has the concrete builder type
        // rather than the base type.
        return subclass.cast(this);
    }

    public B enableAudioTrack(boolean enabled) {
        audioTrackEnabled = enabled;
        return subclass.cast(this);
    }

    public B mediapolicy(MediaPolicy policy) {
        mediaPolicy = policy;
        return subclass.cast(this);
    }

    public B preferredDecoder(PlayableParams.PreferredDecoder decoder) {
        preferredDecoder = decoder;
        return subclass.cast(this);
    }

    public B switchgroup(String swtchgrp) {
        switchGroup = swtchgrp;
        return subclass.cast(this);
    }

    public B useStreamManager(boolean usestreammgr) {
        useStreamManager = usestreammgr;
        return subclass.cast(this);
    }
}
