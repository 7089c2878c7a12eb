package com.symerex.client.connect.core.datasources

/** Names some screens use for the request types of app.datasource. */
typealias FallbackCompositeRequest = app.datasource.FallbackRequestData
