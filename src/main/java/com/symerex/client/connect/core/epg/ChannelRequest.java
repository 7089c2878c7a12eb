/*
 * Describes a channel lookup: one channel by id, or all channels optionally narrowed by a network
 * name and a list of SKU ids. The Builder sets the type by which constructor is used, and only a
 * CHANNEL_ALL builder accepts the network and SKU filters.
 */
package com.symerex.client.connect.core.epg;

import java.util.List;

public class ChannelRequest {
    public String networkName;
    public List<String> skuIDs;
    public String channelId;
    public RequestType type;

    public enum RequestType {
        CHANNEL_ID,
        CHANNEL_ALL
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getNetworkName() {
        return this.networkName;
    }

    public List<String> getSkuIDs() {
        return this.skuIDs;
    }

    public RequestType getType() {
        return this.type;
    }

    public ChannelRequest(RequestType requestType, String channelId, String networkName, List<String> skuIds) {
        this.type = requestType;
        this.channelId = channelId;
        this.networkName = networkName;
        this.skuIDs = skuIds;
    }

    public static class Builder {
        public String channelId;
        public String networkName;
        public List<String> skuIds;
        /**
         * With the no-argument constructor the request stays CHANNEL_ALL, so network() and
         * skuIds() are allowed.
         */
        public RequestType type = RequestType.CHANNEL_ALL;

        public Builder() {
        }

        /**
         * Switching to CHANNEL_ID makes any later network() or skuIds() call throw, so a by-id
         * request never carries these filters.
         */
        public Builder(String channelId) {
            this.type = RequestType.CHANNEL_ID;
            this.channelId = channelId;
        }

        /**
         * Fields pass through unchanged, so unset ones stay null and the SKU list reference is
         * shared with the request.
         */
        public ChannelRequest build() {
            return new ChannelRequest(this.type, this.channelId, this.networkName, this.skuIds);
        }

        public Builder network(String networkName) {
            // Rejects the filter rather than ignoring it, so misuse surfaces at build time.
            if (this.type == RequestType.CHANNEL_ALL) {
                this.networkName = networkName;
                return this;
            }
            throw new IllegalArgumentException("You need to have type CHANNEL_ALL to set network on request!");
        }

        public Builder skuIds(List<String> skuIds) {
            if (this.type == RequestType.CHANNEL_ALL) {
                this.skuIds = skuIds;
                return this;
            }
            throw new IllegalArgumentException("You need to have type CHANNEL_ALL to set skuids on request!");
        }
    }
}
