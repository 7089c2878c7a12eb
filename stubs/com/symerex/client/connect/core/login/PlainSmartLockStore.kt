// Stand-in for the Google Smart Lock for Passwords credentials store (play-services-auth, not served): keeps no credentials.
package com.symerex.client.connect.core.login

import android.app.Activity
import android.content.Intent
import rx.Completable
import rx.Single

/**
 * A credentials store with nothing in it: nothing is retrieved, storing and deleting keep
 * nothing, so the user types the credentials on the sign-in screen.
 */
object PlainSmartLockStore : SmartLockStore {

    override fun retrieve(): Single<UserCredentials> =
        Single.error(NoSuchElementException("no stored credentials"))

    override fun store(username: String, password: String): Completable = Completable.complete()

    override fun delete(username: String, password: String): Completable = Completable.complete()

    override fun disableAutoSignIn(): Completable = Completable.complete()

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}
}
