// Stand-in for the call-screen ads SDK (com.calldorado): its ad zones and their profiles.
package com.calldorado.ad

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * The ad-zone list as the SDK caches it on the device: key `zoneList` of the preferences
 * `cdo_ad_zones`, a JSON object from zone key to an array of profiles, each
 * `{"provider": ..., "format": ..., "key": ...}`. None on a fresh install.
 */
class AdContainer(private val context: Context) {

    fun getZoneList() = context.getSharedPreferences("cdo_ad_zones", Context.MODE_PRIVATE)
        .getString("zoneList", null)?.let { AdZoneList(JSONObject(it)) }
}

class AdZoneList(private val zones: JSONObject) {
    fun getZone(key: String) = zones.optJSONArray(key)?.let { AdZone(it) }
}

class AdZone(private val profiles: JSONArray) {
    fun getProfiles() = List(profiles.length()) { AdProfile(profiles.getJSONObject(it)) }
}

class AdProfile(private val profile: JSONObject) {
    fun getProvider(): String = profile.optString("provider")
    fun getFormat(): String = profile.optString("format")
    fun getKey(): String = profile.optString("key")
}
