// Stand-in for the AWS IoT SDK's AWSIotMqttManager (not served). There is no IoT broker here: connect
// reports Connecting then Connected to its callback, subscriptions are kept by topic, and no message
// ever arrives; disconnect drops them and reports ConnectionLost.
package com.amazonaws.mobileconnectors.iot;

import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

public class AWSIotMqttManager {

    private final String clientId;
    private final String endpoint;
    private int keepAlive;
    private AWSIotMqttLastWillAndTestament lastWill;
    private AWSIotMqttClientStatusCallback statusCallback;
    private final Map<String, AWSIotMqttNewMessageCallback> subscriptions = new LinkedHashMap<>();

    public AWSIotMqttManager(String clientId, String endpoint) {
        this.clientId = clientId;
        this.endpoint = endpoint;
    }

    public int getKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(int keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setMqttLastWillAndTestament(AWSIotMqttLastWillAndTestament lastWill) {
        this.lastWill = lastWill;
    }

    /**
     * Unlike the AWS SDK, which connects to the endpoint over the network with the key store, this
     * stub ignores the key store and reports both states before connect returns.
     */
    public void connect(KeyStore keyStore, AWSIotMqttClientStatusCallback callback) {
        statusCallback = callback;
        callback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connecting, null);
        callback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected, null);
    }

    public synchronized void subscribeToTopic(String topic, AWSIotMqttQos qos, AWSIotMqttNewMessageCallback callback) {
        subscriptions.put(topic, callback);
    }

    public synchronized void unsubscribeTopic(String topic) {
        subscriptions.remove(topic);
    }

    public boolean disconnect() {
        synchronized (this) {
            subscriptions.clear();
        }
        if (statusCallback != null) {
            AWSIotMqttClientStatusCallback callback = statusCallback;
            statusCallback = null;
            callback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost, null);
        }
        return true;
    }
}
