// Stand-in for Firebase Remote Config's settings (firebase-config is not served here). The system
// properties that serve the values are read at once, so the fetch interval holds nothing back.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings {
    var minimumFetchIntervalInSeconds = 43200L
}
