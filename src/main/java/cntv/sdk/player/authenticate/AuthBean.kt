/*
 * Holds an authorization result: a status code, a message and an optional URL configuration.
 * AuthManager reads it back from cached JSON with Gson.
 */
package cntv.sdk.player.authenticate

import android.os.Parcel
import android.os.Parcelable

class AuthBean() : Parcelable {
    var code: Int = 0
    var msg: String = ""
    var config: UrlConfig? = null

    companion object CREATOR : Parcelable.Creator<AuthBean> {
        /**
         * Reads the single int that writeToParcel writes and returns a bean with default fields,
         * so code, msg and config never cross a parcel.
         */
        override fun createFromParcel(parcel: Parcel): AuthBean {
            parcel.readInt()
            return AuthBean()
        }

        override fun newArray(size: Int): Array<AuthBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun toString(): String {
        return "AuthBean(code=$code, msg='$msg', config=$config)"
    }
}
