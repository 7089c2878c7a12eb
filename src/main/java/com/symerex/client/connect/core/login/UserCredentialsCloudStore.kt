package com.symerex.client.connect.core.login

import rx.Completable
import rx.Single

/**
 * A store of the user's sign-in credentials kept outside the app.
 */
interface UserCredentialsCloudStore {

    /** The stored credentials; an error when none are stored. */
    fun retrieve(): Single<UserCredentials>

    fun store(username: String, password: String): Completable

    fun delete(username: String, password: String): Completable
}
