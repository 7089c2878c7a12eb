package com.symerex.client.util

import app.util.StringUtils

/** True when the text is neither null nor empty, as [StringUtils.isValid]. */
fun CharSequence?.isValid(): Boolean = StringUtils.isValid(this)
