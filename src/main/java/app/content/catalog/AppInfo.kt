package app.content.catalog

/**
 * The application's own info as the app manager hands it out; AndroidAppInfo is the one the app
 * creates.
 */
interface AppInfo : ApplicationInfo
