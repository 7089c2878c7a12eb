/*
 * Mutable holder for the playback statistics of the current stream. Each value is a public field
 * that also has a getter and a setter, which store and return it unchanged with no check or
 * conversion. Two text forms are built from the fields on each call: a four-line bitrate summary
 * for the overlay and a one-line dump of every field. Both therefore reflect the latest writes.
 */
package app.media.engine.stats;

/**
 * What the player engine reports about the stream it plays: the current audio and video variants,
 * bitrates (video in kbit/s), bytes received and dropped frames.
 */
public class MediaStats2 {
    /**
     * Text fields start empty so the reports print nothing for an unset value; the setters accept
     * null, which string concatenation would then print as null.
     */
    public String audioVariant = "";
    /**
     * The audio bitrate is labelled bps in both reports, while the video bitrates are labelled
     * kbps.
     */
    public int audioBitrate;
    public int audioChannels;
    public int audioSampleRate;
    public String audioCodec = "";
    public String audioLanguage = "";
    public String videoVariant = "";
    /**
     * Video bitrates are long and the audio values int; every numeric field reads 0 until the
     * engine sets it.
     */
    public long videoBitrate;
    public long avgVideoBitrate;
    public float videoFrameRate;
    public int videoWidth;
    public int videoHeight;
    public String videoCodec = "";
    /**
     * Shown only by toString, not in the bitrate summary.
     */
    public long bytesReceived;
    /**
     * Printed bare in both reports, with no unit attached.
     */
    public long downloadRate;
    public int totalDroppedFrames;

    public String getAudioVariant() { return audioVariant; }
    public void setAudioVariant(String audioVariant) { this.audioVariant = audioVariant; }
    public int getAudioBitrate() { return audioBitrate; }
    public void setAudioBitrate(int audioBitrate) { this.audioBitrate = audioBitrate; }
    public int getAudioChannels() { return audioChannels; }
    public void setAudioChannels(int audioChannels) { this.audioChannels = audioChannels; }
    public int getAudioSampleRate() { return audioSampleRate; }
    public void setAudioSampleRate(int audioSampleRate) { this.audioSampleRate = audioSampleRate; }
    public String getAudioCodec() { return audioCodec; }
    public void setAudioCodec(String audioCodec) { this.audioCodec = audioCodec; }
    public String getAudioLanguage() { return audioLanguage; }
    public void setAudioLanguage(String audioLanguage) { this.audioLanguage = audioLanguage; }
    public String getVideoVariant() { return videoVariant; }
    public void setVideoVariant(String videoVariant) { this.videoVariant = videoVariant; }
    public long getVideoBitrate() { return videoBitrate; }
    public void setVideoBitrate(long videoBitrate) { this.videoBitrate = videoBitrate; }
    public long getAvgVideoBitrate() { return avgVideoBitrate; }
    public void setAvgVideoBitrate(long avgVideoBitrate) { this.avgVideoBitrate = avgVideoBitrate; }
    public float getVideoFrameRate() { return videoFrameRate; }
    public void setVideoFrameRate(float videoFrameRate) { this.videoFrameRate = videoFrameRate; }
    public int getVideoWidth() { return videoWidth; }
    public void setVideoWidth(int videoWidth) { this.videoWidth = videoWidth; }
    public int getVideoHeight() { return videoHeight; }
    public void setVideoHeight(int videoHeight) { this.videoHeight = videoHeight; }
    public String getVideoCodec() { return videoCodec; }
    public void setVideoCodec(String videoCodec) { this.videoCodec = videoCodec; }
    public long getBytesReceived() { return bytesReceived; }
    public void setBytesReceived(long bytesReceived) { this.bytesReceived = bytesReceived; }
    public long getDownloadRate() { return downloadRate; }
    public void setDownloadRate(long downloadRate) { this.downloadRate = downloadRate; }
    public int getTotalDroppedFrames() { return totalDroppedFrames; }
    public void setTotalDroppedFrames(int totalDroppedFrames) { this.totalDroppedFrames = totalDroppedFrames; }

    /** The bitrate lines of the video diagnostics overlay. */
    public String getBitrateStats() {
        // Builds four newline-ended lines; for example, video 3500 with average 3200 at 1280x720
        // gives the first line Video BR: 3500kbps (avg 3200) 1280x720.
        return "Video BR: " + videoBitrate + "kbps (avg " + avgVideoBitrate + ") " + videoWidth + "x" + videoHeight + "\n"
                + "Audio BR: " + audioBitrate + "bps\n"
                + "Download rate: " + downloadRate + "\n"
                + "Dropped frames: " + totalDroppedFrames + "\n";
    }

    @Override
    public String toString() {
        // Lists every field, video first, then audio, then traffic and drops, with units appended
        // to the bitrates, frame rate, channels and sample rate.
        return "MediaStats2(video=" + videoVariant + " " + videoWidth + "x" + videoHeight + " " + videoCodec
                + " " + videoBitrate + "kbps avg " + avgVideoBitrate + " " + videoFrameRate + "fps, audio="
                + audioVariant + " " + audioCodec + " " + audioLanguage + " " + audioBitrate + "bps "
                + audioChannels + "ch " + audioSampleRate + "Hz, bytes=" + bytesReceived + ", rate="
                + downloadRate + ", dropped=" + totalDroppedFrames + ")";
    }
}
