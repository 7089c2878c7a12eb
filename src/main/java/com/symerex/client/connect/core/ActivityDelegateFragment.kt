package com.symerex.client.connect.core

/**
 * A fragment that fills the whole of a container activity and is handed its key, search, intent
 * and alert events: the app's BaseFragment, which the TV controller fragment extends too.
 */
typealias ActivityDelegateFragment = app.core.BaseFragment
