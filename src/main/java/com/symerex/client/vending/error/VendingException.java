/*
 * Carries a vending failure as an error type plus code, detail and message strings. One
 * constructor takes a type with an optional cause. Another takes an explicit code, detail and
 * message triple and always uses GENERIC_ERROR. A third reads a Retrofit Response whose error body
 * holds JSON. The getters turn null strings into "", while toString prints the raw fields.
 */
package com.symerex.client.vending.error;

import com.symerex.client.rest.MobiRestUtility;
import com.symerex.client.vending.VendingManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class VendingException extends Exception {

	public static final long serialVersionUID = 4525967668479557556L;

	public VendingManager.ErrorType mErrorType;
	public String mErrorCode;
	public String mErrorDetail;
	public String mErrorMessage;
	public Boolean mIsNetworkError = false;

	/**
	 * The cause is attached only when non-null; the delegated constructor sets none, so initCause
	 * here is its first call.
	 */
	public VendingException(VendingManager.ErrorType error, Throwable exception, String message) {
		this(error, message);
		if (exception != null)	{
			initCause(exception);
		}
	}

	public VendingException(VendingManager.ErrorType error, Throwable exception) {
		this(error, exception, "");
	}

	public VendingException(VendingManager.ErrorType error, String errorMessage) {
		this.mErrorType = error;
		this.mErrorMessage = errorMessage;
		
		// Only NETWORK_ERROR sets the network flag; any other type leaves it false.
		if(error == VendingManager.ErrorType.NETWORK_ERROR) {
			this.mIsNetworkError = true;
		}
		
		this.mErrorCode = "";
		this.mErrorDetail = "";
	}

	public VendingException(String errorCode, String errorDetail,
			String errorMessage) {
		this.mErrorCode = errorCode;
		this.mErrorDetail = errorDetail;
		this.mErrorMessage = errorMessage;
		this.mIsNetworkError = false;
		this.mErrorType = VendingManager.ErrorType.GENERIC_ERROR;
	}

	/**
	 * A null response maps to NETWORK_ERROR and leaves code, detail and message null, which the
	 * getters report as "".
	 */
	public VendingException(Response<?> response) {
		this.mIsNetworkError = false;

		if (response == null) {
			this.mErrorType = VendingManager.ErrorType.NETWORK_ERROR;
			return;
		}

		this.mErrorType = VendingManager.ErrorType.SERVER_ERROR;

		try {
			// Expects a JSON object with string fields error_code, error_detail and error_message.
			// A missing key makes org.json throw JSONException, and a non-string value throws
			// ClassCastException; either falls back to the HTTP status message. Fields read before
			// the failure keep their values: if error_code parses but error_detail is missing,
			// mErrorCode holds the code and mErrorMessage becomes response.message().
			JSONObject object = MobiRestUtility.fromStreamToJSONObject(response.errorBody().byteStream());

			this.mErrorCode = (String) object.get("error_code");
			this.mErrorDetail = (String) object.get("error_detail");
			this.mErrorMessage = (String) object.get("error_message");
		} catch (IOException | JSONException | ClassCastException e) {
			this.mErrorMessage = response.message();
			e.printStackTrace();
		}
	}

	/**
	 * Null becomes "", for example after a null response or when the JSON body could not be read.
	 */
	public String getErrorCode() {
		return mErrorCode == null ? "" : mErrorCode;
	}

	public String getErrorDetail() {
		return mErrorDetail == null ? "" : mErrorDetail;
	}

	public String getErrorMessage() {
		return mErrorMessage == null ? "" : mErrorMessage;
	}

	public VendingManager.ErrorType getErrorType() {
		return mErrorType;
	}

	public Boolean isNetworkError() {
		return mIsNetworkError;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("VendingException [ErrorType=").append(mErrorType);
		builder.append(", ErrorCode=").append(mErrorCode);
		builder.append(", ErrorDetail=").append(mErrorDetail);
		builder.append(", ErrorMessage=").append(mErrorMessage);
		builder.append(", NetworkError=").append(mIsNetworkError);
		builder.append("]");
		return builder.toString();
	}
}
