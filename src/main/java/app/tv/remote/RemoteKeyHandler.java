package app.tv.remote;

/**
 * Actions of the remote's keys, as RemoteControl hands them on. Each returns true when it
 * handled the key.
 */
public interface RemoteKeyHandler {
    boolean handleOnOK();

    /** digit is the value 0-9 of the numeric key. */
    boolean handleNumericKey(int digit);

    boolean handleOnInfo();

    boolean handleSearchKey();

    boolean handleRecentsKey();

    boolean handleGuideKey();

    boolean handleOnDemand();

    boolean handleLiveButton();

    boolean handleReplay();

    boolean handleMoviesKey();

    boolean handleDVRKey();

    boolean handleShowsKey();

    boolean handleHomeButton();
}
