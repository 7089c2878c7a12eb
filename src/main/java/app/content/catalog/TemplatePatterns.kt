/*
 * Matches a value that is exactly one braced word, such as "{REGION}".
 */
package app.content.catalog

object TemplatePatterns {
    const val TEMPLATE_PATTERN = "^\\{\\w+\\}$"
}
