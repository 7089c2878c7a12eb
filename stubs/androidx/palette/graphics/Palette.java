// Stand-in for androidx.palette's Palette (not served): only the members the app calls. It counts the bitmap's colours in coarse buckets and picks the most common dark vibrant and dark muted ones, as the library's targets describe them.
package androidx.palette.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * The prominent colours of a bitmap.
 */
public final class Palette {

    /** Dark targets: lightness at most 0.45; vibrant from saturation 0.35 up, muted at most 0.4. */
    private static final float DARK_MAX_LIGHTNESS = 0.45f;
    private static final float VIBRANT_MIN_SATURATION = 0.35f;
    private static final float MUTED_MAX_SATURATION = 0.4f;

    @Nullable
    private final Swatch darkVibrantSwatch;
    @Nullable
    private final Swatch darkMutedSwatch;

    private Palette(@Nullable Swatch darkVibrantSwatch, @Nullable Swatch darkMutedSwatch) {
        this.darkVibrantSwatch = darkVibrantSwatch;
        this.darkMutedSwatch = darkMutedSwatch;
    }

    @Nullable
    public Swatch getDarkVibrantSwatch() {
        return darkVibrantSwatch;
    }

    @Nullable
    public Swatch getDarkMutedSwatch() {
        return darkMutedSwatch;
    }

    /** One colour and how many of the sampled pixels have it. */
    public static final class Swatch {
        private final int rgb;
        private final int population;

        public Swatch(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
        }

        public int getRgb() {
            return rgb;
        }

        public int getPopulation() {
            return population;
        }

        @NonNull
        public float[] getHsl() {
            return hsl(rgb);
        }
    }

    /** Builds the palette of one bitmap. */
    public static final class Builder {
        private final Bitmap bitmap;

        public Builder(@NonNull Bitmap bitmap) {
            if (bitmap == null || bitmap.isRecycled()) {
                throw new IllegalArgumentException("Bitmap is not valid");
            }
            this.bitmap = bitmap;
        }

        @NonNull
        public Palette generate() {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // About 100 x 100 samples, whatever the bitmap's size.
            int step = Math.max(1, (int) Math.sqrt((double) width * height / 10000d));
            // The library merges the 5-bit colours by median cut into at most 16, each swatch
            // being its box's average; here every bucket stays a swatch of its own, at the
            // bucket's middle.
            Map<Integer, Integer> counts = new HashMap<>();
            for (int y = 0; y < height; y += step) {
                for (int x = 0; x < width; x += step) {
                    int pixel = bitmap.getPixel(x, y);
                    if (Color.alpha(pixel) < 128) {
                        continue;
                    }
                    // 5 bits a channel, the middle of each bucket.
                    int bucket = Color.rgb((Color.red(pixel) & 0xF8) | 4, (Color.green(pixel) & 0xF8) | 4,
                            (Color.blue(pixel) & 0xF8) | 4);
                    Integer count = counts.get(bucket);
                    counts.put(bucket, count == null ? 1 : count + 1);
                }
            }
            Swatch darkVibrant = null;
            Swatch darkMuted = null;
            for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
                float[] hsl = hsl(entry.getKey());
                // The library's default filter also drops colours of lightness at most 0.05 or at
                // least 0.95, and near skin tones; this stub keeps them.
                if (hsl[2] > DARK_MAX_LIGHTNESS) {
                    continue;
                }
                // The library scores closeness to the target plus population and keeps its dark
                // targets exclusive; here the commonest bucket wins, and one bucket can fill both
                // targets.
                if (hsl[1] >= VIBRANT_MIN_SATURATION
                        && (darkVibrant == null || entry.getValue() > darkVibrant.population)) {
                    darkVibrant = new Swatch(entry.getKey(), entry.getValue());
                }
                if (hsl[1] <= MUTED_MAX_SATURATION
                        && (darkMuted == null || entry.getValue() > darkMuted.population)) {
                    darkMuted = new Swatch(entry.getKey(), entry.getValue());
                }
            }
            return new Palette(darkVibrant, darkMuted);
        }
    }

    private static float[] hsl(int rgb) {
        float r = Color.red(rgb) / 255f;
        float g = Color.green(rgb) / 255f;
        float b = Color.blue(rgb) / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float delta = max - min;
        float l = (max + min) / 2f;
        float h;
        float s;
        if (delta == 0f) {
            h = 0f;
            s = 0f;
        } else {
            if (max == r) {
                h = ((g - b) / delta) % 6f;
            } else if (max == g) {
                h = ((b - r) / delta) + 2f;
            } else {
                h = ((r - g) / delta) + 4f;
            }
            s = delta / (1f - Math.abs(2f * l - 1f));
        }
        h = (h * 60f) % 360f;
        if (h < 0) {
            h += 360f;
        }
        return new float[] {h, Math.min(1f, s), Math.min(1f, l)};
    }
}
