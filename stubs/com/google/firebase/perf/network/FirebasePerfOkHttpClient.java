// Stand-in for firebase-perf's FirebasePerfOkHttpClient (not served): runs the call without measuring it.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for firebase-perf's OkHttp wrapper. Only the member the app calls.
 */
public final class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
