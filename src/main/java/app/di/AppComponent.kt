/*
 * Declares the Dagger component in PerScreenScope, built from the app, auth and media modules. add
 * creates the RestConnectorComponent from the four data, connector, experiment and guide modules
 * passed in.
 */
package app.di

import com.symerex.client.connect.core.dependency.AppModule
import com.symerex.client.connect.core.dependency.RestConnectorModule
import dagger.Component

@PerScreenScope
@Component(
        modules = [
            AppModule::class,
            AuthModule::class,
            MediaModule::class
        ])
interface AppComponent {
    /**
     * The returned RestConnectorComponent carries the data, connector, experiment and guide modules.
     */
    fun add(
            dataModule: DataModule,
            restConnectorModule: RestConnectorModule,
            experimentModule: ExperimentModule,
            guideApiModule: GuideApiModule
    ): RestConnectorComponent
}
