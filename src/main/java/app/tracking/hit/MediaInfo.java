package app.tracking.hit;

/**
 * The playing media's analytics dimensions: its languages, the highest and current video and
 * audio qualities, its aspect ratio and its type.
 */
public class MediaInfo extends CustomHitData {

  public MediaInfo(String videoLanguage, String audioLanguage,
      String highestVideoResolution, String highestAudioBitrate, String highestVideoBitrate,
      String currentVideoBitrate, String currentVideoResolution, String currentAudioBitrate,
      String aspectRatio, String type) {
    setDimension(30, videoLanguage);
    setDimension(31, audioLanguage);
    setDimension(32, highestVideoResolution);
    setDimension(33, highestAudioBitrate);
    setDimension(34, highestVideoBitrate);
    setDimension(35, currentVideoBitrate);
    setDimension(36, currentVideoResolution);
    setDimension(37, currentAudioBitrate);
    setDimension(39, aspectRatio);
    setDimension(47, type);
  }
}
