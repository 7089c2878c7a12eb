// Stand-in for the AWS IoT SDK's AWSIotMqttNewMessageCallback (not served).
package com.amazonaws.mobileconnectors.iot;

public interface AWSIotMqttNewMessageCallback {
    void onMessageArrived(String topic, byte[] data);
}
