package com.symerex.client.rest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an API method whose last good answer is kept by the client cache and served again when the
 * back end fails or cannot be reached (see app.net.interceptor.ClientCacheInterceptor).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FailOpen {
}
