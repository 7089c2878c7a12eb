package com.symerex.client.connect.core.aggregator.rest;

import com.symerex.client.connect.core.Constants;

/**
 * The model class that holds Request type and Tile identifier String
 */
public class AggregatorRequest {
    public final Constants.AggregatorRequestType mRequestType;
    public final String mTileIdentifier;

    public AggregatorRequest(Constants.AggregatorRequestType requestType, String object) {
        mRequestType = requestType;

        mTileIdentifier = object;
    }

    /**
     * @return the request type.
     */
    public Constants.AggregatorRequestType getRequestType() {
        return mRequestType;
    }

    /**
     * @return the id describing the tile.
     */
    public String getTileIdentifier() {
        return mTileIdentifier;
    }
}
