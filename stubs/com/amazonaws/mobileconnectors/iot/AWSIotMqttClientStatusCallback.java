// Stand-in for the AWS IoT SDK's AWSIotMqttClientStatusCallback (not served).
package com.amazonaws.mobileconnectors.iot;

public interface AWSIotMqttClientStatusCallback {

    /** Connection states; Connected is ordinal 1, as app.iot.status.MqttClientStatusMapping expects. */
    enum AWSIotMqttClientStatus {
        Connecting,
        Connected,
        ConnectionLost,
        Reconnecting
    }

    void onStatusChanged(AWSIotMqttClientStatus status, Throwable throwable);
}
