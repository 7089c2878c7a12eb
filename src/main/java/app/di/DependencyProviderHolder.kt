package app.di

import kotlin.jvm.JvmStatic

/**
 * Starts with PlayerFactoryImpl. The private setter means injectDependencyProvider is the
 * only way to replace it.
 */
object DependencyProviderHolder {
    @JvmStatic
    var dependencyProvider: DependencyProvider = PlayerFactoryImpl()
        private set

    /**
     * Injects an implementation of core dependencies.
     *
     * @param coreDependencyProvider implementation of [DependencyProvider]
     */
    @JvmStatic
    fun injectDependencyProvider(coreDependencyProvider: DependencyProvider) {
        dependencyProvider = coreDependencyProvider
    }
}
