package app.datasource2

/** The name some screens use for [DataSourceQuery]. */
typealias DataSourceContainer = DataSourceQuery
