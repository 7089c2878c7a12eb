package app.tv.packages

import android.os.Bundle
import app.tile.TileDetails
import app.util.StringUtils
import tv.service.page.ServicePageFragment

/**
 * The details page of a service pack on TV: the pack's service page, with its offers and
 * sections, read from the pack's tile.
 */
class PackageDetailsFragment(pack: TileDetails) : ServicePageFragment() {
    init {
        arguments = Bundle().apply {
            putString("service_offer_ids", StringUtils.listToCSV(pack.offerIds))
            putString("service_title", pack.name)
            putString("service_ref_id", pack.refId)
        }
    }
}
