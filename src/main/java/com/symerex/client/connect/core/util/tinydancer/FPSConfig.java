package com.symerex.client.connect.core.util.tinydancer;

/**
 * The frame-rate settings that Calculation reads: the display's refresh rate, the length of one
 * frame, and the shares of bad frames at which the rate is flagged.
 */
public class FPSConfig {

    /** Share of bad frames (runs of two or more dropped) at which the rate counts as BAD. */
    public float redFlagPercentage = 0.2f;
    /** Share of bad frames at which the rate counts as MEDIUM. */
    public float yellowFlagPercentage = 0.05f;
    /** Frames per second of the display. */
    public float refreshRate = 60f;
    /** Length of one frame in milliseconds, 1000 / refreshRate. */
    public float deviceRefreshRateInMs = 1000f / 60f;

    public FPSConfig() {
    }

    /** Settings for a display of the given refresh rate (frames per second). */
    public FPSConfig(float refreshRate) {
        this.refreshRate = refreshRate;
        this.deviceRefreshRateInMs = 1000f / refreshRate;
    }
}
