// Stand-in for ExoPlayer's OkHttp extension (not served): an HTTP data source factory with the
// extension's constructor. Its sources make each request through the OkHttp client (Call.Factory)
// given, with the user agent, the transfer listener and the default request properties.
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class OkHttpDataSourceFactory extends HttpDataSource.BaseFactory {

    private final Call.Factory callFactory;
    private final String userAgent;
    private final TransferListener listener;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, TransferListener listener) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        Source source = new Source(defaultRequestProperties.getSnapshot());
        if (listener != null) {
            source.addTransferListener(listener);
        }
        return source;
    }

    /** One request at a time, through the OkHttp client. */
    private final class Source extends BaseDataSource implements HttpDataSource {

        private final Map<String, String> properties = new HashMap<>();
        private DataSpec dataSpec;
        private Response response;
        private InputStream body;
        private long remaining;

        Source(Map<String, String> defaults) {
            super(true);
            properties.putAll(defaults);
        }

        @Override
        public long open(DataSpec dataSpec) throws HttpDataSourceException {
            this.dataSpec = dataSpec;
            transferInitializing(dataSpec);
            Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
            Map<String, String> headers = new HashMap<>(properties);
            headers.putAll(dataSpec.httpRequestHeaders);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            if (userAgent != null) {
                request.header("User-Agent", userAgent);
            }
            if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
                request.header("Range", "bytes=" + dataSpec.position + "-"
                        + (dataSpec.length == C.LENGTH_UNSET ? "" : String.valueOf(dataSpec.position + dataSpec.length - 1)));
            }
            RequestBody requestBody = dataSpec.httpBody == null ? null : RequestBody.create(MediaType.parse("application/octet-stream"), dataSpec.httpBody);
            request.method(dataSpec.getHttpMethodString(), requestBody == null && dataSpec.httpMethod == DataSpec.HTTP_METHOD_POST
                    ? RequestBody.create(null, new byte[0]) : requestBody);
            try {
                response = callFactory.newCall(request.build()).execute();
                if (!response.isSuccessful()) {
                    Map<String, List<String>> responseHeaders = response.headers().toMultimap();
                    byte[] errorBody = response.body() == null ? new byte[0] : response.body().bytes();
                    int code = response.code();
                    String message = response.message();
                    closeResponse();
                    throw new InvalidResponseCodeException(code, message, responseHeaders, dataSpec, errorBody);
                }
                body = response.body().byteStream();
            } catch (IOException e) {
                throw e instanceof HttpDataSourceException ? (HttpDataSourceException) e
                        : new HttpDataSourceException("Unable to connect", e, dataSpec, HttpDataSourceException.TYPE_OPEN);
            }
            // Unlike ExoPlayer's OkHttpDataSource, which skips dataSpec.position bytes when a
            // server ignores the Range header and answers 200, this stub reads from the start of
            // the body, so such a reply hands back data from offset 0.
            long contentLength = response.body().contentLength();
            remaining = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length : contentLength;
            transferStarted(dataSpec);
            return remaining;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
            if (length == 0) {
                return 0;
            }
            if (remaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            try {
                int read = body.read(buffer, offset, remaining == C.LENGTH_UNSET ? length : (int) Math.min(length, remaining));
                if (read == -1) {
                    return C.RESULT_END_OF_INPUT;
                }
                if (remaining != C.LENGTH_UNSET) {
                    remaining -= read;
                }
                bytesTransferred(read);
                return read;
            } catch (IOException e) {
                throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_READ);
            }
        }

        @Override
        public Uri getUri() {
            return response == null ? null : Uri.parse(response.request().url().toString());
        }

        @Override
        public void close() {
            if (response != null) {
                closeResponse();
                transferEnded();
            }
        }

        private void closeResponse() {
            response.close();
            response = null;
            body = null;
        }

        @Override
        public void setRequestProperty(String name, String value) {
            properties.put(name, value);
        }

        @Override
        public void clearRequestProperty(String name) {
            properties.remove(name);
        }

        @Override
        public void clearAllRequestProperties() {
            properties.clear();
        }

        @Override
        public int getResponseCode() {
            return response == null ? -1 : response.code();
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return response == null ? Collections.emptyMap() : response.headers().toMultimap();
        }
    }
}
