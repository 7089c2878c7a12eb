package com.symerex.client.auth.data

import android.os.Parcel
import android.os.Parcelable
import app.util.TimeUtils
import com.google.gson.annotations.SerializedName

/**
 * The credential of the external identity service (IDM): its access token (the assertion handed
 * to the back end), when it was issued and how long it lasts, and its refresh token.
 */
data class IdmCredentialInfo(
    @SerializedName("ext_assertion_source") val externalAssertionSource: String?,
    @SerializedName("ext_assertion") val externalAssertion: String?,
    @SerializedName("expires_in") val expiresIn: Int?,
    @SerializedName("ext_assertion_timestamp") val externalAssertionTimestampSecs: Long,
    @SerializedName("ext_credential") val externalCredential: String?,
    @SerializedName("refresh_token") val refreshToken: String?,
) : Parcelable {

    companion object {
        /** A credential this close to its end is refreshed before it is used. */
        const val NEAR_EXPIRATION_SECS = 300L

        @JvmField
        val CREATOR = object : Parcelable.Creator<IdmCredentialInfo> {
            override fun createFromParcel(parcel: Parcel) = IdmCredentialInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<IdmCredentialInfo?> = arrayOfNulls(size)
        }
    }

    val expiresInSecs: Long
        get() = (expiresIn ?: 0).toLong()

    /** Seconds until the credential ends; 0 or less once it has. */
    val remainingTime: Long
        get() = externalAssertionTimestampSecs + expiresInSecs - TimeUtils.getCurrentTimeSeconds()

    fun isValid(): Boolean = !externalAssertion.isNullOrEmpty() && remainingTime > 0

    val isNotValid: Boolean
        get() = !isValid()

    val isNearExpiration: Boolean
        get() = remainingTime < NEAR_EXPIRATION_SECS

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(externalAssertionSource)
        parcel.writeString(externalAssertion)
        parcel.writeValue(expiresIn)
        parcel.writeLong(externalAssertionTimestampSecs)
        parcel.writeString(externalCredential)
        parcel.writeString(refreshToken)
    }

    override fun describeContents(): Int = 0
}
