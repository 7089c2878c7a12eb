/*
 * Gathers experiment providers keyed by provider id and answers queries across all of them.
 * Providers are kept in insertion order. getActiveExperiments joins every provider's active
 * experiments in that order, and getValue returns the first non-null value found in that order.
 * Re-adding an id replaces the earlier provider but keeps its original position.
 */
package app.experiments;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * This registry hooks together many types of experiment definitions in a consolidated point.
 */
public final class ExperimentRegistry {

    public final Map<String, ExperimentProvider> providers;

    public ExperimentRegistry() {
        providers = new LinkedHashMap<>(1);
    }

    public void addExperimentProvider(ExperimentProvider provider) {
        if (provider != null) {
            // A null provider is ignored. A second provider with the same id overwrites the first
            // one in the map.
            providers.put(provider.getProviderId(), provider);
        }
    }

    public List<ExperimentDescriptor> getActiveExperiments() {
        // toList emits one list even when no provider has an active experiment, so an empty
        // registry yields an empty list rather than an error.
        return Observable.from(providers.values())
                .flatMap(new Func1<ExperimentProvider, Observable<ExperimentProvider.Experiment>>() {
                    @Override
                    public Observable<ExperimentProvider.Experiment> call(ExperimentProvider provider) {
                        return Observable.from(provider.getActiveExperiments());
                    }
                })
                .map(new Func1<ExperimentProvider.Experiment, ExperimentDescriptor>() {
                    @Override
                    public ExperimentDescriptor call(ExperimentProvider.Experiment experiment) {
                        return experiment.getDescriptor();
                    }
                })
                .toList()
                .toBlocking()
                .singleOrDefault(Collections.<ExperimentDescriptor>emptyList());
    }

    public String getValue(String variableName, String defaultValue) {
        String result = null;
        // The first non-null answer wins. For example, if provider A returns null and provider B
        // returns "x", the result is "x". If every provider returns null, defaultValue is
        // returned.
        for (ExperimentProvider provider : providers.values()) {
            result = provider.getValue(variableName);
            if (result != null) break;
        }
        if (result == null) {
            result = defaultValue;
        }
        return result;
    }
}
