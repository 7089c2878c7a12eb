package com.symerex.client.rest.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of programs and the total count of the query.
 */
public class ProgramResponse {

    public int total = 0;
    public List<ProgramData> programs = new ArrayList<>();
}
