// Stand-in for the AWS IoT SDK's AWSIotClient (not served): holds its client and region and calls no
// service.
package com.amazonaws.services.iot;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.regions.Region;

public class AWSIotClient {

    private final AWSMobileClient credentials;
    private Region region;

    public AWSIotClient(AWSMobileClient credentials) {
        this.credentials = credentials;
    }

    public void setRegion(Region region) {
        this.region = region;
    }
}
