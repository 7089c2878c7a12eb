/*
 * Checks the helpers that turn an HTTP error response into an ErrorWrapper and sort its error
 * code. The answer helper builds an in-memory OkHttp response. The first test parses that response
 * and then reads its body again. The second test passes hand-built wrappers, and a null, to the
 * session-ending and general-auth checks.
 */
package auth.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symerex.platform.core.dto.ErrorWrapper;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AuthErrorsTest {

    /**
     * OkHttp's builder needs a request, protocol, code and message, so fixed ones are supplied and
     * only the status and JSON body vary.
     */
    private static Response answer(int code, String body) {
        return new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/core/v5/account/a/b/1/profiles.json").build())
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message("error")
                .body(ResponseBody.create(MediaType.parse("application/json"), body))
                .build();
    }

    @Test
    public void errorAnswerIsReadWithoutConsumingTheResponse() throws Exception {
        String body = "{\"error_code\":\"refresh_token_expired\",\"error_message\":\"Sign in again\"}";
        Response response = answer(401, body);

        ErrorWrapper error = AuthErrorsKt.toErrorWrapper(response);

        assertEquals("refresh_token_expired", error.getErrorCode());
        // The interceptor hands the same response on, so its body must still be readable.
        assertEquals(body, response.body().string());
    }

    @Test
    public void onlyUnrecoverableCodesEndTheSession() {
        assertTrue(AuthErrorsKt.cannotRecoverWithTokenRefresh(new ErrorWrapper().errorCode("refresh_token_expired")));
        assertFalse(AuthErrorsKt.cannotRecoverWithTokenRefresh(new ErrorWrapper().errorCode("token_expired")));
        // A null wrapper is expected to count as recoverable, the same as an ordinary expired
        // access token.
        assertFalse(AuthErrorsKt.cannotRecoverWithTokenRefresh(null));
        // invalid_pin is expected to count as a general auth error, a separate check from the
        // refresh-token case above.
        assertTrue(AuthErrorsKt.generalAuthError(new ErrorWrapper().errorCode("invalid_pin")));
    }
}
