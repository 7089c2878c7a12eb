/*
 * Names the shared-preferences file opened when providing the DASH and HLS managers.
 */
package app.di

object UrlTemplateConstants {
    const val URL_TEMPLATES_PREFS: String = "url_templates"
}
