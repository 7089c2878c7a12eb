package com.symerex.visualseek;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import app.thumbnail.LivePointProvider;
import app.thumbnail.ResponseInfo;
import app.thumbnail.ThumbnailListener;
import app.thumbnail.VisualSeekRequest;
import app.thumbnail.VodThumbnailSeek;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;

/**
 * Holds the visual seek (trick play thumbnail) model of each media session, keyed by the
 * session's token, and hands the model's events on to the listeners registered for that session.
 */
public final class MobiVisualSeekProvider {

    /** The kind of content the thumbnails are for. */
    public enum VS_MEDIA_TYPE {
        LIVE, CATCHUP, VOD, RECORDING
    }

    private static MobiVisualSeekProvider instance;

    private final Map<MediaSessionCompat.Token, MobiVisualSeek> models = new ConcurrentHashMap<>();
    private final Map<MediaSessionCompat.Token, List<ThumbnailListener>> listeners = new ConcurrentHashMap<>();

    public static synchronized MobiVisualSeekProvider getInstance() {
        if (instance == null) {
            instance = new MobiVisualSeekProvider();
        }
        return instance;
    }

    public static boolean hasVisualSeekModelFor(MediaSessionCompat.Token token) {
        return token != null && getInstance().models.containsKey(token);
    }

    public MobiVisualSeek getVisualSeekModel(MediaSessionCompat.Token token) {
        return token == null ? null : models.get(token);
    }

    /**
     * Builds the session's model, replacing any earlier one: from the thumbnail list when the
     * list is enabled, else from the thumbnail file template. With no address (content that
     * has none, e.g. live without timeshift or catch-up), no model is built.
     */
    public void buildVisualSeekModel(Context context, LivePointProvider livePointProvider,
                                     Pair<String, String> mediaIdAndUrl, String thumbnailTemplate,
                                     int startTimeSeconds, int endTimeSeconds,
                                     MediaSessionCompat.Token token, boolean thumbnailListEnabled,
                                     VS_MEDIA_TYPE mediaType, int timeShiftDuration) {
        if (token == null || mediaIdAndUrl == null || mediaIdAndUrl.getFirst() == null) {
            return;
        }
        cleanupVisualSeekModel(token);
        ThumbnailListener dispatcher = new Dispatcher(token);
        MobiVisualSeek model = thumbnailListEnabled
                ? new VisualSeekRequest(context, livePointProvider, mediaIdAndUrl, thumbnailTemplate, dispatcher,
                        startTimeSeconds, endTimeSeconds, mediaType, timeShiftDuration)
                : new VodThumbnailSeek(context, livePointProvider, mediaIdAndUrl, thumbnailTemplate, dispatcher,
                        startTimeSeconds, endTimeSeconds, mediaType, timeShiftDuration);
        models.put(token, model);
    }

    /** Stops the session's model and forgets it; its listeners stay registered. */
    public void cleanupVisualSeekModel(MediaSessionCompat.Token token) {
        MobiVisualSeek model = token == null ? null : models.remove(token);
        if (model != null) {
            model.unload();
        }
    }

    public void addVisualSeekListener(ThumbnailListener listener, MediaSessionCompat.Token token) {
        if (listener == null || token == null) {
            return;
        }
        List<ThumbnailListener> list = listeners.get(token);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(token, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
            // a listener that comes after the model's start (the TV overlay, opened during playback) hears it too
            MobiVisualSeek model = models.get(token);
            if (model != null && model.callback instanceof Dispatcher) {
                ((Dispatcher) model.callback).replayInitialized(listener);
            }
        }
    }

    public void removeVisualSeekListener(ThumbnailListener listener, MediaSessionCompat.Token token) {
        List<ThumbnailListener> list = token == null ? null : listeners.get(token);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                listeners.remove(token);
            }
        }
    }

    /** Hands a model's events to the listeners of its session. */
    private final class Dispatcher implements ThumbnailListener {
        private final MediaSessionCompat.Token token;
        private boolean initialized;
        private ResponseInfo initResponse;
        private int initSegmentSize;
        private boolean initLiveEvent;

        Dispatcher(MediaSessionCompat.Token token) {
            this.token = token;
        }

        void replayInitialized(ThumbnailListener listener) {
            if (initialized) {
                listener.onInitialized(initResponse, initSegmentSize, initLiveEvent);
            }
        }

        private List<ThumbnailListener> targets() {
            List<ThumbnailListener> list = listeners.get(token);
            return list != null ? list : new CopyOnWriteArrayList<>();
        }

        @Override
        public void onInitialized(ResponseInfo responseInfo, int segmentSize, boolean isLiveEvent) {
            initialized = true;
            initResponse = responseInfo;
            initSegmentSize = segmentSize;
            initLiveEvent = isLiveEvent;
            for (ThumbnailListener listener : targets()) {
                listener.onInitialized(responseInfo, segmentSize, isLiveEvent);
            }
        }

        @Override
        public void onImagesDownloaded() {
            for (ThumbnailListener listener : targets()) {
                listener.onImagesDownloaded();
            }
        }

        @Override
        public void onPassDownloaded(float progress) {
            for (ThumbnailListener listener : targets()) {
                listener.onPassDownloaded(progress);
            }
        }

        @Override
        public void onError(String err) {
            for (ThumbnailListener listener : targets()) {
                listener.onError(err);
            }
        }
    }
}
