// Stand-in for the AWS IoT SDK's AWSIotMqttQos (not served).
package com.amazonaws.mobileconnectors.iot;

public enum AWSIotMqttQos {
    QOS0,
    QOS1
}
