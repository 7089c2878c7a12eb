// Stand-in for the AWS IoT SDK's AWSIotKeystoreHelper (not served): reads the identity stream and
// returns an empty in-memory key store, since the MQTT stand-in authenticates nobody.
package com.amazonaws.mobileconnectors.iot;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

public final class AWSIotKeystoreHelper {

    private AWSIotKeystoreHelper() {
    }

    public static KeyStore getIotKeystore(String alias, InputStream keyStream, String password) {
        try {
            byte[] buffer = new byte[1024];
            while (keyStream.read(buffer) != -1) {
                // the identity is read and not used
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, password.toCharArray());
            return keyStore;
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("could not read the IoT identity for " + alias, e);
        }
    }
}
