/*
 * Callbacks that report thumbnail setup, finished downloads, per-pass progress and errors.
 */
package app.thumbnail;

public interface ThumbnailListener {
    void onInitialized(ResponseInfo responseInfo, int segmentSize, boolean isLiveEvent);

    void onImagesDownloaded();

    void onPassDownloaded(float progress);

    void onError(String err);
}
