package com.symerex.client.connect.core.login

import android.app.Activity
import android.content.Intent
import rx.Completable

/**
 * Adds auto-sign-in control and activity-result delivery to the credentials cloud store.
 */
interface SmartLockStore : UserCredentialsCloudStore {

    fun disableAutoSignIn(): Completable

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
}

/**
 * The credentials store of this device for the given activity.
 */
fun getSmartLockStore(activity: Activity): SmartLockStore = PlainSmartLockStore
