package com.symerex.client.connect.core.util.tinydancer;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Calculation {

    public enum Metric {
        GOOD, BAD, MEDIUM
    }

    /**
     * Pairs each timestamp with the one before it; the first only seeds the pair. Only gaps with
     * at least one dropped frame are recorded, so an empty or one-element list gives an empty
     * result.
     */
    public static List<Integer> getDroppedFrameCounts(FPSConfig fpsConfig, List<Long> frameTimeStamps) {
        List<Integer> droppedFrames = new ArrayList<>();
        long previousTimeStampNanos = -1L;

        for (long timeStampNs : frameTimeStamps) {
            if (previousTimeStampNanos == -1L) {
                previousTimeStampNanos = timeStampNs;
                continue;
            }

            final int droppedFrame = countDroppedFrames(previousTimeStampNanos, timeStampNs, fpsConfig.deviceRefreshRateInMs);

            if (droppedFrame > 0) {
                droppedFrames.add(droppedFrame);
            }

            previousTimeStampNanos = timeStampNs;
        }
        return droppedFrames;
    }

    /**
     * Computes how many frames were dropped based on the given start
     * and end time as well as the duration of a single device frame.
     *
     * @param startTimeNanos The start time of this frame's rendering.
     * @param endTimeNanos   The end time of this frame's rendering.
     * @param frameRateMs    The duration of a single frame in milliseconds.
     * @return How many frames were dropped or NOT rendered on the screen based
     * on the given parameters.
     */
    public static int countDroppedFrames(final long startTimeNanos,
                                         final long endTimeNanos,
                                         final float frameRateMs) {
        // The gap is truncated to whole milliseconds and the frame length is rounded. For example,
        // 16.67 ms rounds to 17, and a 50 ms gap gives 50 / 17 = 2 dropped frames.
        final long durationMs = TimeUnit.MILLISECONDS.convert(endTimeNanos - startTimeNanos, TimeUnit.NANOSECONDS);
        final long frameDurationMs = Math.round(frameRateMs);
        // A gap no longer than one frame counts as zero dropped frames.
        return (durationMs > frameDurationMs) ? (int) (durationMs / frameDurationMs) : 0;
    }

    public static AbstractMap.SimpleEntry<Metric, Long> computeFrameRateMetric(FPSConfig fpsConfig, List<Long> frameTimeStamps,
                                                                   List<Integer> droppedFrameCounts){

        // Requires a non-empty timestamp list; get() throws on an empty one.
        long lastVisTimestamp = frameTimeStamps.get(frameTimeStamps.size() - 1);

        int droppedFrames = 0;

        long totalFrames = Calculation.toFrameCount(lastVisTimestamp - frameTimeStamps.get(0), fpsConfig);
        int totalBadFrames = 0;

        for (int number : droppedFrameCounts) {
            droppedFrames += number;
            // Runs of two or more dropped frames count as bad frames; single drops only lower the
            // rate.
            if (number >= 2)
                totalBadFrames += number;
        }

        // For example, refreshRate 60, 60 frames expected and 6 dropped gives 60 / 60 * 54 = 54.
        long maxRefreshRate = Math.round(fpsConfig.refreshRate / (float) totalFrames * (totalFrames - droppedFrames));
        float percentageOfBadFrames = totalBadFrames / (float) totalFrames;

        Metric metric = Metric.GOOD;

        // The red threshold is checked first, so BAD wins when both thresholds are met.
        if (percentageOfBadFrames >= fpsConfig.redFlagPercentage)
            metric = Metric.BAD;
        else if (percentageOfBadFrames >= fpsConfig.yellowFlagPercentage)
            metric = Metric.MEDIUM;

        return new AbstractMap.SimpleEntry<>(metric, maxRefreshRate);
    }

    /**
     * Converts a duration to a frame count using the device's frame duration.
     * The number of frames that could be rendered over the given duration.
     *
     * @param durationNanos The duration to convert.
     * @return How many frames could fit in the given duration.
     */
    public static long toFrameCount(final long durationNanos, FPSConfig fpsConfig) {
        // For example, 1000 ms at 16.67 ms per frame gives 59.99, which rounds to 60 frames.
        return Math.round((float) TimeUnit.MILLISECONDS.convert(durationNanos, TimeUnit.NANOSECONDS) / fpsConfig.deviceRefreshRateInMs);
    }
}
