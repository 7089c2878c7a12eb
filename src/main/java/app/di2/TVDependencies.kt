/*
 * Holds one shared TVDependencyProvider that starts as TVDependencyProviderImpl; only
 * injectDependencyProvider can replace it.
 */
package app.di2

object TVDependencies {
    @JvmStatic
    var dependencyProvider: TVDependencyProvider = TVDependencyProviderImpl()
        private set

    @JvmStatic
    fun injectDependencyProvider(tvDependencyProvider: TVDependencyProvider) {
        dependencyProvider = tvDependencyProvider
    }
}
