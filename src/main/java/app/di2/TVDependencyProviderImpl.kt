/*
 * Returns a new RemoteControl on every call, a RemoteControl2 subtype.
 */
package app.di2

import app.tv.remote.RemoteControl

class TVDependencyProviderImpl : TVDependencyProvider {
    override fun provideRemoteControl(): RemoteControl {
        return RemoteControl()
    }
}
