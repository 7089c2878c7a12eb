package com.symerex.client.util

import app.util.StringUtils

/** True when the text is neither null nor empty, as [StringUtils.isValid]. */
fun CharSequence?.isValid(): Boolean = StringUtils.isValid(this)

/** True when the collection is neither null nor empty. */
fun Collection<*>?.isValid(): Boolean = !StringUtils.isEmpty(this)
