package com.symerex.client.rest.data.device

import com.symerex.client.rest.MobiErrorException

@Suppress("KDocMissingDocumentation")
object DeviceErrors {
    const val LOGGED_IN_MEMBER_NOT_FOUND = "AM-101"
    const val LOGGED_IN_MEMBER_DOES_NOT_HAVE_PERMISSIONS = "AM-102"
    const val INVALID_AUTH_TOKEN = "AM-103"
    const val MEMBER_NOT_FOUND = "AM-105"
    const val DEVICE_NOT_FOUND = "AM-106"
    /**
     * This String code is separate from the Int status constant of the same name in
     * com.symerex.client.rest.
     */
    const val BAD_REQUEST = "AM-107"
    const val DEVICE_LIMIT_EXCEEDED = "AM-108"
    const val DEVICE_REGISTERED_TO_ANOTHER_ACCOUNT = "AM-109"
    const val USERNAME_NOT_UNIQUE = "AM-113"
    const val POLICY_LOOKUP_FAILED = "AM-114"
    const val INVALID_DEVICE_POLICY = "AM-115"
    const val BLACKLISTED_DEVICE = "AM-126"

    /**
     * Matches by exact, case-sensitive string equality, so unlisted, blank or differently cased
     * codes return false.
     */
    @JvmStatic
    fun isDeviceError(errorCode: String) = when (errorCode) {
        LOGGED_IN_MEMBER_NOT_FOUND, LOGGED_IN_MEMBER_DOES_NOT_HAVE_PERMISSIONS, INVALID_AUTH_TOKEN,
        MEMBER_NOT_FOUND, DEVICE_NOT_FOUND, BAD_REQUEST, DEVICE_LIMIT_EXCEEDED,
        DEVICE_REGISTERED_TO_ANOTHER_ACCOUNT, USERNAME_NOT_UNIQUE, POLICY_LOOKUP_FAILED,
        INVALID_DEVICE_POLICY, BLACKLISTED_DEVICE -> true
        else -> false
    }

    /**
     * Extension function to check whether the `Throwable` this is contains a device limit error
     * code.
     */
    @Suppress("FunctionName")
    fun Throwable.isDeviceLimitError(): Boolean =
        this is MobiErrorException && DEVICE_LIMIT_EXCEEDED == this.errorCode
}
