package com.symerex.client.connect.core.abtesting.clientconfig;

/**
 * Class to describe experiments and variations on the client.
 */
public enum ClientExperiment {
    /**
     * Experiment for the free trial banner.
     */
    FREE_TRIAL_BANNER("57fe9692-b92e-443d-aa35-060644b2ab05");

    /**
     * The experiment's UUID.
     */
    public final String mUUID;

    /**
     * Creates a new Experiment described by this string UUID.
     *
     * @param uuid the identifying string attached to this experiment.
     */
    ClientExperiment(final String uuid) {
        mUUID = uuid;
    }

    /**
     * Grabs the enum values as a list of unique ids. The unique ids should help
     * identifying the experiment.
     *
     * @return all unique ids associated with a {@link ClientExperiment} experiment.
     */
    public static String[] getExperimentUuids() {
        String[] uuids = new String[values().length];
        ClientExperiment[] values = values();

        for (int i = 0; i < values.length; ++i) {
            uuids[i] = values[i].mUUID;
        }
        return uuids;

    }

}
