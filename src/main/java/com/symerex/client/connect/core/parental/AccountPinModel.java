package com.symerex.client.connect.core.parental;

import rx.Completable;
import rx.Single;

/**
 * The account's parental settings and PIN, as the parental-control use cases read and change them.
 */
public interface AccountPinModel {

    boolean isParentalControlEnabled();

    boolean isPinEnabled();

    Single<Boolean> validateAccountPin(String pin);

    Completable updateAccountPin(String pin);

    Completable toggleParentalControl();
}
