/*
 * Dagger module with two GuideAPI bindings told apart by @Named: "guideApi" comes from the
 * "httpConnector" connector and "secureGuideApi" from "secureConnector", both through
 * getGuideServices. SearchRepository receives both along with the AuthController. A qualifier name
 * that matches no binding makes the Dagger graph fail to build.
 */
package app.di

import android.content.Context
import app.query.SearchRepository
import com.symerex.client.auth.AuthController
import com.symerex.client.rest.GuideAPI
import com.symerex.client.rest.MobiRestConnector
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class GuideApiModule {

    @AppScope
    @Provides
    @Named("guideApi")
    fun provideGuideAPI(context: Context, @Named("httpConnector") restConnector: MobiRestConnector): GuideAPI {
        return restConnector.getGuideServices(context)
    }

    @AppScope
    @Provides
    fun provideOnDemand(
            @Named("guideApi") guideApi: GuideAPI,
            @Named("secureGuideApi") secureGuideAPI: GuideAPI,
            authController: AuthController): SearchRepository {
        return SearchRepository(guideApi, secureGuideAPI, authController)
    }

    /**
     * Create the secure GuideAPI service
     */
    @AppScope
    @Provides
    @Named("secureGuideApi")
    fun provideSecureGuideAPI(context: Context, @Named("secureConnector") restConnector: MobiRestConnector): GuideAPI {
        return restConnector.getGuideServices(context)
    }
}
