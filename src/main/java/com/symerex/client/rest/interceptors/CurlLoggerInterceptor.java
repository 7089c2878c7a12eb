/*
 * Logs each outgoing OkHttp request as a curl command line, then passes the request on unchanged.
 * intercept decodes the body to text, turns the headers into a name-to-values map, and hands
 * these, with the method and URL, to getCurlCommand to build the line. The line goes to the
 * pluggable Logger, and then the chain proceeds.
 */
package com.symerex.client.rest.interceptors;

import common.core.base.log.debug.LogHelper;
import common.text.builder.support.MessageBuilder;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * An OkHttp interceptor which logs CURL commands for the requests
 * using the provided {@link Logger}
 */
public class CurlLoggerInterceptor implements Interceptor {

    public static final String TAG = "CurlLogger";
    /**
     * The logger is called once per request, on the calling thread, before the request is sent.
     */
    public final Logger logger;

    public CurlLoggerInterceptor() {
        this(Logger.DEFAULT);
    }

    public CurlLoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    /**
     * Removes the double quotations wrapping the string
     */
    private String removeDoubleQuotations(String string) {
        String resultString = string;

        if (resultString != null && !resultString.isEmpty()) {
            final char DOUBLE_QUOTE = '\"';
            final int length = resultString.length();

            // remove the double quotations wrapping the string
            if (resultString.charAt(0) == DOUBLE_QUOTE) {
                int i;
                // The loop walks inward from both ends, up to the middle, while both ends are
                // quotes, so i ends as the number of matched quote pairs. For "\"a\"" (length 3),
                // i=0 matches and i=1 stops at 'a', so substring(1, 2) gives a.
                for (i = 0; i <= (length - 1) >> 1; ++i) {
                    if (resultString.charAt(i) != DOUBLE_QUOTE || resultString.charAt(length - 1 - i) != DOUBLE_QUOTE)
                        break;
                }

                // The result is also trimmed, and when the two ends are not both quotes, i stays 0
                // and only the trim applies.
                resultString = resultString.substring(i, length - i).trim();
            }
        }

        return resultString;
    }

    /**
     * Converts the values list to a comma separated string
     */
    private String toCSV(List<String> values) {
        StringBuilder csvBuilder = new StringBuilder();
        for (String value : values) {
            // Values are joined by a bare comma with no space, so ["a", "b"] becomes "a,b".
            if (csvBuilder.length() != 0) {
                csvBuilder.append(',');
            }
            csvBuilder.append(value);
        }
        return csvBuilder.toString();
    }

    /**
     * Generates the Curl command for the specified request
     */
    private String getCurlCommand(String method, String url, Map<String, List<String>> headers, String body) {
        StringBuilder curl = MessageBuilder.newBuilderWith("curl -X ", method);
        String headersCsv;
        String headerValue;
        String header;
        // whether or not "Accept-Encoding:gzip" header is found in the provided headers.
        // That decides whether or not we should add "--compressed" option to the Curl command
        boolean compressedRequest = false;

        // a null header map is allowed
        if (headers != null && headers.keySet().size() > 0) {
            for (String headerName : headers.keySet()) {
                headersCsv = toCSV(headers.get(headerName));
                header = removeDoubleQuotations(headerName);
                headerValue = removeDoubleQuotations(headersCsv);

                // The whole joined value must equal gzip, ignoring case, so a value like "gzip,
                // deflate" does not add --compressed.
                if ("Accept-Encoding".equalsIgnoreCase(header) && "gzip".equalsIgnoreCase(headerValue)) {
                    compressedRequest = true;
                }

                curl.append(" -H \"")
                        .append(header)
                        .append(':')
                        .append(headerValue)
                        .append('"');
            }
        }

        if (body != null && body.length() > 0) {
            // The body goes inside bash $'...' quoting and is inserted as it stands.
            curl.append(" --data $'").append(body).append('\'');
        }

        // The URL always comes last, in double quotes, e.g. curl -X GET -H "Accept-Encoding:gzip"
        // --compressed "<url>".
        curl.append(compressedRequest ? " --compressed " : " ")
                .append('"').append(url).append('"');

        return curl.toString();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String url = originalRequest.url().toString();

        final Map<String, List<String>> headers = originalRequest.headers() == null ? null : originalRequest.headers().toMultimap();
        String body = null;

        final RequestBody requestBody = originalRequest.body();
        if (requestBody != null) {
            final Buffer buffer = new Buffer();
            // The body is copied into a local buffer so it can be decoded as text for the log.
            requestBody.writeTo(buffer);

            Charset charset = Charset.forName("UTF-8");
            final MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // The charset from the content type is used when present, and UTF-8 otherwise; for
                // example, text/plain; charset=ISO-8859-1 decodes as ISO-8859-1.
                charset = contentType.charset(charset);
            }

            body = buffer.readString(charset);
        }

        final String curlCommand = getCurlCommand(originalRequest.method(), url, headers, body);
        logger.log(curlCommand);

        return chain.proceed(chain.request());
    }

    /**
     * A {@link CurlLoggerInterceptor} pluggable logger
     */
    public interface Logger {
        /**
         * Any lambda that takes the command string can replace this default through the
         * one-argument constructor.
         */
        Logger DEFAULT = LogHelper::log;

        void log(String curlCommand);
    }
}
