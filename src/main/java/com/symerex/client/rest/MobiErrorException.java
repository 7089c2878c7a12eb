/*
 * Turns a server error response into a checked exception that carries the error code, message,
 * detail, HTTP status and a diagnostic code. It also supplies RxJava error handlers that do this
 * conversion for Retrofit HttpExceptions. Each handler first logs the stack trace of the
 * throwable. It then asks MobiRestUtility to parse the error body, and if no exception comes back
 * it re-emits the original throwable unchanged. The HTTP status is not a constructor argument: it
 * stays -1 until httpErrorCode(int) is chained after construction.
 */
package com.symerex.client.rest;

import com.symerex.client.rest.diagcodes.DiagnosticCodeProvider;
import com.symerex.platform.core.dto.ErrorWrapper;

import app.util.DeviceInfo2;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.functions.Func1;

public class MobiErrorException extends Exception implements DiagnosticCodeProvider {

    public static final long serialVersionUID = -5843356168950985271L;
    public static final Logger sLogger = LoggerFactory.getLogger(MobiErrorException.class);

    /**
     * The constructor copies the caller's values into this wrapper, so later changes to the
     * caller's wrapper do not show here.
     */
    public ErrorWrapper mErrorWrapper = new ErrorWrapper();

    public Integer mDiagnosticCode;

    /**
     * -1 means no HTTP status has been attached; extractMobiError sets it from the response code.
     */
    public int httpErrorCode = -1;

    public MobiErrorException(ErrorWrapper errorWrapper, @Nullable Throwable error) {
        // A null errorWrapper throws NullPointerException here. Any null code, message or detail
        // is stored as an empty string.
        mErrorWrapper.setErrorCode(errorWrapper.getErrorCode() == null ? "" : errorWrapper.getErrorCode());
        mErrorWrapper.setErrorMessage(errorWrapper.getErrorMessage() == null ? "" : errorWrapper.getErrorMessage());
        mErrorWrapper.setErrorDetail(errorWrapper.getErrorDetail() == null ? "" : errorWrapper.getErrorDetail());

        mDiagnosticCode = RestUtil.diagnosticCode(error);
    }

    public String getErrorCode() {
        return mErrorWrapper.getErrorCode();
    }

    public String getErrorMessage() {
        return mErrorWrapper.getErrorMessage();
    }

    public String getErrorDetail() {
        return mErrorWrapper.getErrorDetail();
    }

    public int getHttpErrorCode() {
        return httpErrorCode;
    }

    /**
     * Fluent setter that returns this same instance, so the status can be chained onto
     * construction.
     */
    public MobiErrorException httpErrorCode(int errorCode) {
        httpErrorCode = errorCode;
        return this;
    }

    @Nullable
    @Override
    public Integer getDiagnosticCode() {
        return mDiagnosticCode;
    }

    public static void logThrowable(Throwable cause) {
        sLogger.error(DeviceInfo2.stackTrace(cause));
    }

    /**
     * Returns a function that maps any error to a failed Completable. An HttpException whose body
     * parses becomes a MobiErrorException; every other error passes through as it is.
     */
    public static Func1<Throwable, ? extends Completable> translateHttpExceptionCompleteable() {
        return in -> {
            logThrowable(in);
            if (in instanceof HttpException) {
                return Completable.error(MobiRestUtility.convertHttpException((HttpException) in));
            }
            return Completable.error(in);
        };
    }

    public static <T> Func1<Throwable, ? extends Observable<? extends T>> translateHttpExceptionObservable(Class<T> clazz) {
        return in -> {
            logThrowable(in);
            if (in instanceof HttpException) {
                return Observable.error(MobiRestUtility.convertHttpException((HttpException) in));
            }
            return Observable.error(in);
        };
    }

    public static <T> Func1<Throwable, ? extends Single<? extends T>> translateHttpExceptionSingle(Class<T> clazz) {
        return in -> {
            logThrowable(in);
            if (in instanceof HttpException) {
                return Single.error(MobiRestUtility.convertHttpException((HttpException) in));
            }
            return Single.error(in);
        };
    }

    @NotNull
    @Override
    public String toString() {
        StringBuilder string = new StringBuilder();
        // Only the diagnostic code is printed, for example "Diagnostic Code = null" when none was
        // derived.
        string.append("Diagnostic Code = ").append(mDiagnosticCode);
        return string.toString();
    }
}
