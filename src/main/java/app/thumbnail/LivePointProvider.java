package app.thumbnail;

/**
 * Supplies the live point that thumbnail ranges and the initial load are anchored to.
 */
public interface LivePointProvider {
    /** Fetches the absolute timeline point currently representing the live stream */
    long getAbsLivePointMillis();
}
