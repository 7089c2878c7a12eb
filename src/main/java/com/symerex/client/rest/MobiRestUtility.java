/*
 * Converts Retrofit HTTP failures into MobiErrorException by parsing the JSON error body into an
 * ErrorWrapper. Conversion falls back to the original exception or to null when the error body is
 * missing or cannot be parsed. Also reads an input stream into a JSONObject.
 */
package com.symerex.client.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.symerex.platform.core.dto.ErrorWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

public class MobiRestUtility {

    /**
     * Returns the original exception when no MobiErrorException can be built from its body.
     */
    public static Exception convertHttpException(HttpException exception) {
        MobiErrorException mobiError = extractMobiError(exception);

        if (mobiError != null) {
            return mobiError;
        }
        return exception;
    }

    /**
     * Returns null for anything other than an HttpException.
     */
    public static MobiErrorException extractMobiError(Throwable throwable) {
        if (!(throwable instanceof HttpException)) {
            return null;
        }
        return extractMobiError((HttpException) throwable);
    }

    public static MobiErrorException extractMobiError(HttpException httpException) {
        Response<?> response;
        // a response that is not an error or has no error body yields no reader, and parsing then fails into null
        try (Reader reader = (response = httpException.response()) != null && (response.errorBody()) != null && isErrorResponse(response) ? response.errorBody().charStream() : null) {
            Gson gson = new GsonBuilder().create();
            ErrorWrapper wrapper = gson.fromJson(reader, ErrorWrapper.class);
            return new MobiErrorException(wrapper, httpException).httpErrorCode(response.code());
        } catch (Exception exception) {
            return null;
        }

    }

    /**
     * A response counts as an error when it is not null and not successful.
     */
    public static boolean isErrorResponse(Response<?> response) {
        return response != null && !response.isSuccessful();
    }

    /**
     * Joins lines without their line breaks and uses the platform default charset. Neither the
     * reader nor the stream is closed here.
     */
    public static JSONObject fromStreamToJSONObject(InputStream in) throws IOException, JSONException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));

        StringBuilder out = new StringBuilder();
        String newLine = null;
        while ((newLine = reader.readLine()) != null) {
            out.append(newLine);
        }

        return new JSONObject(out.toString());
    }
}
