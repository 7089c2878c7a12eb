package app.datasource

object DataSourceFilter2 {
    /**
     * The tag has no "2" suffix, unlike the object name.
     */
    const val TAG = "DataSourceFilter"
}
