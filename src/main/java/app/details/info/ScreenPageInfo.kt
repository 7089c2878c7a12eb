/*
 * Extends an aggregator module model with a page title and a screen name.
 */
package app.details.info

import app.aggregator.sections.AggregatorModuleModel

interface ScreenPageInfo : AggregatorModuleModel {
    val pageTitle: String

    val screenName: String
}
