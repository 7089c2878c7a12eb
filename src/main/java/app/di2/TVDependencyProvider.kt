/*
 * Declares the one factory method that supplies a RemoteControl2.
 */
package app.di2

import app.tv.remote.RemoteControl2

interface TVDependencyProvider {
    fun provideRemoteControl(): RemoteControl2
}
