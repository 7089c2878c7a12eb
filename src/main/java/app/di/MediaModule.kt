package app.di

import android.content.Context
import app.media.DashPrefKeys
import app.media.HlsPrefKeys
import com.symerex.client.connect.core.AppManager
import dagger.Module
import dagger.Provides

@Module
class MediaModule {
    /**
     * Both providers below read the same private preferences file, so a key written by one manager
     * is visible to the other.
     */
    @PerScreenScope
    @Provides
    fun provideDashUrlManager(context: Context): DashPrefKeys {
        val preferences = context.getSharedPreferences(
                UrlTemplateConstants.URL_TEMPLATES_PREFS,
                Context.MODE_PRIVATE)
        // App info is read when the binding is provided. With PerScreenScope, the result is then
        // reused for the rest of that scope.
        val appInfo = AppManager.getAppInfo()
        return DashPrefKeys(preferences, appInfo)
    }

    @PerScreenScope
    @Provides
    fun provideHlsUrlManager(context: Context): HlsPrefKeys {
        val preferences = context.getSharedPreferences(
                UrlTemplateConstants.URL_TEMPLATES_PREFS,
                Context.MODE_PRIVATE)
        val appInfo = AppManager.getAppInfo()
        return HlsPrefKeys(preferences, appInfo)
    }
}
