package com.symerex.client.connect.core.log.event.auth;

import com.symerex.client.connect.core.log.event.EventPayload;
import com.symerex.client.connect.core.log.event.payload.AuthPlatform;
import com.symerex.client.connect.core.log.event.payload.AuthService;

import java.util.LinkedHashMap;
import java.util.Map;

import app.logging.LogEvent;

/**
 * "Auth Sign Out" event: the user signed out; its payload carries user, device and app details
 * and where the user was signed in.
 */
public class AuthSignOutEvent extends LogEvent {

    public AuthSignOutEvent(AuthPlatform platform, AuthService service) {
        super("Auth Sign Out");
        Map<String, String> values = new LinkedHashMap<>(new EventPayload.Builder("Auth Sign Out")
                .userInfo()
                .deviceInfo()
                .appInfo()
                .build()
                .getPayloadContainer());
        values.put("auth_platform", platform.value);
        values.put("auth_service", service.value);
        setPayload(new EventPayload("Auth Sign Out", values));
    }
}
