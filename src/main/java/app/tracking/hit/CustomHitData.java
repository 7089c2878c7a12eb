/*
 * Base class for analytics hit payloads. Subclasses record values under numeric custom dimension
 * or metric ids, and addInfo later copies all of them onto a Google Analytics hit builder.
 * Dimensions are kept as text, metrics are parsed to floats when stored, and each array is created
 * on first use. The setters, the getters and the copy step synchronize on the instance.
 */
package app.tracking.hit;

import android.util.SparseArray;

import com.google.android.gms.analytics.HitBuilders;

public abstract class CustomHitData {

  /**
   * Dimension id to text, null until the first setDimension; it may hold null values, which are
   * left out of the hit.
   */
  public SparseArray<String> customDimensions;

  /**
   * Metric id to parsed value, null until the first setMetric.
   */
  public SparseArray<Float> customMetrics;

  /**
   * Each overload only fixes the builder type at the call site; all four run the same copy in
   * applyTo.
   */
  public void addInfo(HitBuilders.EventBuilder hitBuilder) {
    applyTo(hitBuilder);
  }

  public void addInfo(HitBuilders.AppViewBuilder hitBuilder) {
    applyTo(hitBuilder);
  }

  public void addInfo(HitBuilders.ScreenViewBuilder hitBuilder) {
    applyTo(hitBuilder);
  }

  public void addInfo(HitBuilders.TimingBuilder hitBuilder) {
    applyTo(hitBuilder);
  }

  public synchronized void setDimension(int dimensionId, String value) {
    if (customDimensions == null) {
      customDimensions = new SparseArray<String>();
    }

    // SparseArray.append acts like put when the id is not above the largest id already stored, so
    // setting the same id twice keeps only the second value.
    customDimensions.append(dimensionId, value);
  }

  public synchronized void setMetric(int metricId, String value) {
    if (customMetrics == null) {
      customMetrics = new SparseArray<Float>();
    }

    // Null or unparsable text becomes 0: "2.5" stores 2.5f, while "" or "n/a" stores 0f. A bad
    // metric is therefore sent as zero rather than failing the caller.
    float v = 0;
    try {
      v = (value != null) ? Float.valueOf(value) : 0;
    } catch (NumberFormatException e) {
      // invalid value - reported as zero
    }

    customMetrics.append(metricId, v);
  }

  /***
   * Copies the stored custom dimensions and metrics onto the given hit builder.
   *
   * @param hitBuilder one of the supported HitBuilders types; other objects are ignored
   */
  private synchronized void applyTo(Object hitBuilder) {
    // SparseArray keeps ids sorted, so values reach the builder in ascending id order. A builder
    // of any other type receives nothing, without an error.
    if (customDimensions != null) {
      for (int i = 0; i < customDimensions.size(); i++) {
        int dimensionId = customDimensions.keyAt(i);
        String dimensionValue = customDimensions.get(dimensionId);

        if (dimensionValue != null) {
          if (hitBuilder instanceof HitBuilders.EventBuilder) {
            ((HitBuilders.EventBuilder) hitBuilder).setCustomDimension(dimensionId, dimensionValue);
          } else if (hitBuilder instanceof HitBuilders.TimingBuilder) {
            ((HitBuilders.TimingBuilder) hitBuilder).setCustomDimension(dimensionId, dimensionValue);
          } else if (hitBuilder instanceof HitBuilders.AppViewBuilder) {
            ((HitBuilders.AppViewBuilder) hitBuilder)
                .setCustomDimension(dimensionId, dimensionValue);
          } else if (hitBuilder instanceof HitBuilders.ScreenViewBuilder) {
            ((HitBuilders.ScreenViewBuilder) hitBuilder)
                .setCustomDimension(dimensionId, dimensionValue);
          }
        }
      }
    }

    if (customMetrics != null) {
      for (int i = 0; i < customMetrics.size(); i++) {
        int metricId = customMetrics.keyAt(i);
        Float metricValue = customMetrics.get(metricId);

        if (metricValue != null) {
          if (hitBuilder instanceof HitBuilders.EventBuilder) {
            ((HitBuilders.EventBuilder) hitBuilder).setCustomMetric(metricId, metricValue);
          } else if (hitBuilder instanceof HitBuilders.TimingBuilder) {
            ((HitBuilders.TimingBuilder) hitBuilder).setCustomMetric(metricId, metricValue);
          } else if (hitBuilder instanceof HitBuilders.AppViewBuilder) {
            ((HitBuilders.AppViewBuilder) hitBuilder).setCustomMetric(metricId, metricValue);
          } else if (hitBuilder instanceof HitBuilders.ScreenViewBuilder) {
            ((HitBuilders.ScreenViewBuilder) hitBuilder).setCustomMetric(metricId, metricValue);
          }
        }
      }
    }
  }

  /**
   * Returns null when the id was never set, and also when null was stored for it.
   */
  public synchronized String getDimension(int dimensionId) {
    String dimension = null;
    if (customDimensions != null) {
      dimension = customDimensions.get(dimensionId);
    }
    return dimension;
  }

  /**
   * Returns null when the metric was never set, whereas a stored unparsable value reads back as 0.
   */
  public synchronized Float getMetric(int dimensionId) {
    Float metric = null;
    if (customMetrics != null) {
      metric = customMetrics.get(dimensionId);
    }
    return metric;
  }
}
