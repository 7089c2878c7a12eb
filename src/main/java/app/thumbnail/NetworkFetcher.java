/*
 * Performs HTTP requests through a Firebase-instrumented connection and reports each result to a
 * ResponseListener. fetchAsync wraps a request in FetchRunnable and runs it on one cached thread
 * pool shared by all instances, so listeners are called on a pool thread.
 */
package app.thumbnail;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.util.ThreadPools;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;

public class NetworkFetcher {
    public static final String TAG = "c0";

    public String url;

    public static final ExecutorService EXECUTOR = ThreadPools.newCachedThreadPool("Visualseek Network");

    public NetworkFetcher(String url) {
        this.url = url;
    }

    public void fetch(String url, ResponseListener listener) {

        InputStream is = null;

        try {
            URL requestUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(requestUrl.openConnection());
            connection.setUseCaches(true);

            // Status and message are captured before the body is opened and are passed on with
            // either outcome.
            ResponseInfo info = new ResponseInfo(connection.getResponseCode(), connection.getResponseMessage());

            if (connection.getResponseCode() == 200) {
                is = connection.getInputStream();
                // The finally block closes the stream as soon as the listener returns, so the
                // listener must read it before returning.
                listener.onResponse(info, is, url);
            } else {
                // Non-200 statuses reach the listener with a null stream.
                listener.onResponse(info, null, url);
            }

        } catch (MalformedURLException e) {
            // On a malformed URL or an I/O failure the error is only logged, and the listener is
            // not called.
            Log.e(TAG, "Failed to create request URL with exception " + e.getMessage());

        } catch (IOException e) {
            Log.e(TAG, "Failed to open connection with exception " + e.getMessage());

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to close connection with exception " + e.getMessage());
                }
            }
        }
    }

    public synchronized void fetchAsync(String url, ResponseListener listener) {

        EXECUTOR.submit(new FetchRunnable(url, listener));
    }

    public class FetchRunnable implements Runnable {

        public String url;

        public ResponseListener listener;

        public FetchRunnable(String url, ResponseListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        public void run() {
            fetch(this.url, this.listener);
        }
    }

    public String getPathSegment(String url) {

        String urlPath = new String(url);
        String[] pathArray = urlPath.split("/",7);
        if (!pathArray[5].isEmpty()) {
            return pathArray[5];
        }
        return urlPath;
    }

    public String getUrl() {
        return url;
    }

    public interface ResponseListener {
        void onResponse(ResponseInfo responseInfo, InputStream response, String url);
    }
}
