/*
 * Collects metadata about one piece of content as custom dimensions, with the duration also sent
 * as a numeric metric. It can be filled all at once through the long constructor, or step by step
 * after the default constructor through chained setters, e.g. new
 * ContentMetadata().contentName(a).assetID(b). Each setter writes one fixed id and returns the
 * same object. Either way the values sit in the arrays of CustomHitData until addInfo copies them
 * onto a hit builder.
 */
package app.tracking.hit;

public class ContentMetadata extends CustomHitData {

  /**
   * Sets all content dimensions; the duration is also set as a metric.
   */
  public ContentMetadata(String cn, String tid, String cl, String cp, String mi, String cg,
      String cs, String ca, String pi, String ct, String csn, String si, String et, String dc,
      String dh, String cat, String scrId, String recordingID, String recordingType,
      String episodeCount, String channelCount,
      String extraTime, String sharedRefId) {
    // Parameters map to fixed ids that are not in order (cn to 9, tid to 38, cl to 10). Each value
    // is stored even when null, and applyTo then leaves null dimensions out of the hit.
    setDimension(9, cn);
    setDimension(38, tid);
    setDimension(10, cl);
    setDimension(40, cp);
    setDimension(41, mi);
    setDimension(12, cg);
    setDimension(13, cs);
    setDimension(14, ca);
    setDimension(42, pi);
    setDimension(15, ct);
    setDimension(16, csn);
    setDimension(63, si);
    setDimension(67, et);
    setDimension(100, dc);
    setDimension(101, dh);
    setDimension(108, cat);
    // et is stored twice: as text in dimension 67 and as a float in metric 12. So "1800" becomes
    // 1800.0, while "30 min" stays as text in the dimension but is sent as 0 in the metric.
    setMetric(12, et);
    setDimension(117, scrId);
    setDimension(118, recordingID);
    setDimension(122, recordingType);
    setDimension(129, episodeCount);
    setDimension(130, channelCount);
    setDimension(131, extraTime);
    setDimension(132, sharedRefId);
  }

  /**
   * Default constructor
   */
  public ContentMetadata() {
  }

  /**
   * Calling a setter again replaces the value stored under its id rather than adding a second
   * entry.
   */
  public ContentMetadata contentName(final String mValue) {
    setDimension(9, mValue);
    return this;
  }

  public ContentMetadata assetID(final String mValue) {
    setDimension(38, mValue);
    return this;
  }

  public ContentMetadata liveChannelName(final String mValue) {
    setDimension(10, mValue);
    return this;
  }

  public ContentMetadata programID(final String mValue) {
    setDimension(40, mValue);
    return this;
  }

  public ContentMetadata mediaID(final String mValue) {
    setDimension(41, mValue);
    return this;
  }

  public ContentMetadata genreList(final String mValue) {
    setDimension(12, mValue);
    return this;
  }

  public ContentMetadata contentNetwork(final String mValue) {
    setDimension(13, mValue);
    return this;
  }

  public ContentMetadata contentProviderID(final String mValue) {
    setDimension(42, mValue);
    return this;
  }

  public ContentMetadata contentType(final String mValue) {
    setDimension(15, mValue);
    return this;
  }

  public ContentMetadata seriesName(final String mValue) {
    setDimension(16, mValue);
    return this;
  }

  public ContentMetadata seriesID(final String mValue) {
    setDimension(63, mValue);
    return this;
  }

  /**
   * Same split as the constructor's et: dimension 67 keeps the raw text and metric 12 gets its
   * float value.
   */
  public ContentMetadata contentDuration(final String mValue) {
    setDimension(67, mValue);
    setMetric(12, mValue);
    return this;
  }

  public ContentMetadata contentEMFormat(final String mValue) {
    setDimension(100, mValue);
    return this;
  }

  public ContentMetadata contentHost(final String mValue) {
    setDimension(101, mValue);
    return this;
  }

  public ContentMetadata contentAssetType(final String mValue) {
    setDimension(108, mValue);
    return this;
  }

  /**
   * Dimension 106 is written only here; the full constructor has no parameter for it.
   */
  public ContentMetadata contentOrderingSource(final String mValue) {
    setDimension(106, mValue);
    return this;
  }

  public ContentMetadata seriesRecording(final String mValue) {
    setDimension(117, mValue);
    return this;
  }

  public ContentMetadata recordingId(final String mValue) {
    setDimension(118, mValue);
    return this;
  }

  public ContentMetadata recordingType(final String mValue) {
    setDimension(122, mValue);
    return this;
  }

  public ContentMetadata recordingEpisodes(final String mValue) {
    setDimension(129, mValue);
    return this;
  }

  public ContentMetadata recordingChannels(final String mValue) {
    setDimension(130, mValue);
    return this;
  }

  public ContentMetadata recordingExtraTime(final String mValue) {
    setDimension(131, mValue);
    return this;
  }

  public ContentMetadata sharedRefID(final String mValue) {
    setDimension(132, mValue);
    return this;
  }
}
