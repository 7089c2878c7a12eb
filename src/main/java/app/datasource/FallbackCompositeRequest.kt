package app.datasource

/** The name some screens use for [FallbackRequestData]. */
typealias FallbackCompositeRequest = FallbackRequestData
