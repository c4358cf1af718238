// Stand-in for Firebase Remote Config's Kotlin extensions (firebase-config-ktx is not served here),
// on the real Firebase object of firebase-common-ktx.
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.instance

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.() -> Unit): FirebaseRemoteConfigSettings {
    return FirebaseRemoteConfigSettings().apply(init)
}
