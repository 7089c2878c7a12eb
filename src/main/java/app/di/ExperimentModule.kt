/*
 * Dagger module that builds the app-scoped ExperimentRegistry. The client-config experiment
 * provider is created first, using the login controller, and is then registered as the registry's
 * provider. A stored A/B testing override, when present, changes how that provider selects
 * variants.
 */
package app.di

import android.content.Context
import app.abtesting.AbTestingPreference
import app.experiments.ExperimentRegistry
import app.experiments.impl.ClientConfigExperimentProvider
import app.experiments.impl.JsonVariantSelector
import com.symerex.client.connect.core.login.LoginController
import dagger.Module
import dagger.Provides

@Module
class ExperimentModule {
    @AppScope
    @Provides
    fun provideExperimentModel(clientConfigExperimentProvider: ClientConfigExperimentProvider): ExperimentRegistry {
        val experimentModel = ExperimentRegistry()
        experimentModel.addExperimentProvider(clientConfigExperimentProvider)
        return experimentModel
    }

    @AppScope
    @Provides
    fun provideExperimentProvider(context: Context, loginController: LoginController): ClientConfigExperimentProvider {
        val clientConfigExperimentProvider = ClientConfigExperimentProvider(loginController)

        // check for an override
        val abTestingOverride = AbTestingPreference.getABTestingOverride(context)
        // The override applies only when the preference is non-null with length() above zero;
        // otherwise the provider keeps its default hashFunction.
        if (null != abTestingOverride && abTestingOverride.length() > 0) {
            clientConfigExperimentProvider.hashFunction = JsonVariantSelector(abTestingOverride)
        }
        return clientConfigExperimentProvider
    }
}
