// Stand-in for the AWS mobile client SDK's AWSMobileClient (not served): a single client object with
// no credentials, handed to the AWSIotClient stand-in.
package com.amazonaws.mobile.client;

public final class AWSMobileClient {

    private static final AWSMobileClient INSTANCE = new AWSMobileClient();

    private AWSMobileClient() {
    }

    public static AWSMobileClient getInstance() {
        return INSTANCE;
    }
}
