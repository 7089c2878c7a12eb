package com.symerex.client.connect.core.sequencer.tasks

/**
 * Ends a startup task when vending could not update the user's offers and subscriptions.
 */
class VendingUpdateException(message: String?) : Exception(message)
