/*
 * Bundles an app's four credentials with a mutable timestamp and derives two UrlBuilder.digest
 * values from them: fileName from appKey plus appId, and sn() from all credentials plus the
 * timestamp as it stands at each call. Equality and hashing skip the timestamp, and parceling
 * writes and reads the five fields in the same order.
 */
package cntv.sdk.player.authenticate

import android.os.Parcel
import android.os.Parcelable
import cntv.sdk.player.util.UrlBuilder

data class AuthParam(val sdkId: String, val appId: String, val appKey: String, val appSecret: String, var timestamp: Long = 0) : Parcelable {
    /**
     * Computed once on first use, and it depends only on val fields, so later timestamp changes
     * cannot make it stale.
     */
    val fileName: String by lazy {
        UrlBuilder.digest(appKey + appId)
    }

    // Signature over the credentials and the current timestamp
    fun sn(): String {
        return UrlBuilder.digest(sdkId + appId + appKey + appSecret + timestamp)
    }

    // The timestamp is not part of an AuthParam's identity
    override fun equals(other: Any?): Boolean {
        return other is AuthParam && sdkId == other.sdkId && appId == other.appId && appKey == other.appKey && appSecret == other.appSecret
    }

    override fun hashCode(): Int {
        return ((sdkId.hashCode() * 31 + appId.hashCode()) * 31 + appKey.hashCode()) * 31 + appSecret.hashCode()
    }

    companion object CREATOR : Parcelable.Creator<AuthParam> {
        override fun createFromParcel(parcel: Parcel): AuthParam {
            // Reads must follow the same order that writeToParcel writes in.
            return AuthParam(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readLong())
        }

        override fun newArray(size: Int): Array<AuthParam?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sdkId)
        parcel.writeString(appId)
        parcel.writeString(appKey)
        parcel.writeString(appSecret)
        parcel.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }
}
