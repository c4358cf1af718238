// Stand-in for Firebase Remote Config (firebase-config is not served here). It has no console: its
// server is the JVM's system properties, so a run sets -Dapi_url=... to give the app its search
// server. fetchAndActivate makes their values active; getString reads the active ones.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private var active = mapOf<String, String>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        // Ignores the settings and completes at once; Firebase applies them.
        return Tasks.forResult(null)
    }

    /**
     * Completes with true when the fetched values differ from the ones that were active.
     */
    fun fetchAndActivate(): Task<Boolean> {
        val fetched = System.getProperties().stringPropertyNames().associateWith { System.getProperty(it) }
        val changed = fetched != active
        active = fetched
        return Tasks.forResult(changed)
    }

    /**
     * A key with no active value gives "".
     */
    fun getString(key: String): String {
        return active[key] ?: ""
    }

    companion object {
        val instance = FirebaseRemoteConfig()
    }
}
