// Stand-in for the AWS IoT SDK's AWSIotMqttLastWillAndTestament (not served): the message a broker
// would publish when the client drops.
package com.amazonaws.mobileconnectors.iot;

public class AWSIotMqttLastWillAndTestament {

    private final String topic;
    private final String message;
    private final AWSIotMqttQos qos;

    public AWSIotMqttLastWillAndTestament(String topic, String message, AWSIotMqttQos qos) {
        this.topic = topic;
        this.message = message;
        this.qos = qos;
    }
}
