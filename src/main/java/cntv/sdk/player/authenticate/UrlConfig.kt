/*
 * Holds the player's service endpoints, keys and hbss rates, filled from JSON by Gson through the
 * snake_case names in each @SerializedName. The two DRM license URLs start preset and every other
 * field starts empty. Parceling carries a single marker int that createFromParcel reads back
 * before building a new default instance.
 */
package cntv.sdk.player.authenticate

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UrlConfig : Parcelable {
    /**
     * Gson builds this class through its no-arg constructor, so JSON that lacks this key keeps the
     * preset URL.
     */
    @SerializedName("1th_drm_url")
    var kooDRMUrl: String = "https://license.video.example:444/drm/getLicense"

    @SerializedName("2th_drm_url")
    var uDrmUrl: String = "https://license2.video.example/drm/getLicense"

    @SerializedName("play_app_name")
    var playAppName: String = ""
    @SerializedName("play_app_scene")
    var playAppScene: String = ""
    @SerializedName("vdn_vn")
    var vdnVn: String = ""
    @SerializedName("vdn_key")
    var vdnKey: String = ""
    @SerializedName("vod_policy_url")
    var vodPolicyUrl: String = ""
    @SerializedName("vod_hbss_rate")
    var vodHbss: String = ""
    @SerializedName("vod_vdn_url")
    var vodVdnUrl: String = ""
    @SerializedName("live_hbss_rate")
    var liveHbss: String = ""
    @SerializedName("live_public_url")
    var liveCopyrightUrl: String = ""
    @SerializedName("live_epg_url")
    var epgUrl: String = ""
    @SerializedName("live_policy_url")
    var livePolicyUrl: String = ""
    @SerializedName(value = "live_vdn_url")
    var liveVdnUrl: String = ""
    @SerializedName(value = "ali_vid_play_auth")
    var aliVidPlayAuth: String = ""
    @SerializedName(value = "ali_vid_sts")
    var aliVidSts: String = ""

    /**
     * With no annotation, Gson reads and writes this under the key smallEpgUrl.
     */
    var smallEpgUrl: String = ""

    override fun toString(): String {
        return "UrlConfig(kooDRMUrl='$kooDRMUrl', uDrmUrl='$uDrmUrl', playAppName='$playAppName', playAppScene='$playAppScene', vdnVn='$vdnVn', vdnKey='$vdnKey', vodPolicyUrl='$vodPolicyUrl', vodHbss='$vodHbss', vodVdnUrl='$vodVdnUrl', liveHbss='$liveHbss', liveCopyrightUrl='$liveCopyrightUrl', epgUrl='$epgUrl', livePolicyUrl='$livePolicyUrl', liveVdnUrl='$liveVdnUrl', aliVidPlayAuth='$aliVidPlayAuth')"
    }

    companion object CREATOR : Parcelable.Creator<UrlConfig> {
        override fun createFromParcel(parcel: Parcel): UrlConfig {
            // Consumes the int that writeToParcel wrote, keeping the parcel position aligned for
            // whatever is read next.
            parcel.readInt()
            return UrlConfig()
        }

        override fun newArray(size: Int): Array<UrlConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }
}
