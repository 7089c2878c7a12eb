package app.resume.search;

/**
 * Starts the speech input of a search screen.
 */
public abstract class SpeechRecognizer {

    public abstract void startRecognition();
}
