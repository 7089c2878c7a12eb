package com.symerex.client.connect.core.login.mobiidm

/**
 * The signed-in user as the identity service describes it; the billing id links the user to the
 * operator account.
 */
data class IdmUserData(
  @JvmField var billing_id: String? = null,
  @JvmField var email: String? = null
)
