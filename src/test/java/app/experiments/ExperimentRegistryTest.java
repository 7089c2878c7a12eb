/*
 * Checks that ExperimentRegistry resolves a variable from the first registered provider that holds
 * a value, and otherwise returns the caller's default. It also checks that the registry gathers
 * every provider's active experiments in the order the providers were added. The test builds two
 * in-memory providers with the helpers below and registers them, then registers a null provider,
 * which the registry has to accept without failing.
 */
package app.experiments;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExperimentRegistryTest {

    /**
     * Builds a descriptor whose experiment id and experiment log id are both the given id. It has
     * no dynamic variables, no goal, and the same variant log id every time.
     */
    private static ExperimentDescriptor descriptor(final String id) {
        return new ExperimentDescriptor() {
            public Map<String, String> getDynamicVariables() { return Collections.emptyMap(); }
            public String getGoalName() { return null; }
            public String getExperimentId() { return id; }
            public String getExperimentLogId() { return id; }
            public String getVariantLogId() { return "C"; }
        };
    }

    /**
     * Builds a provider whose getValue reads from the given map, so a name that isn't in the map
     * gives null, as Map.get does. It lists one experiment per id, in the given order, and each
     * experiment's run does nothing. Its getExperiment returns null for any id.
     */
    private static ExperimentProvider provider(final String providerId, final Map<String, String> values,
                                               final String... experimentIds) {
        return new ExperimentProvider() {
            public String getProviderId() { return providerId; }
            public List<Experiment> getActiveExperiments() {
                // A new array is filled on each call, so every call returns fresh Experiment
                // objects wrapping fresh descriptors.
                Experiment[] list = new Experiment[experimentIds.length];
                for (int i = 0; i < experimentIds.length; i++) {
                    final ExperimentDescriptor d = descriptor(experimentIds[i]);
                    list[i] = new Experiment() {
                        public ExperimentDescriptor getDescriptor() { return d; }
                        public void run(ExperimentContext context, ExperimentAction... actions) { }
                    };
                }
                return Arrays.asList(list);
            }
            public Experiment getExperiment(String experimentId) { return null; }
            public String getValue(String variableName) { return values.get(variableName); }
            public void notifyGoalAchieved(String goalName) { }
        };
    }

    @Test
    public void firstProviderWithAValueWinsElseDefault() {
        ExperimentRegistry registry = new ExperimentRegistry();
        // Both providers hold "color", so the value that comes back shows which provider is asked
        // first. Neither provider holds "size", so that lookup falls through to the default.
        registry.addExperimentProvider(provider("a", Collections.singletonMap("color", "red"), "e1"));
        registry.addExperimentProvider(provider("b", Collections.singletonMap("color", "blue"), "e2", "e3"));
        registry.addExperimentProvider(null);

        assertEquals("red", registry.getValue("color", "none"));
        assertEquals("none", registry.getValue("size", "none"));

        // Provider a gives one experiment (e1) and provider b gives two (e2, e3), for three in
        // all. The null provider adds none, and the order follows registration.
        List<ExperimentDescriptor> active = registry.getActiveExperiments();
        assertEquals(3, active.size());
        assertEquals("e1", active.get(0).getExperimentId());
        assertEquals("e3", active.get(2).getExperimentId());
    }
}
