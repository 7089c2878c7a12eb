/*
 * Builds a POST DataSpec and reads the whole response through a data source that the factory
 * creates for each call.
 */
package app.media.engine.player.config;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * Posts a body through a player data source and returns the whole response, as the DRM license
 * and provisioning requests need.
 */
public final class HttpPoster {

    private HttpPoster() {
    }

    public static byte[] executePost(DataSource.Factory factory, String url, byte[] body,
                                     Map<String, String> headers) throws IOException {
        DataSpec dataSpec = new DataSpec.Builder()
                .setUri(url)
                .setHttpMethod(DataSpec.HTTP_METHOD_POST)
                .setHttpBody(body)
                .setHttpRequestHeaders(headers != null ? headers : Collections.emptyMap())
                .setFlags(DataSpec.FLAG_ALLOW_GZIP)
                .build();
        DataSourceInputStream inputStream = new DataSourceInputStream(factory.createDataSource(), dataSpec);
        try {
            // Reads until the stream ends; an IOException from the request or from the read passes
            // to the caller.
            return Util.toByteArray(inputStream);
        } finally {
            // Closes the stream whether reading succeeded or failed, and swallows any error raised
            // while closing.
            Util.closeQuietly(inputStream);
        }
    }
}
