/*
 * Checks that MobiRestUtility.convertHttpException turns a Retrofit HttpException whose body is
 * the JSON error shape into a MobiErrorException. When the body is not that shape, it hands back
 * the exception it was given.
 */
package com.symerex.client.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

public class MobiRestUtilityTest {

    /**
     * Builds the exception Retrofit raises for a non-2xx answer, with the given status and a body
     * typed application/json.
     */
    private static HttpException httpError(int code, String body) {
        return new HttpException(Response.error(code,
                ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    @Test
    public void errorAnswerBecomesMobiErrorWithCodeAndStatus() {
        Exception e = MobiRestUtility.convertHttpException(httpError(401,
                "{\"error_code\":\"token_expired\",\"error_message\":\"Token expired\",\"error_detail\":\"\"}"));

        assertTrue(e instanceof MobiErrorException);
        MobiErrorException mobiError = (MobiErrorException) e;
        assertEquals("token_expired", mobiError.getErrorCode());
        assertEquals("Token expired", mobiError.getErrorMessage());
        // The status, 401, comes from the HTTP response, not from any field of the body.
        assertEquals(401, mobiError.getHttpErrorCode());
    }

    @Test
    public void unreadableErrorBodyKeepsTheHttpException() {
        HttpException error = httpError(500, "<html>server down</html>");

        // The HTML body can't be read as the error JSON, so the very same exception object is
        // expected back.
        assertSame(error, MobiRestUtility.convertHttpException(error));
    }
}
