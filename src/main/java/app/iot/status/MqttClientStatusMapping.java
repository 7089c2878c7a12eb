/*
 * Holds a lookup table with one slot per MQTT client status value, which turns a status into a
 * small integer case number.
 */
package app.iot.status;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;

public final class MqttClientStatusMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.values().length];

    static {
        AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus status = AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected;
        // Only slot 1 is set, to 1; every other slot keeps the default 0.
        $EnumSwitchMapping$0[1] = 1;
    }
}
