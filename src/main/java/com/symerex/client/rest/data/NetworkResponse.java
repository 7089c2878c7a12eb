package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The networks asked for.
 */
public class NetworkResponse {

    public List<NetworkData> networks = new ArrayList<>();
}
