package app.messaging;

import app.core.ProviderFacade;

/**
 * Which of the search screen's hint messages are shown.
 */
public final class MessageBuilder {

    /** Client config key that turns the search info overlay (the voice and text hints) off. */
    public static final String KEY_DISABLE_SEARCH_OVERLAY = "disable_search_overlay";

    private MessageBuilder() {
    }

    /**
     * Whether the search info overlay is turned off by the client config; it is on unless the
     * config says otherwise.
     */
    public static boolean isSearchOverlayDisabled() {
        return Boolean.TRUE.equals(ProviderFacade.getClientConfig().getNonValidatedBoolean(KEY_DISABLE_SEARCH_OVERLAY));
    }
}
