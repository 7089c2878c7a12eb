/*
 * Holds the fixed server address: protocol, host and port. It also holds the
 * carrier/product/version path, joined once in the constructor.
 */
package com.symerex.client.rest;

public class MobiRestSettings {

    public final String mProtocol;
    public final String mHost;
    public final int mPort;
    public final String mCarrierProductVersion;

    public MobiRestSettings(String protocol, String host, int port) {
        // Empty carrier, product and version give the path "//".
        this(protocol, host, port, "", "", "");
    }

    public MobiRestSettings(String protocol, String host, int port, String carrier, String product, String version) {
        mProtocol = protocol;
        mHost = host;
        mPort = port;
        // For example, carrier "c", product "p" and version "v" give "c/p/v".
        mCarrierProductVersion = carrier + "/" + product + "/" + version;
    }

    public String getProtocol() {
        return mProtocol;
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }

    public String getCarrierProductVersion() {
        return mCarrierProductVersion;
    }

}
