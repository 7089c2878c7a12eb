/*
 * Supplies experiments from an AB configuration. setABConfig filters the configured experiments
 * and swaps the validated list in under a lock. It drops duplicate ids, ids that are neither
 * whitelisted nor carry an offer_id_ variable, non-UUID ids, and bad distributions. Queries then
 * keep only the experiments whose prerequisites the current user meets, and they pick a variant
 * from the active profile UUID through the hash function. In getValue, configured winners take
 * precedence over experiment variables. Analytics dimensions are cleared and rewritten after each
 * configuration change and on every login or logout.
 */
package app.experiments.impl;

import com.symerex.client.connect.core.abtesting.clientconfig.ClientExperiment;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginListener;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.data.ab.ABConfig;
import com.symerex.client.rest.data.ab.ExperimentData;
import com.symerex.client.rest.data.ab.VariantData;
import com.symerex.client.vending.VendingManager;

import analytics.tracking.AnalyticsTracker;
import app.experiments.ExperimentDescriptor;
import app.experiments.ExperimentProvider;
import app.logging.AppLogger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import rx.Observable;
import rx.functions.Func1;

public class ClientConfigExperimentProvider implements ExperimentProvider {

    public final static String LOG_TAG = "e";

    public static final String PROVIDER_ID = "client_config_ab_provider";
    /**
     * This is the index a hash function returns for the control group. pickVariant turns it into a
     * null variant, which descriptors report with the variant log id "C".
     */
    public static final int CONTROL_VARIANT_INDEX = -1;

    /**
     * Ids in this set pass filterValidExperiments without needing an offer_id_ variable.
     */
    public final Set<String> whitelistedIds;

    /**
     * Holds the last configuration given to setABConfig. Its winners map is consulted by getValue
     * before any experiment.
     */
    public ABConfig abConfig;
    /**
     * The validated list is replaced as a whole, never mutated. It starts empty, so queries made
     * before any configuration return nothing.
     */
    public List<ExperimentData> experiments = Collections.emptyList();
    public VariantHashFunction hashFunction;
    public final PrerequisiteChecker prerequisites;
    /**
     * Guards the swap of experiments in setABConfig and the stream queries that iterate over it.
     */
    public final Object lock = new Object();

    public AppLogger log = AppLogger.getLog();

    /**
     * Creates the provider with the default variant selector and the client experiment whitelist.
     *
     * @param loginController, used to refresh the analytics dimensions whenever the user logs in or out
     */
    public ClientConfigExperimentProvider(LoginController loginController) {
        // Wires the prerequisite checker to the VendingManager singleton, uses
        // DefaultVariantSelector for variants, and takes the whitelist from ClientExperiment's
        // UUIDs.
        this(
                loginController,
                new PrerequisiteChecker(VendingManager.getInstance(), loginController),
                new DefaultVariantSelector(),
                new HashSet<>(Arrays.asList(ClientExperiment.getExperimentUuids())));
    }

    public ClientConfigExperimentProvider(LoginController loginController, PrerequisiteChecker checker, VariantHashFunction hashFunction, Set<String> experimentUuids) {
        this.prerequisites = checker;
        // setHashFunction rejects null, so constructing with a null hash function throws
        // IllegalArgumentException.
        setHashFunction(hashFunction);
        
        // loginListener is a field initializer, which Java runs before this constructor body, so
        // the listener registered here is already non-null.
        loginController.registerListener(loginListener);
        
        whitelistedIds = experimentUuids;
    }

    @Override
    public String getProviderId() {
        return PROVIDER_ID;
    }

    @Override
    public List<Experiment> getActiveExperiments() {

        synchronized (lock) {
            // Each experiment the user qualifies for is mapped to an ExperimentImpl whose variant
            // is picked for the current profile. If there is no valid profile UUID, the variant is
            // null, meaning control.
            return Observable.from(experiments)
                    .filter(new Func1<ExperimentData, Boolean>() {
                        @Override
                        public Boolean call(ExperimentData experimentData) {
                            return prerequisites.checkIfUserQualifies(experimentData.prereqs);
                        }
                    })
                    .map(new ExperimentMapper())
                    .toList()
                    .toBlocking()
                    .singleOrDefault(Collections.<Experiment>emptyList());
        }
    }

    @Override
    public Experiment getExperiment(final String experimentId) {

        synchronized (lock) {
            // Returns null both when the id is absent and when the user fails the experiment's
            // prerequisites.
            return Observable.from(experiments)
                    .filter(new Func1<ExperimentData, Boolean>() {
                        @Override
                        public Boolean call(ExperimentData experimentData) {
                            return experimentData.id.equals(experimentId) && prerequisites.checkIfUserQualifies(experimentData.prereqs);
                        }
                    })
                    .map(new ExperimentMapper())
                    .toBlocking()
                    .firstOrDefault(null);
        }
    }

    @Override
    public String getValue(final String variableName) {

        // A winner value applies regardless of prerequisites or variant assignment.
        if (abConfig != null && abConfig.winners.containsKey(variableName)) {
            return abConfig.winners.get(variableName);
        }

        synchronized (lock) {
            // An experiment is considered only if some variant declares the variable and the user
            // qualifies. If the user lands in control, has no valid profile, or gets a variant
            // lacking the variable, the next experiment is tried. Null is returned when none
            // supplies the variable.
            return Observable.from(experiments)
                    .filter(new Func1<ExperimentData, Boolean>() {
                        @Override
                        public Boolean call(ExperimentData experimentData) {
                            for (VariantData variant : experimentData.variants) {
                                if (variant.dynamic_vars.containsKey(variableName)) {
                                    return prerequisites.checkIfUserQualifies(experimentData.prereqs);
                                }
                            }
                            return false;
                        }
                    })
                    .map(new Func1<ExperimentData, VariantData>() {
                        @Override
                        public VariantData call(ExperimentData experiment) {
                            return pickVariant(getActiveProfileUuid(), experiment);
                        }
                    })
                    .filter(new Func1<VariantData, Boolean>() {
                        @Override
                        public Boolean call(VariantData variant) {
                            return variant != null && variant.dynamic_vars.containsKey(variableName);
                        }
                    })
                    .map(new Func1<VariantData, String>() {
                        @Override
                        public String call(VariantData variant) {
                            return variant.dynamic_vars.get(variableName);
                        }
                    })
                    .toBlocking()
                    .firstOrDefault(null);
        }
    }

    @Override
    public void notifyGoalAchieved(String goalName) {
        throw new UnsupportedOperationException("METHOD NOT IMPLEMENTED!");
    }

    /**
     * Stores the given AB configuration, rebuilds the validated experiment list from it
     * and refreshes the analytics dimensions.
     *
     * @param abConfig The AB configuration, or null to clear all experiments
     */
    public void setABConfig(ABConfig abConfig) {
        this.abConfig = abConfig;

        log.d(LOG_TAG, "Updating Experiments with new AB Configuration");
        // Filtering runs outside the lock and only the assignment is locked, so readers see either
        // the old list or the new one whole.
        List<ExperimentData> experiments = this.abConfig == null
                ? Collections.<ExperimentData>emptyList()
                : filterValidExperiments(this.abConfig.experiments);

        synchronized (lock) {
            this.experiments = experiments;
        }

        // This must follow the assignment, because it reads the newly stored list and the active
        // experiments derived from it.
        updateAnalyticsDimensions();
    }

    /**
     * Setting this will adjust the hash function deciding for particular profile id, which experiment variant to assign to the profile within that experiment.
     */
    public void setHashFunction(VariantHashFunction hashFunction) {
        if (hashFunction == null) throw new IllegalArgumentException("Hash function cannot be null");
        this.hashFunction = hashFunction;
    }

    /**
     * Returns null when the profile id fails StringUtils.isValid or is not in UUID format. The
     * second case is logged as an error.
     */
    private UUID getActiveProfileUuid() {
        String profileId = ProfileManager.getInstance().getActiveProfileId();
        if (StringUtils.isValid(profileId)) {
            try {
                return UUID.fromString(profileId);
            } catch (IllegalArgumentException exc) {
                log.e(LOG_TAG, "Profile ID does not match uuid format!");
            }
        }
        return null;
    }

    public List<ExperimentData> getExperiments() {
        // Returns the raw experiments of the configuration, not the validated list that the
        // queries use.
        return abConfig == null ? Collections.<ExperimentData>emptyList() : abConfig.experiments;
    }

    private VariantData pickVariant(UUID user, ExperimentData forExperiment) {
        if (user == null) return null;

        // Any index other than the control index goes straight into variants.get, so a hash
        // function must return an index within the variant list.
        int index = hashFunction.hashToVariantIndex(user, forExperiment);

        if (index != CONTROL_VARIANT_INDEX) {
            return forExperiment.variants.get(index);
        }
        return null;
    }

    private void updateAnalyticsDimensions() {
        // First blanks the dimension of every validated experiment, so experiments the user no
        // longer qualifies for do not keep a stale value. Then it writes the values for the active
        // ones.
        for (ExperimentData experiment : experiments) {
            if (experiment.ga_cd_index >= 0) {
                AnalyticsTracker.getUserInfo().setABDimension(experiment.ga_cd_index, "");
            }
        }

        List<Experiment> activeExperiments = getActiveExperiments();
        for (Experiment experiment : activeExperiments) {
            // The cast holds because getActiveExperiments builds every descriptor through
            // ExperimentMapper.
            ExperimentDescriptorImpl descriptor = (ExperimentDescriptorImpl) experiment.getDescriptor();
            int gaCdIndex = descriptor.getExperiment().ga_cd_index;
            if (gaCdIndex >= 0) {
                AnalyticsTracker.getUserInfo().setABDimension(gaCdIndex, buildDimensionValue(descriptor));
            }
        }
    }

    private String buildDimensionValue(ExperimentDescriptor descriptor) {
        // For example, experiment log id "exp7" with variant log id "B" gives "exp7-B", and the
        // control group gives "exp7-C".
        return descriptor.getExperimentLogId() + "-" + descriptor.getVariantLogId();
    }

    private List<ExperimentData> filterValidExperiments(List<ExperimentData> source) {

        Set<String> experimentIds = new HashSet<>();
        Set<String> duplicateExperimentIds = new HashSet<>();

        List<ExperimentData> experimentDatas = new ArrayList<>();

        // The first pass collects ids seen more than once. For ids a, b, a, both entries for a end
        // up excluded and only b survives.
        for (ExperimentData e : source) {
            if (!experimentIds.contains(e.id)) {
                experimentIds.add(e.id);
            } else {
                duplicateExperimentIds.add(e.id);
            }
        }

        // every experiment whose id occurs more than once is dropped
        for (ExperimentData e : source) {
            if (!duplicateExperimentIds.contains(e.id)) {
                experimentDatas.add(e);
            }
        }

        List<ExperimentData> result = new ArrayList<>();
        for (ExperimentData experiment : experimentDatas) {
            // An empty id is skipped. An id outside the whitelist is kept only if some variant has
            // a dynamic variable starting with "offer_id_".
            if (StringUtils.isEmpty(experiment.id) || (!whitelistedIds.contains(experiment.id) && !hasOfferIdVariable(experiment))) {
                continue;
            }
            try {
                // The id is parsed only to validate its format; the result is discarded.
                UUID.fromString(experiment.id);
            } catch (IllegalArgumentException exc) {
                AppLogger.getLog().w(LOG_TAG, "Rejected Experiment: " + experiment.log_id + "due to invalid uuid");
                continue;
            }
            // Distribution must lie in 1..100, with at least one variant, and variant count times
            // distribution must not exceed 100. For example, 3 variants at 30 gives 90 and is
            // accepted, while 3 variants at 40 gives 120 and is rejected.
            if ((experiment.distribution > 0) &&
                    (experiment.distribution <= 100) &&
                    (experiment.variants != null) &&
                    (experiment.variants.size() > 0) &&
                    (experiment.variants.size() * experiment.distribution <= 100)) {
                result.add(experiment);
                continue;
            }
            AppLogger.getLog().w(LOG_TAG, "REJECTED Experiment: " + experiment.log_id);
        }
        return result;
    }

    private boolean hasOfferIdVariable(ExperimentData experiment) {
        if (experiment.variants == null) {
            return false;
        }
        for (VariantData variant : experiment.variants) {
            Set<String> keys = variant.dynamic_vars.keySet();
            for (String key : keys) {
                if (key.startsWith("offer_id_")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The variant is chosen at mapping time for whichever profile is active at that moment.
     */
    public class ExperimentMapper implements Func1<ExperimentData, Experiment> {

        @Override
        public Experiment call(ExperimentData experimentData) {
            VariantData variant = pickVariant(getActiveProfileUuid(), experimentData);
            return new ExperimentImpl(new ExperimentDescriptorImpl(experimentData, variant));
        }
    }
    
    /**
     * A login or logout can change the outcome of the authentication prerequisite, so the
     * analytics dimensions are recomputed on both.
     */
    public final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLoggedIn() {
            updateAnalyticsDimensions();
        }

        @Override
        public void onLoggedOut() {
            updateAnalyticsDimensions();
        }
    };
}
