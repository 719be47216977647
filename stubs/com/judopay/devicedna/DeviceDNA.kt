// Stand-in for Judopay DeviceDNA: "key" is a device identifier made on this device (random, kept in the app's
// SharedPreferences), "value" the device's make, model, Android release and locale as JSON.
package com.judopay.devicedna

import android.content.Context
import android.os.Build
import org.json.JSONObject
import java.util.Locale
import java.util.UUID

class DeviceDNA(private val context: Context) {

    fun getDeviceDNA(): Map<String, String> {
        val prefs = context.getSharedPreferences("devicedna", Context.MODE_PRIVATE)
        val id = prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("device_id", it).apply()
        }
        val details = JSONObject()
            .put("manufacturer", Build.MANUFACTURER)
            .put("model", Build.MODEL)
            .put("osVersion", Build.VERSION.RELEASE)
            .put("locale", Locale.getDefault().toString())
        return mapOf("key" to id, "value" to details.toString())
    }
}
