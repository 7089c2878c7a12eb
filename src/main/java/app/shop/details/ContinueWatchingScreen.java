package app.shop.details;

/** A screen that keeps the content info set by the screen before it. */
public interface ContinueWatchingScreen {
}
