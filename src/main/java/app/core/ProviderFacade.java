/*
 * Every instance accessor forwards to a provide method of the RestConnectorComponent held in the
 * provider field, reading that field at call time. The client config instead comes from
 * AppManager's dependency provider, and the VoiceOver is built once from AppManager's context and
 * kept. The session id is not held here at all but read and written on MobiRestConnector's static
 * state. So callers get core dependencies without touching the component or AppManager directly.
 */
package app.core;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import com.symerex.client.personalization.PrefsDataModel;
import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.MobiRestSettings;
import com.symerex.client.rest.MobiRestURL;

import app.personalization.PrefsModelProxy;
import app.di.RestConnectorComponent;
import app.epg.EpgChannelManager;
import app.content.catalog.VoiceOver;
import app.experiments.ExperimentRegistry;
import app.experiments.impl.ClientConfigExperimentProvider;
import app.network.featured.NetworkDataRepository;
import app.query.SearchRepository;
import localnow.api.LocalNowClient;
import okhttp3.Cache;

import java.util.UUID;

/**
 * Gives access to the core global dependencies.
 *
 */

public class ProviderFacade {

    public static final String TAG = "h";
    /**
     * Public and reassignable; since each forwarding accessor reads it anew, replacing it
     * redirects every later call, but not a VoiceOver already built.
     */
    public RestConnectorComponent provider;
    /**
     * Null until the first getVoiceOver call; nothing in this class sets it back to null, so the
     * first instance is reused for the life of this object.
     */
    private VoiceOver voiceOver = null;

    public ProviderFacade(RestConnectorComponent provider) {
        this.provider = provider;
    }

    /**
     * Its PrefsModelProxy result is also what getPrefDataModel hands out typed as a
     * PrefsDataModel, so both accessors reach the same component call.
     */
    private PrefsModelProxy getPrefsModel() {
        return provider.providePrefsModel();
    }

    /**
     * Static, so it reads AppManager's provider rather than this instance's provider field, and
     * needs no ProviderFacade.
     */
    public static ClientConfig getClientConfig() {
        return AppManager.getDependencyProvider().provideClientConfig();
    }

    public MobiRestConnector getCarrierRestConnector() {
        return provider.provideCarrierRestConnector();
    }

    public EpgChannelManager getEpgDataLoader() {
        return provider.provideEpgDataLoader();
    }

    public ExperimentRegistry getExperimentModel() {
        return provider.provideExperimentModel();
    }

    /**
     * Only this accessor holds the instance lock, so concurrent calls to it on one ProviderFacade
     * run one at a time.
     */
    public synchronized ClientConfigExperimentProvider getExperimentProvider() {
        return provider.provideExperimentProvider();
    }

    public GuideAPI getGuideAPI() {
        return provider.provideGuideApi();
    }

    public LocalNowClient getLocalNow() {
        return provider.provideLocalNowDataModel();
    }

    public NetworkDataRepository getNetworkDataProvider() {
        return provider.provideNetworksDataProvider();
    }

    public SearchRepository getOnDemand() {
        return provider.provideOnDemand();
    }

    public PrefsDataModel getPrefDataModel() {
        return getPrefsModel();
    }

    public MobiRestConnector getRestConnectorWithNoRetries() {
        return provider.provideNoRetryRestConnector();
    }

    public MobiRestConnector getRestConnectorWithRetries() {
        return provider.provideRestConnector();
    }

    public MobiRestSettings getRestSettings() {
        return provider.provideRestSettings();
    }

    public MobiRestURL getRestUrl() {
        return provider.provideMobiRestUrl();
    }

    public MobiRestConnector getSecureRestConnectorWithNoRetries() {
        return provider.provideNoRetrySecureConnector();
    }

    public MobiRestConnector getSecureRestConnectorWithRetries() {
        return provider.provideSecureRestConnector();
    }

    public MobiRestSettings getSecureRestSettings() {
        return provider.provideSecureRestSettings();
    }

    public MobiRestURL getSecureRestUrl() {
        return provider.provideSecureMobiRestUrl();
    }

    public Cache getSharedCache() {
        return provider.provideSharedOkHttpCache();
    }

    /**
     * Has no connector of its own: it asks for the no-retry connector, so short polling gets
     * whatever provideNoRetryRestConnector returns.
     */
    public MobiRestConnector getShortPollingApiRestConnector() {
        return getRestConnectorWithNoRetries();
    }

    /**
     * Built on first call from AppManager's context and reused.
     */
    public VoiceOver getVoiceOver() {
        if (voiceOver == null) {
            voiceOver = new VoiceOver(AppManager.getContext());
        }
        return voiceOver;
    }

    /**
     * Asks the prefs model on every call rather than caching, so a login or logout shows up at the
     * next check.
     */
    public boolean isPrefDataModelAuthenticated() {
        return getPrefsModel().isAuthenticatedModel();
    }

    /**
     * The id lives in a static field of MobiRestConnector, so setting it through any
     * ProviderFacade changes it for all instances and connectors.
     */
    public void setSessionID(UUID sessionID) {
        MobiRestConnector.setSessionId(sessionID);
    }

    public UUID getSessionID() {
        return MobiRestConnector.sessionId;
    }
}
