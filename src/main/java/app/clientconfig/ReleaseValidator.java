package app.clientconfig;

import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import app.logging.AppLogger;

import java.util.Map;

/**
 * Validator for Release builds. It performs no validation.
 */

public final class ReleaseValidator {

    public static final String TAG = ClientConfig.class.getSimpleName() + "/" + ReleaseValidator.class.getSimpleName();

    /**
     * Only logs that the validation is skipped.
     */
    @SuppressWarnings ("unused")
    public static void skipValidation(Map<String, Object> finalConfig) {
        // finalConfig is never read or changed, so the config passes through exactly as built.
        AppLogger.getLog().i(TAG, "Skipping Validator for Release build.");
    }
}
