package com.symerex.client.rest.data.ab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A/B testing configuration: the running experiments and the values of the decided ones.
 */
public class ABConfig {

    public List<ExperimentData> experiments = new ArrayList<>();
    public Map<String, String> winners = new HashMap<>();
}
