/*
 * Fetches the thumbnail manifest from the seek's base URL and hands it to a ManifestListener as a
 * parsed JSON object. submitRequest calls request with that URL, and the result arrives in
 * onResponse. With status 200 the body is read as UTF-8 text and parsed; any other status, or a
 * parse failure, gives the listener null. cancelOnResponseCallback clears the listener, so a late
 * response is dropped.
 */
package app.thumbnail;

import android.util.Log;

import com.symerex.visualseek.MobiVisualSeek;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ManifestRequestHandler extends BaseRequestHandler {
    public static final String TAG = "f.f.c.m0";

    public interface ManifestListener {
        void onThumbnailManifestRequested(ResponseInfo info, JSONObject response);
    }
    public ManifestListener listener = null;

    /**
     * @param fetcher NetworkFetcher
     * @param seek    MobiVisualSeek
     * @param listener ManifestListener
     */
    public ManifestRequestHandler(NetworkFetcher fetcher, MobiVisualSeek seek, ManifestListener listener) {
        super(fetcher, seek);
        this.listener = listener;
        // The inherited thumbnail list starts empty for this handler.
        this.mThumbnailObjects = new ArrayList<>();
    }

    @Override
    public void submitRequest(int start, int count, int segment) {
        // start, count and segment are ignored, so every call requests the whole manifest.
        String manifestUrl = mobiVisualSeek.getBaseUrl();
        request(manifestUrl);
    }

    public void cancelOnResponseCallback() {
        listener = null;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo, InputStream responseStream, String message) {
        JSONObject response = null;
        ResponseInfo info = responseInfo;

        int statusCode = info.getResponseStatus();
        if (statusCode == 200) {
            try {
                // A parse failure is logged and leaves response null, so the listener is still
                // called, with null.
                response = new JSONObject(readStream(responseStream));
            } catch (JSONException e) {
                Log.e(TAG, "Failed to get json object " + e.getMessage());
            }

            if (listener != null) {
                listener.onThumbnailManifestRequested(info, response);
            }
        } else {
            if (listener != null) {
                listener.onThumbnailManifestRequested(info, null);
            }
        }
    }

    /**
     * Reads the stream as UTF-8 in 1024-char chunks. On a read or encoding error it logs and
     * returns whatever text was read before the error, which can be empty.
     */
    private String readStream(InputStream inputStream) {
        Writer writer = new StringWriter();

        final int BUFFER_SIZE = 1024;
        char[] buffer = new char[BUFFER_SIZE];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            inputStream.close();
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "Failed to create reader with exception " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Failed to convertStreamToString() with exception " + e.getMessage());
        }
        return writer.toString();
    }
}
