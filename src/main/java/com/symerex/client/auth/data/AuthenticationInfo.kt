/*
 * Wraps a token response and optional credential info as a parcelable value, adjusting both expiry
 * lifetimes from the configured overrides on every construction. The factory, the parcel
 * constructor and copy all route through the primary constructor, so the init block re-applies the
 * current overrides each time. Parceling writes the token and then the credential, and reading
 * expects that same order.
 */
package com.symerex.client.auth.data

import android.os.Parcel
import android.os.Parcelable
import auth.token.copy
import com.google.gson.annotations.SerializedName
import com.symerex.platform.identity.dto.Token

class AuthenticationInfo private constructor(
    authTokenResponse: Token,
    idmCredentialInfo: IdmCredentialInfo?,
) : Parcelable {

    /**
     * The companion is named CREATOR so that it serves as the static creator Android looks up when
     * unparceling, and it also holds the public factory.
     */
    companion object CREATOR : Parcelable.Creator<AuthenticationInfo> {
        @JvmStatic
        fun from(authTokenResponse: Token, idmCredentialInfo: IdmCredentialInfo?): AuthenticationInfo {
            return AuthenticationInfo(authTokenResponse, idmCredentialInfo)
        }

        override fun createFromParcel(parcel: Parcel): AuthenticationInfo = AuthenticationInfo(parcel)

        override fun newArray(size: Int): Array<AuthenticationInfo?> = arrayOfNulls(size)
    }

    @SerializedName("authtoken")
    val authTokenResponse: Token

    @SerializedName("idmcredential")
    val idmCredentialInfo: IdmCredentialInfo?

    // Applies the configured access token lifetimes, when positive.
    init {
        // A null, zero or negative override leaves the token as given; an override of 3600, for
        // example, stores the result of authTokenResponse.expiresIn(3600) instead.
        this.authTokenResponse = (Overrides.mobiAccessTokenTtlGetter.invoke()
            ?.takeIf { it > 0 }
            ?.let {
                authTokenResponse.expiresIn(it)
            } ?: authTokenResponse)

        // A null credential stays null whatever the override is; otherwise the same positive-only
        // rule applies, copying it with the new expiresIn.
        this.idmCredentialInfo = idmCredentialInfo?.let { info ->
            Overrides.idmAccessTokenTtlGetter.invoke()
                ?.takeIf { it > 0 }
                ?.let {
                    info.copy(expiresIn = it)
                } ?: info
        }
    }

    /**
     * Reads in the order writeToParcel writes. A missing token throws IllegalArgumentException,
     * while a missing credential simply becomes null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<Token>(Token::class.java.classLoader)
            ?: throw IllegalArgumentException("expected valid token instance in parcel"),
        parcel.readParcelable<IdmCredentialInfo>(IdmCredentialInfo::class.java.classLoader),
    )

    /**
     * Because it goes through the primary constructor, the copied token and credential get the
     * current TTL overrides applied again.
     */
    fun copy(): AuthenticationInfo {
        return AuthenticationInfo(authTokenResponse.copy(), idmCredentialInfo?.copy())
    }

    /**
     * False when the access token is null or empty.
     */
    val isValid: Boolean
        get() = authTokenResponse.accessToken?.isNotEmpty() ?: false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(authTokenResponse, flags)
        parcel.writeParcelable(idmCredentialInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthenticationInfo) return false
        if (authTokenResponse != other.authTokenResponse) return false
        if (idmCredentialInfo != other.idmCredentialInfo) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares, with a null credential contributing
        // 0.
        var result = authTokenResponse.hashCode()
        result = 31 * result + (idmCredentialInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AuthenticationInfo(authTokenResponse=$authTokenResponse, idmCredentialInfo=$idmCredentialInfo)"
    }
}
