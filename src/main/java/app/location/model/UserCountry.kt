package app.location.model

import app.common.base.client.core.location.region.LocationInfo

/** The location that LocationChecker found, under the name the startup task uses. */
typealias UserCountry = LocationInfo
