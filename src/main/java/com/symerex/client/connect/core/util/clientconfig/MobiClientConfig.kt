package com.symerex.client.connect.core.util.clientconfig

import android.content.Context
import app.clientconfig.ClientConfigLoader
import com.symerex.client.connect.core.AppManager
import org.json.JSONObject
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * The client config of the back end: loaded from the server (or, when that fails, from the copy
 * saved by the last load), one value per top-level key of the JSON. Before the first load, the
 * saved copy or else the app's default config (assets/client_config.json).
 */
class MobiClientConfig : ClientConfig() {

    private val subject: BehaviorSubject<ClientConfig> = BehaviorSubject.create()

    /** Emits this config each time a load has filled it. */
    override val observable: Observable<ClientConfig>
        get() = subject

    override fun initialize(context: Context, listener: ClientConfig.Listener?) {
        val api = AppManager.getModels().restConnectorWithRetries.getCoreServices(context)
        ClientConfigLoader.loadConfigOrFallback(context, api).subscribe({ json ->
            if (json == null) {
                listener?.onError(IllegalStateException("No client config from the server and none saved"))
            } else {
                load(json)
                listener?.onCompleted()
            }
        }, { error -> listener?.onError(error) })
    }

    override fun initializeLastSavedConfig(context: Context) {
        (ClientConfigLoader.loadSavedConfig(context)
                ?: ClientConfigLoader.loadLocalConfig(context, DEFAULT_CONFIG))?.let { load(it) }
    }

    private fun load(json: JSONObject) {
        val values = mutableMapOf<String, Any?>()
        for (key in json.keys()) {
            values[key] = json.get(key)
        }
        config = values
        subject.onNext(this)
    }

    companion object {
        /** The app's default config in the assets, with a value for every key of ClientConfigKeys. */
        const val DEFAULT_CONFIG = "client_config.json"
    }
}
