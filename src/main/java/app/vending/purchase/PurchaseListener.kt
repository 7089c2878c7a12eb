/*
 * Callback pair through which purchase and cancel calls report their outcome.
 */
package app.vending.purchase

import com.symerex.client.vending.error.VendingException

interface PurchaseListener {
    fun onSuccess()

    fun onFailure(exception: VendingException)
}
