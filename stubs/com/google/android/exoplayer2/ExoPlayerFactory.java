// Bridge for ExoPlayer 2.9's ExoPlayerFactory, which 2.14.2 no longer has: builds the player with
// 2.14.2's SimpleExoPlayer.Builder, the DRM session manager going to the builder's media source
// factory. Like 2.9's player, it warns, and does not throw, when used from another thread than its own.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector,
                                                    LoadControl loadControl,
                                                    DrmSessionManager drmSessionManager) {
        return newSimpleInstance(context, new DefaultRenderersFactory(context), trackSelector, loadControl,
                drmSessionManager, DefaultBandwidthMeter.getSingletonInstance(context));
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory,
                                                    TrackSelector trackSelector, LoadControl loadControl,
                                                    DrmSessionManager drmSessionManager,
                                                    BandwidthMeter bandwidthMeter) {
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(context);
        if (drmSessionManager != null) {
            mediaSourceFactory.setDrmSessionManager(drmSessionManager);
        }
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .setBandwidthMeter(bandwidthMeter)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();
        player.setThrowsWhenUsingWrongThread(false);
        return player;
    }
}
